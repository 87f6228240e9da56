/*
 * Makes every link in a post's text a MyURLSpan, covering both the addresses Linkify finds and the
 * links already in the given text.
 */
package az.studio.gkztc.view;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * 正文里的网址链接
 */
public class MyURLSpan extends URLSpan {

    public MyURLSpan(String url) {
        super(url);
    }

    // 把正文中的网址变成可点的链接后显示
    public static void parseLinkText(TextView view, Spanned text) {
        SpannableString s = new SpannableString(text);
        Linkify.addLinks(s, Linkify.WEB_URLS);
        // Linkify.addLinks drops the URLSpans already on s, so the given text's own links are put
        // back at their old ranges.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            s.setSpan(span, text.getSpanStart(span), text.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (URLSpan span : s.getSpans(0, s.length(), URLSpan.class)) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            // The old span is removed before the new one is set, so each range keeps a single
            // URLSpan.
            s.removeSpan(span);
            s.setSpan(new MyURLSpan(span.getURL()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(s);
    }
}
