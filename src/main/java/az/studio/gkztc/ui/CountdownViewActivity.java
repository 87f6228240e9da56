/*
 * Shows one saved countdown as a title, a date and a ProgressWheel that animates down to the share
 * of a year still left. initData reads countdownId or appWidgetId from the intent, loads the
 * CountdownBean by record id or else by widget id, and builds the animation runnable. Each
 * onResume calls updateView, which refreshes the texts and starts that runnable on a new thread
 * unless one is running. The edit button opens CountdownWidgetConfigureActivity for a result, and
 * onActivityResult reloads the record by the same rules before the next onResume redraws it.
 */
package az.studio.gkztc.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.base.BaseActivity;
import az.studio.gkztc.bean.CountdownBean;
import az.studio.gkztc.util.CountdownUtil;
import az.studio.gkztc.util.TLog;
import az.studio.gkztc.view.ProgressWheel;
import az.studio.gkztc.widget.CountdownWidgetConfigureActivity;

import butterknife.Bind;

/**   
 * 展示倒计时Activity
 */
public class CountdownViewActivity extends BaseActivity implements View.OnClickListener  {
	private static final String TAG = "CountdownViewActivity";
	@Bind(R.id.pw_spinner)			ProgressWheel pw_countdown;

	
	@Bind(R.id.back) 				TextView back; 
	@Bind(R.id.right_text) 		    TextView right; 
    @Bind(R.id.title) 				TextView title; 
    @Bind(R.id.countdown_view_title) TextView countdown_view_title;
    @Bind(R.id.countdown_view_date) TextView countdown_view_date;

    private Context mContext = this;
    private Runnable updateRunnable;
    private int curProgress = 0; //当前的进度条
    private int fullDays = 100;
    /**
     * running is true while the worker loop runs, and updateView starts no new thread while it is
     * set.
     */
    boolean running = false;
    
    /**
     * Zero in mAppId or mAppWidgetId means no id was passed, and the matching lookup is skipped.
     */
    private int mAppId =  0;
    private int mAppWidgetId = 0;
    private CountdownBean mCountdown = null;
    private static final int REQUESTCODE_UPDATE = 101; //编辑倒计时的回调

    /* (non-Javadoc)
     * @see az.studio.gkztc.base.BaseActivity#getLayoutId()
     */
    @Override
    protected int getLayoutId() {
        return R.layout.countdown_view;
    } 

