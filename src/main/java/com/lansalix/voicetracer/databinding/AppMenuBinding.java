/*
 * Binds the menu layout to typed fields: a cut-corner container, a collapse image and a
 * RecyclerView, all held inside a FrameLayout root. inflate creates the view tree and hands it to
 * bind. bind resolves the three children in declaration order and throws NullPointerException with
 * the resource name of the first one that is absent. The binding keeps references only and adds no
 * behavior, so callers attach adapters and listeners to the exposed fields.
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

/**
 * The application menu.
 */
public final class AppMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CutCornerView appMenuBottomContainer;

  @NonNull
  public final ImageView appMenuCollapse;

  @NonNull
  public final RecyclerView appMenuRecyclerView;

  private AppMenuBinding(@NonNull FrameLayout rootView,
                         @NonNull CutCornerView appMenuBottomContainer, @NonNull ImageView appMenuCollapse,
                         @NonNull RecyclerView appMenuRecyclerView) {
    this.rootView = rootView;
    this.appMenuBottomContainer = appMenuBottomContainer;
    this.appMenuCollapse = appMenuCollapse;
    this.appMenuRecyclerView = appMenuRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is created detached and is added to parent only when attachToParent is true; a null
    // parent with true fails at addView.
    View root = inflater.inflate(R.layout.app_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run in the order container, collapse image, recycler. Example: if the first two
      // exist and the recycler does not, id is R.id.appMenuRecyclerView when the block exits, and
      // that name appears in the message.
      id = R.id.appMenuBottomContainer;
      CutCornerView appMenuBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (appMenuBottomContainer == null) {
        break missingId;
      }

      id = R.id.appMenuCollapse;
      ImageView appMenuCollapse = ViewBindings.findChildViewById(rootView, id);
      if (appMenuCollapse == null) {
        break missingId;
      }

      id = R.id.appMenuRecyclerView;
      RecyclerView appMenuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (appMenuRecyclerView == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; a different root type throws ClassCastException even
      // though every child was found.
      return new AppMenuBinding((FrameLayout) rootView, appMenuBottomContainer, appMenuCollapse,
          appMenuRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
