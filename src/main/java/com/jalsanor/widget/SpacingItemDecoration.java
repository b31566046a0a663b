package com.jalsanor.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space (px) around the rows of a vertical list: at their sides (horizontal), and above each row
 * and below the last (vertical). Cards get both; full-width rows only the vertical space.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final boolean horizontal;
    private final boolean vertical;

    public SpacingItemDecoration(int spacing) {
        this(spacing, true, true);
    }

    public SpacingItemDecoration(int spacing, boolean horizontal, boolean vertical) {
        this.spacing = spacing;
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int side = horizontal ? spacing : 0;
        boolean last = parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
        outRect.set(side, vertical ? spacing : 0, side, vertical && last ? spacing : 0);
    }
}
