/*
 * Shows a detail screen for one film filter, or for the "ALL" pack, and lets the user unlock it by
 * in-app purchase or, for films priced "MISSION", by completing a ten-step mission counter.
 * onCreate reads the film code from the intent, derives the purchase and mission preference keys
 * from the lowercased film name, and builds the screen in Init. onStart creates the billing
 * processor and onStop releases it. Unlock state lives in the "PRFS" preferences under purchaseID,
 * and the mission count under missionID; onResume rechecks that count each time the screen returns
 * to the foreground. Two handlers run repeating one-second loops, a refiltered preview and an
 * endless carousel scroll, and onDestroy clears both.
 */
package com.quaravio.calla.new_calla;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.quaravio.calla.R;
import com.quaravio.calla.old_calla.ApplyEffect;
import com.quaravio.calla.old_calla.FilmCommon;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NewFilmDetailActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    private static final String GOOGLE_LICENCE = "YOUR_GOOGLE_PLAY_LICENSE_KEY";

    private BillingProcessor billing;
    /**
     * Runs the preview refilter loop posted in Init.
     */
    private final Handler handler = new Handler();
    /**
     * Kept apart from handler for the carousel auto-scroll; onDestroy clears both queues.
     */
    private final Handler recyclerHandler = new Handler();
    private TextView txtFilm, txtMission, txtMissionCount;
    private ImageView imgView;
    private ApplyEffect AP;
    private Bitmap filmBitmap = null;
    private FilmCommon filmCommon;
    private RecyclerView recyclerView;
    private static SharedPreferences sp;
    /**
     * These fields are static, so each onCreate overwrites them for every instance of the
     * activity.
     */
    private static String filmName, film;
    /**
     * Pre-incremented before each scroll, so the first carousel target is item 5, then 6, 7 and so
     * on.
     */
    private int position = 4;
    private boolean isKorean = true;
    /**
     * Built in onCreate: a film name of "Warm" gives purchaseID "calla_warm" and missionID
     * "calla_warm_mission".
     */
    private static String purchaseID, missionID;
    private MakeAd AD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_film_detail);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sp = getSharedPreferences("PRFS", MODE_PRIVATE);
        filmCommon = (FilmCommon) getApplication();
        isKorean = Locale.getDefault().equals(Locale.KOREA);

        Intent intent = getIntent();
        if (intent != null) {
            film = intent.getStringExtra("film");
            // The "ALL" pack has no single image, so filmBitmap stays null and no preview loop is
            // started for it.
            if (!film.equals("ALL")) {
                filmBitmap = filmCommon.getFilmImage(film);
            }
            // Lowercased so the derived preference keys and product id use one fixed form of the
            // name.
            filmName = filmCommon.getFilmName(film).toLowerCase();
            purchaseID = "calla_" + filmName;
            missionID = purchaseID + "_mission";


            AP = new ApplyEffect(this, film);


            AD = new MakeAd(this);
            // AP and AD must be set before Init, because the preview runnable and the mission
            // button use them.
            Init();
        }
    }

    private void Init() {

        TextView btnPurchase = findViewById(R.id.btnPurchase);
        // The lambda reads billing at tap time; billing is created in onStart, which runs after
        // onCreate.
        btnPurchase.setOnClickListener(view -> billing.purchase(this, purchaseID));
        // A true flag under purchaseID greys the button out and makes it unclickable; otherwise it
        // stays orange and tappable.
        if (sp.getBoolean(purchaseID, false)) { // 구매됨
            btnPurchase.setBackgroundColor(Color.parseColor("#AAAAAA"));
            btnPurchase.setText("UNLOCK");
            btnPurchase.setClickable(false);

        } else {
            btnPurchase.setBackgroundColor(Color.parseColor("#FFFF5A00"));
            btnPurchase.setText("PURCHASE");
            btnPurchase.setClickable(true);
        }

        findViewById(R.id.btnClose).setOnClickListener(view -> {
            onBackPressed();
        });

        // The pack view hides the single-film views and shows a locale-specific help image above
        // the film carousel.
        if (film.equals("ALL")) {
            findViewById(R.id.rootView).setBackgroundColor(Color.BLACK);
            findViewById(R.id.imgView).setVisibility(View.INVISIBLE);
            findViewById(R.id.CALLA).setVisibility(View.INVISIBLE);
            findViewById(R.id.imgDot).setVisibility(View.INVISIBLE);
            findViewById(R.id.txtFilm).setVisibility(View.INVISIBLE);
            ImageView imgHelp = findViewById(R.id.imgHelp);
            imgHelp.setVisibility(View.VISIBLE);
            if (isKorean) {
                imgHelp.setImageResource(R.drawable.img_allpack_kr);
            } else {
                imgHelp.setImageResource(R.drawable.img_allpack_en);
            }
            InitRecyclerView();
        } else {
            // mission film not yet unlocked
            if (filmCommon.getFilmPrice(film).equals("MISSION") && !sp.getBoolean(purchaseID, false)) {
                findViewById(R.id.CALLA).setVisibility(View.INVISIBLE);
                findViewById(R.id.imgDot).setVisibility(View.INVISIBLE);
                DisplayMetrics dm = getResources().getDisplayMetrics();

                txtMissionCount = findViewById(R.id.txtMissionCount);
                txtMissionCount.setVisibility(View.VISIBLE);
                // Text size scales with screen width: on a 1080 px wide screen this is 1080 / 35 ≈
                // 30.9 px.
                txtMissionCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, dm.widthPixels / 35f);
                // Shows the stored count in orange over 10, e.g. "MISSION 3 / 10"; an absent key
                // counts as 0.
                String mString = "<span style=\"color:#FF5A00;\">MISSION " + sp.getInt(missionID, 0) + "</span> / 10";
                txtMissionCount.setText(Html.fromHtml(mString));


                txtMission = findViewById(R.id.txtMission);
                txtMission.setVisibility(View.VISIBLE);
                // On a 1080 px wide screen this gives 1080 / 28 ≈ 38.6 px.
                txtMission.setTextSize(TypedValue.COMPLEX_UNIT_PX, dm.widthPixels / 28f);
                txtMission.setText(R.string.mission_desc);

                imgView = findViewById(R.id.imgView);
                imgView.setImageBitmap(filmBitmap);
                ((ImageView) findViewById(R.id.imgDot)).setColorFilter(filmCommon.getFilmColor(film));
                TextView txtFilmPack = findViewById(R.id.txtFilm);
                String filmString = "<b>" + film + "_" + filmName + "</b>";
                txtFilmPack.setText(Html.fromHtml(filmString + " Random Film"));

                // Each tick reapplies the filter to the original filmBitmap, not to the last
                // result, and reposts itself one second later until onDestroy clears the handler.
                if (filmBitmap != null) {
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            imgView.setImageBitmap(AP.ApplyFilter(filmBitmap));
                            handler.postDelayed(this, 1000);
                        }
                    };
                    handler.post(run);
                }
                // For a locked mission film the purchase listener set above is replaced, so a tap
                // calls the ad helper with missionID instead of starting a purchase.
                btnPurchase.setText("AD FREE");
                btnPurchase.setOnClickListener(view -> AD.ShowAdReward(missionID));

            } else {
                imgView = findViewById(R.id.imgView);
                imgView.setImageBitmap(filmBitmap);
                ((ImageView) findViewById(R.id.imgDot)).setColorFilter(filmCommon.getFilmColor(film));
                txtFilm = findViewById(R.id.txtFilm);
                String filmString = "<b>" + film + "_" + filmName + "</b>";
                txtFilm.setText(Html.fromHtml(filmString + " Random Film"));

                if (filmBitmap != null) {
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            imgView.setImageBitmap(AP.ApplyFilter(filmBitmap));
                            handler.postDelayed(this, 1000);
                        }
                    };
                    handler.post(run);
                }
            }
        }

        // An empty tip string means the film has no tip page, and the tap does nothing.
        findViewById(R.id.btnHelp).setOnClickListener(view -> {
            String url = filmCommon.getFilmTip(film);
            if (!url.equals("")) {
                Intent urlIntent = new Intent(Intent.ACTION_VIEW);
                urlIntent.setData(Uri.parse(url));
                startActivity(urlIntent);
            }
        });
    }

    /**
     * Builds a horizontal carousel of all films that scrolls itself forward one item per second.
     */
    private void InitRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setClickable(false);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.addItemDecoration(new CustomDecoration());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(NewFilmDetailActivity.this) {

                    private static final float SPEED = 25f;

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel: at density 2.0 this is 25 / 2 = 12.5 ms per
                        // pixel; a larger value gives a slower scroll.
                        return SPEED / displayMetrics.density;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerMainGridAdapter adapter = new RecyclerMainGridAdapter();
        adapter.SetList(filmCommon.getFilmList());
        recyclerView.setAdapter(adapter);

        Runnable run = new Runnable() {
            @Override
            public void run() {
                // Advances the target by one item per tick; the adapter reports Integer.MAX_VALUE
                // items, so the target stays in range.
                recyclerView.smoothScrollToPosition(++position);
                recyclerHandler.postDelayed(this, 1000);
            }
        };
        recyclerHandler.post(run);
    }

    /**
     * Called from onStart, so each start creates a fresh processor, matched by release in onStop.
     */
    private void InitBilling() {
        billing = new BillingProcessor(this, GOOGLE_LICENCE, this);
        billing.initialize();
    }

    /**
     * Acts only for mission films not yet marked purchased. A count of exactly 10 unlocks the film
     * and shows a dialog that closes the screen; any other count, including 0, refreshes the
     * counter text and shows it in a dialog.
     */
    public void ResetMissionCount() {
        Log.d("ResetMission", "Call");
        if (!sp.getBoolean(purchaseID, false)) {
            Log.d("NotPurchased", "Call");
            if (filmCommon.getFilmPrice(film).equals("MISSION")) {
                Log.d("isMission", "Call");
                if (sp.getInt(missionID, 0) == 10) {
                    Log.d("mission complete", "Call");
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean(purchaseID, true);
                    // Moves the count past 10, so the == 10 branch no longer matches even if the
                    // purchase flag is read again.
                    editor.putInt(missionID, 11);
                    editor.apply();
                    // The unlock is also written as the string "UNLOCK" under the same key in the
                    // separate "calla_prfs" file.
                    getSharedPreferences("calla_prfs", MODE_PRIVATE).edit().putString(purchaseID, "UNLOCK").apply();
                    String mString = film + "_" + filmName + "<br><span style=\"color:#FF5A00;\">" + "UNLOCK!</span>";

                    new AlertDialog.Builder(this)
                            .setMessage(Html.fromHtml(mString))
                            .setPositiveButton(isKorean ? "닫기" : "Close", (dialog, which) -> {
                                finish();
                                overridePendingTransition(R.anim.anim_null, R.anim.anim_hide_quaravio);
                            })
                            .show();
                } else {
                    Log.d("mission success", "Call");
                    String mString = "<span style=\"color:#FF5A00;\">MISSION " + sp.getInt(missionID, 0) + "</span> / 10";
                    // txtMissionCount is only assigned in Init's mission branch, which has the
                    // same condition (mission film, not purchased) as this path.
                    txtMissionCount.setText(Html.fromHtml(mString));
                    String MS = film + "_" + filmName + "<br>" + mString;
                    new AlertDialog.Builder(this)
                            .setMessage(Html.fromHtml(MS))
                            .setPositiveButton(getString(R.string.dialog_delete_positive), (dialog, which) -> dialog.dismiss())
                            .show();
                    txtMissionCount.invalidate();
                }

            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("onResume", "Call");
        // onResume also runs right after onCreate, so the first view of a locked mission film
        // shows the count dialog at once.
        ResetMissionCount();
    }

    @Override
    protected void onStart() {
        // InitBilling runs before super.onStart, so billing exists before the screen becomes
        // visible.
        InitBilling();
        Log.d("onStart", "Call");
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("onPuase", "Call");
    }

    @Override
    protected void onStop() {
        // Pairs with InitBilling in onStart; the next onStart builds a new processor.
        billing.release();
        super.onStop();
        Log.d("onStop", "Call");
    }


    @Override
    protected void onDestroy() {
        // Drops the pending self-reposting runnables so the preview and carousel loops stop with
        // the activity.
        handler.removeCallbacksAndMessages(null);
        recyclerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_null, R.anim.anim_hide_quaravio);
    }

    // BillingProcessor
    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable PurchaseInfo details) {
        // productId is not checked; any completed purchase marks the current purchaseID as bought
        // in both preference files, then a thank-you dialog closes the screen.
        Log.d(purchaseID, "Purchased");
        sp.edit().putBoolean(purchaseID, true).apply();
        getSharedPreferences("calla_prfs", MODE_PRIVATE).edit().putString(purchaseID, "UNLOCK").apply();
        String txt = isKorean ? filmName + " 을(를) 구매해주셔서 감사합니다." : "Thank you for buying " + filmName;
        new AlertDialog.Builder(this)
                .setMessage(txt)
                .setPositiveButton(isKorean ? "닫기" : "Close", (dialog, which) -> {
                    finish();
                    overridePendingTransition(R.anim.anim_null, R.anim.anim_hide_quaravio);
                })
                .show();
    }

    @Override
    public void onPurchaseHistoryRestored() {
        // 필요한 메소드
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        if (error != null) {
            error.printStackTrace();
        }
    }

    @Override
    public void onBillingInitialized() {
        Log.d("INITIALIZE", "CALL");
        // The query result is only logged; the stored unlock state is not changed here.
        BillingProcessor.IPurchasesResponseListener responseListener = new BillingProcessor.IPurchasesResponseListener() {
            @Override
            public void onPurchasesSuccess() {
                Log.d("INITIALIZE", "SUCCESS");
            }

            @Override
            public void onPurchasesError() {
                Log.d("INITIALIZE", "ERROR");
            }
        };
        billing.loadOwnedPurchasesFromGoogleAsync(responseListener);
    }

    // itemRecyclerView
    class CustomDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Puts a 20 dp gap left of each item: at density 3.0 that is 60 px.
            outRect.left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        }
    }

    // Recycler_Film_Grid
    class RecyclerMainGridHolder extends RecyclerView.ViewHolder {
        TextView txtFilm;
        ImageView imgView;

        public RecyclerMainGridHolder(@NonNull View itemView) {
            super(itemView);
            txtFilm = itemView.findViewById(R.id.txtFilm);
            imgView = itemView.findViewById(R.id.imgView);
        }

    }

    /**
     * Presents the film list as an endless strip by reporting a huge count and wrapping positions
     * back into the list.
     */
    class RecyclerMainGridAdapter extends RecyclerView.Adapter<RecyclerMainGridHolder> {
        List<String> list = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerMainGridHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_film_grid, parent, false);
            return new RecyclerMainGridHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerMainGridHolder holder, int position) {
            // Wraps the adapter position into the list: with 12 films, position 25 shows index 25
            // % 12 = 1.
            int index = position % (list.size());
            String data = list.get(index);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Each item is a fifth of the screen width, so about five fit across.
            params.width = getResources().getDisplayMetrics().widthPixels / 5;
            holder.itemView.setLayoutParams(params);

            holder.txtFilm.setText(data);
            holder.txtFilm.setBackgroundColor(filmCommon.getFilmColor(data));
            holder.imgView.setImageBitmap(filmCommon.getFilmImage(data));
        }

        /**
         * Copies the entries into the adapter's own list, so later changes to the caller's list do
         * not reach it.
         */
        public void SetList(List<String> list) {
            this.list.clear();
            this.list.addAll(list);
        }

        @Override
        public int getItemCount() {
            // Integer.MAX_VALUE makes the strip effectively endless; onBindViewHolder maps each
            // position back into the list.
            return Integer.MAX_VALUE;
        }
    }

}
