/*
 * Static helpers that build scene2d images, labels and fonts with the same setup steps. An image
 * helper fetches a texture already loaded in an asset manager and switches it to linear filtering.
 * It then positions and sizes the widget, centres its origin, applies visibility and touch
 * handling, and adds the widget to the given group before returning it. The image and label
 * variants differ only in their extras, such as per-axis or uniform scale, a name, a tint colour,
 * wrapping or a square size. createFont reads its file directly, while the image helpers only look
 * up textures that must already be loaded.
 */
package cards;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.graphics.Texture;

import app.cardgame.CardGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;

public class WidgetFactory {
    /**
     * Fetches from the game's shared asset manager and forces linear filtering on both
     * minification and magnification before returning.
     */
    public static Texture loadGameTexture(String textureName) {
        Texture texture = CardGame.instance.assets.get(textureName, Texture.class);
        Texture.TextureFilter filter = Texture.TextureFilter.Linear;
        texture.setFilter(filter, filter);
        return texture;
    }

    /**
     * Same as the shared loader but reads from the given store; the texture must already be
     * loaded there.
     */
    public static Texture loadTextureWith(String path, AssetManager assetStore) {
        Texture texture = assetStore.get(path, Texture.class);
        Texture.TextureFilter filter = Texture.TextureFilter.Linear;
        texture.setFilter(filter, filter);
        return texture;
    }

    public static BitmapFont createFont(String path, float scale) {
        // The font file is read from internal files on every call, so each call returns a new
        // font.
        BitmapFont font = new BitmapFont(Gdx.files.internal(path));
        font.getData().setScale(scale, scale);
        Texture.TextureFilter filter = Texture.TextureFilter.Linear;
        // Only the texture of the font's first region gets linear filtering, which covers fonts
        // whose glyphs sit on one page.
        font.getRegion().getTexture().setFilter(filter, filter);
        return font;
    }

    public static Image createImage(Group group, String path, float x, float y, float width, float height, float scaleX, float scaleY, boolean visible, Touchable touchable, AssetManager assetStore) {
        Image image = new Image(loadTextureWith(path, assetStore));
        image.setPosition(x, y);
        image.setSize(width, height);
        // The origin is centred after sizing so the scale set next pivots around the middle.
        // Centring it before setSize would use the texture's own size.
        image.setOrigin(image.getWidth() / 2.0f, image.getHeight() / 2.0f);
        // Scale is per axis here, while the other image helpers take one uniform factor.
        image.setScale(scaleX, scaleY);
        image.setVisible(visible);
        image.setTouchable(touchable);
        group.addActor(image);
        return image;
    }

    public static Image createNamedImage(Group group, String path, float x, float y, float width, float height, float scale, boolean visible, Touchable touchable, String name, AssetManager assetStore) {
        Image image = new Image(loadTextureWith(path, assetStore));
        image.setPosition(x, y);
        image.setSize(width, height);
        image.setOrigin(image.getWidth() / 2.0f, image.getHeight() / 2.0f);
        image.setScale(scale, scale);
        image.setVisible(visible);
        image.setTouchable(touchable);
        // The name lets callers find this image later through the group.
        image.setName(name);
        group.addActor(image);
        return image;
    }

    /**
     * Same as createNamedImage, but the image gets no name.
     */
    public static Image createPlainImage(Group group, String path, float x, float y, float width, float height, float scale, boolean visible, Touchable touchable, AssetManager assetStore) {
        Image image = new Image(loadTextureWith(path, assetStore));
        image.setPosition(x, y);
        image.setSize(width, height);
        image.setOrigin(image.getWidth() / 2.0f, image.getHeight() / 2.0f);
        image.setScale(scale, scale);
        image.setVisible(visible);
        image.setTouchable(touchable);
        group.addActor(image);
        return image;
    }

    public static Image createColoredImage(Group group, String path, Color color, float x, float y, float width, float height, float scale, boolean visible, Touchable touchable, String name, AssetManager assetStore) {
        Image image = new Image(loadTextureWith(path, assetStore));
        image.setPosition(x, y);
        image.setSize(width, height);
        image.setOrigin(image.getWidth() / 2.0f, image.getHeight() / 2.0f);
        image.setScale(scale, scale);
        image.setVisible(visible);
        image.setTouchable(touchable);
        // The colour tints the texture by multiplication, so white leaves it unchanged.
        image.setColor(color);
        image.setName(name);
        group.addActor(image);
        return image;
    }

    public static Label createLabel(Group group, String text, BitmapFont font, Color color, float x, float y, float width, float height, boolean visible, Touchable touchable, boolean wrap, int alignment) {
        Label label = new Label(text, new Label.LabelStyle(font, color));
        label.setPosition(x, y);
        label.setSize(width, height);
        label.setOrigin(label.getWidth() / 2.0f, label.getHeight() / 2.0f);
        label.setVisible(visible);
        label.setTouchable(touchable);
        label.setWrap(wrap);
        label.setAlignment(alignment);
        group.addActor(label);
        return label;
    }

    /**
     * Makes a square label, size by size, and leaves wrapping at the Label default.
     */
    public static Label createSquareLabel(Group group, String text, BitmapFont font, Color color, float x, float y, float size, int alignment, boolean visible, Touchable touchable) {
        Label label = new Label(text, new Label.LabelStyle(font, color));
        label.setPosition(x, y);
        label.setSize(size, size);
        label.setOrigin(label.getWidth() / 2.0f, label.getHeight() / 2.0f);
        label.setVisible(visible);
        label.setTouchable(touchable);
        label.setAlignment(alignment);
        group.addActor(label);
        return label;
    }

    /**
     * Like createSquareLabel but with wrapping set, so long text breaks within the square's width.
     */
    public static Label createWrappedLabel(Group group, String text, BitmapFont font, Color color, float x, float y, float size, boolean visible, Touchable touchable, boolean wrap, int alignment) {
        Label label = new Label(text, new Label.LabelStyle(font, color));
        label.setPosition(x, y);
        label.setSize(size, size);
        label.setOrigin(label.getWidth() / 2.0f, label.getHeight() / 2.0f);
        label.setVisible(visible);
        label.setTouchable(touchable);
        label.setWrap(wrap);
        label.setAlignment(alignment);
        group.addActor(label);
        return label;
    }

    public static Container<Label> createContainerLabel(Group group, String text, BitmapFont font, Color color, float x, float y, float size, boolean visible, Touchable touchable, boolean wrap, int alignment, String name) {
        Label label = new Label(text, new Label.LabelStyle(font, color));
        Container<Label> container = new Container<>(label);
        // Transform is turned on so that scale and rotation set on the container also apply to the
        // label it holds.
        container.setTransform(true);
        container.setPosition(x, y);
        container.setSize(size, size);
        container.setOrigin(container.getWidth() / 2.0f, container.getHeight() / 2.0f);
        container.setVisible(visible);
        container.setTouchable(touchable);
        label.setWrap(wrap);
        label.setAlignment(alignment);
        // The name goes on the inner label, not on the returned container, so a lookup by name
        // finds the label.
        label.setName(name);
        group.addActor(container);
        return container;
    }
}
