/*
 * Full-screen pager over the how-to images. With the extra "param" equal to "HOW", it decodes
 * three drawables into bitmapList and hands the list to PagerAdapter inside a ViewPager2; any
 * other or missing param gives an empty pager. The close button and back both leave with the same
 * slide animations.
 */
package com.quaravio.calla.old_calla;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.quaravio.calla.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the how-to-use images. OptionActivity starts it with the extra "param" = "HOW".
 */
public class HowToUseActivity extends AppCompatActivity {
    /**
     * Filled once in onCreate, before the adapter that shows it is set.
     */
    private final List<Bitmap> bitmapList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_how_to_use);

        Intent intent = getIntent();
        // The result is null when the extra is missing; the constant-first equals below then just
        // skips the images.
        String param = intent.getStringExtra("param");
        // 사용법 이미지
        if ("HOW".equals(param)) {
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.howtouse_1));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.howtouse_2));
            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.howtouse_3));
        }

        ViewPager2 viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter(bitmapList));

        Button closeButton = findViewById(R.id.closeBtn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                // Set right after finish so the close button exits with the same slide as back.
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Overrides the default exit animation with the same slide as the close button.
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }
}
