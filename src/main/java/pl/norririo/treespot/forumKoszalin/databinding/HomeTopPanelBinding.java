/*
 * Binds the home_top_panel layout: two ImageView logos, a MaterialButton and two TextView titles
 * inside a ConstraintLayout root. bind checks logo_app, logo_koszalin, see_more_button, title and
 * title2 in that order and builds the binding only when all five exist. Otherwise it throws a
 * NullPointerException naming the first absent ID.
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

public final class HomeTopPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView logoApp;

  @NonNull
  public final ImageView logoKoszalin;

  @NonNull
  public final MaterialButton seeMoreButton;

  @NonNull
  public final TextView title;

  /**
   * Told apart from title only by its ID, title2; both are plain TextViews.
   */
  @NonNull
  public final TextView title2;

  /**
   * Private; only bind calls it, after null-checking every argument.
   */
  private HomeTopPanelBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView logoApp,
      @NonNull ImageView logoKoszalin, @NonNull MaterialButton seeMoreButton,
      @NonNull TextView title, @NonNull TextView title2) {
    this.rootView = rootView;
    this.logoApp = logoApp;
    this.logoKoszalin = logoKoszalin;
    this.seeMoreButton = seeMoreButton;
    this.title = title;
    this.title2 = title2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTopPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root comes back detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTopPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; the attach below requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.home_top_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTopPanelBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below.
    int id;
    // id is reassigned before each of the five lookups, so after a break it still holds the ID
    // that failed.
    missingId: {
      id = R.id.logo_app;
      ImageView logoApp = ViewBindings.findChildViewById(rootView, id);
      if (logoApp == null) {
        break missingId;
      }

      id = R.id.logo_koszalin;
      ImageView logoKoszalin = ViewBindings.findChildViewById(rootView, id);
      if (logoKoszalin == null) {
        break missingId;
      }

      id = R.id.see_more_button;
      MaterialButton seeMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (seeMoreButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all five lookups succeed; any other root type
      // throws ClassCastException here.
      return new HomeTopPanelBinding((ConstraintLayout) rootView, logoApp, logoKoszalin,
          seeMoreButton, title, title2);
    }
    // Example: with title2 absent, the message ends in id/title2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
