package com.fenmetix.libopensdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.fenmetix.supersdk.utils.data.AndroidUtil;

/**
 * Resources of the app looked up by name.
 */
public class ResourceUtil {

    /**
     * null for an empty or unknown name.
     */
    public static Drawable getDrawable(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        int id = AndroidUtil.getDrawableIdentifier(context, name);
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    public static Drawable getAppIcon(Context context) {
        return context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
    }

    /**
     * The attribute ids of the app's declare-styleable of that name, or null when there is none.
     */
    public static int[] getResourceDeclareStyleableIntArray(Context context, String name)
            throws ClassNotFoundException, IllegalAccessException {
        try {
            return (int[]) Class.forName(context.getPackageName() + ".R$styleable").getField(name).get(null);
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    /**
     * Keeps the SDK's screens at the sizes they were laid out for, whatever the system font scale.
     */
    public static void fontResize(Activity activity) {
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /**
     * The colour value of the colour resource of that name.
     */
    public static int getColor(Context context, String name) {
        return ContextCompat.getColor(context, AndroidUtil.getColorIdentifier(context, name));
    }
}
