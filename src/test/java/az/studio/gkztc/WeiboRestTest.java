/*
 * Robolectric tests run the app's screens, alert service and home-screen widget end to end: each
 * test seeds state, builds a component, clicks views and then checks what the app left behind.
 * Posts and favourites are seeded through weibo().statuses and weibo().favorites, and most tests
 * call signIn() first; these and filled, rowText and waitFor are helpers inherited from
 * WeiboBaseTest. Results are read from list rows, from SQLite tables via SqliteHelper, from
 * settings via SpUtil, and from Robolectric shadows for started activities and services,
 * broadcasts, toasts, dialogs and notifications. Dialog steps depend on order: a click must open a
 * dialog before ShadowAlertDialog.getLatestAlertDialog() can return it, and work posted to the
 * main looper runs only once the test idles it.
 */
package az.studio.gkztc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import az.studio.gkztc.db.SqliteHelper;
import az.studio.gkztc.service.MessageService;
import az.studio.gkztc.utils.Countdown;
import az.studio.gkztc.utils.SpUtil;
import az.studio.gkztc.widget.GaokaoWidget;

import com.weibo.net.Weibo;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeiboRestTest extends WeiboBaseTest {

    @Test
    public void aTopicButtonListsTheServersPostsOfThatTopic() throws Exception {
        signIn();
        // Seeds a post whose tag differs from the first button's topic, so row 1 of that first
        // list must still start with the #高考数学# tag rather than show this post.
        weibo().statuses.add(row("id", "2020", "uid", "1750067330", "text", "#高考历史#材料题审题三步", "created_at", 1700006000));
        TrendsActivity trends = Robolectric.buildActivity(TrendsActivity.class).setup().get();
        trends.findViewById(R.id.shuxue).performClick();
        // The click only starts an intent; the test takes it from the shadow and hands it to
        // filled with 1 + 2 before reading the list.
        ListView list = (ListView) filled(shadowOf(trends).getNextStartedActivity(), 1 + 2).findViewById(R.id.wbList);
        assertTrue(rowText(list, 1).startsWith("#高考数学#"));
        // a later topic is read from the posts already stored, the newest of them included
        trends.findViewById(R.id.wenkezonghe).performClick();
        list = (ListView) filled(shadowOf(trends).getNextStartedActivity(), 1 + 2).findViewById(R.id.wbList);
        // An exact match, not a prefix: the seeded text must come back unchanged at position 1.
        assertEquals("#高考历史#材料题审题三步", rowText(list, 1));
    }

    @Test
    public void aPostEndingInAHashLeavesTheTopicListWhole() throws Exception {
        signIn();
        // The text ends in a bare '#', which opens a tag that never closes; the first topic list
        // is still expected to show its first row as usual.
        weibo().statuses.add(row("id", "2020", "uid", "1750067330", "text", "高考加油#", "created_at", 1700006000));
        TrendsActivity trends = Robolectric.buildActivity(TrendsActivity.class).setup().get();
        trends.findViewById(R.id.shuxue).performClick();
        ListView list = (ListView) filled(shadowOf(trends).getNextStartedActivity(), 1 + 2).findViewById(R.id.wbList);
        assertTrue(rowText(list, 1).startsWith("#高考数学#"));
    }

    @Test
    public void aClearedPictureOrAPickedFileThatIsNoPictureIsNotSent() throws Exception {
        signIn();
        TweetActivity tweet = Robolectric.buildActivity(TweetActivity.class).setup().get();
        pick(tweet, new File("/sdcard/DCIM/kaoshi.png"));
        tweet.findViewById(R.id.share_imagechoose).performClick();
        // Item 2 of the image chooser is clicked; the check that follows expects a click on
        // share_image to start no activity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        tweet.findViewById(R.id.share_image).performClick();
        assertNull(shadowOf(tweet).getNextStartedActivity());

        // A real text file with a .txt name; picking it must be refused with the toast below
        // rather than attached.
        File notes = File.createTempFile("notes", ".txt");
        Files.write(notes.toPath(), "复习计划".getBytes("UTF-8"));
        pick(tweet, notes);
        assertEquals("请选择图片文件！", ShadowToast.getTextOfLatestToast());
        ((EditText) tweet.findViewById(R.id.share_content)).setText("今天也要加油");
        tweet.findViewById(R.id.btn_share).performClick();
        // The post goes out asynchronously, so the test blocks until the composer is finishing
        // before reading the seeded statuses list.
        waitFor(tweet::isFinishing);
        // The test takes the last entry of statuses as the post just sent.
        Map<String, Object> sent = weibo().statuses.get(weibo().statuses.size() - 1);
        assertEquals("今天也要加油", sent.get("text"));
        // No has_pic flag: neither the cleared png nor the rejected text file may go out with the
        // post.
        assertNull(sent.get("has_pic"));
    }

    /** Picks the file from the gallery, as the composer's first image choice does. */
    private static void pick(TweetActivity tweet, File file) {
        tweet.findViewById(R.id.share_imagechoose).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Answers the chooser intent started by item 0 with RESULT_OK and a file Uri, as a gallery
        // app would, so the activity's result handling sees the file.
        shadowOf(tweet).receiveResult(shadowOf(tweet).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void eachAccountTimelineKeepsItsOwnPostsInItsOwnTable() throws Exception {
        signIn();
        Class<?>[] screens = {CohelpActivity.class, LiuxueActivity.class, YikaoActivity.class};
        // Parallel arrays: screen i is expected to write to tables[i], whose newest row by
        // created_at has id newest[i].
        String[] tables = {"gkbbm", "lxqjc", "yikao"}, newest = {"2002", "2004", "2006"};
        for (int i = 0; i < 3; i++) {
            // Each screen is opened through filled with 2 + 2; the checks below then read its
            // table directly instead of the list.
            filled(new Intent(app, screens[i]), 2 + 2);
            // Ordered newest first, so row 0 carries the id to compare, and the count must be
            // exactly 2 in every table.
            Cursor c = SqliteHelper.getInstance(app).getReadableDatabase().rawQuery("SELECT id FROM " + tables[i] + " ORDER BY created_at DESC", null);
            // moveToFirst is needed: a fresh cursor sits before the first row, where getString
            // would throw.
            c.moveToFirst();
            assertEquals(2, c.getCount());
            assertEquals(newest[i], c.getString(0));
            c.close();
        }
    }

    @Test
    public void aFavouriteMadeInADetailShowsInFavouritesUntilRemoved() throws Exception {
        signIn();
        // The post to show is named by its id, 2006, in the key extra.
        Intent detail = new Intent(app, YikaoViewActivity.class).putExtra("key", "2006");
        final Button fav = (Button) Robolectric.buildActivity(YikaoViewActivity.class, detail).setup().get().findViewById(R.id.btn_fav);
        // The favourite button is clicked only once it is enabled; the label switching afterwards
        // is the sign the favourite was stored.
        waitFor(fav::isEnabled);
        fav.performClick();
        waitFor(() -> "取消收藏".equals(fav.getText().toString()));

        // Opening the favourites list afterwards with 2 + 2 must show the new favourite at
        // position 1.
        FavoriteActivity favs = filled(new Intent(app, FavoriteActivity.class), 2 + 2);
        ListView list = (ListView) favs.findViewById(R.id.wbList);
        assertTrue(rowText(list, 1).startsWith("#艺考直通车#音乐"));

        // removed from its detail, it is gone from the list when the list opens again
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Intent opened = shadowOf(favs).getNextStartedActivity();
        final Button remove = (Button) Robolectric.buildActivity(FavoriteViewActivity.class, opened).setup().get().findViewById(R.id.btn_fav);
        waitFor(remove::isEnabled);
        remove.performClick();
        waitFor(() -> "收藏".equals(remove.getText().toString()));
        // The list is opened afresh with 1 + 2, one fewer than before, and row 1 must no longer be
        // the removed post.
        list = (ListView) filled(new Intent(app, FavoriteActivity.class), 1 + 2).findViewById(R.id.wbList);
        assertFalse(rowText(list, 1).startsWith("#艺考直通车#音乐"));
    }

    @Test
    public void moreAfterARefreshBringsThePageAfterTheFirst() throws Exception {
        signIn();
        // Marks every seeded status as a favourite, keyed by its id as a string, all with the same
        // time.
        for (Map<String, Object> s : weibo().statuses) weibo().favorites.put(String.valueOf(s.get("id")), 1700009000L);
        FavoriteActivity favs = filled(new Intent(app, FavoriteActivity.class), 10 + 2);
        final ListView list = (ListView) favs.findViewById(R.id.wbList);
        // Position 11 is the last of the 12 items; clicking its tv_msg must grow the count by one,
        // to 13.
        list.getAdapter().getView(11, null, list).findViewById(R.id.tv_msg).performClick();
        waitFor(() -> list.getAdapter().getCount() == 11 + 2);
        // After a refresh the count must fall back to 12, and the next tv_msg click at position 11
        // must again give 13, not a later page.
        favs.findViewById(R.id.btn_refresh).performClick();
        waitFor(() -> list.getAdapter().getCount() == 10 + 2);
        list.getAdapter().getView(11, null, list).findViewById(R.id.tv_msg).performClick();
        waitFor(() -> list.getAdapter().getCount() == 11 + 2);
    }

    @Test
    public void settingsPersistAndTheAlertToggleStartsTheService() {
        // A token with an expiry one hour ahead (now + 3,600,000 ms); the started service must
        // carry this token.
        SpUtil.savePref(app, "test-token", String.valueOf(System.currentTimeMillis() + 3600000));
        MoreSettingsActivity settings = Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();
        // A single click must leave voice_alert stored as false.
        settings.findViewById(R.id.voice_alert).performClick();
        assertFalse(SpUtil.readBooleanSetting(app, "voice_alert"));
        // news_alert is clicked twice and only the started service is checked: its component must
        // be MessageService and its token extra the saved one.
        settings.findViewById(R.id.news_alert).performClick();
        settings.findViewById(R.id.news_alert).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MessageService.class.getName(), started.getComponent().getClassName());
        assertEquals("test-token", started.getStringExtra("token"));
    }

    @Test
    public void theAlertServiceNotifiesOfANewPostAndItsNotificationReloadsTheTimeline() throws Exception {
        // since_id 2015 is below the seeded id 2020, and with nopic false the notification is
        // expected to carry the post's thumbnail.
        SpUtil.saveSetting(app, "since_id", "2015");
        SpUtil.saveBooleanSetting(app, "nopic", false);
        weibo().statuses.add(row("id", "2020", "uid", "1750067330", "text", "#高考数学#新题型解析", "created_at", 1700006000,
                "thumbnail_pic", "/img/wb2012.png"));
        // The start extras are the token and ExpiresIn, an expiry one hour ahead in milliseconds,
        // as a string.
        Intent start = new Intent(app, MessageService.class).putExtra("token", "t")
                .putExtra("ExpiresIn", String.valueOf(System.currentTimeMillis() + 3600000));
        // create() then startCommand(0, 1) runs onCreate and onStartCommand with no flags and
        // start id 1.
        MessageService service = Robolectric.buildService(MessageService.class, start).create().startCommand(0, 1).get();
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for exactly one notification, then calls onDestroy before the notification is
        // read.
        waitFor(() -> shadowOf(nm).size() == 1);
        service.onDestroy();
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("有1条新微博", shadowOf(n).getContentTitle());
        assertNotNull("the post's thumbnail, as pictures are on", n.getLargeIcon());

        // The notification's PendingIntent is unwrapped to its saved intent and HomeActivity is
        // built from it; its static bundle must then hold type 3.
        Robolectric.buildActivity(HomeActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
        assertEquals(3, HomeActivity.bundle.getInt("type"));
    }

    @Test
    public void logOutEndsTheSessionAndLogInAsksForSignIn() {
        signIn();
        MoreSignupActivity account = Robolectric.buildActivity(MoreSignupActivity.class).setup().get();
        Button button = (Button) account.findViewById(R.id.sina_signup);
        assertEquals("注销", button.getText().toString());
        button.performClick();
        // Confirms the log-out dialog; idling the main looper runs any posted work before the
        // session is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Weibo.getInstance().isSessionValid());
        // With the session gone, the same button must start an activity whose forcelogin extra is
        // true.
        button.performClick();
        assertTrue(shadowOf(account).getNextStartedActivity().getBooleanExtra("forcelogin", false));
    }

    @Test
    public void theMoreMenuChecksForUpdatesSavesTargetsShowsAboutAndExits() throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.check_latest).performClick();
        // The update answer is an appcompat AlertDialog, which ShadowAlertDialog does not track,
        // so ShadowDialog is polled and its message text compared.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertEquals("修复已知问题", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        more.findViewById(R.id.target_widget).performClick();
        AlertDialog target = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) target.findViewById(R.id.shuxue)).setText("140");
        // Only the shuxue field was set, to 140; a saved total of 740 means the other fields add
        // up to 600, and saving must send the target widget action as the first broadcast.
        target.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("740", SpUtil.readSetting(app, "targetwidget_zongfen"));
        assertEquals("az.studio.gkztc.targetwidget.action", shadowOf(app).getBroadcastIntents().get(0).getAction());

        more.findViewById(R.id.more_about).performClick();
        // About opens a dialog titled with aboutLabel; exit asks for confirmation, and after
        // idling the activity must be finishing.
        assertEquals(more.getString(R.string.aboutLabel), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        more.findViewById(R.id.exit_app).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(more.isFinishing());
    }

    @Test
    public void widgetSettingsSaveTheBackgroundAndYearAndTellTheWidgets() {
        MoreWidgetActivity settings = Robolectric.buildActivity(MoreWidgetActivity.class).setup().get();
        settings.findViewById(R.id.widget_bg).performClick();
        // Choosing item 2 must show its label and store the code as the string "2".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("红色背景", ((TextView) settings.findViewById(R.id.widget_bgcode)).getText().toString());
        assertEquals("2", SpUtil.readSetting(app, "widget_bgcode"));
        settings.findViewById(R.id.change_year).performClick();
        // Confirms the date dialog without changing it, so the saved CountdownYear must be the
        // current year; two broadcasts of the gaokao widget action are expected in all.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_datetime_sure).performClick();
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), SpUtil.readSettingInt(app, "CountdownYear"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("az.studio.gkztc.gaokaowidget.action", sent.get(0).getAction());
        assertEquals("az.studio.gkztc.gaokaowidget.action", sent.get(1).getAction());
    }

    @Test
    @Config(shadows = ProviderUpdates.class)
    public void theCountdownWidgetShowsTheDays() {
        // a coming exam: days since a past one depend on the millisecond between the two clock reads
        SpUtil.saveSettingInt(app, "CountdownYear", java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1);
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // Registers one GaokaoWidget instance with the widget layout; onReceive with the app's
        // action must then fill its views, which the shadow returns by id.
        int id = shadowOf(widgets).createWidget(GaokaoWidget.class, R.layout.widget);
        new GaokaoWidget().onReceive(app, new Intent("az.studio.gkztc.gaokaowidget.action"));
        TextView days = (TextView) shadowOf(widgets).getViewFor(id).findViewById(R.id.Days);
        assertEquals(Countdown.getCountdown(app)[1], days.getText().toString());
    }

    @Test
    @Config(shadows = ProviderUpdates.class)
    public void withNoYearPickedTheWidgetCountsDownToTheComingExam() {
        // after this year's exam day the coming exam is next year's
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // No CountdownYear is saved here, unlike the test above, and the Title must still read the
        // coming-exam wording.
        int id = shadowOf(widgets).createWidget(GaokaoWidget.class, R.layout.widget);
        new GaokaoWidget().onReceive(app, new Intent("az.studio.gkztc.gaokaowidget.action"));
        TextView title = (TextView) shadowOf(widgets).getViewFor(id).findViewById(R.id.Title);
        assertEquals("距离高考仅剩", title.getText().toString());
    }
}
