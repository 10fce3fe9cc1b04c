/*
 * Wraps the root FrameLayout of the frame layout. inflate builds it, attaches it to parent only
 * when asked, and hands it to bind, which needs no child lookups.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rallalia.beautiful.video.R;

public final class FrameBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;
  /**
   * Same object as rootView; bind passes the root for both.
   */
  @NonNull
  public final FrameLayout container;
  public FrameBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameBinding bind(@NonNull View rootView) {
    // Rejects null explicitly, because the cast alone would let null through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FrameBinding((FrameLayout) rootView, (FrameLayout) rootView);
  }
}
