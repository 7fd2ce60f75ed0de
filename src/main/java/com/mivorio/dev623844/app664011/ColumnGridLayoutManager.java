/*
 * Grid layout manager that, on tablets, fits the column count to the RecyclerView's actual width,
 * aiming for columns close to the width the requested count would give across the full screen. The
 * attached RecyclerView is held weakly between attach and detach. Every setSpanCount call is
 * mirrored into currentSpanCount, which is the base count fed to computeSpanCount. When the view
 * has no width yet at attach time, a one-shot global layout listener recomputes the count after
 * layout.
 */
package com.mivorio.dev623844.app664011;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Starts as an empty reference, so get() is null before attach; it is reset to empty on
     * detach.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);
    protected int currentSpanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * spanCount must be at least 1 because it divides the screen width. Without an attached view or
     * on a non-tablet, the requested count is returned unchanged.
     */
    protected final int computeSpanCount(int spanCount) {
        RecyclerView recyclerView = this.recyclerViewRef.get();
        if (recyclerView == null) {
            return spanCount;
        }
        // A width of 0 means the view has not been laid out yet; the requested count is kept for
        // now, and SpanCountUpdater recomputes it after the next layout pass.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return spanCount;
        }
        Context context = recyclerView.getContext();
        if (!DeviceUtils.isTablet(context)) {
            recyclerView.getWidth();
            return spanCount;
        }
        int width = recyclerView.getWidth();
        int targetColumnWidth = DeviceUtils.getScreenWidth(context) / spanCount;
        int bestCount = spanCount;
        int bestDiff = Integer.MAX_VALUE;
        int previousDiff = Integer.MAX_VALUE;
        // Try up to nine larger column counts; stop once the column width moves away from the target.
        for (int j = 0; j < 9; j++) {
            int count = spanCount + j;
            // Example: screen 1200, spanCount 3, view 1000 gives target 400. Count 3 differs by 67
            // and count 4 by 150, so the search stops at 3.
            int diff = Math.abs(width / count - targetColumnWidth);
            if (diff < bestDiff) {
                bestCount = count;
                bestDiff = diff;
            } else if (diff > previousDiff) {
                return bestCount;
            }
            previousDiff = diff;
        }
        return bestCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        this.recyclerViewRef = new WeakReference<RecyclerView>(recyclerView);
        // Passing the result through setSpanCount also stores it in currentSpanCount, so a later
        // recompute starts from the adjusted count.
        setSpanCount(computeSpanCount(this.currentSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        this.recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.currentSpanCount = spanCount;
    }

    /**
     * Removes itself on its first callback, so each registration runs once; it then applies a
     * count recomputed from currentSpanCount through the RecyclerView's layout manager.
     */
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            // Below API 16 only the older removeGlobalOnLayoutListener name exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ((GridLayoutManager)this.recyclerView.getLayoutManager()).setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.currentSpanCount));
        }
    }
}
