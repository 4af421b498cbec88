/*
 * Holds typed references to the views of the player_control_panel layout, whose root is a
 * LinearLayout. Callers either call inflate, which inflates the layout and passes the new root to
 * bind, or call bind directly on a view that is already inflated. bind looks up each required
 * child by id and builds an instance only when every lookup succeeds. All fields are final, so one
 * binding describes one view tree for its whole life. If a child is missing, bind throws a
 * NullPointerException that names the resource of the first view it could not find.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.talvelia.R;
import info.talvelia.presentation.common.list.SunshineSwitcherView;

import soft.eac.customviews.ViewSwitcherView;

public final class PlayerControlPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a child lookup: bind assigns the root view itself here, so this is the same object that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout bottomControlLayout;

  @NonNull
  public final ImageButton ibCalendar;

  @NonNull
  public final ImageButton ibScreenShot;

  @NonNull
  public final SunshineSwitcherView ssvFullScreen;

  @NonNull
  public final SunshineSwitcherView ssvHD;

  @NonNull
  public final SunshineSwitcherView ssvMute;

  @NonNull
  public final SunshineSwitcherView ssvRealSize;

  @NonNull
  public final ViewSwitcherView vsvRewind;

  private PlayerControlPanelBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomControlLayout, @NonNull ImageButton ibCalendar,
      @NonNull ImageButton ibScreenShot, @NonNull SunshineSwitcherView ssvFullScreen,
      @NonNull SunshineSwitcherView ssvHD, @NonNull SunshineSwitcherView ssvMute,
      @NonNull SunshineSwitcherView ssvRealSize, @NonNull ViewSwitcherView vsvRewind) {
    this.rootView = rootView;
    this.bottomControlLayout = bottomControlLayout;
    this.ibCalendar = ibCalendar;
    this.ibScreenShot = ibScreenShot;
    this.ssvFullScreen = ssvFullScreen;
    this.ssvHD = ssvHD;
    this.ssvMute = ssvMute;
    this.ssvRealSize = ssvRealSize;
    this.vsvRewind = vsvRewind;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControlPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the returned root is detached and gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerControlPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and attaches by hand below, so the view returned
    // is the layout root rather than the parent, which is what bind expects. If attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.player_control_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerControlPanelBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException instead of the missing-id error.
    LinearLayout bottomControlLayout = (LinearLayout) rootView;

    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Labeled block: each failed lookup breaks out to the error path below it, and the return
    // inside is reached only when all seven children are found.
    missingId: {
      // Lookups run in this fixed order, and the first one that fails decides the id reported. For
      // example, if ibCalendar is found but ibScreenShot is not, the message names ibScreenShot.
      id = R.id.ibCalendar;
      ImageButton ibCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ibCalendar == null) {
        break missingId;
      }

      id = R.id.ibScreenShot;
      ImageButton ibScreenShot = ViewBindings.findChildViewById(rootView, id);
      if (ibScreenShot == null) {
        break missingId;
      }

      id = R.id.ssvFullScreen;
      SunshineSwitcherView ssvFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ssvFullScreen == null) {
        break missingId;
      }

      id = R.id.ssvHD;
      SunshineSwitcherView ssvHD = ViewBindings.findChildViewById(rootView, id);
      if (ssvHD == null) {
        break missingId;
      }

      id = R.id.ssvMute;
      SunshineSwitcherView ssvMute = ViewBindings.findChildViewById(rootView, id);
      if (ssvMute == null) {
        break missingId;
      }

      id = R.id.ssvRealSize;
      SunshineSwitcherView ssvRealSize = ViewBindings.findChildViewById(rootView, id);
      if (ssvRealSize == null) {
        break missingId;
      }

      id = R.id.vsvRewind;
      ViewSwitcherView vsvRewind = ViewBindings.findChildViewById(rootView, id);
      if (vsvRewind == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so rootView and bottomControlLayout refer
      // to the same LinearLayout.
      return new PlayerControlPanelBinding((LinearLayout) rootView, bottomControlLayout, ibCalendar,
          ibScreenShot, ssvFullScreen, ssvHD, ssvMute, ssvRealSize, vsvRewind);
    }
    // Turns the numeric id into its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
