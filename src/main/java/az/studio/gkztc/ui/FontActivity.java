/*
 * Shows a screen whose only view is the shared title bar, titled for font size. Its back button is
 * made visible and closes the screen.
 */
package az.studio.gkztc.ui;

import android.view.View;

import az.studio.gkztc.R;
import az.studio.gkztc.base.BaseActivity;

/**
 * 字体大小
 */
public class FontActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        // The whole screen is the title bar layout, and no other views are inflated.
        return R.layout.title_bar;
    }

    @Override
    public void initView() {
        ((android.widget.TextView) findViewById(R.id.title)).setText("字体大小");
        View back = findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    @Override
    public void initData() {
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
