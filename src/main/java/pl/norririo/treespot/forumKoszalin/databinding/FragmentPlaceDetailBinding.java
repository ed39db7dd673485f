/*
 * Wraps the place-detail layout in one object that holds a typed reference to each named view, so
 * callers use fields instead of repeated id lookups. Either inflate overload loads
 * R.layout.fragment_place_detail and hands the root to bind. bind finds every required view by id,
 * wraps the three included sub-layouts in their own binding classes, and passes everything to the
 * private constructor. If a view is absent, bind stops at the first missing one in lookup order
 * and throws a NullPointerException naming that id, so a partly filled binding is never returned.
 */
package pl.norririo.treespot.forumKoszalin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;

import pl.norririo.treespot.commonAudio.AudioLayout;
import pl.norririo.treespot.forumKoszalin.R;
import pl.norririo.treespot.forumKoszalin.ui.guide.trip.list.TripListWithCategories;

/**
 * Instances cannot change after construction: the private constructor sets every field once, and
 * the only way to get an instance is through bind or inflate.
 */
public final class FragmentPlaceDetailBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind stores the same object in
   * placeDetailRootView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AudioLayout audioLayout;

  @NonNull
  public final BottomAppBar bottomAppBar;

  /**
   * This field, offers and titleLayout hold nested bindings for included layouts rather than plain
   * views; the views inside those layouts are reached through the nested binding's own fields.
   */
  @NonNull
  public final ViewOpenScheduleBinding detailOpenSchedule;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final ImageView noPhoto;

  @NonNull
  public final HomeOffersBinding offers;

  @NonNull
  public final TextView placeDescription;

  @NonNull
  public final AppBarLayout placeDetailAppBarLayout;

  @NonNull
  public final CoordinatorLayout placeDetailCoordinator;

  /**
   * Not found by id: bind casts the root view itself into this field, so it and getRoot return the
   * same object.
   */
  @NonNull
  public final ConstraintLayout placeDetailRootView;

  @NonNull
  public final NestedScrollView placeDetailScroll;

  @NonNull
  public final LinearLayout placeDetailScrollInside;

  @NonNull
  public final FrameLayout placePhotoPagerContainer;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TripListWithCategories relatedRoutes;

  @NonNull
  public final TextView relatedRoutesLabel;

  @NonNull
  public final LayoutPlaceDetailNameBinding titleLayout;

  @NonNull
  public final CollapsingToolbarLayout toolbarCollapsing;

  private FragmentPlaceDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AudioLayout audioLayout, @NonNull BottomAppBar bottomAppBar,
      @NonNull ViewOpenScheduleBinding detailOpenSchedule, @NonNull LinearLayout infoLayout,
      @NonNull ImageView noPhoto, @NonNull HomeOffersBinding offers,
      @NonNull TextView placeDescription, @NonNull AppBarLayout placeDetailAppBarLayout,
      @NonNull CoordinatorLayout placeDetailCoordinator,
      @NonNull ConstraintLayout placeDetailRootView, @NonNull NestedScrollView placeDetailScroll,
      @NonNull LinearLayout placeDetailScrollInside,
      @NonNull FrameLayout placePhotoPagerContainer, @NonNull ProgressBar progress,
      @NonNull TripListWithCategories relatedRoutes, @NonNull TextView relatedRoutesLabel,
      @NonNull LayoutPlaceDetailNameBinding titleLayout,
      @NonNull CollapsingToolbarLayout toolbarCollapsing) {
    this.rootView = rootView;
    this.audioLayout = audioLayout;
    this.bottomAppBar = bottomAppBar;
    this.detailOpenSchedule = detailOpenSchedule;
    this.infoLayout = infoLayout;
    this.noPhoto = noPhoto;
    this.offers = offers;
    this.placeDescription = placeDescription;
    this.placeDetailAppBarLayout = placeDetailAppBarLayout;
    this.placeDetailCoordinator = placeDetailCoordinator;
    this.placeDetailRootView = placeDetailRootView;
    this.placeDetailScroll = placeDetailScroll;
    this.placeDetailScrollInside = placeDetailScrollInside;
    this.placePhotoPagerContainer = placePhotoPagerContainer;
    this.progress = progress;
    this.relatedRoutes = relatedRoutes;
    this.relatedRoutesLabel = relatedRoutesLabel;
    this.titleLayout = titleLayout;
    this.toolbarCollapsing = toolbarCollapsing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and attachToParent false, so the returned root is detached and gets no
   * layout params from a parent.
   */
  @NonNull
  public static FragmentPlaceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because LayoutInflater returns the parent instead
    // of the layout root when attaching; bind needs the layout root. Any attaching is done by
    // addView below.
    View root = inflater.inflate(R.layout.fragment_place_detail, parent, false);
    // attachToParent true with a null parent ends in a NullPointerException at addView, so
    // attaching requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view that was inflated elsewhere, as long as that view contains all the ids
   * below and is a ConstraintLayout.
   */
  @NonNull
  public static FragmentPlaceDetailBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // A break skips the return and falls through to the throw, so the block's end is reached only
    // when every lookup found its view. For example, if no_photo were missing, four lookups
    // succeed (audio_layout through info_layout), id is left as R.id.no_photo, and the exception
    // names that resource.
    missingId: {
      id = R.id.audio_layout;
      AudioLayout audioLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioLayout == null) {
        break missingId;
      }

      id = R.id.bottom_app_bar;
      BottomAppBar bottomAppBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.detail_open_schedule;
      // An included layout is found as a plain View and wrapped on the next line, not cast to a
      // widget type.
      View detailOpenSchedule = ViewBindings.findChildViewById(rootView, id);
      if (detailOpenSchedule == null) {
        break missingId;
      }
      // The nested binding is built right away, so it is created in lookup order, before the
      // remaining views are searched.
      ViewOpenScheduleBinding binding_detailOpenSchedule = ViewOpenScheduleBinding.bind(detailOpenSchedule);

      id = R.id.info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.no_photo;
      ImageView noPhoto = ViewBindings.findChildViewById(rootView, id);
      if (noPhoto == null) {
        break missingId;
      }

      id = R.id.offers;
      View offers = ViewBindings.findChildViewById(rootView, id);
      if (offers == null) {
        break missingId;
      }
      HomeOffersBinding binding_offers = HomeOffersBinding.bind(offers);

      id = R.id.place_description;
      TextView placeDescription = ViewBindings.findChildViewById(rootView, id);
      if (placeDescription == null) {
        break missingId;
      }

      id = R.id.place_detail_app_bar_layout;
      AppBarLayout placeDetailAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (placeDetailAppBarLayout == null) {
        break missingId;
      }

      id = R.id.place_detail_coordinator;
      CoordinatorLayout placeDetailCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (placeDetailCoordinator == null) {
        break missingId;
      }

      // No lookup here. If the root is not a ConstraintLayout, a ClassCastException is thrown at
      // this point instead of the missing-view exception.
      ConstraintLayout placeDetailRootView = (ConstraintLayout) rootView;

      id = R.id.place_detail_scroll;
      NestedScrollView placeDetailScroll = ViewBindings.findChildViewById(rootView, id);
      if (placeDetailScroll == null) {
        break missingId;
      }

      id = R.id.place_detail_scroll_inside;
      LinearLayout placeDetailScrollInside = ViewBindings.findChildViewById(rootView, id);
      if (placeDetailScrollInside == null) {
        break missingId;
      }

      id = R.id.place_photo_pager_container;
      FrameLayout placePhotoPagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (placePhotoPagerContainer == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.relatedRoutes;
      TripListWithCategories relatedRoutes = ViewBindings.findChildViewById(rootView, id);
      if (relatedRoutes == null) {
        break missingId;
      }

      id = R.id.related_routes_label;
      TextView relatedRoutesLabel = ViewBindings.findChildViewById(rootView, id);
      if (relatedRoutesLabel == null) {
        break missingId;
      }

      id = R.id.title_layout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      LayoutPlaceDetailNameBinding binding_titleLayout = LayoutPlaceDetailNameBinding.bind(titleLayout);

      id = R.id.toolbar_collapsing;
      CollapsingToolbarLayout toolbarCollapsing = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCollapsing == null) {
        break missingId;
      }

      // rootView is cast again here; the first argument and placeDetailRootView refer to the same
      // object.
      return new FragmentPlaceDetailBinding((ConstraintLayout) rootView, audioLayout, bottomAppBar,
          binding_detailOpenSchedule, infoLayout, noPhoto, binding_offers, placeDescription,
          placeDetailAppBarLayout, placeDetailCoordinator, placeDetailRootView, placeDetailScroll,
          placeDetailScrollInside, placePhotoPagerContainer, progress, relatedRoutes,
          relatedRoutesLabel, binding_titleLayout, toolbarCollapsing);
    }
    // Reached only through a break, so id always holds the lookup that failed; getResourceName
    // turns that int into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
