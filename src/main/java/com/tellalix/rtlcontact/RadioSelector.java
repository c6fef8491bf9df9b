/*
 * Keeps the radio buttons for one LinearLayout, with two dedicated slots (the main radio and the
 * vision station) besides any added radios. Each slot's button is created and appended to
 * m_aButtons on the first set call. After that it only receives a new Radio, so it keeps its place
 * in the list. Lookup and removal match on the numeric station id. LinkToView attaches every
 * button to the layout it receives.
 */
package com.tellalix.rtlcontact;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class RadioSelector {
    public Activity m_oActivity = null;
    public ArrayList<RadioSelectorButton> m_aButtons = new ArrayList<RadioSelectorButton>();
    public RadioSelectorButton m_oMainRadioButton = null;
    public RadioSelectorButton m_oVisionButton = null;
    public LinearLayout m_oLinearLayout = null;

    public RadioSelector(Activity _oActivity){
        m_oActivity = _oActivity;
    }

    public RadioSelectorButton GetButtonFromRadio(Radio _oButtonRadio){
        for(int nIndex = 0 ; nIndex < m_aButtons.size() ; nIndex++){
            // Compares m_nId, so different Radio objects with the same id match. The first match
            // wins, otherwise null is returned.
            if(m_aButtons.get(nIndex).m_oRadio.m_nId == _oButtonRadio.m_nId){
                return m_aButtons.get(nIndex);
            }
        }
        return null;
    }

    /**
     * Every call, including one that only swaps the radio, passes it to MainActivity as the
     * default radio.
     */
    public void SetMainRadio(Radio _oMainRadio){
        if(m_oMainRadioButton == null) {
            // Passes the current layout, which is null until LinkToView has run.
            m_oMainRadioButton = new RadioSelectorButton(_oMainRadio, m_oActivity, m_oLinearLayout);
            m_aButtons.add(m_oMainRadioButton);
        }else{
            m_oMainRadioButton.SetRadio(_oMainRadio);
        }

        MainActivity.oInstance.SetDefaultRadio(_oMainRadio);
    }

    public Radio GetMainRadio() {
        if(m_oMainRadioButton == null) return null;
        return m_oMainRadioButton.m_oRadio;
    }

    public void SetVision(Radio _oVision){
        if(m_oVisionButton == null)  {
            m_oVisionButton = new RadioSelectorButton(_oVision, m_oActivity, m_oLinearLayout);
            m_aButtons.add(m_oVisionButton);
        }else{
            m_oVisionButton.SetRadio(_oVision);
        }
    }

    public Radio GetVision() {
        if(m_oVisionButton == null) return null;
        return m_oVisionButton.m_oRadio;
    }

    /**
     * No duplicate check by id, so the same radio can get several buttons.
     */
    public void AddRadio(Radio _oButtonRadio) {
        m_aButtons.add(new RadioSelectorButton(_oButtonRadio,m_oActivity, m_oLinearLayout));
    }

    public void RemoveRadio(Radio _oButtonRadio) {
        RadioSelectorButton oRadioSelectorButton = GetButtonFromRadio(_oButtonRadio);
        if(oRadioSelectorButton != null){
            oRadioSelectorButton.UnlinkFromLayout();
            m_aButtons.remove(oRadioSelectorButton);
        }
    }

    public void LinkToView(LinearLayout _oLinearLayout) {
        m_oLinearLayout = _oLinearLayout;
        m_aButtons.forEach((RadioSelectorButton _oItem) -> {
            _oItem.LinkToLayout(_oLinearLayout);
        });
    }
}
