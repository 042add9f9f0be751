/*
 * Checks the full-screen photo pager: it opens at the page given by "clickedImage" and deletes the
 * photo on the page shown when the delete prompt is confirmed. Cancelling keeps the file and the
 * screen; confirming removes only that one file and finishes the activity.
 */
package com.quaravio.calla.sj_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.quaravio.calla.Photos;
import com.quaravio.calla.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * btnGrid opens the delete confirmation; which is a DialogInterface button constant, and
     * idling runs the work its click posts.
     */
    private static void answerDelete(DetailActivity activity, int which) {
        activity.findViewById(R.id.btnGrid).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensAtClickedImageAndDeletesThePageShownAfterConfirmation() throws Exception {
        File dir = Photos.callaDir();
        // Three JPEG files written into the folder given by Photos.callaDir, in this path order.
        File[] files = {Photos.jpeg(dir, "a.jpg", 120, 160), Photos.jpeg(dir, "b.jpg", 160, 120), Photos.jpeg(dir, "c.jpg", 120, 160)};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("paths", new String[]{files[0].getPath(), files[1].getPath(), files[2].getPath()})
                .putExtra("clickedImage", 1);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager2 pager = activity.findViewById(R.id.viewPager);
        // "clickedImage" 1 opens on the second photo, b.jpg.
        assertEquals(1, pager.getCurrentItem());

        answerDelete(activity, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(files[1].exists());
        assertFalse(activity.isFinishing());

        // Moving to page 2 shows that the deletion follows the page shown, not the one first
        // clicked: c.jpg goes while b.jpg stays.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        answerDelete(activity, DialogInterface.BUTTON_POSITIVE);
        assertFalse(files[2].exists());
        assertTrue(files[0].exists() && files[1].exists());
        assertTrue(activity.isFinishing());
    }
}
