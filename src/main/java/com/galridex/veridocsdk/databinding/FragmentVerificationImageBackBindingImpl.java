/*
 * Rebinds imageView8 whenever the view model, its back-picture LiveData or its placeholder
 * LiveData changes. setVm, onFieldChange and invalidateAll record bits in mDirtyFlags and ask for
 * a rebind. executeBindings then takes and clears those bits under the lock, re-registers both
 * LiveData objects for the current vm, and sets the image. The constructor ends with
 * invalidateAll, so the first pass always runs.
 */
package com.galridex.veridocsdk.databinding;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.galridex.veridocsdk.BR;
import com.galridex.veridocsdk.R;
import com.galridex.veridocsdk.ui.verification.viewmodel.VerificationViewModel;

/**
 * Keeps imageView8 on vm.imageBack, or on vm.placeholder while no picture is chosen.
 */
public class FragmentVerificationImageBackBindingImpl extends FragmentVerificationImageBackBinding {

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot 0 is the root and slot 1 imageView8 (by their tags); the rest are found by ID.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.comprobacionText, 2);
    sViewsWithIds.put(R.id.textView25, 3);
  }

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Bits: 0x1 the picture, 0x2 placeholder, 0x4 vm, 0x8 full invalidate.
   */
  private long mDirtyFlags = -1L;

  public FragmentVerificationImageBackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private FragmentVerificationImageBackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 2 local fields, one per observed LiveData: 0 the picture, 1 placeholder.
    super(bindingComponent, root, 2
        , (TextView) bindings[2]
        , (ImageView) bindings[1]
        , (TextView) bindings[3]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.imageView8.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assignment, not OR, drops any pending bits. 0x8 alone still passes the 0xf test in
      // executeBindings, so everything is rebound.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    if (BR.vm == variableId) {
      setVm((VerificationViewModel) variable);
      return true;
    }
    return false;
  }

  public void setVm(@Nullable VerificationViewModel Vm) {
    this.mVm = Vm;
    synchronized(this) {
      // Marks the vm bit. executeBindings then re-registers both LiveData sources from the new vm,
      // even when it is null.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only whole-value LiveData change notices, which arrive as BR._all, mark a source dirty. Any
    // other field ID returns false and triggers no rebind.
    if (fieldId != BR._all) {
      return false;
    }
    synchronized (this) {
      // Local field 0 is the picture LiveData and sets 0x1. Any other ID, here only 1 for the
      // placeholder, sets 0x2.
      mDirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Example: only the placeholder changed, so the flags are 0x2. Since 0x2 & 0xf is nonzero, the
    // image is recomputed. Flags of 0 mean nothing is pending.
    if ((dirtyFlags & 0xfL) == 0) {
      return;
    }
    VerificationViewModel vm = mVm;
    MutableLiveData<Bitmap> vmPicture = vm != null ? vm.getImageBack() : null;
    MutableLiveData<Drawable> vmPlaceholder = vm != null ? vm.getPlaceholder() : null;
    updateLiveDataRegistration(0, vmPicture);
    updateLiveDataRegistration(1, vmPlaceholder);
    Bitmap picture = vmPicture != null ? vmPicture.getValue() : null;
    // A picture wins over the placeholder. With neither, or with no vm, imageView8 gets a null
    // drawable and shows nothing.
    if (picture != null) {
      this.imageView8.setImageBitmap(picture);
    } else {
      this.imageView8.setImageDrawable(vmPlaceholder != null ? vmPlaceholder.getValue() : null);
    }
  }
}
