/*
 * Binds the recording_filter_option_token layout: an outer FrameLayout, an inner ConstraintLayout,
 * an icon, a title and a selector View. It shares every field name and ID constant with the
 * recorder_setting_token binding and differs only in which layout resource inflate loads. Creation
 * takes two steps: inflate builds and optionally attaches the tree, then bind finds each required
 * child by ID, in order, and throws a NullPointerException naming the first one that is absent.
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

public final class RecordingFilterOptionTokenBinding implements ViewBinding {
  /**
   * Held privately and handed out by getRoot; it is the outer FrameLayout, not the inner
   * recordingFilterOptionTokenRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView recordingFilterOptionTokenIcon;

  @NonNull
  public final ConstraintLayout recordingFilterOptionTokenRoot;

  /**
   * Declared as a bare View, so only its presence under this ID is checked, not its class.
   */
  @NonNull
  public final View recordingFilterOptionTokenSelector;

  @NonNull
  public final TextView recordingFilterOptionTokenTitle;

  /**
   * Reachable only from bind, which passes non-null views for every argument.
   */
  private RecordingFilterOptionTokenBinding(@NonNull FrameLayout rootView,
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
  public static RecordingFilterOptionTokenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordingFilterOptionTokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Loads the filter-option token layout; parent, if any, only provides layout params because
    // attachToRoot is false.
    View root = inflater.inflate(R.layout.recording_filter_option_token, parent, false);
    if (attachToParent) {
      // addView appends the root as the last child of parent, so parent must be non-null whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordingFilterOptionTokenBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it pointing at the view that was not
    // found.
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

      // Casting the root to FrameLayout presumes the layout's top element has that type.
      return new RecordingFilterOptionTokenBinding((FrameLayout) rootView,
          recordingFilterOptionTokenIcon, recordingFilterOptionTokenRoot,
          recordingFilterOptionTokenSelector, recordingFilterOptionTokenTitle);
    }
    // Message example: "Missing required view with ID:
    // com.lansalix.voicetracer:id/recordingFilterOptionTokenTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
