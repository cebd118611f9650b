/*
 * Copies a string received through the event bus to the system clipboard and confirms with a
 * toast. An instance registers on the bus only when constructed on the main thread; built on any
 * other thread, it never receives events. copyText acts only on events typed "ToolboxCopyText",
 * taking the text from the "text" parameter and the toast context from the event.
 */
package com.fenmetix.supersdk.plugin;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.bus.Subscribe;
import com.fenmetix.libsupersdk.event.PluginEvent;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

/**
 * 剪切板工具
 * <p>
 */
public class AndClipboardTool {

    public static final String TEXT = "text";

    public static final String TYPE_COPY_TEXT = "ToolboxCopyText";

    public AndClipboardTool() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BusProvider.getInstance().register(this);
        }
    }

    @Subscribe
    public void copyText(PluginEvent event) {
        if(TYPE_COPY_TEXT.equals(event.getType())) {
            // The event context is cast directly, so it must be an Activity.
            Activity activity = (Activity) event.getContext();
            String text = event.getParams(TEXT);
            //1.获取剪切版管理器类
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            //2.创建剪切版数据类
            ClipData clipData = ClipData.newPlainText("copyText", text);
            String success = "Copied";
            String failed = "Copy failed";
            // The English defaults remain if either resource lookup throws. The lookups use
            // DataManager's activity, not the event's.
            try {
                success = AndroidUtil.getStringResource(DataManager.getInstance().getActivity(), "supersdk_plugin_clipboard_success");
                failed = AndroidUtil.getStringResource(DataManager.getInstance().getActivity(), "supersdk_plugin_clipboard_failed");
            } catch (Exception ignored) {}

            //3.将数据设置到剪切版中
            if(clipboard != null){
                clipboard.setPrimaryClip(clipData);
                Toast.makeText(activity, success, Toast.LENGTH_SHORT).show();
            } else {
                // A null clipboard service leaves the clipboard untouched and shows only the
                // failure text.
                Toast.makeText(activity, failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
