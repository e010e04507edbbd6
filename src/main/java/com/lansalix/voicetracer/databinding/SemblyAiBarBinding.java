/*
 * Wraps a small bar layout whose ConstraintLayout root contains one icon and one title. bind looks
 * up the icon first and then the title, and both inflate methods call it, so a returned binding
 * always has both references set.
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

/**
 * Generated class from sembly_ai_bar.xml.
 */
public final class SemblyAiBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView semblyIcon;

  @NonNull
  public final TextView semblyTitle;

  private SemblyAiBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView semblyIcon,
      @NonNull TextView semblyTitle) {
    this.rootView = rootView;
    this.semblyIcon = semblyIcon;
    this.semblyTitle = semblyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SemblyAiBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SemblyAiBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sembly_ai_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SemblyAiBarBinding bind(@NonNull View rootView) {
    int id;
    // A missing icon breaks out with id set to R.id.semblyIcon before the title is searched, and a
    // missing title breaks out with R.id.semblyTitle. Either way, the resource name of that id
    // goes into the NullPointerException below.
    missingId: {
      id = R.id.semblyIcon;
      ImageView semblyIcon = ViewBindings.findChildViewById(rootView, id);
      if (semblyIcon == null) {
        break missingId;
      }

      id = R.id.semblyTitle;
      TextView semblyTitle = ViewBindings.findChildViewById(rootView, id);
      if (semblyTitle == null) {
        break missingId;
      }

      // Only the descendants of rootView are searched for the ids, not rootView itself, and
      // rootView must be a ConstraintLayout for this cast.
      return new SemblyAiBarBinding((ConstraintLayout) rootView, semblyIcon, semblyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
