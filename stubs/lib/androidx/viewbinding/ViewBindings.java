// Stand-in for the unavailable view-binding runtime helper: finds a view by id below a binding's root.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ViewBindings {
  private ViewBindings() {
  }

  /**
   * Returns the view with the given id among the root's children and their descendants (never the
   * root itself), or null.
   */
  @Nullable
  public static <T extends View> T findChildViewById(@NonNull View rootView, int id) {
    if (!(rootView instanceof ViewGroup)) {
      return null;
    }
    ViewGroup group = (ViewGroup) rootView;
    for (int i = 0; i < group.getChildCount(); i++) {
      T view = group.getChildAt(i).findViewById(id);
      if (view != null) {
        return view;
      }
    }
    return null;
  }
}
