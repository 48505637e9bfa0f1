/*
 * Draws section headers for a list whose adapter tags rows with header ids. A row starts a section
 * when its id differs from the row before it. getItemOffsets leaves a gap the height of the header
 * above each such row, and onDrawOver paints the headers into those gaps. The first visible child
 * always gets a header, pinned to the top and pushed up by getStickyHeaderTop as the next section
 * arrives. Both passes take headers from getHeader, which creates, binds, measures and lays out
 * one holder per id and caches it in headerCache.
 */
package com.syterel.com.android.migym.Utility.recyclerviewutils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws each section's header above the section's first row, and keeps the header of the topmost
 * section pinned at the top of the list until the next header pushes it out. Headers are built
 * once per header id; call clearHeaderCache after the data changes.
 */
public class RecyclerviewStickyHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * The unchecked cast lets holders made by onCreateHeaderViewHolder be passed back to
     * onBindHeaderViewHolder; it holds while both methods of the adapter use one holder type.
     */
    private final RecyclerviewStickyHeaderInterface<RecyclerView.ViewHolder> adapter;
    /**
     * A header is bound once, for the first position that asks for its id, and later data under
     * the same id is not rebound until the cache is cleared.
     */
    private final Map<Long, RecyclerView.ViewHolder> headerCache = new HashMap<>();

    @SuppressWarnings("unchecked")
    public RecyclerviewStickyHeaderDecoration(RecyclerviewStickyHeaderInterface<? extends RecyclerView.ViewHolder> adapter) {
        this.adapter = (RecyclerviewStickyHeaderInterface<RecyclerView.ViewHolder>) adapter;
    }

    public void clearHeaderCache() {
        headerCache.clear();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int headerHeight = 0;
        // Rows with NO_POSITION, such as ones being removed, get no gap.
        if (position != RecyclerView.NO_POSITION && startsSection(position)) {
            headerHeight = getHeader(parent, position).getHeight();
        }
        // Only the top inset is set, pushing the row down by exactly the header height so the
        // header fits above it.
        outRect.set(0, headerHeight, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int layoutPosition = 0; layoutPosition < parent.getChildCount(); layoutPosition++) {
            View child = parent.getChildAt(layoutPosition);
            int position = parent.getChildAdapterPosition(child);
            // The first visible child is drawn even mid-section, since its section's header is the
            // pinned one; other children only when they start a section.
            if (position == RecyclerView.NO_POSITION || (layoutPosition != 0 && !startsSection(position))) {
                continue;
            }
            View header = getHeader(parent, position);
            // The header sits right above its row: a row at y=120 with a 40 px header draws it at
            // y=80.
            int top = (int) child.getY() - header.getHeight();
            if (layoutPosition == 0) {
                // Math.max stops the pinned header from leaving the top: a row at y=-30 gives -70,
                // which is clamped to 0 before any push-up.
                top = getStickyHeaderTop(parent, position, header.getHeight(), Math.max(0, top));
            }
            // Saving and restoring keeps the translation from affecting any later drawing on this
            // canvas.
            canvas.save();
            canvas.translate(child.getLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    private boolean startsSection(int position) {
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    /**
     * Moves the pinned header up while the next section's header would overlap it.
     */
    private int getStickyHeaderTop(RecyclerView parent, int position, int headerHeight, int top) {
        long headerId = adapter.getHeaderId(position);
        for (int i = 1; i < parent.getChildCount(); i++) {
            View next = parent.getChildAt(i);
            int nextPosition = parent.getChildAdapterPosition(next);
            // The first child with a different id starts the next section, since rows of one
            // section share an id and children are scanned top to bottom.
            if (nextPosition != RecyclerView.NO_POSITION && adapter.getHeaderId(nextPosition) != headerId) {
                int nextHeaderTop = (int) next.getY() - getHeader(parent, nextPosition).getHeight();
                // With the next row at y=60 and a 40 px header above it, that header's top is 20;
                // a pinned 40 px header then starts at -20, sliding out upward.
                return Math.min(top, nextHeaderTop - headerHeight);
            }
        }
        return top;
    }

    private View getHeader(RecyclerView parent, int position) {
        long headerId = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headerCache.get(headerId);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            View header = holder.itemView;
            // Width follows the list's exact width minus horizontal padding and the header's
            // layout params; height is left unspecified so the header takes its natural height.
            int widthSpec = ViewGroup.getChildMeasureSpec(
                    View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                    parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
            int heightSpec = ViewGroup.getChildMeasureSpec(
                    View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED),
                    parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);
            header.measure(widthSpec, heightSpec);
            // Layout at the origin gives the header a real height for getItemOffsets and its
            // position comes from the canvas translation.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headerCache.put(headerId, holder);
        }
        return holder.itemView;
    }
}
