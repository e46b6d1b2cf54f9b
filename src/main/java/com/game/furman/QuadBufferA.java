package com.game.furman;

public class QuadBufferA extends FontBatchRenderer {
    boolean[] hitFlags;

    public QuadBufferA(int quadCount, int numSprites) {
        super(quadCount, numSprites);

        // One flag per 30 units of quadCount; integer division, so 75 gives 2.
        hitFlags = new boolean[quadCount / 30];

    }

}
