/*
 * Lets the user pick one gallery photo, scales it, applies the current film from calla_prfs and
 * saves the result to DCIM/CALLA. onCreate builds the film strip from unlocked films and then
 * launches the picker at once. A cancelled pick finishes the screen. Each onResume re-reads "film"
 * and filters originalBitmap again, so the unfiltered source is kept and only filteredBitmap is
 * replaced. Saving writes filteredBitmap and shows a dialog whose button goes to
 * EditPhotoActivityDismissListener.
 */
package com.quaravio.calla.old_calla;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.calla.R;
import com.quaravio.calla.new_calla.GetImageFromAlbum;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Older edit screen: applies the calla_prfs "film" to a photo picked from the album. Its film
 * strip (MainFilmRecyclerAdapter) saves a new "film", hides itself through InvisibleFilmRecycler
 * and calls onResume, which re-reads the film and applies it again.
 */
public class EditPhotoActivity extends AppCompatActivity {
    /**
     * Holds "film" and the per-film unlock flags read in InitFilmRecycler.
     */
    private SharedPreferences sp;
    /**
     * Supplies the film codes, names and colours.
     */
    private FilmCommon filmCommon;
    /**
     * Rebuilt in every onResume for the current film.
     */
    private ApplyEffect AP;
    private GetImageFromAlbum GFA;

    private ImageView imgView;
    private TextView txtFilm;
    private RecyclerView filmRecycler;
    private MainFilmRecyclerAdapter adapter;
    /**
     * The picked photo after copying, rotating and resizing; it is never filtered itself.
     */
    private Bitmap originalBitmap;
    /**
     * What is shown and saved; null until a photo has been decoded.
     */
    private Bitmap filteredBitmap;
    private String film;
    /**
     * Picks the dialog text in SavePhoto.
     */
    private boolean isKorean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        sp = getSharedPreferences("calla_prfs", MODE_PRIVATE);
        // The application object must be a FilmCommon, or this cast throws.
        filmCommon = (FilmCommon) getApplication();
        GFA = new GetImageFromAlbum(this);
        isKorean = Locale.getDefault().getLanguage().equals("ko");

        imgView = findViewById(R.id.imgView);
        txtFilm = findViewById(R.id.txtFilm);
        // 필름 이름을 누르면 필름 목록 열기
        txtFilm.setOnClickListener(v -> filmRecycler.setVisibility(View.VISIBLE));
        findViewById(R.id.btnClose).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btnSave).setOnClickListener(v -> SavePhoto());

        // The recycler and adapter are built first because onResume uses the adapter. The launcher
        // must be registered here in onCreate, since the Activity Result API refuses registration
        // once the activity is started.
        InitFilmRecycler();
        InitLauncher();
    }

    // 잠금 해제된 필름 목록
    private void InitFilmRecycler() {
        List<MainFilmItem> filmItems = new ArrayList<>();
        for (String code : filmCommon.getFilmList()) {
            // "ALL" is not a film and never goes in the strip.
            if (!code.equals("ALL")) {
                // A film named "Abc" gets the key "calla_abc". It is listed only if that key holds
                // "UNLOCK"; a missing key reads as "LOCK".
                String key = "calla_" + filmCommon.getFilmName(code).toLowerCase();
                if (sp.getString(key, "LOCK").equals("UNLOCK")) {
                    filmItems.add(new MainFilmItem(code, filmCommon.getFilmColor(code)));
                }
            }
        }

        filmRecycler = findViewById(R.id.filmRecycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filmRecycler.setLayoutManager(layoutManager);
        // The adapter gets this activity so it can call InvisibleFilmRecycler and onResume after a
        // film is chosen.
        adapter = new MainFilmRecyclerAdapter(filmItems, this);
        filmRecycler.setAdapter(adapter);
    }

    // 앨범에서 사진 가져오기. 사진이 없으면 종료
    private void InitLauncher() {
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent intent = result.getData();
            // No data comes back when the picker is cancelled, and the screen then closes.
            if (intent != null) {
                try {
                    Uri uri = intent.getData();
                    // Only the pre-Android 9 path reads the EXIF orientation and rotates the
                    // bitmap itself.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        ImageDecoder.Source source = ImageDecoder.createSource(this.getContentResolver(), uri);
                        Bitmap bitmap = ImageDecoder.decodeBitmap(source);
                        // The filter works on a mutable ARGB_8888 copy, so the decoded bitmap can
                        // be recycled afterwards.
                        originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        // The long side is capped at 2160: 4320x3240 becomes 2160x1620, and
                        // smaller photos are kept as they are.
                        originalBitmap = GFA.resizeBitmap(originalBitmap, 2160);
                        bitmap.recycle();
                    } else {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                        originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        int angle = GFA.getOrientation(uri);
                        // 915 means the orientation is unknown, so the photo is left unrotated.
                        if (angle != 915) {
                            originalBitmap = GFA.rotateBitmap(originalBitmap, angle);
                        }
                        originalBitmap = GFA.resizeBitmap(originalBitmap, 2160);
                        bitmap.recycle();
                    }
                    ApplyFilm();
                } catch (Exception e) {
                    // A decode error is only logged, and originalBitmap keeps its previous value.
                    e.printStackTrace();
                }
            } else {
                finish();
            }
        });

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        launcher.launch(intent);
    }

    // 현재 필름을 다시 읽고 적용 (필름 목록 클릭 시 어댑터가 직접 호출)
    @Override
    public void onResume() {
        super.onResume();
        film = sp.getString("film", "A1");
        AP = new ApplyEffect(this, film);
        txtFilm.setBackgroundColor(filmCommon.getFilmColor(film));
        // Redraws the strip after the film changed.
        adapter.notifyDataSetChanged();
        // Before a photo exists, only the film code is shown, without AP.GetCurrentSet().
        if (originalBitmap != null) {
            ApplyFilm();
        } else {
            txtFilm.setText(film);
        }
    }

    private void ApplyFilm() {
        // The filter always starts from the unfiltered source, so switching films does not stack
        // effects.
        filteredBitmap = AP.ApplyFilter(originalBitmap);
        imgView.setImageBitmap(filteredBitmap);
        txtFilm.setText(film + AP.GetCurrentSet());
    }

    public void InvisibleFilmRecycler() {
        filmRecycler.setVisibility(View.INVISIBLE);
    }

    // DCIM/CALLA 에 저장 후 확인 버튼으로 화면 닫기
    private void SavePhoto() {
        // No toast is shown, because the dialog below confirms the save.
        GFA.SaveInDCIM(filteredBitmap, "CALLA", false);

        String message;
        String button;
        if (isKorean) {
            message = "앨범에 저장되었습니다";
            button = "확인";
        } else {
            message = "SAVE TO ALBUM";
            button = "OK";
        }
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.MyDialogTheme)
                .setTitle("")
                .setMessage(message)
                .setPositiveButton(button, new EditPhotoActivityDismissListener(this))
                .show();
        // The message view exists only after show(); white text is set for the dark dialog theme.
        TextView messageText = alertDialog.findViewById(android.R.id.message);
        messageText.setTextColor(Color.WHITE);
    }
}
