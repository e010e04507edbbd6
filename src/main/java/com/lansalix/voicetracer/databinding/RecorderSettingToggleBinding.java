/*
 * Binds the recorder_setting_toggle layout, a ConstraintLayout holding an icon, a title, a state
 * label and an android.widget.Switch, to final typed fields. Both inflate overloads funnel into
 * bind, which looks up the four children in order and returns a binding only when each exists;
 * otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.lansalix.voicetracer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalix.voicetracer.R;

public final class RecorderSettingToggleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView recorderSettingToggleIcon;

  @NonNull
  public final TextView recorderSettingToggleStateLabel;

  /**
   * Typed as the platform Switch, so the layout must use that class or a subclass for this ID; the
   * generic result of findChildViewById is cast at the assignment in bind.
   */
  @NonNull
  public final Switch recorderSettingToggleSwitch;

  @NonNull
  public final TextView recorderSettingToggleTitle;

  /**
   * Only bind calls this, after checking every argument for null.
   */
  private RecorderSettingToggleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView recorderSettingToggleIcon,
      @NonNull TextView recorderSettingToggleStateLabel,
      @NonNull Switch recorderSettingToggleSwitch, @NonNull TextView recorderSettingToggleTitle) {
    this.rootView = rootView;
    this.recorderSettingToggleIcon = recorderSettingToggleIcon;
    this.recorderSettingToggleStateLabel = recorderSettingToggleStateLabel;
    this.recorderSettingToggleSwitch = recorderSettingToggleSwitch;
    this.recorderSettingToggleTitle = recorderSettingToggleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecorderSettingToggleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the result is neither attached nor given parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecorderSettingToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view; adding is then governed by attachToParent.
    View root = inflater.inflate(R.layout.recorder_setting_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecorderSettingToggleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; a break leaves id on the failed lookup so the message after the
    // block names it.
    missingId: {
      id = R.id.recorderSettingToggleIcon;
      ImageView recorderSettingToggleIcon = ViewBindings.findChildViewById(rootView, id);
      if (recorderSettingToggleIcon == null) {
        break missingId;
      }

      id = R.id.recorderSettingToggleStateLabel;
      TextView recorderSettingToggleStateLabel = ViewBindings.findChildViewById(rootView, id);
      if (recorderSettingToggleStateLabel == null) {
        break missingId;
      }

      id = R.id.recorderSettingToggleSwitch;
      Switch recorderSettingToggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (recorderSettingToggleSwitch == null) {
        break missingId;
      }

      id = R.id.recorderSettingToggleTitle;
      TextView recorderSettingToggleTitle = ViewBindings.findChildViewById(rootView, id);
      if (recorderSettingToggleTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new RecorderSettingToggleBinding((ConstraintLayout) rootView,
          recorderSettingToggleIcon, recorderSettingToggleStateLabel, recorderSettingToggleSwitch,
          recorderSettingToggleTitle);
    }
    // Example message: "Missing required view with ID:
    // com.lansalix.voicetracer:id/recorderSettingToggleSwitch".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
