/*
 * Drives the main screen's find tab and the push receiver under Robolectric, against the test
 * server the base class holds. One test checks that the tab lays out the server's entries and that
 * tapping one starts the browser on that entry's URL. Another holds the server's reply until the
 * main activity is destroyed, then lets the request finish to show that a late reply does not
 * crash. The last sends notification-opened and notification-received broadcasts and checks the
 * screen and the broadcast that each one causes.
 */
package az.studio.gkztc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import az.studio.gkztc.ui.BrowserActivity;
import az.studio.gkztc.ui.ContainerActivity;
import az.studio.gkztc.ui.MainActivity;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.Core;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FindTabTest extends AppTest {

    @Test
    public void findTabListsTheServersEntriesAndOpensOne() throws Exception {
        // The stored "boot" value is set before the activity is built, so it is already in place
        // when the activity is created.
        AppContext.set("boot", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("FindFragment");
        // The tab's content arrives asynchronously, so the test polls until the top container
        // exists and has three children before reading either container.
        waitFor(() -> main.findViewById(R.id.top_content) != null
                && ((LinearLayout) main.findViewById(R.id.top_content)).getChildCount() == 3);
        LinearLayout top = (LinearLayout) main.findViewById(R.id.top_content);
        LinearLayout rows = (LinearLayout) main.findViewById(R.id.bottom_content);
        assertEquals(2, rows.getChildCount()); // one row and its divider
        assertEquals("学习方法", ((TextView) rows.getChildAt(0)).getText().toString());
        // The second child of the top container is the entry tapped below, so its label and the
        // checked URL belong to the same entry.
        assertEquals("院校库", ((TextView) top.getChildAt(1).findViewById(R.id.item_name)).getText().toString());

        top.getChildAt(1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        // Only a leading http scheme is stripped, leaving the server's host followed by the tapped
        // entry's path.
        assertEquals(server.host() + "/find/2", next.getStringExtra("url").replaceFirst("^http://", ""));
    }

    @Test
    public void leavingBeforeTheEntriesArriveIsNoCrash() throws Exception {
        AppContext.set("boot", 2);
        // Core's private static PENDING collection is read by reflection; the test treats an empty
        // collection as no request still in flight.
        Collection<?> pending = ReflectionHelpers.getStaticField(Core.class, "PENDING");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        // Waiting for the home list and an empty PENDING first means the home tab's own requests
        // are done, so the only request left in flight afterwards is the find tab's.
        waitFor(() -> main.findViewById(R.id.topic_list) != null && ((ListView) main.findViewById(R.id.topic_list)).getCount() > 1
                && pending.isEmpty()); // the home tab has its posts
        CountDownLatch left = new CountDownLatch(1);
        // Overriding iterator() makes every iteration of the copied list wait on the latch, so the
        // reply cannot be built until after the activity is destroyed.
        server.state().discovery = new ArrayList<Map<String, Object>>(server.state().discovery) { // answers once the user has left
            @Override
            public Iterator<Map<String, Object>> iterator() {
                try {
                    left.await();
                } catch (InterruptedException e) {
                    // The interruption is rethrown unchecked because iterator() cannot declare
                    // InterruptedException.
                    throw new IllegalStateException(e);
                }
                return super.iterator();
            }
        };
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("FindFragment");
        // Runs the tab switch's fragment transaction now, so the find fragment starts its request
        // before the activity is torn down.
        main.getSupportFragmentManager().executePendingTransactions();
        // The activity is destroyed while the reply is still held, so the response arrives for a
        // dead screen.
        home.pause().stop().destroy();
        left.countDown();
        // After the latch is released, waiting for PENDING to empty and then idling the main
        // looper runs the late callback; the test passes if nothing throws.
        waitFor(pending::isEmpty);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushNotificationWithAnIdOpensThatPost() {
        Application app = RuntimeEnvironment.getApplication();
        // The extra is a JSON payload with type 1 and an id of "22"; the activity that opens must
        // carry that id.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":1,\"wbtimer_id\":\"22\"}"));
        // Idling the main looper delivers the broadcast before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("22", next.getStringExtra("id"));

        // while the home screen is in front, a received notification is passed on to it
        Robolectric.buildActivity(MainActivity.class).setup();
        // An empty JSON extra is enough here, since only the rebroadcast under the app's
        // MESSAGE_RECEIVED action is checked while a main activity exists.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_ALERT, "新消息").putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
        shadowOf(Looper.getMainLooper()).idle();
        // Every broadcast sent so far is scanned rather than only the last, because the JPush
        // intent itself is recorded too.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "az.studio.gkztc.MESSAGE_RECEIVED_ACTION".equals(i.getAction())));
    }
}
