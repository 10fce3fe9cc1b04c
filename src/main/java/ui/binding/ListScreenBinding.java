/*
 * Holds the views of the list_screen layout, whose root is a FrameLayout. inflate builds the
 * layout, attaches it only when asked, and calls bind. bind casts the root first, then finds
 * title, toolbar image, recycler, toolbar and subtitle by id in that order. It stops at the first
 * one missing with a NullPointerException that names it.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallalia.beautiful.video.R;

public final class ListScreenBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;
  @NonNull
  public final ImageView image;
  @NonNull
  public final RecyclerView recycler;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final TextView subtitle;
  @NonNull
  public final TextView title;
  /**
   * Same FrameLayout as rootView; bind passes the one cast root for both.
   */
  @NonNull
  public final FrameLayout frame;
  /**
   * Parameters come in a different order from the fields, so callers must follow this signature
   * rather than the field list.
   */
  public ListScreenBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frame,
      @NonNull TextView title, @NonNull ImageView image, @NonNull RecyclerView recycler,
      @NonNull Toolbar toolbar, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.frame = frame;
    this.title = title;
    this.image = image;
    this.recycler = recycler;
    this.toolbar = toolbar;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListScreenBinding bind(@NonNull View rootView) {

    // Casting before the lookups means a root of another type fails with ClassCastException before
    // any missing child is reported.
    FrameLayout frame = (FrameLayout) rootView;

    int id = R.id.title;
    // Leaves the block at the first required child view that is missing.
    missingId: {
      TextView title;
      title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The field named image is filled from R.id.toolbar_image.
      id = R.id.toolbar_image;
      ImageView image;
      image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler;
      recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar;
      toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle;
      subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new ListScreenBinding(frame, frame, title, image,
          recycler, toolbar, subtitle);
    }
    // id holds the identifier of the first view not found. For example, it is R.id.recycler when
    // title and toolbar_image exist but the list does not.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
