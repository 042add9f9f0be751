/*
 * Tests the film list screen, which is backed by "calla_prfs". It covers the list and grid
 * layouts, the strip of unlocked films, the option panel, and how a click on each kind of film is
 * handled. Unlocked films come first, then locked ones, and only the list layout puts a video row
 * ahead of them. A click on an unlocked film stores it as "film" and closes the screen. A locked
 * in-app or mission film instead opens the detail screen with its code as the "film" extra. Grid
 * click positions are derived from this order, so reordering filmList moves every click target.
 */
package com.quaravio.calla.old_calla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.calla.R;
import com.quaravio.calla.lsi_add.NotifyActivity;
import com.quaravio.calla.new_calla.NewFilmDetailActivity;
import com.quaravio.calla.new_calla.SupportUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FilmActivityTest {

    /**
     * Film choice, layout and unlock strings live in this file; the date option also writes a
     * boolean to "PRFS".
     */
    private static SharedPreferences prfs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("calla_prfs", Context.MODE_PRIVATE);
    }

    private static FilmActivity start() {
        FilmActivity activity = Robolectric.buildActivity(FilmActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Each call consumes one started intent, so consecutive checks read consecutive starts.
     */
    private static Intent next(FilmActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listGridStripAndOptionPanel() {
        FilmActivity activity = start();
        // unlocked first in catalogue order, then the locked ones in reverse; the video row leads the list
        assertEquals(Arrays.asList("video", "A1", "Y1", "W1", "P1", "H1", "P4", "M4", "D2"), activity.filmList.subList(0, 9));
        assertEquals("S1", activity.filmList.get(activity.filmList.size() - 1));
        RecyclerView list = activity.findViewById(R.id.recylcerViewfilter_1);
        // Row 0 is the video row, so its big video frame is visible.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.big_videoFrame).getVisibility());
        activity.findViewById(R.id.allBtn).performClick();
        assertEquals("ALL", next(activity).getStringExtra("film"));

        activity.findViewById(R.id.btnGridChange).performClick();
        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals("grid", prfs().getString("grid", ""));
        // The grid has no video row, so A1 moves to index 0.
        assertEquals("A1", activity.filmList.get(0));
        shadowOf(Looper.getMainLooper()).idle();

        // locked INAPP (H1) and MISSION (D2) films open the detail for that film
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        Intent detail = next(activity);
        assertEquals(NewFilmDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("H1", detail.getStringExtra("film"));
        grid.performItemClick(grid.getChildAt(7), 7, 7);
        assertEquals("D2", next(activity).getStringExtra("film"));

        // the strip of unlocked films sets "film" and the badge
        RecyclerView strip = activity.findViewById(R.id.filmRecycle);
        // Four free films are unlocked, so the strip has four entries, and child 2 is W1.
        assertEquals(4, strip.getAdapter().getItemCount());
        strip.getChildAt(2).performClick();
        // The preference and badge are read only after 400 ms of clock, so any delayed work posted
        // by the click has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("W1", prfs().getString("film", ""));
        TextView badge = activity.findViewById(R.id.curFilmText);
        assertEquals("W1", badge.getText().toString());
        // The badge background takes the film's colour from FilmCommon, the application class.
        assertEquals(((FilmCommon) activity.getApplication()).getFilmColor("W1"), ((ColorDrawable) badge.getBackground()).getColor());

        // option panel: date on/off, notice, support, about
        activity.findViewById(R.id.moreBtn).performClick();
        View inner = activity.findViewById(R.id.layoutInner);
        assertEquals(View.VISIBLE, inner.getVisibility());
        View date = inner.findViewById(R.id.layoutOption0);
        SharedPreferences sp = activity.getSharedPreferences("PRFS", Context.MODE_PRIVATE);
        // Each click flips the date option and writes it twice, as "off" or "on" in "calla_prfs"
        // and as a boolean in "PRFS", and updates the ON/OFF label.
        date.performClick();
        assertEquals("off", prfs().getString("isDate", ""));
        assertFalse(sp.getBoolean("isDate", true));
        assertEquals("OFF", ((TextView) date.findViewById(R.id.txtOnOff)).getText().toString());
        date.performClick();
        assertEquals("on", prfs().getString("isDate", ""));
        assertTrue(sp.getBoolean("isDate", false));
        inner.findViewById(R.id.layoutOption1).performClick();
        assertEquals(NotifyActivity.class.getName(), next(activity).getComponent().getClassName());
        inner.findViewById(R.id.layoutOption2).performClick();
        assertEquals(SupportUsActivity.class.getName(), next(activity).getComponent().getClassName());
        inner.findViewById(R.id.layoutOption3).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutQuaravio).getVisibility());

        // in the grid, an unlocked film becomes the current film and the screen closes
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("Y1", prfs().getString("film", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedGridOwnedPackAndBoughtMissionFilm() {
        // With both strings set to UNLOCK, V1 joins the unlocked films; the saved "grid" value
        // opens the grid at start.
        prfs().edit().putString("grid", "grid").putString("calla_all", "UNLOCK").putString("calla_vivid", "UNLOCK")
                .putString("film", "V1").commit();
        FilmActivity activity = start();
        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.middelView).getVisibility());
        // V1 takes index 4 among the unlocked films, ahead of the locked H1, and the strip grows
        // to five entries.
        assertEquals(Arrays.asList("A1", "Y1", "W1", "P1", "V1", "H1"), activity.filmList.subList(0, 6));
        assertEquals("V1", ((TextView) activity.findViewById(R.id.curFilmText)).getText().toString());
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.filmRecycle)).getAdapter().getItemCount());

        // the list has no video row once the pack is owned
        activity.findViewById(R.id.btnGridChange).performClick();
        assertEquals("A1", activity.filmList.get(0));
        // The second toggle returns to the grid, where child 4 is now V1.
        activity.findViewById(R.id.btnGridChange).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // a bought mission film is picked like a free one
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        assertEquals("V1", prfs().getString("film", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missionFilmUnlockedByItsTenAdsIsChosenNextTime() {
        prfs().edit().putString("grid", "grid").commit();
        FilmActivity activity = start();
        GridView grid = activity.findViewById(R.id.gridView);
        // Child 7 is D2, a mission film that is still locked, so the click starts its detail
        // screen.
        grid.performItemClick(grid.getChildAt(7), 7, 7);
        ActivityController<NewFilmDetailActivity> detail = Robolectric.buildActivity(NewFilmDetailActivity.class, next(activity)).setup();
        // Ten ad clicks, each followed by a pause and resume like the detail screen's own test,
        // reach the mission's unlock.
        for (int ad = 0; ad < 10; ad++) {
            detail.get().findViewById(R.id.btnPurchase).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            detail.pause().resume();
        }
        // The unlock is stored as "UNLOCK" under "calla_dazzl" in "calla_prfs", the same form a
        // purchase writes.
        assertEquals("UNLOCK", prfs().getString("calla_dazzl", ""));

        activity = start();
        grid = activity.findViewById(R.id.gridView);
        // D2 is looked up by name because unlocking moves it up among the unlocked films.
        int d2 = activity.filmList.indexOf("D2");
        grid.performItemClick(grid.getChildAt(d2), d2, d2);
        assertEquals("D2", prfs().getString("film", ""));
        // No detail screen is started: an unlocked mission film is chosen directly.
        assertNull(next(activity));
        assertTrue(activity.isFinishing());
    }
}
