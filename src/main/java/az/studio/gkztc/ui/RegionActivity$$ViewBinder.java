/*
 * Binds the title, back button and choice list of RegionActivity by layout id, where the finder
 * fails if any is absent. unbind nulls the same three fields.
 */
package az.studio.gkztc.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

public class RegionActivity$$ViewBinder<T extends RegionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");

        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = finder.castView(view, R.id.back, "field 'back'");

        // Item clicks on this list are wired in RegionActivity.initView, not here.
        view = finder.findRequiredView(source, R.id.choose_list, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.choose_list, "field 'mListView'");
    }

    @Override
    public void unbind(T target) {
        target.title = null;
        target.back = null;
        target.mListView = null;
    }
}
