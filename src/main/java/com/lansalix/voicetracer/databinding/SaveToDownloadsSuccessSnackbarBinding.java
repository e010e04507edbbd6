/*
 * Wraps the inflated save-to-downloads success layout, a ConstraintLayout holding two icons plus a
 * title label and a subtitle label. Both inflate methods funnel into bind, which resolves the four
 * children by id in declaration order. It either builds the binding with all four or throws,
 * naming the first id that could not be found.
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

import com.lansalix.voicetracer.R;

/**
 * Generated class from save_to_downloads_success_snackbar.xml.
 */
public final class SaveToDownloadsSuccessSnackbarBinding implements ViewBinding {
  /**
   * The outer ConstraintLayout, returned by getRoot. Unlike the public fields, it is the view
   * handed to bind rather than a looked-up child.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView saveToDownloadsSuccessIcon;

  @NonNull
  public final ImageView saveToDownloadsSuccessSubtitleIcon;

  @NonNull
  public final TextView saveToDownloadsSuccessSubtitleLabel;

  @NonNull
  public final TextView saveToDownloadsSuccessTitleLabel;

  private SaveToDownloadsSuccessSnackbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView saveToDownloadsSuccessIcon,
      @NonNull ImageView saveToDownloadsSuccessSubtitleIcon,
      @NonNull TextView saveToDownloadsSuccessSubtitleLabel,
      @NonNull TextView saveToDownloadsSuccessTitleLabel) {
    this.rootView = rootView;
    this.saveToDownloadsSuccessIcon = saveToDownloadsSuccessIcon;
    this.saveToDownloadsSuccessSubtitleIcon = saveToDownloadsSuccessSubtitleIcon;
    this.saveToDownloadsSuccessSubtitleLabel = saveToDownloadsSuccessSubtitleLabel;
    this.saveToDownloadsSuccessTitleLabel = saveToDownloadsSuccessTitleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SaveToDownloadsSuccessSnackbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent while keeping attachToRoot false lets the parent supply layout parameters,
   * and the explicit addView then attaches the view only when asked. With attachToParent false,
   * the view stays detached and the caller must attach it.
   */
  @NonNull
  public static SaveToDownloadsSuccessSnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.save_to_downloads_success_snackbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaveToDownloadsSuccessSnackbarBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to that view's id. The code
    // after the block turns that id into the exception message.
    missingId: {
      id = R.id.saveToDownloadsSuccessIcon;
      ImageView saveToDownloadsSuccessIcon = ViewBindings.findChildViewById(rootView, id);
      if (saveToDownloadsSuccessIcon == null) {
        break missingId;
      }

      id = R.id.saveToDownloadsSuccessSubtitleIcon;
      ImageView saveToDownloadsSuccessSubtitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (saveToDownloadsSuccessSubtitleIcon == null) {
        break missingId;
      }

      id = R.id.saveToDownloadsSuccessSubtitleLabel;
      TextView saveToDownloadsSuccessSubtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (saveToDownloadsSuccessSubtitleLabel == null) {
        break missingId;
      }

      id = R.id.saveToDownloadsSuccessTitleLabel;
      TextView saveToDownloadsSuccessTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (saveToDownloadsSuccessTitleLabel == null) {
        break missingId;
      }

      return new SaveToDownloadsSuccessSnackbarBinding((ConstraintLayout) rootView,
          saveToDownloadsSuccessIcon, saveToDownloadsSuccessSubtitleIcon,
          saveToDownloadsSuccessSubtitleLabel, saveToDownloadsSuccessTitleLabel);
    }
    // For example, if both icons are found but the subtitle label is not, id is
    // R.id.saveToDownloadsSuccessSubtitleLabel and its full resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
