/*
 * View binding for a layout whose only bound view is its root. bind wraps any View as it is, with
 * no lookups by id, so a missing child cannot make it throw.
 */
package pl.norririo.treespot.guideUi.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FavouritesTipBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private FavouritesTipBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FavouritesTipBinding bind(@NonNull View rootView) {
    return new FavouritesTipBinding(rootView);
  }
}
