/*
 * Binds the views of the camera event card layout to typed fields, so callers can reach each one
 * without repeated lookups. Both inflate overloads end in bind. bind takes the inflated root,
 * treats it as the CardView, and looks up 25 required child views in a fixed order. The first
 * lookup that returns null leaves the labeled block, and bind throws with that view's resource
 * name, so an instance exists only once every field holds a view. The private constructor sets
 * each final field once; callers then read the fields directly and use getRoot to place the card
 * in a hierarchy.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.talvelia.R;
import info.talvelia.presentation.common.RelativeSideView;

import soft.eac.customviews.RollerView;

public final class CameraEventViewBinding implements ViewBinding {
  /**
   * Root of the inflated layout. getRoot returns it, and bind stores the same object in
   * cvEventView as well.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so it and rootView are
   * one object.
   */
  @NonNull
  public final CardView cvEventView;

  @NonNull
  public final HorizontalScrollView hsvTools;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivMoreOptions;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivWarning1;

  @NonNull
  public final ImageView ivWarning2;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llMessage;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final LinearLayout llTools;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final RelativeLayout rlPaymentContainer;

  @NonNull
  public final RollerView rollerMore;

  @NonNull
  public final RelativeSideView rsvContainer;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView tvCamName1;

  @NonNull
  public final TextView tvCamName2;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvTime1;

  @NonNull
  public final TextView tvTime2;

  @NonNull
  public final TextView tvToolsMessage;

  private CameraEventViewBinding(@NonNull CardView rootView, @NonNull CardView cvEventView,
      @NonNull HorizontalScrollView hsvTools, @NonNull ImageView ivDownload,
      @NonNull ImageView ivImage, @NonNull ImageView ivMore, @NonNull ImageView ivMoreOptions,
      @NonNull ImageView ivShare, @NonNull ImageView ivWarning1, @NonNull ImageView ivWarning2,
      @NonNull LinearLayout llContainer, @NonNull LinearLayout llMessage,
      @NonNull LinearLayout llShare, @NonNull LinearLayout llTools,
      @NonNull RelativeLayout rlContainer, @NonNull RelativeLayout rlPaymentContainer,
      @NonNull RollerView rollerMore, @NonNull RelativeSideView rsvContainer,
      @NonNull View separator, @NonNull TextView tvCamName1, @NonNull TextView tvCamName2,
      @NonNull TextView tvDuration, @NonNull TextView tvMessage, @NonNull TextView tvShare,
      @NonNull TextView tvTime1, @NonNull TextView tvTime2, @NonNull TextView tvToolsMessage) {
    this.rootView = rootView;
    this.cvEventView = cvEventView;
    this.hsvTools = hsvTools;
    this.ivDownload = ivDownload;
    this.ivImage = ivImage;
    this.ivMore = ivMore;
    this.ivMoreOptions = ivMoreOptions;
    this.ivShare = ivShare;
    this.ivWarning1 = ivWarning1;
    this.ivWarning2 = ivWarning2;
    this.llContainer = llContainer;
    this.llMessage = llMessage;
    this.llShare = llShare;
    this.llTools = llTools;
    this.rlContainer = rlContainer;
    this.rlPaymentContainer = rlPaymentContainer;
    this.rollerMore = rollerMore;
    this.rsvContainer = rsvContainer;
    this.separator = separator;
    this.tvCamName1 = tvCamName1;
    this.tvCamName2 = tvCamName2;
    this.tvDuration = tvDuration;
    this.tvMessage = tvMessage;
    this.tvShare = tvShare;
    this.tvTime1 = tvTime1;
    this.tvTime2 = tvTime2;
    this.tvToolsMessage = tvToolsMessage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraEventViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from the XML are not turned into LayoutParams,
    // so the caller must supply them when adding the card.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraEventViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent so the root gets LayoutParams built by it, but never lets the
    // inflater attach. Attaching is done separately below, and the view returned is always the
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.camera_event_view, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, since it is
    // dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Validation happens in bind, so a layout missing any required id fails at inflation time
    // rather than at first use of a field.
    return bind(root);
  }

  @NonNull
  public static CameraEventViewBinding bind(@NonNull View rootView) {
    // The root must itself be a CardView; any other type fails this cast with ClassCastException
    // before any child lookup runs.
    CardView cvEventView = (CardView) rootView;

    int id;
    // Labeled block: each missing view breaks out to the code after it and skips the constructor
    // call, so the views found so far are dropped.
    missingId: {
      // id is assigned before each lookup so that, when a lookup fails, id still holds the missing
      // view's id for the error message.
      id = R.id.hsvTools;
      // findChildViewById searches below the root and returns null when no view has the id. The
      // assignment to a typed local casts the result, so a view of the wrong class fails with
      // ClassCastException here.
      HorizontalScrollView hsvTools = ViewBindings.findChildViewById(rootView, id);
      if (hsvTools == null) {
        break missingId;
      }

      id = R.id.ivDownload;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // Example: if the layout lacks ivMore, the lookups for hsvTools, ivDownload and ivImage
      // succeed. This check then breaks out with id equal to R.id.ivMore, and bind throws naming
      // ivMore.
      id = R.id.ivMore;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ivMoreOptions;
      ImageView ivMoreOptions = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreOptions == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivWarning1;
      ImageView ivWarning1 = ViewBindings.findChildViewById(rootView, id);
      if (ivWarning1 == null) {
        break missingId;
      }

      id = R.id.ivWarning2;
      ImageView ivWarning2 = ViewBindings.findChildViewById(rootView, id);
      if (ivWarning2 == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.llMessage;
      LinearLayout llMessage = ViewBindings.findChildViewById(rootView, id);
      if (llMessage == null) {
        break missingId;
      }

      id = R.id.llShare;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.llTools;
      LinearLayout llTools = ViewBindings.findChildViewById(rootView, id);
      if (llTools == null) {
        break missingId;
      }

      id = R.id.rlContainer;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.rlPaymentContainer;
      RelativeLayout rlPaymentContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlPaymentContainer == null) {
        break missingId;
      }

      id = R.id.rollerMore;
      RollerView rollerMore = ViewBindings.findChildViewById(rootView, id);
      if (rollerMore == null) {
        break missingId;
      }

      id = R.id.rsvContainer;
      RelativeSideView rsvContainer = ViewBindings.findChildViewById(rootView, id);
      if (rsvContainer == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tvCamName1;
      TextView tvCamName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCamName1 == null) {
        break missingId;
      }

      id = R.id.tvCamName2;
      TextView tvCamName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCamName2 == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvShare;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tvTime1;
      TextView tvTime1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTime1 == null) {
        break missingId;
      }

      id = R.id.tvTime2;
      TextView tvTime2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTime2 == null) {
        break missingId;
      }

      id = R.id.tvToolsMessage;
      TextView tvToolsMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvToolsMessage == null) {
        break missingId;
      }

      // Reached only when all 25 lookups succeeded. The root is passed twice, once as rootView and
      // once as cvEventView.
      return new CameraEventViewBinding((CardView) rootView, cvEventView, hsvTools, ivDownload,
          ivImage, ivMore, ivMoreOptions, ivShare, ivWarning1, ivWarning2, llContainer, llMessage,
          llShare, llTools, rlContainer, rlPaymentContainer, rollerMore, rsvContainer, separator,
          tvCamName1, tvCamName2, tvDuration, tvMessage, tvShare, tvTime1, tvTime2, tvToolsMessage);
    }
    // Reached only through a break. getResourceName turns the failing id into its full resource
    // name, in the form package:type/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see this NullPointerException when the layout and the fields here disagree.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
