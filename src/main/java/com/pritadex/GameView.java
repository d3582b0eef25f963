/*
 * Runs a five-by-five sliding number puzzle on a SurfaceView. A touch on an item beside the single
 * empty cell starts a five-frame slide into the gap, and when the item lands DetectLines scans
 * every row and column for three to five neighbours whose values step by exactly one. A found run
 * fades out frame by frame in draw, is scored through UpdateCounters, gets random values from 1 to
 * 15 and fades back in; then the helper's CheckVar decides whether play goes on or three items are
 * renewed. The MoveCell field is the state all methods share: -1 accepts touches and the menu, a
 * record index means a slide is running, 98 is the pause before the first check, and 99 means a
 * fade is running or the game is leaving. GameTaskCheck tests the goal of the next level after
 * every move and at the end; state reaches the pause and result screens only through Intent
 * extras, while levels, counters and records live in SharedPreferences.
 */
package com.pritadex;

import android.annotation.SuppressLint;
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
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SurfaceView whose draw() runs the whole puzzle. On the first call it sets up a new or resumed
 * game; on every call it draws the board and advances one frame of a move or a line fade. It also
 * ends the game: when the clock runs out in GameType 4, or when the board is blocked after a move
 * in GameType 3.
 *
 * Playing field view. It holds the board state, finds runs of consecutive values in DetectLines,
 * counts them, and handles the end of a game.
 */
@SuppressLint("StaticFieldLeak")
public class GameView extends SurfaceView {
	/**
	 * Name of the private preferences file read and written here: records tables, level progress
	 * per mode, games-played and share counters, and the sound and color switches.
	 */
	public static final String APP_PREFERENCES = "GameSaves";
	/**
	 * Opened in the constructor; GameTaskCheck fetches it again from the activity before it reads
	 * the level keys, so both always point at the same file.
	 */
	private SharedPreferences gSave;
	
	/**
	 * Frame loop built around this view. surfaceCreated starts it a single time, and
	 * surfaceDestroyed stops it and waits for it to end before the surface is gone.
	 */
	private GameManager gameLoopThread;
	/**
	 * Holder of this SurfaceView's surface, kept so the lifecycle callbacks can be registered on
	 * it.
	 */
	private SurfaceHolder holder;
	
	/**
	 * Set by surfaceDestroyed. ResumeGame does its work only while this is true and clears it at
	 * once, so one loss of the surface leads to at most one redirect.
	 */
	boolean TurnGame=false;
	/**
	 * Guards the thread start. surfaceCreated can fire again when the surface comes back, and a
	 * thread object can be started only once, so the flag lets the loop start only on the first
	 * creation.
	 */
	boolean StartView=false;    
	
    /**
     * Game mode from the launching Intent. In the shown code 2 counts down a step budget, 3 ends
     * when no move is left after the first move, and 4 runs a countdown clock; 1 and any other
     * value use the same level key as 2.
     */
    public int GameType;
    /**
     * Side of the square board. DetectLines reads positions 0 to 4 of every line by hand, so line
     * checks cover the whole board only while this stays 5.
     */
    int NumCellsHor=5;
    /**
     * Random source for the new values given to faded items (1 to 15) and for picking the three
     * items renewed when no move is left.
     */
    Random rand = new Random();
    /**
     * Frame counter of the short pause before the first check on a board with no moves yet: 0
     * means the pause has not begun, 12 means it is over, and it never goes back to 0.
     */
    int StepStart=0;
    /**
     * One record per item: [0] to [3] are the left, top, right and bottom pixel edges used for
     * drawing and hit tests, [6] is the value with 0 for the empty cell, and [4] and [5] travel
     * with each move unchanged. The whole array is sent to the pause screen so the board can come
     * back.
     */
    int[][] ArrItemCont = null;
    /**
     * Maps a grid position to a record index. onTouchEvent moves an item vertically when the first
     * index differs and horizontally when the second does, so ItemsIndexArr[i][0..4] is row i and
     * ItemsIndexArr[0..4][i] is column i.
     */
    int[][] ItemsIndexArr = null;
    /**
     * Count of runs found whose values fall along the line, the first cell being one above the
     * next, e.g. 7,6,5. Goals in GameTaskCheck test it; ascending runs never raise it.
     */
    int BackComb = 0;
    /**
     * Count of runs of four or five cells in either direction found during this game; three-cell
     * runs never raise it. GameTaskCheck reads it.
     */
    int HightComb = 0; 
    /**
     * Board helper: builds the item records and the index grid from the table geometry, and its
     * CheckVar answers whether any move is still possible.
     */
    ItemsContent CreatItemCont;
    /**
     * First-index coordinate of the empty cell in ItemsIndexArr; it is found on the first frames
     * and moved to the slid item's old place after each completed move.
     */
    int xClear;
    /**
     * Second-index coordinate of the empty cell, kept in step with xClear and ClearIndex.
     */
    int yClear;
    
    //for check finished game
    int FinishGame =0;
    
    //animation
    int ClearIndex =0;
    /**
     * Shared state of the view. -1 is idle and the only value where touches, the menu and
     * DetectLines do anything; 0 and up is the record index of the item sliding now; 98 is the
     * start pause; 99 is a fade in progress or a game that is leaving, which also freezes input.
     */
    int MoveCell;
    /**
     * Pixels the sliding item moves per frame, a fifth of the gap between the two cells after
     * integer division; 0 when no slide runs.
     */
    int stepsizeanim = 0;
    /**
     * Direction of the running slide: 1 down, 2 left, 3 up, 4 right, 0 none. Both this and
     * stepsizeanim must be above zero for draw to animate.
     */
    int stepside = 0;
    /**
     * Slide frames drawn so far. draw shifts the item on frames 0 to 4 and completes the move when
     * it reaches 5.
     */
    int stepfps = 0;
    /**
     * Copy of the empty cell's record taken on the touch; at the end of the slide its rectangle is
     * written back into that record together with the moved value.
     */
    int[] tmpClearArr = null;
    /**
     * Copy of the touched item's record; its rectangle resets the item's record after the
     * animation has shifted it, and its value becomes the value of the former gap.
     */
    int[] tmpFromArr = null; 
    
    //dom
    LinearLayout BGsteps,BGpoints;
    /**
     * Menu icon and the two white-tinted header icons; StepsMeta is swapped for a clock in mode 4.
     */
    ImageView MenuButt, StepsMeta, PointsMeta;
    /**
     * Header texts. StepsCont shows the moves made, the moves left in mode 2, or the mm:ss clock
     * in mode 4; PointsCont shows the score.
     */
    TextView StepsCont, PointsCont;    
    
    /**
     * One-second timer of mode 4, created on the UI thread and started again from its own onFinish
     * while time remains.
     */
    CountDownTimer TimerTimeGame;
    
    //animation CLEAR
    int stepOpac = 0;
    /**
     * Number of cells in the row run being faded, 0 when there is none. A renewal of three items
     * also uses it with the value 3.
     */
    int numOpacH = 0;
    /**
     * Number of cells in the column run being faded, 0 when there is none.
     */
    int numOpacV = 0;
    /**
     * Record indexes of the cells in the row run, or of the three items being renewed; null when
     * no row run is pending.
     */
    int[] OpacArrH = null;
    /**
     * Record indexes of the cells in the column run; null when none is pending.
     */
    int[] OpacArrV = null;
    /**
     * Alpha used for cells in a fade. It steps by 71 between 0 and 255, capped at both ends.
     */
    int numOpacVal = 255;
    
    //table record
    long TimeStart =0;
    /**
     * TimeStart holds the wall-clock start in milliseconds while playing, and is overwritten with
     * the milliseconds played when the game pauses or ends. TimePause is the wall-clock time the
     * surface was lost, which ResumeGame uses to leave paused time out.
     */
    long TimePause =0;
    
    //var
    int numPoints, numStep, LeftSteps;
    /**
     * Milliseconds played, kept as a decimal string because it travels in Intents; GameTaskCheck
     * divides the parsed value by 1000 to get seconds.
     */
    String NumSeconds;
    /**
     * Milliseconds left on the mode 4 clock. A new game starts it at 60000, scored runs add to it,
     * and each timer finish takes off 1000.
     */
    Long TimerEnd;
    /**
     * Colors of the current mode as hex strings for Color.parseColor; RecordsTable is the JSON
     * records string read from preferences for the mode.
     */
    String ColorItemBG, ColorTextItem, ColorNewItem, RecordsTable;
    
    //sounds
	SoundPool sp;
	/**
	 * Sample ids returned by SoundPool.load in the constructor; slots 0 to 3 hold the click, boom,
	 * finish and select sounds, the other slots stay 0.
	 */
	int[] soundIds = new int[10];
	/**
	 * Stream id of the last sound started, 0 when none; playSound stops that stream before it
	 * starts another, so effects never overlap.
	 */
	int SoundPlayID=0;    
	
	//MenuOn
	LinearLayout OpenGameMenu;
	/**
	 * Builder of the goal dialog shown at the end of a game in which the next level's goal was
	 * met.
	 */
	AlertDialog.Builder alert;
	/**
	 * The dialog as shown, kept after show() is called on the UI thread.
	 */
	AlertDialog alertShow;
	
	/**
	 * True once the goal of the next level is met in this game; it is never reset here, goes to
	 * the pause screen as TaskCheck 1 and comes back from the resume Intent.
	 */
	boolean  resultCheck;
	/**
	 * Set the first time the game leaves this screen, either by the menu or by an ending, so those
	 * exits run only once even if their triggers fire again.
	 */
	boolean exitButt=false;
	/**
	 * Last answer of CheckVar, true while a move exists. When false, touches are ignored,
	 * UpdateCounters changes nothing and the no-move panel is drawn.
	 */
	boolean checkVarRes;
	
	/**
	 * The hosting activity, cast from the view's context; it supplies the Intent extras, the
	 * header views, the UI thread and the navigation to other screens.
	 */
	play refActivity= null;
	
