/*
 * Wraps the active-offer info layout, whose root ConstraintLayout holds an ImageView and a
 * TextView exposed as final fields. Inflating runs through bind, which checks both children and
 * throws if either is missing.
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

import pl.norririo.treespot.featureOffers.R;

public final class OfferActiveInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView drawable;

  @NonNull
  public final TextView offerInfo;

  private OfferActiveInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView drawable,
      @NonNull TextView offerInfo) {
    this.rootView = rootView;
    this.drawable = drawable;
    this.offerInfo = offerInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfferActiveInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfferActiveInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; parent, when non-null, still
    // supplies layout params.
    View root = inflater.inflate(R.layout.offer_active_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfferActiveInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order matters only for the message: if both views are missing, id is R.id.drawable
    // when the break happens, so the error names drawable.
    missingId: {
      id = R.id.drawable;
      ImageView drawable = ViewBindings.findChildViewById(rootView, id);
      if (drawable == null) {
        break missingId;
      }

      id = R.id.offer_info;
      TextView offerInfo = ViewBindings.findChildViewById(rootView, id);
      if (offerInfo == null) {
        break missingId;
      }

      // Casting requires a ConstraintLayout root; another root type throws ClassCastException.
      return new OfferActiveInfoBinding((ConstraintLayout) rootView, drawable, offerInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
