/*
 * Lets the user pick one photo from the gallery, shows it with a film effect, and lets them switch
 * films, re-run the filter or burn part, and save the result. onCreate reads the saved current
 * film and the calla_ purchase flags from shared preferences, then builds the image view, opens
 * the picker, wires the buttons and fills a horizontal film strip. The picked image becomes
 * originalBitmap; every effect pass starts from it and replaces filteredBitmap, which is what the
 * screen shows and Save writes. Film changes come from tapping a strip item or flinging sideways
 * on the image, and both paths end in OnClick.
 */
package com.quaravio.calla.new_calla;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.calla.R;
import com.quaravio.calla.old_calla.ApplyEffect;
import com.quaravio.calla.old_calla.FilmCommon;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own gesture and touch listener, so touches on imgView reach onFling through
 * mDetector.
 */
public class NewEditActivity extends AppCompatActivity implements GestureDetector.OnGestureListener, View.OnTouchListener{
    private ActivityResultLauncher<Intent> launcher;
    /**
     * Static, yet reassigned in every onCreate; holds the PRFS preferences read for currentFilm,
     * the calla_ flags and calla_all.
     */
    private static SharedPreferences sp;

    private MakeAd AD;
    private ApplyEffect AP;
    private GetImageFromAlbum GFA;

    private ImageView imgView;
    /**
     * Mutable copy of the picked photo after rotation and resizing; it is never overwritten by
     * effects, so each pass starts from the same source.
     */
    private Bitmap originalBitmap;
    /**
     * Result of the latest ApplyFilter, OnlyFilterChanged or OnlyBurnChanged call; shown in
     * imgView and passed to SaveInDCIM on save.
     */
    private Bitmap filteredBitmap;

