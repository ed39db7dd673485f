/*
 * Binds the home_offers layout: two ImageViews, a TextView label and an OffersList inside a
 * ConstraintLayout root, which is also exposed as offersRoot. bind takes IDs from two R classes:
 * the app's for logo_bg and offers_label, and pl.norririo.componentMainMap.R for logo and
 * offers_list. It throws a NullPointerException naming the first view it cannot find.
 */
package pl.norririo.treespot.forumKoszalin.databinding;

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

import pl.norririo.framework.treespotOffersRepository.OffersList;
import pl.norririo.treespot.forumKoszalin.R;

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

  /**
   * Same object as rootView; bind assigns it from the root without a lookup.
   */
  @NonNull
  public final ConstraintLayout offersRoot;

  private HomeOffersBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView logo,
      @NonNull ImageView logoBg, @NonNull TextView offersLabel, @NonNull OffersList offersList,
      @NonNull ConstraintLayout offersRoot) {
    this.rootView = rootView;
    this.logo = logo;
    this.logoBg = logoBg;
    this.offersLabel = offersLabel;
    this.offersList = offersList;
    this.offersRoot = offersRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeOffersBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets this layout's root; attaching, if asked, happens next and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.home_offers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeOffersBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below.
    int id;
    missingId: {
      // This ID comes from pl.norririo.componentMainMap.R, not the app's R. The layout must use
      // that module's ID, and renaming it there breaks this lookup.
      id = pl.norririo.componentMainMap.R.id.logo;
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

      // offers_list is the second ID taken from the componentMainMap R class, so the same
      // constraint on the layout holds for it.
      id = pl.norririo.componentMainMap.R.id.offers_list;
      OffersList offersList = ViewBindings.findChildViewById(rootView, id);
      if (offersList == null) {
        break missingId;
      }

      // The root doubles as offersRoot, so it cannot be reported missing; a non-ConstraintLayout
      // root throws ClassCastException here instead.
      ConstraintLayout offersRoot = (ConstraintLayout) rootView;

      return new HomeOffersBinding((ConstraintLayout) rootView, logo, logoBg, offersLabel,
          offersList, offersRoot);
    }
    // The message names the ID that was being looked up, e.g. one ending in id/offers_label when
    // the label is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
