/*
 * Binds the views of the fragment_map_route layout to typed final fields, so fragment code can
 * reach each view without its own ID lookups. inflate builds the layout from the resource and
 * passes the root to bind. bind looks up every required child by ID, wraps the included check-in
 * layout in its own FragmentTripDetailCheckInBinding, and only then calls the private constructor,
 * so an instance always has every field set. A lookup that finds nothing stops binding and throws
 * a NullPointerException naming the missing ID. Instances hold only view references and no other
 * state.
 */
package pl.norririo.componentMainMap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.ChipGroup;

import pl.norririo.componentMainMap.R;
import pl.norririo.componentMainMap.features.mapRoute.poiList.MapRoutePoiList;
import pl.norririo.library.elevationChartLibrary.ElevationChartView;
import pl.norririo.treespot.commonAudio.AudioLayout;

public final class FragmentMapRouteBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot, the ViewBinding
   * accessor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipGroup actionContainer;

  @NonNull
  public final HorizontalScrollView actionContainerScroll;

  @NonNull
  public final ImageView ascent;

  @NonNull
  public final TextView ascentValue;

  @NonNull
  public final ConstraintLayout attributesLayout;

  @NonNull
  public final AudioLayout audioLayout;

  @NonNull
  public final MaterialButton chartButton;

  /**
   * Holds a nested binding rather than a view: the included check-in layout's buttons and text are
   * reached through it, and its root is that layout's LinearLayout.
   */
  @NonNull
  public final FragmentTripDetailCheckInBinding checkInButtonsLayout;

  @NonNull
  public final FrameLayout checkInContainer;

  @NonNull
  public final FrameLayout dataContainer;

  @NonNull
  public final MaterialButtonToggleGroup dataContainerPicker;

  @NonNull
  public final ImageView descent;

  @NonNull
  public final TextView descentValue;

  @NonNull
  public final ConstraintLayout detailLayout;

  /**
   * Typed as plain View, like topBg, because its lookup asks for no narrower type, so only View
   * methods are available on it.
   */
  @NonNull
  public final View drag;

  @NonNull
  public final ImageView duration;

  @NonNull
  public final TextView durationValue;

  @NonNull
  public final AppCompatTextView ecoInfo;

  @NonNull
  public final ElevationChartView elevationChartView;

  @NonNull
  public final AppCompatTextView generalInfo;

  @NonNull
  public final AppCompatTextView kcalInfo;

  @NonNull
  public final ImageView lengthImage;

  @NonNull
  public final TextView lengthValue;

  @NonNull
  public final AppCompatTextView moneyInfo;

  @NonNull
  public final FrameLayout photo;

  @NonNull
  public final FrameLayout photoContainer;

  @NonNull
  public final ImageView pizzaIcon;

  @NonNull
  public final MaterialButton poiButton;

  @NonNull
  public final MapRoutePoiList poiList;

  @NonNull
  public final TextView routeDescription;

  @NonNull
  public final TextView routeName;

  @NonNull
  public final NestedScrollView scrollLayout;

  @NonNull
  public final View topBg;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; the constructor itself only stores the references.
   */
  private FragmentMapRouteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipGroup actionContainer, @NonNull HorizontalScrollView actionContainerScroll,
      @NonNull ImageView ascent, @NonNull TextView ascentValue,
      @NonNull ConstraintLayout attributesLayout, @NonNull AudioLayout audioLayout,
      @NonNull MaterialButton chartButton,
      @NonNull FragmentTripDetailCheckInBinding checkInButtonsLayout,
      @NonNull FrameLayout checkInContainer, @NonNull FrameLayout dataContainer,
      @NonNull MaterialButtonToggleGroup dataContainerPicker, @NonNull ImageView descent,
      @NonNull TextView descentValue, @NonNull ConstraintLayout detailLayout, @NonNull View drag,
      @NonNull ImageView duration, @NonNull TextView durationValue,
      @NonNull AppCompatTextView ecoInfo, @NonNull ElevationChartView elevationChartView,
      @NonNull AppCompatTextView generalInfo, @NonNull AppCompatTextView kcalInfo,
      @NonNull ImageView lengthImage, @NonNull TextView lengthValue,
      @NonNull AppCompatTextView moneyInfo, @NonNull FrameLayout photo,
      @NonNull FrameLayout photoContainer, @NonNull ImageView pizzaIcon,
      @NonNull MaterialButton poiButton, @NonNull MapRoutePoiList poiList,
      @NonNull TextView routeDescription, @NonNull TextView routeName,
      @NonNull NestedScrollView scrollLayout, @NonNull View topBg) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.actionContainerScroll = actionContainerScroll;
    this.ascent = ascent;
    this.ascentValue = ascentValue;
    this.attributesLayout = attributesLayout;
    this.audioLayout = audioLayout;
    this.chartButton = chartButton;
    this.checkInButtonsLayout = checkInButtonsLayout;
    this.checkInContainer = checkInContainer;
    this.dataContainer = dataContainer;
    this.dataContainerPicker = dataContainerPicker;
    this.descent = descent;
    this.descentValue = descentValue;
    this.detailLayout = detailLayout;
    this.drag = drag;
    this.duration = duration;
    this.durationValue = durationValue;
    this.ecoInfo = ecoInfo;
    this.elevationChartView = elevationChartView;
    this.generalInfo = generalInfo;
    this.kcalInfo = kcalInfo;
    this.lengthImage = lengthImage;
    this.lengthValue = lengthValue;
    this.moneyInfo = moneyInfo;
    this.photo = photo;
    this.photoContainer = photoContainer;
    this.pizzaIcon = pizzaIcon;
    this.poiButton = poiButton;
    this.poiList = poiList;
    this.routeDescription = routeDescription;
    this.routeName = routeName;
    this.scrollLayout = scrollLayout;
    this.topBg = topBg;
  }

  /**
   * Returns the same ConstraintLayout that bind cast the root to, so repeated calls give the same
   * object.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * parent and the caller must add it to a view tree itself.
   */
  @NonNull
  public static FragmentMapRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters and attaching is always false here. When
    // attaching, LayoutInflater returns the parent, not the layout's own root, which bind needs.
    // The root is therefore added by hand below, and only when asked.
    View root = inflater.inflate(R.layout.fragment_map_route, parent, false);
    // When attachToParent is true, parent must not be null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapRouteBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID for the error below.
    int id;
    // id is assigned before each lookup, so a check that breaks out of this block leaves it
    // holding the ID that failed. The checks run in the order below, so only the first missing
    // view is reported: if both ascent and route_name are absent, the error names ascent.
    missingId: {
      id = R.id.action_container;
      // ViewBindings.findChildViewById returns null when nothing under the root has this ID. The
      // assignment to ChipGroup also casts, so a view of another type here throws
      // ClassCastException instead of breaking out.
      ChipGroup actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.action_container_scroll;
      HorizontalScrollView actionContainerScroll = ViewBindings.findChildViewById(rootView, id);
      if (actionContainerScroll == null) {
        break missingId;
      }

      id = R.id.ascent;
      ImageView ascent = ViewBindings.findChildViewById(rootView, id);
      if (ascent == null) {
        break missingId;
      }

      id = R.id.ascent_value;
      TextView ascentValue = ViewBindings.findChildViewById(rootView, id);
      if (ascentValue == null) {
        break missingId;
      }

      id = R.id.attributes_layout;
      ConstraintLayout attributesLayout = ViewBindings.findChildViewById(rootView, id);
      if (attributesLayout == null) {
        break missingId;
      }

      id = R.id.audio_layout;
      AudioLayout audioLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioLayout == null) {
        break missingId;
      }

      id = R.id.chart_button;
      MaterialButton chartButton = ViewBindings.findChildViewById(rootView, id);
      if (chartButton == null) {
        break missingId;
      }

      id = R.id.check_in_buttons_layout;
      // Looked up as a plain View because it is the root of an included layout, which the next
      // line binds.
      View checkInButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkInButtonsLayout == null) {
        break missingId;
      }
      // The nested bind checks its own three children and throws its own missing-ID error before
      // this method goes on, so a broken check-in layout is reported by its inner ID, not by
      // check_in_buttons_layout.
      FragmentTripDetailCheckInBinding binding_checkInButtonsLayout = FragmentTripDetailCheckInBinding.bind(checkInButtonsLayout);

      id = R.id.check_in_container;
      FrameLayout checkInContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkInContainer == null) {
        break missingId;
      }

      id = R.id.data_container;
      FrameLayout dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.data_container_picker;
      MaterialButtonToggleGroup dataContainerPicker = ViewBindings.findChildViewById(rootView, id);
      if (dataContainerPicker == null) {
        break missingId;
      }

      id = R.id.descent;
      ImageView descent = ViewBindings.findChildViewById(rootView, id);
      if (descent == null) {
        break missingId;
      }

      id = R.id.descent_value;
      TextView descentValue = ViewBindings.findChildViewById(rootView, id);
      if (descentValue == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      ConstraintLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.drag;
      View drag = ViewBindings.findChildViewById(rootView, id);
      if (drag == null) {
        break missingId;
      }

      id = R.id.duration;
      ImageView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.duration_value;
      TextView durationValue = ViewBindings.findChildViewById(rootView, id);
      if (durationValue == null) {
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

      id = R.id.kcal_info;
      AppCompatTextView kcalInfo = ViewBindings.findChildViewById(rootView, id);
      if (kcalInfo == null) {
        break missingId;
      }

      id = R.id.length_image;
      ImageView lengthImage = ViewBindings.findChildViewById(rootView, id);
      if (lengthImage == null) {
        break missingId;
      }

      id = R.id.length_value;
      TextView lengthValue = ViewBindings.findChildViewById(rootView, id);
      if (lengthValue == null) {
        break missingId;
      }

      id = R.id.money_info;
      AppCompatTextView moneyInfo = ViewBindings.findChildViewById(rootView, id);
      if (moneyInfo == null) {
        break missingId;
      }

      id = R.id.photo;
      FrameLayout photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.photo_container;
      FrameLayout photoContainer = ViewBindings.findChildViewById(rootView, id);
      if (photoContainer == null) {
        break missingId;
      }

      id = R.id.pizza_icon;
      ImageView pizzaIcon = ViewBindings.findChildViewById(rootView, id);
      if (pizzaIcon == null) {
        break missingId;
      }

      id = R.id.poi_button;
      MaterialButton poiButton = ViewBindings.findChildViewById(rootView, id);
      if (poiButton == null) {
        break missingId;
      }

      id = R.id.poi_list;
      MapRoutePoiList poiList = ViewBindings.findChildViewById(rootView, id);
      if (poiList == null) {
        break missingId;
      }

      id = R.id.route_description;
      TextView routeDescription = ViewBindings.findChildViewById(rootView, id);
      if (routeDescription == null) {
        break missingId;
      }

      id = R.id.route_name;
      TextView routeName = ViewBindings.findChildViewById(rootView, id);
      if (routeName == null) {
        break missingId;
      }

      id = R.id.scroll_layout;
      NestedScrollView scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.top_bg;
      View topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast to ConstraintLayout, so binding
      // a root of any other type throws ClassCastException instead of the missing-view error.
      return new FragmentMapRouteBinding((ConstraintLayout) rootView, actionContainer,
          actionContainerScroll, ascent, ascentValue, attributesLayout, audioLayout, chartButton,
          binding_checkInButtonsLayout, checkInContainer, dataContainer, dataContainerPicker,
          descent, descentValue, detailLayout, drag, duration, durationValue, ecoInfo,
          elevationChartView, generalInfo, kcalInfo, lengthImage, lengthValue, moneyInfo, photo,
          photoContainer, pizzaIcon, poiButton, poiList, routeDescription, routeName, scrollLayout,
          topBg);
    }
    // Reached only by a break, with id holding the failed lookup. getResourceName turns the
    // numeric ID into its package:type/entry name for the message, and itself throws
    // Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers never receive null or a partly bound instance
    // from bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
