/*
 * Binds the activity's views and click handlers from the inflated layout, then releases them
 * again. bind looks up each view by id, casts it into the matching field of the target, and gives
 * the time field and the add button a listener that forwards to target.onClick. unbind nulls the
 * same eight fields.
 */
package az.studio.gkztc.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AlterActivity$$ViewBinder<T extends AlterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView raises an error when the id is not in the layout, and the quoted text
        // names the field in that message. castView reports a view of the wrong type the same way.
        view = (View) finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = (TextView) finder.castView(view, R.id.back, "field 'back'");
        view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
        view = (View) finder.findRequiredView(source, R.id.right_text, "field 'menu'");
        target.menu = (TextView) finder.castView(view, R.id.right_text, "field 'menu'");
        view = (View) finder.findRequiredView(source, R.id.name, "field 'examName'");
        target.examName = (EditText) finder.castView(view, R.id.name, "field 'examName'");
        view = (View) finder.findRequiredView(source, R.id.time, "field 'examTime' and method 'onClick'");
        target.examTime = (TextView) finder.castView(view, R.id.time, "field 'examTime'");
        // The debouncing listener ignores clicks that come in quick succession, so a double tap
        // opens the date dialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.content, "field 'contentLay'");
        target.contentLay = (LinearLayout) finder.castView(view, R.id.content, "field 'contentLay'");
        view = (View) finder.findRequiredView(source, R.id.total, "field 'total'");
        target.total = (TextView) finder.castView(view, R.id.total, "field 'total'");
        view = (View) finder.findRequiredView(source, R.id.tips, "field 'tips'");
        target.tips = (TextView) finder.castView(view, R.id.tips, "field 'tips'");
        // The add button gets only a click handler and no field, so unbind has nothing to clear
        // for it.
        view = (View) finder.findRequiredView(source, R.id.add, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the listeners set in bind stay attached to their
        // views.
        target.back = null;
        target.title = null;
        target.menu = null;
        target.examName = null;
        target.examTime = null;
        target.contentLay = null;
        target.total = null;
        target.tips = null;
    }
}
