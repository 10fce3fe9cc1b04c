/*
 * Gives typed access to the views of the controller_view layout. inflate creates that layout, adds
 * it to a parent if asked, and hands the root to bind. bind looks up ten required children in a
 * fixed order and stores them, with the root, in a new instance. The first child that cannot be
 * found ends the lookup with a NullPointerException, so bind never returns a partly filled
 * binding.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.rallalia.beautiful.video.R;

/**
 * Holds references to the controller overlay views: avatar, like and save buttons with their
 * animations, labels and counts, and the nickname.
 */
public final class ControllerViewBinding implements ViewBinding {
  /**
   * When built through bind, each field below holds a view that was found, because bind constructs
   * only after all ten lookups return non-null.
   */
  @NonNull
  public final RelativeLayout rootView;
  @NonNull
  public final ImageView avatar;
  @NonNull
  public final LinearLayout likeButton;
  @NonNull
  public final LottieAnimationView likeAnimation;
  @NonNull
  public final TextView likeLabel;
  @NonNull
  public final TextView likeCount;
  @NonNull
  public final LinearLayout saveButton;
  @NonNull
  public final LottieAnimationView saveAnimation;
  @NonNull
  public final TextView saveLabel;
  @NonNull
  public final TextView saveCount;
  @NonNull
  public final TextView nickname;
  public ControllerViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull LinearLayout likeButton, @NonNull LottieAnimationView likeAnimation,
      @NonNull TextView likeLabel, @NonNull TextView likeCount, @NonNull LinearLayout saveButton,
      @NonNull LottieAnimationView saveAnimation, @NonNull TextView saveLabel,
      @NonNull TextView saveCount, @NonNull TextView nickname) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.likeButton = likeButton;
    this.likeAnimation = likeAnimation;
    this.likeLabel = likeLabel;
    this.likeCount = likeCount;
    this.saveButton = saveButton;
    this.saveAnimation = saveAnimation;
    this.saveLabel = saveLabel;
    this.saveCount = saveCount;
    this.nickname = nickname;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The same RelativeLayout held in rootView, returned as that type rather than as plain View.
    return rootView;
  }

  @NonNull
  public static ControllerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The RelativeLayout root is inflated unattached and added afterwards only on request, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.controller_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a layout that lacks a required child throws only
    // after its root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ControllerViewBinding bind(@NonNull View rootView) {

    // id is reassigned before each lookup so that, on leaving the block, it names the view that
    // failed. With avatar and like_button present but like_animation absent, the third step breaks
    // and id holds R.id.like_animation.
    int id = R.id.avatar;
    // Leaves the block at the first required child view that is missing.
    missingId: {
      ImageView avatar;
      // Returns null rather than throwing when no view under rootView has this id, which lets each
      // step test the result and break.
      avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.like_button;
      LinearLayout likeButton;
      likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.like_animation;
      LottieAnimationView likeAnimation;
      likeAnimation = ViewBindings.findChildViewById(rootView, id);
      if (likeAnimation == null) {
        break missingId;
      }

      id = R.id.like_label;
      TextView likeLabel;
      likeLabel = ViewBindings.findChildViewById(rootView, id);
      if (likeLabel == null) {
        break missingId;
      }

      id = R.id.like_count;
      TextView likeCount;
      likeCount = ViewBindings.findChildViewById(rootView, id);
      if (likeCount == null) {
        break missingId;
      }

      id = R.id.save_button;
      LinearLayout saveButton;
      saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.save_animation;
      LottieAnimationView saveAnimation;
      saveAnimation = ViewBindings.findChildViewById(rootView, id);
      if (saveAnimation == null) {
        break missingId;
      }

      id = R.id.save_label;
      TextView saveLabel;
      saveLabel = ViewBindings.findChildViewById(rootView, id);
      if (saveLabel == null) {
        break missingId;
      }

      id = R.id.save_count;
      TextView saveCount;
      saveCount = ViewBindings.findChildViewById(rootView, id);
      if (saveCount == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname;
      nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      // The cast expects the layout root to be a RelativeLayout; a root of another type throws
      // ClassCastException here, even after every child was found.
      return new ControllerViewBinding((RelativeLayout) rootView, avatar, likeButton,
          likeAnimation, likeLabel, likeCount, saveButton, saveAnimation, saveLabel, saveCount,
          nickname);
    }
    // Reached only when a lookup failed; it reports the missing view's resource name.
    String resourceName = rootView.getResources().getResourceName(id);
    // The message uses the resource name rather than the int id, so the failing view can be read
    // from the exception text.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
