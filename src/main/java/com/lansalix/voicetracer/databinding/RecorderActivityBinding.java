/*
 * Binds the recorder_activity layout, whose root is a CoordinatorLayout, to one object with a
 * typed public field for each of its 36 id-bearing children. Both inflate overloads end in bind,
 * which looks up every child by id in a fixed alphabetical order and stops at the first one that
 * is missing. The first lookup, appBar, is not kept as a view; it is handed to AppBarBinding.bind,
 * and the resulting nested binding is stored instead. Only when every lookup succeeds is the
 * constructor called, so a finished instance never holds a null field. Callers then reach the
 * views through these fields and the root through getRoot.
 */
package com.lansalix.voicetracer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.florent37.shapeofview.shapes.CutCornerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lansalix.voicetracer.R;

/**
 * Instances exist only through bind, because the constructor is private, and every field is final
 * and is set once, so the binding always points at the same views for its whole life.
 */
public final class RecorderActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds a nested binding, not a View, so callers reach the app bar's own children through this
   * object's fields.
   */
  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final FrameLayout backdropBackground;

  @NonNull
  public final ImageView recorderActiveMicrophoneIcon;

  @NonNull
  public final LinearLayout recorderAudioLevelContainer;

  /**
   * Typed as RecyclerView; the binding only finds it, and any adapter or layout manager must be
   * set by the caller.
   */
  @NonNull
  public final RecyclerView recorderAudioLevelRecyclerView;

  /**
   * CutCornerView comes from the shapeofview library, so the layout must declare that exact class,
   * or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CutCornerView recorderBackdropForeground;

  @NonNull
  public final FrameLayout recorderBackdropViewContainer;

  @NonNull
  public final TextView recorderBookmarkSuccess;

  @NonNull
  public final ConstraintLayout recorderControlsContainer;

  /**
   * Kept as a plain View; the layout may use any View subclass for it, since no narrower type is
   * needed here.
   */
  @NonNull
  public final View recorderDivider;

  /**
   * FloatingActionButton is the Material Components class, and the layout element must be that
   * class or a subclass of it.
   */
  @NonNull
  public final FloatingActionButton recorderDone;

  @NonNull
  public final ImageView recorderFolderIcon;

  @NonNull
  public final ImageView recorderFormatIcon;

  @NonNull
  public final TextView recorderFormatLabel;

  @NonNull
  public final ConstraintLayout recorderHeaderContainer;

  @NonNull
  public final TextView recorderHoursLabel;

  @NonNull
  public final ImageView recorderLimiterIcon;

  @NonNull
  public final ImageView recorderMicrophoneSensitivityIcon;

  @NonNull
  public final TextView recorderMinutesLabel;

  @NonNull
  public final ImageView recorderNoiseCutIcon;

  @NonNull
  public final ImageView recorderSceneIcon;

  @NonNull
  public final TextView recorderSceneNameLabel;

  /**
   * The four recorderScrim fields are plain Views, so any View type in the layout satisfies the
   * lookup.
   */
  @NonNull
  public final View recorderScrimBottom;

  @NonNull
  public final View recorderScrimFooter;

  @NonNull
  public final View recorderScrimMiddle;

  @NonNull
  public final View recorderScrimTop;

  @NonNull
  public final TextView recorderSecondsLabel;

  @NonNull
  public final ImageView recorderSetBookmark;

  @NonNull
  public final LinearLayout recorderSettingsLabelContainer;

  /**
   * The four Space fields are bound like any other child, so a layout without all four fails in
   * bind.
   */
  @NonNull
  public final Space recorderSpace1;

  @NonNull
  public final Space recorderSpace2;

  @NonNull
  public final Space recorderSpace3;

  @NonNull
  public final Space recorderSpace4;

  @NonNull
  public final ImageView recorderStartPause;

  @NonNull
  public final LinearLayout recorderTimeLabelContainer;

  @NonNull
  public final ImageView recorderWindFilterIcon;

  /**
   * Takes the root plus one argument per field, 37 in all, in the same order as the lookups in
   * bind; when a view is added, renamed or removed, the fields, these parameters, the lookups and
   * the call at the end of bind must change together.
   */
  private RecorderActivityBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarBinding appBar,
      @NonNull FrameLayout backdropBackground, @NonNull ImageView recorderActiveMicrophoneIcon,
      @NonNull LinearLayout recorderAudioLevelContainer,
      @NonNull RecyclerView recorderAudioLevelRecyclerView,
      @NonNull CutCornerView recorderBackdropForeground,
      @NonNull FrameLayout recorderBackdropViewContainer,
      @NonNull TextView recorderBookmarkSuccess,
      @NonNull ConstraintLayout recorderControlsContainer, @NonNull View recorderDivider,
      @NonNull FloatingActionButton recorderDone, @NonNull ImageView recorderFolderIcon,
      @NonNull ImageView recorderFormatIcon, @NonNull TextView recorderFormatLabel,
      @NonNull ConstraintLayout recorderHeaderContainer, @NonNull TextView recorderHoursLabel,
      @NonNull ImageView recorderLimiterIcon,
      @NonNull ImageView recorderMicrophoneSensitivityIcon, @NonNull TextView recorderMinutesLabel,
      @NonNull ImageView recorderNoiseCutIcon, @NonNull ImageView recorderSceneIcon,
      @NonNull TextView recorderSceneNameLabel, @NonNull View recorderScrimBottom,
      @NonNull View recorderScrimFooter, @NonNull View recorderScrimMiddle,
      @NonNull View recorderScrimTop, @NonNull TextView recorderSecondsLabel,
      @NonNull ImageView recorderSetBookmark,
      @NonNull LinearLayout recorderSettingsLabelContainer, @NonNull Space recorderSpace1,
      @NonNull Space recorderSpace2, @NonNull Space recorderSpace3, @NonNull Space recorderSpace4,
      @NonNull ImageView recorderStartPause, @NonNull LinearLayout recorderTimeLabelContainer,
      @NonNull ImageView recorderWindFilterIcon) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.backdropBackground = backdropBackground;
    this.recorderActiveMicrophoneIcon = recorderActiveMicrophoneIcon;
    this.recorderAudioLevelContainer = recorderAudioLevelContainer;
    this.recorderAudioLevelRecyclerView = recorderAudioLevelRecyclerView;
    this.recorderBackdropForeground = recorderBackdropForeground;
    this.recorderBackdropViewContainer = recorderBackdropViewContainer;
    this.recorderBookmarkSuccess = recorderBookmarkSuccess;
    this.recorderControlsContainer = recorderControlsContainer;
    this.recorderDivider = recorderDivider;
    this.recorderDone = recorderDone;
    this.recorderFolderIcon = recorderFolderIcon;
    this.recorderFormatIcon = recorderFormatIcon;
    this.recorderFormatLabel = recorderFormatLabel;
    this.recorderHeaderContainer = recorderHeaderContainer;
    this.recorderHoursLabel = recorderHoursLabel;
    this.recorderLimiterIcon = recorderLimiterIcon;
    this.recorderMicrophoneSensitivityIcon = recorderMicrophoneSensitivityIcon;
    this.recorderMinutesLabel = recorderMinutesLabel;
    this.recorderNoiseCutIcon = recorderNoiseCutIcon;
    this.recorderSceneIcon = recorderSceneIcon;
    this.recorderSceneNameLabel = recorderSceneNameLabel;
    this.recorderScrimBottom = recorderScrimBottom;
    this.recorderScrimFooter = recorderScrimFooter;
    this.recorderScrimMiddle = recorderScrimMiddle;
    this.recorderScrimTop = recorderScrimTop;
    this.recorderSecondsLabel = recorderSecondsLabel;
    this.recorderSetBookmark = recorderSetBookmark;
    this.recorderSettingsLabelContainer = recorderSettingsLabelContainer;
    this.recorderSpace1 = recorderSpace1;
    this.recorderSpace2 = recorderSpace2;
    this.recorderSpace3 = recorderSpace3;
    this.recorderSpace4 = recorderSpace4;
    this.recorderStartPause = recorderStartPause;
    this.recorderTimeLabelContainer = recorderTimeLabelContainer;
    this.recorderWindFilterIcon = recorderWindFilterIcon;
  }

  /**
   * Returns the CoordinatorLayout that bind received, which is the view to pass to setContentView
   * or add to a parent.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the root's layout params
   * are not filled from a parent.
   */
  @NonNull
  public static RecorderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; when attachToParent is true, the view is attached with addView after
   * inflation, which needs a non-null parent. The binding is built from the inflated root either
   * way.
   */
  @NonNull
  public static RecorderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so root is always the layout's own top view
    // and not the parent, which bind needs when it casts it to CoordinatorLayout.
    View root = inflater.inflate(R.layout.recorder_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the 36 children one at a time and returns a full binding only if all are present. A
   * missing child throws a NullPointerException naming its id, and a child of the wrong class
   * makes the typed assignment throw ClassCastException.
   */
  @NonNull
  public static RecorderActivityBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block, so after a break it still holds the id of the lookup
    // that failed, and the error path can name it.
    int id;
    // Each lookup sets id and then breaks out of this block on null; falling off the end of the
    // block is only possible after a break, because a successful pass returns from inside it.
    missingId: {
      id = R.id.appBar;
      // Kept as a plain View because this lookup only checks that the included layout's root is
      // present; its typed wrapping happens just below.
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // AppBarBinding.bind runs before any other child is looked up, so anything it throws leaves
      // this method before backdropBackground is checked.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      // From here on, each lookup is assigned to a local of the field's declared type, and the
      // null check only catches views that are absent, not views of the wrong class.
      id = R.id.backdropBackground;
      FrameLayout backdropBackground = ViewBindings.findChildViewById(rootView, id);
      if (backdropBackground == null) {
        break missingId;
      }

      id = R.id.recorderActiveMicrophoneIcon;
      ImageView recorderActiveMicrophoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (recorderActiveMicrophoneIcon == null) {
        break missingId;
      }

      id = R.id.recorderAudioLevelContainer;
      LinearLayout recorderAudioLevelContainer = ViewBindings.findChildViewById(rootView, id);
      if (recorderAudioLevelContainer == null) {
        break missingId;
      }

      id = R.id.recorderAudioLevelRecyclerView;
      RecyclerView recorderAudioLevelRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recorderAudioLevelRecyclerView == null) {
        break missingId;
      }

      // This lookup is typed to the shapeofview class; a plain FrameLayout with the same id would
      // fail the assignment, not the null check.
      id = R.id.recorderBackdropForeground;
      CutCornerView recorderBackdropForeground = ViewBindings.findChildViewById(rootView, id);
      if (recorderBackdropForeground == null) {
        break missingId;
      }

      id = R.id.recorderBackdropViewContainer;
      FrameLayout recorderBackdropViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (recorderBackdropViewContainer == null) {
        break missingId;
      }

      id = R.id.recorderBookmarkSuccess;
      TextView recorderBookmarkSuccess = ViewBindings.findChildViewById(rootView, id);
      if (recorderBookmarkSuccess == null) {
        break missingId;
      }

      id = R.id.recorderControlsContainer;
      ConstraintLayout recorderControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (recorderControlsContainer == null) {
        break missingId;
      }

      // Looked up as a plain View, so only a missing id can fail here.
      id = R.id.recorderDivider;
      View recorderDivider = ViewBindings.findChildViewById(rootView, id);
      if (recorderDivider == null) {
        break missingId;
      }

      // The eleventh lookup; if this is the first missing view, id holds R.id.recorderDone when
      // the break runs, and the message ends in com.lansalix.voicetracer:id/recorderDone.
      id = R.id.recorderDone;
      FloatingActionButton recorderDone = ViewBindings.findChildViewById(rootView, id);
      if (recorderDone == null) {
        break missingId;
      }

      id = R.id.recorderFolderIcon;
      ImageView recorderFolderIcon = ViewBindings.findChildViewById(rootView, id);
      if (recorderFolderIcon == null) {
        break missingId;
      }

      id = R.id.recorderFormatIcon;
      ImageView recorderFormatIcon = ViewBindings.findChildViewById(rootView, id);
      if (recorderFormatIcon == null) {
        break missingId;
      }

      id = R.id.recorderFormatLabel;
      TextView recorderFormatLabel = ViewBindings.findChildViewById(rootView, id);
      if (recorderFormatLabel == null) {
        break missingId;
      }

      id = R.id.recorderHeaderContainer;
      ConstraintLayout recorderHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (recorderHeaderContainer == null) {
        break missingId;
      }

      id = R.id.recorderHoursLabel;
      TextView recorderHoursLabel = ViewBindings.findChildViewById(rootView, id);
      if (recorderHoursLabel == null) {
        break missingId;
      }

      id = R.id.recorderLimiterIcon;
      ImageView recorderLimiterIcon = ViewBindings.findChildViewById(rootView, id);
      if (recorderLimiterIcon == null) {
        break missingId;
      }

      id = R.id.recorderMicrophoneSensitivityIcon;
      ImageView recorderMicrophoneSensitivityIcon = ViewBindings.findChildViewById(rootView, id);
      if (recorderMicrophoneSensitivityIcon == null) {
        break missingId;
      }

      id = R.id.recorderMinutesLabel;
      TextView recorderMinutesLabel = ViewBindings.findChildViewById(rootView, id);
      if (recorderMinutesLabel == null) {
        break missingId;
      }

      id = R.id.recorderNoiseCutIcon;
      ImageView recorderNoiseCutIcon = ViewBindings.findChildViewById(rootView, id);
      if (recorderNoiseCutIcon == null) {
        break missingId;
      }

      id = R.id.recorderSceneIcon;
      ImageView recorderSceneIcon = ViewBindings.findChildViewById(rootView, id);
      if (recorderSceneIcon == null) {
        break missingId;
      }

      id = R.id.recorderSceneNameLabel;
      TextView recorderSceneNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (recorderSceneNameLabel == null) {
        break missingId;
      }

      // The four scrim lookups run in bottom, footer, middle, top order, which is alphabetical,
      // not the order of any layout position.
      id = R.id.recorderScrimBottom;
      View recorderScrimBottom = ViewBindings.findChildViewById(rootView, id);
      if (recorderScrimBottom == null) {
        break missingId;
      }

      id = R.id.recorderScrimFooter;
      View recorderScrimFooter = ViewBindings.findChildViewById(rootView, id);
      if (recorderScrimFooter == null) {
        break missingId;
      }

      id = R.id.recorderScrimMiddle;
      View recorderScrimMiddle = ViewBindings.findChildViewById(rootView, id);
      if (recorderScrimMiddle == null) {
        break missingId;
      }

      id = R.id.recorderScrimTop;
      View recorderScrimTop = ViewBindings.findChildViewById(rootView, id);
      if (recorderScrimTop == null) {
        break missingId;
      }

      id = R.id.recorderSecondsLabel;
      TextView recorderSecondsLabel = ViewBindings.findChildViewById(rootView, id);
      if (recorderSecondsLabel == null) {
        break missingId;
      }

      id = R.id.recorderSetBookmark;
      ImageView recorderSetBookmark = ViewBindings.findChildViewById(rootView, id);
      if (recorderSetBookmark == null) {
        break missingId;
      }

      id = R.id.recorderSettingsLabelContainer;
      LinearLayout recorderSettingsLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (recorderSettingsLabelContainer == null) {
        break missingId;
      }

      // The lookups run in alphabetical order of id name, so when several views are missing, the
      // one reported is the first of them in that order, for example recorderSpace1 before
      // recorderSpace4.
      id = R.id.recorderSpace1;
      Space recorderSpace1 = ViewBindings.findChildViewById(rootView, id);
      if (recorderSpace1 == null) {
        break missingId;
      }

      id = R.id.recorderSpace2;
      Space recorderSpace2 = ViewBindings.findChildViewById(rootView, id);
      if (recorderSpace2 == null) {
        break missingId;
      }

      id = R.id.recorderSpace3;
      Space recorderSpace3 = ViewBindings.findChildViewById(rootView, id);
      if (recorderSpace3 == null) {
        break missingId;
      }

      id = R.id.recorderSpace4;
      Space recorderSpace4 = ViewBindings.findChildViewById(rootView, id);
      if (recorderSpace4 == null) {
        break missingId;
      }

      id = R.id.recorderStartPause;
      ImageView recorderStartPause = ViewBindings.findChildViewById(rootView, id);
      if (recorderStartPause == null) {
        break missingId;
      }

      id = R.id.recorderTimeLabelContainer;
      LinearLayout recorderTimeLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (recorderTimeLabelContainer == null) {
        break missingId;
      }

      // The last of the 36 checks; passing it means every local below is non-null.
      id = R.id.recorderWindFilterIcon;
      ImageView recorderWindFilterIcon = ViewBindings.findChildViewById(rootView, id);
      if (recorderWindFilterIcon == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a CoordinatorLayout, and it throws
      // ClassCastException otherwise. The arguments follow the constructor's parameter order, with
      // the nested AppBarBinding in place of the raw appBar view.
      return new RecorderActivityBinding((CoordinatorLayout) rootView, binding_appBar,
          backdropBackground, recorderActiveMicrophoneIcon, recorderAudioLevelContainer,
          recorderAudioLevelRecyclerView, recorderBackdropForeground,
          recorderBackdropViewContainer, recorderBookmarkSuccess, recorderControlsContainer,
          recorderDivider, recorderDone, recorderFolderIcon, recorderFormatIcon,
          recorderFormatLabel, recorderHeaderContainer, recorderHoursLabel, recorderLimiterIcon,
          recorderMicrophoneSensitivityIcon, recorderMinutesLabel, recorderNoiseCutIcon,
          recorderSceneIcon, recorderSceneNameLabel, recorderScrimBottom, recorderScrimFooter,
          recorderScrimMiddle, recorderScrimTop, recorderSecondsLabel, recorderSetBookmark,
          recorderSettingsLabelContainer, recorderSpace1, recorderSpace2, recorderSpace3,
          recorderSpace4, recorderStartPause, recorderTimeLabelContainer,
          recorderWindFilterIcon);
    }
    // Reached only through a break, so id is the first missing id and not a later one.
    // getResourceName turns it into its package:type/entry form, so the message names the view and
    // not its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
