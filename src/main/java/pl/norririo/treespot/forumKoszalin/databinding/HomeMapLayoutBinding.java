/*
 * Binds the home_map_layout layout: an ImageView, a MaterialButton and a TextView label inside a
 * ConstraintLayout root. bind looks up map_image, open_map_button and open_map_label in that order
 * and reuses the root as recommendedListLayout. If a child is absent, it throws a
 * NullPointerException with the resource name of the first one missing.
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

import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.forumKoszalin.R;

public final class HomeMapLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView mapImage;

  @NonNull
  public final MaterialButton openMapButton;

  @NonNull
  public final TextView openMapLabel;

  /**
   * Not a separate child: bind sets it to the root view, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout recommendedListLayout;

  private HomeMapLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView mapImage,
      @NonNull MaterialButton openMapButton, @NonNull TextView openMapLabel,
      @NonNull ConstraintLayout recommendedListLayout) {
    this.rootView = rootView;
    this.mapImage = mapImage;
    this.openMapButton = openMapButton;
    this.openMapLabel = openMapLabel;
    this.recommendedListLayout = recommendedListLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMapLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the returned root stays detached until the caller adds getRoot()
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMapLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated root as the return value, so bind sees the
    // ConstraintLayout rather than parent.
    View root = inflater.inflate(R.layout.home_map_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMapLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below.
    int id;
    // With both the button and the label absent, only open_map_button is reported, as it is looked
    // up first.
    missingId: {
      id = R.id.map_image;
      ImageView mapImage = ViewBindings.findChildViewById(rootView, id);
      if (mapImage == null) {
        break missingId;
      }

      id = R.id.open_map_button;
      MaterialButton openMapButton = ViewBindings.findChildViewById(rootView, id);
      if (openMapButton == null) {
        break missingId;
      }

      id = R.id.open_map_label;
      TextView openMapLabel = ViewBindings.findChildViewById(rootView, id);
      if (openMapLabel == null) {
        break missingId;
      }

      // Reused from the root rather than looked up, so this view can never trigger the
      // missing-view error.
      ConstraintLayout recommendedListLayout = (ConstraintLayout) rootView;

      return new HomeMapLayoutBinding((ConstraintLayout) rootView, mapImage, openMapButton,
          openMapLabel, recommendedListLayout);
    }
    // Example: a missing label yields a message ending in id/open_map_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
