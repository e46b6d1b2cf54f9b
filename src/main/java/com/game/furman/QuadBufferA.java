package com.game.furman;

public class QuadBufferA extends FontBatchRenderer {
    boolean[] fired;

    public QuadBufferA(int bufferSize, int font) {
        super(bufferSize, font);

        // One flag per 30 units of bufferSize; integer division, so 75 gives 2.
        fired = new boolean[bufferSize / 30];

    }

}
