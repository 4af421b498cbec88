/*
 * Binds list_item_view_camera_small, whose CardView root holds a nested CardView thumbnail, a
 * CameraItemPreview, a play ImageView, and title and subtitle TextViews. bind looks up all five
 * children in a fixed order. It either builds the instance through the private constructor or
 * throws NullPointerException with the resource name of the first missing id. The inflate
 * overloads inflate the layout and defer to bind, so both routes run the same checks.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.talvelia.R;
import info.talvelia.presentation.cameras.list.CameraItemPreview;

public final class ListItemViewCameraSmallBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CameraItemPreview cameraItemPreview;

  /**
   * A second CardView found by id inside the root; it is a different view from the one getRoot
   * returns.
   */
  @NonNull
  public final CardView cvThumbnail;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private ListItemViewCameraSmallBinding(@NonNull CardView rootView,
      @NonNull CameraItemPreview cameraItemPreview, @NonNull CardView cvThumbnail,
      @NonNull ImageView ivPlay, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cameraItemPreview = cameraItemPreview;
    this.cvThumbnail = cvThumbnail;
    this.ivPlay = ivPlay;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemViewCameraSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemViewCameraSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; with attachToParent true, parent must be non-null for the addView
    // below.
    View root = inflater.inflate(R.layout.list_item_view_camera_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemViewCameraSmallBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by name.
    int id;
    // Five lookups in fixed order. If, say, ivPlay and tvTitle are both missing, the break happens
    // while id still holds ivPlay's id, so only that name appears in the message.
    missingId: {
      id = R.id.cameraItemPreview;
      CameraItemPreview cameraItemPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraItemPreview == null) {
        break missingId;
      }

      id = R.id.cvThumbnail;
      CardView cvThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (cvThumbnail == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root itself must be a CardView or the cast throws ClassCastException.
      return new ListItemViewCameraSmallBinding((CardView) rootView, cameraItemPreview, cvThumbnail,
          ivPlay, tvSubtitle, tvTitle);
    }
    // getResourceName expands the id captured at the break into its full name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
