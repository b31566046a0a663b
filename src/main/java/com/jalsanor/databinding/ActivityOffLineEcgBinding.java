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

public abstract class ActivityOffLineEcgBinding extends ViewDataBinding {
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @Bindable
  protected com.jalsanor.ui.check.offline.OffLineECGViewModel mViewModel;

  protected ActivityOffLineEcgBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutToolbarBinding toolbarLayout, androidx.recyclerview.widget.RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarLayout = toolbarLayout;
    setContainedBinding(this.toolbarLayout);
    this.recyclerView = recyclerView;
  }

  public abstract void setViewModel(@Nullable com.jalsanor.ui.check.offline.OffLineECGViewModel viewModel);

  @Nullable
  public com.jalsanor.ui.check.offline.OffLineECGViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityOffLineEcgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOffLineEcgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOffLineEcgBinding>inflateInternal(inflater, R.layout.activity_offline_ecg, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOffLineEcgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOffLineEcgBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityOffLineEcgBinding>inflateInternal(inflater, R.layout.activity_offline_ecg, null, false, component);
  }

  public static ActivityOffLineEcgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOffLineEcgBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityOffLineEcgBinding)bind(component, view, R.layout.activity_offline_ecg);
  }
}
