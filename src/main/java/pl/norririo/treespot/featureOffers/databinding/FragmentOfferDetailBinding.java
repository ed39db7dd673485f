/*
 * Binds the fragment_offer_detail screen: inflate builds the tree, and bind runs 27 lookups by id,
 * in the order the fields are declared, then stores the results with the root in final fields. Two
 * children come from included layouts and are wrapped in their own binding classes,
 * LayoutActivateOfferBinding and OfferActiveInfoBinding. Their bind calls run in the middle of the
 * sequence. The root is cast to ConstraintLayout and stored twice, as rootView and
 * offerDetailRootView. Any missing id stops construction with a NullPointerException naming it, so
 * a returned instance always has all twenty-nine fields set.
 */
package pl.norririo.treespot.featureOffers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.featureOffers.R;

public final class FragmentOfferDetailBinding implements ViewBinding {
  /**
   * Same object as offerDetailRootView; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activate;

  /**
   * A nested binding rather than a view, built by passing the child found under
   * activate_offer_layout to LayoutActivateOfferBinding.bind.
   */
  @NonNull
  public final LayoutActivateOfferBinding activateOfferLayout;

  @NonNull
  public final FrameLayout activeLayout;

  @NonNull
  public final BottomAppBar bottomAppBar;

  @NonNull
  public final ImageView calendarImg;

  @NonNull
  public final TextView calendarText;

  @NonNull
  public final ImageView couponImg;

  @NonNull
  public final TextView couponText;

  @NonNull
  public final TextView couponsLeft;

  @NonNull
  public final TextView daysToEnd;

  /**
   * Typed as plain View, so any view class under the divider id is accepted without a cast
   * failure.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView locked;

  @NonNull
  public final ImageView nameBackground;

  @NonNull
  public final TextView offerActive;

  /**
   * Also a nested binding, built from the child under offer_active_info through
   * OfferActiveInfoBinding.bind.
   */
  @NonNull
  public final OfferActiveInfoBinding offerActiveInfo;

  @NonNull
  public final TextView offerDescription;

  @NonNull
  public final AppBarLayout offerDetailAppBarLayout;

  @NonNull
  public final CoordinatorLayout offerDetailCoordinator;

  /**
   * Not found by id: bind assigns the root itself, so this always equals rootView.
   */
  @NonNull
  public final ConstraintLayout offerDetailRootView;

  @NonNull
  public final NestedScrollView offerDetailScroll;

  @NonNull
  public final ConstraintLayout offerDetailScrollInside;

  @NonNull
  public final ImageView offerLogoImage;

  @NonNull
  public final ImageView offerPhoto;

  @NonNull
  public final TextView offerTitle;

  @NonNull
  public final MaterialButton openOffersInfoButton;

  @NonNull
  public final MaterialButton openTripsButton;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final CollapsingToolbarLayout toolbarCollapsing;

