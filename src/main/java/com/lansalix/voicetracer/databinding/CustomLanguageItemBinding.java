/*
 * Binds a list item layout whose root is one CheckedTextView, exposed both as the root and as
 * text1. inflate creates the view and passes it to bind. bind only checks for null and casts, with
 * no child lookups.
 */
package com.lansalix.voicetracer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalix.voicetracer.R;

/**
 * A checkable language list item.
 */
public final class CustomLanguageItemBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView text1;

  private CustomLanguageItemBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomLanguageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomLanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is inflated against parent for layout parameters and is added only when
    // attachToParent is true; true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.custom_language_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomLanguageItemBinding bind(@NonNull View rootView) {
    // A null view fails here with message "rootView", before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 and the root are the same CheckedTextView, so a checked state set through either is
    // seen through both. A root of another type throws ClassCastException.
    return new CustomLanguageItemBinding((CheckedTextView) rootView, (CheckedTextView) rootView);
  }
}
