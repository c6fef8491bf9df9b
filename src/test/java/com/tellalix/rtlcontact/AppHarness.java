package com.tellalix.rtlcontact;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.measurement.AppMeasurementService;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import stationstub.StationServer;

/**
 * Does the host's part, as a device would: points the app's URL settings at the station stand-in,
 * lets the service bindings reach the real MediaPlayerService and the analytics service, launches
 * MainActivity and lets the loaders finish.
 */
public class AppHarness
{
    public StationServer m_oServer;
    public ServiceController<MediaPlayerService> m_oService;
    public ActivityController<MainActivity> m_oActivity;

    public MainActivity start() throws Exception
    {
        prepare(new StationServer());
        return launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    public void prepare(StationServer oServer) throws Exception
    {
        m_oServer = oServer;
        ConfigManager.sMainConfigUrl = m_oServer.m_sBase + "/config_app.json";
        ConfigManager.sWebradioCurrentUrl = m_oServer.m_sBase + "/current/%d";
        ConfigManager.sWebradioPlaylistUrl = m_oServer.m_sBase + "/last/%d/?limit=20";
        // Each test begins with no MainActivity running (an earlier test's one is never destroyed).
        MainActivity.oInstance = null;
        Airship.deeplink = "";

        Application oApp = RuntimeEnvironment.getApplication();
        m_oService = Robolectric.buildService(MediaPlayerService.class).create();
        shadowOf(oApp).setComponentNameAndServiceForBindService(new ComponentName(oApp, MediaPlayerService.class), m_oService.get().onBind(null));

        ShadowLog.setLoggable("FA", Log.VERBOSE);
        shadowOf(oApp).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
        ComponentName oMeasurement = new ComponentName(oApp, AppMeasurementService.class);
        Intent oBind = new Intent("com.google.android.gms.measurement.START").setComponent(oMeasurement);
        shadowOf(oApp).setComponentNameAndServiceForBindServiceForIntent(oBind, oMeasurement, Robolectric.setupService(AppMeasurementService.class).onBind(oBind));
    }

    public MainActivity launch(Intent oIntent) throws Exception
    {
        m_oActivity = Robolectric.buildActivity(MainActivity.class, oIntent).setup();
        m_oService.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 1);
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

    /**
     * Runs the main looper and its clock until the condition holds, 1 ms a step, so that a state
     * the player holds for one of its 10 ms work cycles is seen.
     */
    public static void runUntil(BooleanSupplier oCondition) throws InterruptedException
    {
        for (int n = 0; n < 5000 && !oCondition.getAsBoolean(); n++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            Thread.sleep(3);
        }
        if (!oCondition.getAsBoolean())
            throw new AssertionError("condition not met in time");
    }

    /** Lets delayed work (player events, retries) run for the given fake time. */
    public static void runFor(long lMillis) throws InterruptedException
    {
        for (long l = 0; l < lMillis; l += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(2);
        }
    }

    /** Whether Firebase Analytics logged a line containing each of the parts. */
    public static boolean analyticsLogged(String... aParts)
    {
        return ShadowLog.getLogsForTag("FA").stream().anyMatch(oItem -> {
            for (String sPart : aParts)
                if (!oItem.msg.contains(sPart))
                    return false;
            return true;
        });
    }

    public static String text(MainActivity oActivity, int nId)
    {
        return ((TextView) oActivity.findViewById(nId)).getText().toString();
    }
}
