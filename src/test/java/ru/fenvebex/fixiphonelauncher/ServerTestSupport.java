package ru.fenvebex.fixiphonelauncher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Function;

import org.robolectric.RuntimeEnvironment;

import ru.fenvebex.fixiphonelauncher.downloader.FixiDownloader;
import ru.fenvebex.fixiphonelauncher.userdata.UserData;
import ru.fenvebex.fixiphonelauncher.userstatus.UserStatus;

/**
 * For the server jobs' tests: the app with fresh singletons, every request it makes and every
 * event posted recorded, answers of the test's own mock server, and waiting for answers.
 */
public class ServerTestSupport {
    public final FixiApplication app = (FixiApplication) RuntimeEnvironment.getApplication();
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<Object> mEvents = Collections.synchronizedList(new ArrayList<>());

    public ServerTestSupport() throws Exception {
        // Singletons outlive the test that made them; these tests need them made from this app.
        for (Class<?> c : new Class<?>[] {UserStatus.class, FixiDownloader.class, LocationHelper.class,
                FixiIconManager.class}) {
            Field instance = c.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        UserStatus.getInstance(app).setup(UserData.getInstallationId(app), app.getHttpClient());
        app.getHttpClient().networkInterceptors().add(chain -> {
            Response response = chain.proceed(chain.request());
            requests.add(response.code() + " " + chain.request().urlString());
            return response;
        });
        EventBus.getDefault().register(this);
    }

    public void onEvent(Object event) {
        mEvents.add(event);
    }

    public <T> List<T> events(Class<T> type) {
        List<T> events = new ArrayList<>();
        for (Object event : new ArrayList<>(mEvents)) {
            if (type.isInstance(event)) {
                events.add(type.cast(event));
            }
        }
        return events;
    }

    public String request(String path) {
        for (String request : new ArrayList<>(requests)) {
            if (request.contains(path + "?")) {
                return request;
            }
        }
        return null;
    }

    /**
     * Requests to the path get the JSON made from their URL by the test instead of the stand-in's.
     */
    public void answer(String path, Function<HttpUrl, String> json) {
        app.getHttpClient().interceptors().add(chain -> {
            Request request = chain.request();
            if (!request.httpUrl().encodedPath().endsWith(path)) {
                return chain.proceed(request);
            }
            requests.add("mock " + request.urlString());
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200)
                    .message("OK").body(ResponseBody.create(MediaType.parse("application/json"),
                            json.apply(request.httpUrl()))).build();
        });
    }

    /**
     * Runs the main looper, where the answers arrive, until the condition holds.
     */
    public void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("Timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    public void finish() {
        EventBus.getDefault().unregister(this);
    }
}