    /* (non-Javadoc)
     * @see az.studio.gkztc.base.BaseActivity#initView()
     */
    @Override
    public void initView() {
    	/** 启动动画旋转 */
		pw_countdown.spin();
		
		/** 初始化界面显示  */
		if(mCountdown != null){
	    	countdown_view_title.setText(mCountdown.getTitle() + "倒计时");
			countdown_view_date.setText(mCountdown.getDate());
		}
        /** 导航栏UI */
        title.setText(getString(R.string.countdown_title));
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        right.setText(getString(R.string.edit));
        right.setCompoundDrawables(null, null, null, null);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);
    }


    /* (non-Javadoc)
     * @see az.studio.gkztc.base.BaseActivity#initData()
     */
    @Override
    public void initData() {
        Intent data = getIntent();
        Bundle extra = data.getExtras();
		if(extra != null){
			mAppId = extra.getInt("countdownId", 0);
			mAppWidgetId = extra.getInt("appWidgetId", 0);
			// The record id wins: the widget lookup runs only when there was no record id or
			// findById returned null.
			if(mAppId != 0){
                TLog.log(TAG, "update mCountdown1");
                mCountdown = AppContext.getDb().findById(mAppId, CountdownBean.class);
            }
            if(mCountdown == null && mAppWidgetId != 0){
                TLog.log(TAG, "update mCountdown2");
                mCountdown = CountdownBean.loadCountdownFromDb(mAppWidgetId);
            }

        }

        updateRunnable = new Runnable() {

            @Override
            public void run() {
                running = true;
                if (mCountdown != null){
                    pw_countdown.setProgress(360);
                    /** 日期格式为 yyyy-MM-dd，月份转为从0开始 */
                    String[] sDate = mCountdown.getDate().split("-");
                    // getDate must give three numeric parts separated by dashes, or parseInt or
                    // the array index throws on the worker thread.
                    int days = (int) CountdownUtil.getUntilDays(Integer.parseInt(sDate[0]),
                            Integer.parseInt(sDate[1]) - 1, Integer.parseInt(sDate[2]));
                    // fullDays is the span of the wheel: 365, or the day count when it is larger.
                    fullDays = days > 365 ? days : 365;
                    // Example: 73 days gives 73*360/365 = 72 degrees. Above 365 days the value
                    // is 360 and the loop below is skipped. A past date gives a negative
                    // value, truncated toward zero.
                    curProgress = (days * 360) / fullDays;
                    // The wheel was just set full, so the loop walks progress from 360 down to
                    // curProgress, one degree per step.
                    int progress = 360;

                    TLog.log(TAG, "progress:" + progress);
                    TLog.log(TAG, "curProgress" + curProgress);
                    while(progress > curProgress){
                        // Ends the worker once the activity is finishing, so it does not keep
                        // stepping after the screen closes.
                        if(isFinishing()){
                            return;
                        }
                        progress--;
                        // The label counts down in proportion: with fullDays 365, progress 359
                        // shows 365*359/360 = 363.
                        pw_countdown.setText("" + fullDays*progress/360);
                        // For a past date curProgress is negative, so progress drops below zero;
                        // the wheel then stays at 0 while the label goes negative.
                        if(progress > 0){
                            pw_countdown.decrementProgress();
                        }else{
                            pw_countdown.setProgress(0);
                        }

                        try {
                            // 5 ms per step, so 73 days left animates for about (360-72)*5 ≈ 1.4
                            // s.
                            Thread.sleep(5);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Replaces the scaled, truncated counter with the exact day count.
                    pw_countdown.setText(String.valueOf(days));
                }
                running=false;
            }
        };
    }



	@Override
	protected void onResume() {
		super.onResume();
        updateView();

    }

	@Override
	protected void onPause() {
		super.onPause();
        // On leaving the foreground the wheel stops spinning and resetCount is called; the next
        // resume starts a new animation.
        if(pw_countdown != null){
            if(pw_countdown.isSpinning()){
                pw_countdown.stopSpinning();
            }
            pw_countdown.resetCount();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not checked, so any returned extras reload the record.
        // mCountdown is not cleared first, so the widget lookup runs only if it is still null.
        if (data != null) {
            Bundle extra = data.getExtras();
            if (extra != null) {
                mAppId = extra.getInt("countdownId", 0);
                mAppWidgetId = extra.getInt("appWidgetId", 0);
                if (mAppId != 0) {
                    TLog.log(TAG, "update mCountdown3");
                    mCountdown = AppContext.getDb().findById(mAppId, CountdownBean.class);
                }
                if (mCountdown == null && mAppWidgetId != 0) {
                    TLog.log(TAG, "update mCountdown4");
                    mCountdown = CountdownBean.loadCountdownFromDb(mAppWidgetId);
                }
            }
        }

        super.onActivityResult(requestCode,resultCode,data);
    }


    public void updateView(){
        if(mCountdown != null)
        {
            countdown_view_title.setText(mCountdown.getTitle() + "倒计时");
            countdown_view_date.setText(mCountdown.getDate());
        }
       // Needs updateRunnable from initData. A new thread starts only when no earlier animation is
       // running, after resetCount on the wheel.
       if(running == false){
            pw_countdown.resetCount();
           Thread t = new Thread(updateRunnable);
           t.start();
        }
    }
	
	@Override
	public void onBackPressed(){
        setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.right_text:
			TLog.log(getClass().getName(), "right_text-->click");
            Intent intent  = new Intent(mContext, CountdownWidgetConfigureActivity.class);
            // Both ids go to the configure screen so it edits the same record; its answer comes
            // back through onActivityResult under request code 101.
            intent.setAction("android.intent.action.INSERT_OR_EDIT");
            intent.putExtra("countdownId",mAppId);
            intent.putExtra("appWidgetId",mAppWidgetId);
            startActivityForResult(intent, REQUESTCODE_UPDATE);
			break;
		}
	}

}
