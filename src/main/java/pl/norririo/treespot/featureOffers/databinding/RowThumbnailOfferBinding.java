/*
 * Wraps the thumbnail offer row layout, a MaterialCardView root whose seven child views, with the
 * same names and types as in RowOfferBinding, are exposed as final fields. Callers inflate through
 * either overload or pass an existing view to bind; bind is the only path to the private
 * constructor and performs every null check, so fields on a returned binding are never null.
 */
package pl.norririo.treespot.featureOffers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import pl.norririo.treespot.featureOffers.R;

public final class RowThumbnailOfferBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView offerDate;

  @NonNull
  public final ImageView offerLogoImage;

  @NonNull
  public final TextView offerName;

  @NonNull
  public final ImageView offerPhoto;

  @NonNull
  public final TextView timeLeft;

  @NonNull
  public final View unavailableMask;

  @NonNull
  public final TextView unavailableText;

  private RowThumbnailOfferBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView offerDate, @NonNull ImageView offerLogoImage,
      @NonNull TextView offerName, @NonNull ImageView offerPhoto, @NonNull TextView timeLeft,
      @NonNull View unavailableMask, @NonNull TextView unavailableText) {
    this.rootView = rootView;
    this.offerDate = offerDate;
    this.offerLogoImage = offerLogoImage;
    this.offerName = offerName;
    this.offerPhoto = offerPhoto;
    this.timeLeft = timeLeft;
    this.unavailableMask = unavailableMask;
    this.unavailableText = unavailableText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowThumbnailOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent: the card is inflated detached and its layout_ attributes are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowThumbnailOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView below so the inflater returns the card root rather than
    // parent, which bind needs for its cast.
    View root = inflater.inflate(R.layout.row_thumbnail_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowThumbnailOfferBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order; the first null breaks out of the labeled block with id still set,
    // so only the first missing child is reported even if several are absent.
    missingId: {
      id = R.id.offer_date;
      TextView offerDate = ViewBindings.findChildViewById(rootView, id);
      if (offerDate == null) {
        break missingId;
      }

      id = R.id.offer_logo_image;
      ImageView offerLogoImage = ViewBindings.findChildViewById(rootView, id);
      if (offerLogoImage == null) {
        break missingId;
      }

      id = R.id.offer_name;
      TextView offerName = ViewBindings.findChildViewById(rootView, id);
      if (offerName == null) {
        break missingId;
      }

      id = R.id.offer_photo;
      ImageView offerPhoto = ViewBindings.findChildViewById(rootView, id);
      if (offerPhoto == null) {
        break missingId;
      }

      id = R.id.time_left;
      TextView timeLeft = ViewBindings.findChildViewById(rootView, id);
      if (timeLeft == null) {
        break missingId;
      }

      id = R.id.unavailable_mask;
      View unavailableMask = ViewBindings.findChildViewById(rootView, id);
      if (unavailableMask == null) {
        break missingId;
      }

      id = R.id.unavailable_text;
      TextView unavailableText = ViewBindings.findChildViewById(rootView, id);
      if (unavailableText == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views; the cast needs a MaterialCardView
      // root.
      return new RowThumbnailOfferBinding((MaterialCardView) rootView, offerDate, offerLogoImage,
          offerName, offerPhoto, timeLeft, unavailableMask, unavailableText);
    }
    // Example: if offer_photo is missing, id equals R.id.offer_photo at the break and the
    // exception message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
