/*
 * Checks what the app shows from launch to home and on the ad screen, against the test server the
 * base class provides. startFromAppStart builds the first activity and checks its countdown and
 * alarm. It then advances the main looper and returns the intent that was started, from which each
 * test builds the next screen. The stored "count" value picks the path: left unset the guide
 * follows, set to 2 the ad screen does. The ad tests swap the server's ads list to shape or delay
 * its reply.
 */
package az.studio.gkztc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import az.studio.gkztc.bean.SplashBean;
import az.studio.gkztc.cache.CacheManager;
import az.studio.gkztc.fragment.AdvertFragment;
import az.studio.gkztc.ui.AdvertActivity;
import az.studio.gkztc.ui.LaunchActivity;
import az.studio.gkztc.ui.MainActivity;
import az.studio.gkztc.ui.SplashActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.kymjs.kjframe.Core;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    private Intent startFromAppStart() {
        AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
        // The pattern admits a minus sign, so a day count that has gone below zero still matches.
        assertTrue(((TextView) start.findViewById(R.id.countdown)).getText().toString().matches("距离高考还有-?\\d+天"));
        assertNotNull(shadowOf((AlarmManager) start.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        // Three seconds of looper time lets the delayed start of the next screen run;
        // getNextStartedActivity gives null if nothing was started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsTheGuideThenHome() {
        Intent next = startFromAppStart();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        // Read with a default of 1, the stored launch count is 2 after this first launch.
        assertEquals(2, AppContext.get("count", 1));

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, next).setup().get();
        launch.findViewById(R.id.enter).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterLaunchShowsTodaysAdThenHome() throws Exception {
        AppContext.set("count", 2);
        Intent next = startFromAppStart();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());

        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        // The caption is filled from the server's reply on another thread, so it is polled rather
        // than read at once.
        waitFor(() -> ((TextView) splash.findViewById(R.id.text)).getText().length() > 0);
        // The pattern has no zero padding, so a single-digit month or day prints without a leading
        // zero, as the app's caption must.
        String today = new java.text.SimpleDateFormat("yyyy年M月d日").format(new java.util.Date());
        assertEquals(today + "，每天进步一点点", ((TextView) splash.findViewById(R.id.text)).getText().toString());
        // the first request had no token: it went out and the app fetched and stored one
        waitFor(() -> AppContext.getPrefToken().getAccess_token().length() == 32);

        // Three more looper seconds let the ad screen's own timer hand over to the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void todaysAdCanBeCachedToStorage() throws Exception {
        AppContext.set("count", 2);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, startFromAppStart()).setup().get();
        // mSplashBean is polled because it is only set once the ad reply has been handled.
        final AdvertFragment ad = (AdvertFragment) splash.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> ad.mSplashBean != null);
        // The round trip through storage under "splash" is compared by image URL only.
        assertTrue(CacheManager.saveObject(splash, ad.mSplashBean, "splash"));
        SplashBean read = (SplashBean) CacheManager.readObject(splash, "splash");
        assertEquals(ad.mSplashBean.getShowads().getImgurl(), read.getShowads().getImgurl());
    }

    /** The caption of the pager's page at this position. */
    private static String page(ViewPager pager, int position) {
        // Pager children are not kept in page order, so each child's private position field is
        // read by reflection; null when that page has no view yet.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if ((int) ReflectionHelpers.getField(child.getLayoutParams(), "position") == position) {
                return ((TextView) child.findViewById(R.id.text)).getText().toString();
            }
        }
        return null;
    }

    // Runs after laterLaunchShowsTodaysAdThenHome (JUnit orders by the name's hash): run before it, its
    // warmed ads reply reaches the splash before its window is attached, and AdvertFragment drops it.
    @Test
    public void advertScreenShowsEachReplyAsItArrivesTodayFirst() throws Exception {
        String today = new SimpleDateFormat("yyyy年M月d日").format(new Date());
        List<Map<String, Object>> everyDay = server.state().ads;
        // A copy of the first ad restamped with today in yyyyMMdd form, so the list holds today's
        // ad only.
        Map<String, Object> todays = new HashMap<>(everyDay.get(0));
        todays.put("date", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        server.state().ads = Arrays.asList(todays); // none for yesterday
        // The first round expects one page; the full list is then restored, and the second
        // AdvertActivity must show two pages with today's still at position 0.
        for (int pages = 1; pages <= 2; pages++) {
            final int count = pages;
            final ViewPager pager = (ViewPager) Robolectric.buildActivity(AdvertActivity.class).setup().get()
                    .findViewById(R.id.mViewPager);
            // Both the adapter count and the pager's child views must reach the count, since
            // page() reads captions from the children.
            waitFor(() -> pager.getAdapter().getCount() == count && pager.getChildCount() == count);
            assertEquals(today + "，每天进步一点点", page(pager, 0));
            server.state().ads = everyDay;
        }
        // and replies that come after the user has left are dropped
        CountDownLatch left = new CountDownLatch(1);
        // The iterator blocks on the latch, so the server thread reading this list stalls until
        // the activity below has been destroyed.
        server.state().ads = new ArrayList<Map<String, Object>>(everyDay) { // answers once the user has left
            @Override
            public Iterator<Map<String, Object>> iterator() {
                try {
                    left.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return super.iterator();
            }
        };
        // Core's static PENDING collection is read by reflection and watched until it empties,
        // taken here as every outstanding request having been answered.
        Collection<?> pending = ReflectionHelpers.getStaticField(Core.class, "PENDING");
        // The activity is torn down before the latch opens, so the reply reaches an activity
        // already destroyed.
        Robolectric.buildActivity(AdvertActivity.class).setup().pause().stop().destroy();
        left.countDown();
        waitFor(pending::isEmpty);
        // Runs whatever the late reply posted to the main thread; the test passes if that raises
        // nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
