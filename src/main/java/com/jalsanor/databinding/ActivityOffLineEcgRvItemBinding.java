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

public abstract class ActivityOffLineEcgRvItemBinding extends ViewDataBinding {
  @Bindable
  protected com.jalsanor.db.entity.LocalRecord mRecord;

  protected ActivityOffLineEcgRvItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setRecord(@Nullable com.jalsanor.db.entity.LocalRecord record);

  @Nullable
  public com.jalsanor.db.entity.LocalRecord getRecord() {
    return mRecord;
  }

  @NonNull
  public static ActivityOffLineEcgRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOffLineEcgRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOffLineEcgRvItemBinding>inflateInternal(inflater, R.layout.activity_offline_ecg_rv_item, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOffLineEcgRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOffLineEcgRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityOffLineEcgRvItemBinding>inflateInternal(inflater, R.layout.activity_offline_ecg_rv_item, null, false, component);
  }

  public static ActivityOffLineEcgRvItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOffLineEcgRvItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityOffLineEcgRvItemBinding)bind(component, view, R.layout.activity_offline_ecg_rv_item);
  }
}
