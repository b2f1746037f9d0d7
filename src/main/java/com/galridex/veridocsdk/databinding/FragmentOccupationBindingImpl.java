/*
 * Keeps the occupation form in two-way sync with a VerificationViewModel. Four LiveData values
 * from the model (the entries list, the selected occupation, the curp text and its error) are each
 * observed in a numbered slot. A change sets a dirty bit, and executeBindings re-reads only the
 * affected values and pushes them into the spinner, edit text and text input layout. Two
 * InverseBindingListener instances carry the other direction, writing typed text and the chosen
 * spinner value back into the model.
 */
package com.galridex.veridocsdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.galridex.veridocsdk.BR;
import com.galridex.veridocsdk.R;
import com.galridex.veridocsdk.domain.validation.model.OccupationEnum;
import com.galridex.veridocsdk.ui.binding.InverseSpinnerBindings;
import com.galridex.veridocsdk.ui.binding.SpinnerBindings;
import com.galridex.veridocsdk.ui.extension.ViewExtensionsKt;
import com.galridex.veridocsdk.ui.verification.viewmodel.VerificationViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

public class FragmentOccupationBindingImpl extends FragmentOccupationBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is the root; slots 1 to 3 hold the text input layout, edit text and spinner, found by
    // binding tag, and these three ids take slots 4 to 6.
    sViewsWithIds.put(R.id.textView22, 4);
    sViewsWithIds.put(R.id.sendInfo, 5);
    sViewsWithIds.put(R.id.textView32, 6);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  @NonNull
  private final EditText mboundView2;

  /**
   * Runs when the edit text's content changes and copies the text into vm.curp; it does nothing
   * when the model or its curp LiveData is null. Setting curp then fires onChangeVmCurp, which
   * schedules a pass that writes the text back to the edit text.
   */
  private InverseBindingListener mboundView2androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.curp
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView2);
            // localize variables for thread safety
            // vm.curp
            MutableLiveData<String> vmCurp = null;
            // vm.curp != null
            boolean vmCurpJavaLangObjectNull = false;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm
            VerificationViewModel vm = mVm;

            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {

                vmCurp = vm.getCurp();

                vmCurpJavaLangObjectNull = (vmCurp) != (null);
                if (vmCurpJavaLangObjectNull) {

                    vmCurp.setValue(((String) callbackArg_0));
                }
            }
        }
    };
  /**
   * Reads the spinner's current selection through InverseSpinnerBindings and stores it in
   * vm.occupationSelected; the cast throws ClassCastException if the selected item is not an
   * OccupationEnum.
   */
  private InverseBindingListener spinnerselectedValueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.occupationSelected
            Object callbackArg_0 = InverseSpinnerBindings.getSelectedValue(spinner);
            // localize variables for thread safety
            // vm
            VerificationViewModel vm = mVm;
            // vm.occupationSelected
            MutableLiveData<OccupationEnum> vmOccupationSelected = null;
            // vm.occupationSelected != null
            boolean vmOccupationSelectedJavaLangObjectNull = false;
            // vm != null
            boolean vmJavaLangObjectNull = false;

            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {

                vmOccupationSelected = vm.getOccupationSelected();

                vmOccupationSelectedJavaLangObjectNull = (vmOccupationSelected) != (null);
                if (vmOccupationSelectedJavaLangObjectNull) {

                    vmOccupationSelected.setValue(((OccupationEnum) callbackArg_0));
                }
            }
        }
    };
  /**
   * Bit layout: 0x1 entries, 0x2 occupationSelected, 0x4 curpError, 0x8 curp, 0x10 the vm
   * reference, 0x20 full invalidation; starting at -1 keeps the binding pending until the first
   * pass.
   */
  private long mDirtyFlags = -1L;

  public FragmentOccupationBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Seven slots: the root plus the six views reached by id or tag.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private FragmentOccupationBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 4 matches the LiveData slots 0 to 3 that onFieldChange dispatches on.
    super(bindingComponent, root, 4
        , (MaterialButton) bindings[5]
        , (Spinner) bindings[3]
        , (TextInputLayout) bindings[1]
        , (TextView) bindings[4]
        , (TextView) bindings[6]
        );
    // The spinner adapters are instance methods reached through mBindingComponent, so construction
    // throws when no component was supplied rather than failing later inside executeBindings.
    ensureBindingComponentIsNotNull(SpinnerBindings.class);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (EditText) bindings[2];
    this.mboundView2.setTag(null);
    // Clears the binding tags that mapBindings used to find these views.
    this.spinner.setTag(null);
    this.textInputLayout3.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Every section mask in executeBindings includes 0x20, so a full invalidation re-reads all
      // four values and is also the only case that installs the two inverse listeners.
      mDirtyFlags = 0x20L;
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
    this.mVm = Vm;
    synchronized(this) {
      // Example: after setVm, dirtyFlags holds 0x10, and each section mask (0x31, 0x32, 0x34,
      // 0x38) contains 0x10, so all four LiveData values are re-read and re-registered while the
      // 0x20 listener setup is skipped.
      mDirtyFlags |= 0x10L;
    }
    // notifyPropertyChanged tells observers of this binding that vm changed, and requestRebind
    // schedules executeBindings.
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The base class calls this when the LiveData observed in slot localFieldId changes; returning
    // true makes it schedule a rebind. Such changes arrive only after a lifecycle owner has been
    // set on the binding.
    switch (localFieldId) {
      case 0 :
        return onChangeVmEntries((MutableLiveData<List<OccupationEnum>>) object, fieldId);
      case 1 :
        return onChangeVmOccupationSelected((MutableLiveData<OccupationEnum>) object, fieldId);
      case 2 :
        return onChangeVmCurpError((MutableLiveData<String>) object, fieldId);
      case 3 :
        return onChangeVmCurp((MutableLiveData<String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVmEntries(MutableLiveData<List<OccupationEnum>> VmEntries, int fieldId) {
    // LiveData changes are reported with BR._all, so any other fieldId is ignored and marks
    // nothing dirty.
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmOccupationSelected(MutableLiveData<OccupationEnum> VmOccupationSelected, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmCurpError(MutableLiveData<String> VmCurpError, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmCurp(MutableLiveData<String> VmCurp, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Takes the snapshot and clears it under the lock, so a change that arrives during this pass
    // sets fresh bits and schedules another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
        List<OccupationEnum> vmEntriesGetValue = null;
        MutableLiveData<String> vmCurpError = null;
        OccupationEnum vmOccupationSelectedGetValue = null;
        VerificationViewModel vm = mVm;
        String vmCurpGetValue = null;
        MutableLiveData<List<OccupationEnum>> vmEntries = null;
        String vmCurpErrorGetValue = null;
        MutableLiveData<OccupationEnum> vmOccupationSelected = null;
        MutableLiveData<String> vmCurp = null;

        // 0x3f covers all six bits; the model is read only when at least one is set.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {
                if (vm != null) {
                    // read vm.entries
                    vmEntries = vm.getEntries();
                }
                // Points slot 0 at the current LiveData; when vm is null the slot is registered
                // with null, so a previous model's entries no longer trigger updates.
                updateLiveDataRegistration(0, vmEntries);


                // The value stays null when vm or its LiveData is null, and that null is passed to
                // the spinner below.
                if (vmEntries != null) {
                    // read vm.entries.getValue()
                    vmEntriesGetValue = vmEntries.getValue();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (vm != null) {
                    // read vm.occupationSelected
                    vmOccupationSelected = vm.getOccupationSelected();
                }
                updateLiveDataRegistration(1, vmOccupationSelected);


                if (vmOccupationSelected != null) {
                    // read vm.occupationSelected.getValue()
                    vmOccupationSelectedGetValue = vmOccupationSelected.getValue();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {


                if (vm != null) {
                    // read vm.curpError
                    vmCurpError = vm.getCurpError();
                }
                updateLiveDataRegistration(2, vmCurpError);


                if (vmCurpError != null) {
                    // read vm.curpError.getValue()
                    vmCurpErrorGetValue = vmCurpError.getValue();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {


                if (vm != null) {
                    // read vm.curp
                    vmCurp = vm.getCurp();
                }
                updateLiveDataRegistration(3, vmCurp);


                if (vmCurp != null) {
                    // read vm.curp.getValue()
                    vmCurpGetValue = vmCurp.getValue();
                }
            }
        }
        // Example: a curp change sets 0x8, which reaches this setText but skips the spinner and
        // error updates, whose masks lack 0x8.
        if ((dirtyFlags & 0x38L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, vmCurpGetValue);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Runs only on full invalidation, which the constructor triggers, so the listeners
            // stay attached across later setVm calls and read mVm each time they fire.
            TextViewBindingAdapter.setTextWatcher(this.mboundView2, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView2androidTextAttrChanged);
            mBindingComponent.getInverseSpinnerBindings().setInverseBindingListener(this.spinner, spinnerselectedValueAttrChanged);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Entries are applied before the selection below, so the selected value is matched
            // against the current list.
            mBindingComponent.getSpinnerBindings().setEntries(this.spinner, vmEntriesGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            mBindingComponent.getInverseSpinnerBindings().setSelectedValue(this.spinner, vmOccupationSelectedGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // Receives null when vm, curpError or its value is null.
            ViewExtensionsKt.setErrorMessage(this.textInputLayout3, vmCurpErrorGetValue);
        }
    }
}
