/*
 * Runs one play session of a side-scrolling driving game on a Box2D world, and is also that
 * world's contact listener. Each frame, the caller runs update, which handles input, pausing, the
 * energy countdown, checkpoints and the physics step, and then draw, which paints the background,
 * the world objects and a screen-space HUD. init must run before update, draw or newGame, because
 * it creates levelGen. Outside code reads the public flags goToHighscore and goToMenu to switch
 * screens, and newGame resets the session. Contact callbacks count ground-sensor touches on the
 * player and end the run when the roof sensor hits a line.
 */
package com.milera.neoncar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.WorldManifold;

import java.util.ArrayList;
import java.util.Random;

public class RenderGame implements ContactListener {

	public float flipT;
	public boolean goToHighscore, crashed, timedOut, levelCompleted, paused, paused_menu, goToMenu, howToPlay;
	public World world;
	public float VIEWPORT_HEIGHT, energy;
	public ArrayList<Line> lines;
	/**
	 * X of the first checkpoint; each later gap grows by 100, so the checkpoints fall at 700, then
	 * 700+700+100=1500, then 1500+700+200=2400.
	 */
	protected static final float startCPX=700;
	public float checkpointX = startCPX;
	/**
	 * checkpointAlpha pulses between .3 and 1; gameOverAlpha fades the end-of-run text and, at 0,
	 * triggers the highscore switch.
	 */
	private float energyAlpha, checkpointAlpha=.3f, gameOverAlpha=1, delta;
	private boolean checkpointUp=true;
	private int cpCleared=0;
	private int score;

	private Box2DDebugRenderer renderer;
	Communicator communicator;
	OrthographicCamera cam;
	protected static final int VIEWPORT_WIDTH = 40;
	Vector3 lerpTarget, mouse;
	float width, height;
	Random gen;
	SpriteBatch batch;
	protected static final int TYPE_STAR=1, TYPE_GROUND=2, THREE_MINS=180;

	static final short CATEGORY_PLAYER = 0x0001;
	static final short CATEGORY_GROUND = 0x0002;
	static final short CATEGORY_OBSTACLE = 0x0004;
	static final short CATEGORY_SENSOR = 0x0016;
	
	static final short MASK_PLAYER = 0x0016;
	static final short MASK_GROUND = 0x0001;
	static final short MASK_OBSTACLE = 0x0001;
	static final short MASK_SENSOR = 0x0001;
	
	static final short DEFAULT_INDEX = 0x0000;
	
	AssetLoader assets;

	RenderMenu menu;
	RenderHighscore highscore;
	Preferences prefs;
	WorldManifold manifold;
	Player player;
	Body objA, objB;
	LevelGen levelGen;
	String flipString;

	Circle pausedMenuRect, pausedResumeRect;
	Rectangle restartRect, menuRect, completedRestartRect, nextLevelRect;
	
