/*
 * Builds a drivable car in the game's Box2D world and runs its input, springs and drawing. The
 * parts are one chassis body, two axle bodies hung below it on prismatic joints that act as
 * motorised springs, and two round wheels turned by revolute motor joints on those axles. The
 * constructor creates every body, fixture and joint, and reset puts them back at the spawn point
 * at rest. update reads keyboard or touch input, sets both wheel motors, adds tilt impulses when
 * groundCounter is 0 and retunes the springs. draw paints the wheels and car from the body
 * positions, and changeColors picks a target colour from the car's x and eases the current colour
 * toward it.
 */
package com.milera.neoncar;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

import java.util.Random;

/**
 * Keeps the bodies and joints as fields so that reset, update and draw act on the same objects the
 * constructor created in game.world.
 */
public class Player {
	/**
	 * Colours stored as red, green and blue triples in the 0..1 range; changeColors reads RedChill
	 * and GreenLime by index.
	 */
	protected static final float[] BlueDodger = { 0.117647f, 0.5647058f, 1f }; 
	protected static final float[] GreenLime = { 0.20607843f, 0.96392155f, 0.18607843f };
	protected static final float[] RedChill = { 0.9823529f, 0.15294117f, 0.1409803f };
	protected static final float[] Purple = { 0.62745f, 0.1254901f, 0.9411764f };
		
	/**
	 * Motor speed for both wheel joints, negated for reverse; Box2D reads it as radians per
	 * second.
	 */
	protected static final float SPEED = 90f;
	/**
	 * Max motor torque while driving; with no input update drops it to 1 so the wheels nearly
	 * coast.
	 */
	protected static final float TORQUE = 70f;
	
	/**
	 * Body origin set by the constructor and by reset; axles and wheels are then placed relative
	 * to the body.
	 */
	protected static final float SPAWN_X = 0f;
	protected static final float SPAWN_Y = 15f;
	
	/**
	 * Horizontal distance from the body's centre to each axle, used by the support fixtures, the
	 * axle bodies and reset.
	 */
	protected static final float AXLE_OFFSET = 1.48f;
	protected static final float RIDER_ANIM_VEL = 2f;
	
	public float size;
	/**
	 * The tilt impulses in update apply only while this is 0; reset sets it back to 0.
	 */
	public int groundCounter;
	public float alpha;
	
	/**
	 * Colour that changeColors eases toward; starts as red and reset sets it to red again.
	 */
	public float targetColorRed = Color.RED.r;
	public float targetColorGreen = Color.RED.g;
	public float targetColorBlue = Color.RED.b;
	
	/**
	 * Colour actually shown, moved by delta/30 per channel on each changeColors call.
	 */
	public float colorRed = Color.RED.r;
	public float colorGreen = Color.RED.g;
	public float colorBlue = Color.RED.b;
	public float ypos;
	
	Random gen = new Random();
	Vector2 posY = new Vector2();
	RenderGame game;
	AssetLoader assets;
	ParticleEffect particle;
	
	Body body;
	Body rearAxle;
	/**
	 * update retunes these prismatic motors every call so each axle acts as a spring.
	 */
	PrismaticJoint rearSpring;
	Body frontAxle;
	PrismaticJoint frontSpring;
	public String scoreString;
	Fixture groundSensor, roofSensor;
	

	Body frontWheel;
	Body rearWheel;
	/**
	 * Revolute joints between each wheel and its axle; their motor speeds move the car.
	 */
	RevoluteJoint frontMotor;
	RevoluteJoint rearMotor;
	
	/**
	 * Wheel sprite angles in degrees, changed only in draw and not read back from the physics
	 * wheels.
	 */
	private float frontRotation, rearRotation;
	private float delta;
	
	/**
	 * Touch zones in the 800 by 480 space that update maps touches into: left spans x 0..250,
	 * right spans 550..800, and both span y 0..400, so the middle and the top strip do nothing.
	 */
	private Rectangle leftRect = new Rectangle(0, 0, 250, 400);
	private Rectangle rightRect = new Rectangle(550, 0, 250, 400);
	
