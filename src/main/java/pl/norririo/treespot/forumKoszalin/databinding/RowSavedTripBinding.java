/*
 * Binds a saved-trip row whose root is a MaterialCardView holding a location view, a name, a text
 * container and an included trip-info block. inflate creates the row and calls bind. bind finds
 * each child by ID in a fixed order and wraps the included block in its own RowTripInfoBinding, so
 * its inner views are reached through that nested binding. The first missing child raises a
 * NullPointerException naming its resource.
 */
package pl.norririo.treespot.forumKoszalin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import pl.norririo.treespot.commonUi.LocationView;
import pl.norririo.treespot.forumKoszalin.R;
import pl.norririo.treespot.guideUi.databinding.RowTripInfoBinding;

public final class RowSavedTripBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LocationView itemLocationInfo;

  @NonNull
  public final TextView itemName;

  /**
   * A nested binding rather than a view; use its getRoot for the included block's top view.
   */
  @NonNull
  public final RowTripInfoBinding itemTripInfo;

  @NonNull
  public final LinearLayout textLayout;

  private RowSavedTripBinding(@NonNull MaterialCardView rootView,
      @NonNull LocationView itemLocationInfo, @NonNull TextView itemName,
      @NonNull RowTripInfoBinding itemTripInfo, @NonNull LinearLayout textLayout) {
    this.rootView = rootView;
    this.itemLocationInfo = itemLocationInfo;
    this.itemName = itemName;
    this.itemTripInfo = itemTripInfo;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSavedTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSavedTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is never attached through the inflater; attachToParent true calls addView on parent,
    // which must then be non-null.
    View root = inflater.inflate(R.layout.row_saved_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSavedTripBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id follows each lookup in turn, so the message after a break names the child that failed.
    missingId: {
      id = R.id.item_location_info;
      LocationView itemLocationInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemLocationInfo == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_trip_info;
      // Fetched as a plain View because it is handed whole to RowTripInfoBinding.bind rather than
      // stored directly.
      View itemTripInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemTripInfo == null) {
        break missingId;
      }
      // Bound before text_layout is checked, so a failure inside the nested bind comes before the
      // text_layout check.
      RowTripInfoBinding binditemTripInfo = RowTripInfoBinding.bind(itemTripInfo);

      id = R.id.text_layout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView; any other root type throws ClassCastException here.
      return new RowSavedTripBinding((MaterialCardView) rootView, itemLocationInfo, itemName,
          binditemTripInfo, textLayout);
    }
    // The ID is resolved through the root's resources to put a readable name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
