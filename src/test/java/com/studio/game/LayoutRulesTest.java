/*
 * Exercises the XML layout loader and StageScreen by writing small layout files into a temporary
 * directory, building them on a Screen with a Handlers object as the target of named callbacks,
 * then clicking, acting the stage and checking visibility, counts and callback order. start waits
 * for the splash asset manager before any test runs, because every Screen hands that manager to
 * StageScreen. Each test writes its files with file before entering onGl, and results produced
 * inside runnables are collected into lists and checked after onGl returns.
 */
package com.studio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.my.ui.core.tool.SimpleAssetManager;
import com.my.ui.core.tool.ZGdx;
import com.my.ui.core.tool.miniui.XmlMiniUiLayout;
import com.my.ui.core.tool.miniui.XmlRunnable;
import com.my.ui.core.tool.ui.StageScreen;
import com.my.ui.core.tool.ui.XmlDialog;

/** The layout loader's and the screen's rules that the game's screens rest on. */
public class LayoutRulesTest extends GameTestBase {
	/**
	 * Created once in start and shared by every test; each test writes its layouts here under
	 * distinct names.
	 */
	private static Path dir;

	/**
	 * Target object for the layouts' click and setter attributes; onTap adds 1 and onTapTwice adds
	 * 2 to taps, so the total tells which handlers ran, and tapped keeps the listener actor of the
	 * last onTap.
	 */
	public static class Handlers extends XmlDialog {
		int taps;
		Actor tapped;
		Label score;

		Handlers() {
			super(null);
		}

		public void onTap(InputEvent event) {
			taps++;
			tapped = event.getListenerActor();
		}

		/**
		 * Unlike onTap this handler returns a boolean; the click test expects the loader to find
		 * and call it all the same, taking taps from 1 to 3.
		 */
		public boolean onTapTwice(InputEvent event) {
			taps += 2;
			return true;
		}

		/**
		 * Named by a label's setter attribute; the build test expects the loader to pass the built
		 * label here while setXmlView runs.
		 */
		public void setScore(Label score) {
			this.score = score;
		}
	}

	/**
	 * StageScreen with an empty onCreate, so the only layouts on it are those a test adds through
	 * setXmlView.
	 */
	static class Screen extends StageScreen {
		Screen() {
			// The cast matches the constructor's parameter type, and SPLASH must already be
			// loaded, which start waits for.
			super((SimpleAssetManager) ZGdx.Res.SPLASH);
		}

		@Override
		public void onCreate() {
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		waitFor("the splash art", new Callable<Boolean>() {
			public Boolean call() {
				// The null check is needed as well as the progress check, since the field may
				// still be unset when the class starts.
				return ZGdx.Res.SPLASH != null && ZGdx.Res.SPLASH.getProgress() >= 1;
			}
		});
		dir = Files.createTempDirectory("uitest");
	}

	/** A layout file the loader finds (internal paths are relative to the working directory). */
	private static String file(String name, String body) throws Exception {
		Path path = dir.resolve(name + ".xml");
		// Wraps the body in one layout root element; an empty body gives an empty layout.
		Files.write(path, ("<layout>" + body + "</layout>").getBytes(StandardCharsets.UTF_8));
		return Paths.get("").toAbsolutePath().relativize(path).toString();
	}

	@Test
	public void clicksCallHandlersByNameExceptOnDisabledButtons() throws Exception {
		final String path = file("clicks", "<imagebutton name='on' region='load/point' x='0' y='0' click='onTap'/>"
				+ "<imagebutton name='off' region='load/point' x='40' y='0' click='onTap'/>"
				+ "<image name='twice' region='load/point' x='80' y='0' click='onTapTwice'/>"
				+ "<image name='none' region='load/point' x='120' y='0' click='noSuchHandler'/>");
		final Handlers h = new Handlers();
		onGl(new Callable<Void>() {
			public Void call() {
				XmlMiniUiLayout l = new Screen().setXmlView(path, h);
				// The button is disabled before the click, so a count still at 0 shows disabled
				// buttons skip their handler.
				l.getImageButton("off").setDisabled(true);
				click(l.getImageButton("off"));
				assertEquals(0, h.taps);
				click(l.getImageButton("on"));
				assertEquals(1, h.taps);
				// The handler receives an event whose listener actor is the clicked button itself.
				assertSame(l.getImageButton("on"), h.tapped);
				click(l.getImage("twice"));
				assertEquals(3, h.taps);
				// The click names a method Handlers lacks; the test expects no exception and no
				// change to the count.
				click(l.getImage("none"));
				assertEquals(3, h.taps);
				return null;
			}
		});
	}

