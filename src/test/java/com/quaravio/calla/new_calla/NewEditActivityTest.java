/*
 * Robolectric tests for NewEditActivity, the screen that edits a picked photo. startAndPick
 * answers the ACTION_PICK request the activity starts on launch and idles until the photo is
 * shown. The first test cycles filter and burn numbers, read back from txtFilm through set(). It
 * switches films from the strip and by horizontal flings, while the chosen film is stored as
 * "currentFilm" in "PRFS". It also checks that vertical swipes toggle the private isDown flag.
 * Saving writes a JPEG to the calla folder after one interstitial, and no further ad is shown once
 * calla_all is set.
 */
package com.quaravio.calla.new_calla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.calla.Photos;
import com.quaravio.calla.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class NewEditActivityTest {

    /**
     * The activity starts its pick request as soon as it is set up. Passing null replies
     * RESULT_CANCELED with no data; otherwise the reply is RESULT_OK with the given intent. Idling
     * lets the photo load before the caller asserts.
     */
    private static NewEditActivity startAndPick(Intent data) {
        NewEditActivity activity = Robolectric.buildActivity(NewEditActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the bitmap object itself, so assertSame and assertNotSame can tell whether an action
     * produced a new rendering.
     */
    private static Bitmap shown(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgView)).getDrawable()).getBitmap();
    }

    /**
     * Parses txtFilm text of the form film(F<n>+T<n or X>) into {filter, burn}, with X mapped to
     * 0. For example, "A1(F3+T7)" gives {3, 7} and "W1(F2+TX)" gives {2, 0}. The film code goes
     * into the pattern unescaped, which works for plain codes like A1.
     */
    private static int[] set(Activity activity, String film) {
        String text = ((TextView) activity.findViewById(R.id.txtFilm)).getText().toString();
        Matcher m = Pattern.compile(film + "\\(F(\\d+)\\+T(\\d+|X)\\)").matcher(text);
        assertTrue(text, m.matches());
        return new int[]{Integer.parseInt(m.group(1)), m.group(2).equals("X") ? 0 : Integer.parseInt(m.group(2))};
    }

    /**
     * Counts "The ad was shown." lines under "TAG"; the log accumulates over the test, so the
     * count is cumulative.
     */
    private static long adsShown() {
        return ShadowLog.getLogsForTag("TAG").stream().filter(l -> l.msg.equals("The ad was shown.")).count();
    }

    private static void fling(View view, float fromX, float toX) {
        fling(view, fromX, 300, toX, 300);
    }

    /**
     * Sends a down, one move at the midpoint and an up over 40 ms; the default overload keeps y at
     * 300 for a horizontal fling.
     */
    private static void fling(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void pickedPhotoIsFilteredRerolledSwitchedAndSaved() throws Exception {
        // The picked photo is 120 by 160, and the shown bitmap keeps that size.
        File photo = Photos.jpeg(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg", 120, 160);
        NewEditActivity activity = startAndPick(new Intent().setData(Uri.fromFile(photo)));
        SharedPreferences prfs = activity.getSharedPreferences("PRFS", 0);
        assertEquals(120, shown(activity).getWidth());
        assertEquals(160, shown(activity).getHeight());

        // A1: five filters and eleven burn frames; FILTER and BURN step one part each, with wrap-around
        int[] start = set(activity, "A1");
        activity.findViewById(R.id.btnChangeFilter).performClick();
        // Filters run 1 to 5 and wrap, so n becomes n % 5 + 1 (5 becomes 1, 2 becomes 3). Changing
        // the filter leaves the burn number unchanged.
        assertEquals(start[0] % 5 + 1, set(activity, "A1")[0]);
        assertEquals(start[1], set(activity, "A1")[1]);
        activity.findViewById(R.id.btnChangeBurn).performClick();
        assertEquals(start[0] % 5 + 1, set(activity, "A1")[0]);
        // Burn frames run 1 to 11 in the same way, so 11 becomes 1.
        assertEquals(start[1] % 11 + 1, set(activity, "A1")[1]);
        Bitmap before = shown(activity);
        // ALL produces a new bitmap, and the text must still parse as an A1 set.
        activity.findViewById(R.id.btnChangeAll).performClick();
        assertNotSame(before, shown(activity));
        set(activity, "A1");

        // the strip holds the four starter films; W1 cannot burn, so BURN hides and does nothing
        RecyclerView strip = activity.findViewById(R.id.recyclerView);
        // Only laid-out children are searched, so W1 has to be among the rows currently on screen.
        assertEquals(4, strip.getAdapter().getItemCount());
        View w1 = null;
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView code = strip.getChildAt(i).findViewById(R.id.txtFilm);
            if (code.getText().toString().equals("W1")) w1 = strip.getChildAt(i);
        }
        w1.performClick();
        // Picking W1 stores it as currentFilm and hides the burn button because W1 has no burn
        // frames.
        assertEquals("W1", prfs.getString("currentFilm", null));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnChangeBurn).getVisibility());
        set(activity, "W1");
        before = shown(activity);
        String text = ((TextView) activity.findViewById(R.id.txtFilm)).getText().toString();
        // On W1 the hidden burn button changes neither the bitmap instance nor the text.
        activity.findViewById(R.id.btnChangeBurn).performClick();
        assertSame(before, shown(activity));
        assertEquals(text, ((TextView) activity.findViewById(R.id.txtFilm)).getText().toString());

        // flings over the photo: right to left is the next film (A1 Y1 W1 P1), left to right the previous, both wrap
        View image = activity.findViewById(R.id.imgView);
        // Films run A1, Y1, W1, P1. Next from W1 is P1, which brings the burn button back; next
        // from P1 wraps to A1, and previous from A1 wraps to P1.
        fling(image, 300, 50);
        assertEquals("P1", prfs.getString("currentFilm", null));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnChangeBurn).getVisibility());
        fling(image, 300, 50);
        assertEquals("A1", prfs.getString("currentFilm", null));
        fling(image, 50, 300);
        assertEquals("P1", prfs.getString("currentFilm", null));
        set(activity, "P1");
        // a straight swipe down lowers the raised strip, a straight swipe up raises it again
        fling(image, 150, 100, 150, 400);
        assertTrue(ReflectionHelpers.<Boolean>getField(activity, "isDown"));
        fling(image, 150, 400, 150, 100);
        assertFalse(ReflectionHelpers.<Boolean>getField(activity, "isDown"));
        assertEquals("P1", prfs.getString("currentFilm", null));

        // SAVE: a JPEG in DCIM/CALLA after an interstitial, with no ad once calla_all is bought
        File dir = Photos.callaDir();
        // The first save shows one interstitial, writes one non-empty .jpg and shows the saved
        // toast.
        activity.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        assertEquals("앨범에 저장되었습니다", ShadowToast.getTextOfLatestToast());
        assertEquals(1, adsShown());
        // Removing the file lets the second save be counted as a fresh single file. With calla_all
        // true the ad count stays at 1, so no ad ran for that save.
        saved[0].delete();
        prfs.edit().putBoolean("calla_all", true).apply();
        activity.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dir.listFiles().length);
        assertEquals(1, adsShown());
    }

    @Test
    public void pickWithNoPhotoClosesTheScreen() {
        // A cancelled pick with no data finishes the screen.
        assertTrue(startAndPick(null).isFinishing());
    }
}
