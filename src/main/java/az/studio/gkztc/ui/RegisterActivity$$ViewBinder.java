/*
 * Binds seven views of RegisterActivity by layout id, where the finder fails if any is absent. It
 * routes clicks on the area row and the next button to the activity's onClick through
 * DebouncingOnClickListener. That listener drops further clicks until the current one has been
 * handled and the main thread has run again, so a quick double tap cannot start two actions.
 * unbind nulls all seven fields but leaves the listeners on the views.
 */
package az.studio.gkztc.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the method, since this view is bound and also
        // given a click handler.
        view = finder.findRequiredView(source, R.id.area_ll, "field 'areaLinLayout' and method 'onClick'");
        target.areaLinLayout = finder.castView(view, R.id.area_ll, "field 'areaLinLayout'");
        // target is final so the anonymous listener can call it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.phone_et, "field 'phoneEdit'");
        target.phoneEdit = finder.castView(view, R.id.phone_et, "field 'phoneEdit'");

        view = finder.findRequiredView(source, R.id.next, "field 'nextBtn' and method 'onClick'");
        target.nextBtn = finder.castView(view, R.id.next, "field 'nextBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.area_num, "field 'areaNum'");
        target.areaNum = finder.castView(view, R.id.area_num, "field 'areaNum'");

        view = finder.findRequiredView(source, R.id.area, "field 'area'");
        target.area = finder.castView(view, R.id.area, "field 'area'");

        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");

        // No listener is set here; the activity sets one on back in initView.
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = finder.castView(view, R.id.back, "field 'back'");
    }

    @Override
    public void unbind(T target) {
        target.areaLinLayout = null;
        target.phoneEdit = null;
        target.nextBtn = null;
        target.areaNum = null;
        target.area = null;
        target.title = null;
        target.back = null;
    }
}
