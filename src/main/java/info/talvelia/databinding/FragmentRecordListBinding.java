/*
 * Wraps the fragment_record_list layout with typed references to its list, its swipe-to-refresh
 * layout and its empty-state view. The inflate overloads hand the inflated root to bind. bind
 * finds the list and the empty-state view by id and builds the binding only when both exist. It
 * takes the swipe-to-refresh reference from the root itself rather than from a lookup.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.talvelia.R;
import info.talvelia.presentation.common.list.EmptyRecyclerView;
import info.talvelia.presentation.common.list.SimpleEmptyView;

public final class FragmentRecordListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final EmptyRecyclerView rvList;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final SimpleEmptyView tvEmptyView;

  private FragmentRecordListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull EmptyRecyclerView rvList, @NonNull SwipeRefreshLayout swipeToRefresh,
      @NonNull SimpleEmptyView tvEmptyView) {
    this.rootView = rootView;
    this.rvList = rvList;
    this.swipeToRefresh = swipeToRefresh;
    this.tvEmptyView = tvEmptyView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout's SwipeRefreshLayout root. If
    // it returned the parent, the casts in bind would fail.
    View root = inflater.inflate(R.layout.fragment_record_list, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rvList;
      EmptyRecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // The root view itself is the swipe-to-refresh layout.
      SwipeRefreshLayout swipeToRefresh = (SwipeRefreshLayout) rootView;

      // The cast above runs before this check. A root of the wrong type therefore throws
      // ClassCastException even if tvEmptyView is also missing.
      id = R.id.tvEmptyView;
      SimpleEmptyView tvEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyView == null) {
        break missingId;
      }

      // The same root object fills both rootView and swipeToRefresh. Only rvList and tvEmptyView
      // can ever be reported as missing.
      return new FragmentRecordListBinding((SwipeRefreshLayout) rootView, rvList, swipeToRefresh,
          tvEmptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