	@Test
	public void buildTimeSettersTagsVariablesAndConfigConditions() throws Exception {
		final String path = file("build", "<var name='itemNum' value='3'/>"
				+ "<label name='score' text='7' setter='setScore'/>"
				+ "<image name='slot' region='load/point' tag='score'/>"
				+ "<image name='two' region='load/point' if='uitestMode=2'/>"
				+ "<image name='three' region='load/point' if='uitestMode=3'/>");
		final Handlers h = new Handlers();
		onGl(new Callable<Void>() {
			public Void call() {
				// Set before the layout is built because if conditions are read at build time:
				// with 2, image two is created and three is left out, so getImage returns null for
				// it.
				ZGdx.Res.CONFIG.addVar("uitestMode", 2);
				XmlMiniUiLayout l = new Screen().setXmlView(path, h);
				assertSame(l.getLabel("score"), h.score);
				// tag='score' stores the actor named score as the image's tag.
				assertSame(l.getLabel("score"), l.getImage("slot").getTag());
				// The label's text '7' is read back as a number.
				assertEquals(7, l.getLabel("score").getNumber());
				assertEquals(3, l.getIntVal("itemNum"));
				assertTrue(l.getImage("two") != null);
				assertNull(l.getImage("three"));
				return null;
			}
		});
	}

	@Test
	public void groupsShowOneIdAtATime() throws Exception {
		final String path = file("groups", "<image name='a1' region='load/point' group='1' groupName='a'/>"
				+ "<image name='a2' region='load/point' group='2' groupName='a'/>"
				+ "<image name='b1' region='load/point' group='1' groupName='b'/>");
		onGl(new Callable<Void>() {
			public Void call() {
				XmlMiniUiLayout l = new Screen().setXmlView(path, new Handlers());
				// showGroup matches the id alone, hiding the id-1 images in both groups a and b.
				l.showGroup(2);
				assertTrue(l.getImage("a2").isVisible());
				assertFalse(l.getImage("a1").isVisible() || l.getImage("b1").isVisible());
				// With a name as well, only a1 shows; b1 has the same id but another name and
				// stays hidden.
				l.showGroupWithName(1, "a");
				assertTrue(l.getImage("a1").isVisible());
				assertFalse(l.getImage("a2").isVisible() || l.getImage("b1").isVisible());
				return null;
			}
		});
	}

	@Test
	public void hideAndActionSequencesRunTheirRunnable() throws Exception {
		final String plain = file("plain", "<image name='go' region='load/point'/>");
		final String animated = file("animated", "<image name='aimTitle' region='load/point'/><image name='go' region='load/point'/>"
				+ "<execute name='hide'><fade to='0' time='0.3'/></execute>"
				+ "<execute name='ready'><show actor='aimTitle'/><delay time='0.1'/><move actor='go' x='5' y='6' time='0.1'/></execute>");
		final List<String> runs = new ArrayList<String>();
		onGl(new Callable<Void>() {
			public Void call() {
				Screen screen = new Screen();
				XmlMiniUiLayout p = screen.setXmlView(plain);
				final XmlMiniUiLayout a = screen.setXmlView(animated);
				// The plain layout has no hide sequence, so it hides without animation and its
				// runnable comes first in runs.
				p.executeHide(new XmlRunnable() {
					public void run() {
						runs.add("plain");
					}
				});
				assertFalse(p.isVisible());
				a.executeShow();
				a.executeHide(new XmlRunnable() {
					public void run() {
						runs.add("animated");
					}
				});
				a.execute("ready", new XmlRunnable() {
					public void run() {
						// execute.actor is the actor of the step just finished; the expected list
						// shows this runnable runs for aimTitle and for go.
						runs.add(execute.actor.getName());
					}
				});
				// 20 steps of 0.05 s advance the stage 1 s, past the 0.3 s fade and the 0.1 + 0.1
				// s ready sequence, so aimTitle and go come before animated.
				for (int i = 0; i < 20; i++) {
					screen.getStage().act(0.05f);
				}
				assertFalse(a.isVisible());
				// The move step leaves go at x = 5.
				assertEquals(5, a.getImage("go").getX(), 0.01f);
				return null;
			}
		});
		// Checked after onGl returns, once every runnable has run.
		assertEquals("[plain, aimTitle, go, animated]", runs.toString());
	}

	@Test
	public void screenKeepsLayoutsInOrderAndAnOverlayStack() throws Exception {
		final String base = file("base", "");
		final String panel = file("panel", "");
		final List<String> runs = new ArrayList<String>();
		onGl(new Callable<Void>() {
			public Void call() {
				Screen screen = new Screen();
				XmlMiniUiLayout b = screen.setXmlView(base);
				screen.setXmlView(panel);
				// Layouts are kept in the order added, and the panel loaded by file name 'panel'
				// starts hidden.
				assertSame(b, screen.getLayout(0));
				assertSame(screen.getXml("panel"), screen.getLayout(1));
				assertFalse(screen.getXml("panel").isVisible());
				// With no overlay shown, hideTopXml still runs its runnable, which is first in
				// runs.
				screen.hideTopXml(new XmlRunnable() {
					public void run() {
						runs.add("no overlay");
					}
				});
				// Renaming changes the key showXml looks up.
				screen.getXml("panel").setName("renamed");
				screen.showXml("renamed");
				// isTopXml is false while an overlay is shown and true again once hideTopXml has
				// closed it.
				assertFalse(screen.isTopXml());
				assertTrue(screen.getLayout(1).isVisible());
				screen.hideTopXml(new XmlRunnable() {
					public void run() {
						runs.add("closed");
					}
				});
				assertTrue(screen.isTopXml());
				assertFalse(screen.getLayout(1).isVisible());
				return null;
			}
		});
		assertEquals("[no overlay, closed]", runs.toString());
	}
}
