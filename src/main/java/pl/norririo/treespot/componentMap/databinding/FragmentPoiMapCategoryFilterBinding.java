/*
 * Binds the map category filter layout: a back button, a category hierarchy list, a
 * select/deselect-all text, a plain text view and the ConstraintLayout root. The root is exposed
 * both through getRoot and as mapFilterRoot. Callers inflate through either inflate overload or
 * pass an existing root to bind. bind checks the four children in order and throws for the first
 * one it cannot find.
 */
package pl.norririo.treespot.componentMap.databinding;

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

import pl.norririo.treespot.componentCategories.CategoryHierarchyList;
import pl.norririo.treespot.componentMap.R;

public final class FragmentPoiMapCategoryFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * The same object as the root: bind casts it rather than looking it up by id.
   */
  @NonNull
  public final ConstraintLayout mapFilterRoot;

  @NonNull
  public final CategoryHierarchyList mapModifiersCategoriesHierarchy;

  @NonNull
  public final TextView selectDeselectAllButton;

  @NonNull
  public final TextView textView;

  /**
   * Called only from bind, after all four lookups have succeeded, so every argument is non-null.
   */
  private FragmentPoiMapCategoryFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull ConstraintLayout mapFilterRoot,
      @NonNull CategoryHierarchyList mapModifiersCategoriesHierarchy,
      @NonNull TextView selectDeselectAllButton, @NonNull TextView textView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.mapFilterRoot = mapFilterRoot;
    this.mapModifiersCategoriesHierarchy = mapModifiersCategoriesHierarchy;
    this.selectDeselectAllButton = selectDeselectAllButton;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPoiMapCategoryFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPoiMapCategoryFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is this layout's root even when a parent is
    // given. addView below attaches it only when attachToParent is true, which then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_poi_map_category_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPoiMapCategoryFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The cast comes after the back_button lookup. With a root of the wrong type, a missing
      // back_button is therefore reported first; otherwise this cast throws ClassCastException.
      ConstraintLayout mapFilterRoot = (ConstraintLayout) rootView;

      id = R.id.map_modifiers_categories_hierarchy;
      CategoryHierarchyList mapModifiersCategoriesHierarchy = ViewBindings.findChildViewById(rootView, id);
      if (mapModifiersCategoriesHierarchy == null) {
        break missingId;
      }

      id = R.id.select_deselect_all_button;
      // Declared as TextView, so a view of any TextView subclass under this id passes the lookup.
      TextView selectDeselectAllButton = ViewBindings.findChildViewById(rootView, id);
      if (selectDeselectAllButton == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new FragmentPoiMapCategoryFilterBinding((ConstraintLayout) rootView, backButton,
          mapFilterRoot, mapModifiersCategoriesHierarchy, selectDeselectAllButton, textView);
    }
    // Only one of the four ids can appear in the message: the first whose lookup returned null,
    // because each failure leaves the block at once.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
