/*
 * Acts as the hub screen. Each time it is created, it either seeds the GameSaves preferences with
 * defaults or bumps the GameOpenFd open counter, stamps TimeOpenApp with the current time, and
 * re-arms the TimeNotification alarm, so the reminder check measures from the latest menu visit.
 * Once the counter reaches 15 it shows a rating dialog whose buttons set the counter to 55, which
 * stops both the counting and the dialog, or back to 1. Its buttons then toggle Sound, open the
 * modes, info or records screens, or share a text message.
 */
package com.pritadex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class menu extends AppCompatActivity {
	SoundPool sp;
	int[] soundIds = new int[10];
	int SoundPlayID = 0;
	
	ImageView SoundSwitch;

	private SharedPreferences gSave;
	public static final String APP_PREFERENCES = "GameSaves";
	
	// от двух нажатий
	boolean exitButt = false;

		@Override protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.menu);

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setVolumeControlStream(AudioManager.STREAM_MUSIC); // Источник звука
			
			gSave = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
			// сохранения уже были созданы ранее
			boolean SavesCreated = (gSave.contains("StepsGameRecord") &&
								 gSave.contains("TimeGameRecord") &&
								 gSave.contains("ArcadeRecord"));

			// All three record keys together mark an earlier first run. If any of them is missing,
			// the else branch writes every default again, resetting Sound, the unlock flags and
			// all counters.
			if(SavesCreated) {
				// если было ранее создано, то открывается
				SharedPreferences.Editor editor = gSave.edit();
				// 55 is the value stored after the user chose to rate. Otherwise the counter rises
				// by one per menu creation and is capped at 15; for example, 14 becomes 15 and 15
				// stays 15. The dialog therefore keeps appearing on each creation until one of its
				// buttons is pressed.
				if (gSave.getInt("GameOpenFd", 0) != 55) {
					if(gSave.getInt("GameOpenFd", 0) > 14){
						editor.putInt("GameOpenFd", 15);
					} else {
						editor.putInt("GameOpenFd", gSave.getInt("GameOpenFd", 0) + 1);
					}
				}
				// TimeOpenApp is stored as a decimal string of epoch milliseconds, and
				// TimeNotification parses it back with Long.parseLong.
				editor.putString("TimeOpenApp", Long.toString(System.currentTimeMillis()));
				editor.apply();
			} else {
				// если не создано, то создаем.
				SharedPreferences.Editor editor = gSave.edit();
				
				editor.putString("StepsGameRecord", "");
				editor.putString("TimeGameRecord", "");
				editor.putString("ArcadeRecord", "");
				
				editor.putInt("Sound", 1);
				editor.putInt("Colors", 0);
				editor.putInt("NumGameCl", 0);
				editor.putInt("NumGameTime", 0);
				editor.putInt("NumGameArc", 0);
				// GameOpenFd starts at 1, so a fresh install needs 14 more menu creations before
				// the rating dialog appears. TimeOpen and ArcOpen start at 0, the state that
				// TimeNotification's 28-day branch checks for.
				editor.putInt("GameOpenFd", 1);
				editor.putInt("TimeOpen", 0);
				editor.putInt("ArcOpen", 0);
				
				editor.putInt("ClLvl", 0);
				editor.putInt("TimeLvl", 0);
				editor.putInt("ArcLvl", 0);
				editor.putInt("ShareNum", 0);
				editor.putString("TimeOpenApp", Long.toString(System.currentTimeMillis()));
				editor.apply();
			}
			// apply() updates the in-memory preferences at once, so the reads below already see
			// the values just written.
			gSave = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
			
			
			if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				createOldSoundPool();
			} else {
				createNewSoundPool();
			}
			// The click sound is loaded before any button listener is attached, and playSound(1)
			// plays slot 0.
			soundIds[0] = sp.load(this, R.raw.select, 1);
			
			SoundSwitch = findViewById(R.id.SoundSwitch);
			RelativeLayout SoundButt = findViewById(R.id.SoundButt);
			if(gSave.getInt("Sound", 0) == 1) {
			SoundSwitch.setImageResource(R.drawable.soundon);
			} else {
			SoundSwitch.setImageResource(R.drawable.soundoff);
			}

			// Runs after TimeOpenApp has been written. When the alarm fires five seconds later,
			// the elapsed time is close to zero, so TimeNotification only arms its six-hour
			// repeat.
			restartNotify();

			// Shown when the counter has reached 15 and the user has not already chosen to rate.
			if(gSave.getInt("GameOpenFd", 0) != 55 && gSave.getInt("GameOpenFd", 0) >= 15) {

				AlertDialog.Builder RateDialog = new AlertDialog.Builder(menu.this);
				RateDialog.setTitle(getResources().getString(R.string.feedback_title));
				RateDialog.setMessage(getResources().getString(R.string.feedback_text));			// Сообщение
				RateDialog.setPositiveButton(getResources().getString(R.string.feedback_true), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Ссылка на google play

						SharedPreferences.Editor editor = gSave.edit();
						// Stored before the store page is opened, so neither the counter nor this
						// dialog runs again.
						editor.putInt("GameOpenFd", 55);
					    editor.apply();

						Intent i = new Intent("android.intent.action.VIEW",
								Uri.parse("https://play.google.com/store/apps/details?id=com.pritadex"));
						startActivity(i);
					}
				});
				RateDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
							SharedPreferences.Editor editor = gSave.edit();
							// Cancel restarts the count at 1, so the dialog returns after 14 more
							// menu creations.
							editor.putInt("GameOpenFd", 1);
						    editor.apply();
					}
				});

				RateDialog.show();
			}



			
			SoundButt.setSoundEffectsEnabled(false);
			SoundButt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor = gSave.edit();
                    // Flips Sound between 0 and 1. The click plays only when switching on, and the
                    // other buttons read the stored value before each click.
                    if (gSave.getInt("Sound", 0) == 0) {
                        playSound(1);
                        editor.putInt("Sound", 1);
                        SoundSwitch.setImageResource(R.drawable.soundon);
                    } else {
                        editor.putInt("Sound", 0);
                        SoundSwitch.setImageResource(R.drawable.soundoff);
                    }
                    editor.apply();
                    gSave = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);

                }
            });

			LinearLayout toPlay = findViewById(R.id.toPlay);
			toPlay.setSoundEffectsEnabled(false);
			toPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // exitButt is set once and never cleared. After any one of the three
                    // navigation buttons fires, further taps on all three do nothing until the
                    // activity closes.
                    if (!exitButt) {
                        exitButt = true;
                        if (gSave.getInt("Sound", 0) == 1) {
                            playSound(1);
                        }
                        startActivity(new Intent(menu.this, modes.class));
                        finish();
                    }
                }
            });

			RelativeLayout toInfo = findViewById(R.id.toInfo);
			toInfo.setSoundEffectsEnabled(false);
			toInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					if(!exitButt) {
						exitButt = true;
						if (gSave.getInt("Sound", 0) == 1) {
							playSound(1);
						}
						startActivity(new Intent(menu.this, info.class));
						finish();
					}
					
				}
			});

			RelativeLayout toRecords = findViewById(R.id.toRecords);
			toRecords.setSoundEffectsEnabled(false);
			toRecords.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					if(!exitButt) {
						exitButt = true;
						if (gSave.getInt("Sound", 0) == 1) {
							playSound(1);
						}
						Intent intent = new Intent(menu.this, records.class);
						// The records screen is given GameType 1 as an extra.
						intent.putExtra("GameType", 1);
						startActivity(intent);
						finish();
					}
					
				}
			});

			ImageView Share = findViewById(R.id.ShareRes);
			Share.setColorFilter(Color.parseColor( "#8a9b98"));
			Share.setSoundEffectsEnabled(false);
			Share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (gSave.getInt("Sound", 0) == 1) {
						playSound(1);
					}
					Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					String ShareSub = getResources().getString(R.string.app_name_full);
					String ShareBody = getResources().getString(R.string.share_game) + " " + getResources().getString(R.string.app_name) + " " + "(https://play.google.com/store/apps/details?id=com.pritadex)";
					
					SharedPreferences.Editor editor = gSave.edit();
					// ShareNum grows on every press of the share button, before the chooser opens,
					// whether or not a share is then completed.
					editor.putInt("ShareNum", gSave.getInt("ShareNum", 0) + 1);
					editor.apply();
					
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, ShareSub);
					shareIntent.putExtra(Intent.EXTRA_TEXT, ShareBody);
					startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_app)));
				}
			});
	}
	@Override
	protected void onDestroy() {
		// sp is created in onCreate on every API level, so it is present here.
		sp.release();
		super.onDestroy();
	}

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

	@SuppressWarnings("deprecation")
	private void createOldSoundPool(){
		sp = new SoundPool(3, AudioManager.STREAM_MUSIC,0);
	}
	
	private void playSound(int item) {
		switch (item) {
			case 1:
					// Stops the click still held in SoundPlayID before playing the next one, so at
					// most one click from this screen sounds at a time.
					if(SoundPlayID > 0){
						sp.stop(SoundPlayID);
						SoundPlayID = 0; }
					SoundPlayID = sp.play(soundIds[0], 0.4f, 0.4f, 1, 0, 2f);
					break;
			default:
		}
	}
	/**
	 * The same explicit intent and request code 0 give the same PendingIntent. cancel therefore
	 * removes an alarm armed on an earlier visit before a single new one is set five seconds
	 * ahead.
	 */
	private void restartNotify(){
		AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(this, TimeNotification.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
		alarmManager.cancel(pendingIntent);
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 5000, pendingIntent);
	}
}
