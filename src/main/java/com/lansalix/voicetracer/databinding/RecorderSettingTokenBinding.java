/*
 * Binds the recorder_setting_token layout: a FrameLayout root wrapping a ConstraintLayout that
 * holds an icon, a title and a plain selector View. Its field names and ID constants match the
 * recording_filter_option_token binding, so this layout must define views under those same
 * recordingFilterOptionToken IDs for bind to succeed. The inflate overloads produce the view and
 * hand it to bind, which checks each child in order and either constructs the binding or throws on
 * the first missing one.
 */
package com.lansalix.voicetracer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalix.voicetracer.R;

public final class RecorderSettingTokenBinding implements ViewBinding {
  /**
   * The outer FrameLayout passed to bind; recordingFilterOptionTokenRoot is a separate inner view
   * found by ID.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView recordingFilterOptionTokenIcon;

  /**
   * Nested ConstraintLayout, distinct from the FrameLayout returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout recordingFilterOptionTokenRoot;

  /**
   * Only the View type is required, so any widget carrying this ID passes.
   */
  @NonNull
  public final View recordingFilterOptionTokenSelector;

  @NonNull
  public final TextView recordingFilterOptionTokenTitle;

  private RecorderSettingTokenBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView recordingFilterOptionTokenIcon,
      @NonNull ConstraintLayout recordingFilterOptionTokenRoot,
      @NonNull View recordingFilterOptionTokenSelector,
      @NonNull TextView recordingFilterOptionTokenTitle) {
    this.rootView = rootView;
    this.recordingFilterOptionTokenIcon = recordingFilterOptionTokenIcon;
    this.recordingFilterOptionTokenRoot = recordingFilterOptionTokenRoot;
    this.recordingFilterOptionTokenSelector = recordingFilterOptionTokenSelector;
    this.recordingFilterOptionTokenTitle = recordingFilterOptionTokenTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecorderSettingTokenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecorderSettingTokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is decided by attachToParent, so the returned
    // binding always wraps the inflated view itself.
    View root = inflater.inflate(R.layout.recorder_setting_token, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecorderSettingTokenBinding bind(@NonNull View rootView) {
    int id;
    // On any null lookup, break skips the constructor call and falls through to the error path
    // with id set to that view's ID.
    missingId: {
      id = R.id.recordingFilterOptionTokenIcon;
      ImageView recordingFilterOptionTokenIcon = ViewBindings.findChildViewById(rootView, id);
      if (recordingFilterOptionTokenIcon == null) {
        break missingId;
      }

      id = R.id.recordingFilterOptionTokenRoot;
      ConstraintLayout recordingFilterOptionTokenRoot = ViewBindings.findChildViewById(rootView, id);
      if (recordingFilterOptionTokenRoot == null) {
        break missingId;
      }

      id = R.id.recordingFilterOptionTokenSelector;
      View recordingFilterOptionTokenSelector = ViewBindings.findChildViewById(rootView, id);
      if (recordingFilterOptionTokenSelector == null) {
        break missingId;
      }

      id = R.id.recordingFilterOptionTokenTitle;
      TextView recordingFilterOptionTokenTitle = ViewBindings.findChildViewById(rootView, id);
      if (recordingFilterOptionTokenTitle == null) {
        break missingId;
      }

      // Requires the layout's top element to be a FrameLayout; otherwise the cast throws
      // ClassCastException.
      return new RecorderSettingTokenBinding((FrameLayout) rootView, recordingFilterOptionTokenIcon,
          recordingFilterOptionTokenRoot, recordingFilterOptionTokenSelector,
          recordingFilterOptionTokenTitle);
    }
    // The reported name is that of the first missing view, because id is reassigned before each
    // lookup. Example: "com.lansalix.voicetracer:id/recordingFilterOptionTokenIcon".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
