/*
 * Adds a horizontal gap between items: even layout positions get space on the right and odd ones
 * on the left, so if positions 0 and 1 sit side by side they end up 2 × space apart.
 */
package com.fenmetix.libopensdk.pay.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemDecorationSpace extends RecyclerView.ItemDecoration {

    private int space;

    public ItemDecorationSpace(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        if (position % 2 == 0) {
            outRect.right = space;
        }else {
            outRect.left = space;
        }
    }
}
