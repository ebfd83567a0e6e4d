/*
 * Builds and drives the scrollable level map on the begin screen. initMode takes tables and images
 * from the mini-UI layout, scatters path-dot images, creates one MapStarItemTable per level in the
 * order of IconLevelManager's list, then calls updateLevel. updateLevel opens or closes each icon,
 * centres the map on the current level, and plays the star and unlock animations before handing
 * input back to the stage. Dragging the input table scrolls the map through ScrollTable, and a
 * shared culling rectangle follows the map so only its visible strip is drawn.
 */
package com.studio.game.screen.begin;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.my.ui.core.tool.SimpleAssetManager;
import com.my.ui.core.tool.miniui.XmlImage;
import com.my.ui.core.tool.miniui.XmlMiniUiLayout;
import com.my.ui.core.tool.table.ThreeStarTable;
import com.my.ui.core.tool.ui.ScrollTable;
import com.studio.game.GameConstant;

public class IconLevelRender {
    private static final String RES = "dialog";
    /**
     * Full height of the map, used for the level table's bounds and as the scroll limit passed to
     * ScrollTable.moveY and moveCenter.
     */
    private static final float imageHeight = 3160f;
    /**
     * Filled by initMode in level order, so icon i belongs to level i; read appends further icons
     * after them.
     */
    private Array<MapStarItemTable> icons = new Array<MapStarItemTable>();
    private SimpleAssetManager assetManager;

    private int showLev = 0;
    private int dbg = 0;
    private Table mapTable;
    private MapStarItemTable dbgButton;
    private boolean mapMoving = false;
    private boolean first = true;
    private boolean debugLev = false;
    private Table table;
    private BeginScreen screen;

    public IconLevelRender(SimpleAssetManager am, BeginScreen begin) {
        assetManager = am;
        this.screen = begin;
    }

