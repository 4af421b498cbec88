/*
 * Binds the sunshine_switcher_view layout: a FrameLayout root that holds an inactive ImageView, an
 * active SunshineView and a ViewSwitcherView container. inflate inflates the layout detached, adds
 * the root to the given parent if asked, then calls bind. bind finds all three children by id
 * before it constructs the binding. Unlike the bindings that also expose the root as a public
 * field, this one reaches the root only through getRoot.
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
import info.talvelia.presentation.common.SunshineView;

import soft.eac.customviews.ViewSwitcherView;

public final class SunshineSwitcherViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivInactive;

  @NonNull
  public final SunshineView svActive;

  @NonNull
  public final ViewSwitcherView vsvContainer;

  private SunshineSwitcherViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivInactive,
      @NonNull SunshineView svActive, @NonNull ViewSwitcherView vsvContainer) {
    this.rootView = rootView;
    this.ivInactive = ivInactive;
    this.svActive = svActive;
    this.vsvContainer = vsvContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SunshineSwitcherViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, which avoids the addView call below.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SunshineSwitcherViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater take layout params for the root from
    // the parent, without adding the root to it.
    View root = inflater.inflate(R.layout.sunshine_switcher_view, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SunshineSwitcherViewBinding bind(@NonNull View rootView) {
    int id;
    // A lookup that returns null breaks to the error path, and the block returns only when all
    // three children are found.
    missingId: {
      id = R.id.ivInactive;
      ImageView ivInactive = ViewBindings.findChildViewById(rootView, id);
      if (ivInactive == null) {
        break missingId;
      }

      id = R.id.svActive;
      SunshineView svActive = ViewBindings.findChildViewById(rootView, id);
      if (svActive == null) {
        break missingId;
      }

      id = R.id.vsvContainer;
      ViewSwitcherView vsvContainer = ViewBindings.findChildViewById(rootView, id);
      if (vsvContainer == null) {
        break missingId;
      }

      // The root is cast only here, after the lookups. So a root that is not a FrameLayout but has
      // all three children fails with ClassCastException.
      return new SunshineSwitcherViewBinding((FrameLayout) rootView, ivInactive, svActive,
          vsvContainer);
    }
    // Turns the id of the failed lookup into its resource name. For example, if ivInactive is
    // found but svActive is not, the message names svActive.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
