/*
 * Holds typed references into live_player_frame: a RelativeLayout root with a buffering
 * ProgressBar, a CameraPlayerPreview, a FrameLayout container and a PlayerControlPanel. The
 * inflate overloads inflate that layout and pass the root to bind. bind resolves the four children
 * by id in order and stops at the first one that is absent. Instances exist only once every
 * reference has been found, so the public fields need no null checks.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.talvelia.R;
import info.talvelia.presentation.cameras.players.CameraPlayerPreview;
import info.talvelia.presentation.cameras.players.PlayerControlPanel;

public final class LivePlayerFrameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up under the resource id buffer_bar, so a missing-view error names buffer_bar rather
   * than the field name.
   */
  @NonNull
  public final ProgressBar bufferBar;

  @NonNull
  public final CameraPlayerPreview cameraPreview;

  @NonNull
  public final FrameLayout flVideoContainerPortrait;

  @NonNull
  public final PlayerControlPanel pcpPanel;

  private LivePlayerFrameBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar bufferBar,
      @NonNull CameraPlayerPreview cameraPreview,
      @NonNull FrameLayout flVideoContainerPortrait, @NonNull PlayerControlPanel pcpPanel) {
    this.rootView = rootView;
    this.bufferBar = bufferBar;
    this.cameraPreview = cameraPreview;
    this.flVideoContainerPortrait = flVideoContainerPortrait;
    this.pcpPanel = pcpPanel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivePlayerFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivePlayerFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only provides layout params; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.live_player_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivePlayerFrameBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by name.
    int id;
    // The order is buffer_bar, cameraPreview, flVideoContainerPortrait, then pcpPanel; when more
    // than one is missing, the earliest in that list is the one reported.
    missingId: {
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

      id = R.id.flVideoContainerPortrait;
      FrameLayout flVideoContainerPortrait = ViewBindings.findChildViewById(rootView, id);
      if (flVideoContainerPortrait == null) {
        break missingId;
      }

      id = R.id.pcpPanel;
      PlayerControlPanel pcpPanel = ViewBindings.findChildViewById(rootView, id);
      if (pcpPanel == null) {
        break missingId;
      }

      // Assumes the layout root is a RelativeLayout; a different root fails the cast with
      // ClassCastException.
      return new LivePlayerFrameBinding((RelativeLayout) rootView, bufferBar, cameraPreview,
          flVideoContainerPortrait, pcpPanel);
    }
    // Only reached through a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
