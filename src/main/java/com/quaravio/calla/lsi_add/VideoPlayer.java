package com.quaravio.calla.lsi_add;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.quaravio.calla.R;
import com.quaravio.calla.new_calla.GetImageFromAlbum;
import com.quaravio.calla.old_calla.ApplyEffect;

/**
 * Loading screen after a SurfaceCameraActivity shot: plays the loading video while the shot
 * (Base64 JPEG under "Bitmap" in calla_prfs) gets the current "film" and is saved in DCIM/CALLA.
 * The older twin of NewLoadingActivity.
 */
public class VideoPlayer extends AppCompatActivity {
    private int repeatTime = 0;
    private VideoView videoView;
    private volatile boolean isEnd = false;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sp = getSharedPreferences("calla_prfs", MODE_PRIVATE);

        videoView = findViewById(R.id.videoView);
        String videoPath = "android.resource://" + getPackageName() + "/" + R.raw.loading;
        videoView.setVideoURI(Uri.parse(videoPath));
        // keep looping until the image is saved or found missing, and the video has played once
        // more
        videoView.setOnCompletionListener(mediaPlayer -> {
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
        ApplyEffect AP = new ApplyEffect(this, sp.getString("film", "A1"));
        String encoded = sp.getString("Bitmap", null);
        if (encoded != null) {
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            bitmap = AP.ApplyFilter(bitmap);

            new GetImageFromAlbum(this).SaveInDCIM(bitmap, "CALLA", false);

            isEnd = true;
        } else {
            runOnUiThread(() -> Toast.makeText(this, "파일 없음", Toast.LENGTH_SHORT).show());
            isEnd = true;
        }
    }
}
