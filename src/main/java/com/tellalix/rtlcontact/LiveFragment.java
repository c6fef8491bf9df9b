/*
 * Drives the live-radio screen: the radio's name, image and background colour, the now-playing
 * cover with artist and title, a play/pause button and the radio selector. Android calls onCreate,
 * onCreateView and onViewCreated in that order. The first builds a new RadioSelector on
 * MainActivity, the second links it to this layout, and the third binds the views and then
 * reapplies the current radio, play state and track. Player callbacks and the button both go
 * through SetPlayState. The two image loaders are kept so that each new request can cancel the
 * previous one.
 */
package com.tellalix.rtlcontact;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.transition.TransitionInflater;

import com.tellalix.rtlcontact.databinding.FragmentLiveBinding;

import java.util.concurrent.Callable;

public class LiveFragment extends Fragment {
    private CardView m_oBackground = null;
    private CardView m_oCoverCard = null;
    private TextView m_oArtistText = null;
    private TextView m_oTitleText = null;
    private ButtonLoadPlayPause m_oButtonLoadPlayPause = null;
    public LinearLayout m_oRadioSelectorView = null;
    /**
     * Kept on the fragment rather than the view, so onViewCreated can restore it onto a freshly
     * built button after the view is recreated.
     */
    public int m_nPlayState = 0;
    private ImageLoader m_oImageLoaderBig = null;
    private ImageLoader m_oImageLoaderSmall = null;

    public static LiveFragment newInstance() { return new LiveFragment(); }

    private FragmentLiveBinding binding;
    private ImageButton mPlaylistButton;

