/*
 * Binds a dialog layout whose root is a single TextView that also serves as the message view.
 * inflate parses the layout and passes the root to bind. bind performs no child lookup; it only
 * checks for null and casts.
 */
package com.lansalix.voicetracer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalix.voicetracer.R;

/**
 * Dialog for the user to confirm a deletion.
 */
public final class ConfirmDeleteDialogBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView confirmDeleteDialogMessage;

  private ConfirmDeleteDialogBinding(@NonNull TextView rootView,
      @NonNull TextView confirmDeleteDialogMessage) {
    this.rootView = rootView;
    this.confirmDeleteDialogMessage = confirmDeleteDialogMessage;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmDeleteDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmDeleteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root stays detached unless attachToParent is true, in which case parent must be
    // non-null.
    View root = inflater.inflate(R.layout.confirm_delete_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmDeleteDialogBinding bind(@NonNull View rootView) {
    // This gives a null argument a NullPointerException with message "rootView" rather than a
    // failure inside the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both arguments are the same object, so getRoot() and confirmDeleteDialogMessage return one
    // TextView. A root of another type throws ClassCastException.
    return new ConfirmDeleteDialogBinding((TextView) rootView, (TextView) rootView);
  }
}
