/*
 * Wires MySchoolActivity's views and click handling for ButterKnife. bind looks up each required
 * view in the given source and casts it into the activity's matching field. It also attaches
 * debouncing click listeners that all forward to the activity's single onClick method. The four
 * row containers for time, school, grade and subject type get only a listener and no field. unbind
 * clears the eight view fields that bind filled.
 */
package az.studio.gkztc.ui;

import android.view.View;

import az.studio.gkztc.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MySchoolActivity$$ViewBinder<T extends az.studio.gkztc.ui.MySchoolActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // layout, so every id bound here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.right_text, "field 'right'");
    target.right = finder.castView(view, R.id.right_text, "field 'right'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.learn_grade_text, "field 'gradeText'");
    target.gradeText = finder.castView(view, R.id.learn_grade_text, "field 'gradeText'");
    view = finder.findRequiredView(source, R.id.school_text, "field 'schoolText'");
    target.schoolText = finder.castView(view, R.id.school_text, "field 'schoolText'");
    view = finder.findRequiredView(source, R.id.exam_time_text, "field 'timeText'");
    target.timeText = finder.castView(view, R.id.exam_time_text, "field 'timeText'");
    view = finder.findRequiredView(source, R.id.subject_text, "field 'subjectText'");
    target.subjectText = finder.castView(view, R.id.subject_text, "field 'subjectText'");
    view = finder.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = finder.castView(view, R.id.loginBtn, "field 'loginBtn'");
    // loginBtn is both a field and a click source. Its clicks, like the rows' below, go to
    // target.onClick, which switches on the clicked view's id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // These rows are bound only for clicks, and no field keeps a reference to them.
    view = finder.findRequiredView(source, R.id.time_rl, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.school_rl, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.grade_rl, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.subject_type_rl, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Drops the view references so the activity no longer holds them. The click listeners set in
   * bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.right = null;
    target.back = null;
    target.title = null;
    target.gradeText = null;
    target.schoolText = null;
    target.timeText = null;
    target.subjectText = null;
    target.loginBtn = null;
  }
}
