/*
 * Binds the navigation dialog layout, holding its root ConstraintLayout and two icon-and-text
 * pairs found by ID. Either inflate overload builds the view tree and hands it to bind, which
 * looks each child up in a fixed order and returns an immutable holder. bind can also be called
 * alone on a tree inflated elsewhere. A missing child stops binding with a NullPointerException
 * that names that child's resource.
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

import pl.norririo.treespot.forumKoszalin.R;

public final class NavigationDialogFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView byGoogleNavigationIcon;

  @NonNull
  public final TextView byGoogleNavigationText;

  @NonNull
  public final ImageView byRouterNavigationIcon;

  @NonNull
  public final TextView byRouterNavigationText;

  private NavigationDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView byGoogleNavigationIcon, @NonNull TextView byGoogleNavigationText,
      @NonNull ImageView byRouterNavigationIcon, @NonNull TextView byRouterNavigationText) {
    this.rootView = rootView;
    this.byGoogleNavigationIcon = byGoogleNavigationIcon;
    this.byGoogleNavigationText = byGoogleNavigationText;
    this.byRouterNavigationIcon = byRouterNavigationIcon;
    this.byRouterNavigationText = byRouterNavigationText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Passing parent only lets it build layout params
    // for the root, so bind always gets the layout's own root. A true attachToParent needs a
    // non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.navigation_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationDialogFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last ID tried, so after a break it names the first child found missing;
    // later lookups are skipped.
    missingId: {
      // These two IDs come from pl.norririo.componentMainMap.R, not this module's R.
      id = pl.norririo.componentMainMap.R.id.by_google_navigation_icon;
      ImageView byGoogleNavigationIcon = ViewBindings.findChildViewById(rootView, id);
      if (byGoogleNavigationIcon == null) {
        break missingId;
      }

      id = pl.norririo.componentMainMap.R.id.by_google_navigation_text;
      TextView byGoogleNavigationText = ViewBindings.findChildViewById(rootView, id);
      if (byGoogleNavigationText == null) {
        break missingId;
      }

      id = R.id.by_router_navigation_icon;
      ImageView byRouterNavigationIcon = ViewBindings.findChildViewById(rootView, id);
      if (byRouterNavigationIcon == null) {
        break missingId;
      }

      id = R.id.by_router_navigation_text;
      TextView byRouterNavigationText = ViewBindings.findChildViewById(rootView, id);
      if (byRouterNavigationText == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new NavigationDialogFragmentBinding((ConstraintLayout) rootView, byGoogleNavigationIcon,
          byGoogleNavigationText, byRouterNavigationIcon, byRouterNavigationText);
    }
    // The resource name turns the failing integer ID into a readable package:type/entry string for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
