package com.studio.game.z;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.my.ui.core.tool.table.ThreeStarTable;

/**
 * Builds a three-star table from three image buttons; its layout override just delegates to the
 * parent and adds no behavior.
 */
public class SmallThreeTable extends ThreeStarTable {

    public SmallThreeTable(ImageButton s1, ImageButton s2, ImageButton s3) {
        super(s1, s2, s3);
    }

    @Override
    public void uiLayout(float x, float y, float w, float h) {
        super.uiLayout(x, y, w, h);
    }
}
