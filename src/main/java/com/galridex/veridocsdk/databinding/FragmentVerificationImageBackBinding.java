/*
 * Declares the view fields and the vm variable for the back-picture layout.
 * FragmentVerificationImageBackBindingImpl supplies setVm and the rebinding. Subclasses pass the
 * views found by mapBindings into the protected constructor, together with the count of observed
 * local fields.
 */
package com.galridex.veridocsdk.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galridex.veridocsdk.ui.verification.viewmodel.VerificationViewModel;

/**
 * Binding for fragment_verification_image_back: imageView8 shows the view model's back picture, or its placeholder
 * until one is chosen.
 */
public abstract class FragmentVerificationImageBackBinding extends ViewDataBinding {
  @NonNull
  public final TextView comprobacionText;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final TextView textView25;


  /**
   * Kept here so getVm works on the abstract type. The subclass's setVm writes it and schedules a
   * rebind.
   */
  @Bindable
  protected VerificationViewModel mVm;

  protected FragmentVerificationImageBackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView comprobacionText, ImageView imageView8, TextView textView25) {
    super(_bindingComponent, _root, _localFieldCount);
    this.comprobacionText = comprobacionText;
    this.imageView8 = imageView8;
    this.textView25 = textView25;
  }

  public abstract void setVm(@Nullable VerificationViewModel vm);

  @Nullable
  public VerificationViewModel getVm() {
    return mVm;
  }
}
