package com.mivorio.dev623844.app664011;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Held weakly so the manager does not keep a detached view alive. Detach clears it, so
     * computeSpanCount then returns its input.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);
    protected int currentSpanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * paramInt must be at least 1 because it divides the screen width. Without an attached view or
     * on a non-tablet, the requested count is returned unchanged.
     */
    protected final int computeSpanCount(int paramInt) {
        RecyclerView localRecyclerView = this.recyclerViewRef.get();
        if (localRecyclerView == null) {
            return paramInt;
        }
        // Zero width means no layout yet; the listener recomputes once layout has run.
        if (localRecyclerView.getWidth() == 0) {
            localRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(localRecyclerView));
            return paramInt;
        }
        Context localContext = localRecyclerView.getContext();
        if (!DeviceUtils.isTablet(localContext)) {
            localRecyclerView.getWidth();
            return paramInt;
        }
        int width = localRecyclerView.getWidth();
        int targetColumnWidth = DeviceUtils.getScreenWidth(localContext) / paramInt;
        int bestCount = paramInt;
        int bestDiff = Integer.MAX_VALUE;
        int previousDiff = Integer.MAX_VALUE;
        // Try up to nine larger column counts; stop once the column width moves away from the target.
        for (int j = 0; j < 9; j++) {
            int count = paramInt + j;
            // Example: screen 1200, paramInt 3, view 1000 gives target 400. Count 3 differs by 67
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
    public void onAttachedToWindow(RecyclerView paramRecyclerView) {
        super.onAttachedToWindow(paramRecyclerView);
        // Must be set before computeSpanCount, which reads it.
        this.recyclerViewRef = new WeakReference<RecyclerView>(paramRecyclerView);
        setSpanCount(computeSpanCount(this.currentSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView paramRecyclerView, RecyclerView.Recycler paramRecycler) {
        super.onDetachedFromWindow(paramRecyclerView, paramRecycler);
        this.recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int paramInt) {
        super.setSpanCount(paramInt);
        // Each recomputation starts from the last applied count, not the one passed to the
        // constructor.
        this.currentSpanCount = paramInt;
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            View localView = this.recyclerView;
            // The listener removes itself so it fires only once. Before API 16 only the deprecated
            // removal name exists.
            if (Build.VERSION.SDK_INT < 16) {
                localView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                localView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ((GridLayoutManager)this.recyclerView.getLayoutManager()).setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.currentSpanCount));
        }
    }
}
