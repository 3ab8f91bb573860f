package com.milera.neoncar;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.TextInputListener;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;

/**
 * Opens one LWJGL window for all tests and, for each test, a new Game with the stand-in
 * Communicator on cleared preferences, as DesktopLauncher joins them. The test runs the game frame
 * by frame on the render thread, through a scripted Gdx.input, and reads what reached the
 * Communicator from calls.
 */
public abstract class GameHarness {

	static LwjglApplication app;
	static Game game;
	static Preferences prefs;
	static final List<String> calls = new CopyOnWriteArrayList<String>();
	static final Set<Integer> keys = ConcurrentHashMap.newKeySet();
	/** The strings the font drew in the last frame. */
	static final List<String> drawn = new CopyOnWriteArrayList<String>();
	static volatile boolean touched;
	static volatile int touchX, touchY;
	/** What the player types into the name dialog; null cancels it. */
	static volatile String answer;

	/** Keys, touches in the 800x480 layout and the name dialog, as the test sets them. */
	static Object scriptedInput(Input real, Method method, Object[] args) throws Exception {
		switch (method.getName()) {
		case "isKeyPressed":
			return keys.contains(args[0]);
		case "justTouched":
			return touched;
		case "getX":
			return touchX;
		case "getY":
			return 480 - touchY;
		case "getTextInput":
			TextInputListener listener = (TextInputListener) args[0];
			app.postRunnable(() -> {
				if (answer == null)
					listener.canceled();
				else
					listener.input(answer);
			});
			return null;
		default:
			return method.invoke(real, args);
		}
	}

	/** Stands handler in front of target, as type. */
	@SuppressWarnings("unchecked")
	static <T> T intercept(Class<T> type, InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler);
	}

	@Before
	public void startGame() {
		if (app == null) {
			LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
			config.width = 800;
			config.height = 480;
			config.forceExit = false;
			app = new LwjglApplication(new ApplicationAdapter() {
			}, config);
			onRender(() -> {
				Input real = Gdx.input;
				Gdx.input = intercept(Input.class, (proxy, method, args) -> scriptedInput(real, method, args));
			});
		}
		calls.clear();
		keys.clear();
		answer = "Ann";
		onRender(() -> {
			if (game != null)
				game.dispose();
			prefs = Gdx.app.getPreferences("neonCar");
			prefs.clear();
			prefs.flush();
			Communicator standIn = new DesktopCommunicator();
			game = new Game(intercept(Communicator.class, (proxy, method, args) -> {
				calls.add(method.getName() + (args == null ? "" : " " + args[0]));
				return method.invoke(standIn, args);
			}));
			game.create();
		});
		until(() -> game.state == Game.STATE_MENU, 600);
		onRender(() -> game.assets.font = new BitmapFont(game.assets.font.getData(), game.assets.font.getRegion(), false) {
			@Override
			public TextBounds draw(SpriteBatch batch, CharSequence text, float x, float y) {
				drawn.add(text.toString());
				return super.draw(batch, text, x, y);
			}

			@Override
			public TextBounds drawWrapped(SpriteBatch batch, CharSequence text, float x, float y, float width,
					HAlignment alignment) {
				drawn.add(text.toString());
				return super.drawWrapped(batch, text, x, y, width, alignment);
			}
		});
	}

	static void onRender(Runnable code) {
		CountDownLatch done = new CountDownLatch(1);
		Throwable[] failure = new Throwable[1];
		app.postRunnable(() -> {
			try {
				code.run();
			} catch (Throwable t) {
				failure[0] = t;
			}
			done.countDown();
		});
		try {
			assertTrue("render thread stalled", done.await(60, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
	}

	static void frames(int count) {
		for (int i = 0; i < count; i++)
			onRender(() -> {
				drawn.clear();
				game.render();
				touched = false;
			});
	}

	static void until(BooleanSupplier done, int maxFrames) {
		for (int i = 0; i < maxFrames && !done.getAsBoolean(); i++)
			frames(1);
		assertTrue("not reached in " + maxFrames + " frames", done.getAsBoolean());
	}

	/** A touch at (x, y) in the 800x480 layout, y counted from the bottom, for one frame. */
	static void touch(int x, int y) {
		touchX = x;
		touchY = y;
		touched = true;
		frames(1);
	}

	/** Play from the menu, past the how-to-play image. */
	static void play() {
		touch(400, 420);
		until(() -> game.state == Game.STATE_RUNNING, 30);
		if (game.rendergame.howToPlay)
			touch(400, 240);
	}

	static void endRun() {
		onRender(() -> game.rendergame.energy = 0);
		until(() -> game.state == Game.STATE_HIGHSCORE, 300);
		frames(1);
	}

	static float x() {
		return game.rendergame.player.body.getPosition().x;
	}

	/** Moves the car, wheels and all, so that its body stands at (x, y), turned by turn radians. */
	static void placeCar(float x, float y, float turn) {
		Player player = game.rendergame.player;
		Vector2 centre = player.body.getPosition().cpy();
		for (Body part : new Body[] { player.body, player.rearAxle, player.frontAxle, player.rearWheel,
				player.frontWheel }) {
			Vector2 at = part.getPosition().cpy().sub(centre).rotate(turn * MathUtils.radDeg).add(x, y);
			part.setTransform(at, part.getAngle() + turn);
		}
	}

	/** Moves the car onto the newest track piece, a frame each, until it has passed x. */
	static void driveTo(float x) {
		while (x() < x) {
			onRender(() -> {
				List<Line> lines = game.rendergame.lines;
				Vector2 newest = lines.get(lines.size() - 1).body.getPosition();
				placeCar(newest.x + 3, newest.y + 13, 0);
			});
			frames(1);
		}
	}
}
