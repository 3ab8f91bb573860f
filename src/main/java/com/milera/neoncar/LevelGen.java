/*
 * Builds an endless track by appending random segments ahead of the player. Each Line added to
 * RenderGame's list carries a type naming the height band it ends in. update chooses the next
 * segment only among those that start from that band, so neighbouring pieces join. lastX and lastY
 * record where the next segment goes, and initiate clears the existing track and lays the first
 * MID piece.
 */
package com.milera.neoncar;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Random;

public class LevelGen {
	float lastX;
	float lastY;

	RenderGame renderGame;
	AssetLoader assets;
	
	// Tracktyper
	protected static final int MID = 0;
	protected static final int UP = 1;
	protected static final int DOWN = 2;
	protected static final int DOWN_FAR = 3;
	protected static final int UP_FAR = 4;
	
	/**
	 * Horizontal spacing between segment origins, just below the 51.2 world units each segment is
	 * drawn and shaped at, so neighbours overlap by 0.05.
	 */
	protected static final float X_DISTANCE = 51.15f;
	Random gen = new Random();

	private int lineType;

	public LevelGen(RenderGame renderGame, AssetLoader assets) {
		this.renderGame = renderGame;
		this.assets = assets;
		initiate();
	}

	/**
	 * Flags every existing line inactive so removeNonActive drops them all; the first MID line
	 * then sits at x -10 with lastY reset to 0.
	 */
	public void initiate() {
		// Deactivate and remove all existing lines, then start over with a MID line
		if (renderGame.lines.size() > 0) {
			for (int i = 0; i < renderGame.lines.size(); i++) {
				renderGame.lines.get(i).active = false;
			}
		}
		renderGame.removeNonActive();
		lastY = 0;
		createLine(-10, 0, assets.midL, assets.midR, MID);
	}

	public void update(float delta) {
		// A new segment is added once the player passes the origin of the last one, so a fresh
		// piece appears one X_DISTANCE ahead of the segment being driven on.
		if (renderGame.player.body.getPosition().x >= lastX) {
			if (lineType == MID) {
				// MID - noder
				int choice = gen.nextInt(5);
				if (choice == 0) {
					// MID - MID
					createLine(lastX + X_DISTANCE, 0, assets.midL, assets.midR,MID);
				} else if (choice == 1) {
					// MID - DOWN
					createLine(lastX + X_DISTANCE, -3.59f, assets.midDownL,assets.midDownR, DOWN);
				} else if (choice == 2) {
					// MID - UP
					createLine(lastX + X_DISTANCE, 3.24f, assets.midUpL,assets.midUpR, UP);
				} else if (choice == 3) {
					// MID - UP_FAR
					createLine(lastX + X_DISTANCE, 6.5f, assets.midUpFarL,assets.midUpFarR, UP_FAR);
				} else if (choice == 4) {
					// MID - DOWN_FAR
					createLine(lastX + X_DISTANCE, -6.3f, assets.midDownFarL,assets.midDownFarR, DOWN_FAR);
				}
			} else if (lineType == UP) {
				// UP - noder
				int choice = gen.nextInt(3);
				if (choice == 0) {
					// UP - UP
					createLine(lastX + X_DISTANCE, 3.9f, assets.upL, assets.upR,UP);
				} else if (choice == 1) {
					// UP - MID
					createLine(lastX + X_DISTANCE, 2.86f, assets.upMidL,assets.upMidR, MID);
				} else if (choice == 2) {
					// UP - UP_FAR
					createLine(lastX + X_DISTANCE, 5.55f, assets.upUpFarL,assets.upUpFarR, UP_FAR);
				}
			} else if (lineType == DOWN) {
				// DOWN - noder
				int choice = gen.nextInt(2);
				if (choice == 0) {
					// DOWN - DOWN
					createLine(lastX + X_DISTANCE, -4.22f, assets.downL,assets.downR, DOWN);
				} else if (choice == 1) {
					// DOWN - MID
					createLine(lastX + X_DISTANCE, -2.86f, assets.downMid1L,assets.downMid1R, MID);
				}
			} else if (lineType == DOWN_FAR) {
				// DOWN_FAR - noder
				int choice = gen.nextInt(3);
				if (choice == 0) {
					// DOWN_FAR - DOWN_FAR
					createLine(lastX + X_DISTANCE, -7.69f, assets.downFarL,assets.downFarR, DOWN_FAR);
				} else if (choice == 1) {
					// DOWN_FAR - DOWN
					createLine(lastX + X_DISTANCE, -5.17f, assets.downFarDownL,assets.downFarDownR, DOWN);
				} else if (choice == 2) {
					// DOWN_FAR - MID
					createLine(lastX + X_DISTANCE, -5.8f, assets.downFarMidL,assets.downFarMidR, MID);
				}
			} else if (lineType == UP_FAR) {
				// UP_FAR - noder
				int choice = gen.nextInt(2);
				if (choice == 0) {
					// UP_FAR - UP_FAR
					createLine(lastX + X_DISTANCE, 8.25f, assets.upFar1L,assets.upFar1R, UP_FAR);
				} else if (choice == 1) {
					// UP_FAR - MID
					createLine(lastX + X_DISTANCE, 5.85f, assets.upFarMidL,assets.upFarMidR, MID);
				}
			}
		}
	}

	/**
	 * The line is placed at the current lastY, and yOffset is added only afterwards, so the offset
	 * sets where the following segment starts. Example: from lastX -10 and lastY 0, a MID to DOWN
	 * choice places a line at (41.15, 0) and leaves lastY at -3.59 for the next one. type is
	 * stored so the next update picks a follow-up that fits.
	 */
	public void createLine(float x, float yOffset, BodyEditorLoader loader,
			TextureRegion texture, int type) {
		if (type == UP)
			System.out.println("UP");
		else if (type == MID)
			System.out.println("MID");
		else if (type == DOWN)
			System.out.println("DOWN");
		else if (type == DOWN_FAR)
			System.out.println("DOWN_FAR");
		else if (type == UP_FAR)
			System.out.println("UP_FAR");
		
		lineType = type;
		renderGame.lines.add(new Line(renderGame, x, lastY, loader, texture));
		lastX = x;
		lastY += yOffset;
	}
}
