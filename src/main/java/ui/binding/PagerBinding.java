/*
 * Holds the text view and ViewPager2 of the pager layout, whose root is a ConstraintLayout.
 * inflate builds it, attaches it only when asked, and calls bind. bind finds text, then
 * view_pager2, by id and throws a NullPointerException naming the first one missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.rallalia.beautiful.video.R;

public final class PagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;
  @NonNull
  public final TextView text;
  @NonNull
  public final ViewPager2 pager;
  public PagerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView text,
      @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.text = text;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerBinding bind(@NonNull View rootView) {

    int id = R.id.text;
    // Leaves the block at the first required child view that is missing.
    missingId: {
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The pager field is looked up by R.id.view_pager2.
      id = R.id.view_pager2;
      ViewPager2 pager;
      pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root cast happens last, after both children are found, so a root of the wrong type
      // fails here.
      return new PagerBinding((ConstraintLayout) rootView, text, pager);
    }
    // id is the identifier whose lookup failed, so the message names that view.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
