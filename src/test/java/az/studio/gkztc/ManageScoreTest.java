package az.studio.gkztc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import az.studio.gkztc.ui.AlterActivity;
import az.studio.gkztc.ui.EditGoalActivity;
import az.studio.gkztc.ui.EditWarnActivity;
import az.studio.gkztc.ui.MainActivity;
import az.studio.gkztc.ui.MyTargetActivity;
import az.studio.gkztc.ui.ScoreLineActivity;
import az.studio.gkztc.ui.TestActivity;
import az.studio.gkztc.view.SegmentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ManageScoreTest extends AppTest {

    @Test
    public void addedExamShowsInTheScoreTable() throws Exception {
        AppContext.set("uid", "1");
        MainActivity main = ManageTargetTest.openManage();
        final ViewGroup table = (ViewGroup) ManageTargetTest.child(main, "ScoreFragment").findViewById(R.id.table);
        waitFor(() -> table.getChildCount() == 3);
        assertEquals("二模 112 125 131 228 596", ManageTargetTest.row(table.getChildAt(1)));

        View manage = main.getSupportFragmentManager().findFragmentByTag("ManageFragment").getView();
        ((SegmentView) manage.findViewById(R.id.seg_view)).textView2.performClick();
        manage.findViewById(R.id.right_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add).performClick();
        Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(103, add.getIntExtra("type", 0));

        AlterActivity alter = ManageAlterTest.fill(add, "三模", 4, "240");
        ManageAlterTest.menu(alter, R.id.save);
        waitFor(alter::isFinishing);
        shadowOf(main).receiveResult(add, Activity.RESULT_OK, null);
        waitFor(() -> table.getChildCount() == 4);
        assertEquals("三模 0 0 0 240 240", ManageTargetTest.row(table.getChildAt(1)));
    }

    @Test
    public void examCellOpensItsEditAndResaveKeepsTheDate() throws Exception {
        AppContext.set("uid", "1");
        MainActivity main = ManageTargetTest.openManage();
        final ViewGroup table = (ViewGroup) ManageTargetTest.child(main, "ScoreFragment").findViewById(R.id.table);
        waitFor(() -> table.getChildCount() == 3);
        ((ViewGroup) table.getChildAt(1)).getChildAt(0).performClick();
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(101, edit.getIntExtra("type", 0));
        AlterActivity alter = Robolectric.buildActivity(AlterActivity.class, edit).setup().get();
        ManageAlterTest.menu(alter, R.id.save);
        waitFor(alter::isFinishing);
        assertEquals("202 1699500000", server.state().exams.get("1").stream().filter(e -> "202".equals(e.get("id")))
                .map(e -> e.get("id") + " " + e.get("examtime")).findFirst().get());
    }

    @Test
    public void unlinkedScreensWorkWhenStarted() throws Exception {
        AppContext.set("uid", "1");
        MyTargetActivity my = Robolectric.buildActivity(MyTargetActivity.class).setup().get();
        final ViewGroup goal = (ViewGroup) my.findViewById(R.id.goal);
        waitFor(() -> goal.getChildCount() == 4);
        my.findViewById(R.id.right_text).performClick();
        Intent edit = shadowOf(my).getNextStartedActivityForResult().intent;
        EditGoalActivity editGoal = Robolectric.buildActivity(EditGoalActivity.class, edit).setup().get();
        editGoal.findViewById(R.id.add_subject).performClick();
        ViewGroup rows = (ViewGroup) editGoal.findViewById(R.id.mLinearLayout);
        TextView subject = (TextView) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.subject_name);
        subject.performClick();
        ManageAlterTest.pick(3);
        assertEquals("英语", subject.getText().toString());

        Robolectric.buildActivity(EditWarnActivity.class).setup();
        Robolectric.buildActivity(ScoreLineActivity.class, new Intent().putExtra("index", 1)).setup();
        Robolectric.buildActivity(TestActivity.class).setup();
    }
}
