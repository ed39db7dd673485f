/*
 * Binds the main-map layout's root CoordinatorLayout to its bottom sheet and its included check-in
 * layout. inflate never attaches during inflation. When attachToParent is true it adds the view to
 * parent afterwards, so parent must be non-null in that case. A lookup that fails names the view's
 * resource in a NullPointerException.
 */
package pl.norririo.treespot.forumKoszalin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.forumKoszalin.R;

public final class ActivityMainMapBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout bottomSheet;

  @NonNull
  public final FragmentCheckInBinding checkInLayout;

  private ActivityMainMapBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout bottomSheet, @NonNull FragmentCheckInBinding checkInLayout) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.checkInLayout = checkInLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params from parent without attaching it;
    // attaching is done explicitly below.
    View root = inflater.inflate(R.layout.activity_main_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainMapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_sheet;
      FrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.check_in_layout;
      View checkInLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkInLayout == null) {
        break missingId;
      }
      // The included check-in view is wrapped in its own binding before the outer binding is
      // built.
      FragmentCheckInBinding binding_checkInLayout = FragmentCheckInBinding.bind(checkInLayout);

      // The cast fails if the layout's root is not a CoordinatorLayout.
      return new ActivityMainMapBinding((CoordinatorLayout) rootView, bottomSheet,
          binding_checkInLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
