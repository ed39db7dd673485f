/*
 * Wraps the fragment_tile_pick layout so callers can reach its views without their own lookups.
 * inflate builds the view tree and passes it to bind. bind looks up five child views by id and
 * stores them, with the root, in final fields. It stops at the first child it cannot find and
 * throws, so a binding either holds every view or is never created. The root must be a
 * ConstraintLayout, because bind casts it.
 */
package pl.norririo.treespot.commonMap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.commonMap.R;

public final class FragmentTilePickBinding implements ViewBinding {
  /**
   * Same object as tilesPickRoot, and getRoot returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView noInternetInfo;

  @NonNull
  public final LinearLayout tilePickBaseTileGroup;

  @NonNull
  public final TextView tilePickError;

  @NonNull
  public final TextView tilePickMessageText;

  @NonNull
  public final ProgressBar tilePickProgress;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this always refers to the same
   * object as rootView.
   */
  @NonNull
  public final ConstraintLayout tilesPickRoot;

  private FragmentTilePickBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView noInternetInfo, @NonNull LinearLayout tilePickBaseTileGroup,
      @NonNull TextView tilePickError, @NonNull TextView tilePickMessageText,
      @NonNull ProgressBar tilePickProgress, @NonNull ConstraintLayout tilesPickRoot) {
    this.rootView = rootView;
    this.noInternetInfo = noInternetInfo;
    this.tilePickBaseTileGroup = tilePickBaseTileGroup;
    this.tilePickError = tilePickError;
    this.tilePickMessageText = tilePickMessageText;
    this.tilePickProgress = tilePickProgress;
    this.tilesPickRoot = tilesPickRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The one-argument form inflates with no parent and never attaches, so layout_ attributes on the
   * root are not turned into layout params here.
   */
  @NonNull
  public static FragmentTilePickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTilePickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params that suit it. Attaching is
    // always done by hand below, so with attachToParent true the parent must not be null, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.fragment_tile_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTilePickBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first missing view in
    // the order below.
    missingId: {
      id = R.id.no_internet_info;
      TextView noInternetInfo = ViewBindings.findChildViewById(rootView, id);
      if (noInternetInfo == null) {
        break missingId;
      }

      id = R.id.tile_pick_base_tile_group;
      LinearLayout tilePickBaseTileGroup = ViewBindings.findChildViewById(rootView, id);
      if (tilePickBaseTileGroup == null) {
        break missingId;
      }

      id = R.id.tile_pick_error;
      TextView tilePickError = ViewBindings.findChildViewById(rootView, id);
      if (tilePickError == null) {
        break missingId;
      }

      id = R.id.tile_pick_message_text;
      TextView tilePickMessageText = ViewBindings.findChildViewById(rootView, id);
      if (tilePickMessageText == null) {
        break missingId;
      }

      id = R.id.tile_pick_progress;
      ProgressBar tilePickProgress = ViewBindings.findChildViewById(rootView, id);
      if (tilePickProgress == null) {
        break missingId;
      }

      ConstraintLayout tilesPickRoot = (ConstraintLayout) rootView;

      return new FragmentTilePickBinding((ConstraintLayout) rootView, noInternetInfo,
          tilePickBaseTileGroup, tilePickError, tilePickMessageText, tilePickProgress, tilesPickRoot);
    }
    // Reached only through a break. getResourceName turns the failing id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
