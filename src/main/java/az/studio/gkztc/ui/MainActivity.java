/*
 * Hosts the three bottom tabs in a FragmentTabHost. onCreate adds one tab per entry of the
 * parallel TAB_NAMES and TAB_CLASSES arrays, each tagged with its fragment's simple class name. A
 * launch or new Intent whose action is ACTION_GOAL switches to the manage tab. Touching the
 * indicator of the tab already shown tells that fragment, if it implements OnTabReselectListener,
 * that it was tapped again.
 */
package az.studio.gkztc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import az.studio.gkztc.R;
import az.studio.gkztc.bean.Constants;
import az.studio.gkztc.fragment.FindFragment;
import az.studio.gkztc.fragment.HomeViewPagerFragment;
import az.studio.gkztc.fragment.ManageFragment;
import az.studio.gkztc.listener.OnTabReselectListener;

/**
 * 首页：底部导航按钮切换各个页面，重复点击时通知当前页面
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Static, so it can be read without an instance; it is true only between onResume and onPause.
     */
    public static boolean isForeground = false;
    public static final String ACTION_GOAL = Constants.WIDGET_TARGET_ACTION_GOAL;

    // 底部导航：首页、发现、目标
    private static final int[] TAB_NAMES = {R.string.main_tab_home, R.string.find, R.string.main_tab_manage};
    /**
     * Must keep the same length and order as TAB_NAMES, because index i pairs a title with its
     * fragment class.
     */
    private static final Class<?>[] TAB_CLASSES = {HomeViewPagerFragment.class, FindFragment.class, ManageFragment.class};
    /**
     * Must equal ManageFragment's simple class name, since onCreate tags each tab with
     * getSimpleName.
     */
    private static final String TAB_MANAGE = "ManageFragment";

    private FragmentTabHost mTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        for (int i = 0; i < TAB_CLASSES.length; i++) {
            String name = getString(TAB_NAMES[i]);
            TextView indicator = (TextView) getLayoutInflater().inflate(R.layout.tab_indicator, null);
            indicator.setText(name);
            TabHost.TabSpec tab = mTabHost.newTabSpec(TAB_CLASSES[i].getSimpleName()).setIndicator(indicator);
            mTabHost.addTab(tab, TAB_CLASSES[i], null);
            indicator.setOnTouchListener(this);
        }
        selectTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectTab(intent);
    }

    private void selectTab(Intent intent) {
        // Any other action, including none, keeps the default first tab.
        if (ACTION_GOAL.equals(intent.getAction())) {
            mTabHost.setCurrentTabByTag(TAB_MANAGE);
        }
    }

    @Override
    public boolean onTouch(View v, android.view.MotionEvent event) {
        // ACTION_UP on the current tab's indicator means the tab already shown was tapped again. A
        // tap on another tab is left to the tab host.
        if (event.getAction() == android.view.MotionEvent.ACTION_UP
                && v == mTabHost.getCurrentTabView()) {
            Fragment current = getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());
            if (current instanceof OnTabReselectListener) {
                ((OnTabReselectListener) current).onTabReselect();
            }
        }
        // Returning false lets the tab host still handle the touch and switch tabs.
        return false;
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }
}
