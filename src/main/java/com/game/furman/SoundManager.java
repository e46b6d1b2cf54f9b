/*
 * Loads a fixed set of game sound effects into one SoundPool and plays them by id on a single
 * background thread, so playSound only queues work. The constructor fills one int field per sound,
 * and playSound takes one of those ids. pauseSound and resumeSound act on every active stream.
 * releasePool and shutdownExecutor each set their field to null. After shutdownExecutor,
 * startExecutor must run before playSound. playSound needs a non-null soundPool, so it is usable
 * only before releasePool.
 */
package com.game.furman;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SoundManager {

    private SoundPool soundPool;
    ExecutorService executor = Executors.newSingleThreadExecutor();

    int collectId;
    int jumpId;
    int paintId;
    int switchClickId;
    int exitId;
    int fanfareId;
    int killedId;
    int gulpId;
    int squashId;
    int finalSquashId;
    int boulderFallId;
    int teleportId;
    int keyCollectId;
    int invincibleId;
    int levelCompleteId;
    int byeByeId;

    @SuppressLint("NewApi")
    SoundManager(Context context) {
        // on API 21+ build the pool with a stream limit
        if (Build.VERSION.SDK_INT >= 21) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(3);
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        }
        // Whichever pool the branch above built is released and replaced here, so playback always
        // uses a three-stream pool on the music stream.
        soundPool.release();
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);


        // Each load returns the id stored in its field. playSound expects one of these ids, not a
        // raw resource id.
        collectId = soundPool.load(context, R.raw.collect, 1);
        jumpId = soundPool.load(context, R.raw.jump, 1);
        paintId = soundPool.load(context, R.raw.paint, 1);
        switchClickId = soundPool.load(context, R.raw.switchclick, 1);
        exitId = soundPool.load(context, R.raw.exit, 1);
        fanfareId = soundPool.load(context, R.raw.fanfare, 1);
        killedId = soundPool.load(context, R.raw.killed, 1);
        gulpId = soundPool.load(context, R.raw.gulp, 1);
        squashId = soundPool.load(context, R.raw.squash, 1);
        finalSquashId = soundPool.load(context, R.raw.finalsquash, 1);
        boulderFallId = soundPool.load(context, R.raw.boulderfalllthump, 1);
        teleportId = soundPool.load(context, R.raw.teleport, 1);
        keyCollectId = soundPool.load(context, R.raw.keycollect, 1);
        invincibleId = soundPool.load(context, R.raw.invinci, 1);
        levelCompleteId = soundPool.load(context, R.raw.levelcomplete, 1);
        byeByeId = soundPool.load(context, R.raw.byebye, 1);

    }

    public void playSound(final int soundId) {
        // This lock pairs with the synchronized methods below, so reading executor here cannot
        // interleave with startExecutor or shutdownExecutor replacing it.
        synchronized (this) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Both channels play at 0.9 with priority 1, loop 0 makes the sound play
                    // once, and rate 1 is normal speed.
                    soundPool.play(soundId, 0.9f, 0.9f, 1, 0, 1);
                }
            });
        }
    }
    //Restart executor
    public synchronized void startExecutor() {
        // Needed after shutdownExecutor, which leaves the field null.
        executor = Executors.newSingleThreadExecutor();
    }

    //pause all active streams
    public synchronized void pauseSound() {
        soundPool.autoPause();
    }

    //release SoundPool
    public synchronized void releasePool() {
        this.soundPool.release();
        soundPool = null;
    }

    //resume SoundPool
    public synchronized void resumeSound() {
        soundPool.autoResume();
    }

    //shutdown SoundPool executor
    public synchronized void shutdownExecutor() {
        // shutdownNow tries to interrupt a sound task that is running and drops queued sounds that
        // have not started.
        this.executor.shutdownNow();
        executor = null;
    }
}
