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

public abstract class ReportDetailRvItemBinding extends ViewDataBinding {
  @Bindable
  protected com.jalsanor.ui.record.ExpandableRecordItem mItem;

  protected ReportDetailRvItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable com.jalsanor.ui.record.ExpandableRecordItem item);

  @Nullable
  public com.jalsanor.ui.record.ExpandableRecordItem getItem() {
    return mItem;
  }

  @NonNull
  public static ReportDetailRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReportDetailRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ReportDetailRvItemBinding>inflateInternal(inflater, R.layout.report_detail_rv_item, root, attachToRoot, component);
  }

  @NonNull
  public static ReportDetailRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReportDetailRvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ReportDetailRvItemBinding>inflateInternal(inflater, R.layout.report_detail_rv_item, null, false, component);
  }

  public static ReportDetailRvItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReportDetailRvItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ReportDetailRvItemBinding)bind(component, view, R.layout.report_detail_rv_item);
  }
}
