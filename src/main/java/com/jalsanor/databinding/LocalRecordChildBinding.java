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

public abstract class LocalRecordChildBinding extends ViewDataBinding {
  @Bindable
  protected com.jalsanor.ui.home.record.LocalRecordChild mItem;

  protected LocalRecordChildBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable com.jalsanor.ui.home.record.LocalRecordChild item);

  @Nullable
  public com.jalsanor.ui.home.record.LocalRecordChild getItem() {
    return mItem;
  }

  @NonNull
  public static LocalRecordChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocalRecordChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LocalRecordChildBinding>inflateInternal(inflater, R.layout.fragment_local_record_rv_item_sub, root, attachToRoot, component);
  }

  @NonNull
  public static LocalRecordChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocalRecordChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LocalRecordChildBinding>inflateInternal(inflater, R.layout.fragment_local_record_rv_item_sub, null, false, component);
  }

  public static LocalRecordChildBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LocalRecordChildBinding bind(@NonNull View view, @Nullable Object component) {
    return (LocalRecordChildBinding)bind(component, view, R.layout.fragment_local_record_rv_item_sub);
  }
}
