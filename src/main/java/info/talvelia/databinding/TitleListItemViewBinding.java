/*
 * Holds typed references for the title_list_item_view layout: a ConstraintLayout root with an icon
 * image and a title text. inflate delegates to bind. bind requires both children and throws a
 * NullPointerException naming the first missing id. getRoot returns the ConstraintLayout.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.talvelia.R;

public final class TitleListItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivViewType;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind once both children have been found.
   */
  private TitleListItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivViewType, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivViewType = ivViewType;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind gets the layout root. If attachToParent is true, the root
    // is added to parent afterward, and parent must then be non-null.
    View root = inflater.inflate(R.layout.title_list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleListItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run ivViewType first, then tvTitle. A break leaves id set to the lookup that failed,
    // so if both are missing only ivViewType is reported.
    missingId: {
      id = R.id.ivViewType;
      ImageView ivViewType = ViewBindings.findChildViewById(rootView, id);
      if (ivViewType == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new TitleListItemViewBinding((ConstraintLayout) rootView, ivViewType, tvTitle);
    }
    // Turns the id of the missing view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
