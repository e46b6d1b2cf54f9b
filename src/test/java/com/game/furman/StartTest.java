/*
 * Holds the helpers the other test classes share, QUIET and prefs(), and checks the game's first
 * screen: TermsScreen until consent is stored, MenuScene after it.
 */
package com.game.furman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class StartTest {
    /**
     * Writes to a null output stream, so a GameDriver given QUIET prints nothing; Start passes
     * System.out instead.
     */
    static final PrintStream QUIET = new PrintStream(OutputStream.nullOutputStream());

    static SharedPreferences prefs() {
        // Robolectric gives each test a fresh application, so these preferences start empty in
        // every test and carry over only between drivers within one test.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
    }

    @Test
    public void firstRunShowsTheConsentNoticeAndOkGivesConsent() throws Exception {
        GameDriver game = new GameDriver(QUIET);
        assertEquals(TermsScreen.class, game.state().getClass());
        // consent() must move the game to MenuScene and store EUConsent2 as true; the false
        // default makes a missing key fail.
        game.consent();
        assertEquals(MenuScene.class, game.state().getClass());
        assertTrue(prefs().getBoolean("EUConsent2", false));
    }

    @Test
    public void withConsentTheMainMenuOpens() throws Exception {
        prefs().edit().putBoolean("EUConsent2", true).commit();
        GameDriver game = new GameDriver(QUIET);
        assertEquals(MenuScene.class, game.state().getClass());
        assertFalse(game.renderer.isGamePaused);
    }
}
