/*
 * Shows the real-name verification page full screen, with the back button ignored. onCreate sets a
 * layout looked up by name through AndroidUtil and applies immersive window flags. It then reuses
 * a fragment the fragment manager has already restored into the container, or builds a new
 * RealNameFragment. When the launching intent carries the force flag, that flag is copied into the
 * new fragment's arguments. The fragment can later replace the tracked fragment through
 * setCurrentFragment.
 */
package com.fenmetix.opensdk.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenmetix.libopensdk.isdk.BackHandledInterface;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

/**
 * 进行实名认证的页面
 */
public class RealNameActivity extends FragmentActivity implements BackHandledInterface {

    /**
     * The fragment in the container. It is set from a restored instance, from createFragment, or
     * through setCurrentFragment.
     */
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AndroidUtil.getLayoutIdentifier(this, "realname_activity"));

        fullscreen(getWindow());

        int layout = AndroidUtil.getIdentifier(this, "realname_fragment");

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the manager has already re-added the fragment, so returning here avoids
        // stacking a second copy in the same container.
        Fragment restored = fm.findFragmentById(layout);
        if (restored != null) {
            this.fragment = restored;
            return;
        }
        this.fragment = createFragment();

        FragmentTransaction ft = fm.beginTransaction();
        // The fragment is tagged with its simple class name, here "RealNameFragment".
        ft.add(layout, fragment, fragment.getClass().getSimpleName());
        ft.commit();
    }

    /**
     * Copies the force flag only when the intent has it. Otherwise the fragment gets an empty
     * bundle and its own default of "" applies.
     */
    private Fragment createFragment() {
        Bundle bundle = new Bundle();
        if(getIntent() != null && getIntent().hasExtra(RealNameFragment.FORCE)) {
            String force = getIntent().getStringExtra(RealNameFragment.FORCE);
            bundle.putString(RealNameFragment.FORCE, force);
        }
        RealNameFragment fragment = new RealNameFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setCurrentFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Back is swallowed, so the page can only be left through the fragment's close or quit buttons
     * or a successful submit, which report to the login callback first.
     */
    @Override
    public void onBackPressed() {
        // disable back button
        return;
    }

    private void fullscreen(Window window){
        // On Android P and later the cutout mode is set explicitly before the system UI flags are
        // applied.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            window.setAttributes(params);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // Lays content out under the status and navigation bars and hides both. Sticky
            // immersive mode lets a swipe show them only briefly.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            |View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            |View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

    }
}
