/*
 * Holds the views of one camera list item card: the preview, the archive chip, the title row, the
 * favorites switcher and the title text. inflate builds the layout and passes its root to bind.
 * bind looks up the child views in order and fails on the first missing one. The card itself is
 * not looked up: it is the root view, exposed both through getRoot and through the item field.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;

import info.talvelia.R;
import info.talvelia.presentation.cameras.list.CameraItemPreview;
import info.talvelia.presentation.common.list.SunshineSwitcherView;

public final class CameraListItemViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CameraItemPreview cameraPreview;

  @NonNull
  public final Chip chipArchive;

  /**
   * Same object as rootView; bind fills it by casting the root rather than by looking up an id.
   */
  @NonNull
  public final CardView item;

  @NonNull
  public final LinearLayout llTitleContainer;

  @NonNull
  public final SunshineSwitcherView ssvFavorites;

  @NonNull
  public final TextView tvTitle;

  private CameraListItemViewBinding(@NonNull CardView rootView,
      @NonNull CameraItemPreview cameraPreview, @NonNull Chip chipArchive, @NonNull CardView item,
      @NonNull LinearLayout llTitleContainer, @NonNull SunshineSwitcherView ssvFavorites,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
    this.chipArchive = chipArchive;
    this.item = item;
    this.llTitleContainer = llTitleContainer;
    this.ssvFavorites = ssvFavorites;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraListItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order and stop at the first null, and id tracks the current lookup
      // for the error message.
      id = R.id.cameraPreview;
      CameraItemPreview cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.chipArchive;
      Chip chipArchive = ViewBindings.findChildViewById(rootView, id);
      if (chipArchive == null) {
        break missingId;
      }

      // This cast comes after the first two lookups. So if the root is not a CardView and
      // cameraPreview or chipArchive is also missing, the NullPointerException for the missing
      // view is thrown instead of a ClassCastException. id is left unchanged here, since nothing
      // is looked up.
      CardView item = (CardView) rootView;

      id = R.id.llTitleContainer;
      LinearLayout llTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTitleContainer == null) {
        break missingId;
      }

      id = R.id.ssvFavorites;
      SunshineSwitcherView ssvFavorites = ViewBindings.findChildViewById(rootView, id);
      if (ssvFavorites == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CameraListItemViewBinding((CardView) rootView, cameraPreview, chipArchive, item,
          llTitleContainer, ssvFavorites, tvTitle);
    }
    // Reached only through a break, with id naming the missing view. getResourceName expands it to
    // the full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
