/*
 * Holds the views of layout_tile_radio_button: inflate creates the tree, and bind fetches the
 * radio button and its text by id and keeps them with the ConstraintLayout root. Instances come
 * only from bind. It throws NullPointerException naming the first child it cannot find, or
 * ClassCastException if the root is not a ConstraintLayout.
 */
package pl.norririo.treespot.commonMap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.commonMap.R;

public final class LayoutTileRadioButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton tileButtonRadio;

  @NonNull
  public final TextView tileButtonText;

  private LayoutTileRadioButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton tileButtonRadio, @NonNull TextView tileButtonText) {
    this.rootView = rootView;
    this.tileButtonRadio = tileButtonRadio;
    this.tileButtonText = tileButtonText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTileRadioButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTileRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; it is added afterwards with addView, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_tile_radio_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTileRadioButtonBinding bind(@NonNull View rootView) {
    int id;
    // The radio button is looked up first, then the text, so when both are absent the message
    // names tile_button_radio.
    missingId: {
      id = R.id.tile_button_radio;
      RadioButton tileButtonRadio = ViewBindings.findChildViewById(rootView, id);
      if (tileButtonRadio == null) {
        break missingId;
      }

      id = R.id.tile_button_text;
      TextView tileButtonText = ViewBindings.findChildViewById(rootView, id);
      if (tileButtonText == null) {
        break missingId;
      }

      return new LayoutTileRadioButtonBinding((ConstraintLayout) rootView, tileButtonRadio,
          tileButtonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
