/*
 * Binds the check settings row: a RelativeLayout root with a settings button, a container, a
 * switch and a title. Callers either inflate the layout or bind an existing view. bind looks up
 * the four children in order and throws with the resource name of the first one missing, so the
 * fields are only ever set together.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import info.talvelia.R;

public final class CheckSettingsViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as ImageButton, so the view with this id must be an ImageButton. Otherwise the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ImageButton ivSettings;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final SwitchMaterial swChecked;

  @NonNull
  public final TextView tvTitle;

  private CheckSettingsViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton ivSettings, @NonNull LinearLayout llContainer,
      @NonNull SwitchMaterial swChecked, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivSettings = ivSettings;
    this.llContainer = llContainer;
    this.swChecked = swChecked;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckSettingsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckSettingsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so that bind runs on the layout root. Passing true to the
    // inflater would return the parent instead.
    View root = inflater.inflate(R.layout.check_settings_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckSettingsViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivSettings;
      ImageButton ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      // Each check breaks out at the first null, so later views are not searched and id points at
      // the missing one.
      id = R.id.swChecked;
      SwitchMaterial swChecked = ViewBindings.findChildViewById(rootView, id);
      if (swChecked == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CheckSettingsViewBinding((RelativeLayout) rootView, ivSettings, llContainer,
          swChecked, tvTitle);
    }
    // getResourceName maps the id captured before the failed lookup to its full name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
