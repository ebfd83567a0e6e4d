/*
 * Lays out a tab panel: a row of tab buttons above a page area. Each addPage call appends one tab
 * and its page, and the same index ties tabs to pages. The shared click listener shows the clicked
 * tab's page and checks only that tab. init must run for both containers to appear in this table.
 */
package com.studio.game.z;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.my.ui.core.tool.MiniTextButton;
import com.my.ui.core.tool.SimpleAssetManager;

public class ListTable extends Table {
    private static final String RES = "BoostUiManager";

    private Array<Actor> pages = new Array<Actor>();
    private Array<Button> tabs = new Array<Button>();

    private Table pageParent = new Table();
    private Table tabParent = new Table();

    public void init(SimpleAssetManager assetManager, float x, float y, float w, float h) {
        // Clearing removes only this table's cells, so tabs and pages already added stay in their
        // containers.
        this.clear();
        this.setBounds(x, y, w, h);

        row().expandX();
        add(tabParent).colspan(2).fill().expandX();
        row().expand();
        add(pageParent).colspan(2).fill().expandX();
    }

    public void addPage(TabStyle style) {
        MiniTextButton button = new MiniTextButton(style.tabNotClickDrawable,
                style.tabClickDrawable,
                style.tabClickDrawable);
        button.addListener(tabSwitch);
        button.addLabel(style.font);
        tabParent.add(button);
        // The first tab starts checked, matching the first page shown below.
        if (tabs.size == 0) {
            button.setChecked(true);
        }
        tabs.add(button);

        // Every call replaces the background, so the last page added sets it for all pages.
        pageParent.setBackground(style.paneDrawable);
        // Only the first page is placed at once; later pages wait in the list until their tab is
        // clicked.
        if (pages.size == 0) {
            pageParent.add(style.paneTable).fill().expand();
        }
        pages.add(style.paneTable);
    }

    // Shows the page of the clicked tab and unchecks all other tabs
    private ClickListener tabSwitch = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            for (int i = 0; i < tabs.size; i++) {
                // The click target may be the button itself or a child such as its label, hence
                // the parent check.
                if (event.getTarget().getParent().equals(tabs.get(i)) || event.getTarget().equals(tabs.get(i))) {
                    // Only one page is in the area at a time, since the old page is removed before
                    // the new one is added.
                    pageParent.clear();
                    pageParent.add(pages.get(i)).fill().expand();
                    layout();
                    tabs.get(i).setChecked(true);
                } else {
                    tabs.get(i).setChecked(false);
                }
            }
            super.clicked(event, x, y);
        }
    };
}
