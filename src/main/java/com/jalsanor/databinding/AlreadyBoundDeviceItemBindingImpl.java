package com.jalsanor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import com.jalsanor.BR;
import com.jalsanor.R;

public class AlreadyBoundDeviceItemBindingImpl extends AlreadyBoundDeviceItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.unbind, 1);
    sViewsWithIds.put(R.id.iconImage, 2);
    sViewsWithIds.put(R.id.nameText, 3);
    sViewsWithIds.put(R.id.addressText, 4);
  }

  @NonNull
  private final android.view.ViewGroup mboundView0;
  @NonNull
  private final android.widget.ImageView mboundView2;
  @NonNull
  private final android.widget.TextView mboundView3;
  @NonNull
  private final android.widget.TextView mboundView4;

  public AlreadyBoundDeviceItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private AlreadyBoundDeviceItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[1]
        );
    this.mboundView0 = (android.view.ViewGroup) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.widget.ImageView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (android.widget.TextView) bindings[4];
    this.mboundView4.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.device == variableId) {
      setDevice((com.jalsanor.db.entity.AlreadyBoundDeviceEntity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setDevice(@Nullable com.jalsanor.db.entity.AlreadyBoundDeviceEntity device) {
    this.mDevice = device;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.device);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.jalsanor.db.entity.AlreadyBoundDeviceEntity device = mDevice;
    if ((dirtyFlags & 0x3L) != 0 && device != null) {
      this.mboundView2.setImageResource(device.getDeviceIcon());
    }
    if ((dirtyFlags & 0x3L) != 0 && device != null) {
      this.mboundView3.setText(device.getName());
    }
    if ((dirtyFlags & 0x3L) != 0 && device != null) {
      this.mboundView4.setText(device.getAddress());
    }
  }
}
