/*
 * Opens a full-screen picture from the "url" extra. Both the loader's direct result and its
 * callback go through show(), which hides the progress view and then sets either the image or a
 * fallback picture with a failure toast.
 */
package az.studio.gkztc;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import az.studio.gkztc.utils.AsyncImageLoader2;

/**
 * Shows the large picture of extra "url"; a tap closes it.
 */
public class ImageActivity extends Activity {
	private View pb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_dialog);
		ImageView image = (ImageView) findViewById(R.id.image);
		pb = findViewById(R.id.pb);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Drawable d = new AsyncImageLoader2().loadDrawable(this, false, getIntent().getStringExtra("url"), image,
				new AsyncImageLoader2.ImageCallback2() {
					@Override
					public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
						show(imageView, imageDrawable);
					}
				});
		// A non-null return is shown right away; a null one leaves the progress view up until the
		// callback calls show().
		if (d != null) {
			show(image, d);
		}
	}

	private void show(ImageView image, Drawable d) {
		pb.setVisibility(View.GONE);
		if (d == null) {
			image.setImageResource(R.drawable.logobg);
			Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
		} else {
			image.setImageDrawable(d);
		}
	}
}
