/*
 * Fills a MessageHolder's three text fields from a message row view when ButterKnife.bind runs in
 * the holder constructor; unbind clears them again.
 */
package az.studio.gkztc.adapter;

import android.view.View;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

public class MessageAdapter$MessageHolder$$ViewBinder<T extends MessageAdapter.MessageHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup fails with an error naming the field if the id is absent from the row layout or
     * the view has another type, so the layout must hold all three ids.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.message_school, "field 'school'");
        target.school = finder.castView(view, R.id.message_school, "field 'school'");
        view = (View) finder.findRequiredView(source, R.id.message_time, "field 'time'");
        target.time = finder.castView(view, R.id.message_time, "field 'time'");
        view = (View) finder.findRequiredView(source, R.id.message_content, "field 'content'");
        target.content = finder.castView(view, R.id.message_content, "field 'content'");
    }

    @Override public void unbind(T target) {
        target.school = null;
        target.time = null;
        target.content = null;
    }
}
