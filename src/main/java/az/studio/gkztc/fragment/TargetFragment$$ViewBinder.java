/*
 * Connects a TargetFragment to its layout. It finds the school text, the exam text and the content
 * layout by id and stores them in the fragment's fields. It then wires both the school row and the
 * exam row to the fragment's onClick through debouncing listeners. unbind nulls the three fields
 * but leaves the click listeners on the views.
 */
package az.studio.gkztc.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TargetFragment$$ViewBinder<T extends TargetFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.target_school_text, "field 'targetSchoolText'");
    target.targetSchoolText = finder.castView(view, R.id.target_school_text, "field 'targetSchoolText'");
    view = finder.findRequiredView(source, R.id.target_exam_text, "field 'targetExamText'");
    target.targetExamText = finder.castView(view, R.id.target_exam_text, "field 'targetExamText'");
    view = finder.findRequiredView(source, R.id.content, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.content, "field 'contentLayout'");
    // Both rows share one handler, and onClick tells them apart by the clicked view's id.
    view = finder.findRequiredView(source, R.id.target_school_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.target_exam_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.targetSchoolText = null;
    target.targetExamText = null;
    target.contentLayout = null;
  }
}
