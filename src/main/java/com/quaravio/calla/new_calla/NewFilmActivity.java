/*
 * Shows the app's film catalogue in one full-screen activity: a main list, or a four-column grid,
 * of every film, a horizontal strip of only the films unlocked in shared preferences, and a label
 * for the current film. onCreate loads preferences and the film catalogue from the application
 * object, then Refresh builds the two recyclers and the label; onStart calls Refresh again on each
 * later return, so purchases and a new current film made elsewhere show up. Scrolling the main
 * list slides the top film strip out of view or back in. An options overlay and the layoutQuaravio
 * panel, with their staggered animations, are built once in InitInner and toggled by taps.
 */
package com.quaravio.calla.new_calla;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.calla.R;
import com.quaravio.calla.lsi_add.NotifyActivity;
import com.quaravio.calla.old_calla.FilmCommon;

import java.util.ArrayList;
import java.util.List;

public class NewFilmActivity extends AppCompatActivity {

    /**
     * Fraction of screen height that sizes the top film strip. It is used for the main list's top
     * padding, the strip's card size and how far the strip slides when hidden.
     */
    private static final float topPercent = 0.13f;

    /**
     * Static, so the inner adapters can read them; both are assigned in onCreate before any
     * adapter is created or bound.
     */
    private static SharedPreferences sp;
    private static FilmCommon filmCommon;

    private RecyclerView recyclerMain;
    private RecyclerMainAdapter mainAdapter;
    private RecyclerMainGridAdapter gridAdapter;
    /**
     * A single layout manager serves both the list adapter and the grid adapter; switching mode
     * changes only its span count, 1 or 4.
     */
    private GridLayoutManager GM;
    /**
     * Counts onStart calls so the first one, which follows onCreate's own Refresh, does not
     * rebuild everything a second time.
     */
    private int startCount = 0;

    private RecyclerView recyclerFilm;
    private RecyclerFilmAdapter filmAdapter;

    /**
     * Decorations are kept as fields so removeItemDecoration can find the same instances that were
     * added.
     */
    private final CustomDecoration CD = new CustomDecoration();
    private final CustomDecoration2 CD2 = new CustomDecoration2();
    private final CustomDecoration3 CD3 = new CustomDecoration3();

