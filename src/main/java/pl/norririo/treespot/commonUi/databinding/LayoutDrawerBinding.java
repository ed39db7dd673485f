/*
 * Binds the layout_drawer view tree: a FrameLayout root with an ImageView logo and nine
 * DrawerButton children, each exposed as a public final field. inflate creates the tree,
 * optionally adds it to a parent, and hands it to bind. bind looks up all ten children by id in a
 * fixed order and fails on the first one missing. The private constructor sets every field once,
 * so a caller holding an instance can read each view without null checks.
 */
package pl.norririo.treespot.commonUi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.commonUi.R;
import pl.norririo.treespot.commonUi.drawer.DrawerButton;

public final class LayoutDrawerBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view passed to it to FrameLayout, so any other root type
   * throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView appLogo;

  /**
   * Each DrawerButton field is filled by the same generic lookup, so the view under each menu id
   * must be of that type, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final DrawerButton menuForum;

  @NonNull
  public final DrawerButton menuMap;

  @NonNull
  public final DrawerButton menuMpr;

  @NonNull
  public final DrawerButton menuOffers;

  @NonNull
  public final DrawerButton menuPlaces;

  @NonNull
  public final DrawerButton menuSavedTrips;

  @NonNull
  public final DrawerButton menuSettings;

  @NonNull
  public final DrawerButton menuTrips;

  @NonNull
  public final DrawerButton menuWeather;

  private LayoutDrawerBinding(@NonNull FrameLayout rootView, @NonNull ImageView appLogo,
      @NonNull DrawerButton menuForum, @NonNull DrawerButton menuMap, @NonNull DrawerButton menuMpr,
      @NonNull DrawerButton menuOffers, @NonNull DrawerButton menuPlaces,
      @NonNull DrawerButton menuSavedTrips, @NonNull DrawerButton menuSettings,
      @NonNull DrawerButton menuTrips, @NonNull DrawerButton menuWeather) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.menuForum = menuForum;
    this.menuMap = menuMap;
    this.menuMpr = menuMpr;
    this.menuOffers = menuOffers;
    this.menuPlaces = menuPlaces;
    this.menuSavedTrips = menuSavedTrips;
    this.menuSettings = menuSettings;
    this.menuTrips = menuTrips;
    this.menuWeather = menuWeather;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, and the inflater never attaches to it. A true
    // attachToParent with a null parent fails on addView.
    View root = inflater.inflate(R.layout.layout_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDrawerBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which id is reported. If app_logo and menu_weather are both
    // absent, the message names app_logo, because its check breaks first and id is not reassigned
    // after that.
    missingId: {
      id = R.id.app_logo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.menu_forum;
      DrawerButton menuForum = ViewBindings.findChildViewById(rootView, id);
      if (menuForum == null) {
        break missingId;
      }

      id = R.id.menu_map;
      DrawerButton menuMap = ViewBindings.findChildViewById(rootView, id);
      if (menuMap == null) {
        break missingId;
      }

      id = R.id.menu_mpr;
      DrawerButton menuMpr = ViewBindings.findChildViewById(rootView, id);
      if (menuMpr == null) {
        break missingId;
      }

      id = R.id.menu_offers;
      DrawerButton menuOffers = ViewBindings.findChildViewById(rootView, id);
      if (menuOffers == null) {
        break missingId;
      }

      id = R.id.menu_places;
      DrawerButton menuPlaces = ViewBindings.findChildViewById(rootView, id);
      if (menuPlaces == null) {
        break missingId;
      }

      id = R.id.menu_saved_trips;
      DrawerButton menuSavedTrips = ViewBindings.findChildViewById(rootView, id);
      if (menuSavedTrips == null) {
        break missingId;
      }

      id = R.id.menu_settings;
      DrawerButton menuSettings = ViewBindings.findChildViewById(rootView, id);
      if (menuSettings == null) {
        break missingId;
      }

      id = R.id.menu_trips;
      DrawerButton menuTrips = ViewBindings.findChildViewById(rootView, id);
      if (menuTrips == null) {
        break missingId;
      }

      id = R.id.menu_weather;
      DrawerButton menuWeather = ViewBindings.findChildViewById(rootView, id);
      if (menuWeather == null) {
        break missingId;
      }

      return new LayoutDrawerBinding((FrameLayout) rootView, appLogo, menuForum, menuMap, menuMpr,
          menuOffers, menuPlaces, menuSavedTrips, menuSettings, menuTrips, menuWeather);
    }
    // Runs only after a break. The NullPointerException carries the full resource name of the
    // missing id rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
