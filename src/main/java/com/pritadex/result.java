/*
 * Runs the end-of-game screen: it reads the finished game's points, steps and time from the
 * launching Intent and loads that game type's stored score table from a JSON string in
 * SharedPreferences. It decides whether the score qualifies for the table, and if so asks for a
 * nickname, inserts and re-sorts the entry, writes the table back and posts a notification.
 * ShowTableRecords draws the table from the shared ArrRecord, NumRecord and RecordsTable fields,
 * so onCreate fills those before calling it. Share, records, restart and exit buttons close out
 * the screen, and a small SoundPool gives click feedback when the "Sound" preference is 1.
 */
package com.pritadex;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that shows one game's result and its score table. All state lives in fields that
 * onCreate, the dialog callbacks and ShowTableRecords read and write in turn.
 */
@SuppressLint("MissingInflatedId")
public class result extends AppCompatActivity {

    /**
     * Score table rows as strings: [0] name, [1] time in milliseconds as text, [2] steps, [3]
     * points. Ten rows match MaxNumRecords, so a loaded table must hold at most ten entries.
     */
    String[][] ArrRecord = new String[10][4];
    /**
     * Per-game-type palette strings, set from the GameType extra in onCreate.
     */
    String ColorItemBG,ColorTextItem,ColorNewItem;
    /**
     * NewRecord means the current score qualifies for the table. It is cleared while the name
     * dialog is open and set again after a save. exitButt and CloseButt make navigation and the
     * dialog buttons act only once.
     */
    boolean NewRecord = false,exitButt,CloseButt;
    /**
     * SharedPreferences file that holds the score tables, the "Sound" flag and the "ShareNum"
     * counter.
     */
    public static final String APP_PREFERENCES = "GameSaves";
    private SharedPreferences gSave;
    /**
     * NumRecord is the count of valid rows in ArrRecord. RecordsType is the GameType value handed
     * to the records screen and stays 0 for game types 1 and other unlisted values. SoundPlayID is
     * the stream id of the last click sound, and 0 means none is playing.
     */
    int NumRecord = 0,MaxNumRecords = 10,RecordsType,SoundPlayID = 0;
    /**
     * GameTypeName is the preference key of the table. RecordsTable is its JSON text, and
     * MyRecordName is the name just saved, which is used to highlight that row.
     */
    String MyRecordName = "", GameTypeName = "", RecordsTable = "";
    ScrollView ResultTable;
    LinearLayout BGsteps,BGpoints,BGtime,ResBody,MyRes;
    SoundPool sp;
    /**
     * Only index 0 is loaded; playSound maps its index 1 to this slot.
     */
    int[] soundIds = new int[10];

