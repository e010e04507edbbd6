/*
 * Binds the recording_filtering layout: a FrameLayout root holding a CutCornerView container, a
 * collapse ImageView, a RecyclerView and a reset TextView. Both inflate methods load the layout
 * and pass it to bind. bind looks up the four children in order and constructs the binding only
 * when every one was found; otherwise it reports the first missing ID. The structure mirrors the
 * recorder settings binding, with the extra reset text view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.florent37.shapeofview.shapes.CutCornerView;
import com.lansalix.voicetracer.R;

public final class RecordingFilteringBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CutCornerView recordingFilteringBottomContainer;

  @NonNull
  public final ImageView recordingFilteringCollapse;

  @NonNull
  public final RecyclerView recordingFilteringRecyclerView;

  /**
   * Looked up as a TextView, so the layout may use any TextView subclass, such as a Button, under
   * this ID.
   */
  @NonNull
  public final TextView recordingFilteringReset;

  private RecordingFilteringBinding(@NonNull FrameLayout rootView,
      @NonNull CutCornerView recordingFilteringBottomContainer,
      @NonNull ImageView recordingFilteringCollapse,
      @NonNull RecyclerView recordingFilteringRecyclerView,
      @NonNull TextView recordingFilteringReset) {
    this.rootView = rootView;
    this.recordingFilteringBottomContainer = recordingFilteringBottomContainer;
    this.recordingFilteringCollapse = recordingFilteringCollapse;
    this.recordingFilteringRecyclerView = recordingFilteringRecyclerView;
    this.recordingFilteringReset = recordingFilteringReset;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordingFilteringBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordingFilteringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so LayoutInflater returns the inflated view itself rather than the
    // parent, even when a parent is given.
    View root = inflater.inflate(R.layout.recording_filtering, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordingFilteringBinding bind(@NonNull View rootView) {
    int id;
    // Four checks run in declaration order; id tracks the current one for the error below.
    missingId: {
      id = R.id.recordingFilteringBottomContainer;
      CutCornerView recordingFilteringBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (recordingFilteringBottomContainer == null) {
        break missingId;
      }

      id = R.id.recordingFilteringCollapse;
      ImageView recordingFilteringCollapse = ViewBindings.findChildViewById(rootView, id);
      if (recordingFilteringCollapse == null) {
        break missingId;
      }

      id = R.id.recordingFilteringRecyclerView;
      RecyclerView recordingFilteringRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recordingFilteringRecyclerView == null) {
        break missingId;
      }

      id = R.id.recordingFilteringReset;
      TextView recordingFilteringReset = ViewBindings.findChildViewById(rootView, id);
      if (recordingFilteringReset == null) {
        break missingId;
      }

      // The FrameLayout cast requires the layout's root element to be of that type.
      return new RecordingFilteringBinding((FrameLayout) rootView,
          recordingFilteringBottomContainer, recordingFilteringCollapse,
          recordingFilteringRecyclerView, recordingFilteringReset);
    }
    // e.g. "Missing required view with ID: com.lansalix.voicetracer:id/recordingFilteringReset".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
