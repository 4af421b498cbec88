/*
 * Holds the views of the archive_player_frame layout: a RelativeLayout root and 21 required
 * children. Among them are paired landscape and portrait containers, image viewers and segment
 * frames, playback and seek controls, a timeline and a TextureView. Both inflate overloads end in
 * bind. bind checks each id in a fixed order and either builds the binding from all 21 views or
 * throws a NullPointerException naming the first one missing. Callers reach the views only through
 * the public final fields, which the private constructor sets once.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.talvelia.R;
import info.talvelia.presentation.cameras.players.CameraPlayerPreview;
import info.talvelia.presentation.cameras.players.PlayerControlPanel;
import info.talvelia.presentation.cameras.players.archive.SegmentNotExistFrame;
import info.talvelia.presentation.cameras.players.archive.TimeLineViewWrapper;
import info.talvelia.presentation.common.ImageViewer;

import soft.eac.customviews.ViewSwitcherView;

/**
 * Binding for archive_player_frame.xml.
 */
public final class ArchivePlayerFrameBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as RelativeLayout so callers need no
   * cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field name differs from its layout id, buffer_bar, so code that looks this view up by id
   * must use R.id.buffer_bar.
   */
  @NonNull
  public final ProgressBar bufferBar;

  @NonNull
  public final CameraPlayerPreview cameraPreview;

  /**
   * The landscape and portrait variants are held together, so the one layout must contain both.
   * bind fails if either is absent, whatever the current orientation.
   */
  @NonNull
  public final SegmentNotExistFrame dfSegmentIsExistLandscape;

  @NonNull
  public final SegmentNotExistFrame dfSegmentIsExistPortrait;

  @NonNull
  public final FrameLayout flVideoContainerLandscape;

  @NonNull
  public final FrameLayout flVideoContainerPortrait;

  @NonNull
  public final ImageView ivScaleMinus;

  @NonNull
  public final ImageView ivScalePlus;

  @NonNull
  public final ImageViewer ivrLandscape;

  @NonNull
  public final ImageViewer ivrPortrait;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llPlayerControl;

  @NonNull
  public final PlayerControlPanel pcpPanel;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final ViewSwitcherView sivPlayPause;

  @NonNull
  public final TimeLineViewWrapper tlvVideoTime;

  @NonNull
  public final TextView tvAdd10Sec;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvMinus10Sec;

  @NonNull
  public final TextView tvVideoDate;

  @NonNull
  public final TextureView txvSurface;

  /**
   * The constructor is private, so an instance comes only from bind, which has already checked
   * every argument against null.
   */
  private ArchivePlayerFrameBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar bufferBar, @NonNull CameraPlayerPreview cameraPreview,
      @NonNull SegmentNotExistFrame dfSegmentIsExistLandscape,
      @NonNull SegmentNotExistFrame dfSegmentIsExistPortrait,
      @NonNull FrameLayout flVideoContainerLandscape,
      @NonNull FrameLayout flVideoContainerPortrait, @NonNull ImageView ivScaleMinus,
      @NonNull ImageView ivScalePlus, @NonNull ImageViewer ivrLandscape,
      @NonNull ImageViewer ivrPortrait, @NonNull LinearLayout llContainer,
      @NonNull LinearLayout llPlayerControl, @NonNull PlayerControlPanel pcpPanel,
      @NonNull RelativeLayout rlContainer, @NonNull ViewSwitcherView sivPlayPause,
      @NonNull TimeLineViewWrapper tlvVideoTime, @NonNull TextView tvAdd10Sec,
      @NonNull TextView tvDownload, @NonNull TextView tvMinus10Sec, @NonNull TextView tvVideoDate,
      @NonNull TextureView txvSurface) {
    this.rootView = rootView;
    this.bufferBar = bufferBar;
    this.cameraPreview = cameraPreview;
    this.dfSegmentIsExistLandscape = dfSegmentIsExistLandscape;
    this.dfSegmentIsExistPortrait = dfSegmentIsExistPortrait;
    this.flVideoContainerLandscape = flVideoContainerLandscape;
    this.flVideoContainerPortrait = flVideoContainerPortrait;
    this.ivScaleMinus = ivScaleMinus;
    this.ivScalePlus = ivScalePlus;
    this.ivrLandscape = ivrLandscape;
    this.ivrPortrait = ivrPortrait;
    this.llContainer = llContainer;
    this.llPlayerControl = llPlayerControl;
    this.pcpPanel = pcpPanel;
    this.rlContainer = rlContainer;
    this.sivPlayPause = sivPlayPause;
    this.tlvVideoTime = tlvVideoTime;
    this.tvAdd10Sec = tvAdd10Sec;
    this.tvDownload = tvDownload;
    this.tvMinus10Sec = tvMinus10Sec;
    this.tvVideoDate = tvVideoDate;
    this.txvSurface = txvSurface;
  }

  /**
   * Returns the same view that was passed to bind, so getRoot().findViewById reaches the same
   * children as the fields.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArchivePlayerFrameBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the returned root has no layout params from a container
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArchivePlayerFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. The parent, when given, only supplies layout params, and
    // addView attaches afterwards. attachToParent true therefore needs a non-null parent, or
    // addView fails.
    View root = inflater.inflate(R.layout.archive_player_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArchivePlayerFrameBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below with its id.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss. If everything up to tvAdd10Sec is
      // found but tvDownload is not, id holds R.id.tvDownload at the break. The message then names
      // tvDownload, and tvMinus10Sec, tvVideoDate and txvSurface are never looked up, so one call
      // reports at most one missing id.
      id = R.id.buffer_bar;
      ProgressBar bufferBar = ViewBindings.findChildViewById(rootView, id);
      if (bufferBar == null) {
        break missingId;
      }

      id = R.id.cameraPreview;
      CameraPlayerPreview cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.dfSegmentIsExistLandscape;
      // The result type comes from the declared local. A view found under this id but of another
      // class fails with ClassCastException here, not with the missing-view message.
      SegmentNotExistFrame dfSegmentIsExistLandscape = ViewBindings.findChildViewById(rootView, id);
      if (dfSegmentIsExistLandscape == null) {
        break missingId;
      }

      id = R.id.dfSegmentIsExistPortrait;
      SegmentNotExistFrame dfSegmentIsExistPortrait = ViewBindings.findChildViewById(rootView, id);
      if (dfSegmentIsExistPortrait == null) {
        break missingId;
      }

      id = R.id.flVideoContainerLandscape;
      FrameLayout flVideoContainerLandscape = ViewBindings.findChildViewById(rootView, id);
      if (flVideoContainerLandscape == null) {
        break missingId;
      }

      id = R.id.flVideoContainerPortrait;
      FrameLayout flVideoContainerPortrait = ViewBindings.findChildViewById(rootView, id);
      if (flVideoContainerPortrait == null) {
        break missingId;
      }

      id = R.id.ivScaleMinus;
      ImageView ivScaleMinus = ViewBindings.findChildViewById(rootView, id);
      if (ivScaleMinus == null) {
        break missingId;
      }

      id = R.id.ivScalePlus;
      ImageView ivScalePlus = ViewBindings.findChildViewById(rootView, id);
      if (ivScalePlus == null) {
        break missingId;
      }

      id = R.id.ivrLandscape;
      ImageViewer ivrLandscape = ViewBindings.findChildViewById(rootView, id);
      if (ivrLandscape == null) {
        break missingId;
      }

      id = R.id.ivrPortrait;
      ImageViewer ivrPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivrPortrait == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.llPlayerControl;
      LinearLayout llPlayerControl = ViewBindings.findChildViewById(rootView, id);
      if (llPlayerControl == null) {
        break missingId;
      }

      id = R.id.pcpPanel;
      // Custom view classes such as PlayerControlPanel must be the exact types, or subclasses,
      // used for these ids in the layout, for the same cast reason.
      PlayerControlPanel pcpPanel = ViewBindings.findChildViewById(rootView, id);
      if (pcpPanel == null) {
        break missingId;
      }

      id = R.id.rlContainer;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.sivPlayPause;
      ViewSwitcherView sivPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (sivPlayPause == null) {
        break missingId;
      }

      id = R.id.tlvVideoTime;
      TimeLineViewWrapper tlvVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (tlvVideoTime == null) {
        break missingId;
      }

      id = R.id.tvAdd10Sec;
      TextView tvAdd10Sec = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd10Sec == null) {
        break missingId;
      }

      id = R.id.tvDownload;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tvMinus10Sec;
      TextView tvMinus10Sec = ViewBindings.findChildViewById(rootView, id);
      if (tvMinus10Sec == null) {
        break missingId;
      }

      id = R.id.tvVideoDate;
      TextView tvVideoDate = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDate == null) {
        break missingId;
      }

      id = R.id.txvSurface;
      TextureView txvSurface = ViewBindings.findChildViewById(rootView, id);
      if (txvSurface == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all 21 lookups succeed. A root of another
      // class throws ClassCastException at this point instead.
      return new ArchivePlayerFrameBinding((RelativeLayout) rootView, bufferBar, cameraPreview,
          dfSegmentIsExistLandscape, dfSegmentIsExistPortrait, flVideoContainerLandscape,
          flVideoContainerPortrait, ivScaleMinus, ivScalePlus, ivrLandscape, ivrPortrait,
          llContainer, llPlayerControl, pcpPanel, rlContainer, sivPlayPause, tlvVideoTime,
          tvAdd10Sec, tvDownload, tvMinus10Sec, tvVideoDate, txvSurface);
    }
    // getResourceName gives the full package:type/entry name of the failed id, so the message
    // tells which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
