package com.my.ui.core.tool.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.my.ui.core.tool.Settings;
import com.my.ui.core.tool.SimpleAssetManager;
import com.my.ui.core.tool.miniui.XmlMiniUiLayout;
import com.my.ui.core.tool.miniui.XmlRunnable;

/**
 * A screen with a 480 wide stage that holds XML layouts: the first one is the screen's own
 * layout, the others start hidden and open as overlays, on a stack, by name.
 */
public abstract class StageScreen implements Screen, XmlUiListener {
	protected Stage stage;
	protected XmlMiniUiLayout layout;
	protected SimpleAssetManager assetManager;
	public StageScreen next, prev;
	public int z;
	private final Array<XmlMiniUiLayout> layouts = new Array<XmlMiniUiLayout>();
	private final Array<XmlMiniUiLayout> overlays = new Array<XmlMiniUiLayout>();

	public StageScreen(SimpleAssetManager assetManager) {
		this.assetManager = assetManager;
		stage = new Stage(new StretchViewport(GameEx.WIDTH, Settings.ADAPTER_HEIGHT));
		stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
	}

	/** With create true, onCreate runs here, before the subclass's field initializers. */
	public StageScreen(SimpleAssetManager assetManager, boolean create) {
		this(assetManager);
		if (create) {
			onCreate();
		}
	}

	public abstract void onCreate();

	public void setAssetManager(SimpleAssetManager assetManager) {
		this.assetManager = assetManager;
	}

	public XmlMiniUiLayout setXmlView(String path) {
		return setXmlView(path, (XmlUiListener) this);
	}

	public XmlMiniUiLayout setXmlView(String path, String name) {
		XmlMiniUiLayout view = setXmlView(path, (XmlUiListener) this);
		view.setName(name);
		return view;
	}

	/** Builds the layout with listener l and adds it; all but the first start hidden. */
	public XmlMiniUiLayout setXmlView(String path, XmlUiListener l) {
		XmlMiniUiLayout view = new XmlMiniUiLayout(path, assetManager, l);
		if (layout == null) {
			layout = view;
		} else {
			view.setVisible(false);
		}
		layouts.add(view);
		stage.addActor(view);
		return view;
	}

	/** The i-th layout built, from 0. */
	public XmlMiniUiLayout getLayout(int i) {
		return layouts.get(i);
	}

	/** The layout whose name is name now. */
	public XmlMiniUiLayout getXml(String name) {
		for (XmlMiniUiLayout view : layouts) {
			if (name.equals(view.getName())) {
				return view;
			}
		}
		return null;
	}

	public XmlMiniUiLayout showXml(String name) {
		return showXml(name, null);
	}

	/** Opens the named layout on top of the others; r runs when its show sequence ends. */
	public XmlMiniUiLayout showXml(String name, XmlRunnable r) {
		XmlMiniUiLayout view = getXml(name);
		overlays.removeValue(view, true);
		overlays.add(view);
		view.toFront();
		view.executeShow(r);
		view.getListener().onShow(view);
		return view;
	}

	public void hideTopXml() {
		hideTopXml(null);
	}

	/** Closes the top overlay, then runs r; r runs as well when no overlay is open. */
	public void hideTopXml(final XmlRunnable r) {
		if (overlays.size == 0) {
			if (r != null) {
				r.run();
			}
			return;
		}
		final XmlMiniUiLayout view = overlays.pop();
		view.executeHide(new XmlRunnable() {
			@Override
			public void run() {
				view.getListener().onHide(view);
				if (r != null) {
					r.run();
				}
			}
		});
	}

	/** Puts the named layout in place of the top overlay. */
	public void switchXml(String name) {
		hideTopXml();
		showXml(name);
	}

	/** True when no overlay is open. */
	public boolean isTopXml() {
		return overlays.size == 0;
	}

	public void backEvent() {
	}

	public Stage getStage() {
		return stage;
	}

	public Camera getCamera() {
		return stage.getCamera();
	}

	public void onInit(XmlMiniUiLayout layout) {
	}

	public void onShow(XmlMiniUiLayout layout) {
	}

	public void onHide(XmlMiniUiLayout layout) {
	}

	public void onPause(XmlMiniUiLayout layout) {
	}

	public void onResume(XmlMiniUiLayout layout) {
	}

	public void onAutoClose(InputEvent event) {
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(delta);
		stage.draw();
	}

	/** Shows the screen's own layout again (a hide sequence may have hidden it). */
	@Override
	public void show() {
		if (layout != null) {
			layout.executeShow();
		}
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		for (XmlMiniUiLayout view : layouts) {
			view.dispose();
		}
		stage.dispose();
	}
}
