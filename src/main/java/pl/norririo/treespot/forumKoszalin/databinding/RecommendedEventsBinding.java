/*
 * Binds the recommended-events layout: a label, a see-more button and an EventList, all children
 * of a ConstraintLayout root. inflate creates the tree without attaching it through the inflater
 * and then calls bind. bind checks each child by ID in declaration order and fails on the first
 * one missing, so the holder never has a null field.
 */
package pl.norririo.treespot.forumKoszalin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.forumKoszalin.R;
import pl.norririo.treespot.guideCommon.event.list.EventList;

public final class RecommendedEventsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView eventThumbnailLabel;

  @NonNull
  public final MaterialButton recommendedEventListSeeMoreButton;

  /**
   * Typed as EventList, so the view under this ID must be an EventList or a subclass; otherwise
   * the typed assignment from findChildViewById fails with ClassCastException.
   */
  @NonNull
  public final EventList recommendedEventsList;

  private RecommendedEventsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView eventThumbnailLabel,
      @NonNull MaterialButton recommendedEventListSeeMoreButton,
      @NonNull EventList recommendedEventsList) {
    this.rootView = rootView;
    this.eventThumbnailLabel = eventThumbnailLabel;
    this.recommendedEventListSeeMoreButton = recommendedEventListSeeMoreButton;
    this.recommendedEventsList = recommendedEventsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedEventsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendedEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflation, so when attachToParent is true the caller must
    // supply a parent.
    View root = inflater.inflate(R.layout.recommended_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendedEventsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block skips the constructor and falls through to the error path, with
    // id left on the view that was not found.
    missingId: {
      id = R.id.event_thumbnail_label;
      TextView eventThumbnailLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventThumbnailLabel == null) {
        break missingId;
      }

      id = R.id.recommended_event_list_see_more_button;
      MaterialButton recommendedEventListSeeMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (recommendedEventListSeeMoreButton == null) {
        break missingId;
      }

      id = R.id.recommended_events_list;
      EventList recommendedEventsList = ViewBindings.findChildViewById(rootView, id);
      if (recommendedEventsList == null) {
        break missingId;
      }

      // Every field is non-null here because each lookup above returned a view.
      return new RecommendedEventsBinding((ConstraintLayout) rootView, eventThumbnailLabel,
          recommendedEventListSeeMoreButton, recommendedEventsList);
    }
    // A failed lookup is reported as a NullPointerException, not a null binding, so callers never
    // need a null check on the result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
