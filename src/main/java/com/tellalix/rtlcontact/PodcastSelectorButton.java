/*
 * Builds and owns the views for one podcast entry: a card with the image, the title and a
 * play/pause control, followed by a mini player section in the parent list. A tap on the image or
 * the card sets state 2 and asks MainActivity to play this entry. The play/pause control switches
 * between states 1 and 0 through pausePodcast and resumePodcast. Player events come back through
 * the onMediaPlayer methods, which set the state and forward to the MiniPlayerController.
 * LinkToLayout and UnlinkFromLayout move both views together between parents.
 */
package com.tellalix.rtlcontact;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.concurrent.Callable;

public class PodcastSelectorButton{
    public Podcast m_oPodcast;
    public ImageButton m_oImageButton = null;
    public CardView m_oCardView = null;
    public LinearLayout m_oLinearLayout = null;
    public LinearLayout m_oItemLinearLayout = null;
    public ButtonLoadPlayPause m_oButtonLoadPlayPause = null;
    public int m_nPlayState = 0;
    public MiniPlayerController m_oMiniPlayer = null;

    public PodcastSelectorButton(Podcast _oPodcast, Activity _oActivity, LinearLayout _oLinearLayout) {
        m_oPodcast = _oPodcast;
        createButton(_oActivity,_oLinearLayout );
    }

    /**
     * Only swaps the model; the title and image already built in createButton stay as they are.
     */
    public void SetPodcast(Podcast _oPodcast){
        m_oPodcast = _oPodcast;
    }

    /**
     * Each call builds a fresh set of views and overwrites the view fields. A null layout leaves
     * the views unattached until LinkToLayout is called.
     */
    public void createButton(Activity _oActivity, LinearLayout _oLinearLayout){
        m_oItemLinearLayout = new LinearLayout(_oActivity);
        LinearLayout.LayoutParams oLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The right margin is 5dp and the bottom margin 20dp, which spaces consecutive entries in
        // the parent list.
        oLinearLayoutParams.setMargins(Helpers.ConvertDpToPx( 0), Helpers.ConvertDpToPx( 0), Helpers.ConvertDpToPx( 5), Helpers.ConvertDpToPx( 20));
        m_oItemLinearLayout.setLayoutParams(oLinearLayoutParams);
        m_oItemLinearLayout.setBackground(_oActivity.getDrawable(R.drawable.shadowe_background));

        m_oCardView = new CardView(_oActivity);
        m_oCardView.setRadius(Helpers.ConvertDpToPx( 20));
        m_oCardView.setCardBackgroundColor(Color.WHITE);
        m_oCardView.setElevation(2);
        LinearLayout.LayoutParams oCardlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Helpers.ConvertDpToPx( 80));
        oCardlayoutParams.setMargins(Helpers.ConvertDpToPx( 5), Helpers.ConvertDpToPx( 5), Helpers.ConvertDpToPx( 5), Helpers.ConvertDpToPx( 5));
        m_oCardView.setLayoutParams(oCardlayoutParams);
        m_oCardView.setPadding(0, 0, 0,0);
        m_oCardView.setContentPadding(0, 0, 0,0);
        m_oCardView.setForegroundGravity(Gravity.CENTER);

        ImageButton oImageButton = new ImageButton(_oActivity);
        LinearLayout.LayoutParams oImageButtonLayoutParams = new LinearLayout.LayoutParams(Helpers.ConvertDpToPx(128), LinearLayout.LayoutParams.MATCH_PARENT);
        oImageButtonLayoutParams.setMargins(0, 0, 0,0);
        oImageButton.setPadding(0, 0, 0,0);
        oImageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        oImageButton.setLayoutParams(oImageButtonLayoutParams);
        oImageButton.setId(-1);
        // CardView is a FrameLayout, so the image, the title and the play/pause frame are stacked
        // over each other from the left edge.
        m_oCardView.addView(oImageButton);

        TextView oTextViewTitle = new TextView(_oActivity);
        oTextViewTitle.setText(m_oPodcast.m_sTitle);
        oTextViewTitle.setTextColor(_oActivity.getColor(R.color.contact_blue));
        oTextViewTitle.setTypeface(MainActivity.ttfGilroyRegular);
        oTextViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        oTextViewTitle.setLineHeight(Helpers.ConvertDpToPx( 25));
        // A 140dp left padding keeps the text clear of the 128dp image and the 128dp frame drawn
        // over it.
        oTextViewTitle.setPadding(Helpers.ConvertDpToPx( 140), Helpers.ConvertDpToPx( 0), Helpers.ConvertDpToPx( 20),0);
        oTextViewTitle.setGravity(Gravity.CENTER_VERTICAL);
        m_oCardView.addView(oTextViewTitle);

