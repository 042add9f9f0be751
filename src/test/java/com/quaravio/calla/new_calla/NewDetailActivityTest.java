/*
 * Robolectric tests for NewDetailActivity, the single-photo viewer over the pictures in
 * Photos.callaDir(). Test photos get distinct widths, so the width of the shown bitmap tells which
 * photo is on screen. Horizontal flings page through the photos. Deleting a photo goes through the
 * nested MediaProvider, which records the path it was asked for and the URI passed to its
 * delete-consent call. The test then answers that consent with a cancelled or an OK result and
 * checks whether the activity finishes. The second test deletes files between stop and restart to
 * check that the screen reloads its list.
 */
package com.quaravio.calla.new_calla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.quaravio.calla.Photos;
import com.quaravio.calla.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NewDetailActivityTest {

    /** Stands in for the system's media provider: id 7 for any path, a consent PendingIntent. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, so the test can read what the activity queried and requested after the calls
         * return.
         */
        static String queriedPath;
        static Uri requestedUri;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            queriedPath = args[0];
            MatrixCursor cursor = new MatrixCursor(projection);
            // Adds one value per row, so this assumes the caller's projection has exactly one
            // column.
            cursor.addRow(new Object[]{7L});
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Reads the URI of the first clip item sent under "clip_data" and returns an immutable
            // PendingIntent under "result". The activity launches it as an intent sender, and the
            // test answers that request through callOnActivityResult.
            ClipData clip = extras.getParcelable("clip_data");
            requestedUri = clip.getItemAt(0).getUri();
            Bundle result = new Bundle();
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Returns the width of the bitmap on imgView, which identifies the photo because each test
     * photo is made with its own width.
     */
    private static int shownWidth(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgView)).getDrawable()).getBitmap().getWidth();
    }

    /**
     * Sends a horizontal swipe at y = 200 over 50 ms: a down event, moves at one third and two
     * thirds of the way, then an up. For 300 to 50 the moves land at about 216.7 and 133.3.
     */
    private static void fling(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX * 2 + toX) / 3, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, (fromX + toX * 2) / 3, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    /**
     * Taps btnGrid, which on this screen brings up the delete confirmation, presses its positive
     * button, and idles so the deletion request is made.
     */
    private static void confirmDelete(Activity activity) {
        activity.findViewById(R.id.btnGrid).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsPositionFlingsWithinBoundsAndDeletesOnConsent() throws Exception {
        // Widths tell the photos apart; reverse name order is calla_3, calla_2, calla_1.
        String[] paths = new String[4];
        // Produces widths 100, 110 and 120 for calla_1, calla_2 and calla_3, all 160 high; paths
        // is indexed from 1 so paths[i] holds calla_i.
        for (int i = 1; i <= 3; i++) paths[i] = Photos.jpeg(Photos.callaDir(), "calla_" + i + ".jpg", 90 + 10 * i, 160).getPath();
        // Registers the fake provider under the authority "media", so the activity's media queries
        // and its consent call reach it.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // In reverse name order, position 1 is calla_2, so the first photo shown is 110 wide.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDetailActivity.class).putExtra("position", 1);
        NewDetailActivity activity = Robolectric.buildActivity(NewDetailActivity.class, intent).setup().get();
        View image = activity.findViewById(R.id.imgView);
        assertEquals(110, shownWidth(activity));

        // A right-to-left fling moves to position 2 (calla_1, width 100); a second one stays put
        // because there is no wrap past the last photo.
        fling(image, 300, 50);
        assertEquals(100, shownWidth(activity));
        fling(image, 300, 50);
        assertEquals(100, shownWidth(activity));
        // Two left-to-right flings reach position 0 (calla_3, width 120); a third one stays at the
        // first photo.
        fling(image, 50, 300);
        fling(image, 50, 300);
        assertEquals(120, shownWidth(activity));
        fling(image, 50, 300);
        assertEquals(120, shownWidth(activity));

        ShadowActivity shadow = shadowOf(activity);
        // Deletes the photo at position 0, calla_3. The provider sees its path and hands back id 7
        // for the consent URI.
        confirmDelete(activity);
        assertEquals(paths[3], MediaProvider.queriedPath);
        assertEquals(Uri.parse("content://media/external/images/media/7"), MediaProvider.requestedUri);
        // A cancelled consent keeps the activity open; after a fresh confirmation, RESULT_OK shows
        // the success toast and finishes it.
        shadow.callOnActivityResult(shadow.getLastIntentSenderRequest().requestCode, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());

        confirmDelete(activity);
        shadow.callOnActivityResult(shadow.getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, null);
        assertEquals("삭제 성공", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photosDeletedMeanwhileMoveToTheLastOrCloseWhenNoneAreLeft() throws Exception {
        File first = Photos.jpeg(Photos.callaDir(), "calla_1.jpg", 100, 160);
        File second = Photos.jpeg(Photos.callaDir(), "calla_2.jpg", 110, 160);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDetailActivity.class).putExtra("position", 1);
        // With two photos in reverse order, position 1 is calla_1, width 100.
        ActivityController<NewDetailActivity> controller = Robolectric.buildActivity(NewDetailActivity.class, intent).setup();
        assertEquals(100, shownWidth(controller.get()));

        // The photo list is read again on restart, so a file removed while the activity is stopped
        // is noticed.
        controller.stop();
        first.delete();
        controller.restart();
        // Position 1 no longer exists after calla_1 is deleted, so the viewer falls back to the
        // last remaining photo, calla_2 (width 110).
        assertEquals(110, shownWidth(controller.get()));
        assertFalse(controller.get().isFinishing());

        controller.stop();
        second.delete();
        controller.restart();
        // Once no photos are left, restarting finishes the activity.
        assertTrue(controller.get().isFinishing());
    }
}
