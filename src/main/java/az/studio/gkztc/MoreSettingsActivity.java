/*
 * Shows the app's settings screen: on create it loads each stored preference into its control, and
 * it writes each change straight back through SpUtil as the user makes it. onCreate sets the
 * layout and background, then initView binds the interval row, the cache row and five toggles to
 * their stored values and registers this activity as their listener. onClick and onCheckedChanged
 * then route events by view id. The news toggle also starts or stops MessageService. The cache
 * row, after a confirmation dialog, deletes cached image files from two folders on the SD card.
 */
package az.studio.gkztc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import az.studio.gkztc.model.ApplicationConstant;
import az.studio.gkztc.service.MessageService;
import az.studio.gkztc.utils.Background;
import az.studio.gkztc.utils.CommonUtils;
import az.studio.gkztc.utils.SpUtil;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class MoreSettingsActivity extends Activity implements OnClickListener,OnCheckedChangeListener{
	
	private static final String TAG = "MoreSettingsActivity";
	
	private TextView update_time;
	/**
	 * Labels for the interval dialog; the stored "update_time" setting is an index into this
	 * array, not a label.
	 */
	private String[] updateGapOptions = ApplicationConstant.UPDATE_GAP;
	
	private Context mContext = this;
	
	/**
	 * Both cache paths are built once when the class loads; the delete handler checks getSDPath
	 * for null again before it uses them.
	 */
	private static final String TN_PATH = CommonUtils.getSDPath() + File.separator + "gkztc" + File.separator + "thumbnail" + File.separator;
	private static final String BM_PATH = CommonUtils.getSDPath() + File.separator + "gkztc" + File.separator + "bmiddle" + File.separator;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call has
		// to stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_settings);
		
		LinearLayout view = (LinearLayout) findViewById(R.id.moresettingsLayout);
		Background.AutoBackground(this, view, R.drawable.vv, R.drawable.hh);
		
		initView();
		initTop();
	}
	private void initView() {
		View update_gap = findViewById(R.id.update_gap);
		update_gap.setOnClickListener(this);
		update_time = (TextView) findViewById(R.id.update_time);
		// The interval is saved as the chosen index in string form; with nothing saved it falls
		// back to "1", the second option. Any stored value must parse as an int inside the bounds
		// of updateGapOptions, or the lookup below throws.
		String timeStr = SpUtil.readSetting(this, "update_time");
		if(timeStr == null){
			timeStr = "1";
		}
		update_time.setText(updateGapOptions[Integer.parseInt(timeStr)]);
		
		
		View remove_cache = findViewById(R.id.remove_cache);

		remove_cache.setOnClickListener(this);
		
		ToggleButton news_alert = (ToggleButton) findViewById(R.id.news_alert);
		boolean news_alertStr = SpUtil.readBooleanSetting(this, "news_alert");
		// The saved state is applied before the listener is attached, so loading it does not fire
		// onCheckedChanged, rewrite the setting or restart the service; the same order holds for
		// the toggles below.
		news_alert.setChecked(news_alertStr);
		news_alert.setOnCheckedChangeListener(this);
		
		ToggleButton voice_alert = (ToggleButton) findViewById(R.id.voice_alert);
		boolean voice_alertStr = SpUtil.readBooleanSetting(this, "voice_alert");
		voice_alert.setChecked(voice_alertStr);
		voice_alert.setOnCheckedChangeListener(this);
		
		ToggleButton vibrate_alert = (ToggleButton) findViewById(R.id.vibrate_alert);
		boolean vibrate_alertStr = SpUtil.readBooleanSetting(this, "vibrate_alert");
		vibrate_alert.setChecked(vibrate_alertStr);
		vibrate_alert.setOnCheckedChangeListener(this);
		
		ToggleButton night_alert = (ToggleButton) findViewById(R.id.night_alert);
		boolean night_alertStr = SpUtil.readBooleanSetting(this, "night_alert");
		night_alert.setChecked(night_alertStr);
		night_alert.setOnCheckedChangeListener(this);
		
		ToggleButton nopic = (ToggleButton) findViewById(R.id.nopic);
		boolean nopicStr = SpUtil.readBooleanSetting(this, "nopic");
		nopic.setChecked(nopicStr);
		nopic.setOnCheckedChangeListener(this);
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
		title.setText("功能设置");
		Button btn_refresh = (Button)findViewById(R.id.btn_refresh);
		btn_refresh.setVisibility(View.GONE);

	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each toggle saves its new state under a key spelled like its view id; only news_alert
		// does more than save.
		switch (buttonView.getId()) {
		case R.id.news_alert:
			SpUtil.saveBooleanSetting(this,"news_alert", isChecked);
			if(isChecked){
				// strAuth[0] holds the token and strAuth[1] the expiry as epoch milliseconds in
				// text. The service starts only when both exist and the expiry is still ahead; an
				// expiry 5000 ms after now gives a positive difference and starts it, while a past
				// expiry leaves the setting saved but the service stopped.
				String[] strAuth = SpUtil.loadPref(this);
				if(strAuth[0] != null && strAuth[1] !=null && (Long.parseLong(strAuth[1]) - System.currentTimeMillis() ) > 0 ){
					Intent it = new Intent();
					it.putExtra("token", strAuth[0]);
					it.putExtra("ExpiresIn", strAuth[1]);
					it.setClass(this, MessageService.class);
					startService(it);
				}
			}else{
				// Switching alerts off stops MessageService whether or not it was running.
				Intent it = new Intent();
				it.setClass(this, MessageService.class);
				stopService(it);
			}
			
			break;
		case R.id.voice_alert:
			SpUtil.saveBooleanSetting(this,"voice_alert", isChecked);
			break;
		case R.id.vibrate_alert:
			SpUtil.saveBooleanSetting(this,"vibrate_alert", isChecked);
			break;
		case R.id.night_alert:
			SpUtil.saveBooleanSetting(this,"night_alert", isChecked);
			break;
		case R.id.nopic:
			SpUtil.saveBooleanSetting(this,"nopic", isChecked);
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.update_gap:
				openDialog();
				break;
			case R.id.remove_cache:
				cleanCache();
				break;
			default:
				break;
		}
	}
	private void openDialog(){
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle("提醒时间间隔");
	       ab.setItems(updateGapOptions, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the tapped item's position, so the label and the saved index stay
					// consistent with the lookup in initView.
					update_time.setText(updateGapOptions[which]);
					SpUtil.saveSetting(MoreSettingsActivity.this, "update_time", String.valueOf(which));
				}
			});
		
     ab.show();
	}
	
	private void cleanCache() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("缓存图片是不仅使您更顺畅的浏览，而且还为您节省大量的网络流量。\n您确定要删除缓存图片吗？");
		builder.setTitle("警告");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Without an SD path, the confirm button does nothing: no files are
						// removed and no toast appears.
						if (CommonUtils.getSDPath() == null) {
						} else {
							File f;

							File dirFile = new File(TN_PATH);

							if (dirFile.exists()) {
								// Only the direct entries of each folder are deleted, one delete
								// call per entry; listFiles can return null when the path cannot
								// be listed, hence the check.
								File[] files = dirFile.listFiles();

								if (files != null) {
									int flen = files.length;
									for (int i = 0; i < flen; i++) {
										f = files[i];
										f.delete();
									}
								}
								Log.d(TAG, "删除TN_PATH");
							}

							File dirFile2 = new File(BM_PATH);

							if (dirFile2.exists()) {
								File[] files = dirFile2.listFiles();

								if (files != null) {
									int flen = files.length;
									for (int i = 0; i < flen; i++) {
										f = files[i];
										f.delete();
									}
								}
								Log.d(TAG, "删除BM_PATH");
							}
							// The toast appears after both folders are processed, including when
							// neither folder existed.
							Toast.makeText(MoreSettingsActivity.this,
									"删除缓存图片成功！", Toast.LENGTH_SHORT).show();
						}
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		builder.create().show();
	}
	@Override
	protected void onPause() {
	   super.onPause();
	   // Reports the pause to the Umeng analytics agent, pairing with the onResume report below to
	   // bound each session on this screen.
	   MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
	   super.onResume();
	   MobclickAgent.onResume(this);
	}

	
}
