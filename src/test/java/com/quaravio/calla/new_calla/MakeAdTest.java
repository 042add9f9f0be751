/*
 * Robolectric tests for MakeAd, run against a film detail screen opened through
 * NewFilmDetailActivityTest.open("D2"). Each step shows an ad and idles the main looper. It then
 * checks the "TAG" log lines, the mission counter kept in the "PRFS" preferences, the latest
 * dialog text and the mission count label. The failure test builds the interstitial load callback
 * by reflection and calls onAdFailedToLoad directly, so no real ad load is needed.
 */
package com.quaravio.calla.new_calla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.quaravio.calla.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MakeAdTest {
    /**
     * Preference key of the mission counter; ShowAd with this id adds to it, while ShowAd with no
     * id leaves it alone.
     */
    private static final String MISSION = "calla_dazzl_mission";

    /**
     * Reads the counter from the same "PRFS" file the app writes, giving 0 before anything has
     * been stored.
     */
    private static int count() {
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("PRFS", Context.MODE_PRIVATE);
        return sp.getInt(MISSION, 0);
    }

    /**
     * Runs everything posted to the main looper; without it the show and dismiss callbacks and the
     * counter write would not have run by the time the asserts read them.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitialShowsAndMissionAdsCount() {
        NewFilmDetailActivity activity = NewFilmDetailActivityTest.open("D2").get();
        MakeAd ad = new MakeAd(activity);

        // With no mission id the ad is logged as shown, then dismissed, and the counter stays at
        // 0.
        ad.ShowAd();
        idle();
        assertEquals("[The ad was shown., The ad was dismissed.]",
                ShadowLog.getLogsForTag("TAG").stream().map(log -> log.msg).collect(Collectors.toList()).toString());
        assertEquals(0, count());

        // With the mission id the counter goes from 0 to 1, and both the dialog and the label read
        // "MISSION 1 / 10".
        ad.ShowAd(MISSION);
        idle();
        assertEquals(1, count());
        assertTrue(NewFilmDetailActivityTest.dialog().endsWith("MISSION 1 / 10"));
        assertEquals("MISSION 1 / 10", ((TextView) activity.findViewById(R.id.txtMissionCount)).getText().toString());

        // The reward path adds to the same counter, taking it from 1 to 2.
        ad.ShowAdReward(MISSION);
        idle();
        assertEquals(2, count());
    }

    @Test
    public void failedLoadShowsNoAdDialogThatResetsTheScreen() throws Exception {
        NewFilmDetailActivity activity = NewFilmDetailActivityTest.open("D2").get();
        MakeAd ad = new MakeAd(activity);
        // the load callback of ShowAd(missionID), told by the test that no ad came
        Constructor<?> callback = Class.forName(MakeAd.class.getName() + "$2").getDeclaredConstructor(MakeAd.class, String.class);
        callback.setAccessible(true);
        ((InterstitialAdLoadCallback) callback.newInstance(ad, MISSION)).onAdFailedToLoad(new LoadAdError("No fill"));
        assertEquals(activity.getString(R.string.no_ad), NewFilmDetailActivityTest.dialog());

        // Pressing OK on the no-ad dialog redraws the mission dialog at 0 / 10 without touching
        // the stored counter.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(NewFilmDetailActivityTest.dialog().endsWith("MISSION 0 / 10"));
        assertEquals(0, count());
    }
}
