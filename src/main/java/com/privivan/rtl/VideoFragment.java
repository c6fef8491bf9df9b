/*
 * Hosts a video player view with a close button that can hide itself. The constructor stores
 * itself in the static oInstance and sets the "live/radiovision" argument that TopMenuViewButton
 * reads for analytics. onCreateView wraps the layout's PlayerView in a VideoPlayer, and
 * onViewCreated wires the close button and a tap on the root view that toggles it. Start and Close
 * drive analytics and the VideoPlayer singleton using MainActivity's m_oRadioVision, and Close
 * also runs on each pause.
 */
package com.privivan.rtl;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.ui.PlayerView;

import com.privivan.rtl.databinding.FragmentVideoBinding;

public class VideoFragment extends ExtendedFragment
{
	public static VideoFragment	oInstance		= null;
	private FragmentVideoBinding binding;
	private PlayerView 			m_oPlayerView 	= null;
	public  VideoPlayer			m_oVideoPlayer	= null;
	/**
	 * Only the value 1 makes show() schedule a timed hide. This class itself sets only -1 and 2.
	 */
	public  int					m_nPlayerState	= -1;

	public  VideoFragment()
	{
		oInstance = this;
		Bundle bundle = new Bundle();
		bundle.putString("OpenScreenValue", "live/radiovision");
		setArguments(bundle);
		// Left false so that the first activation from the menu already logs a screen view.
		m_bShouldSkipFirstAnalytics = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Log.d("VideoFragment", "onCreateView");

		binding 		= FragmentVideoBinding.inflate(inflater, container, false);
		m_oPlayerView 	= binding.videoView;
		m_oVideoPlayer 	= new VideoPlayer(m_oPlayerView);
		return binding.getRoot();
	}

	private boolean mVisible;
	private View mCloseButton;
	private static final int AUTO_HIDE_DELAY_MILLIS = 3000;
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		Log.d("VideoFragment", "onViewCreated");

		mVisible = true;
		mCloseButton = binding.idVideoCloseButton;
		mCloseButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Close();
			}
		});
		// State 2 keeps the close button shown with no hide timer.
		m_nPlayerState = 2;
		show();

		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				toggle();
			}
		});
	}

	private void toggle()
	{
		if (mVisible)
		{
			hide();
		}
		else
		{
			show();
		}
	}

	private void hide()
	{
		mCloseButton.setVisibility(View.INVISIBLE);
		mVisible = false;
	}

	private void show()
	{
		mCloseButton.setVisibility(View.VISIBLE);
		mVisible = true;
		// Cancels any pending hide so that an older timer cannot undo this show.
		mHideHandler.removeCallbacks(mHideRunnable);
		// Auto-hide the close button only while the player state is 1
		if(m_nPlayerState == 1) delayedHide(AUTO_HIDE_DELAY_MILLIS);
	}

	/**
	 * A Handler made with no arguments runs its callbacks on the looper of the thread that builds
	 * the fragment.
	 */
	private final Handler	mHideHandler	= new Handler();
	private final Runnable	mHideRunnable	= new Runnable()
	{
		@Override
		public void run()
		{
			hide();
		}
	};

	private void delayedHide(int delayMillis)
	{
		// Removing before posting keeps at most one pending hide, so each call restarts the 3000
		// ms wait.
		mHideHandler.removeCallbacks(mHideRunnable);
		mHideHandler.postDelayed(mHideRunnable, delayMillis);
	}

	public void Start()
	{
		Log.d("VideoFragment", "Start");

		m_nPlayerState = 2;
		show();
		// Analytics is told about playback before the player starts.
		AnalyticsManager.oInstance.Play(MainActivity.oInstance.m_oRadioVision);
		VideoPlayer.oInstance.Start(MainActivity.oInstance.m_oRadioVision);
	}

	public void Close()
	{
		Log.d("VideoFragment", "Close");

		AnalyticsManager.oInstance.Stop();
		VideoPlayer.oInstance.Close();
		hide();

		MainActivity.oInstance.ShowVision(false);
	}

	@Override public void onResume()
	{
		super.onResume();
	}

	@Override public void onPause()
	{
		super.onPause();
		// Any pause stops playback and calls ShowVision(false), so resuming does not restart the
		// video; Start must be called again.
		Close();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The close button reference is cleared here, while binding is cleared earlier in
		// onDestroyView.
		mCloseButton = null;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		binding = null;
	}
}
