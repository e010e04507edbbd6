/*
 * Binds the download progress dialog: a ProgressBar plus three TextViews for percent complete,
 * remaining time and a warning, inside a LinearLayout root. inflate parses the layout and passes
 * the root to bind. bind resolves the four children in declaration order and throws
 * NullPointerException with the resource name of the first one missing. The binding only holds
 * references, so callers must update the bar and labels through these fields themselves.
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
 * Dialog showing download progress.
 */
public final class DownloadProgressDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView downloadPercentCompleteLabel;

  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final TextView downloadRemainingTimeLabel;

  @NonNull
  public final TextView downloadWarning;

  private DownloadProgressDialogBinding(@NonNull LinearLayout rootView,
                                        @NonNull TextView downloadPercentCompleteLabel, @NonNull ProgressBar downloadProgress,
                                        @NonNull TextView downloadRemainingTimeLabel, @NonNull TextView downloadWarning) {
    this.rootView = rootView;
    this.downloadPercentCompleteLabel = downloadPercentCompleteLabel;
    this.downloadProgress = downloadProgress;
    this.downloadRemainingTimeLabel = downloadRemainingTimeLabel;
    this.downloadWarning = downloadWarning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only; the root is added to parent only when attachToParent
    // is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.download_progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadProgressDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Lookup order is percent label, progress bar, remaining-time label, warning. Example: if
      // the first three exist and the warning does not, id is R.id.downloadWarning at the break
      // and the message names it. A layout missing everything reports only
      // downloadPercentCompleteLabel.
      id = R.id.downloadPercentCompleteLabel;
      TextView downloadPercentCompleteLabel = ViewBindings.findChildViewById(rootView, id);
      if (downloadPercentCompleteLabel == null) {
        break missingId;
      }

      id = R.id.downloadProgress;
      ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.downloadRemainingTimeLabel;
      TextView downloadRemainingTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (downloadRemainingTimeLabel == null) {
        break missingId;
      }

      id = R.id.downloadWarning;
      TextView downloadWarning = ViewBindings.findChildViewById(rootView, id);
      if (downloadWarning == null) {
        break missingId;
      }

      // Three arguments are TextViews, so reordering them would still compile but would bind the
      // wrong label to each field. The cast requires a LinearLayout root.
      return new DownloadProgressDialogBinding((LinearLayout) rootView, downloadPercentCompleteLabel,
          downloadProgress, downloadRemainingTimeLabel, downloadWarning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
