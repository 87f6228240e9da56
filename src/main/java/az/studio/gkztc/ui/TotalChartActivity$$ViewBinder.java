/*
 * Fills TotalChartActivity's four header and container fields from their view ids and sets them
 * back to null on unbind. The share field is bound to R.id.right_text, which is why onClick
 * matches that id to start sharing. Each lookup is required, so a missing view stops binding with
 * a message naming the field.
 */
package az.studio.gkztc.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

public class TotalChartActivity$$ViewBinder<T extends TotalChartActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = finder.castView(view, R.id.back, "field 'back'");
        view = finder.findRequiredView(source, R.id.right_text, "field 'share'");
        target.share = finder.castView(view, R.id.right_text, "field 'share'");
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
    }

    @Override
    public void unbind(T target) {
        target.title = null;
        target.back = null;
        target.share = null;
        target.content = null;
    }
}
