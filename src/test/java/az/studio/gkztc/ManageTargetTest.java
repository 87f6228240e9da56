/*
 * Tests the target side of the manage tab and related screens under Robolectric, with uid "1"
 * against the test server. It covers the target table and its home-screen widget, choosing an
 * ideal university through province and university lists, and the target history screen. It also
 * tests TargetModel's table building on its own. The static helpers openManage, child and row are
 * shared with the other manage tests: they open the main screen on the manage tab, fetch a child
 * fragment's view by tag, and join a row's cell texts.
 */
package az.studio.gkztc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import az.studio.gkztc.bean.SubjectInfo;
import az.studio.gkztc.bean.TargetInfo;
import az.studio.gkztc.bean.TargetModel;
import az.studio.gkztc.ui.IdeaUnivActivity;
import az.studio.gkztc.ui.IdeaUnivProvinceActivity;
import az.studio.gkztc.ui.MainActivity;
import az.studio.gkztc.ui.TargetActivity;
import az.studio.gkztc.widget.TargetWidget;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ManageTargetTest extends AppTest {

    static MainActivity openManage() {
        // ACTION_GOAL makes MainActivity open on the manage tab, and setup() runs it through
        // resume.
        return Robolectric.buildActivity(MainActivity.class, new Intent(MainActivity.ACTION_GOAL)).setup().get();
    }

    static View child(MainActivity main, String tag) {
        // Fragments are nested: the manage fragment is found by tag on the activity, and the score
        // and target tabs on its child fragment manager.
        Fragment manage = main.getSupportFragmentManager().findFragmentByTag("ManageFragment");
        return manage.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The texts of a row's cells, joined by spaces. */
    static String row(View row) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            // Each child is cast to TextView, so a row with any other kind of child throws
            // ClassCastException.
            s.append(i > 0 ? " " : "").append(((TextView) ((ViewGroup) row).getChildAt(i)).getText());
        }
        return s.toString();
    }

    @Test
    @Config(shadows = ProviderUpdates.class)
    public void targetTabShowsServerTableAndUpdatesTheWidgetWhichOpensIt() throws Exception {
        final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // Creates a TargetWidget instance so updates sent by the app can be read back through
        // getViewFor.
        final int id = widgets.createWidget(TargetWidget.class, R.layout.target_widget);
        AppContext.set("uid", "1");
        final View goal = child(openManage(), "TargetFragment");
        final ViewGroup table = (ViewGroup) goal.findViewById(R.id.content);
        // Waits for both the five table rows and the ideal-university row.
        waitFor(() -> table.getChildCount() == 5 && row(goal.findViewById(R.id.target_school_layout)).equals("理想大学 四川大学"));
        // Target 120, exam 112, gap 112 - 120 = -8.
        assertEquals("语文 120 112 -8", row(table.getChildAt(0)));
        // The total row: 596 - 635 = -39.
        assertEquals("总分 635 596 -39", row(table.getChildAt(4)));
        // The exam name is also stored in AppContext under idea_target.
        assertEquals("高考", AppContext.get("idea_target", ""));
        assertEquals("高考", ((TextView) goal.findViewById(R.id.target_exam_text)).getText().toString());
        // The widget is updated asynchronously, so its total row is polled until it matches the
        // table's.
        waitFor(() -> row((View) widgets.getViewFor(id).findViewById(R.id.gap).getParent()).equals("总分 635 596 -39"));

        widgets.getViewFor(id).findViewById(R.id.target_title).performClick();
        // The widget's click starts an Intent through the application, and that Intent is used to
        // build MainActivity.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, open).setup();
        assertEquals("ManageFragment", ((FragmentTabHost) main.get().findViewById(android.R.id.tabhost)).getCurrentTabTag());
        main.pause().stop().destroy();
    }

    @Test
    public void chosenIdealUniversityIsStoredOnServerAndShown() throws Exception {
        AppContext.set("uid", "1");
        MainActivity main = openManage();
        View goal = child(main, "TargetFragment");
        goal.findViewById(R.id.target_school_layout).performClick();
        // The province screen is started for a result, so the choice travels back through results.
        Intent toProvinces = shadowOf(main).getNextStartedActivityForResult().intent;
        IdeaUnivProvinceActivity provinces = Robolectric.buildActivity(IdeaUnivProvinceActivity.class, toProvinces).setup().get();
        final ListView provinceList = (ListView) provinces.findViewById(R.id.mListView);
        waitFor(() -> provinceList.getAdapter() != null);
        // The adapter's first row view is built directly so its cells can be read.
        assertEquals("北京 3所", row(provinceList.getAdapter().getView(0, null, provinceList)));
        provinceList.performItemClick(null, 0, 0);
        Intent toUniv = shadowOf(provinces).getNextStartedActivityForResult().intent;

        final IdeaUnivActivity univ = Robolectric.buildActivity(IdeaUnivActivity.class, toUniv).setup().get();
        final ListView univList = (ListView) univ.findViewById(R.id.mListView);
        waitFor(() -> univList.getAdapter() != null && univList.getAdapter().getCount() == 3);
        // Position 1 picks the second university, and the server then stores "2" for uid 1.
        univList.performItemClick(null, 1, 1);
        waitFor(univ::isFinishing);
        assertEquals("2", server.state().idealCollege.get("1"));

        // Results are passed back by hand, each screen's result Intent to its caller: the province
        // list finishes on OK, then the main screen shows the chosen name.
        shadowOf(provinces).receiveResult(toUniv, Activity.RESULT_OK, shadowOf(univ).getResultIntent());
        assertTrue(provinces.isFinishing());
        shadowOf(main).receiveResult(toProvinces, Activity.RESULT_OK, shadowOf(provinces).getResultIntent());
        assertEquals("清华大学", ((TextView) goal.findViewById(R.id.target_school_text)).getText().toString());
    }

    @Test
    public void targetHistoryListsServerTargetsAndMenuCreatesOne() throws Exception {
        AppContext.set("uid", "1");
        TargetActivity activity = Robolectric.buildActivity(TargetActivity.class).setup().get();
        final ViewGroup table = (ViewGroup) activity.findViewById(R.id.mTableFixHeaders);
        waitFor(() -> table.getChildCount() == 2);
        // The row's total is 120 + 130 + 135 + 250 = 635.
        assertEquals("高考 120 130 135 250 635", row(table.getChildAt(1)));
        activity.findViewById(R.id.right_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.create_target).performClick();
        // create_target starts the form with type 104.
        assertEquals(104, shadowOf(activity).getNextStartedActivity().getIntExtra("type", 0));
    }

    @Test
    public void currentTargetIsShownOnceWithAllItsScores() throws Exception {
        AppContext.set("uid", "1");
        TargetActivity activity = Robolectric.buildActivity(TargetActivity.class).setup().get();
        final ViewGroup current = (ViewGroup) activity.findViewById(R.id.current_content_lay);
        waitFor(() -> current.getChildCount() > 0);
        // Once the first child appears the count stays at one, so the current target is not listed
        // twice.
        assertEquals(1, current.getChildCount());
        assertEquals("高考", ((TextView) current.getChildAt(0).findViewById(R.id.item_time)).getText().toString());
        assertEquals(5, ((ViewGroup) current.getChildAt(0).findViewById(R.id.block_content)).getChildCount()); // 4 courses and the total
    }

    @Test
    public void tableAlignsScoresByCourseAndAddsTotalsAndGaps() {
        TargetModel model = new TargetModel();
        SubjectInfo maths = new SubjectInfo();
        maths.setId("2");
        maths.setName("数学");
        TargetInfo target = new TargetInfo(), other = new TargetInfo();
        target.setCourse_id("2");
        target.setScore("130");
        other.setCourse_id("1");
        other.setScore("120");
        model.setSubject(Arrays.asList(maths));
        model.setTarget(Arrays.asList(other, target));
        // transFormat builds rows from the subject list plus a total; the course 1 score has no
        // matching subject.
        model.transFormat();
        String rows = "";
        for (int i = 0; i < 2; i++) {
            rows += model.getTarget().get(i).getScore() + " " + model.getExam().get(i).getScore() + " "
                    + model.getGap().get(i).getScore() + ";";
        }
        // Row 0 is maths: target 130, no exam so 0, and gap 0 - 130 = -130; the total row matches
        // because the course 1 score of 120 is left out.
        assertEquals("130 0 -130;130 0 -130;", rows);
    }
}
