/*
 * Connects the recorder_setting_range layout to typed references: a range bar, a min and max icon
 * and label pair, and a plain View, all held under a ConstraintLayout root. Callers either inflate
 * the layout through one of the two inflate overloads, which both end in bind, or pass an already
 * inflated view straight to bind. bind resolves every child by ID in a fixed order and builds an
 * instance only when all six are found; otherwise it throws, naming the first absent ID. The
 * fields are final and set once by the private constructor, so a binding stays tied to one view
 * tree.
 */
package com.lansalix.voicetracer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.appyvet.materialrangebar.RangeBar;
import com.lansalix.voicetracer.R;

public final class RecorderSettingRangeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object that was passed to bind, cast
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RangeBar recorderSettingRangeBar;

  @NonNull
  public final ImageView recorderSettingRangeMaxIcon;

  @NonNull
  public final TextView recorderSettingRangeMaxLabel;

  @NonNull
  public final ImageView recorderSettingRangeMinIcon;

  @NonNull
  public final TextView recorderSettingRangeMinLabel;

  /**
   * Typed only as View, so any widget class carrying this ID satisfies the lookup; only its
   * presence is checked.
   */
  @NonNull
  public final View recorderSettingRangeTouchBlocker;

  /**
   * Private, so the only way to obtain an instance is through bind, which has already checked
   * every argument for null.
   */
  private RecorderSettingRangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RangeBar recorderSettingRangeBar, @NonNull ImageView recorderSettingRangeMaxIcon,
      @NonNull TextView recorderSettingRangeMaxLabel, @NonNull ImageView recorderSettingRangeMinIcon,
      @NonNull TextView recorderSettingRangeMinLabel, @NonNull View recorderSettingRangeTouchBlocker) {
    this.rootView = rootView;
    this.recorderSettingRangeBar = recorderSettingRangeBar;
    this.recorderSettingRangeMaxIcon = recorderSettingRangeMaxIcon;
    this.recorderSettingRangeMaxLabel = recorderSettingRangeMaxLabel;
    this.recorderSettingRangeMinIcon = recorderSettingRangeMinIcon;
    this.recorderSettingRangeMinLabel = recorderSettingRangeMinLabel;
    this.recorderSettingRangeTouchBlocker = recorderSettingRangeTouchBlocker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecorderSettingRangeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container; use the
    // three-argument form when the view will live in a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecorderSettingRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here: the parent, when given, only supplies layout params, and
    // attaching is done below so the returned tree is the inflated view rather than the parent.
    View root = inflater.inflate(R.layout.recorder_setting_range, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecorderSettingRangeBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the ID being searched,
    // and the code after the block turns it into the error message. Reaching the return means
    // every lookup succeeded.
    missingId: {
      id = R.id.recorderSettingRangeBar;
      RangeBar recorderSettingRangeBar = ViewBindings.findChildViewById(rootView, id);
      if (recorderSettingRangeBar == null) {
        break missingId;
      }

      id = R.id.recorderSettingRangeMaxIcon;
      ImageView recorderSettingRangeMaxIcon = ViewBindings.findChildViewById(rootView, id);
      if (recorderSettingRangeMaxIcon == null) {
        break missingId;
      }

      id = R.id.recorderSettingRangeMaxLabel;
      TextView recorderSettingRangeMaxLabel = ViewBindings.findChildViewById(rootView, id);
      if (recorderSettingRangeMaxLabel == null) {
        break missingId;
      }

      id = R.id.recorderSettingRangeMinIcon;
      ImageView recorderSettingRangeMinIcon = ViewBindings.findChildViewById(rootView, id);
      if (recorderSettingRangeMinIcon == null) {
        break missingId;
      }

      id = R.id.recorderSettingRangeMinLabel;
      TextView recorderSettingRangeMinLabel = ViewBindings.findChildViewById(rootView, id);
      if (recorderSettingRangeMinLabel == null) {
        break missingId;
      }

      id = R.id.recorderSettingRangeTouchBlocker;
      View recorderSettingRangeTouchBlocker = ViewBindings.findChildViewById(rootView, id);
      if (recorderSettingRangeTouchBlocker == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // throws ClassCastException here, after all children were found.
      return new RecorderSettingRangeBinding((ConstraintLayout) rootView,
          recorderSettingRangeBar, recorderSettingRangeMaxIcon, recorderSettingRangeMaxLabel,
          recorderSettingRangeMinIcon, recorderSettingRangeMinLabel,
          recorderSettingRangeTouchBlocker);
    }
    // getResourceName yields "package:type/entry", e.g.
    // "com.lansalix.voicetracer:id/recorderSettingRangeBar", which becomes the message suffix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
