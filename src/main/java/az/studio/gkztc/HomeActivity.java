/*
 * Builds a four-tab host in which each tab runs its own activity. The extras of any launch that
 * carries a "type" key are kept in a public static field, and earlier extras stay until a later
 * launch replaces them. A new intent with such extras also switches back to the first tab.
 */
package az.studio.gkztc;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

/**
 * The tab host of the Weibo-fed part. bundle carries a pending request to the timeline tab
 * (type 3: reload after a new-post notification).
 */
public class HomeActivity extends TabActivity {
	public static Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before getTabHost(), which sets the content view; a window feature cannot be
		// requested after that.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		takeBundle(getIntent());
		TabHost host = getTabHost();
		addTab(host, "main", "微博", MainActivity.class);
		addTab(host, "trends", "专题", TrendsActivity.class);
		addTab(host, "favorite", "收藏", FavoriteActivity.class);
		addTab(host, "more", "更多", MoreActivity.class);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (takeBundle(intent)) {
			getTabHost().setCurrentTab(0);
		}
	}

	private boolean takeBundle(Intent intent) {
		Bundle b = intent.getExtras();
		if (b != null && b.containsKey("type")) {
			bundle = b;
			return true;
		}
		return false;
	}

	private void addTab(TabHost host, String tag, String label, Class<?> cls) {
		host.addTab(host.newTabSpec(tag).setIndicator(label).setContent(new Intent(this, cls)));
	}
}
