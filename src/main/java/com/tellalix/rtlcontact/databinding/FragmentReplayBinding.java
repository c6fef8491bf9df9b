/*
 * Binds the fragment_replay layout. inflate creates it from R.layout.fragment_replay, can attach
 * it to a parent, and passes the root to bind. bind fetches four children by id, two TextViews and
 * two LinearLayouts, and returns them with the FrameLayout root, or throws a NullPointerException
 * naming the first one it could not find.
 */
package com.tellalix.rtlcontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellalix.rtlcontact.R;

/**
 * A {@link ViewBinding} subclass for the {@code fragment_replay} layout file.
 */
@SuppressWarnings({"UnnecessaryParentheses", "unused"})
public final class FragmentReplayBinding implements ViewBinding {
  // The root handed to bind, cast to FrameLayout; getRoot returns it.
  @NonNull
  private final FrameLayout rootView;

  // Each public field comes from the lookup of its same-named id and is non-null in any instance
  // that bind returns.
  @NonNull
  public final TextView idCurrentReplayTitle;

  @NonNull
  public final LinearLayout idPodcastSelectorLayout;

  @NonNull
  public final TextView idReplayDiscoverTitle;

  @NonNull
  public final LinearLayout idReplaySelectorLayout;

  private FragmentReplayBinding(@NonNull FrameLayout rootView,
      @NonNull TextView idCurrentReplayTitle, @NonNull LinearLayout idPodcastSelectorLayout,
      @NonNull TextView idReplayDiscoverTitle, @NonNull LinearLayout idReplaySelectorLayout) {
    // Called only from bind once all four children were found; it stores the references without
    // checking them.
    this.rootView = rootView;
    this.idCurrentReplayTitle = idCurrentReplayTitle;
    this.idPodcastSelectorLayout = idPodcastSelectorLayout;
    this.idReplayDiscoverTitle = idReplayDiscoverTitle;
    this.idReplaySelectorLayout = idReplaySelectorLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReplayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is neither attached nor given layout params by a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false so that inflate returns this layout's root, which bind expects; true would return
    // parent instead.
    View root = inflater.inflate(R.layout.fragment_replay, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReplayBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // Order decides the error message: idCurrentReplayTitle is checked first and
      // idReplaySelectorLayout last, and only the first missing one is reported.
      id = R.id.idCurrentReplayTitle;
      TextView idCurrentReplayTitle = ViewBindings.findChildViewById(rootView, id);
      if (idCurrentReplayTitle == null) {
        break missingId;
      }

      id = R.id.idPodcastSelectorLayout;
      LinearLayout idPodcastSelectorLayout = ViewBindings.findChildViewById(rootView, id);
      if (idPodcastSelectorLayout == null) {
        break missingId;
      }

      id = R.id.idReplayDiscoverTitle;
      TextView idReplayDiscoverTitle = ViewBindings.findChildViewById(rootView, id);
      if (idReplayDiscoverTitle == null) {
        break missingId;
      }

      id = R.id.idReplaySelectorLayout;
      LinearLayout idReplaySelectorLayout = ViewBindings.findChildViewById(rootView, id);
      if (idReplaySelectorLayout == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after all four lookups.
      return new FragmentReplayBinding((FrameLayout) rootView, idCurrentReplayTitle,
          idPodcastSelectorLayout, idReplayDiscoverTitle, idReplaySelectorLayout);
    }
    // For example, the name is "com.tellalix.rtlcontact:id/idReplaySelectorLayout" if that layout is
    // the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
