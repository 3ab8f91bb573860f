/*
 * Loads and holds the game's graphics, font, physics outlines and music in two phases. The
 * constructor loads the loading-screen image at once and queues the texture atlas, font texture
 * and music on an AssetManager. Game then calls update every frame, which draws the loading screen
 * until the manager reports everything loaded. At that point createTextureRegions builds the rest
 * and done becomes true. Screen images such as the menu, pause, how-to-play and background
 * pictures are loaded and disposed on demand by matching load and dispose methods. loadCar picks
 * car and wheel regions out of the atlas once it is available.
 */
package com.milera.neoncar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AssetLoader {

    protected static final float WORLD_SIZE = 0.018f;

    /**
     * Set once update sees the manager finish and createTextureRegions has run; Game polls it to
     * leave its loading state.
     */
    public boolean done;

    public AssetManager manager;

    BitmapFont font;

    /**
     * Track segment images, each a 512 by 256 region cut from its own texture under lines/, paired
     * by name with the loader fields below.
     */
    TextureRegion mid1R;
    TextureRegion upR;
    TextureRegion upFar1R;
    TextureRegion upFarR;
    TextureRegion upFarUpR;
    TextureRegion downR;
    TextureRegion downFarR;
    TextureRegion downFarDownR;
    TextureRegion downDownFarR;
    TextureRegion downMidR;
    TextureRegion midDownFarR;
    TextureRegion midUpR;
    TextureRegion upUpFarR;
    TextureRegion upMidR;
    TextureRegion midDownR;
    TextureRegion downMid1R;
    TextureRegion downFarMidR;
    TextureRegion upFarMidR;
    TextureRegion midUpFarR;
    TextureRegion midR;

    /**
     * Physics outlines for the same track segments; LevelGen hands a loader and its matching
     * region to each Line it creates.
     */
    BodyEditorLoader mid1L;
    BodyEditorLoader upL;
    BodyEditorLoader upFar1L;
    BodyEditorLoader upFarL;
    BodyEditorLoader upFarUpL;
    BodyEditorLoader downL;
    BodyEditorLoader downFarL;
    BodyEditorLoader downFarDownL;
    BodyEditorLoader downDownFarL;
    BodyEditorLoader downMidL;
    BodyEditorLoader midDownFarL;
    BodyEditorLoader midUpL;
    BodyEditorLoader upUpFarL;
    BodyEditorLoader upMidL;
    BodyEditorLoader midDownL;
    BodyEditorLoader downMid1L;
    BodyEditorLoader downFarMidL;
    BodyEditorLoader upFarMidL;
    BodyEditorLoader midUpFarL;
    BodyEditorLoader midL;

    /**
     * Batch and texture used only to draw the loading screen; disposeLoading frees both once
     * loading ends.
     */
    SpriteBatch batch;
    Texture loadingScreenT;
    TextureRegion loadingScreenR;

    TextureAtlas textAtlas;
    TextureRegion wheelR;
    TextureRegion carR;
    TextureRegion checkpointR;
    TextureRegion outlineR;
    TextureRegion fillR;
    TextureRegion highscorePlayR;
    TextureRegion highscoreMenuR;
    TextureRegion soundOnR;
    TextureRegion rateR;

    TextureRegion menuR;
    Texture menuT;
    TextureRegion spaceR;
    Texture spaceT;

    Music music;

    TextureRegion[] tree = new TextureRegion[3];
    Texture pausedT;
    TextureRegion pausedR;
    TextureRegion pausedPlayR;
    TextureRegion pausedMenuR;
    Texture howToPlayT;
    TextureRegion howToPlayR;
    Texture fontT;

    public AssetLoader() {

        batch = new SpriteBatch();

        // Loaded synchronously, unlike the queued assets below, so it can be drawn on the very
        // first update call.
        loadingScreenT = new Texture(Gdx.files.internal("loading.png"));
        loadingScreenT.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        loadingScreenR = new TextureRegion(loadingScreenT, 0, 0, 800, 480);


        manager = new AssetManager();
        // Linear filtering for the font texture, passed as loader parameters so the manager
        // applies it when the texture finishes loading.
        TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
        param.minFilter = Texture.TextureFilter.Linear;
        param.magFilter = Texture.TextureFilter.Linear;

        // Only queued here; nothing is loaded until update drives the manager, and manager.get on
        // these names fails before then.
        manager.load("items.pack", TextureAtlas.class);

        manager.load("font.png", Texture.class, param);


        manager.load("music.ogg", Music.class);

    }

    /**
     * Each call advances asynchronous loading and redraws the loading screen. When manager.update
     * returns true, every queued asset is available, so createTextureRegions can fetch them. The
     * loading batch and texture are then disposed, so once done is set, neither this method nor
     * renderLoadingScreen may run again.
     */
    public void update() {
        manager.update();
        renderLoadingScreen();
        if (manager.update()) {
            createTextureRegions();
            done = true;
            disposeLoading();
        }
    }

    /**
     * Replaces the background with space<number>.png, e.g. loadSpace(0) reads space0.png. The
     * previous texture is disposed first, so an old spaceR must not be drawn after this call; the
     * null check covers the first call.
     */
    public void loadSpace(int number) {
        if (spaceT != null)
            spaceT.dispose();
        spaceT = new Texture(Gdx.files.internal("space" + number + ".png"));
        spaceR = new TextureRegion(spaceT, 0, 0, 800, 480);
    }

    /**
     * Stretches the 800 by 480 loading image over the whole screen, whatever the screen size.
     */
    public void renderLoadingScreen() {
        batch.begin();
        batch.draw(loadingScreenR, 0, 0, Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight());
        batch.end();
    }

    /**
     * Must run before disposeHowToPlay, which otherwise meets a null field; each call creates a
     * new texture, so loads and disposes must stay paired.
     */
    public void loadHowToPlay() {
        howToPlayT = new Texture(Gdx.files.internal("howtoplay.png"));
        howToPlayR = new TextureRegion(howToPlayT, 0, 0, 512, 256);
    }

    public void disposeHowToPlay() {
        howToPlayT.dispose();
    }

    /**
     * Each call creates a new texture, so every load needs a matching disposeMenu before the next
     * one.
     */
    public void loadMenu() {
        menuT = new Texture(Gdx.files.internal("menu.png"));
        menuR = new TextureRegion(menuT, 0, 0, 800, 480);
    }

    public void disposeMenu() {
        menuT.dispose();
    }

    /**
     * Runs once the manager has finished. Each track segment is built synchronously from two files
     * sharing a base name: lines/<name> for the physics outline and lines/<name>.png for a 512 by
     * 256 region. The font is then assembled from the managed texture plus font.fnt. Finally the
     * music and the atlas regions are fetched from the manager; findRegion gives null for a name
     * absent from the atlas.
     */
    public void createTextureRegions() {

        midL = new BodyEditorLoader(Gdx.files.internal("lines/mid"));
        midR = new TextureRegion(new Texture(
                Gdx.files.internal("lines/mid.png")), 0, 0, 512, 256);

        upL = new BodyEditorLoader(Gdx.files.internal("lines/up"));
        upR = new TextureRegion(new Texture(
                Gdx.files.internal("lines/up.png")), 0, 0, 512, 256);
        upL = new BodyEditorLoader(Gdx.files.internal("lines/up"));
        upR = new TextureRegion(new Texture(
                Gdx.files.internal("lines/up.png")), 0, 0, 512, 256);

        downL = new BodyEditorLoader(Gdx.files.internal("lines/down"));
        downR = new TextureRegion(new Texture(
                Gdx.files.internal("lines/down.png")), 0, 0, 512, 256);

        upFar1L = new BodyEditorLoader(Gdx.files.internal("lines/upFar1"));
        upFar1R = new TextureRegion(new Texture(
                Gdx.files.internal("lines/upFar1.png")), 0, 0, 512, 256);

        downFarL = new BodyEditorLoader(Gdx.files.internal("lines/downFar"));
        downFarR = new TextureRegion(new Texture(
                Gdx.files.internal("lines/downFar.png")), 0, 0, 512, 256);

        downFarDownL = new BodyEditorLoader(
                Gdx.files.internal("lines/downFarDown"));
        downFarDownR = new TextureRegion(new Texture(
                Gdx.files.internal("lines/downFarDown.png")), 0, 0, 512, 256);

        midDownFarL = new BodyEditorLoader(
                Gdx.files.internal("lines/midDownFar"));
        midDownFarR = new TextureRegion(new Texture(
                Gdx.files.internal("lines/midDownFar.png")), 0, 0, 512, 256);

        midUpL = new BodyEditorLoader(Gdx.files.internal("lines/midUp"));
        midUpR = new TextureRegion(new Texture(
                Gdx.files.internal("lines/midUp.png")), 0, 0, 512, 256);

        upUpFarL = new BodyEditorLoader(Gdx.files.internal("lines/upUpFar"));
        upUpFarR = new TextureRegion(new Texture(
                Gdx.files.internal("lines/upUpFar.png")), 0, 0, 512, 256);

        upMidL = new BodyEditorLoader(Gdx.files.internal("lines/upMid"));
        upMidR = new TextureRegion(new Texture(
                Gdx.files.internal("lines/upMid.png")), 0, 0, 512, 256);

        midDownL = new BodyEditorLoader(Gdx.files.internal("lines/midDown"));
        midDownR = new TextureRegion(new Texture(
                Gdx.files.internal("lines/midDown.png")), 0, 0, 512, 256);

        downFarMidL = new BodyEditorLoader(
                Gdx.files.internal("lines/downFarMid"));
        downFarMidR = new TextureRegion(new Texture(
                Gdx.files.internal("lines/downFarMid.png")), 0, 0, 512, 256);

        downMid1L = new BodyEditorLoader(Gdx.files.internal("lines/downMid1"));
        downMid1R = new TextureRegion(new Texture(
                Gdx.files.internal("lines/downMid1.png")), 0, 0, 512, 256);
        midUpFarL = new BodyEditorLoader(Gdx.files.internal("lines/midUpFar"));
        midUpFarR = new TextureRegion(new Texture(
                Gdx.files.internal("lines/midUpFar.png")), 0, 0, 512, 256);

        upFarMidL = new BodyEditorLoader(Gdx.files.internal("lines/upFarMid"));
        upFarMidR = new TextureRegion(new Texture(
                Gdx.files.internal("lines/upFarMid.png")), 0, 0, 512, 256);

        // Takes the top-left 512 by 512 area of the font texture as the glyph page for font.fnt.
        Texture texture = manager.get("font.png", Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        TextureRegion tex = new TextureRegion(texture, 0, 0, 512, 512);
        font = new BitmapFont(Gdx.files.internal("font.fnt"), tex, false);

        music = manager.get("music.ogg", Music.class);
        textAtlas = manager.get("items.pack", TextureAtlas.class);
        fillR = textAtlas.findRegion("fill");
        outlineR = textAtlas.findRegion("outline");
        checkpointR = textAtlas.findRegion("checkpoint");
        highscorePlayR = textAtlas.findRegion("highscorePlay");
        highscoreMenuR = textAtlas.findRegion("highscoreMenu");
        soundOnR = textAtlas.findRegion("soundOn");
        rateR = textAtlas.findRegion("rate");

    }

    /**
     * Uses the atlas entries car<number> and wheel<number>, e.g. loadCar(0) uses car0 and wheel0,
     * copying each into a new region. Needs textAtlas, so it works only after createTextureRegions
     * has run.
     */
    public void loadCar(int number) {
        carR = new TextureRegion(textAtlas.findRegion("car" + number));
        wheelR = new TextureRegion(textAtlas.findRegion("wheel" + number));
    }

    /**
     * Clearing the manager unloads the assets it loaded: the atlas, the font texture and the
     * music.
     */
    public void dispose() {
        // get rid of stuff here
        manager.clear();
    }

    /**
     * Called once from update after loading finishes; renderLoadingScreen uses both objects, so it
     * must not be called afterwards.
     */
    public void disposeLoading() {
        loadingScreenT.dispose();
        batch.dispose();
    }

    /**
     * Cuts three regions from one texture: a 60 by 60 area at the origin and two 122 by 122 areas
     * at x 125, the play one starting at y 4 and the menu one at y 131. All three share pausedT,
     * so disposePaused invalidates every one of them.
     */
    public void loadPaused() {
        pausedT = new Texture(Gdx.files.internal("paused.png"));
        pausedR = new TextureRegion(pausedT, 0, 0, 60, 60);
        pausedMenuR = new TextureRegion(pausedT, 125, 131, 122, 122);
        pausedPlayR = new TextureRegion(pausedT, 125, 4, 122, 122);
    }

    public void disposePaused() {
        pausedT.dispose();
    }
}
