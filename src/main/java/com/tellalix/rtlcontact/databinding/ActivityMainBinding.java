/*
 * Wraps the activity_main layout. inflate builds the view tree from R.layout.activity_main, can
 * add it to a parent, and hands the root to bind. bind finds each required child by id and either
 * returns an instance holding all of them or throws a NullPointerException naming the first id it
 * could not find. Callers then reach the views through the public final fields and the root
 * through getRoot.
 */
package com.tellalix.rtlcontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellalix.rtlcontact.R;

/**
 * A {@link ViewBinding} subclass for the {@code activity_main} layout file.
 */
@SuppressWarnings({"UnnecessaryParentheses", "unused"})
public final class ActivityMainBinding implements ViewBinding {
  // Set once from the view passed to bind and typed ConstraintLayout because bind casts to it;
  // getRoot returns this same object.
  @NonNull
  private final ConstraintLayout rootView;

  // Like every public field below, holds the child found under the R.id of the same name; bind
  // builds an instance only after all nine lookups succeed, so none of these is null.
  @NonNull
  public final FrameLayout AdView;

  @NonNull
  public final RelativeLayout AdViewContainer;

  @NonNull
  public final FragmentContainerView LiveFragmentView;

  @NonNull
  public final View MenuBorder;

  @NonNull
  public final LinearLayout MenuView;

  @NonNull
  public final FragmentContainerView ReplayFragmentView;

  @NonNull
  public final FragmentContainerView idPlaylistFragmentView;

  @NonNull
  public final FragmentContainerView idVideoFragmentView;

  @NonNull
  public final ImageView imageView;

  // Private, so bind is the only way to get an instance; it stores the given references as they
  // are and checks nothing itself.
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout AdView,
      @NonNull RelativeLayout AdViewContainer,
      @NonNull FragmentContainerView LiveFragmentView, @NonNull View MenuBorder,
      @NonNull LinearLayout MenuView, @NonNull FragmentContainerView ReplayFragmentView,
      @NonNull FragmentContainerView idPlaylistFragmentView,
      @NonNull FragmentContainerView idVideoFragmentView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.AdView = AdView;
    this.AdViewContainer = AdViewContainer;
    this.LiveFragmentView = LiveFragmentView;
    this.MenuBorder = MenuBorder;
    this.MenuView = MenuView;
    this.ReplayFragmentView = ReplayFragmentView;
    this.idPlaylistFragmentView = idPlaylistFragmentView;
    this.idVideoFragmentView = idVideoFragmentView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to build layout params from, so the root
    // comes back detached and without params from its XML attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because passing true would make inflate return the parent instead of
    // the layout root, and bind must receive the layout root; a given parent only supplies layout
    // params here.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first null. If MenuView and imageView were
      // both missing, only MenuView (the fifth lookup) would be reported, and the last four would
      // never be searched.
      id = R.id.AdView;
      FrameLayout AdView = ViewBindings.findChildViewById(rootView, id);
      if (AdView == null) {
        break missingId;
      }

      id = R.id.AdViewContainer;
      RelativeLayout AdViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (AdViewContainer == null) {
        break missingId;
      }

      id = R.id.LiveFragmentView;
      FragmentContainerView LiveFragmentView = ViewBindings.findChildViewById(rootView, id);
      if (LiveFragmentView == null) {
        break missingId;
      }

      id = R.id.MenuBorder;
      View MenuBorder = ViewBindings.findChildViewById(rootView, id);
      if (MenuBorder == null) {
        break missingId;
      }

      id = R.id.MenuView;
      LinearLayout MenuView = ViewBindings.findChildViewById(rootView, id);
      if (MenuView == null) {
        break missingId;
      }

      id = R.id.ReplayFragmentView;
      FragmentContainerView ReplayFragmentView = ViewBindings.findChildViewById(rootView, id);
      if (ReplayFragmentView == null) {
        break missingId;
      }

      id = R.id.idPlaylistFragmentView;
      FragmentContainerView idPlaylistFragmentView = ViewBindings.findChildViewById(rootView, id);
      if (idPlaylistFragmentView == null) {
        break missingId;
      }

      id = R.id.idVideoFragmentView;
      FragmentContainerView idVideoFragmentView = ViewBindings.findChildViewById(rootView, id);
      if (idVideoFragmentView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast runs after them and throws
      // ClassCastException if rootView is not a ConstraintLayout.
      return new ActivityMainBinding((ConstraintLayout) rootView, AdView, AdViewContainer,
          LiveFragmentView, MenuBorder, MenuView, ReplayFragmentView, idPlaylistFragmentView,
          idVideoFragmentView, imageView);
    }
    // getResourceName gives "package:type/entry", for example "com.tellalix.rtlcontact:id/AdView"
    // when AdView is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
