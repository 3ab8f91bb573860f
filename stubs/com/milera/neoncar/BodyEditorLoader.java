package com.milera.neoncar;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Stand-in for the physics body editor's loader, which no registry serves. An outline file is a
 * JSON object that maps each outline name to a list of convex polygons, each a flat list of x, y
 * pairs in units of the image's width: {"Name": [[0, 0, 1, 0, 1, 0.04, 0, 0.04]]}.
 */
public class BodyEditorLoader {

	private final JsonValue outlines;

	public BodyEditorLoader(FileHandle file) {
		outlines = new JsonReader().parse(file);
	}

	/**
	 * Adds one fixture per polygon of the named outline, its coordinates multiplied by scale. The
	 * FixtureDef gives everything but the shape.
	 */
	public void attachFixture(Body body, String name, FixtureDef fd, float scale) {
		PolygonShape shape = new PolygonShape();
		for (JsonValue polygon : outlines.require(name)) {
			float[] vertices = new float[polygon.size];
			for (int i = 0; i < vertices.length; i++)
				vertices[i] = polygon.getFloat(i) * scale;
			shape.set(vertices);
			fd.shape = shape;
			body.createFixture(fd);
		}
		shape.dispose();
	}
}
