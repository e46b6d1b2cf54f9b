package com.game.furman;

public class PlayerSprite extends TileSprite {

    /**
     * The tilt per update, in degrees; its sign flips at each end of the rock.
     */
    public int tiltStep = 1;

    public PlayerSprite(int count) {
        super(count);
    }
}
