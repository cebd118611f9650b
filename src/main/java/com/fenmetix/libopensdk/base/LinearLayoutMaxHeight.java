/*
 * LinearLayout that caps its measured height at maxHeight. The cap is read from the styleable
 * "LinearLayoutMaxHeight", which ResourceUtil resolves by name at runtime. A value of 0 means no
 * cap. That happens when the one-argument constructor is used, when the lookup returns null or
 * throws, or when the attribute is unset.
 */
package com.fenmetix.libopensdk.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fenmetix.libopensdk.utils.ResourceUtil;

public class LinearLayoutMaxHeight extends LinearLayout {

    private int maxHeight;

    public LinearLayoutMaxHeight(Context context) {
        super(context);
    }

    public LinearLayoutMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            int[] resLinearLayoutMaxHeight = ResourceUtil.getResourceDeclareStyleableIntArray(context, "LinearLayoutMaxHeight");
            // A null array means the styleable was not found, so maxHeight stays 0 and no cap
            // applies.
            if (resLinearLayoutMaxHeight == null) {
                return;
            }
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, resLinearLayoutMaxHeight, 0, 0);
            try {
                // Index 0 is the styleable's first attribute. Its dimension in pixels is rounded,
                // so 200.6 becomes 201.
                maxHeight = Math.round(a.getDimension(0, 0));
            } finally {
                // Recycling in finally returns the TypedArray to its pool even if reading the
                // dimension throws.
                a.recycle();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //最大高度
        if (this.maxHeight > 0) {
            int hSize = View.MeasureSpec.getSize(heightMeasureSpec);
            int hMode = View.MeasureSpec.getMode(heightMeasureSpec);
            // Only the height spec is rewritten. With a cap of 300: AT_MOST 500 becomes AT_MOST
            // 300, UNSPECIFIED becomes AT_MOST 300, and EXACTLY 500 becomes EXACTLY 300. A parent
            // size below the cap, such as AT_MOST 200, is kept.
            switch (hMode) {
                case View.MeasureSpec.AT_MOST:
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.min(hSize, this.maxHeight), View.MeasureSpec.AT_MOST);
                    break;
                case View.MeasureSpec.UNSPECIFIED:
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.maxHeight, View.MeasureSpec.AT_MOST);
                    break;
                case View.MeasureSpec.EXACTLY:
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.min(hSize, this.maxHeight), View.MeasureSpec.EXACTLY);
                    break;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
