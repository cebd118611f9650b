package devhost;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the program as the start does (servers, MainActivity, SuperSDKHelper) and plays script
 * lines, keeping what the program prints. The SDK's singletons live in static fields that
 * Robolectric keeps between tests, so each test begins with them cleared, as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    public static final String INIT = "init {\"game_object_for_usercallback\":\"U\",\"usercallback\":\"onUser\","
            + "\"game_object_for_paycallback\":\"P\",\"paycallback\":\"onPay\",\"appId\":\"10001\","
            + "\"appSecret\":\"supersdk-secret\",\"privateKey\":\"k\"}";
    /** The game's login; the channel's login is verified with the SuperSDK server stand-in. */
    public static final String LOGIN = "login {\"loginReqUrl\":\"http://127.0.0.1:18901/app/login/verify\",\"data\":\"{}\"}";
    /** After init: a new guest logs in through the OpenSDK screens (its bind-phone page closed). */
    public static final String[] GUEST_LOGIN = {"server opensdk auth_type Temporary,QQ", LOGIN, "tap item_bg 0", "tap close"};

    /** Classes whose static singletons are cleared before each test. */
    private static final String[] SINGLETONS = {
            "com.fenmetix.libsupersdk.SuperSDKInst", "com.fenmetix.libsupersdk.manager.DataManager",
            "com.fenmetix.libsupersdk.manager.StatusManager", "com.fenmetix.libsupersdk.manager.OrderManager",
            "com.fenmetix.libsupersdk.asdk.UserSDKCallback", "com.fenmetix.libsupersdk.asdk.PaySDKCallback",
            "com.fenmetix.libsupersdk.ui.UIManager", "com.fenmetix.supersdk.utils.data.DataHelper",
            "com.fenmetix.libsupersdk.manager.AntiAddictionManager", "com.fenmetix.libsupersdk.manager.OnOffLineManager",
            "com.fenmetix.library.permission.PermissionHandle", "com.fenmetix.library.permission.PermissionCheck",
            "com.fenmetix.opensdk.OpenSDKInst", "com.fenmetix.libopensdk.manager.AnalyticsManager",
            "com.fenmetix.libopensdk.manager.DataManager", "com.fenmetix.libopensdk.manager.OrderManager",
            "com.fenmetix.libopensdk.manager.StatisticsManager", "com.fenmetix.libopensdk.manager.StatusManager",
            "com.fenmetix.libopensdk.sdk.SDKContainer", "com.fenmetix.libopensdk.theme.ThemeManager",
            "com.fenmetix.libopensdk.ui.UIManager", "com.fenmetix.qrcodescan.utils.ContextManager",
    };
    /** Of these, the ones created with their class rather than on first use. */
    private static final String[] EAGER = {
            "com.fenmetix.libsupersdk.manager.StatusManager", "com.fenmetix.libopensdk.manager.StatusManager",
            "com.fenmetix.libopensdk.manager.AnalyticsManager", "com.fenmetix.libopensdk.manager.StatisticsManager",
    };

    protected ProgramRun game;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void startGame() throws Exception {
        clearSingletons();
        SuperSdkServer.reset();
        OpenSdkServer.reset();
        NotchServer.reset();
        ShortUrlServer.reset();
        stdout = System.out;
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8) {
            @Override
            public void println(String line) {
                super.println(line);
                stdout.println(line);
            }
        });
        game = new ProgramRun();
        game.start();
    }

    @After
    public void stopGame() {
        System.setOut(stdout);
        Servers.stopAll();
    }

    /** Plays the lines and returns what the program printed meanwhile. */
    protected String play(String... lines) throws Exception {
        return during(() -> {
            for (String line : lines) {
                game.step(line);
                game.settle();
            }
            return null;
        });
    }

    /** Runs the action, lets the program settle, and returns what it printed meanwhile. */
    protected String during(Callable<?> action) throws Exception {
        int from = out.size();
        action.call();
        game.settle();
        byte[] printed = out.toByteArray();
        return new String(printed, from, printed.length - from, StandardCharsets.UTF_8);
    }

    protected static void assertSaid(String printed, String expected) {
        assertTrue("expected <" + expected + "> in:\n" + printed, printed.contains(expected));
    }

    private static void clearSingletons() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> cls = Class.forName(name);
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == cls) {
                    field.setAccessible(true);
                    field.set(null, java.util.Arrays.asList(EAGER).contains(name) ? construct(cls) : null);
                }
            }
        }
        Field subscribers = com.fenmetix.libsupersdk.bus.MainThreadBus.class.getDeclaredField("subscribers");
        subscribers.setAccessible(true);
        ((List<?>) subscribers.get(com.fenmetix.libsupersdk.bus.BusProvider.getInstance())).clear();
        ((List<?>) subscribers.get(com.fenmetix.libopensdk.bus.BusProvider.getInstance())).clear();
    }

    private static Object construct(Class<?> cls) throws Exception {
        java.lang.reflect.Constructor<?> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
