/*
 * Binds one menu entry layout, exposing its icon ImageView and title TextView under a FrameLayout
 * root. inflate parses the layout and passes the root to bind. bind resolves the icon and then the
 * title, and throws NullPointerException naming the first missing id. Each entry needs its own
 * binding instance because fields point at the views of a single inflated tree.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalix.voicetracer.R;

/**
 * A single menu item (icon + text).
 */
public final class AppMenuItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView appMenuItemIcon;

  @NonNull
  public final TextView appMenuItemTitle;

  private AppMenuItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView appMenuItemIcon,
      @NonNull TextView appMenuItemTitle) {
    this.rootView = rootView;
    this.appMenuItemIcon = appMenuItemIcon;
    this.appMenuItemTitle = appMenuItemTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets a list host decide when to add the row.
    // Passing attachToParent true adds it immediately, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.app_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppMenuItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.appMenuItemIcon;
      ImageView appMenuItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (appMenuItemIcon == null) {
        break missingId;
      }

      // Reached only when the icon was found; a missing title leaves id as R.id.appMenuItemTitle
      // for the error message.
      id = R.id.appMenuItemTitle;
      TextView appMenuItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (appMenuItemTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise this cast throws ClassCastException.
      return new AppMenuItemBinding((FrameLayout) rootView, appMenuItemIcon, appMenuItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
