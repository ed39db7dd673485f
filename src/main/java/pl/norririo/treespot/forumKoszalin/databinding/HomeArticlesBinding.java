/*
 * Binds the home_articles layout, whose ConstraintLayout root holds an ArticleListWithUrl and its
 * label TextView. bind looks up those two children by ID and reuses the root itself as
 * recommendedListLayout, so only the list and the label can be reported missing.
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
import pl.norririo.treespot.guideModel.article.list.ArticleListWithUrl;

public final class HomeArticlesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArticleListWithUrl articleList;

  @NonNull
  public final TextView articleListLabel;

  /**
   * Same object as rootView and getRoot(); it is never looked up by ID.
   */
  @NonNull
  public final ConstraintLayout recommendedListLayout;

  private HomeArticlesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArticleListWithUrl articleList, @NonNull TextView articleListLabel,
      @NonNull ConstraintLayout recommendedListLayout) {
    this.rootView = rootView;
    this.articleList = articleList;
    this.articleListLabel = articleListLabel;
    this.recommendedListLayout = recommendedListLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeArticlesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeArticlesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root, not parent; the attach below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.home_articles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeArticlesBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below.
    int id;
    // article_list is checked before article_list_label, so if both are absent only article_list
    // is named.
    missingId: {
      id = R.id.article_list;
      ArticleListWithUrl articleList = ViewBindings.findChildViewById(rootView, id);
      if (articleList == null) {
        break missingId;
      }

      id = R.id.article_list_label;
      TextView articleListLabel = ViewBindings.findChildViewById(rootView, id);
      if (articleListLabel == null) {
        break missingId;
      }

      // A non-ConstraintLayout root fails here with ClassCastException rather than the
      // missing-view message.
      ConstraintLayout recommendedListLayout = (ConstraintLayout) rootView;

      return new HomeArticlesBinding((ConstraintLayout) rootView, articleList, articleListLabel,
          recommendedListLayout);
    }
    // Example: a missing label gives a message ending in id/article_list_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
