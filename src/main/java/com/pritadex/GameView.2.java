package com.pritadex;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SurfaceView whose draw() runs the whole puzzle. On the first call it sets up a new or resumed
 * game; on every call it draws the board and advances one frame of a move or a line fade. It also
 * ends the game: when the clock runs out in GameType 4, or when the board is blocked after a move
 * in GameType 3.
 */
public class GameView extends SurfaceView {
    
   /**
    * The slot count is NumCellsHor squared. ArrItemCont must hold that many rows, and a moving
    * slot index must stay below 50.
    */
   int NumCellsHor = 5;//Cells per row and per column
   
   //***********************************************************************************
   
   int[][] ArrItemCont = null;
   /**
    * Maps [row][column] to a slot index in ArrItemCont. In ArrItemCont, columns 0 to 3 are left,
    * top, right and bottom in pixels, and column 6 is the value, with 0 meaning empty.
    */
   int[][] ItemsIndexArr = null;
   String ColorTextItem;
   String ColorNewItem;
   ItemsContent CreatItemCont;
   
    Random rand = new Random();
   
   //***********************************************************************************
   //stepside = 0 - no move, 1 - down, 2 - left, 3 - up, 4 - right
   int FinishGame = 0;
   int ClearIndex = 0;//Index of the empty cell
   int xClear;//Row of the empty cell
   int yClear;//Column of the empty cell
   int stepsizeanim = 0;//Shift of the moving item per frame
   int stepside = 0;//Direction of the moving item
   int stepfps = 0;//Frames of the current move
   int MoveCell;//Moving cell; -1 = idle, 98 = start delay, 99 = input blocked
   /**
    * Hold the empty cell's and the moving cell's slot data for the length of a move; both are null
    * while idle.
    */
   int[] tmpClearArr = null;
   int[] tmpFromArr = null;
   int StepStart = 0;//Frame counter of the start delay
   
   //***********************************************************************************
   
   int stepOpac = 0;//Frame of the fade animation
   int numOpacH = 0;//Number of items found in a row
   int numOpacV = 0;//Number of items found in a column
   int[] OpacArrH = null;//Items found in a row
   int[] OpacArrV = null;//Items found in a column
   int numOpacVal = 255;//Current alpha of fading items
   
    //***********************************************************************************
    
    int numStep;//Moves made in the game
    int numPoints;//Points of the game
    
    int LeftSteps;//Moves left
    
    Long TimerEnd;//Time left in milliseconds
    CountDownTimer TimerTimeGame;
    
    public int GameType;
    boolean checkVarRes;//Whether any move is possible
    boolean resultCheck;
    
    /**
     * Must be set before the first draw, which reads its intent extras.
     */
    play refActivity = null;
   
    AlertDialog.Builder alert;
    AlertDialog alertShow;
    
    /**
     * Holds the start time until the game ends or pauses; from then on it holds elapsed
     * milliseconds.
     */
    long TimeStart = 0L;//Start time of the game in milliseconds
    String NumSeconds;//Game duration in milliseconds
    
    //***********************************************************************************
    
    private SharedPreferences gSave;
    
    /**
     * Guards against opening a second results or pause screen.
     */
    boolean exitButt = false;//Click just once
    
    /**
     * JSON object whose keys Record0, Record1 and so on each hold one record as a JSON string.
     */
    String RecordsTable;//JSON records table
    
    ImageView StepsMeta;
    TextView PointsCont;
    TextView StepsCont;
    
    LinearLayout OpenGameMenu;
    
    
    
    /**
     * Each call draws one frame and advances the move or fade by one step. refActivity, gSave,
     * RecordsTable, ColorTextItem and the counter views must be set before the first call.
     */
    @Override
    public void draw(final Canvas canvas) {
        if (canvas != null) {
           super.draw(canvas);
           // The whole canvas is cleared each frame, so every cell must be drawn again on every
           // pass.
           canvas.drawColor(Color.WHITE);
            
            //***********************************************************************************
            
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            
            // Example: 1080 px wide at density 3 gives TableSpace 15 and AtabSide 1050.
            int TableSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
            int AtabSide = width - (TableSpace * 2);
            int NumWinCell = 65;
            int TabWCoord = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, NumWinCell, getResources().getDisplayMetrics());
            // The board and the bottom strip are centred together. With height 1920 and TabWCoord
            // 65 dp = 195 px, the top is (1920 - 1050 - 195) / 2 = 337.
            int TabHCoord = (height - AtabSide - TabWCoord) / 2;//Top of the table
            
            // Six gaps are taken from the table side before it is split into cells: (1050 - 90) /
            // 5 = 192.
            int BCellSide = (AtabSide - TableSpace * 6) / NumCellsHor;
            
            //***********************************************************************************
            
            GameTable CreatTab = new GameTable();
            // The table is drawn first so the items are painted over it.
            CreatTab.CreatTable(canvas, TableSpace, AtabSide, TabHCoord, GameType);
            
            //***********************************************************************************
            
            //Items of a saved game or of a new board
            
            if (ArrItemCont == null){
                
                // CreatItemCont is needed on the resume path for getIndexArr and later for
                // CheckVar, so it is created before both branches.
                CreatItemCont = new ItemsContent();
                
                // A game coming back from pause carries its board as "ItemsArr"; null means a new
                // board.
                int[][] ArrBuffTmp = (int[][]) refActivity.getIntent().getSerializableExtra("ItemsArr");
                
                if (ArrBuffTmp == null){
                    
                    checkVarRes = true;
                    
                    Date DataNow = new Date(System.currentTimeMillis());
                    TimeStart = DataNow.getTime();
                    
                    ArrItemCont = CreatItemCont.getItemsCont(TableSpace, BCellSide, TabHCoord, NumCellsHor);
                    ItemsIndexArr = CreatItemCont.getIndexArr(ArrItemCont, NumCellsHor);
                    
                    numStep = 0;
                    numPoints = 0;
                    
                    // StepsCont shows "15" for GameType 2 below, so both values must stay the
                    // same.
                    LeftSteps = 15;//Begin steps
                    // 60000 ms is one minute, counted down by 1000 per second.
                    TimerEnd = (long) 60000;//Milliseconds
                    resultCheck = false;
                    
                    // Views are changed only through runOnUiThread from inside draw.
                    refActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            PointsCont.setText("0");
                            
                            if (GameType == 4){
                                
                                StepsMeta.setImageResource(R.drawable.time);
                                ViewGroup.LayoutParams StarsMetaprm = StepsMeta.getLayoutParams();
                                StarsMetaprm.width = StarsMetaprm.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
                                StepsMeta.setLayoutParams(StarsMetaprm);
                                StepsMeta.setColorFilter(Color.parseColor("#ffffff"));
                                StepsCont.setText(GetTimeFormat(TimerEnd));
                                
                            }else if (GameType == 2){
                                
                                StepsCont.setText("15");
                                
                            }else{
                                
                                StepsCont.setText("0");
                            }
                            
                        }
                    });
                    
