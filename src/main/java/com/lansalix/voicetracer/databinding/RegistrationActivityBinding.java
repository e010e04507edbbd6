/*
 * Wraps the inflated registration layout and holds typed references to fourteen of its child
 * views: three text inputs with an error label each, a headline, two switches with their labels, a
 * background image, a nested constraint layout and a submit button. Callers either inflate the
 * layout through one of the two inflate methods or pass an already inflated view to bind. Both
 * paths end in bind, the only caller of the private constructor. bind resolves each view by id in
 * a fixed order and stops at the first one that is absent, so a returned instance never has a null
 * field.
 */
package com.lansalix.voicetracer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.lansalix.voicetracer.R;

/**
 * Generated class from registration_activity.xml.
 */
public final class RegistrationActivityBinding implements ViewBinding {
  /**
   * The outer view of the layout, exposed only through getRoot. It is the view passed to bind,
   * cast to ConstraintLayout, not a looked-up child.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView registrationBackground;

  @NonNull
  public final TextView registrationEmailErrorLabel;

  @NonNull
  public final EditText registrationEmailInput;

  @NonNull
  public final TextView registrationFirstNameErrorLabel;

  @NonNull
  public final EditText registrationFirstNameInput;

  @NonNull
  public final TextView registrationHeadline;

  @NonNull
  public final TextView registrationLastNameErrorLabel;

  @NonNull
  public final EditText registrationLastNameInput;

  @NonNull
  public final Switch registrationMarketingSwitch;

  @NonNull
  public final TextView registrationPromotionLabel;

  /**
   * A second ConstraintLayout found below the outer root, not the root itself. bind looks it up by
   * id among the root's descendants like every other field.
   */
  @NonNull
  public final ConstraintLayout registrationRoot;

  @NonNull
  public final MaterialButton registrationSubmit;

  @NonNull
  public final TextView registrationTermsLabel;

  @NonNull
  public final Switch registrationTermsSwitch;

  /**
   * Only stores the references. Every existence check happens in bind before this runs.
   */
  private RegistrationActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView registrationBackground, @NonNull TextView registrationEmailErrorLabel,
      @NonNull EditText registrationEmailInput,
      @NonNull TextView registrationFirstNameErrorLabel,
      @NonNull EditText registrationFirstNameInput, @NonNull TextView registrationHeadline,
      @NonNull TextView registrationLastNameErrorLabel,
      @NonNull EditText registrationLastNameInput, @NonNull Switch registrationMarketingSwitch,
      @NonNull TextView registrationPromotionLabel,
      @NonNull ConstraintLayout registrationRoot, @NonNull MaterialButton registrationSubmit,
      @NonNull TextView registrationTermsLabel, @NonNull Switch registrationTermsSwitch) {
    this.rootView = rootView;
    this.registrationBackground = registrationBackground;
    this.registrationEmailErrorLabel = registrationEmailErrorLabel;
    this.registrationEmailInput = registrationEmailInput;
    this.registrationFirstNameErrorLabel = registrationFirstNameErrorLabel;
    this.registrationFirstNameInput = registrationFirstNameInput;
    this.registrationHeadline = registrationHeadline;
    this.registrationLastNameErrorLabel = registrationLastNameErrorLabel;
    this.registrationLastNameInput = registrationLastNameInput;
    this.registrationMarketingSwitch = registrationMarketingSwitch;
    this.registrationPromotionLabel = registrationPromotionLabel;
    this.registrationRoot = registrationRoot;
    this.registrationSubmit = registrationSubmit;
    this.registrationTermsLabel = registrationTermsLabel;
    this.registrationTermsSwitch = registrationTermsSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the new root gets no layout parameters from a container and
   * stays detached until the caller attaches it.
   */
  @NonNull
  public static RegistrationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attachToParent is true, so the parent only supplies
   * layout parameters during inflation. The view is then added with addView, which places it after
   * the parent's existing children. If any required id is missing, the call fails here with the
   * exception from bind.
   */
  @NonNull
  public static RegistrationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.registration_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view must be a ConstraintLayout that contains every required id. Otherwise the cast at the
   * end throws ClassCastException, or a NullPointerException names the first missing id.
   */
  @NonNull
  public static RegistrationActivityBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so that after a break it still names the view that
    // was not found.
    int id;
    // Leaving this labeled block with break skips the constructor call and falls through to the
    // error path below. Only the return inside the block exits normally.
    missingId: {
      id = R.id.registrationBackground;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself, and returns null when no view carries the id.
      ImageView registrationBackground = ViewBindings.findChildViewById(rootView, id);
      if (registrationBackground == null) {
        break missingId;
      }

      id = R.id.registrationEmailErrorLabel;
      TextView registrationEmailErrorLabel = ViewBindings.findChildViewById(rootView, id);
      if (registrationEmailErrorLabel == null) {
        break missingId;
      }

      id = R.id.registrationEmailInput;
      EditText registrationEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (registrationEmailInput == null) {
        break missingId;
      }

      id = R.id.registrationFirstNameErrorLabel;
      TextView registrationFirstNameErrorLabel = ViewBindings.findChildViewById(rootView, id);
      if (registrationFirstNameErrorLabel == null) {
        break missingId;
      }

      id = R.id.registrationFirstNameInput;
      EditText registrationFirstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (registrationFirstNameInput == null) {
        break missingId;
      }

      id = R.id.registrationHeadline;
      TextView registrationHeadline = ViewBindings.findChildViewById(rootView, id);
      if (registrationHeadline == null) {
        break missingId;
      }

      id = R.id.registrationLastNameErrorLabel;
      TextView registrationLastNameErrorLabel = ViewBindings.findChildViewById(rootView, id);
      if (registrationLastNameErrorLabel == null) {
        break missingId;
      }

      id = R.id.registrationLastNameInput;
      EditText registrationLastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (registrationLastNameInput == null) {
        break missingId;
      }

      id = R.id.registrationMarketingSwitch;
      Switch registrationMarketingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (registrationMarketingSwitch == null) {
        break missingId;
      }

      id = R.id.registrationPromotionLabel;
      TextView registrationPromotionLabel = ViewBindings.findChildViewById(rootView, id);
      if (registrationPromotionLabel == null) {
        break missingId;
      }

      id = R.id.registrationRoot;
      ConstraintLayout registrationRoot = ViewBindings.findChildViewById(rootView, id);
      if (registrationRoot == null) {
        break missingId;
      }

      id = R.id.registrationSubmit;
      MaterialButton registrationSubmit = ViewBindings.findChildViewById(rootView, id);
      if (registrationSubmit == null) {
        break missingId;
      }

      id = R.id.registrationTermsLabel;
      TextView registrationTermsLabel = ViewBindings.findChildViewById(rootView, id);
      if (registrationTermsLabel == null) {
        break missingId;
      }

      id = R.id.registrationTermsSwitch;
      Switch registrationTermsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (registrationTermsSwitch == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The cast relies on rootView being a
      // ConstraintLayout.
      return new RegistrationActivityBinding((ConstraintLayout) rootView, registrationBackground,
          registrationEmailErrorLabel, registrationEmailInput, registrationFirstNameErrorLabel,
          registrationFirstNameInput, registrationHeadline, registrationLastNameErrorLabel,
          registrationLastNameInput, registrationMarketingSwitch, registrationPromotionLabel,
          registrationRoot, registrationSubmit, registrationTermsLabel, registrationTermsSwitch);
    }
    // For example, if the email input is absent while the background and email error label were
    // found, id still holds R.id.registrationEmailInput. The message then ends with its full
    // resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
