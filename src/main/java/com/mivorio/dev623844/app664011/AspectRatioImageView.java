/*
 * Measures an ImageView so its drawable keeps its intrinsic aspect ratio. Attributes read once in
 * the constructor choose how the size is derived: height from width, width from height, or both
 * scaled together. An optional ancestor id, with width and height multipliers, can shrink the
 * space available. onMeasure first narrows the available content width and height, then builds
 * exact specs from the drawable's intrinsic size, or falls back to normal ImageView measuring.
 */
package com.mivorio.dev623844.app664011;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    private final boolean ratioFromHeight;
    private final boolean ratioFromWidth;
    /**
     * -1 when the attribute is absent; otherwise the id of an ancestor that onMeasure looks for in
     * the parent chain.
     */
    private final int ratioTargetId;
    /**
     * Multiplier applied to the ancestor's width, default 1; the ancestor is only searched when
     * this or heightRatio differs from 1.
     */
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // Bit 1 of the flags attribute sizes from width and bit 2 from height; a value of 3 sets
        // both.
        ratioFromWidth = (a.getInt(R.styleable.AspectRatioImageView_aspectFlags, 0) & 1) == 1;
        ratioFromHeight = (a.getInt(R.styleable.AspectRatioImageView_aspectFlags, 0) & 2) == 2;
        ratioTargetId = a.getResourceId(R.styleable.AspectRatioImageView_aspectTarget, -1);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectWidthRatio, 1);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectHeightRatio, 1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();

        // Both bounds start as the spec sizes minus padding; the spec modes read above are not
        // used in the rest of the method.
        double maxWidth = MeasureSpec.getSize(widthMeasureSpec) - hPadding;
        double maxHeight = MeasureSpec.getSize(heightMeasureSpec) - vPadding;
        double containerWidth = 0;
        double containerHeight = 0;

        // Walks up the parents until it reaches the first View whose id matches or a parent that
        // is not a View; an unmatched id leaves the bounds unchanged.
        if (ratioTargetId != -1 && (widthRatio != 1 || heightRatio != 1)) {
            ViewParent parent = getParent();
            while (parent instanceof View) {
                View target = (View) parent;
                if (target.getId() == ratioTargetId) {
                    ViewGroup.LayoutParams lp = target.getLayoutParams();
                    if (lp != null) {
                        // A fixed layout width is preferred over the measured width, since
                        // MATCH_PARENT and WRAP_CONTENT are negative; for example, lp.width 600,
                        // widthRatio 0.5 and hPadding 20 give 280.
                        if (lp.width > 0)
                            containerWidth = lp.width;
                        else
                            containerWidth = target.getMeasuredWidth();
                        containerWidth = containerWidth * widthRatio - hPadding;

                        if (lp.height > 0)
                            containerHeight = lp.height * heightRatio - vPadding;
                        else
                            containerHeight = target.getMeasuredHeight() * heightRatio - vPadding;

                        // The ancestor can only lower a bound, never raise it, and a result of
                        // zero or less is ignored.
                        if (containerWidth > 0 && maxWidth > containerWidth)
                            maxWidth = containerWidth;
                        if (containerHeight > 0 && maxHeight > containerHeight)
                            maxHeight = containerHeight;
                    }
                    // The search ends at the first matching ancestor even when it has no layout
                    // params.
                    break;
                }
                parent = target.getParent();
            }
        }

        Drawable d = getDrawable();
        if (d != null) {
            // Scale uniformly so the drawable fits within both the available width and height.
            if (ratioFromWidth && ratioFromHeight) {
                double intrinsicWidth = d.getIntrinsicWidth();
                double intrinsicHeight = d.getIntrinsicHeight();
                // Example: bounds 300x400 and drawable 100x200 give ratioW 3, ratioH 2 and scale
                // 2, so the content becomes 200x400 plus padding, with both specs EXACTLY.
                if (intrinsicWidth > 0.0d && intrinsicHeight > 0.0d) {
                    double ratioW = Math.abs(maxWidth / intrinsicWidth);
                    double ratioH = Math.abs(maxHeight / intrinsicHeight);
                    double scale = Math.min(ratioW, ratioH);
                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec((int) (intrinsicWidth * scale + .5f) + hPadding, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int) (intrinsicHeight * scale + .5f) + vPadding, MeasureSpec.EXACTLY));
                    return;
                }
            } else if (ratioFromWidth) {
                double intrinsicWidth = d.getIntrinsicWidth();
                if (intrinsicWidth > 0.0d) {
                    double intrinsicHeight = d.getIntrinsicHeight();
                    // The width spec passes through unchanged; the height is maxWidth times the
                    // drawable's height/width, rounded by adding .5, so maxWidth 300 and a 400x200
                    // drawable give 150 plus vPadding.
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (maxWidth * intrinsicHeight / intrinsicWidth + .5f) + vPadding, MeasureSpec.EXACTLY));
                    return;
                }
            } else if (ratioFromHeight) {
                double intrinsicHeight = d.getIntrinsicHeight();
                if (intrinsicHeight > 0.0d) {
                    double intrinsicWidth = d.getIntrinsicWidth();
                    // Mirror of the width case: maxHeight 300 and a 200x400 drawable give a width
                    // of 150 plus hPadding, and the height spec passes through.
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) (maxHeight * intrinsicWidth / intrinsicHeight + .5f) + hPadding, MeasureSpec.EXACTLY), heightMeasureSpec);
                    return;
                }
            }
        }
        // Reached when there is no drawable, no flag is set, or a needed intrinsic dimension is
        // zero or negative.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
