/*
 * Keeps the list of replay buttons and the LinearLayout they are shown in. Buttons are found by
 * replay id, added or removed one at a time, or all moved to a new layout by LinkToView.
 */
package com.tellalix.rtlcontact;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class ReplaySelector {
    public Activity m_oActivity = null;
    public ArrayList<ReplaySelectorButton> m_aButtons = new ArrayList<>();
    public LinearLayout m_oLinearLayout = null;

    public ReplaySelector(Activity oActivity) {
        m_oActivity = oActivity;
    }

    public ReplaySelectorButton GetButtonFromReplay(Replay oReplay) {
        for (int nReplay = 0; nReplay < m_aButtons.size(); nReplay++) {
            // Matches on id rather than object identity and returns the first match, or null if
            // there is none.
            if (m_aButtons.get(nReplay).m_oReplay.m_nId == oReplay.m_nId) {
                return m_aButtons.get(nReplay);
            }
        }
        return null;
    }

    public void AddReplay(Replay oReplay) {
        // Before LinkToView has supplied a layout, the button is built detached and is attached on
        // the next LinkToView.
        m_aButtons.add(new ReplaySelectorButton(oReplay, m_oActivity, m_oLinearLayout));
    }

    public void RemoveReplay(Replay oReplay) {
        ReplaySelectorButton oReplaySelectorButton = GetButtonFromReplay(oReplay);
        if (oReplaySelectorButton != null) {
            // The card is detached from the screen before the button leaves the list.
            oReplaySelectorButton.UnlinkFromLayout();
            m_aButtons.remove(oReplaySelectorButton);
        }
    }

    public void LinkToView(LinearLayout oLinearLayout) {
        m_oLinearLayout = oLinearLayout;
        m_aButtons.forEach((oReplaySelectorButton -> oReplaySelectorButton.LinkToLayout(oLinearLayout)));
    }
}
