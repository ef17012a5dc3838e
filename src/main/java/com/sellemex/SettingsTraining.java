/*
 * Edits the training settings (rest time, voice prompts and the fine flag) on one screen, using
 * the "SettingsTraining" preferences file that Speak also reads for "BooleanVoice". loadFromSP
 * fills the fields before any view is touched, and the views are then set from those fields. The
 * switch and seek-bar listeners change only the fields. saveInSP writes the fields back when the
 * user leaves by either back path. A rest time of -1 marks the rest period as disabled.
 */
package com.sellemex;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

public class SettingsTraining extends AppCompatActivity {

    SeekBar sbRelax;
    Switch switchVoice, switchTimeRelax, switchFine;
    TextView tvRelax, tvRelaxText, tvRelaxTextSec;


    int timeRelax;
    Boolean voice, fine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.BlueTheme);
        setContentView(R.layout.settings_training);

        // Must come before the views are set up, because the lines below read timeRelax, voice and
        // fine; the Boolean fields are unboxed there and would be null without it.
        loadFromSP();

        sbRelax = (SeekBar) findViewById(R.id.seekBarRelax);
        tvRelax = (TextView) findViewById(R.id.textViewRelax);
        switchVoice = (Switch) findViewById(R.id.switchVoice);
        switchTimeRelax = (Switch) findViewById(R.id.switch_time_relax);
        tvRelaxText = (TextView) findViewById(R.id.textView_relax_text);
        tvRelaxTextSec = (TextView) findViewById(R.id.textView_relax_text_sec);
        switchFine = (Switch) findViewById(R.id.switch_fine);


        // The listener is attached before setProgress, so a real change of progress fires
        // onProgressChanged; for the default of 30 this writes "30" into tvRelax and sets
        // timeRelax back to 30.
        sbRelax.setOnSeekBarChangeListener(seekBarRelaxChangeListener);
        sbRelax.setProgress(timeRelax);

        if (voice) {
            switchVoice.setChecked(true);
        }
        if (fine) {
            switchFine.setChecked(true);
        }

        // -1 means the rest time is disabled
        if (timeRelax == -1) {
            // Same greyed-out, disabled state that the switchTimeRelax listener applies when it is
            // checked.
            switchTimeRelax.setChecked(true);
            sbRelax.setEnabled(false);
            tvRelax.setTextColor(Color.GRAY);
            tvRelaxText.setTextColor(Color.GRAY);
            tvRelaxTextSec.setTextColor(Color.GRAY);
        }


        switchVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchVoice.isChecked()) {
                    voice = true;
                } else {
                    voice = false;
                }
            }
        });

        switchFine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchFine.isChecked()) {
                    fine = true;
                } else {
                    fine = false;
                }
            }
        });

        switchTimeRelax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchTimeRelax.isChecked()) {
                    // Only the field changes here; the seek bar keeps its position, so unchecking
                    // can restore the earlier value from it.
                    timeRelax = -1;
                    sbRelax.setEnabled(false);
                    tvRelax.setTextColor(Color.GRAY);
                    tvRelaxText.setTextColor(Color.GRAY);
                    tvRelaxTextSec.setTextColor(Color.GRAY);
                } else {
                    sbRelax.setEnabled(true);
                    tvRelax.setTextColor(Color.WHITE);
                    tvRelaxText.setTextColor(Color.WHITE);
                    tvRelaxTextSec.setTextColor(Color.WHITE);
                    // Re-reads the seek bar, because while the switch was on timeRelax held -1 and
                    // not a time.
                    timeRelax = sbRelax.getProgress();
                }

            }
        });

    }

    /**
     * Saves before super, which finishes the activity, so the settings are written whenever the
     * system back action is used.
     */
    public void onBackPressed(){
        saveInSP();
        super.onBackPressed();
    }

    public void onClickBackSettingsTreining(View view) {
        // Calls the superclass directly rather than this class's onBackPressed, so saveInSP runs
        // only once on this path.
        super.onBackPressed();
        saveInSP();
    }

    SeekBar.OnSeekBarChangeListener seekBarRelaxChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Runs for every change of progress, whether from the user or from setProgress, keeping
        // the label and timeRelax equal to the bar.
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            tvRelax.setText(String.valueOf(sbRelax.getProgress()));
            timeRelax = sbRelax.getProgress();
        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    public void loadFromSP() {
        SharedPreferences settings = getSharedPreferences("SettingsTraining", MODE_PRIVATE);
        // Defaults apply on first run: a 30 rest, voice on, fine on.
        timeRelax = settings.getInt("Relax", 30);
        voice = settings.getBoolean("BooleanVoice", true);
        fine = settings.getBoolean("BooleanFine", true);
    }

    public void saveInSP() {
        SharedPreferences settings = getSharedPreferences("SettingsTraining", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("Relax", timeRelax);
        editor.putBoolean("BooleanVoice", voice);
        editor.putBoolean("BooleanFine", fine);
        // apply() commits to memory at once and writes the file in the background, so the values
        // are visible to the next reader without blocking.
        editor.apply();
    }

}
