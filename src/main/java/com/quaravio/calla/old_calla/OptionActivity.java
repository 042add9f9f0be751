/*
 * Settings screen that keeps one on/off date flag in step with two preference files and sends the
 * user on to notice, help and external pages. onCreate reads the stored flag, draws it through
 * settingDateButton and wires every button. Each date toggle flips isDate and calls
 * settingDateButton again, which both redraws and saves, so the field, the button label and
 * storage stay matched. Leaving by a background tap, the back button or system back plays the same
 * slide-out animation. A long press on a hidden button opens a password prompt that, on a match,
 * unlocks films through the shared FilmCommon application object.
 */
package com.quaravio.calla.old_calla;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quaravio.calla.R;
import com.quaravio.calla.lsi_add.NotifyActivity;

import java.util.Locale;

public class OptionActivity extends AppCompatActivity {
    private static final String TAG = "";
    /**
     * Current date setting. The two date buttons flip it, and settingDateButton redraws and stores
     * it.
     */
    private boolean isDate;
    private FilmCommon filmCommon = null;
    private String m_Text = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_option);

        Intent intent = getIntent();
        intent.getStringExtra("param");
        // The flag is kept as the string "on" or "off" under "isDate"; any other value, a missing
        // key included, counts as off.
        final SharedPreferences pref = getSharedPreferences("calla_prfs", MODE_PRIVATE);
        String temp_isDate = pref.getString("isDate", "");
        if("on".equals(temp_isDate)) isDate=true;
        else isDate=false;
        // This runs even on first launch, so a missing value is written back as "off" at once and
        // PRFS is filled to match.
        settingDateButton(isDate);


        // getApplication() must return a FilmCommon, or this cast throws ClassCastException.
        filmCommon = (FilmCommon) getApplication();
        ViewGroup layout = findViewById(R.id.activity_option);
        // A tap on the root layout that no button takes closes the screen the same way the back
        // button does.
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
            }
        });
        ImageButton backButton = findViewById(R.id.backBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
            }
        });
        // Both date buttons run the same toggle, but settingDateButton restyles dateBtn1 alone, so
        // dateBtn2 keeps its label.
        Button dateButton = findViewById(R.id.dateBtn1);
        dateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(isDate) isDate=false;
                else isDate=true;
                settingDateButton(isDate);
            }
        });
        Button dateButton2 = findViewById(R.id.dateBtn2);
        dateButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(isDate) isDate=false;
                else isDate=true;
                settingDateButton(isDate);
            }
        });
        Button notiButton = findViewById(R.id.notiBtn);
        // Only a Korean device language keeps the layout's own labels; every other language gets
        // the English ones set here.
        if(!Locale.getDefault().getLanguage().equals("ko")){
            dateButton2.setText("DATE");
            notiButton.setText("NOTICE");
        }
        // Opens the notice screen sliding in from the right, the mirror of the exit animation used
        // when this screen closes.
        notiButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(OptionActivity.this, NotifyActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }
        });
        Button quaravioBtn = findViewById(R.id.quaravioBtn);
        quaravioBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens an external web page through an ACTION_VIEW intent, handled by whichever
                // browser or app claims the URI.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example.account"));
                startActivity(browserIntent);
            }
        });
        Button qBtn = findViewById(R.id.qBtn);
        qBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(OptionActivity.this, HowToUseActivity.class);
                intent.putExtra("param", "HOW");
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }
        });

        // Hidden long-press prompt: the right code unlocks all films
        Button hBtn = findViewById(R.id.hBtn);
        hBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The prompt's title is m_Text and its only input is a password-style field, so
                // typed characters are masked.
                AlertDialog.Builder builder = new AlertDialog.Builder(OptionActivity.this);
                builder.setTitle(m_Text);
                // Set up the input
                final EditText input = new EditText(OptionActivity.this);

                // Specify the type of input expected;
                // In this case, a password variation:
                input.setInputType(InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_VARIATION_PASSWORD);
                builder.setView(input);

                // Set up the buttons
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String t;
                        // The input must match exactly, case included. Only then is
                        // unlockAllFilms() called on the shared application object; either way a
                        // result dialog follows.
                        if (input.getText().toString().equals("UNLOCK_CODE_PLACEHOLDER")) {
                            filmCommon.unlockAllFilms();
                            t = "You are SAMPLECO";
                        } else {
                            t = "You are not SAMPLECO";
                        }
                        // The result dialog uses the AndroidX builder with MyDialogTheme, unlike
                        // the framework AlertDialog used for the prompt.
                        androidx.appcompat.app.AlertDialog d = new androidx.appcompat.app.AlertDialog.Builder(OptionActivity.this, R.style.MyDialogTheme)
                            .setTitle("")
                            .setMessage(t)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                        // The message view exists only once show() has built the dialog, so the
                        // white text colour has to be set after show().
                        TextView textView = d.findViewById(android.R.id.message);
                        textView.setTextColor(Color.WHITE);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                builder.show();
                // Returning true consumes the long press, so no ordinary click is delivered for
                // the same touch.
                return true;

            }
        });


    }
    /**
     * System back plays the same slide-out as the back button and background taps.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }
    /**
     * Bar colours are applied again each time the window regains focus, for example after a dialog
     * closes or when coming back from another activity.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            applyColors();
        }
    }

    /**
     * Paints the status bar and the navigation bar in the same fixed colour.
     */
    private void applyColors() {
        int color = Color.parseColor("#1a1a1a");
        this.getWindow().setStatusBarColor(color);
        this.getWindow().setNavigationBarColor(color);
    }
    /**
     * Redraws dateBtn1 as ON or OFF and persists the choice. commit() writes synchronously, so the
     * value is on disk before the next read. The PRFS boolean is the one ApplyEffect's stamp reads.
     */
    public void settingDateButton(boolean b) {
        Button dateButton = findViewById(R.id.dateBtn1);
        final SharedPreferences pref = getSharedPreferences("calla_prfs", MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        if(b){
            dateButton.setTextColor(Color.parseColor("#ff5a00"));
            dateButton.setText("ON");
            edit.putString("isDate", "on");
        }
        else{
            dateButton.setTextColor(Color.parseColor("#9a9a9a"));
            dateButton.setText("OFF");
            edit.putString("isDate", "off");
        }
        // PRFS gets the same flag as a boolean through apply(), which saves in the background,
        // while calla_prfs keeps the string form that onCreate reads.
        getSharedPreferences("PRFS", MODE_PRIVATE).edit().putBoolean("isDate", b).apply();
        edit.commit();
    }
}
