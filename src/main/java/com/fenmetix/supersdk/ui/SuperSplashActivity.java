/*
 * Shows the PNG splash images bundled in assets one after another, each for two seconds, then
 * closes itself. When the launching intent named a Unity object and callback, it also reports
 * "finish" to Unity. onCreate loads every image into a stack and adds them all, hidden, to the
 * layout's frame. startAnimation reveals the popped top image; when its timer ends, it hides that
 * image and pops the next. Once the stack is empty, the activity finishes with the exit transition
 * chosen by the intent.
 */
package com.fenmetix.supersdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.SuperSDKMessager;
import com.fenmetix.supersdk.util.AssetsUtil;

import java.util.Stack;

public class SuperSplashActivity extends Activity {

    /**
     * The top of the stack is the next image to show, and popping removes it. An empty stack
     * therefore means the last image is on screen or already done.
     */
    private Stack<ImageView> imageViews = new Stack<>();
    private boolean hasAnim;
    private String unityObj;
    private String unityPluginCallback;
    private boolean isCenterCrop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AssetsUtil.fullScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(AndroidUtil.getLayoutIdentifier(this, "super_splash_activity"));
        initParams();
        if (!imageViews.isEmpty()) startAnimation(imageViews.pop());
    }

    private void initParams() {
        Intent intent = getIntent();
        if (intent != null) {
            hasAnim = intent.getBooleanExtra("hasAnim",false);
            unityObj = intent.getStringExtra("unityObj");
            unityPluginCallback = intent.getStringExtra("unityPluginCallback");
        }
        isCenterCrop = intent.getBooleanExtra("CenterCropOrFillXY", false);
        imageViews = AssetsUtil.getImagesFromAssets(this);
        // With no splash images the activity still finishes and notifies Unity, so the caller is
        // not left waiting for the end message.
        if (imageViews.isEmpty()) {
            LogUtil.d("闪屏文件不存在,闪屏播放结束");
            finish();
            sendMessageToUnity();
        }
        FrameLayout frameLayout = (FrameLayout) findViewById(AndroidUtil.getIdentifier(this, "super_frame_layout"));
        for (ImageView imageView : imageViews) {
            if (isCenterCrop){
                // Images are built with FIT_XY, so only center crop needs to be set here.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            frameLayout.addView(imageView);
        }
    }

    private void startAnimation(final ImageView imageView) {
        // Alpha stays at 1 from start to end, so this acts as a two-second display timer rather
        // than a fade.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setVisibility(View.GONE);
                imageView.clearAnimation();
                // This call must come before the next pop. While images remain, it returns at
                // once. After the last image has been popped, the stack is already empty, so this
                // call at the end of that image finishes the activity.
                animationFinish();
                if (!imageViews.isEmpty()) startAnimation(imageViews.pop());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.startAnimation(alphaAnimation);
    }

    private void animationFinish() {
        if (!imageViews.isEmpty()) return;
        finish();
        if (hasAnim) {
            // hasAnim selects a system fade for leaving; otherwise the activity closes with no
            // transition.
            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        } else {
            overridePendingTransition(0,0);
        }
        sendMessageToUnity();
    }

    private void sendMessageToUnity() {
        Log.d("SuperSDK", "闪屏播放结束");
        // Unity is notified only when both names arrived in the intent.
        if (!TextUtils.isEmpty(unityObj) && !TextUtils.isEmpty(unityPluginCallback)) {
            SuperSDKMessager.sendMessage(3,unityObj,unityPluginCallback,"finish");
        }
    }

    //禁止返回键
    @Override
    public void onBackPressed() {
    }
}
