/*
 * Renders text as a black-on-white picture, and writes any bitmap to a file as JPEG.
 * createBitmapFromText wraps the text with a StaticLayout at a fixed width and sizes the bitmap to
 * the wrapped height. saveMyBitmap logs a failed write instead of throwing it.
 */
package az.studio.gkztc.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import az.studio.gkztc.util.TLog;

import java.io.FileOutputStream;
import java.io.OutputStream;

/** Long text as a picture, for posts over 140 characters. */
public class ImageRel {
	private static final int WIDTH = 440, PADDING = 20;

	public static Bitmap createBitmapFromText(String text) {
		TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(22);
		// Lines wrap at 400 pixels, the 440-pixel width less 20 on each side, with 1.2 line
		// spacing.
		StaticLayout layout = new StaticLayout(text, paint, WIDTH - 2 * PADDING, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, false);
		// The height follows the wrapped text, so a 300-pixel layout gives a 340-pixel bitmap.
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, layout.getHeight() + 2 * PADDING, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		canvas.translate(PADDING, PADDING);
		layout.draw(canvas);
		return bitmap;
	}

	public static void saveMyBitmap(String path, Bitmap bitmap) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			TLog.log("ImageRel", "save " + path + ": " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
		}
	}
}
