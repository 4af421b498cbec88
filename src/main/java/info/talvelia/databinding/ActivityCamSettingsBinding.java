/*
 * Gives typed, non-null access to the six views of the activity_cam_settings layout, including a
 * HorizontalScrollView, a SimpleEmptyView and a ProgressBar. bind looks each one up by id under a
 * LinearLayout root. The inflate methods only create the layout and defer to bind, so every path
 * to a binding checks all six views.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.appcompat.widget.Toolbar;
import info.talvelia.presentation.common.list.SimpleEmptyView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.talvelia.R;

public final class ActivityCamSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final HorizontalScrollView hsvCams;

  @NonNull
  public final LinearLayout llTabContainer;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final SimpleEmptyView emptyView;

  @NonNull
  public final ProgressBar pbLoading;

  /**
   * Only bind calls this, after checking each view.
   */
  private ActivityCamSettingsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull HorizontalScrollView hsvCams, @NonNull LinearLayout llTabContainer, @NonNull FrameLayout container, @NonNull SimpleEmptyView emptyView, @NonNull ProgressBar pbLoading) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.hsvCams = hsvCams;
    this.llTabContainer = llTabContainer;
    this.container = container;
    this.emptyView = emptyView;
    this.pbLoading = pbLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCamSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCamSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the root comes back. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_cam_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCamSettingsBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup, the break carries id, which names that view, to the error path below.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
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

      // The lookup is by R.id.container; a view with that id must sit under the root rather than
      // be the root itself.
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.emptyView;
      SimpleEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      // Reached only if all six views were found. The root must be a LinearLayout, or the cast
      // throws.
      return new ActivityCamSettingsBinding((LinearLayout) rootView, toolbar, hsvCams, llTabContainer, container, emptyView, pbLoading);
    }
    // Turns the id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
