/*
 * Adds a fixed gap, given in dp, around each RecyclerView item; the gap is converted to pixels
 * once.
 */
package com.mivorio.dev623844.app664011;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * The same space, given in dp, on every side of each item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(Context context, float dp) {
        // Truncated to whole pixels: 4dp at density 2 gives 8px, so neighbouring items end up 16px
        // apart.
        space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
