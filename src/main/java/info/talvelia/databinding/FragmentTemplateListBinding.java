/*
 * Binds the fragment_template_list layout to typed references: an empty view, a progress bar, a
 * list and a swipe-refresh container under a RelativeLayout root. Both inflate overloads inflate
 * the layout and hand its root to bind. bind looks up each child by id and stores it in a final
 * field through the private constructor, or throws if any child is absent. Callers use the public
 * fields for the children and getRoot for the root.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.talvelia.R;
import info.talvelia.presentation.common.list.EmptyRecyclerView;
import info.talvelia.presentation.common.list.SimpleEmptyView;

public final class FragmentTemplateListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SimpleEmptyView emptyViewTemplates;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final EmptyRecyclerView rvList;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  /**
   * Private, so instances only come from bind, which has already checked that every view is
   * non-null.
   */
  private FragmentTemplateListBinding(@NonNull RelativeLayout rootView,
      @NonNull SimpleEmptyView emptyViewTemplates, @NonNull ProgressBar pbLoading,
      @NonNull EmptyRecyclerView rvList, @NonNull SwipeRefreshLayout swipeToRefresh) {
    this.rootView = rootView;
    this.emptyViewTemplates = emptyViewTemplates;
    this.pbLoading = pbLoading;
    this.rvList = rvList;
    this.swipeToRefresh = swipeToRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTemplateListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so parent only supplies layout
    // params. The view is added below by hand, which means parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_template_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTemplateListBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by name.
    int id;
    // Lookups run in declared order, and the first null one breaks out of the block with id still
    // holding its id. If several views are missing, only the first is reported, emptyViewTemplates
    // before pbLoading and so on.
    missingId: {
      id = R.id.emptyViewTemplates;
      SimpleEmptyView emptyViewTemplates = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewTemplates == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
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

      // The cast assumes the layout's root is a RelativeLayout; any other root type fails here
      // with ClassCastException.
      return new FragmentTemplateListBinding((RelativeLayout) rootView, emptyViewTemplates,
          pbLoading, rvList, swipeToRefresh);
    }
    // Reached only after a break. getResourceName turns the numeric id into its full resource
    // name, of the form package:id/rvList, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
