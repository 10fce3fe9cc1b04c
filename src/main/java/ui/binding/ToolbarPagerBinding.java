/*
 * Holds the toolbar image, text, toolbar and ViewPager2 of the toolbar_pager layout, whose root is
 * a ConstraintLayout. inflate builds the layout, attaches it only when asked, and calls bind. bind
 * finds the four children by id in that order and throws a NullPointerException naming the first
 * one missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.rallalia.beautiful.video.R;

public final class ToolbarPagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;
  @NonNull
  public final ImageView image;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final ViewPager2 pager;
  @NonNull
  public final TextView text;
  /**
   * Parameter order matches the lookup order in bind.
   */
  public ToolbarPagerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull TextView text, @NonNull Toolbar toolbar, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.image = image;
    this.text = text;
    this.toolbar = toolbar;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.toolbar_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarPagerBinding bind(@NonNull View rootView) {

    // The field named image is filled from R.id.toolbar_image.
    int id = R.id.toolbar_image;
    // Leaves the block at the first required child view that is missing.
    missingId: {
      ImageView image;
      image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text;
      text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar;
      toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // pager is found by R.id.view_pager2.
      id = R.id.view_pager2;
      ViewPager2 pager;
      pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a root of the wrong type fails
      // here.
      return new ToolbarPagerBinding((ConstraintLayout) rootView, image, text, toolbar, pager);
    }
    // id holds the identifier whose lookup failed. For example, it is R.id.toolbar when image and
    // text were both found.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
