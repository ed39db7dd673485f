/*
 * Gives typed access to the home screen from R.layout.fragment_home. It holds a global search
 * view, a scroll view and four included sections, and each section is wrapped in its own binding
 * class. inflate builds the tree and passes it to bind. bind casts the root, finds each child by
 * id in a fixed order, and binds included sections as soon as they are found. The first missing id
 * ends the process with a NullPointerException that names it.
 */
package pl.norririo.treespot.forumKoszalin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.library.globalSearchUiLibrary.DefaultGlobalSearchView;
import pl.norririo.treespot.forumKoszalin.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same ConstraintLayout that getRoot returns. It is not a separate child view.
   */
  @NonNull
  public final ConstraintLayout homeFragmentRoot;

  @NonNull
  public final DefaultGlobalSearchView homeGlobalSearch;

  /**
   * The fields typed as bindings (offers, logo, articles, trips) each wrap an included layout.
   * Their inner views are reached through those objects.
   */
  @NonNull
  public final HomeOffersBinding homeOffers;

  @NonNull
  public final ScrollView homeScrollView;

  @NonNull
  public final HomeLogoBinding logo;

  @NonNull
  public final HomeArticlesBinding recommendedArticles;

  @NonNull
  public final RecommendedTripsBinding recommendedTrips;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout homeFragmentRoot,
      @NonNull DefaultGlobalSearchView homeGlobalSearch, @NonNull HomeOffersBinding homeOffers,
      @NonNull ScrollView homeScrollView, @NonNull HomeLogoBinding logo,
      @NonNull HomeArticlesBinding recommendedArticles,
      @NonNull RecommendedTripsBinding recommendedTrips) {
    this.rootView = rootView;
    this.homeFragmentRoot = homeFragmentRoot;
    this.homeGlobalSearch = homeGlobalSearch;
    this.homeOffers = homeOffers;
    this.homeScrollView = homeScrollView;
    this.logo = logo;
    this.recommendedArticles = recommendedArticles;
    this.recommendedTrips = recommendedTrips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is never attached by the inflater itself, so the value passed to bind is the layout
    // root. Any attaching happens below, and it needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup. A root of the wrong type throws a ClassCastException rather
    // than the missing-view error.
    ConstraintLayout homeFragmentRoot = (ConstraintLayout) rootView;
    int id;
    missingId: {
      id = R.id.home_global_search;
      DefaultGlobalSearchView homeGlobalSearch = ViewBindings.findChildViewById(rootView, id);
      if (homeGlobalSearch == null) {
        break missingId;
      }

      id = R.id.home_offers;
      // The include is looked up as a plain View and then bound just below. A missing include
      // breaks out before its binding is attempted.
      View homeOffers = ViewBindings.findChildViewById(rootView, id);
      if (homeOffers == null) {
        break missingId;
      }
      HomeOffersBinding binding_homeOffers = HomeOffersBinding.bind(homeOffers);

      id = R.id.home_scroll_view;
      ScrollView homeScrollView = ViewBindings.findChildViewById(rootView, id);
      if (homeScrollView == null) {
        break missingId;
      }

      id = R.id.logo;
      View logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }
      HomeLogoBinding binding_logo = HomeLogoBinding.bind(logo);

      id = R.id.recommended_articles;
      View recommendedArticles = ViewBindings.findChildViewById(rootView, id);
      if (recommendedArticles == null) {
        break missingId;
      }
      HomeArticlesBinding binding_recommendedArticles = HomeArticlesBinding.bind(recommendedArticles);

      id = R.id.recommended_trips;
      View recommendedTrips = ViewBindings.findChildViewById(rootView, id);
      if (recommendedTrips == null) {
        break missingId;
      }
      RecommendedTripsBinding binding_recommendedTrips = RecommendedTripsBinding.bind(recommendedTrips);

      // rootView is passed twice: as the private root and as homeFragmentRoot, which were cast
      // from the same view.
      return new FragmentHomeBinding((ConstraintLayout) rootView, homeFragmentRoot, homeGlobalSearch,
          binding_homeOffers, homeScrollView, binding_logo, binding_recommendedArticles,
          binding_recommendedTrips);
    }
    // Reached only through a break. id still holds the failed lookup, and getResourceName renders
    // it as package:id/entry, for example ending in id/logo when the logo include is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
