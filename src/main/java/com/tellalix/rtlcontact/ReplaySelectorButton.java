/*
 * Builds the card for one Replay: a wide image button with a gradient foreground and the show
 * title laid over its bottom edge, all inside a CardView. As with the radio buttons, the views are
 * built once in the constructor, attached only if a layout is given, and moved between layouts
 * with LinkToLayout and UnlinkFromLayout. A click asks MainActivity.oInstance to select the Replay
 * held at click time.
 */
package com.tellalix.rtlcontact;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public class ReplaySelectorButton {
    public Replay m_oReplay;
    public ImageButton m_oImageButton  = null;
    public CardView m_oCardView = null;
    public LinearLayout m_oLinearLayout = null;
    public ReplaySelectorButton(Replay oReplay,Activity oActivity, LinearLayout oLinearLayout) {
        m_oReplay = oReplay;
        createButton(oActivity,oLinearLayout);
    }

    public void SetReplay(Replay oReplay) {
        m_oReplay = oReplay;
    }

    public void createButton (Activity oActivity, LinearLayout oLinearLayout) {
        //Set a custom layout for each item
        m_oCardView = new CardView(oActivity);
        // The card radius and the 650 by 375 size are raw pixels, while the margins are converted
        // from dp, so the card's share of the screen changes with screen density.
        m_oCardView.setRadius(40);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(650, 375);
        layoutParams.setMargins( Helpers.ConvertDpToPx(5), Helpers.ConvertDpToPx(5), Helpers.ConvertDpToPx(5), Helpers.ConvertDpToPx(5));
        m_oCardView.setLayoutParams(layoutParams);
        m_oCardView.setPadding(0,0,0,0);
        m_oCardView.setContentPadding(0,0,0,0);

        ImageButton oImageButton = new ImageButton(oActivity);
        LinearLayout.LayoutParams layoutParamsButton = new LinearLayout.LayoutParams(650, 375);
        layoutParamsButton.setMargins(0,0,0,0);
        oImageButton.setLayoutParams(layoutParamsButton);
        oImageButton.setForeground(oActivity.getDrawable(R.drawable.gradient_vertical));
        oImageButton.setId(m_oReplay.m_nId);
        oImageButton.setBackgroundColor(oActivity.getColor(R.color.contact_blue));
        m_oCardView.addView(oImageButton);

        // The title is the card's second child and is added after the button, so it draws on top
        // of it; gravity BOTTOM plus 30 px of left and bottom padding place it at the lower left.
        TextView oTextView = new TextView(oActivity);
        oTextView.setText(m_oReplay.m_sTitle);
        oTextView.setTextColor(Color.WHITE);
        oTextView.setTypeface(MainActivity.ttfGilroyExtraBold);
        oTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        oTextView.setPadding(30,0,0,30);
        m_oCardView.addView(oTextView);
        oTextView.setGravity(Gravity.BOTTOM);

        // A bundled drawable (m_nResId 0 or more, as for the fixed "Dernièrement" entry with the
        // placeholder) wins over the image URL and is enlarged 1.5 times. Otherwise the image is
        // loaded from m_sImageUrl under a cache name such as "picto_12" for id 12.
        if (m_oReplay.m_nResId >= 0) {
            oImageButton.setImageResource(m_oReplay.m_nResId);
            oImageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            oImageButton.setScaleX(1.5f);
            oImageButton.setScaleY(1.5f);
        }
        else
        if (m_oReplay.m_sImageUrl != null) {
            new ImageLoader(m_oReplay.m_sImageUrl, m_oReplay.GetCacheName("picto"), oImageButton);
        }
        oImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.oInstance.selectReplay(m_oReplay);
            }
        });
        if (oLinearLayout != null) {
            LinkToLayout(oLinearLayout);
        }
    }
    /**
     * The card is removed from its previous parent first because Android refuses to add a view
     * that already has a parent, for example when LinkToView moves the button to a rebuilt layout.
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
