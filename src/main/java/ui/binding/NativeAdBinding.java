/*
 * Holds the views of the native_ad layout, whose root is a NativeAdView from the Google Mobile Ads
 * library. inflate builds the layout, attaches it to parent only when asked, and calls bind. bind
 * looks up eleven children by id in a fixed order, casts the root partway through, and throws a
 * NullPointerException naming the first missing id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import com.rallalia.beautiful.video.R;

public final class NativeAdBinding implements ViewBinding {
  @NonNull
  public final NativeAdView rootView;
  @NonNull
  public final AppCompatImageView icon;
  @NonNull
  public final AppCompatTextView extra;
  @NonNull
  public final AppCompatTextView advertiser;
  @NonNull
  public final AppCompatTextView store;
  @NonNull
  public final MediaView media;
  @NonNull
  public final AppCompatTextView body;
  @NonNull
  public final Group group;
  @NonNull
  public final AppCompatButton callToAction;
  /**
   * Same NativeAdView as rootView; bind passes the cast root for both.
   */
  @NonNull
  public final NativeAdView root;
  @NonNull
  public final AppCompatRatingBar rating;
  @NonNull
  public final AppCompatTextView price;
  @NonNull
  public final AppCompatTextView headline;
  /**
   * Argument order follows the lookup order in bind, not the field order, and the root appears
   * twice.
   */
  public NativeAdBinding(@NonNull NativeAdView rootView, @NonNull AppCompatButton callToAction,
      @NonNull Group group, @NonNull AppCompatImageView icon, @NonNull MediaView media,
      @NonNull NativeAdView root, @NonNull AppCompatRatingBar rating,
      @NonNull AppCompatTextView headline, @NonNull AppCompatTextView body,
      @NonNull AppCompatTextView advertiser, @NonNull AppCompatTextView price,
      @NonNull AppCompatTextView store, @NonNull AppCompatTextView extra) {
    this.rootView = rootView;
    this.callToAction = callToAction;
    this.group = group;
    this.icon = icon;
    this.media = media;
    this.root = root;
    this.rating = rating;
    this.headline = headline;
    this.body = body;
    this.advertiser = advertiser;
    this.price = price;
    this.store = store;
    this.extra = extra;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false takes layout parameters from it without attaching; attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.native_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdBinding bind(@NonNull View rootView) {

    // The order is call_to_action, group, icon, media, rating, headline, body, advertiser, price,
    // store, extra. Only the first missing one is reported.
    int id = R.id.call_to_action;
    // Leaves the block at the first required child view that is missing.
    missingId: {
      AppCompatButton callToAction;
      callToAction = ViewBindings.findChildViewById(rootView, id);
      if (callToAction == null) {
        break missingId;
      }

      id = R.id.group;
      Group group;
      // group is a ConstraintLayout Group, which controls the visibility of the views it
      // references rather than containing them.
      group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon;
      icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.media;
      MediaView media;
      media = ViewBindings.findChildViewById(rootView, id);
      if (media == null) {
        break missingId;
      }

      // The cast sits after the media lookup, so a root that is not a NativeAdView fails with
      // ClassCastException only after the first four children are found.
      NativeAdView root = (NativeAdView) rootView;

      id = R.id.rating;
      AppCompatRatingBar rating;
      rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.headline;
      AppCompatTextView headline;
      headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.body;
      AppCompatTextView body;
      body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.advertiser;
      AppCompatTextView advertiser;
      advertiser = ViewBindings.findChildViewById(rootView, id);
      if (advertiser == null) {
        break missingId;
      }

      id = R.id.price;
      AppCompatTextView price;
      price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.store;
      AppCompatTextView store;
      store = ViewBindings.findChildViewById(rootView, id);
      if (store == null) {
        break missingId;
      }

      id = R.id.extra;
      AppCompatTextView extra;
      extra = ViewBindings.findChildViewById(rootView, id);
      if (extra == null) {
        break missingId;
      }

      // Passes the cast root as both rootView and root.
      return new NativeAdBinding(root, callToAction, group, icon, media,
          root, rating, headline, body, advertiser, price, store, extra);
    }
    // id holds the identifier tried last. If extra is missing after all ten others were found, the
    // message names extra.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
