/*
 * Holds the game's shared state in static fields: layout sizes, fonts, sounds, settings, stages
 * and the random source. Other code reaches that state through these fields and through
 * `instance`. create sets default names, reads saved settings, derives card and font sizes from
 * the reference width, loads seven sounds and builds a main stage plus an overlay stage with its
 * own camera. It then hands the main stage and the asset manager to a loading screen. show reloads
 * settings and hide writes them back to the "scard" preferences, while dispose releases what
 * create made, so create must run before dispose.
 */
package app.cardgame;

import app.loading.LoadingScreen;

import com.badlogic.gdx.assets.AssetManager;

import com.badlogic.gdx.audio.Sound;

import com.badlogic.gdx.graphics.OrthographicCamera;

import cards.WidgetFactory;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;

import prefs.BaseScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.Random;

/**
 * The game entry point: manages resources, cameras, and top level screens.
 */
public class CardGame extends BaseScreen {

    /**
     * Passed to the loading screen at the end of create and disposed last in dispose.
     */
    public AssetManager assets = new AssetManager();

    /**
     * Null is allowed; create checks for it before asking the host to change banners.
     */
    public AdHost adHost;

    public CardGame(AdHost adHost) {
        this.adHost = adHost;
    }

    public static int stackSize;
    public static int slotCount;
    private Stage stage;

    public static float scaleFactor = 2.0f; 
    public static float cardWidth;
    public static float cardHeight;
    public static float paddingX;
    public static float paddingY;
    public static float columnGap;
    public static float offsetX;
    public static float offsetY;
    public static int difficulty;
    /**
     * The 720 x 1280 design space that cards, fonts and both stages are sized in; resize centres
     * the camera at half of it, (360, 640).
     */
    public static final float referenceWidth = 720.0f;
    public static final float referenceHeight = 1280.0f;
    public static String backgroundName;
    public static String cardBackName;
    /**
     * Set first in create, so code reached from the loading screen can use it.
     */
    public static CardGame instance;
    /**
     * Separate from the main stage and drawn through its own camera, which create builds at the
     * reference size.
     */
    public static Stage overlayStage;
    public static Random random;
    public static boolean musicEnabled;
    public static boolean soundMuted;
    private OrthographicCamera camera;

    

    public static BitmapFont titleFont;
    public static BitmapFont headerFont;
    public static BitmapFont captionFont;
    public static BitmapFont bodyFont;
    public static String resourceDir = "card/";
    public static Sound touchSound;
    public static Sound passSound;
    public static Sound pickupSound;
    public static Sound errorSound;
    public static Sound takeSound;
    public static Sound backSound;
    public static Sound shuffleSound;

    /**
     * Reads saved options from the "scard" preferences. A missing key falls back to its default:
     * sound not muted, music off, first background and card back, difficulty 1.
     */
    public static void loadSettings() {
        // Must use the same name and keys as saveSettings, or saved options would not be found
        // again.
        Preferences prefs = Gdx.app.getPreferences("scard"); 
        if (prefs != null) { 
            soundMuted = prefs.getBoolean("sound", false);
            musicEnabled = prefs.getBoolean("music", false);
            backgroundName = prefs.getString("bg", "bg0.jpg");
            cardBackName = prefs.getString("cardback", "back0.png");
            difficulty = prefs.getInteger("difficulty", 1);
        }
    }

    /**
     * Writes the five options under the keys loadSettings reads; without flush the values would
     * not be persisted.
     */
    public static void saveSettings() {
        Preferences prefs = Gdx.app.getPreferences("scard");  
        prefs.putBoolean("sound", soundMuted);
        prefs.putBoolean("music", musicEnabled);
        prefs.putString("bg", backgroundName);
        prefs.putString("cardback", cardBackName);
        prefs.putInteger("difficulty", difficulty);
        prefs.flush();
    }

    @Override
    public void show() {
        super.show();
        // Reading on every show picks up whatever the last hide saved.
        loadSettings();   
    }

    @Override
    public void hide() {
        super.hide();
        // Saving on every hide keeps option changes made while the game was shown.
        saveSettings();  
    }

