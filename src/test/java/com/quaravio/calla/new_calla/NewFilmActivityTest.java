/*
 * Robolectric tests for NewFilmActivity, the film list screen, at a fixed 360x640 dp xhdpi layout.
 * The main RecyclerView shows a list, or a four-column grid after btnGrid, and tapping a row
 * starts NewFilmDetailActivity with the film code. A strip of usable films writes "currentFilm" to
 * "PRFS" and updates the badge. The option panel toggles isDate and opens other screens. Ownership
 * flags written to "PRFS" decide the row count, the "ALL" row, the row labels and the strip size,
 * and the second test checks that a flag set while the screen is stopped takes effect on return.
 */
package com.quaravio.calla.new_calla;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.calla.R;
import com.quaravio.calla.lsi_add.NotifyActivity;
import com.quaravio.calla.old_calla.FilmCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewFilmActivityTest {

    /**
     * The same "PRFS" file the activities read and write.
     */
    private static SharedPreferences sp() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PRFS", Context.MODE_PRIVATE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The main list's row at position, scrolled into view. */
    private static View row(NewFilmActivity activity, int position) {
        RecyclerView main = activity.findViewById(R.id.recyclerMain);
        // Scrolling and idling first make sure the row is laid out; findViewByPosition returns
        // null for a position that has no view.
        main.scrollToPosition(position);
        idle();
        return main.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void listGridStripAndOptionPanel() {
        NewFilmActivity activity = Robolectric.buildActivity(NewFilmActivity.class).setup().get();
        idle();
        RecyclerView main = activity.findViewById(R.id.recyclerMain);
        // Without calla_all the list has 30 rows, led by an "ALL" row whose video view is visible.
        assertEquals(30, main.getAdapter().getItemCount());
        assertEquals("ALL", text(row(activity, 0), R.id.txtFilm));
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.videoView).getVisibility());

        // tapping a film opens its detail
        row(activity, 0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewFilmDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("ALL", detail.getStringExtra("film"));

        // Grid mode uses 4 columns and 29 items, and the tap at position 6 opens V1.
        activity.findViewById(R.id.btnGrid).performClick();
        idle();
        assertEquals(4, ((GridLayoutManager) main.getLayoutManager()).getSpanCount());
        assertEquals(29, main.getAdapter().getItemCount());
        row(activity, 6).performClick();
        assertEquals("V1", shadowOf(activity).getNextStartedActivity().getStringExtra("film"));

        // the strip holds the usable films and sets "currentFilm" and the badge
        RecyclerView strip = activity.findViewById(R.id.recyclerFilm);
        // The strip holds four usable films, and the second is Y1. The badge shows the film code
        // on that film's color from FilmCommon.getFilmColor.
        assertEquals(4, strip.getAdapter().getItemCount());
        strip.getChildAt(1).performClick();
        assertEquals("Y1", sp().getString("currentFilm", ""));
        TextView badge = activity.findViewById(R.id.txtCurrentFilm);
        assertEquals("Y1", badge.getText().toString());
        assertEquals(((FilmCommon) activity.getApplication()).getFilmColor("Y1"), ((ColorDrawable) badge.getBackground()).getColor());

        activity.findViewById(R.id.btnOption).performClick();
        View inner = activity.findViewById(R.id.layoutInner);
        assertEquals(View.VISIBLE, inner.getVisibility());
        View date = inner.findViewById(R.id.layoutOption0);
        date.performClick();
        // The default passed is the opposite of the expected value, so the assert only passes if
        // the key was actually written.
        assertEquals(false, sp().getBoolean("isDate", true));
        assertEquals("OFF", text(date, R.id.txtOnOff));
        date.performClick();
        assertEquals(true, sp().getBoolean("isDate", false));
        assertEquals("ON", text(date, R.id.txtOnOff));
        // Options 1 and 2 start NotifyActivity and SupportUsActivity, and option 3 reveals
        // layoutQuaravio.
        inner.findViewById(R.id.layoutOption1).performClick();
        assertEquals(NotifyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        inner.findViewById(R.id.layoutOption2).performClick();
        assertEquals(SupportUsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        inner.findViewById(R.id.layoutOption3).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutQuaravio).getVisibility());
    }

    @Test
    public void unlockSeenOnReturnAndNoAllRowOnceThePackIsOwned() {
        // commit writes synchronously before setup, so the activity already sees the pack as owned
        // when it builds its list.
        sp().edit().putBoolean("calla_all", true).commit();
        ActivityController<NewFilmActivity> controller = Robolectric.buildActivity(NewFilmActivity.class).setup();
        NewFilmActivity activity = controller.get();
        idle();
        // With the pack owned there are 29 rows, starting at A1 labelled FREE. Row 6 is labelled
        // MISSION and row 4 hides its label.
        assertEquals(29, ((RecyclerView) activity.findViewById(R.id.recyclerMain)).getAdapter().getItemCount());
        assertEquals("A1", text(row(activity, 0), R.id.txtFilm));
        assertEquals("FREE", text(row(activity, 0), R.id.txtMission));
        assertEquals("MISSION", text(row(activity, 6), R.id.txtMission));
        assertEquals(View.INVISIBLE, row(activity, 4).findViewById(R.id.txtMission).getVisibility());

        // V1 unlocked on the detail screen: back here, the strip and the row label follow
        controller.pause().stop();
        sp().edit().putBoolean("calla_vivid", true).commit();
        controller.restart().start().resume();
        idle();
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.recyclerFilm)).getAdapter().getItemCount());
        assertEquals("FREE", text(row(activity, 6), R.id.txtMission));
    }
}
