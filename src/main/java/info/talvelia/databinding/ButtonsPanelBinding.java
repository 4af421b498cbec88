/*
 * Binds the buttons_panel layout: a FrameLayout root holding four buttons and the LinearLayout
 * llArchiveButtons. Both inflate overloads end in bind. bind checks the five ids in field order
 * and either returns a binding whose public final fields hold the views or throws a
 * NullPointerException naming the first missing id.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import info.talvelia.R;

/**
 * Binding for buttons_panel.xml.
 */
public final class ButtonsPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * btnArchive is typed as plain Button, unlike the other three buttons, so the view under this id
   * only needs to be a Button.
   */
  @NonNull
  public final Button btnArchive;

  @NonNull
  public final MaterialButton btnArchiveCameraOnly;

  @NonNull
  public final MaterialButton btnEvents;

  @NonNull
  public final MaterialButton btnOpenDoor;

  @NonNull
  public final LinearLayout llArchiveButtons;

  /**
   * The constructor is private, so instances come only from bind, which has already ensured none
   * of the five views is null.
   */
  private ButtonsPanelBinding(@NonNull FrameLayout rootView, @NonNull Button btnArchive,
      @NonNull MaterialButton btnArchiveCameraOnly, @NonNull MaterialButton btnEvents,
      @NonNull MaterialButton btnOpenDoor, @NonNull LinearLayout llArchiveButtons) {
    this.rootView = rootView;
    this.btnArchive = btnArchive;
    this.btnArchiveCameraOnly = btnArchiveCameraOnly;
    this.btnEvents = btnEvents;
    this.btnOpenDoor = btnOpenDoor;
    this.llArchiveButtons = llArchiveButtons;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonsPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root is returned detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonsPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. The parent only provides layout params, and addView attaches
    // afterwards, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.buttons_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonsPanelBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below with its id.
    int id;
    missingId: {
      // Order sets which id is reported. If btnArchive and btnArchiveCameraOnly are found but
      // btnEvents is not, id is R.id.btnEvents at the break, and btnOpenDoor and llArchiveButtons
      // are never looked up.
      id = R.id.btnArchive;
      Button btnArchive = ViewBindings.findChildViewById(rootView, id);
      if (btnArchive == null) {
        break missingId;
      }

      id = R.id.btnArchiveCameraOnly;
      // A view found under this id that is not a MaterialButton fails with ClassCastException
      // here, not with the missing-view message.
      MaterialButton btnArchiveCameraOnly = ViewBindings.findChildViewById(rootView, id);
      if (btnArchiveCameraOnly == null) {
        break missingId;
      }

      id = R.id.btnEvents;
      MaterialButton btnEvents = ViewBindings.findChildViewById(rootView, id);
      if (btnEvents == null) {
        break missingId;
      }

      id = R.id.btnOpenDoor;
      MaterialButton btnOpenDoor = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenDoor == null) {
        break missingId;
      }

      id = R.id.llArchiveButtons;
      LinearLayout llArchiveButtons = ViewBindings.findChildViewById(rootView, id);
      if (llArchiveButtons == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all five lookups succeed, so a root of another
      // class throws ClassCastException at this point.
      return new ButtonsPanelBinding((FrameLayout) rootView, btnArchive, btnArchiveCameraOnly,
          btnEvents, btnOpenDoor, llArchiveButtons);
    }
    // The id is turned into its full resource name so the message shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
