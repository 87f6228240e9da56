/*
 * Robolectric tests of the account settings screens against the local server: third-party binding,
 * logout, picture mode, update check, night theme, two feedback screens and the in-app browser.
 * Screens are started with the AccountLoginTest helpers, and server replies are awaited with
 * waitFor before anything is checked.
 */
package az.studio.gkztc;

import static az.studio.gkztc.AccountLoginTest.click;
import static az.studio.gkztc.AccountLoginTest.start;
import static az.studio.gkztc.AccountLoginTest.text;
import static az.studio.gkztc.AccountLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import az.studio.gkztc.ui.BindActivity;
import az.studio.gkztc.ui.BrowserActivity;
import az.studio.gkztc.ui.FeedBackActivity;
import az.studio.gkztc.ui.SettingActivity;
import az.studio.gkztc.ui.WBFeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingTest extends AppTest {

    @Test
    public void bindingShowsStateAndBindsTappedPlatform() throws Exception {
        AppContext.set("uid", "1");
        BindActivity b = start(BindActivity.class, new Intent());
        // For uid "1" the server reports Sina bound and QQ unbound; tapping the QQ row binds it,
        // which the server records as a third-party entry with category "2" for that uid.
        waitFor(() -> text(b, R.id.sina_bind).equals("已绑定"));
        assertEquals("未绑定", text(b, R.id.qq_bind));
        click(b, R.id.qq_bindLayout);
        waitFor(() -> text(b, R.id.qq_bind).equals("已绑定"));
        assertTrue(server.state().thirdParts.stream()
                .anyMatch(t -> "2".equals(t.get("category")) && "1".equals(t.get("uid"))));
    }

    @Test
    public void logoutClearsUidAndIdealSchool() throws Exception {
        AppContext.set("uid", "1");
        AppContext.set("pref.widget.target.idealschool.id", "6");
        SettingActivity s = start(SettingActivity.class, new Intent());
        click(s, R.id.sign_out_btn);
        // button1 is the positive button of the confirmation dialog; the screen signs out and
        // finishes only after it is tapped.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(s::isFinishing);
        assertEquals("", AppContext.get("uid", ""));
        // Both keys read back as the empty default once they are removed or cleared.
        assertEquals("", AppContext.get("pref.widget.target.idealschool.id", ""));
    }

    @Test
    public void picturesNightThemeAndUpdateCheck() throws Exception {
        SettingActivity s = start(SettingActivity.class, new Intent());
        click(s, R.id.unload_pic_rl);
        assertEquals("无图模式", text(s, R.id.unload_text));
        // Reading with a default of true shows that the tap stored an explicit false.
        assertFalse(AppContext.get("load_pic", true));
        click(s, R.id.check_rl);
        // The update dialog appears only after the server reply, so the latest dialog may be null
        // or lack a message view until then.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView msg = d == null ? null : (TextView) d.findViewById(android.R.id.message);
            return msg != null && msg.getText().toString().equals("修复已知问题");
        });
        click(s, R.id.item_switch_theme);
        assertTrue(AppContext.getNightModeSwitch());
    }

    @Test
    public void feedbackIsSentOnlyWithText() throws Exception {
        WBFeedBackActivity f = start(WBFeedBackActivity.class, new Intent());
        // An empty submit is refused with a toast and does not finish the screen.
        click(f, R.id.right_text);
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        type(f, R.id.feed_back_content, "希望增加更多学校");
        click(f, R.id.right_text);
        waitFor(f::isFinishing);
        assertEquals("希望增加更多学校", server.state().feedback.get(0).get("content"));
    }

    @Test
    public void oldFeedbackCountsDownFrom150Characters() {
        FeedBackActivity f = start(FeedBackActivity.class, new Intent());
        // 151 NUL characters, each replaced by the same character, give a 151-character entry, one
        // over the limit of 150.
        type(f, R.id.feed_back_content, new String(new char[151]).replace('\0', '字'));
        assertEquals("已经超出1个字符", text(f, R.id.text_num));
    }

    @Test
    public void browserLoadsPageShortensItAndOpensSystemBrowser() throws Exception {
        String url = "http://app.studyportal.example/news/1";
        BrowserActivity b = start(BrowserActivity.class, new Intent().putExtra("url", url).putExtra("type", 0));
        // The WebView shadow records the loaded URL at once, while the short link needs a server
        // round trip and is waited for.
        assertEquals(url, shadowOf((WebView) b.findViewById(R.id.mWebView)).getLastLoadedUrl());
        waitFor(() -> server.state().shortUrls.containsValue(url));
        click(b, R.id.browser_system_browser);
        // The system-browser button starts an ACTION_VIEW intent whose data is the page URL.
        Intent view = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }
}
