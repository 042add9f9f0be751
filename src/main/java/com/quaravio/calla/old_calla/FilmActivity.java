/*
 * Lets the user pick the current film from the list held by the FilmCommon application object,
 * shown either as a GridView of square tiles or as a vertical RecyclerView of large cards, with a
 * horizontal strip of unlocked films above them. onCreate reads per-film unlock flags from the
 * calla_prfs preferences and builds three parallel lists (code, color, bitmap). It hands those
 * same list objects to the grid adapter and, through isRecycler, to the card adapter. Switching
 * modes saves the choice under the grid key and adds or removes a video placeholder at index 0 of
 * all three lists, so both adapters see the change. In card mode a tap opens NewFilmDetailActivity
 * with a reason code; in grid mode a locked film does the same, while any other film has its code
 * saved under film and the screen finishes. InitInner wires an options overlay and an about panel,
 * which the HideOrShow methods animate.
 */
package com.quaravio.calla.old_calla;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.calla.R;
import com.quaravio.calla.new_calla.NewFilmDetailActivity;
import com.quaravio.calla.lsi_add.NotifyActivity;
import com.quaravio.calla.new_calla.SupportUsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Film picker screen. It shows the films as a grid or as a single-column list, sorts unlocked
 * films first, and either saves the tapped film as the current one or sends a locked film to
 * NewFilmDetailActivity.
 */
public class FilmActivity extends AppCompatActivity {

    /**
     * filmList, colorList and imgList are parallel: index i of colorList and imgList belongs to
     * filmList.get(i). MyAdapter and MyAdapter_recylcer keep references to these same list
     * objects, so the insert in isRecycler and the removal in isGrid change what both adapters
     * show.
     */
    public ArrayList<String> filmList;    //각 필름의 string값 담는 리스트
    /**
     * Grid-mode view. Its visibility is swapped with recyclerView by isGrid and isRecycler.
     */
    GridView gv;
    public ArrayList<Integer> colorList;  //각 필름의 칼라 담는 리스트
    public ArrayList<Bitmap> imgList;       //각 필름의 이미지 담는 리스트
    /**
     * Assigned in onCreate from getApplication(). It is null before that, so no list can be built
     * earlier.
     */
    private FilmCommon filmCommon = null;    //필름의 각종 정보(이름,칼라이미지) 관리 객체
    /**
     * Side length in pixels of each grid tile, set in onCreate. For example, a 1080 px wide screen
     * at density 3 gives spacing 300 px and (1080 - 300) / 4 = 195 px.
     */
    int targetWidth = 0;
    TextView curFilmText;
    LinearLayout bottomFrame;
    /**
     * True while the bottom bar is translated down. bottom_nav_show and bottom_nav_hide check it,
     * so repeated scroll callbacks in the same direction don't restart the same animation.
     */
    boolean isDown = false;
    FrameLayout videoFrame;
    VideoView videoView;
    LinearLayout middleView;
    RecyclerView recyclerView;
    RecyclerView filmRecycle;
    MyAdapter adapter;
    LinearLayout film_bottomNav;
    /**
     * First visible position seen at the previous scroll callback. The grid listener and the
     * recycler listener share it, and each compares the new position against it to tell the scroll
     * direction.
     */
    int myLastVisiblePos;
    boolean isAnim;
    /**
     * Y coordinate of the last ACTION_DOWN on the grid, read on ACTION_UP to measure a vertical
     * swipe.
     */
    float downy;
    /**
     * Handle to the calla_prfs file. isGrid and isRecycler reassign it to the same file name.
     */
    SharedPreferences prfs;
    View preFilmColor;
    FrameLayout gridFrame;

