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

public abstract class ActivityMyWalletRvItemHeadBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView backButton;

  @NonNull
  public final android.widget.TextView balanceText;

  protected ActivityMyWalletRvItemHeadBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView backButton, android.widget.TextView balanceText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.balanceText = balanceText;
  }

  @NonNull
  public static ActivityMyWalletRvItemHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyWalletRvItemHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMyWalletRvItemHeadBinding>inflateInternal(inflater, R.layout.activity_my_wallet_rv_item_head, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMyWalletRvItemHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyWalletRvItemHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityMyWalletRvItemHeadBinding>inflateInternal(inflater, R.layout.activity_my_wallet_rv_item_head, null, false, component);
  }

  public static ActivityMyWalletRvItemHeadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyWalletRvItemHeadBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMyWalletRvItemHeadBinding)bind(component, view, R.layout.activity_my_wallet_rv_item_head);
  }
}
