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

public abstract class SplashBinding extends ViewDataBinding {
  @NonNull
  public final androidx.viewpager.widget.ViewPager guidePager;

  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator indicator;

  @NonNull
  public final com.jalsanor.widget.ProgressButton enterButton;

  protected SplashBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.viewpager.widget.ViewPager guidePager, net.lucode.hackware.magicindicator.MagicIndicator indicator, com.jalsanor.widget.ProgressButton enterButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guidePager = guidePager;
    this.indicator = indicator;
    this.enterButton = enterButton;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SplashBinding>inflateInternal(inflater, R.layout.activity_splash, root, attachToRoot, component);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<SplashBinding>inflateInternal(inflater, R.layout.activity_splash, null, false, component);
  }

  public static SplashBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SplashBinding bind(@NonNull View view, @Nullable Object component) {
    return (SplashBinding)bind(component, view, R.layout.activity_splash);
  }
}
