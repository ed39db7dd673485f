/*
 * Wraps the offer-activation layout: a root ConstraintLayout with an activate button, an info text
 * and a cancel button. The inflate overloads feed bind, which checks the three children in order
 * and returns a binding only when all are present; otherwise it throws with the missing id's
 * resource name.
 */
package pl.norririo.treespot.featureOffers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.featureOffers.R;

public final class LayoutActivateOfferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton activateOffer;

  @NonNull
  public final TextView activateOfferInfo;

  @NonNull
  public final MaterialButton cancel;

  private LayoutActivateOfferBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton activateOffer, @NonNull TextView activateOfferInfo,
      @NonNull MaterialButton cancel) {
    this.rootView = rootView;
    this.activateOffer = activateOffer;
    this.activateOfferInfo = activateOfferInfo;
    this.cancel = cancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivateOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must place the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivateOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_activate_offer, parent, false);
    // Runs only after inflation, so attaching cannot change which view bind receives; root stays
    // the layout's own root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivateOfferBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks out here; because cancel is checked last, the constructor line is
    // reached only after all three lookups succeeded.
    missingId: {
      id = R.id.activate_offer;
      MaterialButton activateOffer = ViewBindings.findChildViewById(rootView, id);
      if (activateOffer == null) {
        break missingId;
      }

      id = R.id.activate_offer_info;
      TextView activateOfferInfo = ViewBindings.findChildViewById(rootView, id);
      if (activateOfferInfo == null) {
        break missingId;
      }

      id = R.id.cancel;
      MaterialButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      return new LayoutActivateOfferBinding((ConstraintLayout) rootView, activateOffer,
          activateOfferInfo, cancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException, so callers handling a binding failure must catch that
    // type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
