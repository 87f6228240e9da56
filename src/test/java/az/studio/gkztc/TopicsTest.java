/*
 * Exercises the feed, post detail, search, favourites, notices and messages screens against the
 * test server, whose state each test reads and edits through server.state(). openFeed builds
 * MainActivity and polls until the first topic list has its banner header and posts. It keeps main
 * and home for helpers such as tab. scrollToEnd, tap and refreshFails imitate gestures by laying
 * views out and calling listeners fetched by reflection. waitFor polls a condition while replies
 * arrive on other threads. Setting a server list to null makes the server fail its reply.
 * Replacing one with a list whose iterator throws or blocks shapes a failure or a late reply.
 */
package az.studio.gkztc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import az.studio.gkztc.bean.CommentListModel;
import az.studio.gkztc.bean.TopicListModel;
import az.studio.gkztc.fragment.TotalTopicListFragment;
import az.studio.gkztc.ui.BrowserActivity;
import az.studio.gkztc.ui.ChannelActivity;
import az.studio.gkztc.ui.ContainerActivity;
import az.studio.gkztc.ui.MainActivity;
import az.studio.gkztc.ui.MySchoolActivity;
import az.studio.gkztc.ui.PreviewActivity;
import az.studio.gkztc.ui.SearchActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.Core;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TopicsTest extends AppTest {

    /**
     * Set by openFeed, or directly where a test builds MainActivity itself; tab() reads home's
     * view, so one of those must run first.
     */
    private MainActivity main;
    private Fragment home;

    private ListView openFeed() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = main.getSupportFragmentManager().findFragmentByTag("HomeViewPagerFragment");
        // A one-element array lets the polling lambda hand the found list out, since a lambda
        // cannot assign a local variable.
        final ListView[] list = new ListView[1];
        waitFor(() -> {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                // The child fragments are scanned again on every poll because the list fragment
                // and its view may only exist once the tabs have arrived.
                if (f instanceof TotalTopicListFragment && f.getView() != null) list[0] = f.getView().findViewById(R.id.topic_list);
            }
            // A header count of 1 is the banner; a count above one means at least one post row
            // sits under it.
            return list[0] != null && list[0].getHeaderViewsCount() == 1 && list[0].getCount() > 1;
        });
        return list[0];
    }

    private String tab(int i) {
        // The tab strip's first child is the row holding one TextView per tab, so index i gives
        // the i-th tab's caption.
        return ((TextView) ((ViewGroup) ((ViewGroup) home.getView().findViewById(R.id.pager_tabstrip)).getChildAt(0)).getChildAt(i)).getText().toString();
    }

    /** Lays the list out at its last row and lets its scroll listener see the stop there. */
    private static void scrollToEnd(ListView list) {
        // setSelection alone does not move the rows; the forced measure and layout at 800 by 800
        // pixels do, so the first visible position and child count below reflect the list's end.
        list.setSelection(list.getCount() - 1);
        int size = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 800, 800);
        // The private scroll listener is called as a real fling would call it: a scroll report
        // first, then the idle state that load-more logic reacts to.
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
        l.onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), list.getCount());
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** A finger's tap on the middle of the view with this id in the list's row at this position. */
    private static void tap(ListView list, int position, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lets the window lay the list out
        // Child views are indexed from the first visible row, so the row must be on screen for
        // this child to exist.
        View v = list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
        Rect r = new Rect(0, 0, v.getWidth(), v.getHeight());
        // Turns the target's bounds into the list's coordinates so the touch lands on its centre
        // however deeply it is nested.
        list.offsetDescendantRectToMyCoords(v, r);
        // A down at 0 ms and an up at 10 ms on the same point reads as a tap, not a long press or
        // a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        // A second of looper time lets the click work that the list posts run before the caller
        // checks the started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void feedShowsTabsPostsAndCountdownTitle() throws Exception {
        ListView list = openFeed();
        // The first feed opens the school picker and leaves the stored "boot" count, read with a
        // default of 1, at 2.
        assertEquals(MySchoolActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, AppContext.get("boot", 1));
        assertEquals("全部", tab(0));
        assertEquals("高考资讯", tab(1));
        assertEquals(21, list.getCount()); // banner + the first 20 posts
        assertEquals("25", ((TopicListModel.ListEntity) list.getItemAtPosition(1)).getId());
        // Position 2 counts the banner header, so this is the second post, id 24, which the
        // started intent must carry.
        list.performItemClick(null, 2, 2);
        assertEquals("24", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
        TextView title = home.getView().findViewById(R.id.title);
        // The countdown text only appears after the click and a second of looper time.
        title.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(title.getText().toString().matches("距离高考还有-?\\d+天"));
        scrollToEnd(list); // the next page starts at the last row's sendtime: its repeat is dropped
        // The banner plus 25 posts make 26 rows, 20 from the first page and 5 more, with the
        // boundary post counted once; the loading footer must be gone too, and the oldest post, id
        // 1, ends the list.
        waitFor(() -> list.getCount() == 26 && list.getFooterViewsCount() == 0);
        assertEquals("1", ((TopicListModel.ListEntity) list.getItemAtPosition(25)).getId());
    }

    /** Loads a topic list to its end ("暂无更多消息"), pulls it to refresh, and scrolls down again: the next page loads. */
    private static void loadMoreAfterARefreshAtTheEnd(Fragment tab, int posts) throws Exception {
        ListView list = tab.getView().findViewById(R.id.topic_list);
        // Counts posts only: header and footer rows are subtracted, so the banner or a loading or
        // end footer does not change it.
        Callable<Integer> rows = () -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        // The first page holds 20 posts; posts is the tab's total, which the one scroll after must
        // complete.
        waitFor(() -> rows.call() == 20);
        scrollToEnd(list);
        waitFor(() -> rows.call() == posts && list.getFooterViewsCount() == 0);
        scrollToEnd(list);
        // A scroll at the end asks once more and gets nothing; the last adapter row, built fresh
        // here, then carries the end text.
        waitFor(() -> "暂无更多消息".equals(((TextView) list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.text)).getText().toString()));
        // Calls the refresh layout's private listener as a pull would; the scroll afterwards must
        // still load the rest, so the refresh has to clear the end state reached above.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(tab.getView().findViewById(R.id.refresh_layout), "mListener").onRefresh();
        waitFor(() -> rows.call() == 20);
        scrollToEnd(list);
        waitFor(() -> rows.call() == posts && list.getFooterViewsCount() == 0);
    }

    @Test
    public void loadMoreWorksAfterARefreshAtTheEnd() throws Exception {
        for (int i = 0; i < 13; i++) { // 38 posts in all, 21 in 高考资讯
            Map<String, Object> p = new HashMap<>();
            p.put("id", "t" + i);
            // Topic 18 puts these posts into the second tab's list as well as the full one, which
            // the counts above include.
            p.put("wbtopic_id", 18);
            p.put("text", "旧帖" + i);
            p.put("sendtime", 1600000000 + i);
            server.state().posts.add(p);
        }
        openFeed();
        List<Fragment> tabs = home.getChildFragmentManager().getFragments();
        // Tabs are taken in the order the child fragment manager lists them, which matches the tab
        // strip.
        loadMoreAfterARefreshAtTheEnd(tabs.get(0), 38); // 全部
        loadMoreAfterARefreshAtTheEnd(tabs.get(1), 21); // 高考资讯
    }

    @Test
    public void changedTopicOrderIsSavedAndRefetched() throws Exception {
        // The uid is the key under which the server stores this user's order, read back below as
        // sequences.get("1").
        AppContext.set("uid", "1");
        openFeed();
        home.getView().findViewById(R.id.add_topic).performClick();
        // add_topic starts ChannelActivity for a result; the request is kept both to open that
        // screen and to deliver its result later.
        IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChannelActivity.class.getName(), req.intent.getComponent().getClassName());
        ChannelActivity channel = open(ChannelActivity.class, req.intent);
        ListView topics = channel.findViewById(R.id.mListView);
        waitFor(() -> topics.getCount() == 3);
        // The click on the third topic and the confirm on right_text must leave the server holding
        // 20, 18, 19 for this user.
        topics.performItemClick(null, 2, 2);
        channel.findViewById(R.id.right_text).performClick();
        // isFinishing turns true once the order has been sent and the screen closes itself.
        waitFor(channel::isFinishing);
        assertEquals(Arrays.asList("20", "18", "19"), server.state().sequences.get("1"));
        assertEquals(Activity.RESULT_OK, shadowOf(channel).getResultCode());
        // Robolectric does not route results between activities by itself, so the result is handed
        // to main here; main then refetches the tabs and tab(1) shows the new second topic.
        shadowOf(main).receiveResult(req.intent, Activity.RESULT_OK, null);
        waitFor(() -> tab(1).equals("志愿填报"));
    }

    @Test
    public void rowActions() throws Exception {
        AppContext.set("uid", "1");
        ListView list = openFeed();
        ((ViewGroup) list.getAdapter().getView(1, null, list).findViewById(R.id.item_test_grid)).getChildAt(0).performClick();
        // The picture grid starts the preview from the application context, so the intent is read
        // from the application's shadow, not main's.
        assertEquals(PreviewActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // With load_pic off, a freshly bound row has an empty picture grid.
        AppContext.set("load_pic", false);
        // The row is built again after the setting changes, since the setting is read while
        // binding.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.item_test_grid)).getChildCount());
        row.findViewById(R.id.like_layout).performClick();
        // Polls the entity behind row 1 rather than the view, then checks that the server recorded
        // user 1 against post 25.
        waitFor(() -> ((TopicListModel.ListEntity) list.getItemAtPosition(1)).getAttitudes_count() == 1);
        assertTrue(server.state().postLikes.get("25").contains("1"));
        row.findViewById(R.id.favorite).performClick();
        waitFor(() -> server.state().favorites.get("1").contains("25"));
        row.findViewById(R.id.share_layout).performClick();
        waitFor(() -> "1".equals(((TextView) row.findViewById(R.id.share_count)).getText().toString()));
        row.findViewById(R.id.comment_layout).performClick();
        assertEquals("25", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("id"));
        tap(list, 1, R.id.content); // on the post's text
        // A tap on the text opens the post through main, unlike the comment button, whose intent
        // came from the application context.
        assertEquals("25", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
    }

    /**
     * Kept so postDetailActions can drive the detail screen's lifecycle after openPost.
     */
    private ActivityController<ContainerActivity> detail;

    private ContainerActivity openPost(String id) throws Exception {
        // Type 0 makes ContainerActivity show one post's detail; the id extra picks the post.
        detail = Robolectric.buildActivity(ContainerActivity.class, new Intent().putExtra("id", id).putExtra("type", 0)).setup();
        ContainerActivity post = detail.get();
        ListView list = post.findViewById(R.id.mListView);
        // Waits for the post header and at least one comment row, the count including the header.
        waitFor(() -> list.getHeaderViewsCount() == 1 && list.getAdapter() != null && list.getCount() > 1);
        return post;
    }

    @Test
    public void postDetailActions() throws Exception {
        AppContext.set("uid", "1");
        ContainerActivity post = openPost("25");
        ListView list = post.findViewById(R.id.mListView);
        View header = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
        assertTrue(((TextView) header.findViewById(R.id.content)).getText().toString().contains("省考试院公布今年报名时间"));
        // The header and three comment rows.
        assertEquals(4, list.getCount());
        View comment = list.getAdapter().getView(1, null, list);
        CommentListModel.ListEntity liked = (CommentListModel.ListEntity) list.getItemAtPosition(1);
        String cid = liked.getId();
        comment.findViewById(R.id.praise).performClick();
        // The praise button toggles: the first click adds user 1 to this comment's likes, and the
        // second below removes it, leaving an empty list.
        waitFor(() -> liked.isIsliked() && "[1]".equals(String.valueOf(server.state().commentLikes.get(cid))));
        comment.findViewById(R.id.praise).performClick();
        waitFor(() -> "[]".equals(String.valueOf(server.state().commentLikes.get(cid))));

        EditText text = post.findViewById(R.id.comment_text);
        // Clicking a comment row fills the box with a reply prefix naming that comment's author.
        list.performItemClick(null, 1, 1);
        assertEquals("@teacher : ", text.getText().toString());
        text.append("看正文");
        post.findViewById(R.id.send_btn).performClick();
        // Each send adds one row once the server accepts it; the server keeps them after its four
        // seeded comments, at indices 4 and 5.
        waitFor(() -> list.getCount() == 5);
        // Replacing the text drops the reply prefix, so the second comment goes out as plain text.
        text.setText("谢谢");
        post.findViewById(R.id.send_btn).performClick();
        waitFor(() -> list.getCount() == 6);
        assertEquals("@teacher : 看正文", server.state().comments.get(4).get("text"));
        assertEquals("谢谢", server.state().comments.get(5).get("text"));

        ((ViewGroup) header.findViewById(R.id.item_test_grid)).getChildAt(0).performClick();
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview intent carries the picture URLs; the one URL gives one pager page.
        assertTrue(preview.getStringArrayListExtra("urls").get(0).endsWith("/img/p25.png"));
        assertEquals(1, ((ViewPager) open(PreviewActivity.class, preview).findViewById(R.id.pager)).getAdapter().getCount());

        detail.pause().stop().restart().start().resume(); // back from the preview, the detail loads again
        // The reload shows when the header adapter returns a different view object from the one
        // captured earlier.
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list) != header);
        View shown = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
        // The actions are repeated on the new header, since the old one is no longer the view on
        // screen.
        shown.findViewById(R.id.like_layout).performClick();
        waitFor(() -> "1".equals(((TextView) shown.findViewById(R.id.like_count)).getText().toString()));
        shown.findViewById(R.id.favorite).performClick();
        waitFor(() -> server.state().favorites.get("1").contains("25"));
        shown.findViewById(R.id.share_layout).performClick();
        waitFor(() -> "1".equals(((TextView) shown.findViewById(R.id.share_count)).getText().toString()));
        // The share text is checked in the log lines tagged OnekeyShare, the last of them being
        // this share.
        List<ShadowLog.LogItem> shares = ShadowLog.getLogsForTag("OnekeyShare");
        assertTrue(shares.get(shares.size() - 1).msg.contains("text=省考试院公布今年报名时间：第25期，点开看详细内容。 http"));
    }

    @Test
    public void postDetailAsksForLogin() throws Exception {
        // No uid is set, so sending counts as not logged in.
        ContainerActivity post = openPost("25");
        ((EditText) post.findViewById(R.id.comment_text)).setText("加油");
        post.findViewById(R.id.send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // re-enables ButterKnife's debounced clicks
        // The toast is the unlogin string, and the server still holds only its four seeded
        // comments.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unlogin), ShadowToast.getTextOfLatestToast());
        assertEquals(4, server.state().comments.size());
    }

    @Test
    public void commentLoadMoreDropsTheRepeatedRow() throws Exception {
        // 55 extra comments on post 24, created one second apart so their order is fixed.
        for (int i = 0; i < 55; i++) {
            Map<String, Object> c = new HashMap<>();
            c.put("id", "c" + i);
            c.put("wbtimer_id", "24");
            c.put("created_at", String.valueOf(1699990000 + i));
            server.state().comments.add(c);
        }
        ContainerActivity post = openPost("24");
        ListView list = post.findViewById(R.id.mListView);
        // The header and a first page of 50 comments; after the scroll the 57 rows are the header
        // and all 56 comments on this post, with the repeated boundary comment shown once and c0
        // last.
        assertEquals(51, list.getCount());
        scrollToEnd(list);
        waitFor(() -> list.getCount() == 57 && list.getFooterViewsCount() == 0);
        assertEquals("c0", ((CommentListModel.ListEntity) list.getItemAtPosition(56)).getId());
    }

    @Test
    public void searchFindsAPostByAWord() throws Exception {
        SearchActivity search = open(SearchActivity.class, new Intent());
        ((SearchView) search.findViewById(R.id.mSearchView)).setQuery("排除法", true);
        ListView list = search.findViewById(R.id.mListView);
        waitFor(() -> list.getCount() == 1);
        // Search results have no header, so position 0 is the first hit.
        list.performItemClick(null, 0, 0);
        assertEquals("24", shadowOf(search).getNextStartedActivity().getStringExtra("id"));
        ((SearchView) search.findViewById(R.id.mSearchView)).setQuery("详细内容", true); // 25 hits, 20 a page
        waitFor(() -> list.getCount() == 20);
        scrollToEnd(list);
        waitFor(() -> list.getCount() == 25 && list.getFooterViewsCount() == 0);
        Set<String> ids = new HashSet<>();
        // A set of the 25 ids proves every row is a different post, so the second page repeated
        // none of the first.
        for (int i = 0; i < 25; i++) ids.add(((TopicListModel.ListEntity) list.getItemAtPosition(i)).getId());
        assertEquals(25, ids.size());
    }

    @Test
    public void favouritesOrEmptyStateWithoutLogin() throws Exception {
        // Type 1 is the favourites screen; without a uid it shows load_text instead of a list.
        ContainerActivity none = open(ContainerActivity.class, new Intent().putExtra("type", 1));
        assertEquals(View.VISIBLE, none.findViewById(R.id.load_text).getVisibility());
        AppContext.set("uid", "1");
        ContainerActivity favs = open(ContainerActivity.class, new Intent().putExtra("type", 1));
        ListView list = favs.findViewById(R.id.topic_list);
        // User 1's single favourite row opens post 24.
        waitFor(() -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        assertEquals("24", shadowOf(favs).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void homeTabsAreAskedForAgainAfterAPauseWhenTheRequestFails() throws Exception {
        AppContext.set("boot", 2);
        List<Map<String, Object>> topics = server.state().topics;
        AtomicInteger asked = new AtomicInteger();
        server.state().topics = new ArrayList<Map<String, Object>>() { // the server answers 500
            @Override
            public Iterator<Map<String, Object>> iterator() {
                // Each read of the list counts one ask before the throw turns it into a failed
                // reply.
                asked.incrementAndGet();
                throw new IllegalStateException("topics unavailable");
            }
        };
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = main.getSupportFragmentManager().findFragmentByTag("HomeViewPagerFragment");
        waitFor(() -> asked.get() >= 1);
        // Half a second of real time with the looper idled every 20 ms gives an immediate retry
        // the chance to run, so the count of 1 below shows that none did.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, asked.get()); // not asked again at once
        // With the real list back, three seconds of looper time let the delayed retry run, after
        // which more than one tab appears.
        server.state().topics = topics;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> ((ViewGroup) ((ViewGroup) home.getView().findViewById(R.id.pager_tabstrip)).getChildAt(0)).getChildCount() > 1);
        assertEquals("高考资讯", tab(1));
    }

    /** Waits until a failed pull-to-refresh has stopped its spinner and lets the user pull again. */
    private static void refreshFails(SwipeRefreshLayout layout) throws Exception {
        layout.setRefreshing(true); // as the pull does before it calls the page
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
        // Both must hold: the spinner has stopped, and the layout is enabled again for another
        // pull.
        waitFor(() -> !layout.isRefreshing() && layout.isEnabled());
    }

    @Test
    public void aFailedRefreshStopsItsSpinner() throws Exception {
        openFeed();
        List<Fragment> tabs = home.getChildFragmentManager().getFragments();
        server.state().posts = null; // the server answers 500
        refreshFails(tabs.get(0).getView().findViewById(R.id.refresh_layout)); // 全部
        refreshFails(tabs.get(1).getView().findViewById(R.id.refresh_layout)); // 高考资讯

        // Type 2 is the notices screen, which must first load its three notices before its refresh
        // is made to fail.
        ContainerActivity notices = open(ContainerActivity.class, new Intent().putExtra("type", 2));
        ListView list = notices.findViewById(R.id.notice_list);
        waitFor(() -> list.getCount() == 3);
        server.state().notices = null;
        refreshFails(notices.findViewById(R.id.mSwipeRefreshLayout));

        server.state().messages = null;
        // Messages are nulled before the type 3 screen opens, so its very first load fails.
        ContainerActivity messages = open(ContainerActivity.class, new Intent().putExtra("type", 3));
        SwipeRefreshLayout first = messages.findViewById(R.id.mSwipeRefreshLayout);
        waitFor(() -> !first.isRefreshing() && first.isEnabled()); // the first load is a refresh too
    }

    /** Sets the device offline. */
    private static void offline() {
        // A null active network is how the connectivity shadow reports no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    @Test
    public void favouritesEndTheirWaitWhenNoListComes() throws Exception {
        AppContext.set("uid", "1");
        List<Map<String, Object>> posts = server.state().posts;
        server.state().posts = null; // the server answers 500
        // With the favourites request failing, the wait must still end: the text shows and the
        // progress view is hidden.
        ContainerActivity failed = open(ContainerActivity.class, new Intent().putExtra("type", 1));
        waitFor(() -> failed.findViewById(R.id.load_text).getVisibility() == View.VISIBLE
                && failed.findViewById(R.id.load_progress).getVisibility() == View.INVISIBLE);
        server.state().posts = posts;

        ContainerActivity favs = open(ContainerActivity.class, new Intent().putExtra("type", 1));
        ListView list = favs.findViewById(R.id.topic_list);
        waitFor(() -> list.getCount() == 1);
        SwipeRefreshLayout layout = favs.findViewById(R.id.refresh_layout);
        server.state().posts = null;
        // Three refreshes in a row, failing with a server error, then an empty favourites list,
        // then no network; each must stop the spinner, and the row already shown stays, as the
        // count below checks.
        refreshFails(layout);
        server.state().posts = posts;
        server.state().favorites.get("1").clear(); // the one favourite was removed elsewhere
        refreshFails(layout);
        offline();
        refreshFails(layout);
        assertEquals(1, list.getCount());
    }

    @Test
    public void leavingFavouritesBeforeTheReplyIsNoCrash() throws Exception {
        AppContext.set("uid", "2"); // no favourites: the reply shows a text
        CountDownLatch left = new CountDownLatch(1);
        server.state().favorites.put("2", new LinkedHashSet<String>() { // answers once the user has left
            @Override
            public Iterator<String> iterator() {
                try {
                    left.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return super.iterator();
            }
        });
        // PENDING is read from Core by reflection; its emptying shows the held reply has been
        // delivered after the screen was destroyed.
        Collection<?> pending = ReflectionHelpers.getStaticField(Core.class, "PENDING");
        // The screen is destroyed before the latch opens, so the favourites reply arrives after it
        // is gone; the final idle runs what that reply posted.
        Robolectric.buildActivity(ContainerActivity.class, new Intent().putExtra("type", 1)).setup().pause().stop().destroy();
        left.countDown();
        waitFor(pending::isEmpty);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void postDetailEndsItsWaitWhenTheCommentsFail() throws Exception {
        server.state().comments = null; // the server answers 500
        ContainerActivity post = Robolectric.buildActivity(ContainerActivity.class, new Intent().putExtra("id", "25").putExtra("type", 0)).setup().get();
        ListView list = post.findViewById(R.id.mListView);
        // Polls until the header is in and the latest dialog, the detail's wait, has been
        // dismissed although the comments failed.
        waitFor(() -> list.getHeaderViewsCount() == 1 && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void searchLoadsMoreAfterAFailedPage() throws Exception {
        SearchActivity search = open(SearchActivity.class, new Intent());
        ((SearchView) search.findViewById(R.id.mSearchView)).setQuery("详细内容", true); // 25 hits, 20 a page
        ListView list = search.findViewById(R.id.mListView);
        waitFor(() -> list.getCount() == 20);
        List<Map<String, Object>> posts = server.state().posts;
        server.state().posts = null; // the server answers 500
        scrollToEnd(list);
        // The footer appears on the scroll itself, before the failed reply, and must be removed
        // once that page fails.
        assertEquals(1, list.getFooterViewsCount());
        waitFor(() -> list.getFooterViewsCount() == 0);
        // With the list restored, the next scroll loads the remaining five hits.
        server.state().posts = posts;
        scrollToEnd(list);
        waitFor(() -> list.getCount() == 25 && list.getFooterViewsCount() == 0);
    }

    @Test
    public void noticesAndSystemMessages() throws Exception {
        ContainerActivity notices = open(ContainerActivity.class, new Intent().putExtra("type", 2));
        ListView list = notices.findViewById(R.id.notice_list);
        waitFor(() -> list.getCount() == 3);
        // The first row links to notice 3, so its click opens BrowserActivity with that notice's
        // URL.
        list.performItemClick(null, 0, 0);
        Intent browser = shadowOf(notices).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertTrue(browser.getStringExtra("url").endsWith("/notice/3"));
        // Type 3 shows system messages in a list with the same notice_list id.
        ContainerActivity messages = open(ContainerActivity.class, new Intent().putExtra("type", 3));
        ListView rows = messages.findViewById(R.id.notice_list);
        waitFor(() -> rows.getCount() == 2);
        assertEquals("系统升级通知", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.message_school)).getText().toString());
    }
}
