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

public abstract class ActivityCheckPrepareRvItemHeadBinding extends ViewDataBinding {
  @NonNull
  public final com.stx.xhb.androidx.XBanner banner;

  @Bindable
  protected com.jalsanor.ui.check.prepare.CheckPrepareViewModel mViewModel;

  protected ActivityCheckPrepareRvItemHeadBinding(Object _bindingComponent, View _root, int _localFieldCount, com.stx.xhb.androidx.XBanner banner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
  }

  public abstract void setViewModel(@Nullable com.jalsanor.ui.check.prepare.CheckPrepareViewModel viewModel);

  @Nullable
  public com.jalsanor.ui.check.prepare.CheckPrepareViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityCheckPrepareRvItemHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCheckPrepareRvItemHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCheckPrepareRvItemHeadBinding>inflateInternal(inflater, R.layout.activity_check_prepare_rv_item_head, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCheckPrepareRvItemHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCheckPrepareRvItemHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityCheckPrepareRvItemHeadBinding>inflateInternal(inflater, R.layout.activity_check_prepare_rv_item_head, null, false, component);
  }

  public static ActivityCheckPrepareRvItemHeadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCheckPrepareRvItemHeadBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCheckPrepareRvItemHeadBinding)bind(component, view, R.layout.activity_check_prepare_rv_item_head);
  }
}