	public RenderGame(AssetLoader assets, SpriteBatch batch, Preferences prefs, Communicator communicator, 
			RenderHighscore highscore) {
		
		pausedMenuRect = new Circle(258,262,70);
		pausedResumeRect = new Circle(541,262,70);
		restartRect = new Rectangle(0,400,80,80);
		menuRect = new Rectangle(217,150,113,94);
		completedRestartRect = new Rectangle(357,150,113,94);
		nextLevelRect = new Rectangle(493,150,123,94);

		gen = new Random();
		width = Gdx.graphics.getWidth();
		height = Gdx.graphics.getHeight();
		lines = new ArrayList<Line>();
		lerpTarget = new Vector3();
		mouse = new Vector3();
		// Keeps the world view at the screen's aspect ratio, so an 800x480 screen gives 40*480/800
		// = 24 world units high.
		VIEWPORT_HEIGHT = VIEWPORT_WIDTH * height / width;
		energy = 1;

		this.highscore = highscore;
		this.communicator = communicator;

		this.prefs = prefs;
		this.batch = batch;
		this.assets = assets;

		cam = new OrthographicCamera(VIEWPORT_WIDTH, VIEWPORT_HEIGHT);
		cam.position.set(VIEWPORT_WIDTH / 2, 16.51f, 0);

		renderer = new Box2DDebugRenderer();

		world = new World(new Vector2(0, -22), true);
		world.setContactListener(this);		
		
		// The how-to-play overlay shows only while the "howtoplay" preference is absent; it is
		// written and flushed at once, so later launches skip it.
		if(!prefs.contains("howtoplay"))
		{
			howToPlay = true;
			assets.loadHowToPlay();
			prefs.putBoolean("howtoplay", true);
			prefs.flush();
		}
		
		FixtureDef fd = new FixtureDef();
		fd.density = 0;
		fd.friction=1;
		fd.filter.categoryBits = CATEGORY_GROUND;
		fd.filter.maskBits = MASK_GROUND;

		BodyDef bd;
		PolygonShape rect;

		// A thin static wall (half-size .1 by 40) at x = -9 stops the player from leaving the left
		// edge of the level.
		rect = new PolygonShape();
		rect.setAsBox(.1f, 40);
		bd = new BodyDef();
		bd.position.set(-9, 0);
		bd.type = BodyDef.BodyType.StaticBody;
		fd.friction = 1f;
		fd.shape = rect;
		world.createBody(bd).createFixture(fd);
		
		player = new Player(this, DEFAULT_INDEX);
	}

	/**
	 * Must be called before update, draw or newGame, which all use levelGen.
	 */
	public void init()
	{
		levelGen = new LevelGen(this, assets);
	}
	
