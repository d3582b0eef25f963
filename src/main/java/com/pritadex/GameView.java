package com.pritadex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.Random;

public class GameView extends SurfaceView {
	public static final String APP_PREFERENCES = "GameSaves";
	private SharedPreferences gSave;
	
	private GameManager gameLoopThread;
	private SurfaceHolder holder;
	
	boolean TurnGame=false;
	boolean StartView=false;    
	
    public int GameType;
    int NumCellsHor=5;
    Random rand = new Random();
    int StepStart=0;
    int[][] ArrItemCont = null;
    int[][] ItemsIndexArr = null;
    int BackComb = 0;
    int HightComb = 0; 
    ItemsContent CreatItemCont;
    int xClear;
    int yClear;
    
    //for check finished game
    int FinishGame =0;
    
    //animation
    int ClearIndex =0;
    int MoveCell;
    int stepsizeanim = 0;
    int stepside = 0;
    int stepfps = 0;
    int[] tmpClearArr = null;
    int[] tmpFromArr = null; 
    
    //dom
    LinearLayout BGsteps,BGpoints;
    ImageView MenuButt, StepsMeta, PointsMeta;
    TextView StepsCont, PointsCont;    
    
    CountDownTimer TimerTimeGame;
    
    //animation CLEAR
    int stepOpac = 0;
    int numOpacH = 0;
    int numOpacV = 0;
    int[] OpacArrH = null;
    int[] OpacArrV = null;
    int numOpacVal = 255;
    
    //table record
    long TimeStart =0;
    long TimePause =0;
    
    //var
    int numPoints, numStep, LeftSteps;
    String NumSeconds;
    Long TimerEnd;
    String ColorItemBG, ColorTextItem, ColorNewItem, RecordsTable;
    
    //sounds
	SoundPool sp;
	int[] soundIds = new int[10];
	int SoundPlayID=0;    
	
	//MenuOn
	LinearLayout OpenGameMenu;
	AlertDialog.Builder alert;
	AlertDialog alertShow;
	
	boolean  resultCheck;
	boolean exitButt=false;
	boolean checkVarRes;
	
	play refActivity= null;
	
	public GameView(Context context) {
		super(context);
		gameLoopThread = new GameManager(this);
		holder = getHolder();
		holder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				boolean retry = true;
				TurnGame=true;
				if (GameType == 4){
					TimerTimeGame.cancel();
				}
				Date now1 = new Date(System.currentTimeMillis());
				// Store the pause moment in epoch milliseconds.
				TimePause = now1.getTime();	
				
				gameLoopThread.setRunning(false);
				// Keep joining through interrupts until the loop thread has ended, so it never
				// draws on a surface that is already gone once this callback returns.
				while (retry) {
					try {
						gameLoopThread.join();
						retry = false;
					} catch (InterruptedException e) {}
				}
			}
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// Thread.start may run only once, and surfaceCreated fires again each time the
				// surface returns, so this flag keeps a second start from throwing
				// IllegalThreadStateException.
				if (!StartView){
					StartView=true;
					gameLoopThread.setRunning(StartView);
					gameLoopThread.start();
				}
			}
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
			}
		});//addCallback
		
		if (refActivity == null){
			// The hosting context must be the play activity, or this cast throws
			// ClassCastException.
			refActivity = (play) getContext();
		LinearLayout BGsteps = (LinearLayout) refActivity.findViewById (R.id.BGsteps);
		LinearLayout BGpoints = (LinearLayout) refActivity.findViewById (R.id.BGpoints);
		MenuButt = (ImageView) refActivity.findViewById(R.id.MenuButt);
		PointsMeta = (ImageView) refActivity.findViewById(R.id.PointsMeta);
		StepsMeta = (ImageView) refActivity.findViewById(R.id.StepsMeta);
		if (GameType == 4){
		StepsMeta.setImageResource(R.drawable.time);
		ViewGroup.LayoutParams params = StepsMeta.getLayoutParams();
		// Convert dp to pixels for the screen density; 15dp at density 2.0 gives 30px.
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
		PointsCont = (TextView) refActivity.findViewById(R.id.PointsCont);
		StepsCont = (TextView) refActivity.findViewById(R.id.StepsCont);
		
		//sound
		if (Build.VERSION.SDK_INT < 21) {
			createOldSoundPool();
		} else {
			createNewSoundPool();
		}
		// Only slots 0 to 3 of the ten are filled. Loading is asynchronous, so a sound played
		// before it finishes loading stays silent.
		soundIds[0] = sp.load(refActivity, R.raw.click, 1);
		soundIds[1] = sp.load(refActivity, R.raw.boom, 1);
		soundIds[2] = sp.load(refActivity, R.raw.finish, 1);
		soundIds[3] = sp.load(refActivity, R.raw.select, 1);
		
		gSave = refActivity.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);	
		
		//init color
		int typeGame = refActivity.getIntent().getIntExtra("GameType", 0);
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
		
		// Every switch branch sets ColorTextItem, so parseColor never receives null here.
		MenuButt.setColorFilter (Color.parseColor(ColorTextItem));
		
		StepsMeta.setColorFilter (Color.parseColor("#ffffff"));
		PointsMeta.setColorFilter (Color.parseColor("#ffffff"));
		}//if null activity
	}
	
}
