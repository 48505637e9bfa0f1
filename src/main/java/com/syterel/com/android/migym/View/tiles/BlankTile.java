package com.syterel.com.android.migym.View.tiles;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.syterel.com.migym.memberme.R;

/**
 * Empty placeholder tile with a see-through background, so it leaves a gap in the grid.
 */
public class BlankTile extends AbstractTile {

    public BlankTile(Context context) {
        super(context, R.layout.transparent_tile);
        LinearLayout totalTile = (LinearLayout) findViewById(R.id.transparent_tile_layout);
        totalTile.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void startTimer() {
        // This tile has no periodic updates
    }

    @Override
    public TileType getType() {
        return TileType.Blank;
    }
}
