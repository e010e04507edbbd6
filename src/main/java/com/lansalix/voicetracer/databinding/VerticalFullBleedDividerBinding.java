/*
 * Wraps a layout whose root is itself the divider view, so no child lookup by id takes place. bind
 * stores the same view in both the private root and the public field.
 */
package com.lansalix.voicetracer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalix.voicetracer.R;

/**
 * Generated class from vertical_full_bleed_divider.xml.
 */
public final class VerticalFullBleedDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View verticalFullBleedDivider;

  private VerticalFullBleedDividerBinding(@NonNull View rootView,
      @NonNull View verticalFullBleedDivider) {
    this.rootView = rootView;
    this.verticalFullBleedDivider = verticalFullBleedDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VerticalFullBleedDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerticalFullBleedDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vertical_full_bleed_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No child lookup would dereference rootView, so a null argument is rejected explicitly with a
   * NullPointerException naming the parameter. Any non-null view is accepted, since no cast to a
   * specific type follows.
   */
  @NonNull
  public static VerticalFullBleedDividerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // getRoot and verticalFullBleedDivider therefore return the same object.
    View verticalFullBleedDivider = rootView;

    return new VerticalFullBleedDividerBinding(rootView, verticalFullBleedDivider);
  }
}
