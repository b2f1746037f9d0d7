/*
 * Holds typed references to the views of activity_verification, taken once when the layout is
 * bound. Both inflate forms inflate the layout unattached, add the root to the parent by hand when
 * asked, and then hand the root to bind. bind looks up each required child by ID and either builds
 * the binding or throws, naming the first missing ID. The root must be a LinearLayout, since bind
 * casts it.
 */
package com.galridex.veridocsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galridex.veridocsdk.R;

/**
 * View binding for activity_verification: the status, the three method choices and the close button.
 */
public final class ActivityVerificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final ImageView imageView16;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final TextView textView8;

  private ActivityVerificationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeBtn,
      @NonNull ImageView imageView2,
      @NonNull TextView textView19,
      @NonNull ImageView imageView16,
      @NonNull ImageView imageView5,
      @NonNull TextView textView6,
      @NonNull ImageView imageView6,
      @NonNull TextView textView7,
      @NonNull ImageView imageView7,
      @NonNull TextView textView8) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.imageView2 = imageView2;
    this.textView19 = textView19;
    this.imageView16 = imageView16;
    this.imageView5 = imageView5;
    this.textView6 = textView6;
    this.imageView6 = imageView6;
    this.textView7 = textView7;
    this.imageView7 = imageView7;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there is nothing to attach to, so the three-argument form gets null and
    // false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would return the parent instead of the layout's root.
    // Attaching is therefore done by hand below, so bind always gets the inflated root.
    View root = inflater.inflate(R.layout.activity_verification, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerificationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this block leaves id
    // naming the view that was not found.
    missingId: {
      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.imageView16;
      ImageView imageView16 = ViewBindings.findChildViewById(rootView, id);
      if (imageView16 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new ActivityVerificationBinding((LinearLayout) rootView, closeBtn, imageView2, textView19, imageView16, imageView5, textView6, imageView6, textView7, imageView7, textView8);
    }
    // getResourceName gives the full package:type/entry name of the missing ID for the message. A
    // broken layout therefore fails here, at bind time, and not later on a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
