/*
 * Checks film rules kept by the FilmCommon application: each film code's price, fallbacks for a
 * code the app doesn't know, the size of each film's filter lists, and the LOCK/UNLOCK states that
 * filmSetting and unlockAllFilms write. Prices come from a fixed table until a comma-separated
 * "missionList" string is stored, after which that list decides. Both fields read the application
 * and "calla_prfs" preferences that Robolectric creates afresh for each test, so one test's edits
 * don't reach the next.
 */
package com.quaravio.calla.old_calla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilmCommonTest {
    /**
     * The cast holds only while the manifest names FilmCommon as the application class.
     */
    private final FilmCommon films = (FilmCommon) RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE, and "calla_prfs" is the file the app itself reads.
     */
    private final SharedPreferences prfs = films.getSharedPreferences("calla_prfs", 0);

    @Test
    public void priceComesFromTheTableOrFromMissionList() {
        String[] codes = {"A1", "P1", "S1", "V1", "B2", "M1", "D2", "ALL"};
        // Prices expected while no missionList is stored.
        String[] table = {"FREE", "FREE", "INAPP", "MISSION", "MISSION", "INAPP", "MISSION", "FREE"};
        // "model2" stands for Model; " burning" starts with a space and matches nothing
        String[] listed = {"FREE", "FREE", "INAPP", "MISSION", "INAPP", "MISSION", "INAPP", "INAPP"};
        // Each code is passed as the assertion message, so a failure names the film.
        for (int i = 0; i < codes.length; i++) assertEquals(codes[i], table[i], films.getFilmPrice(codes[i]));
        prfs.edit().putString("missionList", "vivid, burning,model2").commit();
        // Storing the list changes four of the eight answers (B2, M1, D2 and ALL), while A1 and P1
        // stay FREE.
        for (int i = 0; i < codes.length; i++) assertEquals(codes[i], listed[i], films.getFilmPrice(codes[i]));
    }

    @Test
    public void unknownCodesFallBackAndEachFilmHasItsFilters() {
        // An unknown code such as "ZZ" falls back to the name "Analog", A1's color and ALL's tip.
        assertEquals("Analog", films.getFilmName("ZZ"));
        assertEquals(films.getFilmColor("A1"), films.getFilmColor("ZZ"));
        assertEquals(films.getFilmTip("ALL"), films.getFilmTip("ZZ"));
        assertEquals(5, films.makeTextureList("ZZ").size());
        assertEquals(11, films.makeBurnList("ZZ").size());
        String[] codes = {"A1", "Y1", "W1", "M3", "D1", "M4", "H1", "P4", "ZZ"};
        // Each count pairs by index with a code; "ZZ" gets 5, the same as A1, consistent with its
        // fallback.
        int[] counts = {5, 2, 3, 9, 8, 7, 5, 4, 5};
        for (int i = 0; i < codes.length; i++) assertEquals(codes[i], counts[i], films.makeFilterList(codes[i]).size());
    }

    @Test
    public void filmSettingForcesTheStartersAndUnlockAllOpensEveryFilm() {
        // FilmCommon.onCreate has seeded the prefs; a purchase and a lost starter unlock come later
        assertEquals("LOCK", prfs.getString("calla_bnw", null));
        // Stands for a bought bnw film, a lost youka unlock and a mission count of 3.
        prfs.edit().putString("calla_bnw", "UNLOCK").putString("calla_youka", "LOCK").putString("mission_count", "3").commit();
        // filmSetting leaves the bought film unlocked, unlocks youka again, keeps mission_count,
        // and copies youka's unlock to "calla_prfs2" and as a boolean to "PRFS".
        films.filmSetting();
        assertEquals("UNLOCK", prfs.getString("calla_bnw", null));
        assertEquals("UNLOCK", prfs.getString("calla_youka", null));
        assertEquals("3", prfs.getString("mission_count", null));
        assertEquals("LOCK", prfs.getString("calla_all", null));
        assertEquals("UNLOCK", films.getSharedPreferences("calla_prfs2", 0).getString("calla_youka", null));
        assertTrue(films.getSharedPreferences("PRFS", 0).getBoolean("calla_youka", false));

        films.unlockAllFilms();
        for (String code : films.getFilmList()) {
            // Each film's key is "calla_" plus its lower-cased name.
            assertEquals(code, "UNLOCK", prfs.getString("calla_" + films.getFilmName(code).toLowerCase(), null));
        }
        assertEquals("UNLOCK", prfs.getString("calla_all", null));
    }
}
