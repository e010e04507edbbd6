/*
 * Wraps the language_selector_dialog layout, a RelativeLayout root holding a ListView and a
 * CheckBox, in a ViewBinding. Both inflate overloads end in bind, which looks up the two children
 * by id and builds the binding only when both are found. If either is missing, bind throws with
 * the resource name of the missing id, so a layout that drops or renames a child fails when it is
 * bound, not later.
 */
package com.lansalix.voicetracer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalix.voicetracer.R;

public final class LanguageSelectorDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView languageList;

  @NonNull
  public final CheckBox rememberChoice;

  private LanguageSelectorDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView languageList, @NonNull CheckBox rememberChoice) {
    this.rootView = rootView;
    this.languageList = languageList;
    this.rememberChoice = rememberChoice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageSelectorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageSelectorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attaching is done by addView, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.language_selector_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageSelectorDialogBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup jumps out of this labeled block to the error path below, and id still
    // holds the id that failed, so the message names that view. If both children are missing, only
    // languageList is reported because it is checked first.
    missingId: {
      id = R.id.languageList;
      ListView languageList = ViewBindings.findChildViewById(rootView, id);
      if (languageList == null) {
        break missingId;
      }

      id = R.id.rememberChoice;
      CheckBox rememberChoice = ViewBindings.findChildViewById(rootView, id);
      if (rememberChoice == null) {
        break missingId;
      }

      return new LanguageSelectorDialogBinding((RelativeLayout) rootView, languageList,
          rememberChoice);
    }
    // getResourceName returns the full package:type/entry name, for example
    // com.lansalix.voicetracer:id/rememberChoice when only the CheckBox is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
