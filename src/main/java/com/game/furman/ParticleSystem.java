package com.game.furman;

/**
 * Each particle is a quad whose four corners sit on a circle around its
 * centre; corner coordinates are interleaved x/y in charCounts.
 */
public class ParticleSystem extends FontBatchRenderer {
	private int particleIndex;
	private int dataOffset = 0;
	private GameRenderer world;

	int spawnCount;
	float[] angles, radii;
	int[] speeds, centerX, centerY, modes;
	int[] outX;

	public ParticleSystem(int width, int height, GameRenderer world) {
		super(width, height);
		this.world = world;
		// outX holds one int per corner x; the per-particle arrays hold width / 120 entries.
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

		// each particle takes 8 ints in charCounts (x then y per corner) and 4 in outX; particle 2
		// starts at charCounts[16] and outX[8].
		for (particleIndex = 0; particleIndex < lineIndex / 4; particleIndex++) {
			// keep the previous x coordinates
			outX[particleIndex * 4 ] = charCounts[dataOffset];
			outX[particleIndex * 4+  1] = charCounts[dataOffset + 2];
			outX[particleIndex * 4 + 2] = charCounts[dataOffset + 4];
			outX[particleIndex * 4 + 3] = charCounts[dataOffset + 6];
			// offsets 1.57, 3.14 and 4.71 are about π/2, π and 3π/2, putting the corners a quarter
			// turn apart.
			charCounts[dataOffset] = (int) (centerX[particleIndex] + radii[particleIndex]
					* Math.cos(angles[particleIndex]));
			charCounts[dataOffset + 2] = (int) (centerX[particleIndex] + radii[particleIndex]
					* Math.cos(angles[particleIndex] + 1.57));
			charCounts[dataOffset + 4] = (int) (centerX[particleIndex] + radii[particleIndex]
					* Math.cos(angles[particleIndex] + 3.14));
			charCounts[dataOffset + 6] = (int) (centerX[particleIndex] + radii[particleIndex]
					* Math.cos(angles[particleIndex] + 4.71));
			dataOffset += 8;

		}

	}

	public void computeSinPositions() {

		dataOffset = 0;

		// angles move only here; computeCosPositions uses whatever angle is current when it runs.
		for (particleIndex = 0; particleIndex < lineIndex / 4; particleIndex++) {
			// mode 1 turns one way, mode 2 the other
			if (modes[particleIndex] == 1) {
				// step is 2π / (speed × 60), so speed 2 gives 120 steps per turn; any other mode
				// keeps the angle fixed.
				angles[particleIndex] += 2 * Math.PI / (speeds[particleIndex] * 60);
			} else if (modes[particleIndex] == 2) {
				angles[particleIndex] -= 2 * Math.PI / (speeds[particleIndex] * 60);
			}

			charCounts[dataOffset + 1] = (int) (centerY[particleIndex] + radii[particleIndex]
					* Math.sin(angles[particleIndex]));
			charCounts[dataOffset + 3] = (int) (centerY[particleIndex] + radii[particleIndex]
					* Math.sin(angles[particleIndex] + 1.57));
			charCounts[dataOffset + 5] = (int) (centerY[particleIndex] + radii[particleIndex]
					* Math.sin(angles[particleIndex] + 3.14));
			charCounts[dataOffset + 7] = (int) (centerY[particleIndex] + radii[particleIndex]
					* Math.sin(angles[particleIndex] + 4.71));
			dataOffset += 8;

		}
				
		
	}


}
