/*
 * Binds the three image views of activity_verification_otros. inflate builds the layout
 * unattached, optionally adds it to the parent, and passes its root to bind. bind resolves
 * imageView5, imageView6 and imageView7 in that order and fails on the first one that is missing.
 * The binding keeps no state beyond these final references.
 */
package com.galridex.veridocsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galridex.veridocsdk.R;

/**
 * View binding for activity_verification_otros: the three proof-of-address options.
 */
public final class ActivityVerificationOtrosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView7;

  private ActivityVerificationOtrosBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView5,
      @NonNull ImageView imageView6,
      @NonNull ImageView imageView7) {
    this.rootView = rootView;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerificationOtrosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerificationOtrosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below, so bind receives the layout's own root and not the
    // parent.
    View root = inflater.inflate(R.layout.activity_verification_otros, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerificationOtrosBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being looked up, so the error after the block names the view that
    // broke the chain.
    missingId: {
      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout.
      return new ActivityVerificationOtrosBinding((LinearLayout) rootView, imageView5, imageView6, imageView7);
    }
    // Turns the missing numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
