/*
 * Puts the badge layout's children directly into a caller-supplied parent and binds that parent as
 * the root. The parent then holds the badge TextView and the icon ImageView. No overload works
 * without a parent, because the layout's views need a container to live in. bind can also be
 * called on an existing view that already contains both children.
 */
package com.lansalix.voicetracer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalix.voicetracer.R;

/**
 * View containing an icon ImageView and a badge TextView.
 */
public final class BadgedIconViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView badgedIconViewBadge;

  @NonNull
  public final ImageView badgedIconViewIcon;

  private BadgedIconViewBinding(@NonNull View rootView, @NonNull TextView badgedIconViewBadge,
      @NonNull ImageView badgedIconViewIcon) {
    this.rootView = rootView;
    this.badgedIconViewBadge = badgedIconViewBadge;
    this.badgedIconViewIcon = badgedIconViewIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgedIconViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This check turns a null parent into a NullPointerException with message "parent" before any
    // inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater adds the inflated content to parent.
    // That is why the binding then searches parent instead of a returned view.
    inflater.inflate(R.layout.badged_icon_view, parent);
    return bind(parent);
  }

  @NonNull
  public static BadgedIconViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The badge is checked before the icon, so a parent missing both reports the badge id.
      id = R.id.badgedIconViewBadge;
      TextView badgedIconViewBadge = ViewBindings.findChildViewById(rootView, id);
      if (badgedIconViewBadge == null) {
        break missingId;
      }

      id = R.id.badgedIconViewIcon;
      ImageView badgedIconViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgedIconViewIcon == null) {
        break missingId;
      }

      // The root is stored as a plain View with no cast, so any container type works as parent.
      return new BadgedIconViewBinding(rootView, badgedIconViewBadge, badgedIconViewIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
