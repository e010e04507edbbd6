/*
 * Wraps one row of the recording list so an adapter or caller can reach the row's icons and labels
 * through typed fields. Either inflate overload loads the row layout and passes its root to bind,
 * or code that already holds a row view calls bind directly. bind looks up eleven child views in
 * declaration order, all of them required. It builds the binding only after the last lookup
 * succeeds, and otherwise throws with the resource name of the first missing id.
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

public final class RecordingListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView recordingDateTimeIcon;

  @NonNull
  public final TextView recordingDateTimeLabel;

  @NonNull
  public final ImageView recordingDownloadStatus;

  @NonNull
  public final ImageView recordingDurationIcon;

  @NonNull
  public final TextView recordingDurationLabel;

  @NonNull
  public final ImageView recordingFolderIcon;

  @NonNull
  public final TextView recordingFolderLabel;

  @NonNull
  public final ImageView recordingSceneIcon;

  /**
   * Typed only as View, so code using this field gets no widget-specific methods without a cast.
   */
  @NonNull
  public final View recordingSceneIconSelector;

  @NonNull
  public final TextView recordingSceneLabel;

  @NonNull
  public final ImageView semblyAiStatus;

  /**
   * Private, so instances exist only once bind has found every view, and each field is then
   * non-null.
   */
  private RecordingListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView recordingDateTimeIcon, @NonNull TextView recordingDateTimeLabel,
      @NonNull ImageView recordingDownloadStatus, @NonNull ImageView recordingDurationIcon,
      @NonNull TextView recordingDurationLabel, @NonNull ImageView recordingFolderIcon,
      @NonNull TextView recordingFolderLabel, @NonNull ImageView recordingSceneIcon,
      @NonNull View recordingSceneIconSelector, @NonNull TextView recordingSceneLabel,
      @NonNull ImageView semblyAiStatus) {
    this.rootView = rootView;
    this.recordingDateTimeIcon = recordingDateTimeIcon;
    this.recordingDateTimeLabel = recordingDateTimeLabel;
    this.recordingDownloadStatus = recordingDownloadStatus;
    this.recordingDurationIcon = recordingDurationIcon;
    this.recordingDurationLabel = recordingDurationLabel;
    this.recordingFolderIcon = recordingFolderIcon;
    this.recordingFolderLabel = recordingFolderLabel;
    this.recordingSceneIcon = recordingSceneIcon;
    this.recordingSceneIconSelector = recordingSceneIconSelector;
    this.recordingSceneLabel = recordingSceneLabel;
    this.semblyAiStatus = semblyAiStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordingListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the row's root is created without layout params taken from a container,
    // so layout_* attributes on its root element are not applied by this call.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below, so bind receives the row root itself and not the
    // parent. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.recording_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordingListItemBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so it always holds the id of the most recent search when control
    // leaves the block.
    int id;
    // A break from any null check skips the return, and control goes to the exception below.
    missingId: {
      id = R.id.recordingDateTimeIcon;
      // Searches the descendants of rootView only, so a root view that itself carries this id
      // would not match.
      ImageView recordingDateTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (recordingDateTimeIcon == null) {
        break missingId;
      }

      id = R.id.recordingDateTimeLabel;
      TextView recordingDateTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (recordingDateTimeLabel == null) {
        break missingId;
      }

      id = R.id.recordingDownloadStatus;
      ImageView recordingDownloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (recordingDownloadStatus == null) {
        break missingId;
      }

      id = R.id.recordingDurationIcon;
      ImageView recordingDurationIcon = ViewBindings.findChildViewById(rootView, id);
      if (recordingDurationIcon == null) {
        break missingId;
      }

      id = R.id.recordingDurationLabel;
      TextView recordingDurationLabel = ViewBindings.findChildViewById(rootView, id);
      if (recordingDurationLabel == null) {
        break missingId;
      }

      id = R.id.recordingFolderIcon;
      ImageView recordingFolderIcon = ViewBindings.findChildViewById(rootView, id);
      if (recordingFolderIcon == null) {
        break missingId;
      }

      id = R.id.recordingFolderLabel;
      TextView recordingFolderLabel = ViewBindings.findChildViewById(rootView, id);
      if (recordingFolderLabel == null) {
        break missingId;
      }

      id = R.id.recordingSceneIcon;
      ImageView recordingSceneIcon = ViewBindings.findChildViewById(rootView, id);
      if (recordingSceneIcon == null) {
        break missingId;
      }

      id = R.id.recordingSceneIconSelector;
      View recordingSceneIconSelector = ViewBindings.findChildViewById(rootView, id);
      if (recordingSceneIconSelector == null) {
        break missingId;
      }

      id = R.id.recordingSceneLabel;
      TextView recordingSceneLabel = ViewBindings.findChildViewById(rootView, id);
      if (recordingSceneLabel == null) {
        break missingId;
      }

      id = R.id.semblyAiStatus;
      ImageView semblyAiStatus = ViewBindings.findChildViewById(rootView, id);
      if (semblyAiStatus == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a row whose top view has another type
      // throws a ClassCastException instead of building a binding.
      return new RecordingListItemBinding((ConstraintLayout) rootView, recordingDateTimeIcon,
          recordingDateTimeLabel, recordingDownloadStatus, recordingDurationIcon,
          recordingDurationLabel, recordingFolderIcon, recordingFolderLabel, recordingSceneIcon,
          recordingSceneIconSelector, recordingSceneLabel, semblyAiStatus);
    }
    // If, say, only the scene label is absent, the ten earlier lookups have already succeeded, and
    // id holds R.id.recordingSceneLabel when its name is resolved here.
    String missingId = rootView.getResources().getResourceName(id);
    // The lookup order fixes which id is reported when several views are absent: the first one in
    // declaration order wins.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
