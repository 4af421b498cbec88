/*
 * Wraps the fragment_account_select layout and holds typed references to its image button,
 * recycler view and spoiler view. Both inflate overloads end in bind, which looks up each required
 * child by id in a fixed order. It builds the binding only when all three are found, and otherwise
 * throws an exception naming the first missing id. The fields are final, so the set of references
 * never changes after bind returns.
 */
package info.talvelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.talvelia.R;
import info.talvelia.presentation.general.SpoilerView;

public final class FragmentAccountSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton fabFeedback;

  @NonNull
  public final RecyclerView rvAccounts;

  @NonNull
  public final SpoilerView spAccounts;

  private FragmentAccountSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton fabFeedback, @NonNull RecyclerView rvAccounts,
      @NonNull SpoilerView spAccounts) {
    this.rootView = rootView;
    this.fabFeedback = fabFeedback;
    this.rvAccounts = rvAccounts;
    this.spAccounts = spAccounts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply to the root. attachToRoot stays false
    // and attaching happens below, so bind always gets the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.fragment_account_select, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountSelectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fabFeedback;
      ImageButton fabFeedback = ViewBindings.findChildViewById(rootView, id);
      if (fabFeedback == null) {
        break missingId;
      }

      id = R.id.rvAccounts;
      RecyclerView rvAccounts = ViewBindings.findChildViewById(rootView, id);
      if (rvAccounts == null) {
        break missingId;
      }

      id = R.id.spAccounts;
      SpoilerView spAccounts = ViewBindings.findChildViewById(rootView, id);
      if (spAccounts == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded, so every reference passed to the
      // constructor is non-null.
      return new FragmentAccountSelectBinding((ConstraintLayout) rootView, fabFeedback, rvAccounts,
          spAccounts);
    }
    // Turns the numeric id into its full resource name so the message names the view. For example,
    // a layout without rvAccounts gives a message ending in "id/rvAccounts".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
