/*
 * Gives typed access to the views of the fragment_occupation layout and holds the
 * VerificationViewModel bound to it. Instances come from the inflate overloads, which inflate the
 * layout through the data binding runtime, or from bind on a root that is already inflated. The
 * runtime supplies the concrete subclass, which resolves the views passed to this constructor and
 * implements setVm.
 */
package com.galridex.veridocsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galridex.veridocsdk.R;
import com.galridex.veridocsdk.ui.verification.viewmodel.VerificationViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentOccupationBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton sendInfo;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TextInputLayout textInputLayout3;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView textView32;

  /**
   * The subclass's setVm writes this field and also schedules a rebind; reading it through getVm
   * updates nothing.
   */
  @Bindable
  protected VerificationViewModel mVm;

  /**
   * _localFieldCount is the number of LiveData slots the subclass observes, and the view arguments
   * come from its resolved bindings array.
   */
  protected FragmentOccupationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton sendInfo, Spinner spinner, TextInputLayout textInputLayout3,
      TextView textView22, TextView textView32) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sendInfo = sendInfo;
    this.spinner = spinner;
    this.textInputLayout3 = textInputLayout3;
    this.textView22 = textView22;
    this.textView32 = textView32;
  }

  public abstract void setVm(@Nullable VerificationViewModel vm);

  @Nullable
  public VerificationViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentOccupationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil; the concrete binding checks that a
    // component is present and throws when it is null, because its spinner adapters are reached
    // through it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOccupationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOccupationBinding>inflateInternal(inflater, R.layout.fragment_occupation, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOccupationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, handing the default component to the
    // two-argument form.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOccupationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOccupationBinding>inflateInternal(inflater, R.layout.fragment_occupation, null, false, component);
  }

  public static FragmentOccupationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOccupationBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_occupation hierarchy; the cast assumes the runtime
    // maps that layout to this binding type.
    return (FragmentOccupationBinding)bind(component, view, R.layout.fragment_occupation);
  }
}