    /**
     * Drag listener for level icons: a drag on a Table moves it by the touch position, and a drag
     * on a child moves its parent Table by that position less 20 on each axis. initMode's own lev
     * parameter hides this field, so icons built there get the caller's listener instead.
     */
    public ClickListener lev = new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y,
                                 int pointer, int button) {
            return super.touchDown(event, x, y, pointer, button);
        }

        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            super.touchDragged(event, x, y, pointer);
            if (event.getTarget() instanceof Table) {
                event.getTarget().moveBy(x, y);
            } else if (event.getTarget().getParent() instanceof Table) {
                event.getTarget().getParent().moveBy(x - 20, y - 20);

            }
        }


        public void touchUp(InputEvent event, float x, float y, int pointer,
                            int button) {
            super.touchUp(event, x, y, pointer, button);

        }
    };

    /**
     * Must run before updateLevel or read, since both rely on table, mapTable and icons, which are
     * set here.
     */
    public void initMode(ClickListener lev, final XmlMiniUiLayout miui, Array<float[]> points) {
        table = miui.getTable("levTable");
        table.setBounds(0, 0, 480, imageHeight);
        // The culling rectangle spans the map width and one camera height; only its y changes
        // later, as the map scrolls.
        rectangle.setWidth(480);
        rectangle.setHeight(GameConstant.CAMERA_HEIGHT1);


        mapTable = miui.getTable("map");

        Table inputTable = miui.getTable("input");

        rectangle.setY(mapTable.getY());
        rectangle.setHeight(rectangle.height);
        // levTable and table4 share one rectangle, so moving its y updates the culling of both.
        table.setCullingArea(rectangle);
        Table table4 = miui.getTable("table4");
        table4.setCullingArea(rectangle);
        // lastTouch keeps the previous touch, so each drag event scrolls by the change since the
        // last event. Touch at y 100 then drag to 130 passes -30 to moveY.
        inputTable.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                lastTouch.y = y;
                lastTouch.x = x;
                return super.touchDown(event, x, y, pointer, button);
            }

            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                dragTouch.y = y;
                dragTouch.x = x;
                float moveY = dragTouch.y - lastTouch.y;
                lastTouch.set(dragTouch);
                // Only drags whose target is a Table scroll the map; drags on other actors go to
                // the default click handling.
                if (event.getTarget() instanceof Table) {
                    ScrollTable.moveY(mapTable, -moveY, imageHeight);
                    // keep the culling area aligned with the visible part of the map
                    rectangle.setY(-mapTable.getY());

                } else {
                    super.touchDragged(event, x, y, pointer);
                }
            }
        });


        // One dot image per point, shifted 20 right and 17 up; touch is disabled so the dots do
        // not take drags away from the map.
        for (int i = 0; i < points.size; i++) {
            Image img = assetManager.newImagePath(RES + "/" + "points");
            img.setPosition(20 + points.get(i)[0], (points.get(i)[1]) + 17);
            img.setTouchable(Touchable.disabled);
            this.table.addActor(img);
        }

        Actor before = null;
        // Widgets are looked up by index suffix, so level i uses pass i, locked i, stars i,
        // RedFont i and GreyFont i from the layout.
        for (int i = 0; i < IconLevelManager.inst().getLevels().size; i++) {
            MapStarItemTable ib = new MapStarItemTable();
            ib.setBack(miui.getImage("pass" + i));
            ib.setCover(miui.getImage("locked" + i));
            ThreeStarTable table = ((ThreeStarTable) miui.getTable("stars" + i));
            // The name holds the zero-based index; uiLayout parses it back and shows the index
            // plus one.
            ib.setName(String.valueOf(i));
            ib.setFont(miui.getActorFont("RedFont" + i));
            ib.setFont2(miui.getActorFont("GreyFont" + i));
            ib.setThreeStarTable(table);
            ib.setId(((XmlImage) ib.getBack()).getId());
            // Levels that start a group, listed in LEV_GROUP, get a lock image that setOpen keeps
            // visible until enough stars are earned.
            for (int j = 0; j < GameConstant.LEV_GROUP.length; j++) {
                if (i == GameConstant.LEV_GROUP[j]) {
                    ib.setLock(assetManager.newImagePath(RES + "/" + "locklev"));
                    break;
                }
            }
            // Must come after the setters, because uiLayout adds back, cover, stars, fonts and
            // lock as children.
            ib.uiLayout(0, 0, 62, 57);
            if (!debugLev) {
                ib.addListener(lev);
            }
            this.icons.add(ib);
            ib.setLevel(IconLevelManager.inst().getLevels().get(i));
            ib.setPosition(IconLevelManager.inst().getLevels().get(i).getX(), IconLevelManager.inst().getLevels().get(i).getY());
            // The first icon is appended after the dots; every later one goes straight after the
            // first icon, so icons 1 to n end up in reverse child order behind icon 0.
            if (before == null) {
                before = ib;
                this.table.addActor(ib);
            } else {
                this.table.addActorAfter(before, ib);
            }
        }
        updateLevel(miui);
    }

    /**
     * Icons are indexed like the levels list, and level ids are used as indices into icons. Every
     * branch hands input back to the stage, either at once or after an animation.
     */
    public void updateLevel(XmlMiniUiLayout miui) {
        if (this.icons.size > 0) {

            final IconLevel last = IconLevelManager.inst().getLastLevel();
            final IconLevel unlock = IconLevelManager.inst().getUnlcok();
            for (int i = 0; i < IconLevelManager.inst().getLevels().size; i++) {
                IconLevel level = IconLevelManager.inst().getLevels().get(i);
                if (level.isOpen()) {
                    this.icons.get(i).setOpen(true, 0);
                    // Runs after setOpen, which resets the stars to its zero argument, so the
                    // earned stars are what shows.
                    this.icons.get(i).getThreeStarTable().updateStar(level.getStars());
                } else {
                    this.icons.get(i).setOpen(false, 0);
                }
            }
            int curLevelId = IconLevelManager.inst().getCurLevel().getId();
            // Centres the map on the current level's icon, then moves the culling rectangle over
            // the new visible part.
            ScrollTable.moveCenter(mapTable, this.icons.get(curLevelId).getY(), screen.getCamera().viewportHeight, imageHeight);
            rectangle.setY(-mapTable.getY());

            // When the newly unlocked level is the last level, the stars earned on the level
            // before it fly in first. Each star adds 0.8 seconds, so two stars delay the unlock
            // animation by 1.6 seconds; afterwards the new level is started and input is restored.
            if (unlock != null && last.getId() == unlock.getId()) {
                // clearUnlock returns the level that was just cleared, whose stars and icon
                // position drive the star effects.
                final IconLevel preLevel = IconLevelManager.inst().clearUnlock();
                float delay = 0f;
                int stars = preLevel.getStars();
                float x = this.icons.get(preLevel.getId()).getX();
                float y = this.icons.get(preLevel.getId()).getY(Align.center);
                Vector2 vector2 = new Vector2(x, y);
                // Adds the map offset so the effects start where the icon sits on screen, not at
                // its place inside the map.
                vector2.y += mapTable.getY();


                if (stars >= 1) {
                    XmlImage s1 = screen.getXml("map").getImage("addStar1");
                    s1.setPosition(vector2.x, vector2.y);
                    screen.getXml("map").execute("addStar1");
                    delay += 0.8f;
                }
                if (stars >= 2) {
                    XmlImage s2 = screen.getXml("map").getImage("addStar2");
                    s2.setPosition(vector2.x, vector2.y);
                    screen.getXml("map").execute("addStar2");
                    delay += 0.8f;
                }
                if (stars >= 3) {
                    XmlImage s3 = screen.getXml("map").getImage("addStar3");
                    s3.setPosition(vector2.x, vector2.y);
                    screen.getXml("map").execute("addStar3");
                    delay += 0.8f;
                }
                this.icons.get(unlock.getId()).animation(delay, new Runnable() {
                    @Override
                    public void run() {

                        screen.beginLevelWithId(IconLevelRender.this.icons.get(unlock.getId()));

                            Gdx.input.setInputProcessor(screen.getStage());
                    }
                });
            } else if (last == null) {
                // With no last level there is nothing to animate, so input returns at once.
                Gdx.input.setInputProcessor(screen.getStage());
            } else {
                // Otherwise the last level's icon replays the unlock pop after 0.2 seconds, which
                // also marks its level open, and input returns when the pop ends.
                this.icons.get(last.getId()).animation(0.2f, new Runnable() {
                    @Override
                    public void run() {
                        Gdx.input.setInputProcessor(screen.getStage());
                    }
                });

            }
        }
    }

    /**
     * Builds an icon from plain assets at x, y with no fonts or lock, so it shows no number. The
     * name is icons.size + 1 taken before the add.
     */
    public MapStarItemTable read(float x, float y) {
        MapStarItemTable ib = new MapStarItemTable();
        ib.setBack(assetManager.newImage(RES, "pass"));
        ib.setCover(assetManager.newImage(RES, "locked"));
        ThreeStarTable table = new ThreeStarTable(assetManager.newImageButton2(RES, "star11", "star22"), assetManager.newImageButton2(RES, "star11", "star22"), assetManager.newImageButton2(RES, "star11", "star22"));
        ib.setName(String.valueOf(icons.size + 1));
        ib.setThreeStarTable(table);
        ib.uiLayout(0, 0, 54, 53);
        icons.add(ib);
        ib.setPosition(x, y);
        this.table.addActor(ib);
        return ib;
    }

    public int getShowLev() {
        return showLev;
    }

    public void setShowLev(int showLev) {
        this.showLev = showLev;
    }

    public void showUI() {

    }

    public void hideUi() {
    }


    public void show() {
        showUI();
    }

    ScrollPane pane;

    /**
     * Culling area shared by levTable and table4; its y tracks the negative of the map's y.
     */
    Rectangle rectangle=new Rectangle();
    /**
     * Scratch vectors for the drag listener, reused on each event; only their x and y are set.
     */
    private Vector3 lastTouch=new Vector3();
    private Vector3 dragTouch=new Vector3();
}
