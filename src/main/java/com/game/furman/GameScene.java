/*
 * A screen built on MenuScene that draws a background, a sprite sheet and a back button, and
 * returns to the main menu when that button is released. It overrides update, onTouch and load,
 * and keeps MenuScene's reset and layout, which work on cursorSprite.
 */
package com.game.furman;

import android.view.MotionEvent;

public class GameScene extends MenuScene {
    private LevelScreen2 world2;
    private GameRenderer game2;

    GameScene(GameRenderer game, LevelScreen2 world) {
        super(game, world);
        world2 = world;
        game2 = game;
    }

    @Override
    public void update() {
        // isResumed serves as a done flag here: velocities reset only once after a scene sets
        // isResumed to false.
        if (!game2.isResumed) {
            game2.hideMenuButtons();
            game2.isResumed = true;
        }
        // setSpriteAlpha draws backButton at full opacity while a press has it flagged, and at
        // half opacity otherwise.
        setSpriteAlpha(world2.backButton);
    }

    @Override
    public boolean onTouch(MotionEvent e) {
        lastAction = e.getActionMasked();
        if (lastAction == MotionEvent.ACTION_UP) {
            if (hitsCornerButton(e.getX(), e.getY())) {
                world2.setPlayerFlag(world2.backButton, false);
                world2.phase2 = 0;
                GameStateManager.getInstance().setState(game2.mainMenu);
            }
            // This runs on every release, hit or not, so the pressed look is always cleared.
            world2.setPlayerFlag(world2.backButton, false);
            game2.soundWobbling = true;
            game2.musicWobbling = true;
        } else if (lastAction == MotionEvent.ACTION_DOWN) {
            if (hitsCornerButton(e.getX(), e.getY())) {
                world2.setPlayerFlag(world2.backButton, true);
            }
        }
        return true;
    }

    @Override
    public void load() {
        world2.drawSpriteQuad(world2.optionsBackground, game2.mvpMatrix);
        world2.drawAt(world2.backgroundSheet, 0, world2.originY * 3);
        world2.renderSprite(world2.backButton);
    }
}
