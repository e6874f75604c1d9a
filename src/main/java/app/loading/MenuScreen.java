/*
 * Builds the game's main menu from scene2d actors and opens a sliding exit confirmation on
 * request. The constructor creates empty groups, one on the shared stage and one on
 * CardGame.overlayStage, and show() fills them with buttons and installs the input processors.
 * Taps are resolved by the hit actor's name, and each name maps to one branch that changes
 * CardGame settings, swaps textures, starts the next screen or opens the dialog. The inputLocked
 * flag, the touchability of mainGroup and exitDialog (null while no dialog is shown) are shared by
 * the tap listener, keyDown and the dialog's animation callbacks. render() acts and draws both
 * stages, and hide() calls onClose() then dispose() to detach the groups.
 */
package app.loading;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import app.cardgame.CardGame;
import cards.WidgetFactory;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;

/**
 * Implements Screen for the lifecycle calls and extends InputAdapter so that keyDown receives key
 * events; show() places this object ahead of the stage in the InputMultiplexer, so keys reach it
 * first.
 */
public class MenuScreen extends InputAdapter implements Screen {

    /**
     * The stage and asset manager come from the caller and are handed on unchanged to
     * SolitaireScreen when Start is chosen.
     */
    public Stage stage;
    public AssetManager assets;
    /**
     * paused only stops render() from calling act(). inputLocked is true while a tap's branch is
     * pending or the exit dialog is open, and keyDown reads it to decide whether to open or close
     * the dialog.
     */
    boolean paused,inputLocked;
    /**
     * exitDialog is null whenever no dialog is on screen; showExitDialog and keyDown both test
     * that null to decide what to do.
     */
    Group exitDialog,mainGroup;
    /**
     * Made visible only when the slide-in finishes and hidden before every slide-out.
     */
    Image dimImage;
    /**
     * Lives on overlayStage, which render() draws before the menu stage, so its full-screen image
     * appears behind the menu.
     */
    private Group backgroundGroup;

    public MenuScreen(Stage stage, AssetManager assets) {
        this.stage = stage;
        this.assets = assets;

        // Only empty groups are created here; their widgets are added in show(). Because both
        // groups exist from construction on, dispose() can always detach them.
        mainGroup = new Group();
        stage.addActor(mainGroup);

        backgroundGroup = new Group();
        // The background goes on the overlay stage, while every other widget goes on the stage
        // passed in.
        CardGame.overlayStage.addActor(backgroundGroup);
    }

    /**
     * Closes the menu and disposes of its resources.
     */
    @Override
    public void hide() {
        // Runs before dispose(), so an override still finds the groups attached.
        onClose();
        // Clears a lock left by a pending branch or dialog, so it does not carry over once the
        // menu is gone.
        inputLocked = false;
        // dispose() only detaches and empties this menu's groups. The stage itself is not
        // disposed, because the start branch passes it on to SolitaireScreen.
        this.dispose();
    }

