/*
 * Runs the photo editor from picking an image to saving it. On launch the screen starts a pick,
 * then shows the received file filtered with a film, lets the strip switch to another film stored
 * in "calla_prfs", and saves. The pick result is delivered through the shadow, and the main looper
 * is drained so the filtered image and film label are in place before they are read. The strip's
 * Y1 entry is found by its label text, not by position, and the save's dialog button closes the
 * screen.
 */
package com.quaravio.calla.old_calla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.calla.Photos;
import com.quaravio.calla.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditPhotoActivityTest {

    @Test
    public void pickedPhotoTakesTheFilmOfTheStripAndSaveClosesTheScreen() throws Exception {
        File photo = Photos.jpeg(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg", 120, 160);
        EditPhotoActivity activity = Robolectric.buildActivity(EditPhotoActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // The editor opens the picker by itself on launch, so the first activity started for a
        // result is the pick.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();

        TextView txtFilm = activity.findViewById(R.id.txtFilm);
        ImageView imgView = activity.findViewById(R.id.imgView);
        Bitmap shown = ((BitmapDrawable) imgView.getDrawable()).getBitmap();
        // No orientation tag is written, so the picked 120x160 image is shown at its own size.
        assertEquals(120, shown.getWidth());
        assertEquals(160, shown.getHeight());
        // With no stored film A1 is used, and the pattern accepts any of its five filters and
        // eleven burn frames, so the check holds whichever the editor picks.
        assertTrue(txtFilm.getText().toString(), txtFilm.getText().toString().matches("A1\\(F[1-5]\\+T([1-9]|1[01])\\)"));

        // the strip lists the unlocked films of calla_prfs; picking Y1 saves it, hides the strip, re-applies
        RecyclerView strip = activity.findViewById(R.id.filmRecycler);
        txtFilm.performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        // With nothing bought, four films are unlocked.
        assertEquals(4, strip.getAdapter().getItemCount());
        TextView y1 = null;
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView code = strip.getChildAt(i).findViewById(R.id.filterName);
            if (code.getText().toString().equals("Y1")) y1 = code;
        }
        y1.performClick();
        assertEquals("Y1", activity.getSharedPreferences("calla_prfs", 0).getString("film", null));
        assertEquals(View.INVISIBLE, strip.getVisibility());
        // Y1 cannot burn, so its label ends in TX, and only filters 1 and 2 are accepted.
        assertTrue(txtFilm.getText().toString(), txtFilm.getText().toString().matches("Y1\\(F[12]\\+TX\\)"));
        // A different bitmap instance shows the image was filtered again for Y1.
        assertTrue(shown != ((BitmapDrawable) imgView.getDrawable()).getBitmap());

        // SAVE writes the JPEG; the dialog's button closes the screen
        activity.findViewById(R.id.btnSave).performClick();
        File[] saved = Photos.callaDir().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
