/*
 * Exposes the three child views of the camera item preview layout as final fields. Both inflate
 * overloads inflate the layout and hand its root to bind. bind looks up the error image, the main
 * image and the progress bar in that order, and throws naming the first id not found, so no
 * instance exists with a missing view.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.talvelia.R;

/**
 * A view binding class for the layout {@code R.layout.camera_item_preview}
 */
public final class CameraItemPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivErrorLoading;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ProgressBar pbLoading;

  private CameraItemPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivErrorLoading, @NonNull ImageView ivImage,
      @NonNull ProgressBar pbLoading) {
    this.rootView = rootView;
    this.ivErrorLoading = ivErrorLoading;
    this.ivImage = ivImage;
    this.pbLoading = pbLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraItemPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraItemPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. When it is true, parent must be non-null,
    // because the next lines add the root to it directly.
    View root = inflater.inflate(R.layout.camera_item_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraItemPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup keeps the failing view's id available to the throw after the
      // block.
      id = R.id.ivErrorLoading;
      ImageView ivErrorLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivErrorLoading == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. This cast runs only after all three lookups pass, so a
      // missing child is reported before a wrong root type.
      return new CameraItemPreviewBinding((RelativeLayout) rootView, ivErrorLoading, ivImage,
          pbLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
