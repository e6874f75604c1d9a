package com.badlogic.gdx.backends.android;

/**
 * Stand-in for libGDX's AndroidApplicationConfiguration: only the fields the launcher sets. The
 * stand-in backend has no window decorations to change, so it keeps them without acting on them.
 */
public class AndroidApplicationConfiguration {
    public boolean useImmersiveMode;
    public boolean hideStatusBar;
}
