/*
 * Shows AdvertFragment over the whole window for three seconds, then opens MainActivity and
 * finishes. The fragment gets today's date, formatted as yyyyMMdd, in its date argument.
 */
package az.studio.gkztc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import az.studio.gkztc.fragment.AdvertFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 启动广告：显示当天的广告，然后进入首页
 */
public class SplashActivity extends FragmentActivity {

    private static final int SHOW_TIME = 3000;
    private final Handler mHandler = new Handler();
    private final Runnable toMain = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore the fragment manager brings the fragment back itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("date", new SimpleDateFormat("yyyyMMdd").format(new Date()));
            AdvertFragment fragment = new AdvertFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
        // The delay is restarted on every create, including after a restore.
        mHandler.postDelayed(toMain, SHOW_TIME);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable stops MainActivity from opening after the splash screen
        // has been left.
        mHandler.removeCallbacks(toMain);
        super.onDestroy();
    }
}
