/*
 * Binds order_camera_item_view, a ConstraintLayout root with one Button and two Guideline views.
 * bind finds all three by id in order and builds the binding, or throws NullPointerException
 * naming the first missing one. The inflate overloads inflate that layout and defer to bind, so
 * either entry point runs the same checks.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.talvelia.R;

public final class OrderCameraItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnWantCamera;

  /**
   * Guidelines are looked up and must exist like any other view; a missing guideline fails bind
   * just as a missing button would.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  private OrderCameraItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnWantCamera, @NonNull Guideline guideline, @NonNull Guideline guideline2) {
    this.rootView = rootView;
    this.btnWantCamera = btnWantCamera;
    this.guideline = guideline;
    this.guideline2 = guideline2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderCameraItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderCameraItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater; parent supplies layout params, and addView below needs it
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.order_camera_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderCameraItemViewBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by name.
    int id;
    // The order is btnWantCamera, guideline, then guideline2. With both guidelines missing, id
    // still holds guideline's id at the break, so the message names guideline.
    missingId: {
      id = R.id.btnWantCamera;
      Button btnWantCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnWantCamera == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other root type throws ClassCastException on this
      // cast.
      return new OrderCameraItemViewBinding((ConstraintLayout) rootView, btnWantCamera, guideline,
          guideline2);
    }
    // Resolves the id left in id by the break into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
