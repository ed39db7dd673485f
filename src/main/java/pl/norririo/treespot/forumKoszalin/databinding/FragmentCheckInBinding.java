/*
 * Gives typed access to the check-in screen built from R.layout.fragment_check_in: two buttons,
 * two images and two texts inside a ConstraintLayout. The inflate overloads create the view tree
 * and hand it to bind. bind looks up each child by id in a fixed order and builds the binding only
 * when all are found. Otherwise it throws a NullPointerException that names the first missing id.
 */
package pl.norririo.treespot.forumKoszalin.databinding;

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

import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.forumKoszalin.R;

public final class FragmentCheckInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final MaterialButton cancel;

  @NonNull
  public final ImageView checkInSmallIcon;

  @NonNull
  public final TextView checkInText;

  @NonNull
  public final TextView checkInTitle;

  @NonNull
  public final ImageView solid;

  /**
   * Private, so instances come only from bind after all six children have been found.
   */
  private FragmentCheckInBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull MaterialButton cancel,
      @NonNull ImageView checkInSmallIcon, @NonNull TextView checkInText,
      @NonNull TextView checkInTitle, @NonNull ImageView solid) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.cancel = cancel;
    this.checkInSmallIcon = checkInSmallIcon;
    this.checkInText = checkInText;
    this.checkInTitle = checkInTitle;
    this.solid = solid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckInBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a tree that is not attached to any parent and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below, so the value passed to bind is always the inflated root
    // and never the parent. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_check_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckInBinding bind(@NonNull View rootView) {
    // This holds the id currently being looked up. On an early exit it identifies the missing view
    // for the message below.
    int id;
    missingId: {
      // The lookups run in this order. If several views are missing, only the first in this
      // sequence is reported.
      id = R.id.action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.cancel;
      MaterialButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.check_in_small_icon;
      ImageView checkInSmallIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkInSmallIcon == null) {
        break missingId;
      }

      id = R.id.check_in_text;
      TextView checkInText = ViewBindings.findChildViewById(rootView, id);
      if (checkInText == null) {
        break missingId;
      }

      id = R.id.check_in_title;
      TextView checkInTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkInTitle == null) {
        break missingId;
      }

      id = R.id.solid;
      ImageView solid = ViewBindings.findChildViewById(rootView, id);
      if (solid == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws a ClassCastException.
      return new FragmentCheckInBinding((ConstraintLayout) rootView, actionButton, cancel,
          checkInSmallIcon, checkInText, checkInTitle, solid);
    }
    // The message has the form "Missing required view with ID: package:id/name". The missing id is
    // resolved to that name through the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
