/*
 * Holds the single text view of the text_only layout, whose root is a ConstraintLayout. inflate
 * builds the layout, attaches it only when asked, and calls bind. bind finds the label by id, or
 * throws a NullPointerException naming it.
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

import com.rallalia.beautiful.video.R;

public final class TextOnlyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;
  @NonNull
  public final TextView text;
  /**
   * rootView is the cast layout root, and text is its label child.
   */
  public TextOnlyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.text_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextOnlyBinding bind(@NonNull View rootView) {

    // The view is looked up by R.id.label and stored in the field named text.
    int id = R.id.label;
    // Leaves the block when the required child view is missing.
    missingId: {
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast only after the label is found, so a root of the wrong type fails here.
      return new TextOnlyBinding((ConstraintLayout) rootView, text);
    }
    // id can only be R.id.label here, because there is a single lookup.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
