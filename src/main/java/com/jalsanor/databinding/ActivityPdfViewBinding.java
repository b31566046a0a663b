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

public abstract class ActivityPdfViewBinding extends ViewDataBinding {
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  @NonNull
  public final android.widget.FrameLayout pdfView;

  protected ActivityPdfViewBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutToolbarBinding toolbarLayout, android.widget.ProgressBar progressBar, android.widget.FrameLayout pdfView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarLayout = toolbarLayout;
    setContainedBinding(this.toolbarLayout);
    this.progressBar = progressBar;
    this.pdfView = pdfView;
  }

  @NonNull
  public static ActivityPdfViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPdfViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPdfViewBinding>inflateInternal(inflater, R.layout.activity_pdf_view, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPdfViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPdfViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityPdfViewBinding>inflateInternal(inflater, R.layout.activity_pdf_view, null, false, component);
  }

  public static ActivityPdfViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPdfViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPdfViewBinding)bind(component, view, R.layout.activity_pdf_view);
  }
}
