/*
 * Chooses a view's background by screen orientation, with AutoBackground relying on ScreenOrient
 * to pick between the portrait and landscape resources.
 */
package az.studio.gkztc.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class Background {
	
	public static int ScreenOrient (Activity activity) {
		int orient = activity.getRequestedOrientation();
		// An explicit portrait or landscape request is returned unchanged. Any other value, such
		// as unspecified, is replaced by measuring the display, where a square or wider screen
		// counts as landscape; for example 480x800 gives portrait.
		if(orient != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT 
				&& orient != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			WindowManager windowManager = activity.getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			int screenWidth  = display.getWidth();
			int screenHeight = display.getHeight();
			orient = screenWidth < screenHeight ?
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : 
						ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		return orient;
	}
	
	public static void AutoBackground (Activity activity, 
			View view, int Background_v, int Background_h) {
		// Every non-portrait result, including a landscape request, selects the horizontal
		// resource.
		if (ScreenOrient(activity) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			view.setBackgroundResource(Background_v);
		} else {
			view.setBackgroundResource(Background_h);
		}
	}
}
