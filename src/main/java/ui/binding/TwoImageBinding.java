/*
 * Holds the two image views of the two_image layout, whose root is a FrameLayout. Either inflate
 * method builds the layout and calls bind. bind finds first_image, then second_image, by id and
 * throws a NullPointerException naming the first one missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallalia.beautiful.video.R;

public final class TwoImageBinding implements ViewBinding {
  @NonNull
  public final ImageView secondImage;
  @NonNull
  public final FrameLayout rootView;
  @NonNull
  public final ImageView firstImage;
  public TwoImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout gets no parent layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwoImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.two_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoImageBinding bind(@NonNull View rootView) {

    int id = R.id.first_image;
    // Leaves the block at the first required child view that is missing.
    missingId: {
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      // secondImage is declared here but assigned only after firstImage has been found.
      ImageView secondImage;
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.second_image;
      secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      // The root is cast only after both images are found, so a root of the wrong type fails here.
      return new TwoImageBinding((FrameLayout) rootView, firstImage, secondImage);
    }
    // id is R.id.first_image or R.id.second_image, whichever lookup failed.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