  /**
   * Private, so instances only come from bind, after every lookup has succeeded.
   */
  private FragmentOfferDetailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView activate,
      @NonNull LayoutActivateOfferBinding activateOfferLayout, @NonNull FrameLayout activeLayout,
      @NonNull BottomAppBar bottomAppBar, @NonNull ImageView calendarImg,
      @NonNull TextView calendarText, @NonNull ImageView couponImg, @NonNull TextView couponText,
      @NonNull TextView couponsLeft, @NonNull TextView daysToEnd, @NonNull View divider,
      @NonNull ImageView locked, @NonNull ImageView nameBackground, @NonNull TextView offerActive,
      @NonNull OfferActiveInfoBinding offerActiveInfo, @NonNull TextView offerDescription,
      @NonNull AppBarLayout offerDetailAppBarLayout,
      @NonNull CoordinatorLayout offerDetailCoordinator, @NonNull ConstraintLayout offerDetailRootView,
      @NonNull NestedScrollView offerDetailScroll,
      @NonNull ConstraintLayout offerDetailScrollInside, @NonNull ImageView offerLogoImage,
      @NonNull ImageView offerPhoto, @NonNull TextView offerTitle,
      @NonNull MaterialButton openOffersInfoButton, @NonNull MaterialButton openTripsButton,
      @NonNull ProgressBar progress, @NonNull CollapsingToolbarLayout toolbarCollapsing) {
    this.rootView = rootView;
    this.activate = activate;
    this.activateOfferLayout = activateOfferLayout;
    this.activeLayout = activeLayout;
    this.bottomAppBar = bottomAppBar;
    this.calendarImg = calendarImg;
    this.calendarText = calendarText;
    this.couponImg = couponImg;
    this.couponText = couponText;
    this.couponsLeft = couponsLeft;
    this.daysToEnd = daysToEnd;
    this.divider = divider;
    this.locked = locked;
    this.nameBackground = nameBackground;
    this.offerActive = offerActive;
    this.offerActiveInfo = offerActiveInfo;
    this.offerDescription = offerDescription;
    this.offerDetailAppBarLayout = offerDetailAppBarLayout;
    this.offerDetailCoordinator = offerDetailCoordinator;
    this.offerDetailRootView = offerDetailRootView;
    this.offerDetailScroll = offerDetailScroll;
    this.offerDetailScrollInside = offerDetailScrollInside;
    this.offerLogoImage = offerLogoImage;
    this.offerPhoto = offerPhoto;
    this.offerTitle = offerTitle;
    this.openOffersInfoButton = openOffersInfoButton;
    this.openTripsButton = openTripsButton;
    this.progress = progress;
    this.toolbarCollapsing = toolbarCollapsing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and never attaches, so layout_ attributes on the root are not turned
   * into layout params here.
   */
  @NonNull
  public static FragmentOfferDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOfferDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only used for layout params during inflation. Attaching happens by hand afterwards
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_offer_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOfferDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null, and id still holds that view's id. For example, if
    // offer_photo and progress are both missing, the message names offer_photo, because progress
    // is never looked up.
    missingId: {
      id = R.id.activate;
      TextView activate = ViewBindings.findChildViewById(rootView, id);
      if (activate == null) {
        break missingId;
      }

      id = R.id.activate_offer_layout;
      // Found as a plain View because only its presence is checked here; the view is then handed
      // to LayoutActivateOfferBinding.bind.
      View activateOfferLayout = ViewBindings.findChildViewById(rootView, id);
      if (activateOfferLayout == null) {
        break missingId;
      }
      // This call sits outside the break logic: any exception it throws leaves bind directly, and
      // active_layout and every later id go unchecked.
      LayoutActivateOfferBinding binding_activateOfferLayout = LayoutActivateOfferBinding.bind(activateOfferLayout);

      id = R.id.active_layout;
      FrameLayout activeLayout = ViewBindings.findChildViewById(rootView, id);
      if (activeLayout == null) {
        break missingId;
      }

      id = R.id.bottom_app_bar;
      BottomAppBar bottomAppBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.calendar_img;
      ImageView calendarImg = ViewBindings.findChildViewById(rootView, id);
      if (calendarImg == null) {
        break missingId;
      }

      id = R.id.calendar_text;
      TextView calendarText = ViewBindings.findChildViewById(rootView, id);
      if (calendarText == null) {
        break missingId;
      }

      id = R.id.coupon_img;
      ImageView couponImg = ViewBindings.findChildViewById(rootView, id);
      if (couponImg == null) {
        break missingId;
      }

      id = R.id.coupon_text;
      TextView couponText = ViewBindings.findChildViewById(rootView, id);
      if (couponText == null) {
        break missingId;
      }

      id = R.id.coupons_left;
      TextView couponsLeft = ViewBindings.findChildViewById(rootView, id);
      if (couponsLeft == null) {
        break missingId;
      }

      id = R.id.days_to_end;
      TextView daysToEnd = ViewBindings.findChildViewById(rootView, id);
      if (daysToEnd == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.locked;
      ImageView locked = ViewBindings.findChildViewById(rootView, id);
      if (locked == null) {
        break missingId;
      }

      id = R.id.name_background;
      ImageView nameBackground = ViewBindings.findChildViewById(rootView, id);
      if (nameBackground == null) {
        break missingId;
      }

      id = R.id.offer_active;
      TextView offerActive = ViewBindings.findChildViewById(rootView, id);
      if (offerActive == null) {
        break missingId;
      }

      id = R.id.offer_active_info;
      View offerActiveInfo = ViewBindings.findChildViewById(rootView, id);
      if (offerActiveInfo == null) {
        break missingId;
      }
      // As with the activate offer layout, a failure inside OfferActiveInfoBinding.bind escapes
      // directly, before offer_description and later ids are checked.
      OfferActiveInfoBinding binding_offerActiveInfo = OfferActiveInfoBinding.bind(offerActiveInfo);

      id = R.id.offer_description;
      TextView offerDescription = ViewBindings.findChildViewById(rootView, id);
      if (offerDescription == null) {
        break missingId;
      }

      id = R.id.offer_detail_app_bar_layout;
      AppBarLayout offerDetailAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (offerDetailAppBarLayout == null) {
        break missingId;
      }

      id = R.id.offer_detail_coordinator;
      CoordinatorLayout offerDetailCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (offerDetailCoordinator == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than a lookup, so it can never break the block. It
      // can only throw ClassCastException when the root is not a ConstraintLayout.
      ConstraintLayout offerDetailRootView = (ConstraintLayout) rootView;

      id = R.id.offer_detail_scroll;
      NestedScrollView offerDetailScroll = ViewBindings.findChildViewById(rootView, id);
      if (offerDetailScroll == null) {
        break missingId;
      }

      id = R.id.offer_detail_scroll_inside;
      // Searched under the root like every other id, not under offerDetailScroll, because
      // findChildViewById delegates to findViewById, which descends through nested children.
      ConstraintLayout offerDetailScrollInside = ViewBindings.findChildViewById(rootView, id);
      if (offerDetailScrollInside == null) {
        break missingId;
      }

      id = R.id.offer_logo_image;
      ImageView offerLogoImage = ViewBindings.findChildViewById(rootView, id);
      if (offerLogoImage == null) {
        break missingId;
      }

      id = R.id.offer_photo;
      ImageView offerPhoto = ViewBindings.findChildViewById(rootView, id);
      if (offerPhoto == null) {
        break missingId;
      }

      id = R.id.offer_title;
      TextView offerTitle = ViewBindings.findChildViewById(rootView, id);
      if (offerTitle == null) {
        break missingId;
      }

      id = R.id.open_offers_info_button;
      MaterialButton openOffersInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (openOffersInfoButton == null) {
        break missingId;
      }

      id = R.id.open_trips_button;
      MaterialButton openTripsButton = ViewBindings.findChildViewById(rootView, id);
      if (openTripsButton == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.toolbar_collapsing;
      CollapsingToolbarLayout toolbarCollapsing = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCollapsing == null) {
        break missingId;
      }

      // rootView is cast a second time and is the same object as offerDetailRootView. The two
      // nested bindings are passed instead of their raw views.
      return new FragmentOfferDetailBinding((ConstraintLayout) rootView, activate,
          binding_activateOfferLayout, activeLayout, bottomAppBar, calendarImg, calendarText,
          couponImg, couponText, couponsLeft, daysToEnd, divider, locked, nameBackground,
          offerActive, binding_offerActiveInfo, offerDescription, offerDetailAppBarLayout,
          offerDetailCoordinator, offerDetailRootView, offerDetailScroll, offerDetailScrollInside,
          offerLogoImage, offerPhoto, offerTitle, openOffersInfoButton, openTripsButton, progress,
          toolbarCollapsing);
    }
    // Reached only through a break, never after a nested bind failure. getResourceName gives the
    // qualified name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
