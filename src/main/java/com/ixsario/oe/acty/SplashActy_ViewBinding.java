/*
 * Finds SplashActy's ad image, skip label and start button under a root view, stores them in its
 * fields, and routes clicks on all three to onViewClicked. unbind reverses both steps. The
 * one-argument constructor uses the activity's decor view as the root. Each click view is kept in
 * its own field so that unbind removes exactly the listeners set here.
 */
package com.ixsario.oe.acty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsario.oe.R;

public class SplashActy_ViewBinding implements Unbinder {
  private SplashActy target;

  private View imgClickView;
  private View tiaoGuoClickView;
  private View startClickView;

  @UiThread
  public SplashActy_ViewBinding(SplashActy target) {
    // This must run after setContentView, or the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActy_ViewBinding(final SplashActy target, View source) {
    this.target = target;

    View view;
    // The description string is what the exception reports when the id is absent, naming both the
    // field and the method that depend on it.
    view = Utils.findRequiredView(source, R.id.img, "field 'img' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView and otherwise throws with that
    // description, so a changed layout type fails at bind time.
    target.img = Utils.castView(view, R.id.img, "field 'img'", ImageView.class);
    imgClickView = view;
    // Each listener captures the final target and calls onViewClicked, which chooses its action by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tiaoGuoAction, "field 'tiaoGuoAction' and method 'onViewClicked'");
    target.tiaoGuoAction = Utils.castView(view, R.id.tiaoGuoAction, "field 'tiaoGuoAction'", TextView.class);
    tiaoGuoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.startAction, "field 'startAction' and method 'onViewClicked'");
    target.startAction = Utils.castView(view, R.id.startAction, "field 'startAction'", Button.class);
    startClickView = view;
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
    SplashActy target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.tiaoGuoAction = null;
    target.startAction = null;

    // Detaching the listeners drops their references to the activity, so these views no longer
    // keep it reachable.
    imgClickView.setOnClickListener(null);
    imgClickView = null;
    tiaoGuoClickView.setOnClickListener(null);
    tiaoGuoClickView = null;
    startClickView.setOnClickListener(null);
    startClickView = null;
  }
}
