/*
 * Launch screen that shows how many days remain until the default countdown, fades in over two
 * seconds and then forwards to the next screen. onCreate inflates the layout, initView finds the
 * countdown TextView, and initData fills it. Analytics and sharing are then set up, and the end of
 * the fade calls redirectTo. onResume compares the saved version code with the installed one and
 * clears the image folder once for each higher version. onResume and onPause report to Umeng and
 * JPush in matching pairs.
 */
package az.studio.gkztc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import az.studio.gkztc.bean.CountdownBean;
import az.studio.gkztc.receiver.NoticeReceiver;
import az.studio.gkztc.ui.LaunchActivity;
import az.studio.gkztc.ui.SplashActivity;
import az.studio.gkztc.util.CountdownUtil;
import az.studio.gkztc.util.LocalNoticeUtils;
import az.studio.gkztc.util.TDevice;
import az.studio.gkztc.util.TLog;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.kymjs.kjframe.http.KJAsyncTask;
import org.kymjs.kjframe.utils.FileUtils;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class AppStart extends Activity {

    /**
     * Uses the runtime class name, so log lines carry this activity's full class name.
     */
    private final String TAG = this.getClass().getName();
    /**
     * Set by initView and read by initData, so initView has to run first and after setContentView.
     */
    TextView countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The inflated root is kept so the fade animation below runs on the whole screen.
        View view = View.inflate(this, R.layout.activity_app_start, null);
        setContentView(view);

        //初始化界面
        initView();
        //初始化数据
        initData();
        //友盟
        //设置加密状态
        AnalyticsConfig.enableEncrypt(true);
        // Automatic activity tracking is off, so page time is reported by hand through onPageStart
        // and onPageEnd in onResume and onPause.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setCatchUncaughtExceptions(true);

//------>>>------------------渐变展示启动屏------------------------------------------------------------------------------------------------
        AlphaAnimation anim = new AlphaAnimation(0.5f, 1.0f);
        anim.setDuration(2000);
        view.startAnimation(anim);

        //shareSDK初始化
        ShareSDK.initSDK(this);

        // The listener is attached after startAnimation but still inside onCreate, before any
        // frame is drawn, so the end callback is not missed; leaving this screen depends on it.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Navigation waits for the fade to finish, so the launch screen stays up for the
                // full 2000 ms.
                redirectTo();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        //设置本地提醒的闹钟广播
        LocalNoticeUtils.getInstance(this).invokeAlarmWithBroadCast(this, NoticeReceiver.class);
    }

    private void initView() {
        countdown = (TextView) findViewById(R.id.countdown);
    }

    /**
     * Builds the line '距离<title>还有<n>天' for the default countdown. The date must be
     * 'year-month-day' with three numeric parts, otherwise parseInt or the array index throws
     * during onCreate. The month is passed one lower than written, so 06 goes in as 5.
     */
    private void initData() {
        //第一步：搞一个默认项
        CountdownBean countdownModel = CountdownBean.loadDefaultCountdown();
        //第二步，搞定这个东西，要显示的东西天数
        String[] sDate = countdownModel.getDate().split("-");
        //拿到计算出来的天数
        long days = CountdownUtil.getUntilDays(Integer.parseInt(sDate[0]), Integer.parseInt(sDate[1] )- 1, Integer.parseInt(sDate[2]));
        //给count设置值
        String count_after = "天";
        String count = sDate[0];
        String count_days = String.valueOf(days);
        //要显示出来的（x天）
        String countdownText = "距离" + countdownModel.getTitle() + "还有" + count_days + count_after;

        //找到必须要标记的的那些日子
        List<Integer> lista = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7,
                9, 10, 20, 30, 40, 50, 60, 70, 80, 90,
                99, 100, 150, 200, 250, 300, 350, 365,
                400, 450, 500, 550, 600, 650, 700, 750, 800, 850,
                900, 950, 999, 1000);

        //根据现有文字和内容，找到有红色标识符的那些文字，在那个textview中
        int start = countdownText.indexOf("有") + 1;
        //新生字符串长度 计算出来
        int end = start + count_days.length();
        // Example: the title 高考 with 12 days gives '距离高考还有12天'. The first 有 is at index 5, so
        // start is 6 and end is 8, which covers '12'. If the title itself contains 有, start points
        // into the title instead.
        TLog.log(TAG, "start " + start);
        TLog.log(TAG, "end " + end);

        //用于设置文字颜色
        SpannableStringBuilder style1 = new SpannableStringBuilder(countdownText);

        //为必须要改变颜色的那些日子设置颜色,并专门设置为标识符中的颜色
        if (lista.contains(days)) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the red from spreading to text inserted at either
            // edge of the day count.
            style1.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            style1.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        countdown.setText(style1, TextView.BufferType.SPANNABLE);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // This page start is paired with onPageEnd in onPause, and the page name is the class
        // name.
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);          //统计时长

        //jpush统计
        JPushInterface.onResume(this);

        /**
         * 获取版本号
         */
        int tempCode = PreferenceHelper.readInt(this, "first_install", "first_install", -1);
        // The stored code defaults to -1, so a fresh install always counts as older. For example,
        // a stored 26 with an installed 27 writes 27 and clears the cache. This does not happen
        // again until the version code rises.
        int code = TDevice.getVersionCode();
        if (tempCode < code) {
            PreferenceHelper.write(this, "first_install", "first_install", code);
            cleanImageCache();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page opened in onResume; Umeng and JPush each expect every onResume call to
        // be matched here.
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);

        //jpush
        JPushInterface.onPause(this);
    }

    /**
     * 清除缓存
     */
    private void cleanImageCache() {
        // The deletion is handed to KJAsyncTask.execute instead of running inline in onResume.
        // Only direct entries of GKZTC/imgs are deleted, and a subfolder that still holds files
        // stays because File.delete fails on a non-empty directory. A null folder or a null
        // listing skips the whole step.
        KJAsyncTask.execute(new Runnable() {

            @Override
            public void run() {
                File folder = FileUtils.getSaveFolder("GKZTC/imgs");
                if (folder != null && folder.listFiles() != null) {
                    if (folder.listFiles().length > 0) {
                        TLog.log(TAG, "folder -> listfiles -> length is > 0");
                        File[] files = folder.listFiles();
                        for (int i = 0; i < files.length; i++) {
                            files[i].delete();
                        }
                    } else {
                        TLog.log(TAG, "folder -> listfiles -> length is " + " 0");
                    }
                }
            }
        });
    }


    /**
     * The launch counter defaults to 1, so the first launch opens LaunchActivity and stores 2;
     * every later launch opens SplashActivity. finish keeps Back from returning here. The lines
     * after finish still run, which is why the counter can be saved after it.
     */
    private void redirectTo() {
        int count = AppContext.get("count", 1);
        TLog.log(TAG, "" + count);
        if (count == 1) {
            Intent intent;
            TLog.log(TAG, " 跳转到launchactivity");
            intent = new Intent(this, LaunchActivity.class);
            startActivity(intent);
            finish();
            count++;
            AppContext.set("count", count);
        } else {

            Intent intent;
            TLog.log(TAG, " 跳转到 mainactivity");
            intent = new Intent(this, SplashActivity.class);
            startActivity(intent);

            finish();
        }
    }

}
