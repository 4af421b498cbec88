/*
 * Binds the time_line_selector_view layout: a RelativeLayout root with an image and a text label.
 * bind looks up ivStock, takes the root itself as rlTimelineSelector, then looks up
 * tvTimeLineSelector. inflate is a front end that builds the tree and calls bind. Any missing
 * child ends in a NullPointerException naming its resource.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.talvelia.R;

public final class TimeLineSelectorViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivStock;

  /**
   * Same object as rootView: bind sets it from the root instead of finding it by id.
   */
  @NonNull
  public final RelativeLayout rlTimelineSelector;

  @NonNull
  public final TextView tvTimeLineSelector;

  private TimeLineSelectorViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivStock,
      @NonNull RelativeLayout rlTimelineSelector, @NonNull TextView tvTimeLineSelector) {
    this.rootView = rootView;
    this.ivStock = ivStock;
    this.rlTimelineSelector = rlTimelineSelector;
    this.tvTimeLineSelector = tvTimeLineSelector;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeLineSelectorViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeLineSelectorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the returned view is the layout root; attaching, if requested,
    // happens by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.time_line_selector_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeLineSelectorViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivStock;
      ImageView ivStock = ViewBindings.findChildViewById(rootView, id);
      if (ivStock == null) {
        break missingId;
      }

      // The cast sits between the two lookups. A root of the wrong type therefore throws
      // ClassCastException only when ivStock was found first; otherwise the missing-id error comes
      // first.
      RelativeLayout rlTimelineSelector = (RelativeLayout) rootView;

      // tvTimeLineSelector is the last required lookup; if it is null, id still holds its value
      // for the message.
      id = R.id.tvTimeLineSelector;
      TextView tvTimeLineSelector = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLineSelector == null) {
        break missingId;
      }

      // rootView and rlTimelineSelector receive the same RelativeLayout.
      return new TimeLineSelectorViewBinding((RelativeLayout) rootView, ivStock,
          rlTimelineSelector, tvTimeLineSelector);
    }
    // Reached only through a break, and names the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
