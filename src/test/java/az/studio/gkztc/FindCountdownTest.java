/*
 * Robolectric tests of the countdown feature: the list screen, the editor that also configures
 * home-screen widgets, the detail screen, the widget and the daily reminders. Screens are built
 * with Robolectric controllers and linked by taking the intent each one started and passing its
 * result back with returnTo, with the caller paused and resumed around that hand-off as Android
 * would do it. Rows are checked both in the local database behind AppContext.getDb() and in the
 * laid-out list children. The reminder test drives the alarm path by hand, from the scheduled
 * alarm through the receiver broadcast and the service start to the posted notification.
 */
package az.studio.gkztc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.graphics.Color;

import az.studio.gkztc.bean.CountdownBean;
import az.studio.gkztc.bean.LocalNoticeBean;
import az.studio.gkztc.receiver.NoticeReceiver;
import az.studio.gkztc.service.AlarmService;
import az.studio.gkztc.ui.CountdownListActivity;
import az.studio.gkztc.ui.CountdownViewActivity;
import az.studio.gkztc.ui.LocalNoticeActivity;
import az.studio.gkztc.ui.MainActivity;
import az.studio.gkztc.util.CountdownUtil;
import az.studio.gkztc.util.LocalNoticeUtils;
import az.studio.gkztc.widget.CountdownWidget;
import az.studio.gkztc.widget.CountdownWidgetConfigureActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FindCountdownTest extends AppTest {

    /**
     * Reads the shown text of a TextView by id; a missing view or a view of another type throws.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setup() runs create, start and resume, so the editor has loaded from the intent before the
     * title is replaced and save is tapped; the returned activity carries the result that returnTo
     * passes on.
     */
    private static CountdownWidgetConfigureActivity saveInEditor(Intent intent, String title) {
        CountdownWidgetConfigureActivity conf = Robolectric.buildActivity(CountdownWidgetConfigureActivity.class, intent).setup().get();
        ((EditText) conf.findViewById(R.id.Type)).setText(title);
        conf.findViewById(R.id.right_text).performClick();
        return conf;
    }

    /**
     * Delivers the result code and data the finished screen set to the caller, matched to the
     * request by its intent.
     */
    private static void returnTo(Activity caller, IntentForResult started, Activity from) {
        shadowOf(caller).receiveResult(started.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /**
     * Robolectric does not lay out a ListView by itself; populateItems creates the child rows so
     * getChildAt returns them, and it is called again after each data change.
     */
    private static ListView rows(Activity a, int id) {
        ListView lv = (ListView) a.findViewById(id);
        shadowOf(lv).populateItems();
        return lv;
    }

    @Test
    public void addedCountdownIsListedAndLongPressDeletesIt() {
        CountdownListActivity list = Robolectric.buildActivity(CountdownListActivity.class).setup().get();
        list.findViewById(R.id.right_text).performClick();
        // The add button starts the editor for a result, and that request is what links the saved
        // countdown back to the list.
        IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        CountdownWidgetConfigureActivity conf = saveInEditor(add.intent, "期末考试");
        returnTo(list, add, conf);

        ListView lv = rows(list, R.id.countdown_list);
        assertEquals(3, lv.getCount()); // header, the default 高考, the new one
        assertEquals("距离期末考试还有", ((TextView) lv.getChildAt(2).findViewById(R.id.tvName)).getText().toString());

        // The long-press listener is called directly on the new row at position 2; the positive
        // button of the confirmation dialog then does the delete.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(2), 2, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The list refresh after deletion is posted to the main looper, so the looper is idled
        // before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, lv.getCount());
        // Only the default countdown is left in the table, so the header is the one list row with
        // no database row behind it.
        assertEquals(1, AppContext.getDb().findAll(CountdownBean.class).size());
    }

    @Test
    public void listShowsAPencilEditAndANewDefaultOnResume() {
        ActivityController<CountdownListActivity> c = Robolectric.buildActivity(CountdownListActivity.class).setup();
        CountdownListActivity list = c.get();
        // Row 1 is the default countdown; its pencil opens the editor with a plain start, not for
        // a result, so the list sees the change only through onResume.
        rows(list, R.id.countdown_list).getChildAt(1).findViewById(R.id.ivEdit).performClick();
        // Pausing before the editor runs and resuming after mirrors the real lifecycle, and the
        // resume is what reloads the rows with the new title.
        c.pause();
        saveInEditor(shadowOf(list).getNextStartedActivity(), "中考");
        c.resume();
        assertEquals("距离中考还有", ((TextView) rows(list, R.id.countdown_list).getChildAt(1).findViewById(R.id.tvName)).getText().toString());

        list.findViewById(R.id.right_text).performClick();
        IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        CountdownWidgetConfigureActivity conf = Robolectric.buildActivity(CountdownWidgetConfigureActivity.class, add.intent).setup().get();
        ((CheckBox) conf.findViewById(R.id.defaultCountdown)).setChecked(true);
        ((EditText) conf.findViewById(R.id.Type)).setText("期末考试");
        conf.findViewById(R.id.right_text).performClick();
        c.pause();
        returnTo(list, add, conf);
        c.resume();
        rows(list, R.id.countdown_list);
        // countdown_tv shows the default countdown above the list, so after the resume it follows
        // the newly saved one marked default.
        assertTrue(text(list, R.id.countdown_tv).startsWith("距离期末考试还有"));
    }

    @Test
    public void listingAnEmptiedTableShowsNoOldRows() {
        CountdownListActivity list = Robolectric.buildActivity(CountdownListActivity.class).setup().get();
        assertEquals(2, rows(list, R.id.countdown_list).getCount()); // header and the default 高考
        for (CountdownBean cd : AppContext.getDb().findAll(CountdownBean.class)) {
            AppContext.getDb().delete(cd);
        }
        // Loading must replace the adapter's data rather than add to it, leaving only the header
        // once the table is empty.
        list.obtainCountdownList(""); // logged out: lists the local rows
        assertEquals(1, rows(list, R.id.countdown_list).getCount());
    }

    @Test
    public void aSpecialDaysCountStaysRed() {
        CountdownBean cd = new CountdownBean();
        cd.setTitle("中考");
        // Only the date is stored, so the time of day is lost and the count can land on either
        // side of ten days.
        cd.setDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 10 * 86400000L))); // 9 or 10 days: red
        cd.save();
        ListView lv = rows(Robolectric.buildActivity(CountdownListActivity.class).setup().get(), R.id.countdown_list);
        assertEquals(Color.RED, ((TextView) lv.getChildAt(1).findViewById(R.id.tvCountdown)).getCurrentTextColor());
    }

    @Test
    public void editingTwiceFromTheDetailEditsTheSameCountdown() {
        CountdownBean cd = new CountdownBean();
        cd.setTitle("中考");
        cd.setDate("2030-06-20");
        cd.save();
        // The detail screen finds its countdown by the local id that save() assigned.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CountdownViewActivity.class)
                .putExtra("countdownId", cd.getLocalid());
        ActivityController<CountdownViewActivity> c = Robolectric.buildActivity(CountdownViewActivity.class, open).setup();
        CountdownViewActivity view = c.get();
        assertEquals("中考倒计时", text(view, R.id.countdown_view_title));

        for (String title : new String[]{"期中考试", "期末考试"}) {
            view.findViewById(R.id.right_text).performClick();
            IntentForResult edit = shadowOf(view).getNextStartedActivityForResult();
            // Each edit request must carry the same local id, so the second edit updates the row
            // the first one wrote instead of adding a new row.
            assertEquals(cd.getLocalid(), edit.intent.getIntExtra("countdownId", 0));
            c.pause();
            returnTo(view, edit, saveInEditor(edit.intent, title));
            c.resume();
            assertEquals(title + "倒计时", text(view, R.id.countdown_view_title));
        }
        List<CountdownBean> all = AppContext.getDb().findAll(CountdownBean.class);
        // A single row in the table shows that neither edit inserted a copy.
        assertEquals(1, all.size());
        assertEquals("期末考试", all.get(0).getTitle());
    }

    @Test
    public void widgetShowsTheCountdownPickedForIt() {
        AppWidgetManager awm = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int wid = shadowOf(awm).createWidget(CountdownWidget.class, R.layout.countdown_widget);
        // A host configure intent carries only the widget id; the editor answers by starting the
        // list for a result so a countdown can be picked.
        Intent host = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid);
        CountdownWidgetConfigureActivity conf = Robolectric.buildActivity(CountdownWidgetConfigureActivity.class, host).setup().get();
        IntentForResult pick = shadowOf(conf).getNextStartedActivityForResult();

        CountdownListActivity list = Robolectric.buildActivity(CountdownListActivity.class, pick.intent).setup().get();
        ListView lv = rows(list, R.id.countdown_list);
        // Tapping row 1 picks the default countdown; the widget update is posted, so the looper is
        // idled before the widget view is read.
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        shadowOf(Looper.getMainLooper()).idle();

        android.view.View w = shadowOf(awm).getViewFor(wid);
        assertEquals("高考还有", ((TextView) w.findViewById(R.id.Title)).getText().toString());
        // Days must hold a plain number, since parseLong throws on anything else.
        long shown = Long.parseLong(((TextView) w.findViewById(R.id.Days)).getText().toString());
        assertTrue(Math.abs(shown - CountdownUtil.getUntilDays(2016, 5, 7)) <= 1); // a past date's count may differ by one
        // The list's result goes back to the editor, which must then report RESULT_OK to the
        // widget host.
        returnTo(conf, pick, list);
        assertEquals(Activity.RESULT_OK, shadowOf(conf).getResultCode());
    }

    @Test
    public void reminderSwitchedOnRaisesTheNotificationAtItsTime() throws Exception {
        CountdownListActivity list = Robolectric.buildActivity(CountdownListActivity.class).setup().get();
        rows(list, R.id.countdown_list);
        list.findViewById(R.id.countdown_rl).performClick();
        // The reminder screen is opened from the header's countdown_rl row by a plain start.
        LocalNoticeActivity screen = Robolectric.buildActivity(LocalNoticeActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        Switch sw = (Switch) rows(screen, R.id.notice_list).getChildAt(0).findViewById(R.id.mSwitch);
        // Each switch change is written to the stored reminder at once, as the reload after
        // turning it off shows.
        sw.setChecked(false);
        assertFalse(LocalNoticeBean.loadDefaultModel().get(0).getInUse());
        sw.setChecked(true);
        LocalNoticeBean notice = LocalNoticeBean.loadDefaultModel().get(0);
        notice.setTime(new SimpleDateFormat("H:mm").format(new Date())); // due now: the service reads the clock's minute
        AppContext.getDb().update(notice);

        Context app = RuntimeEnvironment.getApplication();
        // Schedules the reminder alarm that targets NoticeReceiver.
        LocalNoticeUtils.getInstance(app).invokeAlarmWithBroadCast(app, NoticeReceiver.class);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Sending the alarm's PendingIntent by hand skips the wait, and idling the looper delivers
        // the broadcast that starts AlarmService.
        shadowOf(am).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf((android.app.Application) app).getNextStartedService();
        // Robolectric does not run started services by itself, so the started intent is replayed
        // into a built service with start id 1.
        Robolectric.buildService(AlarmService.class, service).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getNotification(1);
        // The count can be negative once the exam date has passed, hence the optional minus sign.
        assertTrue(shadowOf(n).getContentText().toString().matches("距离高考还有-?\\d+天"));
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void editingACountdownRemovedMeanwhileSavesARealDate() {
        CountdownBean cd = new CountdownBean();
        cd.setTitle("中考");
        cd.setDate("2030-06-20");
        cd.save();
        CountdownViewActivity view = Robolectric.buildActivity(CountdownViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CountdownViewActivity.class).putExtra("countdownId", cd.getLocalid())).setup().get();
        // The row is deleted after the detail screen loaded it, so the editor opens with an id
        // that no longer exists.
        AppContext.getDb().deleteById(CountdownBean.class, cd.getLocalid());
        view.findViewById(R.id.right_text).performClick();
        CountdownWidgetConfigureActivity conf = saveInEditor(shadowOf(view).getNextStartedActivityForResult().intent, "期末考试");
        // With no row to load, the editor shows and saves the date asserted here, and its result
        // intent carries the id of the row it newly wrote.
        assertEquals("2016年6月7日", text(conf, R.id.time_label));
        int id = shadowOf(conf).getResultIntent().getIntExtra("countdownId", 0);
        assertEquals("2016-06-07", AppContext.getDb().findById(id, CountdownBean.class).getDate());
    }

    @Test
    public void aSavedWidgetCountdownKeepsTheTextSizeOfTheWidgetsHeight() {
        Context app = RuntimeEnvironment.getApplication();
        AppWidgetManager awm = AppWidgetManager.getInstance(app);
        int wid = shadowOf(awm).createWidget(CountdownWidget.class, R.layout.countdown_widget);
        Bundle size = new Bundle();
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 110); // two cells high
        // The height option is set before saving so that the editor's widget update can size the
        // Days text from it.
        awm.updateAppWidgetOptions(wid, size);
        CountdownBean cd = new CountdownBean();
        cd.setTitle("中考");
        cd.setDate("2030-06-20");
        // Storing the widget id on the countdown lets the configure intent below, which carries
        // only that id, find this row.
        cd.setWidgetid(wid);
        cd.save();
        saveInEditor(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid), "中考");
        shadowOf(Looper.getMainLooper()).idle();
        TextView days = (TextView) shadowOf(awm).getViewFor(wid).findViewById(R.id.Days);
        // Text size is in pixels, so 42sp is converted with the test display metrics and compared
        // within half a pixel.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 42, app.getResources().getDisplayMetrics()), days.getTextSize(), 0.5f);
    }

    @Test
    public void aRecycledReminderRowLeavesTheOtherReminderAsItWas() {
        LocalNoticeBean.loadDefaultModel(); // the 12:00 reminder, on
        LocalNoticeBean evening = new LocalNoticeBean();
        evening.setId(2);
        evening.setTime("20:00");
        AppContext.getDb().save(evening); // off
        ListView lv = rows(Robolectric.buildActivity(LocalNoticeActivity.class).setup().get(), R.id.notice_list);
        // Row 0's view is passed as convertView, so its switch, still checked for the 12:00
        // reminder, is rebound to the evening one; rebinding must not write the old state into
        // either reminder, which stay on and off as they were.
        lv.getAdapter().getView(1, lv.getChildAt(0), lv); // the list hands a scrolled-off row to the next reminder
        List<LocalNoticeBean> saved = LocalNoticeBean.loadDefaultModel();
        assertTrue(saved.get(0).getInUse());
        assertFalse(saved.get(1).getInUse());
    }
}
