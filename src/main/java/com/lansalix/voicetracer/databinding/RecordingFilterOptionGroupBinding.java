/*
 * Binds the recording_filter_option_group layout, whose root element is itself a RecyclerView, so
 * no child lookup is needed. bind checks only for null and casts the root, and both fields end up
 * referring to the same RecyclerView object.
 */
package com.lansalix.voicetracer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lansalix.voicetracer.R;

public final class RecordingFilterOptionGroupBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Same object as rootView; this field and getRoot are interchangeable.
   */
  @NonNull
  public final RecyclerView recordingFilterOptionGroupRecyclerView;

  private RecordingFilterOptionGroupBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recordingFilterOptionGroupRecyclerView) {
    this.rootView = rootView;
    this.recordingFilterOptionGroupRecyclerView = recordingFilterOptionGroupRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordingFilterOptionGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordingFilterOptionGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recording_filter_option_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordingFilterOptionGroupBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null root is rejected explicitly, with the
    // parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a RecyclerView; with no ID lookups, the
    // missing-view error of the other bindings cannot occur here.
    RecyclerView recordingFilterOptionGroupRecyclerView = (RecyclerView) rootView;

    return new RecordingFilterOptionGroupBinding((RecyclerView) rootView,
        recordingFilterOptionGroupRecyclerView);
  }
}
