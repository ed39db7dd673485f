/*
 * Binds an opening-schedule view: a ConstraintLayout root holding a name TextView and two
 * TextViews for group names and group values. inflate builds the tree and passes its root to bind.
 * bind finds the three children by ID and returns a holder with no null fields, or throws a
 * NullPointerException naming the first child it could not find.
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

import pl.norririo.treespot.forumKoszalin.R;

public final class ViewOpenScheduleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Paired with openScheduleContentGroupValues; the holder does not fill either one, so callers
   * set their text.
   */
  @NonNull
  public final TextView openScheduleContentGroupNames;

  @NonNull
  public final TextView openScheduleContentGroupValues;

  @NonNull
  public final TextView openScheduleName;

  private ViewOpenScheduleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView openScheduleContentGroupNames,
      @NonNull TextView openScheduleContentGroupValues, @NonNull TextView openScheduleName) {
    this.rootView = rootView;
    this.openScheduleContentGroupNames = openScheduleContentGroupNames;
    this.openScheduleContentGroupValues = openScheduleContentGroupValues;
    this.openScheduleName = openScheduleName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOpenScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOpenScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation with addView, so true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_open_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOpenScheduleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup overwrites id before searching, so on a break id is exactly the ID that returned
    // null.
    missingId: {
      id = R.id.open_schedule_content_group_names;
      TextView openScheduleContentGroupNames = ViewBindings.findChildViewById(rootView, id);
      if (openScheduleContentGroupNames == null) {
        break missingId;
      }

      id = R.id.open_schedule_content_group_values;
      TextView openScheduleContentGroupValues = ViewBindings.findChildViewById(rootView, id);
      if (openScheduleContentGroupValues == null) {
        break missingId;
      }

      id = R.id.open_schedule_name;
      TextView openScheduleName = ViewBindings.findChildViewById(rootView, id);
      if (openScheduleName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even though
      // all three children were found.
      return new ViewOpenScheduleBinding((ConstraintLayout) rootView, openScheduleContentGroupNames,
          openScheduleContentGroupValues, openScheduleName);
    }
    // A missing child surfaces as a NullPointerException carrying the resource name, not a null
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
