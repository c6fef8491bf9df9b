/*
 * Binds the fragment_live layout. inflate turns R.layout.fragment_live into a view tree under a
 * RelativeLayout root and passes it to bind. bind looks up fifteen children by id, one after
 * another, and returns an instance holding them in public final fields. If any lookup comes back
 * null, bind throws instead and names the first missing id, so an instance exists only for a
 * layout that has all fifteen views. getRoot then yields the RelativeLayout the lookups started
 * from.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellalix.rtlcontact.R;

/**
 * A {@link ViewBinding} subclass for the {@code fragment_live} layout file.
 */
@SuppressWarnings({"UnnecessaryParentheses", "unused"})
public final class FragmentLiveBinding implements ViewBinding {
  // Holds the view bind was given, cast to RelativeLayout; every field below was searched for
  // under it.
  @NonNull
  private final RelativeLayout rootView;

  // Each public field has the type of its layout entry and is filled by the lookup of the
  // same-named R.id; all fifteen are non-null in any built instance.
  @NonNull
  public final CardView idLiveFragmentCardView;

  @NonNull
  public final ImageView idLiveFragmentImageView;

  @NonNull
  public final CardView idLiveFragmentNowPlayingBg;

  @NonNull
  public final FrameLayout idLoadPlayPauseButtonHolder;

  @NonNull
  public final RelativeLayout idNowPlayingCardView;

  @NonNull
  public final TextView idNowPlayingText;

  @NonNull
  public final RelativeLayout idNowPlayingView;

  // If the view with this id were not an ImageButton, the typed assignment in bind would throw
  // ClassCastException rather than the missing-view exception; the same holds for every field.
  @NonNull
  public final ImageButton idOpenPlaylistButton;

  @NonNull
  public final TextView idPlayingNowArtist;

  @NonNull
  public final CardView idPlayingNowBg;

  @NonNull
  public final CardView idPlayingNowCover;

  @NonNull
  public final ImageView idPlayingNowCoverImage;

  @NonNull
  public final TextView idPlayingNowTitle;

  @NonNull
  public final LinearLayout idRadioSelectorLayout;

  @NonNull
  public final HorizontalScrollView idRadioSelectorView;