    @Override
    public void resize(int width, int height) {

        // The stretch viewport maps the 720 x 1280 world onto the new window size; the camera is
        // then placed at the world centre by hand so the world origin stays at the window's
        // bottom-left corner.
        stage.getViewport().update(width, height);
        stage.getCamera().position.x = 360.0f;
        stage.getCamera().position.y = 640.0f;
        stage.getCamera().update();
    }

    /**
     * All seven sounds and the four fonts are released here, along with both stages and the asset
     * manager.
     */
    @Override
    public void dispose() {
        super.dispose();
        // Actors are removed before the stage itself is disposed.
        stage.clear();
        stage.dispose();
        passSound.dispose();
        touchSound.dispose();
        takeSound.dispose();
        pickupSound.dispose();
        errorSound.dispose();
        backSound.dispose();
        shuffleSound.dispose();
        titleFont.dispose();
        headerFont.dispose();
        captionFont.dispose();
        bodyFont.dispose();
        overlayStage.dispose();
        assets.dispose();
    }

    @Override
    public void create() {
        
        instance = this;

        // These defaults match the ones loadSettings falls back to, and they stay in place if no
        // preferences object is returned.
        backgroundName = "bg0.jpg";
        cardBackName = "back0.png";

        loadSettings();
 
        // Card size comes from the reference width: 720 * 0.1 * 1.19 = 85.68 wide and 720 * 0.134
        // * 1.4 = 135.072 high.
        cardWidth = referenceWidth * 0.1f * 1.19f;
        cardHeight = referenceWidth * 0.134f * 1.4f;
        
        // Font scales also follow the reference width: title 1.332, header 1.44, body 1.08,
        // caption 0.9.
        titleFont = WidgetFactory.createFont(resourceDir + "wf.fnt", referenceWidth * 0.00185f);
        headerFont = WidgetFactory.createFont(resourceDir + "wf.fnt", referenceWidth * 0.002f);
        bodyFont = WidgetFactory.createFont(resourceDir + "wf.fnt", referenceWidth * 0.0015f); 
        captionFont = WidgetFactory.createFont(resourceDir + "wf.fnt", referenceWidth * 0.00125f); 

        // One shared generator, created once per create call.
        random = new Random();

        // The host is asked to hide the top banner and show the bottom one.
        if (adHost != null) {
            adHost.setBannersVisible(false, true);
        }
        
        // Each sound loaded here is disposed in dispose, so adding a sound means releasing it
        // there too.
        touchSound = Gdx.audio.newSound(Gdx.files.internal("sound/touch.ogg"));
        takeSound = Gdx.audio.newSound(Gdx.files.internal("sound/take.mp3"));
        pickupSound = Gdx.audio.newSound(Gdx.files.internal("sound/pickup.mp3"));
        errorSound = Gdx.audio.newSound(Gdx.files.internal("sound/error.ogg"));
        backSound = Gdx.audio.newSound(Gdx.files.internal("sound/back.mp3"));
        shuffleSound = Gdx.audio.newSound(Gdx.files.internal("sound/shuffle.ogg"));
        passSound = Gdx.audio.newSound(Gdx.files.internal("sound/pass.mp3"));

        // The viewport and its first update both take the reference width and height.
        stage = new Stage(new StretchViewport(referenceWidth, referenceHeight));
        stage.getViewport().update((int)referenceWidth, (int)referenceHeight);
        stage.getCamera().update();
 
        // The overlay stage keeps its default viewport, but its camera is replaced by one sized to
        // the reference and centred at (360, 640), so its world origin is also the bottom-left
        // corner.
        overlayStage = new Stage();
        camera = new OrthographicCamera(referenceWidth, referenceHeight);
        camera.position.set(camera.viewportWidth / 2.0f, camera.viewportHeight / 2.0f, 0);
        camera.update();
        overlayStage.getViewport().setCamera(camera);

        // Comes last because the loading screen needs the finished stage and the asset manager.
        setScreen(new LoadingScreen(assets, stage));
    }

    @Override
    public void resume() {
        super.resume();
    }

}
