/*
 * Checks the loading screen, which turns, filters and saves the shot named by its "fileName" extra
 * while a loading video plays, and what it does when that file is absent. Processing runs through
 * an AsyncTask whose executor the test replaces, so the test decides when background work runs and
 * then drains the main looper for the result. The video's completion listener is called by hand to
 * show that the screen replays the video once after saving and finishes on the next completion.
 */
package com.quaravio.calla.new_calla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewLoadingActivityTest {
    /**
     * Robolectric's application, used for the cache directory, the intents and the media player.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private NewLoadingActivity start(String fileName) {
        Intent intent = new Intent(app, NewLoadingActivity.class).putExtra("fileName", fileName);
        return Robolectric.buildActivity(NewLoadingActivity.class, intent).setup().get();
    }

    @Test
    public void turnsFiltersAndSavesTheShotThenClosesAfterTheVideo() throws Exception {
        // a 120x160 shot whose camera wrote "turn 90 degrees clockwise"; its left edge has no red
        File shot = Photos.jpeg(app.getCacheDir(), "CALLA_CALLA.jpg", 120, 160);
        ExifInterface exif = new ExifInterface(shot.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();

        // the shot is filtered off the main thread, while the loading video plays on
        List<Runnable> background = new ArrayList<>();
        // Collected tasks run only at the forEach below, which is why the CALLA folder is still
        // empty right after start.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        NewLoadingActivity activity = start("CALLA_CALLA.jpg");
        assertEquals(0, Photos.callaDir().listFiles().length);
        background.forEach(Runnable::run);
        // Idling the main looper delivers the task's main-thread result; after that the video is
        // playing and one file is saved.
        shadowOf(Looper.getMainLooper()).idle();
        VideoView video = activity.findViewById(R.id.videoView);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        File[] saved = Photos.callaDir().listFiles();
        assertEquals(1, saved.length);
        Bitmap photo = BitmapFactory.decodeFile(saved[0].getPath());
        // The 120x160 shot comes out 160 wide and 120 high, so the orientation tag was applied
        // before saving.
        assertEquals(160, photo.getWidth());
        assertEquals(120, photo.getHeight());
        // A clockwise quarter turn moves the original left edge to the top, so in column 80 the
        // pixel near the top has less red than one lower down.
        assertTrue(Color.red(photo.getPixel(80, 5)) < Color.red(photo.getPixel(80, 110)));

        MediaPlayer.OnCompletionListener ended = shadowOf(video).getOnCompletionListener();
        // A media info of 1000 ms lets MediaPlayer.create return a player that can be passed to
        // the listener.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer player = MediaPlayer.create(app, R.raw.loading);
        ended.onCompletion(player);   // saved: the video plays once more
        assertFalse(activity.isFinishing());
        ended.onCompletion(player);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingFileShowsToastAndSavesNothing() {
        // Running tasks on the calling thread makes the missing-file path complete inside start().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        start("CALLA_CALLA.jpg");
        assertEquals("파일 없음", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Photos.callaDir().listFiles().length);
    }
}
