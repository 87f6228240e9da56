package az.studio.gkztc.model;

import android.widget.TextView;

/**
 * A plain holder for one comment row's views.
 */
public class CommentHolder {

	public TextView cmtext;

	public TextView cmtime;

	public TextView cmusername;
}
