/*
 * Binds the fragment_camera layout: a FrameLayout root holding thirteen required child views,
 * among them a CameraX PreviewView, each kept as a final field. inflate builds the view tree and
 * hands it to bind; bind looks the views up in field order and builds the binding only if every
 * one is found, otherwise it throws naming the first missing id. Since the constructor is private,
 * no instance exists with a missing view.
 */
package soft.eac.appmvptemplate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.camera.view.PreviewView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soft.eac.appmvptemplate.R;

public final class FragmentCameraBinding implements ViewBinding {
  /**
   * Kept private and returned only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final FrameLayout flOverlayContainer;

  @NonNull
  public final FrameLayout flPreview;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final FrameLayout flFlash;

  @NonNull
  public final ImageView ivFlashAuto;

  @NonNull
  public final ImageView ivFlashOn;

  @NonNull
  public final ImageView ivFlashOff;

  /**
   * PhotoTouchListener moves this frame on a long-press drag and stores its x and y under a key.
   */
  @NonNull
  public final FrameLayout flTakePhoto;

  @NonNull
  public final ImageButton ibTakePhoto;

  @NonNull
  public final ProgressBar pbWait;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvAccept;

  /**
   * Parameters run in field order, and bind passes the views in that same order, so swapping two
   * of one type would bind the wrong views.
   */
  private FragmentCameraBinding(@NonNull FrameLayout rootView, @NonNull PreviewView previewView, @NonNull FrameLayout flOverlayContainer, @NonNull FrameLayout flPreview, @NonNull ImageView ivPreview, @NonNull FrameLayout flFlash, @NonNull ImageView ivFlashAuto, @NonNull ImageView ivFlashOn, @NonNull ImageView ivFlashOff, @NonNull FrameLayout flTakePhoto, @NonNull ImageButton ibTakePhoto, @NonNull ProgressBar pbWait, @NonNull TextView tvCancel, @NonNull TextView tvAccept) {
    this.rootView = rootView;
    this.previewView = previewView;
    this.flOverlayContainer = flOverlayContainer;
    this.flPreview = flPreview;
    this.ivPreview = ivPreview;
    this.flFlash = flFlash;
    this.ivFlashAuto = ivFlashAuto;
    this.ivFlashOn = ivFlashOn;
    this.ivFlashOff = ivFlashOff;
    this.flTakePhoto = flTakePhoto;
    this.ibTakePhoto = ibTakePhoto;
    this.pbWait = pbWait;
    this.tvCancel = tvCancel;
    this.tvAccept = tvAccept;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have nothing to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; with attachToParent true the root is added to
    // parent afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id that was not
      // found.
      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      // Breaking out skips every later lookup, so only the first missing view is ever reported.
      if (previewView == null) {
        break missingId;
      }

      id = R.id.flOverlayContainer;
      FrameLayout flOverlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (flOverlayContainer == null) {
        break missingId;
      }

      id = R.id.flPreview;
      FrameLayout flPreview = ViewBindings.findChildViewById(rootView, id);
      if (flPreview == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.flFlash;
      FrameLayout flFlash = ViewBindings.findChildViewById(rootView, id);
      if (flFlash == null) {
        break missingId;
      }

      id = R.id.ivFlashAuto;
      ImageView ivFlashAuto = ViewBindings.findChildViewById(rootView, id);
      if (ivFlashAuto == null) {
        break missingId;
      }

      id = R.id.ivFlashOn;
      ImageView ivFlashOn = ViewBindings.findChildViewById(rootView, id);
      if (ivFlashOn == null) {
        break missingId;
      }

      id = R.id.ivFlashOff;
      ImageView ivFlashOff = ViewBindings.findChildViewById(rootView, id);
      if (ivFlashOff == null) {
        break missingId;
      }

      id = R.id.flTakePhoto;
      FrameLayout flTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (flTakePhoto == null) {
        break missingId;
      }

      id = R.id.ibTakePhoto;
      ImageButton ibTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ibTakePhoto == null) {
        break missingId;
      }

      id = R.id.pbWait;
      ProgressBar pbWait = ViewBindings.findChildViewById(rootView, id);
      if (pbWait == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvAccept;
      TextView tvAccept = ViewBindings.findChildViewById(rootView, id);
      if (tvAccept == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the root is cast, so the layout must
      // have a FrameLayout on top.
      return new FragmentCameraBinding((FrameLayout) rootView, previewView, flOverlayContainer, flPreview, ivPreview, flFlash, ivFlashAuto, ivFlashOn, ivFlashOff, flTakePhoto, ibTakePhoto, pbWait, tvCancel, tvAccept);
    }
    // getResourceName gives the id in package:type/name form, which is added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
