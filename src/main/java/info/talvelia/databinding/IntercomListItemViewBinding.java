/*
 * Gives typed access to the intercom_list_item_view layout, whose LinearLayout root holds an
 * open-door MaterialButton and a CameraListItemView. inflate creates the hierarchy and passes it
 * to bind. bind finds both children by id and builds the instance, or throws NullPointerException
 * naming the first view it cannot find.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import info.talvelia.R;
import info.talvelia.presentation.cameras.list.CameraListItemView;

public final class IntercomListItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnOpenDoor;

  @NonNull
  public final CameraListItemView cameraListItemView;

  private IntercomListItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnOpenDoor, @NonNull CameraListItemView cameraListItemView) {
    this.rootView = rootView;
    this.btnOpenDoor = btnOpenDoor;
    this.cameraListItemView = cameraListItemView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntercomListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater drops the root element's layout_ attributes, so the caller must
    // give the view layout params when adding it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntercomListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; parent only shapes layout params, and it must be
    // non-null if attachToParent is true because of the addView below.
    View root = inflater.inflate(R.layout.intercom_list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntercomListItemViewBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by name.
    int id;
    // btnOpenDoor is checked before cameraListItemView, so if both are absent the message names
    // btnOpenDoor.
    missingId: {
      id = R.id.btnOpenDoor;
      MaterialButton btnOpenDoor = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenDoor == null) {
        break missingId;
      }

      id = R.id.cameraListItemView;
      CameraListItemView cameraListItemView = ViewBindings.findChildViewById(rootView, id);
      if (cameraListItemView == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; another root type throws ClassCastException.
      return new IntercomListItemViewBinding((LinearLayout) rootView, btnOpenDoor,
          cameraListItemView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
