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

public abstract class MessageBinding extends ViewDataBinding {
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  @NonNull
  public final androidx.viewpager.widget.ViewPager viewPager;

  protected MessageBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutToolbarBinding toolbarLayout, com.google.android.material.tabs.TabLayout tabLayout, androidx.viewpager.widget.ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarLayout = toolbarLayout;
    setContainedBinding(this.toolbarLayout);
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static MessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MessageBinding>inflateInternal(inflater, R.layout.activity_message, root, attachToRoot, component);
  }

  @NonNull
  public static MessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<MessageBinding>inflateInternal(inflater, R.layout.activity_message, null, false, component);
  }

  public static MessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MessageBinding bind(@NonNull View view, @Nullable Object component) {
    return (MessageBinding)bind(component, view, R.layout.activity_message);
  }
}
