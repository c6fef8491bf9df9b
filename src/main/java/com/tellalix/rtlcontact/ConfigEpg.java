package com.tellalix.rtlcontact;

import android.util.Log;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Programme guide of the main radio: a JSON array of {start, end, name, image, background}, with
 * start and end as "HH:mm" of the day. The show on air when the guide loads is the current one.
 */
public class ConfigEpg extends ConfigHandler
{
    JSONObject m_oCurrentShow = null;
    ImageLoader m_oImageLoader = null;

    public ConfigEpg(String sUrl)
    {
        super("epg", sUrl, false, 0);
    }

    @Override
    public void OnNewConfig()
    {
        try {
            String sNow = new SimpleDateFormat("HH:mm").format(new Date());
            JSONArray aShows = m_oJSON.getJSONArray("items");
            m_oCurrentShow = null;
            for (int nIndex = 0; nIndex < aShows.length(); nIndex++) {
                JSONObject oShow = aShows.getJSONObject(nIndex);
                if (sNow.compareTo(oShow.getString("start")) >= 0 && sNow.compareTo(oShow.getString("end")) < 0)
                    m_oCurrentShow = oShow;
            }
        } catch (Exception ex) {
            Log.e("ConfigEpg", ex.toString());
        }
        if (m_oCurrentShow == null)
            return;

        // The live page shows the name at once, and the image once it has loaded (the loader also
        // calls back on each failed try).
        m_oImageLoader = new ImageLoader(m_oCurrentShow.optString("image"), new Callable<Void>() {
            @Override
            public Void call() {
                if (m_oImageLoader.m_oBitmap != null)
                    MainActivity.oInstance.OnEpgUpdated();
                return null;
            }
        });
        MainActivity.oInstance.OnEpgUpdated();
    }

    public String GetEpgShowName()
    {
        return m_oCurrentShow != null ? m_oCurrentShow.optString("name") : "";
    }

    public void SetImageBitmap(ImageView oImageView)
    {
        if (m_oImageLoader != null)
            oImageView.setImageBitmap(m_oImageLoader.m_oBitmap);
    }

    public String getEpgBackground()
    {
        return m_oCurrentShow != null ? m_oCurrentShow.optString("background") : "";
    }
}
