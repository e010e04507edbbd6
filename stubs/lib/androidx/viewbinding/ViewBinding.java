// Stand-in for the unavailable view-binding runtime interface: the type every generated binding class implements.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
  @NonNull
  View getRoot();
}
