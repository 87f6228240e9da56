/*
 * Shows the image at a URL in a full-screen, title-less dialog that closes when the image is
 * tapped. The constructor only stores the context, loader and URL. Each show() call builds a fresh
 * Dialog through create() and then displays it. The image comes from AsyncImageLoader2: a drawable
 * it returns at once is shown directly, otherwise the progress bar stays visible until the
 * loader's callback sets the image.
 */
package az.studio.gkztc.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import az.studio.gkztc.R;

public class AlertImageDialog {
	private Context context;
	private AsyncImageLoader2 asyncImageLoader2;
	private Dialog dialog;
	private ImageView imageView;
	private ProgressBar bar;
	
	private Drawable imgDrawable;
	
	private String imageUrl;
	
	public AlertImageDialog (Context mContext, AsyncImageLoader2 asyncImageLoader2, String imageUrl) {
		this.context = mContext;
		this.asyncImageLoader2 = asyncImageLoader2;
		this.imageUrl = imageUrl;
	}
	
	public void show() {
		create();
		dialog.show();
	}
	
	private void create() {
		dialog = new Dialog(this.context);
		// The no-title feature has to be requested before setContentView below, because Dialog
		// rejects feature requests once content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(  
                WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.image_dialog);
		imageView = (ImageView) dialog.findViewById(R.id.image);
		bar = (ProgressBar) dialog.findViewById(R.id.pb);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialog!=null) {
					dialog.dismiss();
				}
			}
		});
		
		// A non-null return is handled in the check below; a null return leaves the callback to
		// set the image and hide the bar.
		imgDrawable = asyncImageLoader2.loadDrawable(context,false,
				imageUrl, imageView, new AsyncImageLoader2.ImageCallback2() {
					
					@Override
					public void imageLoaded(Drawable imageDrawable, ImageView imageView,
							String mUrl) {
						imageView.setImageDrawable(imageDrawable);
						bar.setVisibility(View.GONE);
					}
				});
		if (imgDrawable != null) {
			imageView.setImageDrawable(imgDrawable);
			bar.setVisibility(View.GONE);
		} else {
			bar.setVisibility(View.VISIBLE);
		}
	}
}
