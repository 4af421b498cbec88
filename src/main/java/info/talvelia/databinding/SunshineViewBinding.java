/*
 * Gives typed access to the single ImageView in the sunshine_view layout, whose root is a
 * FrameLayout. inflate creates the tree and passes it to bind. bind requires the ivActive child
 * and throws a NullPointerException naming it if that child is absent.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.talvelia.R;

public final class SunshineViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivActive;

  /**
   * Private, so an instance exists only once bind has found ivActive.
   */
  private SunshineViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivActive) {
    this.rootView = rootView;
    this.ivActive = ivActive;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SunshineViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SunshineViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the layout root is what bind receives; the optional
    // addView below attaches it.
    View root = inflater.inflate(R.layout.sunshine_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SunshineViewBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, the block either returns the binding or falls through to the error,
    // with id set to ivActive.
    missingId: {
      id = R.id.ivActive;
      ImageView ivActive = ViewBindings.findChildViewById(rootView, id);
      if (ivActive == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new SunshineViewBinding((FrameLayout) rootView, ivActive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
