/*
 * Blank filler tile: it loads the transparent_tile layout, paints its root with the listViewFrame
 * colour, and takes no properties and no timer.
 */
package com.syterel.com.android.migym.View.tiles;

import android.content.Context;
import android.widget.LinearLayout;

import com.syterel.com.migym.memberme.R;

public class TransparentTile extends AbstractTile {

    public TransparentTile(Context context) {
        super(context, R.layout.transparent_tile);

        // Set property
        LinearLayout totalTile = (LinearLayout) findViewById(R.id.transparent_tile_layout);
        totalTile.setBackgroundColor(context.getResources().getColor(R.color.listViewFrame));
    }

    @Override
    public void startTimer() {
        // Does nothing...this tile has no periodic updates
    }

    @Override
    public TileType getType() {
        // Callers that branch on getType see this tile as Blank.
        return TileType.Blank;
    }
}
