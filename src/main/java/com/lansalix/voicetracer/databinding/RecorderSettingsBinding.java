/*
 * Binds the recorder_settings layout: a FrameLayout root containing a CutCornerView from the
 * shapeofview library, a collapse ImageView and a RecyclerView. inflate creates the view tree and
 * delegates to bind, which resolves the three children in order and builds the binding only if all
 * are present. Otherwise it throws with the resource name of the first view not found. The public
 * fields are final, so a binding stays tied to the tree it was built from.
 */
package com.lansalix.voicetracer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.florent37.shapeofview.shapes.CutCornerView;
import com.lansalix.voicetracer.R;

public final class RecorderSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as the library's CutCornerView; the layout must use that class under this ID, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CutCornerView recorderSettingsBottomContainer;

  @NonNull
  public final ImageView recorderSettingsCollapse;

  @NonNull
  public final RecyclerView recorderSettingsRecyclerView;

  private RecorderSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull CutCornerView recorderSettingsBottomContainer,
      @NonNull ImageView recorderSettingsCollapse,
      @NonNull RecyclerView recorderSettingsRecyclerView) {
    this.rootView = rootView;
    this.recorderSettingsBottomContainer = recorderSettingsBottomContainer;
    this.recorderSettingsCollapse = recorderSettingsCollapse;
    this.recorderSettingsRecyclerView = recorderSettingsRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecorderSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated standalone and attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecorderSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; attachment happens explicitly when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.recorder_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecorderSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Three lookups; the first one that returns null breaks out with id naming it.
    missingId: {
      id = R.id.recorderSettingsBottomContainer;
      CutCornerView recorderSettingsBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (recorderSettingsBottomContainer == null) {
        break missingId;
      }

      id = R.id.recorderSettingsCollapse;
      ImageView recorderSettingsCollapse = ViewBindings.findChildViewById(rootView, id);
      if (recorderSettingsCollapse == null) {
        break missingId;
      }

      id = R.id.recorderSettingsRecyclerView;
      RecyclerView recorderSettingsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recorderSettingsRecyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout.
      return new RecorderSettingsBinding((FrameLayout) rootView, recorderSettingsBottomContainer,
          recorderSettingsCollapse, recorderSettingsRecyclerView);
    }
    // Produces e.g. "Missing required view with ID:
    // com.lansalix.voicetracer:id/recorderSettingsCollapse".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
