/*
 * Gives typed, non-null access to seven child views of the activity_call layout, three of them
 * ViewSwitcherView instances. The inflate methods build the layout and pass its root to bind. bind
 * checks the views in declaration order and either returns a binding rooted at a FrameLayout or
 * throws a NullPointerException naming the first missing id.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.cardview.widget.CardView;
import soft.eac.customviews.ViewSwitcherView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.talvelia.R;

public final class ActivityCallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextureView textureView;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final CardView cvDisconnect;

  @NonNull
  public final LinearLayout llActionContainer;

  @NonNull
  public final ViewSwitcherView vsvCancelContainer;

  @NonNull
  public final ViewSwitcherView vsvAcceptContainer;

  @NonNull
  public final ViewSwitcherView vsvOpenDoor;

  /**
   * Only bind calls this, after each argument has been found.
   */
  private ActivityCallBinding(@NonNull FrameLayout rootView, @NonNull TextureView textureView, @NonNull ImageView ivPreview, @NonNull CardView cvDisconnect, @NonNull LinearLayout llActionContainer, @NonNull ViewSwitcherView vsvCancelContainer, @NonNull ViewSwitcherView vsvAcceptContainer, @NonNull ViewSwitcherView vsvOpenDoor) {
    this.rootView = rootView;
    this.textureView = textureView;
    this.ivPreview = ivPreview;
    this.cvDisconnect = cvDisconnect;
    this.llActionContainer = llActionContainer;
    this.vsvCancelContainer = vsvCancelContainer;
    this.vsvAcceptContainer = vsvAcceptContainer;
    this.vsvOpenDoor = vsvOpenDoor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params, but attachToRoot stays false, so the result
    // is always the layout's own root.
    View root = inflater.inflate(R.layout.activity_call, parent, false);
    // An attachToParent of true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCallBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the return and lands on the error path with id still set to
    // the lookup that failed.
    missingId: {
      id = R.id.textureView;
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.cvDisconnect;
      CardView cvDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (cvDisconnect == null) {
        break missingId;
      }

      id = R.id.llActionContainer;
      LinearLayout llActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (llActionContainer == null) {
        break missingId;
      }

      id = R.id.vsvCancelContainer;
      ViewSwitcherView vsvCancelContainer = ViewBindings.findChildViewById(rootView, id);
      if (vsvCancelContainer == null) {
        break missingId;
      }

      id = R.id.vsvAcceptContainer;
      ViewSwitcherView vsvAcceptContainer = ViewBindings.findChildViewById(rootView, id);
      if (vsvAcceptContainer == null) {
        break missingId;
      }

      id = R.id.vsvOpenDoor;
      // This is the last lookup; if only this view is absent, the message names vsvOpenDoor.
      ViewSwitcherView vsvOpenDoor = ViewBindings.findChildViewById(rootView, id);
      if (vsvOpenDoor == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a root of another type throws ClassCastException instead
      // of the missing-id error.
      return new ActivityCallBinding((FrameLayout) rootView, textureView, ivPreview, cvDisconnect, llActionContainer, vsvCancelContainer, vsvAcceptContainer, vsvOpenDoor);
    }
    // An absent view is reported by its resource name, not by its int value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
