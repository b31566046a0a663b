/*
 * Binds ErrorFragment's refresh button. The constructor looks up and casts the view, then attaches
 * a ReloadClickListener built from this binding and the fragment; unbind reverses both steps.
 */
package com.jalsanor.widget.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsanor.R;

public class ErrorFragment_ViewBinding implements Unbinder {
  private ErrorFragment target;
  private View view;

  @UiThread
  public ErrorFragment_ViewBinding(final ErrorFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the layout lacks this id, and its message names the field and
    // method that depend on it.
    view = Utils.findRequiredView(source, R.id.btn_fragment_error_refresh, "field 'btn_refresh' and method 'reload'");
    target.btn_refresh = Utils.castView(view, R.id.btn_fragment_error_refresh, "field 'btn_refresh'", Button.class);
    this.view = view;
    view.setOnClickListener(new ReloadClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorFragment target = this.target;
    // Because the first call clears target, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_refresh = null;

    // Removes the listener that was given the fragment, so the button no longer refers back to it.
    view.setOnClickListener(null);
    view = null;
  }
}
