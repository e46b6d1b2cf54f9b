/*
 * Plays the app's raw sounddata resource through one Android MediaPlayer at volume 0.6 on both
 * channels, with thin wrappers for position, pause, seek and release. prepare must succeed before
 * startLooping is called.
 */
package com.game.furman;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public class MusicPlayer {
  private MediaPlayer player;
  private Context context;

  MusicPlayer(Context ctx) {
    context = ctx;
    player = new MediaPlayer();

    player.setVolume(.6f, .6f);
    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(MediaPlayer mp) {

      }
    });
  }

  public int getPosition() {
    return player.getCurrentPosition();
  }

  public boolean isPlaying() {
    return player.isPlaying();
  }

  public void pause() {
    player.pause();
  }

  public void release() {
    // After release this MediaPlayer cannot be used again, and the class never creates another
    // one.
    player.release();
  }

  public void prepare() {
    try {
      // reset returns a used player to idle so the data source can be set again. Any failure below
      // is only printed, which leaves the player unprepared.
      player.reset();

      player.setDataSource(context, Uri.parse("android.resource://com.game.furman/" + R.raw.sounddata));

      player.prepare();


    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (SecurityException e) {
      e.printStackTrace();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public void seekTo(int ms) {
    player.seekTo(ms);
  }

  public void startLooping() {
    player.setLooping(true);
    player.start();
  }
}