        // A bundled resource id takes priority over the image URL. It is drawn centred and scaled
        // by 1.5 instead of cropped.
        if(m_oPodcast.m_nResId >= 0){
            oImageButton.setImageResource(m_oPodcast.m_nResId);
            oImageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            oImageButton.setScaleX(1.5f);
            oImageButton.setScaleY(1.5f);
        }else{
            if(m_oPodcast.m_sImageUrl != null){
                new ImageLoader(m_oPodcast.m_sImageUrl, null , oImageButton);
            }
        }

        FrameLayout oFrameLayout = new FrameLayout(_oActivity);
        oFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(Helpers.ConvertDpToPx( 128), FrameLayout.LayoutParams.MATCH_PARENT));

        // The callback reads the control's own state. 1 becomes 0 and pauses, 0 becomes 1 and
        // resumes, and any other value, such as 2 or -1, does nothing.
        m_oButtonLoadPlayPause = new ButtonLoadPlayPause(_oActivity, oFrameLayout, new Callable<Void>() {
            @Override
            public Void call() {
                if(m_oButtonLoadPlayPause.m_nPlayState == 1){
                    SetPlayState(0);
                    MainActivity.oInstance.pausePodcast(PodcastSelectorButton.this);
                }else if(m_oButtonLoadPlayPause.m_nPlayState == 0){
                    SetPlayState(1);
                    MainActivity.oInstance.resumePodcast(PodcastSelectorButton.this);
                }
                return null;
            }
        });

        m_oCardView.addView(oFrameLayout);

        // Must exist before LinkToLayout runs below, since that method also adds the mini player's
        // layout.
        m_oMiniPlayer = new MiniPlayerController(_oActivity);

        m_oItemLinearLayout.addView(m_oCardView);

        oImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetPlayState(2);
                MainActivity.oInstance.playPodcast(PodcastSelectorButton.this);
            }
        });

        m_oCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetPlayState(2);
                MainActivity.oInstance.playPodcast(PodcastSelectorButton.this);
            }
        });

        if(_oLinearLayout != null)
            LinkToLayout(_oLinearLayout);
    }

    /**
     * An Android view can have only one parent, so both views leave the old layout before joining
     * the new one. The mini player is added second so it sits right after the card.
     */
    public void LinkToLayout(LinearLayout _oLinearLayout) {
        if(m_oLinearLayout != null){
            m_oLinearLayout.removeView(m_oItemLinearLayout);
            m_oLinearLayout.removeView(m_oMiniPlayer.m_oLinearLayout);
        }
        m_oLinearLayout = _oLinearLayout;
        m_oLinearLayout.addView(m_oItemLinearLayout);
        m_oLinearLayout.addView(m_oMiniPlayer.m_oLinearLayout);
    }

    /**
     * Delegates to the play/pause control, whose state the click callback above reads.
     */
    public void SetPlayState(int _nPlayState){
        m_oButtonLoadPlayPause.SetPlayState(_nPlayState);
    }

    public void UnlinkFromLayout() {
        if(m_oLinearLayout != null) {
            m_oLinearLayout.removeView(m_oItemLinearLayout);
            m_oLinearLayout.removeView(m_oMiniPlayer.m_oLinearLayout);
        }
        m_oLinearLayout = null;
    }

    /**
     * Player events set these states: start 2, prepared and seek complete 1, completion and stop
     * -1. The state is set before the mini player is told.
     */
    public void onMediaPlayerStart(ExoPlayer _oMediaPlayer) {
        SetPlayState(2);
        m_oMiniPlayer.onMediaPlayerStart(_oMediaPlayer);
    }

    public void onMediaPlayerPrepared(ExoPlayer _oMediaPlayer) {
        SetPlayState(1);
        m_oMiniPlayer.onMediaPlayerPrepared(_oMediaPlayer);
    }

    public void onMediaPlayerPosition(ExoPlayer _oMediaPlayer){
        m_oMiniPlayer.onMediaPlayerPosition(_oMediaPlayer);
    }

    public void onMediaPlayerCompletion(ExoPlayer _oMediaPlayer) {
        SetPlayState(-1);
        m_oMiniPlayer.onMediaPlayerCompletion(_oMediaPlayer);
    }

    public void onMediaPlayerStop(ExoPlayer _oMediaPlayer) {
        SetPlayState(-1);
        m_oMiniPlayer.onMediaPlayerStop(_oMediaPlayer);
    }

    public void onMediaPlayerSeekComplete(ExoPlayer _oMediaPlayer) {
        SetPlayState(1);
        m_oMiniPlayer.onMediaPlayerSeekComplete(_oMediaPlayer);
    }
}
