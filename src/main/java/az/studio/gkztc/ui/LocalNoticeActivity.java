/*
 * Lists the daily reminder times with a switch each, under a title bar whose back button closes
 * the screen. The rows come from LocalNoticeBean.loadDefaultModel and are handed to
 * LocalNoticeAdapter.
 */
package az.studio.gkztc.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import az.studio.gkztc.R;
import az.studio.gkztc.adapter.LocalNoticeAdapter;
import az.studio.gkztc.base.BaseActivity;
import az.studio.gkztc.bean.LocalNoticeBean;

/**
 * 每日提醒：列出提醒时间，每项用开关启用或关闭（AlarmService 只提醒启用的）
 */
public class LocalNoticeActivity extends BaseActivity {
    private ListView mListView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_notice;
    }

    @Override
    public void initView() {
        TextView back = (TextView) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.local_notice));
        mListView = (ListView) findViewById(R.id.notice_list);
    }

    @Override
    public void initData() {
        // The adapter gets the default model each time this runs, and no list is kept in a field.
        mListView.setAdapter(new LocalNoticeAdapter(this, LocalNoticeBean.loadDefaultModel()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }
}
