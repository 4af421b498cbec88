/*
 * Wraps the fragment_event_list layout and exposes typed references to its empty-state view,
 * horizontal scroll view, tab container, list and swipe-to-refresh layout. The inflate overloads
 * delegate to bind. bind checks the five children in a fixed order and either builds the binding
 * or throws, naming the first id it could not find. Fields are final and non-null once bind
 * returns.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.talvelia.R;
import info.talvelia.presentation.common.list.EmptyRecyclerView;
import info.talvelia.presentation.common.list.SimpleEmptyView;

public final class FragmentEventListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleEmptyView emptyView;

  @NonNull
  public final HorizontalScrollView hsvCams;

  @NonNull
  public final LinearLayout llTabContainer;

  @NonNull
  public final EmptyRecyclerView rvList;

  @NonNull
  public final SwipeRefreshLayout srLayout;

  private FragmentEventListBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleEmptyView emptyView, @NonNull HorizontalScrollView hsvCams,
      @NonNull LinearLayout llTabContainer, @NonNull EmptyRecyclerView rvList,
      @NonNull SwipeRefreshLayout srLayout) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.hsvCams = hsvCams;
    this.llTabContainer = llTabContainer;
    this.rvList = rvList;
    this.srLayout = srLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the result is detached and carries no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attachToRoot flag stays false, so this returns the layout's root. Attaching
    // through it would return the parent instead, which bind cannot use.
    View root = inflater.inflate(R.layout.fragment_event_list, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup updates id before searching, so after a break id names exactly the view that
      // was not found.
      id = R.id.emptyView;
      SimpleEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.hsvCams;
      HorizontalScrollView hsvCams = ViewBindings.findChildViewById(rootView, id);
      if (hsvCams == null) {
        break missingId;
      }

      id = R.id.llTabContainer;
      LinearLayout llTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTabContainer == null) {
        break missingId;
      }

      id = R.id.rvList;
      EmptyRecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.srLayout;
      SwipeRefreshLayout srLayout = ViewBindings.findChildViewById(rootView, id);
      if (srLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Any other root type throws
      // ClassCastException here, even when every child lookup succeeded.
      return new FragmentEventListBinding((LinearLayout) rootView, emptyView, hsvCams,
          llTabContainer, rvList, srLayout);
    }
    // Resolves the id to its resource name for the message. For example, a missing srLayout gives
    // a message ending in "id/srLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
