/*
 * Binds the favourites screen from R.layout.fragment_favourites: a place list, a trip list,
 * empty-state views, a progress bar, app bars, tabs, a map button and an included tip layout.
 * inflate creates the tree and bind resolves every child by id in a fixed order. On the first id
 * that cannot be found, bind throws. The tip layout is wrapped in its own FavouritesTipBinding, so
 * its inner views are reached through that object. favouritesRoot and getRoot return the same
 * ConstraintLayout.
 */
package pl.norririo.treespot.forumKoszalin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import pl.norririo.treespot.forumKoszalin.R;
import pl.norririo.treespot.guideCommon.place.list.PlaceList;
import pl.norririo.treespot.guideCommon.trip.list.TripList;
import pl.norririo.treespot.guideUi.databinding.FavouritesTipBinding;

public final class FragmentFavouritesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomAppBar bottomAppBar;

  @NonNull
  public final ImageView favEmptyImage;

  @NonNull
  public final TextView favEmptyMessage;

  @NonNull
  public final PlaceList favouritesPlaceList;

  @NonNull
  public final ProgressBar favouritesProgress;

  /**
   * This refers to the same view as rootView. It is not a separate child.
   */
  @NonNull
  public final ConstraintLayout favouritesRoot;

  @NonNull
  public final TripList favouritesTripList;

  @NonNull
  public final FloatingActionButton mapIcon;

  @NonNull
  public final AppBarLayout placeDetailAppBarLayout;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * This is a nested binding for an included layout, not a plain view. Its children are reached as
   * tipLayout's fields.
   */
  @NonNull
  public final FavouritesTipBinding tipLayout;

  @NonNull
  public final CollapsingToolbarLayout toolbarCollapsing;

  /**
   * Private, so only bind builds instances, and only once every lookup has succeeded.
   */
  private FragmentFavouritesBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomAppBar bottomAppBar, @NonNull ImageView favEmptyImage,
      @NonNull TextView favEmptyMessage, @NonNull PlaceList favouritesPlaceList,
      @NonNull ProgressBar favouritesProgress, @NonNull ConstraintLayout favouritesRoot,
      @NonNull TripList favouritesTripList, @NonNull FloatingActionButton mapIcon,
      @NonNull AppBarLayout placeDetailAppBarLayout, @NonNull TabLayout tabLayout,
      @NonNull FavouritesTipBinding tipLayout,
      @NonNull CollapsingToolbarLayout toolbarCollapsing) {
    this.rootView = rootView;
    this.bottomAppBar = bottomAppBar;
    this.favEmptyImage = favEmptyImage;
    this.favEmptyMessage = favEmptyMessage;
    this.favouritesPlaceList = favouritesPlaceList;
    this.favouritesProgress = favouritesProgress;
    this.favouritesRoot = favouritesRoot;
    this.favouritesTripList = favouritesTripList;
    this.mapIcon = mapIcon;
    this.placeDetailAppBarLayout = placeDetailAppBarLayout;
    this.tabLayout = tabLayout;
    this.tipLayout = tipLayout;
    this.toolbarCollapsing = toolbarCollapsing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavouritesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, which leaves a standalone tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavouritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout's own root. Any attaching
    // happens below, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_favourites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavouritesBinding bind(@NonNull View rootView) {
    // id always holds the last id tried. After a break it names the view that was not found.
    int id;
    // Each failed lookup breaks out of this block and skips the return, so control falls through
    // to the throw at the end.
    missingId: {
      id = R.id.bottom_app_bar;
      BottomAppBar bottomAppBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.fav_empty_image;
      ImageView favEmptyImage = ViewBindings.findChildViewById(rootView, id);
      if (favEmptyImage == null) {
        break missingId;
      }

      id = R.id.fav_empty_message;
      TextView favEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (favEmptyMessage == null) {
        break missingId;
      }

      id = R.id.favourites_place_list;
      PlaceList favouritesPlaceList = ViewBindings.findChildViewById(rootView, id);
      if (favouritesPlaceList == null) {
        break missingId;
      }

      id = R.id.favourites_progress;
      ProgressBar favouritesProgress = ViewBindings.findChildViewById(rootView, id);
      if (favouritesProgress == null) {
        break missingId;
      }

      // The root view itself is this element, so it is obtained by casting rather than by
      // searching its children. A root that is not a ConstraintLayout fails here with
      // ClassCastException before the later lookups run.
      ConstraintLayout favouritesRoot = (ConstraintLayout) rootView;

      id = R.id.favourites_trip_list;
      TripList favouritesTripList = ViewBindings.findChildViewById(rootView, id);
      if (favouritesTripList == null) {
        break missingId;
      }

      id = R.id.map_icon;
      FloatingActionButton mapIcon = ViewBindings.findChildViewById(rootView, id);
      if (mapIcon == null) {
        break missingId;
      }

      id = R.id.place_detail_app_bar_layout;
      AppBarLayout placeDetailAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (placeDetailAppBarLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tip_layout;
      // The included layout is first found as a plain View. Its type does not matter until its own
      // binding wraps it.
      View tipLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipLayout == null) {
        break missingId;
      }
      // Inner views of the include are resolved by FavouritesTipBinding.bind, which runs only
      // after the include itself has been found.
      FavouritesTipBinding binding_tipLayout = FavouritesTipBinding.bind(tipLayout);

      // This lookup comes after the tip binding. A missing toolbar is therefore reported only when
      // everything earlier, including the tip layout, was found.
      id = R.id.toolbar_collapsing;
      CollapsingToolbarLayout toolbarCollapsing = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCollapsing == null) {
        break missingId;
      }

      // The same root is passed twice, once as the private root and once as the favouritesRoot
      // field.
      return new FragmentFavouritesBinding((ConstraintLayout) rootView, bottomAppBar, favEmptyImage,
          favEmptyMessage, favouritesPlaceList, favouritesProgress, favouritesRoot,
          favouritesTripList, mapIcon, placeDetailAppBarLayout, tabLayout, binding_tipLayout,
          toolbarCollapsing);
    }
    // The numeric id is turned into its full resource name, package:id/entry, so the message shows
    // a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
