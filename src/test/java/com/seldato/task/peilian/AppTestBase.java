package com.seldato.task.peilian;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.seldato.task.peilian.base.SinaRefreshView2;
import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.store.UserDefault;
import com.seldato.task.peilian.utils.SecuritySHA1Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up for the tests: a fresh stand-in server for each test with the app pointed at it,
 * the app's per-process singletons cleared, and a main looper that runs in steps.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    public static final String DEMO_MOBILE = "13800138000";
    public static final String DEMO_PASSWORD = "123456";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        NetWork.host = server.url();
        TwinklingRefreshLayout.setDefaultHeader(SinaRefreshView2.class.getName());
        setStatic(UserDefault.class, "instance", null);
        setStatic(MainActivity.class, "lastClickTime", 0L);
        // ButterKnife's click lock is process-wide; a test that ends right after a click leaves it shut.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A field of the stand-in server or of one of its records, to read or change its state. */
    protected static Field serverField(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    protected static UserDefault user() {
        return UserDefault.def(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper through the given time, in steps, letting network answers come in. */
    protected static void idle(long millis) {
        for (long step = 0; step < millis; step += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(20);
        }
        idle(50);
    }

    /** Lays the list out and returns the view at an adapter position. */
    protected static View at(RecyclerView view, int position) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 2000);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Posts a form to the stand-in server, as the app does, and returns the reply. */
    protected JsonObject post(String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder("ApplnCategory=Android");
        for (int i = 0; i + 1 < fields.length; i += 2) {
            body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Logs the demo user in through the server and stores the session as the login screen does. */
    protected JsonObject loginDemo() throws Exception {
        JsonObject data = post(NetWork.UserLogin, "Mobile", DEMO_MOBILE, "LoginWay", "1", "VerifCodeVal", "",
                "OprPass", SecuritySHA1Utils.shaEncode(DEMO_PASSWORD)).getAsJsonObject("Data");
        user().setUserInfo(data);
        JsonObject info = post(NetWork.GetUserInfo, "UserID", data.get("UserID").getAsString(),
                "OpToken", data.get("OpToken").getAsString()).getAsJsonObject("Data");
        user().saveInfo(info);
        return data;
    }
}
