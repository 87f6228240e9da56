/*
 * Fills a NoticeHolder's title and time views from a notice row view when ButterKnife.bind runs,
 * and unbind nulls both fields.
 */
package az.studio.gkztc.adapter;

import android.view.View;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

public class NoticeAdapter$NoticeHolder$$ViewBinder<T extends NoticeAdapter.NoticeHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Both ids must be present in the layout and must hold TextViews, or the lookup fails with an
     * error naming the field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.item_notice_title, "field 'title'");
        target.title = finder.<TextView>castView(view, R.id.item_notice_title, "field 'title'");
        view = (View) finder.findRequiredView(source, R.id.item_notice_time, "field 'time'");
        target.time = finder.<TextView>castView(view, R.id.item_notice_time, "field 'time'");
    }

    @Override public void unbind(T target) {
        target.title = null;
        target.time = null;
    }
}
