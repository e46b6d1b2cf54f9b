package com.game.furman;

public class PlayerSprite extends TileSprite {

    /**
     * The frame counter starts at 1, not 0.
     */
    public int frame = 1;

    public PlayerSprite(int index) {
        super(index);
    }
}
