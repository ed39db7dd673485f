/*
 * View binding for the trip map layout: a FrameLayout root that holds a MapboxView. Both inflate
 * overloads inflate the layout, may add it to a parent, and pass the root to bind. bind finds the
 * map view by id and throws with the resource name if the view is absent.
 */
package pl.norririo.treespot.guideUi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import pl.norririo.mapbox_engine.MapboxView;
import pl.norririo.treespot.guideUi.R;

public final class FragmentTripMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MapboxView mapView;

  private FragmentTripMapBinding(@NonNull FrameLayout rootView, @NonNull MapboxView mapView) {
    this.rootView = rootView;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripMapBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params. The root is
    // added by hand afterwards, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_trip_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripMapBinding bind(@NonNull View rootView) {
    int id = R.id.map_view;
    // The lookup searches the root's children for the id.
    MapboxView mapView = ViewBindings.findChildViewById(rootView, id);
    if (mapView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast needs the layout's root to be a FrameLayout. Any other root type throws
    // ClassCastException.
    return new FragmentTripMapBinding((FrameLayout) rootView, mapView);
  }
}
