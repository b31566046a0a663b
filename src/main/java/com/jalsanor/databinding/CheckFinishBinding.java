package com.jalsanor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.jalsanor.R;

public abstract class CheckFinishBinding extends ViewDataBinding {
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  @NonNull
  public final android.widget.TextView deviceName;

  @NonNull
  public final android.widget.TextView recordTime;

  @NonNull
  public final android.widget.Button reportButton;

  @NonNull
  public final android.widget.Button finishButton;

  protected CheckFinishBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutToolbarBinding toolbarLayout, android.widget.TextView deviceName, android.widget.TextView recordTime, android.widget.Button reportButton, android.widget.Button finishButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarLayout = toolbarLayout;
    setContainedBinding(this.toolbarLayout);
    this.deviceName = deviceName;
    this.recordTime = recordTime;
    this.reportButton = reportButton;
    this.finishButton = finishButton;
  }

  @NonNull
  public static CheckFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CheckFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CheckFinishBinding>inflateInternal(inflater, R.layout.activity_check_finish, root, attachToRoot, component);
  }

  @NonNull
  public static CheckFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CheckFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<CheckFinishBinding>inflateInternal(inflater, R.layout.activity_check_finish, null, false, component);
  }

  public static CheckFinishBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CheckFinishBinding bind(@NonNull View view, @Nullable Object component) {
    return (CheckFinishBinding)bind(component, view, R.layout.activity_check_finish);
  }
}
