/*
 * Shows a screen with two tabs, a task list and a records table, for three game modes, using
 * progress and saved records from the "GameSaves" preferences. onCreate sets up a full-screen,
 * keep-awake window, builds a SoundPool for the click sound and wires up the two tab labels and
 * the three mode buttons. Each click updates TypePage or TypeRecord, restyles the labels and
 * buttons, clears the cached record fields, and then calls ShowGameTasks or ShowTableRecords. Both
 * builders empty ResultTable and fill it with views made in code, so every call redraws the whole
 * list. The click sound plays only when the "Sound" preference is 1, and the pool is released in
 * onDestroy.
 */
package com.pritadex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose page state lives in plain fields shared by the click listeners and the two
 * builders, so every handler must reset the same fields before redrawing.
 */
public class records extends AppCompatActivity {

    /**
     * Sound pool built once in onCreate according to the API level, used by playSound from the
     * click handlers, and released in onDestroy.
     */
    SoundPool sp;

    /**
     * Sample ids returned by SoundPool.load; slot 0 holds the select sound that playSound(1)
     * plays.
     */
    int[] soundIds = new int[10];
    /**
     * Stream id returned by the last play call, or 0 when nothing has been started yet, so
     * playSound knows whether there is a stream to stop.
     */
    int SoundPlayID = 0;

    TextView ShowTasks;
    TextView ShowRecords;
    LinearLayout ToClassicPlay;
    LinearLayout ToTimePlay;
    LinearLayout ToArcadePlay;
    ScrollView ResultTable;

    /**
     * Which tab is showing: 0 for the task list, 1 for the records table; it starts on the task
     * list to match the bold ShowTasks label set in onCreate.
     */
    int TypePage = 0;
    /**
     * Mode chosen with the three mode buttons, 1 to 3; it starts at 0, so the first tap on any
     * mode button passes the changed-mode check even if that mode is already shown from GameType.
     */
    int TypeRecord = 0;
    /**
     * Number of records parsed from the JSON for the current mode; 0 also covers an empty or
     * unreadable table.
     */
    int NumRecord = 0;

    /**
     * Mode passed in under the "GameType" extra; only the first screen drawn in onCreate uses it.
     */
    int GameType = 1;
    /**
     * Preference key for the chosen mode's records; it is cleared on every tab or mode change and
     * set again by ShowTableRecords.
     */
    String GameTypeName = "";
    /**
     * Raw JSON text read from the preference named by GameTypeName.
     */
    String RecordsTable = "";

    /**
     * Parsed records as text rows of name, raw time value, steps and points, filled by
     * ShowTableRecords and read back when it draws the rows.
     */
    String[][] ArrRecord;

    /**
     * Set on the first tap of the menu button, so a second tap before the activity finishes does
     * not start the menu again.
     */
    boolean exitButt = false;

