/*
 * Runs a full-screen camera preview with a horizontal strip of film filters, and keeps the chosen
 * filter's name in the "calla_prfs" preferences under "film". The strip holds only films that the
 * preferences mark as unlocked. Swipes on the preview, taps on the strip and the ItemClick
 * callbacks (ItemOnclick, rightSwipe, leftSwipe) all move the shared selectedPosition index,
 * repaint highlight borders through the border_* methods and show the filter's name and colour in
 * an overlay. The shutter sends a capture through mPictureCallback to ImageSaveTask, which decodes
 * and rotates the JPEG off the UI thread. Back on the UI thread it shrinks and re-encodes the
 * photo, stores it as Base64 under "Bitmap" and opens VideoPlayer, reporting failures through
 * SendError.
 */
package com.quaravio.calla.lsi_add;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.calla.BuildConfig;
import com.quaravio.calla.R;
import com.quaravio.calla.old_calla.ApplyEffect;
import com.quaravio.calla.old_calla.FilmCommon;
import com.quaravio.calla.old_calla.MediaScanner;
import com.quaravio.calla.sj_activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import me.tankery.lib.circularseekbar.CircularSeekBar;

public class SurfaceCameraActivity extends AppCompatActivity implements View.OnClickListener, ItemClick {
    private CameraSurfaceView mCameraView;
    private ImageView mTakePictureIv;
    private ImageView mCloseIv;
    private ImageView mPictureIv;
    private ImageView mSwitchCameraIv;
    /**
     * Taken from mCameraView in initView, so it is null until then; onClick, the picture callback
     * and ImageSaveTask all drive the camera through this one proxy.
     */
    private CameraProxy mCameraProxy;
    public TextView selectFilterName;
    ImageView selectFilterColor;
    public ImageButton changeBtn;
    public CircularSeekBar arcSeekBar;
    public ImageView arcSeekBarTick;
    public ImageButton flashBtn;
    public ConstraintLayout wrapConstraint;
    ArrayList<ItemObject> itemObject;
    private FilmCommon filmCommon = null;
    /**
     * Index into itemObject of the filter now shown. It is static, so its value outlives an
     * instance, and initView sets it again only when its lookup block finishes without an
     * exception.
     */
    public static int selectedPosition;
    /**
     * Last position recorded by initView, border_right or border_left. border_click falls back to
     * it when the tapped position equals selectedPosition, so the earlier highlighted row still
     * gets its plain background back.
     */
    int selectedPositionTemp;
    /**
     * Saved filter name read in initView, "A1" when nothing was stored yet; it is matched against
     * item names to find the start position.
     */
    public static String filterName;
    public Context mContext;
    RecyclerView filter_recyclerView;
    /**
     * Flash state cycled by the light button: 1 shows flash_on, 2 shows flash_off, 0 shows
     * flash_auto, and the same number goes to switchFlashMode.
     */
    int flashCheck = 0;
    /**
     * filmList, colorList and imgList are parallel: index i in each refers to the same unlocked
     * film, and itemObject is built from them in that order.
     */
    private ArrayList<String> filmList;
    private ArrayList<Integer> colorList;
    private ArrayList<Bitmap> imgList;
    ConstraintLayout selectFilterLayout;
    private static final String TAG = "SurfaceCameraActivity";
    private static final String QUARAVIO_ERROR = "http://errors.example/db/runtime_error_insert.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context handed to the adapter and the swipe listener.
        mContext = this;
        setContentView(R.layout.activity_camera);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Display size in pixels, read once after the layout is set.
        screenSize = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(screenSize);
        initView();


    }
    Point screenSize;
    ImageButton  picBtn;
    ImageButton closeBtn;
    private void initView() {
        android.content.SharedPreferences calla = getSharedPreferences("calla_prfs", Context.MODE_PRIVATE);
        // The last filter chosen on this screen, saved by every selection path below, so the
        // camera reopens on it.
        filterName = calla.getString("film", "A1");
        String count = calla.getString("count","0");
        SharedPreferences.Editor editor = calla.edit();

        // "count" acts as a first-run flag: while it is "0" the hint dialog is shown, then "1" is
        // written with commit, which saves before it returns, so the hint appears only once.
        if(count.equals("0")) {
            AlertDialog dialog = new AlertDialog.Builder(SurfaceCameraActivity.this, R.style.MyDialogTheme)
                    .setTitle("")
                    .setMessage(R.string.camera_first)
                    .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }).show();
            // The message view exists only after show(), which is why it is looked up here to turn
            // the text white for the dialog theme.
            TextView textView = dialog.findViewById(android.R.id.message);
            textView.setTextColor(Color.WHITE);
            editor.putString("count","1");
            editor.commit();
        }

        arcSeekBar = findViewById(R.id.arcSeekBar);
        arcSeekBarTick = findViewById(R.id.arcSeekBarTick);
        wrapConstraint = findViewById(R.id.wrapConstraint);
        mCameraView = findViewById(R.id.camera_view);
        mCameraProxy = mCameraView.getCameraProxy();
        closeBtn = findViewById(R.id.btnClose);
        closeBtn.setOnClickListener(this);
        flashBtn = findViewById(R.id.light);
        flashBtn.setOnClickListener(this);
        picBtn = findViewById(R.id.take_photo);
        picBtn.setOnClickListener(this);
        changeBtn = findViewById(R.id.changeFB);
        changeBtn.setOnClickListener(this);

        selectFilterLayout = findViewById(R.id.selectFilterLayout);
        selectFilterName = findViewById(R.id.selectFilterTxt);
        selectFilterColor = findViewById(R.id.selectFilterColor);
        filter_recyclerView = findViewById(R.id.recylcerViewfilter);
        itemObject = new ArrayList<>();



        // The Application object must be a FilmCommon; it supplies the film list and each film's
        // name, colour and image.
        filmCommon = (FilmCommon)getApplication();
        filmList = new ArrayList<String>();

        colorList = new ArrayList<Integer>();
        imgList = new ArrayList<Bitmap>();
        final ArrayList<String> temp = new ArrayList<String>();


        final ArrayList<String> filmAll_temp = filmCommon.getFilmList();
        final ArrayList<String> filmUnlock = new ArrayList<String>();
        final ArrayList<String> filmLock = new ArrayList<String>();

        // The "ALL" entry is skipped. A film counts as unlocked when the key "calla_" plus its
        // getFilmName result in lower case holds "UNLOCK"; the default "LOCK" puts films with no
        // saved key in filmLock.
        for(int i = 0; i < filmAll_temp.size(); i++){
            if(!filmAll_temp.get(i).equals("ALL"))
            {
                String selectedUnLock = calla.getString("calla_" + filmCommon.getFilmName(filmAll_temp.get(i)).toLowerCase(), "LOCK");
                if(selectedUnLock.equals("UNLOCK") || selectedUnLock == "UNLOCK") {
                    filmUnlock.add(filmAll_temp.get(i));
                }
                else{
                    filmLock.add(filmAll_temp.get(i));
                }
            }
        }
        // Only unlocked films reach filmList, in the order the application list gives them.
        for(int i = 0; i < filmUnlock.size(); i++){
            filmList.add(filmUnlock.get(i));
        }

        // Colour and image are fetched in the same loop order, so the three lists line up by
        // index.
        for(int i = 0;i < filmList.size(); i++){
            colorList.add(filmCommon.getFilmColor(filmList.get(i)));
            imgList.add(filmCommon.getFilmImage(filmList.get(i)));
        }

        try {
            Log.d(TAG, "test1 : "+ filmList );
            Log.d(TAG, "test2: "+ imgList );
            Log.d(TAG, "test3: "+ colorList );
        }catch (Exception e){
            e.printStackTrace();
        }

        // An exception here is logged and ends the loop, so itemObject keeps the items added
        // before the failure.
        try {
            for(int i = 0;i < filmList.size(); i++){
                itemObject.add(new ItemObject(filmList.get(i), imgList.get(i), colorList.get(i)));
            }
        }catch (Exception e){
            Log.d(TAG,e.toString());
        }

        // The saved name is searched for; the last match wins, and if the name is not in the list
        // (for example the film is now locked) the position stays 0.
        int tempPosition = 0;
        Log.d(TAG, " filterName : " + filterName);
        try {
            for (int i = 0; i < itemObject.size(); i++) {
                if (itemObject.get(i).getFilterName().equals(filterName)) {
                    tempPosition = i;
                }
            }
            Log.d(TAG, " tempPosition : " + tempPosition);
            Log.d(TAG, " itemObject : " + itemObject.toString());
            // Masking to 24 bits drops alpha and the sign, and %06X pads to six hex digits: colour
            // 0xFF336699 gives 0x336699 and "#336699", and 0xFF0000FF gives "#0000FF".
            String real_color = String.format("#%06X", (0xFFFFFF & itemObject.get(tempPosition).getBgColor()));
            selectFilterColor.setColorFilter(Color.parseColor(real_color));
            selectedPosition = tempPosition;
            selectedPositionTemp = tempPosition;
            // MyAdapter.temp is a static the adapter reads, kept equal to the starting position
            // here.
            MyAdapter.temp = tempPosition;
        }catch (Exception e){
            Log.d(TAG," error filterColor : "+ e.toString());
        }
        // Needs at least one item: with no unlocked films, itemObject.get(0) throws here.
        selectFilterName.setText(itemObject.get(selectedPosition).getFilterName());

        // The activity is passed as the adapter's ItemClick, so adapter events come back to
        // ItemOnclick, rightSwipe and leftSwipe.
        final MyAdapter myAdapter = new MyAdapter(itemObject, mContext, this);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filter_recyclerView.setLayoutManager(mLinearLayoutManager);
        // Starts the strip at the saved filter.
        filter_recyclerView.scrollToPosition(selectedPosition);

        filter_recyclerView.setAdapter(myAdapter);
        // All filter gestures are read from swipes on the camera preview itself.
        mCameraView.setOnTouchListener(new OnSwipeTouchListener(mContext) {
            // Swiping up slides the hidden filter strip back in; it does nothing if the strip is
            // already visible.
            public void onSwipeTop() {
                super.onSwipeTop();
                if(filter_recyclerView.getVisibility() == View.GONE) {
                    Animation mAni = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translateu);
                    filter_recyclerView.setVisibility(View.VISIBLE);
                    filter_recyclerView.startAnimation(mAni);
                }
            }
            // Moves to the next filter and wraps around: with 5 items, position 2 becomes 3 and
            // position 4 becomes 0. The choice is then saved, shown in the overlay and passed to
            // the adapter.
            public void onSwipeRight() {
                super.onSwipeRight();
                if(filter_recyclerView.getVisibility() == View.GONE) {
                    Animation mAni = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translateu);
                    filter_recyclerView.setVisibility(View.VISIBLE);
                    filter_recyclerView.startAnimation(mAni);
                }

                if (itemObject.size() > selectedPosition + 1) {
                    selectedPosition++;
                    Log.d(TAG, "SwipeRight : " + selectedPosition + " // test");
                }
                else if(itemObject.size() - 1 == selectedPosition) {
                    selectedPosition = 0;
                }
                filter_recyclerView.scrollToPosition(selectedPosition);
                Log.d(TAG, "SwipeRight : " + itemObject.size() + " // " + selectedPosition);
                SharedPreferences calla = getSharedPreferences("calla_prfs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = calla.edit();
                editor.putString("film", itemObject.get(selectedPosition).filterName);
                // apply writes in the background here, while ItemOnclick, rightSwipe and leftSwipe
                // use commit, which writes before returning.
                editor.apply();
                // The overlay takes the filter's full ARGB colour, while the colour icon gets the
                // opaque "#RRGGBB" form built on the next lines.
                selectFilterLayout.setBackgroundColor(itemObject.get(selectedPosition).getBgColor());
                selectFilterLayout.setVisibility(View.VISIBLE);
                selectFilterName.setText(itemObject.get(selectedPosition).getFilterName());
               String real_color = String.format("#%06X", (0xFFFFFF & itemObject.get(selectedPosition).getBgColor()));
                selectFilterColor.setColorFilter(Color.parseColor(real_color));
                // anim_flash shows the overlay briefly: when it starts the adapter is told of the
                // new position, and when it ends the overlay is hidden again.
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_flash);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        myAdapter.rightSwipe(selectedPosition);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Log.d("animation_d","is Done");
                        selectFilterLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                selectFilterLayout.startAnimation(animation);
                if(filter_recyclerView.getVisibility() == View.GONE) {
                    Animation mAni = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translateu);
                    filter_recyclerView.setVisibility(View.VISIBLE);
                    filter_recyclerView.startAnimation(mAni);
                }

            }

            // Moves to the previous filter with wrap-around: position 0 goes to the last index, so
            // with 5 items 0 becomes 4 and 3 becomes 2. The rest mirrors onSwipeRight, with
            // leftSwipe sent to the adapter.
            public void onSwipeLeft() {
                super.onSwipeLeft();
                if(filter_recyclerView.getVisibility() == View.GONE) {
                    Animation mAni = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translateu);
                    filter_recyclerView.setVisibility(View.VISIBLE);
                    filter_recyclerView.startAnimation(mAni);
                }
                if (selectedPosition - 1 >= 0) {
                    selectedPosition--;
                    Log.d(TAG, "Swipeleft : " + selectedPosition + " // test");
                }
                else if(selectedPosition == 0){
                    selectedPosition = itemObject.size() - 1;
                }
                filter_recyclerView.scrollToPosition(selectedPosition);
                SharedPreferences calla = getSharedPreferences("calla_prfs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = calla.edit();
                editor.putString("film", itemObject.get(selectedPosition).filterName);
                editor.apply();
                Log.d(TAG, "Swipeleft : " + selectedPosition);
                selectFilterLayout.setBackgroundColor(itemObject.get(selectedPosition).getBgColor());
                selectFilterLayout.setVisibility(View.VISIBLE);
                selectFilterName.setText(itemObject.get(selectedPosition).getFilterName());
                String real_color = String.format("#%06X", (0xFFFFFF & itemObject.get(selectedPosition).getBgColor()));
                selectFilterColor.setColorFilter(Color.parseColor(real_color));

                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_flash);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        myAdapter.leftSwipe(selectedPosition);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Log.d("animation_d","is Done");
                        selectFilterLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                selectFilterLayout.startAnimation(animation);

                if(filter_recyclerView.getVisibility() == View.GONE) {
                    Animation mAni = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translateu);
                    filter_recyclerView.setVisibility(View.VISIBLE);
                    filter_recyclerView.startAnimation(mAni);
                }
            }

            // Swiping down slides the strip out. Visibility becomes GONE only when the animation
            // ends, so the strip stays drawn while it slides away.
            public void onSwipeBottom() {
                super.onSwipeBottom();
                if(filter_recyclerView.getVisibility() == View.VISIBLE) {
                    Animation mAni = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translated);
                    mAni.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            Log.d("animation_d","is Done");
                            filter_recyclerView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    filter_recyclerView.startAnimation(mAni);

                }
            }


        });

        arcSeekBar.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener(){

            @Override
            public void onProgressChanged(CircularSeekBar circularSeekBar, float progress,
                                          boolean fromUser) {


            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar) {

            }

        });
    }
    /**
     * Handles the close, camera switch, flash and shutter buttons, all registered in initView.
     */
    public void onClick(View view) {

           switch (view.getId()){
               case R.id.btnClose:
                   finish();
                   break;
               case R.id.changeFB:
                   // The preview is restarted on the view's surface right after the switch, so the
                   // new camera shows at once.
                   mCameraProxy.switchCamera();
                   mCameraProxy.startPreview(mCameraView.getHolder());
                   break;
               case R.id.light:{
                       // Each tap advances the state 0 to 1 to 2, and 3 is folded back to 0, so
                       // switchFlashMode only ever receives 0, 1 or 2.
                       flashCheck = flashCheck + 1;
                       if(flashCheck == 1)
                       {
                           flashBtn.setImageResource(R.drawable.flash_on);
                       }
                       else if(flashCheck == 2){
                           flashBtn.setImageResource(R.drawable.flash_off);
                       }
                       else if(flashCheck== 3 || flashCheck == 0){
                           flashBtn.setImageResource(R.drawable.flash_auto);
                           flashCheck = 0;
                       }
                       mCameraProxy.switchFlashMode(flashCheck);
                       Log.d(TAG, "flashBtn");
                   }
                   break;
               case R.id.take_photo:
                   {
                       // The close button blinks (500 ms fades that reverse and repeat) while a
                       // capture is being processed; onPostExecute stops it.
                       AlphaAnimation animation1 = new AlphaAnimation(1.0f, 0.0f);
                       animation1.setDuration(500);
                       animation1.setStartOffset(20);
                       animation1.setRepeatMode(Animation.REVERSE);
                       animation1.setRepeatCount(Animation.INFINITE);
                       closeBtn.startAnimation(animation1);
                       // The shutter stays disabled from here until ImageSaveTask.onPostExecute,
                       // so a second capture cannot start while one is still being processed.
                       mCameraProxy.takePicture(mPictureCallback);
                       picBtn.setEnabled(false);
                       Log.d("CamAct","take_photo Clicked");
                   }
               break;
           }
    }

    /**
     * Highlights a tapped row with an orange 5 px stroke over its own colour and repaints the row
     * selected before it. If the tap hits the current selection, the repaint target becomes
     * selectedPositionTemp instead. The tapped row must be laid out, because findViewByPosition
     * returns null for a position with no view.
     */
    public void border_click(int click_position) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor( itemObject.get(click_position).getBgColor());
        gd.setStroke(5, Color.parseColor("#ff6500"));
        if(selectedPosition == click_position){
            selectedPosition = selectedPositionTemp;
        }
        // findViewHolderForAdapterPosition gives null when that row is off screen, so the repaint
        // is skipped then.
        RecyclerView.ViewHolder selectedPostionview = filter_recyclerView.findViewHolderForAdapterPosition(selectedPosition);
        if(selectedPostionview != null) {
            selectedPostionview.itemView.findViewById(R.id.filterName).setBackgroundColor(itemObject.get(selectedPosition).getBgColor());
        }
        Log.d("now_test", "border_click" + selectedPosition + " // " + click_position);

        selectedPosition = click_position;
        filter_recyclerView.getLayoutManager().findViewByPosition(click_position).findViewById(R.id.filterName).setBackground(gd);
    }

    /**
     * Highlights currentPage after a move to the right and restores the plain colour of the row
     * before it. At position 0 that row is the last index, matching the wrap in onSwipeRight. It
     * then records currentPage in selectedPosition, selectedPositionTemp and MyAdapter.temp.
     */
    public void border_right(final int currentPage) {
        if(currentPage == 0){

            RecyclerView.ViewHolder previousHolder = filter_recyclerView.findViewHolderForAdapterPosition(itemObject.size() - 1);
            if(previousHolder != null) {
                Log.d("now_test", "test in "+ currentPage + " itemSize " + (itemObject.size() - 1));
                previousHolder.itemView.findViewById(R.id.filterName).setBackgroundColor( itemObject.get(itemObject.size() - 1).getBgColor());
            }
        }
        else {
            RecyclerView.ViewHolder previousHolder = filter_recyclerView.findViewHolderForAdapterPosition(currentPage - 1);
            if(previousHolder != null) {
                previousHolder.itemView.findViewById(R.id.filterName).setBackgroundColor( itemObject.get(currentPage - 1).getBgColor());
            }
        }
        GradientDrawable gd_select = new GradientDrawable();
        gd_select.setShape(GradientDrawable.RECTANGLE);
        gd_select.setColor( itemObject.get(currentPage).getBgColor());
        gd_select.setStroke(5, Color.parseColor("#ff6500"));

        Log.d("now_test", "border_right" + selectedPosition + " // " + currentPage);
        filter_recyclerView.getLayoutManager().findViewByPosition(currentPage).findViewById(R.id.filterName).setBackground(gd_select);
        selectedPosition = currentPage;
        selectedPositionTemp = currentPage;
        MyAdapter.temp = currentPage;
    }
    /**
     * Highlights currentPage after a move to the left and restores the row after it; at the last
     * index that row is 0. It leaves selectedPosition as the caller set it and copies that value
     * into MyAdapter.temp.
     */
    public void border_left(final int currentPage) {
        if(currentPage == itemObject.size() - 1){

            RecyclerView.ViewHolder previousHolder = filter_recyclerView.findViewHolderForAdapterPosition(0);
            if(previousHolder != null) {
                Log.d("now_test", "test in "+ currentPage + " itemSize " + (itemObject.size() - 1));
                previousHolder.itemView.findViewById(R.id.filterName).setBackgroundColor( itemObject.get(0).getBgColor());
            }
        }
        else {
            RecyclerView.ViewHolder previousHolder = filter_recyclerView.findViewHolderForAdapterPosition(currentPage + 1);
            if(previousHolder != null) {
                previousHolder.itemView.findViewById(R.id.filterName).setBackgroundColor( itemObject.get(currentPage + 1).getBgColor());
            }
        }
        GradientDrawable gd_select = new GradientDrawable();
        gd_select.setShape(GradientDrawable.RECTANGLE);
        gd_select.setColor( itemObject.get(currentPage).getBgColor());
        gd_select.setStroke(5, Color.parseColor("#ff6500"));

        Log.d("now_test", "border_left" + selectedPosition + " // " + currentPage);
        filter_recyclerView.getLayoutManager().findViewByPosition(currentPage).findViewById(R.id.filterName).setBackground(gd_select);
        selectedPositionTemp = currentPage;
        MyAdapter.temp = selectedPosition;
    }

    /**
     * Applies a tapped filter: saves its name, scrolls to it and highlights it through
     * border_click. It then shows the overlay and slides the strip away if it is visible, hiding
     * it only when that animation ends.
     */
    @Override
    public void ItemOnclick(int position){
        android.content.SharedPreferences calla = getSharedPreferences("calla_prfs", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = calla.edit();
        editor.putString("film", itemObject.get(position).getFilterName());
        editor.commit();

        filter_recyclerView.scrollToPosition(position);
        border_click(position);

        selectFilterLayout.setBackgroundColor(itemObject.get(position).getBgColor());
        selectFilterLayout.setVisibility(View.VISIBLE);
        selectFilterName.setText(itemObject.get(position).getFilterName());
        String real_color = String.format("#%06X", (0xFFFFFF & itemObject.get(position).getBgColor()));
        selectFilterColor.setColorFilter(Color.parseColor(real_color));
        Animation mAni = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_flash);
        mAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d("animation_d","is Done");
                selectFilterLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        selectFilterLayout.startAnimation(mAni);

        if(filter_recyclerView.getVisibility() == View.VISIBLE) {
            Animation mAni2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translated);
            mAni2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Log.d("animation_d","is Done");
                    filter_recyclerView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            filter_recyclerView.startAnimation(mAni2);
        }
    }

    @Override
    public void rightSwipe( int position){
        android.content.SharedPreferences calla = getSharedPreferences("calla_prfs", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = calla.edit();
        editor.putString("film", itemObject.get(position).getFilterName());
        editor.commit();

        filter_recyclerView.scrollToPosition(position);
        border_right(position);
        selectFilterLayout.setBackgroundColor(itemObject.get(position).getBgColor());
        selectFilterLayout.setVisibility(View.VISIBLE);
        selectFilterName.setText(itemObject.get(position).getFilterName());
        String real_color = String.format("#%06X", (0xFFFFFF & itemObject.get(position).getBgColor()));
        selectFilterColor.setColorFilter(Color.parseColor(real_color));
    }

    @Override
    public void leftSwipe( int position){
        android.content.SharedPreferences calla = getSharedPreferences("calla_prfs", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = calla.edit();
        editor.putString("film", itemObject.get(position).getFilterName());
        editor.commit();
        filter_recyclerView.scrollToPosition(position);
        border_left(position);
        selectFilterLayout.setBackgroundColor(itemObject.get(position).getBgColor());
        selectFilterLayout.setVisibility(View.VISIBLE);
        selectFilterName.setText(itemObject.get(position).getFilterName());
        String real_color = String.format("#%06X", (0xFFFFFF & itemObject.get(position).getBgColor()));
        selectFilterColor.setColorFilter(Color.parseColor(real_color));
    }


    /**
     * The Camera API stops the preview when a picture is taken, so it is restarted before the JPEG
     * bytes go to the background task.
     */
    private final Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            mCameraProxy.startPreview(mCameraView.getHolder());
            new ImageSaveTask().execute(data);
        }
    };


    /**
     * Decodes and rotates a capture on a worker thread, then finishes it on the UI thread in
     * onPostExecute.
     */
    private class ImageSaveTask extends AsyncTask<byte[], Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(byte[]... params) {
            long start = System.currentTimeMillis();
            // decodeByteArray returns null when the bytes cannot be decoded.
            Bitmap bitmap = BitmapFactory.decodeByteArray(params[0], 0,
                    params[0].length);
            Log.d(TAG, "BitmapFactory.decodeByteArray time: "
                    + (System.currentTimeMillis() - start));
            // The rotation CameraProxy recorded for the latest capture; the front-camera flag is
            // passed along with it to ImageUtils.rotateBitmap.
            int rotation = mCameraProxy.getLatestRotation();

            start = System.currentTimeMillis();

            Log.d(TAG, "rotateBitmap time: "
                    + (System.currentTimeMillis() - start));
            start = System.currentTimeMillis();
            Log.d(TAG, "saveBitmap time: "
                    + (System.currentTimeMillis() - start));
            return ImageUtils.rotateBitmap(bitmap, rotation, mCameraProxy
                    .isFrontCamera(), true);
        }

        @Override
        protected void onPostExecute(final Bitmap result) {
            Log.d("surcamAct","execute");
            picBtn.setEnabled(true);
            closeBtn.clearAnimation();
            try{
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The rotated photo goes through ApplyEffect.resizeBitmap with 960, then is
                // encoded as JPEG at quality 100 into baos.
                BitmapToByte(new ApplyEffect(SurfaceCameraActivity.this,"").resizeBitmap(result,960), baos);
                byte[] bytes = baos.toByteArray();
                // the captured photo is handed to the next screen as Base64 in preferences
                getSharedPreferences("calla_prfs", Context.MODE_PRIVATE).edit()
                        .putString("Bitmap", Base64.encodeToString(bytes, Base64.DEFAULT)).apply();
                // Closing a ByteArrayOutputStream has no effect; the bytes were already copied out
                // by toByteArray.
                baos.close();
                // A separate try gives a failed screen start its own error_point, apart from
                // failures in encoding or saving.
                try {
                    Intent intent = new Intent(SurfaceCameraActivity.this, VideoPlayer.class);
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                    SendError("사진 촬영 후 로딩화면 인텐트",e.getMessage());
                }
            }catch (Exception e){
                e.printStackTrace();
                SendError("셔터 누름",e.getMessage());
            }

        }
    }
    /**
     * Encodes the bitmap as JPEG at quality 100 into the given stream; the caller owns and closes
     * the stream.
     */
    private void BitmapToByte(Bitmap bitmap, ByteArrayOutputStream baos1){
        bitmap.compress( Bitmap.CompressFormat.JPEG, 100, baos1);
    }
    /**
     * Writes the bitmap as name + ".jpg" in DCIM/CALLA under external storage. createNewFile
     * throws an IOException when that folder does not exist, which is logged. It then asks
     * MediaScanner to scan the path of the app's cache directory.
     */
    private void saveBitmapToJpeg(Bitmap bitmap, String name) {

        String folderPath = Environment.getExternalStorageDirectory() + File.separator + "DCIM/CALLA/";
        File tempDir = this.getCacheDir();

        String fileName = name + ".jpg";

        File file = new File(folderPath, fileName);

        try{
            file.createNewFile();

            // The stream is closed only when compress returns normally.
            FileOutputStream out = new FileOutputStream(file);


            bitmap.compress(Bitmap.CompressFormat.JPEG,100,out);
            out.close();
        }catch (FileNotFoundException e){
            Log.e("MyTag","FileNotFoundException : " + e.getMessage());
        }catch (IOException e){
            Log.e("MyTag","IOException : " + e.getMessage());
        }
        MediaScanner scanner = MediaScanner.newInstance(this);
        scanner.mediaScanning(tempDir.getPath());
    }

    /**
     * Sends an error report with app, OS and SDK details to the error endpoint on a background
     * task; a null ErrorMessage, from an exception without one, is sent as "null".
     */
    public void SendError(String error_point,String ErrorMessage) {
        ContentValues values = new ContentValues();
        values.put("app_name", "CALLA");
        values.put("app_version", BuildConfig.VERSION_CODE);
        values.put("user_os", "ANDROID");
        values.put("user_phone_version", Build.VERSION.SDK_INT);
        values.put("error_point", error_point);
        // String.valueOf turns a null message into "null", and every parenthesis is removed: "open
        // (a.jpg)" becomes "open a.jpg".
        String RemovedParentheses = String.valueOf(ErrorMessage).replaceAll("[()]","");
        char[] temp_chars = RemovedParentheses.toCharArray();
        int count = 0;
        // alternating single quotes become '[' and ']'
        for (int i =0; i < temp_chars.length; i++){
            if(String.valueOf(temp_chars[i]).equals("'") && count % 2 == 0){
                temp_chars[i] = '[';
                count++;
            }
            else if(String.valueOf(temp_chars[i]).equals("'") && count % 2 == 1){
                temp_chars[i] = ']';
                count++;
            }
        }
        RemovedParentheses = String.valueOf(temp_chars);
        Log.d(TAG,RemovedParentheses);
        values.put("type_of_error", RemovedParentheses);
        // The report is posted by MainActivity.NetworkTaskError; this method returns without
        // waiting for it.
        new MainActivity.NetworkTaskError(QUARAVIO_ERROR, values).execute();
    }
    @Override
    public void onBackPressed() {
        // The exit animations are set right after finishing so the screen closes with a slide
        // instead of the default transition.
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_littlemove_right, R.anim.anim_hide_detail);
    }
}
