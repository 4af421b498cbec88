package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.talvelia.R;

/**
 * Holds the checkbox and header of R.layout.view_spoiler. The layout's root must be a
 * LinearLayout.
 */
public final class ViewSpoilerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbOpenList;

  @NonNull
  public final TextView tvHeader;

  private ViewSpoilerBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbOpenList,
      @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.cbOpenList = cbOpenList;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSpoilerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSpoilerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached during inflation. When attachToParent is true, parent must be non-null for
    // the addView below.
    View root = inflater.inflate(R.layout.view_spoiler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpoilerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order and stop at the first miss, leaving that ID in id for the error
    // message.
    missingId: {
      id = R.id.cbOpenList;
      CheckBox cbOpenList = ViewBindings.findChildViewById(rootView, id);
      if (cbOpenList == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ViewSpoilerBinding((LinearLayout) rootView, cbOpenList, tvHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
