package com.game.furman;

/**
 * Each wheel is a quad whose four corners sit on a circle around its
 * centre; corner coordinates are interleaved x/y in positions.
 */
public class ParticleSystem extends FontBatchRenderer {
	private int wheelIndex;
	private int dataOffset = 0;
	private GameRenderer game;

	int xShift;
	float[] angles, radii;
	int[] speeds, centerX, centerY, modes;
	int[] outX;

	public ParticleSystem(int width, int height, GameRenderer game) {
		super(width, height);
		this.game = game;
		// outX holds one int per corner x; the per-wheel arrays hold width / 120 entries.
		outX = new int[vertexData.length / 30];
		angles = new float[width / 120];
		speeds = new int[width / 120];
		radii = new float[width / 120];
		centerX = new int[width / 120];
		centerY = new int[width / 120];
		modes = new int[width / 120];
		glyphCols = new int[vertexData.length / 15];
		glyphRows = new int[vertexData.length / 15];

	}

	public void computeCosPositions() {
		dataOffset = 0;

		// each wheel takes 8 ints in positions (x then y per corner) and 4 in outX; wheel 2
		// starts at positions[16] and outX[8].
		for (wheelIndex = 0; wheelIndex < lineIndex / 4; wheelIndex++) {
			// keep the previous x coordinates
			outX[wheelIndex * 4 ] = positions[dataOffset];
			outX[wheelIndex * 4+  1] = positions[dataOffset + 2];
			outX[wheelIndex * 4 + 2] = positions[dataOffset + 4];
			outX[wheelIndex * 4 + 3] = positions[dataOffset + 6];
			// offsets 1.57, 3.14 and 4.71 are about π/2, π and 3π/2, putting the corners a quarter
			// turn apart.
			positions[dataOffset] = (int) (centerX[wheelIndex] + radii[wheelIndex]
					* Math.cos(angles[wheelIndex]));
			positions[dataOffset + 2] = (int) (centerX[wheelIndex] + radii[wheelIndex]
					* Math.cos(angles[wheelIndex] + 1.57));
			positions[dataOffset + 4] = (int) (centerX[wheelIndex] + radii[wheelIndex]
					* Math.cos(angles[wheelIndex] + 3.14));
			positions[dataOffset + 6] = (int) (centerX[wheelIndex] + radii[wheelIndex]
					* Math.cos(angles[wheelIndex] + 4.71));
			dataOffset += 8;

		}

	}

	public void computeSinPositions() {

		dataOffset = 0;

		// angles move only here; computeCosPositions uses whatever angle is current when it runs.
		for (wheelIndex = 0; wheelIndex < lineIndex / 4; wheelIndex++) {
			// mode 1 turns one way, mode 2 the other
			if (modes[wheelIndex] == 1) {
				// step is 2π / (speed × 60), so speed 2 gives 120 steps per turn; any other mode
				// keeps the angle fixed.
				angles[wheelIndex] += 2 * Math.PI / (speeds[wheelIndex] * 60);
			} else if (modes[wheelIndex] == 2) {
				angles[wheelIndex] -= 2 * Math.PI / (speeds[wheelIndex] * 60);
			}

			positions[dataOffset + 1] = (int) (centerY[wheelIndex] + radii[wheelIndex]
					* Math.sin(angles[wheelIndex]));
			positions[dataOffset + 3] = (int) (centerY[wheelIndex] + radii[wheelIndex]
					* Math.sin(angles[wheelIndex] + 1.57));
			positions[dataOffset + 5] = (int) (centerY[wheelIndex] + radii[wheelIndex]
					* Math.sin(angles[wheelIndex] + 3.14));
			positions[dataOffset + 7] = (int) (centerY[wheelIndex] + radii[wheelIndex]
					* Math.sin(angles[wheelIndex] + 4.71));
			dataOffset += 8;

		}
				
		
	}


}
