/*
 * Plays a looping loading video while a background task filters a cached photo with the current
 * film and saves it to the device gallery, then closes. MakeFilteredImage takes the file name from
 * the intent and the film code from the "currentFilm" preference, defaulting to "A1", and sets
 * isEnd when the image is saved or the file is missing. The video's completion listener reads
 * isEnd to decide whether to replay or finish.
 */
package com.quaravio.calla.new_calla;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.quaravio.calla.R;
import com.quaravio.calla.old_calla.ApplyEffect;

import java.io.File;

public class NewLoadingActivity extends AppCompatActivity {
    private int repeatTime = 0;
    private VideoView videoView;
    /**
     * Written on the background thread and read in the completion listener on the main thread,
     * hence volatile.
     */
    private volatile boolean isEnd = false;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_loading);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sp = getSharedPreferences("PRFS", MODE_PRIVATE);

        videoView = findViewById(R.id.videoView);
        String videoPath = "android.resource://" + getPackageName() + "/" + R.raw.loading;
        videoView.setVideoURI(Uri.parse(videoPath));
        // keep looping until the image is saved or found missing, and the video has played once
        // more
        videoView.setOnCompletionListener(mediaPlayer -> {
            // The first completion always replays and sets repeatTime to 1; after that, a
            // completion finishes only once isEnd is true, so the video plays in full at least
            // twice.
            if (!isEnd || repeatTime <= 0) {
                mediaPlayer.start();
                repeatTime++;
            } else {
                finish();
                overridePendingTransition(R.anim.anim_null, R.anim.anim_hide_quaravio);
            }
        });
        videoView.start();

        // The shot is filtered and saved off the main thread, so the loading video plays meanwhile.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                MakeFilteredImage();
                return null;
            }
        }.execute();
    }


    private void MakeFilteredImage() {
        ApplyEffect AP = new ApplyEffect(this, sp.getString("currentFilm", "A1"));
        Intent intent = getIntent();
        String fName = "";
        if (intent != null) {
            fName = intent.getStringExtra("fileName");
        }
        // The photo is looked up in the app's cache directory; with no intent, fName stays "".
        File cache = new File(getCacheDir().getAbsolutePath() + "/" + fName);
        if (cache.exists()) {

            RotateBitmap RB = new RotateBitmap();
            Bitmap bitmap = RB.GetRotatedBitmap(cache);
            // The bitmap is turned upright first, so the filter works on the upright image.
            bitmap = AP.ApplyFilter(bitmap);

            GetImageFromAlbum GI = new GetImageFromAlbum(this);
            GI.SaveInDCIM(bitmap,"CALLA",false);

            isEnd = true;
        } else {
            // Toasts must be shown on the UI thread, and this method runs inside doInBackground.
            runOnUiThread(() -> Toast.makeText(this, "파일 없음", Toast.LENGTH_SHORT).show());
            isEnd = true;
        }
    }
}
