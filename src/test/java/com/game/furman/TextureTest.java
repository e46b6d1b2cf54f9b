/*
 * Checks that every sprite and text batch drawn on the consent notice, the main menu, levels 1 to
 * 20 once they leave getReady, and level 1's getReady screen has a nonzero texture id.
 * DrawRecorder stands in for Robolectric's GLES20 shadow and collects each buffer passed to
 * glVertexAttribPointer. drawn() clears that set and plays one frame. It then reflects over
 * LevelScreen2's TileSprite and FontBatchRenderer fields and keeps those whose vertexBuffer was
 * among the collected buffers. Preferences written through StartTest.prefs() before a GameDriver
 * is built decide where that driver starts.
 */
package com.game.furman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.opengl.GLES20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.lang.reflect.Field;
import java.nio.Buffer;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi", shadows = TextureTest.DrawRecorder.class)
public class TextureTest {
    /** Robolectric's GLES20, which also notes every vertex buffer a draw hands to GL. */
    @Implements(GLES20.class)
    public static class DrawRecorder extends ShadowGLES20 {
        /**
         * The set uses identity rather than equals, because nio buffers compare by remaining
         * contents, so two sprites with identical vertices would otherwise count as one.
         */
        static final Set<Buffer> buffers = Collections.newSetFromMap(new IdentityHashMap<>());

        @Implementation
        protected static void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, Buffer ptr) {
            buffers.add(ptr);
        }
    }

    /**
     * Plays one frame and returns the texture id of each TileSprite and FontBatchRenderer field of
     * the world that the frame drew (each sprite and batch hands its own vertex buffer to GL).
     */
    static Map<String, Integer> drawn(GameDriver game) throws Exception {
        // The set is static and shared by every test, so it is emptied first and only the coming
        // frame's buffers are matched.
        DrawRecorder.buffers.clear();
        game.frame();
        Map<String, Integer> drawn = new TreeMap<>();
        for (Field f : LevelScreen2.class.getDeclaredFields()) {
            boolean sprite = TileSprite.class.isAssignableFrom(f.getType());
            if (!sprite && !FontBatchRenderer.class.isAssignableFrom(f.getType())) {
                continue;
            }
            f.setAccessible(true);
            Object o = f.get(game.renderer.levelScreen);
            // The field is looked up on TileSprite or FontBatchRenderer itself, so a field typed
            // as a subclass still finds vertexBuffer, which getDeclaredField on the subclass would
            // not.
            Field buffer = (sprite ? TileSprite.class : FontBatchRenderer.class).getDeclaredField("vertexBuffer");
            buffer.setAccessible(true);
            if (DrawRecorder.buffers.contains(buffer.get(o))) {
                drawn.put(f.getName(), sprite ? ((TileSprite) o).getTextureId() : ((FontBatchRenderer) o).textureId);
            }
        }
        return drawn;
    }

    static void assertAllTextured(String at, Map<String, Integer> drawn) {
        assertFalse(at + ": nothing drawn", drawn.isEmpty());
        // Texture name 0 is GL's reserved default, so a value of 0 means the object was drawn with
        // no texture of its own.
        assertFalse(at + ": drawn without a texture " + drawn, drawn.containsValue(0));
    }

    @Test
    public void everySpriteAndBatchTheStartAndEachLevelDrawHasItsAtlasTexture() throws Exception {
        GameDriver game = new GameDriver(StartTest.QUIET);
        assertAllTextured("consent notice", drawn(game));
        game.consent();
        assertAllTextured("main menu", drawn(game));
        for (int level = 1; level <= 20; level++) {
            // Rewritten before each fresh driver, so every level starts from the same EUConsent2
            // and playableLevels values, whatever the previous level stored.
            StartTest.prefs().edit().putBoolean("EUConsent2", true).putInt("playableLevels", 20).commit();
            game = new GameDriver(StartTest.QUIET);
            game.openLevel(level);
            // Allows up to 300 frames to leave getReady. If it never does, the assertNotSame below
            // fails instead of the loop hanging.
            for (int i = 0; i < 300 && game.state() == game.renderer.getReady; i++) {
                game.frame();
            }
            // The check compares by identity, so any state object other than getReady passes.
            assertNotSame("level " + level + " runs", game.renderer.getReady, game.state());
            assertAllTextured("level " + level + " " + game.state().getClass().getSimpleName(), drawn(game));
        }
    }

    @Test
    public void getReadyDrawsItsBannerAndTheHintOnlyOfALevelNotSeenBefore() throws Exception {
        // Runs with DismissedHits at 0 and then at 1. The gameLoop field must be drawn only in the
        // first run, while pillar is drawn in both.
        for (int seen = 0; seen <= 1; seen++) {
            StartTest.prefs().edit().putBoolean("EUConsent2", true).putInt("playableLevels", 1).putInt("DismissedHits", seen).commit();
            GameDriver game = new GameDriver(StartTest.QUIET);
            game.frames(0.5);
            game.openLevel(1);
            Map<String, Integer> drawn = drawn(game);
            assertTrue(drawn.containsKey("pillar"));
            assertEquals("hint drawn, " + seen + " seen", seen == 0, drawn.containsKey("gameLoop"));
        }
    }
}
