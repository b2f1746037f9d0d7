/*
 * Gives typed access to the views of the fragment_id_upload layout and holds the
 * VerificationViewModel bound to it. Callers get an instance from one of the inflate overloads,
 * which inflate the layout resource and let the data binding runtime pick the concrete subclass,
 * or from bind on a view already inflated from that layout. The constructor only stores view
 * references that the subclass has already resolved. setVm is left abstract, so the subclass
 * decides whether a new model triggers a rebind.
 */
package com.galridex.veridocsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galridex.veridocsdk.R;
import com.galridex.veridocsdk.ui.verification.viewmodel.VerificationViewModel;

public abstract class FragmentIdUploadBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView retryButton;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @Bindable
  protected VerificationViewModel mVm;

  /**
   * Each view argument must already be resolved from the inflated hierarchy, and _localFieldCount
   * tells the base class how many observable slots to allocate.
   */
  protected FragmentIdUploadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout, LinearLayout linearLayout2, Button nextButton, TextView retryButton,
      TextView textView21, TextView textView22, View view1, View view2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.linearLayout2 = linearLayout2;
    this.nextButton = nextButton;
    this.retryButton = retryButton;
    this.textView21 = textView21;
    this.textView22 = textView22;
    this.view1 = view1;
    this.view2 = view2;
  }

  public abstract void setVm(@Nullable VerificationViewModel vm);

  @Nullable
  public VerificationViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentIdUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil, which is null unless the app has set one,
    // to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIdUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentIdUploadBinding>inflateInternal(inflater, R.layout.fragment_id_upload, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIdUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIdUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentIdUploadBinding>inflateInternal(inflater, R.layout.fragment_id_upload, null, false, component);
  }

  /**
   * The view must be the root of a fragment_id_upload hierarchy; the cast in the two-argument form
   * assumes the runtime returns this binding type.
   */
  public static FragmentIdUploadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentIdUploadBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentIdUploadBinding)bind(component, view, R.layout.fragment_id_upload);
  }
}