    /**
     * Sets up the screen in a fixed order: first sound and views, then the table and its key
     * chosen by GameType, then the loaded records and the NewRecord decision, then the share
     * handler, then either the name dialog or the plain table, and last the result counters and
     * navigation buttons.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.result);
        // Fullscreen and keep-screen-on flags apply to this activity's window only.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Hardware volume keys adjust the music stream, which both SoundPool set-ups play on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Both guards start false on each creation, so each button and dialog action fires once
        // per screen instance.
        exitButt = false;
        CloseButt = false;
        // The pool is built with the pre-Lollipop constructor or the AudioAttributes builder,
        // depending on the API level, before any load or play call uses sp.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { createOldSoundPool(); } else {createNewSoundPool();}

        // Loading is asynchronous, so a tap right after launch may try to play a sound that is not
        // yet ready.
        soundIds[0] = sp.load(this, R.raw.select, 1);

        BGsteps = findViewById(R.id.BGsteps);
        BGpoints = findViewById(R.id.BGpoints);
        BGtime = findViewById(R.id.BGtime);

        // GameType picks the palette and the value passed on to the records screen: 2 sends 1, 3
        // sends 3, 4 sends 2, and anything else sends 0.
        int GameType = getIntent().getIntExtra("GameType", 0);
        switch (GameType) {
            default:ColorItemBG = "#dbd8cd";ColorTextItem = "#62615e";ColorNewItem = "#c7e1a5"; break;
            case 1:ColorItemBG = "#dbd8cd";ColorTextItem = "#62615e";ColorNewItem = "#c7e1a5"; break;
            case 2:ColorItemBG = "#e2f3f0";ColorTextItem = "#41a795";ColorNewItem = "#a3f1c4";RecordsType = 1;break;
            case 3:ColorItemBG = "#f1e7e1";ColorTextItem = "#d17035";ColorNewItem = "#c7e1a5";RecordsType = 3;break;
            case 4:ColorItemBG = "#efecdd";ColorTextItem = "#b9a222";ColorNewItem = "#c7e1a5";RecordsType = 2;break;
        }

        // The three stat icons are tinted with a single colour filter, whatever the game type.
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

        ResBody = findViewById(R.id.ResBody);
        MyRes = findViewById(R.id.MyRes);
        ResultTable = findViewById(R.id.ResultTable);

        // The same preferences file is used for sound settings, the share counter and score
        // tables.
        gSave = getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE);
        RecordsTable = "";

        // Game type 1 keeps the empty key
        switch (getIntent().getIntExtra("GameType", 0)) {
            default:GameTypeName = "StepsGameRecord";break;
            case 1:break;
            case 2:GameTypeName = "StepsGameRecord";break;
            case 3:GameTypeName = "ArcadeRecord";break;
            case 4:GameTypeName = "TimeGameRecord";break;
        }

        // An absent key and a stored empty string are handled the same way, as "no table yet".
        RecordsTable = gSave.getString(GameTypeName, "");
        if(RecordsTable.equals("")){

            // With no stored table, any positive score qualifies.
            if(getIntent().getIntExtra("numPoints", 0) > 0){NewRecord = true;}

        }else{

            // The stored object is expected to have keys "Record0" to "RecordN-1" with no gaps,
            // because the loop reads them by index up to length(). If parsing throws, the catch
            // leaves NumRecord at the last value it reached and NewRecord as already set.
            try {
                JSONObject myNewArrItems = new JSONObject(RecordsTable);

                // The number of keys becomes the row count used everywhere after this.
                NumRecord = myNewArrItems.length();
                if(NumRecord > 0){
                    for(int i = 0; i < NumRecord;i++){
                        // Each entry is read back as a string and parsed again. Because getInt is
                        // used, the time, steps and points must be stored as JSON numbers.
                        JSONObject JSONStr = new JSONObject(myNewArrItems.getString("Record" + i));

                        int TimeRecord = JSONStr.getInt("TimeRecord");
                        int StepsRecord = JSONStr.getInt("StepsRecord");
                        int PointsRecord = JSONStr.getInt("PointsRecord");
                        String NameRecord = JSONStr.getString("NameRecord");

                        ArrRecord[i][0] = NameRecord;
                        ArrRecord[i][1] = Integer.toString(TimeRecord);
                        ArrRecord[i][2] = Integer.toString(StepsRecord);
                        ArrRecord[i][3] = Integer.toString(PointsRecord);

                        // The score qualifies if it beats at least one stored score, e.g. stored
                        // points 80, 50, 30 and a new 40: 30 < 40 sets NewRecord.
                        if(PointsRecord < getIntent().getIntExtra("numPoints", 0)){NewRecord = true;}

                    }

                    // A table with free slots accepts any positive score, even one lower than
                    // every stored entry.
                    if((NumRecord < 10) && (getIntent().getIntExtra("numPoints", 0) > 0)){NewRecord = true;}

                }else{
                    // An existing but empty object "{}" is treated like no table.
                    if(getIntent().getIntExtra("numPoints", 0) > 0){NewRecord = true;}
                }

            } catch (JSONException e) {
            }

        }

        // Share builds a plain-text chooser whose subject and body depend on the score, the
        // NewRecord flag and the game type.
        ImageView ShareRes = findViewById(R.id.ShareRes);
        ShareRes.setSoundEffectsEnabled(false);
        ShareRes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The click sound plays only when the stored "Sound" preference is exactly 1.
                if(gSave.getInt("Sound", 0) == 1){playSound(1);}

                Resources res = getResources();
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = "",shareSubject = "";

                // A zero score shares a general invitation instead of a result.
                if(getIntent().getIntExtra("numPoints", 0) > 0){

                    // NewRecord is false while the name dialog is open and also after Cancel, so
                    // those cases use the ordinary result wording. Only a saved record uses the
                    // new-record wording.
                    if(!NewRecord){

                        // Game types 3 and 4 have their own strings. Every other value, 1 and 2
                        // included, uses the classic strings.
                        switch (getIntent().getIntExtra("GameType", 0)) {
                            default:
                                shareSubject = res.getString(R.string.share_record_cl);
                                shareBody = res.getString(R.string.share_text_cl) + " (https://play.google.com/store/apps/details?id=com.pritadex)";
                                // "{S1}" in the string resource is replaced by the point count,
                                // e.g. 120 points turns "... {S1} ..." into "... 120 ...".
                                shareBody = shareBody.replace("{S1}",Integer.toString(getIntent().getIntExtra("numPoints", 0)));
                                break;
                            case 1:
                                shareSubject = res.getString(R.string.share_record_cl);
                                shareBody = res.getString(R.string.share_text_cl) + " (https://play.google.com/store/apps/details?id=com.pritadex)";
                                shareBody = shareBody.replace("{S1}",Integer.toString(getIntent().getIntExtra("numPoints", 0)));
                                break;
                            case 2:
                                shareSubject = res.getString(R.string.share_record_cl);
                                shareBody = res.getString(R.string.share_text_cl) + " (https://play.google.com/store/apps/details?id=com.pritadex)";
                                shareBody = shareBody.replace("{S1}",Integer.toString(getIntent().getIntExtra("numPoints", 0)));
                                break;
                            case 3:
                                shareSubject = res.getString(R.string.share_record_arc);
                                shareBody = res.getString(R.string.share_text_arc) + " (https://play.google.com/store/apps/details?id=com.pritadex)";
                                shareBody = shareBody.replace("{S1}",Integer.toString(getIntent().getIntExtra("numPoints", 0)));
                                break;
                            case 4:
                                shareSubject = res.getString(R.string.share_record_time);
                                shareBody = res.getString(R.string.share_text_time) + " (https://play.google.com/store/apps/details?id=com.pritadex)";
                                shareBody = shareBody.replace("{S1}",Integer.toString(getIntent().getIntExtra("numPoints", 0)));
                                break;
                        }

                    }else{

                        switch (getIntent().getIntExtra("GameType", 0)) {
                            default:
                                shareSubject = res.getString(R.string.share_newrecord_cl);
                                shareBody = res.getString(R.string.share_newtext_cl) + " (https://play.google.com/store/apps/details?id=com.pritadex)";
                                shareBody = shareBody.replace("{S1}",Integer.toString(getIntent().getIntExtra("numPoints", 0)));
                                break;
                            case 1:
                                shareSubject = res.getString(R.string.share_newrecord_cl);
                                shareBody = res.getString(R.string.share_newtext_cl) + " (https://play.google.com/store/apps/details?id=com.pritadex)";
                                shareBody = shareBody.replace("{S1}",Integer.toString(getIntent().getIntExtra("numPoints", 0)));
                                break;
                            case 2:
                                shareSubject = res.getString(R.string.share_newrecord_cl);
                                shareBody = res.getString(R.string.share_newtext_cl) + " (https://play.google.com/store/apps/details?id=com.pritadex)";
                                shareBody = shareBody.replace("{S1}",Integer.toString(getIntent().getIntExtra("numPoints", 0)));
                                break;
                            case 3:
                                shareSubject = res.getString(R.string.share_newrecord_arc);
                                shareBody = res.getString(R.string.share_newtext_arc) + " (https://play.google.com/store/apps/details?id=com.pritadex)";
                                shareBody = shareBody.replace("{S1}",Integer.toString(getIntent().getIntExtra("numPoints", 0)));
                                break;
                            case 4:
                                shareSubject = res.getString(R.string.share_newrecord_time);
                                shareBody = res.getString(R.string.share_newtext_time) + " (https://play.google.com/store/apps/details?id=com.pritadex)";
                                shareBody = shareBody.replace("{S1}",Integer.toString(getIntent().getIntExtra("numPoints", 0)));
                                break;
                        }

                    }

                }else{

                    shareSubject = res.getString(R.string.app_name_full);
                    shareBody = res.getString(R.string.share_game) + " " + res.getString(R.string.app_name) + " (https://play.google.com/store/apps/details?id=com.pritadex)";

                }

                // Each tap on share adds one to "ShareNum", written asynchronously with apply(),
                // whether or not the user finishes sharing.
                SharedPreferences.Editor editor = gSave.edit();
                editor.putInt("ShareNum", gSave.getInt("ShareNum", 0) + 1);
                editor.apply();

                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_record)));

            }

        });

        // When the score qualifies, the stored table is drawn first and the name dialog opens over
        // it.
        if(NewRecord){

            ShowTableRecords();

            // The dialog appears only for a positive score, so a qualifying zero score shows the
            // table without a prompt.
            if(getIntent().getIntExtra("numPoints", 0) > 0){

                AlertDialog.Builder bigDescr = new AlertDialog.Builder(this);
                bigDescr.setTitle(getResources().getString(R.string.new_record));
                bigDescr.setMessage(getResources().getString(R.string.new_recordm));

                // The dialog body is a vertical layout holding a name field and a Save button.
                // Save is a plain view rather than a dialog button, so the dialog stays open when
                // the name is rejected.
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setFocusable(true);
                linearLayout.setFocusableInTouchMode(true);

                final EditText NickForm = new EditText(this);
                NickForm.setSingleLine(true);
                NickForm.setHint(getResources().getString(R.string.you_login));
                NickForm.setBackgroundResource(R.drawable.borderform);
                // 10 dp converted to pixels for the current screen density, e.g. 20 px at density
                // 2.0.
                int paddingTV = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                NickForm.setPadding(paddingTV,paddingTV,paddingTV,paddingTV);
                NickForm.setTextSize(15);
                NickForm.setTextColor(Color.parseColor("#345252"));
                NickForm.setHintTextColor(Color.parseColor("#628080"));

                Button SaveNick = new Button(this);
                SaveNick.setText(getResources().getString(R.string.save));
                SaveNick.setTextColor(Color.parseColor("#ffffff"));
                SaveNick.setBackgroundColor(Color.parseColor("#41a795"));
                SaveNick.setGravity(Gravity.CENTER);

                linearLayout.addView(NickForm);
                linearLayout.addView(SaveNick);

                bigDescr.setView(linearLayout);

                // The views already have layout params from being added to the LinearLayout, which
                // is why these casts to MarginLayoutParams come after the addView calls.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) NickForm.getLayoutParams();
                int marginProd = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                // marginTop is computed here but the margins below only use marginProd.
                int marginTop = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
                params.setMargins(marginProd,marginProd,marginProd,0);
                NickForm.setLayoutParams(params);

                ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) SaveNick.getLayoutParams();
                params1.setMargins(marginProd,marginProd,marginProd,0);
                SaveNick.setLayoutParams(params1);

                // Cleared while the dialog is open so share uses the ordinary wording. It is set
                // again only after a successful save.
                NewRecord = false;

                // Cancel stops any click sound still playing and draws the table without adding
                // the score. If there were no records, the empty table view is removed instead of
                // leaving a blank area.
                bigDescr.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        // CloseButt blocks a second action after either Cancel or Save has run.
                        if(!CloseButt){

                            CloseButt = true;

                            if(SoundPlayID > 0){ sp.stop(SoundPlayID);SoundPlayID = 0; }
                            if(NumRecord == 0){ ResBody.removeView(ResultTable); }
                            ShowTableRecords();

                        }

                    }

                });

                // show() returns the dialog so the Save handler can dismiss it after saving.
                AlertDialog alertDialog = bigDescr.show();

                // The Save handler checks the name, inserts the score, sorts, stores the table,
                // posts a notification and redraws the table.
                SaveNick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Names must be 1 to 15 characters. Anything else shows an error toast and
                        // leaves the dialog open.
                        if((NickForm.getText().toString().length() >= 1) && (NickForm.getText().toString().length() <= 15))
                        {

                            if(!CloseButt){

                                CloseButt = true;

                                if(SoundPlayID > 0){ sp.stop(SoundPlayID);SoundPlayID = 0;}

                                MyRecordName = NickForm.getText().toString();

                                // While there is room, the score is appended as a new row. When
                                // all ten rows are used, it overwrites row 9, which holds the
                                // lowest score when the stored table came from this sort.
                                if(NumRecord < MaxNumRecords){

                                    ArrRecord[NumRecord][0] = MyRecordName;
                                    // Time is copied as the raw "NumSeconds" string extra and
                                    // later written into the JSON unquoted, so it must be numeric
                                    // text for the table to load again.
                                    ArrRecord[NumRecord][1] = getIntent().getStringExtra("NumSeconds");
                                    ArrRecord[NumRecord][2] = Integer.toString(getIntent().getIntExtra("numStep", 0));
                                    ArrRecord[NumRecord][3] = Integer.toString(getIntent().getIntExtra("numPoints", 0));

                                    NumRecord++;

                                }else{

                                    ArrRecord[MaxNumRecords - 1][0] = MyRecordName;
                                    ArrRecord[MaxNumRecords - 1][1] = getIntent().getStringExtra("NumSeconds");
                                    ArrRecord[MaxNumRecords - 1][2] = Integer.toString(getIntent().getIntExtra("numStep", 0));
                                    ArrRecord[MaxNumRecords - 1][3] = Integer.toString(getIntent().getIntExtra("numPoints", 0));

                                }

                                // Selection sort by points, highest first. For each position j it
                                // finds the largest score in rows j+1 onward and swaps whole rows.
                                // Example: 50, 80, 30 becomes 80, 50, 30 after j=0, and nothing
                                // more moves. Only a strictly greater score replaces the current
                                // maximum.
                                for(int j = 0; j < NumRecord; j++){

                                    int max_i = Integer.parseInt(ArrRecord[j][3]);
                                    int max_params = j;
                                    for(int i = j+1; i < NumRecord; i++){
                                        if(Integer.parseInt(ArrRecord[i][3]) > max_i){
                                            max_i = Integer.parseInt(ArrRecord[i][3]);
                                            max_params = i;
                                        }
                                    }

                                    if(j != max_params){

                                        String temp_i_1 = ArrRecord[j][0];
                                        String temp_i_2 = ArrRecord[j][1];
                                        String temp_i_3 = ArrRecord[j][2];
                                        String temp_i_4 = ArrRecord[j][3];

                                        ArrRecord[j][0] = ArrRecord[max_params][0];
                                        ArrRecord[j][1] = ArrRecord[max_params][1];
                                        ArrRecord[j][2] = ArrRecord[max_params][2];
                                        ArrRecord[j][3] = ArrRecord[max_params][3];

                                        ArrRecord[max_params][0] = temp_i_1;
                                        ArrRecord[max_params][1] = temp_i_2;
                                        ArrRecord[max_params][2] = temp_i_3;
                                        ArrRecord[max_params][3] = temp_i_4;

                                    }

                                }

                                // The JSON text is built by hand with keys "Record0" onward in
                                // sorted order, so reloading by index gives the same order. Only
                                // the name is quoted and escaped with JSONObject.quote. Time,
                                // steps and points are inserted as bare numbers.
                                String myArrItems = "{";
                                for(int i = 0; i < NumRecord;i++){

                                    myArrItems += "\"Record" + i + "\":{\"NameRecord\":" + JSONObject.quote(ArrRecord[i][0]) + ",\"TimeRecord\":" + ArrRecord[i][1] + ",\"StepsRecord\":" + ArrRecord[i][2] + ",\"PointsRecord\":" + ArrRecord[i][3] + "}";

                                    // Commas go between entries only, e.g. two rows give
                                    // {"Record0":{...},"Record1":{...}}.
                                    if((i+1) < NumRecord){ myArrItems += ","; }

                                }
                                myArrItems += "}";

                                gSave = getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE);
                                SharedPreferences.Editor editor = gSave.edit();

                                // The table goes back under the same key it was read from, so
                                // GameType selects the table for both read and write.
                                editor.putString(GameTypeName, myArrItems);
                                editor.apply();

                                // RecordsTable must match the saved text, because ShowTableRecords
                                // re-reads NumRecord from it.
                                RecordsTable = myArrItems;

                                Context context = getApplicationContext();
                                Intent notificationIntent = new Intent(context, records.class);

                                // Tapping the notification opens the records screen without
                                // GameType extras.
                                PendingIntent contentIntent = PendingIntent.getActivity(result.this, 0, notificationIntent, 0);

                                Resources res = getResources();

                                Notification.Builder builder = new Notification.Builder(result.this);

                                builder.setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.clearsmall))
                                        .setContentTitle(res.getString(R.string.app_name))
                                        .setContentText(res.getString(R.string.new_record_alert))
                                        .setContentIntent(contentIntent)
                                        .setSmallIcon(R.drawable.clearsmall)
                                        .setAutoCancel(true);

                                NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                                // The notification uses a fixed id, so a later new record replaces
                                // the earlier notification instead of adding another one.
                                nm.notify(555, builder.getNotification());

                                // NewRecord goes back to true so a later share uses the new-record
                                // wording. MyRecordName, now set, makes ShowTableRecords highlight
                                // the saved row.
                                NewRecord = true;
                                ShowTableRecords();

                                alertDialog.dismiss();

                            }

                        }else{

                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_login), Toast.LENGTH_SHORT).show();

                        }

                    }
                });

            }

        }else{

            // With no qualifying score and no records, the empty table view is removed from the
            // layout. ShowTableRecords then adds nothing because NumRecord is 0.
            if(NumRecord == 0){ ResBody.removeView(ResultTable); }
            ShowTableRecords();

        }

        PointsCont.setText(Integer.toString(getIntent().getIntExtra("numPoints", 0)));
        StepsCont.setText(Integer.toString(getIntent().getIntExtra("numStep", 0)));
        // "NumSeconds" is read as a string holding milliseconds, parsed to long and shown as
        // mm:ss.
        TimesCont.setText(GetTimeFormat(Long.parseLong(getIntent().getStringExtra("NumSeconds"))));

        RelativeLayout ToRecords = findViewById(R.id.toRecords);
        ToRecords.setSoundEffectsEnabled(false);
        // Opens the records screen on the tab picked by RecordsType and finishes this activity.
        // exitButt blocks a second tap from launching another screen.
        ToRecords.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(!exitButt){

                    exitButt = true;

                    if(gSave.getInt("Sound", 0) == 1){playSound(1);}

                    Context context = getApplicationContext();
                    Intent gameIntent = new Intent(context, records.class);
                    gameIntent.putExtra("GameType", RecordsType);
                    startActivity(gameIntent);

                    finish();

                }

            }
        });

        RelativeLayout RestartGame = findViewById(R.id.RestartGame);
        RestartGame.setSoundEffectsEnabled(false);
        // Starts a new game of the same type with zeroed progress extras and a null item layout,
        // then finishes this screen.
        RestartGame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(!exitButt){

                    exitButt = true;

                    if(gSave.getInt("Sound", 0) == 1){playSound(1);}

                    Context context = getApplicationContext();
                    Intent gameIntent = new Intent(context, play.class);

                    gameIntent.putExtra("numStep", 0);
                    gameIntent.putExtra("LeftSteps", 0);
                    gameIntent.putExtra("numPoints", 0);
                    gameIntent.putExtra("NumSeconds", 0);
                    gameIntent.putExtra("GameType", getIntent().getIntExtra("GameType", 0));
                    gameIntent.putExtra("ItemsArr", (String)null);
                    gameIntent.putExtra("TaskCheck", 0);

                    startActivity(gameIntent);

                    finish();

                }
            }
        });

        RelativeLayout ExitGame = findViewById(R.id.ExitGame);
        ExitGame.setSoundEffectsEnabled(false);
        // Returns to the menu and finishes this activity.
        ExitGame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(!exitButt){

                    exitButt = true;

                    if(gSave.getInt("Sound", 0) == 1){playSound(1);}

                    Context context = getApplicationContext();
                    Intent gameIntent = new Intent(context, menu.class);

                    startActivity(gameIntent);

                    finish();

                }

            }
        });

    }

    /**
     * Turns milliseconds into "mm:ss" with two-digit minutes capped at 59. Example: 125000 ms →
     * 125 s → 2 minutes → "02:", then 125 − 120 = 5 s → "02:05". Example: 4000000 ms → 4000 s → 66
     * minutes → "59:", then 4000 − 3960 = 40 → "59:40".
     */
    public String GetTimeFormat(Long NumSeconds){

        String TimeFormat = "";
        Long TimesTemp = NumSeconds / 1000;

        // Minutes come from integer division. Values of 10 to 59 are printed as they are, 60 or
        // more print "59", 1 to 9 get a leading zero, and 0 prints "00:".
        if((TimesTemp/60) > 0){
            if((TimesTemp/60) > 9) {

                if((TimesTemp/60) < 60) {
                    TimeFormat += ((TimesTemp/60)) + ":";
                }else{
                    TimeFormat = "59:";
                }

            }else {
                TimeFormat = "0" + ((TimesTemp/60)) + ":";
            }
        }else{
            TimeFormat = "00:";
        }

        if((TimesTemp/60) > 0){
            // The whole minutes are removed with the full, uncapped minute count, so the seconds
            // stay below 60 even when the minutes were capped.
            TimesTemp = TimesTemp - (60*((TimesTemp/60)));
        }

        // Seconds get the same two-digit padding, e.g. 7 becomes "07".
        if(TimesTemp > 9) {
            if(TimesTemp < 60){
                TimeFormat += TimesTemp;
            }else{
                TimeFormat += "59";
            }
        }else{
            TimeFormat += "0" + TimesTemp;
        }

        return TimeFormat;

    }

