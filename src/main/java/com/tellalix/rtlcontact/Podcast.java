/*
 * Holds one audio or video episode and turns a feed document into a list of them. FromXml walks
 * the text once with a pull parser. It tracks two pieces of state: whether it is inside an item or
 * video element, and the name of the last opened tag. The tag name decides which field each text
 * event fills. A Podcast joins the list only when its closing item or video tag arrives.
 * GetGemiusName joins the category given at creation with the title.
 */
package com.tellalix.rtlcontact;

import android.util.Log;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Podcast
{
    /**
     * -1 means no bundled drawable, and PodcastSelectorButton then loads m_sImageUrl instead.
     */
    public int m_nResId = -1;
    public String m_sId = "";
    public String m_sTitle = "";
    public String m_sImageUrl = "";
    public String m_sStreamUrl = "";
    /**
     * Filled from the duration text parsed as an integer; stays 0 when that element is absent.
     */
    public int m_nDuration = 0;
    public String m_sCategory;

    public Podcast(String _sCategory)
    {
        m_sCategory = _sCategory;
    }

    /**
     * Category and title joined by a dash: category "News" and title "Morning" give "News -
     * Morning".
     */
    public String GetGemiusName(){
        return m_sCategory + " - " + m_sTitle;
    }

    /**
     * Every Podcast created gets _sCategory. Returns null when no channel or videoList start tag
     * is seen, or when the text holds no '<' at all, because substring(-1) throws. Any exception
     * is logged and ends parsing, and the list built up to that point is returned.
     */
    public static ArrayList<Podcast> FromXml(String _sXml, String _sCategory)
    {
        String sText = "";
        Podcast oPodcast = null;
        Boolean bInItem = false;
        ArrayList<Podcast> oPodcastList = null;
        try {
            // Skip anything before the first tag
            _sXml = _sXml.substring(_sXml.indexOf("<"));

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(new StringReader(_sXml));
            int eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        switch (xpp.getName()) {
                            case "channel":
                                if (!bInItem) {
                                    // Each channel or videoList start outside an item begins a
                                    // fresh list, so entries collected under an earlier one are
                                    // dropped.
                                    oPodcastList = new ArrayList<Podcast>();
                                }
                                break;
                            case "videoList":
                                if (!bInItem) {
                                    oPodcastList = new ArrayList<Podcast>();
                                }
                                break;
                            case "item":
                                // A nested item or video start inside an open item creates no new
                                // Podcast; the current one keeps being filled.
                                if (!bInItem) {
                                    oPodcast = new Podcast(_sCategory);
                                }
                                bInItem = true;
                                break;
                            case "video":
                                if (!bInItem) {
                                    oPodcast = new Podcast(_sCategory);
                                }
                                bInItem = true;
                                break;
                            case "enclosureimgmedium":
                                if (bInItem) {
                                    oPodcast.m_sImageUrl = xpp.getAttributeValue(null, "url");
                                }
                                break;
                            case "enclosuremp3":
                                if (bInItem)
                                {
                                    // An empty url attribute leaves any earlier stream URL in
                                    // place. When several enclosures or stream elements appear,
                                    // the last accepted one wins.
                                    if (xpp.getAttributeValue(null, "url").length() > 0)
                                        oPodcast.m_sStreamUrl = xpp.getAttributeValue(null, "url");
                                }
                                break;
                            case "enclosuremp4":
                                if (bInItem)
                                {
                                    if (xpp.getAttributeValue(null, "url").length() > 0)
                                        oPodcast.m_sStreamUrl = xpp.getAttributeValue(null, "url");
                                }
                                break;
                        }
                        // Remember the tag name so the following TEXT event knows which field it
                        // belongs to.
                        sText = xpp.getName();
                        break;
                    case XmlPullParser.TEXT:
                        if(bInItem) {
                            switch (sText) {
                                case "guid":
                                    oPodcast.m_sId = xpp.getText();
                                    break;
                                case "title":
                                    oPodcast.m_sTitle = xpp.getText();
                                    break;
                                case "videotitle":
                                    oPodcast.m_sTitle = xpp.getText();
                                    break;
                                case "itunes:duration":
                                    // Integer.parseInt throws on text that is not a plain integer,
                                    // such as "12:34". The outer catch then stops parsing and
                                    // returns the list so far.
                                    oPodcast.m_nDuration = Integer.parseInt(xpp.getText());
                                    break;
                                case "imageMedium":
                                    oPodcast.m_sImageUrl = xpp.getText();
                                    break;
                                case "audioMP3":
                                    // Texts of four characters or fewer are skipped, so short
                                    // values such as whitespace do not replace an earlier stream
                                    // URL.
                                    if (xpp.getText().length() > 4)
                                        oPodcast.m_sStreamUrl = xpp.getText();
                                    break;
                                case "videoM3U8":
                                    if (xpp.getText().length() > 4)
                                        oPodcast.m_sStreamUrl = xpp.getText();
                                    break;
                                case "file":
                                    if (xpp.getText().length() > 4)
                                        oPodcast.m_sStreamUrl = xpp.getText();
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        switch(xpp.getName())
                        {
                            case "item":
                                // The finished Podcast is added only here, so an item whose
                                // closing tag never arrives is not returned.
                                oPodcastList.add(oPodcast);
                                bInItem = false;
                                break;
                            case "video":
                                oPodcastList.add(oPodcast);
                                bInItem = false;
                                break;
                            default: break;
                        }
                        // Clearing the tag name stops text after a closing tag, such as whitespace
                        // between elements, from being written into the last field.
                        sText = "";
                        break;
                    default:
                        break;
                }
                eventType = xpp.next();
            }

        } catch (final XmlPullParserException e) {
            Log.e("Podcast", e.getMessage());
        }
        catch (final Exception e) {
            Log.e("Podcast", e.toString());
        }

        return oPodcastList;
    }
}
