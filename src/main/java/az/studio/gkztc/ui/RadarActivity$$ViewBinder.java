/*
 * Wires five views of the radar screen into a RadarActivity. bind looks up each view by its layout
 * id, where the finder fails if the view is absent, then casts it and stores it in the matching
 * field. unbind clears the same five fields so the activity stops holding the views.
 */
package az.studio.gkztc.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.RadarChart;

public class RadarActivity$$ViewBinder<T extends RadarActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text only names the field in the finder's error message when the lookup
        // fails.
        view = finder.findRequiredView(source, R.id.radar_chart, "field 'radar'");
        target.radar = finder.castView(view, R.id.radar_chart, "field 'radar'");

        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");

        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = finder.castView(view, R.id.back, "field 'back'");
        view = finder.findRequiredView(source, R.id.right_text, "field 'right'");
        target.right = finder.castView(view, R.id.right_text, "field 'right'");

        view = finder.findRequiredView(source, R.id.score_detail, "field 'scoreLayout'");
        target.scoreLayout = finder.castView(view, R.id.score_detail, "field 'scoreLayout'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the views themselves are left as they are.
        target.radar = null;
        target.title = null;
        target.back = null;
        target.right = null;
        target.scoreLayout = null;
    }
}
