/*
 * Wraps the fragment_feedback layout with typed references to a progress bar, a MaskedEditText and
 * eight text views. Both inflate overloads produce the layout's root and pass it to bind. bind
 * looks up the ten children by id, one after another, and builds the binding only when none is
 * missing. Otherwise it throws a NullPointerException that names the first id not found. Callers
 * read the final public fields directly. The binding adds no behavior to the views it holds.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.talvelia.R;

import soft.eac.customviews.MaskedEditText;

public final class FragmentFeedbackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pbContactLoading;

  @NonNull
  public final TextView tvContactEmail;

  /**
   * Despite the tv prefix, this field has the type MaskedEditText, and bind looks it up with that
   * type. The view in the layout under this id must therefore be a MaskedEditText.
   */
  @NonNull
  public final MaskedEditText tvContactNumber;

  @NonNull
  public final TextView tvInstagram;

  @NonNull
  public final TextView tvTelegram;

  @NonNull
  public final TextView tvTitleContactEmail;

  @NonNull
  public final TextView tvTitleContactMessengers;

  @NonNull
  public final TextView tvTitleContactNumber;

  @NonNull
  public final TextView tvViber;

  @NonNull
  public final TextView tvWhatsapp;

  private FragmentFeedbackBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar pbContactLoading, @NonNull TextView tvContactEmail,
      @NonNull MaskedEditText tvContactNumber, @NonNull TextView tvInstagram,
      @NonNull TextView tvTelegram, @NonNull TextView tvTitleContactEmail,
      @NonNull TextView tvTitleContactMessengers, @NonNull TextView tvTitleContactNumber,
      @NonNull TextView tvViber, @NonNull TextView tvWhatsapp) {
    this.rootView = rootView;
    this.pbContactLoading = pbContactLoading;
    this.tvContactEmail = tvContactEmail;
    this.tvContactNumber = tvContactNumber;
    this.tvInstagram = tvInstagram;
    this.tvTelegram = tvTelegram;
    this.tvTitleContactEmail = tvTitleContactEmail;
    this.tvTitleContactMessengers = tvTitleContactMessengers;
    this.tvTitleContactNumber = tvTitleContactNumber;
    this.tvViber = tvViber;
    this.tvWhatsapp = tvWhatsapp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither given parent layout params nor
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that the returned view is the layout's own root. If it were
    // true, the inflater would return the parent, and bind would look for the children and cast
    // the wrong view.
    View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
    if (attachToParent) {
      // Adds the root by hand when asked to. Here parent must be non-null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedbackBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The ten checks run in declaration order and stop at the first failure. For example, if
      // tvTelegram and tvViber were both missing, the message would name only tvTelegram, and
      // tvViber would never be looked up.
      id = R.id.pbContactLoading;
      ProgressBar pbContactLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbContactLoading == null) {
        break missingId;
      }

      id = R.id.tvContactEmail;
      TextView tvContactEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvContactEmail == null) {
        break missingId;
      }

      id = R.id.tvContactNumber;
      // The lookup result is assigned to a MaskedEditText local, so a view of another type under
      // this id throws ClassCastException instead of reaching the null check.
      MaskedEditText tvContactNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvContactNumber == null) {
        break missingId;
      }

      id = R.id.tvInstagram;
      TextView tvInstagram = ViewBindings.findChildViewById(rootView, id);
      if (tvInstagram == null) {
        break missingId;
      }

      id = R.id.tvTelegram;
      TextView tvTelegram = ViewBindings.findChildViewById(rootView, id);
      if (tvTelegram == null) {
        break missingId;
      }

      id = R.id.tvTitleContactEmail;
      TextView tvTitleContactEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleContactEmail == null) {
        break missingId;
      }

      id = R.id.tvTitleContactMessengers;
      TextView tvTitleContactMessengers = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleContactMessengers == null) {
        break missingId;
      }

      id = R.id.tvTitleContactNumber;
      TextView tvTitleContactNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleContactNumber == null) {
        break missingId;
      }

      id = R.id.tvViber;
      TextView tvViber = ViewBindings.findChildViewById(rootView, id);
      if (tvViber == null) {
        break missingId;
      }

      id = R.id.tvWhatsapp;
      TextView tvWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (tvWhatsapp == null) {
        break missingId;
      }

      // All ten lookups returned views, so every constructor argument is non-null, which matches
      // the NonNull field annotations.
      return new FragmentFeedbackBinding((RelativeLayout) rootView, pbContactLoading, tvContactEmail,
          tvContactNumber, tvInstagram, tvTelegram, tvTitleContactEmail, tvTitleContactMessengers,
          tvTitleContactNumber, tvViber, tvWhatsapp);
    }
    // After a break, id still holds the id of the failed lookup. getResourceName turns it into a
    // readable name, so the message shows the view's name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
