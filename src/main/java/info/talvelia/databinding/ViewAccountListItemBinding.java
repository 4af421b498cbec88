/*
 * Binds the view_account_list_item layout: a LinearLayout root with an icon image and a main text
 * view. inflate creates the tree and passes it to bind. bind finds ivIcon, then tvMain, and
 * constructs the binding only when both exist. A missing child produces a NullPointerException
 * naming its resource.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.talvelia.R;

public final class ViewAccountListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvMain;

  /**
   * Private, so an instance exists only after bind has found both children.
   */
  private ViewAccountListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvMain) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvMain = tvMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAccountListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, which skips the addView call in the three-argument
    // overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAccountListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root. Attaching happens by hand below
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.view_account_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAccountListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks to the error path with id still set. For example, if ivIcon is
    // present but tvMain is absent, the message names tvMain.
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvMain;
      TextView tvMain = ViewBindings.findChildViewById(rootView, id);
      if (tvMain == null) {
        break missingId;
      }

      // The root is cast only after both lookups; a root of another type throws ClassCastException
      // here.
      return new ViewAccountListItemBinding((LinearLayout) rootView, ivIcon, tvMain);
    }
    // Reached only through a break, and reports the first child that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
