/*
 * Drives the game's menus through GameDriver under Robolectric and checks where each tap or back
 * press leads: the consent screen's privacy link, the options toggles and their saved values,
 * level select and its scrolling tiles, the leaderboard sign-in round trip, and the rate dialog
 * shown on leaving. Tests share state only through the preferences from StartTest.prefs(). They
 * seed those preferences before building a GameDriver and read them back after pausing and
 * stopping its activity controller. menu() and rateDialog() are the common setups the tests build
 * on.
 */
package com.game.furman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The qualifiers give a 640x360 dp landscape screen at xxhdpi, a scale of 3, so the surface is
 * 1920x1080 pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class MenuJobsTest {

    /** The main menu of a player who has given consent. */
    static GameDriver menu() throws Exception {
        // Consent has to be stored before the GameDriver is built, because the first screen is
        // already chosen when construction returns; without it the game opens on TermsScreen, as
        // readMoreOpensThePrivacyPageOnce relies on.
        StartTest.prefs().edit().putBoolean("EUConsent2", true).commit();
        GameDriver game = new GameDriver(StartTest.QUIET);
        game.frames(1);
        return game;
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void readMoreOpensThePrivacyPageOnce() throws Exception {
        GameDriver game = new GameDriver(StartTest.QUIET);
        game.frames(3);
        game.tap(game.renderer.termsScreen.readMoreButton);
        game.frames(1);
        // getNextStartedActivity removes the intent it returns, so the null from the second call
        // proves the tap started exactly one activity.
        Intent page = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(string(R.string.privacyeula), page.getDataString());
        assertNull(shadowOf(game.activity).getNextStartedActivity());
        assertEquals(TermsScreen.class, game.state().getClass());
    }

    @Test
    public void optionsSwitchSoundAndMusicAndTheNextStartReadsThemBack() throws Exception {
        // The device's MediaPlayer refuses calls it cannot take in its state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        GameDriver game = menu();
        LevelScreen2 world = game.renderer.levelScreen;
        game.tap(world.optionsButton);
        assertEquals(ScreenInputController.class, game.state().getClass());
        game.frames(1);
        // Each tap flips one flag on the renderer. The music button also stops or starts
        // backgroundMusic, as the isPlaying checks show.
        game.tap(world.soundButton);
        assertFalse(game.renderer.isSoundEnabled);
        game.tap(world.musicButton);
        assertFalse(game.renderer.isMusicOn);
        assertFalse(world.backgroundMusic.isPlaying());
        game.tap(world.musicButton);
        assertTrue(game.renderer.isMusicOn);
        assertTrue(world.backgroundMusic.isPlaying());
        game.tap(world.musicButton);
        // The preferences are read only after pause and stop. Each getBoolean default is true, so
        // a missing key fails the assertion instead of passing it.
        game.controller.pause().stop();
        assertFalse(StartTest.prefs().getBoolean("soundEnabled", true));
        assertFalse(StartTest.prefs().getBoolean("musicEnabled", true));

        // A second GameDriver on the same application preferences stands for the next launch; its
        // renderer must start with both flags off.
        GameDriver next = new GameDriver(StartTest.QUIET);
        assertFalse(next.renderer.isSoundEnabled);
        assertFalse(next.renderer.isMusicOn);
    }

    @Test
    public void subScreensGoBackToTheMenuByTheirButtonAndByTheBackKey() throws Exception {
        GameDriver game = menu();
        LevelScreen2 world = game.renderer.levelScreen;
        Object[][] screens = { { world.optionsButton, ScreenInputController.class }, { world.levelSelectButton, PlayScreen.class },
                { world.picturesButton, GameScene.class } };
        // Every sub-screen is left twice, once by its own back button and once by the back key,
        // and each time the state must return to MenuScene.
        for (Object[] screen : screens) {
            game.tap((TileSprite) screen[0]);
            assertEquals(screen[1], game.state().getClass());
            game.frames(1);
            game.tap(world.backButton);
            assertEquals(MenuScene.class, game.state().getClass());
            game.frames(1);
            game.tap((TileSprite) screen[0]);
            game.back();
            assertEquals(MenuScene.class, game.state().getClass());
        }
        // The back key on a sub-screen only returns to the menu and never finishes the activity;
        // only back on the menu itself leaves, as backOnTheMenuCountsLaunchesDown shows.
        assertFalse(game.activity.isFinishing());
    }

    @Test
    public void levelSelectStartsOnlyUnlockedLevels() throws Exception {
        // With five levels unlocked, quad i of bigScoreSprite starts level i + 1. Quad 4 is
        // therefore level 5, the last one open, and quad 5 is locked level 6.
        StartTest.prefs().edit().putInt("playableLevels", 5).commit();
        GameDriver game = menu();
        LevelScreen2 world = game.renderer.levelScreen;
        game.tap(world.levelSelectButton);
        game.frames(3);
        game.tap(world.bigScoreSprite, 5);
        assertEquals(PlayScreen.class, game.state().getClass());
        assertEquals(0, world.phase);
        // Quad 4 starts level 5: the state moves to SplashScreen and phase becomes 5.
        game.tap(world.bigScoreSprite, 4);
        assertEquals(SplashScreen.class, game.state().getClass());
        assertEquals(5, world.phase);
    }

    @Test
    public void scrollZonesMoveTilesAndLocksUntilAnEndTileIsCentred() throws Exception {
        GameDriver game = menu();
        LevelScreen2 world = game.renderer.levelScreen;
        FontBatchRenderer tiles = world.bigScoreSprite;
        game.tap(world.levelSelectButton);
        game.frames(3);
        // middle is the x at which a tile of gridWidth sits centred on the surface. step is a
        // tolerance of a sixtieth of the width plus one: 1920 / 60 + 1 = 33 px here.
        int middle = game.renderer.surfaceWidth / 2 - tiles.gridWidth / 2;
        int step = game.renderer.surfaceWidth / 60 + 1;
        hold(game, world.buttonBlock, 1);
        assertTrue(tiles.positions[18] <= middle && tiles.positions[18] > middle - step);
        // positions holds x at even and y at odd indices, so positions[38] is tile quad 19's x.
        // block4's quad 0 must share that x, so block4 moves with the tiles.
        assertEquals(tiles.positions[38], world.block4.positions[0]);
        // Holding quad 0 scrolls back until tile quad 0 stops within one step right of middle;
        // block4's quad 18 then shares x with tile quad 1.
        hold(game, world.buttonBlock, 0);
        assertTrue(tiles.positions[0] >= middle && tiles.positions[0] < middle + step);
        assertEquals(tiles.positions[2], world.block4.positions[36]);
        assertEquals(tiles.positions[18], tiles.positions[38]);
    }

    /** Holds quad i of a batch for two seconds. */
    static void hold(GameDriver game, FontBatchRenderer batch, int i) {
        // The renderer's offsetX and offsetY are added to the batch position, plus half a grid
        // cell, to touch the quad's centre in surface coordinates.
        float x = batch.positions[i * 2] + game.renderer.offsetX + batch.gridWidth / 2f;
        float y = batch.positions[i * 2 + 1] + game.renderer.offsetY + batch.gridHeight / 2f;
        game.touch(MotionEvent.ACTION_DOWN, x, y);
        game.frames(2);
        game.touch(MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void leaderboardSignsInOpensOnceUntilItReturnsAndSignOutLeaves() throws Exception {
        GameDriver game = menu();
        LevelScreen2 world = game.renderer.levelScreen;
        // With the network up, the first tap signs in and starts the board for a result with
        // request code 1.
        game.tap(world.leaderboardButton);
        assertTrue(game.renderer.isSignedIn());
        IntentForResult board = shadowOf(game.activity).getNextStartedActivityForResult();
        assertEquals(1, board.requestCode);
        // The leaderboard covers the game; the sign-in reconnects when the game comes back.
        game.controller.pause().stop().restart();
        // The result arrives between restart and resume, the order in which an activity that was
        // covered comes back.
        shadowOf(game.activity).receiveResult(board.intent, Activity.RESULT_OK, null);
        game.controller.resume();
        game.frames(1);
        // The returned result must not open the board a second time, and leaderboardStatus must be
        // back at 0.
        assertNull(shadowOf(game.activity).getNextStartedActivityForResult());
        assertTrue(game.renderer.isSignedIn());
        assertEquals(0, game.renderer.leaderboardStatus);
        game.tap(world.leaderboardButton);
        assertEquals(1, shadowOf(game.activity).getNextStartedActivityForResult().requestCode);
        game.tap(world.signOutButton);
        assertFalse(game.renderer.isSignedIn());
        assertEquals(MenuScene.class, game.state().getClass());
    }

    @Test
    public void leaderboardWithoutNetworkSaysSo() throws Exception {
        GameDriver game = menu();
        ConnectivityManager network = (ConnectivityManager) game.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active NetworkInfo makes ConnectivityManager report the device as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        game.tap(game.renderer.levelScreen.leaderboardButton);
        assertFalse(game.renderer.isSignedIn());
        assertEquals(string(R.string.networkconnection), ShadowToast.getTextOfLatestToast());
        assertEquals(0, game.renderer.leaderboardStatus);
        assertFalse(game.renderer.isConnecting);
    }

    @Test
    public void backOnTheMenuCountsLaunchesDown() throws Exception {
        GameDriver game = menu();
        game.back();
        assertTrue(game.activity.isFinishing());
        // The default 3 differs from the expected 2, so the assertion passes only if the game
        // stored the counter before stopping.
        game.controller.pause().stop();
        assertEquals(2, StartTest.prefs().getInt("LaunchCounter", 3));
    }

    /** Back on the menu at a count of 0 shows the rate dialog; a press on its button leaves. */
    static GameDriver rateDialog(int button) throws Exception {
        // Each call resets the counter to 0, so one test can call this twice in a row on the same
        // preferences.
        StartTest.prefs().edit().putInt("LaunchCounter", 0).commit();
        GameDriver game = menu();
        game.back();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Enjoy Furman?!", shadowOf(dialog).getTitle());
        assertFalse(game.activity.isFinishing());
        dialog.getButton(button).performClick();
        // The checks below run after game.idle(). Whichever button was pressed, the dialog must be
        // gone and the activity finishing.
        game.idle();
        assertFalse(dialog.isShowing());
        assertTrue(game.activity.isFinishing());
        game.controller.pause().stop();
        return game;
    }

    @Test
    public void rateOpensTheMarketAndStopsTheDialog() throws Exception {
        GameDriver game = rateDialog(AlertDialog.BUTTON_POSITIVE);
        Intent market = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(string(R.string.market), market.getDataString());
        assertFalse(StartTest.prefs().getBoolean("ShowRateMeBox", true));
    }

    @Test
    public void remindMeLaterCountsAgainAndNoThanksStopsTheDialog() throws Exception {
        // Neutral starts no activity, sets LaunchCounter to 3 and keeps ShowRateMeBox true. Each
        // getter's default is the opposite of the expected value.
        GameDriver game = rateDialog(AlertDialog.BUTTON_NEUTRAL);
        assertNull(shadowOf(game.activity).getNextStartedActivity());
        assertEquals(3, StartTest.prefs().getInt("LaunchCounter", 0));
        assertTrue(StartTest.prefs().getBoolean("ShowRateMeBox", false));
        // The second call seeds a counter of 0 again; the negative button then turns the dialog
        // off without opening the market.
        game = rateDialog(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(game.activity).getNextStartedActivity());
        assertFalse(StartTest.prefs().getBoolean("ShowRateMeBox", true));
        // With the dialog stopped, back at a count of 0 leaves at once.
        game = menu();
        game.back();
        assertTrue(game.activity.isFinishing());
    }
}
