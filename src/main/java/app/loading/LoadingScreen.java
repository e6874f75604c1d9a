/*
 * Shows a loading screen while textures load. On show it loads the background and the two
 * progress-bar textures at once, builds the background, the bar and a percent label, then queues
 * the remaining textures plus 52 numbered card images. Each render frame advances the AssetManager
 * one step and updates the label and bar from the fraction loaded. When progress reaches 1, it
 * fades the stage out, clears the UI and switches to a MenuScreen that reuses the same stage and
 * assets. The constructor must run before show, because it creates the groups that show fills.
 */
package app.loading;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.cardgame.CardGame;
import cards.SlidingCard;
import cards.WidgetFactory;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;

/**
 * class for loading all textures, etc.
 *
 */
public class LoadingScreen extends InputAdapter implements Screen {

	/**
	 * Names relative to the resource directory; show queues them all as textures through
	 * queueAssets.
	 */
	static public String[] assetPaths = { "dark.png", "back0.png",
			"back1.png", "back2.png", "bg0.jpg", "bg1.jpg", "bg2.jpg",
			"line.png", "btn.png", "title.png", "ar.png", "h.png",
			"rect.png" };

	public Label progressLabel;
	private SlidingCard progressBar;
	/**
	 * Fraction loaded, from 0 to 1, read from the asset manager on each frame.
	 */
	float progress;
	/**
	 * Ensures the fade-and-switch sequence is scheduled once, since progress stays at 1 on every
	 * later frame.
	 */
	private boolean finished;

	/**
	 * Set by pause; while true, render still draws but stops advancing actors.
	 */
	boolean paused;

	private Stage stage;

	private AssetManager assets;

	private Group uiGroup;

	private InputMultiplexer inputMultiplexer;

	/**
	 * Attached to the shared overlay stage, which render draws before this stage, so it sits
	 * underneath.
	 */
	private Group overlayGroup;

	/**
	 * initializes this loading screen
	 * @param assets asset manager
	 * @param stage stage
	 */
	public LoadingScreen(AssetManager assets,Stage stage) {
		this.stage = stage;
		this.assets = assets;
		uiGroup = new Group();
		this.stage.addActor(uiGroup);
		this.inputMultiplexer = new InputMultiplexer();
		// The stage is added first, so its actors get each event before keyDown here does.
		inputMultiplexer.addProcessor(stage);
		inputMultiplexer.addProcessor(this);

		overlayGroup = new Group();
		CardGame.overlayStage.addActor(overlayGroup);

	}

	/**
	 * queue assets
	 * @param base path to resources
	 * @param assetPaths file names
	 * @param assets asset manager
	 */
	public static void queueAssets(String base, String[] assetPaths,
			AssetManager assets) {
		int nAssets = assetPaths.length;
		for (int i = 0; i < nAssets; i++) {
			// Paths are base plus name, e.g. resourceDir + "line.png"; load only queues, and the
			// loading itself happens during update calls.
			assets.load(base + assetPaths[i], Texture.class);
		}
	}

	@Override
	public boolean keyDown(int keycode) {
		// Returning false leaves every key unhandled here; show catches the back key so the system
		// does not act on it.
		return false;
	}

	@Override
	public void hide() {
		// Blocks until any queued assets are loaded before the groups are detached.
		assets.finishLoading();
		dispose();
	}

	@Override
	public void resume() {
		this.paused = false;
	}

	@Override
	public void pause() {
		this.paused = true;
	}

	@Override
	public void show() {
		// reset stage location to 0,0
		stage.addAction(Actions.moveTo(0, 0));
		Gdx.input.setInputProcessor(this.inputMultiplexer);
		Gdx.input.setCatchBackKey(true);

		// first, load basic assets
		assets.load(CardGame.resourceDir + CardGame.backgroundName,
				Texture.class);
		assets.load(CardGame.resourceDir + "poutside.png", Texture.class);
		assets.load(CardGame.resourceDir + "pinside.png", Texture.class);

		// Blocks so the three textures exist before the widgets below look them up.
		assets.finishLoading();

		assets.update();
		WidgetFactory.createPlainImage(overlayGroup,
				CardGame.resourceDir + CardGame.backgroundName, 0, 0,
				CardGame.referenceWidth, CardGame.referenceHeight, 1,
				true, Touchable.disabled, assets);

		// add progress bar
		WidgetFactory.createImage(uiGroup,
				CardGame.resourceDir + "pinside.png",
				CardGame.referenceWidth * 0.155f,
				CardGame.referenceHeight * 0.550f,
				CardGame.referenceWidth * 0.690f,
				CardGame.referenceWidth * 0.07f, 1, 1, true,
				Touchable.disabled, assets);
		this.progressBar = new SlidingCard(this.uiGroup,
				WidgetFactory.loadTextureWith(
						CardGame.resourceDir + "poutside.png", assets),
				CardGame.referenceWidth * 0.160f,
				CardGame.referenceHeight * 0.552f,
				CardGame.referenceWidth * 0.680f,
				CardGame.referenceWidth * 0.063f);

		this.progressLabel = WidgetFactory.createLabel(uiGroup, "0 %",
				CardGame.titleFont, Color.WHITE,
				CardGame.referenceWidth * 0.400f,
				CardGame.referenceHeight * 0.440f,
				CardGame.referenceWidth * 0.200f,
				CardGame.referenceWidth * 0.200f, true, Touchable.disabled,
				false, Align.top);

		// now load the rest for display
		queueAssets(CardGame.resourceDir, assetPaths, assets);
		// load card texture info
		for (byte i = 0; i < 52; i++) {
			// Card images are named 0.png through 51.png; a byte is enough because the loop stops
			// at 51.
			assets.load(CardGame.resourceDir + i + ".png", Texture.class);
		}

	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height);
		// The camera is pinned to a fixed point whatever the window size.
		stage.getCamera().position.x = 360.0f;
		stage.getCamera().position.y = 640.0f;
		stage.getCamera().update();
	}

	public void dispose() {
		if (uiGroup != null) {
			uiGroup.clear();
			uiGroup.remove();
		}
		if (overlayGroup != null) {
			overlayGroup.clear();
			overlayGroup.remove();
		}
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (!paused) {
			CardGame.overlayStage.act();
			stage.act();
		}
		CardGame.overlayStage.draw();
		stage.draw();

		assets.update();
		// Example: a progress of 0.5 sets the label to "50 % " and passes half the bar's width to
		// shiftX.
		progress = assets.getProgress();
		if (progressLabel != null) {
			progressLabel.setText(((int) (assets.getProgress() * 100))
					+ " % ");
			if (progressBar != null)
				this.progressBar.shiftX(progress * progressBar.getWidth(),
						progressBar.getY());
		}
		// The exact comparison works because getProgress reports 1 once every queued asset is
		// loaded.
		if (assets.getProgress() == 1f && !finished) {
			finished = true;
			this.stage.addAction(Actions.sequence(Actions.fadeOut(0.35f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							// Runs after the 0.35 second fade; the fadeIn that follows restores
							// the stage's alpha, since the menu reuses this stage.
							LoadingScreen.this.uiGroup.clear();
							CardGame.instance
									.setScreen(new MenuScreen(stage, assets));
						}
					}), Actions.fadeIn(0.35f)));
		}
	}
}
