/*
 * Full-screen pager over image files passed in by intent, opening on the tapped one, with a button
 * that deletes the file of the page on screen. Each path is decoded into a bitmap up front, so
 * every file is loaded before the pager appears. InitViewPager runs before InitButtons, and
 * TryDelete relies on the items list and pager it sets up.
 */
package com.quaravio.calla.sj_activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.quaravio.calla.R;

import java.io.File;
import java.util.ArrayList;

public class DetailActivity extends AppCompatActivity {

    private static final String TAG = DetailActivity.class.getSimpleName();

    private ViewPager2 viewPager;
    private ImageButton btnCancel;
    private ImageButton btnDelete;
    private String[] paths;
    private int clickedPosition;
    private ArrayList<RecyclerItem> items;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        InitViewPager();
        InitButtons();
    }

    private void InitViewPager() {
        viewPager = findViewById(R.id.viewPager);
        Intent intent = getIntent();
        if(intent != null){
            // Expects "paths" as a String array and "clickedImage" as the starting index, which
            // defaults to the first page.
            paths = intent.getStringArrayExtra("paths");
            clickedPosition = intent.getIntExtra("clickedImage", 0);
            items = new ArrayList<>();
            for (String path : paths) {
                // Every file is decoded here on the main thread, one per path, before any page is
                // shown.
                Bitmap bf_bitmap = BitmapFactory.decodeFile(path);
                items.add(new RecyclerItem(path, bf_bitmap));
            }
            viewPager.setAdapter(new CustomPagerAdapter(this, items));
            // Jumps to the tapped image only after the adapter is set, so the index refers to the
            // loaded list.
            viewPager.setCurrentItem(clickedPosition);
        }
        else{
            Log.d(TAG, "intent null exception");
        }
    }

    private void InitButtons() {
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The delete action is attached to the btnGrid view.
        btnDelete = findViewById(R.id.btnGrid);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialogDelete();
            }
        });
    }

    /**
     * Asks for confirmation with Korean labels; only the positive button goes on to TryDelete.
     */
    private void AlertDialogDelete() {
        new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog)
                .setTitle("")
                .setMessage("정말 삭제하시겠습니까?")
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        TryDelete();
                    }
                })
                .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Picks the file behind the page now on screen through the pager's current index into items.
     * File.delete() reports failure by returning false, not by throwing, and only success is
     * logged. The activity closes either way, without the back animation.
     */
    private void TryDelete(){
        File file =  new File(items.get(viewPager.getCurrentItem()).filePath);
        try{
            if (file.delete()) {
                Log.d(TAG, "File Delete Success");
            }
        } catch (Exception e){
            e.printStackTrace();
            Log.d(TAG, "Exception on TryDelete");
        }
        finish();
    }

    /**
     * Closing plays the detail screen's own pair of exit animations.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_littlemove_right, R.anim.anim_hide_detail);
    }

}