	/**
	 * Builds the loop thread and registers the surface callbacks, then finds the header views,
	 * sizes the steps icon, loads the four sounds, opens preferences and picks the mode's colors
	 * and records key. The context passed in must be the play activity, or the cast below fails.
	 */
	public GameView(Context context) {
		super(context);
		gameLoopThread = new GameManager(this);
		holder = getHolder();
		// The callbacks tie the frame loop to the surface: it starts when the surface first exists
		// and is stopped and joined when the surface is destroyed.
		holder.addCallback(new SurfaceHolder.Callback() {
			// Runs when the surface goes away, for example when another screen covers the game. It
			// marks the game as interrupted, stops the mode 4 clock and records the pause time for
			// ResumeGame.
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// Cleared only after join returns without an interruption.
				boolean retry = true;
				// Lets a later ResumeGame call know the surface was lost and the game must be
				// redirected.
				TurnGame=true;
				if (GameType == 4){
					TimerTimeGame.cancel();
				}
				// Wall-clock moment of the interruption; ResumeGame subtracts the time after it
				// from the time played.
				TimePause = System.currentTimeMillis();	
				
				// The loop is asked to stop, then joined; an interrupted join is simply tried
				// again, so the callback returns only when no further draw can run on the surface.
				gameLoopThread.setRunning(false);
				while (retry) {
					try {
						gameLoopThread.join();
						retry = false;
					} catch (InterruptedException e) {}
				}
			}
			// Starts the frame loop the first time the surface exists; later creations leave the
			// running flag and thread as they are.
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				if (!StartView){
					// StartView is set to true before it is handed to setRunning, so the thread
					// starts in the running state.
					StartView=true;
					gameLoopThread.setRunning(StartView);
					gameLoopThread.start();
				}
			}
			// Size and format changes need no work because draw reads the canvas size on every
			// frame.
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
			}
		});//addCallback
		
		// refActivity is only assigned inside this block and is null from its initializer, so the
		// block always runs, once per view.
		if (refActivity == null){
			refActivity = (play) getContext();
		// Mode from the Intent, default 0 when missing; the switch below reads the same extra
		// again.
		GameType = refActivity.getIntent().getIntExtra("GameType", 0);
		LinearLayout BGsteps = refActivity.findViewById (R.id.BGsteps);
		LinearLayout BGpoints = refActivity.findViewById (R.id.BGpoints);
		MenuButt = refActivity.findViewById(R.id.MenuButt);
		PointsMeta = refActivity.findViewById(R.id.PointsMeta);
		StepsMeta = refActivity.findViewById(R.id.StepsMeta);
		// Mode 4 shows a square 15 by 15 dp clock icon, the other modes a 23 by 15 dp steps icon.
		// applyDimension turns dp into pixels, e.g. 15 dp is 45 px at density 3.
		if (GameType == 4){
		StepsMeta.setImageResource(R.drawable.time);
		ViewGroup.LayoutParams params = StepsMeta.getLayoutParams();
		params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
		params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
		StepsMeta.setLayoutParams(params);
		}else{
			StepsMeta.setImageResource(R.drawable.steps);
			ViewGroup.LayoutParams params = StepsMeta.getLayoutParams();
			params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, getResources().getDisplayMetrics());
			params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
			StepsMeta.setLayoutParams(params);
		}
		PointsCont = refActivity.findViewById(R.id.PointsCont);
		StepsCont = refActivity.findViewById(R.id.StepsCont);
		
		//sound
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			createOldSoundPool();
		} else {
			createNewSoundPool();
		}
		// load returns sample ids at once while decoding goes on in the background; playSound maps
		// types 1 to 4 onto slots 0 to 3 of this array.
		soundIds[0] = sp.load(refActivity, R.raw.click, 1);
		soundIds[1] = sp.load(refActivity, R.raw.boom, 1);
		soundIds[2] = sp.load(refActivity, R.raw.finish, 1);
		soundIds[3] = sp.load(refActivity, R.raw.select, 1);
		
		// Same preferences file that GameTaskCheck and the level code use.
		gSave = refActivity.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);	
		
		//init color
		int typeGame = refActivity.getIntent().getIntExtra("GameType", 0);
		// Per mode: ColorItemBG is the default cell background, ColorTextItem colors the numbers
		// and tints the menu icon, and ColorNewItem marks renewed cells while they fade back in.
		// Modes 3 and 4 also restyle both header boxes, and modes 2 to 4 and the default load
		// their own records table.
		switch (typeGame){
		case 1:
			ColorItemBG = "#dbd8cd";
			ColorTextItem = "#62615e";
			ColorNewItem = "#c7e1a5";
			break;
		case 2:
			ColorItemBG = "#e2f3f0";
			ColorTextItem = "#41a795";
			ColorNewItem = "#a3f1c4";
			RecordsTable = gSave.getString("StepsGameRecord", "");
			break;
		case 3:
			ColorItemBG = "#f1e7e1";
			ColorTextItem = "#d17035";
			ColorNewItem = "#c7e1a5";
			RecordsTable = gSave.getString("ArcadeRecord", "");
			BGsteps.setBackgroundResource(R.drawable.arcade);
			BGpoints.setBackgroundResource(R.drawable.arcade);
			break;
		case 4:
			ColorItemBG = "#efecdd";
			ColorTextItem = "#b9a222";
			ColorNewItem = "#c7e1a5";
			RecordsTable = gSave.getString("TimeGameRecord", "");
			BGsteps.setBackgroundResource(R.drawable.timeplay);
			BGpoints.setBackgroundResource(R.drawable.timeplay);
			break;
		default:
			ColorItemBG = "#dbd8cd";
			ColorTextItem = "#62615e";
			ColorNewItem = "#c7e1a5";
			RecordsTable = gSave.getString("StepsGameRecord", "");
			break;
		}
		
		// The menu icon takes the mode's number color so it matches the board.
		MenuButt.setColorFilter (Color.parseColor(ColorTextItem));
		
		// Both header icons are tinted white over the header backgrounds.
		StepsMeta.setColorFilter (Color.parseColor("#ffffff"));
		PointsMeta.setColorFilter (Color.parseColor("#ffffff"));
		}//if null activity
	}
	

    /**
     * Draws one frame and moves the game one step. The order is fixed: table geometry, board setup
     * on the first frame, fade bookkeeping, the cells, the no-move panel, the start pause, and
     * last the frame counters. Because stepfps and stepOpac advance only at the end, every check
     * inside one frame sees the same counter value.
     */
    @Override
    public void draw(final Canvas canvas) {
        // The frame loop can hand over a null canvas, for example while the surface is going away;
        // then nothing is drawn or changed.
        if (canvas != null) {
           super.draw(canvas);
           // Clears the whole surface to white before the table is painted again.
           canvas.drawColor(Color.WHITE);
            
            //***********************************************************************************
            
            int width = canvas.getWidth();
            // Board geometry is recomputed from the canvas size on every frame.
            int height = canvas.getHeight();
            
            // Worked example at density 3 on a 1080 by 1920 canvas: TableSpace is 15 px and
            // AtabSide, the square table side, is 1080 - 30 = 1050 px.
            int TableSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
            int AtabSide = width - (TableSpace * 2);
            // Height in dp of the header strip left under the table; 65 dp is 195 px at density 3.
            int NumWinCell = 65;
            int TabWCoord = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, NumWinCell, getResources().getDisplayMetrics());
            // The table is centred in the height that remains after the header: (1920 - 1050 -
            // 195) / 2 = 337 px from the top.
            int TabHCoord = (height - AtabSide - TabWCoord) / 2;//Top of the table
            
            // Five cells and six gaps of TableSpace fill the table side: (1050 - 90) / 5 = 192 px
            // per cell.
            int BCellSide = (AtabSide - TableSpace * 6) / NumCellsHor;
            
            //***********************************************************************************
            
            GameTable CreatTab = new GameTable();
            // A new GameTable is made each frame to paint the table background for the mode before
            // the items.
            CreatTab.CreatTable(canvas, TableSpace, AtabSide, TabHCoord, GameType);
            
            //***********************************************************************************
            
            //Items of a saved game or of a new board
            
            if (ArrItemCont == null){
                
                // First frame only, while no board exists: builds or restores the board, sets the
                // counters and header, starts the clock in mode 4 and wires the menu button.
                CreatItemCont = new ItemsContent();
                
                // A board handed back from the pause screen as the ItemsArr extra; null means a
                // new game.
                int[][] SavedItems = (int[][]) refActivity.getIntent().getSerializableExtra("ItemsArr");
                
                if (SavedItems == null){
                    
                    // Starts as true so touches and counter updates work until the first CheckVar
                    // answer arrives.
                    checkVarRes = true;
                    
                    // New game: the clock of time played starts now.
                    TimeStart = System.currentTimeMillis();
                    
                    // A new board is a new game of its mode, for the games-played goals.
                    String NumGameKey = GameType == 4 ? "NumGameTime" : (GameType == 3 ? "NumGameArc" : "NumGameCl");
                    gSave.edit().putInt(NumGameKey, gSave.getInt(NumGameKey, 0) + 1).apply();
                    
                    // The records take their rectangles from the geometry of this first frame, and
                    // the index grid is built from them.
                    ArrItemCont = CreatItemCont.getItemsCont(TableSpace, BCellSide, TabHCoord, NumCellsHor);
                    ItemsIndexArr = CreatItemCont.getIndexArr(ArrItemCont, NumCellsHor);
                    
                    numStep = 0;
                    numPoints = 0;
                    
                    // The 15-move budget is used only in mode 2 and the 60000 ms clock only in
                    // mode 4; both are set in every mode.
                    LeftSteps = 15;//Begin steps
                    TimerEnd = 60000L;//Milliseconds
                    resultCheck = false;
                    
                    // Header views are changed only inside runOnUiThread, which Android requires
                    // for any view touched from outside the UI thread.
                    refActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            PointsCont.setText("0");
                            
                            if (GameType == 4){
                                
                                StepsMeta.setImageResource(R.drawable.time);
                                ViewGroup.LayoutParams StepsMetaParams = StepsMeta.getLayoutParams();
                                StepsMetaParams.width = StepsMetaParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
                                StepsMeta.setLayoutParams(StepsMetaParams);
                                StepsMeta.setColorFilter(Color.parseColor("#ffffff"));
                                // The header starts at 01:00 from TimerEnd through GetTimeFormat.
                                StepsCont.setText(GetTimeFormat(TimerEnd));
                                
                            }else if (GameType == 2){
                                
                                StepsCont.setText("15");
                                
                            }else{
                                
                                StepsCont.setText("0");
                            }
                            
                        }
                    });
                    
                    // Idle; on a fresh board the start pause at the end of draw turns this into 98
                    // on this same frame.
                    MoveCell = -1;
                    
                }else{
                    
                    // Resume: touches stay enabled until CheckVar has answered again.
                    checkVarRes = true;
                    
                    //Shift the start time by the time already played
                    // Resume rebuilds the start time from the elapsed time. After 45000 ms played,
                    // TimeStart becomes now - 45000, so the clock goes on from 45 s. NumSeconds
                    // must be a decimal string: parseLong throws on null or on other text.
                    TimeStart = System.currentTimeMillis() - Long.parseLong(refActivity.getIntent().getStringExtra("NumSeconds"));
                    
                    // The restored records keep the pixel rectangles they had when saved; the
                    // index grid is rebuilt from them.
                    ArrItemCont = SavedItems;
                    ItemsIndexArr = CreatItemCont.getIndexArr(ArrItemCont, NumCellsHor);
                    
                    // Counters come back from the extras, each defaulting to 0 when missing.
                    numPoints = refActivity.getIntent().getIntExtra("numPoints", 0);
                    numStep = refActivity.getIntent().getIntExtra("numStep", 0);
                    LeftSteps = refActivity.getIntent().getIntExtra("LeftSteps", 0);
                    
                    // TaskCheck 1 means the goal was already met before the pause, and it must not
                    // be lost.
                    int TaskBuff = refActivity.getIntent().getIntExtra("TaskCheck", 0);
                    
                    if (TaskBuff == 1){
                        
                        resultCheck = true;
                        
                    }else{
                        
                        resultCheck = false;
                    }
                    
                    if (GameType == 4){
                        
                        // Remaining clock time; a missing extra gives 0, and the clock below then
                        // ends the game at its first finish.
                        TimerEnd = refActivity.getIntent().getLongExtra("TimerEnd", 0);
                        
                    }
                    
                    refActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            
                            // TopRecord tells whether the restored score would enter the records
                            // table; 1 when the table is empty.
                            int TopRecord = 1;
                            
                            //**********JSON records table**********
                            
                            if (!RecordsTable.equals("")){
                                try {
                                    
                                    // The table is a JSON object with keys Record0, Record1 and so
                                    // on, each holding a JSON string with TimeRecord, StepsRecord,
                                    // PointsRecord and NameRecord.
                                    JSONObject jsonObject = new JSONObject(RecordsTable);
                                    
                                    int Index = jsonObject.length();
                                    
                                    if (Index > 0){
                                        
                                        TopRecord = 0;
                                        
                                        int NumPosition = 0;
                                        while (NumPosition < Index){
                                            
                                            // getString and getInt throw JSONException for a
                                            // missing key or wrong type; the catch below then
                                            // counts the score as a record.
                                            String SubRecJSON = jsonObject.getString("Record" + NumPosition);
                                            JSONObject jsonObjectSS = new JSONObject(SubRecJSON);
                                            
                                            // The other fields are read only so that a malformed
                                            // entry throws; their values are not kept.
                                            jsonObjectSS.getInt("TimeRecord");
                                            jsonObjectSS.getInt("StepsRecord");
                                            int PointRec = jsonObjectSS.getInt("PointsRecord");
                                            jsonObjectSS.getString("NameRecord");
                                            
                                            // The scan stops at the first entry scoring less than
                                            // the current points.
                                            if (PointRec < numPoints){
                                                
                                                TopRecord = 1;
                                                break;
                                            }
                                            
                                            NumPosition++;
                                        }
                                    }
                                    
                                } catch (JSONException e) {
                                    // A table that cannot be parsed is treated as beatable.
                                    TopRecord = 1;
                                }
                            }
                            
                            if (TopRecord == 1){
                                
                                PointsCont.setText(Integer.toString(numPoints));
                                
                            }else{
                                PointsCont.setText(Integer.toString(numPoints));
                            }
                            
                            // The header shows the clock in mode 4, the moves left in mode 2 and
                            // the moves made otherwise.
                            if (GameType == 4){
                                
                                StepsMeta.setImageResource(R.drawable.time);
                                ViewGroup.LayoutParams StepsMetaParams = StepsMeta.getLayoutParams();
                                StepsMetaParams.width = StepsMetaParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
                                StepsMeta.setLayoutParams(StepsMetaParams);
                                StepsMeta.setColorFilter(Color.parseColor("#ffffff"));
                                StepsCont.setText(GetTimeFormat(TimerEnd));
                                
                            }else if (GameType == 2){
                                
                                StepsCont.setText(Integer.toString(LeftSteps));
                                
                            }else{
                                
                                StepsCont.setText(Integer.toString(numStep));
                            }
                            
                        }
                    });
                    
                    // Idle; a resumed game with numStep 0 still goes through the start pause
                    // below.
                    MoveCell = -1;
                }
                
                // The mode 4 clock is created on every board setup, new or resumed, and reads the
                // remaining time from TimerEnd.
                if (GameType == 4){
                    
                    refActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            
                            //Restarted every second until the time is up
                            TimerTimeGame = new CountDownTimer(1000, 1000) {
                                
                                // Ticks are ignored; only onFinish, once per second, changes the
                                // clock.
                                public void onTick(long millisUntilFinished) {
                                }
                                
                                // The remaining time lives in TimerEnd, not in the timer, so time
                                // added for scored runs is picked up at the next finish.
                                public void onFinish() {
                                    
                                    // Trace from 60000: the first finish shows 59000 as 00:59, the
                                    // sixtieth shows 0 as 00:00, and the sixty-first finds 0 and
                                    // ends the game, about 61 seconds after the start if no time
                                    // was earned.
                                    if (TimerEnd > 0){
                                        
                                        TimerEnd = TimerEnd - 1000;
                                        StepsCont.setText(GetTimeFormat(TimerEnd));
                                        // Starts this same one-second timer again.
                                        start();
                                        
                                    }else{
                                        
                                        cancel();
                                        
                                        // 99 freezes touches, the menu and DetectLines while the
                                        // game leaves.
                                        MoveCell = 99;
                                        
                                        if (gSave.getInt("Sound", 0) == 1){
                                            
                                            playSound(3);
                                        }
                                        
                                        // From here on TimeStart holds the milliseconds played,
                                        // not a wall-clock time; result screens and goals read
                                        // that as NumSeconds.
                                        TimeStart = System.currentTimeMillis() - TimeStart;
                                        
                                        NumSeconds = Long.toString(TimeStart);
                                        
                                        // The ending runs only if the menu or another ending has
                                        // not already left the screen.
                                        if (!exitButt){
                                            
                                            exitButt = true;
                                            
                                            // GameTaskCheck(2) is the end-of-game check; the pace
                                            // goals can pass only with index 2.
                                            if (GameTaskCheck(2)){//Task done: show it before the results
                                                
                                                // The dialog lists the goal just met, offers a share
                                                // button and leads to the result screen on continue
                                                // or cancel.
                                                alert = new AlertDialog.Builder(refActivity);
                                                
                                                alert.setTitle(getResources().getString(R.string.task_play));
                                                alert.setMessage(getResources().getString(R.string.true_task));
                                                
                                                // Spacing in dp turned into pixels: 8 dp between
                                                // icon and text, 10 dp for padding and the share
                                                // button margins.
                                                int SpaceButtons = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
                                                int SpaceButtonsSmall = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                                                
                                                LinearLayout TaskCond = new LinearLayout(refActivity);
                                                TaskCond.setOrientation(LinearLayout.VERTICAL);
                                                
                                                TaskCond.setGravity(Gravity.CENTER_HORIZONTAL);
                                                TaskCond.setPadding(SpaceButtonsSmall, 0, SpaceButtonsSmall, 0);
                                                
                                                int TaskIconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                                                
                                                //--------------------------------Task---------------------------------
                                                
                                                final String PACKAGE_NAME = refActivity.getPackageName();
                                                
                                                
                                                // Prefix of the string resource names of the goals
                                                // for this mode, e.g. arctask for mode 3.
                                                String ClassTask = "classtask";
                                                
                                                // The stored level is the count of goals already
                                                // done, so the goal just met is number MaxLevel + 1.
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
                                                
                                                // Only the row for level MaxLevel + 1 is built, the
                                                // goal just met; when MaxLevel is 51 or more the
                                                // loop adds no row.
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
                                                        
                                                        RelativeLayout TaskIconLayout = new RelativeLayout(refActivity);
                                                        
                                                        TaskIconLayout.setGravity(Gravity.CENTER_VERTICAL);
                                                        
                                                        ImageView TaskIcon = new ImageView(refActivity);
                                                        TaskIcon.setImageResource(R.drawable.trueico);
                                                        
                                                        TaskIconLayout.addView(TaskIcon);
                                                        
                                                        ViewGroup.LayoutParams TaskIconParams = TaskIcon.getLayoutParams();
                                                        TaskIconParams.width = TaskIconSize;
                                                        TaskIconParams.height = TaskIconSize;
                                                        TaskIcon.setLayoutParams(TaskIconParams);
                                                        
                                                        ViewGroup.MarginLayoutParams MarginParams = (ViewGroup.MarginLayoutParams) TaskIcon.getLayoutParams();
                                                        MarginParams.setMargins(0, 0, SpaceButtons, 0);
                                                        TaskIcon.setLayoutParams(MarginParams);
                                                        
                                                        MainTask.addView(TaskIconLayout);
                                                        
                                                        ViewGroup.LayoutParams LayoutParamsWHR = TaskIconLayout.getLayoutParams();
                                                        LayoutParamsWHR.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                                        LayoutParamsWHR.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                                        TaskIconLayout.setLayoutParams(LayoutParamsWHR);
                                                        
                                                        //- - - - - - - - - - - - -
                                                        
                                                        TextView GetTaskText = new TextView(refActivity);
                                                        
                                                        GetTaskText.setTextSize(15);
                                                        GetTaskText.setTextColor(Color.parseColor("#028a93"));
                                                        
                                                        // Resource names are built from prefix and number,
                                                        // e.g. timetask7 when TimeLvl is 6. getIdentifier
                                                        // returns 0 for a name that does not exist, and
                                                        // getString(0) then throws, so a string must exist
                                                        // for each level up to 51.
                                                        int TaskNumber = getResources().getIdentifier(ClassTask + sr, "string", PACKAGE_NAME);
                                                        
                                                        GetTaskText.setText(getResources().getString(TaskNumber));
                                                        
                                                        TaskText.addView(GetTaskText);
                                                        
                                                        MainTask.addView(TaskText);
                                                        
                                                        ViewGroup.LayoutParams LayoutParamsText = TaskText.getLayoutParams();
                                                        LayoutParamsText.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                                        LayoutParamsText.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                                        TaskText.setLayoutParams(LayoutParamsText);
                                                        
                                                        TaskCond.addView(MainTask);
                                                        
                                                        ViewGroup.LayoutParams LayoutParamsMain = MainTask.getLayoutParams();
                                                        // FILL_PARENT makes the goal row as wide as the
                                                        // dialog content.
                                                        LayoutParamsMain.width = ViewGroup.LayoutParams.FILL_PARENT;
                                                        MainTask.setLayoutParams(LayoutParamsMain);
                                                        
                                                        MarginParams = (ViewGroup.MarginLayoutParams) MainTask.getLayoutParams();
                                                        SpaceButtons = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                                                        MarginParams.setMargins(0, SpaceButtons, 0, 0);
                                                        MainTask.setLayoutParams(MarginParams);
                                                        
                                                    }
                                                }
                                                
                                                //------------------------------------------------------------Share------------------------------------------------------------
                                                
                                                Button ShareButt = new Button(refActivity);
                                                // The share button sits under the goal rows, white
                                                // text on the mode 2 green.
                                                ShareButt.setText(getResources().getString(R.string.shares));
                                                ShareButt.setTextColor(Color.parseColor("#ffffff"));
                                                ShareButt.setBackgroundColor(Color.parseColor("#41a795"));
                                                ShareButt.setGravity(Gravity.CENTER);
                                                
                                                TaskCond.addView(ShareButt);
                                                
                                                alert.setView(TaskCond);
                                                
                                                // Continue opens the result screen with the final
                                                // counts, the clock and the milliseconds played,
                                                // then closes this activity.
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
                                                
                                                // Dismissing the dialog with back leads to the same
                                                // result screen, so the game cannot be left without
                                                // results.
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
                                                
                                                // The dialog is shown on the UI thread; the builder
                                                // was filled before, so the listeners are already in
                                                // place.
                                                refActivity.runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        alertShow = alert.show();
                                                    }
                                                });
                                                
                                                // ShareButt was added to TaskCond above, so its params
                                                // are LinearLayout margin params.
                                                ViewGroup.MarginLayoutParams ShareButtParams = (ViewGroup.MarginLayoutParams) ShareButt.getLayoutParams();
                                                // Margins set after the button was added: 10 dp at
                                                // the sides and 20 dp above, at density 3 that is 30
                                                // and 60 px.
                                                ShareButtParams.setMargins(SpaceButtonsSmall, SpaceButtonsSmall * 2, SpaceButtonsSmall, 0);
                                                ShareButt.setLayoutParams(ShareButtParams);
                                                
                                                ShareButt.setOnClickListener(new View.OnClickListener() {
                                                    // Sends the text of the goal just met to a share
                                                    // chooser.
                                                    public void onClick(View v) {//Share the completed task
                                                        if (gSave.getInt("Sound", 0) == 1){
                                                            
                                                            playSound(1);
                                                        }
                                                        
                                                        // With FinishGame at 1, ResumeGame sends the player
                                                        // to the result screen when the chooser has covered
                                                        // the game and the surface was lost.
                                                        FinishGame = 1;
                                                        // The level was raised when the dialog opened: the stored level is the done task.
                                                        
                                                        Intent sendIntent = new Intent();
                                                        sendIntent.setAction(Intent.ACTION_SEND);
                                                        sendIntent.setType("text/plain");
                                                        
                                                        final String PACKAGE_NAME = refActivity.getPackageName();
                                                        
                                                        String ShareSub;
                                                        String ShareGamersText;
                                                        
                                                        // Subject and text come from string resources for
                                                        // the mode: the share text gets the app name and a
                                                        // fixed suffix, and its {S1} placeholder is replaced
                                                        // by the goal's text.
                                                        switch (refActivity.getIntent().getIntExtra("GameType", 0)) {
                                                            case 1:
                                                                
                                                                ShareSub = getResources().getString(R.string.share_record_cl);
                                                                
                                                                int TaskNumberM = getResources().getIdentifier("classtask" + gSave.getInt("ClLvl", 0), "string", PACKAGE_NAME);
                                                                ShareGamersText = (getResources().getString(R.string.share_true_task) + " " + getResources().getString(R.string.app_name) + " (https://play.google.com/store/apps/details?id=com.pritadex)").replace("{S1}", getResources().getString(TaskNumberM));
                                                                
                                                                break;
                                                                
                                                            case 2:
                                                                
                                                                ShareSub = getResources().getString(R.string.share_record_cl);
                                                                
                                                                TaskNumberM = getResources().getIdentifier("classtask" + gSave.getInt("ClLvl", 0), "string", PACKAGE_NAME);
                                                                ShareGamersText = (getResources().getString(R.string.share_true_task) + " " + getResources().getString(R.string.app_name) + " (https://play.google.com/store/apps/details?id=com.pritadex)").replace("{S1}", getResources().getString(TaskNumberM));
                                                                
                                                                break;
                                                                
                                                            case 3:
                                                                
                                                                ShareSub = getResources().getString(R.string.share_record_cl);
                                                                
                                                                TaskNumberM = getResources().getIdentifier("arctask" + gSave.getInt("ArcLvl", 0), "string", PACKAGE_NAME);
                                                                ShareGamersText = (getResources().getString(R.string.share_true_task) + " " + getResources().getString(R.string.app_name) + " (https://play.google.com/store/apps/details?id=com.pritadex)").replace("{S1}", getResources().getString(TaskNumberM));
                                                                
                                                                break;
                                                                
                                                            case 4:
                                                                
                                                                ShareSub = getResources().getString(R.string.share_record_cl);
                                                                
                                                                TaskNumberM = getResources().getIdentifier("timetask" + gSave.getInt("TimeLvl", 0), "string", PACKAGE_NAME);
                                                                ShareGamersText = (getResources().getString(R.string.share_true_task) + " " + getResources().getString(R.string.app_name) + " (https://play.google.com/store/apps/details?id=com.pritadex)").replace("{S1}", getResources().getString(TaskNumberM));
                                                                
                                                                break;
                                                                
                                                            default:
                                                                
                                                                ShareSub = getResources().getString(R.string.share_record_cl);
                                                                
                                                                TaskNumberM = getResources().getIdentifier("classtask" + gSave.getInt("ClLvl", 0), "string", PACKAGE_NAME);
                                                                ShareGamersText = (getResources().getString(R.string.share_true_task) + " " + getResources().getString(R.string.app_name) + " (https://play.google.com/store/apps/details?id=com.pritadex)").replace("{S1}", getResources().getString(TaskNumberM));
                                                                
                                                                break;
                                                                
                                                        }
                                                        
                                                        // Shares are counted in ShareNum, which several
                                                        // goals in GameTaskCheck test.
                                                        SharedPreferences.Editor editor = gSave.edit();
                                                        editor.putInt("ShareNum", gSave.getInt("ShareNum", 0) + 1);
                                                        editor.apply();
                                                        
                                                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, ShareSub);
                                                        sendIntent.putExtra(Intent.EXTRA_TEXT, ShareGamersText);
                                                        refActivity.startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_record)));
                                                        
                                                    }
                                                });
                                                
                                                // Tapping the notification opens the records screen;
                                                // the PendingIntent uses no flags.
                                                PendingIntent notificIntent =  PendingIntent.getActivity(refActivity, 0,
                                                                                                         new Intent(refActivity, records.class), 0);
                                                
                                                Resources res = refActivity.getResources();
                                                // Notification.Builder without a channel argument,
                                                // with the small icon used as both small and large
                                                // icon; auto-cancel removes it when tapped.
                                                Notification.Builder builder = new Notification.Builder(refActivity)
                                                .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.clearsmall))
                                                .setContentTitle(res.getString(R.string.app_name))
                                                .setContentText(res.getString(R.string.new_task_alert))
                                                .setContentIntent(notificIntent)
                                                .setSmallIcon(R.drawable.clearsmall)
                                                .setAutoCancel(true);
                                                
                                                NotificationManager manager = (NotificationManager) refActivity.getSystemService(Context.NOTIFICATION_SERVICE);
                                                
                                                // The fixed id 333 makes a later goal notification
                                                // replace the earlier one instead of stacking.
                                                manager.notify(333, builder.getNotification());
                                                
                                                //***************************Open the next level***************************
                                                
                                                switch (GameType) {
                                                        
                                                    // Raising the stored level makes the next
                                                    // GameTaskCheck test the following goal; modes 1, 2
                                                    // and other values share ClLvl.
                                                    case 1:
                                                        
                                                        // Capped at 51; reaching 51 in this mode also stores
                                                        // TimeOpen as 1.
                                                        if (MaxLevel < 51){
                                                            
                                                            SharedPreferences.Editor editor = gSave.edit();
                                                            editor.putInt("ClLvl", MaxLevel + 1);
                                                            if (MaxLevel + 1 == 51){
                                                                editor.putInt("TimeOpen", 1);
                                                            }
                                                            editor.apply();
                                                        }
                                                        
                                                        break;
                                                        
                                                    case 2:
                                                        
                                                        if (MaxLevel < 51){
                                                            
                                                            SharedPreferences.Editor editor = gSave.edit();
                                                            editor.putInt("ClLvl", MaxLevel + 1);
                                                            if (MaxLevel + 1 == 51){
                                                                editor.putInt("TimeOpen", 1);
                                                            }
                                                            editor.apply();
                                                        }
                                                        
                                                        break;
                                                        
                                                    case 3:
                                                        
                                                        if (MaxLevel < 51){
                                                            
                                                            SharedPreferences.Editor editor = gSave.edit();
                                                            // Arcade raises only its own level; reaching 51 sets
                                                            // no other key.
                                                            editor.putInt("ArcLvl", MaxLevel + 1);
                                                            editor.apply();
                                                        }
                                                        
                                                        break;
                                                        
                                                    case 4:
                                                        
                                                        if (MaxLevel < 51){
                                                            
                                                            SharedPreferences.Editor editor = gSave.edit();
                                                            editor.putInt("TimeLvl", MaxLevel + 1);
                                                            if (MaxLevel + 1 == 51){
                                                                // Reaching 51 in the timed mode stores ArcOpen as 1.
                                                                editor.putInt("ArcOpen", 1);
                                                            }
                                                            editor.apply();
                                                        }
                                                        
                                                        break;
                                                        
                                                    default:
                                                        
                                                        if (MaxLevel < 51){
                                                            
                                                            SharedPreferences.Editor editor = gSave.edit();
                                                            editor.putInt("ClLvl", MaxLevel + 1);
                                                            if (MaxLevel + 1 == 51){
                                                                editor.putInt("TimeOpen", 1);
                                                            }
                                                            editor.apply();
                                                        }
                                                        
                                                        break;
                                                }
                                                
                                            }else{
                                                
                                                // No new goal met: straight to the result screen
                                                // with the final values.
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
                
                // The menu area is looked up once and its listener is set on the UI thread.
                OpenGameMenu = refActivity.findViewById(R.id.OpenGameMenu);
                // Keeps the system click sound from playing on top of the game's own select sound.
                OpenGameMenu.setSoundEffectsEnabled(false);//No system click sound
                
                refActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        
                        // Opens the pause screen with everything needed to rebuild this game.
                        OpenGameMenu.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                
                                if (MoveCell == -1){//Only while no animation runs
                                    
                                    // After an ending has begun the menu does nothing.
                                    if (!exitButt){
                                        
                                        // 99 stops touches and DetectLines while this activity
                                        // closes.
                                        MoveCell = 99;
                                        
                                        if (gSave.getInt("Sound", 0) == 1){
                                            
                                            playSound(4);
                                        }
                                        
                                        // TimeStart becomes the milliseconds played, which the
                                        // pause screen receives as NumSeconds and the resumed view
                                        // turns back into a start time.
                                        TimeStart = System.currentTimeMillis() - TimeStart;
                                        
                                        NumSeconds = Long.toString(TimeStart);
                                        
                                        if (GameType == 4){
                                            
                                            // The clock is stopped so no finish runs after the
                                            // activity is gone; TimerEnd keeps the remaining time
                                            // for the resume.
                                            TimerTimeGame.cancel();
                                        }
                                        
                                        exitButt = true;
                                        
                                        // ItemsArr passes the live record array, so the resumed
                                        // board has the same values and rectangles; LeftSteps,
                                        // TimerEnd and TaskCheck restore the mode state.
                                        Intent intent = new Intent(refActivity, pause.class);
                                        intent.putExtra("numStep", numStep);
                                        intent.putExtra("LeftSteps", LeftSteps);
                                        intent.putExtra("numPoints", numPoints);
                                        intent.putExtra("ItemsArr", ArrItemCont);
                                        intent.putExtra("GameType", GameType);
                                        intent.putExtra("TimerEnd", TimerEnd);
                                        intent.putExtra("NumSeconds", NumSeconds);
                                        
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
            // DrawPli fills the cell backgrounds and CupPaint draws the numbers; both get their
            // alpha per cell below.
            DrawPli.setStrokeWidth(1);
            
            Paint CupPaint = new Paint();
            
            CupPaint.setColor(Color.parseColor(ColorTextItem));
            CupPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            // Text size is in raw pixels, not dp, so the numbers look smaller on denser screens.
            CupPaint.setTextSize(60);
            
            // Fade bookkeeping runs before any cell is drawn, so every cell of this frame uses the
            // same alpha and the score is counted once.
            if (MoveCell == 99) {
                
                // Fade timeline by stepOpac: 0 to 4 fade out, 5 counts the points, 5 to 19 keep
                // the cells hidden (new values at 19), 20 settles the score text, 20 to 24 fade
                // in, 25 finishes.
                if (stepOpac < 25){
                    
                    if (stepOpac > 4 && stepOpac < 20){
                        if (stepOpac == 5){//Points are counted once, before the items are replaced
                            
                            // Alpha 0 from frame 5 hides the found cells until frame 20.
                            numOpacVal = 0;
                            
                            // Row only, column only, or both; a single run of 3 gives
                            // UpdateCounters(2, 3), whose bonus turns 4 into 12 and 5 into 25.
                            if (numOpacH != 0 || numOpacV != 0){
                                
                                if ((numOpacH > 2)&&(numOpacV == 0)) {
                                    
                                    UpdateCounters(2, numOpacH);
                                    
                                }else if ((numOpacH == 0)&&(numOpacV > 2)) {
                                    
                                    UpdateCounters(2, numOpacV);
                                    
                                }else if ((numOpacH > 2)&&(numOpacV > 2)){
                                    
                                    //Crossing lines count double
                                    
                                    boolean CrossFound = false;
                                    // Looks for a record index present in both runs, meaning the
                                    // row and column runs cross.
                                    for (int er = 0; er < numOpacH; er++){
                                        
                                        for (int or = 0; or < numOpacV; or++){
                                            
                                            if (OpacArrH[er] == OpacArrV[or]){
                                                
                                                // Setting er to numOpacH and leaving the inner
                                                // loop ends both loops; one shared cell is enough.
                                                er = numOpacH;
                                                // One shared cell is enough for the double score.
                                                CrossFound = true;
                                                break;
                                            }
                                        }
                                    }
                                    
                                    if (CrossFound){
                                        
                                        // Worked example: a row run of 3 crossing a column run of
                                        // 3 gives (3 + 3) * 2 = 12 points; two runs that do not
                                        // touch give 6.
                                        UpdateCounters(2, (numOpacH + numOpacV) * 2);
                                        
                                    }else{
                                        
                                        UpdateCounters(2, numOpacH + numOpacV);
                                    }
                                }
                            }
                        }
                        
                    }else{
                        
                        // Frame 20 calls UpdateCounters with 0, which drops the highlighted "+N"
                        // from the score text and shows the plain total.
                        if (stepOpac == 20){
                            
                            UpdateCounters(2, 0);
                        }
                        
                        // Fade out from 255: 184, 113, 42, then 0 because 42 - 71 is below zero,
                        // and 0 again on frame 4.
                        if (stepOpac < 5){//Fade out
                            
                            if (numOpacVal - 71 >= 0){
                                
                                numOpacVal = numOpacVal - 71;
                                
                            }else{
                                
                                numOpacVal = 0;
                            }
                            
                        }else{//Fade in
                            
                            // Fade in from 0: 71, 142, 213, then 255 because 284 is over the cap,
                            // and 255 on frame 24.
                            if (numOpacVal + 71 <= 255){
                                
                                numOpacVal = numOpacVal + 71;
                                
                            }else{
                                
                                numOpacVal = 255;
                            }
                        }
                    }
                }
            }
            
            // Walks the grid by position; each record is reached through ItemsIndexArr, so the
            // drawing order follows the grid, not the record order.
            for( int Si = 0; Si < NumCellsHor; Si++){
                for( int Sy = 0; Sy < NumCellsHor; Sy++){
                    
                    // Non-empty items are drawn here; the empty cell is only tracked in the else
                    // branch.
                    if (ArrItemCont[ItemsIndexArr[Si][Sy]][6] != 0){
                        
                        // Slide branch: this record is the one moving, MoveCell is an index (so
                        // not 98 or 99), a slide was set up, and no fade is pending.
                        if ((ItemsIndexArr[Si][Sy] == MoveCell)&&(MoveCell >= 0 && MoveCell < 50)&&(stepsizeanim > 0)&&(stepside > 0)&&(OpacArrH == null && OpacArrV == null)){//Move animation
                            
                            if (stepfps == 5){//Last frame: swap the moved item with the empty cell
                                
                                // The item is drawn one last time where the five shifts left it.
                                DrawPli.setColor(Color.parseColor(GetItemColor(ArrItemCont[ItemsIndexArr[Si][Sy]][6])));
                                DrawPli.setAlpha(255);
                                CupPaint.setAlpha(255);
                                
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    canvas.drawRoundRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], 25, 25, DrawPli);
                                }else {
                                    canvas.drawRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], DrawPli);
                                }
                                
                                // The number is centred: half a cell right of the left edge minus
                                // half the measured text width.
                                int textx = (BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][0] -(int) (CupPaint.measureText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), 0, Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]).length()) / 2);
                                int texty = (int) ((BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][1] -  (CupPaint.descent() + CupPaint.ascent()) / 2);
                                canvas.drawText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), textx,  texty, CupPaint);
                                
                                // The records keep their grid places; only the value moves. The
                                // gap's record gets back its own rectangle from the snapshot and
                                // takes the moved value.
                                ArrItemCont[ClearIndex][0] = tmpClearArr[0];
                                ArrItemCont[ClearIndex][1] = tmpClearArr[1];
                                ArrItemCont[ClearIndex][2] = tmpClearArr[2];
                                ArrItemCont[ClearIndex][3] = tmpClearArr[3];
                                ArrItemCont[ClearIndex][4] = tmpClearArr[4];
                                ArrItemCont[ClearIndex][5] = tmpClearArr[5];
                                ArrItemCont[ClearIndex][6] = tmpFromArr[6];
                                
                                //**********************
                                ArrItemCont[ItemsIndexArr[Si][Sy]][0] = tmpFromArr[0];
                                // The slid record gets its original rectangle back, which also
                                // removes any offset left by integer division of the gap, and
                                // takes the gap's value 0, so it becomes the new empty cell.
                                ArrItemCont[ItemsIndexArr[Si][Sy]][2] = tmpFromArr[2];
                                ArrItemCont[ItemsIndexArr[Si][Sy]][1] = tmpFromArr[1];
                                ArrItemCont[ItemsIndexArr[Si][Sy]][3] = tmpFromArr[3];
                                ArrItemCont[ItemsIndexArr[Si][Sy]][4] = tmpFromArr[4];
                                ArrItemCont[ItemsIndexArr[Si][Sy]][5] = tmpFromArr[5];
                                ArrItemCont[ItemsIndexArr[Si][Sy]][6] = tmpClearArr[6];
                                
                                // Clearing the slide fields ends the slide branch for later
                                // frames.
                                stepfps = 0;
                                stepsizeanim = 0;
                                stepside = 0;
                                
                                // The new gap is this grid position, so the next touch is checked
                                // against it.
                                xClear = Si;
                                yClear = Sy;
                                
                                ClearIndex = ItemsIndexArr[Si][Sy];
                                
                                // Snapshots are dropped once copied back.
                                tmpClearArr = null;
                                tmpFromArr = null;
                                
                                // Must come before DetectLines, which does nothing unless MoveCell
                                // is -1.
                                MoveCell = -1;
                                
                                // A move counts only once its slide has finished.
                                numStep++;
                                
                                // Goals on the game's length, checked after the move, read the time
                                // played so far; a game that ends below stores its final length.
                                NumSeconds = Long.toString(System.currentTimeMillis() - TimeStart);
                                
                                // Mode 2 takes one move off the budget and lets UpdateCounters run
                                // DetectLines on the UI thread; mode 4 calls DetectLines without
                                // touching StepsCont, which shows the clock; the other modes show
                                // the move count, then look for runs.
                                if (GameType == 2){
                                    LeftSteps = LeftSteps - 1;
                                    UpdateCounters(1, LeftSteps);
                                    
                                }else if ((GameType == 2)||(GameType == 4)){
                                    DetectLines();
                                    
                                }else{
                                    UpdateCounters(1, numStep);
                                    
                                    DetectLines();
                                }
                                
                                // Mid-game goal check with index 1; a goal met here sets
                                // resultCheck, which the dialog at the end reads.
                                GameTaskCheck(1);
                                
                            }else{
                                
                                // The click plays on the first frame of the slide only.
                                if (stepfps == 0){
                                    
                                    if (gSave.getInt("Sound", 0) == 1){
                                        
                                        playSound(1);
                                    }
                                }
                                
                                // Each of frames 0 to 4 shifts both edges by stepsizeanim, e.g.
                                // five shifts of 69 px move 345 px of a 346 px gap; the remainder
                                // is fixed when the record is reset on frame 5.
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
                                
                                // Drawn at its shifted place with full alpha.
                                DrawPli.setColor(Color.parseColor(GetItemColor(ArrItemCont[ItemsIndexArr[Si][Sy]][6])));
                                DrawPli.setAlpha(255);
                                CupPaint.setAlpha(255);
                                
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    canvas.drawRoundRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], 25, 25, DrawPli);
                                }else {
                                    canvas.drawRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], DrawPli);
                                }
                                
                                int textx = (BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][0] -(int) (CupPaint.measureText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), 0, Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]).length()) / 2);
                                int texty = (int) ((BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][1] -  (CupPaint.descent() + CupPaint.ascent()) / 2);
                                canvas.drawText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), textx,  texty, CupPaint);
                            }
                            
                        }else if ((MoveCell == 99)&&(stepsizeanim == 0)&&(stepside == 0)&&((OpacArrH != null || OpacArrV != null))){//Fade animation of found lines
                            // Last fade frame: every cell is drawn at full alpha and the board is
                            // checked again.
                            if (stepOpac == 25){
                                
                                DrawPli.setColor(Color.parseColor(GetItemColor(ArrItemCont[ItemsIndexArr[Si][Sy]][6])));
                                DrawPli.setAlpha(255);
                                
                                CupPaint.setAlpha(255);
                                
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    canvas.drawRoundRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], 25, 25, DrawPli);
                                }else {
                                    canvas.drawRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], DrawPli);
                                }
                                
                                int textx = (BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][0] -(int) (CupPaint.measureText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), 0, Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]).length()) / 2);
                                int texty = (int) ((BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][1] -  (CupPaint.descent() + CupPaint.ascent()) / 2);
                                canvas.drawText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), textx,  texty, CupPaint);
                                
                                // This runs for the first non-empty cell drawn in this frame. If a
                                // move exists, the fade state is cleared and DetectLines looks for
                                // new runs; if it finds one, MoveCell is 99 again and the
                                // remaining cells of this frame take the fade branch at frame 0,
                                // else they are drawn plainly.
                                checkVarRes = CreatItemCont.CheckVar(ArrItemCont, NumCellsHor);
                                if (checkVarRes){
                                    
                                    // Clearing both arrays and lengths lets DetectLines start from
                                    // no run, as its end test needs.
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
                                    
                                    // No move is left: three items are picked to get new values
                                    // through the same fade.
                                    int NumPosiG = 0;
                                    int NumPosiGOne = 0;
                                    int NumPosiGTwo = 0;
                                    
                                    // In mode 3 after the first move the random pick is skipped
                                    // and all three indexes are 30; the no-move panel below then
                                    // ends the game on frame 13.
                                    if ((GameType == 3)&&(numStep > 0)){
                                        
                                        NumPosiG = 30;
                                        NumPosiGOne = 30;
                                        NumPosiGTwo = 30;
                                        
                                    }else{
                                        
                                        while ((NumPosiG == NumPosiGOne)||(NumPosiGOne == NumPosiGTwo)||(NumPosiG == NumPosiGTwo)||(ArrItemCont[NumPosiG][6] == 0)||(ArrItemCont[NumPosiGOne][6] == 0)||(ArrItemCont[NumPosiGTwo][6] == 0)) {//Three distinct non-empty cells
                                            
                                            // The loop repeats until the three indexes differ and
                                            // all point at non-empty items, so the board needs at
                                            // least three of them; with 24 items and one gap it
                                            // ends quickly.
                                            NumPosiG = rand.nextInt(NumCellsHor * NumCellsHor);
                                            NumPosiGOne = rand.nextInt(NumCellsHor * NumCellsHor);
                                            NumPosiGTwo = rand.nextInt(NumCellsHor * NumCellsHor);
                                        }
                                    }
                                    
                                    // The renewal reuses the row-run path with three cells. It
                                    // scores nothing, because UpdateCounters ignores calls while
                                    // checkVarRes is false.
                                    OpacArrH = new int[3];
                                    
                                    OpacArrH[0] = NumPosiG;
                                    OpacArrH[1] = NumPosiGOne;
                                    OpacArrH[2] = NumPosiGTwo;
                                    
                                    numOpacH = 3;
                                    // The fade that just ended leaves no column run behind.
                                    OpacArrV = null;
                                    numOpacV = 0;
                                    
                                    // Restarts the fade from frame 0 for the three renewed items.
                                    MoveCell = 99;
                                    
                                    stepOpac = 0;
                                }
                            }else if ((stepOpac > 4 && stepOpac < 20)){//Found items are hidden and get new values
                                
                                // OpacInit marks a cell that belongs to a pending run; the three
                                // branches below handle row only, column only, and both.
                                boolean OpacInit = false;
                                if ((OpacArrH != null)&&(OpacArrV == null)){
                                    
                                    for (int op = 0; op < numOpacH; op++){
                                        
                                        if (OpacArrH[op] == ItemsIndexArr[Si][Sy]){
                                            
                                            // New values arrive on frame 19, the last hidden
                                            // frame, so the fade-in from frame 20 shows them.
                                            if (stepOpac == 19){
                                                
                                                // nextInt(15) + 1 gives a value from 1 to 15, never
                                                // 0, so a refilled cell is never empty.
                                                ArrItemCont[ItemsIndexArr[Si][Sy]][6] = rand.nextInt(15)+1;
                                            }
                                            
                                            OpacInit = true;
                                        }
                                    }
                                    
                                    if (OpacInit){
                                        
                                        DrawPli.setColor(Color.parseColor(GetItemColor(ArrItemCont[ItemsIndexArr[Si][Sy]][6])));
                                        // Alpha 0 draws nothing visible; the cell stays blank
                                        // while hidden.
                                        DrawPli.setAlpha(0);
                                        
                                        CupPaint.setAlpha(0);
                                        
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            canvas.drawRoundRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], 25, 25, DrawPli);
                                        }else {
                                            canvas.drawRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], DrawPli);
                                        }
                                        
                                        int textx = (BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][0] -(int) (CupPaint.measureText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), 0, Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]).length()) / 2);
                                        int texty = (int) ((BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][1] -  (CupPaint.descent() + CupPaint.ascent()) / 2);
                                        canvas.drawText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), textx,  texty, CupPaint);
                                        
                                    }else{
                                        
                                        // Cells outside the run stay fully visible during the
                                        // hidden frames.
                                        DrawPli.setColor(Color.parseColor(GetItemColor(ArrItemCont[ItemsIndexArr[Si][Sy]][6])));
                                        DrawPli.setAlpha(255);
                                        
                                        CupPaint.setAlpha(255);
                                        
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            canvas.drawRoundRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], 25, 25, DrawPli);
                                        }else {
                                            canvas.drawRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], DrawPli);
                                        }
                                        
                                        int textx = (BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][0] -(int) (CupPaint.measureText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), 0, Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]).length()) / 2);
                                        int texty = (int) ((BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][1] -  (CupPaint.descent() + CupPaint.ascent()) / 2);
                                        canvas.drawText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), textx,  texty, CupPaint);
                                    }
                                    
                                }else if ((OpacArrH == null)&&(OpacArrV != null)){
                                    
                                    // Column-only run: the same rules as the row case, matched
                                    // against OpacArrV.
                                    for (int op = 0; op < numOpacV; op++){
                                        
                                        if (OpacArrV[op] == ItemsIndexArr[Si][Sy]){
                                            
                                            if (stepOpac == 19){
                                                
                                                ArrItemCont[ItemsIndexArr[Si][Sy]][6] = rand.nextInt(15)+1;
                                                
                                            }
                                            
                                            OpacInit = true;
                                        }
                                    }
                                    
                                    if (OpacInit){
                                        
                                        DrawPli.setColor(Color.parseColor(GetItemColor(ArrItemCont[ItemsIndexArr[Si][Sy]][6])));
                                        DrawPli.setAlpha(0);
                                        
                                        CupPaint.setAlpha(0);
                                        
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
                                        
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            canvas.drawRoundRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], 25, 25, DrawPli);
                                        }else {
                                            canvas.drawRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], DrawPli);
                                        }
                                        
                                        int textx = (BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][0] -(int) (CupPaint.measureText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), 0, Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]).length()) / 2);
                                        int texty = (int) ((BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][1] -  (CupPaint.descent() + CupPaint.ascent()) / 2);
                                        canvas.drawText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), textx,  texty, CupPaint);
                                    }
                                    
                                }else if ((OpacArrH != null)&&(OpacArrV != null)){
                                    
                                    // Both runs: the row list is checked first, and the column
                                    // list only when the row missed, so a shared cell gets one new
                                    // value, not two.
                                    for (int op = 0; op < numOpacH; op++){
                                        
                                        if (OpacArrH[op] == ItemsIndexArr[Si][Sy]){
                                            
                                            if (stepOpac == 19){
                                                
                                                ArrItemCont[ItemsIndexArr[Si][Sy]][6] = rand.nextInt(15)+1;
                                            }
                                            
                                            OpacInit = true;
                                        }
                                    }
                                    
                                    // A cell already matched in the row run is not looked up in
                                    // the column run again.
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
                                        
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
                                        
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
                                // The boom sound plays once, on the second fade frame.
                                if (stepOpac == 1){
                                    
                                    if (gSave.getInt("Sound", 0) == 1){
                                        playSound(2);
                                    }
                                }
                                
                                // Fade-out and fade-in frames: cells of a pending run use
                                // numOpacVal as alpha, all others stay at 255.
                                boolean OpacInit = false;
                                if ((OpacArrH != null)&&(OpacArrV == null)){
                                    
                                    for (int op = 0; op < numOpacH; op++){
                                        
                                        if (OpacArrH[op] == ItemsIndexArr[Si][Sy]){
                                            
                                            OpacInit = true;
                                        }
                                    }
                                    
                                    if (OpacInit){
                                        
                                        // From frame 20 the refilled cells use ColorNewItem when
                                        // the Colors switch is 0, marking them as new; with the
                                        // switch on they use their value's color.
                                        if (stepOpac > 19){
                                            
                                            if (gSave.getInt("Colors", 0) == 0){
                                                
                                                DrawPli.setColor(Color.parseColor(ColorNewItem));
                                            }else{
                                                
                                                DrawPli.setColor(Color.parseColor(GetItemColor(ArrItemCont[ItemsIndexArr[Si][Sy]][6])));
                                            }
                                            
                                        }else{
                                            
                                            DrawPli.setColor(Color.parseColor(GetItemColor(ArrItemCont[ItemsIndexArr[Si][Sy]][6])));
                                        }
                                        
                                        // Background and number share the same alpha, so the whole
                                        // cell fades together.
                                        DrawPli.setAlpha(numOpacVal);
                                        
                                        CupPaint.setAlpha(numOpacVal);
                                        
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            canvas.drawRoundRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], 25, 25, DrawPli);
                                        }else {
                                            canvas.drawRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], DrawPli);
                                        }
                                        
                                        int textx = (BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][0] -(int) (CupPaint.measureText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), 0, Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]).length()) / 2);
                                        int texty = (int) ((BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][1] -  (CupPaint.descent() + CupPaint.ascent()) / 2);
                                        canvas.drawText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), textx,  texty, CupPaint);
                                        
                                    }else{
                                        
                                        // Cells outside the run draw normally during the fade.
                                        DrawPli.setColor(Color.parseColor(GetItemColor(ArrItemCont[ItemsIndexArr[Si][Sy]][6])));
                                        DrawPli.setAlpha(255);
                                        
                                        CupPaint.setAlpha(255);
                                        
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            canvas.drawRoundRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], 25, 25, DrawPli);
                                        }else {
                                            canvas.drawRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], DrawPli);
                                        }
                                        
                                        int textx = (BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][0] -(int) (CupPaint.measureText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), 0, Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]).length()) / 2);
                                        int texty = (int) ((BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][1] -  (CupPaint.descent() + CupPaint.ascent()) / 2);
                                        canvas.drawText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), textx,  texty, CupPaint);
                                        
                                    }
                                    
                                }else if ((OpacArrH == null)&&(OpacArrV != null)){
                                    
                                    // Column-only run during fade-out and fade-in, matched against
                                    // OpacArrV.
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
                                        
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
                                        
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            canvas.drawRoundRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], 25, 25, DrawPli);
                                        }else {
                                            canvas.drawRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], DrawPli);
                                        }
                                        
                                        int textx = (BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][0] -(int) (CupPaint.measureText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), 0, Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]).length()) / 2);
                                        int texty = (int) ((BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][1] -  (CupPaint.descent() + CupPaint.ascent()) / 2);
                                        canvas.drawText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), textx,  texty, CupPaint);
                                    }
                                    
                                }else if ((OpacArrH != null)&&(OpacArrV != null)){
                                    
                                    // Both runs during fade-out and fade-in; membership in either
                                    // list is enough.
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
                                    
                                    // The shared numOpacVal is applied to cells of both runs
                                    // alike.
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
                                        
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
                                        
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
                            
                            // Idle frame or cells untouched by any animation: full alpha with the
                            // value's color.
                            DrawPli.setColor(Color.parseColor(GetItemColor(ArrItemCont[ItemsIndexArr[Si][Sy]][6])));
                            DrawPli.setAlpha(255);
                            
                            CupPaint.setAlpha(255);
                            
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                canvas.drawRoundRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], 25, 25, DrawPli);
                            }else {
                                canvas.drawRect(ArrItemCont[ItemsIndexArr[Si][Sy]][0], ArrItemCont[ItemsIndexArr[Si][Sy]][1], ArrItemCont[ItemsIndexArr[Si][Sy]][2], ArrItemCont[ItemsIndexArr[Si][Sy]][3], DrawPli);
                            }
                            
                            int textx = (BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][0] -(int) (CupPaint.measureText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), 0, Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]).length()) / 2);
                            // Vertical centring: ascent is negative, so subtracting half of
                            // descent plus ascent lowers the baseline, e.g. 96 + 400 - (15 - 56) /
                            // 2 = 516.5, stored as 516.
                            int texty = (int) ((BCellSide / 2) + ArrItemCont[ItemsIndexArr[Si][Sy]][1] -  (CupPaint.descent() + CupPaint.ascent()) / 2);
                            canvas.drawText(Integer.toString(ArrItemCont[ItemsIndexArr[Si][Sy]][6]), textx,  texty, CupPaint);
                            
                        }
                    }else{
                        
                        if ((ClearIndex == 0)&&(ArrItemCont[ItemsIndexArr[Si][Sy]][6] == 0)){//Remember the empty cell
                            
                            xClear = Si;
                            yClear = Sy;
                            
                            // ClearIndex 0 reads as not found yet, so the first empty cell seen
                            // fills xClear, yClear and ClearIndex; a gap whose record index is 0
                            // is simply found again on each frame.
                            ClearIndex = ItemsIndexArr[xClear][yClear];
                        }
                    }
                }
            }
            
            // The panel is drawn after the cells so it covers them.
            if (!checkVarRes){//No move left
                
                // Shown for the first 13 frames of the renewal fade (stepOpac 0 to 13), and never
                // during the start pause.
                if ((stepOpac < 14)&&(MoveCell != 98)){
                    
                    // Panel geometry on a 1920 px canvas with a 195 px header: HTab = 1725 / 3 =
                    // 575 px tall and WTab = (1725 - 575) / 2 = 575 px from the top, so it sits in
                    // the middle of the area above the header.
                    int HTab = (height - TabWCoord) / 3;
                    int WTab = (height - TabWCoord - HTab)/ 2;
                    
                    Paint PaintLose = new Paint();
                    
                    PaintLose.setStrokeWidth(1);
                    PaintLose.setColor(Color.parseColor("#f4e8e8"));
                    // Alpha 215 lets the board show faintly through the panel.
                    PaintLose.setAlpha(215);
                    
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        canvas.drawRoundRect(TableSpace, WTab, (canvas.getWidth() - TableSpace), WTab + HTab, 25, 25, PaintLose);
                    }else {
                        canvas.drawRect(TableSpace, WTab, (canvas.getWidth() - TableSpace), WTab + HTab, PaintLose);
                    }
                    
                    //************************
                    
                    Paint PaintNoMove = new Paint();
                    PaintNoMove.setColor(Color.parseColor("#ba7171"));
                    PaintNoMove.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                    // Raw 75 px bold text for the no-move message.
                    PaintNoMove.setTextSize(75);
                    
                    PaintLose.setAlpha(255);
                    
                    // The message is centred in the table width and around the middle of the area
                    // above the header.
                    int textx = (width - (TableSpace * 2)) / 2 + TableSpace - (int) (PaintNoMove.measureText(getResources().getString(R.string.no_move), 0, getResources().getString(R.string.no_move).length()) / 2);
                    int texty = (int) (((height - TabWCoord) / 2) -  (PaintNoMove.descent() + PaintNoMove.ascent()) / 2);
                    canvas.drawText(getResources().getString(R.string.no_move), textx,  texty, PaintNoMove);
                    
                    if ((GameType == 3)&&(stepOpac == 13)&&(numStep > 0)){//Arcade game is over
                        
                        // Reached on frame 13 of the dummy renewal set up for mode 3; 99 keeps
                        // touches and DetectLines off while the game leaves.
                        MoveCell = 99;
                        
                        if (gSave.getInt("Sound", 0) == 1){
                            
                            playSound(3);
                        }
                        
                        // TimeStart turns into the milliseconds played, which results and pace
                        // goals read through NumSeconds.
                        TimeStart = System.currentTimeMillis() - TimeStart;
                        
                        NumSeconds = Long.toString(TimeStart);
                        
                        // exitButt makes this ending run once even though draw keeps being called.
                        if (!exitButt){
                            
                            exitButt = true;
                            
                            if (GameTaskCheck(2)){//Task done: show it before the results
                                
                                // Same goal dialog as at the end of the clock: goal row, share
                                // button, continue and cancel both lead to results.
                                alert = new AlertDialog.Builder(refActivity);
                                
                                alert.setTitle(getResources().getString(R.string.task_play));
                                alert.setMessage(getResources().getString(R.string.true_task));
                                
                                // 8 dp between icon and text, 10 dp for padding and button
                                // margins.
                                int SpaceButtons = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
                                int SpaceButtonsSmall = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                                
                                LinearLayout TaskCond = new LinearLayout(refActivity);
                                TaskCond.setOrientation(LinearLayout.VERTICAL);
                                
                                TaskCond.setGravity(Gravity.CENTER_HORIZONTAL);
                                TaskCond.setPadding(SpaceButtonsSmall, 0, SpaceButtonsSmall, 0);
                                
                                int TaskIconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                                
                                //--------------------------------Task---------------------------------
                                
                                final String PACKAGE_NAME = refActivity.getPackageName();
                                
                                
                                // The arcade mode uses the arctask prefix and the ArcLvl key.
                                String ClassTask = "classtask";
                                
                                int MaxLevel;
                                
                                // Mode picks the level key; cases 1, 2 and other values read
                                // ClLvl.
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
                                
                                // One row for the goal numbered MaxLevel + 1, the one just met;
                                // none when MaxLevel is 51 or more.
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
                                        
                                        RelativeLayout TaskIconLayout = new RelativeLayout(refActivity);
                                        
                                        TaskIconLayout.setGravity(Gravity.CENTER_VERTICAL);
                                        
                                        ImageView TaskIcon = new ImageView(refActivity);
                                        TaskIcon.setImageResource(R.drawable.trueico);
                                        
                                        TaskIconLayout.addView(TaskIcon);
                                        
                                        ViewGroup.LayoutParams TaskIconParams = TaskIcon.getLayoutParams();
                                        TaskIconParams.width = TaskIconSize;
                                        TaskIconParams.height = TaskIconSize;
                                        TaskIcon.setLayoutParams(TaskIconParams);
                                        
                                        ViewGroup.MarginLayoutParams MarginParams = (ViewGroup.MarginLayoutParams) TaskIcon.getLayoutParams();
                                        MarginParams.setMargins(0, 0, SpaceButtons, 0);
                                        TaskIcon.setLayoutParams(MarginParams);
                                        
                                        MainTask.addView(TaskIconLayout);
                                        
                                        ViewGroup.LayoutParams LayoutParamsWHR = TaskIconLayout.getLayoutParams();
                                        LayoutParamsWHR.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        LayoutParamsWHR.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        TaskIconLayout.setLayoutParams(LayoutParamsWHR);
                                        
                                        //- - - - - - - - - - - - -
                                        
                                        TextView GetTaskText = new TextView(refActivity);
                                        
                                        GetTaskText.setTextSize(15);
                                        GetTaskText.setTextColor(Color.parseColor("#028a93"));
                                        
                                        // A string resource named prefix plus number must exist
                                        // for every level up to 51, or getString fails on id 0.
                                        int TaskNumber = getResources().getIdentifier(ClassTask + sr, "string", PACKAGE_NAME);
                                        
                                        GetTaskText.setText(getResources().getString(TaskNumber));
                                        
                                        TaskText.addView(GetTaskText);
                                        
                                        MainTask.addView(TaskText);
                                        
                                        ViewGroup.LayoutParams LayoutParamsText = TaskText.getLayoutParams();
                                        LayoutParamsText.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        LayoutParamsText.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        TaskText.setLayoutParams(LayoutParamsText);
                                        
                                        TaskCond.addView(MainTask);
                                        
                                        ViewGroup.LayoutParams LayoutParamsMain = MainTask.getLayoutParams();
                                        LayoutParamsMain.width = ViewGroup.LayoutParams.FILL_PARENT;
                                        MainTask.setLayoutParams(LayoutParamsMain);
                                        
                                        MarginParams = (ViewGroup.MarginLayoutParams) MainTask.getLayoutParams();
                                        SpaceButtons = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                                        MarginParams.setMargins(0, SpaceButtons, 0, 0);
                                        MainTask.setLayoutParams(MarginParams);
                                        
                                    }
                                }
                                
                                //------------------------------------------------------------Share------------------------------------------------------------
                                
                                Button ShareButt = new Button(refActivity);
                                ShareButt.setText(getResources().getString(R.string.shares));
                                ShareButt.setTextColor(Color.parseColor("#ffffff"));
                                ShareButt.setBackgroundColor(Color.parseColor("#41a795"));
                                ShareButt.setGravity(Gravity.CENTER);
                                
                                TaskCond.addView(ShareButt);
                                
                                // The built layout becomes the dialog body under the title and
                                // message.
                                alert.setView(TaskCond);
                                
                                // This mode has no clock, so the result Intent carries no
                                // TimerEnd.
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
                                
                                // Back or touch outside also leads to the result screen.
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
                                
                                // Dialogs must be shown from the UI thread, so the show call is
                                // posted there.
                                refActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        alertShow = alert.show();
                                    }
                                });
                                
                                // ShareButt was added to TaskCond before this point, so its params
                                // are LinearLayout margin params.
                                ViewGroup.MarginLayoutParams ShareButtParams = (ViewGroup.MarginLayoutParams) ShareButt.getLayoutParams();
                                // 10 dp at the sides and 20 dp above the share button.
                                ShareButtParams.setMargins(SpaceButtonsSmall, SpaceButtonsSmall * 2, SpaceButtonsSmall, 0);
                                ShareButt.setLayoutParams(ShareButtParams);
                                
                                // Same share flow as the timed mode: sound, FinishGame flag,
                                // counter, chooser.
                                ShareButt.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {//Share the completed task
                                        if (gSave.getInt("Sound", 0) == 1){
                                            
                                            playSound(1);
                                        }
                                        
                                        // FinishGame 1 makes ResumeGame go to the results after
                                        // the chooser covered the game.
                                        FinishGame = 1;
                                        // The level was raised when the dialog opened: the stored level is the done task.
                                        
                                        Intent sendIntent = new Intent();
                                        sendIntent.setAction(Intent.ACTION_SEND);
                                        sendIntent.setType("text/plain");
                                        
                                        final String PACKAGE_NAME = refActivity.getPackageName();
                                        
                                        String ShareSub;
                                        String ShareGamersText;
                                        
                                        // Text of the goal just met, read at the already raised
                                        // level.
                                        switch (refActivity.getIntent().getIntExtra("GameType", 0)) {
                                            case 1:
                                                
                                                ShareSub = getResources().getString(R.string.share_record_cl);
                                                
                                                int TaskNumberM = getResources().getIdentifier("classtask" + gSave.getInt("ClLvl", 0), "string", PACKAGE_NAME);
                                                ShareGamersText = (getResources().getString(R.string.share_true_task) + " " + getResources().getString(R.string.app_name) + " (https://play.google.com/store/apps/details?id=com.pritadex)").replace("{S1}", getResources().getString(TaskNumberM));
                                                
                                                break;
                                                
                                            case 2:
                                                
                                                ShareSub = getResources().getString(R.string.share_record_cl);
                                                
                                                TaskNumberM = getResources().getIdentifier("classtask" + gSave.getInt("ClLvl", 0), "string", PACKAGE_NAME);
                                                ShareGamersText = (getResources().getString(R.string.share_true_task) + " " + getResources().getString(R.string.app_name) + " (https://play.google.com/store/apps/details?id=com.pritadex)").replace("{S1}", getResources().getString(TaskNumberM));
                                                
                                                break;
                                                
                                            case 3:
                                                
                                                ShareSub = getResources().getString(R.string.share_record_cl);
                                                
                                                TaskNumberM = getResources().getIdentifier("arctask" + gSave.getInt("ArcLvl", 0), "string", PACKAGE_NAME);
                                                ShareGamersText = (getResources().getString(R.string.share_true_task) + " " + getResources().getString(R.string.app_name) + " (https://play.google.com/store/apps/details?id=com.pritadex)").replace("{S1}", getResources().getString(TaskNumberM));
                                                
                                                break;
                                                
                                            case 4:
                                                
                                                ShareSub = getResources().getString(R.string.share_record_cl);
                                                
                                                TaskNumberM = getResources().getIdentifier("timetask" + gSave.getInt("TimeLvl", 0), "string", PACKAGE_NAME);
                                                ShareGamersText = (getResources().getString(R.string.share_true_task) + " " + getResources().getString(R.string.app_name) + " (https://play.google.com/store/apps/details?id=com.pritadex)").replace("{S1}", getResources().getString(TaskNumberM));
                                                
                                                break;
                                                
                                            default:
                                                
                                                ShareSub = getResources().getString(R.string.share_record_cl);
                                                
                                                TaskNumberM = getResources().getIdentifier("classtask" + gSave.getInt("ClLvl", 0), "string", PACKAGE_NAME);
                                                ShareGamersText = (getResources().getString(R.string.share_true_task) + " " + getResources().getString(R.string.app_name) + " (https://play.google.com/store/apps/details?id=com.pritadex)").replace("{S1}", getResources().getString(TaskNumberM));
                                                
                                                break;
                                                
                                        }
                                        
                                        // ShareNum grows by one per tap, whether or not the share
                                        // is sent.
                                        SharedPreferences.Editor editor = gSave.edit();
                                        editor.putInt("ShareNum", gSave.getInt("ShareNum", 0) + 1);
                                        editor.apply();
                                        
                                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, ShareSub);
                                        sendIntent.putExtra(Intent.EXTRA_TEXT, ShareGamersText);
                                        refActivity.startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_record)));
                                        
                                    }
                                });
                                
                                // The notification leads to the records screen.
                                PendingIntent notificIntent =  PendingIntent.getActivity(refActivity, 0,
                                                                                         new Intent(refActivity, records.class), 0);
                                
                                Resources res = refActivity.getResources();
                                Notification.Builder builder = new Notification.Builder(refActivity)
                                .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.clearsmall))
                                .setContentTitle(res.getString(R.string.app_name))
                                .setContentText(res.getString(R.string.new_task_alert))
                                .setContentIntent(notificIntent)
                                .setSmallIcon(R.drawable.clearsmall)
                                .setAutoCancel(true);
                                
                                NotificationManager manager = (NotificationManager) refActivity.getSystemService(Context.NOTIFICATION_SERVICE);
                                
                                // Reusing id 333 replaces any earlier goal notification.
                                manager.notify(333, builder.getNotification());
                                
                                //***************************Open the next level***************************
                                
                                switch (GameType) {
                                        
                                    // Level raise for the mode; capped at 51.
                                    case 1:
                                        
                                        if (MaxLevel < 51){
                                            
                                            SharedPreferences.Editor editor = gSave.edit();
                                            editor.putInt("ClLvl", MaxLevel + 1);
                                            // Reaching 51 with ClLvl unlocks the timed mode
                                            // through TimeOpen.
                                            if (MaxLevel + 1 == 51){
                                                editor.putInt("TimeOpen", 1);
                                            }
                                            editor.apply();
                                        }
                                        
                                        break;
                                        
                                    case 2:
                                        
                                        if (MaxLevel < 51){
                                            
                                            SharedPreferences.Editor editor = gSave.edit();
                                            editor.putInt("ClLvl", MaxLevel + 1);
                                            if (MaxLevel + 1 == 51){
                                                editor.putInt("TimeOpen", 1);
                                            }
                                            editor.apply();
                                        }
                                        
                                        break;
                                        
                                    case 3:
                                        
                                        if (MaxLevel < 51){
                                            
                                            SharedPreferences.Editor editor = gSave.edit();
                                            // Arcade raises only ArcLvl.
                                            editor.putInt("ArcLvl", MaxLevel + 1);
                                            editor.apply();
                                        }
                                        
                                        break;
                                        
                                    case 4:
                                        
                                        if (MaxLevel < 51){
                                            
                                            SharedPreferences.Editor editor = gSave.edit();
                                            editor.putInt("TimeLvl", MaxLevel + 1);
                                            // Reaching 51 with TimeLvl unlocks the arcade through
                                            // ArcOpen.
                                            if (MaxLevel + 1 == 51){
                                                editor.putInt("ArcOpen", 1);
                                            }
                                            editor.apply();
                                        }
                                        
                                        break;
                                        
                                    default:
                                        
                                        if (MaxLevel < 51){
                                            
                                            SharedPreferences.Editor editor = gSave.edit();
                                            editor.putInt("ClLvl", MaxLevel + 1);
                                            if (MaxLevel + 1 == 51){
                                                editor.putInt("TimeOpen", 1);
                                            }
                                            editor.apply();
                                        }
                                        
                                        break;
                                }
                                
                            }else{
                                
                                // No new goal: results at once, without TimerEnd.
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
            
            if ((numStep == 0)&&(MoveCell == -1)&&(StepStart == 0)){//Short delay before the first check
                
                // 98 blocks touches, the menu and the panel while the pause lasts.
                MoveCell = 98;
                StepStart = 1;
            }
            
            // Trace: the frame that sets 98 also moves StepStart from 1 to 2, the next frames
            // count on to 12, and the twelfth draw finds 12 and checks the board.
            if ((numStep == 0)&&(MoveCell == 98)){
                
                if (StepStart == 12){
                    
                    // Back to idle first, since DetectLines does nothing in any other state.
                    MoveCell = -1;
                    
                    // A fresh or restored board is checked once; with a move left, DetectLines may
                    // start a fade at once.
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
                            
                            // numStep is 0 on this path, so the random pick always runs and needs
                            // three non-empty items.
                            while ((NumPosiG == NumPosiGOne)||(NumPosiGOne == NumPosiGTwo)||(NumPosiG == NumPosiGTwo)||(ArrItemCont[NumPosiG][6] == 0)||(ArrItemCont[NumPosiGOne][6] == 0)||(ArrItemCont[NumPosiGTwo][6] == 0)) {//Three distinct non-empty cells
                                
                                NumPosiG = rand.nextInt(NumCellsHor * NumCellsHor);
                                NumPosiGOne = rand.nextInt(NumCellsHor * NumCellsHor);
                                NumPosiGTwo = rand.nextInt(NumCellsHor * NumCellsHor);
                            }
                        }
                        
                        // Three renewed items fade through the row-run path; no points, as
                        // checkVarRes is false here.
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
            
            // Slide frames advance only while MoveCell holds an index.
            if ((MoveCell >= 0 && MoveCell != 99 && MoveCell != 98)){//An item is moving
                
                stepfps++;
                
            }else if (MoveCell == 99){//Fade animation runs
                
                // Fade frames advance while MoveCell is 99, even when no run is pending, as during
                // an ending.
                stepOpac++;
            }
        }
    }
    

	/**
	 * Finds runs of consecutive values after a move or a fade. Each row, then each column, is
	 * tested against patterns in a fixed order, first match wins: five cells, four from the start,
	 * four ending at the fifth, then three at the start, middle and end, each tried falling before
	 * rising. A match overwrites OpacArrH or OpacArrV, so the last line with a run in scan order
	 * is kept. It expects numOpacH and numOpacV at 0 on entry; after the last line it either
	 * starts the fade or checks the end of a mode 2 game.
	 */
	public void DetectLines()
	{
		// Works only while idle, so calls during a slide, the start pause or a fade return at
		// once.
		if (MoveCell == -1){
		for (int i = 0; i < NumCellsHor; i++)
		{	
			// Record indexes of the five cells of row i, left to right.
			final int st1 = ItemsIndexArr[i][0];
			final int st2 = ItemsIndexArr[i][1];
			final int st3 = ItemsIndexArr[i][2];
			final int st4 = ItemsIndexArr[i][3];
			final int st5 = ItemsIndexArr[i][4];
			
			// горизонталь: 3-5 ненулевых ячеек подряд с последовательными значениями
			if (ArrItemCont[st1][6] - ArrItemCont[st2][6] == 1 && ArrItemCont[st2][6] - ArrItemCont[st3][6] == 1 && ArrItemCont[st3][6] - ArrItemCont[st4][6] == 1 
					&& ArrItemCont[st4][6] - ArrItemCont[st5][6] == 1 && ArrItemCont[st1][6] != 0 && ArrItemCont[st2][6] != 0 && 
					ArrItemCont[st3][6] != 0 && ArrItemCont[st4][6] != 0 && ArrItemCont[st5][6] != 0) 
				{
					// Falling five, e.g. 9,8,7,6,5: all five cells, counted in both HightComb and
					// BackComb.
					OpacArrH = new int[5]; 
					OpacArrH[0] = st1; OpacArrH[1] = st2;
					OpacArrH[2] = st3; OpacArrH[3] = st4;
					OpacArrH[4] = st5;
					numOpacH = 5;	
					HightComb++; BackComb++;
				}
			else if (ArrItemCont[st5][6] - ArrItemCont[st4][6] == 1 && ArrItemCont[st4][6] - ArrItemCont[st3][6] == 1 && ArrItemCont[st3][6] - ArrItemCont[st2][6] == 1 
					&& ArrItemCont[st2][6] - ArrItemCont[st1][6] == 1 && ArrItemCont[st1][6] != 0 && ArrItemCont[st2][6] != 0 && 
					ArrItemCont[st3][6] != 0 && ArrItemCont[st4][6] != 0 && ArrItemCont[st5][6] != 0) 
				{
					// Rising five, e.g. 5,6,7,8,9: all five cells, counted only in HightComb.
					OpacArrH = new int[5]; 
					OpacArrH[0] = st1; OpacArrH[1] = st2;
					OpacArrH[2] = st3; OpacArrH[3] = st4;
					OpacArrH[4] = st5;
					numOpacH = 5;	 
					HightComb++;
				}
			else if (ArrItemCont[st1][6] - ArrItemCont[st2][6] == 1 && ArrItemCont[st2][6] - ArrItemCont[st3][6] == 1 && ArrItemCont[st3][6] - ArrItemCont[st4][6] == 1 
					&& ArrItemCont[st1][6] != 0 && ArrItemCont[st2][6] != 0 && ArrItemCont[st3][6] != 0 && ArrItemCont[st4][6] != 0) 
				{
					// Falling four from the start, e.g. 8,7,6,5,12: cells one to four.
					OpacArrH = new int[4];
					OpacArrH[0] = st1; OpacArrH[1] = st2;
					OpacArrH[2] = st3; OpacArrH[3] = st4;
					numOpacH = 4;
					HightComb++; BackComb++;
				}
			else if (ArrItemCont[st4][6] - ArrItemCont[st3][6] == 1 && ArrItemCont[st3][6] - ArrItemCont[st2][6] == 1 && ArrItemCont[st2][6] - ArrItemCont[st1][6] == 1 
					&& ArrItemCont[st1][6] != 0 && ArrItemCont[st2][6] != 0 && ArrItemCont[st3][6] != 0 && ArrItemCont[st4][6] != 0) 
				{
					// Rising four from the start: cells one to four, HightComb only.
					OpacArrH = new int[4];
					OpacArrH[0] = st1; OpacArrH[1] = st2;
					OpacArrH[2] = st3; OpacArrH[3] = st4;
					numOpacH = 4;		
					HightComb++;
				}
			else if (ArrItemCont[st2][6] - ArrItemCont[st3][6] == 1 && ArrItemCont[st3][6] - ArrItemCont[st4][6] == 1 && ArrItemCont[st4][6] - ArrItemCont[st5][6] == 1 
					&& ArrItemCont[st2][6] != 0 && ArrItemCont[st3][6] != 0 && ArrItemCont[st4][6] != 0 && ArrItemCont[st5][6] != 0) 
				{
					// Falling four ending at the fifth cell, e.g. 1,9,8,7,6: cells two to five,
					// HightComb and BackComb.
					OpacArrH = new int[4];
					OpacArrH[0] = st2; OpacArrH[1] = st3;
					OpacArrH[2] = st4; OpacArrH[3] = st5;
					numOpacH = 4;	
					HightComb++; BackComb++;
				}
			else if (ArrItemCont[st5][6] - ArrItemCont[st4][6] == 1 && ArrItemCont[st4][6] - ArrItemCont[st3][6] == 1 && ArrItemCont[st3][6] - ArrItemCont[st2][6] == 1 
					&& ArrItemCont[st2][6] != 0 && ArrItemCont[st3][6] != 0 && ArrItemCont[st4][6] != 0 && ArrItemCont[st5][6] != 0) 
				{
					// Rising four ending at the fifth cell: HightComb only.
					OpacArrH = new int[4];
					OpacArrH[0] = st2; OpacArrH[1] = st3;
					OpacArrH[2] = st4; OpacArrH[3] = st5;
					numOpacH = 4;	
					HightComb++;
				}
			else if (ArrItemCont[st1][6] - ArrItemCont[st2][6] == 1 && ArrItemCont[st2][6] - ArrItemCont[st3][6] == 1 
					&& ArrItemCont[st1][6] != 0 && ArrItemCont[st2][6] != 0 && ArrItemCont[st3][6] != 0) 
				{
					// Falling three at the start, e.g. 7,6,5,9,1: three cells, only BackComb
					// grows; three-cell runs never count in HightComb.
					OpacArrH = new int[3];
					OpacArrH[0] = st1; OpacArrH[1] = st2;
					OpacArrH[2] = st3;
					numOpacH = 3;
					BackComb++;
				}			
			else if (ArrItemCont[st3][6] - ArrItemCont[st2][6] == 1 && ArrItemCont[st2][6] - ArrItemCont[st1][6] == 1 
					&& ArrItemCont[st1][6] != 0 && ArrItemCont[st2][6] != 0 && ArrItemCont[st3][6] != 0) 
				{
					// Rising three at the start raises no counter; it is still scored and faded.
					OpacArrH = new int[3];
					OpacArrH[0] = st1; OpacArrH[1] = st2;
					OpacArrH[2] = st3;
					numOpacH = 3;
				}
			else if (ArrItemCont[st2][6] - ArrItemCont[st3][6] == 1 && ArrItemCont[st3][6] - ArrItemCont[st4][6] == 1 
					&& ArrItemCont[st2][6] != 0 && ArrItemCont[st3][6] != 0 && ArrItemCont[st4][6] != 0) 
				{
					// Falling three in the middle cells two to four.
					OpacArrH = new int[3];
					OpacArrH[0] = st2; OpacArrH[1] = st3;
					OpacArrH[2] = st4;
					numOpacH = 3;
					BackComb++;
				}
			else if (ArrItemCont[st4][6] - ArrItemCont[st3][6] == 1 && ArrItemCont[st3][6] - ArrItemCont[st2][6] == 1 
					&& ArrItemCont[st2][6] != 0 && ArrItemCont[st3][6] != 0 && ArrItemCont[st4][6] != 0) 
				{
					// Rising three in the middle: no counter.
					OpacArrH = new int[3];
					OpacArrH[0] = st2; OpacArrH[1] = st3;
					OpacArrH[2] = st4;
					numOpacH = 3;		
				}
			else if (ArrItemCont[st3][6] - ArrItemCont[st4][6] == 1 && ArrItemCont[st4][6] - ArrItemCont[st5][6] == 1 
					&& ArrItemCont[st3][6] != 0 && ArrItemCont[st4][6] != 0 && ArrItemCont[st5][6] != 0) 
				{
					// Falling three in the last three cells.
					OpacArrH = new int[3];
					OpacArrH[0] = st3; OpacArrH[1] = st4;
					OpacArrH[2] = st5;
					numOpacH = 3;
					BackComb++;
				}
			else if (ArrItemCont[st5][6] - ArrItemCont[st4][6] == 1 && ArrItemCont[st4][6] - ArrItemCont[st3][6] == 1 
					&& ArrItemCont[st3][6] != 0 && ArrItemCont[st4][6] != 0 && ArrItemCont[st5][6] != 0) 
				{
					// Rising three in the last three cells: no counter.
					OpacArrH = new int[3];
					OpacArrH[0] = st3; OpacArrH[1] = st4;
					OpacArrH[2] = st5;
					numOpacH = 3;		
				}
			
			// вертикаль
			final int st1v = ItemsIndexArr[0][i];
			// st1v to st5v are the record indexes of column i from top to bottom, using the same i
			// as the row scan.
			final int st2v = ItemsIndexArr[1][i];
			final int st3v = ItemsIndexArr[2][i];
			final int st4v = ItemsIndexArr[3][i];
			final int st5v = ItemsIndexArr[4][i];
			
			// Column patterns mirror the rows, read top to bottom; a column whose values fall
			// downwards counts in BackComb.
			if (ArrItemCont[st1v][6] - ArrItemCont[st2v][6] == 1 && ArrItemCont[st2v][6] - ArrItemCont[st3v][6] == 1 && ArrItemCont[st3v][6] - ArrItemCont[st4v][6] == 1 
					&& ArrItemCont[st4v][6] - ArrItemCont[st5v][6] == 1 && ArrItemCont[st1v][6] != 0 && ArrItemCont[st2v][6] != 0 && 
					ArrItemCont[st3v][6] != 0 && ArrItemCont[st4v][6] != 0 && ArrItemCont[st5v][6] != 0) 
				{
					// Falling five down the column: both counters grow.
					OpacArrV = new int[5]; 
					OpacArrV[0] = st1v; OpacArrV[1] = st2v;
					OpacArrV[2] = st3v; OpacArrV[3] = st4v;
					OpacArrV[4] = st5v;
					numOpacV = 5;
					HightComb++; BackComb++;
				}
			else if (ArrItemCont[st5v][6] - ArrItemCont[st4v][6] == 1 && ArrItemCont[st4v][6] - ArrItemCont[st3v][6] == 1 && ArrItemCont[st3v][6] - ArrItemCont[st2v][6] == 1 
					&& ArrItemCont[st2v][6] - ArrItemCont[st1v][6] == 1 && ArrItemCont[st1v][6] != 0 && ArrItemCont[st2v][6] != 0 && 
					ArrItemCont[st3v][6] != 0 && ArrItemCont[st4v][6] != 0 && ArrItemCont[st5v][6] != 0) 
				{
					// Rising five down the column: HightComb only.
					OpacArrV = new int[5];
					OpacArrV[0] = st1v; OpacArrV[1] = st2v;
					OpacArrV[2] = st3v; OpacArrV[3] = st4v;
					OpacArrV[4] = st5v;
					numOpacV = 5;
					HightComb++;
					}
			else if (ArrItemCont[st1v][6] - ArrItemCont[st2v][6] == 1 && ArrItemCont[st2v][6] - ArrItemCont[st3v][6] == 1 && ArrItemCont[st3v][6] - ArrItemCont[st4v][6] == 1 
					&& ArrItemCont[st1v][6] != 0 && ArrItemCont[st2v][6] != 0 && ArrItemCont[st3v][6] != 0 && ArrItemCont[st4v][6] != 0) 
				{
					// Falling four from the top: cells one to four.
					OpacArrV = new int[4];
					OpacArrV[0] = st1v; OpacArrV[1] = st2v;
					OpacArrV[2] = st3v; OpacArrV[3] = st4v;
					numOpacV = 4;
					HightComb++; BackComb++;
				}
			else if (ArrItemCont[st4v][6] - ArrItemCont[st3v][6] == 1 && ArrItemCont[st3v][6] - ArrItemCont[st2v][6] == 1 && ArrItemCont[st2v][6] - ArrItemCont[st1v][6] == 1 
					&& ArrItemCont[st1v][6] != 0 && ArrItemCont[st2v][6] != 0 && ArrItemCont[st3v][6] != 0 && ArrItemCont[st4v][6] != 0) 
				{
					// Rising four from the top: HightComb only.
					OpacArrV = new int[4];
					OpacArrV[0] = st1v; OpacArrV[1] = st2v;
					OpacArrV[2] = st3v; OpacArrV[3] = st4v;
					numOpacV = 4;
					HightComb++;
				}
			else if (ArrItemCont[st2v][6] - ArrItemCont[st3v][6] == 1 && ArrItemCont[st3v][6] - ArrItemCont[st4v][6] == 1 && ArrItemCont[st4v][6] - ArrItemCont[st5v][6] == 1 
					&& ArrItemCont[st2v][6] != 0 && ArrItemCont[st3v][6] != 0 && ArrItemCont[st4v][6] != 0 && ArrItemCont[st5v][6] != 0) 
				{
					// Falling four ending at the bottom cell.
					OpacArrV = new int[4];
					OpacArrV[0] = st2v; OpacArrV[1] = st3v;
					OpacArrV[2] = st4v; OpacArrV[3] = st5v;
					numOpacV = 4;
					HightComb++; BackComb++;
				}
			else if (ArrItemCont[st5v][6] - ArrItemCont[st4v][6] == 1 && ArrItemCont[st4v][6] - ArrItemCont[st3v][6] == 1 && ArrItemCont[st3v][6] - ArrItemCont[st2v][6] == 1 
					&& ArrItemCont[st2v][6] != 0 && ArrItemCont[st3v][6] != 0 && ArrItemCont[st4v][6] != 0 && ArrItemCont[st5v][6] != 0) 
				{
					// Rising four ending at the bottom cell: HightComb only.
					OpacArrV = new int[4];
					OpacArrV[0] = st2v; OpacArrV[1] = st3v;
					OpacArrV[2] = st4v; OpacArrV[3] = st5v;
					numOpacV = 4;
					HightComb++;
				}
			else if (ArrItemCont[st1v][6] - ArrItemCont[st2v][6] == 1 && ArrItemCont[st2v][6] - ArrItemCont[st3v][6] == 1 
					&& ArrItemCont[st1v][6] != 0 && ArrItemCont[st2v][6] != 0 && ArrItemCont[st3v][6] != 0) 
				{
					// Falling three at the top: BackComb only.
					OpacArrV = new int[3];
					OpacArrV[0] = st1v; OpacArrV[1] = st2v;
					OpacArrV[2] = st3v;
					numOpacV = 3;
					BackComb++;
				}
			else if (ArrItemCont[st3v][6] - ArrItemCont[st2v][6] == 1 && ArrItemCont[st2v][6] - ArrItemCont[st1v][6] == 1  
					&& ArrItemCont[st1v][6] != 0 && ArrItemCont[st2v][6] != 0 && ArrItemCont[st3v][6] != 0) 
				{
					// Rising three at the top: no counter.
					OpacArrV = new int[3];
					OpacArrV[0] = st1v; OpacArrV[1] = st2v;
					OpacArrV[2] = st3v;
					numOpacV = 3;
				}
			else if (ArrItemCont[st2v][6] - ArrItemCont[st3v][6] == 1 && ArrItemCont[st3v][6] - ArrItemCont[st4v][6] == 1  
					&& ArrItemCont[st2v][6] != 0 && ArrItemCont[st3v][6] != 0 && ArrItemCont[st4v][6] != 0) 
				{
					// Falling three in the middle of the column.
					OpacArrV = new int[3];
					OpacArrV[0] = st2v; OpacArrV[1] = st3v;
					OpacArrV[2] = st4v;
					numOpacV = 3;
					BackComb++;
				}
			else if (ArrItemCont[st4v][6] - ArrItemCont[st3v][6] == 1 && ArrItemCont[st3v][6] - ArrItemCont[st2v][6] == 1  
					&& ArrItemCont[st2v][6] != 0 && ArrItemCont[st3v][6] != 0 && ArrItemCont[st4v][6] != 0) 
				{
					// Rising three in the middle of the column: no counter.
					OpacArrV = new int[3];
					OpacArrV[0] = st2v; OpacArrV[1] = st3v;
					OpacArrV[2] = st4v;
					numOpacV = 3;
				}
			else if (ArrItemCont[st3v][6] - ArrItemCont[st4v][6] == 1 && ArrItemCont[st4v][6] - ArrItemCont[st5v][6] == 1  
					&& ArrItemCont[st3v][6] != 0 && ArrItemCont[st4v][6] != 0 && ArrItemCont[st5v][6] != 0) 
				{
					// Falling three at the bottom of the column.
					OpacArrV = new int[3];
					OpacArrV[0] = st3v; OpacArrV[1] = st4v;
					OpacArrV[2] = st5v;
					numOpacV = 3;
					BackComb++;
				}
			else if (ArrItemCont[st5v][6] - ArrItemCont[st4v][6] == 1 && ArrItemCont[st4v][6] - ArrItemCont[st3v][6] == 1  
					&& ArrItemCont[st3v][6] != 0 && ArrItemCont[st4v][6] != 0 && ArrItemCont[st5v][6] != 0) 
				{
					// Rising three at the bottom: no counter.
					OpacArrV = new int[3];
					OpacArrV[0] = st3v; OpacArrV[1] = st4v;
					OpacArrV[2] = st5v;
					numOpacV = 3;
				}
				
			// финал проверки
			if (i == NumCellsHor-1) 
			{
				// The decision waits for the last index, when every row and column has been
				// tested.
				if (numOpacH < 3 && numOpacV < 3){ // Если не создано ни одной новой комбинации
				
					// Если GameType 2 и 0 оставшихся клеток
					if (GameType == 2 && LeftSteps <= 0){
						// Mode 2 ends when a move leaves no run and the budget is 0 or below; a
						// found run would first add moves through UpdateCounters.
						MoveCell = 99;
						// The finish sound plays only when the Sound switch is 1.
						if (gSave.getInt("Sound", 0) == 1) playSound(3);
						// Определяем время игры:
						TimeStart = System.currentTimeMillis() - TimeStart;
						// TimeStart becomes the milliseconds played, passed on as NumSeconds.
						NumSeconds = Long.toString(TimeStart);
						
						// exitButt keeps this ending from running twice.
						if (!exitButt){
							exitButt = true;
							/*Проверка на завершение заданий в разделе*/
							if (!GameTaskCheck(2)){
								// No new goal: results at once; return leaves DetectLines without
								// going through the rest of the loop.
								Intent intent = new Intent(refActivity, result.class);
								intent.putExtra("numStep", numStep);
								intent.putExtra("numPoints", numPoints);
								intent.putExtra("NumSeconds", NumSeconds);
								intent.putExtra("GameType", GameType);
								refActivity.startActivity(intent);
								refActivity.finish(); return;
							}
							else {
								// Goal met: the same dialog as the other endings, built here with
								// local names.
								alert = new AlertDialog.Builder(refActivity);
								alert.setTitle(getResources().getString(R.string.task_play));
								alert.setMessage(getResources().getString(R.string.true_task));
								// создаем кастомный диалог с иконками
								float dp = 8f;
								// dp is reused for three sizes: 8 dp margin, 10 dp padding, 16 dp
								// icon.
								int margin = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
								dp = 10f;
								int padding = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
								LinearLayout ll = new LinearLayout(refActivity);
								ll.setOrientation(LinearLayout.VERTICAL);
								ll.setGravity(Gravity.CENTER_HORIZONTAL);
								ll.setPadding(padding, 0, padding, 0);
								dp = 16f;
								int imageSize = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
								final String PACKAGE_NAME = refActivity.getPackageName();
								// strTask is the resource prefix; mode 2 falls into default and
								// reads ClLvl.
								int tskId; String strTask = "classtask";
								switch (GameType){
								case 2:
								default: tskId = gSave.getInt("ClLvl", 0);
								 break;
								case 3: tskId = gSave.getInt("ArcLvl", 0); strTask = "arctask";
								 break;
								case 4: tskId = gSave.getInt("TimeLvl", 0); strTask = "timetask";
								 break;
								}
								// Only the row for goal tskId + 1, the one just met, is added;
								// none when tskId is 51 or more.
								for (int taskNum = 1; taskNum <= 51; taskNum++){
									if (taskNum == tskId + 1){
									LinearLayout layH = new LinearLayout(refActivity);
									layH.setOrientation(LinearLayout.HORIZONTAL);
									layH.setGravity(Gravity.CENTER_VERTICAL);
									LinearLayout layTxt = new LinearLayout(refActivity);
									layTxt.setOrientation(LinearLayout.HORIZONTAL);
									layTxt.setGravity(Gravity.CENTER_VERTICAL);
									RelativeLayout Items = new RelativeLayout(refActivity); // Создаем layout для картинки
									Items.setGravity(Gravity.CENTER_VERTICAL);
									ImageView ImageItem = new ImageView(refActivity); // картинка
									ImageItem.setImageResource(R.drawable.trueico);
									Items.addView(ImageItem);
									ViewGroup.LayoutParams lpImageItem = ImageItem.getLayoutParams();
									lpImageItem.width = imageSize; lpImageItem.height = imageSize;
									ImageItem.setLayoutParams(lpImageItem);
									ViewGroup.MarginLayoutParams marImgItems = (ViewGroup.MarginLayoutParams)ImageItem.getLayoutParams();
									marImgItems.setMargins(0, 0, margin, 0);
									ImageItem.setLayoutParams(marImgItems);
									layH.addView(Items);
									ViewGroup.LayoutParams lpItems = Items.getLayoutParams();
									lpItems.width = ViewGroup.LayoutParams.WRAP_CONTENT;
									lpItems.height = ViewGroup.LayoutParams.WRAP_CONTENT;
									Items.setLayoutParams(lpItems);
									TextView TextItem = new TextView(refActivity); 
									TextItem.setTextSize(15);
									TextItem.setTextColor(Color.parseColor("#028a93"));
									// Resource name built from prefix and number; a missing name
									// gives id 0 and getString fails.
									int resId = getResources().getIdentifier(strTask + taskNum, "string", PACKAGE_NAME);
									TextItem.setText(getResources().getString(resId));
									layTxt.addView(TextItem);
									layH.addView(layTxt);
									ViewGroup.LayoutParams lplayTxt = layTxt.getLayoutParams();
									lplayTxt.width = ViewGroup.LayoutParams.WRAP_CONTENT;
									lplayTxt.height = ViewGroup.LayoutParams.WRAP_CONTENT;
									layTxt.setLayoutParams(lplayTxt);
									ll.addView(layH);
									ViewGroup.LayoutParams lplayH = layH.getLayoutParams();
									lplayH.width = ViewGroup.LayoutParams.MATCH_PARENT;
									layH.setLayoutParams(lplayH);
									ViewGroup.MarginLayoutParams marlayH = (ViewGroup.MarginLayoutParams)layH.getLayoutParams();
									dp = 10f;
									margin = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
									marlayH.setMargins(0, margin, 0, 0);
									layH.setLayoutParams(marlayH);
									}
								}
								// Share button under the goal rows.
								Button shareB = new Button(refActivity);
								shareB.setText(getResources().getString(R.string.shares));
								shareB.setTextColor(Color.parseColor("#ffffff"));
								shareB.setBackgroundColor(Color.parseColor("#41a795"));
								shareB.setGravity(Gravity.CENTER);
								ll.addView(shareB);
								alert.setView(ll);
								// Continue leads to results without a TimerEnd extra.
								alert.setPositiveButton(getResources().getString(R.string.continue_res), new DialogInterface.OnClickListener() {
									   public void onClick(DialogInterface dialog,
											        int whichButton) {
										   			Intent intent = new Intent(refActivity, result.class);
													intent.putExtra("numStep", numStep);
													intent.putExtra("numPoints", numPoints);
													intent.putExtra("NumSeconds", NumSeconds);
													intent.putExtra("GameType", GameType);
													refActivity.startActivity(intent);
													refActivity.finish(); return;
									       }});
								// Cancel leads to the same result screen.
								alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
									   public void onCancel(DialogInterface dialog) {
										   Intent intent = new Intent(refActivity, result.class);
											intent.putExtra("numStep", numStep);
											intent.putExtra("numPoints", numPoints);
											intent.putExtra("NumSeconds", NumSeconds);
											intent.putExtra("GameType", GameType);
											refActivity.startActivity(intent);
											refActivity.finish(); return;
									       }});	
								// The show call is posted to the UI thread.
								refActivity.runOnUiThread(new Runnable() {
									   public void run() {
										   alertShow = alert.show();
									   }});
								// 10 dp side margins and 20 dp above the share button.
								ViewGroup.MarginLayoutParams marshareB = (ViewGroup.MarginLayoutParams)shareB.getLayoutParams();
								marshareB.setMargins(padding, padding*2, padding, 0);
								shareB.setLayoutParams(marshareB);
								shareB.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										if (gSave.getInt("Sound", 0) == 1) playSound(1);
										// FinishGame 1 lets ResumeGame send the player to results
										// after the chooser.
										FinishGame = 1;
										// The level was raised when the dialog opened: the stored level is the done task.
										Intent sharingIntent = new Intent(Intent.ACTION_SEND);
										sharingIntent.setType("text/plain");
										String strShareBody = "";	
										final String PACKAGE_NAME =  refActivity.getPackageName();
										String strShareSubject ="";
										// Case 1 and default share the ClLvl text; the level read
										// here has already been raised below.
										switch (refActivity.getIntent().getIntExtra("GameType", 0)){
										case 1:
										default:
											strShareSubject = getResources().getString(R.string.share_record_cl);
											int resIda = getResources().getIdentifier("classtask" + gSave.getInt("ClLvl", 0),
													"string", PACKAGE_NAME);
											strShareBody = getResources().getString(R.string.share_true_task) + " " +
													getResources().getString(R.string.app_name) + " " +
													"(https://play.google.com/store/apps/details?id=com.pritadex)";
											strShareBody = strShareBody.replace("{S1}", getResources().getString(resIda));
										 break;
										case 2:
											strShareSubject = getResources().getString(R.string.share_record_cl);
											int resId = getResources().getIdentifier("classtask" + gSave.getInt("ClLvl", 0),
													"string", PACKAGE_NAME);
											strShareBody = getResources().getString(R.string.share_true_task) + " " +
													getResources().getString(R.string.app_name) + " " +
													"(https://play.google.com/store/apps/details?id=com.pritadex)";
											strShareBody = strShareBody.replace("{S1}", getResources().getString(resId));
										 break;
										case 3:
											strShareSubject = getResources().getString(R.string.share_record_cl);
											int resIdArc = getResources().getIdentifier("arctask" + gSave.getInt("ArcLvl", 0), 
													"string", PACKAGE_NAME);
											strShareBody = getResources().getString(R.string.share_true_task) + " " +
													getResources().getString(R.string.app_name) + " " +
													"(https://play.google.com/store/apps/details?id=com.pritadex)";
											strShareBody = strShareBody.replace("{S1}", getResources().getString(resIdArc));
										 break;
										case 4:
											strShareSubject = getResources().getString(R.string.share_record_cl);
											int resIdTime = getResources().getIdentifier("timetask" + gSave.getInt("TimeLvl", 0), 
													"string", PACKAGE_NAME);
											strShareBody = getResources().getString(R.string.share_true_task) + " " +
													getResources().getString(R.string.app_name) + " " +
													"(https://play.google.com/store/apps/details?id=com.pritadex)";
											strShareBody = strShareBody.replace("{S1}", getResources().getString(resIdTime));
										 break;
										}
										// Shares are counted for the share goals.
										SharedPreferences.Editor editor = gSave.edit();
										editor.putInt("ShareNum", gSave.getInt("ShareNum", 0) + 1);
										editor.apply();	
										sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, strShareSubject);
								        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, strShareBody);
								        refActivity.startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_record)));
									}
								});
								
								// The notification opens the records screen and replaces any
								// earlier one with id 333.
								Intent nIntent = new Intent(refActivity, records.class);
								PendingIntent pIntent = PendingIntent.getActivity(refActivity, 0, nIntent, 0);
								Resources res = refActivity.getResources();
								Notification.Builder builder = new Notification.Builder(refActivity);
								builder.setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.clearsmall))
								        .setContentTitle(res.getString(R.string.app_name))
								        .setContentText(res.getString(R.string.new_task_alert))
								        .setContentIntent(pIntent)
								        .setSmallIcon(R.drawable.clearsmall)
								        .setAutoCancel(true);
								NotificationManager notificationManager = (NotificationManager) refActivity.getSystemService(Context.NOTIFICATION_SERVICE);
								Notification notification = builder.getNotification();
								notificationManager.notify(333, notification);
								// The level is raised right after the dialog is built, before any
								// button is pressed.
								switch (GameType){
								case 2:
								default:
									if (tskId < 51) {
										SharedPreferences.Editor ed = gSave.edit();
										tskId++; 
										ed.putInt("ClLvl", tskId);
										// Reaching 51 with ClLvl unlocks the timed mode.
										if (tskId == 51) ed.putInt("TimeOpen", 1); 
										ed.apply();
									}									  
								 break;
								case 3:
									  if (tskId < 51) {
											SharedPreferences.Editor ed = gSave.edit();
											tskId++; 
											ed.putInt("ArcLvl", tskId);
											ed.apply();
										}
								 break;
								case 4:
									  if (tskId < 51) {
										SharedPreferences.Editor ed = gSave.edit();
										tskId++; 
										ed.putInt("TimeLvl", tskId);
										// Reaching 51 with TimeLvl unlocks the arcade.
										if (tskId == 51) ed.putInt("ArcOpen", 1);
										ed.apply();
									  }
								 break;
								}
								}
							}
						}	
					}
				else {
					// A run was found: the fade starts from frame 0 on the next draw and the
					// points are counted on frame 5.
					MoveCell = 99; 
					stepOpac = 0;
				}
			}	
		 }
		}
	}

    // Форматирует время в миллисекундах в вид ММ:СС (не больше 59:59)
    public String GetTimeFormat(Long TimeMs) {
        // Integer division drops leftover milliseconds, e.g. 59999 ms shows as 00:59.
        long seconds = TimeMs / 1000L;
        String result;
        // Minutes part: 0 gives "00:", 1 to 9 get a leading zero, 10 to 59 print as they are, and
        // 60 or more show as "59:".
        if (seconds / 60L > 0L) {
            if (seconds / 60L > 9L) {
                if (seconds / 60L < 60L) {
                    result = seconds / 60L + ":";
                } else {
                    result = "59:";
                }
            } else {
                result = "0" + seconds / 60L + ":";
            }
        } else {
            result = "00:";
        }
        // Seconds inside the minute: 125 s gives minute 2 and 125 - 120 = 5 seconds, so "02:05".
        if (seconds / 60L > 0L) {
            seconds = seconds - seconds / 60L * 60L;
        }
        // Seconds above 9 print as they are; values under 10 get a leading zero, e.g. 640000 ms
        // gives "10:40" and 5000 ms gives "00:05".
        if (seconds > 9L) {
            if (seconds < 60L) {
                return result + seconds;
            }
            // Not reached once minutes were taken off, since the remainder is below 60.
            return result + "59";
        }
        return result + "0" + seconds;
    }

    // Обновляет счётчики: 1 - шаги, 2 - очки
    public void UpdateCounters(int TypeCount, int valueCont) {
        // All work is posted to the UI thread because it changes header views. Type 1 shows a
        // count (and in mode 2 runs DetectLines); type 2 with a positive value adds points and
        // their bonus, and type 2 with 0 settles the score text.
        refActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing changes while no move is left, so the renewal of three items earns no
                // points, moves or time.
                if (checkVarRes) {
                    if (TypeCount == 1) {
                        StepsCont.setText(Integer.toString(valueCont));
                        // Mode 2 looks for runs here, after the new budget is shown, so its end
                        // test sees the lowered LeftSteps.
                        if (GameType == 2) {
                            DetectLines();
                        }
                    } else if (TypeCount == 2) {
                        // valueCont is the number of cells scored: 3, 4, 5, or the sum or doubled
                        // sum of two runs.
                        int points = valueCont;
                        if (points > 0) {
                            // Бонус за длинные линии
                            if (points == 4) {
                                // Four cells earn 12 points and five earn 25; any other count is
                                // taken as it is, e.g. a crossing of 12 stays 12.
                                points *= 3;
                            } else if (points == 5) {
                                points *= 5;
                            }
                            // Shows the old total with the gain, e.g. "9 +12"; numPoints is raised
                            // only after the text is built.
                            String text = Integer.toString(numPoints) + " +" + Integer.toString(points);
                            SpannableString string = new SpannableString(text);
                            // The span starts two characters before the gain's digits, covering "
                            // +12": length 5 - 2 - 2 gives start 1.
                            string.setSpan(new ForegroundColorSpan(Color.parseColor("#fcedde")),
                                    text.length() - 2 - Integer.toString(points).length(), text.length(),
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            PointsCont.setText(string);
                            numPoints += points;
                            // Mode 2 earns moves: 3 cells give 6, 4 give 12, 5 give 25, a crossing
                            // worth 12 gives 24.
                            if (GameType == 2) {
                                if (valueCont == 4) {
                                    LeftSteps += valueCont * 3;
                                } else if (valueCont == 5) {
                                    LeftSteps += valueCont * 5;
                                } else {
                                    LeftSteps += valueCont * 2;
                                }
                                // The new budget is shown through type 1, whose DetectLines call
                                // returns at once because the fade holds MoveCell at 99.
                                UpdateCounters(1, LeftSteps);
                            } else if (GameType == 4) {
                                // Mode 4 earns time: 3 cells add 6000 ms, 4 add 12000 ms, 5 add
                                // 25000 ms, and the next clock finish counts down from the new
                                // value.
                                if (valueCont == 4) {
                                    TimerEnd = TimerEnd + valueCont * 3 * 1000;
                                } else if (valueCont == 5) {
                                    TimerEnd = TimerEnd + valueCont * 5 * 1000;
                                } else {
                                    TimerEnd = TimerEnd + valueCont * 2 * 1000;
                                }
                                // The clock text is posted again to show the added time at once.
                                refActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        StepsCont.setText(GetTimeFormat(TimerEnd));
                                    }
                                });
                            }
                        } else {
                            // Проверяет, попадает ли результат в таблицу рекордов
                            boolean isRecord = true;
                            // The result counts as a record when the table is empty, has no
                            // entries, cannot be parsed, or has any PointsRecord below numPoints.
                            if (!RecordsTable.equals("")) {
                                // Same records scan as on resume: entries Record0 up to the count,
                                // each a JSON string of four fields.
                                try {
                                    JSONObject records = new JSONObject(RecordsTable);
                                    int count = records.length();
                                    if (count > 0) {
                                        isRecord = false;
                                        for (int i = 0; i < count; i++) {
                                            // A missing key or a non-JSON entry throws
                                            // JSONException and the score counts as a record.
                                            JSONObject record = new JSONObject(records.getString("Record" + i));
                                            record.getInt("TimeRecord");
                                            record.getInt("StepsRecord");
                                            int pointsRecord = record.getInt("PointsRecord");
                                            record.getString("NameRecord");
                                            // The first entry below the current score is enough.
                                            if (pointsRecord < numPoints) {
                                                isRecord = true;
                                                break;
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    isRecord = true;
                                }
                            }
                            if (isRecord) {
                                int recordPoints = numPoints;
                            }
                            // The plain total replaces the "+N" form shown since frame 5.
                            PointsCont.setText(Integer.toString(numPoints));
                        }
                    }
                }
            }
        });
    }

    /**
     * Starts a slide when an item next to the empty cell is touched. It takes snapshots of both
     * records, picks the direction and the per-frame step, and hands over to draw by setting
     * MoveCell.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only the first touch down counts, and only while idle, so taps during a slide, fade,
        // pause or ending are dropped.
        if (event.getAction() == MotionEvent.ACTION_DOWN && MoveCell == -1) {

            // With no move left the board ignores touches until the renewal completes.
            if (checkVarRes) {
                // Ищет нажатиме среди всех фигур
                for (int i = 0; i < NumCellsHor; i++) {
                    for (int j = 0; j < NumCellsHor; j++) {
                        // Grid position (i, j) to record index.
                        int FigCount = ItemsIndexArr[i][j];
                        // Hit test against the record's pixel rectangle, edges included; the empty
                        // cell, value 0, can never be chosen.
                        if (event.getX() >= ArrItemCont[FigCount][0] && event.getX() <= ArrItemCont[FigCount][2] && event.getY() >= ArrItemCont[FigCount][1] &&
                                event.getY() <= ArrItemCont[FigCount][3] && ArrItemCont[FigCount][6] != 0) {
                            // В случае нажатия проверяет чтобы это было рядом с пустой клеткой
                            if ((i - 1 == xClear || i + 1 == xClear) && yClear == j || (j - 1 == yClear || j + 1 == yClear) && xClear == i) {
                                // Создаём массив с параметрами клетки, на против этой клетки будет осуществлена перестановка движимой клетки
                                tmpClearArr = new int[7];
                                // The touched item must share a row or a column with the gap and
                                // sit one step from it; diagonal neighbours do nothing. The gap's
                                // record is copied first.
                                tmpClearArr[0] = ArrItemCont[ClearIndex][0];
                                tmpClearArr[1] = ArrItemCont[ClearIndex][1];
                                tmpClearArr[2] = ArrItemCont[ClearIndex][2];
                                tmpClearArr[3] = ArrItemCont[ClearIndex][3];
                                tmpClearArr[4] = ArrItemCont[ClearIndex][4];
                                tmpClearArr[5] = ArrItemCont[ClearIndex][5];
                                tmpClearArr[6] = ArrItemCont[ClearIndex][6];
                                // Создаём массив с параметрами клетки которая будет перемещаться
                                tmpFromArr = new int[7];
                                // The touched item's record is copied before the slide shifts its
                                // rectangle.
                                tmpFromArr[0] = ArrItemCont[FigCount][0];
                                tmpFromArr[1] = ArrItemCont[FigCount][1];
                                tmpFromArr[2] = ArrItemCont[FigCount][2];
                                tmpFromArr[3] = ArrItemCont[FigCount][3];
                                tmpFromArr[4] = ArrItemCont[FigCount][4];
                                tmpFromArr[5] = ArrItemCont[FigCount][5];
                                tmpFromArr[6] = ArrItemCont[FigCount][6];
                                // Направление движения по первой и второй координате
                                if (xClear == i) {
                                    // Same first index: horizontal slide. With the gap at j - 1
                                    // the item moves left, e.g. from x 346 to x 0 gives a step of
                                    // 346 / 5 = 69 px; otherwise it moves right.
                                    if (yClear == j - 1) {
                                        stepside = 2;
                                        stepsizeanim = (ArrItemCont[FigCount][0] - ArrItemCont[ClearIndex][0]) / 5;
                                    } else {
                                        stepside = 4;
                                        stepsizeanim = (ArrItemCont[ClearIndex][0] - ArrItemCont[FigCount][0]) / 5;
                                    }
                                } else {
                                    // Same second index: vertical slide; a gap in the row above
                                    // moves the item up, a gap below moves it down, each by a
                                    // fifth of the top-edge gap.
                                    if (xClear == i - 1) {
                                        stepside = 3;
                                        stepsizeanim = (ArrItemCont[FigCount][1] - ArrItemCont[ClearIndex][1]) / 5;
                                    } else {
                                        stepside = 1;
                                        stepsizeanim = (ArrItemCont[ClearIndex][1] - ArrItemCont[FigCount][1]) / 5;
                                    }
                                }
                                // Frame count restarts, and MoveCell = FigCount hands the slide to
                                // draw on its next frame.
                                stepfps = 0;
                                MoveCell = FigCount;
                            }
                        }
                    }
                }
            }
        }
        // The event is always consumed, so the view keeps receiving the rest of each gesture.
        return true;
    }

    /**
     * API 21 and later: a pool of up to 10 streams tagged as game sonification.
     */
    @SuppressLint("NewApi")
    private void createNewSoundPool() {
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
     * Older devices: three streams on the music stream, quality 0 as the old constructor expects.
     */
    @SuppressWarnings("deprecation")
    private void createOldSoundPool() {
        sp = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * Plays one effect at a time. Type 1 is the click, 2 the boom, 3 the finish, 4 the select;
     * other positive types play the click, and 0 or less plays nothing.
     */
    private void playSound(int TypeSound) {
        if (TypeSound > 0) {
            // Stops the effect still playing so a new one does not overlap it.
            if (SoundPlayID > 0) {
                sp.stop(SoundPlayID);
                SoundPlayID = 0;
            }
            switch (TypeSound) {
                case 1:
                    // Volumes are left and right gains from 0 to 1; loop 0 plays once, and rate
                    // 2.0 plays at double speed, the highest rate SoundPool allows.
                    SoundPlayID = sp.play(soundIds[0], 0.6f, 0.6f, 1, 0, 2.0f);
                    break;
                case 2:
                    // The boom plays at 0.3 volume with priority 2.
                    SoundPlayID = sp.play(soundIds[1], 0.3f, 0.3f, 2, 0, 2.0f);
                    break;
                case 3:
                    // The finish plays at full volume.
                    SoundPlayID = sp.play(soundIds[2], 1.0f, 1.0f, 2, 0, 2.0f);
                    break;
                case 4:
                    // The select sound plays at 0.4 volume.
                    SoundPlayID = sp.play(soundIds[3], 0.4f, 0.4f, 2, 0, 2.0f);
                    break;
                default:
                    SoundPlayID = sp.play(soundIds[0], 0.6f, 0.6f, 1, 0, 2.0f);
                    break;
            }
        }
    }

    /**
     * Tests whether the goal of the next level is met now and returns the flag. Index 1 is the
     * check after each move, index 2 the check at the end; only the pace goals demand index 2.
     * Once true, the flag stays true and nothing is tested again.
     */
    public boolean GameTaskCheck(int index) {

        if(!resultCheck){
            // Reread so level, games-played and share counts written elsewhere are seen.
            gSave = refActivity.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);

            int levelGameId;
            switch ( GameType ) {
                // classic goals also apply to any unknown game type
                case(2):
                default:
                    // The stored level counts goals done, so the goal to test is level + 1; after
                    // 51 no case matches and the flag stays as it was.
                    levelGameId = gSave.getInt("ClLvl", 0) + 1;
                    switch (levelGameId){
                        case(1):
                            // Point goals compare the score of this game only.
                            if(numPoints >= 9) resultCheck = true;
                            break;
                        case(2):
                            // Falling-run goals count BackComb of this game.
                            if(BackComb >= 1) resultCheck = true;
                            break;
                        case(3):
                            // Move goals count completed slides.
                            if(numStep >= 25) resultCheck = true;
                            break;
                        case(4):
                            // Points reached within a cap of moves: here 6 points in no more than
                            // 70 moves.
                            if(numPoints >= 6 && numStep <= 70) resultCheck = true;
                            break;
                        case(5):
                            // Goals on runs of four or five read HightComb.
                            if(HightComb >= 1) resultCheck = true;
                            break;
                        case(6):
                            // Pace goal, end only: e.g. 120000 ms and 20 moves give 120 / 20 = 6
                            // seconds per move, within 9; it also needs at least 15 moves, 15
                            // seconds, 3 points and fewer moves than seconds.
                            if(index == 2 && NumSeconds != null && numStep > 0 && ((Integer.parseInt(NumSeconds)/1000) / numStep) <= 9 && numPoints >= 3 && numStep >= 15 && ((Integer.parseInt(NumSeconds)/1000)) >= 15 && numStep < (Integer.parseInt(NumSeconds)/1000)) resultCheck = true;
                            break;
                        case(7):
                            // Length goals read the milliseconds played, set after each move and
                            // at the end.
                            if(NumSeconds != null && (Integer.parseInt(NumSeconds)/1000) >= 30) resultCheck = true;
                            break;
                        case(8):
                            // Games-played goals read the NumGameCl counter raised for each new
                            // game.
                            if(gSave.getInt("NumGameCl", 0) >= 15) resultCheck = true;
                            break;
                        case(9):
                            // Share goals read ShareNum, raised by the share button.
                            if(gSave.getInt("ShareNum", 0) > 0) resultCheck = true;
                            break;
                        case(10):
                            if(numPoints >= 15) resultCheck = true;
                            break;
                        case(11):
                            if(BackComb >= 2) resultCheck = true;
                            break;
                        case(12):
                            if(numStep >= 35) resultCheck = true;
                            break;
                        case(13):
                            if(numPoints >= 9 && numStep <= 70) resultCheck = true;
                            break;
                        case(14):
                            if(HightComb >= 2) resultCheck = true;
                            break;
                        case(15):
                            // Same pace rule, now at most 8 seconds per move.
                            if(index == 2 && NumSeconds != null && numStep > 0 && ((Integer.parseInt(NumSeconds)/1000) / numStep) <= 8 && numPoints >= 3 && numStep >= 15 && ((Integer.parseInt(NumSeconds)/1000)) >= 15 && numStep < (Integer.parseInt(NumSeconds)/1000)) resultCheck = true;
                            break;
                        case(16):
                            if(NumSeconds != null && (Integer.parseInt(NumSeconds)/1000) >= 60) resultCheck = true;
                            break;
                        case(17):
                            if(gSave.getInt("NumGameCl", 0) >= 25) resultCheck = true;
                            break;
                        case(18):
                            if(numPoints >= 21) resultCheck = true;
                            break;
                        case(19):
                            if(BackComb >= 3) resultCheck = true;
                            break;
                        case(20):
                            if(numStep >= 50) resultCheck = true;
                            break;
                        case(21):
                            if(numPoints >= 12 && numStep <= 100) resultCheck = true;
                            break;
                        case(22):
                            if(HightComb >= 3) resultCheck = true;
                            break;
                        case(23):
                            if(index == 2 && NumSeconds != null && numStep > 0 && ((Integer.parseInt(NumSeconds)/1000) / numStep) <= 7 && numPoints >= 3 && numStep >= 15 && ((Integer.parseInt(NumSeconds)/1000)) >= 15 && numStep < (Integer.parseInt(NumSeconds)/1000)) resultCheck = true;
                            break;
                        case(24):
                            if(NumSeconds != null && (Integer.parseInt(NumSeconds)/1000) >= 90) resultCheck = true;
                            break;
                        case(25):
                            if(gSave.getInt("NumGameCl", 0) >= 35) resultCheck = true;
                            break;
                        case(26):
                            if(gSave.getInt("ShareNum", 0) >= 3) resultCheck = true;
                            break;
                        case(27):
                            if(numPoints >= 30) resultCheck = true;
                            break;
                        case(28):
                            if(BackComb >= 4) resultCheck = true;
                            break;
                        case(29):
                            if(numStep >= 70) resultCheck = true;
                            break;
                        case(30):
                            if(numPoints >= 15 && numStep <= 100) resultCheck = true;
                            break;
                        case(31):
                            if(HightComb >= 4) resultCheck = true;
                            break;
                        case(32):
                            // Pace cap of 6 seconds per move.
                            if(index == 2 && NumSeconds != null && numStep > 0 && ((Integer.parseInt(NumSeconds)/1000) / numStep) <= 6 && numPoints >= 3 && numStep >= 15 && ((Integer.parseInt(NumSeconds)/1000)) >= 15 && numStep < (Integer.parseInt(NumSeconds)/1000)) resultCheck = true;
                            break;
                        case(33):
                            if(NumSeconds != null && (Integer.parseInt(NumSeconds)/1000) >= 120) resultCheck = true;
                            break;
                        case(34):
                            if(gSave.getInt("NumGameCl", 0) >= 50) resultCheck = true;
                            break;
                        case(35):
                            if(numPoints >= 45) resultCheck = true;
                            break;
                        case(36):
                            if(BackComb >= 5) resultCheck = true;
                            break;
                        case(37):
                            if(numStep >= 90) resultCheck = true;
                            break;
                        case(38):
                            if(numPoints >= 21 && numStep <= 150) resultCheck = true;
                            break;
                        case(39):
                            if(HightComb >= 5) resultCheck = true;
                            break;
                        case(40):
                            if(index == 2 && NumSeconds != null && numStep > 0 && ((Integer.parseInt(NumSeconds)/1000) / numStep) <= 5 && numPoints >= 3 && numStep >= 15 && ((Integer.parseInt(NumSeconds)/1000)) >= 15 && numStep < (Integer.parseInt(NumSeconds)/1000)) resultCheck = true;
                            break;
                        case(41):
                            if(NumSeconds != null && (Integer.parseInt(NumSeconds)/1000) >= 180) resultCheck = true;
                            break;
                        case(42):
                            if(gSave.getInt("NumGameCl", 0) >= 70) resultCheck = true;
                            break;
                        case(43):
                            if(numPoints >= 60) resultCheck = true;
                            break;
                        case(44):
                            if(BackComb >= 6) resultCheck = true;
                            break;
                        case(45):
                            if(numStep >= 120) resultCheck = true;
                            break;
                        case(46):
                            if(numPoints >= 30 && numStep <= 200) resultCheck = true;
                            break;
                        case(47):
                            if(HightComb >= 6) resultCheck = true;
                            break;
                        case(48):
                            // Pace cap of 4 seconds per move.
                            if(index == 2 && NumSeconds != null && numStep > 0 && ((Integer.parseInt(NumSeconds)/1000) / numStep) <= 4 && numPoints >= 3 && numStep >= 15 && ((Integer.parseInt(NumSeconds)/1000)) >= 15 && numStep < (Integer.parseInt(NumSeconds)/1000)) resultCheck = true;
                            break;
                        case(49):
                            if(NumSeconds != null && (Integer.parseInt(NumSeconds)/1000) >= 240) resultCheck = true;
                            break;
                        case(50):
                            if(gSave.getInt("NumGameCl", 0) >= 90) resultCheck = true;
                            break;
                        case(51):
                            // Last goal of this track: five shares in total.
                            if(gSave.getInt("ShareNum", 0) >= 5) resultCheck = true;
                            break;
                        default: break;}
                    break;
                case(4):
                    // Timed mode track, read from TimeLvl.
                    levelGameId = gSave.getInt("TimeLvl", 0) + 1;
                    switch (levelGameId){
                        case(1):
                            if(numPoints >= 9) resultCheck = true;
                            break;
                        case(2):
                            if(BackComb >= 1) resultCheck = true;
                            break;
                        case(3):
                            if(numStep >= 25) resultCheck = true;
                            break;
                        case(4):
                            // Here the cap is on elapsed seconds instead of steps. This check
                            // parses NumSeconds without testing for null: draw stores the time
                            // played in it before each check during play, and the end stores the
                            // game's length.
                            if(numPoints >= 6 && (Integer.parseInt(NumSeconds)/1000) <= 30) resultCheck = true;
                            // 6 points within 30 seconds of play.
                            break;
                        case(5):
                            if(HightComb >= 1) resultCheck = true;
                            break;
                        case(6):
                            if(index == 2 && NumSeconds != null && numStep > 0 && ((Integer.parseInt(NumSeconds)/1000) / numStep) <= 7 && numPoints >= 3 && numStep >= 15 && ((Integer.parseInt(NumSeconds)/1000)) >= 15 && numStep < (Integer.parseInt(NumSeconds)/1000)) resultCheck = true;
                            break;
                        case(7):
                            if(NumSeconds != null && (Integer.parseInt(NumSeconds)/1000) >= 90) resultCheck = true;
                            break;
                        case(8):
                            if(gSave.getInt("NumGameTime", 0) >= 15) resultCheck = true;
                            break;
                        case(9):
                            // Passes when the stored GameOpenFd value equals 55.
                            if(gSave.getInt("GameOpenFd", 0) == 55) resultCheck = true;
                            break;
                        case(10):
                            if(numPoints >= 15) resultCheck = true;
                            break;
                        case(11):
                            if(BackComb >= 2) resultCheck = true;
                            break;
                        case(12):
                            if(numStep >= 35) resultCheck = true;
                            break;
                        case(13):
                            // Points within a time cap, parsed without a null test because a value
                            // is stored before each check.
                            if(numPoints >= 9 && (Integer.parseInt(NumSeconds)/1000) <= 40) resultCheck = true;
                            break;
                        case(14):
                            if(HightComb >= 2) resultCheck = true;
                            break;
                        case(15):
                            if(index == 2 && NumSeconds != null && numStep > 0 && ((Integer.parseInt(NumSeconds)/1000) / numStep) <= 6 && numPoints >= 3 && numStep >= 15 && ((Integer.parseInt(NumSeconds)/1000)) >= 15 && numStep < (Integer.parseInt(NumSeconds)/1000)) resultCheck = true;
                            break;
                        case(16):
                            if(NumSeconds != null && (Integer.parseInt(NumSeconds)/1000) >= 120) resultCheck = true;
                            break;
                        case(17):
                            if(gSave.getInt("NumGameTime", 0) >= 25) resultCheck = true;
                            break;
                        case(18):
                            if(numPoints >= 21) resultCheck = true;
                            break;
                        case(19):
                            if(BackComb >= 3) resultCheck = true;
                            break;
                        case(20):
                            if(numStep >= 50) resultCheck = true;
                            break;
                        case(21):
                            if(numPoints >= 12 && (Integer.parseInt(NumSeconds)/1000) <= 40) resultCheck = true;
                            break;
                        case(22):
                            if(HightComb >= 3) resultCheck = true;
                            break;
                        case(23):
                            if(index == 2 && NumSeconds != null && numStep > 0 && ((Integer.parseInt(NumSeconds)/1000) / numStep) <= 5 && numPoints >= 3 && numStep >= 15 && ((Integer.parseInt(NumSeconds)/1000)) >= 15 && numStep < (Integer.parseInt(NumSeconds)/1000)) resultCheck = true;
                            break;
                        case(24):
                            if(NumSeconds != null && (Integer.parseInt(NumSeconds)/1000) >= 180) resultCheck = true;
                            break;
                        case(25):
                            if(gSave.getInt("NumGameTime", 0) >= 35) resultCheck = true;
                            break;
                        case(26):
                            if(gSave.getInt("ShareNum", 0) >= 7) resultCheck = true;
                            break;
                        case(27):
                            if(numPoints >= 30) resultCheck = true;
                            break;
                        case(28):
                            if(BackComb >= 4) resultCheck = true;
                            break;
                        case(29):
                            if(numStep >= 70) resultCheck = true;
                            break;
                        case(30):
                            if(numPoints >= 15 && (Integer.parseInt(NumSeconds)/1000) <= 50) resultCheck = true;
                            break;
                        case(31):
                            if(HightComb >= 4) resultCheck = true;
                            break;
                        case(32):
                            if(index == 2 && NumSeconds != null && numStep > 0 && ((Integer.parseInt(NumSeconds)/1000) / numStep) <= 4 && numPoints >= 3 && numStep >= 15 && ((Integer.parseInt(NumSeconds)/1000)) >= 15 && numStep < (Integer.parseInt(NumSeconds)/1000)) resultCheck = true;
                            break;
                        case(33):
                            if(NumSeconds != null && (Integer.parseInt(NumSeconds)/1000) >= 210) resultCheck = true;
                            break;
                        case(34):
                            if(gSave.getInt("NumGameTime", 0) >= 50) resultCheck = true;
                            break;
                        case(35):
                            if(numPoints >= 45) resultCheck = true;
                            break;
                        case(36):
                            if(BackComb >= 5) resultCheck = true;
                            break;
                        case(37):
                            if(numStep >= 90) resultCheck = true;
                            break;
                        case(38):
                            if(numPoints >= 21 && (Integer.parseInt(NumSeconds)/1000) <= 70) resultCheck = true;
                            break;
                        case(39):
                            if(HightComb >= 5) resultCheck = true;
                            break;
                        case(40):
                            if(index == 2 && NumSeconds != null && numStep > 0 && ((Integer.parseInt(NumSeconds)/1000) / numStep) <= 3 && numPoints >= 3 && numStep >= 15 && ((Integer.parseInt(NumSeconds)/1000)) >= 15 && numStep < (Integer.parseInt(NumSeconds)/1000)) resultCheck = true;
                            break;
                        case(41):
                            if(NumSeconds != null && (Integer.parseInt(NumSeconds)/1000) >= 240) resultCheck = true;
                            break;
                        case(42):
                            if(gSave.getInt("NumGameTime", 0) >= 70) resultCheck = true;
                            break;
                        case(43):
                            if(numPoints >= 60) resultCheck = true;
                            break;
                        case(44):
                            if(BackComb >= 6) resultCheck = true;
                            break;
                        case(45):
                            if(numStep >= 120) resultCheck = true;
                            break;
                        case(46):
                            if(numPoints >= 30 && (Integer.parseInt(NumSeconds)/1000) <= 90) resultCheck = true;
                            break;
                        case(47):
                            if(HightComb >= 6) resultCheck = true;
                            break;
                        case(48):
                            // Pace cap of 2 seconds per move.
                            if(index == 2 && NumSeconds != null && numStep > 0 && ((Integer.parseInt(NumSeconds)/1000) / numStep) <= 2 && numPoints >= 3 && numStep >= 15 && ((Integer.parseInt(NumSeconds)/1000)) >= 15 && numStep < (Integer.parseInt(NumSeconds)/1000)) resultCheck = true;
                            break;
                        case(49):
                            if(NumSeconds != null && (Integer.parseInt(NumSeconds)/1000) >= 300) resultCheck = true;
                            break;
                        case(50):
                            if(gSave.getInt("NumGameTime", 0) >= 90) resultCheck = true;
                            break;
                        case(51):
                            // Last timed goal: nine shares in total.
                            if(gSave.getInt("ShareNum", 0) >= 9) resultCheck = true;
                            break;
                        default: break;}
                    break;
                case(3):
                    // Arcade track, read from ArcLvl, with higher targets.
                    levelGameId = gSave.getInt("ArcLvl", 0) + 1;
                    switch (levelGameId){
                        case(1):
                            // 50 points in one arcade game.
                            if(numPoints >= 50) resultCheck = true;
                            break;
                        case(2):
                            if(BackComb >= 5) resultCheck = true;
                            break;
                        case(3):
                            if(numStep >= 100) resultCheck = true;
                            break;
                        case(4):
                            // 15 points within 60 seconds; NumSeconds is stored after each move
                            // before this check runs.
                            if(numPoints >= 15 && (Integer.parseInt(NumSeconds)/1000) <= 60) resultCheck = true;
                            break;
                        case(5):
                            if(HightComb >= 3) resultCheck = true;
                            break;
                        case(6):
                            // Pace cap of 8 seconds per move.
                            if(index == 2 && NumSeconds != null && numStep > 0 && ((Integer.parseInt(NumSeconds)/1000) / numStep) <= 8 && numPoints >= 3 && numStep >= 15 && ((Integer.parseInt(NumSeconds)/1000)) >= 15 && numStep < (Integer.parseInt(NumSeconds)/1000)) resultCheck = true;
                            break;
                        case(7):
                            if(NumSeconds != null && (Integer.parseInt(NumSeconds)/1000) >= 180) resultCheck = true;
                            break;
                        case(8):
                            if(gSave.getInt("NumGameArc", 0) >= 15) resultCheck = true;
                            break;
                        case(9):
                            if(gSave.getInt("ShareNum", 0) >= 12) resultCheck = true;
                            break;
                        case(10):
                            if(numPoints >= 100) resultCheck = true;
                            break;
                        case(11):
                            if(BackComb >= 7) resultCheck = true;
                            break;
                        case(12):
                            if(numStep >= 150) resultCheck = true;
                            break;
                        case(13):
                            if(numPoints >= 25 && (Integer.parseInt(NumSeconds)/1000) <= 90) resultCheck = true;
                            break;
                        case(14):
                            if(HightComb >= 4) resultCheck = true;
                            break;
                        case(15):
                            if(index == 2 && NumSeconds != null && numStep > 0 && ((Integer.parseInt(NumSeconds)/1000) / numStep) <= 7 && numPoints >= 3 && numStep >= 15 && ((Integer.parseInt(NumSeconds)/1000)) >= 15 && numStep < (Integer.parseInt(NumSeconds)/1000)) resultCheck = true;
                            break;
                        case(16):
                            if(NumSeconds != null && (Integer.parseInt(NumSeconds)/1000) >= 240) resultCheck = true;
                            break;
                        case(17):
                            if(gSave.getInt("NumGameArc", 0) >= 25) resultCheck = true;
                            break;
                        case(18):
                            if(numPoints >= 150) resultCheck = true;
                            break;
                        case(19):
                            if(BackComb >= 9) resultCheck = true;
                            break;
                        case(20):
                            if(numStep >= 200) resultCheck = true;
                            break;
                        case(21):
                            if(numPoints >= 35 && (Integer.parseInt(NumSeconds)/1000) <= 90) resultCheck = true;
                            break;
                        case(22):
                            if(HightComb >= 5) resultCheck = true;
                            break;
                        case(23):
                            if(index == 2 && NumSeconds != null && numStep > 0 && ((Integer.parseInt(NumSeconds)/1000) / numStep) <= 6 && numPoints >= 3 && numStep >= 15 && ((Integer.parseInt(NumSeconds)/1000)) >= 15 && numStep < (Integer.parseInt(NumSeconds)/1000)) resultCheck = true;
                            break;
                        case(24):
                            if(NumSeconds != null && (Integer.parseInt(NumSeconds)/1000) >= 270) resultCheck = true;
                            break;
                        case(25):
                            if(gSave.getInt("NumGameArc", 0) >= 50) resultCheck = true;
                            break;
                        case(26):
                            if(gSave.getInt("ShareNum", 0) >= 15) resultCheck = true;
                            break;
                        case(27):
                            if(numPoints >= 200) resultCheck = true;
                            break;
                        case(28):
                            if(BackComb >= 12) resultCheck = true;
                            break;
                        case(29):
                            if(numStep >= 250) resultCheck = true;
                            break;
                        case(30):
                            if(numPoints >= 50 && (Integer.parseInt(NumSeconds)/1000) <= 120) resultCheck = true;
                            break;
                        case(31):
                            if(HightComb >= 6) resultCheck = true;
                            break;
                        case(32):
                            if(index == 2 && NumSeconds != null && numStep > 0 && ((Integer.parseInt(NumSeconds)/1000) / numStep) <= 5 && numPoints >= 3 && numStep >= 15 && ((Integer.parseInt(NumSeconds)/1000)) >= 15 && numStep < (Integer.parseInt(NumSeconds)/1000)) resultCheck = true;
                            break;
                        case(33):
                            if(NumSeconds != null && (Integer.parseInt(NumSeconds)/1000) >= 300) resultCheck = true;
                            break;
                        case(34):
                            if(gSave.getInt("NumGameArc", 0) >= 70) resultCheck = true;
                            break;
                        case(35):
                            if(numPoints >= 250) resultCheck = true;
                            break;
                        case(36):
                            if(BackComb >= 15) resultCheck = true;
                            break;
                        case(37):
                            if(numStep >= 300) resultCheck = true;
                            break;
                        case(38):
                            if(numPoints >= 70 && (Integer.parseInt(NumSeconds)/1000) <= 180) resultCheck = true;
                            break;
                        case(39):
                            if(HightComb >= 7) resultCheck = true;
                            break;
                        case(40):
                            if(index == 2 && NumSeconds != null && numStep > 0 && ((Integer.parseInt(NumSeconds)/1000) / numStep) <= 4 && numPoints >= 3 && numStep >= 15 && ((Integer.parseInt(NumSeconds)/1000)) >= 15 && numStep < (Integer.parseInt(NumSeconds)/1000)) resultCheck = true;
                            break;
                        case(41):
                            if(NumSeconds != null && (Integer.parseInt(NumSeconds)/1000) >= 360) resultCheck = true;
                            break;
                        case(42):
                            if(gSave.getInt("NumGameArc", 0) >= 90) resultCheck = true;
                            break;
                        case(43):
                            if(numPoints >= 300) resultCheck = true;
                            break;
                        case(44):
                            if(BackComb >= 20) resultCheck = true;
                            break;
                        case(45):
                            if(numStep >= 350) resultCheck = true;
                            break;
                        case(46):
                            if(numPoints >= 90 && (Integer.parseInt(NumSeconds)/1000) <= 240) resultCheck = true;
                            break;
                        case(47):
                            if(HightComb >= 9) resultCheck = true;
                            break;
                        case(48):
                            if(index == 2 && NumSeconds != null && numStep > 0 && ((Integer.parseInt(NumSeconds)/1000) / numStep) <= 3 && numPoints >= 3 && numStep >= 15 && ((Integer.parseInt(NumSeconds)/1000)) >= 15 && numStep < (Integer.parseInt(NumSeconds)/1000)) resultCheck = true;
                            break;
                        case(49):
                            // Ten minutes of play in one arcade game.
                            if(NumSeconds != null && (Integer.parseInt(NumSeconds)/1000) >= 600) resultCheck = true;
                            break;
                        case(50):
                            if(gSave.getInt("NumGameArc", 0) >= 120) resultCheck = true;
                            break;
                        case(51):
                            // Last arcade goal: 17 shares in total.
                            if(gSave.getInt("ShareNum", 0) >= 17) resultCheck = true;
                            break;
                        default: break;}
                    break;
            }
        }
        // True also when the flag was already set earlier in the game.
        return resultCheck;
    }


    // Couleur de fond d'une case selon sa valeur et le type de partie
    public String GetItemColor(int Item)
    {
        // Empty cells get the mode color, numbers get a palette color when the Colors switch is
        // on, and otherwise ColorItemBG.
        String RetValue = ColorItemBG;
        if (Item > 0) {
            // With the switch at 0, every numbered item uses the mode's plain background.
            if (gSave.getInt("Colors", 0) != 0) {
                // The palette is chosen from the launching Intent's mode, not the field.
                int IntentGameType = refActivity.getIntent().getIntExtra("GameType", 0);
                switch (IntentGameType)
                {
                    case 1:

                        // Modes 1, 2 and other values share one palette; value 1 and anything over
                        // 15 take the default entry.
                        switch (Item)
                        {
                            case  2: RetValue =  "#f6e3bf";break;
                            case  3: RetValue =  "#d5ddbc";break;
                            case  4: RetValue =  "#d6f6bf";break;
                            case  5: RetValue =  "#b2e3f6";break;
                            case  6: RetValue =  "#bfdbdd";break;
                            case  7: RetValue =  "#d5dece";break;
                            case  8: RetValue =  "#dbdbc8";break;
                            case  9: RetValue =  "#e6d4d0";break;
                            case 10: RetValue =  "#f9c4c4";break;
                            case 11: RetValue =  "#d8d5f3";break;
                            case 12: RetValue =  "#edd3f1";break;
                            case 13: RetValue =  "#c4d1fa";break;
                            case 14: RetValue =  "#e0dac4";break;
                            case 15: RetValue =  "#e0d2c4";break;
                            default: RetValue = "#e2f3f0";break;
                        }
                        break;

                    case 2:

                        switch (Item)
                        {
                            case  2: RetValue =  "#f6e3bf";break;
                            case  3: RetValue =  "#d5ddbc";break;
                            case  4: RetValue =  "#d6f6bf";break;
                            case  5: RetValue =  "#b2e3f6";break;
                            case  6: RetValue =  "#bfdbdd";break;
                            case  7: RetValue =  "#d5dece";break;
                            case  8: RetValue =  "#dbdbc8";break;
                            case  9: RetValue =  "#e6d4d0";break;
                            case 10: RetValue =  "#f9c4c4";break;
                            case 11: RetValue =  "#d8d5f3";break;
                            case 12: RetValue =  "#edd3f1";break;
                            case 13: RetValue =  "#c4d1fa";break;
                            case 14: RetValue =  "#e0dac4";break;
                            case 15: RetValue =  "#e0d2c4";break;
                            default: RetValue = "#e2f3f0";break;
                        }
                        break;
                    // Modes 3 and 4 share a lighter palette of the same shape.
                    case 3:
                        switch (Item)
                        {
                            case  2: RetValue =  "#f8ebd2";break;
                            case  3: RetValue =  "#e3eacd";break;
                            case  4: RetValue =  "#e4f9d5";break;
                            case  5: RetValue =  "#c6ebf9";break;
                            case  6: RetValue =  "#cfe5e7";break;
                            case  7: RetValue =  "#dde6d7";break;
                            case  8: RetValue =  "#d9d9bf";break;
                            case  9: RetValue =  "#efe2df";break;
                            case 10: RetValue =  "#fbd9d9";break;
                            case 11: RetValue =  "#e0def6";break;
                            case 12: RetValue =  "#f6e3f9";break;
                            case 13: RetValue =  "#ccd4f0";break;
                            case 14: RetValue =  "#f4f1e6";break;
                            case 15: RetValue =  "#ede1d6";break;
                            default: RetValue = "#e2f3f0";break;
                         }
                        break;
                    case 4:
                        switch (Item)
                        {
                            case  2: RetValue =  "#f8ebd2";break;
                            case  3: RetValue =  "#e3eacd";break;
                            case  4: RetValue =  "#e4f9d5";break;
                            case  5: RetValue =  "#c6ebf9";break;
                            case  6: RetValue =  "#cfe5e7";break;
                            case  7: RetValue =  "#dde6d7";break;
                            case  8: RetValue =  "#d9d9bf";break;
                            case  9: RetValue =  "#efe2df";break;
                            case 10: RetValue =  "#fbd9d9";break;
                            case 11: RetValue =  "#e0def6";break;
                            case 12: RetValue =  "#f6e3f9";break;
                            case 13: RetValue =  "#ccd4f0";break;
                            case 14: RetValue =  "#f4f1e6";break;
                            case 15: RetValue =  "#ede1d6";break;
                            default: RetValue = "#e2f3f0";break;
                        }
                        break;
                    default:
                        switch (Item)
                        {
                            case  2: RetValue =  "#f6e3bf";break;
                            case  3: RetValue =  "#d5ddbc";break;
                            case  4: RetValue =  "#d6f6bf";break;
                            case  5: RetValue =  "#b2e3f6";break;
                            case  6: RetValue =  "#bfdbdd";break;
                            case  7: RetValue =  "#d5dece";break;
                            case  8: RetValue =  "#dbdbc8";break;
                            case  9: RetValue =  "#e6d4d0";break;
                            case 10: RetValue =  "#f9c4c4";break;
                            case 11: RetValue =  "#d8d5f3";break;
                            case 12: RetValue =  "#edd3f1";break;
                            case 13: RetValue =  "#c4d1fa";break;
                            case 14: RetValue =  "#e0dac4";break;
                            case 15: RetValue =  "#e0d2c4";break;
                            default: RetValue = "#e2f3f0";break;
                        }
                        break;
                }
            }
        } else {
            // The empty cell takes the mode's accent, the same as ColorTextItem for modes 2 to 4,
            // and white for mode 1 and other values.
            switch (GameType) {
                case 1:
                    RetValue = "#ffffff";
                    break;
                case 2:
                    RetValue = "#41a795";
                    break;
                case 3:
                    RetValue = "#d17035";
                    break;
                case 4:
                    RetValue = "#b9a222";
                    break;
                default:
                    RetValue = "#ffffff";
                    break;
            }
        }
        return RetValue;
    }

    /**
     * Called after the surface was lost; it never returns the player to this board. It sends them
     * to the result screen when the game had ended by sharing, and to the pause screen with the
     * full state otherwise.
     */
    public void ResumeGame()
    {
        // Acts only after surfaceDestroyed set the flag, and only once per loss.
        if (TurnGame) {

            TurnGame = false;

            long now = System.currentTimeMillis();

            // (now - start) - (now - pause) equals pause - start, the time played: a start at 1000
            // and a pause at 46000 give 45000 ms, however long the pause lasted.
            TimeStart = (now-TimeStart)-(now-TimePause);

            TimePause = 0;

            // FinishGame is set by the share button of the goal dialog, so this branch follows a
            // finished game.
            if (FinishGame == 1) {

                // NumSeconds already holds the game's length in milliseconds, stored when the game
                // ended, which is what result reads.

                Intent intent_result = new Intent(refActivity, result.class);    // redirection de l'activité vers la vue des résultats
                intent_result.putExtra("numStep", numStep);
                intent_result.putExtra("numPoints", numPoints);
                intent_result.putExtra("TimerEnd", TimerEnd);
                intent_result.putExtra("NumSeconds", NumSeconds);
                intent_result.putExtra("GameType", GameType);
                refActivity.startActivity(intent_result);
                refActivity.finish();
            } else {
                // The time played goes out as the NumSeconds string that the resumed view turns
                // back into a start time.
                NumSeconds = Long.toString(TimeStart);                    // On transforme en texte numSeconds pour le faire passer dans Intent

                // Same extras as the menu button sends, so the pause screen can restore this game.
                Intent intent = new Intent(refActivity, pause.class);    // redirection de l'activité avec passage des valeurs temps et position vers la vue pause
                intent.putExtra("numStep", numStep);
                intent.putExtra("LeftSteps", LeftSteps);
                intent.putExtra("numPoints", numPoints);
                intent.putExtra("ItemsArr", ArrItemCont);
                intent.putExtra("GameType", GameType);
                intent.putExtra("TimerEnd", TimerEnd);
                intent.putExtra("NumSeconds", NumSeconds);

                // Keeps a goal met before the loss.
                if (resultCheck) {
                    intent.putExtra("TaskCheck", 1);
                } else {
                    intent.putExtra("TaskCheck", 0);
                }
                refActivity.startActivity(intent);
                refActivity.finish();
            }
        }
    }

}
