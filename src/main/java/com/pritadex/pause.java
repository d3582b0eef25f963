/*
 * Shows the pause screen for a running game: it reads the state that arrived as intent extras,
 * shows points, steps and a mm:ss time, and offers resume, restart and exit. Two toggles flip the
 * Colors and Sound integers in the GameSaves preferences. Every click sound goes through
 * playSound, which keeps one stream id in SoundPlayID so that a new click cuts off the previous
 * one. The exitButt flag is cleared in onCreate and set before any navigation, so only the first
 * resume, restart or exit path to run starts a new activity, and each such path then calls finish.
 * Restart and exit ask for confirmation only when points are above zero.
 */
package com.pritadex;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started with the extras numStep, LeftSteps, numPoints, NumSeconds, GameType, TaskCheck, TimerEnd
 * and ItemsArr, all of which are read back from getIntent each time they are needed.
 */
public class pause extends AppCompatActivity {
    /**
     * Name of the preferences file read here for the Colors and Sound switches (1 on, 0 or a
     * missing key off) and for the per-mode record JSON strings.
     */
    public static final String APP_PREFERENCES = "GameSaves";
    LinearLayout BGsteps;
    LinearLayout BGpoints;
    LinearLayout BGtime;

    String ColorItemBG;
    String ColorNewItem;
    String ColorTextItem;
    private SharedPreferences gSave;
    ImageView ColorsSwitch;
    RelativeLayout ColorsButt;
    ImageView SoundSwitch;
    /**
     * Elapsed time in whole seconds, derived from the intent in onCreate and used only to build
     * the mm:ss text.
     */
    long TimeLong;
    /**
     * Set once navigation has started, so later taps on resume, restart or a dialog's accept
     * button are ignored and a double tap cannot launch two activities.
     */
    boolean exitButt;
    SoundPool soundPool;
    /**
     * Sample ids returned by SoundPool.load; only index 0 is filled and played.
     */
    int[] soundIds = new int[10];
    /**
     * Stream id of the last click, or 0 when none has started or play failed; a positive value is
     * stopped before a new click and when a dialog button is pressed.
     */
    int SoundPlayID =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on each creation, so a newly launched pause screen accepts navigation again.
        exitButt = false;
        setContentView(R.layout.pause);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Hardware volume keys then adjust the music stream, which the older SoundPool constructor
        // also plays on.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        gSave = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // SoundPool.Builder and AudioAttributes need API 21, so older devices get the deprecated
        // constructor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) createOldSoundPool();
        else createNewSoundPool();
        // Loading is asynchronous; a play before it finishes returns 0, which the SoundPlayID > 0
        // checks treat as nothing to stop.
        soundIds[0] = soundPool.load(this, R.raw.select, 1);

        BGsteps = findViewById(R.id.BGsteps);
        BGpoints = findViewById(R.id.BGpoints);
        BGtime = findViewById(R.id.BGtime);

        // Picks a colour set per game mode; unknown modes fall back to the mode 1 colours.
        switch (getIntent().getIntExtra("GameType", 0)) {
            case 1:
                ColorItemBG = "#dbd8cd";
                ColorTextItem = "#62615e";
                ColorNewItem = "#c7e1a5";
                break;
            case 2:
                ColorItemBG = "#e2f3f0";
                ColorTextItem = "#41a795";
                ColorNewItem = "#a3f1c4";
                break;
            case 3:
                ColorItemBG = "#f1e7e1";
                ColorTextItem = "#d17035";
                ColorNewItem = "#c7e1a5";
                break;
            case 4:
                ColorItemBG = "#efecdd";
                ColorTextItem = "#b9a222";
                ColorNewItem = "#c7e1a5";
                break;
            default:
                ColorItemBG = "#dbd8cd";
                ColorTextItem = "#62615e";
                ColorNewItem = "#c7e1a5";
                break;
        }

