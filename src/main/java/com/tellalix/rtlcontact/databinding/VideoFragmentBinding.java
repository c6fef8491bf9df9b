/*
 * Binds the video_fragment layout. inflate builds R.layout.video_fragment and hands its root to
 * bind, which looks up a FrameLayout holder, an ExoPlayer PlayerView and an ImageButton by id. If
 * all three are found, bind returns an instance with the FrameLayout root; the first one missing
 * ends the search with a NullPointerException that names it.
 */
package com.tellalix.rtlcontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.tellalix.rtlcontact.R;

/**
 * A {@link ViewBinding} subclass for the {@code video_fragment} layout file.
 */
@SuppressWarnings({"UnnecessaryParentheses", "unused"})
public final class VideoFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout idPlayPauseVideoButtonHolder;

  // Typed as ExoPlayer's PlayerView; a view with this id of another class makes the typed
  // assignment in bind throw ClassCastException.
  @NonNull
  public final PlayerView idPlayerView;

  @NonNull
  public final ImageButton idVideoCloseButton;

  private VideoFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout idPlayPauseVideoButtonHolder, @NonNull PlayerView idPlayerView,
      @NonNull ImageButton idVideoCloseButton) {
    this.rootView = rootView;
    this.idPlayPauseVideoButtonHolder = idPlayPauseVideoButtonHolder;
    this.idPlayerView = idPlayerView;
    this.idVideoCloseButton = idVideoCloseButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept false so bind receives the layout's root rather than parent; attaching, if asked for,
    // happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.video_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // If idPlayerView were missing, id would hold R.id.idPlayerView when the block is left, and
      // idVideoCloseButton would not be searched.
      id = R.id.idPlayPauseVideoButtonHolder;
      FrameLayout idPlayPauseVideoButtonHolder = ViewBindings.findChildViewById(rootView, id);
      if (idPlayPauseVideoButtonHolder == null) {
        break missingId;
      }

      id = R.id.idPlayerView;
      PlayerView idPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (idPlayerView == null) {
        break missingId;
      }

      id = R.id.idVideoCloseButton;
      ImageButton idVideoCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (idVideoCloseButton == null) {
        break missingId;
      }

      // The cast runs after the three lookups; a root that is not a FrameLayout throws
      // ClassCastException.
      return new VideoFragmentBinding((FrameLayout) rootView, idPlayPauseVideoButtonHolder,
          idPlayerView, idVideoCloseButton);
    }
    // The message then reads, for example, "Missing required view with ID:
    // com.tellalix.rtlcontact:id/idPlayerView" in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
