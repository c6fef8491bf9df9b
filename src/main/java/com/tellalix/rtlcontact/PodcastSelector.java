/*
 * Keeps the PodcastSelectorButtons shown in one LinearLayout, and adds, detaches or finds them by
 * podcast id. Buttons added before LinkToView are built with a null layout and attached when
 * LinkToView runs. Buttons added after it attach at creation.
 */
package com.tellalix.rtlcontact;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class PodcastSelector {
    public Activity m_oActivity = null;
    public ArrayList<PodcastSelectorButton> m_aButtons = new ArrayList<PodcastSelectorButton>();
    public LinearLayout m_oLinearLayout = null;

    public PodcastSelector(Activity _oActivity){
        m_oActivity = _oActivity;
    }

    /**
     * Matches m_sId with equals and returns the first matching button, or null.
     */
    public PodcastSelectorButton GetButtonFromPodcast(Podcast _oButtonPodcast){
        for(int nIndex = 0 ; nIndex < m_aButtons.size() ; nIndex++){
            if(m_aButtons.get(nIndex).m_oPodcast.m_sId.equals(_oButtonPodcast.m_sId)){
                return m_aButtons.get(nIndex);
            }
        }
        return null;
    }

    /**
     * No duplicate check, so adding the same podcast twice gives two buttons.
     */
    public void AddPodcast(Podcast _oButtonPodcast) {
        m_aButtons.add(new PodcastSelectorButton(_oButtonPodcast,m_oActivity, m_oLinearLayout));
    }

    public void RemovePodcast(Podcast _oButtonPodcast) {
        PodcastSelectorButton oPodcastSelectorButton = GetButtonFromPodcast(_oButtonPodcast);
        if(oPodcastSelectorButton != null){
            oPodcastSelectorButton.UnlinkFromLayout();
            m_aButtons.remove(oPodcastSelectorButton);
        }
    }

    /**
     * Each view is detached before the list is cleared, so none is left inside the layout.
     */
    public void Clear() {
        for(int nI = 0 ; nI<m_aButtons.size() ; nI++){
            m_aButtons.get(nI).UnlinkFromLayout();
        }
        m_aButtons.clear();
    }

    public void LinkToView(LinearLayout _oLinearLayout) {
        m_oLinearLayout = _oLinearLayout;
        m_aButtons.forEach((PodcastSelectorButton _oItem) -> {
            _oItem.LinkToLayout(_oLinearLayout);
        });
    }
}
