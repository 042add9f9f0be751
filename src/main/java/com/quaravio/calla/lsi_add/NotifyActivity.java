package com.quaravio.calla.lsi_add;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quaravio.calla.R;

import java.util.Locale;

/**
 * Notice screen, opened from the option panels; shows the notice and closes with its button or
 * back.
 */
public class NotifyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        TextView noticeText = findViewById(R.id.noticeTxt);
        // The layout holds the English notice; Korean locales get the Korean one.
        if (Locale.getDefault().getLanguage().equals("ko")) {
            noticeText.setText(R.string.notify_notice_ko);
        }

        Button closeButton = findViewById(R.id.btnNoticeClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_null, R.anim.anim_hide_quaravio);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_null, R.anim.anim_hide_quaravio);
    }
}
