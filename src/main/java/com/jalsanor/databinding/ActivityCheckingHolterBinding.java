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

public abstract class ActivityCheckingHolterBinding extends ViewDataBinding {
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  @NonNull
  public final com.torvovik.widget.ECGView ecgView;

  @NonNull
  public final com.jalsanor.widget.ProgressButton finishButton;

  @Bindable
  protected com.jalsanor.ui.check.ing.CheckingHolterViewModel mViewModel;

  protected ActivityCheckingHolterBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutToolbarBinding toolbarLayout, com.torvovik.widget.ECGView ecgView, com.jalsanor.widget.ProgressButton finishButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarLayout = toolbarLayout;
    setContainedBinding(this.toolbarLayout);
    this.ecgView = ecgView;
    this.finishButton = finishButton;
  }

  public abstract void setViewModel(@Nullable com.jalsanor.ui.check.ing.CheckingHolterViewModel viewModel);

  @Nullable
  public com.jalsanor.ui.check.ing.CheckingHolterViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityCheckingHolterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCheckingHolterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCheckingHolterBinding>inflateInternal(inflater, R.layout.activity_checking_holter, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCheckingHolterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCheckingHolterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityCheckingHolterBinding>inflateInternal(inflater, R.layout.activity_checking_holter, null, false, component);
  }

  public static ActivityCheckingHolterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCheckingHolterBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCheckingHolterBinding)bind(component, view, R.layout.activity_checking_holter);
  }
}
