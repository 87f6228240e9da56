/*
 * Hosts one fragment chosen by the integer "type" extra of the launching intent, and reports page
 * start and end to the analytics agent on resume and pause. Type 0 shows a message's content
 * through the platform fragment manager, with the intent extras as its arguments. Types 1 to 3 add
 * a favorites, notice or system-message fragment through the support manager, without arguments.
 * Any other value leaves the content area empty.
 */
package az.studio.gkztc.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import az.studio.gkztc.R;
import az.studio.gkztc.base.BaseActivity;
import az.studio.gkztc.base.BaseFragment;
import az.studio.gkztc.fragment.FavoriteFragment;
import az.studio.gkztc.fragment.MsgContentFragment;
import az.studio.gkztc.fragment.NoticeFragment;
import az.studio.gkztc.fragment.SysMessageFragment;
import az.studio.gkztc.util.TLog;

import com.umeng.analytics.MobclickAgent;

public class ContainerActivity extends BaseActivity {
    private final String TAG = this.getClass().getName();
    private BaseFragment mFragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the window background leaves only the layout to draw behind the fragment.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void initView() {
        TLog.log(TAG, TAG);
    }

    @Override
    public void initData() {
        int type = getIntent().getExtras().getInt("type");
        switch (type) {
            case 0:
                String id = getIntent().getExtras().getString("id");
                TLog.log(TAG, id);
                // Case 0 uses getFragmentManager while the other cases use
                // getSupportFragmentManager; the two managers keep separate fragment lists.
                Fragment fragment = new MsgContentFragment();
                fragment.setArguments(getIntent().getExtras());
                getFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
                break;
            case 1://我的收藏
                mFragment = new FavoriteFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.content,mFragment).commit();
                break;
            case 2://我的消息通知
                mFragment = new NoticeFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.content, mFragment).commit();
                break;
            case 3://系统消息
                mFragment = new SysMessageFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.content, mFragment).commit();
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_content;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the calls in onPause, so each visible span of the page is reported once.
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }
}
