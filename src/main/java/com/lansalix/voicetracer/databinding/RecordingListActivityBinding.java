/*
 * Wraps the recording list screen's layout so callers reach its views through typed fields instead
 * of repeated id lookups. Either inflate overload loads the layout and hands its root to bind, or
 * a caller passes an already inflated root straight to bind. bind looks up the eleven views in a
 * fixed order, starting with the app bar, whose own binding it builds. It returns a binding only
 * when every view is found, and otherwise throws, naming the first id it could not find.
 */
package com.lansalix.voicetracer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.florent37.shapeofview.shapes.CutCornerView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.lansalix.voicetracer.R;

public final class RecordingListActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds a nested binding built by AppBarBinding.bind on the view found with id appBar, so the
   * app bar's inner views are reached through this field rather than as a plain View.
   */
  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final FrameLayout backdropBackground;

  @NonNull
  public final TextView recordingEmptyMessage;

  @NonNull
  public final CutCornerView recordingListBackdropForeground;

  @NonNull
  public final FrameLayout recordingListBackdropViewContainer;

  @NonNull
  public final ExtendedFloatingActionButton recordingListFab;

  @NonNull
  public final FrameLayout recordingPlayerContainer;

  @NonNull
  public final View recordingPlayerScrimBottom;

  @NonNull
  public final View recordingPlayerScrimTop;

  @NonNull
  public final RecyclerView recordingRecyclerView;

  /**
   * Private, so the only way to get an instance is through bind, after every view lookup has
   * succeeded.
   */
  private RecordingListActivityBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarBinding appBar, @NonNull FrameLayout backdropBackground,
      @NonNull TextView recordingEmptyMessage, @NonNull CutCornerView recordingListBackdropForeground,
      @NonNull FrameLayout recordingListBackdropViewContainer,
      @NonNull ExtendedFloatingActionButton recordingListFab,
      @NonNull FrameLayout recordingPlayerContainer, @NonNull View recordingPlayerScrimBottom,
      @NonNull View recordingPlayerScrimTop, @NonNull RecyclerView recordingRecyclerView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.backdropBackground = backdropBackground;
    this.recordingEmptyMessage = recordingEmptyMessage;
    this.recordingListBackdropForeground = recordingListBackdropForeground;
    this.recordingListBackdropViewContainer = recordingListBackdropViewContainer;
    this.recordingListFab = recordingListFab;
    this.recordingPlayerContainer = recordingPlayerContainer;
    this.recordingPlayerScrimBottom = recordingPlayerScrimBottom;
    this.recordingPlayerScrimTop = recordingPlayerScrimTop;
    this.recordingRecyclerView = recordingRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordingListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so layout_* attributes
    // on the layout's root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordingListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added by hand below. That way the
    // inflated root is what gets bound, because inflating with attach set to true returns the
    // parent instead. If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.recording_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordingListActivityBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress, so after a break it still names the view that was
    // missing.
    int id;
    // Any failed lookup breaks out of this labeled block to the error code after it, and the
    // return inside the block is reached only when all lookups succeed.
    missingId: {
      id = R.id.appBar;
      // findChildViewById searches the views below rootView, not rootView itself.
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // If AppBarBinding.bind throws for a missing inner view, the lookups below are never run.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = R.id.backdropBackground;
      FrameLayout backdropBackground = ViewBindings.findChildViewById(rootView, id);
      if (backdropBackground == null) {
        break missingId;
      }

      id = R.id.recordingEmptyMessage;
      TextView recordingEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (recordingEmptyMessage == null) {
        break missingId;
      }

      id = R.id.recordingListBackdropForeground;
      CutCornerView recordingListBackdropForeground = ViewBindings.findChildViewById(rootView, id);
      if (recordingListBackdropForeground == null) {
        break missingId;
      }

      id = R.id.recordingListBackdropViewContainer;
      FrameLayout recordingListBackdropViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (recordingListBackdropViewContainer == null) {
        break missingId;
      }

      id = R.id.recordingListFab;
      ExtendedFloatingActionButton recordingListFab = ViewBindings.findChildViewById(rootView, id);
      if (recordingListFab == null) {
        break missingId;
      }

      id = R.id.recordingPlayerContainer;
      FrameLayout recordingPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (recordingPlayerContainer == null) {
        break missingId;
      }

      id = R.id.recordingPlayerScrimBottom;
      View recordingPlayerScrimBottom = ViewBindings.findChildViewById(rootView, id);
      if (recordingPlayerScrimBottom == null) {
        break missingId;
      }

      id = R.id.recordingPlayerScrimTop;
      View recordingPlayerScrimTop = ViewBindings.findChildViewById(rootView, id);
      if (recordingPlayerScrimTop == null) {
        break missingId;
      }

      id = R.id.recordingRecyclerView;
      RecyclerView recordingRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recordingRecyclerView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so binding a view whose root is another type fails here
      // with a ClassCastException.
      return new RecordingListActivityBinding((FrameLayout) rootView, binding_appBar,
          backdropBackground, recordingEmptyMessage, recordingListBackdropForeground,
          recordingListBackdropViewContainer, recordingListFab, recordingPlayerContainer,
          recordingPlayerScrimBottom, recordingPlayerScrimTop, recordingRecyclerView);
    }
    // For example, if only the floating action button is absent, id still holds
    // R.id.recordingListFab, and its full resource name is what goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means callers of bind or inflate never get a
    // binding with some views missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
