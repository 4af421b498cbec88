/*
 * Binds permisson_for_intercom_call_view: a LinearLayout root with title and message TextViews,
 * accept and cancel Buttons, and two LinearLayout sections. The inflate overloads inflate the
 * layout and call bind. bind looks up all six children by id in a fixed order. It builds the
 * binding through the private constructor only when every lookup succeeds; otherwise it throws
 * NullPointerException carrying the first missing view's resource name.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.talvelia.R;

public final class PermissonForIntercomCallViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnCancel;

  /**
   * The two LinearLayout sections are bound like the rest; bind gives them no special treatment
   * and fails if either one is missing.
   */
  @NonNull
  public final LinearLayout llMIInformation;

  @NonNull
  public final LinearLayout llRealmeInformation;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Seven references are passed in positionally, and btnAccept and btnCancel share a type, so
   * swapping them here would not fail to compile.
   */
  private PermissonForIntercomCallViewBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAccept, @NonNull Button btnCancel,
      @NonNull LinearLayout llMIInformation, @NonNull LinearLayout llRealmeInformation,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnCancel = btnCancel;
    this.llMIInformation = llMIInformation;
    this.llRealmeInformation = llRealmeInformation;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissonForIntercomCallViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissonForIntercomCallViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent only shapes layout params; when attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.permisson_for_intercom_call_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissonForIntercomCallViewBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by name.
    int id;
    // Six lookups run in order from btnAccept to tvTitle. For example, if btnCancel and tvMessage
    // are both missing, the break happens at btnCancel and only its name is reported.
    missingId: {
      id = R.id.btnAccept;
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.llMIInformation;
      LinearLayout llMIInformation = ViewBindings.findChildViewById(rootView, id);
      if (llMIInformation == null) {
        break missingId;
      }

      id = R.id.llRealmeInformation;
      LinearLayout llRealmeInformation = ViewBindings.findChildViewById(rootView, id);
      if (llRealmeInformation == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a different root type fails this cast with
      // ClassCastException.
      return new PermissonForIntercomCallViewBinding((LinearLayout) rootView, btnAccept, btnCancel,
          llMIInformation, llRealmeInformation, tvMessage, tvTitle);
    }
    // Reached only after a break; getResourceName turns the captured id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
