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

public abstract class ApplyConsultationDialogBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView closeButton;

  @NonNull
  public final android.widget.EditText passwordView;

  @NonNull
  public final com.jalsanor.widget.MyKeyboardView keyboard;

  protected ApplyConsultationDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView closeButton, android.widget.EditText passwordView, com.jalsanor.widget.MyKeyboardView keyboard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.passwordView = passwordView;
    this.keyboard = keyboard;
  }

  @NonNull
  public static ApplyConsultationDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ApplyConsultationDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ApplyConsultationDialogBinding>inflateInternal(inflater, R.layout.activity_apply_consultation_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static ApplyConsultationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ApplyConsultationDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ApplyConsultationDialogBinding>inflateInternal(inflater, R.layout.activity_apply_consultation_dialog, null, false, component);
  }

  public static ApplyConsultationDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ApplyConsultationDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (ApplyConsultationDialogBinding)bind(component, view, R.layout.activity_apply_consultation_dialog);
  }
}
