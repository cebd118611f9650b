/*
 * Resizes an activity's content view to the visible part of the window, for full screen windows
 * where adjustResize fails to react to the soft keyboard. A global layout listener on the content
 * frame's first child compares the visible frame's bottom with the last height applied. It sets
 * the new height only when that bottom changes.
 */
package com.fenmetix.supersdk.customerserver.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏时adjustResize不生效（Android issue 5497）：软键盘弹出后按可见区域调整内容的高度
 */
public class AndroidBug5497Workaround {

    private final View childOfContent;
    private int usableHeightPrevious;

    /**
     * Call after setContentView: the constructor needs the content frame's first child to exist
     * already.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect visible = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(visible);
        int usableHeightNow = visible.bottom;
        // Returning on an unchanged height keeps the requestLayout below from retriggering work
        // through this same listener; a non-positive bottom is ignored too.
        if (usableHeightNow == usableHeightPrevious || usableHeightNow <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = childOfContent.getLayoutParams();
        params.height = usableHeightNow;
        childOfContent.requestLayout();
        usableHeightPrevious = usableHeightNow;
    }
}
