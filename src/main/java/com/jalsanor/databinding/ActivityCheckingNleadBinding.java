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

public abstract class ActivityCheckingNleadBinding extends ViewDataBinding {
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  @NonNull
  public final com.torvovik.widget.ECGView ecgView;

  @Bindable
  protected com.jalsanor.ui.check.ing.NLeadCheckingViewModel mViewModel;

  protected ActivityCheckingNleadBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutToolbarBinding toolbarLayout, com.torvovik.widget.ECGView ecgView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarLayout = toolbarLayout;
    setContainedBinding(this.toolbarLayout);
    this.ecgView = ecgView;
  }

  public abstract void setViewModel(@Nullable com.jalsanor.ui.check.ing.NLeadCheckingViewModel viewModel);

  @Nullable
  public com.jalsanor.ui.check.ing.NLeadCheckingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityCheckingNleadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCheckingNleadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCheckingNleadBinding>inflateInternal(inflater, R.layout.activity_checking_nlead, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCheckingNleadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCheckingNleadBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityCheckingNleadBinding>inflateInternal(inflater, R.layout.activity_checking_nlead, null, false, component);
  }

  public static ActivityCheckingNleadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCheckingNleadBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCheckingNleadBinding)bind(component, view, R.layout.activity_checking_nlead);
  }
}
