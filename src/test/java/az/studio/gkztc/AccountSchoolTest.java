/*
 * Robolectric tests of the school settings screens, run against the local server from AppTest and
 * driven with the helpers from AccountLoginTest. Each step starts the next screen from the intent
 * the previous one launched and hands results back by hand, so the MySchool, Province, City,
 * Region, School chain runs without a real activity stack. The tests cover saving a picked school
 * and grade to preferences, reading and saving a logged-in user's school on the server, a city
 * whose school list comes with no region step, and dropping the list footer when a search follows
 * the last page.
 */
package az.studio.gkztc;

import static android.app.Activity.RESULT_OK;
import static az.studio.gkztc.AccountLoginTest.click;
import static az.studio.gkztc.AccountLoginTest.next;
import static az.studio.gkztc.AccountLoginTest.start;
import static az.studio.gkztc.AccountLoginTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import az.studio.gkztc.ui.ChooseActivity;
import az.studio.gkztc.ui.CityActivity;
import az.studio.gkztc.ui.IdeaUnivActivity;
import az.studio.gkztc.ui.MySchoolActivity;
import az.studio.gkztc.ui.ProvinceActivity;
import az.studio.gkztc.ui.RegionActivity;
import az.studio.gkztc.ui.SchoolActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountSchoolTest extends AppTest {

    /** Waits for the list to fill, taps row i and returns the screen it opened. */
    private static <T extends Activity> T pick(Activity a, int listId, int i, Class<T> nextCls) throws Exception {
        ListView list = (ListView) a.findViewById(listId);
        // The adapter is set only after the server reply arrives, so the main looper runs until it
        // exists; tapping before that would hit a null adapter.
        waitFor(() -> list.getAdapter() != null);
        // getView builds a fresh row for position i and passes it with i as both position and id,
        // so the click listener sees row i even though the list has no laid-out children.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        // Null for nextCls marks the last step of a chain, where the tap finishes the screen
        // instead of opening another.
        return nextCls == null ? null : start(nextCls, next(a).intent);
    }

    /** Picks row i in ChooseActivity from the given row of MySchool and hands the choice back. */
    private static void choose(MySchoolActivity m, int rowId, int i) throws Exception {
        click(m, rowId);
        // next(m) takes the request MySchool just started for a result; its intent starts
        // ChooseActivity and later tells which request the result answers.
        ShadowActivity.IntentForResult req = next(m);
        ChooseActivity c = start(ChooseActivity.class, req.intent);
        pick(c, R.id.choose_lv, i, null);
        // The chooser's result goes to MySchool under the original request intent, and idling the
        // main looper lets MySchool's result handler update its text views before the caller reads
        // them.
        shadowOf(m).receiveResult(req.intent, RESULT_OK, shadowOf(c).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void schoolChainReturnsChosenSchoolAndSavesToPreferences() throws Exception {
        // With type 0 and no uid set, the chosen school is expected in local preferences rather
        // than on the server.
        MySchoolActivity m = start(MySchoolActivity.class, new Intent().putExtra("type", 0));
        click(m, R.id.school_rl);
        ShadowActivity.IntentForResult req = next(m);
        ProvinceActivity p = start(ProvinceActivity.class, req.intent);
        CityActivity c = pick(p, R.id.choose_list, 0, CityActivity.class);
        RegionActivity r = pick(c, R.id.choose_list, 0, RegionActivity.class);
        SchoolActivity s = pick(r, R.id.choose_list, 0, SchoolActivity.class);
        // Tapping the first school ends the chain: SchoolActivity finishes with a result instead
        // of starting another screen.
        pick(s, R.id.choose_list, 0, null);
        assertTrue(s.isFinishing());
        Intent result = shadowOf(s).getResultIntent();
        // The first row at each level of the local server's data leads to district 111 and school
        // 10; the default 0 in getIntExtra makes a missing extra fail the check.
        assertEquals(111, result.getIntExtra("district_id", 0));
        assertEquals(10, result.getIntExtra("school_id", 0));

        shadowOf(m).receiveResult(req.intent, RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("海淀实验中学", text(m, R.id.school_text));
        choose(m, R.id.grade_rl, 1);
        assertEquals("高中", text(m, R.id.learn_grade_text));
        click(m, R.id.right_text);
        // Row 1 of the grade chooser is saved as category "1", and the school id from the chain is
        // saved as "10".
        assertEquals("10", AppContext.get("school_id", ""));
        assertEquals("1", AppContext.get("category", ""));
        assertEquals(RESULT_OK, shadowOf(m).getResultCode());
    }

    @Test
    public void loggedInSchoolIsReadFromAndSavedToServer() throws Exception {
        AppContext.set("uid", "1");
        MySchoolActivity m = start(MySchoolActivity.class, new Intent().putExtra("type", 1));
        // With uid "1" and type 1 the screen loads the saved school from the server, so the test
        // waits for the reply before reading the fields.
        waitFor(() -> text(m, R.id.school_text).equals("武侯外国语学校"));
        assertEquals("理科", text(m, R.id.subject_text));
        choose(m, R.id.time_rl, 1);
        click(m, R.id.right_text);
        waitFor(m::isFinishing);
        // Saving posts the school back to the server under uid "1"; the year comes from row 1 of
        // the time chooser and also appears as y2027 in jp_tag.
        Map<String, Object> info = server.state().schoolInfo.get("1");
        assertEquals("2027", info.get("gkyear"));
        assertEquals("p3,c31,d312,s40,y2027,k2", info.get("jp_tag"));
    }

    private static Dialog waitDialogOf(Activity a) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog's context wraps the activity, so the base context is compared to find a
            // dialog owned by this screen; null means none has been created yet.
            if (((ContextWrapper) d.getContext()).getBaseContext() == a) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void cityWithoutSchoolsYetLeavesNoWaitDialog() throws Exception {
        // Adds a city in province 3 with no regions or schools of its own; the test expects it at
        // row 2 of the city list.
        Map<String, Object> city = new HashMap<>();
        city.put("id", "33");
        city.put("province_id", "3");
        city.put("name", "德阳市");
        server.state().cities.add(city);
        MySchoolActivity m = start(MySchoolActivity.class, new Intent().putExtra("type", 0));
        click(m, R.id.school_rl);
        ProvinceActivity p = start(ProvinceActivity.class, next(m).intent);
        CityActivity c = pick(p, R.id.choose_list, 2, CityActivity.class);
        // Picking this city opens SchoolActivity straight from CityActivity, skipping
        // RegionActivity.
        SchoolActivity s = pick(c, R.id.choose_list, 2, SchoolActivity.class);
        // The wait dialog must have been created and then dismissed once the empty school list
        // arrived, and the screen must stay open.
        waitFor(() -> waitDialogOf(s) != null);
        assertFalse(waitDialogOf(s).isShowing());
        assertFalse(s.isFinishing());
    }

    @Test
    public void searchAfterTheLastPageDropsTheEndFooter() throws Exception {
        IdeaUnivActivity u = start(IdeaUnivActivity.class, new Intent().putExtra("province_id", 1));
        ListView list = (ListView) u.findViewById(R.id.mListView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Calling the scroll callback by hand with SCROLL_STATE_IDLE asks for the next page; after
        // the three rows there is none, so the footer shows the end-of-data text.
        u.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getFooterViewsCount() == 1
                && "暂无更多数据".equals(((TextView) list.findViewById(R.id.text)).getText().toString()));

        ((SearchView) u.findViewById(R.id.mSearchView)).setQuery("清华", true);
        // With a footer added, the list wraps its adapter so getCount includes footers;
        // subtracting them leaves the one search hit.
        waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
        assertEquals(0, list.getFooterViewsCount());
    }
}
