/*
 * Shows the playlist as a horizontal strip of TrackButton views. A header shows the time, artist
 * and title of the track at the current scroll position, and the background image is copied from
 * that track's button. AddTrack and Clear keep m_aButtons and the strip's children in step. Both
 * need the binding that onCreateView sets and onDestroyView clears, so they must run while the
 * view exists. The close button asks the activity to hide the playlist.
 */
package com.tellalix.rtlcontact;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.tellalix.rtlcontact.databinding.FragmentPlaylistBinding;

import java.util.ArrayList;

public class PlaylistFragment extends Fragment {

    public static PlaylistFragment newInstance() {
        return new PlaylistFragment();
    }

    private FragmentPlaylistBinding binding;
    /**
     * Set in the constructor, so it points to the most recently constructed instance.
     */
    static PlaylistFragment oInstance;
    private View mCloseButton;

    private LinearLayout m_oTrackLinearLayout = null;
    public ArrayList<TrackButton> m_aButtons = new ArrayList<TrackButton>();

    public PlaylistFragment ()
    {
        oInstance = this;

        Bundle bundle = new Bundle();
        // This is the argument key that MenuViewButton.Activate reads for screen-view analytics.
        bundle.putString("OpenScreenValue", "live/playlist");
        setArguments(bundle);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = FragmentPlaylistBinding.inflate(inflater, container, false);

        //  Set fonts
        binding.idPlaylistTimeText.setTypeface(MainActivity.ttfGilroyRegular);
        binding.idPlaylistArtistText.setTypeface(MainActivity.ttfGilroyExtraBold);
        binding.idPlaylistTitleText.setTypeface(MainActivity.ttfGilroyRegular);

        //  tracks layout
        m_oTrackLinearLayout = binding.idPlaylistFrameLayout;

        //  Events
        binding.idPlaylistScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int nScrollX, int nScrollY, int nOldScrollX, int nOldScrollY) {

                //  Map the scroll position to the track shown, counted from the right end
                int nNb = (int) (((float)nScrollX / binding.idPlaylistScrollView.getChildAt(0).getMeasuredWidth() * m_aButtons.size()) + 1.5f);
                // With 4 tracks and 1000 px of content, scroll 0 gives (int)(0 + 1.5) = 1, so
                // index 3, the last track. Scroll 500 gives (int)(2 + 1.5) = 3, so index 1. With
                // no tracks the value is clamped to 0 and then to -1, which the check below skips.
                nNb = m_aButtons.size() - nNb;

                if (nNb < 0)
                    nNb = 0;

                if (nNb >= m_aButtons.size())
                    nNb = m_aButtons.size() - 1;

                if (nNb >= 0) {
                    binding.idPlaylistTimeText.setText(m_aButtons.get(nNb).m_oTrack.m_sDiffusion);
                    binding.idPlaylistArtistText.setText(m_aButtons.get(nNb).m_oTrack.m_sArtist);
                    binding.idPlaylistTitleText.setText(m_aButtons.get(nNb).m_oTrack.m_sTitle);

                    try {
                        TrackButton  oButton = m_aButtons.get(nNb);

                        // The cast and getBitmap throw if the track image is absent or is not a
                        // BitmapDrawable. The error is logged and the previous background stays.
                        binding.idPlaylistBgImage.setImageBitmap(((BitmapDrawable)oButton.m_oImageButton.getDrawable()).getBitmap());
                    } catch (Exception e) {
                        Log.e("PlayList", e.toString());
                    }
                }
            }
        });

        return binding.getRoot();
    }

    //----------------------------------------------------------------------------------------
    //  Clear
    //----------------------------------------------------------------------------------------

    public void Clear()
    {
        // Each button removes itself from the strip before the list is emptied, so the views and
        // the list stay matched.
        m_aButtons.forEach(button -> button.UnlinkFromLayout());

        m_aButtons.clear();
    }

    //----------------------------------------------------------------------------------------
    //  AddTrack
    //----------------------------------------------------------------------------------------

    public void AddTrack(Track _oTrack, Boolean _bBackground)
    {
        TrackButton oButton = _oTrack.GetTrackButton(this.getActivity());

        // The list keeps the order of the AddTrack calls, and the scroll listener indexes into it.
        oButton.LinkToLayout(m_oTrackLinearLayout, _bBackground);
        m_aButtons.add(oButton);

        // The 100 ms delay lets the strip lay out the new button before it scrolls to its right
        // end. Each AddTrack call queues its own scroll.
        binding.idPlaylistScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {

                binding.idPlaylistScrollView.fullScroll(View.FOCUS_RIGHT);
            }
        }, 100);
    }

    //----------------------------------------------------------------------------------------
    //  onViewCreated
    //----------------------------------------------------------------------------------------

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCloseButton = binding.idPlaylistCloseButton;

        //  Buttons events

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.oInstance.ShowPlaylist(false);
            }
        });

        //  Events
        view.setOnClickListener(new View.OnClickListener() {
            // A click listener makes the root view clickable, so taps on empty areas are consumed
            // and do not reach views behind the fragment.
            @Override
            public void onClick(View view) {
            }
        });

    }

    //----------------------------------------------------------------------------------------
    //  onResume / onPause
    //----------------------------------------------------------------------------------------

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    //----------------------------------------------------------------------------------------
    //  onDestroy
    //----------------------------------------------------------------------------------------

    @Override
    public void onDestroy() {

        super.onDestroy();

        mCloseButton = null;
    }

    //----------------------------------------------------------------------------------------
    //  onDestroyView
    //----------------------------------------------------------------------------------------

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // The binding holds the view tree, so it is dropped with the view. AddTrack called after
        // this point would find binding null.
        binding = null;
    }
}
