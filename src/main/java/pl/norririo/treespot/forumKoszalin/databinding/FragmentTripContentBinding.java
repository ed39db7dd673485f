/*
 * Holds typed references to the views of the trip content layout, so callers can reach them
 * without repeated lookups. Either inflate method inflates the layout and hands its root to bind.
 * bind finds each required child by resource id, wraps the two included sub-layouts in their own
 * binding objects and passes everything to the private constructor. Lookups run in a fixed order
 * and stop at the first id not found, which is reported as a NullPointerException naming that id.
 * The root must be a NestedScrollView, and it also serves as the item detail scroll panel.
 */
package pl.norririo.treespot.forumKoszalin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.commonAudio.AudioLayout;
import pl.norririo.treespot.componentMap.cumulativeMapEngine.graph.ElevationChartView;
import pl.norririo.treespot.componentMap.databinding.FragmentTripDetailCheckInBinding;
import pl.norririo.treespot.forumKoszalin.R;
import pl.norririo.treespot.guideCommon.place.list.PlaceList;

public final class FragmentTripContentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot(); bind passes the same instance it also stores
   * in itemDetailScrollPanel.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AudioLayout audioLayout;

  @NonNull
  public final LinearLayout categoryIconContainer;

  /**
   * Holds the binding object for the included check-in sub-layout, not the raw view, so that
   * sub-layout's own children are reached through it.
   */
  @NonNull
  public final FragmentTripDetailCheckInBinding checkInButtonsLayout;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final AppCompatTextView ecoInfo;

  @NonNull
  public final ElevationChartView elevationChartView;

  @NonNull
  public final AppCompatTextView generalInfo;

  @NonNull
  public final AppCompatTextView gpxButton;

  @NonNull
  public final LinearLayout infoLayout;

  /**
   * Declared and looked up as a TextView, so the view at this id must be a TextView or one of its
   * subclasses, or bind fails with ClassCastException.
   */
  @NonNull
  public final TextView itemDescriptionWebView;

  @NonNull
  public final NestedScrollView itemDetailScrollPanel;

  @NonNull
  public final AppCompatTextView kcalInfo;

  @NonNull
  public final AppCompatTextView moneyInfo;

  /**
   * Binding object for the included name sub-layout, built from the view found under the
   * name_layout id.
   */
  @NonNull
  public final LayoutTripDetailNameBinding nameLayout;

  @NonNull
  public final ImageView pizzaIcon;

  @NonNull
  public final TextView routeDescription;

  @NonNull
  public final ImageView routePhoto;

  @NonNull
  public final AppCompatTextView saveRouteButton;

  @NonNull
  public final AppCompatTextView shareRouteButton;

  @NonNull
  public final AppCompatTextView tripAscent;

  @NonNull
  public final AppCompatTextView tripDescent;

  @NonNull
  public final LinearLayout tripPanel;

  @NonNull
  public final FrameLayout tripPhotoPagerContainer;

  @NonNull
  public final TextView tripPicturesLabel;

  @NonNull
  public final TextView tripPlacesLabel;

  @NonNull
  public final PlaceList tripPlacesLabelRecyclerView;

  /**
   * Private, so instances come only from bind, and only after every reference has been found
   * non-null.
   */
  private FragmentTripContentBinding(@NonNull NestedScrollView rootView,
      @NonNull AudioLayout audioLayout, @NonNull LinearLayout categoryIconContainer,
      @NonNull FragmentTripDetailCheckInBinding checkInButtonsLayout, @NonNull View divider1,
      @NonNull View divider2, @NonNull AppCompatTextView ecoInfo,
      @NonNull ElevationChartView elevationChartView, @NonNull AppCompatTextView generalInfo,
      @NonNull AppCompatTextView gpxButton, @NonNull LinearLayout infoLayout,
      @NonNull TextView itemDescriptionWebView, @NonNull NestedScrollView itemDetailScrollPanel,
      @NonNull AppCompatTextView kcalInfo, @NonNull AppCompatTextView moneyInfo,
      @NonNull LayoutTripDetailNameBinding nameLayout, @NonNull ImageView pizzaIcon,
      @NonNull TextView routeDescription, @NonNull ImageView routePhoto,
      @NonNull AppCompatTextView saveRouteButton, @NonNull AppCompatTextView shareRouteButton,
      @NonNull AppCompatTextView tripAscent, @NonNull AppCompatTextView tripDescent,
      @NonNull LinearLayout tripPanel, @NonNull FrameLayout tripPhotoPagerContainer,
      @NonNull TextView tripPicturesLabel, @NonNull TextView tripPlacesLabel,
      @NonNull PlaceList tripPlacesLabelRecyclerView) {
    this.rootView = rootView;
    this.audioLayout = audioLayout;
    this.categoryIconContainer = categoryIconContainer;
    this.checkInButtonsLayout = checkInButtonsLayout;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.ecoInfo = ecoInfo;
    this.elevationChartView = elevationChartView;
    this.generalInfo = generalInfo;
    this.gpxButton = gpxButton;
    this.infoLayout = infoLayout;
    this.itemDescriptionWebView = itemDescriptionWebView;
    this.itemDetailScrollPanel = itemDetailScrollPanel;
    this.kcalInfo = kcalInfo;
    this.moneyInfo = moneyInfo;
    this.nameLayout = nameLayout;
    this.pizzaIcon = pizzaIcon;
    this.routeDescription = routeDescription;
    this.routePhoto = routePhoto;
    this.saveRouteButton = saveRouteButton;
    this.shareRouteButton = shareRouteButton;
    this.tripAscent = tripAscent;
    this.tripDescent = tripDescent;
    this.tripPanel = tripPanel;
    this.tripPhotoPagerContainer = tripPhotoPagerContainer;
    this.tripPicturesLabel = tripPicturesLabel;
    this.tripPlacesLabel = tripPlacesLabel;
    this.tripPlacesLabelRecyclerView = tripPlacesLabelRecyclerView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and attaches nothing, so the XML layout params of the root are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches by hand afterwards, so bind always receives the inflated layout's
    // own root; with true, LayoutInflater would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_trip_content, parent, false);
    // A true attachToParent with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripContentBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup; when a break leaves the labeled block, it names the
    // view that was not found.
    int id;
    // Every null check breaks out of this block, which skips the return and falls through to the
    // error below; for example, if kcal_info is absent, id equals R.id.kcal_info at the break and
    // the message names that resource.
    missingId: {
      id = R.id.audio_layout;
      // findChildViewById searches the descendants of rootView and returns null when nothing
      // matches; the typed assignment casts the result, so a view of another class under this id
      // throws ClassCastException.
      AudioLayout audioLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioLayout == null) {
        break missingId;
      }

      id = R.id.category_icon_container;
      LinearLayout categoryIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoryIconContainer == null) {
        break missingId;
      }

      id = R.id.check_in_buttons_layout;
      View checkInButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkInButtonsLayout == null) {
        break missingId;
      }
      // The include is bound only after its null check; any exception thrown inside that bind
      // propagates out of this method unchanged.
      FragmentTripDetailCheckInBinding binding_checkInButtonsLayout = FragmentTripDetailCheckInBinding.bind(checkInButtonsLayout);

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.eco_info;
      AppCompatTextView ecoInfo = ViewBindings.findChildViewById(rootView, id);
      if (ecoInfo == null) {
        break missingId;
      }

      id = R.id.elevation_chart_view;
      ElevationChartView elevationChartView = ViewBindings.findChildViewById(rootView, id);
      if (elevationChartView == null) {
        break missingId;
      }

      id = R.id.general_info;
      AppCompatTextView generalInfo = ViewBindings.findChildViewById(rootView, id);
      if (generalInfo == null) {
        break missingId;
      }

      id = R.id.gpx_button;
      AppCompatTextView gpxButton = ViewBindings.findChildViewById(rootView, id);
      if (gpxButton == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.item_description_web_view;
      TextView itemDescriptionWebView = ViewBindings.findChildViewById(rootView, id);
      if (itemDescriptionWebView == null) {
        break missingId;
      }

      // Not looked up: the root itself is the scroll panel, so this cast throws ClassCastException
      // before any later lookup if the inflated root is not a NestedScrollView.
      NestedScrollView itemDetailScrollPanel = (NestedScrollView) rootView;

      id = R.id.kcal_info;
      AppCompatTextView kcalInfo = ViewBindings.findChildViewById(rootView, id);
      if (kcalInfo == null) {
        break missingId;
      }

      id = R.id.money_info;
      AppCompatTextView moneyInfo = ViewBindings.findChildViewById(rootView, id);
      if (moneyInfo == null) {
        break missingId;
      }

      id = R.id.name_layout;
      View nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }
      // Same pattern as the check-in include: the raw view is checked for null first, then wrapped
      // in its own binding.
      LayoutTripDetailNameBinding binding_nameLayout = LayoutTripDetailNameBinding.bind(nameLayout);

      id = R.id.pizza_icon;
      ImageView pizzaIcon = ViewBindings.findChildViewById(rootView, id);
      if (pizzaIcon == null) {
        break missingId;
      }

      id = R.id.route_description;
      TextView routeDescription = ViewBindings.findChildViewById(rootView, id);
      if (routeDescription == null) {
        break missingId;
      }

      id = R.id.route_photo;
      ImageView routePhoto = ViewBindings.findChildViewById(rootView, id);
      if (routePhoto == null) {
        break missingId;
      }

      id = R.id.save_route_button;
      AppCompatTextView saveRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (saveRouteButton == null) {
        break missingId;
      }

      id = R.id.share_route_button;
      AppCompatTextView shareRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (shareRouteButton == null) {
        break missingId;
      }

      id = R.id.trip_ascent;
      AppCompatTextView tripAscent = ViewBindings.findChildViewById(rootView, id);
      if (tripAscent == null) {
        break missingId;
      }

      id = R.id.trip_descent;
      AppCompatTextView tripDescent = ViewBindings.findChildViewById(rootView, id);
      if (tripDescent == null) {
        break missingId;
      }

      id = R.id.trip_panel;
      LinearLayout tripPanel = ViewBindings.findChildViewById(rootView, id);
      if (tripPanel == null) {
        break missingId;
      }

      id = R.id.trip_photo_pager_container;
      FrameLayout tripPhotoPagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripPhotoPagerContainer == null) {
        break missingId;
      }

      id = R.id.trip_pictures_label;
      TextView tripPicturesLabel = ViewBindings.findChildViewById(rootView, id);
      if (tripPicturesLabel == null) {
        break missingId;
      }

      id = R.id.trip_places_label;
      TextView tripPlacesLabel = ViewBindings.findChildViewById(rootView, id);
      if (tripPlacesLabel == null) {
        break missingId;
      }

      id = R.id.trip_places_label_recycler_view;
      PlaceList tripPlacesLabelRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tripPlacesLabelRecyclerView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for the rootView field,
      // so rootView and itemDetailScrollPanel hold the same instance.
      return new FragmentTripContentBinding((NestedScrollView) rootView, audioLayout,
          categoryIconContainer, binding_checkInButtonsLayout, divider1, divider2, ecoInfo,
          elevationChartView, generalInfo, gpxButton, infoLayout, itemDescriptionWebView,
          itemDetailScrollPanel, kcalInfo, moneyInfo, binding_nameLayout, pizzaIcon,
          routeDescription, routePhoto, saveRouteButton, shareRouteButton, tripAscent, tripDescent,
          tripPanel, tripPhotoPagerContainer, tripPicturesLabel, tripPlacesLabel,
          tripPlacesLabelRecyclerView);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message;
    // an id unknown to these resources raises Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
