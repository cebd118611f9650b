/*
 * Reads splash images from the assets folder "supersdk_splash" and turns each into a hidden,
 * full-size ImageView. It also sets an activity window to immersive full screen. hasSplash only
 * checks that the folder lists something. getImagesFromAssets builds the stack that the splash
 * activity pops from.
 */
package com.fenmetix.supersdk.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

public class AssetsUtil {
    private static final String SPLASH_PATH = "supersdk_splash";

    public static boolean hasSplash(Activity activity) {
        try {
            // Any entry in the folder counts, and a listing error falls through to false.
            String[] list = activity.getAssets().list(SPLASH_PATH);
            if (list.length > 0) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static Stack<ImageView> getImagesFromAssets(Activity activity) {
        Stack<ImageView> images = new Stack<>();
        try {
            String[] list = activity.getAssets().list(SPLASH_PATH);
            if (list.length == 0) {
                return images;
            } else {
                // The folder's entry count sets how many numbered files are opened. Counting down
                // puts image 1 on top of the stack: with 3 entries, files _3, _2 and _1 are pushed
                // in that order, and pop returns _1 first.
                for (int i = list.length; i > 0; i--) {
                    String imgPath = SPLASH_PATH + "/" + SPLASH_PATH + "_" + i + ".png";
                    Log.d("SuperSDK", "Splash File: " + imgPath);
                    InputStream inputStream = activity.getAssets().open(imgPath);
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    ImageView imageView = createImageView(activity, bitmap);
                    images.add(imageView);
                    inputStream.close();
                }
                return images;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return images;
    }

    private static ImageView createImageView(Activity activity, Bitmap bitmap) {
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Views start hidden; the splash activity makes each one visible only while its timer
        // runs.
        imageView.setVisibility(View.GONE);
        return imageView;
    }

    public static void fullScreen(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // The cutout mode exists only from Android P onward, so older versions get just the system
        // UI flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(layoutParams);
        }
    }
}
