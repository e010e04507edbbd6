/*
 * Gives typed access to a Guideline and an ImageView in the splash layout, so code can read or
 * adjust them without repeated lookups. inflate parses the layout and always routes the root
 * through bind. bind checks both children in a fixed order and throws NullPointerException naming
 * the first missing id. The root itself is not looked up but cast to ConstraintLayout.
 */
package com.lansalix.voicetracer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalix.voicetracer.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline centerConstraint;

  @NonNull
  public final ImageView titleConstraint;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
                                @NonNull Guideline centerConstraint, @NonNull ImageView titleConstraint) {
    this.rootView = rootView;
    this.centerConstraint = centerConstraint;
    this.titleConstraint = titleConstraint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent only for its layout parameters. It is added to parent
    // only when attachToParent is true, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The Guideline is checked first, so a layout missing both children reports
      // center_constraint in the exception message.
      id = R.id.center_constraint;
      Guideline centerConstraint = ViewBindings.findChildViewById(rootView, id);
      if (centerConstraint == null) {
        break missingId;
      }

      id = R.id.title_constraint;
      ImageView titleConstraint = ViewBindings.findChildViewById(rootView, id);
      if (titleConstraint == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here after both lookups
      // have succeeded.
      return new ActivitySplashBinding((ConstraintLayout) rootView, centerConstraint,
          titleConstraint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
