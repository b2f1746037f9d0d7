/*
 * Concrete binding for the ID upload layout that resolves its views once and then has nothing to
 * keep in sync. The constructor collects the root and eight identified views into a nine-slot
 * array through mapBindings, passes them to the parent and schedules one binding pass. No LiveData
 * is observed, because zero local fields are declared, and executeBindings only clears the dirty
 * state.
 */
package com.galridex.veridocsdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galridex.veridocsdk.BR;
import com.galridex.veridocsdk.R;
import com.galridex.veridocsdk.ui.verification.viewmodel.VerificationViewModel;

public class FragmentIdUploadBindingImpl extends FragmentIdUploadBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array; slot 0 holds the root ScrollView, so
    // the ids use slots 1 to 8.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.textView21, 1);
    sViewsWithIds.put(R.id.textView22, 2);
    sViewsWithIds.put(R.id.linearLayout2, 3);
    sViewsWithIds.put(R.id.view1, 4);
    sViewsWithIds.put(R.id.view2, 5);
    sViewsWithIds.put(R.id.frameLayout, 6);
    sViewsWithIds.put(R.id.nextButton, 7);
    sViewsWithIds.put(R.id.retryButton, 8);
  }

  // views
  @NonNull
  private final ScrollView mboundView0;

  /**
   * Starts with every bit set, so hasPendingBindings reports true even before invalidateAll
   * narrows the value to 0x2.
   */
  private long mDirtyFlags = -1L;

  public FragmentIdUploadBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private FragmentIdUploadBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the parent constructor's order, not the slot numbers: frameLayout comes
    // from slot 6 and nextButton from slot 7, for example.
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[6]
        , (LinearLayout) bindings[3]
        , (Button) bindings[7]
        , (TextView) bindings[8]
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        , (View) bindings[4]
        , (View) bindings[5]
        );
    this.mboundView0 = (ScrollView) bindings[0];
    // Clears the binding tag on the root view once mapBindings has located it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 is the only flag this class sets; any nonzero value keeps hasPendingBindings true
      // until executeBindings resets it.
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.vm == variableId) {
      setVm((VerificationViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setVm(@Nullable VerificationViewModel Vm) {
    // Only stores the model: no dirty bit is set and no rebind is requested, because no view here
    // reads from vm.
    this.mVm = Vm;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Nothing is bound from the model, so a pass only marks the binding clean.
      mDirtyFlags = 0;
    }
  }
}
