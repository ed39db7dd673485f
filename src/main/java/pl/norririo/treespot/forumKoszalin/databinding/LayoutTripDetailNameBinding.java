/*
 * Binds the layout_trip_detail_name layout under a ConstraintLayout root: a LocationView, a name
 * TextView, a LinearLayout, a plain View kept as tripDetailDragView, and an included row wrapped
 * in its own RowTripInfoDetailBinding. bind looks the views up in order and binds the included row
 * as soon as it is found. It throws a NullPointerException naming the first missing ID.
 */
package pl.norririo.treespot.forumKoszalin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.commonUi.LocationView;
import pl.norririo.treespot.forumKoszalin.R;
import pl.norririo.treespot.guideUi.databinding.RowTripInfoDetailBinding;

public final class LayoutTripDetailNameBinding implements ViewBinding {
  /**
   * Private; getRoot exposes it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /** {@link LocationView} from view layout_trip_detail_name.xml */
  @NonNull
  public final LocationView itemLocationInfo;

  /** {@link TextView} from view layout_trip_detail_name.xml */
  @NonNull
  public final TextView itemName;

  /** {@code RowTripInfoDetailBinding} from view layout_trip_detail_name.xml */
  @NonNull
  public final RowTripInfoDetailBinding itemTripInfo;

  /** {@link LinearLayout} from view layout_trip_detail_name.xml */
  @NonNull
  public final LinearLayout textLayout;

  /** {@link View} from view layout_trip_detail_name.xml */
  @NonNull
  public final View tripDetailDragView;

  /**
   * Receives the nested binding, not the row's view, so callers reach the row's views through
   * itemTripInfo.
   */
  private LayoutTripDetailNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull LocationView itemLocationInfo, @NonNull TextView itemName,
      @NonNull RowTripInfoDetailBinding itemTripInfo, @NonNull LinearLayout textLayout,
      @NonNull View tripDetailDragView) {
    this.rootView = rootView;
    this.itemLocationInfo = itemLocationInfo;
    this.itemName = itemName;
    this.itemTripInfo = itemTripInfo;
    this.textLayout = textLayout;
    this.tripDetailDragView = tripDetailDragView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTripDetailNameBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTripDetailNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; the attach below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_trip_detail_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTripDetailNameBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.item_location_info;
      LocationView itemLocationInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemLocationInfo == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_trip_info;
      // Found as a plain View because only its binding, built on the next line, is stored.
      View itemTripInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemTripInfo == null) {
        break missingId;
      }
      // This nested bind runs before text_layout and trip_detail_drag_view are looked up, so
      // anything it throws surfaces first, even if those later views are also absent.
      RowTripInfoDetailBinding itemTripInfoBinding = RowTripInfoDetailBinding.bind(itemTripInfo);

      id = R.id.text_layout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.trip_detail_drag_view;
      // Typed as View, so any view with this ID is accepted; only its absence fails.
      View tripDetailDragView = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailDragView == null) {
        break missingId;
      }

      // The root cast runs only after every lookup succeeds; a non-ConstraintLayout root throws
      // ClassCastException here.
      return new LayoutTripDetailNameBinding((ConstraintLayout) rootView, itemLocationInfo,
          itemName, itemTripInfoBinding, textLayout, tripDetailDragView);
    }
    // Example: with trip_detail_drag_view absent, the message ends in id/trip_detail_drag_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
