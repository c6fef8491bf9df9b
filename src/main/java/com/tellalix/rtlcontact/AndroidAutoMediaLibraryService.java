/*
 * Serves a browsable media library through a Media3 library session that plays on the ExoPlayer
 * owned by MediaPlayerService. onCreate builds the fallback artwork URI and the session, and the
 * nested callback answers every browse, search and playback request. The browse tree runs from
 * root to two folders, radios and podcasts: radios lists live streams from ConfigWebradios, and
 * podcasts lists one folder per show from ConfigManager, whose podcasts load from a downloaded
 * feed. Static fields are shared with the static callback: the artwork URI, and the podcast map
 * that a show folder fills and that onAddMediaItems and onGetItem read. A podcast therefore
 * resolves to its own stream only after its show's folder has been browsed.
 */
package com.tellalix.rtlcontact;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.MimeTypes;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.session.LibraryResult;
import androidx.media3.session.MediaConstants;
import androidx.media3.session.MediaLibraryService;
import androidx.media3.session.MediaSession;

import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AndroidAutoMediaLibraryService extends MediaLibraryService
{

  /**
   * Static so the session and the service share one player reference; onCreate sets it from
   * MediaPlayerService and onDestroy clears it.
   */
  private static ExoPlayer m_oExoPlayer;
  /**
   * The one session that onGetSession hands to every controller; it is null before onCreate and
   * after onDestroy.
   */
  private MediaLibrarySession mediaLibrarySession;
  public static final String TAG = "AUTO";
  /**
   * The placeholder drawable as an android.resource URI, set in onCreate. It is the artwork for a
   * radio with a null picto URL and for a show or podcast with an empty image URL. It is static so
   * the static callback class can read it, and it is null until onCreate runs.
   */
  private static Uri mainRadioArtworkUri;
  /**
   * The podcasts listed in the show folders, by media id, so that adding or getting one plays it.
   */
  private static final Map<String, MediaItem> m_oPodcastItems = new HashMap<>();


  @Override
  public void onCreate()
  {
    Log.d(TAG, "AndroidAutoMediaLibraryService.onCreate");

    super.onCreate();
    Resources resources = getResources();

    mainRadioArtworkUri =
            new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(resources.getResourcePackageName(R.drawable.placeholder))
                    .appendPath(resources.getResourceTypeName(R.drawable.placeholder))
                    .appendPath(resources.getResourceEntryName(R.drawable.placeholder))
                    .build();

    // The session plays on the player that MediaPlayerService already owns, so that service's
    // static instance must exist before this service is created; otherwise this dereference throws
    // NullPointerException.
    m_oExoPlayer = MediaPlayerService.oInstance.m_oExoPlayer;

    CustomMediaLibrarySessionCallback callback = new CustomMediaLibrarySessionCallback();
    // A fresh random id on each onCreate keeps this session's id apart from any other session the
    // app builds.
    this.mediaLibrarySession = new MediaLibrarySession.Builder(this, m_oExoPlayer, callback)
                    .setId(UUID.randomUUID().toString())
                    .build();

  }

  @Override
  public MediaLibrarySession onGetSession(MediaSession.ControllerInfo controllerInfo)
  {
    // Every controller gets the same session, whatever its ControllerInfo; no controller is
    // refused here.
    return this.mediaLibrarySession;
  }

  @Override
  public void onDestroy()
  {
    if (this.mediaLibrarySession != null) {
      // The session's player is the same ExoPlayer that MediaPlayerService holds. That service
      // releases it in its own onDestroy, so only the session is released here.
      this.mediaLibrarySession.release();
      this.mediaLibrarySession = null;
      // Drops the static player reference along with the session; the next onCreate fetches it
      // again from MediaPlayerService.
      m_oExoPlayer = null;
    }
    super.onDestroy();
  }


  /**
   * Static nested class, so it reaches only the outer class's static fields, not the session
   * instance. Each answer is wrapped in a ListenableFuture, and every path completes it
   * immediately except a show folder, which waits for its feed to download.
   */
  private static class CustomMediaLibrarySessionCallback implements MediaLibrarySession.Callback {

    @Override
    public ListenableFuture<LibraryResult<MediaItem>>
    onGetLibraryRoot(MediaLibrarySession session, MediaSession.ControllerInfo browser,
                     @Nullable MediaLibraryService.LibraryParams params) {
      Bundle browsabilityHint;
      if (params != null) {
        // The browser's own extras Bundle is reused and the grid hints below are written into it
        // in place, so the caller's params object changes as well.
        browsabilityHint = params.extras;
      } else {
        browsabilityHint = new Bundle();
      }

      // These keys ask the browser to show browsable and playable children as grid items.
      browsabilityHint.putInt(
              MediaConstants.EXTRAS_KEY_CONTENT_STYLE_BROWSABLE, MediaConstants.EXTRAS_VALUE_CONTENT_STYLE_GRID_ITEM);
      browsabilityHint.putInt(
              MediaConstants.EXTRAS_KEY_CONTENT_STYLE_PLAYABLE, MediaConstants.EXTRAS_VALUE_CONTENT_STYLE_GRID_ITEM);


      // The id "root" must match the first branch of onGetChildren, or browsing from the root
      // yields an empty list.
      var mediaItem = new MediaItem.Builder()
              .setMediaId("root")
              .setMediaMetadata(
                      new MediaMetadata.Builder()
                              .setTitle("Radio Contact Root")
                              .setIsBrowsable(true)
                              .setIsPlayable(false)
                              .build())
              .build();

      var libraryParamsBuilder = new MediaLibraryService.LibraryParams.Builder();
      libraryParamsBuilder.setExtras(browsabilityHint);
      if (params != null) {
        libraryParamsBuilder.setRecent(params.isRecent);
        libraryParamsBuilder.setOffline(params.isOffline);
        libraryParamsBuilder.setSuggested(params.isSuggested);
      }

      // The params returned with the root carry only the extras bundle holding the two grid hints.
      LibraryParams rootParams = new MediaLibraryService.LibraryParams.Builder()
              .setExtras(browsabilityHint)
              .build();

      return Futures.immediateFuture(LibraryResult.ofItem(mediaItem, rootParams));
    }

    @Override
    public ListenableFuture<LibraryResult<ImmutableList<MediaItem>>> onGetChildren(
            MediaLibrarySession session,
            MediaSession.ControllerInfo browser,
            String parentId,
            int page,
            int pageSize,
            MediaLibraryService.LibraryParams params) {

      // page and pageSize are not used, so the whole list is returned on every call. A parentId
      // other than the three handled here and the show folders gives an empty list.
      List<MediaItem> mediaItems = new ArrayList<>();
      // The tree is fixed at two levels below the root: "root" gives the radios and podcasts
      // folders, and each of those ids is matched by a branch below.
      if ("root".equals(parentId)) {

        mediaItems.add(
                new MediaItem.Builder()
                        .setMediaId("radios")
                        .setMediaMetadata(
                                new MediaMetadata.Builder()
                                        .setTitle("Radios")
                                        .setIsBrowsable(true)
                                        .setIsPlayable(false)
                                        .build())
                        .build());

        mediaItems.add(
                new MediaItem.Builder()
                        .setMediaId("podcasts")
                        .setMediaMetadata(
                                new MediaMetadata.Builder()
                                        .setTitle("Podcasts")
                                        .setIsBrowsable(true)
                                        .setIsPlayable(false)
                                        .build())
                        .build());
      }
      else if ("radios".equals(parentId)) {

        // The main radio always comes first, followed by the non-video radios of m_aRadiosAA. The
        // media id is the radio's name, which findRadio later matches when the item is added or
        // fetched. The same live configuration values recur in every radio builder in this file,
        // so they need to be changed together.
        mediaItems.add(
                new MediaItem.Builder()
                        .setMediaId(ConfigWebradios.oInstance.m_oMainRadio.m_sName)
                        .setMimeType("audio/x-unknown")
                        .setUri(ConfigWebradios.oInstance.m_oMainRadio.m_sStreamUrlHigh)
                        .setLiveConfiguration(
                                new MediaItem.LiveConfiguration.Builder()
                                        .setMaxOffsetMs(10000)
                                        .setMaxPlaybackSpeed(1.5f)
                                        .setMinPlaybackSpeed(0.75f)
                                        .setMinOffsetMs(10000)
                                        .setTargetOffsetMs(1000)
                                        .build())
                        .setRequestMetadata(
                                new MediaItem.RequestMetadata.Builder().setMediaUri(Uri.parse(ConfigWebradios.oInstance.m_oMainRadio.m_sStreamUrlHigh)).build())
                        .setMediaMetadata(
                                new MediaMetadata.Builder()
                                        .setTitle(ConfigWebradios.oInstance.m_oMainRadio.m_sName)
                                        .setIsBrowsable(false)
                                        .setIsPlayable(true)
                                        .setArtworkUri(ConfigWebradios.oInstance.m_oMainRadio.m_sPictoUrl != null ? Uri.parse(ConfigWebradios.oInstance.m_oMainRadio.m_sPictoUrl) : mainRadioArtworkUri)
                                        .setStation(ConfigWebradios.oInstance.m_oMainRadio.m_sName)
                                        .setMediaType(MediaMetadata.MEDIA_TYPE_MUSIC)
                                        .build())
                        .build());

        // Video radios are skipped here, so they never appear in the folder, though findRadio can
        // still match one by name because it scans the whole of m_aRadiosAA.
        ConfigWebradios.oInstance.m_aRadiosAA.forEach(oRadio -> {
          if(!oRadio.m_bVideo) {
            mediaItems.add(
                    new MediaItem.Builder()
                            .setMediaId(oRadio.m_sName)
                            .setMimeType("audio/x-unknown")
                            .setUri(oRadio.m_sStreamUrlHigh)
                            .setLiveConfiguration(
                                    new MediaItem.LiveConfiguration.Builder()
                                            .setMaxOffsetMs(10000)
                                            .setMaxPlaybackSpeed(1.5f)
                                            .setMinPlaybackSpeed(0.75f)
                                            .setMinOffsetMs(10000)
                                            .setTargetOffsetMs(1000)
                                            .build())
                            .setRequestMetadata(
                                    new MediaItem.RequestMetadata.Builder().setMediaUri(Uri.parse(oRadio.m_sStreamUrlHigh)).build())
                            .setMediaMetadata(
                                    new MediaMetadata.Builder()
                                            .setTitle(oRadio.m_sName)
                                            .setIsBrowsable(false)
                                            .setIsPlayable(true)
                                            .setArtworkUri(oRadio.m_sPictoUrl != null ? Uri.parse(oRadio.m_sPictoUrl) : mainRadioArtworkUri)
                                            .setStation(oRadio.m_sName)
                                            .setMediaType(MediaMetadata.MEDIA_TYPE_MUSIC)
                                            .build())
                            .build());
          }
        });

      }
      else if ("podcasts".equals(parentId)) {

        // Each show becomes a browsable folder with id "Podcast _" plus its numeric id; m_nId 42
        // gives "Podcast _42", which the next branch parses back. m_sImageUrl must be non-null,
        // since isEmpty is called on it, and an empty value falls back to the placeholder artwork.
        ConfigManager.oInstance.m_oConfigReplay.m_aReplays.forEach(oReplay -> {

          mediaItems.add(
                  new MediaItem.Builder()
                          .setMediaId("Podcast _" + oReplay.m_nId)
                          .setMimeType("vnd.android.cursor.dir/playlist")
                          .setMediaMetadata(
                                  new MediaMetadata.Builder()
                                          .setTitle(oReplay.m_sTitle)
                                          .setIsBrowsable(true)
                                          .setIsPlayable(false)
                                          .setArtworkUri(!oReplay.m_sImageUrl.isEmpty() ? Uri.parse(oReplay.m_sImageUrl) : mainRadioArtworkUri)
                                          .build())
                          .build());
        });
      }
      else if (parentId.startsWith("Podcast _")) {

        // A show's folder lists its podcasts once their feed has downloaded.
        Replay oReplay = ConfigManager.oInstance.m_oConfigReplay.getReplayById(Integer.parseInt(parentId.substring(9)));
        // The nine-character prefix "Podcast _" is cut off and the rest parsed as the show id, so
        // "Podcast _42" gives 42; a non-numeric tail throws NumberFormatException. The future is
        // returned still pending and is completed inside the loader callback once the feed
        // arrives.
        SettableFuture<LibraryResult<ImmutableList<MediaItem>>> oResult = SettableFuture.create();
        // m_sPodcastsUrl is used as a format string, and any specifier in it receives the show id.
        UrlLoader oUrlLoader = new UrlLoader(String.format(oReplay.m_sPodcastsUrl, oReplay.m_nId), false, "");
        oUrlLoader.Load(() -> {
          // A failed download or a null parse leaves the list empty, but the future is still
          // completed below, so the request does not stay pending.
          ArrayList<Podcast> aPodcasts = oUrlLoader.m_bSuccess ? Podcast.FromXml(oUrlLoader.m_sContent, oReplay.m_sTitle) : null;
          if (aPodcasts != null)
            for (Podcast oPodcast : aPodcasts) {
              // The podcast id is the folder id, an underscore and the podcast's own id, as in
              // "Podcast _42_7". Embedding the show id keeps podcasts of different shows apart in
              // the shared map.
              MediaItem oItem = new MediaItem.Builder()
                      .setMediaId(parentId + "_" + oPodcast.m_sId)
                      .setUri(oPodcast.m_sStreamUrl)
                      .setRequestMetadata(new MediaItem.RequestMetadata.Builder().setMediaUri(Uri.parse(oPodcast.m_sStreamUrl)).build())
                      .setMediaMetadata(
                              new MediaMetadata.Builder()
                                      .setTitle(oPodcast.m_sTitle)
                                      .setIsBrowsable(false)
                                      .setIsPlayable(true)
                                      .setArtworkUri(!oPodcast.m_sImageUrl.isEmpty() ? Uri.parse(oPodcast.m_sImageUrl) : mainRadioArtworkUri)
                                      .build())
                      .build();
              // Cached so that onAddMediaItems and onGetItem can turn this id back into the full
              // item. The shown code only ever puts into the map, so browsing a folder again
              // overwrites entries with the same ids and removes none.
              m_oPodcastItems.put(oItem.mediaId, oItem);
              mediaItems.add(oItem);
            }
          // Completes with the params from the request, from the loader's callback rather than the
          // calling thread.
          oResult.set(LibraryResult.ofItemList(mediaItems, params));
          return null;
        });
        return oResult;
      }

      // Reached for root, radios, podcasts and any unknown parent id, which yields an empty list.
      return Futures.immediateFuture(LibraryResult.ofItemList(mediaItems, params));
    }

    @Override
    public ListenableFuture<LibraryResult<Void>> onSearch(MediaLibrarySession session,
                                                          MediaSession.ControllerInfo browser,
                                                          String query,
                                                          @Nullable MediaLibraryService.LibraryParams params) {
      // Tells the browser that results for the query are ready with a count of 0, and that the
      // radios folder changed with a count of 10. The actual search results come from
      // onGetSearchResult.
      session.notifySearchResultChanged(browser, query, 0, params);
      session.notifyChildrenChanged(browser, "radios", 10, params);
      return Futures.immediateFuture(LibraryResult.ofVoid());
    }

    @Override
    public ListenableFuture<LibraryResult<ImmutableList<MediaItem>>>
    onGetSearchResult(MediaLibrarySession session,
                      MediaSession.ControllerInfo browser,
                      String query,
                      int page,
                      int pageSize,
                      @Nullable MediaLibraryService.LibraryParams params) {
      // Always returns an empty list with null params, whatever the query, page or page size.
      return Futures.immediateFuture(
              LibraryResult.ofItemList(new ArrayList<>(), null));
    }

    // Each requested item is replaced by the stream of the radio whose name is its id, or by the
    // podcast listed under that id.
    @NonNull
    @Override
    public ListenableFuture<List<MediaItem>> onAddMediaItems
            (@NonNull MediaSession mediaSession,
             @NonNull MediaSession.ControllerInfo controller,
             @NonNull List<MediaItem> mediaItems)
    {
      // Output keeps the order of the request, with exactly one item for each requested item.
      List<MediaItem> updatedMediaItems = new ArrayList<>();
      for (MediaItem mediaItem : mediaItems) {

          // Podcasts are checked before radios, because findRadio never fails and would otherwise
          // turn a podcast id into the main radio.
          if (m_oPodcastItems.containsKey(mediaItem.mediaId)) {
            updatedMediaItems.add(m_oPodcastItems.get(mediaItem.mediaId));
            continue;
          }
          // findRadio never returns null, so the builder below always gets a radio.
          Radio oRadio = findRadio(mediaItem.mediaId);
          // The result always has as many items as the request. For example, adding three unknown
          // ids yields three copies of the main radio. This item uses the audio/ac3 MIME type and
          // the radio station media type, while the browse tree uses audio/x-unknown and music.
          updatedMediaItems.add(
                          new MediaItem.Builder()
                                  .setMediaId(oRadio.m_sName)
                                  .setMimeType("audio/ac3")
                                  .setUri(oRadio.m_sStreamUrlHigh)
                                  .setLiveConfiguration(
                                          new MediaItem.LiveConfiguration.Builder()
                                                  .setMaxOffsetMs(10000)
                                                  .setMaxPlaybackSpeed(1.5f)
                                                  .setMinPlaybackSpeed(0.75f)
                                                  .setMinOffsetMs(10000)
                                                  .setTargetOffsetMs(1000)
                                                  .build())
                                                  .setRequestMetadata(new MediaItem.RequestMetadata.Builder().setMediaUri(Uri.parse(oRadio.m_sStreamUrlHigh)).build())
                                  .setMediaMetadata(
                                          new MediaMetadata.Builder()
                                                  .setTitle(oRadio.m_sName)
                                                  .setIsBrowsable(false)
                                                  .setIsPlayable(true)
                                                  .setArtworkUri(oRadio.m_sPictoUrl != null ? Uri.parse(oRadio.m_sPictoUrl) :mainRadioArtworkUri)
                                                  .setStation(oRadio.m_sName)
                                                  .setMediaType(MediaMetadata.MEDIA_TYPE_RADIO_STATION)
                                                  .build())
                                  .build());
      }
      return Futures.immediateFuture(updatedMediaItems);
    }

    @Override
    public ListenableFuture<LibraryResult<MediaItem>>
    onGetItem(MediaLibrarySession session,
              MediaSession.ControllerInfo browser,
              String mediaId) {

        // A podcast listed earlier, or the radio whose name is mediaId (the main radio for any
        // other id). The radio's URI comes from getStreamUrl(), while the browse tree uses
        // m_sStreamUrlHigh.
        if (m_oPodcastItems.containsKey(mediaId))
          return Futures.immediateFuture(LibraryResult.ofItem(m_oPodcastItems.get(mediaId), null));
        // findRadio falls back to the main radio, so any id that is neither a cached podcast nor a
        // radio name still yields a playable item rather than an error.
        Radio oRadio = findRadio(mediaId);
        MediaItem item =
                new MediaItem.Builder()
                        .setMediaId(oRadio.m_sName)
                        .setMimeType(MimeTypes.AUDIO_UNKNOWN)
                        .setUri(oRadio.getStreamUrl())
                        .setLiveConfiguration(
                                new MediaItem.LiveConfiguration.Builder()
                                        .setMaxOffsetMs(10000)
                                        .setMaxPlaybackSpeed(1.5f)
                                        .setMinPlaybackSpeed(0.75f)
                                        .setMinOffsetMs(10000)
                                        .setTargetOffsetMs(1000)
                                        .build())
                        .setRequestMetadata(new MediaItem.RequestMetadata.Builder().setMediaUri(Uri.parse(oRadio.getStreamUrl())).build())
                        .setMediaMetadata(
                                new MediaMetadata.Builder()
                                        .setTitle(oRadio.m_sName)
                                        .setIsBrowsable(false)
                                        .setIsPlayable(true)
                                        .setArtworkUri(oRadio.m_sPictoUrl != null ?Uri.parse(oRadio.m_sPictoUrl) : mainRadioArtworkUri)
                                        .setStation(oRadio.m_sName)
                                        .setMediaType(MediaMetadata.MEDIA_TYPE_MUSIC)
                                        .build())
                        .build();

      // The result carries null params, unlike onGetChildren, which passes its request params
      // back.
      return Futures.immediateFuture(LibraryResult.ofItem(item, null));
    }

    /**
     * The radio of m_aRadiosAA whose name is the media id, else the main radio.
     */
    private static Radio findRadio(String sMediaId) {
      // A linear scan that returns the first exact, case-sensitive name match, so when two radios
      // share a name the earlier one wins. The main radio is not scanned, but because it is also
      // the fallback, its own name still resolves to it when no radio in the list has that name.
      for (Radio oRadio : ConfigWebradios.oInstance.m_aRadiosAA)
        if (oRadio.m_sName.equals(sMediaId))
          return oRadio;
      return ConfigWebradios.oInstance.m_oMainRadio;
    }
  }
}
