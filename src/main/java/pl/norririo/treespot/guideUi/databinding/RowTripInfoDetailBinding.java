/*
 * View binding for the detailed trip info row: a LinearLayout root with difficulty, duration and
 * length text views. bind fetches each one by id into a public field.
 */
package pl.norririo.treespot.guideUi.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import pl.norririo.treespot.guideUi.R;

public final class RowTripInfoDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tripDifficulty;

  @NonNull
  public final TextView tripDuration;

  @NonNull
  public final TextView tripLength;

  private RowTripInfoDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView tripDifficulty,
      @NonNull TextView tripDuration, @NonNull TextView tripLength) {
    this.rootView = rootView;
    this.tripDifficulty = tripDifficulty;
    this.tripDuration = tripDuration;
    this.tripLength = tripLength;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTripInfoDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order difficulty, duration, length, and leave the block at the first
    // missing view. id then holds that view's id, so when several views are missing only the first
    // one is reported. If difficulty and length are both missing, only trip_difficulty is named.
    missingId: {
      id = R.id.trip_difficulty;
      TextView tripDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (tripDifficulty == null) {
        break missingId;
      }
      id = R.id.trip_duration;
      TextView tripDuration = ViewBindings.findChildViewById(rootView, id);
      if (tripDuration == null) {
        break missingId;
      }
      id = R.id.trip_length;
      TextView tripLength = ViewBindings.findChildViewById(rootView, id);
      if (tripLength == null) {
        break missingId;
      }
      // Reached only when all three views were found. The root must be a LinearLayout, or the cast
      // throws.
      return new RowTripInfoDetailBinding((LinearLayout) rootView, tripDifficulty, tripDuration, tripLength);
    }
    // The message names the missing view by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