    /**
     * called on close for cleaning purpose
     */
    public void onClose(){

    }
    /**
     * Displays the exit confirmation dialog.
     */
    public void showExitDialog() {
        // A call while a dialog already exists does nothing, so repeated back presses or Exit taps
        // cannot stack dialogs.
        if (exitDialog == null) {
            inputLocked = true;
            exitDialog = new Group();
            stage.addActor(exitDialog);
            // Both the menu and the dialog ignore touches during the slide-in. The dialog becomes
            // childrenOnly when the slide ends, and mainGroup gets childrenOnly back when the
            // dialog closes.
            mainGroup.setTouchable(Touchable.disabled);
            exitDialog.setTouchable(Touchable.disabled);
            // The dialog starts one scaled reference width to the left of the screen and slides
            // to x = 0. The closing paths slide it back to this same offset before removing it.
            exitDialog.setPosition(-CardGame.referenceWidth * CardGame.scaleFactor, 0);
            // The dim image is offset by minus one scaled screen size and is twice that size. Once
            // the dialog rests at x = 0, it therefore spans from -W·s to +W·s horizontally and
            // from -H·s to +H·s vertically, which covers the screen around the panel.
            dimImage = WidgetFactory.createNamedImage(exitDialog, CardGame.resourceDir+"dark"+".png", -CardGame.referenceWidth * CardGame.scaleFactor, -CardGame.referenceHeight * CardGame.scaleFactor, CardGame.referenceWidth * 2 * CardGame.scaleFactor, CardGame.referenceHeight * 2 * CardGame.scaleFactor, 1, false, Touchable.disabled, null, assets);
            // The panel reuses the currently selected background texture and spans from 0.075 to
            // 0.925 of the reference width.
            WidgetFactory.createColoredImage(exitDialog, CardGame.resourceDir+CardGame.backgroundName, Color.WHITE, CardGame.referenceWidth * .075f, CardGame.referenceHeight * .425f, CardGame.referenceWidth * .85f, CardGame.referenceWidth * .45f, 1, true, Touchable.disabled, null, assets);
            WidgetFactory.createSquareLabel(exitDialog," Do You Want To Exit ? ",CardGame.titleFont, Color.WHITE, CardGame.referenceWidth * .47f, CardGame.referenceHeight * .60f, CardGame.referenceWidth * .05f, Align.center,true, Touchable.disabled);
            // The lowercased strings become the actor names "yes", "rate" and "not", and the
            // listener below matches on these names.
            final String[] commands = {"Yes", "Rate","Not"};
            // The buttons sit at x = 0.1, 0.4 and 0.7 of the reference width, each 0.2 wide,
            // which leaves a 0.1 gap between them.
            for(byte i =0; i < 3; i++) {
                // Each button is named after its lowercased command and is the only touchable
                // child of the dialog, so only buttons survive the hit test. For example, i = 1
                // gives x = 0.4·W and the name "rate".
                Actor btn=WidgetFactory.createNamedImage(exitDialog, CardGame.resourceDir + "btn" + ".png", CardGame.referenceWidth * (0.1f + 0.3f * i), CardGame.referenceHeight * 0.46f, CardGame.referenceWidth * 0.2f, CardGame.referenceWidth * 0.11f, 1, true, Touchable.enabled, commands[i].toLowerCase(), assets);
                // The label is offset by 0.38 of the button's size from the button's bottom-left
                // corner. It is stored as the button's user object so the press animation can
                // pulse it too.
                Container cont=WidgetFactory.createContainerLabel(exitDialog, commands[i],CardGame.titleFont, Color.BLACK, btn.getX() + btn.getWidth() * 0.38f, btn.getY() + btn.getHeight() * 0.38f, CardGame.referenceWidth * 0.05f,true,Touchable.disabled,false, Align.top,"");
                btn.setUserObject(cont);
            }
            // With touchable = true, hit() skips the disabled dim image, panel and labels, so a
            // named hit is always one of the three buttons.
            exitDialog.addListener(new InputListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the first pointer is handled, so a second finger cannot trigger a
                    // button.
                    if (pointer == 0) {
                        Actor hit = exitDialog.hit(x, y, true);

                        if (hit != null && hit.getName() != null) {
                            // The whole dialog stops taking touches at once, so a second tap
                            // during the 0.2 s press animation is ignored.
                            exitDialog.setTouchable(Touchable.disabled);
                            // The click plays only while sound is not muted.
                            if(!CardGame.soundMuted)
                                CardGame.touchSound.play();

                            // The cast relies on every named actor in the dialog holding a
                            // Container or null as its user object, which the button loop above
                            // guarantees.
                            Container label=(Container) hit.getUserObject();
                            if(label!=null) {
                                label.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f)));
                            }
                            // Two 0.1 s scale steps (0.2 s in all) run before the chosen branch
                            // executes in the final run action.
                            hit.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f), Actions.run(new Runnable() {
                                public void run() {
                                    dimImage.setVisible(false);
                                    // "Yes" fades both stages out over 0.25 s before calling
                                    // Gdx.app.exit(). The dialog is never taken down on this path.
                                    if ("yes".equalsIgnoreCase(hit.getName())) {
                                        // The overlay fade has no callback. The exit is triggered
                                        // from the stage's own sequence, and both fades last 0.25
                                        // s, so they finish together.
                                        CardGame.overlayStage.addAction(Actions.sequence(Actions.alpha(0f, 0.25f)));
                                        stage.addAction(Actions.sequence(Actions.alpha(0f, 0.25f) ,Actions.run(new Runnable() {
                                            public void run() {
                                                inputLocked = false;
                                                Gdx.app.exit();
                                            }
                                        })));
                                    } else {
                                        // Rate opens the store URL only when both
                                        // CardGame.instance and its adHost exist. It then falls
                                        // through to the same slide-out as "not".
                                        if("rate".equals(hit.getName())) {
                                            if(CardGame.instance!=null && CardGame.instance.adHost!=null) {
                                                Gdx.net.openURI(CardGame.instance.adHost.getStoreUrl());
                                            }
                                        }
                                        // Slides back to the starting offset over 0.51 s with the
                                        // same swing curve used to slide in, then detaches the
                                        // dialog.
                                        exitDialog.addAction(Actions.sequence(Actions.moveTo(-CardGame.referenceWidth * CardGame.scaleFactor, 0, 0.51f, Interpolation.swing), Actions.run(new Runnable() {
                                            public void run() {
                                                // keyDown can start this same close sequence, so
                                                // whichever completion runs second finds exitDialog
                                                // already null and only restores the flags.
                                                if (exitDialog != null) {
                                                    exitDialog.clear();
                                                    exitDialog.remove();
                                                    exitDialog = null;
                                                }
                                                // childrenOnly restores taps on the menu's buttons,
                                                // while mainGroup itself is not a hit target.
                                                mainGroup.setTouchable(Touchable.childrenOnly);
                                                inputLocked = false;
                                            }
                                        })));
                                    }
                                }
                            })));
                        }
                    }
                    // Returning false leaves the touch unclaimed, so this dialog acts on touchDown
                    // alone and receives no touchUp.
                    return false;
                }
            });
            // The dialog only becomes touchable after the 0.51 s slide-in completes, so early taps
            // cannot hit the buttons while they move.
            exitDialog.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.51f, Interpolation.swing), Actions.run(new Runnable() {
                public void run() {
                    dimImage.setVisible(true);
                    exitDialog.setTouchable(Touchable.childrenOnly);
                }
            })));
        }
    }

    @Override
    public void resume() {
        // Clearing the flag lets render() resume running actions.
        paused = false;
    }

    @Override
    public void pause() {
        // While paused, render() still draws but stops advancing actions.
        paused = true;
    }

    /**
     * Displays the main menu screen.
     */
    @Override
    public void show() {
        // Banners are hidden only when an ad host is present.
        if(CardGame.instance.adHost!=null) {
            CardGame.instance.adHost.setBannersVisible(false,true);
        }
        // Kept as a final local so the background-cycling branches can swap its drawable in place.
        final Image bg=WidgetFactory.createImage(backgroundGroup,CardGame.resourceDir+CardGame.backgroundName, 0,0, CardGame.referenceWidth,CardGame.referenceHeight,1,1,true, Touchable.disabled,assets);
        WidgetFactory.createImage(mainGroup,CardGame.resourceDir+"title.png",CardGame.referenceWidth*0.05f,CardGame.referenceHeight*0.8f,CardGame.referenceWidth*0.9f,CardGame.referenceWidth*0.25f,1,1,true, Touchable.disabled,assets);
        final String[] commands = {"Start"};
        // With one command the loop runs only for i = 0, so it makes a single button named "start"
        // at 0.6 of the reference height.
        for(byte i =0; i < 1; i++) {
            Actor btn=WidgetFactory.createNamedImage(mainGroup,CardGame.resourceDir+"btn"+".png", CardGame.referenceWidth * 0.325f, CardGame.referenceHeight * 0.6f-(i*CardGame.referenceWidth*0.32f), CardGame.referenceWidth * 0.35f, CardGame.referenceWidth * 0.175f, 1, true, Touchable.enabled,i==1?(CardGame.soundMuted?"soff":"son"):commands[i].toLowerCase(),assets);
            Container cont=WidgetFactory.createContainerLabel(mainGroup,commands[i].toUpperCase(),CardGame.titleFont, Color.BLACK, btn.getX() + btn.getWidth() * 0.42f, btn.getY() + btn.getHeight() * 0.45f, CardGame.referenceWidth * 0.05f,true,Touchable.disabled,false, Align.top,"");
            btn.setUserObject(cont);
            if(i==1 && CardGame.soundMuted) {
                btn.setColor(Color.DARK_GRAY);
                ((Label)cont.getActor()).setColor(Color.DARK_GRAY);
            }
        }
        // The name records the sound state: "soff" is used when soundMuted is true, and the
        // button is then grayed out. Tapping flips the name, the flag and the color
        // together.
        Actor btn=WidgetFactory.createNamedImage(mainGroup,CardGame.resourceDir+"btn"+".png", CardGame.referenceWidth * 0.15f, CardGame.referenceHeight * 0.64f-CardGame.referenceWidth*0.32f, CardGame.referenceWidth * 0.3f, CardGame.referenceWidth * 0.165f, 1, true, Touchable.enabled,(CardGame.soundMuted?"soff":"son").toLowerCase(),assets);
        // The Sound label uses bodyFont, unlike the Start label, which uses titleFont.
        Container cont=WidgetFactory.createContainerLabel(mainGroup,"Sound".toUpperCase(),CardGame.bodyFont, Color.BLACK, btn.getX() + btn.getWidth() * 0.39f, btn.getY() + btn.getHeight() * 0.45f, CardGame.referenceWidth * 0.05f,true,Touchable.disabled,false, Align.top,"");
        btn.setUserObject(cont);
        if(CardGame.soundMuted) {
            btn.setColor(Color.DARK_GRAY);
            ((Label)cont.getActor()).setColor(Color.DARK_GRAY);
        }
        // Difficulty maps 0 to "easy", 1 to "medium" and any other value to "hard". The lowercased
        // name is what the listener matches, and the uppercased text is what is shown, so
        // difficulty 1 gives the name "medium" and the label "MEDIUM".
        btn=WidgetFactory.createNamedImage(mainGroup,CardGame.resourceDir+"btn"+".png", CardGame.referenceWidth * 0.55f, CardGame.referenceHeight * 0.64f-CardGame.referenceWidth*0.32f, CardGame.referenceWidth * 0.3f, CardGame.referenceWidth * 0.165f, 1, true, Touchable.enabled,(CardGame.difficulty==0?"Easy":CardGame.difficulty==1?"MEDIUM":"Hard").toLowerCase(),assets);
        cont=WidgetFactory.createContainerLabel(mainGroup,(CardGame.difficulty==0?"Easy":CardGame.difficulty==1?"MEDIUM":"Hard").toUpperCase(),CardGame.bodyFont, Color.BLACK, btn.getX() + btn.getWidth() * 0.42f, btn.getY() + btn.getHeight() * 0.45f, CardGame.referenceWidth * 0.05f,true,Touchable.disabled,false, Align.top,"");
        btn.setUserObject(cont);
        // The actor named "exit" routes to showExitDialog() in the listener.
        btn=WidgetFactory.createNamedImage(mainGroup,CardGame.resourceDir+"btn"+".png", CardGame.referenceWidth * 0.39f, CardGame.referenceHeight * 0.365f, CardGame.referenceWidth * 0.22f, CardGame.referenceWidth * 0.11f, 1, true, Touchable.enabled,"exit",assets);
        cont=WidgetFactory.createContainerLabel(mainGroup,"EXIT",CardGame.bodyFont, Color.BLACK, btn.getX() + btn.getWidth() * 0.375f, btn.getY() + btn.getHeight() * 0.35f, CardGame.referenceWidth * 0.05f,true,Touchable.disabled,false, Align.top,"");
        btn.setUserObject(cont);

        // A disabled, unnamed dark strip sits behind the two preview images, and the null name
        // makes the listener ignore taps on it.
        WidgetFactory.createNamedImage(mainGroup,CardGame.resourceDir+"dark.png",CardGame.referenceWidth*0,CardGame.referenceHeight*0.15f,CardGame.referenceWidth*1,CardGame.referenceWidth*0.25f+CardGame.referenceHeight*0.05f,1,true, Touchable.disabled,null,assets);
        // The background preview is named after the current backgroundName in lowercase. Taps
        // cycle it through bg0.jpg, bg1.jpg, bg2.jpg and back, and only those three names are
        // recognised.
        WidgetFactory.createNamedImage(mainGroup,CardGame.resourceDir+CardGame.backgroundName,CardGame.referenceWidth*0.2f,CardGame.referenceHeight*0.2f,CardGame.cardWidth*1.25f,CardGame.cardHeight*1.25f,1,true, Touchable.enabled,CardGame.backgroundName.toLowerCase(),assets);
        // The x position puts the card-back preview's right edge at 0.8 of the reference width.
        // Its name cycles through back0.png, back1.png and back2.png.
        WidgetFactory.createNamedImage(mainGroup,CardGame.resourceDir+CardGame.cardBackName,CardGame.referenceWidth*0.8f-CardGame.cardWidth*1.25f,CardGame.referenceHeight*0.2f,CardGame.cardWidth*1.25f,CardGame.cardHeight*1.25f,1,true, Touchable.enabled,CardGame.cardBackName.toLowerCase(),assets);
        WidgetFactory.createContainerLabel(mainGroup,"Tap to change ", CardGame.captionFont, Color.WHITE, CardGame.referenceWidth * 0.475f, CardGame.referenceHeight * 0.155f, CardGame.referenceWidth * 0.05f, true, Touchable.disabled, false, Align.top, "");
        mainGroup.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Claiming the touch here is what makes scene2d deliver the matching touchUp to
                // this listener, where the menu actions actually run.
                return true;
            }

            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    // Coordinates are local to mainGroup, and touchable = true skips the disabled
                    // title, labels and dark strip.
                    final Actor hit = mainGroup.hit(x, y, true);
                    if (hit != null && hit.getName() != null) {
                        final Container label=(Container) hit.getUserObject();
                        if(label!=null) {
                            label.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f)));
                        }
                        if(!CardGame.soundMuted)
                            CardGame.touchSound.play();
                        // Logs the hit actor's name to standard output on every accepted tap.
                        System.out.println(" touch down common group actor " + hit.getName());
                        // All menu touch is blocked from the tap until the press animation's branch
                        // decides, so a second tap cannot queue another action. Every branch except
                        // "start" and "exit" unlocks it right away.
                        inputLocked = true;
                        // Every branch below either restores touch itself or hands control to the
                        // start or exit path, which restore it later.
                        mainGroup.setTouchable(Touchable.disabled);
                        hit.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f), Actions.run(new Runnable() {
                            public void run() {
                                if("start".equals(hit.getName())) {
                                    // The new screen is set while the stage is fully faded out,
                                    // and the stage then fades back in. This menu's groups stay on
                                    // the shared stage until hide() disposes them.
                                    stage.addAction(Actions.sequence(Actions.fadeOut(0.5f),Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Touch and the lock are restored at the darkest point
                                            // of the fade, just before the new screen is set.
                                            mainGroup.setTouchable(Touchable.enabled);
                                            inputLocked = false;
                                            CardGame.instance.setScreen(new SolitaireScreen(stage, assets));
                                        }
                                    }),Actions.fadeIn(0.5f)));
                                } else {
                                    // "soff" means sound is currently muted. The tap sets the
                                    // flag false, renames the button to "son", and shows it in
                                    // white.
                                    if ("soff".equals(hit.getName())) {
                                        // The name, the flag and both colors change together, so
                                        // the button's name always matches CardGame.soundMuted.
                                        hit.setName("son");
                                        CardGame.soundMuted=false;
                                        hit.setColor(Color.WHITE);
                                        ((Label)label.getActor()).setColor(Color.WHITE);
                                        inputLocked = false;
                                        mainGroup.setTouchable(Touchable.enabled);
                                    } else if ("son".equals(hit.getName())) {
                                        hit.setName("soff");
                                        CardGame.soundMuted=true;
                                        hit.setColor(Color.DARK_GRAY);
                                        ((Label)label.getActor()).setColor(Color.DARK_GRAY);
                                        inputLocked = false;
                                        mainGroup.setTouchable(Touchable.enabled);
                                    } else if ("easy".equals(hit.getName())) {
                                            // Difficulty cycles easy to medium (1), medium to hard
                                            // (2), and hard to easy (0). Each step renames the
                                            // button and relabels it, so the next tap finds the
                                            // next name.
                                            hit.setName("medium");
                                            CardGame.difficulty = 1;
                                            ((Label)label.getActor()).setText("MEDIUM");
                                            inputLocked = false;
                                            mainGroup.setTouchable(Touchable.enabled);
                                    } else if ("medium".equals(hit.getName())) {
                                        hit.setName("hard");
                                        CardGame.difficulty = 2;
                                        ((Label)label.getActor()).setText("HARD");
                                        inputLocked = false;
                                        mainGroup.setTouchable(Touchable.enabled);
                                    } else if ("hard".equals(hit.getName())) {
                                        hit.setName("easy");
                                        ((Label)label.getActor()).setText("EASY");
                                        CardGame.difficulty = 0;
                                        inputLocked = false;
                                        mainGroup.setTouchable(Touchable.enabled);
                                    } else if ("rate".equals(hit.getName())) {
                                        // Opens the store URL from the ad host, then unlocks the
                                        // menu.
                                        Gdx.net.openURI(CardGame.instance.adHost.getStoreUrl());
                                        inputLocked = false;
                                        mainGroup.setTouchable(Touchable.enabled);
                                    } else if ("exit".equalsIgnoreCase(hit.getName())) {
                                        // This path leaves inputLocked true and mainGroup
                                        // disabled. The dialog's close paths later restore
                                        // childrenOnly and clear the lock.
                                        showExitDialog();
                                    } else {
                                        // For backgrounds, one Sprite backs two drawables, so the
                                        // full-screen background and the preview change to the
                                        // same texture together.
                                        if ("bg0.jpg".equals(hit.getName())) {
                                            hit.setName("bg1.jpg");
                                            CardGame.backgroundName=hit.getName();
                                            // Example: a tap on "bg0.jpg" sets both the name and
                                            // CardGame.backgroundName to "bg1.jpg" and loads
                                            // resourceDir + "bg1.jpg" through the asset manager.
                                            Sprite sprite= new Sprite(WidgetFactory.loadTextureWith(CardGame.resourceDir + "bg1"+".jpg",assets));
                                            bg.setDrawable(new SpriteDrawable(sprite));
                                            ((Image) hit).setDrawable(new SpriteDrawable(sprite));
                                        inputLocked = false;
                                        mainGroup.setTouchable(Touchable.enabled);
                                        } else if ("bg1.jpg".equals(hit.getName())) {
                                            hit.setName("bg2.jpg");
                                            CardGame.backgroundName=hit.getName();
                                            Sprite sprite=new Sprite(WidgetFactory.loadTextureWith(CardGame.resourceDir+"bg2"+".jpg",assets));
                                            bg.setDrawable(new SpriteDrawable(sprite));
                                            ((Image) hit).setDrawable(new SpriteDrawable(sprite));
                                        inputLocked = false;
                                        mainGroup.setTouchable(Touchable.enabled);
                                        } else  if ("bg2.jpg".equals(hit.getName())) {
                                            hit.setName("bg0.jpg");
                                            CardGame.backgroundName=hit.getName();
                                            Sprite sprite=new Sprite(WidgetFactory.loadTextureWith(CardGame.resourceDir+"bg0"+".jpg",assets));
                                            bg.setDrawable(new SpriteDrawable(sprite));
                                            ((Image) hit).setDrawable(new SpriteDrawable(sprite));
                                        inputLocked = false;
                                        mainGroup.setTouchable(Touchable.enabled);
                                        } else if ("back0.png".equals(hit.getName())) {
                                            // Card backs only update the preview and
                                            // CardGame.cardBackName; no other image on this menu
                                            // changes.
                                            hit.setName("back1.png");
                                            CardGame.cardBackName=hit.getName();
                                            Sprite sprite= new Sprite(WidgetFactory.loadTextureWith(CardGame.resourceDir + "back1"+".png",assets));
                                            ((Image) hit).setDrawable(new SpriteDrawable(sprite));
                                        inputLocked = false;
                                        mainGroup.setTouchable(Touchable.enabled);
                                        } else if ("back1.png".equals(hit.getName())) {
                                            hit.setName("back2.png");
                                            CardGame.cardBackName=hit.getName();
                                            Sprite sprite=new Sprite(WidgetFactory.loadTextureWith(CardGame.resourceDir + "back2"+".png",assets));
                                            ((Image) hit).setDrawable(new SpriteDrawable(sprite));
                                        inputLocked = false;
                                        mainGroup.setTouchable(Touchable.enabled);
                                        } else if ("back2.png".equals(hit.getName())) {
                                            hit.setName("back0.png");
                                            CardGame.cardBackName=hit.getName();
                                            Sprite sprite=new Sprite(WidgetFactory.loadTextureWith(CardGame.resourceDir + "back0"+".png",assets));
                                            ((Image) hit).setDrawable(new SpriteDrawable(sprite));
                                        inputLocked = false;
                                        mainGroup.setTouchable(Touchable.enabled);
                                        }
                                    }
                                }
                            }

                        })));
                    }
                }
            }
        });

        // This runs after all widgets and listeners exist, so input that the InputMultiplexer routes to this screen
        // never finds a half-built menu.
        Gdx.input.setInputProcessor(new InputMultiplexer(this,stage));
        // Catching the back key sends the Android BACK key to keyDown instead of the platform's
        // default handling.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void resize(int width, int height) {
        // The viewport is updated to the new size, and then the camera centre is forced to the
        // fixed point (360, 640) whatever the width and height. The camera is updated last so that
        // centre takes effect.
        stage.getViewport().update(width, height);
        stage.getCamera().position.x = 360.0f;
        stage.getCamera().position.y = 640.0f;
        stage.getCamera().update();
    }

    /**
     * Disposes of all resources used by the main menu.
     */
    public void dispose() {
        if(mainGroup!=null) {
            // Group.clear() removes the group's actions, listeners and children, and remove() then
            // detaches the group from its stage.
            mainGroup.clear();
            mainGroup.remove();
        }
        if(exitDialog!=null) {
            exitDialog.clear();
            exitDialog.remove();
        }
        if(backgroundGroup!=null) {
            backgroundGroup.clear();
            backgroundGroup.remove();
        }
    }

    @Override
    public void render(float delta) {
        // clear the color buffer to black
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Actions on both stages advance only while not paused, but both stages are drawn every
        // frame.
        if(!paused) {
            CardGame.overlayStage.act();
            stage.act();
        }
        // The overlay stage is drawn first, so the background image ends up underneath the menu
        // stage.
        CardGame.overlayStage.draw();
        stage.draw();
    }

    @Override
    public boolean keyDown(int keycode) {
        // back key or escape
        if(keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
            // A first back press opens the dialog, and a second press while it is open closes it
            // the same way as "Not". While locked with no dialog, for example during the start
            // fade, the key is ignored.
            if(exitDialog==null && !inputLocked) {
                inputLocked=true;
                showExitDialog();
            } else if(inputLocked && exitDialog!=null){
                // The dim is hidden before the slide so it does not travel offscreen with the
                // dialog.
                dimImage.setVisible(false);
                exitDialog.addAction(Actions.sequence(Actions.moveTo(-CardGame.referenceWidth * CardGame.scaleFactor, 0, 0.51f, Interpolation.swing), Actions.run(new Runnable() {
                    public void run() {
                        if (exitDialog != null) {
                            exitDialog.clear();
                            exitDialog.remove();
                            exitDialog = null;
                        }
                        mainGroup.setTouchable(Touchable.childrenOnly);
                        inputLocked = false;
                    }
                })));
            }
        }
        // Returning false lets the multiplexer pass the key on to the stage.
        return false;
    }
}
