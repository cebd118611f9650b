/*
 * RecyclerView that grows with its content up to maxHeight pixels and no further, by measuring
 * with an AT_MOST height spec.
 */
package com.fenmetix.libopensdk.login.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 控制RecyclerView最大高度
 */

public class MaxHeightRecyclerView extends RecyclerView {

    private int maxHeight;

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is replaced entirely; while maxHeight is still 0 the view
        // measures at most zero height, so setMaxHeight must be given a pixel value before layout.
        heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }

}
