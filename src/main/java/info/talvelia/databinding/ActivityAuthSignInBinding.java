/*
 * Gives typed, non-null access to the views of the activity_auth_sign_in layout. Either inflate
 * method builds the layout and hands its root to bind. bind looks up ten child views by id in a
 * fixed order and returns the binding only when all are found; otherwise it throws with the
 * resource name of the first missing id. The root itself must be a LinearLayout, since bind casts
 * it.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.talvelia.R;

public final class ActivityAuthSignInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextInputLayout tilLogin;

  @NonNull
  public final TextInputEditText etLogin;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final SwitchMaterial swchTerms;

  @NonNull
  public final TextView tvTermsText;

  @NonNull
  public final MaterialButton btnSignIn;

  @NonNull
  public final MaterialButton btnDemoMode;

  @NonNull
  public final ProgressBar pbLoading;

  /**
   * Private, so instances only come from bind, which has already checked every argument for null.
   */
  private ActivityAuthSignInBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextInputLayout tilLogin, @NonNull TextInputEditText etLogin, @NonNull TextInputLayout tilPassword, @NonNull TextInputEditText etPassword, @NonNull SwitchMaterial swchTerms, @NonNull TextView tvTermsText, @NonNull MaterialButton btnSignIn, @NonNull MaterialButton btnDemoMode, @NonNull ProgressBar pbLoading) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tilLogin = tilLogin;
    this.etLogin = etLogin;
    this.tilPassword = tilPassword;
    this.etPassword = etPassword;
    this.swchTerms = swchTerms;
    this.tvTermsText = tvTermsText;
    this.btnSignIn = btnSignIn;
    this.btnDemoMode = btnDemoMode;
    this.pbLoading = pbLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthSignInBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout's root rather
    // than the parent; the parent still lends layout params. Attaching, when asked for, is done by
    // hand below.
    View root = inflater.inflate(R.layout.activity_auth_sign_in, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthSignInBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its id before searching, so a break out of this labeled block leaves id
    // naming the view that was not found.
    missingId: {
      id = R.id.toolbar;
      // Searches the root's descendants, not the root itself, and returns null when no view has
      // this id.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tilLogin;
      TextInputLayout tilLogin = ViewBindings.findChildViewById(rootView, id);
      if (tilLogin == null) {
        break missingId;
      }

      id = R.id.etLogin;
      TextInputEditText etLogin = ViewBindings.findChildViewById(rootView, id);
      if (etLogin == null) {
        break missingId;
      }

      id = R.id.tilPassword;
      TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.swchTerms;
      SwitchMaterial swchTerms = ViewBindings.findChildViewById(rootView, id);
      if (swchTerms == null) {
        break missingId;
      }

      id = R.id.tvTermsText;
      TextView tvTermsText = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsText == null) {
        break missingId;
      }

      id = R.id.btnSignIn;
      MaterialButton btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.btnDemoMode;
      MaterialButton btnDemoMode = ViewBindings.findChildViewById(rootView, id);
      if (btnDemoMode == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast fails with ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityAuthSignInBinding((LinearLayout) rootView, toolbar, tilLogin, etLogin, tilPassword, etPassword, swchTerms, tvTermsText, btnSignIn, btnDemoMode, pbLoading);
    }
    // Turns the int id into its full resource name, in package:type/name form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
