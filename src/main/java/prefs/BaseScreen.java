package prefs;

import com.badlogic.gdx.Game;

/**
 * Game base whose hide() runs when the app goes to the background and show() when it comes back,
 * so a subclass can save and reload its state there.
 */
public abstract class BaseScreen extends Game {

    public void show() {
    }

    public void hide() {
    }

    @Override
    public void pause() {
        // hide() runs before the base pause and show() only after the base resume.
        hide();
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
        show();
    }
}