    private String film;
    private final List<String> filmList = new ArrayList<>();
    /**
     * Films whose calla_ flag is set, in getFilmList order; the strip and the swipe navigation
     * both index into this list.
     */
    private final List<String> usableFilmList = new ArrayList<>();
    private FilmCommon filmCommon;
    private RecyclerAdapter adapter;
    private RecyclerView recyclerView;
    private View viewFilmChange;
    /**
     * True while the strip is shifted down by moveY, which is its state after InitRecycler;
     * flipped by OnClick and MoveFilmRecycler.
     */
    private boolean isDown = true;
    private int moveY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_edit);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        sp = getSharedPreferences("PRFS", MODE_PRIVATE);
        filmCommon = (FilmCommon) getApplication();

        // 모든 필름 리스트 가지고오기
        filmList.addAll(filmCommon.getFilmList());
        // Drops the ALL entry; SetFilmList skips it the same way.
        filmList.remove("ALL");
        // Falls back to A1 when no film was saved; OnClick writes this key on each change.
        film = sp.getString("currentFilm", "A1");
        AP = new ApplyEffect(this, film);

        GFA = new GetImageFromAlbum(this);
        mDetector = new GestureDetectorCompat(this, this);
        AD = new MakeAd(this);

        // InitButton reads AP, so it must follow the ApplyEffect creation above; InitLauncher
        // opens the picker at once, and its result is handled later, after the views exist.
        InitImageView();
        InitLauncher();
        InitButton();
        InitRecycler();
    }

    // imageView 초기화 (활성화, 터치 리스너)
    private void InitImageView() {
        imgView = findViewById(R.id.imgView);
        // Clickable so the view claims the touch stream after ACTION_DOWN: onTouch returns false
        // for the down event, and without this the move and up events the detector needs to see a
        // fling would not reach it.
        imgView.setClickable(true);
        imgView.setFocusable(true);
        imgView.setOnTouchListener(this);
    }

    // launcher 생성 및 앨범으로 이동
    private void InitLauncher() {
        // Runs only after the picker returns; if the result carries no Intent, the else branch
        // closes the activity.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent intent = result.getData();
            if (intent != null) {
                try {
                    // Uri 가져오기
                    Uri uri = intent.getData();
                    //api 버전에 따른 비트맵 추출 메서드 사용
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        ImageDecoder.Source source = ImageDecoder.createSource(this.getContentResolver(), uri);
                        Bitmap bitmap = ImageDecoder.decodeBitmap(source);
                        // ImageDecoder output is immutable, so a mutable ARGB_8888 copy is taken
                        // before resizing, and the decoded bitmap is recycled afterwards.
                        originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        originalBitmap = GFA.resizeBitmap(originalBitmap, 2160);
                        bitmap.recycle();
                    } else {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                        originalBitmap  = bitmap.copy(Bitmap.Config.ARGB_8888, true);

                        // 비트맵 회전해서 방향에 망춰주기
                        int angle = GFA.getOrientation(uri);
                        // Any value other than 915 is passed to rotateBitmap; 915 leaves the
                        // bitmap as decoded.
                        if (angle != 915){
                            originalBitmap = GFA.rotateBitmap(originalBitmap, angle);
                        }
                        originalBitmap = GFA.resizeBitmap(originalBitmap, 2160);
                        bitmap.recycle();
                    }

                    // 이펙트 적용해서 사진 편집
                    ResetAll();

                } catch (Exception e) {
                    e.printStackTrace();
                    // A picked image that can't be read closes the screen, as no photo does.
                    finish();
                }
            } else {
                // 사진이 없을 경우 액티비티 종료
                finish();
            }
        });

        // 앨범으로 이동
        Intent intent = new Intent(Intent.ACTION_PICK);
        // ACTION_PICK over the external images collection, limited to image MIME types.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Called from onCreate, so the picker opens each time the activity is created, including
        // after recreation.
        launcher.launch(intent);
    }

    // 버튼들 메소드 초기화
    private void InitButton() {
        findViewById(R.id.btnChangeFilter).setOnClickListener(view -> ResetFilter());
        findViewById(R.id.btnChangeBurn).setOnClickListener(view -> ResetBurn());
        findViewById(R.id.btnChangeAll).setOnClickListener(view -> ResetAll());
        findViewById(R.id.btnClose).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.btnSave).setOnClickListener(view -> {
            // Shows an ad before each save unless the calla_all flag is set.
            if (!sp.getBoolean("calla_all", false)){
                AD.ShowAd();
            }
            GFA.SaveInDCIM(filteredBitmap, "CALLA", true);
        });

        // 분리 필터가 존재하지 않으면 분리 적용 버튼을 투명화
        if (AP.FilmCanBurn()){
            findViewById(R.id.btnChangeBurn).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btnChangeBurn).setVisibility(View.INVISIBLE);
        }
    }

    private void InitRecycler() {
        // 리사이클러 뷰
        recyclerView = findViewById(R.id.recyclerView);
        // Adds a 20 dp gap to the right of each item.
        recyclerView.addItemDecoration(new CustomDecoration3());

        // 레이아웃매니저
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // 리사이클러 뷰 세팅
        adapter = new RecyclerAdapter();
        // usableFilmList is filled before SetList copies it; the adapter keeps its own copy, so
        // later changes need another SetList.
        SetFilmList();
        adapter.SetList(usableFilmList);
        recyclerView.setAdapter(adapter);

        // 애니메이션 초기설정
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // moveY is 5% of screen height, the same as an item's width, plus 22 dp; a 2000 px tall
        // screen at density 3 gives 100 + 66 = 166 px.
        moveY = (int) (dm.heightPixels * .05) + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, dm);
        // With no duration and fillAfter set, the strip jumps down by moveY at once and stays
        // there, matching isDown starting true.
        Animation animation = new TranslateAnimation(0, 0, 0, moveY);
        animation.setFillAfter(true);
        recyclerView.startAnimation(animation);

        // 필름 색 적용되는 뷰 색 설정
        viewFilmChange = findViewById(R.id.viewFilmChange);
        // The overlay starts in the saved film's color; OnClick recolors and fades it.
        viewFilmChange.setBackgroundColor(filmCommon.getFilmColor(film));
    }

    // 현재 사용가능한 현재 필름 읽어오기
    private void SetFilmList(){
        // Cleared first so repeated calls do not duplicate entries.
        usableFilmList.clear();
        for (String i : filmCommon.getFilmList()){
            // The purchase key is calla_ plus the lower-cased film name, so a film named Soft is
            // read from calla_soft.
            String key = "calla_" + filmCommon.getFilmName(i).toLowerCase();
            if (sp.getBoolean(key, false)){
                if (!i.equals("ALL")){
                    usableFilmList.add(i);
                }
            }
        }
    }

    // 리사이클러 item 클릭시 현재 film 을 바꿔주는 메소드
    private void OnClick(String film){
        // 필름 변경 애니메이션 시작
        if (isDown){
            isDown = false;
            Animation animation = new TranslateAnimation(0, 0, moveY, 0);
            animation.setDuration(300);
            animation.setFillAfter(true);
            recyclerView.startAnimation(animation);
        }

        // 필름 변경
        this.film = film;
        // Rebinds every item so the check mark moves to the new film.
        adapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(usableFilmList.indexOf(this.film));
        // A new ApplyEffect is built per change, and ResetAll then reprocesses originalBitmap with
        // it.
        AP = new ApplyEffect(this, this.film);
        // Persisted so the next visit opens on this film.
        sp.edit().putString("currentFilm", this.film).apply();
        ResetAll();

        // 필름 색 변경 애니메이션 시작
        viewFilmChange.setBackgroundColor(filmCommon.getFilmColor(this.film));
        // Fades the freshly colored overlay from full to zero alpha over 500 ms.
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(500);
        viewFilmChange.startAnimation(animation);

        // 분리 필터가 존재하지 않으면 분리 적용 버튼을 투명화
        if (AP.FilmCanBurn()){
            findViewById(R.id.btnChangeBurn).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btnChangeBurn).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Re-runs only the filter part on the original; the label shows the film code followed by
     * GetCurrentSet's text.
     */
    private void ResetFilter(){
        filteredBitmap = AP.OnlyFilterChanged(originalBitmap);
        imgView.setImageBitmap(filteredBitmap);
        TextView txtFilm = findViewById(R.id.txtFilm);
        txtFilm.setText(film + AP.GetCurrentSet());
    }

    private void ResetBurn(){
        // Does nothing for films without a burn part, matching the hidden button.
        if (!AP.FilmCanBurn()){
            return;
        }
        filteredBitmap = AP.OnlyBurnChanged(originalBitmap);
        imgView.setImageBitmap(filteredBitmap);
        TextView txtFilm = findViewById(R.id.txtFilm);
        txtFilm.setText(film + AP.GetCurrentSet());
    }

    /**
     * Re-runs the whole effect on the original; used after a new photo, a film change or the all
     * button.
     */
    private void ResetAll(){
        filteredBitmap = AP.ApplyFilter(originalBitmap);
        imgView.setImageBitmap(filteredBitmap);
        TextView txtFilm = findViewById(R.id.txtFilm);
        txtFilm.setText(film + AP.GetCurrentSet());
    }

    /**
     * Toggles the strip: when down it slides up by moveY over 300 ms, otherwise back down;
     * fillAfter holds it at the end position between toggles.
     */
    private void MoveFilmRecycler() {
        Animation animation;
        if (isDown){
            isDown = false;
            animation = new TranslateAnimation(0, 0, moveY, 0);
            animation.setDuration(300);
            animation.setFillAfter(true);
        } else {
            isDown = true;
            animation = new TranslateAnimation(0, 0, 0, moveY);
            animation.setDuration(300);
            animation.setFillAfter(true);
        }
        recyclerView.startAnimation(animation);
    }

    // 리사이클러 뷰 클래스
    class RecyclerAdapter extends RecyclerView.Adapter<RecyclerHolder> {
        /**
         * The adapter's own list, replaced as a whole by SetList.
         */
        List<String> list = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_edit, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
            final String itemFilm = list.get(position);

            // item 너비 설정
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Width is 5% of screen height, the same base used for moveY.
            params.width = (int) (dm.heightPixels * .05);
            holder.itemView.setLayoutParams(params);

            // 텍스트뷰 텍스트, 색 설정
            holder.txtFilm.setText(itemFilm);
            // Text size in pixels is screen width divided by 40; 1080 px wide gives 27 px.
            holder.txtFilm.setTextSize(TypedValue.COMPLEX_UNIT_PX, dm.widthPixels / 40f);
            holder.txtFilm.setBackgroundColor(filmCommon.getFilmColor(itemFilm));

            // 현재 사용 필름일 경우 체크 표시
            if (itemFilm.equals(film)){
                holder.imgView.setVisibility(View.VISIBLE);
            } else {
                holder.imgView.setVisibility(View.INVISIBLE);
            }

            // 아이템뷰 클릭 이벤트
            holder.itemView.setOnClickListener(v -> OnClick(itemFilm));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public void SetList(List<String> list){
            this.list.clear();
            this.list.addAll(list);
        }
    }
    class RecyclerHolder extends RecyclerView.ViewHolder{
        TextView txtFilm;
        ImageView imgView;

        public RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            txtFilm = itemView.findViewById(R.id.txtFilm);
            imgView = itemView.findViewById(R.id.imgView);
        }
    }
    class CustomDecoration3 extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // item 사이 간격 설정
            outRect.right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()); //픽셀 사용
        }
    }

    /** 리사이클러 뷰 스크롤을 위한 제스처 감지 */
    float SWIPE_MIN_DISTANCE = 100;
    /**
     * A fling must travel over 100 px and move faster than 200 px per second along its axis to
     * count.
     */
    float SWIPE_THRESHOLD_VELOCITY = 200;
    private GestureDetectorCompat mDetector;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int current = 0;
        Log.d("DetailActivity", "onFling");
        // Missing events fall through to return false.
        if (e1 != null && e2 != null){
            // Position of the current film in the strip list, used for next and previous.
            current = usableFilmList.indexOf(film);
            // 우측에서 좌측으로 스와이프
            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY){
                if (current == usableFilmList.size() - 1){
                    current = -1;
                }
                OnClick(usableFilmList.get(current + 1));
                return true;
            }

            // 좌측에서 우측으로 스와이프
            else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                if (current == 0){
                    current = usableFilmList.size();
                }
                OnClick(usableFilmList.get(current - 1));
                return true;
            }

            // 아래로 스와이프: 필름 메뉴 열기/닫기
            else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY){
                MoveFilmRecycler();
                return true;
            }

            // 위로 스와이프: 필름 메뉴 열기/닫기
            else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY){
                MoveFilmRecycler();
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Events go to the detector first; when it does not consume them, they fall to the
        // activity's onTouchEvent.
        if (this.mDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
    /**
     * Remaining gesture callbacks do nothing and return false, so only onFling reacts.
     */
    @Override public boolean onDown(MotionEvent e) { return false; }
    @Override public void onShowPress(MotionEvent e) { }
    @Override public boolean onSingleTapUp(MotionEvent e) { return false; }
    @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {return false; }
    @Override public void onLongPress(MotionEvent e) { }
}
