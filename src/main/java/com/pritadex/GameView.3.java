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
import android.graphics.Color;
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

/**
 * Playing field view. It holds the board state, finds runs of consecutive values in DetectLines,
 * counts them, and handles the end of a game.
 */
public class GameView extends SurfaceView {
	
	// Игровое поле - массив индексов, массив контента
	int NumCellsHor = 5;
	/**
	 * ItemsIndexArr[row][col] holds an index into ArrItemCont.
	 */
	int[][] ItemsIndexArr = null;
	/**
	 * Column 6 of each ArrItemCont entry is the value DetectLines compares; a 0 never joins a run.
	 */
	int[][] ArrItemCont = null;

	/**
	 * BackComb counts descending runs of any length, HightComb counts runs of 4 or 5 cells in
	 * either direction.
	 */
	int BackComb = 0;
	int HightComb = 0;
	/**
	 * -1 lets DetectLines scan; DetectLines sets 99 when it ends the game or finds a run.
	 */
	int MoveCell;
	
	int FinishGame = 0;

	
	// Информация об игре в текущий момент - кол-во шагов, очков
	String NumSeconds; 
	int numPoints;
	int numStep;
	int stepOpac = 0;
	int numOpacH = 0;
	int numOpacV = 0; //кол-во ячеек для прозрачности
	int[] OpacArrH = null; // массив ячеек горизонтальных комбинаций
	int[] OpacArrV = null;// массив ячеек вертикальных комбинаций
	public int GameType;
	private SharedPreferences gSave;
	AlertDialog.Builder alert;
	
	// Таймер
	long TimeStart = 0;
	/**
	 * The end-of-game test is LeftSteps <= 0, checked only when GameType is 2.
	 */
	int LeftSteps; // Кол-во клеток, которые еще предстоит набрать. Если 0 - конец игры
	
	// Во избежание двойного нажатия на Выход
	boolean exitButt = false; 
	
	// Ссылка на активность
	play refActivity = null;
	AlertDialog alertShow;
	
