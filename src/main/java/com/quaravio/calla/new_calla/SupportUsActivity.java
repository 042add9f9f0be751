package com.quaravio.calla.new_calla;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.quaravio.calla.R;

/**
 * The "support us" page opened from the option panels of FilmActivity and NewFilmActivity.
 */
public class SupportUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_us);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        findViewById(R.id.btnClose).setOnClickListener(view -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 열릴 때(anim_show_detail, anim_littlemove_left)의 반대 방향으로 닫힘
        overridePendingTransition(R.anim.anim_littlemove_right, R.anim.anim_hide_detail);
    }
}