	protected Player(RenderGame game, int type) {
		this.game = game;
		this.assets = game.assets;
		

		PolygonShape rect = new PolygonShape();
		// Half-extents, so the chassis box is 4.4 by 0.68 units, centred on the body.
		rect.setAsBox(2.2f, 0.34f);
		
		FixtureDef fixt = new FixtureDef();
		fixt.shape = rect;
		fixt.density = 0.8f;
		fixt.friction = 0.5f;
		fixt.restitution = 0.1f;  
		fixt.filter.categoryBits = RenderGame.CATEGORY_PLAYER;
		// MASK_PLAYER (22) is bits 2, 4 and 16, so car parts (category 1) hit those categories but
		// never each other.
		fixt.filter.maskBits = RenderGame.MASK_PLAYER;
		
		//car body
		BodyDef playerDef = new BodyDef();
		playerDef.type = BodyType.DynamicBody;
		// playerDef is reused for both axle bodies below, so they are dynamic too.
		body = game.world.createBody(playerDef);
		body.createFixture(fixt);
		body.setTransform(SPAWN_X, SPAWN_Y, 0);
		
		//add wheel axle support as fixtures
		rect.setAsBox(0.2f, 0.15f, new Vector2(-AXLE_OFFSET, -0.1f), MathUtils.PI / 2f);
		fixt.shape = rect;
		body.createFixture(fixt);
		rect.setAsBox(0.2f, 0.15f, new Vector2(AXLE_OFFSET, -0.1f), -MathUtils.PI / 2f);
		fixt.shape = rect;
		body.createFixture(fixt);
		
		body.setUserData(this);
		
		//rear wheel axle shock absorber
		
		//define rear axle
		rearAxle = game.world.createBody(playerDef);
		PolygonShape polyRect = new PolygonShape();
		polyRect.setAsBox(0.2f, 0.1f, new Vector2(0f, 0f), MathUtils.PI / 2f);
		rearAxle.createFixture(polyRect, 0.5f);
		
		// cos(PI/2) is close to 0 and sin(PI/2) is 1, so the rear axle lands about 1.48 left of
		// the body's centre of mass and 0.4 below it.
		rearAxle.setTransform(body.getWorldCenter().x - AXLE_OFFSET - 0.1f * MathUtils.cos(MathUtils.PI / 2f), body.getWorldCenter().y - 0.3f - 0.1f * MathUtils.sin(MathUtils.PI / 2f), 0);
		
		//define rear shock absorber joint
		PrismaticJointDef prismaticJointDef = new PrismaticJointDef();
		// An axis of (cos, sin) of PI/2 is about (0, 1), so the axle can only slide up and down
		// relative to the body, like a strut.
		prismaticJointDef.initialize(body, rearAxle, rearAxle.getWorldCenter(), new Vector2(MathUtils.cos(MathUtils.PI / 2f), MathUtils.sin(MathUtils.PI / 2f)));
		
		prismaticJointDef.lowerTranslation = 0.1f;
		prismaticJointDef.upperTranslation = 0.1f;
		prismaticJointDef.enableLimit = true;
		prismaticJointDef.enableMotor = true;
		
		rearSpring = (PrismaticJoint) game.world.createJoint(prismaticJointDef);
				
		//define front axle
		frontAxle = game.world.createBody(playerDef);
		polyRect.setAsBox(0.2f, 0.1f, new Vector2(0f, 0f), -MathUtils.PI / 2f);
		frontAxle.createFixture(polyRect, 0.5f);
		// sin(-PI/2) is -1, so the front axle mirrors the rear one: about 1.48 right of the centre
		// and 0.4 below it.
		frontAxle.setTransform(body.getWorldCenter().x + AXLE_OFFSET + 0.1f * MathUtils.cos(-MathUtils.PI / 2f), body.getWorldCenter().y - 0.3f + 0.1f * MathUtils.sin(-MathUtils.PI / 2f), 0);

		//define front shock absorber joint
		prismaticJointDef.initialize(body, frontAxle, frontAxle.getWorldCenter(), new Vector2(-MathUtils.cos(MathUtils.PI / 2f), MathUtils.sin(MathUtils.PI / 2f)));
		frontSpring = (PrismaticJoint) game.world.createJoint(prismaticJointDef);

		//wheel bodies
		CircleShape circle = new CircleShape();
		// A radius of 0.5 gives each wheel a 1-unit diameter; both wheels share this FixtureDef's
		// lower density and higher friction.
		circle.setRadius(0.5f);
		fixt.shape = circle;
		fixt.density = 0.1f;
		fixt.friction = 0.7f;
		fixt.restitution = 0;
		fixt.filter.categoryBits = RenderGame.CATEGORY_PLAYER;
		fixt.filter.maskBits = RenderGame.MASK_PLAYER;
		
		//front wheel
		BodyDef wheelDef = new BodyDef();
		// Each wheel starts on its axle's centre, the same point the revolute joint below uses as
		// its anchor.
		wheelDef.position.set(frontAxle.getWorldCenter().x, frontAxle.getWorldCenter().y);
		wheelDef.type = BodyType.DynamicBody;
		frontWheel = game.world.createBody(wheelDef);
		frontWheel.createFixture(fixt);
			
		//rear wheel
		wheelDef.position.set(rearAxle.getWorldCenter().x, rearAxle.getWorldCenter().y);
		rearWheel = game.world.createBody(wheelDef);
		rearWheel.createFixture(fixt);
		
		//motor joints
		RevoluteJointDef revJointDef = new RevoluteJointDef();
		revJointDef.enableMotor = true;
		
		//front wheel
		revJointDef.initialize(frontWheel, frontAxle, frontAxle.getWorldCenter());
		frontMotor = (RevoluteJoint) game.world.createJoint(revJointDef);
		
		//rear wheel
		revJointDef.initialize(rearWheel, rearAxle, rearAxle.getWorldCenter());
		rearMotor = (RevoluteJoint) game.world.createJoint(revJointDef);

		
		//add sensors to body; they must not interfere with the physics simulation
		fixt.shape = rect;
		fixt.density = 0;
		fixt.friction = 0;
		fixt.filter.categoryBits = RenderGame.CATEGORY_SENSOR;
		fixt.filter.categoryBits = RenderGame.CATEGORY_PLAYER;
		fixt.isSensor = true;
		
		//ground sensor
		rect.setAsBox(1.8f, 0.35f, new Vector2(0, -0.67f), 0);
		groundSensor = body.createFixture(fixt);
		
		//roof sensor
		rect.setAsBox(2.0f, 0.2f, new Vector2(0, 0.3f), 0);
		fixt.shape = rect;
		fixt.density = 0;
		fixt.restitution = 0;
		fixt.friction = 0;
		fixt.isSensor = true;
		roofSensor = body.createFixture(fixt);

		// The fixtures hold their own copies of these shapes, so the native shape objects can be
		// released here.
		polyRect.dispose();
		circle.dispose();
		rect.dispose();
	}
	
