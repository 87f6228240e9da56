/*
 * Draws the exam countdown widget and refreshes it hourly and on a custom broadcast. onUpdate
 * starts a Timer whose ATime task calls updateAppWidget, and onReceive calls the same method
 * directly. updateAppWidget picks a background from a saved code and takes the days, date and
 * title from Countdown. It builds one RemoteViews and pushes it to every instance of this
 * provider. The static sTimer is shared across provider objects, so each new schedule cancels the
 * old one.
 */
package az.studio.gkztc.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.widget.RemoteViews;

import az.studio.gkztc.HomeActivity;
import az.studio.gkztc.R;
import az.studio.gkztc.utils.Countdown;
import az.studio.gkztc.utils.SpUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 高考倒计时 Widget
 */
public class GaokaoWidget  extends AppWidgetProvider {
    static final String PREFS_NAME = "az.studio.gaokaowidget.GaokaoConf";
    private static final String TAG = "GaokaoWidget";
    /**
     * Static so that a later onUpdate, possibly on a new provider object, can cancel the running
     * timer.
     */
    private static Timer sTimer;
    
    @Override
    public void onReceive(Context context,Intent intent){
        super.onReceive(context,intent);
        final String action=intent.getAction();  
        if (action.equals("az.studio.gkztc.gaokaowidget.action")) {
        	 AppWidgetManager gm = AppWidgetManager.getInstance(context);
        	 // The id 0 has no effect, because updateAppWidget updates by ComponentName, not by
        	 // id.
        	 updateAppWidget(context, gm, 0);
         }
    }
   
    //Widget更新
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
    	Log.d(TAG,"onUpdate");
    	
    	int N = appWidgetIds.length;
        for (int i=0; i<N; i++) {
            int appWidgetId = appWidgetIds[i];
            //倒计时器
	        Timer timer;
	        // Each pass cancels the timer from the previous pass, so after the loop only the task
	        // for the last id remains; it still refreshes all instances.
	        if (sTimer != null) {
	            sTimer.cancel();
	        }
	        timer = new Timer();
	        sTimer = timer;
	        // One shared Timer replaces any earlier one; it fires 1 ms after scheduling and then every
	        // 3600000 ms (one hour).
	        timer.scheduleAtFixedRate(new ATime(context,appWidgetManager,appWidgetId), 1, 3600000);
        }
    	super.onUpdate(context, appWidgetManager, appWidgetIds);
    }        
 
    
	//更新Widget
	static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
            int appWidgetId) {
		//得到背景码
		String widget_bgcodestr = SpUtil.readSetting(context, "widget_bgcode");
		// A missing setting falls back to code 0, the bgwusmall background.
		if (widget_bgcodestr == null) {
			widget_bgcodestr = "0";
		}		
		// Codes outside 0 to 7 skip every case and keep this black default; a non-numeric code
		// makes parseInt throw.
		int bgsrc = R.drawable.bgblacksmall;
		switch (Integer.valueOf(Integer.parseInt(widget_bgcodestr))) {
		case 0:
			bgsrc = R.drawable.bgwusmall;
			break;
		case 1:
			//黑色
			bgsrc = R.drawable.bgblacksmall;
			break;
		case 2:
			//红色
			bgsrc = R.drawable.bgredsmall;
			break;
		case 3:
			//紫色
			bgsrc = R.drawable.bgzismall;
			break;
		case 4:
			//蓝色
			bgsrc = R.drawable.bgbluesmall;
			break;
		case 5:
			//青色
			bgsrc = R.drawable.bgqinsmall;
			break;
		case 6:
			//黄色
			bgsrc = R.drawable.bgyellowsmall;
			break;
		case 7:
			//绿色
			bgsrc = R.drawable.bggreensmall;
			break;
			
		}
		
		// Countdown's array supplies the day count at index 1, the date text at index 2... index
		// 3, and the title suffix at index 4.
		String[] ret = Countdown.getCountdown(context);
		long days = Long.parseLong(ret[1]);
		String date_str = ret[3];
		String title = "距离高考"+ret[4];
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget);
		//修改背景
		views.setImageViewResource(R.id.my_widget_img, bgsrc);

		views.setTextViewText(R.id.Days, new StringBuilder().append(days).toString());
		//过整数修改颜色
		List<Integer> lista = Arrays.asList(0,1,2,3,4,5,6,7,10,20,30,40,50,60,70,80,90,100,150,200,250,300,350,365,400,450,500,550,600,650,700,750,800,850,900,950,1000);
		// Milestone counts turn red: 100 is in the list and shows red, 101 is not and shows white.
		if (lista.contains((int)days)) {
			views.setTextColor(R.id.Days, Color.rgb(255, 0, 0)); //整数天数变红
		}else {
			views.setTextColor(R.id.Days, Color.rgb(255, 255, 255));
		}
		views.setTextViewText(R.id.Title, title);
		views.setTextViewText(R.id.Date, date_str);

		//点击跳转到主界面
		Intent intent =new  Intent(context,HomeActivity.class);  
		PendingIntent pendingIntent =PendingIntent.getActivity(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.Base, pendingIntent);
		// Targeting the provider class updates every placed instance with the same views.
		ComponentName componentName = new ComponentName(context,GaokaoWidget.class);
	
		//生成Widget
		appWidgetManager.updateAppWidget(componentName, views);         
	
	}
	
	
	//TimerTask 更新Widget信息
	public class ATime extends TimerTask{
		AppWidgetManager appWidgetManager;
		int appWidgetId;
		Context context;
		
		public ATime(Context context, AppWidgetManager appWidgetManager,
                int appWidgetId) {
			 this.context = context;
	         this.appWidgetManager = appWidgetManager;
	         this.appWidgetId = appWidgetId;
		}
		
		
		public void run(){
			// Runs on the Timer's background thread once per hour.
			updateAppWidget(context, appWidgetManager, appWidgetId);
			
		}
	}
	

 
}