    /**
     * allFilmList feeds list mode and may start with "ALL"; allFilmListGrid feeds grid mode and
     * never holds "ALL"; usableFilmList holds only the unlocked films shown in the top strip.
     */
    private final List<String> allFilmList = new ArrayList<>();
    private final List<String> allFilmListGrid = new ArrayList<>();
    private final List<String> usableFilmList = new ArrayList<>();
    /**
     * True while the top film strip is shown; the scroll listener reads it so each threshold
     * crossing toggles the strip only once.
     */
    private boolean isVisible = true;
    private boolean isGrid = false;
    /**
     * Index in allFilmList of the last opened film, restored by InitRecyclerMain when the screen
     * is rebuilt. It is taken from allFilmList even in grid mode.
     */
    private int clickPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_film);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        sp = getSharedPreferences("PRFS", MODE_PRIVATE);
        // The application object must be a FilmCommon, or this cast throws ClassCastException.
        filmCommon = (FilmCommon)getApplication();

        // "ALL" is removed first so the grid copy never contains it; the list copy may get it back
        // at the front below.
        allFilmList.addAll(filmCommon.getFilmList());
        allFilmList.remove("ALL");
        allFilmListGrid.addAll(allFilmList);
        // The "ALL" entry is only shown in the list view while the full pack is not unlocked
        if(!sp.getBoolean("calla_all", false)) allFilmList.add(0, "ALL");

        findViewById(R.id.btnClose).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btnQuaravio).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.instagram.com/example.studio/"));
            startActivity(intent);
        });

        // Order matters: Refresh creates GM, recyclerMain and both adapters, which the grid button
        // handler set up in SetChangeGrid uses directly.
        Refresh();
        InitInner();
        SetChangeGrid();
    }

    /**
     * Creates each view, layout manager and adapter only on its first call. Every call then
     * reapplies the adapter, decoration and span count for the current mode and scrolls back to
     * clickPosition, so it is safe to call again from Refresh.
     */
    private void InitRecyclerMain() {
        if (recyclerMain == null) {
            recyclerMain = findViewById(R.id.recyclerMain);

            // Keeps one cached view per film, so rows are not rebound when they scroll back into
            // view.
            recyclerMain.setItemViewCacheSize(allFilmList.size());

            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Top padding is the strip height plus 20dp. For example, with a 2000 px high screen
            // and density 3: 2000 × 0.13 = 260, plus 60 px, gives 320 px.
            int valueInPixelsTop = (int) (dm.heightPixels * topPercent);
            int valueInPixelsTop2= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
            valueInPixelsTop = valueInPixelsTop + valueInPixelsTop2;

            recyclerMain.setPadding(0, valueInPixelsTop, 0, 0);
            // Lets rows draw in the padding area and scroll up under the film strip instead of
            // being clipped at its edge.
            recyclerMain.setClipToPadding(false);
            recyclerMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    Log.d("onScroll", "Call");
                    Log.d("firstItem", GM.findFirstVisibleItemPosition() + "");

                    // Hides the strip once the first visible position passes 1 and shows it again
                    // below 2. The isVisible checks stop every scroll step within the same range
                    // from toggling it again.
                    if (GM.findFirstVisibleItemPosition() > 1 && isVisible) {
                        HideOrShowRecyclerFilm();
                    } else if (GM.findFirstVisibleItemPosition() < 2 && !isVisible) {
                        HideOrShowRecyclerFilm();
                    }

                    // Re-raises the top bar and strip after each scroll so the list rows never
                    // draw over them.
                    findViewById(R.id.layoutTop).bringToFront();
                    findViewById(R.id.layoutFilmList).bringToFront();
                }
            });
        }
        if (GM == null) {
            GM = new GridLayoutManager(this, 1);
            recyclerMain.setLayoutManager(GM);
        }
        if (mainAdapter == null) {
            mainAdapter = new RecyclerMainAdapter();
            mainAdapter.SetList(allFilmList);
        }
        if (gridAdapter == null) {
            gridAdapter = new RecyclerMainGridAdapter();
            gridAdapter.SetList(allFilmListGrid);
        }

        // Removing both decorations before adding one means repeated calls leave exactly one
        // decoration attached.
        recyclerMain.removeItemDecoration(CD);
        recyclerMain.removeItemDecoration(CD2);
        if(isGrid) {
            recyclerMain.setAdapter(gridAdapter);
            recyclerMain.addItemDecoration(CD);
            GM.setSpanCount(4);
        }else{
            recyclerMain.setAdapter(mainAdapter);
            recyclerMain.addItemDecoration(CD2);
            GM.setSpanCount(1);
        }

        recyclerMain.scrollToPosition(clickPosition);
    }

    /**
     * Builds the horizontal strip once, then on every call refills it from preferences so newly
     * unlocked films appear.
     */
    private void InitRecyclerFilm() {
        if (recyclerFilm == null) {
            recyclerFilm = findViewById(R.id.recyclerFilm);
            recyclerFilm.addItemDecoration(CD3);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerFilm.setLayoutManager(llm);
            filmAdapter = new RecyclerFilmAdapter();
            recyclerFilm.setAdapter(filmAdapter);
        }

        SetFilmList();

        filmAdapter.SetList(usableFilmList);
        filmAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps a film only if its unlock flag is set. The key is "calla_" plus its lowercased name,
     * so a film named "Foo" needs "calla_foo" to be true. The "ALL" entry is skipped, and order
     * follows filmCommon.getFilmList.
     */
    private void SetFilmList() {
        usableFilmList.clear();
        for(String s: filmCommon.getFilmList()){
            String callaFilm = "calla_" + filmCommon.getFilmName(s).toLowerCase();
            if(sp.getBoolean(callaFilm, false) && !s.equals("ALL")){
                usableFilmList.add(s);
            }
        }
    }

    /**
     * Falls back to "A1" when no current film has been saved yet.
     */
    private void SetCurrentFilm() {
        TextView txtCurrentFilm = findViewById(R.id.txtCurrentFilm);
        String currentFilm = sp.getString("currentFilm", "A1");
        txtCurrentFilm.setText(currentFilm);
        txtCurrentFilm.setBackgroundColor(filmCommon.getFilmColor(currentFilm));
    }

    private void Refresh() {
        InitRecyclerMain();
        InitRecyclerFilm();
        SetCurrentFilm();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Skips the first start, because onCreate has already called Refresh.
        if(startCount != 0) {
            Refresh();
        }
        ++startCount;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so it replaces the exit transition of the finishing
        // activity.
        overridePendingTransition(R.anim.anim_littlemove_right, R.anim.anim_hide_detail);
    }

    /**
     * Each tap flips isGrid and swaps adapter, span count and decoration the same way
     * InitRecyclerMain does. Unlike InitRecyclerMain, it does not scroll to clickPosition.
     */
    private void SetChangeGrid() {
        ImageView btnGrid = findViewById(R.id.btnGrid);
        btnGrid.setOnClickListener(v -> {
            isGrid = !isGrid;

            if(isGrid) {
                GM.setSpanCount(4);
                recyclerMain.setAdapter(gridAdapter);
                recyclerMain.removeItemDecoration(CD2);
                recyclerMain.addItemDecoration(CD);
            }else{
                GM.setSpanCount(1);
                recyclerMain.setAdapter(mainAdapter);
                recyclerMain.removeItemDecoration(CD);
                recyclerMain.addItemDecoration(CD2);
            }
        });
    }

    /**
     * Flips isVisible first, then animates to match the new state. The slide distance is 0.23 of
     * screen height, for example 460 px on a 2000 px screen. FillAfter keeps the hidden strip
     * drawn off-screen and transparent, while its layout position does not change.
     */
    private void HideOrShowRecyclerFilm() {
        isVisible = !isVisible;
        Log.d("HideOrShowRecyclerFilm", "Call");

        DisplayMetrics dm = getResources().getDisplayMetrics();

        final float height = dm.heightPixels * (topPercent + 0.1f);
        // true makes the translate and alpha parts share one interpolator; the 300 ms duration set
        // on the set applies to both.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(300);
        animationSet.setFillAfter(true);

        if (!isVisible) {
            animationSet.addAnimation(new TranslateAnimation(0, 0, 0, -height));
            animationSet.addAnimation(new AlphaAnimation(1, 0));
        } else {
            animationSet.addAnimation(new TranslateAnimation(0, 0, -height, 0));
            animationSet.addAnimation(new AlphaAnimation(0, 1));
        }

        View view = findViewById(R.id.layoutFilmList);
        view.startAnimation(animationSet);
    }

    private void IntentFilmDetail(String filmName) {
        // Grid films are copies of allFilmList entries, so the index is always found. When "ALL"
        // heads allFilmList, it is one higher than the grid position.
        clickPosition = allFilmList.indexOf(filmName);

        Intent intent = new Intent(this, NewFilmDetailActivity.class);
        intent.putExtra("film", filmName);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_show_quaravio, R.anim.anim_null);
    }

    /**
     * Row views for list mode; videoView is used only by the "ALL" row.
     */
    class RecyclerMainHolder extends RecyclerView.ViewHolder {
        ImageView imgView;
        TextView txtFilm;
        TextView txtMission;
        VideoView videoView;

        public RecyclerMainHolder(@NonNull View itemView) {
            super(itemView);

            imgView = itemView.findViewById(R.id.imgView);
            txtFilm = itemView.findViewById(R.id.txtFilm);
            txtMission = itemView.findViewById(R.id.txtMission);
            videoView = itemView.findViewById(R.id.videoView);
        }
    }

    /**
     * Adapter for list mode. SetList copies the input into its own list, so later changes to
     * allFilmList are not seen until SetList is called again.
     */
    class RecyclerMainAdapter extends RecyclerView.Adapter<RecyclerMainHolder> {
        List<String> list = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerMainHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerMainHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_film_main, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerMainHolder holder, int position) {
            // Stops the row at position 0, which holds the "ALL" video when that entry is present,
            // from being reused for other rows.
            if(position == 0) holder.setIsRecyclable(false);

            DisplayMetrics dm = getResources().getDisplayMetrics();

            final String film = list.get(position);
            if(!film.equals("ALL")) {
                holder.txtFilm.setText(film);
                // Text size scales with screen width, for example 1080 / 25 = 43.2 px.
                holder.txtFilm.setTextSize(TypedValue.COMPLEX_UNIT_PX, dm.widthPixels / 25.0f);
                holder.txtFilm.setBackgroundColor(filmCommon.getFilmColor(film));

                // An unlocked film is shown as "FREE" whatever its listed price. A badge appears
                // only for "FREE" or "MISSION"; any other price hides it.
                String priceText = filmCommon.getFilmPrice(film);
                String callaFilm = "calla_" + filmCommon.getFilmName(film).toLowerCase();
                boolean callaValue = sp.getBoolean(callaFilm, false);
                if(callaValue) priceText = "FREE";
                if (priceText.equals("FREE") || priceText.equals("MISSION")) {
                    holder.txtMission.setVisibility(View.VISIBLE);
                    holder.txtMission.setText(priceText);
                    holder.txtMission.setTextSize(TypedValue.COMPLEX_UNIT_PX, dm.widthPixels / 25.0f);
                    // measure(0, 0) uses UNSPECIFIED specs, so the badge's measured height is
                    // known before layout.
                    holder.txtMission.measure(0, 0);
                    // The badge slides up from near the bottom of a 3:4 card. The width division
                    // is integer: with 1080 px width, 1080 / 3 × 4 = 1440, and a 50 px badge
                    // starts 1390 px down.
                    Animation translateAnimation = CreateMissionAnimation(dm.widthPixels / 3 * 4 - holder.txtMission.getMeasuredHeight());
                    holder.txtMission.startAnimation(translateAnimation);
                }else {
                    holder.txtMission.setVisibility(View.INVISIBLE);
                }

                // Visibility is set in both branches because a holder may be rebound from the
                // other kind of row.
                holder.imgView.setVisibility(View.VISIBLE);
                holder.videoView.setVisibility(View.INVISIBLE);
                holder.imgView.setImageBitmap(filmCommon.getFilmImage(film));

            }else{
                holder.txtFilm.setText(film);
                holder.txtFilm.setTextSize(TypedValue.COMPLEX_UNIT_PX, dm.widthPixels / 25.0f);
                holder.txtFilm.setBackgroundColor(Color.parseColor("#FFFF5A00"));

                holder.txtMission.setVisibility(View.INVISIBLE);

                holder.imgView.setVisibility(View.INVISIBLE);
                holder.videoView.setVisibility(View.VISIBLE);
                // Plays the bundled video from the app's raw resources; restarting the player on
                // completion makes it loop.
                holder.videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.topvideo));
                holder.videoView.start();
                holder.videoView.setOnCompletionListener(MediaPlayer::start);
            }

            // Set on every bind so a reused row opens the film it now shows.
            holder.itemView.setOnClickListener(v -> IntentFilmDetail(film));
        }

        @Override
        public int getItemCount() { return list.size(); }

        public void SetList(List<String> input) {
            list.clear();
            list.addAll(input);
        }

        /**
         * Builds a 1 second vertical slide from fromYDelta pixels below to the view's own
         * position.
         */
        private Animation CreateMissionAnimation(int fromYDelta) {
            final float toYDelta = 0;
            final int duration = 1000;
            Animation translateAnimation = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
            translateAnimation.setDuration(duration);
            return translateAnimation;
        }
    }

    class RecyclerMainGridHolder extends RecyclerView.ViewHolder {
        ImageView imgView;
        TextView txtFilm;

        public RecyclerMainGridHolder(@NonNull View itemView) {
            super(itemView);

            txtFilm = itemView.findViewById(R.id.txtFilm);
            imgView = itemView.findViewById(R.id.imgView);
        }
    }

    /**
     * Adapter for grid mode. It shows only an id, a color and an image, with no price badge or
     * video.
     */
    class RecyclerMainGridAdapter extends RecyclerView.Adapter<RecyclerMainGridHolder> {
        List<String> list = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerMainGridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerMainGridHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_film_grid, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerMainGridHolder holder, int position) {
            final String film = list.get(position);
            holder.txtFilm.setText(film);
            holder.txtFilm.setBackgroundColor(filmCommon.getFilmColor(film));
            holder.imgView.setImageBitmap(filmCommon.getFilmImage(film));

            holder.itemView.setOnClickListener(v -> IntentFilmDetail(film));
        }

        @Override
        public int getItemCount() { return list.size(); }

        public void SetList(List<String> input) {
            list.clear();
            list.addAll(input);
        }
    }

    class RecyclerFilmHolder extends RecyclerView.ViewHolder {
        ImageView imgView;
        TextView txtFilmID, txtFilmName;

        public RecyclerFilmHolder(@NonNull View itemView) {
            super(itemView);

            imgView = itemView.findViewById(R.id.imgView);
            txtFilmID = itemView.findViewById(R.id.txtFilmID);
            txtFilmName = itemView.findViewById(R.id.txtFilmName);
        }
    }

    /**
     * Adapter for the top strip. A tap on a card makes that film current.
     */
    class RecyclerFilmAdapter extends RecyclerView.Adapter<RecyclerFilmHolder> {
        List<String> list = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerFilmHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerFilmHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_film_film, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerFilmHolder holder, int position) {
            DisplayMetrics dm = getResources().getDisplayMetrics();

            final String film = list.get(position);
            holder.itemView.setBackgroundColor(filmCommon.getFilmColor(film));
            // Cards are sized from screen height with a 1.7 width ratio. With a 2000 px high
            // screen, height = 260 px and width = 442 px.
            RecyclerView.LayoutParams parms = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
            parms.width = (int) ((dm.heightPixels * topPercent) * 1.7);
            parms.height = (int) (dm.heightPixels * topPercent);
            holder.itemView.setLayoutParams(parms);

            holder.txtFilmID.setText(film);
            // Both labels scale with screen width, for example 1080 / 30 = 36 px.
            holder.txtFilmID.setTextSize(TypedValue.COMPLEX_UNIT_PX, dm.widthPixels / 30.0f);
            holder.txtFilmName.setText(filmCommon.getFilmName(film));
            holder.txtFilmName.setTextSize(TypedValue.COMPLEX_UNIT_PX, dm.widthPixels / 30.0f);
            holder.imgView.setImageBitmap(filmCommon.getFilmImage(film));

            holder.itemView.setOnClickListener(v -> OnClick(film));
        }

        @Override
        public int getItemCount() { return list.size(); }

        public void SetList(List<String> input) {
            list.clear();
            list.addAll(input);
        }

        private void OnClick(String film) {
            // apply writes in the background, but the in-memory value is updated at once, so
            // SetCurrentFilm reads the new film right away.
            sp.edit().putString("currentFilm", film).apply();
            SetCurrentFilm();
        }
    }

    /**
     * Spacing for the four-column grid. Outer edges get 20dp, and each inner gap adds up to 20dp:
     * 5 + 15 between columns 0 and 1, 10 + 10 between 1 and 2, and 15 + 5 between 2 and 3. Every
     * column has 25dp of horizontal inset in total, so all cells stay the same width. Any span
     * index above 2 takes the last branch.
     */
    private class CustomDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int valueInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            int valueInPixels2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            int valueInPixels3 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
            int valueInPixels4 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());

            final GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams)view.getLayoutParams();
            if (lp.getSpanIndex() == 0) {
                outRect.left = valueInPixels2;
                outRect.right = valueInPixels3;
            } else if (lp.getSpanIndex() == 1) {
                outRect.left = valueInPixels4;
                outRect.right = valueInPixels;
            } else if (lp.getSpanIndex() == 2) {
                outRect.left = valueInPixels;
                outRect.right = valueInPixels4;
            } else {
                outRect.left = valueInPixels3;
                outRect.right = valueInPixels2;
            }
            outRect.bottom = valueInPixels2;
        }
    }

    /**
     * List mode adds only a 20dp gap below each row.
     */
    private class CustomDecoration2 extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int valueInPixels2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            outRect.bottom = valueInPixels2;
        }
    }

    /**
     * Adds a 20dp gap after each card in the horizontal strip.
     */
    private class CustomDecoration3 extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int valueInPixels2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            outRect.right = valueInPixels2;
        }
    }

    private View layoutInner, layoutQuaravio;
    /**
     * Wires the options overlay and the layoutQuaravio panel once: sizing, the on/off toggle for
     * the "isDate" preference, navigation to other screens, and external links.
     */
    private void InitInner() {
        ImageView btnOption = findViewById(R.id.btnOption);
        btnOption.setOnClickListener(v->HideOrShowOption());

        layoutQuaravio = findViewById(R.id.layoutQuaravio);

        layoutInner = findViewById(R.id.layoutInner);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)layoutInner.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The overlay is sized to 0.905 of the screen height.
        params.height = (int)(dm.heightPixels * 0.905);
        layoutInner.setLayoutParams(params);

        ((TextView)layoutQuaravio.findViewById(R.id.txtVersion)).setText("2.2");

        // This local shadows the static field but opens the same "PRFS" file, so both see the same
        // values.
        final SharedPreferences sp = getSharedPreferences("PRFS", MODE_PRIVATE);
        // "isDate" defaults to true, so a fresh install shows ON.
        if(sp.getBoolean("isDate", true)) {
            ((TextView) layoutInner.findViewById(R.id.layoutOption0).findViewById(R.id.txtOnOff)).setText("ON");
            ((TextView) layoutInner.findViewById(R.id.layoutOption0).findViewById(R.id.txtOnOff)).setTextColor(Color.parseColor("#FF5A00"));
        }else{
            ((TextView) layoutInner.findViewById(R.id.layoutOption0).findViewById(R.id.txtOnOff)).setText("OFF");
            ((TextView) layoutInner.findViewById(R.id.layoutOption0).findViewById(R.id.txtOnOff)).setTextColor(Color.parseColor("#999999"));
        }
        layoutInner.findViewById(R.id.layoutOption0).setOnClickListener(v->{
            // Flips the stored flag, then reads it back to refresh the label text and color.
            if(sp.getBoolean("isDate", true)) sp.edit().putBoolean("isDate", false).apply();
            else sp.edit().putBoolean("isDate", true).apply();

            if(sp.getBoolean("isDate", true)) {
                ((TextView) layoutInner.findViewById(R.id.layoutOption0).findViewById(R.id.txtOnOff)).setText("ON");
                ((TextView) layoutInner.findViewById(R.id.layoutOption0).findViewById(R.id.txtOnOff)).setTextColor(Color.parseColor("#FF5A00"));
            }else{
                ((TextView) layoutInner.findViewById(R.id.layoutOption0).findViewById(R.id.txtOnOff)).setText("OFF");
                ((TextView) layoutInner.findViewById(R.id.layoutOption0).findViewById(R.id.txtOnOff)).setTextColor(Color.parseColor("#999999"));
            }
        });
        // The options open other screens over this one; on return, onStart refreshes this screen.
        layoutInner.findViewById(R.id.layoutOption1).setOnClickListener(v->{
            startActivity(new Intent(this, NotifyActivity.class));
            overridePendingTransition(R.anim.anim_show_quaravio, R.anim.anim_null);
        });

        layoutInner.findViewById(R.id.layoutOption2).setOnClickListener(v->{
            startActivity(new Intent(this, SupportUsActivity.class));
            overridePendingTransition(R.anim.anim_show_detail, R.anim.anim_littlemove_left);
        });
        // layoutOption3 opens the layoutQuaravio panel, and its close button hides it again;
        // tapping the overlay background also closes the options.
        layoutInner.findViewById(R.id.layoutOption3).setOnClickListener(v->HideOrShowQuaravio());
        layoutInner.setOnClickListener(v->HideOrShowOption());
        layoutQuaravio.findViewById(R.id.btnClose).setOnClickListener(v->HideOrShowQuaravio());
        // Opens a chooser for any app that can send plain text, with the recipient filled in.
        layoutQuaravio.findViewById(R.id.mailAddress).setOnClickListener(v->{
            Intent Email = new Intent(Intent.ACTION_SEND);
            Email.setType("text/plain");
            Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@studio.example"});
            startActivity(Intent.createChooser(Email, "Send mail..."));
        });
        layoutQuaravio.findViewById(R.id.homepage).setOnClickListener(v->{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://www.studio.example/"));
            startActivity(intent);
        });
        layoutQuaravio.findViewById(R.id.instaID).setOnClickListener(v->{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://www.instagram.com/example.studio"));
            startActivity(intent);
        });
    }

    /**
     * Toggles the options overlay based on its current visibility. Hiding staggers the rows by 100
     * ms from option 3 up to option 0; showing staggers them from option 0 down to option 3. The
     * 600 ms fade still plays after visibility changes, because a parent keeps drawing a child
     * while it has a running animation.
     */
    private void HideOrShowOption() {
        if(layoutInner.getVisibility() == View.VISIBLE) {
            Animation hideOption3 = AnimationUtils.loadAnimation(this, R.anim.anim_hide_detail);
            hideOption3.setStartOffset(0);
            hideOption3.setFillAfter(true);
            Animation hideOption2 = AnimationUtils.loadAnimation(this, R.anim.anim_hide_detail);
            hideOption2.setStartOffset(100);
            hideOption2.setFillAfter(true);
            Animation hideOption1 = AnimationUtils.loadAnimation(this, R.anim.anim_hide_detail);
            hideOption1.setStartOffset(200);
            hideOption1.setFillAfter(true);
            Animation hideOption0 = AnimationUtils.loadAnimation(this, R.anim.anim_hide_detail);
            hideOption0.setStartOffset(300);
            hideOption0.setFillAfter(true);

            AlphaAnimation FadeOut = new AlphaAnimation(1, 0);
            FadeOut.setDuration(600);

            layoutInner.findViewById(R.id.layoutOption0).startAnimation(hideOption0);
            layoutInner.findViewById(R.id.layoutOption1).startAnimation(hideOption1);
            layoutInner.findViewById(R.id.layoutOption2).startAnimation(hideOption2);
            layoutInner.findViewById(R.id.layoutOption3).startAnimation(hideOption3);
            layoutInner.startAnimation(FadeOut);
            layoutInner.setVisibility(View.INVISIBLE);
        }else{
            // Raised first so the overlay covers the list and top strip when shown.
            layoutInner.bringToFront();

            Animation showOption0 = AnimationUtils.loadAnimation(this, R.anim.anim_show_detail);
            showOption0.setStartOffset(0);
            showOption0.setFillAfter(true);
            Animation showOption1 = AnimationUtils.loadAnimation(this, R.anim.anim_show_detail);
            showOption1.setStartOffset(100);
            showOption1.setFillAfter(true);
            Animation showOption2 = AnimationUtils.loadAnimation(this, R.anim.anim_show_detail);
            showOption2.setStartOffset(200);
            showOption2.setFillAfter(true);
            Animation showOption3 = AnimationUtils.loadAnimation(this, R.anim.anim_show_detail);
            showOption3.setStartOffset(300);
            showOption3.setFillAfter(true);

            AlphaAnimation FadeIn = new AlphaAnimation(0, 1);
            FadeIn.setDuration(600);

            layoutInner.findViewById(R.id.layoutOption0).startAnimation(showOption0);
            layoutInner.findViewById(R.id.layoutOption1).startAnimation(showOption1);
            layoutInner.findViewById(R.id.layoutOption2).startAnimation(showOption2);
            layoutInner.findViewById(R.id.layoutOption3).startAnimation(showOption3);
            layoutInner.startAnimation(FadeIn);
            layoutInner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Raised on every toggle so the panel stays above the options overlay. Visibility is changed
     * before its slide animation starts in both directions.
     */
    private void HideOrShowQuaravio() {
        layoutQuaravio.bringToFront();

        if(layoutQuaravio.getVisibility() == View.VISIBLE) {
            Animation fromBottomToTopQuaravio = AnimationUtils.loadAnimation(this, R.anim.anim_hide_quaravio);
            layoutQuaravio.setVisibility(View.INVISIBLE);
            layoutQuaravio.startAnimation(fromBottomToTopQuaravio);
        }else{
            Animation fromTopToBottomQuaravio = AnimationUtils.loadAnimation(this, R.anim.anim_show_quaravio);
            layoutQuaravio.setVisibility(View.VISIBLE);
            layoutQuaravio.startAnimation(fromTopToBottomQuaravio);
        }
    }
}
