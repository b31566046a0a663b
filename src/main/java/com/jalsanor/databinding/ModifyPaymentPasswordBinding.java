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

public abstract class ModifyPaymentPasswordBinding extends ViewDataBinding {
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  @NonNull
  public final android.widget.EditText verifyCodeInput;

  @NonNull
  public final android.widget.Button sendVerifyCodeButton;

  @NonNull
  public final android.widget.EditText passwordInput;

  @NonNull
  public final com.jalsanor.widget.ProgressButton submitButton;

  protected ModifyPaymentPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutToolbarBinding toolbarLayout, android.widget.EditText verifyCodeInput, android.widget.Button sendVerifyCodeButton, android.widget.EditText passwordInput, com.jalsanor.widget.ProgressButton submitButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarLayout = toolbarLayout;
    setContainedBinding(this.toolbarLayout);
    this.verifyCodeInput = verifyCodeInput;
    this.sendVerifyCodeButton = sendVerifyCodeButton;
    this.passwordInput = passwordInput;
    this.submitButton = submitButton;
  }

  @NonNull
  public static ModifyPaymentPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ModifyPaymentPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ModifyPaymentPasswordBinding>inflateInternal(inflater, R.layout.activity_modify_payment_password, root, attachToRoot, component);
  }

  @NonNull
  public static ModifyPaymentPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ModifyPaymentPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ModifyPaymentPasswordBinding>inflateInternal(inflater, R.layout.activity_modify_payment_password, null, false, component);
  }

  public static ModifyPaymentPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ModifyPaymentPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    return (ModifyPaymentPasswordBinding)bind(component, view, R.layout.activity_modify_payment_password);
  }
}
