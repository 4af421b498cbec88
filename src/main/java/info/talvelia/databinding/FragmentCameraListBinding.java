/*
 * Wraps the fragment_camera_list layout with typed references to its empty-state view, fragment
 * container, loading frame, list and swipe-to-refresh layout. Both inflate overloads inflate the
 * layout and pass its root to bind. bind looks up the five children by id in a fixed order and
 * throws with the first missing id, so a returned binding always has every field set. The binding
 * only holds references and keeps no other state.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.talvelia.R;
import info.talvelia.presentation.common.list.EmptyRecyclerView;
import info.talvelia.presentation.common.list.SimpleEmptyView;

public final class FragmentCameraListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SimpleEmptyView emptyViewCameras;

  @NonNull
  public final FragmentContainerView fcvAccounts;

  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final EmptyRecyclerView rvList;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  private FragmentCameraListBinding(@NonNull RelativeLayout rootView,
      @NonNull SimpleEmptyView emptyViewCameras, @NonNull FragmentContainerView fcvAccounts,
      @NonNull FrameLayout flLoading, @NonNull EmptyRecyclerView rvList,
      @NonNull SwipeRefreshLayout swipeToRefresh) {
    this.rootView = rootView;
    this.emptyViewCameras = emptyViewCameras;
    this.fcvAccounts = fcvAccounts;
    this.flLoading = flLoading;
    this.rvList = rvList;
    this.swipeToRefresh = swipeToRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root is inflated without parent layout params and is not added to
    // any view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given. The inflater then returns the layout's
    // root rather than the parent, and that root is what bind needs.
    View root = inflater.inflate(R.layout.fragment_camera_list, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the same order as the fields. If both emptyViewCameras and rvList were
      // missing, only emptyViewCameras would be reported.
      id = R.id.emptyViewCameras;
      SimpleEmptyView emptyViewCameras = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewCameras == null) {
        break missingId;
      }

      id = R.id.fcvAccounts;
      FragmentContainerView fcvAccounts = ViewBindings.findChildViewById(rootView, id);
      if (fcvAccounts == null) {
        break missingId;
      }

      id = R.id.flLoading;
      FrameLayout flLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLoading == null) {
        break missingId;
      }

      id = R.id.rvList;
      EmptyRecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      // Every local is non-null here, because each failed lookup has already left the labeled
      // block.
      return new FragmentCameraListBinding((RelativeLayout) rootView, emptyViewCameras, fcvAccounts,
          flLoading, rvList, swipeToRefresh);
    }
    // Only reached after a break, so id still holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
