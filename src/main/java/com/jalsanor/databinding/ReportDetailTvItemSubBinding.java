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

public abstract class ReportDetailTvItemSubBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View line;

  @NonNull
  public final android.view.View indent;

  @NonNull
  public final android.widget.TextView subtitle;

  @Bindable
  protected com.jalsanor.ui.record.RecordDetailItem.Feature mItem;

  protected ReportDetailTvItemSubBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View line, android.view.View indent, android.widget.TextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.line = line;
    this.indent = indent;
    this.subtitle = subtitle;
  }

  public abstract void setItem(@Nullable com.jalsanor.ui.record.RecordDetailItem.Feature item);

  @Nullable
  public com.jalsanor.ui.record.RecordDetailItem.Feature getItem() {
    return mItem;
  }

  @NonNull
  public static ReportDetailTvItemSubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReportDetailTvItemSubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ReportDetailTvItemSubBinding>inflateInternal(inflater, R.layout.report_detail_tv_item_sub, root, attachToRoot, component);
  }

  @NonNull
  public static ReportDetailTvItemSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReportDetailTvItemSubBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ReportDetailTvItemSubBinding>inflateInternal(inflater, R.layout.report_detail_tv_item_sub, null, false, component);
  }

  public static ReportDetailTvItemSubBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReportDetailTvItemSubBinding bind(@NonNull View view, @Nullable Object component) {
    return (ReportDetailTvItemSubBinding)bind(component, view, R.layout.report_detail_tv_item_sub);
  }
}
