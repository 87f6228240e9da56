/*
 * Tests the screen that creates and edits exams and targets (AlterActivity), and EditGoalActivity,
 * through real taps under Robolectric, then checks what reaches the test server or the local kjdb
 * database. Static helpers replay user input: find locates a button by its text, pick taps a
 * course on the latest popup wheel, fill completes the name, one subject row and the fixed exam
 * date, and menu opens the title-bar menu and taps one item. The Intent's "type" extra picks the
 * mode. These tests use 104 and 103 to create a target or an exam, and 102 with a target id to
 * open a stored target. Other test classes reuse these helpers.
 */
package az.studio.gkztc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import az.studio.gkztc.bean.ExamBean;
import az.studio.gkztc.bean.TargetBean;
import az.studio.gkztc.service.SynService;
import az.studio.gkztc.ui.AlterActivity;
import az.studio.gkztc.ui.EditGoalActivity;

import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ManageAlterTest extends AppTest {

    /**
     * Depth-first search from v for the first Button whose text equals text, trying children in
     * order and returning null when none matches.
     */
    static View find(View v, String text) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(text)) return v;
        // The instanceof test sits in the loop condition, so a view that is not a ViewGroup runs
        // zero iterations.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) return hit;
        }
        return null;
    }

    /** Taps the course with this id on PickPop's wheel (3 blank rows lead). */
    static void pick(int course) {
        // The wheel comes from the most recently shown popup window, so a subject row's click must
        // have opened it just before.
        ViewGroup wheel = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.mWheelView);
        ((ViewGroup) wheel.getChildAt(0)).getChildAt(3 + course - 1).performClick();
        // Idling runs the click's main-looper work before the caller reads the row.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills AlterActivity as the user does: name, one subject with its score, the exam date 2027-06-07. */
    static AlterActivity fill(Intent intent, String name, int course, String score) {
        // setup() runs create through resume, so the views exist; only the first content row is
        // filled, so the screen is expected to start with no rows and gain one per tap of add.
        AlterActivity a = Robolectric.buildActivity(AlterActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.name)).setText(name);
        a.findViewById(R.id.add).performClick();
        View row = ((ViewGroup) a.findViewById(R.id.content)).getChildAt(0);
        row.findViewById(R.id.subject).performClick();
        pick(course);
        ((EditText) row.findViewById(R.id.score)).setText(score);
        a.findViewById(R.id.time).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        ((DatePicker) date.findViewById(R.id.datePicker)).updateDate(2027, 5, 7);
        // The confirm button is found by its label inside the dialog's window.
        find(date.getWindow().getDecorView(), "确定").performClick();
        return a;
    }

    /**
     * Convenience overload that builds the Intent with only the type extra.
     */
    static AlterActivity fill(int type, String name, int course, String score) {
        return fill(new Intent(RuntimeEnvironment.getApplication(), AlterActivity.class).putExtra("type", type),
                name, course, score);
    }

    /**
     * Opens the menu through the right title text, taps the given item id in the newest dialog,
     * then idles so the action's main-thread work runs.
     */
    static void menu(AlterActivity a, int item) {
        a.findViewById(R.id.right_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Midnight of the picked date in the default time zone, divided by 1000 to give seconds, the
     * unit in which the saved examtime is compared.
     */
    static final long JUNE_7_2027 = new GregorianCalendar(2027, 5, 7).getTimeInMillis() / 1000;

    @Test
    public void newDefaultTargetIsSavedOnServerAndShownInTargetTable() throws Exception {
        // uid "1" counts as logged in, and the server's rows are keyed by this uid.
        AppContext.set("uid", "1");
        final AlterActivity a = fill(104, "清华", 2, "14500000000"); // the score field keeps 3 digits
        // The 11-digit input is cut to its first three digits, 145, in both the row and the total.
        assertEquals("数学 145", ManageTargetTest.row(((ViewGroup) a.findViewById(R.id.content)).getChildAt(0)));
        // The total's label and value are siblings, so the parent of the total view is read as one
        // row.
        assertEquals("总分 145", ManageTargetTest.row((View) a.findViewById(R.id.total).getParent()));
        menu(a, R.id.set_default);
        menu(a, R.id.save);
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Index 1: the new target follows the one the server already holds for uid 1.
        Map<String, Object> saved = server.state().targets.get("1").get(1);
        // isdefault reads 1 because set_default was chosen before save.
        assertEquals("清华 1 " + JUNE_7_2027, saved.get("name") + " " + saved.get("isdefault") + " " + saved.get("examtime"));

        final ViewGroup table = (ViewGroup) ManageTargetTest.child(ManageTargetTest.openManage(), "TargetFragment")
                .findViewById(R.id.content);
        waitFor(() -> table.getChildCount() == 2);
        // The row shows the target 145, the stored exam's 125 and the gap 125 - 145 = -20.
        assertEquals("数学 145 125 -20", ManageTargetTest.row(table.getChildAt(0)));
    }

    @Test
    public void onlineSetDefaultAndDeleteReturnOkSoTheCallerReloads() throws Exception {
        AppContext.set("uid", "1");
        // Type 102 with target_id 101 opens an existing server target; the loop opens it again for
        // each menu action.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlterActivity.class)
                .putExtra("type", 102).putExtra("target_id", 101);
        for (int item : new int[]{R.id.set_default, R.id.delete}) {
            final AlterActivity a = Robolectric.buildActivity(AlterActivity.class, intent).setup().get();
            // Waits until the target's rows have loaded (four children) before using the menu.
            waitFor(() -> ((ViewGroup) a.findViewById(R.id.content)).getChildCount() == 4);
            menu(a, item);
            waitFor(a::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        }
        // After set-default and delete, uid 1 holds no targets, so the delete removed the only
        // stored one.
        assertTrue(server.state().targets.get("1").isEmpty());
    }

    @Test
    public void loggedOutSavesGoToKjdbAndSyncUploadsThemAfterLogin() throws Exception {
        // An empty uid means logged out, so saves go to the local database instead of the server.
        AppContext.set("uid", "");
        AlterActivity exam = fill(103, "月考", 1, "99");
        menu(exam, R.id.save);
        AlterActivity target = fill(104, "北大", 3, "140");
        menu(target, R.id.save);
        // No waitFor is needed: the local saves finish within the menu's looper idle.
        assertTrue(exam.isFinishing() && target.isFinishing());
        ExamBean saved = AppContext.getDb().findAll(ExamBean.class).get(0);
        // The stored exam's name, sync flag and exam time are checked together in one string.
        assertEquals("月考 1 " + JUNE_7_2027, saved.getName() + " " + saved.getSync() + " " + saved.getExamtime());
        assertEquals("北大", AppContext.getDb().findAll(TargetBean.class).get(0).getName());

        AppContext.set("uid", "1");
        // startCommand calls onStartCommand directly; with uid now "1", the service uploads the
        // local rows.
        Robolectric.buildService(SynService.class, new Intent()).create().startCommand(0, 1);
        // the local rows are cleared once the server has taken them
        waitFor(() -> server.state().exams.get("1").size() == 3 && server.state().targets.get("1").size() == 2
                && AppContext.getDb().findAll(ExamBean.class).isEmpty());
        // The uploaded target lands after the server's existing one, at index 1.
        assertEquals("北大", server.state().targets.get("1").get(1).get("name"));
    }

    /** Adds a row, then long-presses it and confirms the delete, as often as given. */
    static void addAndDelete(View add, ViewGroup rows, int times) {
        // Each pass idles first so the previous delete has settled, then adds a row at the end and
        // deletes that same last row through its confirm dialog, leaving the row count unchanged.
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            add.performClick();
            rows.getChildAt(rows.getChildCount() - 1).performLongClick();
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsAddedAfterManyDeletedRowsAreSavedToo() throws Exception {
        AppContext.set("uid", "1");
        AlterActivity a = fill(104, "复旦", 1, "130");
        ViewGroup rows = (ViewGroup) a.findViewById(R.id.content);
        // Twenty-two add-and-delete cycles leave the visible rows as they were while the screen
        // creates and removes many rows before the second real row is added.
        addAndDelete(a.findViewById(R.id.add), rows, 22);
        a.findViewById(R.id.add).performClick();
        // The new row is child 1, after the row that fill made.
        rows.getChildAt(1).findViewById(R.id.subject).performClick();
        pick(2);
        ((EditText) rows.getChildAt(1).findViewById(R.id.score)).setText("140");
        menu(a, R.id.save);
        waitFor(a::isFinishing);
        // Only the two live rows are saved as scores, none of the deleted ones.
        assertEquals(2, ((List<?>) server.state().targets.get("1").get(1).get("scores")).size());

        EditGoalActivity exam = Robolectric.buildActivity(EditGoalActivity.class,
                new Intent().putExtra("type", "isNew")).setup().get();
        // The deleted rows here fall between the exam's two real rows.
        ManageScoreTest.addRow(exam, 1, "118");
        addAndDelete(exam.findViewById(R.id.add_subject), (ViewGroup) exam.findViewById(R.id.mLinearLayout), 22);
        ManageScoreTest.addRow(exam, 2, "120");
        ((EditText) exam.findViewById(R.id.goal_edit)).setText("五月周测");
        exam.findViewById(R.id.right_text).performClick();
        waitFor(exam::isFinishing);
        // Index 2: the new exam follows the two already stored for uid 1.
        assertEquals(2, ((List<?>) server.state().exams.get("1").get(2).get("grades")).size());
    }

    @Test
    public void rowAddedWhileTheTargetLoadsIsSavedWithIt() throws Exception {
        AppContext.set("uid", "1");
        // each row is added before the main looper runs, so before the target's reply is shown
        ActivityController<EditGoalActivity> goal = Robolectric.buildActivity(EditGoalActivity.class,
                new Intent().putExtra("type", "isGoal")).create();
        // The click lands after create() but before start and resume, so the row exists before the
        // target's reply can be handled on the main looper.
        goal.get().findViewById(R.id.add_subject).performClick();
        final ViewGroup goalRows = (ViewGroup) goal.start().resume().visible().get().findViewById(R.id.mLinearLayout);
        goalRows.getChildAt(0).findViewById(R.id.subject_name).performClick();
        pick(5);
        ((EditText) goalRows.getChildAt(0).findViewById(R.id.score_num)).setText("200");
        // The loaded rows plus the early one make five children.
        waitFor(() -> goalRows.getChildCount() == 5);
        goal.get().findViewById(R.id.right_text).performClick();
        waitFor(goal.get()::isFinishing);
        // All five rows, the early one included, reach the saved target's scores.
        assertEquals(5, ((List<?>) server.state().targets.get("1").get(1).get("scores")).size());

        ActivityController<AlterActivity> alter = Robolectric.buildActivity(AlterActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), AlterActivity.class).putExtra("type", 102).putExtra("target_id", 101)).create();
        // The same order is used for AlterActivity: the row is added on create, before the stored
        // target's rows arrive.
        alter.get().findViewById(R.id.add).performClick();
        final ViewGroup rows = (ViewGroup) alter.start().resume().visible().get().findViewById(R.id.content);
        rows.getChildAt(0).findViewById(R.id.subject).performClick();
        pick(5);
        ((EditText) rows.getChildAt(0).findViewById(R.id.score)).setText("200");
        waitFor(() -> rows.getChildCount() == 5);
        menu(alter.get(), R.id.save);
        waitFor(alter.get()::isFinishing);
        // The stored target opened by id is read back at index 0 with all five scores.
        assertEquals(5, ((List<?>) server.state().targets.get("1").get(0).get("scores")).size());
    }
}
