/*
 * Describes one show that has replays; FromXml fills a list of them from an XML show list, and
 * LoadPodcasts opens a show's podcasts on demand. FromXml walks the XML with a pull parser and
 * remembers the name of the last opened tag, so each text event is routed to the matching field of
 * the Replay being built. Every list it builds starts with a fixed "Dernièrement" entry, followed
 * by one Replay per show element. LoadPodcasts builds the ConfigPodcast once, and on later calls
 * only asks it to show its podcasts again.
 */
package com.tellalix.rtlcontact;

import android.util.Log;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Replay {
    public int m_nId = 0;
    public String m_sTitle = "";
    public int m_nType = 0;
    public String m_sImageUrl = "";
    public String m_sImage308Url = "";
    public Boolean m_bVideo = false;
    public Boolean m_bReplay = false;
    public Boolean m_bNotify = false;
    public int m_nPriority = 0;
    /**
     * Format pattern for the podcast list address; LoadPodcasts fills it in with m_nId.
     */
    public String m_sPodcastsUrl = "";
    /**
     * Drawable resource id, where -1 means none; the selector buttons then load m_sImageUrl
     * instead.
     */
    public int m_nResId = -1;
    public ConfigPodcast m_oConfigPodcast = null;
    public Replay(String sPodcastsUrl) {
        m_sPodcastsUrl = sPodcastsUrl;
    }
    public String GetCacheName(String sPrefix) {
        // For example, prefix "picto" and id 12 give "picto_12".
        return String.format("%s_%d",sPrefix,m_nId);
    }
    /**
     * Only the first call creates the ConfigPodcast, from the URL pattern filled in with m_nId and
     * from m_sTitle; later calls reuse it.
     */
    public void LoadPodcasts() {
        if (m_oConfigPodcast == null) {
            m_oConfigPodcast = new ConfigPodcast(String.format(m_sPodcastsUrl,m_nId), m_sTitle);
        } else {
            m_oConfigPodcast.ShowPodcasts();
        }
    }
    public static ArrayList<Replay> FromXml(String sXml) {
        final String TAG = "Replay";
        ArrayList<Replay> aReplays = null;
        XmlPullParserFactory xmlFactoryObject;
        // Null input, or input with no '<', yields null without parsing. Otherwise anything before
        // the first '<' is cut off so the parser starts at markup: "ok<showList>..." is parsed
        // from "<showList>".
        if ((sXml == null)||(sXml.indexOf("<") == -1)) {
            return null;
        }
        try {
            sXml = sXml.substring(sXml.indexOf("<"));
            xmlFactoryObject = XmlPullParserFactory.newInstance();
            xmlFactoryObject.setNamespaceAware(true);
            XmlPullParser oParser;
            oParser = xmlFactoryObject.newPullParser();
            oParser.setInput(new StringReader ( sXml));
            int nEvent = oParser.getEventType();
            String sName = "";
            Replay oReplay = null;
            while (nEvent != XmlPullParser.END_DOCUMENT){
                switch (nEvent) {
                    case XmlPullParser.START_DOCUMENT: {
                        break;
                    }
                    case XmlPullParser.START_TAG: {
                        sName = oParser.getName();
                        switch (sName) {
                            case "showList" : {
                                // A showList tag starts a fresh list, so a second one would
                                // discard the shows read so far. The first entry is the fixed item
                                // with id 0, the placeholder drawable and the podcast URL from
                                // getPodcastUrl(true).
                                aReplays = new ArrayList<Replay>();
                                Replay oReplayDernierement = new Replay(ConfigManager.oInstance.getPodcastUrl(true));

                                oReplayDernierement.m_nId = 0;
                                oReplayDernierement.m_sTitle = "Dernièrement";
                                oReplayDernierement.m_sImageUrl = "";
                                oReplayDernierement.m_sImage308Url = "";
                                oReplayDernierement.m_bVideo = false;
                                oReplayDernierement.m_bReplay = true;
                                oReplayDernierement.m_bNotify = false;
                                oReplayDernierement.m_nPriority = 0;
                                oReplayDernierement.m_nResId = R.drawable.placeholder;

                                aReplays.add(oReplayDernierement);

                                break;
                            }
                            case "show" : {
                                // Each show gets a new Replay with the getPodcastUrl(false)
                                // pattern; it is added to the list only at the matching end tag.
                                oReplay = new Replay(ConfigManager.oInstance.getPodcastUrl(false));
                                break;
                            }
                            default : {
                                break;
                            }
                        }
                        break;
                    }
                    case XmlPullParser.TEXT: {
                        switch (sName) {
                            case "show_id" : {
                                // The text is parsed as a decimal int; non-numeric text throws, is
                                // handled by the generic catch below and ends parsing.
                                oReplay.m_nId = Integer.parseInt(oParser.getText());
                                break;
                            }
                            case "showtitle" : {
                                oReplay.m_sTitle = oParser.getText();
                                break;
                            }
                            case "imageURL" : {
                                oReplay.m_sImageUrl = oParser.getText();
                                break;
                            }
                            case "image308" : {
                                oReplay.m_sImage308Url = oParser.getText();
                                break;
                            }
                            case "videos" : {
                                // A flag is true only for the exact text "YES"; any other text,
                                // including "yes", gives false.
                                oReplay.m_bVideo = oParser.getText().equals("YES");
                                break;
                            }
                            case "replay" : {
                                oReplay.m_bReplay = oParser.getText().equals("YES");
                                break;
                            }
                            case "notify" : {
                                oReplay.m_bNotify = oParser.getText().equals("YES");
                                break;
                            }
                            case "priority" : {
                                oReplay.m_nPriority = Integer.parseInt(oParser.getText());
                                break;
                            }
                            default: {
                            }
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        sName = oParser.getName();
                        switch (sName) {
                            case "show" : {
                                aReplays.add(oReplay);
                                break;
                            }
                            default: {
                            }
                        }
                        // Clearing the name after every end tag sends whitespace text between
                        // elements to the default case, so it cannot overwrite the last field
                        // read.
                        sName = "";
                        break;
                    }
                    default : {
                    }
                }
                nEvent = oParser.next();
            }
        } catch (XmlPullParserException e) {
            // On any error the input is logged and parsing stops; the method still returns the
            // list as far as it got, or null if no showList tag was seen.
            Log.d(TAG, sXml);
            Log.e(TAG, e.getMessage());
        } catch (Exception e) {
            Log.d(TAG, sXml);
            Log.e(TAG, e.toString());
        }
        return aReplays;
    }
}
