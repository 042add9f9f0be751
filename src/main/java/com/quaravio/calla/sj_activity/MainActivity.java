/*
 * Shows the photos saved in DCIM/CALLA as a grid and lets the user switch between one and two
 * columns, delete photos, open the detail pager and open each camera, film and edit screen.
 * onResume rebuilds the shared items list from disk and then builds a new adapter over it, so any
 * change made on another screen shows on return. Delete mode takes two steps: the first tap on the
 * delete button only sets isModedelete, and the second opens the confirm dialog, which deletes the
 * paths in listDelete. Both dialog buttons then run ExitDeleteMode, which reloads from disk.
 * NetworkTaskError stands alone: it does a form POST off the main thread and only logs the
 * outcome.
 */
package com.quaravio.calla.sj_activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.calla.R;
import com.quaravio.calla.lsi_add.SurfaceCameraActivity;
import com.quaravio.calla.new_calla.Camera2Activity;
import com.quaravio.calla.new_calla.NewEditActivity;
import com.quaravio.calla.new_calla.NewFilmActivity;
import com.quaravio.calla.old_calla.CamActivity;
import com.quaravio.calla.old_calla.EditPhotoActivity;
import com.quaravio.calla.old_calla.FilmActivity;
import com.quaravio.calla.old_calla.OptionActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * The app's start: the gallery of the photos in DCIM/CALLA, newest first, with delete mode and the
 * one / two column switch, and one button for each screen that nothing else opens.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Also used by the static NetworkTaskError, which can reach this private constant because it
     * is nested in this class.
     */
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * The private preference file that holds the grid switch; the tests open the camera screens'
     * settings under the same name.
     */
    private static final String PREFERENCE_NAME = "calla_prfs";

    /**
     * True from the first tap on btnDelete until ExitDeleteMode. When it turns on, the adapter is
     * told its data changed.
     */
    public boolean isModedelete = false;
    /**
     * The paths to delete when the user confirms; ExitDeleteMode empties it on both confirm and
     * cancel.
     */
    public ArrayList<String> listDelete = new ArrayList<>();

    private RecyclerView recyclerView;
    /**
     * One list shared by LoadItems, each adapter ShowGallery builds and GotoDetail, so a tapped
     * adapter position indexes the same photo in the detail paths.
     */
    private ArrayList<RecyclerItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        recyclerView = findViewById(R.id.recyclerView);

        findViewById(R.id.btnGridSwitch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences prefs = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
                // apply() writes to disk later, but it updates the in-memory value at once, so the
                // ShowGallery call below already reads the flipped flag.
                prefs.edit().putBoolean("isGridSwitchOn", !prefs.getBoolean("isGridSwitchOn", false)).apply();
                ShowGallery();
            }
        });
        findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap only switches the mode on; the dialog appears only on the tap
                // after that.
                if (!isModedelete) {
                    isModedelete = true;
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    AlertDialogDelete();
                }
            }
        });

        // Both extras are "CALLA"; Camera2ActivityTest sees the shot saved in the cache directory
        // as CALLA_CALLA.jpg.
        Intent camera2 = new Intent(this, Camera2Activity.class);
        camera2.putExtra("APP_NAME", "CALLA");
        camera2.putExtra("FILE_NAME", "CALLA");
        SetOpenButton(R.id.btnCamera2, camera2);
        SetOpenButton(R.id.btnNewFilm, new Intent(this, NewFilmActivity.class));
        SetOpenButton(R.id.btnNewEdit, new Intent(this, NewEditActivity.class));
        SetOpenButton(R.id.btnSurfaceCamera, new Intent(this, SurfaceCameraActivity.class));
        SetOpenButton(R.id.btnCam, new Intent(this, CamActivity.class));
        SetOpenButton(R.id.btnFilm, new Intent(this, FilmActivity.class));
        SetOpenButton(R.id.btnEditPhoto, new Intent(this, EditPhotoActivity.class));
        SetOpenButton(R.id.btnOption, new Intent(this, OptionActivity.class));
    }

    /**
     * The listener captures this one Intent and starts it again on every click.
     */
    private void SetOpenButton(int id, final Intent intent) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading must come before ShowGallery, which hands the items list to a new adapter.
        LoadItems();
        ShowGallery();
    }

    /** Decodes the JPEGs in DCIM/CALLA, newest first, at a quarter of their size. */
    private void LoadItems() {
        // Cleared first so that repeated resumes do not add the same photos twice. If the
        // directory can't be listed, the gallery ends up empty.
        items.clear();
        // listFiles returns null when DCIM/CALLA does not exist or is not a directory, and the
        // method then returns with the list still empty.
        File[] files = new File(Environment.getExternalStorageDirectory() + "/DCIM/CALLA/").listFiles();
        if (files == null) return;
        // Newest lastModified first, and Long.compare avoids the overflow that subtracting longs
        // could cause. On a tie the names are compared in reverse, so a.jpg and b.jpg with the
        // same time give b.jpg first.
        Arrays.sort(files, (a, b) -> a.lastModified() != b.lastModified()
                ? Long.compare(b.lastModified(), a.lastModified()) : b.getName().compareTo(a.getName()));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Each side is divided by 4: a 4000x3000 photo decodes to 1000x750, one sixteenth of its
        // pixels.
        options.inSampleSize = 4;
        for (File file : files) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            // Any file in the folder that can't be decoded as an image gives null and is left out
            // of the gallery.
            if (bitmap != null) items.add(new RecyclerItem(file.getPath(), bitmap));
        }
    }

    /** One column while "isGridSwitchOn" is on, two while it is off. */
    private void ShowGallery() {
        boolean check = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE).getBoolean("isGridSwitchOn", false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, check ? 1 : 2));
        // A new adapter over the same list, rather than a notify, also picks up the column count
        // set on the line above.
        recyclerView.setAdapter(new CustomRecyclerAdapter(this, items));
    }

    private void AlertDialogDelete() {
        // Confirmation dialog. Closing it by back or by touching outside runs neither button, so
        // delete mode and listDelete stay as they are.
        new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog)
                .setTitle("")
                .setMessage("정말 삭제하시겠습니까?")
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        for (String path : listDelete) {
                            // A failed delete is only logged, and the loop goes on with the
                            // remaining paths.
                            if (!new File(path).delete()) Log.d(TAG, "File Delete Fail " + path);
                        }
                        // The reload inside ExitDeleteMode drops the deleted files from the
                        // gallery.
                        ExitDeleteMode();
                    }
                })
                .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        ExitDeleteMode();
                    }
                })
                .show();
    }

    private void ExitDeleteMode() {
        isModedelete = false;
        listDelete.clear();
        LoadItems();
        ShowGallery();
    }

    /** Opens the detail pager over the gallery's paths at the tapped one. */
    public void GotoDetail(int position) {
        // The paths are copied in gallery order, so position picks the tapped photo in the pager.
        String[] paths = new String[items.size()];
        for (int i = 0; i < paths.length; i++) paths[i] = items.get(i).filePath;
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("paths", paths);
        intent.putExtra("clickedImage", position);
        startActivity(intent);
        // Must come right after startActivity to replace the default transition.
        overridePendingTransition(R.anim.anim_show_detail, R.anim.anim_null);
    }

    /** POSTs the values, form-encoded, to the url, and logs the answer or the failure. */
    public static class NetworkTaskError extends AsyncTask<Void, Void, String> {
        private final String url;
        private final ContentValues values;

        public NetworkTaskError(String url, ContentValues values) {
            this.url = url;
            this.values = values;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                StringBuilder body = new StringBuilder();
                // The pairs are joined in the set's iteration order and encoded with URLEncoder.
                // For example, a=1 and b=x y give a=1&b=x+y.
                for (Map.Entry<String, Object> entry : values.valueSet()) {
                    if (body.length() > 0) body.append('&');
                    body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                // setDoOutput(true) is needed before getOutputStream can send the body.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes("UTF-8"));
                }
                StringBuilder answer = new StringBuilder();
                // For an HTTP error status, getInputStream throws an IOException, which ends in
                // the catch below with a null answer. Lines are joined without their line breaks.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                    for (String line; (line = reader.readLine()) != null; ) answer.append(line);
                }
                connection.disconnect();
                return answer.toString();
            } catch (Exception e) {
                Log.e(TAG, "error report failed: " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String answer) {
            // Runs on the main thread after doInBackground; a failed request logs "null".
            Log.d(TAG, "error report answer: " + answer);
        }
    }
}
