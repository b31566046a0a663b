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

public abstract class ModifyAccountInfoBinding extends ViewDataBinding {
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  @NonNull
  public final android.widget.ImageView avatarImage;

  @NonNull
  public final android.widget.EditText nameInput;

  @NonNull
  public final android.widget.EditText addressInput;

  @NonNull
  public final android.widget.EditText mobileInput;

  @NonNull
  public final android.widget.EditText emailInput;

  @NonNull
  public final com.jalsanor.widget.ProgressButton saveButton;

  @Bindable
  protected com.jalsanor.ui.me.ModifyAccountViewModel mViewModel;

  protected ModifyAccountInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutToolbarBinding toolbarLayout, android.widget.ImageView avatarImage, android.widget.EditText nameInput, android.widget.EditText addressInput, android.widget.EditText mobileInput, android.widget.EditText emailInput, com.jalsanor.widget.ProgressButton saveButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarLayout = toolbarLayout;
    setContainedBinding(this.toolbarLayout);
    this.avatarImage = avatarImage;
    this.nameInput = nameInput;
    this.addressInput = addressInput;
    this.mobileInput = mobileInput;
    this.emailInput = emailInput;
    this.saveButton = saveButton;
  }

  public abstract void setViewModel(@Nullable com.jalsanor.ui.me.ModifyAccountViewModel viewModel);

  @Nullable
  public com.jalsanor.ui.me.ModifyAccountViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ModifyAccountInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ModifyAccountInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ModifyAccountInfoBinding>inflateInternal(inflater, R.layout.activity_modify_account_info, root, attachToRoot, component);
  }

  @NonNull
  public static ModifyAccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ModifyAccountInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ModifyAccountInfoBinding>inflateInternal(inflater, R.layout.activity_modify_account_info, null, false, component);
  }

  public static ModifyAccountInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ModifyAccountInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ModifyAccountInfoBinding)bind(component, view, R.layout.activity_modify_account_info);
  }
}
