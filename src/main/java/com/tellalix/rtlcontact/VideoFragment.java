/*
 * Hosts the video player full screen with a play/pause/load button and a close button that hide
 * themselves 3 s after playback starts. The player's callback and the button's callback both route
 * through m_nPlayerState: the player reports its state, and the button chooses Play or Pause from
 * it. Tapping the view toggles the controls. Start, Play, Pause and Close drive the shared
 * PulsePlayer and AnalyticsManager instances, and leaving the fragment (onPause) always closes
 * playback.
 */
package com.tellalix.rtlcontact;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ui.PlayerView;
import com.tellalix.rtlcontact.databinding.VideoFragmentBinding;

import java.util.concurrent.Callable;

public class VideoFragment extends Fragment {

    /**
     * Delay in milliseconds before the controls are hidden while playing.
     */
    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;

    /**
     * Set by the constructor, so it refers to the most recently constructed fragment.
     */
    public static VideoFragment oInstance = null;

    // REFERENCES
    private PlayerView m_oPlayerView = null;
    public PulsePlayer m_oPulsePlayer = null;

    public VideoFragment()
    {
        oInstance = this;

        Bundle args = new Bundle();
        // The constructor always passes the live screen value as an argument.
        args.putString("OpenScreenValue", "live/contactvision");
        setArguments(args);
    }

    /**
     * Whether or not the controls are currently visible. This is a cached value
     * from calls to {@link #hide()} and {@link #show()}.
     */
    private boolean mVisible;

    /**
     * The instance of the {@link Handler} to be used to run delayed tasks in the UI.
     */
    private final Handler mHideHandler = new Handler();

    /**
     * The reference to the close button.
     */
    private View mCloseButton;


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        Log.d("VideoFragment", "onCreateView");
        binding = VideoFragmentBinding.inflate(inflater, container, false);
        m_oPlayerView = binding.idPlayerView;
        // Whenever PulsePlayer invokes this callback, its state is copied into m_nPlayerState and
        // the controls are shown again. This restarts the auto-hide timer only when the state is
        // 1.
        m_oPulsePlayer = new PulsePlayer(MainActivity.oInstance, m_oPlayerView, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    Log.d("VideoFragment", "Callback");
                    m_nPlayerState = m_oPulsePlayer.m_nPlayerState;
                    show();
                    return null;
                }
            });


        return binding.getRoot();

    }

    private VideoFragmentBinding binding;
    public ButtonLoadPlayPause m_oButtonLoadPlayPause = null;

    public int m_nPlayerState = -1; // -1 = undefined, 0 = pause, 1 = play, 2 = load

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.d("VideoFragment", "onViewCreated");
        mVisible = true;

        // The close button closes the video.
        mCloseButton = binding.idVideoCloseButton;
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Close();
            }
        });

        // The button is created once per fragment instance, and later view creations reuse it.
        if(m_oButtonLoadPlayPause==null)
            m_oButtonLoadPlayPause = new ButtonLoadPlayPause(getActivity(), binding.idPlayPauseVideoButtonHolder, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Taps while loading (state 2) or undefined (state -1) do nothing.
                    if(m_nPlayerState == 0)
                        Play();
                    else if(m_nPlayerState == 1)
                        Pause();

                   return null;
                }
        });

        // Load state is set before show, so the button shows loading and no auto-hide is
        // scheduled.
        m_nPlayerState = 2; //load
        show();

        // Set up the user interaction to manually show or hide the controls.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle();
            }
        });

    }

    private void toggle() {
        if (mVisible) {
            hide();
        } else {
            show();
        }
    }

    private void hide() {
        // Passing -1 (undefined) to the button is how the play control is hidden.
        m_oButtonLoadPlayPause.SetPlayState(-1);
        mCloseButton.setVisibility(View.INVISIBLE);
        mVisible = false;
    }

    private void show() {

        m_oButtonLoadPlayPause.SetPlayState(m_nPlayerState);
        mCloseButton.setVisibility(View.VISIBLE);
        mVisible = true;
        // Any pending hide is cancelled first, so the controls stay visible while paused or
        // loading.
        mHideHandler.removeCallbacks(mHideRunnable);
        if(m_nPlayerState == 1)
            delayedHide(AUTO_HIDE_DELAY_MILLIS);
    }

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() { hide(); }
    };

    /**
     * Schedules a call to hide() in delay milliseconds, canceling any
     * previously scheduled calls.
     */
    private void delayedHide(int delayMillis) {
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, delayMillis);
    }

    public void Start()
    {
        Log.d("VideoFragment", "Start");
        // Start marks the state as loading. It reaches playing only when the player callback or
        // Play sets state 1.
        m_nPlayerState = 2; // Load
        show();

        AnalyticsManager.oInstance.Play(MainActivity.oInstance.m_oRadioVision);

        PulsePlayer.oInstance.Start(MainActivity.oInstance.m_oRadioVision);
    }

    public void Play()
    {
        Log.d("VideoFragment", "Play");
        m_nPlayerState = 1;
        show();
        AnalyticsManager.oInstance.Play(MainActivity.oInstance.m_oRadioVision);
        // Play, Pause and Start go through the static PulsePlayer.oInstance rather than
        // m_oPulsePlayer.
        PulsePlayer.oInstance.Play();
    }

    public void Pause()
    {
        Log.d("VideoFragment", "Pause");
        m_nPlayerState = 0;
        show();
        AnalyticsManager.oInstance.Pause(false);
        PulsePlayer.oInstance.Pause();
    }

    public void Close()
    {
        Log.d("VideoFragment", "Close");
        AnalyticsManager.oInstance.Stop();
        PulsePlayer.oInstance.Close();
        // The controls are hidden before MainActivity switches the vision display off.
        hide();
        MainActivity.oInstance.ShowVision(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops playback and analytics through Close.
        Close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pending auto-hide would reach the cleared close button.
        mHideHandler.removeCallbacks(mHideRunnable);
        mCloseButton = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing binding releases the view tree; mCloseButton is kept until onDestroy.
        binding = null;
    }

}
