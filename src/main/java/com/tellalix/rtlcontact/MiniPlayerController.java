/*
 * Builds a hidden one-row seek control with the elapsed time, a seek bar and the total duration,
 * and keeps it in step with playback through the onMediaPlayer callbacks. The seek bar counts
 * whole seconds. onMediaPlayerPrepared sets its maximum from the duration, and
 * onMediaPlayerPosition moves it from the current position; both values arrive in milliseconds.
 * While the user drags, m_bTrackingTouch stops position updates from overwriting the thumb, and
 * releasing the thumb seeks the activity's player. The row appears on start and hides again on
 * completion or stop.
 */
package com.tellalix.rtlcontact;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;

public class MiniPlayerController {

    public LinearLayout m_oLinearLayout = null;
    public TextView m_oCurrentTime = null;
    public TextView m_oDuration = null;
    public SeekBar m_oSeekBar = null;
    /**
     * True from the start to the end of a user drag; onMediaPlayerPosition reads it to skip its
     * updates.
     */
    public Boolean m_bTrackingTouch = false;

    //----------------------------------------------------------------------------------------
    //  Constructor
    //----------------------------------------------------------------------------------------

    public MiniPlayerController(Activity _oActivity)
    {
        //  Main layout
        m_oLinearLayout = new LinearLayout(_oActivity);
        m_oLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams oLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Helpers.ConvertDpToPx(20));
        oLayoutParams.setMargins(Helpers.ConvertDpToPx(10),Helpers.ConvertDpToPx(0),Helpers.ConvertDpToPx(10),Helpers.ConvertDpToPx(15));
        m_oLinearLayout.setLayoutParams(oLayoutParams);

        //  Current time text view
        m_oCurrentTime = new TextView(_oActivity);
        // The current-time and duration labels share this fixed width, so the seek bar between
        // them keeps a steady size.
        m_oCurrentTime.setWidth(Helpers.ConvertDpToPx(36));
        m_oCurrentTime.setPadding(0, 0, 0, 0);
        m_oCurrentTime.setTypeface(MainActivity.ttfGilroyRegular);
        m_oCurrentTime.setTextColor(Color.BLACK);
        m_oCurrentTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        m_oCurrentTime.setLineHeight(Helpers.ConvertDpToPx(30));
        m_oCurrentTime.setText("00:00");

        //  Duration text view
        m_oDuration = new TextView(_oActivity);
        m_oDuration.setWidth(Helpers.ConvertDpToPx(36));
        m_oDuration.setPadding(0, 0, 0, 0);
        m_oDuration.setTypeface(MainActivity.ttfGilroyRegular);
        m_oDuration.setTextColor(Color.BLACK);
        m_oDuration.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        m_oDuration.setLineHeight(Helpers.ConvertDpToPx(30));
        m_oDuration.setText("00:00");

        //  Seekbarthumb
        ShapeDrawable oThumb = new ShapeDrawable(new OvalShape());
        oThumb.setIntrinsicHeight(Helpers.ConvertDpToPx(16));
        oThumb.setIntrinsicWidth(Helpers.ConvertDpToPx(16));
        // SRC_IN keeps the oval's shape and replaces its colour with the dark blue.
        oThumb.setColorFilter(_oActivity.getColor(R.color.contact_blue_dark), PorterDuff.Mode.SRC_IN);

        //  Seekbar
        m_oSeekBar = new SeekBar(_oActivity);
        // Weight 1 lets the seek bar take whatever width the two time labels leave.
        LinearLayout.LayoutParams oSeekbarParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                1.0f);
        m_oSeekBar.setLayoutParams(oSeekbarParams);

        //  Seekbar thumb
        m_oSeekBar.setThumb(oThumb);

        //  Set color
        m_oSeekBar.getProgressDrawable().setColorFilter(_oActivity.getColor(R.color.contact_blue), PorterDuff.Mode.SRC_IN);

        //  Add sub-controls
        m_oLinearLayout.addView(m_oCurrentTime);
        m_oLinearLayout.addView(m_oSeekBar);
        m_oLinearLayout.addView(m_oDuration);

        //  Hide
        Hide();

        //  Touch listener
        m_oSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar oSeekBar)
            {
                // Progress is in seconds, so multiplying by 1000 gives milliseconds; progress 125
                // seeks to 125000.
                MainActivity.oInstance.player.seekTo(m_oSeekBar.getProgress() * 1000);
                m_bTrackingTouch = false;
            }

            @Override
            public void onStartTrackingTouch(SeekBar oSeekBar)
            {
                //  Analytics
                AnalyticsManager.oInstance.Seek();

                // Pauses playback for the drag; this listener never resumes it.
                MainActivity.oInstance.player.pauseMedia();
                m_bTrackingTouch = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Only user drags update the label here, because onMediaPlayerPosition writes the
                // text itself. Progress 125 gives 125 % 60 = 5 and 125 / 60 = 2, padded to 02:05.
                // Minutes are not wrapped into hours, so 3725 shows as 62:05.
                if (fromUser)
                {
                    String s = String.format("%d", progress % 60);
                    String m = String.format("%d", progress / 60);

                    if (s.length() < 2)
                        s = "0" + s;

                    if (m.length() < 2)
                        m = "0" + m;

                    m_oCurrentTime.setText(String.format("%s:%s", m, s));
                }
            }
        });
    }

    //----------------------------------------------------------------------------------------
    //  Show / Hide
    //----------------------------------------------------------------------------------------

    public void Show()
    {
        m_oLinearLayout.setVisibility(View.VISIBLE);
    }

    public void Hide()
    {
        m_oLinearLayout.setVisibility(View.GONE);
    }

    //==============================================================================================================================
    //  Listener
    //==============================================================================================================================

    public void onMediaPlayerStart(ExoPlayer player)
    {
        Show();
    }

    public void onMediaPlayerSeekComplete(ExoPlayer player)
    {

    }

    public void onMediaPlayerPosition(ExoPlayer player)
    {
        // The whole update is skipped during a drag, so neither the label nor the thumb jumps back
        // to the playing position.
        if (m_bTrackingTouch)
            return;

        // The position is in milliseconds: 125000 / 1000 % 60 = 5 seconds and 125000 / 60000 = 2
        // minutes, shown as 02:05.
        String s = String.format("%d", player.getCurrentPosition() / 1000 % 60);
        String m = String.format("%d", player.getCurrentPosition() / 60000);

        if (s.length() < 2)
            s = "0" + s;

        if (m.length() < 2)
            m = "0" + m;

        m_oCurrentTime.setText(String.format("%s:%s", m, s));

        if (!m_bTrackingTouch)
            m_oSeekBar.setProgress((int)(player.getCurrentPosition() / 1000));
    }

    public void onMediaPlayerPrepared(ExoPlayer player)
    {
        String s = String.format("%d", player.getDuration() / 1000 % 60);
        String m = String.format("%d", player.getDuration() / 60000);

        if (s.length() < 2)
            s = "0" + s;

        if (m.length() < 2)
            m = "0" + m;

        m_oDuration.setText(String.format("%s:%s", m, s));

        // The maximum is in whole seconds to match the progress units, and a partial last second
        // is dropped; 125900 ms gives a maximum of 125.
        m_oSeekBar.setMax((int)(player.getDuration() / 1000));
    }

    public void onMediaPlayerCompletion(ExoPlayer player)
    {
        Hide();
    }

    public void onMediaPlayerStop(ExoPlayer player)
    {
        Hide();
    }

}
