/*
 * Binds notify_interval_view: a LinearLayout root containing a title TextView, a SwitchMaterial
 * and a nested IntervalView. bind finds those three children by id and builds the binding, or
 * throws NullPointerException naming the first one not found. The inflate overloads inflate the
 * layout and route through bind.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import info.talvelia.R;
import info.talvelia.presentation.settings.schedule.IntervalView;

public final class NotifyIntervalViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A custom view from the settings schedule package; the binding holds only this reference and
   * does not look up the view's own children.
   */
  @NonNull
  public final IntervalView intervalView;

  @NonNull
  public final SwitchMaterial swChecked;

  @NonNull
  public final TextView tvTitle;

  private NotifyIntervalViewBinding(@NonNull LinearLayout rootView,
      @NonNull IntervalView intervalView, @NonNull SwitchMaterial swChecked,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.intervalView = intervalView;
    this.swChecked = swChecked;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotifyIntervalViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotifyIntervalViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params at inflation, and is added to separately, so it must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.notify_interval_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotifyIntervalViewBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by name.
    int id;
    // Checked in the order intervalView, swChecked, tvTitle; if swChecked and tvTitle are both
    // missing, the message names swChecked.
    missingId: {
      id = R.id.intervalView;
      IntervalView intervalView = ViewBindings.findChildViewById(rootView, id);
      if (intervalView == null) {
        break missingId;
      }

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

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new NotifyIntervalViewBinding((LinearLayout) rootView, intervalView, swChecked,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
