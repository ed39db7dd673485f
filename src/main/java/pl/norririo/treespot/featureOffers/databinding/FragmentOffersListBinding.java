/*
 * Wraps the offers-list screen layout, exposing its root ConstraintLayout and five required child
 * views as final fields. Both inflate overloads end in bind, which looks up each child in a fixed
 * order and either builds the instance through the private constructor or throws, naming the first
 * id it could not find.
 */
package pl.norririo.treespot.featureOffers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.button.MaterialButton;

import pl.norririo.framework.treespotOffersRepository.OffersList;
import pl.norririo.treespot.featureOffers.R;

public final class FragmentOffersListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomAppBar bottomAppBar;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final OffersList offersList;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final MaterialButton tryAgain;

  private FragmentOffersListBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomAppBar bottomAppBar, @NonNull TextView infoText,
      @NonNull OffersList offersList, @NonNull ProgressBar progress,
      @NonNull MaterialButton tryAgain) {
    this.rootView = rootView;
    this.bottomAppBar = bottomAppBar;
    this.infoText = infoText;
    this.offersList = offersList;
    this.progress = progress;
    this.tryAgain = tryAgain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOffersListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOffersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root while parent still supplies
    // its layout params; attaching, when asked, is done by hand below.
    View root = inflater.inflate(R.layout.fragment_offers_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOffersListBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block and skips the constructor call; id still
    // holds the id just tried, so the error below names the first missing view.
    missingId: {
      id = R.id.bottom_app_bar;
      BottomAppBar bottomAppBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.offers_list;
      OffersList offersList = ViewBindings.findChildViewById(rootView, id);
      if (offersList == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.try_again;
      MaterialButton tryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tryAgain == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; anything else throws
      // ClassCastException.
      return new FragmentOffersListBinding((ConstraintLayout) rootView, bottomAppBar, infoText,
          offersList, progress, tryAgain);
    }
    // Example: if bottom_app_bar is found but info_text is absent, id equals R.id.info_text here
    // and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