	/**
	 * Moves the body first because the axle positions come from its new world centre, and moves
	 * the wheels last because they follow the axles.
	 */
	public void reset()
	{
		//reset states and variables
		groundCounter = 0;
		
		//reset angular and linear velocities
		body.setAngularVelocity(0);
		body.setLinearVelocity(0, 0);
		
		//reset body transforms
		body.setTransform(SPAWN_X, SPAWN_Y, 0);
		
		//reset wheel joints
		frontMotor.setMotorSpeed(0);
		rearMotor.setMotorSpeed(0);
		// Setting the body's velocity does not touch attached bodies, so each wheel is stopped on
		// its own.
		rearWheel.setAngularVelocity(0);
		frontWheel.setAngularVelocity(0);
		rearWheel.setLinearVelocity(0,0);
		frontWheel.setLinearVelocity(0,0);
		
		rearAxle.setTransform(body.getWorldCenter().x - AXLE_OFFSET - MathUtils.cos(MathUtils.PI / 2f) * 0.1f, body.getWorldCenter().y - 0.3f - MathUtils.sin(MathUtils.PI / 2f) * 0.1f, 0);
		frontAxle.setTransform(body.getWorldCenter().x + AXLE_OFFSET + MathUtils.cos(-MathUtils.PI / 2f) * 0.1f, body.getWorldCenter().y - 0.3f + MathUtils.sin(-MathUtils.PI / 2f) * 0.1f, 0);
		rearWheel.setTransform(rearAxle.getWorldCenter().x, rearAxle.getWorldCenter().y, 0);
		frontWheel.setTransform(frontAxle.getWorldCenter().x, frontAxle.getWorldCenter().y, 0);
		
		// Both target and current colour are set, so the car shows red at once instead of fading
		// back.
		targetColorRed = Color.RED.r;
		targetColorGreen = Color.RED.g;
		targetColorBlue = Color.RED.b;
		
		colorRed = Color.RED.r;
		colorGreen = Color.RED.g;
		colorBlue = Color.RED.b;
	}
	
