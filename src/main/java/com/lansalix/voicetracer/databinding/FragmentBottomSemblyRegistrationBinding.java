/*
 * Binds a bottom registration layout to typed fields for its connect button, close image, texts,
 * icons and two nested ConstraintLayouts. Both inflate overloads parse the layout and pass its
 * root to bind. bind resolves nine children in a fixed order and throws NullPointerException
 * naming the first id it cannot find. The root is cast to ConstraintLayout and stored apart from
 * the two nested ConstraintLayouts found by id. Resource ids here are snake_case while fields are
 * camelCase, so each lookup pairs an id constant with a field by hand.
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

import com.google.android.material.button.MaterialButton;
import com.lansalix.voicetracer.R;

public final class FragmentBottomSemblyRegistrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnConnect;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView connectToSemblyAiText;

  @NonNull
  public final TextView gainAccessText;

  @NonNull
  public final ImageView semblyIcon;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final ImageView vaucherIcon;

  @NonNull
  public final ConstraintLayout vaucherRoot;

  @NonNull
  public final TextView vaucherText;

  private FragmentBottomSemblyRegistrationBinding(@NonNull ConstraintLayout rootView,
                                                  @NonNull MaterialButton btnConnect, @NonNull ImageView closeButton,
                                                  @NonNull TextView connectToSemblyAiText, @NonNull TextView gainAccessText,
                                                  @NonNull ImageView semblyIcon, @NonNull ConstraintLayout toolbar,
                                                  @NonNull ImageView vaucherIcon, @NonNull ConstraintLayout vaucherRoot,
                                                  @NonNull TextView vaucherText) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.closeButton = closeButton;
    this.connectToSemblyAiText = connectToSemblyAiText;
    this.gainAccessText = gainAccessText;
    this.semblyIcon = semblyIcon;
    this.toolbar = toolbar;
    this.vaucherIcon = vaucherIcon;
    this.vaucherRoot = vaucherRoot;
    this.vaucherText = vaucherText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSemblyRegistrationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSemblyRegistrationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and is added to parent only when attachToParent is true; true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_bottom_sembly_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSemblyRegistrationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Checks run btn_connect, close_button, connect_to_sembly_ai_text, gain_access_text,
      // sembly_icon, toolbar, vaucher_icon, vaucher_root, vaucher_text. Example: if all exist
      // except vaucher_icon and vaucher_text, id is R.id.vaucher_icon at the break, so only that
      // name is reported and vaucher_text goes unchecked.
      id = R.id.btn_connect;
      MaterialButton btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.connect_to_sembly_ai_text;
      TextView connectToSemblyAiText = ViewBindings.findChildViewById(rootView, id);
      if (connectToSemblyAiText == null) {
        break missingId;
      }

      id = R.id.gain_access_text;
      TextView gainAccessText = ViewBindings.findChildViewById(rootView, id);
      if (gainAccessText == null) {
        break missingId;
      }

      id = R.id.sembly_icon;
      ImageView semblyIcon = ViewBindings.findChildViewById(rootView, id);
      if (semblyIcon == null) {
        break missingId;
      }

      // toolbar is a ConstraintLayout found under the root by id, not the root itself, so its
      // lookup can fail even when the root cast would succeed.
      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vaucher_icon;
      ImageView vaucherIcon = ViewBindings.findChildViewById(rootView, id);
      if (vaucherIcon == null) {
        break missingId;
      }

      // vaucherRoot is a separate nested ConstraintLayout; the field holds the child found under
      // the root, not the root itself.
      id = R.id.vaucher_root;
      ConstraintLayout vaucherRoot = ViewBindings.findChildViewById(rootView, id);
      if (vaucherRoot == null) {
        break missingId;
      }

      id = R.id.vaucher_text;
      TextView vaucherText = ViewBindings.findChildViewById(rootView, id);
      if (vaucherText == null) {
        break missingId;
      }

      // Several parameters share a type: three ImageViews, three TextViews and two
      // ConstraintLayouts. Swapping arguments of the same type still compiles but wires fields to
      // the wrong views, so this order must match the constructor's parameter order. A root that
      // is not a ConstraintLayout throws ClassCastException here.
      return new FragmentBottomSemblyRegistrationBinding((ConstraintLayout) rootView, btnConnect,
          closeButton, connectToSemblyAiText, gainAccessText, semblyIcon, toolbar, vaucherIcon,
          vaucherRoot, vaucherText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