                    MoveCell = -1;
                    
                }else{
                    
                    checkVarRes = true;
                    
                    //Shift the start time by the time already played
                    Date DataNow = new Date(System.currentTimeMillis());
                    // Resume rebuilds the start time from the elapsed time. After 45000 ms played,
                    // TimeStart becomes now - 45000, so the clock goes on from 45 s. NumSeconds
                    // must be a decimal string: parseLong throws on null or on other text.
                    TimeStart = DataNow.getTime() - Long.parseLong(refActivity.getIntent().getStringExtra("NumSeconds"));
                    
                    ArrItemCont = ArrBuffTmp;
                    ItemsIndexArr = CreatItemCont.getIndexArr(ArrItemCont, NumCellsHor);
                    
                    // Missing counters fall back to 0.
                    numPoints = refActivity.getIntent().getIntExtra("numPoints", 0);
                    numStep = refActivity.getIntent().getIntExtra("numStep", 0);
                    LeftSteps = refActivity.getIntent().getIntExtra("LeftSteps", 0);
                    
                    int TaskBuff = refActivity.getIntent().getIntExtra("TaskCheck", 0);
                    
                    if (TaskBuff == 1){
                        
                        resultCheck = true;
                        
                    }else{
                        
                        resultCheck = false;
                    }
                    
                    if (GameType == 4){
                        
                        // The clock is restored only in time mode; other modes keep no TimerEnd.
                        TimerEnd = (long) refActivity.getIntent().getIntExtra("TimerEnd", 0);
                        
                    }
                    
                    refActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            
                            int TopRecord = 1;
                            
                            //**********JSON records table**********
                            
                            if (!RecordsTable.equals("")){
                                try {
                                    
                                    JSONObject jsonObject = new JSONObject(RecordsTable);
                                    
                                    // Keys are looked up by position, so they must run from 0 with
                                    // no gaps. A missing key or bad JSON throws JSONException and
                                    // falls back to TopRecord 1.
                                    int Index = jsonObject.length();
                                    
                                    if (Index > 0){
                                        
                                        TopRecord = 0;
                                        
                                        int NumPosition = 0;
                                        while (NumPosition < Index){
                                            
                                            String SubRecJSON = jsonObject.getString("Record" + NumPosition);
                                            JSONObject jsonObjectSS = new JSONObject(SubRecJSON);
                                            
                                            int TimeRec = jsonObjectSS.getInt("TimeRecord");
                                            int StepRec = jsonObjectSS.getInt("StepsRecord");
                                            int PointRec = jsonObjectSS.getInt("PointsRecord");
                                            String NameRec = jsonObjectSS.getString("NameRecord");
                                            
                                            if (StepRec < numPoints){
                                                
                                                TopRecord = 1;
                                                break;
                                            }
                                            
                                            NumPosition++;
                                        }
                                    }
                                    
                                } catch (JSONException e) {
                                    TopRecord = 1;
                                }
                            }
                            
                            if (TopRecord == 1){
                                
                                PointsCont.setText(Integer.toString(numPoints));
                                
                            }else{
                                PointsCont.setText(Integer.toString(numPoints));
                            }
                            
                            if (GameType == 4){
                                
                                StepsMeta.setImageResource(R.drawable.time);
                                ViewGroup.LayoutParams Starsprm = StepsMeta.getLayoutParams();
                                Starsprm.width = Starsprm.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
                                StepsMeta.setLayoutParams(Starsprm);
                                StepsMeta.setColorFilter(Color.parseColor("#ffffff"));
                                StepsCont.setText(GetTimeFormat(TimerEnd));
                                
                            }else if (GameType == 2){
                                
                                StepsCont.setText(Integer.toString(LeftSteps));
                                
                            }else{
                                
                                StepsCont.setText(Integer.toString(numStep));
                            }
                            
                        }
                    });
                    
                    MoveCell = -1;
                }
                
                // Only time mode runs a countdown.
                if (GameType == 4){
                    
                    refActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            
                            //Restarted every second until the time is up
                            TimerTimeGame = new CountDownTimer(1000, 1000) {
                                
                                public void onTick(long millisUntilFinished) {
                                }
                                
                                public void onFinish() {
                                    
                                    // Each pass takes 1000 ms off TimerEnd and starts again. From
                                    // 60000 it reaches 0 after 60 passes, and the 61st pass ends
                                    // the game.
                                    if (TimerEnd > 0){
                                        
                                        TimerEnd = TimerEnd - 1000;
                                        StepsCont.setText(GetTimeFormat(TimerEnd));
                                        start();
                                        
                                    }else{
                                        
                                        // No restart here, so the countdown stops for good.
                                        // MoveCell 99 blocks moves and the pause button.
                                        cancel();
                                        
                                        MoveCell = 99;
                                        
                                        if (gSave.getInt("Sound", 0) == 1){
                                            
                                            playSound(3);
                                        }
                                        
                                        Date FinDataNow = new Date(System.currentTimeMillis());
                                        // From here on TimeStart holds the elapsed milliseconds
                                        // that are reported as NumSeconds.
                                        TimeStart = FinDataNow.getTime() - TimeStart;
                                        
                                        NumSeconds = Long.toString(TimeStart);
                                        
                                        // Only the first of the end paths gets past this flag, so
                                        // the results open once.
                                        if (!exitButt){
                                            
                                            exitButt = true;
                                            
                                            if (GameTaskCheck(2)){//Task done: show it before the results
                                                
                                                alert = new AlertDialog.Builder(refActivity);
                                                
                                                alert.setTitle(getResources().getString(R.string.task_play));
                                                alert.setMessage(getResources().getString(R.string.true_task));
                                                
                                                int SpaceButtons = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
                                                int SpaceButtonsSmall = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                                                
                                                LinearLayout TaskCond = new LinearLayout(refActivity);
                                                TaskCond.setOrientation(LinearLayout.VERTICAL);
                                                
                                                TaskCond.setGravity(Gravity.CENTER_HORIZONTAL);
                                                TaskCond.setPadding(SpaceButtonsSmall, 0, SpaceButtonsSmall, 0);
                                                
                                                int StarsSizer = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                                                
                                                //--------------------------------Task---------------------------------
                                                
                                                String Buff = refActivity.getPackageName();
                                                
                                                int WidthTask = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
                                                int scr = getResources().getDisplayMetrics().widthPixels;
                                                
                                                String ClassTask = "classtask";
                                                
                                                int MaxLevel;
                                                
                                                switch (GameType) {
                                                    case 1:
                                                        
                                                        MaxLevel = gSave.getInt("ClLvl", 0);
                                                        
                                                        ClassTask = "classtask";
                                                        
                                                        break;
                                                        
                                                    case 2:
                                                        
                                                        MaxLevel = gSave.getInt("ClLvl", 0);
                                                        
                                                        ClassTask = "classtask";
                                                        
                                                        break;
                                                        
                                                    case 3:
                                                        
                                                        MaxLevel = gSave.getInt("ArcLvl", 0);
                                                        
                                                        ClassTask = "arctask";
                                                        
                                                        break;
                                                        
                                                    case 4:
                                                        
                                                        MaxLevel = gSave.getInt("TimeLvl", 0);
                                                        
                                                        ClassTask = "timetask";
                                                        
                                                        break;
                                                        
                                                    default:
                                                        
                                                        MaxLevel = gSave.getInt("ClLvl", 0);
                                                        
                                                        ClassTask = "classtask";
                                                        
                                                        break;
                                                }
                                                
                                                // Only the task for level MaxLevel + 1 gets a row. A
                                                // MaxLevel of 51 or more adds none.
                                                for (int sr = 1; sr <= 51; sr++) {
                                                    
                                                    if (sr == MaxLevel + 1){
                                                        
                                                        LinearLayout MainTask = new LinearLayout(refActivity);
                                                        
                                                        MainTask.setOrientation(LinearLayout.HORIZONTAL);
                                                        
                                                        MainTask.setGravity(Gravity.CENTER_VERTICAL);
                                                        
                                                        //-----
                                                        
                                                        LinearLayout TaskText = new LinearLayout(refActivity);
                                                        
                                                        TaskText.setOrientation(LinearLayout.HORIZONTAL);
                                                        
                                                        TaskText.setGravity(Gravity.CENTER_VERTICAL);
                                                        
                                                        //- - - - - - - - - - - - -
                                                        
                                                        RelativeLayout StarRe = new RelativeLayout(refActivity);
                                                        
                                                        StarRe.setGravity(Gravity.CENTER_VERTICAL);
                                                        
                                                        ImageView StarsView_3 = new ImageView(refActivity);
                                                        StarsView_3.setImageResource(R.drawable.trueico);
                                                        
                                                        StarRe.addView(StarsView_3);
                                                        
                                                        ViewGroup.LayoutParams Starsprm_3 = StarsView_3.getLayoutParams();
                                                        Starsprm_3.width = StarsSizer;
                                                        Starsprm_3.height = StarsSizer;
                                                        StarsView_3.setLayoutParams(Starsprm_3);
                                                        
                                                        // This cast works only after addView has put the
                                                        // image into a RelativeLayout, whose params are
                                                        // margin params.
                                                        ViewGroup.MarginLayoutParams StarsprmParH = (ViewGroup.MarginLayoutParams) StarsView_3.getLayoutParams();
                                                        StarsprmParH.setMargins(0, 0, SpaceButtons, 0);
                                                        StarsView_3.setLayoutParams(StarsprmParH);
                                                        
                                                        MainTask.addView(StarRe);
                                                        
                                                        ViewGroup.LayoutParams LayoutParamsWHR = StarRe.getLayoutParams();
                                                        LayoutParamsWHR.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                                        LayoutParamsWHR.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                                        StarRe.setLayoutParams(LayoutParamsWHR);
                                                        
                                                        //- - - - - - - - - - - - -
                                                        
                                                        TextView GetTaskText = new TextView(refActivity);
                                                        
                                                        GetTaskText.setTextSize(15);
                                                        GetTaskText.setTextColor(Color.parseColor("#028a93"));
                                                        
                                                        // getIdentifier returns 0 for an unknown name and
                                                        // getString(0) throws, so "classtask", "arctask" and
                                                        // "timetask" each need entries 1 to 51.
                                                        int TaskNumber = getResources().getIdentifier(ClassTask + sr, "string", Buff);
                                                        
                                                        GetTaskText.setText(getResources().getString(TaskNumber));
                                                        
                                                        TaskText.addView(GetTaskText);
                                                        
                                                        MainTask.addView(TaskText);
                                                        
                                                        ViewGroup.LayoutParams LayoutParamssK15 = TaskText.getLayoutParams();
                                                        LayoutParamssK15.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                                        LayoutParamssK15.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                                        TaskText.setLayoutParams(LayoutParamssK15);
                                                        
                                                        TaskCond.addView(MainTask);
                                                        
                                                        ViewGroup.LayoutParams LayoutParamsMain = MainTask.getLayoutParams();
                                                        LayoutParamsMain.width = ViewGroup.LayoutParams.FILL_PARENT;
                                                        MainTask.setLayoutParams(LayoutParamsMain);
                                                        
                                                        // MainTask is inside the LinearLayout TaskCond here,
                                                        // so the cast to margin params works.
                                                        StarsprmParH = (ViewGroup.MarginLayoutParams) MainTask.getLayoutParams();
                                                        SpaceButtons = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                                                        StarsprmParH.setMargins(0, SpaceButtons, 0, 0);
                                                        MainTask.setLayoutParams(StarsprmParH);
                                                        
                                                    }
                                                }
                                                
                                                //------------------------------------------------------------Share------------------------------------------------------------
                                                
                                                Button BuyButt = new Button(refActivity);
                                                BuyButt.setText(getResources().getString(R.string.shares));
                                                BuyButt.setTextColor(Color.parseColor("#ffffff"));
                                                BuyButt.setBackgroundColor(Color.parseColor("#41a795"));
                                                BuyButt.setGravity(Gravity.CENTER);
                                                
                                                TaskCond.addView(BuyButt);
                                                
                                                alert.setView(TaskCond);
                                                
                                                // Continue and cancel both open the results with the
                                                // same extras, so closing the dialog always leaves
                                                // the game.
                                                alert.setPositiveButton(getResources().getString(R.string.continue_res),
                                                                        new DialogInterface.OnClickListener() {
                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                                
                                                                                Intent intent = new Intent(refActivity, result.class);
                                                                                intent.putExtra("numStep", numStep);
                                                                                intent.putExtra("numPoints", numPoints);
                                                                                intent.putExtra("TimerEnd", TimerEnd);
                                                                                intent.putExtra("NumSeconds", NumSeconds);
                                                                                intent.putExtra("GameType", GameType);
                                                                                refActivity.startActivity(intent);
                                                                                refActivity.finish();
                                                                                
                                                                            }
                                                                        });
                                                
                                                alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                    @Override
                                                    public void onCancel(DialogInterface dialog) {
                                                        
                                                        Intent intent = new Intent(refActivity, result.class);
                                                        intent.putExtra("numStep", numStep);
                                                        intent.putExtra("numPoints", numPoints);
                                                        intent.putExtra("TimerEnd", TimerEnd);
                                                        intent.putExtra("NumSeconds", NumSeconds);
                                                        intent.putExtra("GameType", GameType);
                                                        refActivity.startActivity(intent);
                                                        refActivity.finish();
                                                    }
                                                });
                                                
                                                refActivity.runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        alertShow = alert.show();
                                                    }
                                                });
                                                
                                                // BuyButt was added to TaskCond above, so its params
                                                // are LinearLayout margin params.
                                                ViewGroup.MarginLayoutParams BuyButtParams = (ViewGroup.MarginLayoutParams) BuyButt.getLayoutParams();
                                                BuyButtParams.setMargins(SpaceButtonsSmall, SpaceButtonsSmall * 2, SpaceButtonsSmall, 0);
                                                BuyButt.setLayoutParams(BuyButtParams);
                                                
                                                BuyButt.setOnClickListener(new View.OnClickListener() {
                                                    public void onClick(View v) {//Share the completed task
                                                        if (gSave.getInt("Sound", 0) == 1){
                                                            
                                                            playSound(1);
                                                        }
                                                        
                                                        FinishGame = 1;
                                                        
                                                        Intent sendIntent = new Intent();
                                                        sendIntent.setAction(Intent.ACTION_SEND);
                                                        sendIntent.setType("text/plain");
                                                        
                                                        String Buffer = refActivity.getPackageName();
                                                        
                                                        String WitchGame;
                                                        String ShareGamersText;
                                                        
                                                        switch (refActivity.getIntent().getIntExtra("GameType", 0)) {
                                                            case 1:
                                                                
                                                                WitchGame = getResources().getString(R.string.share_record_cl);
                                                                
                                                                int TaskNumberM = getResources().getIdentifier("classtask" + ( gSave.getInt("ClLvl", 0) + 1), "string", Buffer);
                                                                ShareGamersText = (getResources().getString(R.string.share_true_task) + " " + getResources().getString(R.string.app_name) + " (https://play.google.com/store/apps/details?id=com.pritadex)").replace("{S1}", getResources().getString(TaskNumberM));
                                                                
                                                                break;
                                                                
                                                            case 2:
                                                                
                                                                WitchGame = getResources().getString(R.string.share_record_cl);
                                                                
                                                                TaskNumberM = getResources().getIdentifier("classtask" + ( gSave.getInt("ClLvl", 0) + 1), "string", Buffer);
                                                                ShareGamersText = (getResources().getString(R.string.share_true_task) + " " + getResources().getString(R.string.app_name) + " (https://play.google.com/store/apps/details?id=com.pritadex)").replace("{S1}", getResources().getString(TaskNumberM));
                                                                
                                                                break;
                                                                
                                                            case 3:
                                                                
                                                                WitchGame = getResources().getString(R.string.share_record_cl);
                                                                
                                                                TaskNumberM = getResources().getIdentifier("arctask" + ( gSave.getInt("ArcLvl", 0) + 1), "string", Buffer);
                                                                ShareGamersText = (getResources().getString(R.string.share_true_task) + " " + getResources().getString(R.string.app_name) + " (https://play.google.com/store/apps/details?id=com.pritadex)").replace("{S1}", getResources().getString(TaskNumberM));
                                                                
                                                                break;
                                                                
                                                            case 4:
                                                                
                                                                WitchGame = getResources().getString(R.string.share_record_cl);
                                                                
                                                                TaskNumberM = getResources().getIdentifier("timetask" + ( gSave.getInt("TimeLvl", 0) + 1), "string", Buffer);
                                                                ShareGamersText = (getResources().getString(R.string.share_true_task) + " " + getResources().getString(R.string.app_name) + " (https://play.google.com/store/apps/details?id=com.pritadex)").replace("{S1}", getResources().getString(TaskNumberM));
                                                                
                                                                break;
                                                                
                                                            default:
                                                                
                                                                WitchGame = getResources().getString(R.string.share_record_cl);
                                                                
                                                                TaskNumberM = getResources().getIdentifier("classtask" + ( gSave.getInt("ClLvl", 0) + 1), "string", Buffer);
                                                                ShareGamersText = (getResources().getString(R.string.share_true_task) + " " + getResources().getString(R.string.app_name) + " (https://play.google.com/store/apps/details?id=com.pritadex)").replace("{S1}", getResources().getString(TaskNumberM));
                                                                
                                                                break;
                                                                
                                                        }
                                                        
                                                        // Each press adds one to "ShareNum", even if the
                                                        // chooser is then dismissed.
                                                        int buff_m = gSave.getInt("ShareNum", 0);
                                                        
                                                        SharedPreferences.Editor explainExp = gSave.edit();
                                                        explainExp.putInt("ShareNum", buff_m + 1);
                                                        explainExp.apply();
                                                        
                                                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, WitchGame);
                                                        sendIntent.putExtra(Intent.EXTRA_TEXT, ShareGamersText);
                                                        refActivity.startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_record)));
                                                        
                                                    }
                                                });
                                                
                                                PendingIntent notificIntent =  PendingIntent.getActivity(refActivity, 0,
                                                                                                         new Intent(refActivity, records.class), 0);
                                                
                                                Resources res = refActivity.getResources();
                                                Notification.Builder builderS = new Notification.Builder(refActivity)
                                                .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.clearsmall))
                                                .setContentTitle(res.getString(R.string.app_name))
                                                .setContentText(res.getString(R.string.new_task_alert))
                                                .setContentIntent(notificIntent)
                                                .setSmallIcon(R.drawable.clearsmall)
                                                .setAutoCancel(true);
                                                
                                                NotificationManager nMns = (NotificationManager) refActivity.getSystemService(Context.NOTIFICATION_SERVICE);
                                                
                                                // The fixed id 333 makes a newer notice replace an
                                                // older one.
                                                nMns.notify(333, builderS.getNotification());
                                                
                                                //***************************Open the next level***************************
                                                
                                                switch (GameType) {
                                                        
                                                    case 1:
                                                        
                                                        // The level rises by one and never past 51. Reaching
                                                        // 51 in classic modes sets TimeOpen and in time mode
                                                        // sets ArcOpen; arcade sets no flag.
                                                        if (MaxLevel < 51){
                                                            
                                                            SharedPreferences.Editor explainExp = gSave.edit();
                                                            explainExp.putInt("ClLvl", MaxLevel + 1);
                                                            if (MaxLevel + 1 == 51){
                                                                explainExp.putInt("TimeOpen", 1);
                                                            }
                                                            explainExp.apply();
                                                        }
                                                        
                                                        break;
                                                        
                                                    case 2:
                                                        
                                                        if (MaxLevel < 51){
                                                            
                                                            SharedPreferences.Editor explainExp = gSave.edit();
                                                            explainExp.putInt("ClLvl", MaxLevel + 1);
                                                            if (MaxLevel + 1 == 51){
                                                                explainExp.putInt("TimeOpen", 1);
                                                            }
                                                            explainExp.apply();
                                                        }
                                                        
                                                        break;
                                                        
                                                    case 3:
                                                        
                                                        if (MaxLevel < 51){
                                                            
                                                            SharedPreferences.Editor explainExp = gSave.edit();
                                                            explainExp.putInt("ArcLvl", MaxLevel + 1);
                                                            explainExp.apply();
                                                        }
                                                        
                                                        break;
                                                        
                                                    case 4:
                                                        
                                                        if (MaxLevel < 51){
                                                            
                                                            SharedPreferences.Editor explainExp = gSave.edit();
                                                            explainExp.putInt("TimeLvl", MaxLevel + 1);
                                                            if (MaxLevel + 1 == 51){
                                                                explainExp.putInt("ArcOpen", 1);
                                                            }
                                                            explainExp.apply();
                                                        }
                                                        
                                                        break;
                                                        
                                                    default:
                                                        
                                                        if (MaxLevel < 51){
                                                            
                                                            SharedPreferences.Editor explainExp = gSave.edit();
                                                            explainExp.putInt("ClLvl", MaxLevel + 1);
                                                            if (MaxLevel + 1 == 51){
                                                                explainExp.putInt("TimeOpen", 1);
                                                            }
                                                            explainExp.apply();
                                                        }
                                                        
                                                        break;
                                                }
                                                
                                            }else{
                                                
                                                Intent intent = new Intent(refActivity, result.class);
                                                intent.putExtra("numStep", numStep);
                                                intent.putExtra("numPoints", numPoints);
                                                intent.putExtra("TimerEnd", TimerEnd);
                                                intent.putExtra("NumSeconds", NumSeconds);
                                                intent.putExtra("GameType", GameType);
                                                refActivity.startActivity(intent);
                                                refActivity.finish();
                                            }
                                            
                                        }
                                        
                                    }
                                }
                                
                            }.start();
                        }
                    });
                }
                
                OpenGameMenu = (LinearLayout) refActivity.findViewById(R.id.OpenGameMenu);
                OpenGameMenu.setSoundEffectsEnabled(false);//No system click sound
                
                refActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        
                        OpenGameMenu.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                
                                // Pause is taken only while idle, so a move or a fade is never
                                // saved halfway, with shifted coordinates or hidden cells.
                                if (MoveCell == -1){//Only while no animation runs
                                    
                                    if (!exitButt){
                                        
                                        MoveCell = 99;
                                        
                                        if (gSave.getInt("Sound", 0) == 1){
                                            
                                            playSound(4);
                                        }
                                        
                                        Date FinDataNow = new Date(System.currentTimeMillis());
                                        // The elapsed time saved here is added back to the start
                                        // time on resume.
                                        TimeStart = FinDataNow.getTime() - TimeStart;
                                        
                                        NumSeconds = Long.toString(TimeStart);
                                        
                                        if (GameType == 4){
                                            
                                            // The countdown is stopped so it cannot fire after the
                                            // activity has finished.
                                            TimerTimeGame.cancel();
                                        }
                                        
                                        exitButt = true;
                                        
                                        Intent intent = new Intent(refActivity, pause.class);
                                        intent.putExtra("numStep", numStep);
                                        intent.putExtra("LeftSteps", LeftSteps);
                                        intent.putExtra("numPoints", numPoints);
                                        // The board goes out as an int[][] under "ItemsArr", the
                                        // same key the resume path reads at the start of draw.
                                        intent.putExtra("ItemsArr", ArrItemCont);
                                        intent.putExtra("GameType", GameType);
                                        intent.putExtra("TimerEnd", TimerEnd);
                                        intent.putExtra("NumSeconds", NumSeconds);
                                        
                                        // resultCheck travels as 1 or 0 under "TaskCheck" and is
                                        // restored from it on resume.
                                        if (resultCheck){
                                            
                                            intent.putExtra("TaskCheck", 1);
                                            
                                        }else{
                                            
                                            intent.putExtra("TaskCheck", 0);
                                        }
                                        
                                        refActivity.startActivity(intent);
                                        refActivity.finish();
                                        
                                    }
                                    
                                }
                            }
                        });
                    }
                });
                
            }
            
            //***********************************************************************************
            
            Paint DrawPli = new Paint();
            DrawPli.setStrokeWidth(1);
            
            Paint CupPaint = new Paint();
            
            CupPaint.setColor(Color.parseColor(ColorTextItem));
            CupPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            CupPaint.setTextSize(60);
            
            // Alpha is updated once per frame, before the cell loop, so every fading cell in one
            // pass is drawn with the same numOpacVal. Fade timeline in stepOpac frames: 0 to 4
            // fade out, 5 to 19 hidden, 20 to 24 fade in, 25 end.
            if (MoveCell == 99) {
                
                if (stepOpac < 25){
                    
                    if (stepOpac > 4 && stepOpac < 20){
                        // stepOpac passes 5 only once per fade, so points are counted once.
                        // numOpacVal is forced to 0 so the hidden frames draw nothing, even if the
                        // fade out had not yet reached 0.
                        if (stepOpac == 5){//Points are counted once, before the items are replaced
                            
                            numOpacVal = 0;
                            
                            if (numOpacH != 0 || numOpacV != 0){
                                
                                // A single line scores its own length only when it has more than 2
                                // items. For example, numOpacH 4 with numOpacV 0 passes 4. Lists
                                // of 1 or 2 items score nothing.
                                if ((numOpacH > 2)&&(numOpacV == 0)) {
                                    
                                    UpdateCounters(2, numOpacH);
                                    
                                }else if ((numOpacH == 0)&&(numOpacV > 2)) {
                                    
                                    UpdateCounters(2, numOpacV);
                                    
                                }else if ((numOpacH > 2)&&(numOpacV > 2)){
                                    
                                    //Crossing lines count double
                                    
                                    boolean TabWachestBuf = false;
                                    for (int er = 0; er < numOpacH; er++){
                                        
                                        for (int or = 0; or < numOpacV; or++){
                                            
                                            if (OpacArrH[er] == OpacArrV[or]){
                                                
                                                // Setting er to numOpacH ends the outer loop once
                                                // the current inner pass is done; one shared cell is
                                                // enough.
                                                er = numOpacH;
                                                TabWachestBuf = true;
                                            }
                                        }
                                    }
                                    
                                    if (TabWachestBuf){
                                        
                                        // A shared cell makes the two lines a cross, and the sum
                                        // is doubled. Three across and three down meeting in one
                                        // cell pass (3 + 3) * 2 = 12; two lines with no shared
                                        // cell pass 6. The shared cell counts in both lengths.
                                        int CupPer22 = (numOpacH + numOpacV) * 2;
                                        UpdateCounters(2, CupPer22);
                                        
                                    }else{
                                        
                                        int CupPer23 = numOpacH + numOpacV;
                                        UpdateCounters(2, CupPer23);
                                    }
                                }
                            }
                        }
                        
                    }else{
                        
                        if (stepOpac == 20){
                            
                            // On frame 20, as the fade in starts, UpdateCounters is called again
                            // with 2 and 0.
                            UpdateCounters(2, 0);
                        }
                        
                        // Fade out in steps of 71: 255, 184, 113, 42, then clamped to 0 on frame
                        // 3, so alpha never goes below 0.
                        if (stepOpac < 5){//Fade out
                            
                            if (numOpacVal - 71 >= 0){
                                
                                numOpacVal = numOpacVal - 71;
                                
                            }else{
                                
                                numOpacVal = 0;
                            }
                            
                        }else{//Fade in
                            
                            // Fade in from 0: 71, 142, 213, then clamped to 255 on frame 23, so
                            // alpha stays within the Paint range of 0 to 255.
                            if (numOpacVal + 71 <= 255){
                                
                                numOpacVal = numOpacVal + 71;
                                
                            }else{
                                
                                numOpacVal = 255;
                            }
                        }
                    }
                }
            }
            
            for( int Si = 0; Si < NumCellsHor; Si++){
                for( int Sy = 0; Sy < NumCellsHor; Sy++){
                    
                    // Value 0 marks the empty cell, which is not drawn.
                    if (ArrItemCont[ItemsIndexArr[Si][Sy]][6] != 0){
                        
                        // Only a slot index below 50 can move, so 98 and 99 never do. The move is
                        // drawn only while both found lists are null, so a move and a fade never
                        // animate at the same time.
                        if ((ItemsIndexArr[Si][Sy] == MoveCell)&&(MoveCell >= 0 && MoveCell < 50)&&(stepsizeanim > 0)&&(stepside > 0)&&(OpacArrH == null && OpacArrV == null)){//Move animation
                            
                            // The item is shifted on frames 0 to 4 and lands on frame 5, so it
                            // travels 5 times stepsizeanim pixels. tmpClearArr and tmpFromArr must
                            // be set before stepfps reaches 5, and both are null again after the
                            // landing.
                            if (stepfps == 5){//Last frame: swap the moved item with the empty cell
                                
                                DrawPli.setColor(Color.parseColor(GetItemColor(ArrItemCont[ItemsIndexArr[Si][Sy]][6])));
                                DrawPli.setAlpha(255);
                                CupPaint.setAlpha(255);
                                
                                if (Build.VERSION.SDK_INT >= 15) {
                                    canvas.drawRoundRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], 25, 25, DrawPli);
                                }else {
                                    canvas.drawRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], DrawPli);
                                }
                                
                                // The text is centred in the cell. With BCellSide 192, left 15 and
                                // a text width of 30, x = 96 + 15 - 15 = 96.
                                int textx = (BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][0] -(int) (CupPaint.measureText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), 0, Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]).length()) / 2);
                                // Ascent is negative, so subtracting half of descent plus ascent
                                // puts the text's middle at the cell's middle.
                                int texty = (int) ((BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][1] -  (CupPaint.descent() + CupPaint.ascent()) / 2);
                                canvas.drawText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), textx,  texty, CupPaint);
                                
                                // The move ends by swapping contents between slots, not by
                                // changing ItemsIndexArr. The slot at ClearIndex takes the empty
                                // cell's geometry from tmpClearArr and the moved value from
                                // tmpFromArr. The moving slot takes back its starting geometry and
                                // the empty value. The grid-to-slot map stays fixed; only what
                                // each slot holds changes.
                                ArrItemCont[ClearIndex][0] = tmpClearArr[0];
                                ArrItemCont[ClearIndex][1] = tmpClearArr[1];
                                ArrItemCont[ClearIndex][2] = tmpClearArr[2];
                                ArrItemCont[ClearIndex][3] = tmpClearArr[3];
                                ArrItemCont[ClearIndex][4] = tmpClearArr[4];
                                ArrItemCont[ClearIndex][5] = tmpClearArr[5];
                                ArrItemCont[ClearIndex][6] = tmpFromArr[6];
                                
                                //**********************
                                ArrItemCont[ItemsIndexArr[Si][Sy]][0] = tmpFromArr[0];
                                ArrItemCont[ItemsIndexArr[Si][Sy]][2] = tmpFromArr[2];
                                ArrItemCont[ItemsIndexArr[Si][Sy]][1] = tmpFromArr[1];
                                ArrItemCont[ItemsIndexArr[Si][Sy]][3] = tmpFromArr[3];
                                ArrItemCont[ItemsIndexArr[Si][Sy]][4] = tmpFromArr[4];
                                ArrItemCont[ItemsIndexArr[Si][Sy]][5] = tmpFromArr[5];
                                ArrItemCont[ItemsIndexArr[Si][Sy]][6] = tmpClearArr[6];
                                
                                stepfps = 0;
                                stepsizeanim = 0;
                                stepside = 0;
                                
                                // The moving slot now holds value 0 and becomes the new empty
                                // cell. ClearIndex, xClear and yClear must follow it, or the next
                                // move would start from the old position.
                                xClear = Si;
                                yClear = Sy;
                                
                                ClearIndex = ItemsIndexArr[Si][Sy];
                                
                                tmpClearArr = null;
                                tmpFromArr = null;
                                
                                MoveCell = -1;
                                
                                numStep++;
                                
                                // In GameType 2, each finished move costs one of LeftSteps.
                                if (GameType == 2){
                                    LeftSteps = LeftSteps - 1;
                                    UpdateCounters(1, LeftSteps);
                                    
                                }else if ((GameType == 2)||(GameType == 4)){
                                    DetectLines();
                                    
                                }else{
                                    UpdateCounters(1, numStep);
                                    
                                    DetectLines();
                                }
                                
                                // This runs after every finished move, whatever the game type.
                                GameTaskCheck(1);
                                
                            }else{
                                
                                // The sound plays only on the first frame of a move.
                                if (stepfps == 0){
                                    
                                    if (gSave.getInt("Sound", 0) == 1){
                                        
                                        playSound(1);
                                    }
                                }
                                
                                // stepside codes as on the fields: 1 down, 2 left, 3 up, 4 right.
                                // Both edges on the moving axis shift by the same amount, so the
                                // item keeps its width and height.
                                switch (stepside) {
                                    case 1:////Down
                                        
                                        ArrItemCont[ItemsIndexArr[Si][Sy]][1] = ArrItemCont[ItemsIndexArr[Si][Sy]][1] + stepsizeanim;
                                        ArrItemCont[ItemsIndexArr[Si][Sy]][3] = ArrItemCont[ItemsIndexArr[Si][Sy]][3] + stepsizeanim;
                                        
                                        break;
                                        
                                    case 2:////Left
                                        
                                        ArrItemCont[ItemsIndexArr[Si][Sy]][0] = ArrItemCont[ItemsIndexArr[Si][Sy]][0] - stepsizeanim;
                                        ArrItemCont[ItemsIndexArr[Si][Sy]][2] = ArrItemCont[ItemsIndexArr[Si][Sy]][2] - stepsizeanim;
                                        
                                        break;
                                        
                                    case 3:////Top
                                        
                                        ArrItemCont[ItemsIndexArr[Si][Sy]][1] = ArrItemCont[ItemsIndexArr[Si][Sy]][1] - stepsizeanim;
                                        ArrItemCont[ItemsIndexArr[Si][Sy]][3] = ArrItemCont[ItemsIndexArr[Si][Sy]][3] - stepsizeanim;
                                        
                                        break;
                                        
                                    case 4:////Right
                                        
                                        ArrItemCont[ItemsIndexArr[Si][Sy]][0] = ArrItemCont[ItemsIndexArr[Si][Sy]][0] + stepsizeanim;
                                        ArrItemCont[ItemsIndexArr[Si][Sy]][2] = ArrItemCont[ItemsIndexArr[Si][Sy]][2] + stepsizeanim;
                                        
                                        break;
                                }
                                
                                DrawPli.setColor(Color.parseColor(GetItemColor(ArrItemCont[ItemsIndexArr[Si][Sy]][6])));
                                DrawPli.setAlpha(255);
                                CupPaint.setAlpha(255);
                                
                                if (Build.VERSION.SDK_INT >= 15) {
                                    canvas.drawRoundRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], 25, 25, DrawPli);
                                }else {
                                    canvas.drawRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], DrawPli);
                                }
                                
                                int textx = (BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][0] -(int) (CupPaint.measureText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), 0, Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]).length()) / 2);
                                int texty = (int) ((BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][1] -  (CupPaint.descent() + CupPaint.ascent()) / 2);
                                canvas.drawText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), textx,  texty, CupPaint);
                            }
                            
                        }else if ((MoveCell == 99)&&(stepsizeanim == 0)&&(stepside == 0)&&((OpacArrH != null || OpacArrV != null))){//Fade animation of found lines
                            // Frame 25 ends the fade. The first non-empty cell drawn on this frame
                            // runs CheckVar and either resets the fade or restarts it. The
                            // remaining cells of the same pass are drawn by the state it leaves;
                            // once MoveCell is -1, they take the normal branch.
                            if (stepOpac == 25){
                                
                                DrawPli.setColor(Color.parseColor(GetItemColor(ArrItemCont[ItemsIndexArr[Si][Sy]][6])));
                                DrawPli.setAlpha(255);
                                
                                CupPaint.setAlpha(255);
                                
                                if (Build.VERSION.SDK_INT >= 15) {
                                    canvas.drawRoundRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], 25, 25, DrawPli);
                                }else {
                                    canvas.drawRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], DrawPli);
                                }
                                
                                int textx = (BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][0] -(int) (CupPaint.measureText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), 0, Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]).length()) / 2);
                                int texty = (int) ((BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][1] -  (CupPaint.descent() + CupPaint.ascent()) / 2);
                                canvas.drawText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), textx,  texty, CupPaint);
                                
                                // checkVarRes also decides the no-move overlay after the loop, so
                                // it must be updated here, before that check in the same frame.
                                checkVarRes = CreatItemCont.CheckVar(ArrItemCont, NumCellsHor);
                                if (checkVarRes){
                                    
                                    // All fade state is cleared before DetectLines, so any lines
                                    // it reports start a fresh fade from frame 0.
                                    stepOpac = 0;
                                    OpacArrH = null;
                                    OpacArrV = null;
                                    numOpacH = 0;
                                    numOpacV = 0;
                                    
                                    MoveCell = -1;
                                    
                                    DetectLines();
                                    
                                }else if (checkVarRes){
                                    
                                    DetectLines();
                                    
                                }else{//No move left: renew three items
                                    
                                    int NumPosiG = 0;
                                    int NumPosiGOne = 0;
                                    int NumPosiGTwo = 0;
                                    
                                    if ((GameType == 3)&&(numStep > 0)){
                                        
                                        NumPosiG = 30;
                                        NumPosiGOne = 30;
                                        NumPosiGTwo = 30;
                                        
                                    }else{
                                        
                                        // The three picks all start at 0, so the loop body always
                                        // runs at least once. It repeats until the three slots are
                                        // distinct and non-empty. At least three non-empty cells
                                        // must exist or the loop never ends; a 5 by 5 board with
                                        // one empty cell has 24.
                                        while ((NumPosiG == NumPosiGOne)||(NumPosiGOne == NumPosiGTwo)||(NumPosiG == NumPosiGTwo)||(ArrItemCont[NumPosiG][6] == 0)||(ArrItemCont[NumPosiGOne][6] == 0)||(ArrItemCont[NumPosiGTwo][6] == 0)) {//Three distinct non-empty cells
                                            
                                            NumPosiG = rand.nextInt(NumCellsHor * NumCellsHor);
                                            NumPosiGOne = rand.nextInt(NumCellsHor * NumCellsHor);
                                            NumPosiGTwo = rand.nextInt(NumCellsHor * NumCellsHor);
                                        }
                                    }
                                    
                                    // The three picked slots reuse the horizontal found list. The
                                    // usual fade then hides them and gives them new values on
                                    // frame 19, and stepOpac 0 restarts the timeline.
                                    OpacArrH = new int[3];
                                    
                                    OpacArrH[0] = NumPosiG;
                                    OpacArrH[1] = NumPosiGOne;
                                    OpacArrH[2] = NumPosiGTwo;
                                    
                                    numOpacH = 3;
                                    
                                    MoveCell = 99;
                                    
                                    stepOpac = 0;
                                }
                            }else if ((stepOpac > 4 && stepOpac < 20)){//Found items are hidden and get new values
                                
                                // On frames 5 to 19, found cells are drawn with alpha 0. New
                                // values are set on frame 19, so the fade in from frame 20 already
                                // shows them.
                                boolean OpacInit = false;
                                if ((OpacArrH != null)&&(OpacArrV == null)){
                                    
                                    for (int op = 0; op < numOpacH; op++){
                                        
                                        if (OpacArrH[op] == ItemsIndexArr[Si][Sy]){
                                            
                                            if (stepOpac == 19){
                                                
                                                // nextInt(15) + 1 gives 1 to 15, never 0, so a
                                                // renewed cell never turns into an empty one.
                                                ArrItemCont[ItemsIndexArr[Si][Sy]][6] = rand.nextInt(15)+1;
                                            }
                                            
                                            OpacInit = true;
                                        }
                                    }
                                    
                                    if (OpacInit){
                                        
                                        DrawPli.setColor(Color.parseColor(GetItemColor(ArrItemCont[ItemsIndexArr[Si][Sy]][6])));
                                        DrawPli.setAlpha(0);
                                        
                                        CupPaint.setAlpha(0);
                                        
                                        if (Build.VERSION.SDK_INT >= 15) {
                                            canvas.drawRoundRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], 25, 25, DrawPli);
                                        }else {
                                            canvas.drawRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], DrawPli);
                                        }
                                        
                                        int textx = (BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][0] -(int) (CupPaint.measureText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), 0, Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]).length()) / 2);
                                        int texty = (int) ((BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][1] -  (CupPaint.descent() + CupPaint.ascent()) / 2);
                                        canvas.drawText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), textx,  texty, CupPaint);
                                        
                                    }else{
                                        
                                        DrawPli.setColor(Color.parseColor(GetItemColor(ArrItemCont[ItemsIndexArr[Si][Sy]][6])));
                                        DrawPli.setAlpha(255);
                                        
                                        CupPaint.setAlpha(255);
                                        
                                        if (Build.VERSION.SDK_INT >= 15) {
                                            canvas.drawRoundRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], 25, 25, DrawPli);
                                        }else {
                                            canvas.drawRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], DrawPli);
                                        }
                                        
                                        int textx = (BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][0] -(int) (CupPaint.measureText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), 0, Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]).length()) / 2);
                                        int texty = (int) ((BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][1] -  (CupPaint.descent() + CupPaint.ascent()) / 2);
                                        canvas.drawText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), textx,  texty, CupPaint);
                                    }
                                    
                                }else if ((OpacArrH == null)&&(OpacArrV != null)){
                                    
                                    for (int op = 0; op < numOpacV; op++){
                                        
                                        if (OpacArrV[op] == ItemsIndexArr[Si][Sy]){
                                            
                                            if (stepOpac == 19){
                                                
                                                // Same value range, 1 to 15, as for the horizontal
                                                // list.
                                                ArrItemCont[ItemsIndexArr[Si][Sy]][6] = rand.nextInt(15)+1;
                                                
                                            }
                                            
                                            OpacInit = true;
                                        }
                                    }
                                    
                                    if (OpacInit){
                                        
                                        DrawPli.setColor(Color.parseColor(GetItemColor(ArrItemCont[ItemsIndexArr[Si][Sy]][6])));
                                        DrawPli.setAlpha(0);
                                        
                                        CupPaint.setAlpha(0);
                                        
                                        if (Build.VERSION.SDK_INT >= 15) {
                                            canvas.drawRoundRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], 25, 25, DrawPli);
                                        }else {
                                            canvas.drawRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], DrawPli);
                                        }
                                        
                                        int textx = (BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][0] -(int) (CupPaint.measureText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), 0, Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]).length()) / 2);
                                        int texty = (int) ((BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][1] -  (CupPaint.descent() + CupPaint.ascent()) / 2);
                                        canvas.drawText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), textx,  texty, CupPaint);
                                        
                                    }else{
                                        
                                        DrawPli.setColor(Color.parseColor(GetItemColor(ArrItemCont[ItemsIndexArr[Si][Sy]][6])));
                                        DrawPli.setAlpha(255);
                                        
                                        CupPaint.setAlpha(255);
                                        
                                        if (Build.VERSION.SDK_INT >= 15) {
                                            canvas.drawRoundRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], 25, 25, DrawPli);
                                        }else {
                                            canvas.drawRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], DrawPli);
                                        }
                                        
                                        int textx = (BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][0] -(int) (CupPaint.measureText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), 0, Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]).length()) / 2);
                                        int texty = (int) ((BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][1] -  (CupPaint.descent() + CupPaint.ascent()) / 2);
                                        canvas.drawText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), textx,  texty, CupPaint);
                                    }
                                    
                                }else if ((OpacArrH != null)&&(OpacArrV != null)){
                                    
                                    for (int op = 0; op < numOpacH; op++){
                                        
                                        if (OpacArrH[op] == ItemsIndexArr[Si][Sy]){
                                            
                                            if (stepOpac == 19){
                                                
                                                ArrItemCont[ItemsIndexArr[Si][Sy]][6] = rand.nextInt(15)+1;
                                            }
                                            
                                            OpacInit = true;
                                        }
                                    }
                                    
                                    // A cell in both lists gets one new value. The vertical list
                                    // is searched only when the horizontal one had no hit.
                                    if (!OpacInit){
                                        
                                        for (int or = 0; or < numOpacV; or++){
                                            
                                            if (OpacArrV[or] == ItemsIndexArr[Si][Sy]){
                                                
                                                if (stepOpac == 19){
                                                    
                                                    ArrItemCont[ItemsIndexArr[Si][Sy]][6] = rand.nextInt(15)+1;
                                                }
                                                
                                                OpacInit = true;
                                            }
                                        }
                                    }
                                    
                                    if (OpacInit){
                                        
                                        DrawPli.setColor(Color.parseColor(GetItemColor(ArrItemCont[ItemsIndexArr[Si][Sy]][6])));
                                        DrawPli.setAlpha(0);
                                        
                                        CupPaint.setAlpha(0);
                                        
                                        if (Build.VERSION.SDK_INT >= 15) {
                                            canvas.drawRoundRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], 25, 25, DrawPli);
                                        }else {
                                            canvas.drawRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], DrawPli);
                                        }
                                        
                                        int textx = (BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][0] -(int) (CupPaint.measureText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), 0, Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]).length()) / 2);
                                        int texty = (int) ((BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][1] -  (CupPaint.descent() + CupPaint.ascent()) / 2);
                                        canvas.drawText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), textx,  texty, CupPaint);
                                        
                                    }else{
                                        
                                        DrawPli.setColor(Color.parseColor(GetItemColor(ArrItemCont[ItemsIndexArr[Si][Sy]][6])));
                                        DrawPli.setAlpha(255);
                                        
                                        CupPaint.setAlpha(255);
                                        
                                        if (Build.VERSION.SDK_INT >= 15) {
                                            canvas.drawRoundRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], 25, 25, DrawPli);
                                        }else {
                                            canvas.drawRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], DrawPli);
                                        }
                                        
                                        int textx = (BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][0] -(int) (CupPaint.measureText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), 0, Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]).length()) / 2);
                                        int texty = (int) ((BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][1] -  (CupPaint.descent() + CupPaint.ascent()) / 2);
                                        canvas.drawText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), textx,  texty, CupPaint);
                                    }
                                }
                                
                            }else{//Fade out and fade in of the found items
                                // The sound plays only on frame 1, once per fade.
                                if (stepOpac == 1){
                                    
                                    if (gSave.getInt("Sound", 0) == 1){
                                        playSound(2);
                                    }
                                }
                                
                                boolean OpacInit = false;
                                if ((OpacArrH != null)&&(OpacArrV == null)){
                                    
                                    for (int op = 0; op < numOpacH; op++){
                                        
                                        if (OpacArrH[op] == ItemsIndexArr[Si][Sy]){
                                            
                                            OpacInit = true;
                                        }
                                    }
                                    
                                    if (OpacInit){
                                        
                                        // From frame 20, fading-in cells take ColorNewItem while
                                        // the "Colors" setting is 0; otherwise they take the color
                                        // of their new value.
                                        if (stepOpac > 19){
                                            
                                            if (gSave.getInt("Colors", 0) == 0){
                                                
                                                DrawPli.setColor(Color.parseColor(ColorNewItem));
                                            }else{
                                                
                                                DrawPli.setColor(Color.parseColor(GetItemColor(ArrItemCont[ItemsIndexArr[Si][Sy]][6])));
                                            }
                                            
                                        }else{
                                            
                                            DrawPli.setColor(Color.parseColor(GetItemColor(ArrItemCont[ItemsIndexArr[Si][Sy]][6])));
                                        }
                                        
                                        DrawPli.setAlpha(numOpacVal);
                                        
                                        CupPaint.setAlpha(numOpacVal);
                                        
                                        if (Build.VERSION.SDK_INT >= 15) {
                                            canvas.drawRoundRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], 25, 25, DrawPli);
                                        }else {
                                            canvas.drawRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], DrawPli);
                                        }
                                        
                                        int textx = (BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][0] -(int) (CupPaint.measureText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), 0, Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]).length()) / 2);
                                        int texty = (int) ((BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][1] -  (CupPaint.descent() + CupPaint.ascent()) / 2);
                                        canvas.drawText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), textx,  texty, CupPaint);
                                        
                                    }else{
                                        
                                        DrawPli.setColor(Color.parseColor(GetItemColor(ArrItemCont[ItemsIndexArr[Si][Sy]][6])));
                                        DrawPli.setAlpha(255);
                                        
                                        CupPaint.setAlpha(255);
                                        
                                        if (Build.VERSION.SDK_INT >= 15) {
                                            canvas.drawRoundRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], 25, 25, DrawPli);
                                        }else {
                                            canvas.drawRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], DrawPli);
                                        }
                                        
                                        int textx = (BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][0] -(int) (CupPaint.measureText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), 0, Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]).length()) / 2);
                                        int texty = (int) ((BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][1] -  (CupPaint.descent() + CupPaint.ascent()) / 2);
                                        canvas.drawText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), textx,  texty, CupPaint);
                                        
                                    }
                                    
                                }else if ((OpacArrH == null)&&(OpacArrV != null)){
                                    
                                    for (int op = 0; op < numOpacV; op++){
                                        
                                        if (OpacArrV[op] == ItemsIndexArr[Si][Sy]){
                                            
                                            OpacInit = true;
                                        }
                                    }
                                    
                                    if (OpacInit){
                                        
                                        if (stepOpac > 19){
                                            
                                            if (gSave.getInt("Colors", 0) == 0){
                                                
                                                DrawPli.setColor(Color.parseColor(ColorNewItem));
                                            }else{
                                                
                                                DrawPli.setColor(Color.parseColor(GetItemColor(ArrItemCont[ItemsIndexArr[Si][Sy]][6])));
                                            }
                                            
                                        }else{
                                            
                                            DrawPli.setColor(Color.parseColor(GetItemColor(ArrItemCont[ItemsIndexArr[Si][Sy]][6])));
                                        }
                                        
                                        DrawPli.setAlpha(numOpacVal);
                                        
                                        CupPaint.setAlpha(numOpacVal);
                                        
                                        if (Build.VERSION.SDK_INT >= 15) {
                                            canvas.drawRoundRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], 25, 25, DrawPli);
                                        }else {
                                            canvas.drawRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], DrawPli);
                                        }
                                        
                                        int textx = (BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][0] -(int) (CupPaint.measureText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), 0, Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]).length()) / 2);
                                        int texty = (int) ((BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][1] -  (CupPaint.descent() + CupPaint.ascent()) / 2);
                                        canvas.drawText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), textx,  texty, CupPaint);
                                        
                                    }else{
                                        
                                        DrawPli.setColor(Color.parseColor(GetItemColor(ArrItemCont[ItemsIndexArr[Si][Sy]][6])));
                                        DrawPli.setAlpha(255);
                                        
                                        CupPaint.setAlpha(255);
                                        
                                        if (Build.VERSION.SDK_INT >= 15) {
                                            canvas.drawRoundRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], 25, 25, DrawPli);
                                        }else {
                                            canvas.drawRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], DrawPli);
                                        }
                                        
                                        int textx = (BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][0] -(int) (CupPaint.measureText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), 0, Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]).length()) / 2);
                                        int texty = (int) ((BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][1] -  (CupPaint.descent() + CupPaint.ascent()) / 2);
                                        canvas.drawText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), textx,  texty, CupPaint);
                                    }
                                    
                                }else if ((OpacArrH != null)&&(OpacArrV != null)){
                                    
                                    for (int op = 0; op < numOpacH; op++){
                                        
                                        if (OpacArrH[op] == ItemsIndexArr[Si][Sy]){
                                            
                                            OpacInit = true;
                                        }
                                    }
                                    
                                    if (!OpacInit){
                                        
                                        for (int or = 0; or < numOpacV; or++){
                                            
                                            if (OpacArrV[or] == ItemsIndexArr[Si][Sy]){
                                                
                                                OpacInit = true;
                                            }
                                        }
                                    }
                                    
                                    if (OpacInit){
                                        
                                        if (stepOpac > 19){
                                            
                                            if (gSave.getInt("Colors", 0) == 0){
                                                
                                                DrawPli.setColor(Color.parseColor(ColorNewItem));
                                            }else{
                                                
                                                DrawPli.setColor(Color.parseColor(GetItemColor(ArrItemCont[ItemsIndexArr[Si][Sy]][6])));
                                            }
                                            
                                        }else{
                                            
                                            DrawPli.setColor(Color.parseColor(GetItemColor(ArrItemCont[ItemsIndexArr[Si][Sy]][6])));
                                        }
                                        
                                        DrawPli.setAlpha(numOpacVal);
                                        
                                        CupPaint.setAlpha(numOpacVal);
                                        
                                        if (Build.VERSION.SDK_INT >= 15) {
                                            canvas.drawRoundRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], 25, 25, DrawPli);
                                        }else {
                                            canvas.drawRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], DrawPli);
                                        }
                                        
                                        int textx = (BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][0] -(int) (CupPaint.measureText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), 0, Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]).length()) / 2);
                                        int texty = (int) ((BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][1] -  (CupPaint.descent() + CupPaint.ascent()) / 2);
                                        canvas.drawText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), textx,  texty, CupPaint);
                                        
                                    }else{
                                        
                                        DrawPli.setColor(Color.parseColor(GetItemColor(ArrItemCont[ItemsIndexArr[Si][Sy]][6])));
                                        DrawPli.setAlpha(255);
                                        
                                        CupPaint.setAlpha(255);
                                        
                                        if (Build.VERSION.SDK_INT >= 15) {
                                            canvas.drawRoundRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], 25, 25, DrawPli);
                                        }else {
                                            canvas.drawRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], DrawPli);
                                        }
                                        
                                        int textx = (BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][0] -(int) (CupPaint.measureText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), 0, Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]).length()) / 2);
                                        int texty = (int) ((BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][1] -  (CupPaint.descent() + CupPaint.ascent()) / 2);
                                        canvas.drawText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), textx,  texty, CupPaint);
                                        
                                    }
                                }
                            }
                            
                        }else{
                            
                            DrawPli.setColor(Color.parseColor(GetItemColor(ArrItemCont[ItemsIndexArr[Si][Sy]][6])));
                            DrawPli.setAlpha(255);
                            
                            CupPaint.setAlpha(255);
                            
                            if (Build.VERSION.SDK_INT >= 15) {
                                canvas.drawRoundRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], 25, 25, DrawPli);
                            }else {
                                canvas.drawRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], DrawPli);
                            }
                            
                            int textx = (BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][0] -(int) (CupPaint.measureText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), 0, Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]).length()) / 2);
                            int texty = (int) ((BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][1] -  (CupPaint.descent() + CupPaint.ascent()) / 2);
                            canvas.drawText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), textx,  texty, CupPaint);
                            
                        }
                    }else{
                        
                        // Only a cell with value 0 reaches here. ClearIndex 0 stands for "not
                        // found yet", so the empty cell is taken up on the first pass. If the
                        // empty cell really is slot 0, it is found again on each frame with the
                        // same result.
                        if ((ClearIndex == 0)&&(ArrItemCont[ItemsIndexArr[Si][Sy]][6] == 0)){//Remember the empty cell
                            
                            xClear = Si;
                            yClear = Sy;
                            
                            ClearIndex = ItemsIndexArr[xClear][yClear];
                        }
                    }
                }
            }
            
            // The overlay is drawn only on frames 0 to 13 of the renew fade, and never during the
            // start delay. Once checkVarRes is true again, it stops.
            if (!checkVarRes){//No move left
                
                if ((stepOpac < 14)&&(MoveCell != 98)){
                    
                    // The overlay is one third of the area above the bottom strip, centred in it.
                    // With height 1920 and TabWCoord 195, HTab = 1725 / 3 = 575 and WTab = (1725 -
                    // 575) / 2 = 575.
                    int HTab = (height - TabWCoord) / 3;
                    int WTab = (height - TabWCoord - HTab)/ 2;
                    
                    Paint PaintLose = new Paint();
                    
                    PaintLose.setStrokeWidth(1);
                    PaintLose.setColor(Color.parseColor("#f4e8e8"));
                    PaintLose.setAlpha(215);
                    
                    if (Build.VERSION.SDK_INT >= 15) {
                        canvas.drawRoundRect(TableSpace, WTab, (canvas.getWidth() - TableSpace), WTab + HTab, 25, 25, PaintLose);
                    }else {
                        canvas.drawRect(TableSpace, WTab, (canvas.getWidth() - TableSpace), WTab + HTab, PaintLose);
                    }
                    
                    //************************
                    
                    Paint CompType = new Paint();
                    CompType.setColor(Color.parseColor("#ba7171"));
                    CompType.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                    CompType.setTextSize(75);
                    
                    PaintLose.setAlpha(255);
                    
                    // The text is centred across the table width, from TableSpace to width -
                    // TableSpace.
                    int textx = (width - (TableSpace * 2)) / 2 + TableSpace - (int) (CompType.measureText(getResources().getString(R.string.no_move), 0, getResources().getString(R.string.no_move).length()) / 2);
                    // The baseline is set so the text centre sits at (height - TabWCoord) / 2.
                    // Ascent is negative, so subtracting half of descent plus ascent moves the
                    // baseline down.
                    int texty = (int) (((height - TabWCoord) / 2) -  (CompType.descent() + CompType.ascent()) / 2);
                    canvas.drawText(getResources().getString(R.string.no_move), textx,  texty, CompType);
                    
                    // In GameType 3, a blocked board after the first move ends the game on frame
                    // 13, the last overlay frame. Before any move, a blocked board only gets
                    // renewed cells.
                    if ((GameType == 3)&&(stepOpac == 13)&&(numStep > 0)){//Arcade game is over
                        
                        // 99 stops further moves and the pause button before the results screen
                        // opens.
                        MoveCell = 99;
                        
                        if (gSave.getInt("Sound", 0) == 1){
                            
                            playSound(3);
                        }
                        
                        Date FinDataNow = new Date(System.currentTimeMillis());
                        // From here on TimeStart holds elapsed milliseconds, not a start time, and
                        // it is reported as NumSeconds.
                        TimeStart = FinDataNow.getTime() - TimeStart;
                        
                        NumSeconds = Long.toString(TimeStart);
                        
                        // exitButt lets only one of timer end, arcade end or pause leave the
                        // screen. Later triggers still set MoveCell to 99 but open nothing.
                        if (!exitButt){
                            
                            exitButt = true;
                            
                            if (GameTaskCheck(2)){//Task done: show it before the results
                                
                                alert = new AlertDialog.Builder(refActivity);
                                
                                alert.setTitle(getResources().getString(R.string.task_play));
                                alert.setMessage(getResources().getString(R.string.true_task));
                                
                                int SpaceButtons = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
                                int SpaceButtonsSmall = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                                
                                LinearLayout TaskCond = new LinearLayout(refActivity);
                                TaskCond.setOrientation(LinearLayout.VERTICAL);
                                
                                TaskCond.setGravity(Gravity.CENTER_HORIZONTAL);
                                TaskCond.setPadding(SpaceButtonsSmall, 0, SpaceButtonsSmall, 0);
                                
                                int StarsSizer = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                                
                                //--------------------------------Task---------------------------------
                                
                                String Buff = refActivity.getPackageName();
                                
                                int WidthTask = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
                                int scr = getResources().getDisplayMetrics().widthPixels;
                                
                                String ClassTask = "classtask";
                                
                                int MaxLevel;
                                
                                switch (GameType) {
                                    case 1:
                                        
                                        MaxLevel = gSave.getInt("ClLvl", 0);
                                        
                                        ClassTask = "classtask";
                                        
                                        break;
                                        
                                    case 2:
                                        
                                        MaxLevel = gSave.getInt("ClLvl", 0);
                                        
                                        ClassTask = "classtask";
                                        
                                        break;
                                        
                                    case 3:
                                        
                                        MaxLevel = gSave.getInt("ArcLvl", 0);
                                        
                                        ClassTask = "arctask";
                                        
                                        break;
                                        
                                    case 4:
                                        
                                        MaxLevel = gSave.getInt("TimeLvl", 0);
                                        
                                        ClassTask = "timetask";
                                        
                                        break;
                                        
                                    default:
                                        
                                        MaxLevel = gSave.getInt("ClLvl", 0);
                                        
                                        ClassTask = "classtask";
                                        
                                        break;
                                }
                                
                                // Only the task for level MaxLevel + 1 gets a row. A MaxLevel of
                                // 51 or more adds none.
                                for (int sr = 1; sr <= 51; sr++) {
                                    
                                    if (sr == MaxLevel + 1){
                                        
                                        LinearLayout MainTask = new LinearLayout(refActivity);
                                        
                                        MainTask.setOrientation(LinearLayout.HORIZONTAL);
                                        
                                        MainTask.setGravity(Gravity.CENTER_VERTICAL);
                                        
                                        //-----
                                        
                                        LinearLayout TaskText = new LinearLayout(refActivity);
                                        
                                        TaskText.setOrientation(LinearLayout.HORIZONTAL);
                                        
                                        TaskText.setGravity(Gravity.CENTER_VERTICAL);
                                        
                                        //- - - - - - - - - - - - -
                                        
                                        RelativeLayout StarRe = new RelativeLayout(refActivity);
                                        
                                        StarRe.setGravity(Gravity.CENTER_VERTICAL);
                                        
                                        ImageView StarsView_3 = new ImageView(refActivity);
                                        StarsView_3.setImageResource(R.drawable.trueico);
                                        
                                        StarRe.addView(StarsView_3);
                                        
                                        ViewGroup.LayoutParams Starsprm_3 = StarsView_3.getLayoutParams();
                                        Starsprm_3.width = StarsSizer;
                                        Starsprm_3.height = StarsSizer;
                                        StarsView_3.setLayoutParams(Starsprm_3);
                                        
                                        // This cast works only after addView has placed the image
                                        // in a RelativeLayout, whose layout params are margin
                                        // params.
                                        ViewGroup.MarginLayoutParams StarsprmParH = (ViewGroup.MarginLayoutParams) StarsView_3.getLayoutParams();
                                        StarsprmParH.setMargins(0, 0, SpaceButtons, 0);
                                        StarsView_3.setLayoutParams(StarsprmParH);
                                        
                                        MainTask.addView(StarRe);
                                        
                                        ViewGroup.LayoutParams LayoutParamsWHR = StarRe.getLayoutParams();
                                        LayoutParamsWHR.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        LayoutParamsWHR.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        StarRe.setLayoutParams(LayoutParamsWHR);
                                        
                                        //- - - - - - - - - - - - -
                                        
                                        TextView GetTaskText = new TextView(refActivity);
                                        
                                        GetTaskText.setTextSize(15);
                                        GetTaskText.setTextColor(Color.parseColor("#028a93"));
                                        
                                        // The string resource name is ClassTask plus the level
                                        // number. getIdentifier returns 0 for an unknown name and
                                        // getString(0) throws, so each prefix needs entries 1 to
                                        // 51.
                                        int TaskNumber = getResources().getIdentifier(ClassTask + sr, "string", Buff);
                                        
                                        GetTaskText.setText(getResources().getString(TaskNumber));
                                        
                                        TaskText.addView(GetTaskText);
                                        
                                        MainTask.addView(TaskText);
                                        
                                        ViewGroup.LayoutParams LayoutParamssK15 = TaskText.getLayoutParams();
                                        LayoutParamssK15.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        LayoutParamssK15.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        TaskText.setLayoutParams(LayoutParamssK15);
                                        
                                        TaskCond.addView(MainTask);
                                        
                                        ViewGroup.LayoutParams LayoutParamsMain = MainTask.getLayoutParams();
                                        LayoutParamsMain.width = ViewGroup.LayoutParams.FILL_PARENT;
                                        MainTask.setLayoutParams(LayoutParamsMain);
                                        
                                        // MainTask sits in a LinearLayout by now, so its params
                                        // are margin params as well.
                                        StarsprmParH = (ViewGroup.MarginLayoutParams) MainTask.getLayoutParams();
                                        SpaceButtons = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                                        StarsprmParH.setMargins(0, SpaceButtons, 0, 0);
                                        MainTask.setLayoutParams(StarsprmParH);
                                        
                                    }
                                }
                                
                                //------------------------------------------------------------Share------------------------------------------------------------
                                
                                Button BuyButt = new Button(refActivity);
                                BuyButt.setText(getResources().getString(R.string.shares));
                                BuyButt.setTextColor(Color.parseColor("#ffffff"));
                                BuyButt.setBackgroundColor(Color.parseColor("#41a795"));
                                BuyButt.setGravity(Gravity.CENTER);
                                
                                TaskCond.addView(BuyButt);
                                
                                alert.setView(TaskCond);
                                
                                // Continue and cancel both open the results with the same extras,
                                // so closing the dialog always leaves the game.
                                alert.setPositiveButton(getResources().getString(R.string.continue_res),
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                
                                                                Intent intent = new Intent(refActivity, result.class);
                                                                intent.putExtra("numStep", numStep);
                                                                intent.putExtra("numPoints", numPoints);
                                                                intent.putExtra("NumSeconds", NumSeconds);
                                                                intent.putExtra("GameType", GameType);
                                                                refActivity.startActivity(intent);
                                                                refActivity.finish();
                                                                
                                                            }
                                                        });
                                
                                alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        
                                        Intent intent = new Intent(refActivity, result.class);
                                        intent.putExtra("numStep", numStep);
                                        intent.putExtra("numPoints", numPoints);
                                        intent.putExtra("NumSeconds", NumSeconds);
                                        intent.putExtra("GameType", GameType);
                                        refActivity.startActivity(intent);
                                        refActivity.finish();
                                    }
                                });
                                
                                refActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        alertShow = alert.show();
                                    }
                                });
                                
                                // BuyButt was added to TaskCond before this point, so its params
                                // are LinearLayout margin params.
                                ViewGroup.MarginLayoutParams BuyButtParams = (ViewGroup.MarginLayoutParams) BuyButt.getLayoutParams();
                                BuyButtParams.setMargins(SpaceButtonsSmall, SpaceButtonsSmall * 2, SpaceButtonsSmall, 0);
                                BuyButt.setLayoutParams(BuyButtParams);
                                
                                BuyButt.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {//Share the completed task
                                        if (gSave.getInt("Sound", 0) == 1){
                                            
                                            playSound(1);
                                        }
                                        
                                        FinishGame = 1;
                                        
                                        Intent sendIntent = new Intent();
                                        sendIntent.setAction(Intent.ACTION_SEND);
                                        sendIntent.setType("text/plain");
                                        
                                        String Buffer = refActivity.getPackageName();
                                        
                                        String WitchGame;
                                        String ShareGamersText;
                                        
                                        switch (refActivity.getIntent().getIntExtra("GameType", 0)) {
                                            case 1:
                                                
                                                WitchGame = getResources().getString(R.string.share_record_cl);
                                                
                                                int TaskNumberM = getResources().getIdentifier("classtask" + ( gSave.getInt("ClLvl", 0) + 1), "string", Buffer);
                                                ShareGamersText = (getResources().getString(R.string.share_true_task) + " " + getResources().getString(R.string.app_name) + " (https://play.google.com/store/apps/details?id=com.pritadex)").replace("{S1}", getResources().getString(TaskNumberM));
                                                
                                                break;
                                                
                                            case 2:
                                                
                                                WitchGame = getResources().getString(R.string.share_record_cl);
                                                
                                                TaskNumberM = getResources().getIdentifier("classtask" + ( gSave.getInt("ClLvl", 0) + 1), "string", Buffer);
                                                ShareGamersText = (getResources().getString(R.string.share_true_task) + " " + getResources().getString(R.string.app_name) + " (https://play.google.com/store/apps/details?id=com.pritadex)").replace("{S1}", getResources().getString(TaskNumberM));
                                                
                                                break;
                                                
                                            case 3:
                                                
                                                WitchGame = getResources().getString(R.string.share_record_cl);
                                                
                                                TaskNumberM = getResources().getIdentifier("arctask" + ( gSave.getInt("ArcLvl", 0) + 1), "string", Buffer);
                                                ShareGamersText = (getResources().getString(R.string.share_true_task) + " " + getResources().getString(R.string.app_name) + " (https://play.google.com/store/apps/details?id=com.pritadex)").replace("{S1}", getResources().getString(TaskNumberM));
                                                
                                                break;
                                                
                                            case 4:
                                                
                                                WitchGame = getResources().getString(R.string.share_record_cl);
                                                
                                                TaskNumberM = getResources().getIdentifier("timetask" + ( gSave.getInt("TimeLvl", 0) + 1), "string", Buffer);
                                                ShareGamersText = (getResources().getString(R.string.share_true_task) + " " + getResources().getString(R.string.app_name) + " (https://play.google.com/store/apps/details?id=com.pritadex)").replace("{S1}", getResources().getString(TaskNumberM));
                                                
                                                break;
                                                
                                            default:
                                                
                                                WitchGame = getResources().getString(R.string.share_record_cl);
                                                
                                                TaskNumberM = getResources().getIdentifier("classtask" + ( gSave.getInt("ClLvl", 0) + 1), "string", Buffer);
                                                ShareGamersText = (getResources().getString(R.string.share_true_task) + " " + getResources().getString(R.string.app_name) + " (https://play.google.com/store/apps/details?id=com.pritadex)").replace("{S1}", getResources().getString(TaskNumberM));
                                                
                                                break;
                                                
                                        }
                                        
                                        // Each press adds one to "ShareNum", even if the chooser
                                        // is then dismissed.
                                        int buff_m = gSave.getInt("ShareNum", 0);
                                        
                                        SharedPreferences.Editor explainExp = gSave.edit();
                                        explainExp.putInt("ShareNum", buff_m + 1);
                                        explainExp.apply();
                                        
                                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, WitchGame);
                                        sendIntent.putExtra(Intent.EXTRA_TEXT, ShareGamersText);
                                        refActivity.startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_record)));
                                        
                                    }
                                });
                                
                                PendingIntent notificIntent =  PendingIntent.getActivity(refActivity, 0,
                                                                                         new Intent(refActivity, records.class), 0);
                                
                                Resources res = refActivity.getResources();
                                Notification.Builder builderS = new Notification.Builder(refActivity)
                                .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.clearsmall))
                                .setContentTitle(res.getString(R.string.app_name))
                                .setContentText(res.getString(R.string.new_task_alert))
                                .setContentIntent(notificIntent)
                                .setSmallIcon(R.drawable.clearsmall)
                                .setAutoCancel(true);
                                
                                NotificationManager nMns = (NotificationManager) refActivity.getSystemService(Context.NOTIFICATION_SERVICE);
                                
                                // The fixed id 333 makes a newer notice replace an older one.
                                nMns.notify(333, builderS.getNotification());
                                
                                //***************************Open the next level***************************
                                
                                switch (GameType) {
                                        
                                    case 1:
                                        
                                        // The level rises by one and never past 51. Reaching 51 in
                                        // classic modes sets TimeOpen and in time mode sets
                                        // ArcOpen; arcade sets no flag.
                                        if (MaxLevel < 51){
                                            
                                            SharedPreferences.Editor explainExp = gSave.edit();
                                            explainExp.putInt("ClLvl", MaxLevel + 1);
                                            if (MaxLevel + 1 == 51){
                                                explainExp.putInt("TimeOpen", 1);
                                            }
                                            explainExp.apply();
                                        }
                                        
                                        break;
                                        
                                    case 2:
                                        
                                        if (MaxLevel < 51){
                                            
                                            SharedPreferences.Editor explainExp = gSave.edit();
                                            explainExp.putInt("ClLvl", MaxLevel + 1);
                                            if (MaxLevel + 1 == 51){
                                                explainExp.putInt("TimeOpen", 1);
                                            }
                                            explainExp.apply();
                                        }
                                        
                                        break;
                                        
                                    case 3:
                                        
                                        if (MaxLevel < 51){
                                            
                                            SharedPreferences.Editor explainExp = gSave.edit();
                                            explainExp.putInt("ArcLvl", MaxLevel + 1);
                                            explainExp.apply();
                                        }
                                        
                                        break;
                                        
                                    case 4:
                                        
                                        if (MaxLevel < 51){
                                            
                                            SharedPreferences.Editor explainExp = gSave.edit();
                                            explainExp.putInt("TimeLvl", MaxLevel + 1);
                                            if (MaxLevel + 1 == 51){
                                                explainExp.putInt("ArcOpen", 1);
                                            }
                                            explainExp.apply();
                                        }
                                        
                                        break;
                                        
                                    default:
                                        
                                        if (MaxLevel < 51){
                                            
                                            SharedPreferences.Editor explainExp = gSave.edit();
                                            explainExp.putInt("ClLvl", MaxLevel + 1);
                                            if (MaxLevel + 1 == 51){
                                                explainExp.putInt("TimeOpen", 1);
                                            }
                                            explainExp.apply();
                                        }
                                        
                                        break;
                                }
                                
                            }else{
                                
                                // Without a completed task the results open at once, with no
                                // dialog.
                                Intent intent = new Intent(refActivity, result.class);
                                intent.putExtra("numStep", numStep);
                                intent.putExtra("numPoints", numPoints);
                                intent.putExtra("NumSeconds", NumSeconds);
                                intent.putExtra("GameType", GameType);
                                refActivity.startActivity(intent);
                                refActivity.finish();
                            }
                            
                        }
                        
                    }
                }
            }
            
            // StepStart is never reset here, so this start delay happens once per view.
            if ((numStep == 0)&&(MoveCell == -1)&&(StepStart == 0)){//Short delay before the first check
                
                // While MoveCell is 98, the pause button ignores clicks and the no-move overlay is
                // not drawn.
                MoveCell = 98;
                StepStart = 1;
            }
            
            if ((numStep == 0)&&(MoveCell == 98)){
                
                // StepStart goes up by one per frame from 1, and the check runs when it reads 12,
                // on the 11th frame of the delay.
                if (StepStart == 12){
                    
                    MoveCell = -1;
                    
                    // This matches the handling on fade frame 25: a playable board goes to
                    // DetectLines, and a blocked one gets three renewed cells.
                    checkVarRes = CreatItemCont.CheckVar(ArrItemCont, NumCellsHor);
                    if (checkVarRes){
                        
                        DetectLines();
                        
                    }else if (checkVarRes){
                        
                        DetectLines();
                        
                    }else{//No move left: renew three items
                        
                        int NumPosiG = 0;
                        int NumPosiGOne = 0;
                        int NumPosiGTwo = 0;
                        
                        if ((GameType == 3)&&(numStep > 0)){
                            
                            NumPosiG = 30;
                            NumPosiGOne = 30;
                            NumPosiGTwo = 30;
                            
                        }else{
                            
                            while ((NumPosiG == NumPosiGOne)||(NumPosiGOne == NumPosiGTwo)||(NumPosiG == NumPosiGTwo)||(ArrItemCont[NumPosiG][6] == 0)||(ArrItemCont[NumPosiGOne][6] == 0)||(ArrItemCont[NumPosiGTwo][6] == 0)) {//Three distinct non-empty cells
                                
                                NumPosiG = rand.nextInt(NumCellsHor * NumCellsHor);
                                NumPosiGOne = rand.nextInt(NumCellsHor * NumCellsHor);
                                NumPosiGTwo = rand.nextInt(NumCellsHor * NumCellsHor);
                            }
                        }
                        
                        OpacArrH = new int[3];
                        
                        OpacArrH[0] = NumPosiG;
                        OpacArrH[1] = NumPosiGOne;
                        OpacArrH[2] = NumPosiGTwo;
                        
                        numOpacH = 3;
                        
                        MoveCell = 99;
                        
                        stepOpac = 0;
                    }
                    
                }else{
                    
                    StepStart = StepStart + 1;
                }
            }
            
            // Counters advance only after the whole board is drawn, so the first frame of a move
            // sees stepfps 0 and the first fade frame sees stepOpac 0. stepfps counts only while
            // MoveCell is a slot index, and stepOpac only while MoveCell is 99.
            if ((MoveCell >= 0 && MoveCell != 99 && MoveCell != 98)){//An item is moving
                
                stepfps++;
                
            }else if (MoveCell == 99){//Fade animation runs
                
                stepOpac++;
            }
        }
    }
    
}
