/*
 * End-to-end tests of the Weibo screens against the local server's data. They cover sign-in, the
 * timeline, refresh, paging through the "more" footer, the comment drawer, favourites, the
 * composer, pictures, the countdown year picker and the background message service. Each test
 * seeds or edits the server's statuses, comments and favorites through weibo(), drives views by
 * clicks, and waits on worker threads with waitFor or queued. Many tests loop over the detail
 * screens in DETAILS to check the same behaviour in each. The base class clears the session before
 * every test, so each test calls signIn or drops the token to choose its path.
 */
package az.studio.gkztc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import az.studio.gkztc.db.WBDataHelper;
import az.studio.gkztc.service.MessageService;
import az.studio.gkztc.utils.SpUtil;

import com.weibo.net.Weibo;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WeiboCoreTest extends WeiboBaseTest {

    /**
     * The login click stores the token and its expiry in ms through SpUtil (saved[0], saved[1]),
     * and it starts HomeActivity, which opens on the "main" tab.
     */
    @Test
    public void signInOpensHomeWhoseTimelineShowsTheServersPosts() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btn_login).performClick();
        String[] saved = SpUtil.loadPref(welcome);
        assertTrue(Long.parseLong(saved[1]) > System.currentTimeMillis());
        assertEquals(saved[0], Weibo.getInstance().getAccessToken().getToken());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals("main", home.getTabHost().getCurrentTabTag());

        Weibo.getInstance().setAccessToken(null); // a new process: the timeline restores the saved token
        // In the timeline's 5 + 3 rows, index 1 holds the countdown, indexes 2 to 6 the five
        // posts, and the last index the more footer.
        MainActivity main = filled(new Intent(app, MainActivity.class), 5 + 3);
        final ListView list = (ListView) main.findViewById(R.id.wbList);
        assertTrue(rowText(list, 2).startsWith("#高考倒计时#"));
    }

    @Test
    public void refreshBringsAPostAddedOnTheServerAndTheNewCounts() throws Exception {
        signIn();
        MainActivity main = filled(new Intent(app, MainActivity.class), 5 + 3);
        final ListView list = (ListView) main.findViewById(R.id.wbList);
        // A new post and a comment on 2011 appear on the server only after the timeline was
        // filled, so only the refresh can bring them in.
        weibo().statuses.add(row("id", "2020", "uid", "1750067330", "text", "#高考数学#新题型解析", "created_at", 1700006000));
        weibo().comments.add(row("id", "2021", "status_id", "2011", "uid", "1000002", "text", "好", "created_at", 1700006000));

        main.findViewById(R.id.btn_refresh).performClick();
        // The toast reports one new post, which lands at row 2, the top of the posts, and the
        // stored comment count of 2011 rises to 1.
        waitFor(() -> "新加入1条信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("#高考数学#新题型解析", rowText(list, 2));
        assertEquals("1", new WBDataHelper(main).getWeibo("2011").getCommentsCount());
    }

    /**
     * The total lasts across calls because getNextStartedActivity removes each intent it returns,
     * so a start cannot be counted twice.
     */
    private int signIns;

    /** Sign-in screens started so far: each start is taken off the host's list as it is counted. */
    private int signInsStarted() {
        // Drains every started activity and counts only the sign-in ones.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (WelcomeActivity.class.getName().equals(i.getComponent().getClassName())) signIns++;
        }
        return signIns;
    }

    @Test
    public void withoutASessionEachWeiboScreenAsksForSignInOnce() throws Exception {
        // No token is set, so the timeline must send its user to sign in.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the timeline ends on its toast, unless a request sent on without a session opens a second sign-in screen
        waitFor(() -> signInsStarted() > 1 || ShadowToast.getTextOfLatestToast() != null);
        assertTrue(main.isFinishing());
        // Exactly one sign-in start, not one per request.
        assertEquals(1, signInsStarted());
        signIn();
        open("2015"); // kept in the table, so it opens again from there
        Weibo.getInstance().setAccessToken(null);
        // Post 2014 is not in the table, so opening it needs the server and, without a session,
        // ends in a second sign-in.
        assertTrue(open("2014").isFinishing());
        assertEquals(2, signInsStarted());
        // The kept post opens from the table, but opening its drawer asks the server for comments,
        // which makes the third sign-in.
        ViewActivity kept = open("2015");
        kept.findViewById(R.id.mbutton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the drawer opens, asking for the comments
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(kept.isFinishing());
        assertEquals(3, signInsStarted());
        // Clearing the toast stops a toast left from an earlier screen from ending the next wait
        // early.
        ShadowToast.reset();
        FavoriteActivity favs = Robolectric.buildActivity(FavoriteActivity.class).setup().get(); // none kept: it asks the server
        // The wait also ends on a fifth start, so a duplicate sign-in fails the count below
        // instead of hanging.
        waitFor(() -> signInsStarted() > 4 || ShadowToast.getTextOfLatestToast() != null);
        assertTrue(favs.isFinishing());
        assertEquals(4, signInsStarted());
        // the account lists, their details, a favourite's detail and a topic list
        TrendsActivity trends = Robolectric.buildActivity(TrendsActivity.class).setup().get();
        trends.findViewById(R.id.shuxue).performClick();
        // The topic intent from the trends screen is kept and opened after the loop.
        Intent topic = shadowOf(trends).getNextStartedActivity();
        Class<?>[] screens = {CohelpActivity.class, LiuxueActivity.class, YikaoActivity.class, CohelpViewActivity.class,
                LiuxueViewActivity.class, YikaoViewActivity.class, FavoriteViewActivity.class};
        // Each screen adds one start, 5 + i; after the seven screens the count is 11, and the
        // topic list brings it to 12.
        for (int i = 0; i < screens.length; i++) {
            assertTrue(open(screens[i].asSubclass(Activity.class), "2015").isFinishing());
            assertEquals(5 + i, signInsStarted());
        }
        TyuwenActivity list = Robolectric.buildActivity(TyuwenActivity.class, topic).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(list.isFinishing());
        assertEquals(12, signInsStarted());
        // and the comments of a post that the account lists and the favourites keep
        String[] stored = {"2002", "2004", "2006", "2012"};
        // One comment is added to each of the first three posts.
        for (int i = 0; i < 3; i++) weibo().comments.add(row("id", "3" + i, "status_id", stored[i], "uid", "1000002", "text", "同问", "created_at", 1700009000));
        signIn();
        // With a session, each list stores its posts (2 + 2 rows each, favourites 1 + 2), so the
        // details below open from the table.
        for (int i = 0; i < 3; i++) filled(new Intent(app, screens[i]), 2 + 2);
        filled(new Intent(app, FavoriteActivity.class), 1 + 2);
        // The session is dropped after the lists are stored, so only the drawer's comment request
        // can start a sign-in.
        Weibo.getInstance().setAccessToken(null);
        for (int i = 0; i < 4; i++) {
            Activity detail = open(screens[3 + i].asSubclass(Activity.class), stored[i]);
            detail.findViewById(R.id.mbutton).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            final View loading = ReflectionHelpers.getField(detail, "loading");
            waitFor(() -> loading.getVisibility() == View.GONE); // the comments' reply, whatever it was
            assertTrue(detail.isFinishing());
            // One more start per detail, 13 to 16.
            assertEquals(13 + i, signInsStarted());
        }
    }

    @Test
    public void theCountdownYearIsPickedOnTheWheel() throws Exception {
        signIn();
        MainActivity main = filled(new Intent(app, MainActivity.class), 5 + 3);
        ListView list = (ListView) main.findViewById(R.id.wbList);
        // Row 1 is the countdown row.
        TextView countdown = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_countdown);
        countdown.performLongClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View wheel = picker.findViewById(R.id.year);
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        long t = SystemClock.uptimeMillis();
        // Down, move and up share one timestamp; the drag goes upward by three steps of 54 pixels
        // plus one, and the assertion expects the wheel to land three years ahead.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 300 - 3 * 54 - 1, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 300 - 3 * 54 - 1, 0));
        picker.findViewById(R.id.btn_datetime_sure).performClick();

        // The pick is saved, the countdown text shows the new year, and the first broadcast sent
        // is the widget's update action.
        assertEquals(year + 3, SpUtil.readSettingInt(main, "CountdownYear"));
        assertTrue(countdown.getText().toString().startsWith((year + 3) + "高考倒计时"));
        assertEquals("az.studio.gkztc.gaokaowidget.action",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void aCommentSentFromTheComposerShowsInTheDetail() throws Exception {
        signIn();
        ViewActivity view = open("2015");
        assertTrue(((TextView) view.findViewById(R.id.text)).getText().toString().startsWith("#高考倒计时#"));
        // Post 2015 starts with two comments.
        openComments(view, 2);
        view.findViewById(R.id.btn_comment).performClick();
        // The comment button starts the composer, which is built from the intent it sent.
        final TweetActivity tweet = Robolectric.buildActivity(TweetActivity.class, shadowOf(view).getNextStartedActivity()).setup().get();
        ((EditText) tweet.findViewById(R.id.share_content)).setText("我也来加油");
        ((CheckBox) tweet.findViewById(R.id.repost_checkbox)).setChecked(false);
        // The repost box is unticked, so the share goes out only as a comment.
        tweet.findViewById(R.id.btn_share).performClick();
        waitFor(tweet::isFinishing);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // A fresh detail now lists three comments, with the new one at row 0.
        ListView comments = openComments(open("2015"), 3);
        assertEquals("我也来加油", ((TextView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.cmtext)).getText().toString());
    }

    @Test
    public void laterCommentPagesShowInTheDrawer() throws Exception {
        signIn();
        // Eleven comments on 2013 fill a first page of ten and leave one for a second page.
        for (int i = 0; i < 11; i++) {
            weibo().comments.add(row("id", String.valueOf(3000 + i), "status_id", "2013", "uid", "1000002", "text", "第" + i + "条", "created_at", 1700003100 + i));
        }
        for (Class<? extends Activity> screen : new Class[] {ViewActivity.class, YikaoViewActivity.class}) {
            ListView comments = openComments(open(screen, "2013"), 10);
            final boolean[] told = {false}; // the list's own adapter, not a new one, must announce the page
            comments.getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    told[0] = true;
                }
            });
            // Row 10 is the footer; its click asks for the next page, and the wait needs both the
            // notification and the 11 comments plus footer.
            comments.getAdapter().getView(10, null, comments).findViewById(R.id.tv_msg).performClick();
            waitFor(() -> told[0] && comments.getCount() == 11 + 1);
        }
    }

    /**
     * The five detail screens that the looping tests check one by one.
     */
    private static final Class<?>[] DETAILS = {ViewActivity.class, CohelpViewActivity.class, FavoriteViewActivity.class,
            LiuxueViewActivity.class, YikaoViewActivity.class};

    /** Waits, without running the main looper, until the screen's handler holds a message of each kind. */
    private static void queued(Activity screen, int... what) throws Exception {
        // The private handler field is read by reflection.
        Handler handler = ReflectionHelpers.getField(screen, "handler");
        // One ten-second deadline covers all the kinds together, not each kind.
        long end = System.currentTimeMillis() + 10000;
        for (int w : what) {
            // hasMessages only looks at the queue and runs nothing, so whatever the messages would
            // do on the main thread is still pending when this returns.
            while (!handler.hasMessages(w)) {
                // The assertion fails once the deadline passes without the message.
                assertTrue("no reply from the worker", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        }
    }

    @Test
    public void aLaterCommentPageReachesTheListOnlyOnTheMainThread() throws Exception {
        signIn();
        // Ten comments on 2012 fill exactly the first page.
        for (int i = 0; i < 10; i++) {
            weibo().comments.add(row("id", String.valueOf(3000 + i), "status_id", "2012", "uid", "1000002", "text", "第" + i + "条", "created_at", 1700003100 + i));
        }
        for (Class<?> screen : DETAILS) {
            Activity detail = open(screen.asSubclass(Activity.class), "2012");
            final ListView comments = openComments(detail, 10);
            comments.getAdapter().getView(10, null, comments).findViewById(R.id.tv_msg).performClick();
            queued(detail, 1); // the worker is done; the list the view draws from must not have changed yet
            // The count is still 10 + 1 while the worker's message waits, so the worker has not
            // touched the adapter's data itself.
            assertEquals(screen.getSimpleName(), 10 + 1, comments.getAdapter().getCount());
            waitFor(() -> comments.getCount() == 11 + 1);
        }
    }

    @Test
    public void commentsAskedForOfflineCanBeAskedForAgain() throws Exception {
        signIn();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        for (Class<?> screen : DETAILS) {
            Activity detail = open(screen.asSubclass(Activity.class), "2012");
            // The network goes away only after the detail has loaded its post.
            shadowOf(cm).setActiveNetworkInfo(null);
            ShadowToast.reset();
            detail.findViewById(R.id.mbutton).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The toast shows the comment request was turned away for lack of a network.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            View more = detail.findViewById(R.id.tv_msg);
            // The footer stays visible, the loading view is gone and no dialog is left showing, so
            // the user can ask again.
            assertEquals(screen.getSimpleName(), View.VISIBLE, more.getVisibility());
            assertEquals(View.GONE, ((View) ReflectionHelpers.getField(detail, "loading")).getVisibility());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            shadowOf(cm).setActiveNetworkInfo(wifi);
            more.performClick();
            final ListView comments = (ListView) detail.findViewById(R.id.commentlist);
            // With Wi-Fi back, the footer brings in the single comment plus the footer row.
            waitFor(() -> comments.getAdapter() != null && comments.getCount() == 1 + 1);
        }
    }

    /** A comment row of no post, read whenever the server counts or pages comments: while shut, those answers wait. */
    private static final class Gate extends HashMap<String, Object> {
        /**
         * The count-0 latch lets get through at once; tests swap in a count-1 latch to hold
         * readers, and volatile lets the server's threads see the swap.
         */
        volatile CountDownLatch shut = new CountDownLatch(0);

        Gate() {
            super(row("id", "3900", "status_id", "1", "uid", "1000002", "text", "门", "created_at", 1700009000));
        }

        @Override
        public Object get(Object key) {
            try {
                // Every key read waits here until the latch opens; an interrupt becomes an
                // unchecked exception.
                shut.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return super.get(key);
        }
    }

    @Test
    public void leavingADetailWhileItsPostAndCommentsLoadIsQuiet() throws Exception {
        signIn();
        Gate gate = new Gate();
        // The gate row is among the comments, so the server's comment answers wait on it while it
        // is shut.
        weibo().comments.add(gate);
        for (Class<?> screen : DETAILS) {
            Intent i = new Intent(app, screen).putExtra("key", "2012"); // a post with a picture
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen.asSubclass(Activity.class), i).setup();
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            Activity detail = controller.get();
            // Shut only after the screen has loaded, so the post's first load is not held.
            gate.shut = new CountDownLatch(1);
            try {
                detail.findViewById(R.id.mbutton).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the drawer opens, asking for the comments
                // Refresh and favourite start their own workers while the comment request is held.
                detail.findViewById(R.id.btn_refresh).performClick();
                detail.findViewById(R.id.btn_fav).performClick();
                Thread.sleep(200); // its worker reads the post's flag before it asks the server
                // The screen is destroyed while all three requests are still waiting on the gate.
                controller.pause().stop().destroy();
            } finally {
                // In finally, so the server's threads are released even when a step throws.
                gate.shut.countDown();
            }
            queued(detail, 0, 1, 2); // the post, comments and favourite, answered after the screen is gone
            // The late replies run against the destroyed screen; the test passes if nothing
            // throws.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aRefreshWhoseReplyCannotBeReadKeepsThePostShown() throws Exception {
        signIn();
        // 2014 is also made a favourite on the server.
        weibo().favorites.put("2014", 1700009000L);
        Map<String, Object> repost = weibo().statuses.stream().filter(st -> "2014".equals(st.get("id"))).findFirst().get();
        for (Class<?> screen : DETAILS) {
            // The thumbnail is removed before opening, so the first load parses.
            repost.remove("thumbnail_pic");
            Activity detail = open(screen.asSubclass(Activity.class), "2014");
            repost.put("thumbnail_pic", "/img/wb2012.png"); // without the other two sizes, the reply fails to parse
            detail.findViewById(R.id.btn_refresh).performClick();
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            // The post's layout stays visible after the failed refresh.
            assertEquals(screen.getSimpleName(), View.VISIBLE, detail.findViewById(R.id.Rlayout).getVisibility());
        }
    }

    @Test
    public void aRefreshOfAPostGoneFromTheServerIsNotReportedDone() throws Exception {
        signIn();
        Map<String, Object> post = weibo().statuses.stream().filter(st -> "2013".equals(st.get("id"))).findFirst().get();
        for (Class<?> screen : DETAILS) {
            // Set again on each pass, because the pass removes it below.
            weibo().favorites.put("2013", 1700009000L);
            Activity detail = open(screen.asSubclass(Activity.class), "2013");
            // The post leaves the server after the detail has shown it.
            weibo().statuses.remove(post);
            weibo().favorites.remove("2013");
            ShadowToast.reset();
            detail.findViewById(R.id.btn_refresh).performClick();
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            // A refresh of a missing post must show no toast at all.
            assertEquals(screen.getSimpleName(), null, ShadowToast.getTextOfLatestToast());
            // The post is put back for the next screen.
            weibo().statuses.add(post);
        }
    }

    @Test
    public void favouriteFlipsTheFlagOnTheServerAndInTheTable() throws Exception {
        signIn();
        ViewActivity view = open("2011");
        final Button fav = (Button) view.findViewById(R.id.btn_fav);
        fav.performClick();
        // The button's text turns to the cancel label once the worker is done.
        waitFor(() -> "取消收藏".equals(fav.getText().toString()));
        assertTrue(weibo().favorites.containsKey("2011"));
        // Both the server's favourites and the local table's flag record the change.
        assertEquals(1, new WBDataHelper(view).getWeibo("2011").getFavorited());
        // a favourite opens naming the next action, in each detail screen
        for (Class<? extends Activity> screen : new Class[] {ViewActivity.class, CohelpViewActivity.class, LiuxueViewActivity.class, YikaoViewActivity.class}) {
            // The flag stored in the table names the next action on each screen that opens 2011.
            assertEquals("取消收藏", ((Button) open(screen, "2011").findViewById(R.id.btn_fav)).getText().toString());
        }
    }

    @Test
    public void aPostThatCannotBeLoadedLeavesItsButtonsOff() throws Exception {
        signIn();
        // 9999 matches no post, so the load fails in both screens.
        assertFalse(open("9999").findViewById(R.id.btn_fav).isEnabled());
        assertFalse(open(YikaoViewActivity.class, "9999").findViewById(R.id.btn_fav).isEnabled());
    }

    @Test
    public void textOverTheLimitIsSentAsAPicture() throws Exception {
        signIn();
        final TweetActivity tweet = Robolectric.buildActivity(TweetActivity.class).setup().get();
        EditText content = (EditText) tweet.findViewById(R.id.share_content);
        // 150 copies of one character.
        content.setText(new String(new char[150]).replace('\0', '考'));
        // The counter shows -10, 140 minus 150.
        assertEquals("-10", ((TextView) tweet.findViewById(R.id.share_word_counter)).getText().toString());
        tweet.findViewById(R.id.btn_share).performClick();
        // The dialog asks whether to send the text as a picture; the positive button accepts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(tweet::isFinishing);
        // The last status on the server is the one just sent.
        Map<String, Object> sent = weibo().statuses.get(weibo().statuses.size() - 1);
        assertEquals("#图片文字#请看图片", sent.get("text"));
        String file = ReflectionHelpers.getField(tweet, "uploadImage");
        // The uploaded picture's bytes equal the file the composer wrote.
        assertArrayEquals(Files.readAllBytes(Paths.get(file)), weibo().pictures.get(sent.get("original_pic")));

        // The new post opens by the id the server gave it.
        final ImageView pic = (ImageView) open(String.valueOf(sent.get("id"))).findViewById(R.id.pic);
        // the logo placeholder shows until the picture arrives
        final int width = BitmapFactory.decodeFile(file).getWidth();
        // The wait ends when the shown bitmap has the uploaded file's width.
        waitFor(() -> ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == width);
    }

    @Test
    public void aTimelineThumbnailOpensTheLargePicture() throws Exception {
        signIn();
        MainActivity main = filled(new Intent(app, MainActivity.class), 5 + 3);
        ListView list = (ListView) main.findViewById(R.id.wbList);
        // Row 5 holds post 2012, the one with a picture.
        View row = list.getAdapter().getView(5, null, list);
        assertEquals("2012", row.getTag(R.id.weiboitem));
        // The thumbnail click starts ImageActivity with an intent that the viewer is then built
        // from.
        row.findViewById(R.id.wbimage).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class, i).setup().get();
        final ImageView image = (ImageView) viewer.findViewById(R.id.image);
        waitFor(() -> image.getDrawable() != null);
        // The viewer shows a bitmap 160 pixels wide.
        assertEquals(160, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void moreAtTheEndOfEachListSaysNothingNew() throws Exception {
        signIn();
        Class<?>[] screens = {LiuxueActivity.class, YikaoActivity.class, CohelpActivity.class, MainActivity.class};
        // Each count includes the extra rows, so rows[i] - 1 is the footer's index.
        int[] rows = {2 + 2, 2 + 2, 2 + 2, 5 + 3};
        for (int i = 0; i < screens.length; i++) {
            ListView list = (ListView) filled(new Intent(app, screens[i]), rows[i]).findViewById(R.id.wbList);
            ShadowToast.reset();
            // the server answers with just the last listed post, the one named as max_id
            list.getAdapter().getView(rows[i] - 1, null, list).findViewById(R.id.tv_msg).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // Every list reports "没有新信息" when nothing newer comes back.
            assertEquals(screens[i].getSimpleName(), "没有新信息", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void moreLeftRunningGivesItsFooterBackOnReturn() throws Exception {
        signIn();
        // A topic list with trend code 2 and text "数学".
        Intent topic = new Intent(app, TyuwenActivity.class).putExtra("trendCode", 2).putExtra("trendText", "数学");
        Intent[] screens = {new Intent(app, YikaoActivity.class), new Intent(app, CohelpActivity.class),
                new Intent(app, FavoriteActivity.class), new Intent(app, MainActivity.class), topic};
        // Counts include the extra rows, so rows[i] - 1 is each footer's index.
        int[] rows = {2 + 2, 2 + 2, 1 + 2, 5 + 3, 1 + 2};
        for (int i = 0; i < screens.length; i++) {
            // shown returns the controller, so the screen can be paused and resumed.
            ActivityController<Activity> screen = shown(screens[i], rows[i]);
            ListView list = (ListView) screen.get().findViewById(R.id.wbList);
            View more = list.getAdapter().getView(rows[i] - 1, null, list).findViewById(R.id.tv_msg);
            more.performClick();
            screen.pause().resume(); // another screen opened on top, then closed
            // The pause and the idle let the worker finish and post its reply.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            // After the return, the footer is visible again and the loading view is hidden.
            assertEquals(screens[i].getComponent().getShortClassName(), View.VISIBLE, more.getVisibility());
            assertEquals(View.GONE, ((View) ReflectionHelpers.getField(screen.get(), "loading")).getVisibility());
        }
    }

    @Test
    public void alertsStartAgainWhenTheServiceGetsANewToken() throws Exception {
        // The saved since_id is 2015, so post 2020, added next, counts as new.
        SpUtil.saveSetting(app, "since_id", "2015");
        weibo().statuses.add(row("id", "2020", "uid", "1750067330", "text", "#高考数学#新题型解析", "created_at", 1700006000));
        // The expiry is one millisecond in the past.
        Intent expired = new Intent(app, MessageService.class).putExtra("token", "t")
                .putExtra("ExpiresIn", String.valueOf(System.currentTimeMillis() - 1));
        // The poller thread is read by reflection and given up to five seconds to end.
        MessageService service = Robolectric.buildService(MessageService.class, expired).create().startCommand(0, 1).get();
        ((Thread) ReflectionHelpers.getField(service, "poller")).join(5000); // an expired token ends the polling
        // new Intent(expired) copies the token; only the expiry is replaced by one an hour ahead.
        Intent signedIn = new Intent(expired).putExtra("ExpiresIn", String.valueOf(System.currentTimeMillis() + 3600000));
        // A start with a valid token must begin polling again.
        service.onStartCommand(signedIn, 0, 2);
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification, for the new post.
        waitFor(() -> shadowOf(nm).size() == 1);
        service.onDestroy();
    }
}
