/*
 * Binds the trip detail check-in layout's three views, two buttons and an info text under a
 * LinearLayout root, to typed fields. Both inflate methods build the layout and pass it to bind.
 * bind looks up each view by ID in turn and throws a NullPointerException naming the first ID it
 * cannot find. Callers then reach the views through the fields, and the root through getRoot.
 */
package pl.norririo.treespot.componentMap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.componentMap.R;

public final class FragmentTripDetailCheckInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton checkIn;

  @NonNull
  public final TextView checkInInfo;

  @NonNull
  public final MaterialButton openOffers;

  private FragmentTripDetailCheckInBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton checkIn, @NonNull TextView checkInInfo,
      @NonNull MaterialButton openOffers) {
    this.rootView = rootView;
    this.checkIn = checkIn;
    this.checkInInfo = checkInInfo;
    this.openOffers = openOffers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripDetailCheckInBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripDetailCheckInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand below, so when attachToParent is true the parent must
    // not be null.
    View root = inflater.inflate(R.layout.fragment_trip_detail_check_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripDetailCheckInBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID for the error below.
    int id;
    missingId: {
      id = R.id.check_in;
      MaterialButton checkIn = ViewBindings.findChildViewById(rootView, id);
      if (checkIn == null) {
        break missingId;
      }

      id = R.id.check_in_info;
      TextView checkInInfo = ViewBindings.findChildViewById(rootView, id);
      if (checkInInfo == null) {
        break missingId;
      }

      id = R.id.open_offers;
      MaterialButton openOffers = ViewBindings.findChildViewById(rootView, id);
      if (openOffers == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new FragmentTripDetailCheckInBinding((LinearLayout) rootView, checkIn, checkInInfo,
          openOffers);
    }
    // id still holds the last ID tried, which is the one that failed: if check_in is found but
    // check_in_info is not, the message names check_in_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
