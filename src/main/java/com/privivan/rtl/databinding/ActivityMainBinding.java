/*
 * Binds the activity_main layout's views to typed fields. inflate builds the layout, adds it to a
 * parent only when asked, and hands the root to bind. bind looks up each required id in a fixed
 * order. It then either returns a binding holding all of them or throws, naming the first id it
 * could not find.
 */
package com.privivan.rtl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privivan.rtl.R;

/**
 * Instances cannot change after construction, and every field is non-null because bind refuses to
 * build one when any lookup fails.
 */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot. It is typed ConstraintLayout because bind casts
     * the root to that class.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public field carries the exact name of its layout id, spelling included, such as
     * idSplasVideoView below.
     */
    @NonNull
    public final FragmentContainerView EventsFragmentView;

    @NonNull
    public final FragmentContainerView LiveFragmentView;

    @NonNull
    public final LinearLayout MenuView;

    @NonNull
    public final FragmentContainerView MessageFragmentView;

    @NonNull
    public final FragmentContainerView MoncompteFragmentView;

    @NonNull
    public final FragmentContainerView MsgFragmentView;

    @NonNull
    public final FragmentContainerView ReplayFragmentView;

    @NonNull
    public final FrameLayout idLoadPlayPauseMiniButtonHolder;

    @NonNull
    public final RelativeLayout idMainView;

    @NonNull
    public final RelativeLayout idNowPlayingView;

    @NonNull
    public final TextView idPlayingNowArtist;

    @NonNull
    public final CardView idPlayingNowCover;

    @NonNull
    public final ImageButton idPlayingNowCoverImage;

    @NonNull
    public final TextView idPlayingNowTitle;

    @NonNull
    public final FragmentContainerView idPlaylistFragmentView;

    /**
     * A VideoView, unlike the media3 PlayerView used by VideoFragment. The field name matches its
     * id as written.
     */
    @NonNull
    public final VideoView idSplasVideoView;

    @NonNull
    public final RelativeLayout idSplashView;

    @NonNull
    public final FragmentContainerView idVideoFragmentView;

    @NonNull
    public final RelativeLayout logoView;

    @NonNull
    public final TextView openIdName;

    @NonNull
    public final ImageView openIdPicto;

    @NonNull
    public final LinearLayout openIdPictoView;

    /**
     * Private, so bind is the only way to get an instance, and no binding can exist with a missing
     * view.
     */
    private ActivityMainBinding(@NonNull ConstraintLayout rootView,
            @NonNull FragmentContainerView EventsFragmentView,
            @NonNull FragmentContainerView LiveFragmentView, @NonNull LinearLayout MenuView,
            @NonNull FragmentContainerView MessageFragmentView,
            @NonNull FragmentContainerView MoncompteFragmentView,
            @NonNull FragmentContainerView MsgFragmentView,
            @NonNull FragmentContainerView ReplayFragmentView,
            @NonNull FrameLayout idLoadPlayPauseMiniButtonHolder,
            @NonNull RelativeLayout idMainView, @NonNull RelativeLayout idNowPlayingView,
            @NonNull TextView idPlayingNowArtist, @NonNull CardView idPlayingNowCover,
            @NonNull ImageButton idPlayingNowCoverImage, @NonNull TextView idPlayingNowTitle,
            @NonNull FragmentContainerView idPlaylistFragmentView,
            @NonNull VideoView idSplasVideoView, @NonNull RelativeLayout idSplashView,
            @NonNull FragmentContainerView idVideoFragmentView,
            @NonNull RelativeLayout logoView, @NonNull TextView openIdName,
            @NonNull ImageView openIdPicto, @NonNull LinearLayout openIdPictoView) {
        this.rootView = rootView;
        this.EventsFragmentView = EventsFragmentView;
        this.LiveFragmentView = LiveFragmentView;
        this.MenuView = MenuView;
        this.MessageFragmentView = MessageFragmentView;
        this.MoncompteFragmentView = MoncompteFragmentView;
        this.MsgFragmentView = MsgFragmentView;
        this.ReplayFragmentView = ReplayFragmentView;
        this.idLoadPlayPauseMiniButtonHolder = idLoadPlayPauseMiniButtonHolder;
        this.idMainView = idMainView;
        this.idNowPlayingView = idNowPlayingView;
        this.idPlayingNowArtist = idPlayingNowArtist;
        this.idPlayingNowCover = idPlayingNowCover;
        this.idPlayingNowCoverImage = idPlayingNowCoverImage;
        this.idPlayingNowTitle = idPlayingNowTitle;
        this.idPlaylistFragmentView = idPlaylistFragmentView;
        this.idSplasVideoView = idSplasVideoView;
        this.idSplashView = idSplashView;
        this.idVideoFragmentView = idVideoFragmentView;
        this.logoView = logoView;
        this.openIdName = openIdName;
        this.openIdPicto = openIdPicto;
        this.openIdPictoView = openIdPictoView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the inflated root, which callers can pass to setContentView or add to a
        // hierarchy.
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root gets no layout params from a parent and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach always false and adds the root by hand afterwards. A non-null
        // parent still lets the inflater build layout params for the root. If attachToParent is
        // true with a null parent, addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Any missing view makes bind throw here, so inflate never returns a partial binding.
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each step stores the id in the local id before the lookup, so breaking out of this
        // labeled block leaves id holding the one that failed. Later ids are then never checked.
        missingId: {
            id = R.id.EventsFragmentView;
            // Looks the id up beneath rootView and returns null when it is absent, which triggers
            // the break below.
            FragmentContainerView EventsFragmentView = ViewBindings.findChildViewById(rootView, id);
            if (EventsFragmentView == null) {
                break missingId;
            }

            id = R.id.LiveFragmentView;
            FragmentContainerView LiveFragmentView = ViewBindings.findChildViewById(rootView, id);
            if (LiveFragmentView == null) {
                break missingId;
            }

            id = R.id.MenuView;
            // The lookup result is cast to the declared local type. A view of another class under
            // this id fails with a ClassCastException, not with the missing-id message.
            LinearLayout MenuView = ViewBindings.findChildViewById(rootView, id);
            if (MenuView == null) {
                break missingId;
            }

            id = R.id.MessageFragmentView;
            FragmentContainerView MessageFragmentView = ViewBindings.findChildViewById(rootView, id);
            if (MessageFragmentView == null) {
                break missingId;
            }

            id = R.id.MoncompteFragmentView;
            FragmentContainerView MoncompteFragmentView = ViewBindings.findChildViewById(rootView, id);
            if (MoncompteFragmentView == null) {
                break missingId;
            }

            id = R.id.MsgFragmentView;
            FragmentContainerView MsgFragmentView = ViewBindings.findChildViewById(rootView, id);
            if (MsgFragmentView == null) {
                break missingId;
            }

            id = R.id.ReplayFragmentView;
            FragmentContainerView ReplayFragmentView = ViewBindings.findChildViewById(rootView, id);
            if (ReplayFragmentView == null) {
                break missingId;
            }

            id = R.id.idLoadPlayPauseMiniButtonHolder;
            FrameLayout idLoadPlayPauseMiniButtonHolder = ViewBindings.findChildViewById(rootView, id);
            if (idLoadPlayPauseMiniButtonHolder == null) {
                break missingId;
            }

            id = R.id.idMainView;
            // Worked case: if idMainView were absent, the eight lookups above succeed, id is left
            // as R.id.idMainView, and the break jumps to the error path.
            RelativeLayout idMainView = ViewBindings.findChildViewById(rootView, id);
            if (idMainView == null) {
                break missingId;
            }

            id = R.id.idNowPlayingView;
            RelativeLayout idNowPlayingView = ViewBindings.findChildViewById(rootView, id);
            if (idNowPlayingView == null) {
                break missingId;
            }

            id = R.id.idPlayingNowArtist;
            TextView idPlayingNowArtist = ViewBindings.findChildViewById(rootView, id);
            if (idPlayingNowArtist == null) {
                break missingId;
            }

            id = R.id.idPlayingNowCover;
            CardView idPlayingNowCover = ViewBindings.findChildViewById(rootView, id);
            if (idPlayingNowCover == null) {
                break missingId;
            }

            id = R.id.idPlayingNowCoverImage;
            ImageButton idPlayingNowCoverImage = ViewBindings.findChildViewById(rootView, id);
            if (idPlayingNowCoverImage == null) {
                break missingId;
            }

            id = R.id.idPlayingNowTitle;
            TextView idPlayingNowTitle = ViewBindings.findChildViewById(rootView, id);
            if (idPlayingNowTitle == null) {
                break missingId;
            }

            id = R.id.idPlaylistFragmentView;
            FragmentContainerView idPlaylistFragmentView = ViewBindings.findChildViewById(rootView, id);
            if (idPlaylistFragmentView == null) {
                break missingId;
            }

            id = R.id.idSplasVideoView;
            // The declared type is VideoView, so the layout must put that class, or a subclass,
            // under this id.
            VideoView idSplasVideoView = ViewBindings.findChildViewById(rootView, id);
            if (idSplasVideoView == null) {
                break missingId;
            }

            id = R.id.idSplashView;
            RelativeLayout idSplashView = ViewBindings.findChildViewById(rootView, id);
            if (idSplashView == null) {
                break missingId;
            }

            id = R.id.idVideoFragmentView;
            FragmentContainerView idVideoFragmentView = ViewBindings.findChildViewById(rootView, id);
            if (idVideoFragmentView == null) {
                break missingId;
            }

            id = R.id.logoView;
            RelativeLayout logoView = ViewBindings.findChildViewById(rootView, id);
            if (logoView == null) {
                break missingId;
            }

            id = R.id.openIdName;
            TextView openIdName = ViewBindings.findChildViewById(rootView, id);
            if (openIdName == null) {
                break missingId;
            }

            id = R.id.openIdPicto;
            ImageView openIdPicto = ViewBindings.findChildViewById(rootView, id);
            if (openIdPicto == null) {
                break missingId;
            }

            id = R.id.openIdPictoView;
            // This is the last lookup, so getting past it means all twenty-two views were found.
            LinearLayout openIdPictoView = ViewBindings.findChildViewById(rootView, id);
            if (openIdPictoView == null) {
                break missingId;
            }

            // The root itself is cast here, after all children are found. A root that is not a
            // ConstraintLayout throws ClassCastException, not the missing-id error.
            return new ActivityMainBinding((ConstraintLayout) rootView, EventsFragmentView,
                    LiveFragmentView, MenuView, MessageFragmentView, MoncompteFragmentView,
                    MsgFragmentView, ReplayFragmentView, idLoadPlayPauseMiniButtonHolder, idMainView,
                    idNowPlayingView, idPlayingNowArtist, idPlayingNowCover, idPlayingNowCoverImage,
                    idPlayingNowTitle, idPlaylistFragmentView, idSplasVideoView, idSplashView,
                    idVideoFragmentView, logoView, openIdName, openIdPicto, openIdPictoView);
        }
        // Reached only by a break. getResourceName turns the integer id into its readable
        // package:type/name form, so the message names the layout id.
        String missingId = rootView.getResources().getResourceName(id);
        // For the idMainView case, the message ends with that id's full resource name, pointing to
        // the first missing view in the order checked above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
