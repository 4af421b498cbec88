/*
 * Binds the segment_not_exist_frame layout, whose root is a FrameLayout, to typed fields for a
 * preview image and two text views. inflate builds the view tree and delegates to bind. bind
 * resolves each child by id and either returns a fully populated instance or throws a
 * NullPointerException naming the first id it could not find.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.talvelia.R;

public final class SegmentNotExistFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as the root view; bind assigns both fields from the one view it receives.
   */
  @NonNull
  public final FrameLayout flNotSegment;

  @NonNull
  public final ImageView ivPreviewBlur;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvToNextSegment;

  private SegmentNotExistFrameBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flNotSegment, @NonNull ImageView ivPreviewBlur,
      @NonNull TextView tvTime, @NonNull TextView tvToNextSegment) {
    this.rootView = rootView;
    this.flNotSegment = flNotSegment;
    this.ivPreviewBlur = ivPreviewBlur;
    this.tvTime = tvTime;
    this.tvToNextSegment = tvToNextSegment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SegmentNotExistFrameBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SegmentNotExistFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the returned view is the layout root. If attachToParent is true,
    // it is added to parent afterward, which then must not be null.
    View root = inflater.inflate(R.layout.segment_not_exist_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SegmentNotExistFrameBinding bind(@NonNull View rootView) {
    // The root is cast before the lookups, so a root of another type fails with ClassCastException
    // rather than the missing-id error.
    FrameLayout flNotSegment = (FrameLayout) rootView;

    int id;
    // Children are checked in the order ivPreviewBlur, tvTime, tvToNextSegment. A break carries
    // the id of the failing lookup to the error path below.
    missingId: {
      id = R.id.ivPreviewBlur;
      ImageView ivPreviewBlur = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewBlur == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvToNextSegment;
      TextView tvToNextSegment = ViewBindings.findChildViewById(rootView, id);
      if (tvToNextSegment == null) {
        break missingId;
      }

      return new SegmentNotExistFrameBinding((FrameLayout) rootView, flNotSegment, ivPreviewBlur,
          tvTime, tvToNextSegment);
    }
    // Reached only through a break, while id still holds the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
