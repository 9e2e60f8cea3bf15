/*
 * Binds TICClassManagerActivity's log label, class-info label, room-id input and operation panel,
 * and routes the create, join and destroy classroom buttons to its onViewClicked. The fields are
 * filled by typed lookups under the given root. The three buttons are not stored on the activity;
 * they are kept only here so unbind can remove their listeners. unbind clears the activity fields
 * and listeners once and refuses a second call.
 */
package com.ixsario.oe.acty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsario.oe.R;

public class TICClassManagerActivity_ViewBinding implements Unbinder {
  private TICClassManagerActivity target;

  private View createClassroomClickView;
  private View joinClassroomClickView;
  private View destroyClassroomClickView;

  @UiThread
  public TICClassManagerActivity_ViewBinding(TICClassManagerActivity target) {
    // The window's decor view is the search root, so this must run after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TICClassManagerActivity_ViewBinding(final TICClassManagerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType both finds and type-checks, throwing if the id is absent or holds
    // another type, so each of these fields is non-null once construction succeeds.
    target.tvManagerLog = Utils.findRequiredViewAsType(source, R.id.tv_manager_log, "field 'tvManagerLog'", TextView.class);
    target.tvClassInfo = Utils.findRequiredViewAsType(source, R.id.tv_classInfo, "field 'tvClassInfo'", TextView.class);
    target.etRoomid = Utils.findRequiredViewAsType(source, R.id.et_roomid, "field 'etRoomid'", EditText.class);
    target.rlClassOperation = Utils.findRequiredViewAsType(source, R.id.rl_class_operation, "field 'rlClassOperation'", LinearLayout.class);
    View view;
    // The buttons only get listeners; the activity tells them apart by view id inside
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_create_classroom, "method 'onViewClicked'");
    createClassroomClickView = view;
    // ButterKnife's debounce state is shared by every DebouncingOnClickListener, so a tap on one
    // button can swallow a nearly simultaneous tap on another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_join_classroom, "method 'onViewClicked'");
    joinClassroomClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_destroy_classroom, "method 'onViewClicked'");
    destroyClassroomClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TICClassManagerActivity target = this.target;
    // Nulling target first means a repeated unbind throws before it touches anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvManagerLog = null;
    target.tvClassInfo = null;
    target.etRoomid = null;
    // After this, any activity code that reads these fields gets null.
    target.rlClassOperation = null;

    // Clearing each button's listener releases the activity reference captured in the anonymous
    // listener.
    createClassroomClickView.setOnClickListener(null);
    createClassroomClickView = null;
    joinClassroomClickView.setOnClickListener(null);
    joinClassroomClickView = null;
    destroyClassroomClickView.setOnClickListener(null);
    destroyClassroomClickView = null;
  }
}
