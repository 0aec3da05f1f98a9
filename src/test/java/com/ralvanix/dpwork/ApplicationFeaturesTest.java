/*
 * Robolectric tests that run annotated DpWorkApplication subclasses as the application and check
 * the effects once the app exists. They check screen width in dp, the language type, the
 * uncaught-exception log, the Bugly log, landscape width, an opened database in a field, and an
 * HTTP interface in a field. Each test picks its app through @Config. The static language value is
 * reset after every test, because it outlives the app instance.
 */
package com.ralvanix.dpwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.DisplayMetrics;

import com.ralvanix.dpwork.annotation.DpBugly;
import com.ralvanix.dpwork.annotation.DpCrash;
import com.ralvanix.dpwork.annotation.DpDataBase;
import com.ralvanix.dpwork.annotation.DpDensity;
import com.ralvanix.dpwork.annotation.DpLandscape;
import com.ralvanix.dpwork.annotation.DpLang;
import com.ralvanix.dpwork.annotation.net.DoveInit;
import com.ralvanix.dpwork.lang.MultiLanguageUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;

/**
 * What an application declares on its DpWorkApplication, declared as an app would.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationFeaturesTest {

    public interface Api {
        @GET("hello")
        Call<ResponseBody> hello();

        @GET("slow")
        Call<ResponseBody> slow();
    }

    @DpDensity(400)
    @DpLang(1)
    @DpCrash
    @DpBugly("test-id")
    public static class FeatureApp extends DpWorkApplication {
        /**
         * The port must match the server started in the dove test. The test expects "token:abc" to
         * arrive as token=abc and "page:2:x" as page=2, and expects neither "broken" nor "after"
         * in the query. The slow path's 2500 ms delay is expected to exceed the configured
         * timeouts and end in SocketTimeoutException.
         */
        @DoveInit(url = "http://localhost:38517/", interfaceClass = Api.class,
                globalParams = {"token:abc", "page:2:x", "broken", "after:1"}, headers = {"X-App:car"},
                connectTime = 2, disConnectTime = 1)
        public Object api;

        @DpDataBase("cars.db")
        public SQLiteDatabase db;
    }

    @DpLandscape
    public static class LandscapeApp extends DpWorkApplication {
    }

    /**
     * LanguageTypeValue is static, so without this reset FeatureApp's English setting would carry
     * into later tests.
     */
    @After
    public void defaultLanguage() {
        MultiLanguageUtil.LanguageTypeValue = MultiLanguageUtil.LANGUAGE_SYSTEM;
    }

    /**
     * Width in dp is pixels divided by density; for example, 1080 px at density 2.7 gives 400.
     */
    private static float widthDp() {
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }

    @Test
    @Config(application = FeatureApp.class)
    public void densityLanguageCrashGuardAndCrashReports() throws Exception {
        assertEquals(400f, widthDp(), 0.5f);
        assertEquals(MultiLanguageUtil.LANGUAGE_ENGLISH, MultiLanguageUtil.getInstance().getLanguageType());
        assertTrue(ShadowLog.getLogsForTag("Bugly").get(0).msg.contains("test-id"));

        // The thread's exception is uncaught. join() makes sure the handler has logged before the
        // log is searched.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        thread.join();
        // The expected entry is tagged AndroidRuntime, names onUncaughtExceptionHappened, and
        // carries the thread's original exception.
        assertTrue(ShadowLog.getLogsForTag("AndroidRuntime").stream()
                .anyMatch(log -> log.msg.contains("onUncaughtExceptionHappened") && "boom".equals(log.throwable.getMessage())));
    }

    @Test
    @Config(application = LandscapeApp.class)
    public void landscapeDoublesTheDesignWidth() {
        assertEquals(720f, widthDp(), 0.5f);
    }

    @Test
    @Config(application = FeatureApp.class)
    public void dataBaseFieldIsTheNamedDatabase() {
        // The field was filled while the application was created, before any test code ran.
        SQLiteDatabase db = ((FeatureApp) RuntimeEnvironment.getApplication()).db;
        assertEquals("cars.db", new File(db.getPath()).getName());
        db.execSQL("CREATE TABLE car (name TEXT)");
        db.execSQL("INSERT INTO car (name) VALUES (?)", new Object[]{"red"});
        try (Cursor cursor = db.rawQuery("SELECT name FROM car", null)) {
            cursor.moveToFirst();
            assertEquals("red", cursor.getString(0));
        }
        // The test closes the database after using it.
        db.close();
    }

    @Test
    @Config(application = FeatureApp.class)
    public void doveFieldCallsTheUrlWithParamsHeadersAndTimeouts() throws Exception {
        // Each request is recorded as "path?query header"; the handler runs on the server's
        // threads.
        List<String> seen = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 38517), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery()
                    + " " + exchange.getRequestHeaders().getFirst("X-App"));
            if (exchange.getRequestURI().getPath().equals("/slow")) {
                try {
                    Thread.sleep(2500);
                } catch (InterruptedException ignored) {
                }
            }
            // The length 2 matches the two bytes of "ok".
            exchange.sendResponseHeaders(200, 2);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write("ok".getBytes());
            } catch (Exception ignored) {
            }
        });
        server.start();
        try {
            Api api = (Api) ((FeatureApp) RuntimeEnvironment.getApplication()).api;
            assertEquals("ok", api.hello().execute().body().string());
            // hello is the only request made so far, so it is the first recorded.
            String request = seen.get(0);
            assertTrue(request, request.startsWith("/hello?") && request.endsWith(" car"));
            assertTrue(request, request.contains("token=abc") && request.contains("page=2"));
            assertTrue(request, !request.contains("after") && !request.contains("broken"));
            assertThrows(SocketTimeoutException.class, () -> api.slow().execute());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
