/*
 * Binds the connection guide layout to typed references for its app bar, two text headings, a
 * progress bar and one more text view. inflate builds R.layout.activity_connection_guide
 * unattached, optionally adds it to a parent, and hands it to bind. bind runs the lookups inside a
 * labeled block; any null result breaks out to a single throw that reports the ID held in id. The
 * root must be a ConstraintLayout, because the final step casts it.
 */
package com.lansalix.voicetracer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalix.voicetracer.R;

public final class ActivityConnectionGuideBinding implements ViewBinding {
  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final TextView headline;

  @NonNull
  public final TextView instructions;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textView20;

  @NonNull
  private final ConstraintLayout rootView;

  private ActivityConnectionGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarBinding appBar, @NonNull TextView headline, @NonNull TextView instructions,
      @NonNull ProgressBar progressBar, @NonNull TextView textView20) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.headline = headline;
    this.instructions = instructions;
    this.progressBar = progressBar;
    this.textView20 = textView20;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectionGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectionGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root, which bind needs; attaching happens
    // separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_connection_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectionGuideBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Breaking out of this block skips the return and lands on the throw, with id still set to the
    // lookup that failed.
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The app bar's children are checked right away, so a view missing inside it throws before
      // headline is looked up.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = R.id.headline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.instructions;
      TextView instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView20;
      TextView textView20 = ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed; a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new ActivityConnectionGuideBinding((ConstraintLayout) rootView, binding_appBar,
          headline, instructions, progressBar, textView20);
    }
    // missingId here is a String variable; it does not clash with the block label of the same
    // name, since labels and variables have separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