    /**
     * Rebuilds the score table view from scratch: a header row, then one four-column row per
     * record. ArrRecord, NumRecord and RecordsTable must already be filled. Calling it again is
     * safe for the layout, since old views are removed first.
     */
    public void ShowTableRecords(){

        // Clearing first lets Cancel and Save redraw the table without stacking copies.
        ResultTable.removeAllViews();

        if(NumRecord > 0){
            try {

                // NumRecord is reset to the number of entries in the stored JSON. If RecordsTable
                // is empty or does not parse, the catch keeps the current count.
                JSONObject myNewArrItems = new JSONObject(RecordsTable);

                NumRecord = myNewArrItems.length();

            } catch (JSONException e) {
            }

            LinearLayout basic_LL = new LinearLayout(this);
            basic_LL.setOrientation(LinearLayout.VERTICAL);
            basic_LL.setGravity(Gravity.CENTER_HORIZONTAL);

            LinearLayout text_LL_top = new LinearLayout(this);
            text_LL_top.setOrientation(LinearLayout.HORIZONTAL);
            // A weight sum of 4 with four children of weight 1 gives each column a quarter of the
            // width.
            text_LL_top.setWeightSum(4);

            LinearLayout text_LL = new LinearLayout(this);
            text_LL.setOrientation(LinearLayout.HORIZONTAL);
            text_LL.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            text_LL.setLayoutParams(lp1);
            TextView TextNick = new TextView(this);
            TextNick.setText(getResources().getString(R.string.login));
            TextNick.setTextColor(Color.parseColor("#000000"));
            text_LL.addView(TextNick);

            LinearLayout textTime_LL = new LinearLayout(this);
            textTime_LL.setOrientation(LinearLayout.HORIZONTAL);
            textTime_LL.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            textTime_LL.setLayoutParams(lp2);
            TextView TextTimes = new TextView(this);
            // The same label strings as the stat captions are reused with their colons removed.
            TextTimes.setText(getResources().getString(R.string.times_meta).replace(":",""));
            TextTimes.setTextColor(Color.parseColor("#000000"));
            textTime_LL.addView(TextTimes);

            LinearLayout textSteps_LL = new LinearLayout(this);
            textSteps_LL.setOrientation(LinearLayout.HORIZONTAL);
            textSteps_LL.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            textSteps_LL.setLayoutParams(lp3);
            TextView TextSteps = new TextView(this);
            TextSteps.setText(getResources().getString(R.string.steps_meta).replace(":",""));
            TextSteps.setTextColor(Color.parseColor("#000000"));
            textSteps_LL.addView(TextSteps);

            LinearLayout textPoints_LL = new LinearLayout(this);
            textPoints_LL.setOrientation(LinearLayout.HORIZONTAL);
            textPoints_LL.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            textPoints_LL.setLayoutParams(lp4);
            TextView TextPoints = new TextView(this);
            TextPoints.setText(getResources().getString(R.string.points_meta).replace(":",""));
            TextPoints.setTextColor(Color.parseColor("#000000"));
            textPoints_LL.addView(TextPoints);

            text_LL_top.addView(text_LL);
            text_LL_top.addView(textTime_LL);
            text_LL_top.addView(textSteps_LL);
            text_LL_top.addView(textPoints_LL);

            basic_LL.addView(text_LL_top);

            // The LayoutParams from addView are widened to MATCH_PARENT so the weighted columns
            // fill the table width.
            android.view.ViewGroup.LayoutParams layoutParamsHeader = text_LL_top.getLayoutParams();
            layoutParamsHeader.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            text_LL_top.setLayoutParams(layoutParamsHeader);

            for(int i = 0; i < NumRecord;i++)
            {
                LinearLayout editText_LL = new LinearLayout(this);
                editText_LL.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout Nick_LL = new LinearLayout(this);
                Nick_LL.setOrientation(LinearLayout.HORIZONTAL);
                Nick_LL.setGravity(Gravity.CENTER_HORIZONTAL);

                LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                Nick_LL.setLayoutParams(lp6);
                TextView EditNick = new TextView(this);
                EditNick.setText(ArrRecord[i][0]);

                LinearLayout TimesCont_LL = new LinearLayout(this);
                TimesCont_LL.setOrientation(LinearLayout.HORIZONTAL);
                TimesCont_LL.setGravity(Gravity.CENTER_HORIZONTAL);

                LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                TimesCont_LL.setLayoutParams(lp7);
                TextView EditTimes = new TextView(this);
                // The stored time is milliseconds text. Long.parseLong throws on a non-numeric
                // value.
                EditTimes.setText(GetTimeFormat(Long.parseLong(ArrRecord[i][1])));

                LinearLayout StepsCont_LL = new LinearLayout(this);
                StepsCont_LL.setOrientation(LinearLayout.HORIZONTAL);
                StepsCont_LL.setGravity(Gravity.CENTER_HORIZONTAL);

                LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                StepsCont_LL.setLayoutParams(lp8);
                TextView EditSteps = new TextView(this);
                EditSteps.setText(ArrRecord[i][2]);

                LinearLayout PointsCont_LL = new LinearLayout(this);
                PointsCont_LL.setOrientation(LinearLayout.HORIZONTAL);
                PointsCont_LL.setGravity(Gravity.CENTER_HORIZONTAL);

                LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                PointsCont_LL.setLayoutParams(lp9);
                TextView EditPoints = new TextView(this);
                EditPoints.setText(ArrRecord[i][3]);

                // The current game's values, formatted the same way as stored rows, are used to
                // find which row was just saved.
                String NumSeconds = getIntent().getStringExtra("NumSeconds");
                String StepsCont = Integer.toString(getIntent().getIntExtra("numStep", 0));
                String PointsCont = Integer.toString(getIntent().getIntExtra("numPoints", 0));

                // A row is highlighted only when all four fields match the saved entry. Before a
                // save, MyRecordName is "" and names saved through the dialog have at least one
                // character, so no row is highlighted.
                if(MyRecordName.equals(ArrRecord[i][0]) && NumSeconds.equals(ArrRecord[i][1]) && StepsCont.equals(ArrRecord[i][2]) && PointsCont.equals(ArrRecord[i][3])){

                    EditNick.setTextColor(Color.parseColor("#028a93"));
                    EditTimes.setTextColor(Color.parseColor("#028a93"));
                    EditSteps.setTextColor(Color.parseColor("#028a93"));
                    EditPoints.setTextColor(Color.parseColor("#028a93"));

                }else{

                    EditNick.setTextColor(Color.parseColor("#6b6b6b"));
                    EditTimes.setTextColor(Color.parseColor("#6b6b6b"));
                    EditSteps.setTextColor(Color.parseColor("#6b6b6b"));
                    EditPoints.setTextColor(Color.parseColor("#6b6b6b"));

                }

                Nick_LL.addView(EditNick);
                TimesCont_LL.addView(EditTimes);
                StepsCont_LL.addView(EditSteps);
                PointsCont_LL.addView(EditPoints);

                editText_LL.addView(Nick_LL);
                editText_LL.addView(TimesCont_LL);
                editText_LL.addView(StepsCont_LL);
                editText_LL.addView(PointsCont_LL);

                // Each record row uses the same four equal-weight columns as the header, so values
                // line up under their labels.
                editText_LL.setWeightSum(4);

                basic_LL.addView(editText_LL);

                android.view.ViewGroup.LayoutParams layoutParamsItem = editText_LL.getLayoutParams();
                layoutParamsItem.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                editText_LL.setLayoutParams(layoutParamsItem);

                // A 3 dp top margin separates the rows. The cast works because the row's params
                // come from its LinearLayout parent.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) editText_LL.getLayoutParams();
                int paddingTV = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
                params.setMargins(0,paddingTV,0,0);
                editText_LL.setLayoutParams(params);

            }

            // The whole table goes into the ScrollView as its single child, which a ScrollView
            // requires.
            ResultTable.addView(basic_LL);

            android.view.ViewGroup.LayoutParams layoutParamsTable = basic_LL.getLayoutParams();
            layoutParamsTable.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            basic_LL.setLayoutParams(layoutParamsTable);
        }

    }

    /**
     * Pre-Lollipop pool with at most three simultaneous streams on the music stream.
     */
    private void createOldSoundPool(){
        sp = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
    }

    @Override
    protected void onDestroy() {
        // Releases the pool's native resources. Any later play call on sp will fail.
        sp.release();
        super.onDestroy();
    }

    /**
     * Lollipop and later build the pool with game/sonification attributes and up to ten streams.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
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
     * Only index 1 plays anything, and it uses the single loaded sample in soundIds[0].
     */
    private void playSound(int index){

        if(index == 1){

            // Any click sound still playing is stopped first, so quick repeated taps restart the
            // sound instead of overlapping.
            if(SoundPlayID > 0){ sp.stop(SoundPlayID);SoundPlayID = 0; }
            // Plays at 0.4 volume on both channels, priority 1, no loop, at rate 2.0, the fastest
            // SoundPool allows. SoundPlayID stores the returned stream id for the next stop.
            SoundPlayID = sp.play(soundIds[0], 0.4f, 0.4f, 1, 0, 2f);

        }

    }

}
