/*
 * Binds the recommended-trips layout: a label, a see-more button and a TripListWithCategories
 * inside a ConstraintLayout root. inflate builds the tree and passes its root to bind. bind looks
 * the three children up by ID, stopping at the first one missing, and stores the root twice: once
 * as the private root and once as recommendedListLayout. A missing child ends in a
 * NullPointerException naming its resource.
 */
package pl.norririo.treespot.forumKoszalin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.forumKoszalin.R;
import pl.norririo.treespot.forumKoszalin.ui.guide.trip.list.TripListWithCategories;

public final class RecommendedTripsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView recommendedListLabel;

  /**
   * Refers to the same object as the root, so changes made through either reference show on both.
   */
  @NonNull
  public final ConstraintLayout recommendedListLayout;

  @NonNull
  public final MaterialButton recommendedListSeeMoreButton;

  @NonNull
  public final TripListWithCategories recommendedTripsList;

  private RecommendedTripsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView recommendedListLabel,
      @NonNull ConstraintLayout recommendedListLayout,
      @NonNull MaterialButton recommendedListSeeMoreButton,
      @NonNull TripListWithCategories recommendedTripsList) {
    this.rootView = rootView;
    this.recommendedListLabel = recommendedListLabel;
    this.recommendedListLayout = recommendedListLayout;
    this.recommendedListSeeMoreButton = recommendedListSeeMoreButton;
    this.recommendedTripsList = recommendedTripsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedTripsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendedTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies layout params without attaching; adding the view to parent happens
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.recommended_trips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendedTripsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run label, button, list; with two children missing, the error names whichever comes
    // first in this order.
    missingId: {
      id = R.id.recommended_list_label;
      TextView recommendedListLabel = ViewBindings.findChildViewById(rootView, id);
      if (recommendedListLabel == null) {
        break missingId;
      }

      // The root needs no lookup or null check because bind's parameter is already non-null. The
      // cast throws ClassCastException if the root is not a ConstraintLayout. id is not updated
      // here, so it still holds the label's ID.
      ConstraintLayout recommendedListLayout = (ConstraintLayout) rootView;

      id = R.id.recommended_list_see_more_button;
      MaterialButton recommendedListSeeMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (recommendedListSeeMoreButton == null) {
        break missingId;
      }

      id = R.id.recommended_trips_list;
      TripListWithCategories recommendedTripsList = ViewBindings.findChildViewById(rootView, id);
      if (recommendedTripsList == null) {
        break missingId;
      }

      // Here the root is cast a second time for the private field, so both fields end up holding
      // one instance.
      return new RecommendedTripsBinding((ConstraintLayout) rootView, recommendedListLabel,
          recommendedListLayout, recommendedListSeeMoreButton, recommendedTripsList);
    }
    // Reached only through a break, with id set to the ID that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
