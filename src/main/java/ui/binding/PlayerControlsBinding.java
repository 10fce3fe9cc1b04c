/*
 * Holds the controller, image and like views of the player_controls layout, whose root is a
 * RelativeLayout. inflate builds the layout, attaches it only when asked, and calls bind. bind
 * finds controls, image and like by id in that order, throws a NullPointerException naming the
 * first one missing, and stores the root twice.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallalia.beautiful.video.view.ControllerView;
import com.rallalia.beautiful.video.view.LikeView;

import com.rallalia.beautiful.video.R;

public final class PlayerControlsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;
  @NonNull
  public final ImageView image;
  @NonNull
  public final ControllerView controls;
  @NonNull
  public final LikeView like;
  /**
   * Same RelativeLayout as rootView; bind casts the root once and passes it for both.
   */
  @NonNull
  public final RelativeLayout content;
  /**
   * The constructor order, with controls before image, follows the lookups in bind rather than the
   * field order.
   */
  public PlayerControlsBinding(@NonNull RelativeLayout rootView, @NonNull ControllerView controls,
      @NonNull ImageView image, @NonNull LikeView like, @NonNull RelativeLayout content) {
    this.rootView = rootView;
    this.controls = controls;
    this.image = image;
    this.like = like;
    this.content = content;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.player_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerControlsBinding bind(@NonNull View rootView) {

    int id = R.id.controls;
    // Leaves the block at the first required child view that is missing.
    missingId: {
      ControllerView controls;
      controls = ViewBindings.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image;
      image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.like;
      LikeView like;
      like = ViewBindings.findChildViewById(rootView, id);
      if (like == null) {
        break missingId;
      }

      // The root is cast only after the three lookups succeed, so a root of another type throws
      // ClassCastException here.
      RelativeLayout content = (RelativeLayout) rootView;

      return new PlayerControlsBinding((RelativeLayout) rootView, controls, image, like, content);
    }
    // id holds the last identifier tried, which is the one whose view was not found.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
