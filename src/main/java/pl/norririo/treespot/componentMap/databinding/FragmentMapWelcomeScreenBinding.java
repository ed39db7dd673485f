/*
 * Binds the map welcome screen layout, a ConstraintLayout root with one required child under
 * global_search. Inflating follows the same path as the other bindings: inflate without attaching,
 * add the root to the parent only on request, then bind.
 */
package pl.norririo.treespot.componentMap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.componentMap.R;
import pl.norririo.treespot.componentMap.cumulative.welcomeScreen.globalSearch.WelcomeScreenGlobalSearch;

public final class FragmentMapWelcomeScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WelcomeScreenGlobalSearch globalSearch;

  private FragmentMapWelcomeScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull WelcomeScreenGlobalSearch globalSearch) {
    this.rootView = rootView;
    this.globalSearch = globalSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapWelcomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapWelcomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is this layout's root even when a parent is
    // supplied.
    View root = inflater.inflate(R.layout.fragment_map_welcome_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapWelcomeScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.global_search;
      // The same id global_search is bound to a different view class in the find-route panel
      // binding. Each binding expects its own class under this id, and a mismatch fails with
      // ClassCastException.
      WelcomeScreenGlobalSearch globalSearch = ViewBindings.findChildViewById(rootView, id);
      if (globalSearch == null) {
        break missingId;
      }

      // The root is not stored as a separate public field here; it is reachable only through
      // getRoot. A root that is not a ConstraintLayout fails at this cast.
      return new FragmentMapWelcomeScreenBinding((ConstraintLayout) rootView, globalSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
