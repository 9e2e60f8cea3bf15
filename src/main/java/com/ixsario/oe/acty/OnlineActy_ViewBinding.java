/*
 * Binds OnlineActy's view fields. The constructor looks up each view by id under a source view and
 * assigns it straight into the target's fields, and unbind() sets them all back to null. The
 * one-argument constructor uses the window's decor view as the source, so the content view must
 * already be set. Every lookup is required, so a missing id or a view of another type fails
 * construction.
 */
package com.ixsario.oe.acty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsario.oe.R;
import com.ixsario.oe.weight.TICVideoRootView;

/**
 * Butter Knife binding for OnlineActy. Fields only: its clickable views reach onViewClicked
 * through android:onClick in acty_online.xml.
 */
public class OnlineActy_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); its null value also marks that unbinding has
   * already happened.
   */
  private OnlineActy target;

  @UiThread
  public OnlineActy_ViewBinding(OnlineActy target) {
    // The decor view is the window's root, so ids anywhere in the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlineActy_ViewBinding(OnlineActy target, View source) {
    this.target = target;

    // The quoted "field ..." text names the field in the exception raised when the view is absent
    // or has the wrong class.
    target.mBoardContainer = Utils.findRequiredViewAsType(source, R.id.board_view_container, "field 'mBoardContainer'", FrameLayout.class);
    target.mTrtcRootView = Utils.findRequiredViewAsType(source, R.id.trtc_root_view, "field 'mTrtcRootView'", TICVideoRootView.class);
    target.msgAction = Utils.findRequiredViewAsType(source, R.id.msgAction, "field 'msgAction'", ImageView.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'topTitle'", RelativeLayout.class);
    target.nameTitle = Utils.findRequiredViewAsType(source, R.id.nameTitle, "field 'nameTitle'", TextView.class);
    // Uses plain findRequiredView with no cast, so topView stays typed as View.
    target.topView = Utils.findRequiredView(source, R.id.topView, "field 'topView'");
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottomView, "field 'bottomView'", LinearLayout.class);
    target.etMsg = Utils.findRequiredViewAsType(source, R.id.etMsg, "field 'etMsg'", EditText.class);
    target.btn_right = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btn_right'", ImageView.class);
    target.userDetails = Utils.findRequiredViewAsType(source, R.id.userDetails, "field 'userDetails'", RelativeLayout.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.headImg, "field 'headImg'", ImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
    target.buyNum = Utils.findRequiredViewAsType(source, R.id.buyNum, "field 'buyNum'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", Chronometer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineActy target = this.target;
    // Calling unbind() a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding stops referencing the activity.
    this.target = null;

    // Nulling the fields lets the views be collected while the activity object lives on; code that
    // touches them after unbind sees null.
    target.mBoardContainer = null;
    target.mTrtcRootView = null;
    target.msgAction = null;
    target.topTitle = null;
    target.nameTitle = null;
    target.topView = null;
    target.bottomView = null;
    target.etMsg = null;
    target.btn_right = null;
    target.userDetails = null;
    target.headImg = null;
    target.nickName = null;
    target.buyNum = null;
    target.time = null;
    target.chronometer = null;
  }
}
