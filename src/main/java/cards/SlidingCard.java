/*
 * An actor that draws a card texture revealed from its left edge in proportion to how far it has
 * been shifted sideways. shiftX moves the current position, act copies rotation and scale and
 * recomputes the visible slice, and draw paints that slice anchored at the starting point rather
 * than at the actor's position. act must run between a shift and the next draw for the change to
 * show.
 */
package cards;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.graphics.Texture;

public class SlidingCard extends Actor {
    public float startX;
    public float startYPos;
    /**
     * Nothing in this class sets these source offsets, so they keep the default of 0.
     */
    int drawOffsetX;
    int drawOffsetY;
    Texture texture;
    public float width;
    public float height;
    public float startY;
    public float scaleX;
    public float scaleY;
    public float rotation;
    public float travelDistance;
    public float travelHeight;
    int frameStart;
    int frameCount;
    public float currentX;
    float progress;

    public SlidingCard(Group group, Texture texture, float x, float y, float width, float height) {
        this.texture = texture;
        this.currentX = x;
        this.startY = y;
        this.width = width;
        this.height = height;
        this.startX = x;
        startYPos = y;
        Texture.TextureFilter filter = Texture.TextureFilter.Linear;
        texture.setFilter(filter, filter);
        group.addActor(this);
        setScale(1.0f);
        setRotation(0.0f);
        setSize(width, height);
        setOrigin(getWidth() / 2.0f, getHeight() / 2.0f);
        frameStart = 0;
        frameCount = texture.getHeight();
        travelDistance = 0.0f;
        travelHeight = height;
        updateSlide();
        setPosition(x, y);
        setSize(width, height);
    }

    // Shows the part of the texture matching how far the card has moved, capped at the full width.
    private void updateSlide() {
        // Example: width 100, a texture 200 pixels wide and a card moved 25 to the right give
        // progress 0.25, a 50 pixel source slice and 25 units drawn.
        progress = (currentX - startX) / width;
        if (progress >= 1.0f) {
             frameStart = texture.getWidth();
            progress = 1.0f;
        } else {
             frameStart = (int) (this.texture.getWidth() * progress);
        }

        travelDistance = progress * width;

        Texture.TextureFilter filter = Texture.TextureFilter.Linear;
        texture.setFilter(filter, filter);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        rotation = getRotation();
        scaleX = getScaleX();
        scaleY = getScaleY();
        updateSlide();
    }

    public void shiftX(float offset, float y) {
        currentX = startX + offset;
        setPosition(currentX, y);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The source width frameStart is stretched into the drawn width travelDistance, and the
        // source height spans the whole texture.
        batch.draw(texture, startX, startYPos, this.width / 2.0f, this.height / 2.0f, this.travelDistance, this.travelHeight, this.scaleX, this.scaleY, this.rotation, this.drawOffsetX, this.drawOffsetY, this.frameStart, this.frameCount, false, false);
    }
}
