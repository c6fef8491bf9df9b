/*
 * Shows one ImageButton, centred at 48 by 48 dp in the given holder, whose image follows
 * m_nPlayState. A click only runs the callable and never changes the state by itself, and SetScale
 * resizes the button in place without moving the holder.
 */
package com.tellalix.rtlcontact;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.util.concurrent.Callable;

/**
 * One button in its holder. States: -1 hidden, 0 shows play, 1 shows pause, 2 loading. A click
 * calls the callable, which decides what the state becomes.
 */
public class ButtonLoadPlayPause
{
    /**
     * Starts at -1, so the constructor's SetPlayState call leaves a new button hidden.
     */
    public int m_nPlayState = -1;
    private ImageButton m_oButton;

    public ButtonLoadPlayPause(Activity oActivity, FrameLayout oHolder, Callable<Void> oOnClick)
    {
        m_oButton = new ImageButton(oActivity);
        m_oButton.setBackgroundColor(Color.TRANSPARENT);
        m_oButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View oView) {
                try {
                    // A failure in the callable is logged and swallowed, so a click never throws
                    // out of the listener.
                    oOnClick.call();
                } catch (Exception e) {
                    Log.e("ButtonLoadPlayPause", e.toString());
                }
            }
        });
        // 48 dp becomes 96 px on a screen of density 2.
        oHolder.addView(m_oButton, new FrameLayout.LayoutParams(Helpers.ConvertDpToPx(48), Helpers.ConvertDpToPx(48), Gravity.CENTER));
        SetPlayState(m_nPlayState);
    }

    public void SetPlayState(int nPlayState)
    {
        m_nPlayState = nPlayState;
        // Any value but -1 makes it visible; a value outside 0 to 2 keeps the previous image.
        m_oButton.setVisibility(nPlayState == -1 ? View.GONE : View.VISIBLE);
        if (nPlayState == 0)
            m_oButton.setImageResource(R.drawable.button_play);
        else if (nPlayState == 1)
            m_oButton.setImageResource(R.drawable.button_pause);
        else if (nPlayState == 2)
            m_oButton.setImageResource(R.drawable.button_loading);
    }

    public void SetScale(float fScale)
    {
        m_oButton.setScaleX(fScale);
        m_oButton.setScaleY(fScale);
    }
}
