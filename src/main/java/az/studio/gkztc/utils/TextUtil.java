/*
 * Turns post text into styled text for a TextView. Bracketed phrases known to Emotions become
 * inline pictures, then web addresses become URLSpans on the same SpannableString, so pictures and
 * links share one text.
 */
package az.studio.gkztc.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import az.studio.gkztc.model.Emotions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {
	/**
	 * Matches one bracketed run with no brackets inside, such as "[smile]"; in "[[a]" only "[a]"
	 * matches.
	 */
	private static final Pattern EMOTION = Pattern.compile("\\[[^\\[\\]]+\\]");
	private static final Pattern URL = Pattern.compile("https?://[\\w\\-./?=&%#:~+]+");

	/** Shows the text with its emotions as pictures and its web addresses as links. */
	public static void addURLSpan(Context ctx, String text, TextView tv) {
		SpannableString s = txtToImg(ctx, text == null ? "" : text);
		Matcher m = URL.matcher(s);
		boolean links = false;
		while (m.find()) {
			s.setSpan(new URLSpan(m.group()), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			links = true;
		}
		tv.setText(s);
		// The movement method is set only when a link was found, so text without links keeps the
		// view's own touch handling.
		if (links) {
			tv.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/** Each "[phrase]" of Emotions becomes its picture. */
	public static SpannableString txtToImg(Context ctx, String text) {
		SpannableString s = new SpannableString(text);
		Matcher m = EMOTION.matcher(text);
		// Pictures are 20 density-independent pixels square, for example 40 pixels at density 2.
		int size = (int) (20 * ctx.getResources().getDisplayMetrics().density);
		while (m.find()) {
			for (Emotions e : Emotions.getEmotions()) {
				if (m.group().equals(e.getPhrase())) {
					int id = ctx.getResources().getIdentifier(e.getImageName(), "drawable", ctx.getPackageName());
					// A drawable name missing from the package resolves to 0 and leaves the phrase
					// as plain text; the break still stops at the first matching phrase.
					if (id != 0) {
						Drawable d = ctx.getResources().getDrawable(id);
						d.setBounds(0, 0, size, size);
						s.setSpan(new ImageSpan(d), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					break;
				}
			}
		}
		return s;
	}
}
