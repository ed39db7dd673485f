/*
 * Binds the shortcuts layout to its label and container: inflate loads
 * R.layout.fragment_shortcuts, and bind resolves shortcut_label and then shortcut_layout. If
 * either is missing, bind throws a NullPointerException naming the first one not found; otherwise
 * it wraps both views with the ConstraintLayout root.
 */
package pl.norririo.treespot.forumKoszalin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.norririo.treespot.forumKoszalin.R;

public final class FragmentShortcutsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView shortcutLabel;

  @NonNull
  public final LinearLayout shortcutLayout;

  /**
   * Private, so bind is the only caller, and it calls only after both views were found.
   */
  private FragmentShortcutsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView shortcutLabel, @NonNull LinearLayout shortcutLayout) {
    this.rootView = rootView;
    this.shortcutLabel = shortcutLabel;
    this.shortcutLayout = shortcutLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShortcutsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShortcutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is the layout root rather than parent.
    View root = inflater.inflate(R.layout.fragment_shortcuts, parent, false);
    // With attachToParent true, a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShortcutsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // If only shortcut_layout were missing, the label resolves, id is left as
    // R.id.shortcut_layout, and that name appears in the exception.
    missingId: {
      id = R.id.shortcut_label;
      TextView shortcutLabel = ViewBindings.findChildViewById(rootView, id);
      if (shortcutLabel == null) {
        break missingId;
      }

      id = R.id.shortcut_layout;
      LinearLayout shortcutLayout = ViewBindings.findChildViewById(rootView, id);
      if (shortcutLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentShortcutsBinding((ConstraintLayout) rootView, shortcutLabel,
          shortcutLayout);
    }
    // id holds the failed lookup, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
