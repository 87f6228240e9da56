/*
 * Covers the score table, the target table and several screens reached from them, driven under
 * Robolectric against the test server with uid "1". Tests add and re-save exams through
 * AlterActivity and EditGoalActivity. They force failed or late replies by swapping in server exam
 * lists whose toArray throws or blocks. Results are read back from table rows, server state, the
 * local database or drawn text. Two helpers are shared with other classes: addRow fills one course
 * row on EditGoalActivity with the wheel helper, and drawn gathers the text a view draws through a
 * recording Canvas.
 */
package az.studio.gkztc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import az.studio.gkztc.bean.ExamBean;
import az.studio.gkztc.ui.AlterActivity;
import az.studio.gkztc.ui.EditGoalActivity;
import az.studio.gkztc.ui.EditWarnActivity;
import az.studio.gkztc.ui.MainActivity;
import az.studio.gkztc.ui.MyTargetActivity;
import az.studio.gkztc.ui.RadarActivity;
import az.studio.gkztc.ui.ScoreLineActivity;
import az.studio.gkztc.ui.TestActivity;
import az.studio.gkztc.view.SegmentView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.Core;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ManageScoreTest extends AppTest {

    @Test
    public void addedExamShowsInTheScoreTable() throws Exception {
        AppContext.set("uid", "1");
        MainActivity main = ManageTargetTest.openManage();
        final ViewGroup table = (ViewGroup) ManageTargetTest.child(main, "ScoreFragment").findViewById(R.id.table);
        // Waits until the server's exams fill the table, three children here.
        waitFor(() -> table.getChildCount() == 3);
        // Row 1 holds the name, four course scores and the total: 112 + 125 + 131 + 228 = 596.
        assertEquals("二模 112 125 131 228 596", ManageTargetTest.row(table.getChildAt(1)));

        View manage = main.getSupportFragmentManager().findFragmentByTag("ManageFragment").getView();
        ((SegmentView) manage.findViewById(R.id.seg_view)).textView2.performClick();
        manage.findViewById(R.id.right_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add).performClick();
        // getNextStartedActivityForResult keeps the request, so the same Intent can carry the
        // result back to main.
        Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(103, add.getIntExtra("type", 0));

        AlterActivity alter = ManageAlterTest.fill(add, "三模", 4, "240");
        ManageAlterTest.menu(alter, R.id.save);
        waitFor(alter::isFinishing);
        // The result is delivered by hand, and the table grows to four children only after it.
        shadowOf(main).receiveResult(add, Activity.RESULT_OK, null);
        waitFor(() -> table.getChildCount() == 4);
        // The new exam comes first with only course 4 set: 0 + 0 + 0 + 240 = 240.
        assertEquals("三模 0 0 0 240 240", ManageTargetTest.row(table.getChildAt(1)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void examCellOpensItsEditAndResaveKeepsTheDateAndEveryGrade() throws Exception {
        AppContext.set("uid", "1");
        // Before the screen loads, an extra grade for course 5 is added to the server's second
        // exam.
        Map<String, Object> wenzong = new HashMap<>();
        wenzong.put("course_id", "5");
        wenzong.put("score", "236");
        // 二模 also has a grade of a course the default target lacks
        ((List<Map<String, Object>>) server.state().exams.get("1").get(1).get("grades")).add(wenzong);
        MainActivity main = ManageTargetTest.openManage();
        final ViewGroup table = (ViewGroup) ManageTargetTest.child(main, "ScoreFragment").findViewById(R.id.table);
        final ViewGroup goal = (ViewGroup) ManageTargetTest.child(main, "TargetFragment").findViewById(R.id.content);
        waitFor(() -> table.getChildCount() == 3 && goal.getChildCount() == 5);
        // the Targets tab loads again once the Score tab has stored the exams
        goal.getChildAt(0).findViewById(R.id.item_goal).performClick();
        // The old first row is kept so the wait below can tell the reloaded row apart by identity,
        // since the count stays at five.
        final View before = goal.getChildAt(0);
        // The edit screen started from the row is given a faked RESULT_OK, which triggers the
        // reload.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitFor(() -> goal.getChildCount() == 5 && goal.getChildAt(0) != before);

        ((ViewGroup) table.getChildAt(1)).getChildAt(0).performClick();
        // Type 101 opens an existing exam for editing.
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(101, edit.getIntExtra("type", 0));
        AlterActivity alter = Robolectric.buildActivity(AlterActivity.class, edit).setup().get();
        // The save is made without any change, so whatever the server held must survive it.
        ManageAlterTest.menu(alter, R.id.save);
        waitFor(alter::isFinishing);
        // The re-saved exam 202 keeps its examtime and now has five grades, the added course 5
        // included.
        assertEquals("202 1699500000 5", server.state().exams.get("1").stream().filter(e -> "202".equals(e.get("id")))
                .map(e -> e.get("id") + " " + e.get("examtime") + " " + ((List<?>) e.get("grades")).size()).findFirst().get());
    }

    @Test
    public void failedGradeAndTargetRequestsShowTheStoredOrDefaultTables() throws Exception {
        AppContext.set("uid", "1");
        server.state().exams.put("1", new ArrayList<Map<String, Object>>() { // the server answers 500
            @Override
            public Object[] toArray() {
                // Throwing from toArray makes any attempt to copy this list fail.
                throw new IllegalStateException("grades unavailable");
            }
        });
        MainActivity main = ManageTargetTest.openManage();
        final ViewGroup table = (ViewGroup) ManageTargetTest.child(main, "ScoreFragment").findViewById(R.id.table);
        // With the request failed, the table shows other rows, five children here; row 1 totals 99
        // + 98 + 97 + 250 = 544.
        waitFor(() -> table.getChildCount() == 5);
        assertEquals("四模 99 98 97 250 544", ManageTargetTest.row(table.getChildAt(1)));
        final ViewGroup targets = (ViewGroup) ManageTargetTest.child(main, "TargetFragment").findViewById(R.id.content);
        waitFor(() -> targets.getChildCount() == 5);
        // Target 98, exam 99, gap 99 - 98 = 1.
        assertEquals("语文 98 99 1", ManageTargetTest.row(targets.getChildAt(0)));
    }

    @Test
    public void leavingBeforeTheTablesArriveIsNoCrash() throws Exception {
        AppContext.set("uid", "1");
        final CountDownLatch left = new CountDownLatch(1);
        // The copy of the exams blocks every toArray on the latch, so the reply waits until
        // countDown.
        server.state().exams.put("1", new ArrayList<Map<String, Object>>(server.state().exams.get("1")) { // answers once the user has left
            @Override
            public Object[] toArray() {
                try {
                    left.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return super.toArray();
            }
        });
        // ACTION_GOAL opens the main screen on the manage tab, so its tables start loading during
        // setup.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent(MainActivity.ACTION_GOAL)).setup();
        // The activity is destroyed while the exam reply is still held.
        home.pause().stop().destroy();
        left.countDown();
        // Once PENDING is empty, idling the main looper delivers the late callbacks to the
        // destroyed screen; the test passes if nothing throws.
        Collection<?> pending = ReflectionHelpers.getStaticField(Core.class, "PENDING");
        waitFor(pending::isEmpty);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds a row on EditGoalActivity: the course with this id and its score. */
    static void addRow(EditGoalActivity a, int course, String score) {
        // The row is appended and the last child is filled, so rows added earlier stay untouched.
        a.findViewById(R.id.add_subject).performClick();
        ViewGroup rows = (ViewGroup) a.findViewById(R.id.mLinearLayout);
        View row = rows.getChildAt(rows.getChildCount() - 1);
        row.findViewById(R.id.subject_name).performClick();
        ManageAlterTest.pick(course);
        ((EditText) row.findViewById(R.id.score_num)).setText(score);
    }

    /** The texts a view draws, in order. */
    static String drawn(View v) {
        final StringBuilder s = new StringBuilder();
        // A Canvas subclass that records each drawText call instead of drawing it.
        v.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Texts are separated by a single space, with none before the first.
                s.append(s.length() > 0 ? " " : "").append(text);
            }
        });
        return s.toString();
    }

    @Test
    public void unlinkedScreensWorkWhenStarted() throws Exception {
        AppContext.set("uid", "1");
        MyTargetActivity my = Robolectric.buildActivity(MyTargetActivity.class).setup().get();
        final ViewGroup goal = (ViewGroup) my.findViewById(R.id.goal);
        // Waits for the goal view to load, four children.
        waitFor(() -> goal.getChildCount() == 4);
        my.findViewById(R.id.right_text).performClick();
        // right_text starts the target's edit screen, and that Intent is replayed to build
        // EditGoalActivity.
        Intent edit = shadowOf(my).getNextStartedActivityForResult().intent;
        EditGoalActivity editGoal = Robolectric.buildActivity(EditGoalActivity.class, edit).setup().get();
        final ViewGroup rows = (ViewGroup) editGoal.findViewById(R.id.mLinearLayout);
        waitFor(() -> rows.getChildCount() == 4);
        addRow(editGoal, 5, "200");
        // Course 5's name in the new fifth row confirms the wheel pick.
        assertEquals("文综", ((TextView) rows.getChildAt(4).findViewById(R.id.subject_name)).getText().toString());
        ((EditText) editGoal.findViewById(R.id.goal_edit)).setText("冲刺985");
        editGoal.findViewById(R.id.right_text).performClick();
        waitFor(editGoal::isFinishing);
        // The name and five scores, four loaded plus the added one, are saved as the second
        // target.
        assertEquals("冲刺985 5", server.state().targets.get("1").get(1).get("name") + " "
                + ((List<?>) server.state().targets.get("1").get(1).get("scores")).size());

        EditGoalActivity newExam = Robolectric.buildActivity(EditGoalActivity.class,
                new Intent().putExtra("type", "isNew")).setup().get();
        addRow(newExam, 1, "118");
        ((EditText) newExam.findViewById(R.id.goal_edit)).setText("四月周测");
        newExam.findViewById(R.id.right_text).performClick();
        waitFor(newExam::isFinishing);
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertEquals("118 0 四月周测", drawn(test.findViewById(R.id.chart))); // y range, then one bar per exam

        // These two screens are only built and checked for their title text.
        assertEquals("编辑提醒", FindCountdownTest.text(Robolectric.buildActivity(EditWarnActivity.class).setup().get(), R.id.title));
        ScoreLineActivity line = Robolectric.buildActivity(ScoreLineActivity.class, new Intent().putExtra("index", 1)).setup().get();
        assertEquals("数学成绩趋势图", FindCountdownTest.text(line, R.id.title));
    }

    @Test
    public void radarOfAnExamSavedOnEditGoalCountsItsTotalOnce() throws Exception {
        AppContext.set("uid", "1");
        EditGoalActivity newExam = Robolectric.buildActivity(EditGoalActivity.class,
                new Intent().putExtra("type", "isNew")).setup().get();
        addRow(newExam, 1, "118");
        addRow(newExam, 2, "120");
        ((EditText) newExam.findViewById(R.id.goal_edit)).setText("四月周测");
        newExam.findViewById(R.id.right_text).performClick();
        waitFor(newExam::isFinishing);

        // The exam saved through EditGoalActivity is also in the local database; its id is parsed
        // to open it in AlterActivity with type 101.
        int id = Integer.parseInt(AppContext.getDb().findAll(ExamBean.class).get(0).getId());
        AlterActivity alter = Robolectric.buildActivity(AlterActivity.class,
                new Intent().putExtra("type", 101).putExtra("exam_id", id)).setup().get();
        // set_default here starts RadarActivity, and that Intent is replayed below.
        ManageAlterTest.menu(alter, R.id.set_default);
        RadarActivity radar = Robolectric.buildActivity(RadarActivity.class,
                shadowOf(alter).getNextStartedActivity()).setup().get();
        ViewGroup blocks = (ViewGroup) radar.findViewById(R.id.block_content);
        // The radar's last block holds the total once: 118 + 120 = 238.
        assertEquals("总分 238", ManageTargetTest.row(blocks.getChildAt(blocks.getChildCount() - 1)));
    }
}
