/*
 * Holds the actors and drawables that ListTable.addPage reads to build one tab button and its
 * page.
 */
package com.studio.game.z;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class TabStyle {
    public Actor paneTable;
    public Drawable paneDrawable;

    public Drawable tabClickDrawable;
    public Drawable tabNotClickDrawable;

    public Label font;
}
