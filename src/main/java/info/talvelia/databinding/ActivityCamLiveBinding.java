/*
 * Gives typed, non-null access to seven views of the activity_cam_live layout, among them a
 * LivePlayerFrame, an EmptyRecyclerView, a SimpleEmptyView and a ButtonsPanel. The inflate methods
 * create the layout detached and pass its root to bind. bind requires every view to be present and
 * the root to be a LinearLayout; a missing view ends in a NullPointerException naming its id.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import info.talvelia.presentation.cameras.detail.common.ButtonsPanel;
import info.talvelia.presentation.cameras.players.live.LivePlayerFrame;
import info.talvelia.presentation.common.list.EmptyRecyclerView;
import info.talvelia.presentation.common.list.SimpleEmptyView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.talvelia.R;

public final class ActivityCamLiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LivePlayerFrame playerView;

  @NonNull
  public final FrameLayout flCamListContainer;

  @NonNull
  public final EmptyRecyclerView ervCameras;

  @NonNull
  public final SimpleEmptyView emptyView;

  @NonNull
  public final ButtonsPanel buttonsPanel;

  /**
   * Private; only bind constructs it, with every reference already found.
   */
  private ActivityCamLiveBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull LinearLayout llContainer, @NonNull LivePlayerFrame playerView, @NonNull FrameLayout flCamListContainer, @NonNull EmptyRecyclerView ervCameras, @NonNull SimpleEmptyView emptyView, @NonNull ButtonsPanel buttonsPanel) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.llContainer = llContainer;
    this.playerView = playerView;
    this.flCamListContainer = flCamListContainer;
    this.ervCameras = ervCameras;
    this.emptyView = emptyView;
    this.buttonsPanel = buttonsPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCamLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller must add the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCamLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here in every case. With attachToParent true, parent must be non-null
    // for the addView below.
    View root = inflater.inflate(R.layout.activity_cam_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCamLiveBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before the search, so a break out of this block reports the right view.
    // Lookups run top to bottom and stop at the first miss.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.playerView;
      LivePlayerFrame playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.flCamListContainer;
      FrameLayout flCamListContainer = ViewBindings.findChildViewById(rootView, id);
      if (flCamListContainer == null) {
        break missingId;
      }

      id = R.id.ervCameras;
      // ervCameras and emptyView are looked up separately, and both must exist for bind to
      // succeed.
      EmptyRecyclerView ervCameras = ViewBindings.findChildViewById(rootView, id);
      if (ervCameras == null) {
        break missingId;
      }

      id = R.id.emptyView;
      SimpleEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.buttonsPanel;
      ButtonsPanel buttonsPanel = ViewBindings.findChildViewById(rootView, id);
      if (buttonsPanel == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a LinearLayout.
      return new ActivityCamLiveBinding((LinearLayout) rootView, toolbar, llContainer, playerView, flCamListContainer, ervCameras, emptyView, buttonsPanel);
    }
    // Resolves the int id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
