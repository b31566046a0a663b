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

public abstract class RegisterBinding extends ViewDataBinding {
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  @NonNull
  public final android.widget.EditText accountInput;

  @NonNull
  public final android.widget.TextView accountTip;

  @NonNull
  public final android.widget.EditText passwordInput;

  @NonNull
  public final android.widget.LinearLayout agreementLayout;

  @NonNull
  public final android.widget.CheckBox agreementCheckBox;

  @NonNull
  public final android.widget.TextView agreementText;

  @NonNull
  public final com.jalsanor.widget.ProgressButton registerButton;

  @Bindable
  protected com.jalsanor.ui.login.signup.RegisterViewModel mViewModel;

  protected RegisterBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutToolbarBinding toolbarLayout, android.widget.EditText accountInput, android.widget.TextView accountTip, android.widget.EditText passwordInput, android.widget.LinearLayout agreementLayout, android.widget.CheckBox agreementCheckBox, android.widget.TextView agreementText, com.jalsanor.widget.ProgressButton registerButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarLayout = toolbarLayout;
    setContainedBinding(this.toolbarLayout);
    this.accountInput = accountInput;
    this.accountTip = accountTip;
    this.passwordInput = passwordInput;
    this.agreementLayout = agreementLayout;
    this.agreementCheckBox = agreementCheckBox;
    this.agreementText = agreementText;
    this.registerButton = registerButton;
  }

  public abstract void setViewModel(@Nullable com.jalsanor.ui.login.signup.RegisterViewModel viewModel);

  @Nullable
  public com.jalsanor.ui.login.signup.RegisterViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RegisterBinding>inflateInternal(inflater, R.layout.activity_register, root, attachToRoot, component);
  }

  @NonNull
  public static RegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RegisterBinding>inflateInternal(inflater, R.layout.activity_register, null, false, component);
  }

  public static RegisterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RegisterBinding bind(@NonNull View view, @Nullable Object component) {
    return (RegisterBinding)bind(component, view, R.layout.activity_register);
  }
}