	/**
	 * The desktop and Android blocks each set both motors on every call; the spring tuning at the
	 * end runs on any platform.
	 */
	public void update(float delta) {
		this.delta = delta;
		
		changeColors(delta);
		if (Gdx.app.getType() == ApplicationType.Desktop)
		{
			if (Gdx.input.isKeyPressed(Keys.UP)) //forward
			{
				rearMotor.setMotorSpeed(SPEED);
				rearMotor.setMaxMotorTorque(TORQUE);
				frontMotor.setMotorSpeed(SPEED);
				frontMotor.setMaxMotorTorque(TORQUE);
				
				// While groundCounter is 0, each call adds a counter-clockwise kick, raising the
				// front, and zeroes any clockwise spin so the body only turns one way.
				if (groundCounter == 0)
				{
					body.applyAngularImpulse(0.4f, false);
					
					if (body.getAngularVelocity() < 0) 
						body.setAngularVelocity(0);
				}
			}
			else if (Gdx.input.isKeyPressed(Keys.DOWN)) //reverse back
			{
				rearMotor.setMotorSpeed(-SPEED);
				rearMotor.setMaxMotorTorque(TORQUE);
				frontMotor.setMotorSpeed(-SPEED);
				frontMotor.setMaxMotorTorque(TORQUE);
				
				if (groundCounter == 0)
				{
					// The reverse case mirrors forward: a weaker clockwise kick, with
					// counter-clockwise spin zeroed.
					body.applyAngularImpulse(-0.3f, false);
					
					if (body.getAngularVelocity() > 0) 
						body.setAngularVelocity(0);
				}
			}
			else
			{
				// Zero speed with only 1 unit of torque lets the wheels roll almost freely instead
				// of locking.
				frontMotor.setMotorSpeed(0);
				frontMotor.setMaxMotorTorque(1);
					
				rearMotor.setMotorSpeed(0);
				rearMotor.setMaxMotorTorque(1);
			}
		}
		
		if (Gdx.app.getType() == ApplicationType.Android)
		{
			// Maps pointer 0 from screen pixels to 800 by 480 with y flipped to point up; the math
			// stays in integers until assignment, so results are truncated. On a 1600 by 960
			// screen a touch at (200, 100) gives x 100 and y 430, which lies above both zones.
			float x = Gdx.input.getX(0) * 800 / Gdx.graphics.getWidth();
	        float y = (Gdx.graphics.getHeight() - Gdx.input.getY(0)) * 480 / Gdx.graphics.getHeight();
	        float x1 = Gdx.input.getX(1) * 800 / Gdx.graphics.getWidth();
	        float y1 = (Gdx.graphics.getHeight() - Gdx.input.getY(1)) * 480 / Gdx.graphics.getHeight();
	        // Pointer 1 is read too, so a second finger can drive while the first rests elsewhere.
	        boolean isTouched = Gdx.input.isTouched(0);
	        boolean isTouched1 = Gdx.input.isTouched(1);
	        
			// && binds tighter than ||, so a pointer counts only while touched; the left zone is
			// tested first and wins when fingers rest in both zones.
			if (leftRect.contains(x, y) && isTouched || leftRect.contains(x1, y1) && isTouched1)
			{
				rearMotor.setMotorSpeed(-SPEED);
				rearMotor.setMaxMotorTorque(TORQUE);
				frontMotor.setMotorSpeed(-SPEED);
				frontMotor.setMaxMotorTorque(TORQUE);
				
				if (groundCounter == 0)
				{
					body.applyAngularImpulse(-0.3f, false);
					
					if (body.getAngularVelocity() > 0) 
						body.setAngularVelocity(0);
				}
			}
			else if (rightRect.contains(x, y) && isTouched || rightRect.contains(x1, y1) && isTouched1)
			{
				// The right zone drives forward with the same airborne tilt as the UP key.
				rearMotor.setMotorSpeed(SPEED);
				rearMotor.setMaxMotorTorque(TORQUE);
				frontMotor.setMotorSpeed(SPEED);
				frontMotor.setMaxMotorTorque(TORQUE);
				
				if (groundCounter == 0)
				{
					body.applyAngularImpulse(0.4f, false);
					
					if (body.getAngularVelocity() < 0) 
						body.setAngularVelocity(0);
				}
			}
			else
			{
				frontMotor.setMotorSpeed(0);
				frontMotor.setMaxMotorTorque(1);
					
				rearMotor.setMotorSpeed(0);
				rearMotor.setMaxMotorTorque(1);
			}
		}
		
		//change the spring's velocity and force so that
		//the spring always wants to achieve a 0 translation.
		float force_constant = 300;
		float force_multiplier = 20;
		float speed_multiplier = -5;
		// Max force grows with the square of the strut's translation and target speed is -5 times
		// it, so a strut displaced by 0.1 gets a force of 300.2 driving it back at 0.5 units per
		// second.
		frontSpring.setMaxMotorForce((float)(force_constant + Math.abs(force_multiplier * Math.pow(frontSpring.getJointTranslation(), 2))));
		frontSpring.setMotorSpeed((float)(speed_multiplier * Math.pow(frontSpring.getJointTranslation(), 1)));
		
		// The rear strut gets the same tuning from its own translation.
		rearSpring.setMaxMotorForce((float)(force_constant + Math.abs(force_multiplier * Math.pow(rearSpring.getJointTranslation(), 2))));
		rearSpring.setMotorSpeed((float)(speed_multiplier * Math.pow(rearSpring.getJointTranslation(), 1)));
	}

