/*
 * Starts VideoPlayer with a 120x160 shot stored as Base64 under "Bitmap" and film B2 in
 * calla_prfs. The filtering runs as an AsyncTask whose work the test queues, so the test can first
 * check that nothing was saved while the loading video plays. After the queued work runs, exactly
 * one calla_<digits>.jpg must appear in DCIM/CALLA, and it must be visibly changed from the shot.
 * The screen then closes only on the second completion of the looping video.
 */
package com.quaravio.calla.lsi_add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.widget.VideoView;

import com.quaravio.calla.Photos;
import com.quaravio.calla.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Test
    public void savesFilteredShotInCallaThenClosesAfterOneMoreLoop() {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap shot = Photos.gradient(120, 160);
        // Quality 100 keeps the JPEG close to the gradient, so the comparison below reflects the
        // filter rather than compression.
        shot.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        RuntimeEnvironment.getApplication().getSharedPreferences("calla_prfs", Context.MODE_PRIVATE).edit()
                .putString("film", "B2")
                .putString("Bitmap", Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT)).commit();

        // the shot is filtered off the main thread, while the loading video plays on
        List<Runnable> background = new ArrayList<>();
        // Background work is queued instead of run, so saving waits until the forEach below.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        VideoPlayer activity = Robolectric.buildActivity(VideoPlayer.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoPlayer.class)).setup().get();
        assertEquals(0, Photos.callaDir().listFiles().length);
        background.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        VideoView video = activity.findViewById(R.id.videoView);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        File[] saved = Photos.callaDir().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("calla_\\d+\\.jpg"));
        Bitmap result = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(120, result.getWidth());
        assertEquals(160, result.getHeight());
        int changed = 0;
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 120; x++) {
                int a = shot.getPixel(x, y), b = result.getPixel(x, y);
                // A pixel counts as changed when its red, green and blue differences add up to
                // more than 30.
                if (Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                        + Math.abs(Color.blue(a) - Color.blue(b)) > 30) changed++;
            }
        }
        // More than 1920 of the 19200 pixels, one tenth, must have changed.
        assertTrue(changed > 120 * 160 / 10);

        // the loading video has to come round once more after the save before the screen closes
        String loading = "android.resource://com.quaravio.calla/" + R.raw.loading;
        assertEquals(loading, shadowOf(video).getVideoURIString());
        // A 1000 ms duration lets MediaPlayer.create prepare the loading video.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer player = MediaPlayer.create(activity, Uri.parse(loading));
        MediaPlayer.OnCompletionListener loop = shadowOf(video).getOnCompletionListener();
        // The first completion after the save restarts the video; only the second one finishes the
        // activity.
        loop.onCompletion(player);
        assertFalse(activity.isFinishing());
        assertTrue(player.isPlaying());
        loop.onCompletion(player);
        assertTrue(activity.isFinishing());
    }
}
