/*
 * Adds a gap of space pixels beside each RecyclerView item, on the right for even layout positions
 * and on the left for odd ones.
 */
package com.fenmetix.opensdk.phone.ui;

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
        int pos = parent.getChildLayoutPosition(view);

        // With two items per row, positions 0 and 1 end up 2 × space apart, for example 16 px when
        // space is 8.
        if (pos % 2 == 0) {
            outRect.right = space;
        } else {
            outRect.left = space;
        }
    }
}