    /**
     * Does nothing when playback completes.
     */
    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
        }
    };

    /**
     * Restarts the activity-level videoView when its playback completes, which makes the clip
     * loop.
     */
    MediaPlayer.OnCompletionListener mComplete = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            videoView.start();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flag is set before setContentView, so the first layout pass already runs
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_film);

        ConstraintLayout layoutGrid = findViewById(R.id.layoutGrid);
        // Bottom padding of 16% of the screen height keeps the last grid rows above the bottom
        // area. For example, 2400 px × 0.16 = 384 px.
        double bottomRatio = 0.16;
        int bottomMargin = (int) (getResources().getDisplayMetrics().heightPixels * bottomRatio);
        layoutGrid.setPadding(0, 0, 0, bottomMargin);

        ConstraintLayout layoutFilmList = findViewById(R.id.layoutFilmList);
        ConstraintLayout.LayoutParams FilmListLayout_params = (ConstraintLayout.LayoutParams) layoutFilmList.getLayoutParams();
        // The film strip container is pushed down by 10% of the screen height, for example 2400 px
        // × 0.1 = 240 px. The params are written back with setLayoutParams so the new margin takes
        // effect.
        double topRatio = 0.1;
        int targetTopMargin = (int) (getResources().getDisplayMetrics().heightPixels * topRatio);
        FilmListLayout_params.topMargin = targetTopMargin;
        layoutFilmList.setLayoutParams(FilmListLayout_params);


        // Runs before the rest of setup because it sizes layoutInner and attaches the option and
        // about-panel listeners.
        InitInner();

        //recycler뷰 설정
        recyclerView = findViewById(R.id.recylcerViewfilter_1);


        //그리드뷰 설정
        gv = findViewById(R.id.gridView);

        //그리드 한개짜리 크기 지정용 코드
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 100 dp of total horizontal spacing converted to pixels for the current density, then
        // subtracted before the width is split into four tiles.
        int spacing = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 100, dm);
        targetWidth = (dm.widthPixels - spacing) / 4;

        //노트앱 인스타 링크 누르면 뜨게
        TextView txtLink = findViewById(R.id.txtLink);
        // Html.fromHtml builds one Spanned with a white span and an orange span. The click
        // listener on the whole TextView opens the profile page with ACTION_VIEW instead of
        // relying on the inline anchor.
        txtLink.setText(Html.fromHtml(" <font color=\"#ffffff\">Please follow</font>  <font color=\"#ec6227\"><a href=\"https://www.instagram.com/sample.studio/\">@sample.studio</font>"));
        txtLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/sample.studio"));
                startActivity(intent);
            }
        });


        // A missing key reads as "LOCK". Only the exact value "UNLOCK" for calla_all hides the
        // middle view.
        prfs = getSharedPreferences("calla_prfs", MODE_PRIVATE);
        String isAllgot = prfs.getString("calla_all", "LOCK");
        if (isAllgot.equals("UNLOCK")){
            ((LinearLayout) findViewById(R.id.middelView)).setVisibility(View.GONE);
        }


        // Sets only the initial visibility from the saved mode, with "recycler" as the default.
        // The adapters are attached later by the isRecycler or isGrid call near the end of
        // onCreate.
        if(prfs.getString("grid", "recycler").equals("recycler")){
            recyclerView.setVisibility(View.VISIBLE);
            gv.setVisibility(View.GONE);

        }else {
            recyclerView.setVisibility(View.GONE);
            gv.setVisibility(View.VISIBLE);
        }


        //레이아웃 탭하면 액티비티 없어지고 원래(컬라)로 돌아감
        ViewGroup group = findViewById(R.id.activity_option);
        // A tap on the root layout closes the picker without changing the saved film.
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
            }
        });

        // onBackPressed already sets an exit transition. The second overridePendingTransition call
        // here repeats the same pair.
        ImageButton backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                overridePendingTransition(R.anim.anim_littlemove_right, R.anim.anim_hide_detail);
            }
        });

        // Opens the homepage in whatever app handles ACTION_VIEW for that URI.
        ImageButton quaravioBtn = findViewById(R.id.quaravioBtn);
        quaravioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.sample-studio.example/"));
                    startActivity(intent);


            }
        });

        // Opens the detail screen for the full bundle. Both the param and film extras are "ALL",
        // and the request code is 1.
        final Button allBtn = findViewById(R.id.allBtn);
        allBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FilmActivity.this, NewFilmDetailActivity.class);
                intent.putExtra("param", "ALL");
                intent.putExtra("film", "ALL");
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
            }
        });


        // The cast requires the application class to be FilmCommon; any other class throws
        // ClassCastException here.
        filmCommon = (FilmCommon) getApplication(); //각종 벗프 정보 몰고 오는 통로

        filmList = new ArrayList<String>();
        colorList = new ArrayList<Integer>();
        imgList = new ArrayList<Bitmap>();


        // Splits the films into unlocked (front) and the rest (rear), skipping the "ALL" entry.
        // Unlocked films keep their original order, and rear films are appended in reverse. For
        // example, [A1, A2, B1, B2] with only A2 unlocked gives [A2, B2, B1, A1].
        ArrayList<String> allFilmList = filmCommon.getFilmList();
        ArrayList<String> frontList = new ArrayList<>();
        ArrayList<String> rearList = new ArrayList<>();

        for (int i = 0; i < allFilmList.size(); i++) {
            if(!allFilmList.get(i).equals("ALL")) {
                // The unlock key is built from the lower-cased display name from getFilmName, not
                // from the film code, so renaming a film changes which flag it reads.
                String key = "calla_" + filmCommon.getFilmName(allFilmList.get(i)).toLowerCase();
                String isFilmGot = prfs.getString(key, "LOCK");
            if (isFilmGot.equals("UNLOCK")) frontList.add(allFilmList.get(i));

           else rearList.add(allFilmList.get(i));

           }
        }
        for (int i = 0; i<frontList.size(); i++){
            filmList.add(frontList.get(i));
        }
        for (int i = rearList.size()-1; i>=0; i--){
            filmList.add(rearList.get(i));
        }



        // Fills color and image in the same order as filmList to keep the three lists
        // index-aligned.
        for (int i = 0; i < filmList.size(); i++) {
            colorList.add(filmCommon.getFilmColor(filmList.get(i)));
            imgList.add(filmCommon.getFilmImage(filmList.get(i)));
        }
        Log.d("filmList", "onCreate: " + filmList);


        // The adapter stores these list references, so later edits to filmList, colorList and
        // imgList show up on its next refresh.
        adapter =new MyAdapter(getApplicationContext(), R.layout.grid_item, filmList, colorList, imgList);

        //네비게이션 바 스크롤 할 때 없애기 위한 설정
        film_bottomNav = findViewById(R.id.film_bottomNav);
        // Starting point for the direction check. It is taken before any scroll has happened.
        myLastVisiblePos = gv.getFirstVisiblePosition();

        gv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // A larger first visible index means the content moved up, so the bar is hidden; a
                // smaller one shows it; an equal index leaves it alone. onScroll fires on every
                // frame, and the isDown guard inside the two methods keeps this cheap.
                int currentVisiblePos = view.getFirstVisiblePosition();
                if (currentVisiblePos > myLastVisiblePos){
                    bottom_nav_hide();
                }
                if (currentVisiblePos < myLastVisiblePos) {
                    bottom_nav_show();
                }
                myLastVisiblePos = currentVisiblePos;

            }
        });


        // Card-mode counterpart of the grid listener. It also compares the new and old y offsets
        // to show or hide the film strip.
        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int x, int y, int o_x, int o_y) {

                // The cast assumes the LinearLayoutManager that isRecycler installs.
                LinearLayoutManager mgr = (LinearLayoutManager) recyclerView.getLayoutManager();

                int currentVisiblePos = mgr.findFirstVisibleItemPosition();
                if (currentVisiblePos > myLastVisiblePos){
                    bottom_nav_hide();
                }
                if (currentVisiblePos < myLastVisiblePos) {
                    bottom_nav_show();
                }
                myLastVisiblePos = currentVisiblePos;

                //scroll to up
                if (o_y > y) {
                    //영화필름 리스트 올라오는 애니메이션
                    ShowFilmListLayout();

                }
                else if (y > o_y) {
                    //영화필름 리스트 내려가는 함수
                    HideFilmListLayout();

                }

            }
        });

        //아이템 탭 설정
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Grid tap. A film still marked LOCK whose price is "INAPP" or "MISSION" opens the
            // detail screen with that param. Every other film, whether unlocked or carrying
            // another price value, becomes the current film, and the activity closes.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {

                // This local prfs shadows the field but points at the same calla_prfs file.
                SharedPreferences prfs = getSharedPreferences("calla_prfs", MODE_PRIVATE);
                // In grid mode isGrid has removed the video placeholder, so i lines up directly
                // with filmList.
                String key = "calla_" +filmCommon.getFilmName(filmList.get(i)).toLowerCase();
                String isFilmGot = prfs.getString(key, "LOCK");

                Log.d("#INAPP", "onItemClick: "+ key + isFilmGot);
                // The selection border is shown on the tapped tile and hidden again in every
                // branch before the screen changes.
                selectedView = v.findViewById(R.id.selected);
                selectedView.setVisibility(View.VISIBLE);

                 if (filmCommon.getFilmPrice(filmList.get(i)).equals("INAPP") && (isFilmGot.equals("LOCK") || isFilmGot == "LOCK")) {

                    Intent intent = new Intent(FilmActivity.this, NewFilmDetailActivity.class);
                    intent.putExtra("param", "INAPP");
                    intent.putExtra("film", filmList.get(i));
                    startActivityForResult(intent, 1);
                     v.findViewById(R.id.selected).setVisibility(View.INVISIBLE);
                }else if(filmCommon.getFilmPrice(filmList.get(i)).equals("MISSION") && (isFilmGot.equals("LOCK") || isFilmGot == "LOCK")){
                    Intent intent = new Intent(FilmActivity.this, NewFilmDetailActivity.class);
                    intent.putExtra("param", "MISSION");
                    intent.putExtra("film", filmList.get(i));
                    startActivityForResult(intent, 1);
                    v.findViewById(R.id.selected).setVisibility(View.INVISIBLE);

                }else {

                    selectedView.setVisibility(View.INVISIBLE);
                    // commit() writes synchronously, so the new film key is on disk before
                    // finish() runs.
                    SharedPreferences.Editor prfsEdit = prfs.edit();
                    prfsEdit.putString("film", filmList.get(i));
                    prfsEdit.commit();
                    finish();
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                }
            }
        });

        // The current grid visibility decides the direction: a GONE grid switches to grid mode,
        // and anything else switches to card mode.
        Button gridChange = findViewById(R.id.btnGridChange);
        gridChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(((GridView)findViewById(R.id.gridView)).getVisibility() == View.GONE){
                    isGrid();
                }else{
                    isRecycler();
                }

            }
        });

        // This is where an adapter is first attached, according to the saved mode. The earlier
        // visibility block only chose which view was shown.
        if (prfs.getString("grid", "recycler").equals("recycler")){
            isRecycler();
        }else isGrid();




        // Called last because it reads the prfs field assigned earlier in onCreate.
        initFilmRecycle();

    }   //end oncreate

    /**
     * Builds the horizontal strip from unlocked films only. It uses local lists that shadow the
     * fields, so the strip is not affected by the placeholder handling in isGrid and isRecycler.
     */
    private void initFilmRecycle(){
        FilmCommon filmCommon = (FilmCommon) getApplication(); //각종 벗프 정보 몰고 오는 통로

        ArrayList<String> filmList = new ArrayList<String>();
        ArrayList<Integer> colorList = new ArrayList<Integer>();
        ArrayList<Bitmap> imgList = new ArrayList<Bitmap>();


        ArrayList<String> allFilmList = filmCommon.getFilmList();

        ArrayList<String> unLocked = new ArrayList<>();

        // Same unlock test as in onCreate; "ALL" is skipped, and any film without "UNLOCK" is left
        // out entirely.
        for (int i = 0; i < allFilmList.size(); i++) {
            if(!allFilmList.get(i).equals("ALL")) {
                String key = "calla_" + filmCommon.getFilmName(allFilmList.get(i)).toLowerCase();
                String isFilmGot = prfs.getString(key, "LOCK");
                if (isFilmGot.equals("UNLOCK")) unLocked.add(allFilmList.get(i));

            }
        }
        filmList.addAll(unLocked);



        for (int i = 0; i < filmList.size(); i++) {

            colorList.add(filmCommon.getFilmColor(filmList.get(i)));
            imgList.add(filmCommon.getFilmImage(filmList.get(i)));
        }

        filmRecycle = findViewById(R.id.filmRecycle);
        // Horizontal LinearLayoutManager. onResume later scrolls it to the saved film.
        LinearLayoutManager hLayoutManager = new LinearLayoutManager(this);
        hLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filmRecycle.setLayoutManager(hLayoutManager);
        List<FilmItem> filmItems = new ArrayList<>();
        for(int i  = 0;i< filmList.size();i++){
            // The label is code, newline, name, for example "A1\n" followed by the film's name.
            // onResume depends on the first two characters of this label being the film code.
            filmItems.add(new FilmItem(imgList.get(i), filmList.get(i) +"\n"+filmCommon.getFilmName(filmList.get(i)),colorList.get(i) ));
        }
        FilmRecycleAdapter filmRecycleAdapter = new FilmRecycleAdapter(filmItems,FilmActivity.this);
        filmRecycle.setAdapter(filmRecycleAdapter);

        Log.d("listsize",filmRecycle.getAdapter().getItemCount()+"");

        //현재 선택된 필림 정보 보여주는 뷰 세팅; 현재 필림 글자랑 필름 네임 text 하나임. 그래서 이름은 안에 있는 필름 이름으로 붙임
        curFilmText = findViewById(R.id.curFilmText);
        // The current film defaults to "A1" when nothing is saved. Both the text and its
        // background color come from that code.
        String nowString = prfs.getString("film", "A1");
        curFilmText.setText(nowString);
        int fcolor = filmCommon.getFilmColor(nowString);
        curFilmText.setBackgroundColor(fcolor);
        preFilmColor = findViewById(R.id.preFilmColor);

    }



    /**
     * Slides the bottom bar back up. The distance is screen height × 0.16 × 0.66, for example 2400
     * × 0.1056 ≈ 253 px. The animation moves from that offset to 0 over 300 ms, and fillAfter
     * keeps the final position; it runs only when isDown is set.
     */
    public void bottom_nav_show(){
        double bottomRatio = 0.16;
        double bottomNavRatio = 0.66;
        int bottomMargin = (int) (getResources().getDisplayMetrics().heightPixels * bottomRatio * bottomNavRatio);
        ConstraintLayout layoutBottom = findViewById(R.id.layoutBottom);
        TranslateAnimation ani = new TranslateAnimation(0, 0, bottomMargin, 0);
        ani.setDuration(300);
        ani.setFillAfter(true);
        if(isDown) {
            isDown = false;
            layoutBottom.startAnimation(ani);
        }


    }

    /**
     * Mirror of bottom_nav_show. It moves the bar down by the same distance and runs only when the
     * bar is not already down.
     */
    public void bottom_nav_hide(){
        double bottomRatio = 0.16;
        double bottomNavRatio = 0.66;
        int bottomMargin = (int) (getResources().getDisplayMetrics().heightPixels * bottomRatio * bottomNavRatio);
        ConstraintLayout layoutBottom = findViewById(R.id.layoutBottom);
        // Only the drawing is translated, so the bar's layout position stays put and fillAfter
        // holds it visually at the lowered spot.
        TranslateAnimation ani = new TranslateAnimation(0, 0, 0, bottomMargin);
        ani.setDuration(300);
        ani.setFillAfter(true);
        if(!isDown){
            isDown = true;
            layoutBottom.startAnimation(ani);
        }


    }

    /**
     * Shows the film strip only when the card list is at its top and the strip is currently
     * INVISIBLE, so repeated calls don't replay the animation.
     */
    private void ShowFilmListLayout() {
        LinearLayoutManager mgr = (LinearLayoutManager) recyclerView.getLayoutManager();
        ConstraintLayout layoutFilmList = findViewById(R.id.layoutFilmList);
        // 현재 리스트의 첫번째 아이템 확인, 0일시 리스트 처음
        if (mgr != null){
            // findFirstVisibleItemPosition returns 0 at the top, or -1 when no item is laid out,
            // and both pass the < 1 test.
            if(mgr.findFirstVisibleItemPosition() < 1 && layoutFilmList.getVisibility() == View.INVISIBLE){
                layoutFilmList.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_film_recycler_down);
                layoutFilmList.startAnimation(animation);

            }
        }


    }

    /**
     * Hides the strip only once the first card has scrolled off (first visible index above 0) and
     * the strip is still visible.
     */
    private void HideFilmListLayout() {
        LinearLayoutManager mgr = (LinearLayoutManager) recyclerView.getLayoutManager();
        ConstraintLayout layoutFilmList = findViewById(R.id.layoutFilmList);
        // 현재 리스트의 첫번째 아이템 확인, 0일시 리스트 처음
        if (mgr != null) {
            if (mgr.findFirstVisibleItemPosition() > 0 &&layoutFilmList.getVisibility() == View.VISIBLE) {
                layoutFilmList.setVisibility(View.INVISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_film_recycler_up);
                layoutFilmList.startAnimation(animation);
            }
        }
    }

    /**
     * Switches to grid mode. It saves "grid", swaps the toggle icon, drops the video placeholder
     * so grid positions map to film indexes, attaches the shared adapter and adds swipe detection
     * for the film strip.
     */
    public void isGrid(){
        prfs = getSharedPreferences("calla_prfs", MODE_PRIVATE);
        SharedPreferences.Editor prfsEdit = prfs.edit();

        ((Button) findViewById(R.id.btnGridChange)).setBackgroundResource(R.drawable.list_view_btn);
        prfsEdit.putString("grid", "grid");
        prfsEdit.commit();

        // The placeholder is only ever inserted at index 0 by isRecycler, so checking index 0 is
        // enough. All three lists drop it together to stay aligned.
        if(filmList.get(0).equals("video")){
            filmList.remove(0);
            colorList.remove(0);
            imgList.remove(0);
        }
        gv.setAdapter(adapter);
        // A vertical swipe of more than 150 px between down and up toggles the strip. For example,
        // down at y=400 and up at y=600 gives 200, which shows a hidden strip; the reverse
        // direction hides a visible one.
        gv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downy = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {

                        float curY = event.getY();

                        ConstraintLayout layoutFilmList = findViewById(R.id.layoutFilmList);

                        if (curY - downy > 150 && layoutFilmList.getVisibility() == View.INVISIBLE) {
                            //스와이프 판별
                            layoutFilmList.setVisibility(View.VISIBLE);
                            Animation animation = AnimationUtils.loadAnimation(FilmActivity.this, R.anim.anim_film_recycler_down);
                            layoutFilmList.startAnimation(animation);


                        }else if (downy - curY > 150 && layoutFilmList.getVisibility() == View.VISIBLE) {
                            //스와이프 판별
                            layoutFilmList.setVisibility(View.INVISIBLE);
                            Animation animation = AnimationUtils.loadAnimation(FilmActivity.this, R.anim.anim_film_recycler_up);
                            layoutFilmList.startAnimation(animation);

                        }
                    }
                }
                // Returning false leaves the event to the GridView, so scrolling and item clicks
                // still work.
                return false;
            }
        });

        gv.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

    }

    /**
     * Switches to card mode. It saves "recycler", swaps the icon and, unless everything is
     * unlocked, puts a "video" row at index 0. A new MyAdapter_recylcer and vertical layout
     * manager are created on each call.
     */
    public void isRecycler(){
        prfs = getSharedPreferences("calla_prfs", MODE_PRIVATE);
        SharedPreferences.Editor prfsEdit = prfs.edit();
        prfsEdit.putString("grid", "recycler");
        prfsEdit.commit();
        ((Button) findViewById(R.id.btnGridChange)).setBackgroundResource(R.drawable.img_btn_gird);

        for (int i =0; i<filmList.size(); i++){
            Log.d("nowTest", filmList.get(i));
        }

        String isAllgot = prfs.getString("calla_all", "LOCK");
        // The placeholder is added only if it isn't already there, so toggling twice doesn't stack
        // rows, and only while calla_all is LOCK.
        if (!filmList.get(0).equals("video") && isAllgot.equals("LOCK")) {
            //인덱스 0번에 큰 사이즈 영상 뷰 자리 만들어줌.
            filmList.add(0, "video");
            // Color 0 and a borrowed bitmap keep the three lists the same length. After add(0,
            // ...) on filmList, index 1 of imgList is still the old first film's image, which is
            // what gets copied.
            colorList.add(0, 0);
            imgList.add(0, imgList.get(1));
        }


        // The layout argument is stored, but onCreateViewHolder inflates grid_item_big directly.
        MyAdapter_recylcer adapter_recylcer = new MyAdapter_recylcer(getApplicationContext(), R.layout.grid_item_big, filmList, colorList, imgList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter_recylcer);


        recyclerView.setVisibility(View.VISIBLE);
        gv.setVisibility(View.GONE);

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("onPause", "in");
    }

    /**
     * Scrolls the film strip so the saved film is at its left edge. The loop stops at the first
     * label whose first two characters equal the saved code; if none matches, currentI ends up
     * equal to the item count.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Log.d("onResume", "in");
        final LinearLayoutManager mgr = (LinearLayoutManager) filmRecycle.getLayoutManager();
        FilmRecycleAdapter adapter = (FilmRecycleAdapter) filmRecycle.getAdapter();
        if (adapter != null){
            int currentI;
            for(currentI =0; currentI<adapter.filmList.size(); currentI++){
                String filmLabel = adapter.filmList.get(currentI).filmText.toString();
                // Takes the code part of a label built in initFilmRecycle, for example "B2" from
                // "B2\n" plus a name, so codes are expected to be exactly two characters.
                String filmCode = filmLabel.substring(0, 2);
                if(filmCode.equals(prfs.getString("film", "A1"))){
                    break;
                }
            }

            Log.d("currentI", currentI+"/////////////////");
            if (mgr != null){
                Log.d("scrolled", "/////////////////");
                // Offset 0 aligns the item's start with the list's start. For example, a match at
                // index 3 puts the fourth film first.
                mgr.scrollToPositionWithOffset(currentI, 0);

            }
        }

    }





    /**
     * getRealSize includes the area taken by system bars. The result is {width, height} in pixels.
     */
    private int[] getScreenSize(){
        Point realSize = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(realSize);
        return new int[]{realSize.x, realSize.y};
    }



    //그리드 뷰 어댑터
    class MyAdapter extends BaseAdapter{


        /**
         * Grid adapter over the activity's three parallel lists. Each cell shows the film image
         * and code at the same square size.
         */
        Context context;    //context
        int layout;     //레이아웃

        //필름리스트, 필름칼라리스트, 이미지 리스트
        ArrayList<String> filmList;
        ArrayList<Integer> colorList;
        ArrayList<Bitmap> imgList;

        LayoutInflater inf;

        //생성자
        public MyAdapter(Context context, int layout, ArrayList<String> filmList, ArrayList<Integer> colorList, ArrayList<Bitmap> imgList) {
            this.context = context;
            this.layout = layout;

            this.filmList = filmList;
            this.colorList = colorList;
            this.imgList = imgList;

            // The inflater comes from the context passed in, which onCreate supplies as the
            // application context.
            inf = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return filmList.size();
        }

        @Override
        public Object getItem(int i) {
            return filmList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses the recycled cell when one is passed in and inflates only when v is null. Every
         * call resets image, text, color and size, so a reused cell never keeps another film's
         * data.
         */
        @Override
        public View getView(int i, View v, ViewGroup viewGroup) {

                if(v==null){
                    // With a null parent, the root's XML layout params are not applied, so the
                    // item gets default params from the GridView.
                    v = inf.inflate(layout, null);

                }
                //그리드의 item 하나하나의 너비 계산.  targetWidth
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(targetWidth, targetWidth);

                //그리드 하나하나의 imageView 크기 결정.
                ImageView iv = v.findViewById(R.id.imageView);
                iv.setLayoutParams(params);
                iv.setImageBitmap(imgList.get(i));

                TextView tv = v.findViewById(R.id.textView);
                tv.setText(filmList.get(i));
                tv.setLayoutParams(params);
                tv.setBackgroundColor(colorList.get(i));

            return v;
        }

    }   //end MyAdapter 클래스

    /**
     * Card-mode adapter. Each row is a large card; index 0 may be the "video" placeholder inserted
     * by isRecycler, which turns into an autoplaying clip.
     */
    class MyAdapter_recylcer extends RecyclerView.Adapter<MyAdapter_recylcer.ViewHolder>{


        Context context;    //context
        int layout;     //레이아웃

        //필름리스트, 필름칼라리스트, 이미지 리스트
        ArrayList<String> filmList;
        ArrayList<Integer> colorList;
        ArrayList<Bitmap> imgList;

        LayoutInflater inf;


        //생성자
        public MyAdapter_recylcer(Context context, int layout, ArrayList<String> filmList, ArrayList<Integer> colorList, ArrayList<Bitmap> imgList) {
            this.context = context;
            this.layout = layout;

            this.filmList = filmList;
            this.colorList = colorList;
            this.imgList = imgList;

            inf = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        /**
         * Always inflates grid_item_big into the parent with attachToRoot false, as RecyclerView
         * requires, regardless of the layout field.
         */
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.grid_item_big, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);

            return viewHolder;
        }

        /**
         * Caches the card's views. fakeItem and realItem are alternative contents chosen at bind
         * time, and free is the price/FREE badge.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{

            ImageView iv;
            TextView tv;
            VideoView videoView;
            FrameLayout frameLayout;

            TextView free;
            FrameLayout fakeItem;

            FrameLayout realItem;


            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv = itemView.findViewById(R.id.imageView);
                tv = itemView.findViewById(R.id.textView);
                videoView = itemView.findViewById(R.id.videoView_test);
                frameLayout = itemView.findViewById(R.id.big_videoFrame);
                free = itemView.findViewById(R.id.freeOrPrice);
                fakeItem = itemView.findViewById(R.id.fakeItem);
                realItem = itemView.findViewById(R.id.realItem);


            }
        }


        /**
         * Sets the badge first, then either the video row or a film row, then the fake-item swap.
         * An unlocked film gets a 50 dp "FREE" badge pinned top-right; a locked "MISSION" film
         * gets a 70 dp "MISSION" badge; any other film hides the badge.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {


          // A fresh Animation per bind, so each badge runs its own blink instead of sharing timing
          // with other rows.
          final Animation priceBlink = AnimationUtils.loadAnimation(FilmActivity.this, R.anim.anim_flim_tag_up);

            for (String result : filmList){
                Log.d("filmList", result);
            }

        String key = "calla_" + filmCommon.getFilmName(filmList.get(position)).toLowerCase();
            String isFilmGot = prfs.getString(key, "LOCK");


            if (isFilmGot.equals("UNLOCK")){
                holder.free.setVisibility(View.VISIBLE);
                // 50 dp converted to pixels, for example 150 px at density 3. The badge is then
                // shifted 18 dp right and 5 dp up so it overhangs the card corner.
                int badgeSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, FilmActivity.this.getResources().getDisplayMetrics());
                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(badgeSize, badgeSize);
                lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                holder.free.setLayoutParams(lp);
                holder.free.setVisibility(View.VISIBLE);
                holder.free.setTranslationX((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, FilmActivity.this.getResources().getDisplayMetrics()));
                holder.free.setTranslationY((int)- TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5, FilmActivity.this.getResources().getDisplayMetrics()));
                holder.free.setText("FREE");
                holder.free.startAnimation(priceBlink);
            }else {
                if(filmCommon.getFilmPrice(filmList.get(position)).equals("MISSION") ) {
                    // The MISSION badge is larger (70 dp) and shifted 28 dp right with no vertical
                    // shift.
                    int badgeSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, FilmActivity.this.getResources().getDisplayMetrics());
                    ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(badgeSize, badgeSize);
                    lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                    lp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                    holder.free.setLayoutParams(lp);
                    holder.free.setVisibility(View.VISIBLE);
                    holder.free.setTranslationX((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, FilmActivity.this.getResources().getDisplayMetrics()));
                    holder.free.setTranslationY((int)- TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, FilmActivity.this.getResources().getDisplayMetrics()));
                    holder.free.setText("MISSION");

                    holder.free.startAnimation(priceBlink);
                }else holder.free.setVisibility(View.INVISIBLE);
            }

            // The placeholder row hides the badge and, while calla_all is not unlocked, plays the
            // bundled raw clip in a loop. Tapping the clip opens the "ALL" detail screen.
            if (filmList.get(position).equals("video")) {

                holder.free.setVisibility(View.GONE);

                String isAllgot = prfs.getString("calla_all", "LOCK");

                if (!isAllgot.equals("UNLOCK")) {
                    holder.videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video_film));
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // Integer division runs before the multiply, so the height is three quarters
                    // of the width rounded down to a multiple of 3. For example, 1081 / 4 = 270
                    // and 270 × 3 = 810.
                    int width = dm.widthPixels / 4 * 3;
                    holder.videoView.getLayoutParams().height = width;
                    holder.videoView.start();

                    holder.videoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FilmActivity.this, NewFilmDetailActivity.class);
                            intent.putExtra("param", "ALL");
                            intent.putExtra("film", "ALL");
                            startActivityForResult(intent, 1);
                            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                        }
                    });

                    // Restarting on completion makes the clip loop for as long as the row is
                    // bound.
                    holder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            holder.videoView.start();
                        }
                    });
                    holder.frameLayout.setVisibility(View.VISIBLE);
                    holder.iv.setVisibility(View.GONE);
                    holder.tv.setVisibility(View.GONE);
                }

                // This holder is never returned to the pool. Film-row binding sets frameLayout to
                // GONE but does not make iv and tv visible again, so a reused video holder would
                // show a film row without its image and text.
                holder.setIsRecyclable(false);
            } else {

                // In card mode every tap opens the detail screen, with "INAPP" or "MISSION" for
                // those locked films and "ALREADY" otherwise. Unlike the grid, this path doesn't
                // save the film or finish.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SharedPreferences prfs = getSharedPreferences("calla_prfs", MODE_PRIVATE);
                        String key = "calla_" + filmCommon.getFilmName(filmList.get(position)).toLowerCase();
                        String isFilmGot = prfs.getString(key, "LOCK");

                        Log.d("#INAPP", "onItemClick: "+ key + isFilmGot);
                        // Writes the shared selectedView field, so it always points at the most
                        // recently tapped card in either mode.
                        selectedView = v.findViewById(R.id.selected);
                        selectedView.setVisibility(View.VISIBLE);

                         if (filmCommon.getFilmPrice(filmList.get(position)).equals("INAPP") && (isFilmGot.equals("LOCK") || isFilmGot == "LOCK")) {

                            Intent intent = new Intent(FilmActivity.this, NewFilmDetailActivity.class);
                            intent.putExtra("param", "INAPP");
                            intent.putExtra("film", filmList.get(position));
                            startActivityForResult(intent, 1);
                            v.findViewById(R.id.selected).setVisibility(View.INVISIBLE);
                        }else if(filmCommon.getFilmPrice(filmList.get(position)).equals("MISSION") && (isFilmGot.equals("LOCK") || isFilmGot == "LOCK")){
                             Intent intent = new Intent(FilmActivity.this, NewFilmDetailActivity.class);
                             intent.putExtra("param", "MISSION");
                             intent.putExtra("film", filmList.get(position));
                             startActivityForResult(intent, 1);
                             v.findViewById(R.id.selected).setVisibility(View.INVISIBLE);

                        }else {

                                 Intent intent = new Intent(FilmActivity.this, NewFilmDetailActivity.class);
                                intent.putExtra("param", "ALREADY");
                                intent.putExtra("film", filmList.get(position));
                                startActivityForResult(intent, 1);
                                v.findViewById(R.id.selected).setVisibility(View.INVISIBLE);
                        }

                    }
                });

                // Hides the video frame for film rows and sizes the image to three quarters of the
                // screen width, using the same integer arithmetic as the video row.
                holder.frameLayout.setVisibility(View.GONE);
                holder.iv.setImageBitmap(imgList.get(position));
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels / 4 * 3;
                holder.iv.getLayoutParams().height = width;
                holder.tv.setText(filmList.get(position));
                holder.tv.setBackgroundColor(colorList.get(position));

            }


            // A row whose label text is "fake" shows fakeItem in place of realItem. The check runs
            // after the text has been set for this position.
            if(holder.tv.getText().toString().equals("fake")){
                holder.realItem.setVisibility(View.GONE);
                holder.fakeItem.setVisibility(View.VISIBLE);
            }


        }

        /**
         * The count includes the placeholder row when it is present.
         */
        @Override
        public int getItemCount() {
            return filmList.size();
        }

        /**
         * Header-plus-items variant. Position 0 is a looping video header unless calla_all is
         * "UNLOCK", so while locked, list index = position - 1. getItemCount reports one row more
         * than filmList.
         */
        class MyAdapter_recylcer_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

            Context context;    //context
            int layout;     //레이아웃

            //필름리스트, 필름칼라리스트, 이미지 리스트
            ArrayList<String> filmList;
            ArrayList<Integer> colorList;
            ArrayList<Bitmap> imgList;

            LayoutInflater inf;


            //생성자
            public MyAdapter_recylcer_2(Context context, int layout, ArrayList<String> filmList, ArrayList<Integer> colorList, ArrayList<Bitmap> imgList) {
                this.context = context;
                this.layout = layout;

                this.filmList = filmList;
                this.colorList = colorList;
                this.imgList = imgList;

                inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            }

            /**
             * View-type ids; getItemViewType returns TYPE_HEADER or TYPE_ITEM.
             */
            private final int TYPE_HEADER = 0;
            private final int TYPE_ITEM = 1;
            private final int TYPE_FOOTER = 2;

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

                // The header's video is set up when the holder is created, not at bind time, so
                // the clip and its listeners are configured once per header holder.
                if (viewType == TYPE_HEADER){
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    View view = inflater.inflate(R.layout.grid_item_header3, parent, false);
                    final HeaderHolder headerViewHolder = new HeaderHolder(view);
                    headerViewHolder.videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video_film));
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // Same three-quarter-width height as the card rows, for example 1080 px width
                    // gives 810 px.
                    int width = dm.widthPixels/4*3;
                    headerViewHolder.videoView.getLayoutParams().height = width;
                    headerViewHolder.videoView.start();
                    headerViewHolder.videoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FilmActivity.this, NewFilmDetailActivity.class);
                            intent.putExtra("param", "ALL");
                            intent.putExtra("film", "ALL");
                            startActivityForResult(intent, 1);
                            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                        }
                    });

                    headerViewHolder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            headerViewHolder.videoView.start();
                        }
                    });
                    return headerViewHolder;
                }else {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    View view = inflater.inflate(R.layout.grid_item_big, parent, false);
                    // Inside this class, ViewHolder refers to its own nested class below, not to
                    // MyAdapter_recylcer.ViewHolder.
                    ViewHolder viewHolder = new ViewHolder(view);


                    return viewHolder;
                }
            }

            public class HeaderHolder extends RecyclerView.ViewHolder {

                VideoView videoView;

                public HeaderHolder(@NonNull View itemView) {
                    super(itemView);

                    videoView = itemView.findViewById(R.id.videoView_test);

                }
            }

            /**
             * Only iv and tv are looked up; videoView and frameLayout stay null in this holder.
             */
            public class ViewHolder extends RecyclerView.ViewHolder {

                ImageView iv;
                TextView tv;
                VideoView videoView;
                FrameLayout frameLayout;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);

                    iv = itemView.findViewById(R.id.imageView);
                    tv = itemView.findViewById(R.id.textView);

                }
            }


            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

                // Header rows need nothing at bind time because onCreateViewHolder already started
                // the video.
                if (holder instanceof HeaderHolder) {
                    //headder일때는 아무동작이 없음

                }else if(holder instanceof ViewHolder) {

                    // With calla_all unlocked there is no header, so position maps directly to
                    // filmList. Tap handling then matches the grid: locked INAPP or MISSION opens
                    // details, anything else is saved and closes the screen.
                    String isAllgot = prfs.getString("calla_all", "LOCK");
                    if (isAllgot.equals("UNLOCK")) {

                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                SharedPreferences prfs = getSharedPreferences("calla_prfs", MODE_PRIVATE);
                                String key = "calla_" + filmCommon.getFilmName(filmList.get(position)).toLowerCase();
                                String isFilmGot = prfs.getString(key, "LOCK");

                                Log.d("#INAPP", "onItemClick: "+ key + isFilmGot);
                                selectedView = v.findViewById(R.id.selected);
                                selectedView.setVisibility(View.VISIBLE);

                                if (filmCommon.getFilmPrice(filmList.get(position)).equals("INAPP") && (isFilmGot.equals("LOCK") || isFilmGot == "LOCK")) {

                                    Intent intent = new Intent(FilmActivity.this, NewFilmDetailActivity.class);
                                    intent.putExtra("param", "INAPP");
                                    intent.putExtra("film", filmList.get(position));
                                    startActivityForResult(intent, 1);
                                    v.findViewById(R.id.selected).setVisibility(View.INVISIBLE);
                                }else if(filmCommon.getFilmPrice(filmList.get(position)).equals("MISSION") && (isFilmGot.equals("LOCK") || isFilmGot == "LOCK")){
                                    Intent intent = new Intent(FilmActivity.this, NewFilmDetailActivity.class);
                                    intent.putExtra("param", "MISSION");
                                    intent.putExtra("film", filmList.get(position));
                                    startActivityForResult(intent, 1);
                                    v.findViewById(R.id.selected).setVisibility(View.INVISIBLE);

                                }else {


                                    selectedView.setVisibility(View.INVISIBLE);
                                    SharedPreferences.Editor prfsEdit = prfs.edit();
                                    prfsEdit.putString("film", filmList.get(position));
                                    prfsEdit.commit();
                                    finish();
                                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                                }
                            }
                        });

                        final ViewHolder viewHolder = (ViewHolder) holder;


                        viewHolder.iv.setImageBitmap(this.imgList.get(position));
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        int width = dm.widthPixels / 4 * 3;
                        viewHolder.iv.getLayoutParams().height = width;
                        viewHolder.tv.setText(filmList.get(position));
                        viewHolder.tv.setBackgroundColor(colorList.get(position));
                        SharedPreferences prf = getSharedPreferences("calla_prfs", MODE_PRIVATE);
                        String nowFilmName = prf.getString("film", "");


                    } else {

                        // With a header at position 0, each item reads filmList at position - 1.
                        // For example, position 1 shows and selects filmList.get(0).
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                SharedPreferences prfs = getSharedPreferences("calla_prfs", MODE_PRIVATE);
                                String key = "calla_" + filmCommon.getFilmName(filmList.get(position - 1)).toLowerCase();
                                String isFilmGot = prfs.getString(key, "LOCK");

                                Log.d("#INAPP", "onItemClick: "+ key + isFilmGot);
                                selectedView = v.findViewById(R.id.selected);
                                selectedView.setVisibility(View.VISIBLE);

                                if (filmCommon.getFilmPrice(filmList.get(position - 1)).equals("INAPP") && (isFilmGot.equals("LOCK") || isFilmGot == "LOCK")) {

                                    Intent intent = new Intent(FilmActivity.this, NewFilmDetailActivity.class);
                                    intent.putExtra("param", "INAPP");
                                    intent.putExtra("film", filmList.get(position - 1));
                                    startActivityForResult(intent, 1);
                                    v.findViewById(R.id.selected).setVisibility(View.INVISIBLE);
                                }else if(filmCommon.getFilmPrice(filmList.get(position - 1)).equals("MISSION") && (isFilmGot.equals("LOCK") || isFilmGot == "LOCK")){
                                    Intent intent = new Intent(FilmActivity.this, NewFilmDetailActivity.class);
                                    intent.putExtra("param", "MISSION");
                                    intent.putExtra("film", filmList.get(position - 1));
                                    startActivityForResult(intent, 1);
                                    v.findViewById(R.id.selected).setVisibility(View.INVISIBLE);

                                }else {


                                    selectedView.setVisibility(View.INVISIBLE);
                                    // commit() is synchronous, so the saved film is written before
                                    // finish().
                                    SharedPreferences.Editor prfsEdit = prfs.edit();
                                    prfsEdit.putString("film", filmList.get(position - 1));
                                    prfsEdit.commit();
                                    finish();
                                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                                }
                            }
                        });
                        final ViewHolder viewHolder = (ViewHolder) holder;


                        viewHolder.iv.setImageBitmap(this.imgList.get(position - 1));
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        int width = dm.widthPixels / 4 * 3;
                        viewHolder.iv.getLayoutParams().height = width;
                        viewHolder.tv.setText(filmList.get(position - 1));
                        viewHolder.tv.setBackgroundColor(colorList.get(position - 1));
                        SharedPreferences prf = getSharedPreferences("calla_prfs", MODE_PRIVATE);
                        String nowFilmName = prf.getString("film", "");


                    }


                }

            }

            /**
             * While calla_all is "UNLOCK", every row is an item; otherwise only position 0 is the
             * header.
             */
            @Override
            public int getItemViewType(int position) {
                int flag = TYPE_ITEM;
                String isAllgot = prfs.getString("calla_all", "LOCK");
                if (isAllgot.equals("UNLOCK")) return TYPE_ITEM;

                if(position == 0){

                    flag = TYPE_HEADER;
                }else {
                    flag = TYPE_ITEM;
                }

                return flag;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getItemCount() {
                // One extra row for the header.
                return filmList.size() + 1;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    /**
     * onStart also runs when returning from the detail screen. Rebinding makes each row reread its
     * unlock flag, so badges reflect purchases made elsewhere.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (recyclerView.getAdapter() != null) {
            // update the adapter
            recyclerView.getAdapter().notifyDataSetChanged();
        }



    }




    /**
     * The transition is set after super.onBackPressed(), which finishes the activity, so it
     * applies to this exit.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_littlemove_right, R.anim.anim_hide_detail);
    }


    /** 상태바와 네비바 컬러 조정 **/
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Window colors are reapplied on every focus gain, not only once at creation.
        if (hasFocus) applyColors();
    }

    /**
     * Both system bars get the same dark color as the screen.
     */
    private void applyColors() {
     getWindow().setStatusBarColor(Color.parseColor("#1a1a1a"));
      getWindow().setNavigationBarColor(Color.parseColor("#1a1a1a"));
    }



    /**
     * layoutInner is the options overlay with four option rows; layoutQuaravio is a separate panel
     * opened from option 3.
     */
    private View layoutInner;
    private View layoutQuaravio;
    /**
     * Wires the overlays. layoutInner is sized to 90.5% of the screen height, for example 2400 px
     * × 0.905 = 2172 px.
     */
    private void InitInner() {
        ImageButton moreBtn = findViewById(R.id.moreBtn);
        moreBtn.setOnClickListener(view -> {
            HideOrShowOption();
        });

        // layoutQuaravio 가져오기
        layoutQuaravio = findViewById(R.id.layoutQuaravio);
        // layoutInner 가져오기
        double innerRatio = 0.905;
        int innerHeight = (int) (getResources().getDisplayMetrics().heightPixels * innerRatio);
        layoutInner = findViewById(R.id.layoutInner);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutInner.getLayoutParams();
        params.height = innerHeight;
        layoutInner.setLayoutParams(params);

        TextView txtVersion = layoutQuaravio.findViewById(R.id.txtVersion);
        txtVersion.setText("2.2");

        SharedPreferences sf = getSharedPreferences("calla_prfs", MODE_PRIVATE);

        // "isDate" defaults to "on". The label shows ON in orange or OFF in grey.
        String isDate = sf.getString("isDate","on");
        if(isDate.equals("on")) {
            ((TextView) layoutInner.findViewById(R.id.layoutOption0).findViewById(R.id.txtOnOff)).setText("ON");
            ((TextView) layoutInner.findViewById(R.id.layoutOption0).findViewById(R.id.txtOnOff)).setTextColor(Color.parseColor("#FF5A00"));
        }
        else{
            ((TextView) layoutInner.findViewById(R.id.layoutOption0).findViewById(R.id.txtOnOff)).setText("OFF");
            ((TextView) layoutInner.findViewById(R.id.layoutOption0).findViewById(R.id.txtOnOff)).setTextColor(Color.parseColor("#999999"));
        }

        // Flips isDate in calla_prfs and mirrors the new state as a boolean in a separate file
        // named PRFS. apply() updates the in-memory values at once, so the rereads below already
        // see the new value.
        layoutInner.findViewById(R.id.layoutOption0).setOnClickListener(v->{
            SharedPreferences sf1 = getSharedPreferences("calla_prfs", MODE_PRIVATE);
            String isDate1 = sf1.getString("isDate","on");
            if(isDate1.equals("on")) sf1.edit().putString("isDate","off").apply();
            else sf1.edit().putString("isDate","on").apply();
            getSharedPreferences("PRFS", MODE_PRIVATE).edit().putBoolean("isDate", sf1.getString("isDate","on").equals("on")).apply();

            // sf and sf1 come from getSharedPreferences with the same name in the same process, so
            // they are the same instance and sf reflects the change just made.
            if(sf.getString("isDate","on").equals("on")) {
                ((TextView) layoutInner.findViewById(R.id.layoutOption0).findViewById(R.id.txtOnOff)).setText("ON");
                ((TextView) layoutInner.findViewById(R.id.layoutOption0).findViewById(R.id.txtOnOff)).setTextColor(Color.parseColor("#FF5A00"));
            }
            else{
                ((TextView) layoutInner.findViewById(R.id.layoutOption0).findViewById(R.id.txtOnOff)).setText("OFF");
                ((TextView) layoutInner.findViewById(R.id.layoutOption0).findViewById(R.id.txtOnOff)).setTextColor(Color.parseColor("#999999"));
            }
        });

        layoutInner.findViewById(R.id.layoutOption1).setOnClickListener(v->{

            Intent notifyActivity = new Intent(FilmActivity.this, NotifyActivity.class);
            startActivity(notifyActivity);
            // The transition pair is applied to the NotifyActivity launch.
            overridePendingTransition(R.anim.anim_show_quaravio, R.anim.anim_null);

        });

        layoutInner.findViewById(R.id.layoutOption2).setOnClickListener(v-> {

            Intent supportUsIntent = new Intent(FilmActivity.this, SupportUsActivity.class);
            startActivity(supportUsIntent);
            overridePendingTransition(R.anim.anim_show_detail, R.anim.anim_littlemove_left);
        });

        // Option 3 toggles the about panel instead of starting an activity.
        layoutInner.findViewById(R.id.layoutOption3).setOnClickListener(v->{
            HideOrShowQuaravio();
        });

        // A tap on the overlay's empty area closes it through the same toggle as the more button.
        layoutInner.setOnClickListener(v->{
            HideOrShowOption();
        });


        layoutQuaravio.findViewById(R.id.btnClose).setOnClickListener(v->{
            HideOrShowQuaravio();
        });

        layoutQuaravio.findViewById(R.id.mailAddress).setOnClickListener(v->{
            // ACTION_SEND with type text/plain and the address in EXTRA_EMAIL, wrapped in a
            // chooser so the user picks the mail app.
            Intent Email = new Intent(Intent.ACTION_SEND);
            Email.setType("text/plain");
            String[] address = {"ask@sample-studio.example"};
            Email.putExtra(Intent.EXTRA_EMAIL, address);
            startActivity(Intent.createChooser(Email,"Send mail..."));
        });

        // Both the homepage and the profile row open their page with ACTION_VIEW.
        layoutQuaravio.findViewById(R.id.homepage).setOnClickListener(v->{
            Intent gomain = new Intent(Intent.ACTION_VIEW);
            gomain.setData(Uri.parse("http://www.sample-studio.example/"));
            startActivity(gomain);
        });

        layoutQuaravio.findViewById(R.id.instaID).setOnClickListener(v->{
            Intent goinsta = new Intent(Intent.ACTION_VIEW);
            goinsta.setData(Uri.parse("http://www.instagram.com/sample.studio"));
            startActivity(goinsta);
        });
    }

    /**
     * Toggles the options overlay with staggered row animations 100 ms apart. On hide the last row
     * starts first and option 0 starts at 300 ms; on show option 0 leads. A 600 ms fade runs on
     * the container.
     */
    private void HideOrShowOption() {

        if(layoutInner.getVisibility() == View.VISIBLE){
            Animation animation3 = AnimationUtils.loadAnimation(this,R.anim.anim_hide_detail);
            animation3.setStartOffset(0);
            // fillAfter keeps each row at its end state after the animation, since the row's
            // layout position never changes.
            animation3.setFillAfter(true);
            Animation animation2 = AnimationUtils.loadAnimation(this,R.anim.anim_hide_detail);
            animation2.setStartOffset(100);
            animation2.setFillAfter(true);
            Animation animation1 = AnimationUtils.loadAnimation(this,R.anim.anim_hide_detail);
            animation1.setStartOffset(200);
            animation1.setFillAfter(true);
            Animation animation0 = AnimationUtils.loadAnimation(this,R.anim.anim_hide_detail);
            animation0.setStartOffset(300);
            animation0.setFillAfter(true);

            AlphaAnimation alpha = new AlphaAnimation(1.0f,0f);
            alpha.setDuration(600);

            layoutInner.findViewById(R.id.layoutOption0).startAnimation(animation0);
            layoutInner.findViewById(R.id.layoutOption1).startAnimation(animation1);
            layoutInner.findViewById(R.id.layoutOption2).startAnimation(animation2);
            layoutInner.findViewById(R.id.layoutOption3).startAnimation(animation3);

            layoutInner.startAnimation(alpha);

            // Visibility is switched right after the animations start. The running alpha animation
            // still draws the fade-out although the view is already INVISIBLE.
            layoutInner.setVisibility(View.INVISIBLE);
        }else{
            Animation animation0 = AnimationUtils.loadAnimation(this,R.anim.anim_show_detail);
            animation0.setStartOffset(0);
            animation0.setFillAfter(true);
            Animation animation1 = AnimationUtils.loadAnimation(this,R.anim.anim_show_detail);
            animation1.setStartOffset(100);
            animation1.setFillAfter(true);
            Animation animation2 = AnimationUtils.loadAnimation(this,R.anim.anim_show_detail);
            animation2.setStartOffset(200);
            animation2.setFillAfter(true);
            Animation animation3 = AnimationUtils.loadAnimation(this,R.anim.anim_show_detail);
            animation3.setStartOffset(300);
            animation3.setFillAfter(true);

            AlphaAnimation alpha = new AlphaAnimation(0f,1.0f);
            alpha.setDuration(600);

            layoutInner.findViewById(R.id.layoutOption0).startAnimation(animation0);
            layoutInner.findViewById(R.id.layoutOption1).startAnimation(animation1);
            layoutInner.findViewById(R.id.layoutOption2).startAnimation(animation2);
            layoutInner.findViewById(R.id.layoutOption3).startAnimation(animation3);

            layoutInner.startAnimation(alpha);

            layoutInner.setVisibility(View.VISIBLE);
        }

    }



    /**
     * Toggles the about panel by its current visibility. In both branches visibility is set before
     * the animation starts, so the hide animation plays on an already INVISIBLE view.
     */
    private void HideOrShowQuaravio() {

        if(layoutQuaravio.getVisibility() == View.VISIBLE){
            Animation animation = AnimationUtils.loadAnimation(this,R.anim.anim_hide_quaravio);
            layoutQuaravio.setVisibility(View.INVISIBLE);
            layoutQuaravio.startAnimation(animation);
        }else{
            Animation animation = AnimationUtils.loadAnimation(this,R.anim.anim_show_quaravio);
            layoutQuaravio.setVisibility(View.VISIBLE);
            layoutQuaravio.startAnimation(animation);
        }


    }

    /**
     * Overlay of the most recently tapped item. Grid and card click handlers both write it and
     * hide it again before leaving the screen.
     */
    private ImageView selectedView;//현재 갖고 있는 보더 걸린 이미지 뷰


}
