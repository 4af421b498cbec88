/*
 * Binds the view_domofon_event layout, whose root is a CardView, to typed fields for two preview
 * images, four text views and a ViewSwitcherView icon. inflate builds the tree detached, attaches
 * it if asked, and hands it to bind. bind looks up the seven children in declaration order and
 * constructs the binding only when every one is found. The first missing child stops the lookups
 * and is reported by resource name in a NullPointerException; children after it are not checked.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.talvelia.R;

import soft.eac.customviews.ViewSwitcherView;

public final class ViewDomofonEventBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivEmptyPreview;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvShortName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewSwitcherView vsvIcon;

  private ViewDomofonEventBinding(@NonNull CardView rootView, @NonNull ImageView ivEmptyPreview,
      @NonNull ImageView ivPreview, @NonNull TextView tvAddress, @NonNull TextView tvShortName,
      @NonNull TextView tvTime, @NonNull TextView tvTitle, @NonNull ViewSwitcherView vsvIcon) {
    this.rootView = rootView;
    this.ivEmptyPreview = ivEmptyPreview;
    this.ivPreview = ivPreview;
    this.tvAddress = tvAddress;
    this.tvShortName = tvShortName;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.vsvIcon = vsvIcon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDomofonEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDomofonEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching so the returned view is the CardView root. When
    // attachToParent is true, it is added to parent below, which must then be non-null.
    View root = inflater.inflate(R.layout.view_domofon_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDomofonEventBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a null lookup breaks out with id still holding that lookup's id, and the
    // return inside is reached only when all seven lookups succeed.
    missingId: {
      // The order of lookups decides which id is reported. For example, if ivEmptyPreview and
      // ivPreview are found but tvAddress is not, the message names tvAddress, and tvShortName
      // through vsvIcon are never looked up.
      id = R.id.ivEmptyPreview;
      ImageView ivEmptyPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyPreview == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvShortName;
      TextView tvShortName = ViewBindings.findChildViewById(rootView, id);
      if (tvShortName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vsvIcon;
      ViewSwitcherView vsvIcon = ViewBindings.findChildViewById(rootView, id);
      if (vsvIcon == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root that is not a CardView throws
      // ClassCastException here.
      return new ViewDomofonEventBinding((CardView) rootView, ivEmptyPreview, ivPreview, tvAddress,
          tvShortName, tvTime, tvTitle, vsvIcon);
    }
    // Turns the id left by the failed lookup into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
