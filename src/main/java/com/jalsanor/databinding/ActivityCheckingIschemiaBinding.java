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

public abstract class ActivityCheckingIschemiaBinding extends ViewDataBinding {
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  @NonNull
  public final com.torvovik.widget.ECGView ecgView;

  @NonNull
  public final android.widget.FrameLayout content;

  @Bindable
  protected com.jalsanor.ui.check.ing.CheckingIschemiaViewModel mViewModel;

  protected ActivityCheckingIschemiaBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutToolbarBinding toolbarLayout, com.torvovik.widget.ECGView ecgView, android.widget.FrameLayout content) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarLayout = toolbarLayout;
    setContainedBinding(this.toolbarLayout);
    this.ecgView = ecgView;
    this.content = content;
  }

  public abstract void setViewModel(@Nullable com.jalsanor.ui.check.ing.CheckingIschemiaViewModel viewModel);

  @Nullable
  public com.jalsanor.ui.check.ing.CheckingIschemiaViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityCheckingIschemiaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCheckingIschemiaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCheckingIschemiaBinding>inflateInternal(inflater, R.layout.activity_checking_ischemia, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCheckingIschemiaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCheckingIschemiaBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityCheckingIschemiaBinding>inflateInternal(inflater, R.layout.activity_checking_ischemia, null, false, component);
  }

  public static ActivityCheckingIschemiaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCheckingIschemiaBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCheckingIschemiaBinding)bind(component, view, R.layout.activity_checking_ischemia);
  }
}
