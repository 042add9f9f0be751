package com.quaravio.calla.lsi_add;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.quaravio.calla.R;
import com.quaravio.calla.old_calla.ApplyEffect;
import com.quaravio.calla.old_calla.MediaScanner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Loading screen after a SurfaceCameraActivity shot: plays the loading video while the shot
 * (Base64 JPEG under "Bitmap" in calla_prfs) gets the current "film" and is saved in DCIM/CALLA.
 * The older twin of NewLoadingActivity.
 */
public class VideoPlayer extends AppCompatActivity {
    private static final String TAG = "VideoPlayer";
    private int repeatTime = 0;
    private VideoView videoView;
    private boolean isEnd = false;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sp = getSharedPreferences("calla_prfs", MODE_PRIVATE);

        videoView = (VideoView) findViewById(R.id.videoView);
        String videoPath = "android.resource://" + getPackageName() + "/" + R.raw.loading;
        videoView.setVideoURI(Uri.parse(videoPath));
        // keep looping until the image is saved and the video has played at least once more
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

        MakeFilteredImage();
    }


    private void MakeFilteredImage() {
        ApplyEffect AP = new ApplyEffect(this, sp.getString("film", "A1"));
        String encoded = sp.getString("Bitmap", null);
        if (encoded != null) {
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            bitmap = AP.ApplyFilter(bitmap);

            saveImage(bitmap);

            videoView.stopPlayback();
            isEnd = true;
        } else {
            Toast.makeText(this, "파일 없음", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to DCIM/CALLA/calla_<timestamp>.jpg, making the
     * folder first if it is missing, then has MediaScanner index the file.
     */
    private void saveImage(Bitmap bitmap) {
        String getTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(new Date(System.currentTimeMillis()));
        String path = Environment.getExternalStorageDirectory().toString() + "/DCIM/CALLA/";
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File outFile = new File(path, "calla_" + getTime + ".jpg");

        try {
            FileOutputStream fos = new FileOutputStream(outFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            Log.e(TAG, "IOException : " + e.getMessage());
        }

        MediaScanner ms = MediaScanner.newInstance(getApplicationContext());
        ms.mediaScanning(outFile.getAbsolutePath());
    }
}
