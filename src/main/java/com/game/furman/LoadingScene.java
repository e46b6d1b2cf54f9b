/*
 * Shows a screen with a background, floor, timer, banner, HUD and button block, and slides the
 * banner in over successive updates. update runs a start block once per entry and then steps the
 * banner. Releasing the menu button returns to the main menu and clears started.
 */
package com.game.furman;

import android.view.MotionEvent;

public class LoadingScene implements GameStateListener {
    private final LevelScreen2 world;
    private final GameRenderer game;
    private boolean started = false;
    private final TouchController touch;

    LoadingScene(GameRenderer game, LevelScreen2 world, TouchController touch) {
        this.world = world;
        this.game = game;
        this.touch = touch;
    }

    @Override
    public void update() {
        if (!started) {
            started = true;
            // Runs once per entry. It positions the HUD, and resets touch.lastTickTime to now only
            // when more than 30 seconds have passed.
            this.touch.positionHud();
            if (System.currentTimeMillis() > this.touch.lastTickTime + (30 * 1000L)) {
                this.touch.lastTickTime = System.currentTimeMillis();
            }
        }
        // Blocks 1 and 2 of the banner advance and block 4 moves back each update until block 1's
        // real x reaches its real height. On the update that reaches it, glyphY[1] is copied into
        // glyphWidths[1].
        if (world.getRealX(world.gameOverBanner, 1) < world.getRealHeight(world.gameOverBanner, 1)) {
            world.advanceXByVel(world.gameOverBanner, 1);
            world.scaleBlockIntY(world.gameOverBanner, 1);
            world.advanceXByVel(world.gameOverBanner, 2);
            world.scaleBlockIntX(world.gameOverBanner, 2);
            world.moveXBack(world.gameOverBanner, 4);
            world.scaleBlockIntX(world.gameOverBanner, 4);
            if (world.getRealX(world.gameOverBanner, 1) >= world.getRealHeight(world.gameOverBanner, 1)) {
                world.gameOverBanner.glyphWidths[1] = world.gameOverBanner.glyphY[1];
                world.scaleBlockIntYRound(world.gameOverBanner, 1);
            }
        }
    }

    private int action;

    @Override
    public void reset() {
        world.copyFrameIndices(world.gameOverBanner);
    }

    @Override
    public boolean onTouch(MotionEvent e) {
        action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            // Only releases are handled, and the menu button takes priority over the leaderboard button. Leaving through
            // the menu button clears started so the start block runs again on re-entry.
            if (touch.hitsMenuButton(e.getX(), e.getY())) {
                game.showInterstitial();
                touch.resetTouchStarts();
                started = false;
                world.phase2 = 0;
                GameStateManager.getInstance().setState(game.mainMenu);
            } else if (touch.hitsLeaderboardButton(e.getX(), e.getY())) {
                game.beginSignIn();
            }
        }
        return false;
    }

    @Override
    public void layout() {
        world.interpolateBlocks(world.gameOverBanner);
    }

    @Override
    public void load() {
        //	Draw sprites.
        world.drawObject(world.currentBackground[0]);
        world.drawScaledAtScreen(world.floorSprite);
        world.renderSprite(world.timerSprite);
        world.renderSpriteDefault(world.gameOverBanner);
        world.drawSpriteAlt(world.hudSprite);
        world.renderSpriteAlternate(world.buttonBlock);
        // transformCoords is applied with mvpMatrix after every sprite here is drawn, whereas
        // LaunchScene calls it before drawing the banner.
        world.transformCoords(game.mvpMatrix);
    }
}
