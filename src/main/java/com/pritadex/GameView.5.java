package com.pritadex;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.SurfaceView;

/**
 * Surface view that decides whether the goal of the player's current level has been met. Each mode
 * has its own level table, and progress is read from the "GameSaves" preferences.
 */
public class GameView extends SurfaceView {

    private SharedPreferences gSave;

    /**
     * Must be set before GameTaskCheck runs while resultCheck is still false. It is the only
     * source of the preferences, so a null here throws on the first check.
     */
    play refActivity = null;
    public int GameType;
    /**
     * Kept as text and parsed on every use, then divided by 1000 with integer division. "29999"
     * gives 29, not 30, so a duration goal of 30 is only met from "30000" up. Text that is not a
     * whole number, or is beyond int range, makes Integer.parseInt throw NumberFormatException.
     */
    String NumSeconds;
    int numStep, numPoints, HightComb=0, BackComb=0;
    /**
     * Latch for the current goal. This class only ever sets it to true, so once a goal is met
     * every later call returns true without looking at the counters again.
     */
    boolean resultCheck;

    /**
     * Returns whether the current level's goal is met, for the mode in GameType. The counters
     * numStep, numPoints, HightComb, BackComb and NumSeconds describe the game in progress. The
     * "NumGame*" and "ShareNum" goals instead use totals stored in the preferences. The index
     * argument only matters for the pace goals, which need it to be 2.
     */
    public boolean GameTaskCheck(int index) {

        // Skipping the whole lookup once the latch is set keeps a met goal met, even if the
        // counters or stored totals change afterwards.
        if(resultCheck == false){
            // Fetched again on every unlatched call, so totals written to the preferences between
            // calls are seen by the stored-count goals.
            gSave = refActivity.getSharedPreferences("GameSaves", Context.MODE_PRIVATE);

            int levelGameId;
            // Mode 2 and any unlisted GameType use the classic table and "ClLvl". Mode 4 uses
            // "TimeLvl" and mode 3 uses "ArcLvl", so each mode keeps its own level progress.
            switch ( GameType ) {
                // classic goals also apply to any unknown game type
                case(2):
                default:
                    // The stored value is offset by one to get the level being played. With
                    // nothing stored, 0 + 1 selects level 1. A stored 51 gives 52, which no case
                    // matches, so from then on this method always returns false in this mode.
                    levelGameId = gSave.getInt("ClLvl", 0) + 1;
                    switch (levelGameId){
                        case(1):
                            // Each table cycles through the same kinds of goal with rising
                            // thresholds. The kinds are points, BackComb, steps, points under a
                            // cap, HightComb, pace, duration, a stored games-played total, and
                            // sometimes the stored share total.
                            if(numPoints >= 9) resultCheck = true;
                            break;
                        case(2):
                            if(BackComb >= 1) resultCheck = true;
                            break;
                        case(3):
                            if(numStep >= 25) resultCheck = true;
                            break;
                        case(4):
                            // Both parts must hold in the same game: at least 6 points within at
                            // most 70 steps. Steps here are a cap, not a target.
                            if(numPoints >= 6 && numStep <= 70) resultCheck = true;
                            break;
                        case(5):
                            if(HightComb >= 1) resultCheck = true;
                            break;
                        case(6):
                            // Pace goal. The && order matters. The null check must come before any
                            // parse, and numStep > 0 must come before the division, or a fresh
                            // game would throw. Worked example: "134000" is 134 seconds, and with
                            // 15 steps 134 / 15 truncates to 8. That passes this limit of 9 and
                            // also meets seconds >= 15 and 15 < 134. Because numStep must be below
                            // the seconds, the quotient is always at least 1.
                            if(index == 2 && NumSeconds != null && numStep > 0 && ((Integer.parseInt(NumSeconds)/1000) / numStep) <= 9 && numPoints >= 3 && numStep >= 15 && ((Integer.parseInt(NumSeconds)/1000)) >= 15 && numStep < (Integer.parseInt(NumSeconds)/1000)) resultCheck = true;
                            break;
                        case(7):
                            // Duration goal on whole seconds. "29999" does not meet a limit of 30.
                            if(NumSeconds != null && (Integer.parseInt(NumSeconds)/1000) >= 30) resultCheck = true;
                            break;
                        case(8):
                            // Uses the stored classic games total, not anything from the current
                            // game. It can be met as soon as the total reaches the threshold.
                            if(gSave.getInt("NumGameCl", 0) >= 15) resultCheck = true;
                            break;
                        case(9):
                            // Any stored share count above zero is enough at this level. Later
                            // share goals need 3 and then 5.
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
                            if(index == 2 && NumSeconds != null && numStep > 0 && ((Integer.parseInt(NumSeconds)/1000) / numStep) <= 4 && numPoints >= 3 && numStep >= 15 && ((Integer.parseInt(NumSeconds)/1000)) >= 15 && numStep < (Integer.parseInt(NumSeconds)/1000)) resultCheck = true;
                            break;
                        case(49):
                            if(NumSeconds != null && (Integer.parseInt(NumSeconds)/1000) >= 240) resultCheck = true;
                            break;
                        case(50):
                            if(gSave.getInt("NumGameCl", 0) >= 90) resultCheck = true;
                            break;
                        case(51):
                            if(gSave.getInt("ShareNum", 0) >= 5) resultCheck = true;
                            break;
                        // Levels above 51 have no goal, so resultCheck stays false.
                        default: break;}
                    break;
                case(4):
                    // Timed mode uses the same offset as classic: a stored 0 means level 1.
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
                            // parses NumSeconds without testing for null, so NumSeconds must hold
                            // a number whenever this level is checked, or parseInt throws.
                            if(numPoints >= 6 && (Integer.parseInt(NumSeconds)/1000) <= 30) resultCheck = true;
                            break;
                        case(5):
                            if(HightComb >= 1) resultCheck = true;
                            break;
                        case(6):
                            // Same pace rule and && ordering as the classic table, but with limits
                            // starting at 7 rather than 9 and falling to 2 by level 48.
                            if(index == 2 && NumSeconds != null && numStep > 0 && ((Integer.parseInt(NumSeconds)/1000) / numStep) <= 7 && numPoints >= 3 && numStep >= 15 && ((Integer.parseInt(NumSeconds)/1000)) >= 15 && numStep < (Integer.parseInt(NumSeconds)/1000)) resultCheck = true;
                            break;
                        case(7):
                            if(NumSeconds != null && (Integer.parseInt(NumSeconds)/1000) >= 90) resultCheck = true;
                            break;
                        case(8):
                            // Uses the timed-mode games total, kept apart from the classic and
                            // arcade totals.
                            if(gSave.getInt("NumGameTime", 0) >= 15) resultCheck = true;
                            break;
                        case(9):
                            // This goal needs the stored "GameOpenFd" value to equal 55 exactly.
                            // Any other value, above or below, leaves the goal unmet.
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
                            // Like level 4, this parses NumSeconds with no null test, so a missing
                            // time throws rather than failing the goal. The same applies to levels
                            // 21, 30, 38 and 46 of this table.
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
                            // The share thresholds here (7, then 9) are higher than the classic
                            // ones at the same level numbers.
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
                            if(index == 2 && NumSeconds != null && numStep > 0 && ((Integer.parseInt(NumSeconds)/1000) / numStep) <= 2 && numPoints >= 3 && numStep >= 15 && ((Integer.parseInt(NumSeconds)/1000)) >= 15 && numStep < (Integer.parseInt(NumSeconds)/1000)) resultCheck = true;
                            break;
                        case(49):
                            if(NumSeconds != null && (Integer.parseInt(NumSeconds)/1000) >= 300) resultCheck = true;
                            break;
                        case(50):
                            if(gSave.getInt("NumGameTime", 0) >= 90) resultCheck = true;
                            break;
                        case(51):
                            if(gSave.getInt("ShareNum", 0) >= 9) resultCheck = true;
                            break;
                        default: break;}
                    break;
                case(3):
                    // Arcade mode starts from higher thresholds than the other tables at the same
                    // level, for example 50 points at level 1 against 9 elsewhere.
                    levelGameId = gSave.getInt("ArcLvl", 0) + 1;
                    switch (levelGameId){
                        case(1):
                            if(numPoints >= 50) resultCheck = true;
                            break;
                        case(2):
                            if(BackComb >= 5) resultCheck = true;
                            break;
                        case(3):
                            if(numStep >= 100) resultCheck = true;
                            break;
                        case(4):
                            // Parses NumSeconds with no null test, as in the timed table. The same
                            // applies to levels 13, 21, 30, 38 and 46 here.
                            if(numPoints >= 15 && (Integer.parseInt(NumSeconds)/1000) <= 60) resultCheck = true;
                            break;
                        case(5):
                            if(HightComb >= 3) resultCheck = true;
                            break;
                        case(6):
                            // Pace limits in arcade start at 8 and fall to 3 by level 48. The
                            // other pace conditions (index 2, at least 15 steps and 15 seconds,
                            // fewer steps than seconds) are unchanged.
                            if(index == 2 && NumSeconds != null && numStep > 0 && ((Integer.parseInt(NumSeconds)/1000) / numStep) <= 8 && numPoints >= 3 && numStep >= 15 && ((Integer.parseInt(NumSeconds)/1000)) >= 15 && numStep < (Integer.parseInt(NumSeconds)/1000)) resultCheck = true;
                            break;
                        case(7):
                            if(NumSeconds != null && (Integer.parseInt(NumSeconds)/1000) >= 180) resultCheck = true;
                            break;
                        case(8):
                            // Uses the arcade games total, separate from "NumGameCl" and
                            // "NumGameTime".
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
                            if(NumSeconds != null && (Integer.parseInt(NumSeconds)/1000) >= 600) resultCheck = true;
                            break;
                        case(50):
                            if(gSave.getInt("NumGameArc", 0) >= 120) resultCheck = true;
                            break;
                        case(51):
                            if(gSave.getInt("ShareNum", 0) >= 17) resultCheck = true;
                            break;
                        default: break;}
                    break;
            }
        }
        // The latch is returned whether it was set just now or by an earlier call. A false result
        // leaves it open, so a later call can still set it.
        return resultCheck;
    }

}
