package devhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.util.SDKUtil;
import com.fenmetix.supersdk.MainActivity;
import com.fenmetix.supersdk.SuperSDKHelper;
import com.hyphenate.chat.KefuDesk;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Host part: the start. Launches the game's MainActivity under Robolectric from the app's manifest,
 * with the server stand-ins running, and plays the game's part from the script file named by
 * -Dscript: one line per call to SuperSDKHelper ("init {...}", "isLogin", ...) or per action of
 * the player ("tap <id>", "type <id> <text>", "back", "screen", "allow", "deny", "js <method> <json>")
 * or of a host ("server supersdk <setting> <value>", "verify <openId>", "agent say <text>",
 * "agent rate"). After each line the main looper runs until the background
 * work settles. It prints each UnitySendMessage line (from the Unity stand-in), each returned
 * value, each toast and each started activity. Not a test: plain `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramRun {

    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private int toastsShown = 0;
    private SuperSDKHelper helper;

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script");
        if (script == null || script.isEmpty()) {
            throw new IllegalArgumentException("give the game script with -Dscript=<file>");
        }
        List<String> lines = Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8);
        start();
        try {
            for (String line : lines) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                step(line);
                settle();
            }
        } finally {
            Servers.stopAll();
        }
    }

    /** Starts the server stand-ins and the game's MainActivity. */
    public void start() throws Exception {
        Servers.startAll();
        launch(Robolectric.buildActivity(MainActivity.class).setup());
        helper = new SuperSDKHelper();
        settle();
    }

    /** Runs one script line; public so that tests can play the same lines. */
    public void step(String line) throws Exception {
        String[] parts = line.split("\\s+", 2);
        String command = parts[0];
        String argument = parts.length > 1 ? parts[1] : "";
        switch (command) {
            case "tap":
                view(argument).performClick();
                break;
            case "type": {
                String[] idText = argument.split("\\s+", 2);
                ((EditText) view(idText[0])).setText(idText.length > 1 ? idText[1] : "");
                break;
            }
            case "back":
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    dialog.onBackPressed();
                } else {
                    top().onBackPressed();
                }
                break;
            case "screen":
                printScreen();
                break;
            case "allow":
            case "deny":
                answerPermissions(command.equals("allow"));
                break;
            case "server":
                Servers.set(argument);
                break;
            case "verify":
                // the channel's login (OpenSDK) is not built yet: verify its user as it would
                DataManager.getInstance().setLoginReqUrl(DataManager.getInstance().getSUrl() + "login/verify");
                SDKUtil.doVerifyUser(argument, "token-" + argument);
                break;
            case "js": {
                String[] nameJson = argument.split("\\s+", 2);
                callPage(nameJson[0], nameJson.length > 1 ? nameJson[1] : "{}");
                break;
            }
            case "agent":
                if (argument.equals("rate")) {
                    KefuDesk.get().inviteRating();
                } else if (argument.startsWith("say ")) {
                    KefuDesk.get().agentSays(argument.substring(4));
                } else {
                    throw new IllegalArgumentException("agent say <text> | agent rate");
                }
                break;
            default:
                callHelper(command, argument);
        }
    }

    /**
     * Calls a method of the top page's JavaScript bridge "Android" as the page's script would, on
     * a bridge thread of its own (the WebView runs no script here).
     */
    private void callPage(String name, String json) throws Exception {
        WebView page = webView(top().getWindow().getDecorView());
        Object bridge = page == null ? null : shadowOf(page).getJavascriptInterface("Android");
        if (bridge == null) {
            throw new IllegalArgumentException("no page with a bridge on screen");
        }
        Method method = null;
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(JavascriptInterface.class)) {
                method = m;
            }
        }
        if (method == null) {
            throw new IllegalArgumentException("the page's bridge has no " + name);
        }
        Method call = method;
        Thread thread = new Thread(() -> {
            try {
                if (call.getParameterCount() == 0) {
                    call.invoke(bridge);
                } else {
                    call.invoke(bridge, json);
                }
            } catch (InvocationTargetException e) {
                System.out.println("page js " + name + " threw " + e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }, "JavaBridge");
        thread.start();
        thread.join();
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void callHelper(String name, String argument) throws Exception {
        Method method = null;
        for (Method m : SuperSDKHelper.class.getMethods()) {
            if (m.getName().equals(name)) {
                method = m;
            }
        }
        if (method == null) {
            throw new IllegalArgumentException("no such script command: " + name);
        }
        Object result = method.getParameterCount() == 0 ? method.invoke(helper) : method.invoke(helper, argument);
        if (method.getReturnType() != void.class) {
            System.out.println(name + " -> " + result);
        }
    }

    /** Runs the main looper until nothing has happened for a while (HTTP answers arrive on it). */
    public void settle() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 20000;
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < 400) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            busy |= followActivities();
            busy |= printToasts();
            if (busy) {
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
    }

    private void launch(ActivityController<? extends Activity> controller) {
        activities.push(controller);
        System.out.println("activity " + controller.get().getClass().getName());
    }

    /** Starts the activities the app started, and ends those that finished. */
    private boolean followActivities() {
        boolean changed = false;
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            changed = true;
            ComponentName component = intent.resolveActivity(app.getPackageManager());
            Class<? extends Activity> cls = appActivity(component);
            if (cls == null) {
                System.out.println("started outside the app: " + intent);
                continue;
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && clearTop(cls, intent)) {
                continue;
            }
            activities.peek().pause();
            launch(Robolectric.buildActivity(cls, intent).setup());
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            if (controller.get().isFinishing() && activities.size() > 1) {
                changed = true;
                boolean wasTop = controller == activities.peek();
                activities.remove(controller);
                controller.pause().stop().destroy();
                System.out.println("finished " + controller.get().getClass().getName());
                if (wasTop) {
                    activities.peek().resume();
                }
            }
        }
        return changed;
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP to an activity on the stack: finishes those above it and hands it the
     * intent (as for the game's single-task activity).
     */
    private boolean clearTop(Class<? extends Activity> cls, Intent intent) {
        ActivityController<? extends Activity> target = null;
        for (ActivityController<? extends Activity> controller : activities) {
            if (target == null && controller.get().getClass() == cls) {
                target = controller;
            }
        }
        if (target == null) {
            return false;
        }
        for (ActivityController<? extends Activity> controller : activities) {
            if (controller == target) {
                break;
            }
            controller.get().finish();
        }
        target.newIntent(intent);
        System.out.println("back to " + cls.getName());
        return true;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> appActivity(ComponentName component) {
        if (component == null) {
            return null;
        }
        try {
            RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0);
            return (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            return null;
        }
    }

    private boolean printToasts() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        boolean shown = false;
        for (; toastsShown < toasts.size(); toastsShown++) {
            System.out.println("toast " + toastText(toasts.get(toastsShown)));
            shown = true;
        }
        return shown;
    }

    private static String toastText(Toast toast) {
        View view = toast.getView();
        if (view instanceof TextView) {
            return String.valueOf(((TextView) view).getText());
        }
        try {
            java.lang.reflect.Field text = org.robolectric.shadows.ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            return String.valueOf(text.get(shadowOf(toast)));
        } catch (ReflectiveOperationException e) {
            return ShadowToast.getTextOfLatestToast();
        }
    }

    private void answerPermissions(boolean allow) {
        Activity activity = top();
        Intent request = shadowOf(activity).peekNextStartedActivityForResult() == null
                ? null : shadowOf(activity).getNextStartedActivityForResult().intent;
        if (request == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.getAction())) {
            throw new IllegalStateException("no permission request is waiting");
        }
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (allow) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names[i]);
            }
        }
        Intent result = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    public Activity top() {
        return activities.peek().get();
    }

    /** The root view the player sees: the showing dialog, else the top activity's window. */
    private View window() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    public View view(String idName) {
        Activity activity = top();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : window().findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on screen");
        }
        return view;
    }

    private void printScreen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean onDialog = dialog != null && dialog.isShowing();
        System.out.println("screen " + (onDialog ? "dialog over " : "") + top().getClass().getName());
        printViews(window(), "  ");
    }

    private void printViews(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (android.content.res.Resources.NotFoundException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            List<View> children = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                children.add(group.getChildAt(i));
            }
            for (View child : children) {
                printViews(child, indent + "  ");
            }
        }
    }
}
