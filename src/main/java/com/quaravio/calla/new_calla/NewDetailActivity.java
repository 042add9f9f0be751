package com.quaravio.calla.new_calla;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GestureDetectorCompat;

import com.quaravio.calla.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows images from the "CALLA" folder one at a time. A horizontal fling steps through them, and
 * the delete button removes the current file.
 */
public class NewDetailActivity extends AppCompatActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {
    private final ArrayList<String> fileList = new ArrayList<>();
    private GetImageFromAlbum GFA;
    private ImageView imgView;
    private ActivityResultLauncher<IntentSenderRequest> launcher;
    private int currentPosition;
    private GestureDetectorCompat mDetector;
    /**
     * A fling needs more than 100 px of horizontal travel and more than 200 px/s of horizontal
     * speed.
     */
    float SWIPE_MIN_DISTANCE = 100;
    float SWIPE_THRESHOLD_VELOCITY = 200;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_detail);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); //상태바 제거

        mDetector = new GestureDetectorCompat(this, this);
        GFA = new GetImageFromAlbum(this);

        InitLauncher();

        InitImageView();

        //뒤로가기 버튼
        findViewById(R.id.btnClose).setOnClickListener(view -> onBackPressed());

        findViewById(R.id.btnGrid).setOnClickListener(view1 -> new AlertDialog.Builder(NewDetailActivity.this)
                .setMessage("삭제하시겠습니까?")
                .setPositiveButton("확인", (di, i) -> {
                    // On API 30 and above, deletion needs the user's consent through an
                    // IntentSender, and the outcome comes back to the launcher from InitLauncher.
                    // Below 30, the file is deleted directly, and the screen closes as it does
                    // after that consent.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        List<String> list = new ArrayList<>();
                        list.add(fileList.get(currentPosition));
                        launcher.launch(GFA.DeleteAfterAndroid11(list));
                    }else{
                        GFA.DeleteFile(new File(fileList.get(currentPosition)));
                        finish();
                    }
                    di.dismiss();
                }).setNegativeButton("취소", (di, i) -> di.dismiss()).show());

        Intent intent = getIntent();
        if (intent != null) {
            // This is an index into the list built in onStart, with 0 as the default. onStart keeps
            // it within that list's range.
            currentPosition = intent.getIntExtra("position", 0);
        }
    }

    /**
     * This is registered during onCreate, because registerForActivityResult must be called before
     * the activity starts.
     */
    private void InitLauncher() {
        //Android11 이상 삭제 확인용
        launcher = registerForActivityResult(
                new ActivityResultContracts.StartIntentSenderForResult(),
                result -> {
                    // Only a confirmed deletion closes the screen. A cancel leaves it open on the
                    // same image.
                    if (result.getResultCode() == RESULT_OK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Toast.makeText(NewDetailActivity.this, "삭제 성공", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    private void InitImageView() {
        //화면 높이의 90%를 채우도록
        imgView = findViewById(R.id.imgView);
        // When onTouch returns false on the down event, a clickable view takes it itself. The view
        // then keeps receiving the rest of the gesture, which the fling detection needs.
        imgView.setClickable(true);
        imgView.setOnTouchListener(this);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgView.getLayoutParams();
        // For example, a 2000 px tall display gives 1800 px.
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.9);
        layoutParams.height = height;
        imgView.setLayoutParams(layoutParams);
    }

    /**
     * The list is rebuilt from scratch, so it matches the folder each time the screen becomes
     * visible. Paths are sorted in reverse string order.
     */
    private void LoadFileList() {
        fileList.clear();
        for (File file : GFA.LoadFromFolder("CALLA")) {
            fileList.add(file.getPath());
        }
        Collections.sort(fileList, Collections.reverseOrder());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, including the return from the deletion consent screen.
        // currentPosition is kept as it was, unless photos were deleted meanwhile: past the end
        // it moves to the last photo, and with none left the screen closes.
        LoadFileList();
        if (fileList.isEmpty()) {
            finish();
            return;
        }
        currentPosition = Math.min(currentPosition, fileList.size() - 1);
        imgView.setImageBitmap(BitmapFactory.decodeFile(fileList.get(currentPosition)));
    }

    @Override
    public void onBackPressed() {
        //backBtn 클릭 시 뒤로 밀림
        super.onBackPressed();
        //종료 애니메이션
        overridePendingTransition(R.anim.anim_littlemove_right, R.anim.anim_hide_detail);
    }

    /**
     * Detail Image View 터치 시 발생, 제스처 검출로 화면 전환
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Events the detector does not consume fall back to the activity's own onTouchEvent.
        if (mDetector.onTouchEvent(motionEvent)) {
            return true;
        } else return super.onTouchEvent(motionEvent);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    /**
     * 이전 터치와의 거리, 속도에 따라서 전환
     *
     * @param motionEvent  The first down motion event that started the fling.
     * @param motionEvent1 The move motion event that triggered the current onFling.
     * @param velocityX    The velocity of this fling measured in pixels per second
     *                     along the x axis.
     * @param velocityY    The velocity of this fling measured in pixels per second
     *                     along the y axis.
     */
    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {
        Log.d("DetailActivity", "onFling");
        // Either event can arrive null, and then the fling is ignored.
        if (motionEvent == null || motionEvent1 == null) {
            return false;
        }
        //좌로 스와이프(다음 사진 이동)
        if (motionEvent.getX() - motionEvent1.getX() > SWIPE_MIN_DISTANCE
                && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
            // Stops at the last image, with no wrap-around.
            if (currentPosition + 1 == fileList.size()) {
                return false;
            }
            imgView.setImageBitmap(BitmapFactory.decodeFile(fileList.get(++currentPosition)));
            return true;
        }
        //우로 스와이프(이전 사진 이동)
        else if (motionEvent1.getX() - motionEvent.getX() > SWIPE_MIN_DISTANCE
                && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
            // Stops at the first image, with no wrap-around.
            if (currentPosition - 1 == -1) {
                return false;
            }
            imgView.setImageBitmap(BitmapFactory.decodeFile(fileList.get(--currentPosition)));
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }
}
