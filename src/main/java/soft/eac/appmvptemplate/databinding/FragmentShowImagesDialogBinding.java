/*
 * Binds the fragment_show_images_dialog layout: under a FrameLayout root, a ViewPager2 of images,
 * a controls frame, a PageIndicatorView and a close frame, each required. inflate hands the new
 * tree to bind, which looks the four views up in field order and throws for the first one absent.
 */
package soft.eac.appmvptemplate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewpager2.widget.ViewPager2;
import soft.eac.appmvptemplate.common.view.PageIndicatorView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soft.eac.appmvptemplate.R;

public final class FragmentShowImagesDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 vpImages;

  @NonNull
  public final FrameLayout ffControls;

  /**
   * The dot row from this package; its width follows its dotCount.
   */
  @NonNull
  public final PageIndicatorView piView;

  @NonNull
  public final FrameLayout flCloseDialog;

  /**
   * Only bind calls this, with the four views in field order, after each one was found.
   */
  private FragmentShowImagesDialogBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 vpImages, @NonNull FrameLayout ffControls, @NonNull PageIndicatorView piView, @NonNull FrameLayout flCloseDialog) {
    this.rootView = rootView;
    this.vpImages = vpImages;
    this.ffControls = ffControls;
    this.piView = piView;
    this.flCloseDialog = flCloseDialog;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShowImagesDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShowImagesDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching it; when attachToParent is true the root is added
    // afterwards, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_show_images_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShowImagesDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id on the view not found, and the lookups after it are skipped.
    missingId: {
      id = R.id.vpImages;
      ViewPager2 vpImages = ViewBindings.findChildViewById(rootView, id);
      if (vpImages == null) {
        break missingId;
      }

      id = R.id.ffControls;
      FrameLayout ffControls = ViewBindings.findChildViewById(rootView, id);
      if (ffControls == null) {
        break missingId;
      }

      id = R.id.piView;
      PageIndicatorView piView = ViewBindings.findChildViewById(rootView, id);
      if (piView == null) {
        break missingId;
      }

      id = R.id.flCloseDialog;
      FrameLayout flCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (flCloseDialog == null) {
        break missingId;
      }

      // The layout's root must be a FrameLayout for this cast.
      return new FragmentShowImagesDialogBinding((FrameLayout) rootView, vpImages, ffControls, piView, flCloseDialog);
    }
    // The id becomes a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
