/*
 * Binds the debug screen layout, a set of command buttons plus a state text view and a JSON output
 * view, to typed references. inflate builds R.layout.activity_dvt_debug unattached, optionally
 * adds it to a parent, and passes it to bind. bind casts the root, then looks up sixteen children
 * by ID inside a labeled block, and any null result breaks out to one throw naming the failed ID.
 * Only after every lookup succeeds does it call the private constructor, so no field of an
 * instance is null.
 */
package com.lansalix.voicetracer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalix.voicetracer.R;

public final class ActivityDvtDebugBinding implements ViewBinding {
  /**
   * Holds the root view itself, not a child found by ID, so it and rootView refer to the same
   * object.
   */
  @NonNull
  public final ConstraintLayout FileList;

  @NonNull
  public final Button StartRecButton;

  @NonNull
  public final Button StopRecButton;

  /**
   * Bound from the ID connection_state, so a missing-view error for this field reports that name
   * rather than connectionState.
   */
  @NonNull
  public final TextView connectionState;

  @NonNull
  public final Button downloadFile;

  @NonNull
  public final Button dvtDeleteFile;

  @NonNull
  public final Button getDeviceState;

  @NonNull
  public final Button getFileList;

  @NonNull
  public final Button getMetaData;

  @NonNull
  public final Button getNumberOfFiles;

  @NonNull
  public final Button getSerialNumber;

  @NonNull
  public final Button getSettings;

  @NonNull
  public final TextView jsonOutputView;

  @NonNull
  public final Button setBookmark;

  @NonNull
  public final Button setNewFile;

  @NonNull
  public final Button setSettings;

  @NonNull
  public final Button speedTest;

  /**
   * Returned by getRoot; set from the same cast as FileList.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Private so that only bind, after its null checks, can create instances.
   */
  private ActivityDvtDebugBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout FileList, @NonNull Button StartRecButton,
      @NonNull Button StopRecButton, @NonNull TextView connectionState,
      @NonNull Button downloadFile, @NonNull Button dvtDeleteFile, @NonNull Button getDeviceState,
      @NonNull Button getFileList, @NonNull Button getMetaData, @NonNull Button getNumberOfFiles,
      @NonNull Button getSerialNumber, @NonNull Button getSettings,
      @NonNull TextView jsonOutputView, @NonNull Button setBookmark, @NonNull Button setNewFile,
      @NonNull Button setSettings, @NonNull Button speedTest) {
    this.rootView = rootView;
    this.FileList = FileList;
    this.StartRecButton = StartRecButton;
    this.StopRecButton = StopRecButton;
    this.connectionState = connectionState;
    this.downloadFile = downloadFile;
    this.dvtDeleteFile = dvtDeleteFile;
    this.getDeviceState = getDeviceState;
    this.getFileList = getFileList;
    this.getMetaData = getMetaData;
    this.getNumberOfFiles = getNumberOfFiles;
    this.getSerialNumber = getSerialNumber;
    this.getSettings = getSettings;
    this.jsonOutputView = jsonOutputView;
    this.setBookmark = setBookmark;
    this.setNewFile = setNewFile;
    this.setSettings = setSettings;
    this.speedTest = speedTest;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDvtDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root's layout parameters are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDvtDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the new root for bind; attaching is done separately and throws
    // if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.activity_dvt_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDvtDebugBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before any missing-view check runs.
      ConstraintLayout FileList = (ConstraintLayout) rootView;

      id = R.id.StartRecButton;
      Button StartRecButton = ViewBindings.findChildViewById(rootView, id);
      if (StartRecButton == null) {
        break missingId;
      }

      id = R.id.StopRecButton;
      Button StopRecButton = ViewBindings.findChildViewById(rootView, id);
      if (StopRecButton == null) {
        break missingId;
      }

      // The ID differs in form from the field name; renaming either side needs the layout ID and
      // this lookup kept in step.
      id = R.id.connection_state;
      TextView connectionState = ViewBindings.findChildViewById(rootView, id);
      if (connectionState == null) {
        break missingId;
      }

      id = R.id.downloadFile;
      Button downloadFile = ViewBindings.findChildViewById(rootView, id);
      if (downloadFile == null) {
        break missingId;
      }

      id = R.id.dvtDeleteFile;
      Button dvtDeleteFile = ViewBindings.findChildViewById(rootView, id);
      if (dvtDeleteFile == null) {
        break missingId;
      }

      id = R.id.getDeviceState;
      Button getDeviceState = ViewBindings.findChildViewById(rootView, id);
      if (getDeviceState == null) {
        break missingId;
      }

      id = R.id.getFileList;
      Button getFileList = ViewBindings.findChildViewById(rootView, id);
      if (getFileList == null) {
        break missingId;
      }

      id = R.id.getMetaData;
      Button getMetaData = ViewBindings.findChildViewById(rootView, id);
      if (getMetaData == null) {
        break missingId;
      }

      id = R.id.getNumberOfFiles;
      Button getNumberOfFiles = ViewBindings.findChildViewById(rootView, id);
      if (getNumberOfFiles == null) {
        break missingId;
      }

      id = R.id.getSerialNumber;
      Button getSerialNumber = ViewBindings.findChildViewById(rootView, id);
      if (getSerialNumber == null) {
        break missingId;
      }

      id = R.id.getSettings;
      Button getSettings = ViewBindings.findChildViewById(rootView, id);
      if (getSettings == null) {
        break missingId;
      }

      // findChildViewById searches below the root, so none of these IDs can match the root view
      // itself.
      id = R.id.jsonOutputView;
      TextView jsonOutputView = ViewBindings.findChildViewById(rootView, id);
      if (jsonOutputView == null) {
        break missingId;
      }

      id = R.id.setBookmark;
      Button setBookmark = ViewBindings.findChildViewById(rootView, id);
      if (setBookmark == null) {
        break missingId;
      }

      id = R.id.setNewFile;
      Button setNewFile = ViewBindings.findChildViewById(rootView, id);
      if (setNewFile == null) {
        break missingId;
      }

      id = R.id.setSettings;
      Button setSettings = ViewBindings.findChildViewById(rootView, id);
      if (setSettings == null) {
        break missingId;
      }

      id = R.id.speedTest;
      Button speedTest = ViewBindings.findChildViewById(rootView, id);
      if (speedTest == null) {
        break missingId;
      }

      // rootView is cast a second time here; it is the same object already held in FileList.
      return new ActivityDvtDebugBinding((ConstraintLayout) rootView, FileList, StartRecButton,
          StopRecButton, connectionState, downloadFile, dvtDeleteFile, getDeviceState, getFileList,
          getMetaData, getNumberOfFiles, getSerialNumber, getSettings, jsonOutputView, setBookmark,
          setNewFile, setSettings, speedTest);
    }
    // id still holds the ID of the lookup that failed, and getResourceName turns it into a
    // readable package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
