package devhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ClipboardManager;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.content.pm.Signature;
import android.hardware.input.InputManager;
import android.hardware.input.InputManagerGlobal;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmetix.supersdk.MainActivity;
import com.fenmetix.supersdk.SuperSDKHelper;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.hyphenate.chat.KefuDesk;
import com.king.zxing.CaptureActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Host part: the start. Launches the game's MainActivity under Robolectric from the app's manifest,
 * with the server stand-ins running, and plays the game's part from the script file named by
 * -Dscript: one line per call to SuperSDKHelper ("init {...}", "isLogin", ...) or per action of
 * the player ("tap <id> [n]", "type <id> <text>", "slide <id> <value>", "back", "screen", "allow",
 * "deny", "clipboard", "wait <seconds>"),
 * of the web page on screen ("js [bridge.]<method> [argument]", "js alert <message>") or of a host
 * ("server supersdk <setting> <value>", "device <brand> <model> <level>", "pad ...",
 * "agent say <text>", "agent rate", "scan <text>": the camera sees a QR code holding the
 * text, "install <package>": an app on the device, "wx auth <code>|denied|cancel", "wx pay
 * <errCode>": WeChat's answer to an auth or pay request, "weibo share ok|cancel": the Weibo app's
 * answer to a share). After each line the main looper runs
 * until the background work settles; its clock runs ten times as fast as the wall clock
 * meanwhile, so that delayed work comes due. It prints each UnitySendMessage line (from the Unity
 * stand-in), each returned value, each toast and each started activity. Not a test: plain `mvn
 * test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramRun {

    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    /** The request codes of the activities started for a result, to hand it back when they finish. */
    private final Map<ActivityController<? extends Activity>, Integer> requestCodes = new HashMap<>();
    private int toastsShown = 0;
    private static final int PAD_ID = 7;
    private static final Pattern SENT_CODE = Pattern.compile("\\{(sms|email) ([^}\\s]+)\\}");
    private InputDevice pad;
    private SuperSDKHelper helper;
    /** The auth request the app handed to the WeChat app, until WeChat answers it. */
    private SendAuth.Req weChatAuth;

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
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        launch(Robolectric.buildActivity(MainActivity.class));
        helper = new SuperSDKHelper();
        settle();
    }

    /** Runs one script line; public so that tests can play the same lines. */
    public void step(String line) throws Exception {
        // "{sms <mobile>}" and "{email <address>}": the code the OpenSDK stand-in last sent there, as
        // the player reads it on the phone or in the mailbox
        Matcher sent = SENT_CODE.matcher(line);
        StringBuffer read = new StringBuffer();
        while (sent.find()) {
            sent.appendReplacement(read, OpenSdkServer.codes.getOrDefault(sent.group(1) + " " + sent.group(2), ""));
        }
        line = sent.appendTail(read).toString();
        // "{gap}": where the slide puzzle on screen has its gap, as the player sees it
        if (line.contains("{gap}")) {
            Matcher gap = Pattern.compile("gap (\\d+)/").matcher(shown(window(), new ArrayList<>()).stream()
                    .map(view -> String.valueOf(view.getContentDescription())).collect(Collectors.joining("\n")));
            line = line.replace("{gap}", gap.find() ? gap.group(1) : "");
        }
        String[] parts = line.split("\\s+", 2);
        String command = parts[0];
        String argument = parts.length > 1 ? parts[1] : "";
        switch (command) {
            case "tap": {
                // "tap <id> <n>": the n-th view of that id on screen (0 the first), e.g. a list's row.
                String[] idIndex = argument.split("\\s+", 2);
                View tapped = idIndex.length > 1 ? views(idIndex[0]).get(Integer.parseInt(idIndex[1])) : view(argument);
                // a touch on a view that takes no clicks goes to the clickable view holding it (a list's row)
                while (!tapped.isClickable() && tapped.getParent() instanceof View) {
                    tapped = (View) tapped.getParent();
                }
                tapped.performClick();
                break;
            }
            case "type": {
                String[] idText = argument.split("\\s+", 2);
                ((EditText) view(idText[0])).setText(idText.length > 1 ? idText[1] : "");
                break;
            }
            case "slide": {
                // "slide <id> <value>": a finger presses the seek bar's thumb and drags it to that value
                String[] idValue = argument.split("\\s+");
                slide((SeekBar) view(idValue[0]), Integer.parseInt(idValue[1]));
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
            case "wait":
                // the player waits (wall-clock time: the app's guard against repeated taps counts it)
                Thread.sleep((long) (Double.parseDouble(argument) * 1000));
                break;
            case "allow":
            case "deny":
                answerPermissions(command.equals("allow"));
                break;
            case "server":
                Servers.set(argument);
                break;
            case "clipboard":
                ClipboardManager clipboard = top().getSystemService(ClipboardManager.class);
                System.out.println("clipboard " + (clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText() : ""));
                break;
            case "device":
                device(argument.split("\\s+"));
                break;
            case "pad":
                pad(argument.split("\\s+"));
                break;
            case "js":
                callPage(argument);
                break;
            case "agent":
                if (argument.equals("rate")) {
                    KefuDesk.get().inviteRating();
                } else if (argument.startsWith("say ")) {
                    KefuDesk.get().agentSays(argument.substring(4));
                } else {
                    throw new IllegalArgumentException("agent say <text> | agent rate");
                }
                break;
            case "install":
                install(argument);
                break;
            case "wx":
                weChatReply(argument);
                break;
            case "weibo":
                weiboReply(argument);
                break;
            case "scan":
                if (!(top() instanceof CaptureActivity)) {
                    throw new IllegalStateException("no scanner on screen");
                }
                if (!((CaptureActivity) top()).getCaptureHelper().onScan(argument)) {
                    System.out.println("scanner: not decoding");
                }
                break;
            default:
                callHelper(command, argument);
        }
    }

    /**
     * Presses the thumb, drags it to the place of that value (the bar's range is known once the
     * drag has begun) and lifts the finger there.
     */
    private static void slide(SeekBar bar, int value) {
        Rect thumb = bar.getThumb().getBounds();
        float x = bar.getPaddingLeft() - bar.getThumbOffset() + thumb.exactCenterX();
        float y = bar.getPaddingTop() + thumb.exactCenterY();
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
                * (value - bar.getMin()) / (float) (bar.getMax() - bar.getMin());
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * An app on the device, such as QQ (com.tencent.mobileqq) or WeChat (com.tencent.mm, signed with
     * the certificate the WeChat SDK takes for WeChat's: the hex string that its classes hold).
     */
    private static void install(String packageName) throws IOException {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        if (packageName.equals("com.tencent.mm")) {
            try (InputStream sdk = IWXAPI.class.getResourceAsStream("/com/tencent/mm/opensdk/openapi/WXApiImplComm.class")) {
                Matcher certificate = Pattern.compile("30820[0-9a-f]{500,}")
                        .matcher(new String(sdk.readAllBytes(), StandardCharsets.ISO_8859_1));
                app.signatures = certificate.find() ? new Signature[]{new Signature(certificate.group())} : null;
            }
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /**
     * The WeChat app's answer to the auth request the app handed it: "auth <code>" (the user
     * agreed; the code for the app's server), "auth denied" or "auth cancel". WeChat answers with
     * an intent to the app's wxapi.WXEntryActivity carrying a SendAuth.Resp (with the request's
     * state), sent here as WeChat sends it: the SDK's message envelope from the package
     * com.tencent.mm with WeChat's token.
     */
    private void weChatReply(String argument) {
        String[] authReply = argument.split("\\s+", 2);
        if (authReply[0].equals("pay") && authReply.length > 1) {
            // the answer to a pay request: a PayResp of that errCode, to the app's wxapi.WXPayEntryActivity
            PayResp resp = new PayResp();
            resp.errCode = Integer.parseInt(authReply[1]);
            fromWeChat(resp, RuntimeEnvironment.getApplication().getPackageName() + ".wxapi.WXPayEntryActivity");
            return;
        }
        if (!authReply[0].equals("auth") || authReply.length < 2) {
            throw new IllegalArgumentException("wx auth <code>|denied|cancel | wx pay <errCode>");
        }
        if (weChatAuth == null) {
            throw new IllegalStateException("no auth request is waiting for WeChat's answer");
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = weChatAuth.state;
        resp.transaction = weChatAuth.transaction;
        weChatAuth = null;
        if (authReply[1].equals("denied")) {
            resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        } else if (authReply[1].equals("cancel")) {
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        } else {
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.code = authReply[1];
        }
        fromWeChat(resp, null);
    }

    /**
     * WeChat's answer as WeChat sends it: the SDK's message envelope from the package com.tencent.mm
     * with WeChat's token, to the app's wxapi entry activity (WXEntryActivity unless named).
     */
    private static void fromWeChat(BaseResp resp, String entryActivity) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args reply = new MMessageActV2.Args();
        reply.targetPkgName = app.getPackageName();
        reply.targetClassName = entryActivity;
        reply.content = "weixin://sendresp?appid=" + AndroidUtil.getAppMetaData(app, "wechat_app_id");
        reply.bundle = bundle;
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, reply);
    }

    /**
     * The Weibo app's answer to the share the app started it for: "share ok" (RESULT_OK with a result
     * intent) or "share cancel" (it comes back with no data).
     */
    private void weiboReply(String argument) {
        if (!argument.matches("share (ok|cancel)")) {
            throw new IllegalArgumentException("weibo share ok|cancel");
        }
        ShadowActivity.IntentForResult share = shadowOf(top()).getNextStartedActivityForResult();
        if (share == null || !"com.sina.weibo".equals(share.intent.getPackage())) {
            throw new IllegalStateException("no share is waiting for Weibo's answer");
        }
        boolean ok = argument.equals("share ok");
        shadowOf(top()).receiveResult(share.intent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, ok ? new Intent() : null);
    }

    /** The device the game runs on: "<brand> <model> <Android API level>". */
    private static void device(String[] brandModelLevel) {
        ShadowBuild.setBrand(brandModelLevel[0]);
        ShadowBuild.setModel(brandModelLevel[1]);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Integer.parseInt(brandModelLevel[2]));
    }

    /**
     * A game controller, as the system's input service reports it: "connect <name>" (a gamepad
     * with a stick on AXIS_X/AXIS_Y), "key <KEYCODE_...>" (pressed and released), "axis <x> <y>"
     * (the stick moved). Its events go to the top activity as the system dispatches them.
     */
    private void pad(String[] command) {
        long now = SystemClock.uptimeMillis();
        switch (command[0]) {
            case "connect":
                pad = new InputDevice.Builder().setId(PAD_ID).setName(command.length > 1 ? command[1] : "Gamepad")
                        .setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK)
                        .addMotionRange(MotionEvent.AXIS_X, InputDevice.SOURCE_JOYSTICK, -1f, 1f, 0f, 0f, 0f)
                        .addMotionRange(MotionEvent.AXIS_Y, InputDevice.SOURCE_JOYSTICK, -1f, 1f, 0f, 0f, 0f)
                        .build();
                shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class)).addInputDevice(pad);
                // The input service's notice to the registered InputDeviceListeners (MSG_DEVICE_ADDED).
                ReflectionHelpers.callInstanceMethod(InputManagerGlobal.getInstance(), "sendMessageToInputDeviceListenersLocked",
                        ReflectionHelpers.ClassParameter.from(int.class, 1), ReflectionHelpers.ClassParameter.from(int.class, PAD_ID));
                break;
            case "key":
                int code = KeyEvent.keyCodeFromString(command[1]);
                for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    KeyEvent key = new KeyEvent(now, now, action, code, 0, 0, PAD_ID, 0, 0, InputDevice.SOURCE_GAMEPAD);
                    shadowOf(key).setDevice(pad);
                    top().dispatchKeyEvent(key);
                }
                break;
            case "axis":
                MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
                MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
                coords.setAxisValue(MotionEvent.AXIS_X, Float.parseFloat(command[1]));
                coords.setAxisValue(MotionEvent.AXIS_Y, Float.parseFloat(command[2]));
                MotionEvent motion = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1,
                        new MotionEvent.PointerProperties[]{pointer}, new MotionEvent.PointerCoords[]{coords},
                        0, 0, 1f, 1f, PAD_ID, 0, InputDevice.SOURCE_JOYSTICK, 0);
                shadowOf(motion).setDevice(pad);
                top().dispatchGenericMotionEvent(motion);
                break;
            default:
                throw new IllegalArgumentException("no such pad command: " + command[0]);
        }
    }

    /**
     * Plays the page on screen: "js alert <message>" its alert(), "js [bridge.]<method> [argument]"
     * a method of its JavaScript bridge (by default "Android"), called as the page's script would,
     * on a bridge thread of its own (a WebView here runs no script).
     */
    private void callPage(String argument) throws Exception {
        String[] call = argument.split("\\s+", 2);
        List<WebView> pages = webViews(window(), new ArrayList<>());
        if (call[0].equals("alert") && !pages.isEmpty()) {
            WebView page = pages.get(0);
            if (!shadowOf(page).getWebChromeClient().onJsAlert(page, page.getUrl(), call[1], null)) {
                System.out.println("alert " + call[1]);
            }
            return;
        }
        String[] name = call[0].contains(".") ? call[0].split("\\.", 2) : new String[]{"Android", call[0]};
        Object bridge = null;
        for (WebView page : pages) {
            if (bridge == null) {
                bridge = shadowOf(page).getJavascriptInterface(name[0]);
            }
        }
        if (bridge == null) {
            throw new IllegalArgumentException("no page with the bridge " + name[0] + " on screen");
        }
        Method method = null;
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name[1]) && m.isAnnotationPresent(JavascriptInterface.class)) {
                method = m;
            }
        }
        if (method == null) {
            throw new IllegalArgumentException("the page's bridge has no " + name[1]);
        }
        Method page = method;
        Object target = bridge;
        Thread thread = new Thread(() -> {
            try {
                page.invoke(target, page.getParameterCount() == 0 ? new Object[0] : new Object[]{call.length > 1 ? call[1] : "{}"});
            } catch (InvocationTargetException e) {
                System.out.println("page js " + name[1] + " threw " + e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }, "JavaBridge");
        thread.start();
        thread.join();
    }

    private static List<WebView> webViews(View view, List<WebView> found) {
        if (view instanceof WebView) {
            found.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                webViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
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

    /** Runs the main looper until nothing has happened for a while (HTTP answers arrive on it; a
     * stand-in taking or answering a request is something happening). */
    public void settle() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 20000;
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < 400) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            busy |= followActivities();
            busy |= printToasts();
            if (busy) {
                quietSince = System.currentTimeMillis();
            }
            quietSince = Math.max(quietSince, Servers.lastRequest);
            Thread.sleep(20);
        }
    }

    private void launch(ActivityController<? extends Activity> controller) {
        System.out.println("activity " + controller.get().getClass().getName());
        activities.push(controller.setup());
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
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals("com.tencent.mm")
                        && intent.getIntExtra("_wxapi_command_type", 0) == ConstantsAPI.COMMAND_SENDAUTH) {
                    weChatAuth = new SendAuth.Req(intent.getExtras());
                }
                continue;
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && clearTop(cls, intent)) {
                continue;
            }
            ShadowActivity starter = shadowOf(activities.peek().get());
            ShadowActivity.IntentForResult forResult = starter.peekNextStartedActivityForResult();
            activities.peek().pause();
            launch(Robolectric.buildActivity(cls, intent));
            if (forResult != null && forResult.intent.filterEquals(intent)) {
                requestCodes.put(activities.peek(), starter.getNextStartedActivityForResult().requestCode);
            }
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            if (controller.get().isFinishing() && activities.size() > 1) {
                changed = true;
                boolean wasTop = controller == activities.peek();
                activities.remove(controller);
                IBinder window = controller.get().getWindow().getDecorView().getWindowToken();
                controller.pause().stop().destroy();
                // as on a device, the windows the activity left (a popup) go with it
                if (window != null) {
                    WindowManagerGlobal.getInstance().closeAll(window, null, null);
                }
                System.out.println("finished " + controller.get().getClass().getName());
                Integer requestCode = requestCodes.remove(controller);
                if (requestCode != null && wasTop) {
                    shadowOf(activities.peek().get()).callOnActivityResult(requestCode,
                            shadowOf(controller.get()).getResultCode(), shadowOf(controller.get()).getResultIntent());
                }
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
        // A toast of the app's own layout: its text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (((ViewGroup) view).getChildAt(i) instanceof TextView) {
                    return String.valueOf(((TextView) ((ViewGroup) view).getChildAt(i)).getText());
                }
            }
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

    /**
     * The root view the player sees: a popup (a sub-window, such as a PopupWindow's) open on top,
     * else the showing dialog, else the top activity's window.
     */
    private View window() {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View top = windows.get(i);
            if (top.getVisibility() == View.VISIBLE) {
                int type = ((WindowManager.LayoutParams) top.getLayoutParams()).type;
                if (type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW) {
                    return top;
                }
                break;
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    /** The first view of that id on screen (a page's views hidden under another page are not). */
    public View view(String idName) {
        Activity activity = top();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        List<View> shown = views(idName);
        View view = !shown.isEmpty() ? shown.get(0) : id == 0 ? null : window().findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on screen");
        }
        return view;
    }

    /** The views of that id on screen, in the order `screen` lists them. */
    private List<View> views(String idName) {
        int id = top().getResources().getIdentifier(idName, "id", top().getPackageName());
        return shown(window(), new ArrayList<>()).stream().filter(view -> id != 0 && view.getId() == id)
                .collect(Collectors.toList());
    }

    /** The views on screen (none under a hidden parent), in the order `screen` lists them. */
    private static List<View> shown(View view, List<View> found) {
        if (view.getVisibility() == View.VISIBLE) {
            found.add(view);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    shown(((ViewGroup) view).getChildAt(i), found);
                }
            }
        }
        return found;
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
        if (view instanceof WebView) {
            line.append(' ').append(((WebView) view).getUrl());
        }
        if (!(view instanceof TextView) && view.getContentDescription() != null) {
            line.append(" (").append(view.getContentDescription()).append(')');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