	/**
	 * Besides drawing both wheels and then the car on top, this advances the wheel sprite angles,
	 * so it changes state on every call.
	 */
	public void draw(SpriteBatch batch) {
		
		float frontAngularVel = frontWheel.getAngularVelocity();
		
		// The wheel's angular velocity is clamped to plus or minus 30 and added, unscaled, to a
		// degree angle on each draw call, so the sprite turns at most 30 degrees per frame.
		if (frontAngularVel < -30f)
			frontAngularVel = -30f;
		else if (frontAngularVel > 30f)
			frontAngularVel = 30f;
		
		// Freezing the angle while paused or after level completion keeps the wheel sprites from
		// spinning in those states.
		if (!game.levelCompleted && !game.paused)
		{
			frontRotation += frontAngularVel;
		}
		
		// WORLD_SIZE (0.018) scales region pixels to world units, so a 100 px wheel is 1.8 units
		// wide. The origin at half size makes it turn about its centre.
		batch.draw(assets.wheelR, frontWheel.getPosition().x - assets.wheelR.getRegionWidth() * AssetLoader.WORLD_SIZE / 2f, frontWheel.getPosition().y - assets.wheelR.getRegionHeight() * AssetLoader.WORLD_SIZE / 2f, assets.wheelR.getRegionWidth() * AssetLoader.WORLD_SIZE / 2f, assets.wheelR.getRegionHeight() * AssetLoader.WORLD_SIZE / 2f, AssetLoader.WORLD_SIZE * assets.wheelR.getRegionWidth(), AssetLoader.WORLD_SIZE * assets.wheelR.getRegionHeight(), 1, 1, frontRotation);
		
		float rearAngularVel = rearWheel.getAngularVelocity();
		
		if (rearAngularVel < -30f)
			rearAngularVel = -30f;
		else if (rearAngularVel > 30f)
			rearAngularVel = 30f;
		
		if (!game.levelCompleted && !game.paused)
		{
			rearRotation += rearAngularVel;
		}
		
		// Same centring and scale as the front wheel, using the rear body and its own accumulated
		// angle.
		batch.draw(assets.wheelR, rearWheel.getPosition().x - assets.wheelR.getRegionWidth() * AssetLoader.WORLD_SIZE / 2f, rearWheel.getPosition().y - assets.wheelR.getRegionHeight() * AssetLoader.WORLD_SIZE / 2f, assets.wheelR.getRegionWidth() * AssetLoader.WORLD_SIZE / 2f, assets.wheelR.getRegionHeight() * AssetLoader.WORLD_SIZE / 2f, AssetLoader.WORLD_SIZE * assets.wheelR.getRegionWidth(), AssetLoader.WORLD_SIZE * assets.wheelR.getRegionHeight(), 1, 1, rearRotation);
		
		//draw truck
		float truckX = body.getPosition().x + MathUtils.cos(body.getAngle() + MathUtils.PI / 2f - 2.5f) * -0.085f;
		float truckY = body.getPosition().y + MathUtils.sin(body.getAngle() + MathUtils.PI / 2f - 2.5f) * -0.085f;
		// Box2D angles are in radians and SpriteBatch rotation takes degrees, hence radDeg.
		batch.draw(assets.carR, truckX - assets.carR.getRegionWidth() * AssetLoader.WORLD_SIZE / 2f, truckY - assets.carR.getRegionHeight() * AssetLoader.WORLD_SIZE / 2f, assets.carR.getRegionWidth() * AssetLoader.WORLD_SIZE / 2f, assets.carR.getRegionHeight() * AssetLoader.WORLD_SIZE / 2f, AssetLoader.WORLD_SIZE * assets.carR.getRegionWidth(), AssetLoader.WORLD_SIZE * assets.carR.getRegionHeight(), 1, 1, body.getAngle() * MathUtils.radDeg);

	}
	
