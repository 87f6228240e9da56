/*
 * Serves a menu screen whose rows open other activities, a score-target dialog, an update check,
 * an about box and an exit confirmation. onCreate builds the layout, then initTop and initView
 * attach every row to onClick, which dispatches on the clicked view's id. The score-target dialog
 * fills its fields from SpUtil settings. On OK it adds up two rows of nine numbers, writes every
 * field back under targetwidget_ keys, and sends a broadcast so listeners can pick up the new
 * values. The back key and the exit row share one managed dialog, id 1, which onCreateDialog
 * builds.
 */
package az.studio.gkztc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.utils.Background;
import az.studio.gkztc.utils.CommonUtils;
import az.studio.gkztc.utils.SpUtil;
import az.studio.gkztc.util.UpdateManager;

import com.umeng.analytics.MobclickAgent;

/**
 * The activity itself is the single click listener for all seven rows, so a new row needs both a
 * setOnClickListener call in initView and a case in onClick.
 */
public class MoreActivity extends Activity implements View.OnClickListener {
	/**
	 * Set to this in onCreate before any view can be clicked. The anonymous dialog listeners and
	 * the SpUtil calls use it, so it must be assigned before initView wires the rows.
	 */
	private Context mContext;

	/**
	 * Tag for the Log.i lines written during the update check.
	 */
	private static final String TAG = "MoreActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		
		// Must run before setContentView, because requesting a window feature after the content is
		// set makes Android throw an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉Activity自带的title
		setContentView(R.layout.more_view);
		// initTop and initView both look up views inside more_view, so they have to follow
		// setContentView or findViewById returns null.
		initTop();
		initView();
	}
	
	/**
	 * Sets the shared top bar's title and hides its refresh button with GONE rather than
	 * INVISIBLE, so the button takes no space in the bar.
	 */
	private void initTop() {
		TextView title = (TextView) findViewById(R.id.title);
        title.setText("更多");
        Button refresh = (Button) findViewById(R.id.btn_refresh);
        refresh.setVisibility(View.GONE);
	}
	
	private void initView() {
		LinearLayout view = (LinearLayout) findViewById(R.id.moreLayout);
		// Hands this activity, the layout and two drawables to Background.AutoBackground; the
		// choice between the two drawables is made inside that helper.
		Background.AutoBackground(this, view, R.drawable.vv, R.drawable.hh);
		
		View more_signup = findViewById(R.id.more_signup);
		more_signup.setOnClickListener(this);
		
		View more_setting = findViewById(R.id.more_setting);
		more_setting.setOnClickListener(this);
		
		View more_widget = findViewById(R.id.appwidget_setting);
		more_widget.setOnClickListener(this);
		
		View target_widget = findViewById(R.id.target_widget);
		target_widget.setOnClickListener(this);
		
		View check_latest = findViewById(R.id.check_latest);
		check_latest.setOnClickListener(this);
		
		View more_about = findViewById(R.id.more_about);
		more_about.setOnClickListener(this);
		
		// Each row id registered here must have a matching case in onClick; an id without a case
		// falls through the switch and does nothing.
		View exit_app = findViewById(R.id.exit_app);
		exit_app.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on the view id. Every case ends in break, so exactly one action runs per
		// click, and any id not listed is ignored.
		switch(v.getId()) {
		case R.id.more_signup:
			startActivity(new Intent(this, MoreSignupActivity.class));
			break;
		case R.id.more_setting:
			startActivity(new Intent(this, MoreSettingsActivity.class));
			break;
		case R.id.appwidget_setting:
			startActivity(new Intent(this, MoreWidgetActivity.class));
			break;
		case R.id.target_widget:
			// API level 7 is Android 2.1. On older releases only a notice with a single button
			// appears, and the target dialog never opens.
			if(Build.VERSION.SDK_INT>=7){
				openTargetWidgetDialog();
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("高考目标仅支持Android2.1以上的版本");
				builder.setTitle("提示");
				builder.setNegativeButton("确定",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						// The only button just closes the notice; nothing is saved or started.
						dialog.cancel();
					}
				});
				AlertDialog editDialog = builder.create();
				editDialog.show();
			}
			break;
		case R.id.check_latest:
			Log.i(TAG,"check latest");
			//如果可用，则检查更新
			if(CommonUtils.isNetworkAvailable(mContext, true)) {
				Log.i(TAG,"do check latest");
				UpdateManager mUpdateManager;
				// A fresh UpdateManager is built on every click, so no update state is kept in
				// this activity between checks.
				mUpdateManager = new UpdateManager(mContext, true);
				mUpdateManager.checkUpdate();
			}
			break;
		case R.id.more_about:
			openAboutDialog();
			break;
		case R.id.exit_app:
			// Uses the same managed dialog id as the back key, so both paths show the one
			// confirmation built in onCreateDialog.
			showDialog(1);
			break;
		}
	}
	
	//关于对话框
	private void openAboutDialog() {
		// Inflates the about layout with a null parent, so the dialog's own container supplies its
		// layout params. The OK button has a null listener, so pressing it simply closes the
		// dialog.
		LayoutInflater inflater = LayoutInflater
				.from(MoreActivity.this);
		View aboutView = inflater.inflate(
				R.layout.about, null);
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.myicon)
				.setTitle(R.string.aboutLabel)
				.setView(aboutView)
				.setPositiveButton(android.R.string.ok,
						null).show();
	}
	
	//后退键点击事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) opens the exit confirmation and returns true,
		// which stops the default back handling from finishing the activity at once. Held-down
		// repeats and all other keys go to the superclass and return its answer.
		boolean consumed = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			showDialog(1);
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
	
	//对话框
	protected Dialog onCreateDialog(int id) {
		// The activity calls this the first time showDialog is called with a given id and keeps
		// the result. Later showDialog(1) calls therefore reuse the same dialog instead of
		// rebuilding it.
		Dialog dialog;
		switch(id) {
		case 1:
			AlertDialog.Builder builder = new AlertDialog.Builder(
					this);
			builder.setMessage("确认退出吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Finishes only this activity; dismissing first closes the managed dialog
					// before the activity goes away.
					MoreActivity.this.finish();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = builder.create();
			return dialog;
		default:
			// Any id other than 1 yields null, so showDialog with an unknown id shows nothing.
			dialog = null;
		}
		return dialog;
	}
	
	/**
	 * Builds the dialog first and fills the inflated fields afterwards, before show. This works
	 * because the OK handler finds its fields through the dialog, which displays this same
	 * textEntryView.
	 */
	private void openTargetWidgetDialog() {
		LayoutInflater factory = LayoutInflater.from(mContext);
		final View textEntryView = factory.inflate(R.layout.target_widget_input, null);
		AlertDialog dlg = new AlertDialog.Builder(mContext)
	        .setTitle("高考目标分数")
	        .setView(textEntryView)
	        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Looking fields up through the dialog, rather than capturing locals, makes
					// the handler read whatever the user typed into the view currently shown.
					EditText targetschool = (EditText)((AlertDialog)dialog).findViewById(R.id.target_school);
					
					EditText yuwen = (EditText)((AlertDialog)dialog).findViewById(R.id.yuwen);
					EditText shuxue = (EditText)((AlertDialog)dialog).findViewById(R.id.shuxue);
					EditText yingyu = (EditText)((AlertDialog)dialog).findViewById(R.id.yingyu);
					EditText wuli = (EditText)((AlertDialog)dialog).findViewById(R.id.wuli);
					EditText huaxue = (EditText)((AlertDialog)dialog).findViewById(R.id.huaxue);
					EditText shengwu = (EditText)((AlertDialog)dialog).findViewById(R.id.shengwu);
					EditText zhengzhi = (EditText)((AlertDialog)dialog).findViewById(R.id.zhengzhi);
					EditText lishi = (EditText)((AlertDialog)dialog).findViewById(R.id.lishi);
					EditText zonghe = (EditText)((AlertDialog)dialog).findViewById(R.id.zonghe);
					
					EditText yuwen_now = (EditText)((AlertDialog)dialog).findViewById(R.id.yuwen_now);
					EditText shuxue_now = (EditText)((AlertDialog)dialog).findViewById(R.id.shuxue_now);
					EditText yingyu_now = (EditText)((AlertDialog)dialog).findViewById(R.id.yingyu_now);
					EditText wuli_now = (EditText)((AlertDialog)dialog).findViewById(R.id.wuli_now);
					EditText huaxue_now = (EditText)((AlertDialog)dialog).findViewById(R.id.huaxue_now);
					EditText shengwu_now = (EditText)((AlertDialog)dialog).findViewById(R.id.shengwu_now);
					EditText zhengzhi_now = (EditText)((AlertDialog)dialog).findViewById(R.id.zhengzhi_now);
					EditText lishi_now = (EditText)((AlertDialog)dialog).findViewById(R.id.lishi_now);
					EditText zonghe_now = (EditText)((AlertDialog)dialog).findViewById(R.id.zonghe_now);
					
					EditText yuwen_tv = (EditText)((AlertDialog)dialog).findViewById(R.id.yuwen_tv);
					EditText shuxue_tv = (EditText)((AlertDialog)dialog).findViewById(R.id.shuxue_tv);
					EditText yingyu_tv = (EditText)((AlertDialog)dialog).findViewById(R.id.yingyu_tv);
					EditText wuli_tv = (EditText)((AlertDialog)dialog).findViewById(R.id.wuli_tv);
					EditText huaxue_tv = (EditText)((AlertDialog)dialog).findViewById(R.id.huaxue_tv);
					EditText shengwu_tv = (EditText)((AlertDialog)dialog).findViewById(R.id.shengwu_tv);
					EditText zhengzhi_tv = (EditText)((AlertDialog)dialog).findViewById(R.id.zhengzhi_tv);
					EditText lishi_tv = (EditText)((AlertDialog)dialog).findViewById(R.id.lishi_tv);
					EditText zonghe_tv = (EditText)((AlertDialog)dialog).findViewById(R.id.zonghe_tv);
					
					String yuwens = yuwen.getText().toString();
					String shuxues = shuxue.getText().toString();
					String yingyus = yingyu.getText().toString();
					String wulis = wuli.getText().toString();
					String huaxues = huaxue.getText().toString();
					
					String shengwus = shengwu.getText().toString();
					String zhengzhis = zhengzhi.getText().toString();
					String lishis = lishi.getText().toString();
					String zonghes = zonghe.getText().toString();
					
					// An empty score field becomes "0" so that parseInt does not throw on it. That
					// "0", not the blank, is also the value saved below.
					if(yuwens.equals("")) {
						yuwens = "0";
					}
					if(shuxues.equals("")) {
						shuxues = "0";
					}
					if(yingyus.equals("")) {
						yingyus = "0";
					}
					if(wulis.equals("")) {
						wulis = "0";
					}
					if(huaxues.equals("")) {
						huaxues = "0";
					}
					
					if(shengwus.equals("")) {
						shengwus = "0";
					}
					if(zhengzhis.equals("")) {
						zhengzhis = "0";
					}
					if(lishis.equals("")) {
						lishis = "0";
					}
					if(zonghes.equals("")) {
						zonghes = "0";
					}
					
					// With the defaults left unchanged on first open, the sum is 150 + 150 + 150 +
					// 300, plus five empty fields read as 0, giving zongfen 750. Text that is not
					// a whole number, such as "12.5" or a space, makes Integer.parseInt throw
					// NumberFormatException here, before any setting is written.
					int zongfen = Integer.parseInt(yuwens) + Integer.parseInt(shuxues) + Integer.parseInt(yingyus) +
							Integer.parseInt(wulis) + Integer.parseInt(huaxues) +
							Integer.parseInt(shengwus) + Integer.parseInt(zhengzhis) + Integer.parseInt(lishis) + Integer.parseInt(zonghes);
					
					String yuwen_nows = yuwen_now.getText().toString();
					String shuxue_nows = shuxue_now.getText().toString();
					String yingyu_nows = yingyu_now.getText().toString();
					String wuli_nows = wuli_now.getText().toString();
					String huaxue_nows = huaxue_now.getText().toString();
					String shengwu_nows = shengwu_now.getText().toString();
					String zhengzhi_nows = zhengzhi_now.getText().toString();
					String lishi_nows = lishi_now.getText().toString();
					String zonghe_nows = zonghe_now.getText().toString();
					
					// The same empty-to-"0" rule applies to the second row of nine fields, for the
					// same reason.
					if(yuwen_nows.equals("")) {
						yuwen_nows = "0";
					}
					if(shuxue_nows.equals("")) {
						shuxue_nows = "0";
					}
					if(yingyu_nows.equals("")) {
						yingyu_nows = "0";
					}
					if(wuli_nows.equals("")) {
						wuli_nows = "0";
					}
					if(huaxue_nows.equals("")) {
						huaxue_nows = "0";
					}
					if(shengwu_nows.equals("")) {
						shengwu_nows = "0";
					}
					if(zhengzhi_nows.equals("")) {
						zhengzhi_nows = "0";
					}
					if(lishi_nows.equals("")) {
						lishi_nows = "0";
					}
					if(zonghe_nows.equals("")) {
						zonghe_nows = "0";
					}
					
					// Added up exactly like zongfen; with this row's defaults unchanged,
					// zongfen_now is also 750.
					int zongfen_now = Integer.parseInt(yuwen_nows) + Integer.parseInt(shuxue_nows) + Integer.parseInt(yingyu_nows) +
							Integer.parseInt(wuli_nows) + Integer.parseInt(huaxue_nows) +
							Integer.parseInt(shengwu_nows) + Integer.parseInt(zhengzhi_nows) + Integer.parseInt(lishi_nows) + Integer.parseInt(zonghe_nows);
					
					// Label fields are saved exactly as typed, with no substitution for empty
					// text, unlike the score fields.
					SpUtil.saveSetting(mContext, "targetwidget_yuwen_tv", yuwen_tv.getText().toString());
					SpUtil.saveSetting(mContext, "targetwidget_shuxue_tv", shuxue_tv.getText().toString());
					SpUtil.saveSetting(mContext, "targetwidget_yingyu_tv", yingyu_tv.getText().toString());
					SpUtil.saveSetting(mContext, "targetwidget_wuli_tv", wuli_tv.getText().toString());
					SpUtil.saveSetting(mContext, "targetwidget_huaxue_tv", huaxue_tv.getText().toString());
					SpUtil.saveSetting(mContext, "targetwidget_shengwu_tv", shengwu_tv.getText().toString());
					SpUtil.saveSetting(mContext, "targetwidget_zhengzhi_tv", zhengzhi_tv.getText().toString());
					SpUtil.saveSetting(mContext, "targetwidget_lishi_tv", lishi_tv.getText().toString());
					SpUtil.saveSetting(mContext, "targetwidget_zonghe_tv", zonghe_tv.getText().toString());
					
					SpUtil.saveSetting(mContext, "targetwidget_yuwen", yuwens);
					SpUtil.saveSetting(mContext, "targetwidget_shuxue", shuxues);
					SpUtil.saveSetting(mContext, "targetwidget_yingyu", yingyus);
					SpUtil.saveSetting(mContext, "targetwidget_wuli", wulis);
					SpUtil.saveSetting(mContext, "targetwidget_huaxue", huaxues);
					
					SpUtil.saveSetting(mContext, "targetwidget_shengwu", shengwus);
					SpUtil.saveSetting(mContext, "targetwidget_zhengzhi", zhengzhis);
					SpUtil.saveSetting(mContext, "targetwidget_lishi", lishis);
					SpUtil.saveSetting(mContext, "targetwidget_zonghe", zonghes);
					
					SpUtil.saveSetting(mContext, "targetwidget_yuwen_now", yuwen_nows);
					SpUtil.saveSetting(mContext, "targetwidget_shuxue_now", shuxue_nows);
					SpUtil.saveSetting(mContext, "targetwidget_yingyu_now", yingyu_nows);
					SpUtil.saveSetting(mContext, "targetwidget_wuli_now", wuli_nows);
					SpUtil.saveSetting(mContext, "targetwidget_huaxue_now", huaxue_nows);
					
					SpUtil.saveSetting(mContext, "targetwidget_shengwu_now", shengwu_nows);
					SpUtil.saveSetting(mContext, "targetwidget_zhengzhi_now", zhengzhi_nows);
					SpUtil.saveSetting(mContext, "targetwidget_lishi_now", lishi_nows);
					SpUtil.saveSetting(mContext, "targetwidget_zonghe_now", zonghe_nows);
					
					
					// Each total is computed from the same normalized strings that were just
					// saved, so the stored total matches the sum of the stored parts.
					SpUtil.saveSetting(mContext, "targetwidget_zongfen", String.valueOf(zongfen));
					SpUtil.saveSetting(mContext, "targetwidget_zongfen_now", String.valueOf(zongfen_now));
					SpUtil.saveSetting(mContext, "targetwidget_targetschool", targetschool.getText().toString());
					
					// Sent only after every saveSetting call, with just the custom action and no
					// extras, so receivers must read the saved keys themselves.
					Intent intent = new Intent();
					intent.setAction("az.studio.gkztc.targetwidget.action");
					mContext.sendBroadcast(intent);
				}
	        })	
	        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancel closes the dialog without saving anything or sending the broadcast.
					dialog.dismiss();
				}
	        	
	        })
	        .create();
	    // These lookups go through textEntryView directly because the dialog has not been shown
	    // yet.
	    EditText yuwen = (EditText)textEntryView.findViewById(R.id.yuwen);
	    EditText shuxue = (EditText)textEntryView.findViewById(R.id.shuxue);
	    EditText yingyu = (EditText)textEntryView.findViewById(R.id.yingyu);
	    EditText wuli = (EditText)textEntryView.findViewById(R.id.wuli);
	    EditText huaxue = (EditText)textEntryView.findViewById(R.id.huaxue);
	    
	    EditText shengwu = (EditText)textEntryView.findViewById(R.id.shengwu);
	    EditText zhengzhi = (EditText)textEntryView.findViewById(R.id.zhengzhi);
	    EditText lishi = (EditText)textEntryView.findViewById(R.id.lishi);
	    EditText zonghe = (EditText)textEntryView.findViewById(R.id.zonghe);
	    
	    // A null from readSetting means no saved value. In that case the first four fields get
	    // 150, 150, 150 and 300, and the other five start empty.
	    String str_yuwen = SpUtil.readSetting(mContext, "targetwidget_yuwen");
	    if(str_yuwen==null) str_yuwen = "150";
	    yuwen.setText(str_yuwen);
	    String str_shuxue = SpUtil.readSetting(mContext, "targetwidget_shuxue");
	    if(str_shuxue==null) str_shuxue = "150";
	    shuxue.setText(str_shuxue);
	    String str_yingyu = SpUtil.readSetting(mContext, "targetwidget_yingyu");
	    if(str_yingyu==null) str_yingyu = "150";
	    yingyu.setText(str_yingyu);
	    String str_wuli = SpUtil.readSetting(mContext, "targetwidget_wuli");
	    if(str_wuli==null) str_wuli = "300";
	    wuli.setText(str_wuli);
	    String str_huaxue = SpUtil.readSetting(mContext, "targetwidget_huaxue");
	    if(str_huaxue==null) str_huaxue = "";
	    huaxue.setText(str_huaxue);
	    
	    String str_shengwu = SpUtil.readSetting(mContext, "targetwidget_shengwu");
	    if(str_shengwu==null) str_shengwu = "";
	    shengwu.setText(str_shengwu);
	    
	    String str_zhengzhi = SpUtil.readSetting(mContext, "targetwidget_zhengzhi");
	    if(str_zhengzhi==null) str_zhengzhi = "";
	    zhengzhi.setText(str_zhengzhi);
	    
	    String str_lishi = SpUtil.readSetting(mContext, "targetwidget_lishi");
	    if(str_lishi==null) str_lishi = "";
	    lishi.setText(str_lishi);
	    
	    String str_zonghe = SpUtil.readSetting(mContext, "targetwidget_zonghe");
	    if(str_zonghe==null) str_zonghe = "";
	    zonghe.setText(str_zonghe);
	    //现在考试的分数设置
	    EditText yuwen_now = (EditText)textEntryView.findViewById(R.id.yuwen_now);
	    EditText shuxue_now = (EditText)textEntryView.findViewById(R.id.shuxue_now);
	    EditText yingyu_now = (EditText)textEntryView.findViewById(R.id.yingyu_now);
	    EditText wuli_now = (EditText)textEntryView.findViewById(R.id.wuli_now);
	    EditText huaxue_now = (EditText)textEntryView.findViewById(R.id.huaxue_now);
	    
	    EditText shengwu_now = (EditText)textEntryView.findViewById(R.id.shengwu_now);
	    EditText zhengzhi_now = (EditText)textEntryView.findViewById(R.id.zhengzhi_now);
	    EditText lishi_now = (EditText)textEntryView.findViewById(R.id.lishi_now);
	    EditText zonghe_now = (EditText)textEntryView.findViewById(R.id.zonghe_now);
	    
	    // The second row uses the same first-open defaults as the first row: 150, 150, 150, 300,
	    // then five empty fields.
	    String str_yuwen_now = SpUtil.readSetting(mContext, "targetwidget_yuwen_now");
	    if(str_yuwen_now==null) str_yuwen_now = "150";
	    yuwen_now.setText(str_yuwen_now);
	    String str_shuxue_now = SpUtil.readSetting(mContext, "targetwidget_shuxue_now");
	    if(str_shuxue_now==null) str_shuxue_now = "150";
	    shuxue_now.setText(str_shuxue_now);
	    String str_yingyu_now = SpUtil.readSetting(mContext, "targetwidget_yingyu_now");
	    if(str_yingyu_now==null) str_yingyu_now = "150";
	    yingyu_now.setText(str_yingyu_now);
	    String str_wuli_now = SpUtil.readSetting(mContext, "targetwidget_wuli_now");
	    if(str_wuli_now==null) str_wuli_now = "300";
	    wuli_now.setText(str_wuli_now);
	    String str_huaxue_now = SpUtil.readSetting(mContext, "targetwidget_huaxue_now");
	    if(str_huaxue_now==null) str_huaxue_now = "";
	    huaxue_now.setText(str_huaxue_now);
	    
	    String str_shengwu_now = SpUtil.readSetting(mContext, "targetwidget_shengwu_now");
	    if(str_shengwu_now==null) str_shengwu_now = "";
	    shengwu_now.setText(str_shengwu_now);
	    
	    String str_zhengzhi_now = SpUtil.readSetting(mContext, "targetwidget_zhengzhi_now");
	    if(str_zhengzhi_now==null) str_zhengzhi_now = "";
	    zhengzhi_now.setText(str_zhengzhi_now);
	    
	    String str_lishi_now = SpUtil.readSetting(mContext, "targetwidget_lishi_now");
	    if(str_lishi_now==null) str_lishi_now = "";
	    lishi_now.setText(str_lishi_now);
	    
	    String str_zonghe_now = SpUtil.readSetting(mContext, "targetwidget_zonghe_now");
	    if(str_zonghe_now==null) str_zonghe_now = "";
	    zonghe_now.setText(str_zonghe_now);
	    
	    //标签设置
	    EditText yuwen_tv = (EditText)textEntryView.findViewById(R.id.yuwen_tv);
	    EditText shuxue_tv = (EditText)textEntryView.findViewById(R.id.shuxue_tv);
	    EditText yingyu_tv = (EditText)textEntryView.findViewById(R.id.yingyu_tv);
	    EditText wuli_tv = (EditText)textEntryView.findViewById(R.id.wuli_tv);
	    EditText huaxue_tv = (EditText)textEntryView.findViewById(R.id.huaxue_tv);
	    
	    EditText shengwu_tv = (EditText)textEntryView.findViewById(R.id.shengwu_tv);
	    EditText zhengzhi_tv = (EditText)textEntryView.findViewById(R.id.zhengzhi_tv);
	    EditText lishi_tv = (EditText)textEntryView.findViewById(R.id.lishi_tv);
	    EditText zonghe_tv = (EditText)textEntryView.findViewById(R.id.zonghe_tv);
	    
	    // A label default applies only when readSetting returns null. The last five labels default
	    // to a single space, which is not empty, so pressing OK saves that space back.
	    String str_yuwen_tv = SpUtil.readSetting(mContext, "targetwidget_yuwen_tv");
	    if(str_yuwen_tv==null) str_yuwen_tv = "语文：";
	    yuwen_tv.setText(str_yuwen_tv);
	    String str_shuxue_tv = SpUtil.readSetting(mContext, "targetwidget_shuxue_tv");
	    if(str_shuxue_tv==null) str_shuxue_tv = "数学：";
	    shuxue_tv.setText(str_shuxue_tv);
	    String str_yingyu_tv = SpUtil.readSetting(mContext, "targetwidget_yingyu_tv");
	    if(str_yingyu_tv==null) str_yingyu_tv = "英语：";
	    yingyu_tv.setText(str_yingyu_tv);
	    String str_wuli_tv = SpUtil.readSetting(mContext, "targetwidget_wuli_tv");
	    if(str_wuli_tv==null) str_wuli_tv = "综合：";
	    wuli_tv.setText(str_wuli_tv);
	    String str_huaxue_tv = SpUtil.readSetting(mContext, "targetwidget_huaxue_tv");
	    if(str_huaxue_tv==null) str_huaxue_tv = " ";
	    huaxue_tv.setText(str_huaxue_tv);
	    
	    String str_shengwu_tv = SpUtil.readSetting(mContext, "targetwidget_shengwu_tv");
	    if(str_shengwu_tv==null) str_shengwu_tv = " ";
	    shengwu_tv.setText(str_shengwu_tv);
	    
	    String str_zhengzhi_tv = SpUtil.readSetting(mContext, "targetwidget_zhengzhi_tv");
	    if(str_zhengzhi_tv==null) str_zhengzhi_tv = " ";
	    zhengzhi_tv.setText(str_zhengzhi_tv);
	    
	    String str_lishi_tv = SpUtil.readSetting(mContext, "targetwidget_lishi_tv");
	    if(str_lishi_tv==null) str_lishi_tv = " ";
	    lishi_tv.setText(str_lishi_tv);
	    
	    String str_zonghe_tv = SpUtil.readSetting(mContext, "targetwidget_zonghe_tv");
	    if(str_zonghe_tv==null) str_zonghe_tv = " ";
	    zonghe_tv.setText(str_zonghe_tv);
	    
	    // The target school field starts empty when nothing has been saved, and OK stores it as
	    // typed.
	    EditText target_school = (EditText)textEntryView.findViewById(R.id.target_school);
	    String str_target_school = SpUtil.readSetting(mContext, "targetwidget_targetschool");
	    if(str_target_school==null) str_target_school = "";
	    target_school.setText(str_target_school);
	    // Shown last, so the dialog appears with every field already filled.
	    dlg.show();
	    
	}

	@Override
	protected void onDestroy() {
		// Only calls the superclass; this activity holds nothing of its own to release.
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MobclickAgent.onPause here pairs with MobclickAgent.onResume in onResume. Removing one
		// of them leaves the other unmatched for this activity.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Called after super.onResume, mirroring onPause, which calls the superclass first and
		// then the agent.
		MobclickAgent.onResume(this);
	}

}
