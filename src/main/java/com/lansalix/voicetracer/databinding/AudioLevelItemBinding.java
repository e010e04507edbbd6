/*
 * Binds the audio level row, exposing the left and right tick ImageViews inside a LinearLayout
 * root. inflate creates the tree and passes it to bind. bind checks the left tick before the right
 * one and throws NullPointerException with the resource name of the first missing child. Both
 * ticks share the type ImageView, so nothing at compile time tells them apart.
 */
package com.lansalix.voicetracer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalix.voicetracer.R;

/**
 * The audio level indicator view, with tick indicators to the left and right.
 */
public final class AudioLevelItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView audioLevelItemTickLeft;

  @NonNull
  public final ImageView audioLevelItemTickRight;

  private AudioLevelItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView audioLevelItemTickLeft, @NonNull ImageView audioLevelItemTickRight) {
    this.rootView = rootView;
    this.audioLevelItemTickLeft = audioLevelItemTickLeft;
    this.audioLevelItemTickRight = audioLevelItemTickRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioLevelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioLevelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only; the root joins parent only when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.audio_level_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioLevelItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Example: a layout lacking both ticks reports audioLevelItemTickLeft, because the left
      // lookup runs first and breaks out before id changes.
      id = R.id.audioLevelItemTickLeft;
      ImageView audioLevelItemTickLeft = ViewBindings.findChildViewById(rootView, id);
      if (audioLevelItemTickLeft == null) {
        break missingId;
      }

      id = R.id.audioLevelItemTickRight;
      ImageView audioLevelItemTickRight = ViewBindings.findChildViewById(rootView, id);
      if (audioLevelItemTickRight == null) {
        break missingId;
      }

      // Both children are ImageViews, so swapping these two arguments would still compile but
      // would wire each field to the opposite tick. The cast requires a LinearLayout root.
      return new AudioLevelItemBinding((LinearLayout) rootView, audioLevelItemTickLeft,
          audioLevelItemTickRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
