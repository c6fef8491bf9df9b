/*
 * Builds one round image button for a Radio inside a CardView and tracks which LinearLayout
 * currently holds it. The constructor builds the views at once and attaches them only if a layout
 * is given; LinkToLayout and UnlinkFromLayout later move the card between layouts, removing it
 * from its old parent first. A click asks MainActivity.oInstance to play the Radio held at click
 * time, so SetRadio changes what plays but not the image or id already shown.
 */
package com.tellalix.rtlcontact;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

public class RadioSelectorButton {
    public Radio m_oRadio;
    public ImageButton m_oImageButton  = null;
    public CardView m_oCardView = null;
    public LinearLayout m_oLinearLayout = null;
    /**
     * m_oRadio must be set before createButton runs, because createButton reads the radio's id and
     * image fields.
     */
    public RadioSelectorButton(Radio oRadio,Activity oActivity, LinearLayout oLinearLayout) {
        m_oRadio = oRadio;
        createButton(oActivity,oLinearLayout);
    }
    public void SetRadio(Radio oRadio) {
        m_oRadio = oRadio;
    }
    public void createButton (Activity oActivity, LinearLayout oLinearLayout) {
        //Set a custom layout for each item
        m_oCardView = new CardView(oActivity);
        // A 40dp radius on an 80dp square card renders the card as a circle, which also clips the
        // button inside it.
        m_oCardView.setRadius(Helpers.ConvertDpToPx(40));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Helpers.ConvertDpToPx(80), Helpers.ConvertDpToPx(80));
        layoutParams.setMargins(Helpers.ConvertDpToPx(5), Helpers.ConvertDpToPx(5), Helpers.ConvertDpToPx(5), Helpers.ConvertDpToPx(5));
        m_oCardView.setLayoutParams(layoutParams);
        m_oCardView.setPadding(0,0,0,0);
        m_oCardView.setContentPadding(0,0,0,0);
        ImageButton oImageButton = new ImageButton(oActivity);
        LinearLayout.LayoutParams layoutParamsButton = new LinearLayout.LayoutParams(Helpers.ConvertDpToPx(80), Helpers.ConvertDpToPx(80));
        layoutParamsButton.setMargins(0,0,0,0);
        oImageButton.setLayoutParams(layoutParamsButton);
        oImageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        oImageButton.setId(m_oRadio.m_nId);
        oImageButton.setBackgroundColor(oActivity.getColor(R.color.contact_white));
        m_oCardView.addView(oImageButton);
        // A bundled drawable (m_nResId 0 or more) wins over the picto URL and is drawn whole,
        // enlarged 1.5 times; with neither, only the white background shows.
        if (m_oRadio.m_nResId >= 0) {
            oImageButton.setImageResource(m_oRadio.m_nResId);
            oImageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            oImageButton.setScaleX(1.5f);
            oImageButton.setScaleY(1.5f);
        }
        else if (m_oRadio.m_sPictoUrl != null) {
            // The picto is loaded under a cache name built from the radio, using the "picto"
            // prefix.
            new ImageLoader(m_oRadio.m_sPictoUrl, m_oRadio.GetCacheName("picto"), oImageButton);
        }
        oImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.oInstance.playRadio(m_oRadio);
            }
        });
        if (oLinearLayout != null) {
            LinkToLayout(oLinearLayout);
        }
    }
    /**
     * The card is removed from its previous parent first because Android refuses to add a view
     * that already has a parent.
     */
    public void LinkToLayout(LinearLayout oLinearLayout) {
        if (m_oLinearLayout != null) {
            m_oLinearLayout.removeView(m_oCardView);
        }
        m_oLinearLayout = oLinearLayout;
        m_oLinearLayout.addView(m_oCardView);
    }
    public void UnlinkFromLayout() {
        if (m_oLinearLayout != null) {
            m_oLinearLayout.removeView(m_oCardView);
        }
        m_oLinearLayout = null;
    }
}
