/*
 * Wraps the home-screen offers section layout, exposing its root ConstraintLayout, two ImageViews,
 * a label, the offers list and a see-more button as final fields. Inflating goes through bind,
 * which resolves the five children in declaration order and throws for the first one missing, so a
 * returned binding never holds a null view.
 */
package pl.norririo.treespot.featureOffers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pl.norririo.framework.treespotOffersRepository.OffersList;
import pl.norririo.treespot.featureOffers.R;

public final class HomeOffersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView logoBg;

  @NonNull
  public final TextView offersLabel;

  @NonNull
  public final OffersList offersList;

  @NonNull
  public final MaterialButton offersListSeeMoreButton;

  private HomeOffersBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView logo,
      @NonNull ImageView logoBg, @NonNull TextView offersLabel, @NonNull OffersList offersList,
      @NonNull MaterialButton offersListSeeMoreButton) {
    this.rootView = rootView;
    this.logo = logo;
    this.logoBg = logoBg;
    this.offersLabel = offersLabel;
    this.offersList = offersList;
    this.offersListSeeMoreButton = offersListSeeMoreButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeOffersBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers without a container; the result is detached and its root
    // layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached so the returned view is its own root; parent, if
    // given, only shapes layout params until addView below.
    View root = inflater.inflate(R.layout.home_offers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeOffersBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as an early exit: any null lookup breaks straight to the error path after
    // the block, leaving the last tried id in id.
    missingId: {
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logo_bg;
      ImageView logoBg = ViewBindings.findChildViewById(rootView, id);
      if (logoBg == null) {
        break missingId;
      }

      id = R.id.offers_label;
      TextView offersLabel = ViewBindings.findChildViewById(rootView, id);
      if (offersLabel == null) {
        break missingId;
      }

      id = R.id.offers_list;
      OffersList offersList = ViewBindings.findChildViewById(rootView, id);
      if (offersList == null) {
        break missingId;
      }

      id = R.id.offers_list_see_more_button;
      MaterialButton offersListSeeMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (offersListSeeMoreButton == null) {
        break missingId;
      }

      // Root must be a ConstraintLayout for this cast; otherwise ClassCastException.
      return new HomeOffersBinding((ConstraintLayout) rootView, logo, logoBg, offersLabel,
          offersList, offersListSeeMoreButton);
    }
    // Example: with logo and logo_bg found but offers_label missing, getResourceName turns
    // R.id.offers_label into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
