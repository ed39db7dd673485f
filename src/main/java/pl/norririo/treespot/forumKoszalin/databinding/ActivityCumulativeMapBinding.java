/*
 * Holds typed references to the cumulative-map layout's views, looked up once by ID when the
 * binding is made. inflate loads activity_cumulative_map with no parent and passes it to bind.
 * bind looks up each required child in turn and builds the binding only if every lookup succeeds.
 * The root must be a DrawerLayout, because bind casts it to one.
 */
package pl.norririo.treespot.forumKoszalin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pl.norririo.treespot.commonUi.databinding.LayoutDrawerBinding;
import pl.norririo.treespot.forumKoszalin.R;

public final class ActivityCumulativeMapBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout bottomSheet;

  /**
   * The included drawer layout is exposed as its own binding rather than as a plain view.
   */
  @NonNull
  public final LayoutDrawerBinding layoutDrawer;

  @NonNull
  public final LinearLayout mapFilterLayout;

  @NonNull
  public final FrameLayout mapLocationLayout;

  @NonNull
  public final FloatingActionButton mapPoiFilterButton;

  @NonNull
  public final FloatingActionButton mapTripFilterButton;

  @NonNull
  public final FloatingActionButton routeFindingButton;

  /**
   * Private, so instances come only from bind, which has already found every view.
   */
  private ActivityCumulativeMapBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout bottomSheet, @NonNull LayoutDrawerBinding layoutDrawer,
      @NonNull LinearLayout mapFilterLayout, @NonNull FrameLayout mapLocationLayout,
      @NonNull FloatingActionButton mapPoiFilterButton,
      @NonNull FloatingActionButton mapTripFilterButton,
      @NonNull FloatingActionButton routeFindingButton) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.layoutDrawer = layoutDrawer;
    this.mapFilterLayout = mapFilterLayout;
    this.mapLocationLayout = mapLocationLayout;
    this.mapPoiFilterButton = mapPoiFilterButton;
    this.mapTripFilterButton = mapTripFilterButton;
    this.routeFindingButton = routeFindingButton;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCumulativeMapBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes are not applied against any parent and the
    // view stays unattached. The caller adds it, for example through setContentView.
    return bind(inflater.inflate(R.layout.activity_cumulative_map, null, false));
  }

  @NonNull
  public static ActivityCumulativeMapBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so after a failed lookup it names the view that was
    // not found.
    int id;
    // Any failed lookup breaks out of this labelled block to the error below. Reaching the return
    // inside it means all seven views were found.
    missingId: {
      id = R.id.bottom_sheet;
      FrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.layout_drawer;
      // Found as a plain View and wrapped in LayoutDrawerBinding only when the final object is
      // built.
      View layoutDrawer = ViewBindings.findChildViewById(rootView, id);
      if (layoutDrawer == null) {
        break missingId;
      }

      id = R.id.map_filter_layout;
      LinearLayout mapFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapFilterLayout == null) {
        break missingId;
      }

      id = R.id.map_location_layout;
      FrameLayout mapLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapLocationLayout == null) {
        break missingId;
      }

      id = R.id.map_poi_filter_button;
      FloatingActionButton mapPoiFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (mapPoiFilterButton == null) {
        break missingId;
      }

      id = R.id.map_trip_filter_button;
      FloatingActionButton mapTripFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (mapTripFilterButton == null) {
        break missingId;
      }

      id = R.id.route_finding_button;
      FloatingActionButton routeFindingButton = ViewBindings.findChildViewById(rootView, id);
      if (routeFindingButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a DrawerLayout.
      return new ActivityCumulativeMapBinding((DrawerLayout) rootView, bottomSheet,
          LayoutDrawerBinding.bind(layoutDrawer), mapFilterLayout, mapLocationLayout,
          mapPoiFilterButton, mapTripFilterButton, routeFindingButton);
    }
    // getResourceName turns the numeric ID into its full resource name. For example, a failed
    // bottom_sheet lookup reports bottom_sheet's name.
    String missingId = rootView.getResources().getResourceName(id);
    // A failure is thrown rather than returned as null, so callers never get a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
