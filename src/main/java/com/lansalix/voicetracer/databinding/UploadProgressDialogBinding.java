/*
 * Wraps an upload progress layout whose LinearLayout root holds a progress bar and three text
 * labels. Callers reach bind either directly or through inflate. bind checks the four ids in order
 * and constructs the binding only when all are present; otherwise it throws with the first missing
 * id's resource name.
 */
package com.lansalix.voicetracer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalix.voicetracer.R;

/**
 * Generated class from upload_progress_dialog.xml.
 */
public final class UploadProgressDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView uploadCompleteLabel;

  /**
   * bind assigns whatever view carries this id to this ProgressBar type. A different widget under
   * the same id would fail with ClassCastException during bind.
   */
  @NonNull
  public final ProgressBar uploadProgress;

  @NonNull
  public final TextView uploadRemainingTimeLabel;

  @NonNull
  public final TextView uploadWarning;

  private UploadProgressDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView uploadCompleteLabel, @NonNull ProgressBar uploadProgress,
      @NonNull TextView uploadRemainingTimeLabel, @NonNull TextView uploadWarning) {
    this.rootView = rootView;
    this.uploadCompleteLabel = uploadCompleteLabel;
    this.uploadProgress = uploadProgress;
    this.uploadRemainingTimeLabel = uploadRemainingTimeLabel;
    this.uploadWarning = uploadWarning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against the parent with attachToRoot false gives the root the parent's layout
   * parameters without adding it. addView runs only when attachToParent is true, and then before
   * bind checks the children.
   */
  @NonNull
  public static UploadProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.upload_progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadProgressDialogBinding bind(@NonNull View rootView) {
    int id;
    // For example, when the progress bar is missing, the label lookup has already succeeded and
    // the block is left with id equal to R.id.uploadProgress. The remaining two labels are never
    // searched.
    missingId: {
      id = R.id.uploadCompleteLabel;
      TextView uploadCompleteLabel = ViewBindings.findChildViewById(rootView, id);
      if (uploadCompleteLabel == null) {
        break missingId;
      }

      id = R.id.uploadProgress;
      ProgressBar uploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgress == null) {
        break missingId;
      }

      id = R.id.uploadRemainingTimeLabel;
      TextView uploadRemainingTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (uploadRemainingTimeLabel == null) {
        break missingId;
      }

      id = R.id.uploadWarning;
      TextView uploadWarning = ViewBindings.findChildViewById(rootView, id);
      if (uploadWarning == null) {
        break missingId;
      }

      return new UploadProgressDialogBinding((LinearLayout) rootView, uploadCompleteLabel,
          uploadProgress, uploadRemainingTimeLabel, uploadWarning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