  // Only bind calls this, and only after every argument has passed its null check; the constructor
  // just copies the sixteen references.
  private FragmentLiveBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView idLiveFragmentCardView, @NonNull ImageView idLiveFragmentImageView,
      @NonNull CardView idLiveFragmentNowPlayingBg,
      @NonNull FrameLayout idLoadPlayPauseButtonHolder,
      @NonNull RelativeLayout idNowPlayingCardView, @NonNull TextView idNowPlayingText,
      @NonNull RelativeLayout idNowPlayingView, @NonNull ImageButton idOpenPlaylistButton,
      @NonNull TextView idPlayingNowArtist, @NonNull CardView idPlayingNowBg,
      @NonNull CardView idPlayingNowCover, @NonNull ImageView idPlayingNowCoverImage,
      @NonNull TextView idPlayingNowTitle, @NonNull LinearLayout idRadioSelectorLayout,
      @NonNull HorizontalScrollView idRadioSelectorView) {
    this.rootView = rootView;
    this.idLiveFragmentCardView = idLiveFragmentCardView;
    this.idLiveFragmentImageView = idLiveFragmentImageView;
    this.idLiveFragmentNowPlayingBg = idLiveFragmentNowPlayingBg;
    this.idLoadPlayPauseButtonHolder = idLoadPlayPauseButtonHolder;
    this.idNowPlayingCardView = idNowPlayingCardView;
    this.idNowPlayingText = idNowPlayingText;
    this.idNowPlayingView = idNowPlayingView;
    this.idOpenPlaylistButton = idOpenPlaylistButton;
    this.idPlayingNowArtist = idPlayingNowArtist;
    this.idPlayingNowBg = idPlayingNowBg;
    this.idPlayingNowCover = idPlayingNowCover;
    this.idPlayingNowCoverImage = idPlayingNowCoverImage;
    this.idPlayingNowTitle = idPlayingNowTitle;
    this.idRadioSelectorLayout = idRadioSelectorLayout;
    this.idRadioSelectorView = idRadioSelectorView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // No lookup happens here; the root was fixed when bind built the instance.
    return rootView;
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root comes back detached from any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned View the fragment_live root; with true the inflater would return
    // parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_live, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set fails here with a NullPointerException; otherwise
      // the parent given to inflate above is the one that receives the root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // Fifteen lookups in a fixed order. For example, if idNowPlayingText is absent, the first
      // five succeed, the sixth ends the block, and id still holds R.id.idNowPlayingText for the
      // message below.
      id = R.id.idLiveFragmentCardView;
      CardView idLiveFragmentCardView = ViewBindings.findChildViewById(rootView, id);
      if (idLiveFragmentCardView == null) {
        break missingId;
      }

      id = R.id.idLiveFragmentImageView;
      ImageView idLiveFragmentImageView = ViewBindings.findChildViewById(rootView, id);
      if (idLiveFragmentImageView == null) {
        break missingId;
      }

      id = R.id.idLiveFragmentNowPlayingBg;
      CardView idLiveFragmentNowPlayingBg = ViewBindings.findChildViewById(rootView, id);
      if (idLiveFragmentNowPlayingBg == null) {
        break missingId;
      }

      id = R.id.idLoadPlayPauseButtonHolder;
      FrameLayout idLoadPlayPauseButtonHolder = ViewBindings.findChildViewById(rootView, id);
      if (idLoadPlayPauseButtonHolder == null) {
        break missingId;
      }

      id = R.id.idNowPlayingCardView;
      RelativeLayout idNowPlayingCardView = ViewBindings.findChildViewById(rootView, id);
      if (idNowPlayingCardView == null) {
        break missingId;
      }

      id = R.id.idNowPlayingText;
      TextView idNowPlayingText = ViewBindings.findChildViewById(rootView, id);
      if (idNowPlayingText == null) {
        break missingId;
      }

      id = R.id.idNowPlayingView;
      RelativeLayout idNowPlayingView = ViewBindings.findChildViewById(rootView, id);
      if (idNowPlayingView == null) {
        break missingId;
      }

      id = R.id.idOpenPlaylistButton;
      ImageButton idOpenPlaylistButton = ViewBindings.findChildViewById(rootView, id);
      if (idOpenPlaylistButton == null) {
        break missingId;
      }

      id = R.id.idPlayingNowArtist;
      TextView idPlayingNowArtist = ViewBindings.findChildViewById(rootView, id);
      if (idPlayingNowArtist == null) {
        break missingId;
      }

      id = R.id.idPlayingNowBg;
      CardView idPlayingNowBg = ViewBindings.findChildViewById(rootView, id);
      if (idPlayingNowBg == null) {
        break missingId;
      }

      id = R.id.idPlayingNowCover;
      CardView idPlayingNowCover = ViewBindings.findChildViewById(rootView, id);
      if (idPlayingNowCover == null) {
        break missingId;
      }

      id = R.id.idPlayingNowCoverImage;
      ImageView idPlayingNowCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (idPlayingNowCoverImage == null) {
        break missingId;
      }

      id = R.id.idPlayingNowTitle;
      TextView idPlayingNowTitle = ViewBindings.findChildViewById(rootView, id);
      if (idPlayingNowTitle == null) {
        break missingId;
      }

      id = R.id.idRadioSelectorLayout;
      LinearLayout idRadioSelectorLayout = ViewBindings.findChildViewById(rootView, id);
      if (idRadioSelectorLayout == null) {
        break missingId;
      }

      id = R.id.idRadioSelectorView;
      HorizontalScrollView idRadioSelectorView = ViewBindings.findChildViewById(rootView, id);
      if (idRadioSelectorView == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups; the RelativeLayout cast is checked last, so a
      // wrong root type surfaces as ClassCastException even when every child exists.
      return new FragmentLiveBinding((RelativeLayout) rootView, idLiveFragmentCardView,
          idLiveFragmentImageView, idLiveFragmentNowPlayingBg, idLoadPlayPauseButtonHolder,
          idNowPlayingCardView, idNowPlayingText, idNowPlayingView, idOpenPlaylistButton,
          idPlayingNowArtist, idPlayingNowBg, idPlayingNowCover, idPlayingNowCoverImage,
          idPlayingNowTitle, idRadioSelectorLayout, idRadioSelectorView);
    }
    // The message carries the full resource name, for example
    // "com.tellalix.rtlcontact:id/idPlayingNowTitle". NullPointerException is the type thrown for any
    // missing view, even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
