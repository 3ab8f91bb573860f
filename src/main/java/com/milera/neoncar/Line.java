/*
 * One static physics segment of track with its picture, created by LevelGen and drawn tinted with
 * the player's current colour.
 */
package com.milera.neoncar;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

public class Line {
	RenderGame renderGame;
	private float x;
	private float y;

	Body body;
	protected static final float SIZE = 0.1f;
	TextureRegion texture;
	public boolean active;

	public Line(RenderGame renderGame, float x, float y,
			BodyEditorLoader loader, TextureRegion texture) {
		this.renderGame = renderGame;
		this.x = x;
		this.y = y;
		this.texture = texture;
		active = true;

		// Create our body definition
		BodyDef bd = new BodyDef();
		bd.position.set(x, y);
		bd.type = BodyDef.BodyType.StaticBody;

		// Create a fixture definition to apply our shape to
		FixtureDef fd = new FixtureDef();
		fd.density = 0f;
		fd.friction = 1f;
		fd.filter.categoryBits = RenderGame.CATEGORY_GROUND;
		fd.filter.maskBits = RenderGame.MASK_GROUND;

		body = renderGame.world.createBody(bd);
		body.setUserData("line");
		// Create the body fixture automatically by using the loader.
		loader.attachFixture(body, "Name", fd, 51.2f);

	}

	/**
	 * Marks the segment inactive once the player is more than 220 units to the right of its
	 * origin, leaving removal to RenderGame.
	 */
	public void update(float delta) {
		if (renderGame.player.body.getPosition().x - 220 > body.getPosition().x) {
			active = false;
		}
	}

	public void draw(SpriteBatch batch) {
		batch.setColor(renderGame.player.colorRed, renderGame.player.colorGreen, renderGame.player.colorBlue, 1f);
		batch.draw(texture, x, y, texture.getRegionWidth() * SIZE,
				texture.getRegionHeight() * SIZE);
		// Resets the tint so later draws with the same batch are not coloured.
		batch.setColor(1f, 1f, 1f, 1f);
	}
}
