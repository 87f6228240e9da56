/*
 * Runs the Weibo screens under Robolectric against a local HTTP server. A class-level hook points
 * the Weibo client at the server's API path. A per-test hook clears the static session, the home
 * bundle and the cached database helper, and gives the app a connected Wi-Fi network. The helpers
 * build screens and wait on their worker threads: filled and shown wait for a list's row count
 * before resuming, open waits for the loading dialog to close, and openComments waits for the
 * comment drawer's rows.
 */
package az.studio.gkztc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import az.studio.gkztc.db.SqliteHelper;

import com.weibo.net.AccessToken;
import com.weibo.net.Weibo;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import localserver.WeiboApi;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Shared set-up of the Weibo-fed part's tests: the Weibo paths on the local server, a network, no session. */
public abstract class WeiboBaseTest extends AppTest {

    protected final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void pointWeibo() {
        // Set once per class before any test builds a screen, so every request made in the class
        // goes to the local server's /api/2/ path.
        System.setProperty("weibo.server", "http://" + server.host() + "/api/2/");
    }

    /** The part keeps a session and a database helper in statics; each test starts without them. */
    @Before
    public void signedOut() throws Exception {
        Weibo.getInstance().setAccessToken(null);
        HomeActivity.bundle = null;
        // The private static sqliteHelper is cleared by reflection, so a helper built during an
        // earlier test is not reused by the next screen.
        java.lang.reflect.Field f = SqliteHelper.class.getDeclaredField("sqliteHelper");
        f.setAccessible(true);
        f.set(null, null);
        // The active network is a connected Wi-Fi; tests that go offline swap it for null
        // themselves.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // the app reads the type name
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(wifi);
    }

    protected static void signIn() {
        AccessToken t = new AccessToken("test-token", "");
        // The expiry is an absolute time one hour (3600000 ms) ahead, so the token counts as
        // unexpired for the whole test.
        t.setExpiresIn(System.currentTimeMillis() + 3600000);
        Weibo.getInstance().setAccessToken(t);
    }

    /**
     * These screens fill their list on a worker thread, so the screen is resumed once count rows are in,
     * and never shown: a layout pass while a worker changes the list would read it half-changed.
     */
    protected static <T extends Activity> T filled(Intent intent, int count) throws Exception {
        return WeiboBaseTest.<T>shown(intent, count).get();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> shown(Intent intent, int count) throws Exception {
        // The screen class comes from the intent's component, so the intent must name an explicit
        // class; the cast is unchecked.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // Only create runs here; start and resume wait until the worker has filled the list.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).create();
        final ListView list = (ListView) controller.get().findViewById(R.id.wbList);
        // count is the adapter's total, including the extra rows; the tests pass 5 + 3 for the
        // timeline and 2 + 2 for an account list.
        waitFor(() -> list.getAdapter().getCount() == count);
        // The pause and the idle let the updates the worker posted last reach the main thread
        // before the screen resumes.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.start().resume();
    }

    protected static WeiboApi.Data weibo() {
        return WeiboApi.of(server.state());
    }

    protected static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // Keys and values alternate: an odd-length array throws on the last key, a non-String key
        // fails the cast, and a repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    protected static ViewActivity open(String key) throws Exception {
        return open(ViewActivity.class, key);
    }

    protected static <T extends Activity> T open(Class<T> screen, String key) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("key", key);
        // setup runs create through resume; the wait assumes the screen has shown a dialog and
        // ends when the latest one is dismissed.
        final T view = Robolectric.buildActivity(screen, i).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return view;
    }

    /** Opens the comment drawer and waits for its first page. */
    protected static ListView openComments(Activity view, int rows) throws Exception {
        view.findViewById(R.id.mbutton).performClick();
        // Advancing the main looper's clock one second lets the drawer open and start its request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final ListView comments = (ListView) view.findViewById(R.id.commentlist);
        // The list holds rows comments plus one more row, the footer that the tests click at index
        // rows.
        waitFor(() -> comments.getAdapter() != null && comments.getCount() == rows + 1);
        return comments;
    }

    protected static String rowText(ListView list, int row) {
        // getView with a null convertView inflates a fresh row, so the text is read without the
        // list ever being laid out.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.wbtext)).getText().toString();
    }
}