    public static final String APP_PREFERENCES = "GameSaves"; // Настройки для хранения данных
    private SharedPreferences gSave; // Хранилище некоторых данных

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.records);

        // The full-screen and keep-screen-on flags stay in effect for the life of this window.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The hardware volume keys then adjust the music stream, which is the stream the older
        // pool plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        gSave = getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE);

        // SoundPool.Builder and AudioAttributes exist only from Lollipop on, so older devices use
        // the deprecated constructor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            createOldSoundPool();
        }else {
            createNewSoundPool();
        }
        // Loading runs in the background; the returned sample id is kept in slot 0 for
        // playSound(1).
        soundIds[0] = sp.load(this, R.raw.select, 1);

        // A missing extra gives 0, which every switch below handles like mode 1 through its
        // default branch.
        GameType = getIntent().getIntExtra("GameType", 0);

        ImageView ToMenu = findViewById(R.id.ToMenu);
        ToMenu.setSoundEffectsEnabled(false); // Убираем звуковой эффект нажатия
        ToMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first tap gets through; the flag is never cleared, because the activity
                // finishes right after.
                if(!exitButt) {
                    exitButt = true;

                    if (gSave.getInt("Sound", 0) == 1) playSound(1);

                    // Starts the menu and finishes this activity, so the records screen does not
                    // stay behind it on the back stack.
                    Intent intent = new Intent(records.this, menu.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        ShowTasks = findViewById(R.id.ShowTasks);
        ShowRecords = findViewById(R.id.ShowRecords);
        ToClassicPlay = findViewById(R.id.ToClassicPlay);
        ToTimePlay = findViewById(R.id.ToTimePlay);
        ToArcadePlay = findViewById(R.id.ToArcadePlay);
        ResultTable = findViewById(R.id.ResultTable);

        // A bold span over the whole label marks the task tab as active at start; the tab handlers
        // swap BOLD and NORMAL spans between the two labels.
        SpannableString sstr = new SpannableString(ShowTasks.getText().toString());
        sstr.setSpan(new StyleSpan(Typeface.BOLD), 0, sstr.length(), 0);
        ShowTasks.setText(sstr);

        // The first fill of ResultTable uses the incoming mode, before any tab or mode button is
        // tapped.
        ShowGameTasks(GameType);

        // Half alpha marks the selected mode button and full alpha marks the others; mode 0 and
        // unknown values highlight the first button.
        switch (GameType){
            case 1: ToClassicPlay.setAlpha(0.5f); ToTimePlay.setAlpha(1f); ToArcadePlay.setAlpha(1f); break;
            case 2: ToClassicPlay.setAlpha(1f); ToTimePlay.setAlpha(0.5f); ToArcadePlay.setAlpha(1f); break;
            case 3: ToClassicPlay.setAlpha(1f); ToTimePlay.setAlpha(1f); ToArcadePlay.setAlpha(0.5f); break;
            default: ToClassicPlay.setAlpha(0.5f); ToTimePlay.setAlpha(1f); ToArcadePlay.setAlpha(1f); break;
        }

        ShowTasks.setSoundEffectsEnabled(false); // Убираем звуковой эффект нажатия
        ShowTasks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only when switching away from the records tab, so tapping the active tab
                // again does nothing.
                if(TypePage != 0){
                    TypePage = 0;
                    // Switching tabs resets the mode to 1, which matches the alpha set below,
                    // before the task list is redrawn.
                    TypeRecord = 1;

                    if (gSave.getInt("Sound", 0) == 1) playSound(1);

                    SpannableString sstr = new SpannableString(ShowTasks.getText().toString());
                    sstr.setSpan(new StyleSpan(Typeface.BOLD), 0, sstr.length(), 0);
                    ShowTasks.setText(sstr);

                    SpannableString sstr2 = new SpannableString(ShowRecords.getText().toString());
                    sstr2.setSpan(new StyleSpan(Typeface.NORMAL), 0, sstr2.length(), 0);
                    ShowRecords.setText(sstr2);

                    // The cached record fields belong to the records tab, so they are cleared
                    // here; ShowTableRecords rebuilds them when that tab opens.
                    NumRecord = 0;
                    ArrRecord = null;
                    GameTypeName = "";
                    RecordsTable = "";

                    ToClassicPlay.setAlpha(0.5f);
                    ToTimePlay.setAlpha(1f);
                    ToArcadePlay.setAlpha(1f);

                    ShowGameTasks(TypeRecord);
                }
            }
        });

        ShowRecords.setSoundEffectsEnabled(false); // Убираем звуковой эффект нажатия
        ShowRecords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only when leaving the task tab; a second tap on the records label is
                // ignored.
                if(TypePage != 1){
                    TypePage = 1;

                    if (gSave.getInt("Sound", 0) == 1) playSound(1);

                    SpannableString sstr = new SpannableString(ShowRecords.getText().toString());
                    sstr.setSpan(new StyleSpan(Typeface.BOLD), 0, sstr.length(), 0);
                    ShowRecords.setText(sstr);

                    SpannableString sstr2 = new SpannableString(ShowTasks.getText().toString());
                    sstr2.setSpan(new StyleSpan(Typeface.NORMAL), 0, sstr2.length(), 0);
                    ShowTasks.setText(sstr2);

                    // The mode resets to 1 here as well, so the records tab always opens on the
                    // first mode's table.
                    TypeRecord = 1;
                    NumRecord = 0;
                    ArrRecord = null;
                    GameTypeName = "";
                    RecordsTable = "";

                    ToClassicPlay.setAlpha(0.5f);
                    ToTimePlay.setAlpha(1f);
                    ToArcadePlay.setAlpha(1f);

                    ShowTableRecords(TypeRecord);
                }
            }
        });

        ToClassicPlay.setSoundEffectsEnabled(false); // Убираем звуковой эффект нажатия
        ToClassicPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the mode already selected does nothing; otherwise the cached records
                // are dropped and the active tab is redrawn for mode 1.
                if(TypeRecord != 1){
                    TypeRecord = 1;
                    NumRecord = 0;
                    ArrRecord = null;
                    GameTypeName = "";
                    RecordsTable = "";

                    if (gSave.getInt("Sound", 0) == 1) playSound(1);

                    ToClassicPlay.setAlpha(0.5f);
                    ToTimePlay.setAlpha(1f);
                    ToArcadePlay.setAlpha(1f);

                    // Redraws whichever tab is active, so a mode change keeps the user on the same
                    // tab.
                    if(TypePage == 1)ShowTableRecords(TypeRecord);
                    else ShowGameTasks(TypeRecord);
                }
            }
        });

        ToTimePlay.setSoundEffectsEnabled(false); // Убираем звуковой эффект нажатия
        ToTimePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the first mode button, for mode 2.
                if(TypeRecord != 2){
                    TypeRecord = 2;
                    NumRecord = 0;
                    ArrRecord = null;
                    GameTypeName = "";
                    RecordsTable = "";

                    if (gSave.getInt("Sound", 0) == 1) playSound(1);

                    ToClassicPlay.setAlpha(1f);
                    ToTimePlay.setAlpha(0.5f);
                    ToArcadePlay.setAlpha(1f);

                    if(TypePage == 1)ShowTableRecords(TypeRecord);
                    else ShowGameTasks(TypeRecord);
                }
            }
        });

        ToArcadePlay.setSoundEffectsEnabled(false); // Убираем звуковой эффект нажатия
        ToArcadePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the first mode button, for mode 3.
                if(TypeRecord != 3){
                    TypeRecord = 3;
                    NumRecord = 0;
                    ArrRecord = null;
                    GameTypeName = "";
                    RecordsTable = "";

                    if (gSave.getInt("Sound", 0) == 1) playSound(1);

                    ToClassicPlay.setAlpha(1f);
                    ToTimePlay.setAlpha(1f);
                    ToArcadePlay.setAlpha(0.5f);

                    if(TypePage == 1)ShowTableRecords(TypeRecord);
                    else ShowGameTasks(TypeRecord);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Frees the pool's native resources; sp is assigned in both branches of onCreate before
        // this can run.
        sp.release();
        super.onDestroy();
    }

    /**
     * Game usage and the sonification content type describe short interface sounds to the audio
     * system; up to 10 streams can play at once.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void createNewSoundPool(){
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        sp = new SoundPool.Builder()
                .setMaxStreams(10)
                .setAudioAttributes(attributes)
                .build();
    }
    /**
     * Pre-Lollipop pool with up to 3 streams on the music stream; the last argument is the
     * sample-rate quality, where 0 is the default.
     */
    @SuppressWarnings("deprecation")
    private void createOldSoundPool(){
        sp = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * Only NumSound 1 has a branch. It stops the previously started stream, if there is one, then
     * plays sample 0 at volume 0.4 on both channels, priority 1, no loop, at rate 2. Rate 2 is the
     * top of SoundPool's 0.5 to 2 range, so the clip plays twice as fast and higher.
     */
    private void playSound(int NumSound){
        switch (NumSound){
            case 1: {
                // A positive id means an earlier stream may still be sounding; stopping it keeps
                // quick taps from stacking the clip.
                if(SoundPlayID > 0){
                    sp.stop(SoundPlayID);
                    SoundPlayID = 0;
                }
                SoundPlayID = sp.play(soundIds[0], 0.4f, 0.4f, 1, 0, 2f);
            }
        }
    }

    /**
     * Turns a count of milliseconds into MM:SS, dropping the fraction of a second and capping
     * minutes at 59; itime must not be null, because it is unboxed for the division. For 125000,
     * sec is 125 and 125/60 is 2, so the prefix is "02:", and the remainder 5 is padded to give
     * "02:05". For 3700000, sec 3700 gives 61 minutes, shown as "59:", and the remainder 40 gives
     * "59:40".
     */
    public String GetTimeFormat(Long itime){

        // Integer division drops the leftover milliseconds, so 59999 shows as 00:59.
        Long sec = (itime/1000);
        String MetaRecord;

        // Выводим время в формате ММ:СС
        if((sec/60)>0) {

            if ((sec / 60) > 9) {
                if ((sec / 60) < 60) {
                    MetaRecord = (sec / 60) + ":";
                } else {
                    MetaRecord = "59" + ":";
                }
            } else {
                MetaRecord = "0" + (sec / 60) + ":";
            }

        }else{
            MetaRecord = "00:";
        }
        // Keeps only the seconds within the current minute; with zero whole minutes, sec is
        // already below 60.
        if((sec/60)>0) {
            sec = sec - (sec / 60) * 60;
        }
        // Single-digit seconds get a leading zero, so the seconds field is always two characters.
        if(sec>9){
            if(sec<60){
                MetaRecord = MetaRecord + sec;
            }else{
                MetaRecord = MetaRecord + "59";
            }
        }else{
            MetaRecord = MetaRecord + "0" + sec;
        }

        return MetaRecord;
    }

    /**
     * Loads the records for mode GType from the preference named by GameTypeName, parses them into
     * ArrRecord and redraws ResultTable as a four-column table with a header row. It shows a
     * single no-records message instead when the stored string is empty, has no keys or fails to
     * parse. Modes other than 1 to 3 fall back to the first mode's key.
     */
    public void ShowTableRecords(int GType){
        // Old content is removed first, because every call appends a fresh layout.
        ResultTable.removeAllViews();
        RecordsTable = "";
        switch (GType){
            case 1: GameTypeName = "StepsGameRecord"; break;
            case 2: GameTypeName = "TimeGameRecord"; break;
            case 3: GameTypeName = "ArcadeRecord"; break;
            default: GameTypeName = "StepsGameRecord"; break;
        }
        RecordsTable = gSave.getString(GameTypeName, "");
        if (RecordsTable.equals("")){
            NumRecord = 0;
        }else{
            try {
                // The stored value is an object whose keys are read as Record0, Record1 and so on,
                // each holding a nested JSON object as a string; NumRecord counts all keys of the
                // outer object.
                JSONObject alljson = new JSONObject(RecordsTable); // Записываем массив с рекордами
                NumRecord = alljson.length();

                if(NumRecord > 0) {
                    // Each row holds name, time, steps and points as strings, ready to go straight
                    // into TextViews.
                    ArrRecord = new String[10][4];

                    // Keys are read by index from 0 to NumRecord-1, so a gap in the numbering or a
                    // missing field throws JSONException, and the whole table falls back to the
                    // empty message.
                    for (int i = 0; i < NumRecord; i++) {
                        JSONObject json = new JSONObject(alljson.getString("Record" + i));

                        int TimeRecord = json.getInt("TimeRecord");
                        int StepsRecord = json.getInt("StepsRecord");
                        int PointsRecord = json.getInt("PointsRecord");
                        String NameRecord = json.getString("NameRecord");

                        ArrRecord[i][0] = NameRecord;
                        ArrRecord[i][1] = Integer.toString(TimeRecord);
                        ArrRecord[i][2] = Integer.toString(StepsRecord);
                        ArrRecord[i][3] = Integer.toString(PointsRecord);
                    }
                }else{
                    NumRecord = 0;
                }
            } catch (JSONException e) {
                // Any parse error leaves NumRecord at 0, which sends drawing to the empty-message
                // branch below.
                NumRecord = 0;
            }
        }

        if(NumRecord > 0) {
            try {
                // Parses the same string again only to read its key count, the same value that was
                // set above.
                JSONObject alljson = new JSONObject(RecordsTable); // Записываем массив с рекордами
                NumRecord = alljson.length();
            } catch (JSONException e) { }

            // Vertical container: the header row first, then one row per record.
            final LinearLayout TableLayout = new LinearLayout(records.this);
            TableLayout.setOrientation(LinearLayout.VERTICAL);
            TableLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            LinearLayout SecondTableLayout = new LinearLayout(records.this);
            SecondTableLayout.setOrientation(LinearLayout.HORIZONTAL); // Ориентация дочерних View по горизонтали
            // A weight sum of 4 with four children of weight 1 gives each column a quarter of the
            // row width.
            SecondTableLayout.setWeightSum(4);

            LinearLayout TableLoginNameZone = new LinearLayout(records.this);
            TableLoginNameZone.setOrientation(LinearLayout.HORIZONTAL);
            TableLoginNameZone.setGravity(Gravity.CENTER_HORIZONTAL);
            // A MATCH_PARENT width with weight 1 inside this weighted row resolves to an equal
            // share, not the full width.
            TableLoginNameZone.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView TableLoginName = new TextView(records.this);
            TableLoginName.setText(getResources().getString(R.string.login));
            TableLoginName.setTextColor(Color.parseColor("#000000"));

            LinearLayout TableTimeZone = new LinearLayout(records.this);
            TableTimeZone.setOrientation(LinearLayout.HORIZONTAL);
            TableTimeZone.setGravity(Gravity.CENTER_HORIZONTAL);
            TableTimeZone.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView TableTime = new TextView(records.this);
            // Header labels reuse the in-game captions with their colons removed.
            TableTime.setText(getResources().getString(R.string.times_meta).replace(":", ""));
            TableTime.setTextColor(Color.parseColor("#000000"));

            LinearLayout TableStepsZone = new LinearLayout(records.this);
            TableStepsZone.setOrientation(LinearLayout.HORIZONTAL);
            TableStepsZone.setGravity(Gravity.CENTER_HORIZONTAL);
            TableStepsZone.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView TableSteps = new TextView(records.this);
            TableSteps.setText(getResources().getString(R.string.steps_meta).replace(":", ""));
            TableSteps.setTextColor(Color.parseColor("#000000"));

            LinearLayout TablePointsZone = new LinearLayout(records.this);
            TablePointsZone.setOrientation(LinearLayout.HORIZONTAL);
            TablePointsZone.setGravity(Gravity.CENTER_HORIZONTAL);
            TablePointsZone.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView TablePoints = new TextView(records.this);
            TablePoints.setText(getResources().getString(R.string.points_meta).replace(":", ""));
            TablePoints.setTextColor(Color.parseColor("#000000"));

            TableLoginNameZone.addView(TableLoginName);
            TableTimeZone.addView(TableTime);
            TableStepsZone.addView(TableSteps);
            TablePointsZone.addView(TablePoints);

            SecondTableLayout.addView(TableLoginNameZone);
            SecondTableLayout.addView(TableTimeZone);
            SecondTableLayout.addView(TableStepsZone);
            SecondTableLayout.addView(TablePointsZone);

            TableLayout.addView(SecondTableLayout);

            // Layout params exist only after addView, so the header row is widened after it is
            // attached.
            ViewGroup.LayoutParams Falsepar2 = SecondTableLayout.getLayoutParams();
            Falsepar2.width = ViewGroup.LayoutParams.MATCH_PARENT;
            SecondTableLayout.setLayoutParams(Falsepar2);

            // One row per parsed record, in key order from Record0 upward.
            for(int i = 0; i < NumRecord; i++){
                LinearLayout TabLayout = new LinearLayout(records.this);
                TabLayout.setOrientation(LinearLayout.HORIZONTAL); // Ориентация дочерних View по горизонтали
                TabLayout.setWeightSum(4);

                LinearLayout LoginNameZone = new LinearLayout(records.this);
                LoginNameZone.setOrientation(LinearLayout.HORIZONTAL);
                LoginNameZone.setGravity(Gravity.CENTER_HORIZONTAL);
                LoginNameZone.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                TextView LoginName = new TextView(records.this);
                LoginName.setText(ArrRecord[i][0]);

                LinearLayout TimeZone = new LinearLayout(records.this);
                TimeZone.setOrientation(LinearLayout.HORIZONTAL);
                TimeZone.setGravity(Gravity.CENTER_HORIZONTAL);
                TimeZone.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                TextView Time = new TextView(records.this);
                // Time is stored as a number string and shown through GetTimeFormat as MM:SS.
                Time.setText(GetTimeFormat(Long.parseLong(ArrRecord[i][1])));

                LinearLayout StepsZone = new LinearLayout(records.this);
                StepsZone.setOrientation(LinearLayout.HORIZONTAL);
                StepsZone.setGravity(Gravity.CENTER_HORIZONTAL);
                StepsZone.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                TextView Steps = new TextView(records.this);
                Steps.setText(ArrRecord[i][2]);

                LinearLayout PointsZone = new LinearLayout(records.this);
                PointsZone.setOrientation(LinearLayout.HORIZONTAL);
                PointsZone.setGravity(Gravity.CENTER_HORIZONTAL);
                PointsZone.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                TextView Points = new TextView(records.this);
                Points.setText(ArrRecord[i][3]);

                LoginName.setTextColor(Color.parseColor("#6b6b6b"));
                Time.setTextColor(Color.parseColor("#6b6b6b"));
                Steps.setTextColor(Color.parseColor("#6b6b6b"));
                Points.setTextColor(Color.parseColor("#6b6b6b"));

                LoginNameZone.addView(LoginName);
                TimeZone.addView(Time);
                StepsZone.addView(Steps);
                PointsZone.addView(Points);

                TabLayout.addView(LoginNameZone);
                TabLayout.addView(TimeZone);
                TabLayout.addView(StepsZone);
                TabLayout.addView(PointsZone);

                TableLayout.addView(TabLayout);

                ViewGroup.LayoutParams Falsepar = TabLayout.getLayoutParams();
                Falsepar.width=ViewGroup.LayoutParams.MATCH_PARENT;
                TabLayout.setLayoutParams(Falsepar);

                // The cast holds because children of a LinearLayout get LinearLayout.LayoutParams,
                // which extend MarginLayoutParams.
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) TabLayout.getLayoutParams();
                marginParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()), 0, 0);
                TabLayout.setLayoutParams(marginParams); // делаем отступы между рекордами
            }

            ResultTable.addView(TableLayout);
            ViewGroup.LayoutParams GLPar = TableLayout.getLayoutParams();
            GLPar.width=ViewGroup.LayoutParams.MATCH_PARENT;
            TableLayout.setLayoutParams(GLPar);
        }else{
            // Empty state: a single centred message takes the place of the table.
            final LinearLayout TableLayout = new LinearLayout(records.this);
            TableLayout.setOrientation(LinearLayout.VERTICAL); // Ориентация дочерних View по вертикали
            TableLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            TextView NoRecords = new TextView(records.this);
            NoRecords.setText(getResources().getString(R.string.no_records));
            NoRecords.setTextColor(Color.parseColor("#8a9b98"));
            NoRecords.setGravity(Gravity.CENTER_HORIZONTAL);
            NoRecords.setTextSize(16);
            TableLayout.addView(NoRecords);

            // NoRecords is already attached to a LinearLayout, so its params can be cast to margin
            // params here.
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) NoRecords.getLayoutParams();
            marginParams.setMargins(0, 0, 0, 0);
            NoRecords.setLayoutParams(marginParams);

            // The container is added to the ScrollView first, because its params exist only after
            // that, and is then given full width and content height.
            ResultTable.addView(TableLayout);
            ViewGroup.LayoutParams GLPar = TableLayout.getLayoutParams();
            GLPar.width=ViewGroup.LayoutParams.MATCH_PARENT;
            GLPar.height=ViewGroup.LayoutParams.WRAP_CONTENT;
            TableLayout.setLayoutParams(GLPar);
        }
    }

    /**
     * Redraws ResultTable as a list of 51 tasks for mode GType, using the completed count stored
     * under ClLvl, TimeLvl or ArcLvl. Tasks up to that count get a check icon and grey text, the
     * next one is teal and named, and later ones are pale and show the closed-task text. With a
     * count of 3, for example, rows 1 to 3 are checked, row 4 is teal with its name, and rows 5 to
     * 51 are pale and closed.
     */
    public void ShowGameTasks(int GType){
        ResultTable.removeAllViews();

        final LinearLayout TasksLayout = new LinearLayout(records.this);
        TasksLayout.setOrientation(LinearLayout.VERTICAL); // Ориентация дочерних View по вертикали
        TasksLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        int points = 16; // Размер изображения пройденных заданий
        // 16dp converted to pixels for the size of the check icon.
        final int markpx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, points, getResources().getDisplayMetrics());
        String name = getPackageName();
        int points2 = 36;
        // Each text column is set to the screen width in pixels minus 36dp.
        final int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, points2, getResources().getDisplayMetrics());
        int screen = getResources().getDisplayMetrics().widthPixels - px;
        String TaskName = "classtask";

        // An unknown mode reads the first mode's progress and keeps the classtask prefix set
        // above.
        int NumDone = 0;
        switch (GType){
            case 1: NumDone = gSave.getInt("ClLvl",0); TaskName = "classtask"; break;
            case 2: NumDone = gSave.getInt("TimeLvl",0); TaskName = "timetask"; break;
            case 3: NumDone = gSave.getInt("ArcLvl",0); TaskName = "arctask"; break;
            default: NumDone = gSave.getInt("ClLvl",0); break;
        }

        // A fixed 51 rows, with i running from 1; the same 51 appears below as the count that
        // marks a mode as fully passed.
        for(int i=1; i<52; i++) {

            LinearLayout TabLayout = new LinearLayout(records.this);
            TabLayout.setOrientation(LinearLayout.HORIZONTAL); // Ориентация дочерних View по горизонтали
            TabLayout.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout TabText = new LinearLayout(records.this);
            TabText.setOrientation(LinearLayout.HORIZONTAL); // Ориентация дочерних View по горизонтали
            TabText.setGravity(Gravity.CENTER_VERTICAL);

            // The check icon is added only for tasks numbered up to NumDone; a NumDone of 0 gives
            // none.
            if(i<(NumDone+1)){
                // The icon sits in its own RelativeLayout, whose params are set to wrap its
                // content once it is attached.
                RelativeLayout TabLayer = new RelativeLayout(records.this);
                TabLayer.setGravity(Gravity.CENTER_VERTICAL);
                ImageView DoneTask = new ImageView(records.this);
                DoneTask.setImageResource(R.drawable.trueico); // Вставляем изображение
                TabLayer.addView(DoneTask);
                ViewGroup.LayoutParams DoneTaskpar = DoneTask.getLayoutParams();
                DoneTaskpar.width=(markpx); // Ширина
                DoneTaskpar.height=(markpx); // Высота
                DoneTask.setLayoutParams(DoneTaskpar); // Устанавливаем настройки выше

                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) DoneTask.getLayoutParams();
                marginParams.setMargins(0, 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()), 0);
                DoneTask.setLayoutParams(marginParams); // отступ между значком и названием задания

                TabLayout.addView(TabLayer);
                ViewGroup.LayoutParams Falsepar = TabLayer.getLayoutParams();
                Falsepar.width=ViewGroup.LayoutParams.WRAP_CONTENT;
                Falsepar.height=ViewGroup.LayoutParams.WRAP_CONTENT;
                TabLayer.setLayoutParams(Falsepar);
            }

            TextView taskNum = new TextView(records.this);
            taskNum.setTextSize(15);
            // Если классический игровой режим не пройден и не открыт доступ к игре на время,
            // или режим игры на время не пройден и не открыт доступ к аркадной игре
            if(((gSave.getInt("ClLvl", 0) < 51 && gSave.getInt("TimeOpen", 0) == 0) && GType == 2) ||
                    ((gSave.getInt("TimeLvl", 0) < 51 && gSave.getInt("ArcOpen", 0) == 0) && GType == 3)){
                // While the mode is locked every row is pale, whatever NumDone is.
                taskNum.setTextColor(Color.parseColor("#c1c1c1"));
            }else{
                // Colours depend on each row's position against NumDone+1, the first unfinished
                // task.
                if(i == (NumDone+1)) taskNum.setTextColor(Color.parseColor("#028a93")); // Название следующего задания должно быть бирюзовым
                else if(i < (NumDone+1)) taskNum.setTextColor(Color.parseColor("#878686")); // Название пройденного задания должно быть серым
                else if(i > (NumDone+1)) taskNum.setTextColor(Color.parseColor("#c1c1c1")); // Название следующего за следующим задания должно быть бледно-серым
            }
            // Если классический игровой режим не пройден и не открыт доступ к игре на время,
            // или режим игры на время не пройден и не открыт доступ к аркадной игре
            if(((gSave.getInt("ClLvl", 0) < 51 && gSave.getInt("TimeOpen", 0) == 0) && GType == 2) ||
                    ((gSave.getInt("TimeLvl", 0) < 51 && gSave.getInt("ArcOpen", 0) == 0) && GType == 3)){
                // In a locked mode every row shows the closed-task text, so no task names appear.
                taskNum.setText(i+". ".concat(getResources().getString(R.string.task_close)));
            }else{
                // Names are looked up by resource name, such as classtask4 for task 4 of mode 1,
                // and only up to the first unfinished task.
                if(i <= (NumDone+1)) {
                    int ID = getResources().getIdentifier(TaskName + i, "string", name);
                    // The concat binds first, so the text reads as the number, a dot and a space,
                    // then the name.
                    taskNum.setText(i + ". ".concat(getResources().getString(ID)));
                }else taskNum.setText(i+". ".concat(getResources().getString(R.string.task_close)));
            }
            TabText.addView(taskNum);

            TabLayout.addView(TabText);
            ViewGroup.LayoutParams Falsepar2 = TabText.getLayoutParams();
            // A fixed pixel width gives every text column the same width across rows.
            Falsepar2.width=screen;
            Falsepar2.height=ViewGroup.LayoutParams.WRAP_CONTENT; // Задаем параметры выше
            TabText.setLayoutParams(Falsepar2);

            TasksLayout.addView(TabLayout);
            ViewGroup.LayoutParams Falsepar = TabLayout.getLayoutParams();
            Falsepar.width=ViewGroup.LayoutParams.MATCH_PARENT;
            TabLayout.setLayoutParams(Falsepar);

            // A 10dp top gap goes between rows; the first row gets none, so the list starts flush.
            if(i>1) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) TabLayout.getLayoutParams();
                marginParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()), 0, 0);
                TabLayout.setLayoutParams(marginParams); // делаем отступы между заданиями
            }
        }

        // The whole list is attached at once and then stretched to the width of the ScrollView.
        ResultTable.addView(TasksLayout);
        ViewGroup.LayoutParams GLPar = TasksLayout.getLayoutParams();
        GLPar.width=ViewGroup.LayoutParams.MATCH_PARENT;
        TasksLayout.setLayoutParams(GLPar);
    }

}
