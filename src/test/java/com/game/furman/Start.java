/*
 * Replays a touch script against a fresh GameDriver that logs to System.out, running frames up to
 * each line's time before applying that line.
 */
package com.game.furman;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Starts the game as a 1920x1080 landscape phone would and plays the touches of the file named by
 * -Dinput: one per line, "time-in-ms down|move|up x y", or "time-in-ms back" for the back key;
 * blank lines and lines starting with # are skipped. It prints each change of state and level and
 * ends three seconds of game time after the last input. Run: mvn -q test -Dtest=Start -Dinput=FILE
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class Start {

    @Test
    public void run() throws Exception {
        String input = System.getProperty("input", "start-example.txt");
        List<String> lines = Files.readAllLines(Path.of(input));
        GameDriver game = new GameDriver(System.out);
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\s+");
            // Times count from the start and are not gaps between lines. "1500 down 960 540" runs
            // frames until gameTime reaches 1.5 s, and a time already passed applies at once.
            double at = Long.parseLong(f[0]) / 1000.0;
            while (game.gameTime < at) {
                game.frame();
            }
            if (f[1].equals("back")) {
                game.back();
                continue;
            }
            // Any word other than down, up or back is taken as a move.
            int action = f[1].equals("down") ? MotionEvent.ACTION_DOWN
                    : f[1].equals("up") ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            game.touch(action, Float.parseFloat(f[2]), Float.parseFloat(f[3]));
        }
        game.frames(3);
    }
}
