/*
 * Binds activity_verification_success to its SpinKitView spinner and its textView31 text. bind
 * checks loading first and textView31 second, so a layout lacking both reports loading. Both
 * inflate forms end in bind, after an optional manual attach to a parent.
 */
package com.galridex.veridocsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galridex.veridocsdk.R;
import com.github.ybq.android.spinkit.SpinKitView;

/**
 * View binding for activity_verification_success: the loader and the result text.
 */
public final class ActivityVerificationSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SpinKitView loading;

  @NonNull
  public final TextView textView31;

  private ActivityVerificationSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull SpinKitView loading,
      @NonNull TextView textView31) {
    this.rootView = rootView;
    this.loading = loading;
    this.textView31 = textView31;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerificationSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters from the XML are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerificationSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with a parent but attachToRoot false lets the root's layout parameters be read for
    // that parent's type, while the returned view is still the root itself.
    View root = inflater.inflate(R.layout.activity_verification_success, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerificationSuccessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loading;
      SpinKitView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.textView31;
      TextView textView31 = ViewBindings.findChildViewById(rootView, id);
      if (textView31 == null) {
        break missingId;
      }

      return new ActivityVerificationSuccessBinding((LinearLayout) rootView, loading, textView31);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
