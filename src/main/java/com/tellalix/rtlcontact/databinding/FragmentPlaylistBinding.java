/*
 * Binds the fragment_playlist layout. inflate builds it from R.layout.fragment_playlist and passes
 * the root to bind. bind fetches eight children by id in turn and wraps them, with the FrameLayout
 * root, in a new instance. The first child that cannot be found ends the lookups, and bind throws
 * a NullPointerException carrying that view's resource name, so a returned instance has every
 * field set.
 */
package com.tellalix.rtlcontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellalix.rtlcontact.R;

/**
 * A {@link ViewBinding} subclass for the {@code fragment_playlist} layout file.
 */
@SuppressWarnings({"UnnecessaryParentheses", "unused"})
public final class FragmentPlaylistBinding implements ViewBinding {
  // The FrameLayout that bind was given; getRoot returns it unchanged.
  @NonNull
  private final FrameLayout rootView;

  // Like the other public fields, filled by the lookup of the same-named id; bind checks each one
  // for null before building, so all eight are non-null.
  @NonNull
  public final TextView idPlaylistArtistText;

  @NonNull
  public final ImageView idPlaylistBgImage;

  @NonNull
  public final ImageButton idPlaylistCloseButton;

  @NonNull
  public final LinearLayout idPlaylistFrameLayout;

  @NonNull
  public final HorizontalScrollView idPlaylistScrollView;

  @NonNull
  public final TextView idPlaylistTimeText;

  @NonNull
  public final TextView idPlaylistTitleText;

  @NonNull
  public final ImageView imageView;

  // Reachable only through bind, after all eight lookups have passed.
  private FragmentPlaylistBinding(@NonNull FrameLayout rootView,
      @NonNull TextView idPlaylistArtistText, @NonNull ImageView idPlaylistBgImage,
      @NonNull ImageButton idPlaylistCloseButton, @NonNull LinearLayout idPlaylistFrameLayout,
      @NonNull HorizontalScrollView idPlaylistScrollView, @NonNull TextView idPlaylistTimeText,
      @NonNull TextView idPlaylistTitleText, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.idPlaylistArtistText = idPlaylistArtistText;
    this.idPlaylistBgImage = idPlaylistBgImage;
    this.idPlaylistCloseButton = idPlaylistCloseButton;
    this.idPlaylistFrameLayout = idPlaylistFrameLayout;
    this.idPlaylistScrollView = idPlaylistScrollView;
    this.idPlaylistTimeText = idPlaylistTimeText;
    this.idPlaylistTitleText = idPlaylistTitleText;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would return parent instead of the playlist root, so
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_playlist, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaylistBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // If two views were missing, say idPlaylistTimeText and imageView, only idPlaylistTimeText
      // (sixth of eight) is reported, because the search stops there.
      id = R.id.idPlaylistArtistText;
      TextView idPlaylistArtistText = ViewBindings.findChildViewById(rootView, id);
      if (idPlaylistArtistText == null) {
        break missingId;
      }

      id = R.id.idPlaylistBgImage;
      ImageView idPlaylistBgImage = ViewBindings.findChildViewById(rootView, id);
      if (idPlaylistBgImage == null) {
        break missingId;
      }

      id = R.id.idPlaylistCloseButton;
      ImageButton idPlaylistCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (idPlaylistCloseButton == null) {
        break missingId;
      }

      id = R.id.idPlaylistFrameLayout;
      LinearLayout idPlaylistFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (idPlaylistFrameLayout == null) {
        break missingId;
      }

      id = R.id.idPlaylistScrollView;
      HorizontalScrollView idPlaylistScrollView = ViewBindings.findChildViewById(rootView, id);
      if (idPlaylistScrollView == null) {
        break missingId;
      }

      id = R.id.idPlaylistTimeText;
      TextView idPlaylistTimeText = ViewBindings.findChildViewById(rootView, id);
      if (idPlaylistTimeText == null) {
        break missingId;
      }

      id = R.id.idPlaylistTitleText;
      TextView idPlaylistTitleText = ViewBindings.findChildViewById(rootView, id);
      if (idPlaylistTitleText == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after every child was found, and throws
      // ClassCastException for a root of another type.
      return new FragmentPlaylistBinding((FrameLayout) rootView, idPlaylistArtistText,
          idPlaylistBgImage, idPlaylistCloseButton, idPlaylistFrameLayout, idPlaylistScrollView,
          idPlaylistTimeText, idPlaylistTitleText, imageView);
    }
    // getResourceName turns the int left in id into package:type/entry form, giving
    // "com.tellalix.rtlcontact:id/idPlaylistTimeText" in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