	/**
	 * Scans row i and column i for runs of 3 to 5 cells whose [6] values step by exactly 1. It
	 * works only while MoveCell is -1. The end-of-game and run-found branches set it to 99, so
	 * something else must set it back before the next scan. If no run is found and the game goes
	 * on, it stays -1.
	 */
	public void DetectLines()
	{
		if (MoveCell == -1){
		for (int i = 0; i < NumCellsHor; i++)
		{	
			// The five fixed column indices here and the five fixed row indices below assume a 5x5
			// ItemsIndexArr; NumCellsHor must stay 5 for the loop to match them.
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
					// OpacArrH is replaced, not merged, so after the loop it holds the cells of
					// the last row that matched; numOpacH likewise keeps the size of the last
					// match, even if later rows match nothing.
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
					OpacArrH = new int[4];
					OpacArrH[0] = st1; OpacArrH[1] = st2;
					OpacArrH[2] = st3; OpacArrH[3] = st4;
					numOpacH = 4;
					HightComb++; BackComb++;
				}
			else if (ArrItemCont[st4][6] - ArrItemCont[st3][6] == 1 && ArrItemCont[st3][6] - ArrItemCont[st2][6] == 1 && ArrItemCont[st2][6] - ArrItemCont[st1][6] == 1 
					&& ArrItemCont[st1][6] != 0 && ArrItemCont[st2][6] != 0 && ArrItemCont[st3][6] != 0 && ArrItemCont[st4][6] != 0) 
				{
					OpacArrH = new int[4];
					OpacArrH[0] = st1; OpacArrH[1] = st2;
					OpacArrH[2] = st3; OpacArrH[3] = st4;
					numOpacH = 4;		
					HightComb++;
				}
			else if (ArrItemCont[st2][6] - ArrItemCont[st3][6] == 1 && ArrItemCont[st3][6] - ArrItemCont[st4][6] == 1 && ArrItemCont[st4][6] - ArrItemCont[st5][6] == 1 
					&& ArrItemCont[st2][6] != 0 && ArrItemCont[st3][6] != 0 && ArrItemCont[st4][6] != 0 && ArrItemCont[st5][6] != 0) 
				{
					OpacArrH = new int[4];
					OpacArrH[0] = st2; OpacArrH[1] = st3;
					OpacArrH[2] = st4; OpacArrH[3] = st5;
					numOpacH = 4;	
					HightComb++; BackComb++;
				}
			else if (ArrItemCont[st5][6] - ArrItemCont[st4][6] == 1 && ArrItemCont[st4][6] - ArrItemCont[st3][6] == 1 && ArrItemCont[st3][6] - ArrItemCont[st2][6] == 1 
					&& ArrItemCont[st2][6] != 0 && ArrItemCont[st3][6] != 0 && ArrItemCont[st4][6] != 0 && ArrItemCont[st5][6] != 0) 
				{
					OpacArrH = new int[4];
					OpacArrH[0] = st2; OpacArrH[1] = st3;
					OpacArrH[2] = st4; OpacArrH[3] = st5;
					numOpacH = 4;	
					HightComb++;
				}
			else if (ArrItemCont[st1][6] - ArrItemCont[st2][6] == 1 && ArrItemCont[st2][6] - ArrItemCont[st3][6] == 1 
					&& ArrItemCont[st1][6] != 0 && ArrItemCont[st2][6] != 0 && ArrItemCont[st3][6] != 0) 
				{
					OpacArrH = new int[3];
					OpacArrH[0] = st1; OpacArrH[1] = st2;
					OpacArrH[2] = st3;
					numOpacH = 3;
					BackComb++;
				}			
			else if (ArrItemCont[st3][6] - ArrItemCont[st2][6] == 1 && ArrItemCont[st2][6] - ArrItemCont[st1][6] == 1 
					&& ArrItemCont[st1][6] != 0 && ArrItemCont[st2][6] != 0 && ArrItemCont[st3][6] != 0) 
				{
					OpacArrH = new int[3];
					OpacArrH[0] = st1; OpacArrH[1] = st2;
					OpacArrH[2] = st3;
					numOpacH = 3;
				}
			else if (ArrItemCont[st2][6] - ArrItemCont[st3][6] == 1 && ArrItemCont[st3][6] - ArrItemCont[st4][6] == 1 
					&& ArrItemCont[st2][6] != 0 && ArrItemCont[st3][6] != 0 && ArrItemCont[st4][6] != 0) 
				{
					OpacArrH = new int[3];
					OpacArrH[0] = st2; OpacArrH[1] = st3;
					OpacArrH[2] = st4;
					numOpacH = 3;
					BackComb++;
				}
			else if (ArrItemCont[st4][6] - ArrItemCont[st3][6] == 1 && ArrItemCont[st3][6] - ArrItemCont[st2][6] == 1 
					&& ArrItemCont[st2][6] != 0 && ArrItemCont[st3][6] != 0 && ArrItemCont[st4][6] != 0) 
				{
					OpacArrH = new int[3];
					OpacArrH[0] = st2; OpacArrH[1] = st3;
					OpacArrH[2] = st4;
					numOpacH = 3;		
				}
			else if (ArrItemCont[st3][6] - ArrItemCont[st4][6] == 1 && ArrItemCont[st4][6] - ArrItemCont[st5][6] == 1 
					&& ArrItemCont[st3][6] != 0 && ArrItemCont[st4][6] != 0 && ArrItemCont[st5][6] != 0) 
				{
					OpacArrH = new int[3];
					OpacArrH[0] = st3; OpacArrH[1] = st4;
					OpacArrH[2] = st5;
					numOpacH = 3;
					BackComb++;
				}
			else if (ArrItemCont[st5][6] - ArrItemCont[st4][6] == 1 && ArrItemCont[st4][6] - ArrItemCont[st3][6] == 1 
					&& ArrItemCont[st3][6] != 0 && ArrItemCont[st4][6] != 0 && ArrItemCont[st5][6] != 0) 
				{
					OpacArrH = new int[3];
					OpacArrH[0] = st3; OpacArrH[1] = st4;
					OpacArrH[2] = st5;
					numOpacH = 3;		
				}
			
			// вертикаль
			final int st1v = ItemsIndexArr[0][i];
			final int st2v = ItemsIndexArr[1][i];
			final int st3v = ItemsIndexArr[2][i];
			final int st4v = ItemsIndexArr[3][i];
			final int st5v = ItemsIndexArr[4][i];
			
			if (ArrItemCont[st1v][6] - ArrItemCont[st2v][6] == 1 && ArrItemCont[st2v][6] - ArrItemCont[st3v][6] == 1 && ArrItemCont[st3v][6] - ArrItemCont[st4v][6] == 1 
					&& ArrItemCont[st4v][6] - ArrItemCont[st5v][6] == 1 && ArrItemCont[st1v][6] != 0 && ArrItemCont[st2v][6] != 0 && 
					ArrItemCont[st3v][6] != 0 && ArrItemCont[st4v][6] != 0 && ArrItemCont[st5v][6] != 0) 
				{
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
					OpacArrV = new int[4];
					OpacArrV[0] = st1v; OpacArrV[1] = st2v;
					OpacArrV[2] = st3v; OpacArrV[3] = st4v;
					numOpacV = 4;
					HightComb++; BackComb++;
				}
			else if (ArrItemCont[st4v][6] - ArrItemCont[st3v][6] == 1 && ArrItemCont[st3v][6] - ArrItemCont[st2v][6] == 1 && ArrItemCont[st2v][6] - ArrItemCont[st1v][6] == 1 
					&& ArrItemCont[st1v][6] != 0 && ArrItemCont[st2v][6] != 0 && ArrItemCont[st3v][6] != 0 && ArrItemCont[st4v][6] != 0) 
				{
					OpacArrV = new int[4];
					OpacArrV[0] = st1v; OpacArrV[1] = st2v;
					OpacArrV[2] = st3v; OpacArrV[3] = st4v;
					numOpacV = 4;
					HightComb++;
				}
			else if (ArrItemCont[st2v][6] - ArrItemCont[st3v][6] == 1 && ArrItemCont[st3v][6] - ArrItemCont[st4v][6] == 1 && ArrItemCont[st4v][6] - ArrItemCont[st5v][6] == 1 
					&& ArrItemCont[st2v][6] != 0 && ArrItemCont[st3v][6] != 0 && ArrItemCont[st4v][6] != 0 && ArrItemCont[st5v][6] != 0) 
				{
					OpacArrV = new int[4];
					OpacArrV[0] = st2v; OpacArrV[1] = st3v;
					OpacArrV[2] = st4v; OpacArrV[3] = st5v;
					numOpacV = 4;
					HightComb++; BackComb++;
				}
			else if (ArrItemCont[st5v][6] - ArrItemCont[st4v][6] == 1 && ArrItemCont[st4v][6] - ArrItemCont[st3v][6] == 1 && ArrItemCont[st3v][6] - ArrItemCont[st2v][6] == 1 
					&& ArrItemCont[st2v][6] != 0 && ArrItemCont[st3v][6] != 0 && ArrItemCont[st4v][6] != 0 && ArrItemCont[st5v][6] != 0) 
				{
					OpacArrV = new int[4];
					OpacArrV[0] = st2v; OpacArrV[1] = st3v;
					OpacArrV[2] = st4v; OpacArrV[3] = st5v;
					numOpacV = 4;
					HightComb++;
				}
			else if (ArrItemCont[st1v][6] - ArrItemCont[st2v][6] == 1 && ArrItemCont[st2v][6] - ArrItemCont[st3v][6] == 1 
					&& ArrItemCont[st1v][6] != 0 && ArrItemCont[st2v][6] != 0 && ArrItemCont[st3v][6] != 0) 
				{
					OpacArrV = new int[3];
					OpacArrV[0] = st1v; OpacArrV[1] = st2v;
					OpacArrV[2] = st3v;
					numOpacV = 3;
					BackComb++;
				}
			else if (ArrItemCont[st3v][6] - ArrItemCont[st2v][6] == 1 && ArrItemCont[st2v][6] - ArrItemCont[st1v][6] == 1  
					&& ArrItemCont[st1v][6] != 0 && ArrItemCont[st2v][6] != 0 && ArrItemCont[st3v][6] != 0) 
				{
					OpacArrV = new int[3];
					OpacArrV[0] = st1v; OpacArrV[1] = st2v;
					OpacArrV[2] = st3v;
					numOpacV = 3;
				}
			else if (ArrItemCont[st2v][6] - ArrItemCont[st3v][6] == 1 && ArrItemCont[st3v][6] - ArrItemCont[st4v][6] == 1  
					&& ArrItemCont[st2v][6] != 0 && ArrItemCont[st3v][6] != 0 && ArrItemCont[st4v][6] != 0) 
				{
					OpacArrV = new int[3];
					OpacArrV[0] = st2v; OpacArrV[1] = st3v;
					OpacArrV[2] = st4v;
					numOpacV = 3;
					BackComb++;
				}
			else if (ArrItemCont[st4v][6] - ArrItemCont[st3v][6] == 1 && ArrItemCont[st3v][6] - ArrItemCont[st2v][6] == 1  
					&& ArrItemCont[st2v][6] != 0 && ArrItemCont[st3v][6] != 0 && ArrItemCont[st4v][6] != 0) 
				{
					OpacArrV = new int[3];
					OpacArrV[0] = st2v; OpacArrV[1] = st3v;
					OpacArrV[2] = st4v;
					numOpacV = 3;
				}
			else if (ArrItemCont[st3v][6] - ArrItemCont[st4v][6] == 1 && ArrItemCont[st4v][6] - ArrItemCont[st5v][6] == 1  
					&& ArrItemCont[st3v][6] != 0 && ArrItemCont[st4v][6] != 0 && ArrItemCont[st5v][6] != 0) 
				{
					OpacArrV = new int[3];
					OpacArrV[0] = st3v; OpacArrV[1] = st4v;
					OpacArrV[2] = st5v;
					numOpacV = 3;
					BackComb++;
				}
			else if (ArrItemCont[st5v][6] - ArrItemCont[st4v][6] == 1 && ArrItemCont[st4v][6] - ArrItemCont[st3v][6] == 1  
					&& ArrItemCont[st3v][6] != 0 && ArrItemCont[st4v][6] != 0 && ArrItemCont[st5v][6] != 0) 
				{
					OpacArrV = new int[3];
					OpacArrV[0] = st3v; OpacArrV[1] = st4v;
					OpacArrV[2] = st5v;
					numOpacV = 3;
				}
				
			// финал проверки
			if (i == NumCellsHor-1) 
			{
				// numOpacH and numOpacV are only ever raised in this method, never cleared, so
				// this test relies on both being below 3 on entry.
				if (numOpacH < 3 && numOpacV < 3){ // Если не создано ни одной новой комбинации
				
					// Если GameType 2 и 0 оставшихся клеток
					if (GameType == 2 && LeftSteps <= 0){
						MoveCell = 99;
						if (gSave.getInt("Sound", 0) == 1) playSound(3);
						// Определяем время игры:
						TimeStart = (new Date(System.currentTimeMillis()).getTime() - TimeStart);
						NumSeconds = Long.toString(TimeStart);
						
						// exitButt is set before any screen opens, so a later call reaching this
						// point opens no second result screen or dialog.
						if (!exitButt){
							exitButt = true;
							/*Проверка на завершение заданий в разделе*/
							if (GameTaskCheck(2) == false){
								Intent intent = new Intent(refActivity, result.class);
								intent.putExtra("numStep", numStep);
								intent.putExtra("numPoints", numPoints);
								intent.putExtra("NumSeconds", NumSeconds);
								intent.putExtra("GameType", GameType);
								refActivity.startActivity(intent);
								refActivity.finish(); return;
							}
							else {
								alert = new AlertDialog.Builder(refActivity);
								alert.setTitle(getResources().getString(R.string.task_play));
								alert.setMessage(getResources().getString(R.string.true_task));
								// создаем кастомный диалог с иконками
								float dp = 8f;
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
								dp = 56f;
								int ItemCellSize = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
								int Wid = (getResources().getDisplayMetrics().widthPixels);
								// The task shown is number tskId+1, read from the string resource
								// named strTask plus that number; ClLvl 4 gives "classtask5".
								// getIdentifier returns 0 for an unknown name and getString then
								// throws, so a resource must exist for every number shown.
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
								// Only the pass with taskNum == tskId+1 adds a row, so the dialog
								// gets at most one task row, and none once tskId is 51 or more.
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
									// The view is added before its params are read because a view
									// gets layout params from its parent on addView. The
									// MarginLayoutParams cast holds because RelativeLayout and
									// LinearLayout params both extend it.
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
									int resId = getResources().getIdentifier(strTask + taskNum, "string", PACKAGE_NAME);
									TextItem.setText(getResources().getString(resId));
									layTxt.addView(TextItem);
									layH.addView(layTxt);
									ViewGroup.LayoutParams lplayTxt = layTxt.getLayoutParams();
									lplayTxt.width = ViewGroup.LayoutParams.WRAP_CONTENT;
									lplayTxt.height = ViewGroup.LayoutParams.WRAP_CONTENT;
									layTxt.setLayoutParams(lplayTxt);
									// layH must be in ll before its params are read and cast, as
									// with the image above.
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
								Button shareB = new Button(refActivity);
								shareB.setText(getResources().getString(R.string.shares));
								shareB.setTextColor(Color.parseColor("#ffffff"));
								shareB.setBackgroundColor(Color.parseColor("#41a795"));
								shareB.setGravity(Gravity.CENTER);
								// shareB is added here so that its params, cast to
								// MarginLayoutParams further down, are not null.
								ll.addView(shareB);
								alert.setView(ll);
								// Continue and cancel both open the result screen with the same
								// four extras, so every way out of the dialog ends the game the
								// same way. The share button is the exception.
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
								// The dialog is shown through runOnUiThread so this method can be
								// called from a thread other than the UI thread.
								refActivity.runOnUiThread(new Runnable() {
									   public void run() {
										   alertShow = alert.show();
									   }});
								ViewGroup.MarginLayoutParams marshareB = (ViewGroup.MarginLayoutParams)shareB.getLayoutParams();
								marshareB.setMargins(padding, padding*2, padding, 0);
								shareB.setLayoutParams(marshareB);
								shareB.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										if (gSave.getInt("Sound", 0) == 1) playSound(1);
										// FinishGame is set before the chooser opens.
										FinishGame = 1;
										Intent sharingIntent = new Intent(Intent.ACTION_SEND);
										sharingIntent.setType("text/plain");
										String strShareBody = "";	
										final String PACKAGE_NAME =  refActivity.getPackageName();
										String strShareSubject ="";
										// GameType is read from the activity's launch intent here,
										// not from the field.
										switch (refActivity.getIntent().getIntExtra("GameType", 0)){
										case 1:
										default:
											strShareSubject = getResources().getString(R.string.share_record_cl);
											int resIda = getResources().getIdentifier("classtask" + (gSave.getInt("ClLvl", 0)+1),
													"string", PACKAGE_NAME);
											strShareBody = getResources().getString(R.string.share_true_task) + " " +
													getResources().getString(R.string.app_name) + " " +
													"(https://play.google.com/store/apps/details?id=com.pritadex)";
											// The "{S1}" placeholder in share_true_task is
											// replaced by the task text.
											strShareBody = strShareBody.replace("{S1}", getResources().getString(resIda));
										 break;
										case 2:
											strShareSubject = getResources().getString(R.string.share_record_cl);
											int resId = getResources().getIdentifier("classtask" + (gSave.getInt("ClLvl", 0)+1),
													"string", PACKAGE_NAME);
											strShareBody = getResources().getString(R.string.share_true_task) + " " +
													getResources().getString(R.string.app_name) + " " +
													"(https://play.google.com/store/apps/details?id=com.pritadex)";
											strShareBody = strShareBody.replace("{S1}", getResources().getString(resId));
										 break;
										case 3:
											strShareSubject = getResources().getString(R.string.share_record_cl);
											int resIdArc = getResources().getIdentifier("arctask" + (gSave.getInt("ArcLvl", 0)+1), 
													"string", PACKAGE_NAME);
											strShareBody = getResources().getString(R.string.share_true_task) + " " +
													getResources().getString(R.string.app_name) + " " +
													"(https://play.google.com/store/apps/details?id=com.pritadex)";
											strShareBody = strShareBody.replace("{S1}", getResources().getString(resIdArc));
										 break;
										case 4:
											strShareSubject = getResources().getString(R.string.share_record_cl);
											int resIdTime = getResources().getIdentifier("timetask" + (gSave.getInt("TimeLvl", 0)+1), 
													"string", PACKAGE_NAME);
											strShareBody = getResources().getString(R.string.share_true_task) + " " +
													getResources().getString(R.string.app_name) + " " +
													"(https://play.google.com/store/apps/details?id=com.pritadex)";
											strShareBody = strShareBody.replace("{S1}", getResources().getString(resIdTime));
										 break;
										}
										// ShareNum grows on every tap, before the chooser opens,
										// whether or not anything is actually shared.
										SharedPreferences.Editor ed4 = gSave.edit();
										ed4.putInt("ShareNum", gSave.getInt("ShareNum", 0) + 1);
										ed4.apply();	
										sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, strShareSubject);
								        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, strShareBody);
								        refActivity.startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_record)));
									}
								});
								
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
								// The fixed id 333 makes a newer notification replace an earlier
								// one instead of stacking. Tapping it opens records.
								notificationManager.notify(333, notification);
								// Each level is capped at 51. ClLvl going from 50 to 51 also
								// stores TimeOpen = 1, and TimeLvl reaching 51 stores ArcOpen = 1.
								// ArcLvl sets no such flag. apply() writes in the background.
								switch (GameType){
								case 2:
								default:
									if (tskId < 51) {
										SharedPreferences.Editor ed = gSave.edit();
										tskId++; 
										ed.putInt("ClLvl", tskId);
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
					// A run was found: MoveCell 99 stops further scans until reset, and stepOpac
					// starts again from 0.
					MoveCell = 99; 
					stepOpac = 0;
				}
			}	
		 }
		}
	}
}