    public LiveFragment() {
        // The static reference points at the most recently constructed fragment, and onViewCreated
        // reaches its activity through it.
        oInstance = this;
        Bundle bundle = new Bundle();
        bundle.putString("OpenScreenValue","live/homepage");
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TransitionInflater inflater = TransitionInflater.from(requireContext());
        setExitTransition(inflater.inflateTransition(R.transition.fade));
        setEnterTransition(inflater.inflateTransition(R.transition.fade));
        // Replaced on every create, so the selector linked in onCreateView belongs to this
        // fragment.
        MainActivity.oInstance.m_oRadioSelector = new RadioSelector(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentLiveBinding.inflate(inflater, container, false);

        m_oRadioSelectorView = binding.idRadioSelectorLayout;
        MainActivity.oInstance.m_oRadioSelector.LinkToView(m_oRadioSelectorView);

        return binding.getRoot();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        m_oBackground = binding.idLiveFragmentNowPlayingBg;
        m_oCoverCard = binding.idPlayingNowCover;
        m_oArtistText = binding.idPlayingNowArtist;
        m_oTitleText = binding.idPlayingNowTitle;

        // A click in state 1 sets 0, and a click in state 0 sets 1; each then toggles playback on
        // MainActivity. Any other state, such as the 2 set by onMediaPlayerStart, makes the click
        // do nothing. The button's state changes before the player acts.
        m_oButtonLoadPlayPause = new ButtonLoadPlayPause(oInstance.getActivity(), binding.idLoadPlayPauseButtonHolder, new Callable<Void>() { public Void call() {
            if (m_oButtonLoadPlayPause.m_nPlayState == 1) { SetPlayState(0); MainActivity.oInstance.PlayPause(); }
            else if (m_oButtonLoadPlayPause.m_nPlayState == 0) { SetPlayState(1); MainActivity.oInstance.PlayPause(); }
            return null; }});
        m_oButtonLoadPlayPause.SetScale(1.8f);

        mPlaylistButton = binding.idOpenPlaylistButton;
        mPlaylistButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.oInstance.ShowPlaylist(true);
            }
        });

        binding.idNowPlayingText.setTypeface(MainActivity.ttfGilroyExtraBold);
        binding.idPlayingNowArtist.setTypeface(MainActivity.ttfGilroyExtraBold);
        binding.idPlayingNowTitle.setTypeface(MainActivity.ttfGilroyRegular);

        // These run after the button and views are assigned, since SetPlayState and SetRadio
        // dereference them.
        SetRadio(MainActivity.oInstance.m_oRadio);
        SetPlayState(m_nPlayState);
        SetCurrentTrack(true, MainActivity.oInstance.m_oRadio);
    }

    static LiveFragment oInstance = null;

    public void SetRadio(Radio oRadio) {
        if (oRadio == null) return;

        // A radio with a resource id shows the EPG show name and image when EPG config exists,
        // otherwise its bundled drawable. A radio without one loads its picto URL. Either way the
        // previous loader is cancelled, so its late result cannot overwrite this radio's image.
        if (m_oImageLoaderBig != null) m_oImageLoaderBig.Cancel();
        if (oRadio.m_nResId != -1) {
            if (ConfigManager.oInstance.m_oConfigEpg != null) {
                binding.idNowPlayingText.setText(ConfigManager.oInstance.m_oConfigEpg.GetEpgShowName());
                ConfigManager.oInstance.m_oConfigEpg.SetImageBitmap(binding.idLiveFragmentImageView);
            } else {
                binding.idNowPlayingText.setText(oRadio.m_sName);
                binding.idLiveFragmentImageView.setImageResource(oRadio.m_nResId);
            }
        } else {
            binding.idNowPlayingText.setText(oRadio.m_sName);
            // Clear the old image until this radio's picto loads.
            binding.idLiveFragmentImageView.setImageBitmap(null);
            m_oImageLoaderBig = new ImageLoader(oRadio.m_sPictoUrl, oRadio.GetCacheName("picto"), binding.idLiveFragmentImageView);
        }
        // Color.parseColor throws IllegalArgumentException if m_sColor is not a colour string it
        // understands.
        m_oBackground.setCardBackgroundColor(Color.parseColor(oRadio.m_sColor));
    }

    public void onMediaPlayerStart(ExoPlayer oMediaPlayer) { SetPlayState(2); }

    public void onMediaPlayerPrepared(ExoPlayer oMediaPlayer) {
        SetPlayState(1);
    }

    public void onMediaPlayerStop(ExoPlayer oMediaPlayer) {
        SetPlayState(0);
    }

    /**
     * Needs onViewCreated to have run; before that the button is null and this call throws.
     */
    public void SetPlayState(int nState) {
        m_nPlayState = nState;
        m_oButtonLoadPlayPause.SetPlayState(nState);
    }

    public void SetCurrentTrack(Boolean bUpdateCover, Radio oRadio) {
        // Uses the play-now cover if its bitmap has already loaded. Otherwise it shows the
        // placeholder and loads the radio picto. With false, only artist and title change. A picto
        // still loading is cancelled either way, so it cannot replace the cover.
        if (bUpdateCover) {
            if (m_oImageLoaderSmall != null) m_oImageLoaderSmall.Cancel();
            if (ConfigManager.oInstance.m_oConfigPlayNow.m_oImageLoader != null && ConfigManager.oInstance.m_oConfigPlayNow.m_oImageLoader.m_oBitmap != null)
                binding.idPlayingNowCoverImage.setImageBitmap(ConfigManager.oInstance.m_oConfigPlayNow.m_oImageLoader.m_oBitmap);
            else {
                binding.idPlayingNowCoverImage.setImageResource(R.drawable.placeholder);
                // With no radio the placeholder stays and nothing is loaded.
                if (oRadio != null) {
                    m_oImageLoaderSmall = new ImageLoader(oRadio.m_sPictoUrl, oRadio.GetCacheName("picto"), binding.idPlayingNowCoverImage);
                }
            }
        }
        binding.idPlayingNowArtist.setText(ConfigManager.oInstance.m_oConfigPlayNow.GetTrackArtist());
        binding.idPlayingNowTitle.setText(ConfigManager.oInstance.m_oConfigPlayNow.GetTrackTitle());
    }

}
