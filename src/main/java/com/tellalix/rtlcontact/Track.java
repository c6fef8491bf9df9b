/*
 * Turns a JSON feed of played tracks into Track objects and appends them to a list the caller
 * owns. Only tracks dated later than the newest one already in the list are added, so the same
 * feed can be parsed again without duplicates. The feed comes in one of two layouts, chosen by
 * bInItems. Each Track also creates its TrackButton view wrapper once and keeps it.
 */
package com.tellalix.rtlcontact;

import android.app.Activity;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Track {

    /**
     * Drawable resource id that TrackButton shows instead of a remote image when it is 0 or
     * greater; -1 means there is none.
     */
    public int m_nResId = -1;
    public String m_sId = "";
    public String m_sTitle = "";
    public String m_sArtist = "";
    public String m_sImageUrl = "";
    public String m_sDiffusion = "";
    public Date m_dtDiffusion = null;

    public TrackButton m_oTrackButton = null;

    /**
     * The button is built on the first call and the same instance is returned afterwards, so the
     * activity passed on later calls is ignored.
     */
    public TrackButton GetTrackButton(Activity oActivity)
    {
        if(m_oTrackButton == null)
            m_oTrackButton = new TrackButton(this, oActivity);
        return m_oTrackButton;
    }

    /**
     * Worked example: if the list ends at time 200 and the iteration meets 100, 300 and 250, then
     * 100 is skipped, 300 is added, and 250 is skipped because the threshold has moved up to 300.
     */
    public static void FromJson(JSONObject oJsonData, Boolean bInItems, ArrayList<Track> oTrackList)
    {
        // The threshold is the diffusion date of the last list entry, or epoch 0 for an empty
        // list, so that every parsed track qualifies.
        Date dtLast = new Date();
        if(oTrackList.size()>0)
            dtLast = oTrackList.get(oTrackList.size()-1).m_dtDiffusion;
        else
            dtLast.setTime(0);

        try {
            JSONArray oJsonTracks = oJsonData.getJSONArray(bInItems?"items":"track");
            if (bInItems) {
                // The "items" array is walked from the last index down to the first.
                for (int n = oJsonTracks.length() - 1; n >= 0; --n) {
                    JSONObject oJsonTrack = oJsonTracks.getJSONObject(n);
                    // Each field tries the lowercase key first and then the capitalised one. If
                    // both fail, the exception ends the whole parse, and tracks already added stay
                    // in the list.
                    Track oTrack = new Track();

                    // Artist
                    try { oTrack.m_sArtist = oJsonTrack.getString("artist"); }
                    catch (Exception e){
                        oTrack.m_sArtist = oJsonTrack.getString("Artist");
                    }
                    // Title
                    try { oTrack.m_sTitle = oJsonTrack.getString("title"); }
                    catch (Exception e){
                        oTrack.m_sTitle = oJsonTrack.getString("Title");
                    }
                    // Image
                    try { oTrack.m_sImageUrl = oJsonTrack.getJSONObject("cover").getString("600"); }
                    catch (Exception e){
                        // The fallback cover uses key "400" under "Cover" instead of "600" under
                        // "cover".
                        oTrack.m_sImageUrl = oJsonTrack.getJSONObject("Cover").getString("400");
                    }
                    // DiffusionDate
                    oTrack.m_dtDiffusion = new Date();
                    // The timestamp is read as seconds and converted to milliseconds, so 1000
                    // becomes 1000000 ms.
                    try { oTrack.m_dtDiffusion.setTime(oJsonTrack.getLong("timestamp")*1000); }
                    catch (Exception e){
                        oTrack.m_dtDiffusion.setTime(oJsonTrack.getLong("Timestamp")*1000);
                    }

                    // Diffusion date time str
                    oTrack.m_sDiffusion = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss").format(oTrack.m_dtDiffusion);

                    if(oTrack.m_dtDiffusion.getTime() > dtLast.getTime()) {
                        dtLast = oTrack.m_dtDiffusion;
                        oTrackList.add(oTrack);
                    }
                }
            } else {
                for (int n = 0; n < oJsonTracks.length(); ++n) {
                    JSONObject oJsonTrack = oJsonTracks.getJSONObject(n);
                    Track oTrack = new Track();

                    oTrack.m_sArtist = oJsonTrack.getString("artist");
                    oTrack.m_sTitle = oJsonTrack.getString("title");
                    oTrack.m_sImageUrl = oJsonTrack.getString("cover");

                    // The text is parsed in the default time zone. A string that doesn't match the
                    // pattern throws ParseException, which the generic handler below catches.
                    oTrack.m_dtDiffusion = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss").parse(oJsonTrack.getString("diffusion"));
                    oTrack.m_sDiffusion = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss").format(oTrack.m_dtDiffusion);

                    if(oTrack.m_dtDiffusion.getTime() > dtLast.getTime()) {
                        dtLast = oTrack.m_dtDiffusion;
                        oTrackList.add(oTrack);
                    }
                }
            }
        }
        catch (JSONException jex){
            // Errors are only logged, so the caller sees nothing beyond a list that may be partly
            // filled.
            Log.e("Track", jex.getMessage());
        } catch (Exception e)
        {
            Log.e("Track", e.toString());
        }
    }

}
