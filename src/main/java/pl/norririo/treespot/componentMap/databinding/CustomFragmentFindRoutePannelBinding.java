/*
 * Wraps the view tree of the find-route panel layout and gives typed, non-null access to its named
 * child views. A caller either inflates the layout through one of the two inflate overloads or
 * hands an existing root to bind. Both paths end in bind, which looks up every required child by
 * id in a fixed order and stops at the first one that is absent. The binding only keeps the
 * references found at bind time and never queries the tree again. The root is returned by getRoot
 * and is also exposed as findRoutePannelRoot.
 */
package pl.norririo.treespot.componentMap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import pl.norririo.library.findRoutePanelUiLibrary.topPanel.searchView.NavigationGlobalSearchView;
import pl.norririo.library.globalSearchUiLibrary.DefaultQueryLabelView;
import pl.norririo.treespot.componentMap.R;

/**
 * Instances come only from bind, because the constructor is private. Every field is final and is
 * set once, from views that bind has already checked.
 */
public final class CustomFragmentFindRoutePannelBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is reached through getRoot, and the same object is also stored
   * publicly in findRoutePannelRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView findRouteAddPoint;

  @NonNull
  public final ImageView findRouteAdditionalDelete1;

  @NonNull
  public final ImageView findRouteAdditionalDelete2;

  @NonNull
  public final ImageView findRouteAdditionalImage1;

  @NonNull
  public final ImageView findRouteAdditionalImage2;

  @NonNull
  public final DefaultQueryLabelView findRouteAdditionalLabel1;

  @NonNull
  public final DefaultQueryLabelView findRouteAdditionalLabel2;

  @NonNull
  public final Barrier findRouteEndBarrier;

  @NonNull
  public final ImageView findRouteEndImage;

  @NonNull
  public final DefaultQueryLabelView findRouteEndLabel;

  @NonNull
  public final AppCompatTextView findRouteEndText;

  @NonNull
  public final ImageView findRouteOptions;

  /**
   * Not looked up by id: bind casts the root itself to ConstraintLayout and stores it here, so
   * this is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout findRoutePannelRoot;

  @NonNull
  public final Barrier findRouteStartBarrier;

  @NonNull
  public final ExtendedFloatingActionButton findRouteStartButton;

  @NonNull
  public final ImageView findRouteStartImage;

  @NonNull
  public final DefaultQueryLabelView findRouteStartLabel;

  @NonNull
  public final AppCompatTextView findRouteStartText;

  @NonNull
  public final ImageView findRouteSwap;

  @NonNull
  public final View findRouteTopPanelBackground;

  @NonNull
  public final NavigationGlobalSearchView globalSearch;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final Flow searchFlow;

  /**
   * Only stores references. All lookups and null checks happen in bind before this runs, so every
   * argument is already non-null.
   */
  private CustomFragmentFindRoutePannelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView findRouteAddPoint, @NonNull ImageView findRouteAdditionalDelete1,
      @NonNull ImageView findRouteAdditionalDelete2, @NonNull ImageView findRouteAdditionalImage1,
      @NonNull ImageView findRouteAdditionalImage2,
      @NonNull DefaultQueryLabelView findRouteAdditionalLabel1,
      @NonNull DefaultQueryLabelView findRouteAdditionalLabel2,
      @NonNull Barrier findRouteEndBarrier, @NonNull ImageView findRouteEndImage,
      @NonNull DefaultQueryLabelView findRouteEndLabel,
      @NonNull AppCompatTextView findRouteEndText, @NonNull ImageView findRouteOptions,
      @NonNull ConstraintLayout findRoutePannelRoot, @NonNull Barrier findRouteStartBarrier,
      @NonNull ExtendedFloatingActionButton findRouteStartButton,
      @NonNull ImageView findRouteStartImage,
      @NonNull DefaultQueryLabelView findRouteStartLabel,
      @NonNull AppCompatTextView findRouteStartText, @NonNull ImageView findRouteSwap,
      @NonNull View findRouteTopPanelBackground, @NonNull NavigationGlobalSearchView globalSearch,
      @NonNull Guideline guideline, @NonNull ImageView menuButton, @NonNull Flow searchFlow) {
    this.rootView = rootView;
    this.findRouteAddPoint = findRouteAddPoint;
    this.findRouteAdditionalDelete1 = findRouteAdditionalDelete1;
    this.findRouteAdditionalDelete2 = findRouteAdditionalDelete2;
    this.findRouteAdditionalImage1 = findRouteAdditionalImage1;
    this.findRouteAdditionalImage2 = findRouteAdditionalImage2;
    this.findRouteAdditionalLabel1 = findRouteAdditionalLabel1;
    this.findRouteAdditionalLabel2 = findRouteAdditionalLabel2;
    this.findRouteEndBarrier = findRouteEndBarrier;
    this.findRouteEndImage = findRouteEndImage;
    this.findRouteEndLabel = findRouteEndLabel;
    this.findRouteEndText = findRouteEndText;
    this.findRouteOptions = findRouteOptions;
    this.findRoutePannelRoot = findRoutePannelRoot;
    this.findRouteStartBarrier = findRouteStartBarrier;
    this.findRouteStartButton = findRouteStartButton;
    this.findRouteStartImage = findRouteStartImage;
    this.findRouteStartLabel = findRouteStartLabel;
    this.findRouteStartText = findRouteStartText;
    this.findRouteSwap = findRouteSwap;
    this.findRouteTopPanelBackground = findRouteTopPanelBackground;
    this.globalSearch = globalSearch;
    this.guideline = guideline;
    this.menuButton = menuButton;
    this.searchFlow = searchFlow;
  }

  /**
   * Narrows the View return type of the ViewBinding interface to ConstraintLayout, so callers can
   * use the root's layout type without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static CustomFragmentFindRoutePannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomFragmentFindRoutePannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when a parent is given. The parent then only supplies
    // layout params for the root, and the returned view is this layout's root rather than the
    // parent.
    View root = inflater.inflate(R.layout.custom_fragment_find_route_pannel, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a child is missing the exception is thrown while the
    // root is already inside parent.
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry the expected ids. The root must itself be a
   * ConstraintLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static CustomFragmentFindRoutePannelBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that the code after the labeled block can name
    // the view that was not found.
    int id;
    // Every failed lookup breaks out of this block, and leaving it without returning always leads
    // to the throw below. Lookups run in a fixed order, so only the first missing id is reported:
    // if both find_route_end_image and menu_button are absent, the message names
    // find_route_end_image.
    missingId: {
      id = R.id.find_route_add_point;
      // findChildViewById searches below rootView, not rootView itself, and returns null when
      // nothing matches. The result is assigned to the declared type unchecked, so a view of
      // another class under this id fails here with ClassCastException instead of the missing-view
      // exception.
      ImageView findRouteAddPoint = ViewBindings.findChildViewById(rootView, id);
      if (findRouteAddPoint == null) {
        break missingId;
      }

      id = R.id.find_route_additional_delete_1;
      ImageView findRouteAdditionalDelete1 = ViewBindings.findChildViewById(rootView, id);
      if (findRouteAdditionalDelete1 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_delete_2;
      ImageView findRouteAdditionalDelete2 = ViewBindings.findChildViewById(rootView, id);
      if (findRouteAdditionalDelete2 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_image_1;
      ImageView findRouteAdditionalImage1 = ViewBindings.findChildViewById(rootView, id);
      if (findRouteAdditionalImage1 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_image_2;
      ImageView findRouteAdditionalImage2 = ViewBindings.findChildViewById(rootView, id);
      if (findRouteAdditionalImage2 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_label_1;
      DefaultQueryLabelView findRouteAdditionalLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (findRouteAdditionalLabel1 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_label_2;
      DefaultQueryLabelView findRouteAdditionalLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (findRouteAdditionalLabel2 == null) {
        break missingId;
      }

      id = R.id.find_route_end_barrier;
      Barrier findRouteEndBarrier = ViewBindings.findChildViewById(rootView, id);
      if (findRouteEndBarrier == null) {
        break missingId;
      }

      id = R.id.find_route_end_image;
      ImageView findRouteEndImage = ViewBindings.findChildViewById(rootView, id);
      if (findRouteEndImage == null) {
        break missingId;
      }

      id = R.id.find_route_end_label;
      DefaultQueryLabelView findRouteEndLabel = ViewBindings.findChildViewById(rootView, id);
      if (findRouteEndLabel == null) {
        break missingId;
      }

      id = R.id.find_route_end_text;
      AppCompatTextView findRouteEndText = ViewBindings.findChildViewById(rootView, id);
      if (findRouteEndText == null) {
        break missingId;
      }

      id = R.id.find_route_options;
      ImageView findRouteOptions = ViewBindings.findChildViewById(rootView, id);
      if (findRouteOptions == null) {
        break missingId;
      }

      // The root is cast, not looked up. Because this cast comes after twelve successful lookups,
      // a root of the wrong type only fails once those twelve have passed.
      ConstraintLayout findRoutePannelRoot = (ConstraintLayout) rootView;

      id = R.id.find_route_start_barrier;
      Barrier findRouteStartBarrier = ViewBindings.findChildViewById(rootView, id);
      if (findRouteStartBarrier == null) {
        break missingId;
      }

      id = R.id.find_route_start_button;
      ExtendedFloatingActionButton findRouteStartButton = ViewBindings.findChildViewById(rootView, id);
      if (findRouteStartButton == null) {
        break missingId;
      }

      id = R.id.find_route_start_image;
      ImageView findRouteStartImage = ViewBindings.findChildViewById(rootView, id);
      if (findRouteStartImage == null) {
        break missingId;
      }

      id = R.id.find_route_start_label;
      DefaultQueryLabelView findRouteStartLabel = ViewBindings.findChildViewById(rootView, id);
      if (findRouteStartLabel == null) {
        break missingId;
      }

      id = R.id.find_route_start_text;
      AppCompatTextView findRouteStartText = ViewBindings.findChildViewById(rootView, id);
      if (findRouteStartText == null) {
        break missingId;
      }

      id = R.id.find_route_swap;
      ImageView findRouteSwap = ViewBindings.findChildViewById(rootView, id);
      if (findRouteSwap == null) {
        break missingId;
      }

      id = R.id.find_route_top_panel_background;
      // Declared only as View, so a view of any class under this id satisfies the lookup.
      View findRouteTopPanelBackground = ViewBindings.findChildViewById(rootView, id);
      if (findRouteTopPanelBackground == null) {
        break missingId;
      }

      id = R.id.global_search;
      NavigationGlobalSearchView globalSearch = ViewBindings.findChildViewById(rootView, id);
      if (globalSearch == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.menu_button;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.search_flow;
      Flow searchFlow = ViewBindings.findChildViewById(rootView, id);
      if (searchFlow == null) {
        break missingId;
      }

      // Reached only after all twenty-three lookups have succeeded. The root is cast again here,
      // which yields the same object already held in findRoutePannelRoot.
      return new CustomFragmentFindRoutePannelBinding((ConstraintLayout) rootView,
          findRouteAddPoint, findRouteAdditionalDelete1, findRouteAdditionalDelete2,
          findRouteAdditionalImage1, findRouteAdditionalImage2, findRouteAdditionalLabel1,
          findRouteAdditionalLabel2, findRouteEndBarrier, findRouteEndImage, findRouteEndLabel,
          findRouteEndText, findRouteOptions, findRoutePannelRoot, findRouteStartBarrier,
          findRouteStartButton, findRouteStartImage, findRouteStartLabel, findRouteStartText,
          findRouteSwap, findRouteTopPanelBackground, globalSearch, guideline, menuButton,
          searchFlow);
    }
    // getResourceName turns the numeric id into its full type/name resource name for the message.
    // It throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception instead of returning null means bind and inflate never hand back a
    // partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
