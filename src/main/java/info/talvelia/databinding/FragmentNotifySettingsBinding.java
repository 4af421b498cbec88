/*
 * Wraps the fragment_notify_settings layout and gives typed access to three CheckSettingsView rows
 * and a title text view. Both inflate overloads route the inflated root into bind. bind finds the
 * four children by id in a fixed order and builds the binding only when all four exist. Otherwise
 * it throws a NullPointerException naming the first missing id. The references are final, so the
 * same view objects stay bound for the life of the instance.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.talvelia.R;
import info.talvelia.presentation.settings.CheckSettingsView;

public final class FragmentNotifySettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckSettingsView csvIntercomCalling;

  @NonNull
  public final CheckSettingsView csvNotifySchedule;

  @NonNull
  public final CheckSettingsView csvWayPush;

  @NonNull
  public final TextView tvNotifyTitle;

  private FragmentNotifySettingsBinding(@NonNull ScrollView rootView,
      @NonNull CheckSettingsView csvIntercomCalling, @NonNull CheckSettingsView csvNotifySchedule,
      @NonNull CheckSettingsView csvWayPush, @NonNull TextView tvNotifyTitle) {
    this.rootView = rootView;
    this.csvIntercomCalling = csvIntercomCalling;
    this.csvNotifySchedule = csvNotifySchedule;
    this.csvWayPush = csvWayPush;
    this.tvNotifyTitle = tvNotifyTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotifySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotifySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the return value is the layout's root even when a parent is
    // given. bind relies on that root to find the children.
    View root = inflater.inflate(R.layout.fragment_notify_settings, parent, false);
    if (attachToParent) {
      // Requires a non-null parent if attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotifySettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The three CheckSettingsView lookups come first and the title last. If csvNotifySchedule
      // and tvNotifyTitle were both missing, only csvNotifySchedule would appear in the exception.
      id = R.id.csvIntercomCalling;
      CheckSettingsView csvIntercomCalling = ViewBindings.findChildViewById(rootView, id);
      if (csvIntercomCalling == null) {
        break missingId;
      }

      id = R.id.csvNotifySchedule;
      CheckSettingsView csvNotifySchedule = ViewBindings.findChildViewById(rootView, id);
      if (csvNotifySchedule == null) {
        break missingId;
      }

      id = R.id.csvWayPush;
      CheckSettingsView csvWayPush = ViewBindings.findChildViewById(rootView, id);
      if (csvWayPush == null) {
        break missingId;
      }

      id = R.id.tvNotifyTitle;
      TextView tvNotifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyTitle == null) {
        break missingId;
      }

      // All four locals are non-null at this point, because a null from any lookup breaks out of
      // the block before this line.
      return new FragmentNotifySettingsBinding((ScrollView) rootView, csvIntercomCalling,
          csvNotifySchedule, csvWayPush, tvNotifyTitle);
    }
    // id holds the id of the lookup that failed. Its resource name becomes the suffix of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
