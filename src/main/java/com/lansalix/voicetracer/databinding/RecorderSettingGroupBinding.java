/*
 * Wraps the recorder_setting_group layout, whose top view is itself a RecyclerView, in a
 * ViewBinding. The root and recordingFilterOptionGroupRecyclerView are the same object, because
 * the layout has no separate child to look up. Both inflate overloads end in bind, which only
 * checks for null and casts.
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

public final class RecorderSettingGroupBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recordingFilterOptionGroupRecyclerView;

  private RecorderSettingGroupBinding(@NonNull RecyclerView rootView,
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
  public static RecorderSettingGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecorderSettingGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attaching is done by addView afterwards, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.recorder_setting_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecorderSettingGroupBinding bind(@NonNull View rootView) {
    // The explicit check gives a NullPointerException naming rootView even though the parameter is
    // annotated non-null, since that annotation is not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens here: the root itself is cast and used as the named RecyclerView, so
    // both fields refer to one view and both casts fail together when the top view is not a
    // RecyclerView.
    RecyclerView recordingFilterOptionGroupRecyclerView = (RecyclerView) rootView;

    return new RecorderSettingGroupBinding((RecyclerView) rootView,
        recordingFilterOptionGroupRecyclerView);
  }
}
