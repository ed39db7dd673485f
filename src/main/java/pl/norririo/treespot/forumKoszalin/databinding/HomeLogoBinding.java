/*
 * Binds the home_logo layout, whose root is a MotionLayout holding an ImageView and a
 * CuttableConstraintLayout. inflate leads to bind, which checks app_logo then logo_panel and
 * throws a NullPointerException naming the first ID it cannot find.
 */
package pl.norririo.treespot.forumKoszalin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.forumKoszalin.R;
import pl.norririo.treespot.forumKoszalin.ui.home.pathCutViews.CuttableConstraintLayout;

public final class HomeLogoBinding implements ViewBinding {
  /**
   * Typed as MotionLayout, so getRoot gives callers that type without a cast.
   */
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final CuttableConstraintLayout logoPanel;

  private HomeLogoBinding(@NonNull MotionLayout rootView, @NonNull ImageView appLogo,
      @NonNull CuttableConstraintLayout logoPanel) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.logoPanel = logoPanel;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeLogoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeLogoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so bind gets the MotionLayout itself; parent, if given, must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.home_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLogoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.app_logo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.logo_panel;
      CuttableConstraintLayout logoPanel = ViewBindings.findChildViewById(rootView, id);
      if (logoPanel == null) {
        break missingId;
      }

      // The MotionLayout cast runs only after both children are found; another root type throws
      // ClassCastException here.
      return new HomeLogoBinding((MotionLayout) rootView, appLogo, logoPanel);
    }
    // Example: with logo_panel missing, id still holds R.id.logo_panel and the message ends in
    // id/logo_panel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
