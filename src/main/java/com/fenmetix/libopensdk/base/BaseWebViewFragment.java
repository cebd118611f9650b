/*
 * Fragment that puts the host window into immersive fullscreen each time it resumes and resets the
 * display-cutout mode when it is destroyed. It extends BaseFragment, so the host must still
 * implement BackHandledInterface.
 */
package com.fenmetix.libopensdk.base;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class BaseWebViewFragment extends BaseFragment {

    @Override
    public void onResume() {
        super.onResume();
        fullscreen(getActivity().getWindow(), true);
    }

    @Override
    public void onDestroy() {
        // The window is reset before super.onDestroy, while the activity is still reachable.
        fullscreen(getActivity().getWindow(), false);
        super.onDestroy();
    }

    /**
     * 全屏
     */
    protected void fullscreen(Window window, boolean enable) {
        // From API 28 on, short-edges mode lets content extend into the display cutout on the
        // short screen edges; default mode is put back when enable is false.
        if (Build.VERSION.SDK_INT >= 28) {
            //延伸区域到刘海
            WindowManager.LayoutParams lp = window.getAttributes();
            if (enable) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } else {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            }
            window.setAttributes(lp);
        }
        // The immersive-sticky flags need API 19. They hide the status and navigation bars, and a
        // swipe shows them only for a moment. The LAYOUT flags lay content out as if the bars were
        // absent. This block runs for both values of enable.
        if (Build.VERSION.SDK_INT >= 19) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏导航栏
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
