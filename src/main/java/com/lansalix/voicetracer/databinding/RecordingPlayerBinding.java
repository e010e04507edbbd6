/*
 * Wraps the views of one inflated player layout, a compact row and an expanded panel under one
 * ConstraintLayout root, so callers can reach each view through a typed field instead of looking
 * it up by id. Callers get an instance from either inflate overload, which inflates the layout and
 * passes its root to bind, or by calling bind directly on a root they already have. bind looks up
 * every required child by id in a fixed order and builds the object only when all of them are
 * found. If any is absent, it throws an exception naming that id, so a half-filled binding never
 * exists.
 */
package com.lansalix.voicetracer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.appyvet.materialrangebar.RangeBar;
import com.lansalix.voicetracer.R;
import com.lansalix.voicetracer.player.androidwaveform.WaveformView;

/**
 * Holds final references only, so each field points at the same view for the life of the binding.
 * A new binding is needed if the layout is inflated again.
 */
public final class RecordingPlayerBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as recordingPlayerRoot, because bind passes one
   * cast of rootView for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The compactPlayer fields are children found under the root by their own ids. None of them is
   * created here, and the declared type of each field must match the view class the layout uses
   * for that id.
   */
  @NonNull
  public final ImageView compactPlayerCollapse;

  @NonNull
  public final ImageView compactPlayerDateTimeIcon;

  @NonNull
  public final TextView compactPlayerDateTimeLabel;

  @NonNull
  public final ImageView compactPlayerDurationIcon;

  @NonNull
  public final TextView compactPlayerDurationLabel;

  @NonNull
  public final ImageView compactPlayerFolderIcon;

  @NonNull
  public final TextView compactPlayerFolderLabel;

  @NonNull
  public final ImageView compactPlayerPlayPause;

  @NonNull
  public final ProgressBar compactPlayerPlaybackProgress;

  /**
   * A nested container of the compact views, distinct from the outer root. Hiding or showing it
   * leaves recordingPlayerRoot and the expanded views untouched.
   */
  @NonNull
  public final ConstraintLayout compactPlayerRoot;

  @NonNull
  public final ImageView compactPlayerSceneIcon;

  @NonNull
  public final TextView compactPlayerSceneLabel;

  /**
   * Typed only as View, so callers can use just the base View API on it unless they cast it
   * themselves.
   */
  @NonNull
  public final View compactPlayerSelector;

  /**
   * The expandedPlayer fields are found under the same root as the compact ones. Both groups exist
   * at once, so callers that switch between the two must set each group's visibility themselves.
   */
  @NonNull
  public final LinearLayout expandedPlayerDelete;

  @NonNull
  public final ImageView expandedPlayerDeleteIcon;

  @NonNull
  public final TextView expandedPlayerElapsedLabel;

  @NonNull
  public final ImageView expandedPlayerNextBookmark;

  @NonNull
  public final ImageView expandedPlayerPlayPause;

  @NonNull
  public final ConstraintLayout expandedPlayerPlaybackControlsRoot;

  /**
   * Unlike the compact progress, which is a ProgressBar, this is a RangeBar from the material
   * range bar library. Code that moves progress from one view to the other must use each widget's
   * own API.
   */
  @NonNull
  public final RangeBar expandedPlayerPlaybackProgress;

  @NonNull
  public final ConstraintLayout expandedPlayerPlaybackProgressRoot;

  @NonNull
  public final LinearLayout expandedPlayerPlaybackSpeed;

  @NonNull
  public final ImageView expandedPlayerPlaybackSpeedIcon;

  @NonNull
  public final TextView expandedPlayerPlaybackSpeedLabel;

  @NonNull
  public final ImageView expandedPlayerPreviousBookmark;

  @NonNull
  public final TextView expandedPlayerRemainingLabel;

  @NonNull
  public final ImageView expandedPlayerSave;

  @NonNull
  public final ConstraintLayout expandedPlayerSaveRoot;

  @NonNull
  public final ImageView expandedPlayerSeekBackward;

  @NonNull
  public final ImageView expandedPlayerSeekForward;

  @NonNull
  public final ImageView expandedPlayerSemblyAiIcon;

  @NonNull
  public final ConstraintLayout expandedPlayerSemblyAiRoot;

  @NonNull
  public final ImageView expandedPlayerShare;

  @NonNull
  public final ConstraintLayout expandedPlayerShareRoot;

  @NonNull
  public final ConstraintLayout expandedPlayerToolbar;

  /**
   * Typed as the app's WaveformView, so bind's lookup succeeds only if the layout declares that
   * class or a subclass for this id.
   */
  @NonNull
  public final WaveformView expandedPlayerWaveform;

  /**
   * Not found by id. It is the root itself, cast in bind, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout recordingPlayerRoot;

  /**
   * A binding object, not a view, made by calling the nested binding's own bind on the child found
   * under recordingPlayerSaveSuccess. Its views are reached through that object.
   */
  @NonNull
  public final SaveToDownloadsSuccessSnackbarBinding recordingPlayerSaveSuccess;

  /**
   * Private, so bind is the only way to build an instance. The arguments are positional and must
   * stay in the same order as the call in bind; swapping two with the same type would still
   * compile but put views in the wrong fields.
   */
  private RecordingPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView compactPlayerCollapse, @NonNull ImageView compactPlayerDateTimeIcon,
      @NonNull TextView compactPlayerDateTimeLabel, @NonNull ImageView compactPlayerDurationIcon,
      @NonNull TextView compactPlayerDurationLabel, @NonNull ImageView compactPlayerFolderIcon,
      @NonNull TextView compactPlayerFolderLabel, @NonNull ImageView compactPlayerPlayPause,
      @NonNull ProgressBar compactPlayerPlaybackProgress,
      @NonNull ConstraintLayout compactPlayerRoot, @NonNull ImageView compactPlayerSceneIcon,
      @NonNull TextView compactPlayerSceneLabel, @NonNull View compactPlayerSelector,
      @NonNull LinearLayout expandedPlayerDelete, @NonNull ImageView expandedPlayerDeleteIcon,
      @NonNull TextView expandedPlayerElapsedLabel, @NonNull ImageView expandedPlayerNextBookmark,
      @NonNull ImageView expandedPlayerPlayPause,
      @NonNull ConstraintLayout expandedPlayerPlaybackControlsRoot,
      @NonNull RangeBar expandedPlayerPlaybackProgress,
      @NonNull ConstraintLayout expandedPlayerPlaybackProgressRoot,
      @NonNull LinearLayout expandedPlayerPlaybackSpeed,
      @NonNull ImageView expandedPlayerPlaybackSpeedIcon,
      @NonNull TextView expandedPlayerPlaybackSpeedLabel,
      @NonNull ImageView expandedPlayerPreviousBookmark,
      @NonNull TextView expandedPlayerRemainingLabel, @NonNull ImageView expandedPlayerSave,
      @NonNull ConstraintLayout expandedPlayerSaveRoot,
      @NonNull ImageView expandedPlayerSeekBackward, @NonNull ImageView expandedPlayerSeekForward,
      @NonNull ImageView expandedPlayerSemblyAiIcon,
      @NonNull ConstraintLayout expandedPlayerSemblyAiRoot, @NonNull ImageView expandedPlayerShare,
      @NonNull ConstraintLayout expandedPlayerShareRoot,
      @NonNull ConstraintLayout expandedPlayerToolbar,
      @NonNull WaveformView expandedPlayerWaveform, @NonNull ConstraintLayout recordingPlayerRoot,
      @NonNull SaveToDownloadsSuccessSnackbarBinding recordingPlayerSaveSuccess) {
    // Stores each argument as given, with no null checks. The non-null rule holds because bind
    // reaches this call only after every lookup has returned a view.
    this.rootView = rootView;
    this.compactPlayerCollapse = compactPlayerCollapse;
    this.compactPlayerDateTimeIcon = compactPlayerDateTimeIcon;
    this.compactPlayerDateTimeLabel = compactPlayerDateTimeLabel;
    this.compactPlayerDurationIcon = compactPlayerDurationIcon;
    this.compactPlayerDurationLabel = compactPlayerDurationLabel;
    this.compactPlayerFolderIcon = compactPlayerFolderIcon;
    this.compactPlayerFolderLabel = compactPlayerFolderLabel;
    this.compactPlayerPlayPause = compactPlayerPlayPause;
    this.compactPlayerPlaybackProgress = compactPlayerPlaybackProgress;
    this.compactPlayerRoot = compactPlayerRoot;
    this.compactPlayerSceneIcon = compactPlayerSceneIcon;
    this.compactPlayerSceneLabel = compactPlayerSceneLabel;
    this.compactPlayerSelector = compactPlayerSelector;
    this.expandedPlayerDelete = expandedPlayerDelete;
    this.expandedPlayerDeleteIcon = expandedPlayerDeleteIcon;
    this.expandedPlayerElapsedLabel = expandedPlayerElapsedLabel;
    this.expandedPlayerNextBookmark = expandedPlayerNextBookmark;
    this.expandedPlayerPlayPause = expandedPlayerPlayPause;
    this.expandedPlayerPlaybackControlsRoot = expandedPlayerPlaybackControlsRoot;
    this.expandedPlayerPlaybackProgress = expandedPlayerPlaybackProgress;
    this.expandedPlayerPlaybackProgressRoot = expandedPlayerPlaybackProgressRoot;
    this.expandedPlayerPlaybackSpeed = expandedPlayerPlaybackSpeed;
    this.expandedPlayerPlaybackSpeedIcon = expandedPlayerPlaybackSpeedIcon;
    this.expandedPlayerPlaybackSpeedLabel = expandedPlayerPlaybackSpeedLabel;
    this.expandedPlayerPreviousBookmark = expandedPlayerPreviousBookmark;
    this.expandedPlayerRemainingLabel = expandedPlayerRemainingLabel;
    this.expandedPlayerSave = expandedPlayerSave;
    this.expandedPlayerSaveRoot = expandedPlayerSaveRoot;
    this.expandedPlayerSeekBackward = expandedPlayerSeekBackward;
    this.expandedPlayerSeekForward = expandedPlayerSeekForward;
    this.expandedPlayerSemblyAiIcon = expandedPlayerSemblyAiIcon;
    this.expandedPlayerSemblyAiRoot = expandedPlayerSemblyAiRoot;
    this.expandedPlayerShare = expandedPlayerShare;
    this.expandedPlayerShareRoot = expandedPlayerShareRoot;
    this.expandedPlayerToolbar = expandedPlayerToolbar;
    this.expandedPlayerWaveform = expandedPlayerWaveform;
    this.recordingPlayerRoot = recordingPlayerRoot;
    this.recordingPlayerSaveSuccess = recordingPlayerSaveSuccess;
  }

  /**
   * Satisfies ViewBinding by returning the layout root. Callers pass it to setContentView or add
   * it to a parent when they did not ask inflate to attach it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null parent, LayoutInflater does not turn
   * the root's layout attributes into LayoutParams, so the caller must supply layout params when
   * adding the returned root.
   */
  @NonNull
  public static RecordingPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is used only to build LayoutParams for the root. Attachment happens here
   * only when attachToParent is true, and in that case parent must not be null, because addView is
   * called on it.
   */
  @NonNull
  public static RecordingPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, even when attaching, so the returned view is the layout root itself and
    // not the parent. bind then receives the layout's own ConstraintLayout.
    View root = inflater.inflate(R.layout.recording_player, parent, false);
    // Adding the view by hand before bind means, for example, that inflate(inflater, container,
    // true) puts the root in container and still returns a binding whose getRoot is that root.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends in the same id checks as a direct bind call, so a layout lacking a
    // required id fails here at inflation time.
    return bind(root);
  }

  /**
   * Tries each required id in turn under rootView and stops at the first that finds nothing.
   * rootView must be the player layout's ConstraintLayout root; otherwise the cast further down
   * throws ClassCastException, which is not the missing-id error.
   */
  @NonNull
  public static RecordingPlayerBinding bind(@NonNull View rootView) {
    // Updated just before each lookup, so after a break it still holds the id that failed. The
    // code after the block turns that value into a readable name.
    int id;
    // A labeled block, so any failed lookup can jump straight to the error code with one break.
    // Only the return inside the block avoids that code.
    missingId: {
      // The lookups run in this order, which sets which id is reported when several are missing at
      // once: the first in this sequence wins.
      id = R.id.compactPlayerCollapse;
      ImageView compactPlayerCollapse = ViewBindings.findChildViewById(rootView, id);
      if (compactPlayerCollapse == null) {
        break missingId;
      }

      id = R.id.compactPlayerDateTimeIcon;
      ImageView compactPlayerDateTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (compactPlayerDateTimeIcon == null) {
        break missingId;
      }

      id = R.id.compactPlayerDateTimeLabel;
      TextView compactPlayerDateTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (compactPlayerDateTimeLabel == null) {
        break missingId;
      }

      id = R.id.compactPlayerDurationIcon;
      ImageView compactPlayerDurationIcon = ViewBindings.findChildViewById(rootView, id);
      if (compactPlayerDurationIcon == null) {
        break missingId;
      }

      id = R.id.compactPlayerDurationLabel;
      TextView compactPlayerDurationLabel = ViewBindings.findChildViewById(rootView, id);
      if (compactPlayerDurationLabel == null) {
        break missingId;
      }

      id = R.id.compactPlayerFolderIcon;
      ImageView compactPlayerFolderIcon = ViewBindings.findChildViewById(rootView, id);
      if (compactPlayerFolderIcon == null) {
        break missingId;
      }

      id = R.id.compactPlayerFolderLabel;
      TextView compactPlayerFolderLabel = ViewBindings.findChildViewById(rootView, id);
      if (compactPlayerFolderLabel == null) {
        break missingId;
      }

      id = R.id.compactPlayerPlayPause;
      ImageView compactPlayerPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (compactPlayerPlayPause == null) {
        break missingId;
      }

      id = R.id.compactPlayerPlaybackProgress;
      ProgressBar compactPlayerPlaybackProgress = ViewBindings.findChildViewById(rootView, id);
      if (compactPlayerPlaybackProgress == null) {
        break missingId;
      }

      id = R.id.compactPlayerRoot;
      ConstraintLayout compactPlayerRoot = ViewBindings.findChildViewById(rootView, id);
      if (compactPlayerRoot == null) {
        break missingId;
      }

      id = R.id.compactPlayerSceneIcon;
      ImageView compactPlayerSceneIcon = ViewBindings.findChildViewById(rootView, id);
      if (compactPlayerSceneIcon == null) {
        break missingId;
      }

      id = R.id.compactPlayerSceneLabel;
      TextView compactPlayerSceneLabel = ViewBindings.findChildViewById(rootView, id);
      if (compactPlayerSceneLabel == null) {
        break missingId;
      }

      // Looked up as a plain View, so any view class with this id satisfies the check.
      id = R.id.compactPlayerSelector;
      View compactPlayerSelector = ViewBindings.findChildViewById(rootView, id);
      if (compactPlayerSelector == null) {
        break missingId;
      }

      id = R.id.expandedPlayerDelete;
      LinearLayout expandedPlayerDelete = ViewBindings.findChildViewById(rootView, id);
      if (expandedPlayerDelete == null) {
        break missingId;
      }

      id = R.id.expandedPlayerDeleteIcon;
      ImageView expandedPlayerDeleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandedPlayerDeleteIcon == null) {
        break missingId;
      }

      id = R.id.expandedPlayerElapsedLabel;
      TextView expandedPlayerElapsedLabel = ViewBindings.findChildViewById(rootView, id);
      if (expandedPlayerElapsedLabel == null) {
        break missingId;
      }

      id = R.id.expandedPlayerNextBookmark;
      ImageView expandedPlayerNextBookmark = ViewBindings.findChildViewById(rootView, id);
      if (expandedPlayerNextBookmark == null) {
        break missingId;
      }

      id = R.id.expandedPlayerPlayPause;
      ImageView expandedPlayerPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (expandedPlayerPlayPause == null) {
        break missingId;
      }

      id = R.id.expandedPlayerPlaybackControlsRoot;
      ConstraintLayout expandedPlayerPlaybackControlsRoot = ViewBindings.findChildViewById(rootView, id);
      if (expandedPlayerPlaybackControlsRoot == null) {
        break missingId;
      }

      // The generic lookup infers RangeBar from the variable. A different view class under this id
      // would fail with a cast error, not with the missing-id message.
      id = R.id.expandedPlayerPlaybackProgress;
      RangeBar expandedPlayerPlaybackProgress = ViewBindings.findChildViewById(rootView, id);
      if (expandedPlayerPlaybackProgress == null) {
        break missingId;
      }

      id = R.id.expandedPlayerPlaybackProgressRoot;
      ConstraintLayout expandedPlayerPlaybackProgressRoot = ViewBindings.findChildViewById(rootView, id);
      if (expandedPlayerPlaybackProgressRoot == null) {
        break missingId;
      }

      id = R.id.expandedPlayerPlaybackSpeed;
      LinearLayout expandedPlayerPlaybackSpeed = ViewBindings.findChildViewById(rootView, id);
      if (expandedPlayerPlaybackSpeed == null) {
        break missingId;
      }

      id = R.id.expandedPlayerPlaybackSpeedIcon;
      ImageView expandedPlayerPlaybackSpeedIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandedPlayerPlaybackSpeedIcon == null) {
        break missingId;
      }

      id = R.id.expandedPlayerPlaybackSpeedLabel;
      TextView expandedPlayerPlaybackSpeedLabel = ViewBindings.findChildViewById(rootView, id);
      if (expandedPlayerPlaybackSpeedLabel == null) {
        break missingId;
      }

      id = R.id.expandedPlayerPreviousBookmark;
      ImageView expandedPlayerPreviousBookmark = ViewBindings.findChildViewById(rootView, id);
      if (expandedPlayerPreviousBookmark == null) {
        break missingId;
      }

      id = R.id.expandedPlayerRemainingLabel;
      TextView expandedPlayerRemainingLabel = ViewBindings.findChildViewById(rootView, id);
      if (expandedPlayerRemainingLabel == null) {
        break missingId;
      }

      id = R.id.expandedPlayerSave;
      ImageView expandedPlayerSave = ViewBindings.findChildViewById(rootView, id);
      if (expandedPlayerSave == null) {
        break missingId;
      }

      id = R.id.expandedPlayerSaveRoot;
      ConstraintLayout expandedPlayerSaveRoot = ViewBindings.findChildViewById(rootView, id);
      if (expandedPlayerSaveRoot == null) {
        break missingId;
      }

      id = R.id.expandedPlayerSeekBackward;
      ImageView expandedPlayerSeekBackward = ViewBindings.findChildViewById(rootView, id);
      if (expandedPlayerSeekBackward == null) {
        break missingId;
      }

      id = R.id.expandedPlayerSeekForward;
      ImageView expandedPlayerSeekForward = ViewBindings.findChildViewById(rootView, id);
      if (expandedPlayerSeekForward == null) {
        break missingId;
      }

      id = R.id.expandedPlayerSemblyAiIcon;
      ImageView expandedPlayerSemblyAiIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandedPlayerSemblyAiIcon == null) {
        break missingId;
      }

      id = R.id.expandedPlayerSemblyAiRoot;
      ConstraintLayout expandedPlayerSemblyAiRoot = ViewBindings.findChildViewById(rootView, id);
      if (expandedPlayerSemblyAiRoot == null) {
        break missingId;
      }

      id = R.id.expandedPlayerShare;
      ImageView expandedPlayerShare = ViewBindings.findChildViewById(rootView, id);
      if (expandedPlayerShare == null) {
        break missingId;
      }

      id = R.id.expandedPlayerShareRoot;
      ConstraintLayout expandedPlayerShareRoot = ViewBindings.findChildViewById(rootView, id);
      if (expandedPlayerShareRoot == null) {
        break missingId;
      }

      id = R.id.expandedPlayerToolbar;
      ConstraintLayout expandedPlayerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (expandedPlayerToolbar == null) {
        break missingId;
      }

      id = R.id.expandedPlayerWaveform;
      WaveformView expandedPlayerWaveform = ViewBindings.findChildViewById(rootView, id);
      if (expandedPlayerWaveform == null) {
        break missingId;
      }

      // The root needs no lookup because rootView is itself recordingPlayerRoot. The cast happens
      // before the save-success lookup, so a root of the wrong class fails before that child is
      // checked.
      ConstraintLayout recordingPlayerRoot = (ConstraintLayout) rootView;

      // Like every other lookup, id is set first, so a missing save-success child is reported by
      // its own id.
      id = R.id.recordingPlayerSaveSuccess;
      View recordingPlayerSaveSuccess = ViewBindings.findChildViewById(rootView, id);
      if (recordingPlayerSaveSuccess == null) {
        break missingId;
      }
      // Runs only after the child is found. Any failure inside the nested bind comes from that
      // binding's own checks, not from this method's missingId path.
      SaveToDownloadsSuccessSnackbarBinding binding_recordingPlayerSaveSuccess = SaveToDownloadsSuccessSnackbarBinding.bind(recordingPlayerSaveSuccess);

      // rootView is cast once more for the root field, so the root field and recordingPlayerRoot
      // hold the same reference.
      return new RecordingPlayerBinding((ConstraintLayout) rootView, compactPlayerCollapse,
          compactPlayerDateTimeIcon, compactPlayerDateTimeLabel, compactPlayerDurationIcon,
          compactPlayerDurationLabel, compactPlayerFolderIcon, compactPlayerFolderLabel,
          compactPlayerPlayPause, compactPlayerPlaybackProgress, compactPlayerRoot,
          compactPlayerSceneIcon, compactPlayerSceneLabel, compactPlayerSelector,
          expandedPlayerDelete, expandedPlayerDeleteIcon, expandedPlayerElapsedLabel,
          expandedPlayerNextBookmark, expandedPlayerPlayPause, expandedPlayerPlaybackControlsRoot,
          expandedPlayerPlaybackProgress, expandedPlayerPlaybackProgressRoot,
          expandedPlayerPlaybackSpeed, expandedPlayerPlaybackSpeedIcon,
          expandedPlayerPlaybackSpeedLabel, expandedPlayerPreviousBookmark,
          expandedPlayerRemainingLabel, expandedPlayerSave, expandedPlayerSaveRoot,
          expandedPlayerSeekBackward, expandedPlayerSeekForward, expandedPlayerSemblyAiIcon,
          expandedPlayerSemblyAiRoot, expandedPlayerShare, expandedPlayerShareRoot,
          expandedPlayerToolbar, expandedPlayerWaveform, recordingPlayerRoot,
          binding_recordingPlayerSaveSuccess);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name text, so a missing toolbar gives text ending in id/expandedPlayerToolbar.
    // If the id is not known to these Resources, this call itself throws
    // Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException, not a checked exception, so callers of inflate and bind need no
    // throws clause. The message carries the resource name from the line above, not the raw
    // integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
