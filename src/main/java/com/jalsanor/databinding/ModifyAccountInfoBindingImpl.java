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

public class ModifyAccountInfoBindingImpl extends ModifyAccountInfoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(10);
    sIncludes.setIncludes(0, new String[] {"layout_toolbar"}, new int[] {1}, new int[] {R.layout.layout_toolbar});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.avatarImage, 2);
    sViewsWithIds.put(R.id.nameInput, 3);
    sViewsWithIds.put(R.id.addressInput, 4);
    sViewsWithIds.put(R.id.mobileInput, 5);
    sViewsWithIds.put(R.id.emailInput, 6);
    sViewsWithIds.put(R.id.saveButton, 7);
    sViewsWithIds.put(R.id.sexGroup, 8);
    sViewsWithIds.put(R.id.birthdayPicker, 9);
  }

  @NonNull
  private final android.view.ViewGroup mboundView0;
  @NonNull
  private final android.widget.RadioGroup mboundView8;
  @NonNull
  private final android.widget.DatePicker mboundView9;

  public ModifyAccountInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private ModifyAccountInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 2
        , (LayoutToolbarBinding) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.EditText) bindings[3]
        , (android.widget.EditText) bindings[4]
        , (android.widget.EditText) bindings[5]
        , (android.widget.EditText) bindings[6]
        , (com.jalsanor.widget.ProgressButton) bindings[7]
        );
    this.mboundView0 = (android.view.ViewGroup) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView8 = (android.widget.RadioGroup) bindings[8];
    this.mboundView8.setTag(null);
    this.mboundView9 = (android.widget.DatePicker) bindings[9];
    this.mboundView9.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x8L;
    }
    toolbarLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (toolbarLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((com.jalsanor.ui.me.ModifyAccountViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.jalsanor.ui.me.ModifyAccountViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    toolbarLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId < 2) {
      synchronized(this) {
        mDirtyFlags |= 1L << (1 + localFieldId);
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.jalsanor.ui.me.ModifyAccountViewModel viewModel = mViewModel;
    androidx.databinding.ObservableInt viewModelSex = viewModel != null ? viewModel.getSex() : null;
    updateRegistration(0, viewModelSex);
    androidx.databinding.ObservableLong viewModelBirthday = viewModel != null ? viewModel.getBirthday() : null;
    updateRegistration(1, viewModelBirthday);
    if ((dirtyFlags & 0x9L) != 0 && viewModel != null) {
      this.nameInput.setText(viewModel.getAccount().getValue()==null?null:viewModel.getAccount().getValue().getUser().getFirst_name());
    }
    if ((dirtyFlags & 0x9L) != 0 && viewModel != null) {
      this.mobileInput.setText(viewModel.getAccount().getValue()==null?null:viewModel.getAccount().getValue().getUser().getMobile());
    }
    if ((dirtyFlags & 0x9L) != 0 && viewModel != null) {
      this.emailInput.setText(viewModel.getAccount().getValue()==null?null:viewModel.getAccount().getValue().getUser().getEmail());
    }
    if ((dirtyFlags & 0xbL) != 0 && viewModelSex != null) {
      this.mboundView8.check(viewModelSex.get()==1?R.id.woman:viewModelSex.get()==2?R.id.man:-1);
    }
    if ((dirtyFlags & 0x9L) != 0 && viewModel != null) {
      this.mboundView8.setOnCheckedChangeListener((g,id)->viewModel.getSex().set(id==R.id.woman?1:id==R.id.man?2:0));
    }
    if ((dirtyFlags & 0xdL) != 0 && viewModel != null && viewModelBirthday != null) {
      this.mboundView9.init(Integer.parseInt(android.text.format.DateFormat.format("yyyy",viewModelBirthday.get()).toString()),Integer.parseInt(android.text.format.DateFormat.format("M",viewModelBirthday.get()).toString())-1,Integer.parseInt(android.text.format.DateFormat.format("d",viewModelBirthday.get()).toString()),(p,y,m,d)->viewModel.getBirthday().set(java.sql.Date.valueOf(y+"-"+(m+1)+"-"+d).getTime()));
    }
    executeBindingsOn(toolbarLayout);
  }
}
