/*
 * Wraps a section header layout whose LinearLayout root holds a title, a divider and a spacer.
 * inflate and bind both produce an instance through bind. bind looks up the three children by id
 * and throws on the first one missing, so every public field is non-null.
 */
package com.lansalix.voicetracer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalix.voicetracer.R;

/**
 * Generated class from section_header_item.xml.
 */
public final class SectionHeaderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so bind accepts a view of any class under this id.
   */
  @NonNull
  public final View sectionHeaderDivider;

  @NonNull
  public final Space sectionHeaderPaddingBottom;

  @NonNull
  public final TextView sectionHeaderTitle;

  private SectionHeaderItemBinding(@NonNull LinearLayout rootView,
      @NonNull View sectionHeaderDivider, @NonNull Space sectionHeaderPaddingBottom,
      @NonNull TextView sectionHeaderTitle) {
    this.rootView = rootView;
    this.sectionHeaderDivider = sectionHeaderDivider;
    this.sectionHeaderPaddingBottom = sectionHeaderPaddingBottom;
    this.sectionHeaderTitle = sectionHeaderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout parameters during inflation. Attaching happens separately
   * through addView, and only when attachToParent is true.
   */
  @NonNull
  public static SectionHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.section_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionHeaderItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sectionHeaderDivider;
      View sectionHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeaderDivider == null) {
        break missingId;
      }

      id = R.id.sectionHeaderPaddingBottom;
      Space sectionHeaderPaddingBottom = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeaderPaddingBottom == null) {
        break missingId;
      }

      id = R.id.sectionHeaderTitle;
      TextView sectionHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeaderTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout. Any other root type fails here
      // with ClassCastException, even after all lookups passed.
      return new SectionHeaderItemBinding((LinearLayout) rootView, sectionHeaderDivider,
          sectionHeaderPaddingBottom, sectionHeaderTitle);
    }
    // The id left from the failed lookup is resolved to its resource name for the message. For
    // example, it is R.id.sectionHeaderPaddingBottom when only the divider was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