        ImageView TimesMeta = findViewById(R.id.TimesMeta);
        TimesMeta.setImageResource(R.drawable.time);
        TimesMeta.setColorFilter(Color.parseColor("#ffffff"));
        ImageView StepsMeta = findViewById(R.id.StepsMeta);
        StepsMeta.setImageResource(R.drawable.steps);
        StepsMeta.setColorFilter(Color.parseColor("#ffffff"));
        ImageView PointsMeta = findViewById(R.id.PointsMeta);
        PointsMeta.setImageResource(R.drawable.star);
        PointsMeta.setColorFilter(Color.parseColor("#ffffff"));

        TextView StepsCont = findViewById(R.id.StepsCont);
        TextView PointsCont = findViewById(R.id.PointsCont);
        TextView TimesCont = findViewById(R.id.TimesCont);

        // Rules text is only set for modes 2, 3 and 4 in the switch below.
        TextView GameAboutRul = findViewById(R.id.GameAboutRul);

        ColorsSwitch = findViewById(R.id.ColorsSwitch);
        ColorsButt = findViewById(R.id.ColorsButt);
        // The icon and background reflect the stored Colors switch, where 1 means on and a missing
        // key counts as off.
        if (gSave.getInt("Colors", 0) == 1)
        {
            ColorsSwitch.setImageResource(R.drawable.sunon);
            ColorsButt.setBackgroundResource(R.drawable.sun);
        }
        else {
            ColorsSwitch.setImageResource(R.drawable.sunoff);
            ColorsButt.setBackgroundResource(R.drawable.grey);
        }
        // Platform click sounds are turned off so the only click heard is the SoundPool one, and
        // only while the Sound switch is on.
        ColorsButt.setSoundEffectsEnabled(false);
        ColorsButt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = gSave.edit();
                // The stored value is read again on each click, so the toggle always writes the
                // opposite of what is saved.
                if (gSave.getInt("Colors", 0) == 0)
                {
                    if (gSave.getInt("Sound", 0) == 1) playSound(1);
                    editor.putInt("Colors", 1);
                    ColorsSwitch.setImageResource(R.drawable.sunon);
                    ColorsButt.setBackgroundResource(R.drawable.sun);
                }
                else {
                    if (gSave.getInt("Sound", 0) == 1) playSound(1);
                    editor.putInt("Colors", 0);
                    ColorsSwitch.setImageResource(R.drawable.sunoff);
                    ColorsButt.setBackgroundResource(R.drawable.grey);
                }
                // apply writes to disk in the background but updates the in-memory preferences at
                // once, so the next click already reads the new value.
                editor.apply();
                gSave = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
            }
        });
        SoundSwitch = findViewById(R.id.SoundSwitch);
        RelativeLayout SoundButt = findViewById(R.id.SoundButt);
        // The sound icon reflects the stored Sound value, with a missing key shown as off.
        if (gSave.getInt("Sound", 0) == 1)
            SoundSwitch.setImageResource(R.drawable.soundon);
        else SoundSwitch.setImageResource(R.drawable.soundoff);
        SoundButt.setSoundEffectsEnabled(false);
        SoundButt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = gSave.edit();
                // Turning sound on plays the click whatever the old setting was; turning it off
                // stays silent.
                if (gSave.getInt("Sound", 0) == 0)
                {
                    playSound(1);
                    editor.putInt("Sound", 1);
                    SoundSwitch.setImageResource(R.drawable.soundon);
                }
                else {
                    editor.putInt("Sound", 0);
                    SoundSwitch.setImageResource(R.drawable.soundoff);
                }
                editor.apply();
                gSave = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
            }
        });

        String Records = "";
        // Each mode chooses its stored record string and rules text; mode 1 keeps an empty string,
        // and the default reads the steps record but leaves the rules text as laid out.
        switch (getIntent().getIntExtra("GameType", 0)) {
            case 1:
                break;
            case 2:
                Records = gSave.getString("StepsGameRecord", "");
                GameAboutRul.setText(getResources().getString(R.string.rul_classic));
                break;
            case 3:
                Records = gSave.getString("ArcadeRecord", "");
                GameAboutRul.setText(getResources().getString(R.string.rul_arcade));
                break;
            case 4:
                Records = gSave.getString("TimeGameRecord", "");
                GameAboutRul.setText(getResources().getString(R.string.rul_time));
                break;
            default:
                Records = gSave.getString("StepsGameRecord", "");

        }

        // Becomes true when there are no records, when the stored text is not valid JSON, or when
        // any record's PointsRecord is below the current numPoints.
        boolean writeRecord = false;
        // An empty string means no saved records, and the flag is set below without parsing.
        if (!Records.equals("")) {
            try {
                // The stored object is read as keys Record0 up to Record(count-1), each holding a
                // nested JSON object written as a string.
                JSONObject alljson = new JSONObject(Records);
                int count = alljson.length();
                if (count > 0) {

                    for (int i = 0; i < count; i++) {
                        // A missing key, or a value that is not a JSON object, throws
                        // JSONException and lands in the catch below.
                        JSONObject record = new JSONObject(alljson.getString("Record"+i));
                        // These values are discarded; reading them still throws if a record lacks
                        // the field.
                        record.getInt("TimeRecord");
                        record.getInt("StepsRecord");
                        int PointsRecord = record.getInt("PointsRecord");
                        record.getString("NameRecord");
                        // Example with stored points 120 and 90 and current points 100: record 0
                        // passes, record 1 sets the flag and the loop stops.
                        if (PointsRecord < getIntent().getIntExtra("numPoints", 0))
                        {
                            writeRecord = true;
                            break;
                        }
                    }
                } else writeRecord = true;
            } catch (JSONException e) {
                // Unparsable text counts the same as having no records.
                writeRecord = true;
            }
        } else writeRecord = true;

        if (writeRecord) {
            getIntent().getIntExtra("numPoints", 0);
        }


        PointsCont.setText(Integer.toString(getIntent().getIntExtra("numPoints", 0)));
        // Classic mode (2) shows the steps left; other modes show the steps taken.
        if (getIntent().getIntExtra("GameType", 0) == 2) //classic
        {
            StepsCont.setText(Integer.toString(getIntent().getIntExtra("LeftSteps", 0)));
        }
        else {
            StepsCont.setText(Integer.toString(getIntent().getIntExtra("numStep", 0)));
        }
        String TimeRes = "";
        if (getIntent().getIntExtra("GameType", 0) == 4) //timegas
        {
            // Time mode takes the milliseconds from the long extra TimerEnd. Both branches truncate
            // to whole seconds.
            TimeLong = getIntent().getLongExtra("TimerEnd", 0) / 1000;
        }
        else {
            // Other modes carry the elapsed milliseconds as a decimal string extra, so "65400"
            // becomes 65 seconds.
            TimeLong = Long.parseLong(getIntent().getStringExtra("NumSeconds")) / 1000;
        }

        // Minutes part, zero-padded to two digits and capped at 59: 65 s gives 01:, 754 s gives
        // 12:, and 3700 s (61 minutes) gives 59:.
        if (TimeLong / 60 > 0) {
            if (TimeLong / 60 > 9) {
                if (TimeLong / 60 < 60) TimeRes += TimeLong / 60 + ":";
                else TimeRes += "59:";
            }
            else TimeRes += "0" + TimeLong / 60 + ":";
        }
        else TimeRes += "00:";

        // Seconds remainder, the same as TimeLong % 60 for non-negative values: 754 - 12*60 = 34
        // gives 12:34, 3700 gives 59:40, and under a minute the whole value is used, so 7 s gives
        // 00:07.
        long Seconds = TimeLong;
        if (TimeLong / 60 > 0) Seconds = TimeLong - TimeLong/60*60;

        // Two-digit seconds are appended as they are; single digits get a leading zero.
        if (Seconds > 9) {
            if (Seconds < 60) TimeRes = TimeRes + Seconds;
            else TimeRes += "59";
        }
        else  TimeRes = TimeRes + "0" + Seconds;

        TimesCont.setText(TimeRes);

        LinearLayout ResumeGame = findViewById(R.id.ResumeGame);
        ResumeGame.setSoundEffectsEnabled(false);
        ResumeGame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Blocks a second tap from starting another play activity before finish takes
                // effect.
                if (!exitButt) {
                    exitButt = true;

                    if (gSave.getInt("Sound", 0) == 1) playSound(1);

                    // Rebuilds play with the values it sent here so the game continues from the
                    // same state; TimerEnd is only forwarded in time mode (4).
                    Intent intent = new Intent(pause.this, play.class);
                    intent.putExtra("numStep", getIntent().getIntExtra("numStep",0));
                    intent.putExtra("LeftSteps", getIntent().getIntExtra("LeftSteps",0));
                    intent.putExtra("numPoints", getIntent().getIntExtra("numPoints",0));
                    // NumSeconds goes back as a string, the same type onCreate parses it from.
                    intent.putExtra("NumSeconds", getIntent().getStringExtra("NumSeconds"));
                    intent.putExtra("GameType", getIntent().getIntExtra("GameType",0));
                    intent.putExtra("TaskCheck", getIntent().getIntExtra("TaskCheck",0));
                    if (getIntent().getIntExtra("GameType",0) == 4) intent.putExtra("TimerEnd", getIntent().getLongExtra("TimerEnd",0));
                    // ItemsArr is forwarded as the Serializable extra that arrived, without being
                    // read here.
                    intent.putExtra("ItemsArr", getIntent().getSerializableExtra("ItemsArr"));
                    startActivity(intent);
                    // finish removes the pause screen so that back from play does not return to
                    // it.
                    finish();
                }
            }
        });

        RelativeLayout RestartGame = findViewById(R.id.RestartGame);
        RestartGame.setSoundEffectsEnabled(false);
        RestartGame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (gSave.getInt("Sound", 0) == 1) playSound(1);
                // A game with no points restarts at once without asking.
                if (getIntent().getIntExtra("numPoints", 0) > 0)
                {
                    // exitButt is checked when accept is pressed rather than before the dialog
                    // opens, so a second dialog from another tap still cannot navigate twice.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(pause.this);
                    builder.setTitle(getResources().getString(R.string.restart_game));
                    builder.setMessage(getResources().getString(R.string.you_sure));
                    builder.setPositiveButton(getResources().getString(R.string.accept),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (!exitButt) {
                                        // Stops the click that opened the dialog if it is still
                                        // playing.
                                        if (SoundPlayID > 0) {
                                            soundPool.stop(SoundPlayID);
                                            SoundPlayID = 0;
                                        }
                                        exitButt = true;
                                        // A fresh play screen gets zeroed counters, a null
                                        // ItemsArr and TaskCheck 0, keeping only GameType.
                                        Intent intent = new Intent(pause.this, play.class);
                                        intent.putExtra("numStep", 0);
                                        intent.putExtra("LeftSteps", 0);
                                        intent.putExtra("numPoints", 0);
                                        intent.putExtra("NumSeconds", 0);
                                        intent.putExtra("TimerEnd", 0);
                                        intent.putExtra("GameType", getIntent().getIntExtra("GameType",0));
                                        intent.putExtra("ItemsArr", (String) null);
                                        intent.putExtra("TaskCheck", 0);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            });
                    builder.setNegativeButton(getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel only silences the click; the pause screen stays open
                                    // and exitButt is unchanged.
                                    if (SoundPlayID > 0) {
                                        soundPool.stop(SoundPlayID);
                                        SoundPlayID = 0;
                                    }
                                }
                            });
                    builder.show();
                }
                else
                {
                    if (!exitButt) {
                        exitButt = true;
                        // Same zeroed extras as the confirmed restart above.
                        Intent intent = new Intent(pause.this, play.class);
                        intent.putExtra("numStep", 0);
                        intent.putExtra("LeftSteps", 0);
                        intent.putExtra("numPoints", 0);
                        intent.putExtra("NumSeconds", 0);
                        intent.putExtra("TimerEnd", 0);
                        intent.putExtra("GameType", getIntent().getIntExtra("GameType",0));
                        intent.putExtra("ItemsArr", (String) null);
                        intent.putExtra("TaskCheck", 0);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });

        RelativeLayout ExitGame = findViewById(R.id.ExitGame);
        ExitGame.setSoundEffectsEnabled(false);
        ExitGame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (gSave.getInt("Sound", 0) == 1) playSound(1);
                // Leaving with points asks first; with zero points it goes straight to result.
                if (getIntent().getIntExtra("numPoints", 0) > 0)
                {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(pause.this);
                    builder.setTitle(getResources().getString(R.string.end_game));
                    builder.setMessage(getResources().getString(R.string.you_sure));
                    builder.setPositiveButton(getResources().getString(R.string.accept),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (!exitButt) {
                                        if (SoundPlayID > 0) {
                                            soundPool.stop(SoundPlayID);
                                            SoundPlayID = 0;
                                        }
                                        exitButt = true;
                                        // result gets steps taken, points, the NumSeconds string
                                        // and GameType; LeftSteps, TimerEnd and ItemsArr are not
                                        // passed on.
                                        Intent intent = new Intent(pause.this, result.class);
                                        intent.putExtra("numStep", getIntent().getIntExtra("numStep",0));
                                        intent.putExtra("numPoints", getIntent().getIntExtra("numPoints",0));
                                        intent.putExtra("NumSeconds", getIntent().getStringExtra("NumSeconds"));
                                        intent.putExtra("GameType", getIntent().getIntExtra("GameType",0));
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            });
                    builder.setNegativeButton(getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (SoundPlayID > 0) {
                                        soundPool.stop(SoundPlayID);
                                        SoundPlayID = 0;
                                    }
                                }
                            });
                    builder.show();
                }
                else
                {
                    if (!exitButt) {
                        exitButt = true;
                        Intent intent = new Intent(pause.this, result.class);
                        intent.putExtra("numStep", getIntent().getIntExtra("numStep",0));
                        intent.putExtra("numPoints", getIntent().getIntExtra("numPoints",0));
                        intent.putExtra("NumSeconds", getIntent().getStringExtra("NumSeconds"));
                        intent.putExtra("GameType", getIntent().getIntExtra("GameType",0));
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Frees the loaded sample and its streams; the pool is created in onCreate and used only
        // by this activity.
        soundPool.release();
        super.onDestroy();
    }

    /**
     * Ten streams at once, tagged as game sonification.
     */
    private void createNewSoundPool(){
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        soundPool = new SoundPool.Builder()
                .setMaxStreams(10)
                .setAudioAttributes(audioAttributes)
                .build();
    }
    @SuppressWarnings("deprecation")
    private void createOldSoundPool(){
        // Three streams on the music stream, with source quality 0.
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC,0);
    }


    /**
     * Only sound number 1 is handled; other numbers do nothing.
     */
    private void playSound(int SoundNumber) {

        switch (SoundNumber) {
            case 1: //select point
                // Cuts off a click that is still playing so rapid taps do not stack.
                if (SoundPlayID > 0) {
                    soundPool.stop(SoundPlayID);
                    SoundPlayID = 0;
                }
                // Plays sample 0 at volume 0.4 on both channels, priority 1, no loop and rate 2,
                // the fastest SoundPool allows, so the click is pitched up and shorter.
                SoundPlayID = soundPool.play(soundIds[0], 0.4f, 0.4f, 1, 0, 2f);
                break;
        }
    }
}
