/*
 * Drives the film detail screen under Robolectric for three cases: a mission film, a paid film and
 * the all-film pack. It checks button labels, stored unlock state, dialogs and started activities.
 * open() passes the film code as the "film" extra and drains the main looper, so posted work has
 * run before any assertion. Stored state is read back from the "PRFS" preferences through sp(),
 * and alert text through dialog(), so each read follows the click or callback that produces it.
 */
package com.quaravio.calla.new_calla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.calla.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * The fixed qualifiers give every test the same screen size and density, so laid-out views such as
 * the row's first child exist and measure alike on each run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewFilmDetailActivityTest {

    private static SharedPreferences sp() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PRFS", Context.MODE_PRIVATE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() runs create, start and resume, and the returned controller lets a test pause and
     * resume the same activity later.
     */
    static ActivityController<NewFilmDetailActivity> open(String film) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFilmDetailActivity.class).putExtra("film", film);
        ActivityController<NewFilmDetailActivity> controller = Robolectric.buildActivity(NewFilmDetailActivity.class, intent).setup();
        idle();
        return controller;
    }

    /**
     * Reads the most recent alert only, so it must be called after the step that shows the dialog
     * being checked.
     */
    static String dialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String text(NewFilmDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void missionAdsCountUpAndUnlockAtTen() {
        ActivityController<NewFilmDetailActivity> controller = open("D2");
        NewFilmDetailActivity activity = controller.get();
        assertEquals("AD FREE", text(activity, R.id.btnPurchase));
        assertEquals("MISSION 0 / 10", text(activity, R.id.txtMissionCount));
        // On a mission film the help button starts no activity.
        activity.findViewById(R.id.btnHelp).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.btnPurchase).performClick();
        idle();
        assertEquals(1, sp().getInt("calla_dazzl_mission", 0));
        // The count label is read only after a pause and resume, which is where this test expects
        // it to pick up the stored count.
        controller.pause().resume();
        assertEquals("MISSION 1 / 10", text(activity, R.id.txtMissionCount));
        assertTrue(dialog().endsWith("MISSION 1 / 10"));

        // Setting the stored count to 9 reaches the unlock step with one more ad instead of nine
        // more clicks.
        sp().edit().putInt("calla_dazzl_mission", 9).commit();
        activity.findViewById(R.id.btnPurchase).performClick();
        idle();
        controller.pause().resume();
        assertTrue(sp().getBoolean("calla_dazzl", false));
        assertEquals(11, sp().getInt("calla_dazzl_mission", 0));
        assertTrue(dialog().endsWith("UNLOCK!"));
        // Confirming the unlock alert closes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void purchaseStaysUnpaidUntilBillingReportsItThenOwned() {
        NewFilmDetailActivity activity = open("C2").get();
        assertEquals("PURCHASE", text(activity, R.id.btnPurchase));
        // Clicking purchase alone leaves the film locked and the screen open; the unlock is
        // expected only from onProductPurchased.
        activity.findViewById(R.id.btnPurchase).performClick();
        idle();
        assertFalse(sp().getBoolean("calla_camel", false));
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btnHelp).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // the paid path, as the store would report it
        activity.onProductPurchased("calla_camel", null);
        // One purchase writes the film to two stores: a boolean under "PRFS" and the string
        // "UNLOCK" under "calla_prfs".
        assertTrue(sp().getBoolean("calla_camel", false));
        assertEquals("UNLOCK", activity.getSharedPreferences("calla_prfs", Context.MODE_PRIVATE).getString("calla_camel", ""));
        assertEquals("Thank you for buying camel", dialog());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());

        // owned: UNLOCK (not to be bought again), and the preview is filtered anew every second
        activity = open("C2").get();
        assertEquals("UNLOCK", text(activity, R.id.btnPurchase));
        // The owned film's button is no longer clickable, so a second purchase cannot start from
        // it.
        assertFalse(activity.findViewById(R.id.btnPurchase).isClickable());
        ImageView preview = activity.findViewById(R.id.imgView);
        // The bitmap is captured before the clock moves, so assertNotSame proves a new bitmap
        // replaced it rather than the same one being redrawn.
        Bitmap first = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotSame(first, ((BitmapDrawable) preview.getDrawable()).getBitmap());
    }

    @Test
    public void allPackShowsHelpImageAndEndlessRow() {
        // the row scrolls on for ever: frames come only as the test moves the clock
        ShadowChoreographer.setPaused(true);
        NewFilmDetailActivity activity = open("ALL").get();
        // 50 ms of clock lets the paused choreographer run its first frames, so the row has
        // laid-out children before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        ImageView help = activity.findViewById(R.id.imgHelp);
        assertEquals(View.VISIBLE, help.getVisibility());
        assertEquals(R.drawable.img_allpack_en, shadowOf(help.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imgView).getVisibility());
        RecyclerView row = activity.findViewById(R.id.recyclerView);
        // Integer.MAX_VALUE items let the row keep scrolling without reaching an end.
        assertEquals(Integer.MAX_VALUE, row.getAdapter().getItemCount());
        assertEquals("A1", ((TextView) row.getChildAt(0).findViewById(R.id.txtFilm)).getText().toString());
        // The offset is sampled before two seconds of clock pass, so a larger value afterwards
        // shows the row scrolls by itself.
        int offset = row.computeHorizontalScrollOffset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(row.computeHorizontalScrollOffset() > offset);

        // On the pack screen the help button opens a web link with ACTION_VIEW, unlike the
        // single-film cases above, where it starts nothing.
        activity.findViewById(R.id.btnHelp).performClick();
        Intent tip = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tip.getAction());
        assertEquals("https://social.example/filmapp", tip.getDataString());
    }
}
