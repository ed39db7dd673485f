/*
 * Binds the layout_place_detail_name layout: a category ImageView, an address TextView, a
 * LocationView, an AppCompatTextView for the name and a LinearLayout, all under a ConstraintLayout
 * root. Both inflate overloads end in bind, which looks up the five IDs in order and throws a
 * NullPointerException naming the first one missing. Every instance therefore has all fields set.
 */
package pl.norririo.treespot.forumKoszalin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.commonUi.LocationView;
import pl.norririo.treespot.forumKoszalin.R;

public final class LayoutPlaceDetailNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /** {@link ImageView} from view layout_place_detail_name.xml */
  @NonNull
  public final ImageView categoryImage;

  /** {@link TextView} from view layout_place_detail_name.xml */
  @NonNull
  public final TextView itemAddress;

  /** {@link LocationView} from view layout_place_detail_name.xml */
  @NonNull
  public final LocationView locationInfo;

  /** {@link AppCompatTextView} from view layout_place_detail_name.xml */
  @NonNull
  public final AppCompatTextView name;

  /** {@link LinearLayout} from view layout_place_detail_name.xml */
  @NonNull
  public final LinearLayout textLayout;

  /**
   * Private, so bind is the only place instances are made.
   */
  private LayoutPlaceDetailNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView categoryImage, @NonNull TextView itemAddress,
      @NonNull LocationView locationInfo, @NonNull AppCompatTextView name,
      @NonNull LinearLayout textLayout) {
    this.rootView = rootView;
    this.categoryImage = categoryImage;
    this.itemAddress = itemAddress;
    this.locationInfo = locationInfo;
    this.name = name;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlaceDetailNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlaceDetailNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root; the attach below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_place_detail_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlaceDetailNameBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below.
    int id;
    // Lookup order is category_image, item_address, location_info, name, text_layout; only the
    // first absent one is reported.
    missingId: {
      id = R.id.category_image;
      ImageView categoryImage = ViewBindings.findChildViewById(rootView, id);
      if (categoryImage == null) {
        break missingId;
      }

      id = R.id.item_address;
      TextView itemAddress = ViewBindings.findChildViewById(rootView, id);
      if (itemAddress == null) {
        break missingId;
      }

      id = R.id.location_info;
      LocationView locationInfo = ViewBindings.findChildViewById(rootView, id);
      if (locationInfo == null) {
        break missingId;
      }

      id = R.id.name;
      // findChildViewById is generic, so the declared type here is enforced by the assignment: a
      // view with this ID that is not an AppCompatTextView throws ClassCastException rather than
      // reaching the null check.
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.text_layout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      // The root cast runs only after all five children are found; a non-ConstraintLayout root
      // throws ClassCastException here.
      return new LayoutPlaceDetailNameBinding((ConstraintLayout) rootView, categoryImage,
          itemAddress, locationInfo, name, textLayout);
    }
    // Example: with text_layout absent, id still holds R.id.text_layout and the message ends in
    // id/text_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
