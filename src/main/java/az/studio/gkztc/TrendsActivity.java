/*
 * Shows a topic menu screen with twenty topic buttons, each of which opens a content screen. The
 * header gets a fixed title and its refresh button is hidden. Every button gets a
 * ButtonClickListener, which logs a Umeng event with the topic label. Most buttons then start
 * TyuwenActivity with an integer trendCode and a trendText label as extras; three open their own
 * activities with no extras. Back asks for confirmation through managed dialog id 1 before
 * finishing, and Umeng session tracking is paired across onResume and onPause.
 */
package az.studio.gkztc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * A plain Activity; its topic screens are reached only through the click listener below.
 */
public class TrendsActivity extends Activity {

	private static final String TAG = "TrendsActivity";
	/**
	 * Set when the instance is constructed, so it already refers to this activity when the
	 * listener later uses it as the Context for intents and analytics.
	 */
	private Context mContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before initTop and initView, because their findViewById calls return null until
		// the layout is inflated.
		setContentView(R.layout.trends);

		initTop();
		initView();
	}

	private void initTop() {  //头部控件绑定
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("专题");
		Button btn_refresh = (Button) findViewById(R.id.btn_refresh);
		// GONE also frees the button's space in the header, unlike INVISIBLE.
		btn_refresh.setVisibility(View.GONE);		
	}
	
	private void initView() {
		//高考快讯  起始
		Button gaokaonews = (Button) findViewById(R.id.gaokaonews);
		// Each button gets its own listener instance, but all instances behave the same because
		// onClick switches on the clicked view's id.
		gaokaonews.setOnClickListener(new ButtonClickListener());

		//高考倒计时  起始
		Button daojishi = (Button) findViewById(R.id.daojishi);
		daojishi.setOnClickListener(new ButtonClickListener());
		
		//高考语文  起始
		Button yuwen = (Button) findViewById(R.id.yuwen);
		yuwen.setOnClickListener(new ButtonClickListener());
		
		// 高考数学
		Button shuxue = (Button) findViewById(R.id.shuxue);
		shuxue.setOnClickListener(new ButtonClickListener());

		// 理科综合
		Button likezonghe = (Button) findViewById(R.id.likezonghe);
		likezonghe.setOnClickListener(new ButtonClickListener());

		// 文科综合
		Button wenkezonghe = (Button) findViewById(R.id.wenkezonghe);
		wenkezonghe.setOnClickListener(new ButtonClickListener());

		// 高考英语
		Button yingyu = (Button) findViewById(R.id.yingyu);
		yingyu.setOnClickListener(new ButtonClickListener());

		// 高考时事
		Button shishi = (Button) findViewById(R.id.shishi);
		shishi.setOnClickListener(new ButtonClickListener());

		// 备考经验
		Button beikaojingyan = (Button) findViewById(R.id.beikaojingyan);
		beikaojingyan.setOnClickListener(new ButtonClickListener());
		
		// 高考互助
		Button gaokaohuzu = (Button) findViewById(R.id.huzhu);
		gaokaohuzu.setOnClickListener(new ButtonClickListener());

		// 录取快报
		Button luqukuaibao = (Button) findViewById(R.id.luqukuaibao);
		luqukuaibao.setOnClickListener(new ButtonClickListener());

		// 报考指南
		Button baokaozhinan = (Button) findViewById(R.id.baokaozhinan);
		baokaozhinan.setOnClickListener(new ButtonClickListener());
		
		// 特殊招生
		Button teshuzhaosheng = (Button) findViewById(R.id.teshuzhaosheng);
		teshuzhaosheng.setOnClickListener(new ButtonClickListener());

		// 艺考直通车
		Button yikaozhitongche = (Button) findViewById(R.id.yikaozhitongche);
		yikaozhitongche.setOnClickListener(new ButtonClickListener());

		// 学业水平考试
		Button xueyeshuipingkaoshi = (Button) findViewById(R.id.xueyeshuipingkaoshi);
		xueyeshuipingkaoshi.setOnClickListener(new ButtonClickListener());

		// 高考帮帮忙
		Button bangbangmang = (Button) findViewById(R.id.bangbangmang);
		bangbangmang.setOnClickListener(new ButtonClickListener());
		
		// 高考健康
		Button jiankang = (Button) findViewById(R.id.jiankang);
		jiankang.setOnClickListener(new ButtonClickListener());

		// 高考励志
		Button lizhi = (Button) findViewById(R.id.lizhi);
		lizhi.setOnClickListener(new ButtonClickListener());
		
		// 留学资讯
		Button liuxuezixun = (Button) findViewById(R.id.liuxuezixun);
		liuxuezixun.setOnClickListener(new ButtonClickListener());
	   
		//轻松一刻  起始
	    Button qingshongyike = (Button) findViewById(R.id.qingshongyike);
	    qingshongyike.setOnClickListener(new ButtonClickListener());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		// A repeat count of 0 means only the first press of a held back key shows the dialog.
		// Returning true consumes the event, so the default back action of finishing never runs
		// here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// The first call builds the dialog through onCreateDialog(1). Later calls reuse the
			// cached dialog.
			showDialog(1);
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Only id 1 is handled. Any other id returns null, and the framework does not show a
		// dialog for it.
		switch (id) {
		case 1:
			AlertDialog.Builder builder = new AlertDialog.Builder(TrendsActivity.this);
			builder.setMessage("确认退出吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Dismisses first so the dialog is not left attached to a finishing activity,
					// then closes this screen.
					dialog.dismiss();
					TrendsActivity.this.finish();
				}
			});
			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancelling only hides the dialog; the activity stays open.
					dialog.cancel();
				}
			});
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	/**
	 * The Umeng onPause and onResume calls must stay paired with the lifecycle so the analytics
	 * session time is measured correctly.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onResume(this);
	}
	
	class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {  //专题跳转
			// Prepared for TyuwenActivity before the switch because most topics share that target.
			// The three cases that open other screens ignore it.
			Intent it = new Intent();
			it.setClass(mContext, TyuwenActivity.class);
			// An id not listed here matches no case, so the click does nothing and logs nothing.
			switch (v.getId()) {
			// 高考语文
			case R.id.yuwen:
				//友盟统计
				MobclickAgent.onEvent(mContext, "Trends", "高考语文");
				// The code and the label always travel together. For example, tapping the maths
				// button sends trendCode 2 with its matching label.
				it.putExtra("trendCode", 1);
				it.putExtra("trendText", "高考语文");
				startActivity(it);
				break;

			// 高考数学
			case R.id.shuxue:
				// 友盟统计
				MobclickAgent.onEvent(mContext, "Trends", "高考数学");
				it.putExtra("trendCode", 2);
				it.putExtra("trendText", "高考数学");
				startActivity(it);
				break;

			// 高考英语
			case R.id.yingyu:
				// 友盟统计
				MobclickAgent.onEvent(mContext, "Trends", "高考英语");
				it.putExtra("trendCode", 5);
				it.putExtra("trendText", "高考英语");
				startActivity(it);
				break;
				
			//高考快讯
			case R.id.gaokaonews:
				//友盟统计
				MobclickAgent.onEvent(mContext, "Trends", "高考快讯");
				// The codes in this switch are not in button order. They are 1 to 20 except 12, 14
				// and 17, and the two buttons listed first in initView get the highest values, 19
				// and 20.
				it.putExtra("trendCode", 19);
				it.putExtra("trendText", "高考快讯");
				startActivity(it);
				break;
				
			//高考倒计时
			case R.id.daojishi:
				//友盟统计
				MobclickAgent.onEvent(mContext, "Trends", "高考倒计时");
				it.putExtra("trendCode", 20);
				it.putExtra("trendText", "高考倒计时");
				startActivity(it);
				break;

			// 理科综合
			case R.id.likezonghe:
				// 友盟统计
				MobclickAgent.onEvent(mContext, "Trends", "理科综合");
				it.putExtra("trendCode", 3);
				it.putExtra("trendText", "理科综合");
				startActivity(it);
				break;

			// 文科综合
			case R.id.wenkezonghe:
				// 友盟统计
				MobclickAgent.onEvent(mContext, "Trends", "文科综合");
				it.putExtra("trendCode", 4);
				it.putExtra("trendText", "文科综合");
				startActivity(it);
				break;

			// 高考时事
			case R.id.shishi:
				// 友盟统计
				MobclickAgent.onEvent(mContext, "Trends", "高考时事");
				it.putExtra("trendCode", 6);
				it.putExtra("trendText", "高考时事");
				startActivity(it);
				break;

			// 备考经验
			case R.id.beikaojingyan:
				// 友盟统计
				MobclickAgent.onEvent(mContext, "Trends", "备考经验");
				it.putExtra("trendCode", 7);
				it.putExtra("trendText", "备考经验");
				startActivity(it);
				break;

			// 高考互助
			case R.id.huzhu:
				// 友盟统计
				MobclickAgent.onEvent(mContext, "Trends", "高考互助");
				it.putExtra("trendCode", 8);
				it.putExtra("trendText", "高考互助");
				startActivity(it);
				break;

			// 录取快报
			case R.id.luqukuaibao:
				// 友盟统计
				MobclickAgent.onEvent(mContext, "Trends", "录取快报");
				it.putExtra("trendCode", 9);
				it.putExtra("trendText", "录取快报");
				startActivity(it);
				break;

			// 报考指南
			case R.id.baokaozhinan:
				// 友盟统计
				MobclickAgent.onEvent(mContext, "Trends", "报考指南");
				it.putExtra("trendCode", 10);
				it.putExtra("trendText", "报考指南");
				startActivity(it);
				break;

			// 特殊招生
			case R.id.teshuzhaosheng:
				// 友盟统计
				MobclickAgent.onEvent(mContext, "Trends", "特殊招生");
				it.putExtra("trendCode", 11);
				it.putExtra("trendText", "特殊招生");
				startActivity(it);
				break;

			// 艺考直通车Activity
			case R.id.yikaozhitongche:
				// 友盟统计
				MobclickAgent.onEvent(mContext, "Trends", "艺考直通车");
				// Uses a fresh Intent with no extras. A trendCode set here would not reach this
				// activity because `it` is never started in this case.
				startActivity(new Intent(mContext, YikaoActivity.class));
				break;

			// 学业水平考试
			case R.id.xueyeshuipingkaoshi:
				// 友盟统计
				MobclickAgent.onEvent(mContext, "Trends", "学业水平考试");
				it.putExtra("trendCode", 13);
				it.putExtra("trendText", "学业水平考试");
				startActivity(it);
				break;

			// 高考帮帮忙CohelpActivity
			case R.id.bangbangmang:
				// 友盟统计
				MobclickAgent.onEvent(mContext, "Trends", "高考帮帮忙");
				// Like the art-exam case, this opens a separate activity with no topic code or
				// label.
				startActivity(new Intent(mContext, CohelpActivity.class));
				break;

			// 高考健康
			case R.id.jiankang:
				// 友盟统计
				MobclickAgent.onEvent(mContext, "Trends", "高考健康");
				it.putExtra("trendCode", 15);
				it.putExtra("trendText", "高考健康");
				startActivity(it);
				break;

			// 高考励志
			case R.id.lizhi:
				// 友盟统计
				MobclickAgent.onEvent(mContext, "Trends", "高考励志");
				it.putExtra("trendCode", 16);
				it.putExtra("trendText", "高考励志");
				startActivity(it);
				break;

			// 留学资讯LiuxueActivity
			case R.id.liuxuezixun:
				// 友盟统计
				MobclickAgent.onEvent(mContext, "Trends", "留学资讯");
				// The third of the three cases that go to their own activity instead of
				// TyuwenActivity.
				startActivity(new Intent(mContext, LiuxueActivity.class));
				break;
				
			//轻松一刻
			case R.id.qingshongyike:
				//友盟统计
				MobclickAgent.onEvent(mContext, "Trends", "轻松一刻");
				// Topics with a trendCode all share the same event category "Trends". Analytics
				// tells them apart only by the label string, so a label change here also changes
				// the reported event.
				it.putExtra("trendCode", 18);
				it.putExtra("trendText", "轻松一刻");
				startActivity(it);
				break;
				
			}
		}
	}
}
