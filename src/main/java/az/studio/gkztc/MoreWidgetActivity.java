/*
 * Edits the settings for the countdown home-screen widgets, namely the background choice and the
 * target year, and then asks the widgets to refresh. Both values are saved through SpUtil, and
 * each save is followed by a broadcast with a custom action. Saving the year also sends a second
 * broadcast on API level 7 and above. initView shows the stored background label and wires both
 * rows to onClick, which opens a list dialog for the background or a wheel dialog for the year.
 */
package az.studio.gkztc;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.model.ApplicationConstant;
import az.studio.gkztc.utils.Background;
import az.studio.gkztc.utils.SpUtil;
import az.studio.gkztc.wheelview.NumericWheelAdapter;
import az.studio.gkztc.wheelview.WheelView;

import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class MoreWidgetActivity extends Activity implements OnClickListener{
	
	private static final String TAG = "MoreWidgetActivity";
	private TextView widget_bgcode;
	private Context mContext = this;
	/**
	 * The stored "widget_bgcode" setting is an index into this array, defaulting to "0" when
	 * nothing is saved.
	 */
	private String[] widget_bgcodearr = ApplicationConstant.WIDGET_BGCODE;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_settings);
		
		LinearLayout view = (LinearLayout) findViewById(R.id.widgetsettingsLayout);
		Background.AutoBackground(this, view, R.drawable.vv, R.drawable.hh);
		
		initView();
		initTop();
	}

	private void initTop() {
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("高考倒计时设置");
		Button btn_refresh = (Button)findViewById(R.id.btn_refresh);
		btn_refresh.setVisibility(View.GONE);

	}

	private void initView() {
		View widget_bg = findViewById(R.id.widget_bg);
		widget_bg.setOnClickListener(this);
		
		widget_bgcode = (TextView) findViewById(R.id.widget_bgcode);
		String widget_bgcodestr = SpUtil.readSetting(this, "widget_bgcode");
		if(widget_bgcodestr == null){
			widget_bgcodestr = "0";
		}
		// The shown label is the array entry plus a fixed suffix; the saved value must parse to an
		// index within widget_bgcodearr.
		widget_bgcode.setText(widget_bgcodearr[Integer.parseInt(widget_bgcodestr)] + "背景");
		
		View change_year = findViewById(R.id.change_year);
		change_year.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.widget_bg:
				openWidgetBGDialog();
				break;
			case R.id.change_year:
				showDateTimePicker();
				break;
			default:
				break;
		}
	}
	
	private void showDateTimePicker() {  
        final Calendar calendar = Calendar.getInstance();
        // Upper bound of the year wheel; the lower bound is fixed at 2000, so each wheel item
        // index equals the year minus 2000.
        final int END_YEAR = 2050;
        
        int year = SpUtil.readSettingInt(mContext, "CountdownYear");
        // readSettingInt yielding 0 is taken as no saved year, so the wheel opens on the current
        // calendar year.
        if (year == 0){
    		year = calendar.get(Calendar.YEAR);
    	}
        
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("请选择倒计时年份");  
  
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);  
        View view = inflater.inflate(R.layout.time_layout, null);  
  
        final WheelView wv_year = (WheelView) view.findViewById(R.id.year);  
        wv_year.setAdapter(new NumericWheelAdapter(2000, END_YEAR));// 设置"年"的显示数据  　　
        wv_year.setCyclic(true);// 可循环滚动  
        wv_year.setLabel("年");// 添加文字  
        // For example, a saved year of 2030 selects item 30.
        wv_year.setCurrentItem(year - 2000);// 初始化时显示的数据  
  
        // 只显示年份
        final WheelView wv_month = (WheelView) view.findViewById(R.id.month);
        // The shared time layout holds five wheels; all but the year wheel are hidden here.
        wv_month.setVisibility(View.GONE);
        final WheelView wv_day = (WheelView) view.findViewById(R.id.day);
        wv_day.setVisibility(View.GONE);
        final WheelView wv_hours = (WheelView) view.findViewById(R.id.hour);  
        wv_hours.setVisibility(View.GONE);
        final WheelView wv_mins = (WheelView) view.findViewById(R.id.mins);
        wv_mins.setVisibility(View.GONE);
        wv_year.TEXT_SIZE = 27;
  
        Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);  
        Button btn_cancel = (Button) view.findViewById(R.id.btn_datetime_cancel);  
          
        // 设置界面样式  
        dialog.setContentView(view);
        // 点击确定按钮时保存年份并通知小部件刷新  
        btn_sure.setOnClickListener(new OnClickListener() {  
  
            @Override
            public void onClick(View arg0) {  
                // Converts the wheel index back into a year by adding the same 2000 offset used
                // for setCurrentItem, e.g. item 30 is saved as 2030.
                SpUtil.saveSettingInt(mContext, "CountdownYear", wv_year.getCurrentItem()+2000);
                Log.d(TAG,"CountdownYear:" + (wv_year.getCurrentItem()+2000));
        		Intent intent = new Intent();
	        	// The broadcast carries only an action string and no extras.
	        	intent.setAction("az.studio.gkztc.gaokaowidget.action");
	        	sendBroadcast(intent);
	        	// The second broadcast goes out only on API level 7 and up, matching the
	        	// @TargetApi(7) annotation on sendTargetWidget.
	        	if(Build.VERSION.SDK_INT >= 7){
	        		sendTargetWidget();
	        	}
                // The dialog closes only after the year is saved and both broadcasts are sent.
                dialog.dismiss();  
            }  
        });  
        // 设置点击取消按钮时关闭对话框  
        btn_cancel.setOnClickListener(new OnClickListener() {  
            @Override
            public void onClick(View arg0) {  
                dialog.dismiss();  
            }  
        });  
        
        dialog.show();  
          
    }
	
	@TargetApi(7)
	protected void sendTargetWidget(){
		Intent intent = new Intent();
    	intent.setAction("az.studio.gkztc.targetwidget.action");
    	sendBroadcast(intent);
	}
	
	private void openWidgetBGDialog(){
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle("高考倒计时小部件-背景");
	       ab.setItems(widget_bgcodearr, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					widget_bgcode.setText(widget_bgcodearr[which] + "背景");
					// Saves the tapped position as the index and sends the same refresh action as
					// the year dialog, but not the API 7 target broadcast.
					SpUtil.saveSetting(mContext, "widget_bgcode", String.valueOf(which));
					Intent intent = new Intent();
		        	intent.setAction("az.studio.gkztc.gaokaowidget.action");
		        	sendBroadcast(intent);
				}
			});
		
     ab.show();
	}
	@Override
	protected void onPause() {
	   super.onPause();
	   // Umeng analytics pause report, paired with onResume below.
	   MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
	   super.onResume();
	   MobclickAgent.onResume(this);
	}
}
