/*
 * Holds the views of the drawer_nav layout so callers reach them through fields. inflate builds
 * the layout, attaches it only when asked, and passes it to bind. bind casts the root to
 * DrawerLayout, then looks up the navigation view and the toolbar by id, and throws a
 * NullPointerException naming the first id not found.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import com.rallalia.beautiful.video.R;

public final class DrawerNavBinding implements ViewBinding {
  /**
   * Same DrawerLayout object as rootView; bind passes the root for both.
   */
  public final DrawerLayout drawer;
  @NonNull
  public final DrawerLayout rootView;
  @NonNull
  public final NavigationView navView;
  @NonNull
  public final Toolbar toolbar;
  public DrawerNavBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawer,
      @NonNull NavigationView navView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.drawer = drawer;
    this.navView = navView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it supply layout parameters without attaching. attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.drawer_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerNavBinding bind(@NonNull View rootView) {

    // The cast runs before any lookup, so a root that is not a DrawerLayout throws
    // ClassCastException before a missing child can be reported.
    DrawerLayout drawer = (DrawerLayout) rootView;

    int id = R.id.nav_view;
    // Leaves the block at the first required child view that is missing.
    missingId: {
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new DrawerNavBinding((DrawerLayout) rootView, drawer, navView, toolbar);
    }
    // id still holds the identifier whose lookup failed, so the message names that view.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