	public void changeColors(float delta)
	{
		// The thresholds rise in order and each later match overwrites earlier ones, so the
		// highest one passed wins: at x 2500 the tests for 700, 1400 and 2150 pass and RedChill is
		// kept. Below 700 nothing is assigned and the previous target stays.
		if (body.getPosition().x > 700)
		{
			targetColorRed   = Color.YELLOW.r;
			targetColorGreen = Color.YELLOW.g;
			targetColorBlue  = Color.YELLOW.b;
		}
		
		if (body.getPosition().x > 1400)
		{
			targetColorRed   = Color.ORANGE.r;
			targetColorGreen = Color.ORANGE.g;
			targetColorBlue  = Color.ORANGE.b;
		}
		
		if (body.getPosition().x > 2150)
		{
			targetColorRed   = RedChill[0];
			targetColorGreen = RedChill[1];
			targetColorBlue  = RedChill[2];
		}
		
		if (body.getPosition().x > 2900)
		{
			targetColorRed   = Color.BLUE.r;
			targetColorGreen = Color.BLUE.g;
			targetColorBlue  = Color.BLUE.b;
		}
		
		if (body.getPosition().x > 3500)
		{
			targetColorRed   = Color.MAGENTA.r;
			targetColorGreen = Color.MAGENTA.g;
			targetColorBlue  = Color.MAGENTA.b;
		}
		
		if (body.getPosition().x > 4600)
		{
			targetColorRed   = Color.LIGHT_GRAY.r;
			targetColorGreen = Color.LIGHT_GRAY.g;
			targetColorBlue  = Color.LIGHT_GRAY.b;
		}
		
		if (body.getPosition().x > 6000)
		{
			targetColorRed   = Color.WHITE.r;
			targetColorGreen = Color.WHITE.g;
			targetColorBlue  = Color.WHITE.b;
		}
		
		if (body.getPosition().x > 9000)
		{
			targetColorRed   = Color.PINK.r;
			targetColorGreen = Color.PINK.g;
			targetColorBlue  = Color.PINK.b;
		}
		
		if (body.getPosition().x > 13000)
		{
			targetColorRed   = Color.CYAN.r;
			targetColorGreen = Color.CYAN.g;
			targetColorBlue  = Color.CYAN.b;
		}
		
		if (body.getPosition().x > 18000)
		{
			targetColorRed   = GreenLime[0];
			targetColorGreen = GreenLime[1];
			targetColorBlue  = GreenLime[2];
		}
		
		if (body.getPosition().x > 23000)
		{
			targetColorRed   = Color.YELLOW.r;
			targetColorGreen = Color.YELLOW.g;
			targetColorBlue  = Color.YELLOW.b;
		}
		
		if (body.getPosition().x > 30000)
		{
			targetColorRed   = Color.ORANGE.r;
			targetColorGreen = Color.ORANGE.g;
			targetColorBlue  = Color.ORANGE.b;
		}
		
		if (body.getPosition().x > 38000)
		{
			targetColorRed   = Color.RED.r;
			targetColorGreen = Color.RED.g;
			targetColorBlue  = Color.RED.b;
		}
		
		if (body.getPosition().x > 44000)
		{
			targetColorRed   = Color.MAGENTA.r;
			targetColorGreen = Color.MAGENTA.g;
			targetColorBlue  = Color.MAGENTA.b;
		}
		
		if (body.getPosition().x > 50000)
		{
			targetColorRed   = Color.PINK.r;
			targetColorGreen = Color.PINK.g;
			targetColorBlue  = Color.PINK.b;
		}
		
		if (body.getPosition().x > 70000)
		{
			targetColorRed   = Color.WHITE.r;
			targetColorGreen = Color.WHITE.g;
			targetColorBlue  = Color.WHITE.b;
		}
		
		//transition from current color to target color
		if (colorRed > targetColorRed)
			colorRed -= delta / 30f;
		else
			colorRed += delta / 30f;
		
		// Like red above, each channel moves delta/30 per call, so a full 0 to 1 change takes 30
		// seconds of summed delta, about 1800 frames at 1/60 s. A channel equal to its target
		// takes the else branch, so it keeps stepping back and forth across it by one step.
		if (colorGreen > targetColorGreen)
			colorGreen -= delta / 30f;
		else
			colorGreen += delta / 30f;
		
		if (colorBlue > targetColorBlue)
			colorBlue -= delta / 30f;
		else
			colorBlue += delta / 30f;
	}
}