	public void update(float delta)
	{
		this.delta = delta;
		// Maps the touch into an 800x480 virtual screen with y pointing up, so on a 1600x960
		// display a touch at (800, 240) becomes (400, 360), matching the menu hit areas.
		float x = Gdx.input.getX()*800 / Gdx.graphics.getWidth(), y = (Gdx.graphics.getHeight()
				- Gdx.input.getY())*480 / Gdx.graphics.getHeight();
		boolean justTouched = Gdx.input.justTouched();

		if(howToPlay)
		{
			if(justTouched)
			{
				assets.disposeHowToPlay();
				howToPlay = false;
			}
		}
		else if(levelCompleted){
			
			// At .6 per second the fade takes about 1.7 seconds. Once it reaches 0, the score goes
			// to the highscore screen and goToHighscore is raised, on every update until newGame
			// clears levelCompleted.
			gameOverAlpha -= delta * .6f;
			if(gameOverAlpha <= 0)
			{
				if(gameOverAlpha < 0)
					gameOverAlpha = 0;

				highscore.gameover(score);
				goToHighscore = true;		
			}
		}
		else {
			
			if (Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.MENU) || Gdx.input.isKeyPressed(Keys.B)){
				assets.loadPaused();
				paused = true;
				communicator.showAds(true);
			}

			if (!paused) {
				
				// A full bar drains in 30 seconds unless a checkpoint refills it.
				if(energy >= 0)
					energy -= delta / 30;

				// Score is the furthest x reached, rounded, so driving backwards never lowers it.
				int newScore = Math.round(player.body.getPosition().x);
				if(newScore > score)
					score = newScore;

				player.update(delta);
				
				cpAlpha();
				
				levelGen.update(delta);

				// Passing the checkpoint refills energy, shows the refill text for one second, and
				// moves the checkpoint to the next, longer gap.
				if (player.body.getPosition().x > checkpointX)
				{
					energyAlpha = 1;
					energy = 1;
					cpCleared++;
					checkpointX += startCPX + cpCleared * 100;			
				}

				if (energyAlpha > 0)
				{
					energyAlpha -= delta;
					if (energyAlpha < 0)
						energyAlpha = 0;
				}

				for (Line l : lines) {
					l.update(delta);
				}

				// Running out of energy ends the run through the same levelCompleted fade as a
				// crash, with timedOut selecting the message.
				if (energy <= 0)
				{
					levelCompleted = true;
					timedOut = true;
					communicator.showAds(true);				
				}

				// Steps physics by the frame time (6 velocity, 3 position iterations). The camera
				// then moves 20% of the way each frame toward a point 13 units ahead of the
				// player.
				world.step(delta, 6, 3);
				cam.position.lerp(
						lerpTarget.set(player.body.getPosition().x + 13,
								player.body.getPosition().y, 0), 0.2f);
			} 
			else {
				if (Gdx.input.justTouched()) {
					if(pausedResumeRect.contains(x, y))
					{
						paused = false;
						assets.disposePaused();
						communicator.showAds(false);
					}
					else if(pausedMenuRect.contains(x, y))
					{
						goToMenu = true;
						assets.disposePaused();
					}
				}
			}
			// Runs even while paused, so lines flagged inactive are still cleared.
			removeNonActive();
		}
	}
	
	/**
	 * Triangle-wave pulse at delta per second, so rising from .3 to 1 takes .7 seconds, and
	 * falling takes the same.
	 */
	public void cpAlpha()
	{	
		if(checkpointUp)
		{
			checkpointAlpha += delta;
			if (checkpointAlpha >= 1)
			{
				checkpointAlpha = 1;
				checkpointUp = false;
			}
		}
		else
		{
			checkpointAlpha -= delta;
			if (checkpointAlpha <= .3f)
			{
				checkpointAlpha = .3f;
				checkpointUp = true;
			}
		}
	}
	
	public void draw(float delta)
	{
		cam.update();
		// Without GL11 or GL20, the fixed-function pipeline needs the camera matrices applied
		// directly.
		if (!Gdx.graphics.isGL11Available() && !Gdx.graphics.isGL20Available()) {
			cam.apply(Gdx.graphics.getGL10());
		}

		// The background is drawn in 800x480 screen space with blending off, because it covers the
		// whole screen.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		batch.disableBlending();
		batch.begin();
	
		batch.draw(assets.spaceR, 0, 0, 800, 480);
		
		batch.end();
		batch.enableBlending();
		// Lines, player and checkpoint are drawn in world units through the following camera.
		batch.setProjectionMatrix(cam.combined);
		
		batch.begin();
		
		for (Line l : lines) {
			l.draw(batch);
		}
		
		player.draw(batch);		
		batch.setColor(1, 1, 1,checkpointAlpha);
		// The checkpoint marker is drawn at levelGen.lastY, with its width scaled to .04 of the
		// region's pixel width.
		batch.draw(assets.checkpointR, checkpointX, 
				levelGen.lastY - assets.checkpointR.getRegionHeight()/2, 
				assets.checkpointR.getRegionWidth() * .04f, 
				assets.checkpointR.getRegionHeight());
		batch.setColor(1, 1, 1, 1);

		batch.end();
		// Switches back to screen space for the HUD.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		batch.begin();

		// The fill region's width is scaled by energy, so half energy draws half the bar.
		batch.draw(assets.fillR, 278.5f, 29, assets.fillR.getRegionWidth()*energy, 
				assets.fillR.getRegionHeight());		
		batch.draw(assets.outlineR, 274.5f, 25, assets.outlineR.getRegionWidth(), 
				assets.outlineR.getRegionHeight());
		
		assets.font.setScale(1, 1);
		assets.font.drawWrapped(batch, Integer.toString(score), 0,
				472, 800, HAlignment.CENTER);

		// The end-of-run message uses gameOverAlpha, so it fades out with the highscore countdown.
		assets.font.setColor(1, 1, 1, gameOverAlpha);
		
		if(timedOut)
			assets.font.drawWrapped(batch, "Time's Up", 0, 380, 800, 
					HAlignment.CENTER);
		else if(crashed)
			assets.font.drawWrapped(batch, "Crashed", 0, 380, 800, 
				HAlignment.CENTER);


		assets.font.setColor(1, 1, 1, 1);
		
		if (energyAlpha > 0)
		{
			assets.font.setColor(1, 1, 1, energyAlpha);
			assets.font.drawWrapped(batch, "Energy Refilled!", 0, 380, 800, 
					HAlignment.CENTER);
			assets.font.setColor(1, 1, 1, 1);
		}
		
		if (paused) {
			batch.draw(assets.pausedR, 0, 0, 800, 480);

			batch.draw(assets.pausedMenuR, 200, 200, 126, 122);
			batch.draw(assets.pausedPlayR, 480, 200, 126, 122);
		}

		if(howToPlay)
			batch.draw(assets.howToPlayR, 144, 140, 512, 256);
		
		batch.end();
	}
	
	/**
	 * Destroys the Box2D body before dropping each inactive line, and steps i back after a removal
	 * so the element shifted into slot i is still checked.
	 */
	public void removeNonActive()
	{
		for (int i = 0; i < lines.size(); i++) {
			if (!lines.get(i).active) {
				world.destroyBody(lines.get(i).body);
				lines.remove(i--);
			}
		}
	}
	
	/**
	 * Clears every session flag and counter, then resets the player, regenerates the level and
	 * recentres the camera at its start position.
	 */
	public void newGame()
	{
		crashed = false;
		timedOut = false;
		paused = false;
		gameOverAlpha = 1;
		cpCleared = 0;
		checkpointX = startCPX;
		energy = 1;
		energyAlpha = 0;
		score = 0;

		goToHighscore = false;
		goToMenu = false;
		levelCompleted = false;
		
		player.reset();
		levelGen.initiate();
		cam.position.set(VIEWPORT_WIDTH / 2, 16.51f, 0);
	}

	@Override
	public void beginContact(Contact c) {
		if (c.getFixtureA().getBody().getUserData() != null
				&& c.getFixtureB().getBody().getUserData() != null) {
			objA = c.getFixtureA().getBody();
			objB = c.getFixtureB().getBody();

			if (objA.getUserData() == "line"
					&& c.getFixtureB() == player.groundSensor)
				player.groundCounter++;

			if (objB.getUserData() == "line"
					&& c.getFixtureA() == player.groundSensor)
				player.groundCounter++;
			
			// The roof sensor touching a line counts as a crash and starts the end-of-run fade.
			if (objA.getUserData() == "line"
					&& c.getFixtureB() == player.roofSensor) {
				crashed = true;
				levelCompleted = true;
				communicator.showAds(true);
			}

			if (objB.getUserData() == "line"
					&& c.getFixtureA() == player.roofSensor) {
				crashed = true;
				levelCompleted = true;
				communicator.showAds(true);
			}


		}
	}

	@Override
	public void endContact(Contact c) {
		if (c.getFixtureA() != null && c.getFixtureB() != null
				&& c.getFixtureA().getBody().getUserData() != null
				&& c.getFixtureB().getBody().getUserData() != null) {
			objA = c.getFixtureA().getBody();
			objB = c.getFixtureB().getBody();

			if (objA.getUserData() == "line"
					&& c.getFixtureB() == player.groundSensor)
				player.groundCounter--;

			if (objB.getUserData() == "line"
					&& c.getFixtureA() == player.groundSensor)
				player.groundCounter--;

		}
	}

	@Override
	public void preSolve(Contact c, Manifold mf) {
	}

	@Override
	public void postSolve(Contact c, ContactImpulse ci) {
		if (c.getFixtureA().getBody().getUserData() != null
				&& c.getFixtureB().getBody().getUserData() != null) {
			objA = c.getFixtureA().getBody();
			objB = c.getFixtureB().getBody();
		}
	}

}
