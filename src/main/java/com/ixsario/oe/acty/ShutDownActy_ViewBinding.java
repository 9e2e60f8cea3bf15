/*
 * Ties ShutDownActy's bound fields and its click handler to views found under a root view, and
 * undoes that in unbind. The one-argument constructor searches the activity's decor view. Both
 * buttons forward clicks to onViewClicked through a debouncing listener, and their views are kept
 * here so that unbind can detach those listeners.
 */
package com.ixsario.oe.acty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsario.oe.R;

public class ShutDownActy_ViewBinding implements Unbinder {
  private ShutDownActy target;

  private View btnGiveClickView;
  private View btnBackClickView;

  @UiThread
  public ShutDownActy_ViewBinding(ShutDownActy target) {
    // The decor view holds whatever setContentView installed, so binding must run after that call
    // or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShutDownActy_ViewBinding(final ShutDownActy target, View source) {
    this.target = target;

    target.topView = Utils.findRequiredView(source, R.id.topView, "field 'topView'");
    target.x5webview = Utils.findRequiredViewAsType(source, R.id.x5webview, "field 'x5webview'", WebView.class);
    View view;
    // btnGive serves as both a field and a click source, so one lookup covers both; btn_back only
    // gets a listener and is never stored on the activity.
    view = Utils.findRequiredView(source, R.id.btnGive, "field 'btnGive' and method 'onViewClicked'");
    target.btnGive = Utils.castView(view, R.id.btnGive, "field 'btnGive'", Button.class);
    btnGiveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    btnBackClickView = view;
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
    ShutDownActy target = this.target;
    // Clearing target first makes a second unbind fail at once with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topView = null;
    target.x5webview = null;
    target.btnGive = null;

    // Removing the listeners drops their captured reference to the activity.
    btnGiveClickView.setOnClickListener(null);
    btnGiveClickView = null;
    btnBackClickView.setOnClickListener(null);
    btnBackClickView = null;
  }
}
