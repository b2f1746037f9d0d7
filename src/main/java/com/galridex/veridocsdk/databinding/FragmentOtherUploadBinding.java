/*
 * Gives typed access to the views of the fragment_other_upload layout, among them a RecyclerView
 * and a next button, and holds the VerificationViewModel bound to it. Instances come from the
 * inflate overloads, which inflate that layout and get the concrete subclass from the data binding
 * runtime, or from bind on an existing root. The constructor only stores the views that subclass
 * resolved, and setVm is left for the subclass to implement.
 */
package com.galridex.veridocsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galridex.veridocsdk.R;
import com.galridex.veridocsdk.ui.verification.viewmodel.VerificationViewModel;

public abstract class FragmentOtherUploadBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView textView26;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @Bindable
  protected VerificationViewModel mVm;

  /**
   * The view arguments must be non-null views from the inflated hierarchy, and _localFieldCount
   * sizes the base class's observer slots.
   */
  protected FragmentOtherUploadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout linearLayout2, Button nextButton, RecyclerView recycler, TextView textView21,
      TextView textView22, TextView textView26, View view1, View view2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearLayout2 = linearLayout2;
    this.nextButton = nextButton;
    this.recycler = recycler;
    this.textView21 = textView21;
    this.textView22 = textView22;
    this.textView26 = textView26;
    this.view1 = view1;
    this.view2 = view2;
  }

  public abstract void setVm(@Nullable VerificationViewModel vm);

  @Nullable
  public VerificationViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentOtherUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil, which is null unless the app has set one,
    // to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOtherUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOtherUploadBinding>inflateInternal(inflater, R.layout.fragment_other_upload, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOtherUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOtherUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form called with a null root and attachToRoot set to false.
    return ViewDataBinding.<FragmentOtherUploadBinding>inflateInternal(inflater, R.layout.fragment_other_upload, null, false, component);
  }

  public static FragmentOtherUploadBinding bind(@NonNull View view) {
    // The view must be the root of a fragment_other_upload hierarchy; the cast in the two-argument
    // form assumes the runtime returns this binding type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOtherUploadBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentOtherUploadBinding)bind(component, view, R.layout.fragment_other_upload);
  }
}
