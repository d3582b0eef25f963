package com.pritadex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.SurfaceView;

import java.util.Date;

/**
 * Holds the board state and timing of one game, and hands it on to the pause or result screen
 * through Intent extras.
 */
public class GameView extends SurfaceView {

    private SharedPreferences gSave;

    // Déclaration variables de partie
    boolean resultCheck;
    int numStep,LeftSteps,numPoints;
    public int GameType;
    Long TimerEnd;
    String NumSeconds;
    int       [][]  ArrItemCont;
    int      FinishGame = 0;
    long     TimeStart = 0;
    long     TimePause = 0;
    /**
     * Set when the game should leave for another screen; ResumeGame does nothing unless this is
     * true.
     */
    boolean TurnGame = false;

    play refActivity = null;

    String ColorItemBG;

    // Couleur de fond d'une case selon sa valeur et le type de partie
    public String GetItemColor(int Item)
    {
        // When the "Colors" preference is 0, every cell with a value above 0 keeps this
        // background.
        String RetValue = ColorItemBG;
        if (Item > 0) {
            if (gSave.getInt("Colors", 0) != 0) {
                // The palette is picked from the GameType extra of the launching Intent, not from
                // the GameType field used for empty cells below, so the two can differ.
                int IntentGameType = refActivity.getIntent().getIntExtra("GameType", 0);
                switch (IntentGameType)
                {
                    // Types 1, 2 and any unknown type share one palette; types 3 and 4 share a
                    // second one.
                    case 1:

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
                            // Value 1 and anything above 15 fall back to this shared colour.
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
            // Cells at 0 or below are coloured by the GameType field; an unknown type gets white.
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

    public void ResumeGame()
    {
        // TurnGame is cleared first, so a second call leaves without starting another screen.
        if (TurnGame) {

            TurnGame = false;

            Date now = new Date(System.currentTimeMillis());

            // This reduces to TimePause - TimeStart, the milliseconds played until the pause. For
            // example, TimeStart 10000 and TimePause 25000 give 15000. After this line TimeStart
            // holds a duration, not a start time.
            TimeStart = (now.getTime()-TimeStart)-(now.getTime()-TimePause);

            // Cleared so a stale pause time is not reused on a later resume.
            TimePause = 0;

            if (FinishGame == 1) {

                // Converted to whole seconds with truncation, so 15999 ms becomes "15".
                NumSeconds = Long.toString(TimeStart / 1000);                    // On transforme en texte numSeconds pour le faire passer dans Intent

                Intent intent_result = new Intent(refActivity, result.class);    // redirection de l'activité vers la vue des résultats
                intent_result.putExtra("numStep", numStep);
                intent_result.putExtra("numPoints", numPoints);
                intent_result.putExtra("TimerEnd", TimerEnd);
                intent_result.putExtra("NumSeconds", NumSeconds);
                intent_result.putExtra("GameType", GameType);
                refActivity.startActivity(intent_result);
                // Finishing the game screen keeps the back button from returning to a finished
                // game.
                refActivity.finish();
            } else {
                // Here the value stays in milliseconds with no division, unlike the result branch.
                // The pause screen therefore receives milliseconds under the same "NumSeconds"
                // key.
                NumSeconds = Long.toString(TimeStart);                    // On transforme en texte numSeconds pour le faire passer dans Intent

                Intent intent = new Intent(refActivity, pause.class);    // redirection de l'activité avec passage des valeurs temps et position vers la vue pause
                intent.putExtra("numStep", numStep);
                intent.putExtra("LeftSteps", LeftSteps);
                intent.putExtra("numPoints", numPoints);
                // The board array and LeftSteps are sent only to the pause screen, so that a game
                // can be rebuilt from them.
                intent.putExtra("ItemsArr", ArrItemCont);
                intent.putExtra("GameType", GameType);
                intent.putExtra("TimerEnd", TimerEnd);
                intent.putExtra("NumSeconds", NumSeconds);

                // The boolean is sent as 1 or 0 under "TaskCheck", so the receiver must read it as
                // an int.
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
