/*
 * Shows the first-launch guide page. Tapping its enter button opens MainActivity and finishes this
 * screen.
 */
package az.studio.gkztc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import az.studio.gkztc.R;

/**
 * 首次启动的引导页：点击进入首页
 */
public class LaunchActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        findViewById(R.id.enter).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enter:
                startActivity(new Intent(this, MainActivity.class));
                // Finishing removes the guide from the back stack, so Back from the home screen
                // does not return here.
                finish();
                break;
        }
    }
}
