package az.studio.gkztc;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.RemoteViews;

import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import localserver.LocalServer;

import org.kymjs.kjframe.KJHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

/** Starts the local server once, points the app at it, and waits for the app's replies. */
public abstract class AppTest {

    protected static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = LocalServer.start(0);
            System.setProperty("gkztc.scheme", "http://");
            System.setProperty("gkztc.host", server.host());
        }
    }

    @Before
    public void resetServer() {
        server.reset();
        // ButterKnife turns clicks back on from a queued message, which is dropped when a test ends first.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** A reply still on its way when a test ends would reach the next test's main looper and a gone screen. */
    @After
    public void dropPendingReplies() {
        new KJHttp().cancelAll();
    }

    /** Runs the main looper until the condition holds, or fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }

    /**
     * The host's widget manager also takes updates addressed to the provider, as a launcher does,
     * one at a time, as a widget's timer thread updates it too.
     */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            synchronized (ProviderUpdates.class) {
                updateAppWidget(getAppWidgetIds(provider), views);
            }
        }
    }
}
