/*
 * Binds the view_image_page layout. inflate builds the view tree without attaching it, adds it to
 * the parent when asked, and hands the root to bind. bind looks up the image and progress views by
 * id and wraps them together with the root frame. The first child that cannot be found raises an
 * exception naming its resource.
 */
package soft.eac.appmvptemplate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soft.eac.appmvptemplate.R;

public final class ViewImagePageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView pvImage;

  @NonNull
  public final ProgressBar pbWait;

  private ViewImagePageBinding(@NonNull FrameLayout rootView, @NonNull ImageView pvImage, @NonNull ProgressBar pbWait) {
    this.rootView = rootView;
    this.pvImage = pvImage;
    this.pbWait = pbWait;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImagePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImagePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so that the returned view is the layout root, not the
    // parent; the root is added by hand below when asked.
    View root = inflater.inflate(R.layout.view_image_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImagePageBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump to one shared error path, with id still
    // holding the view that was not found.
    missingId: {
      id = R.id.pvImage;
      ImageView pvImage = ViewBindings.findChildViewById(rootView, id);
      if (pvImage == null) {
        break missingId;
      }

      id = R.id.pbWait;
      ProgressBar pbWait = ViewBindings.findChildViewById(rootView, id);
      if (pbWait == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, the type that getRoot returns.
      return new ViewImagePageBinding((FrameLayout) rootView, pvImage, pbWait);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
