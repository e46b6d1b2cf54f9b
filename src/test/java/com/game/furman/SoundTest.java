/*
 * Checks the two audio wrappers against Robolectric's media shadows. MusicPlayer's position
 * follows the main looper's clock. SoundManager plays sounds on its executor, so the test shuts
 * the executor down and awaits its end before inspecting the SoundPool.
 */
package com.game.furman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

    @Test
    public void musicPreparesLoopsPausesAndSeeks() {
        // MediaInfo(1000, 0) gives every data source a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MusicPlayer music = new MusicPlayer(RuntimeEnvironment.getApplication());
        music.prepare();
        music.startLooping();
        assertTrue(music.isPlaying());
        // Idling the main looper for 250 ms moves the playing track forward by the same 250 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(250, music.getPosition());
        music.pause();
        assertFalse(music.isPlaying());
        music.seekTo(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, music.getPosition());
    }

    @Test
    public void soundsPlayByIdOffTheCallersThread() throws Exception {
        SoundManager sounds = new SoundManager(RuntimeEnvironment.getApplication());
        sounds.playSound(sounds.jumpId);
        // After the executor is shut down and started again, playSound must still reach the pool.
        sounds.shutdownExecutor();
        sounds.startExecutor();
        sounds.playSound(sounds.keyCollectId);
        sounds.executor.shutdown();
        assertTrue(sounds.executor.awaitTermination(5, TimeUnit.SECONDS));
        // soundPool is private, so reflection reads it to reach its shadow.
        Field pool = SoundManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        assertTrue(shadowOf((SoundPool) pool.get(sounds)).wasResourcePlayed(R.raw.keycollect));
        assertEquals("normal speed", 1f, shadowOf((SoundPool) pool.get(sounds)).getResourcePlaybacks(R.raw.keycollect).get(0).rate, 0f);
        assertFalse(shadowOf((SoundPool) pool.get(sounds)).wasResourcePlayed(R.raw.collect));
    }
}
