/*
 * Binds the camera player preview layout, whose root is a FrameLayout holding an error overlay, an
 * error icon, a preview image and a loading container. Both inflate overloads end in bind. bind
 * finds each child by id in a fixed order and throws naming the first one absent, so an instance
 * always carries all four views.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.talvelia.R;

/**
 * A view binding class for the layout {@code R.layout.camera_player_preview}
 */
public final class CameraPlayerPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A separate FrameLayout found by id below the root, not the root itself, even though both have
   * the same type.
   */
  @NonNull
  public final FrameLayout flErrorView;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final LinearLayout llSettingLoader;

  private CameraPlayerPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flErrorView, @NonNull ImageView ivError, @NonNull ImageView ivPreview,
      @NonNull LinearLayout llSettingLoader) {
    this.rootView = rootView;
    this.flErrorView = flErrorView;
    this.ivError = ivError;
    this.ivPreview = ivPreview;
    this.llSettingLoader = llSettingLoader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraPlayerPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraPlayerPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to build layout parameters. Attaching, when requested, is done
    // by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.camera_player_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraPlayerPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters only for which id is reported: the first null lookup ends the block with id
      // still set to that view's id.
      id = R.id.flErrorView;
      FrameLayout flErrorView = ViewBindings.findChildViewById(rootView, id);
      if (flErrorView == null) {
        break missingId;
      }

      id = R.id.ivError;
      ImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.llSettingLoader;
      LinearLayout llSettingLoader = ViewBindings.findChildViewById(rootView, id);
      if (llSettingLoader == null) {
        break missingId;
      }

      // Casts the root to FrameLayout; this fails with ClassCastException if the layout's root has
      // another type.
      return new CameraPlayerPreviewBinding((FrameLayout) rootView, flErrorView, ivError, ivPreview,
          llSettingLoader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
