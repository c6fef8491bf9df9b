package com.tellalix.rtlcontact;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import stationstub.StationServer;

/**
 * Does the host's part, as a device would: points the app's URL settings at the station stand-in,
 * lets the service binding reach the real MediaPlayerService, refuses the Play Store binding,
 * launches MainActivity and lets the loaders finish.
 */
public class AppHarness
{
    public StationServer m_oServer;
    public ServiceController<MediaPlayerService> m_oService;
    public ActivityController<MainActivity> m_oActivity;

    public MainActivity start() throws Exception
    {
        m_oServer = new StationServer();
        ConfigManager.sMainConfigUrl = m_oServer.m_sBase + "/config_app.json";
        ConfigManager.sWebradoCurrentUrl = m_oServer.m_sBase + "/current/%d";
        ConfigManager.sWebradoPlaylistUrl = m_oServer.m_sBase + "/last/%d/?limit=20";
        // Statics outlive an activity, as in one process; each start begins like a new process.
        MainActivity.isLoading = true;
        Airship.deeplink = "";

        Application oApp = RuntimeEnvironment.getApplication();
        shadowOf(oApp).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        m_oService = Robolectric.buildService(MediaPlayerService.class).create();
        shadowOf(oApp).setComponentNameAndServiceForBindService(new ComponentName(oApp, MediaPlayerService.class), m_oService.get().onBind(null));

        m_oActivity = Robolectric.buildActivity(MainActivity.class).setup();
        m_oService.withIntent(shadowOf(oApp).getNextStartedService()).startCommand(0, 1);
        waitFor(() -> !MainActivity.isLoading && ConfigManager.oInstance.m_oConfigReplay.m_aReplays != null);
        return m_oActivity.get();
    }

    public void stop()
    {
        m_oServer.stop();
    }

    /** Runs the main looper, with the loaders' threads going on, until the condition holds. */
    public static void waitFor(BooleanSupplier oCondition) throws InterruptedException
    {
        for (int n = 0; n < 1000 && !oCondition.getAsBoolean(); n++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!oCondition.getAsBoolean())
            throw new AssertionError("condition not met in time");
    }

    /** Lets delayed work (player events, reposted reloads) run for the given fake time. */
    public static void runFor(long lMillis) throws InterruptedException
    {
        for (long l = 0; l < lMillis; l += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(2);
        }
    }
}
