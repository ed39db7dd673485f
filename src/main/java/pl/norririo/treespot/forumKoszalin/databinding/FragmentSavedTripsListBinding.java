/*
 * Binds the saved-trips list layout, which holds a search view, empty and error texts, a route
 * information list, a progress bar and a tip container. Either inflate overload loads
 * R.layout.fragment_saved_trips_list and passes the root to bind. bind finds the six views in
 * order; the first one it cannot find stops the process with a NullPointerException naming its id.
 * Otherwise it stores all six, plus the ConstraintLayout root, in a binding that cannot change
 * after construction.
 */
package pl.norririo.treespot.forumKoszalin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.forumKoszalin.R;
import pl.norririo.treespot.forumKoszalin.ui.guide.savedTrips.list.RouteInformationList;

public final class FragmentSavedTripsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the framework android.widget.SearchView, as imported, so code that uses it needs that
   * class's API.
   */
  @NonNull
  public final SearchView bottomSearchView;

  @NonNull
  public final TextView emptyList;

  @NonNull
  public final TextView errorView;

  @NonNull
  public final RouteInformationList recyclerView;

  @NonNull
  public final ProgressBar savedTripsProgress;

  @NonNull
  public final FrameLayout tipLayout;

  /**
   * Only bind calls this, after all six lookups succeeded.
   */
  private FragmentSavedTripsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull SearchView bottomSearchView, @NonNull TextView emptyList,
      @NonNull TextView errorView, @NonNull RouteInformationList recyclerView,
      @NonNull ProgressBar savedTripsProgress, @NonNull FrameLayout tipLayout) {
    this.rootView = rootView;
    this.bottomSearchView = bottomSearchView;
    this.emptyList = emptyList;
    this.errorView = errorView;
    this.recyclerView = recyclerView;
    this.savedTripsProgress = savedTripsProgress;
    this.tipLayout = tipLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSavedTripsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, giving a detached root without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSavedTripsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes LayoutInflater return the layout root itself, which bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_saved_trips_list, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSavedTripsListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // Lookups run in field order. If error_view were missing, bottom_search_view and empty_list
    // resolve, id is left as R.id.error_view, and the remaining three are never searched.
    missingId: {
      id = R.id.bottom_search_view;
      SearchView bottomSearchView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSearchView == null) {
        break missingId;
      }

      id = R.id.empty_list;
      TextView emptyList = ViewBindings.findChildViewById(rootView, id);
      if (emptyList == null) {
        break missingId;
      }

      id = R.id.error_view;
      TextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RouteInformationList recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.saved_trips_progress;
      ProgressBar savedTripsProgress = ViewBindings.findChildViewById(rootView, id);
      if (savedTripsProgress == null) {
        break missingId;
      }

      id = R.id.tip_layout;
      FrameLayout tipLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipLayout == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentSavedTripsListBinding((ConstraintLayout) rootView, bottomSearchView,
          emptyList, errorView, recyclerView, savedTripsProgress, tipLayout);
    }
    // Runs only after a break, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
