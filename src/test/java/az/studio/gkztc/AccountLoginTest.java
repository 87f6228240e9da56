/*
 * Drives the login, registration, third-party login, password reset and sync screens under
 * Robolectric against server, inherited from AppTest. It then checks the stored preferences, the
 * local database and server.state(). The helpers start an activity through setup, type into
 * fields, click and idle the main looper, and take the next activity started for a result. Most
 * checks go through waitFor rather than being asserted right after a click.
 */
package az.studio.gkztc;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import az.studio.gkztc.bean.ExamBean;
import az.studio.gkztc.bean.TargetBean;
import az.studio.gkztc.service.SynService;
import az.studio.gkztc.ui.AlterActivity;
import az.studio.gkztc.ui.FindPswActivity;
import az.studio.gkztc.ui.LoginActivity;
import az.studio.gkztc.ui.MySchoolActivity;
import az.studio.gkztc.ui.RegisterActivity;
import az.studio.gkztc.ui.SetInfomationActivity;
import az.studio.gkztc.ui.VerificationActivity;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import java.util.Collection;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.Core;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest extends AppTest {

    /**
     * setup() runs the activity through create, start, resume and becoming visible, so its views
     * are ready to use.
     */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks, then idles: ButterKnife re-enables clicks from the main looper. */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * peek leaves the intent queued while it is checked; the get call then removes it, so a second
     * call to next returns the following intent.
     */
    static ShadowActivity.IntentForResult next(Activity a) throws Exception {
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        return shadowOf(a).getNextStartedActivityForResult();
    }

    static LoginActivity login(String name, String password) throws Exception {
        LoginActivity a = start(LoginActivity.class, new Intent());
        type(a, R.id.number_et, name);
        type(a, R.id.password_et, password);
        click(a, R.id.login);
        return a;
    }

    /** Asks for a code on the verification screen and types the one the server logged. */
    private VerificationActivity verify(Intent intent, String mobile) throws Exception {
        VerificationActivity v = start(VerificationActivity.class, intent);
        click(v, R.id.get_code);
        // Waits until the code button's text ends in "s" before reading the code that
        // server.state() logged for that mobile number.
        waitFor(() -> text(v, R.id.get_code).endsWith("s"));
        type(v, R.id.code, server.state().codes.get(mobile));
        click(v, R.id.next);
        return v;
    }

    @Test
    public void passwordLoginStoresUidAndSyncsSavedSchool() throws Exception {
        // These three preferences are set before login and are what the server must end up holding
        // for uid 1.
        AppContext.set("school_id", "50");
        AppContext.set("gkyear", "2027");
        AppContext.set("pref.widget.target.idealschool.id", "2");
        LoginActivity a = login("student", "123456");
        waitFor(a::isFinishing);
        assertEquals("1", AppContext.get("uid", ""));
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
        // After SynService starts, the test waits for the saved gkyear, school_id and ideal school
        // id to reach the server under uid 1.
        assertEquals(SynService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        waitFor(() -> "2027".equals(server.state().schoolInfo.get("1").get("gkyear")));
        assertEquals("50", server.state().schoolInfo.get("1").get("school_id"));
        waitFor(() -> "2".equals(server.state().idealCollege.get("1")));
    }

    @Test
    public void examAndTargetSavedLoggedOutAreKeptUntilTheServerTakesThem() throws Exception {
        AlterActivity exam = ManageAlterTest.fill(103, "月考", 1, "99"); // not logged in: saved on the device
        ManageAlterTest.menu(exam, R.id.save);
        AlterActivity target = ManageAlterTest.fill(104, "北大", 3, "140");
        ManageAlterTest.menu(target, R.id.save);
        LoginActivity a = login("student", "123456");
        waitFor(a::isFinishing);
        Intent sync = shadowOf(a).getNextStartedService();
        // Core's static PENDING collection is read by reflection, and once it is empty the refused
        // uploads are finished.
        Collection<?> pending = ReflectionHelpers.getStaticField(Core.class, "PENDING");
        // Removing user 1 makes the server refuse the uploads; the local ExamBean and TargetBean
        // rows must survive this.
        Map<String, Object> student = server.state().users.remove("1"); // the server refuses the uploads
        Robolectric.buildIntentService(SynService.class, sync).create().handleIntent();
        waitFor(pending::isEmpty);
        assertEquals("月考", AppContext.getDb().findAll(ExamBean.class).get(0).getName());
        assertEquals("北大", AppContext.getDb().findAll(TargetBean.class).get(0).getName());

        // With the user restored, the same sync intent runs again, and the rows must reach the
        // server and leave the local tables.
        server.state().users.put("1", student);
        Robolectric.buildIntentService(SynService.class, sync).create().handleIntent();
        waitFor(() -> server.state().exams.get("1").size() == 3 && server.state().targets.get("1").size() == 2
                && AppContext.getDb().findAll(ExamBean.class).isEmpty() && AppContext.getDb().findAll(TargetBean.class).isEmpty());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity a = login("student", "000000");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused password must leave uid empty and the login screen open.
        assertEquals("", AppContext.get("uid", ""));
        assertFalse(a.isFinishing());
    }

    @Test
    public void thirdPartyLoginRegistersFirstThenLogsIn() throws Exception {
        LoginActivity a = start(LoginActivity.class, new Intent());
        click(a, R.id.iv_qq_login);
        // The first QQ login has no linked account, so it goes to RegisterActivity with isThird
        // set.
        Intent reg = next(a).intent;
        assertEquals(RegisterActivity.class.getName(), reg.getComponent().getClassName());
        assertTrue(reg.getBooleanExtra("isThird", false));
        String openid = ShareSDK.getPlatform(a, QQ.NAME).getDb().getUserId();
        Map<String, Object> tp = server.state().thirdParts.stream()
                .filter(t -> openid.equals(t.get("openid"))).findFirst().get();
        // The server's third-party record for this openid must already exist, and its id must be
        // stored as tp_id.
        assertEquals(tp.get("id"), AppContext.get("tp_id", ""));

        // Linking the record to uid 2 on the server makes the second QQ click an ordinary login.
        tp.put("uid", "2");
        click(a, R.id.iv_qq_login);
        waitFor(a::isFinishing);
        assertEquals("2", AppContext.get("uid", ""));
    }

    @Test
    public void offlineThirdPartyLoginSaysSoAndClosesTheWaitDialog() throws Exception {
        LoginActivity a = start(LoginActivity.class, new Intent());
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        click(a, R.id.iv_qq_login);
        assertEquals("没有可用的网络", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
    }

    /** Names the new user "newbie" (the server finds it free), types the password and registers. */
    private static SetInfomationActivity setInfo(Intent intent) throws Exception {
        SetInfomationActivity s = start(SetInfomationActivity.class, intent);
        s.findViewById(R.id.user_name).requestFocus();
        type(s, R.id.user_name, "newbie");
        s.findViewById(R.id.password).requestFocus();
        // The password field takes focus only after the name is typed, and the tip confirming the
        // name is awaited before the password is typed.
        waitFor(() -> text(s, R.id.user_tips).equals("该用户名可以使用"));
        type(s, R.id.password, "pw1234");
        click(s, R.id.register_btn);
        return s;
    }

    @Test
    public void refusedRegisterHidesTheWaitDialog() throws Exception {
        // This number already belongs to a user on the server; it is the same number whose
        // password the last test resets.
        SetInfomationActivity s = setInfo(new Intent().putExtra("phoneNum", "13800000001"));
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(s.isFinishing());
    }

    @Test
    public void registerWithLoggedCodeCreatesUserWhoCanLogIn() throws Exception {
        LoginActivity a = start(LoginActivity.class, new Intent());
        click(a, R.id.register_text);
        ShadowActivity.IntentForResult toRegister = next(a);
        RegisterActivity r = start(RegisterActivity.class, toRegister.intent);
        type(r, R.id.phone_et, "13900000009");
        click(r, R.id.next);
        VerificationActivity v = verify(next(r).intent, "13900000009");

        SetInfomationActivity s = setInfo(next(v).intent);
        waitFor(s::isFinishing);
        assertEquals(RESULT_OK, shadowOf(s).getResultCode());
        String uid = AppContext.get("uid", "");
        assertEquals("13900000009", server.state().users.get(uid).get("mobile"));
        // The new user's stored mobile and its "u" plus uid alias are read back from the server.
        assertEquals("u" + uid, server.state().users.get(uid).get("jp_alias"));

        // Passing RESULT_OK back from registration makes the login screen open MySchoolActivity
        // with type 1.
        shadowOf(a).receiveResult(toRegister.intent, RESULT_OK, null);
        Intent school = next(a).intent;
        assertEquals(MySchoolActivity.class.getName(), school.getComponent().getClassName());
        assertEquals(1, school.getIntExtra("type", 0));

        // uid is cleared so the later login proves that the new name and password map to the same
        // uid.
        AppContext.set("uid", "");
        waitFor(login("newbie", "pw1234")::isFinishing);
        assertEquals(uid, AppContext.get("uid", ""));
    }

    @Test
    public void forgottenPasswordIsReplacedAfterTheCode() throws Exception {
        // With isRegister false, the same code screens lead to FindPswActivity instead of the
        // account details screen.
        RegisterActivity r = start(RegisterActivity.class, new Intent().putExtra("isRegister", false));
        type(r, R.id.phone_et, "13800000001");
        click(r, R.id.next);
        VerificationActivity v = verify(next(r).intent, "13800000001");
        Intent toFind = next(v).intent;
        assertEquals(FindPswActivity.class.getName(), toFind.getComponent().getClassName());

        FindPswActivity f = start(FindPswActivity.class, toFind);
        type(f, R.id.new_psw, "abc999");
        click(f, R.id.ensure_btn);
        waitFor(f::isFinishing);
        // Logging in as student with the new password must give uid 1.
        waitFor(login("student", "abc999")::isFinishing);
        assertEquals("1", AppContext.get("uid", ""));
    }
}
