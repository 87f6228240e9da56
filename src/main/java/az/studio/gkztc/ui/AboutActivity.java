/*
 * Shows an about screen. initView sets the title and shows a back button wired to this activity,
 * initData fills the text with the app name, a space and the installed version name, and tapping
 * back acts like the system back key.
 */
package az.studio.gkztc.ui;

import android.view.View;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.base.BaseActivity;

/**
 * 关于我们：应用名称与版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.title)).setText("关于我们");
        View back = findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.about_text)).setText(getString(R.string.app_name) + " "
                + AppContext.getInstance().getPackageInfo().versionName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // onBackPressed rather than finish, so any back handling in BaseActivity still
                // runs.
                onBackPressed();
                break;
        }
    }
}
