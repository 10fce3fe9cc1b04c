/*
 * Holds the app bar, toolbar image, tabs, toolbar and ViewPager of the tab_pager layout, whose
 * root is a RelativeLayout. inflate builds the layout, attaches it to parent only when asked, and
 * calls bind. bind looks the five children up by id in that order and throws a
 * NullPointerException naming the first one not found.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import com.rallalia.beautiful.video.R;

public final class TabPagerBinding implements ViewBinding {
  /**
   * This is the older androidx ViewPager, not ViewPager2.
   */
  public final ViewPager pager;
  @NonNull
  public final RelativeLayout rootView;
  @NonNull
  public final TabLayout tabs;
  @NonNull
  public final ImageView image;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final AppBarLayout appBar;
  /**
   * Parameters follow the lookup order in bind, not the field order.
   */
  public TabPagerBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageView image, @NonNull TabLayout tabs, @NonNull Toolbar toolbar,
      @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.image = image;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.pager = pager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.tab_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPagerBinding bind(@NonNull View rootView) {

    int id = R.id.app_bar;
    // Leaves the block at the first required child view that is missing.
    missingId: {
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // The field named image comes from R.id.toolbar_image.
      id = R.id.toolbar_image;
      ImageView image;
      image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs;
      tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar;
      toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // pager is found by R.id.view_pager.
      id = R.id.view_pager;
      ViewPager pager;
      pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a root of the wrong type fails
      // here.
      return new TabPagerBinding((RelativeLayout) rootView, appBar, image, tabs, toolbar, pager);
    }
    // id is the identifier of the first missing view. For example, it is R.id.tabs when the app
    // bar and image exist but the tabs do not.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
