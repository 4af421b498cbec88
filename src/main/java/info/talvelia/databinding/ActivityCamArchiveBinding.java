/*
 * Gives typed access to the toolbar and the ArchivePlayerFrame of the activity_cam_archive layout,
 * which must have a LinearLayout root. bind finds both by id and throws a NullPointerException
 * naming the first one missing. The inflate methods only build the layout and defer to bind.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import info.talvelia.presentation.cameras.players.archive.ArchivePlayerFrame;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.talvelia.R;

public final class ActivityCamArchiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ArchivePlayerFrame playerView;

  private ActivityCamArchiveBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull ArchivePlayerFrame playerView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCamArchiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCamArchiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached. Attaching happens below only on request, and then parent
    // must not be null.
    View root = inflater.inflate(R.layout.activity_cam_archive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCamArchiveBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the view being looked for, so a break reports that view. toolbar is checked
    // before playerView.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.playerView;
      ArchivePlayerFrame playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // Reached only with both views present; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityCamArchiveBinding((LinearLayout) rootView, toolbar, playerView);
    }
    // Gives the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
