/*
 * Builds a scene2d group from an XML layout and drives it at runtime. The constructor parses the
 * file, builds actors recursively, records named actors, variables, action sequences and group
 * memberships, and queues tag and setter links that are resolved once the whole tree exists,
 * before the listener's onInit. Clicks and setters reach the listener by reflection through call;
 * play turns a stored execute element into a sequence on this group.
 */
package com.my.ui.core.tool.miniui;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;
import com.my.ui.core.tool.ActorSprintFont;
import com.my.ui.core.tool.MiniProgress;
import com.my.ui.core.tool.SimpleAssetManager;
import com.my.ui.core.tool.ZGdx;
import com.my.ui.core.tool.animation.AnimationActor;
import com.my.ui.core.tool.table.ThreeStarTable;
import com.my.ui.core.tool.ui.XmlUiListener;

/**
 * One layout built from an XML file (format in the README): its named actors, int variables,
 * groups and named action sequences. Clicks call the listener's handler methods by name, and
 * "setter" attributes hand the built actors to the listener.
 */
public class XmlMiniUiLayout extends Group {
	private final XmlUiListener listener;
	private final SimpleAssetManager assets;
	/**
	 * One default font shared by every label and font element; dispose frees it.
	 */
	private final BitmapFont font = new BitmapFont();
	/**
	 * Named actors at any depth; a later element with the same name replaces the earlier entry.
	 */
	private final ObjectMap<String, Actor> actors = new ObjectMap<String, Actor>();
	private final ObjectIntMap<String> vars = new ObjectIntMap<String>();
	private final ObjectMap<String, XmlReader.Element> executes = new ObjectMap<String, XmlReader.Element>();
	/**
	 * Only actors with a group attribute are here, so showGroup leaves every other actor alone.
	 */
	private final ObjectIntMap<Actor> groupIds = new ObjectIntMap<Actor>();
	private final ObjectMap<Actor, String> groupNames = new ObjectMap<Actor, String>();
	/**
	 * Each entry is {actor, "tag" or "setter", target name}.
	 */
	private final Array<Object[]> links = new Array<Object[]>();
	/**
	 * Set only by showGroup, not by showGroupWithName.
	 */
	private int groupId;

	public XmlMiniUiLayout(String path, SimpleAssetManager assets, XmlUiListener listener) {
		this.assets = assets;
		this.listener = listener;
		XmlReader.Element root = new XmlReader().parse(Gdx.files.internal(path));
		setName(Gdx.files.internal(path).nameWithoutExtension());
		setSize(root.getFloatAttribute("w", 0), root.getFloatAttribute("h", 0));
		build(root, this);
		// tags and setters once every actor exists
		for (Object[] link : links) {
			Actor actor = (Actor) link[0];
			// A tag may name an actor declared further down the file; an unknown name leaves the
			// tag null.
			if ("tag".equals(link[1])) {
				((XmlImage) actor).tag = actors.get((String) link[2]);
			} else {
				inject((String) link[2], actor);
			}
		}
		listener.onInit(this);
	}

	private void build(XmlReader.Element parent, Group group) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			XmlReader.Element e = parent.getChild(i);
			// A failed condition skips the element with all its children, nested var and execute
			// elements included.
			if (!accepted(e.getAttribute("if", null))) {
				continue;
			}
			if (e.getName().equals("var")) {
				// var and execute make no actor and land in the layout-wide maps even when nested
				// in a container.
				vars.put(e.get("name"), e.getIntAttribute("value"));
			} else if (e.getName().equals("execute")) {
				executes.put(e.get("name"), e);
			} else {
				Actor actor = newActor(e);
				group.addActor(actor);
				// common runs after newActor so absent x, y, w or h keep what newActor set, such
				// as a button's or label's preferred size.
				common(e, actor);
			}
		}
	}

	/** "name=value": the CONFIG variable has that value now. */
	private boolean accepted(String condition) {
		if (condition == null) {
			return true;
		}
		// For "level=3" this compares CONFIG's level with 3.0 exactly; a condition without "="
		// fails on kv[1].
		String[] kv = condition.split("=");
		return ZGdx.Res.CONFIG.getFloatVal(kv[0].trim()) == Float.parseFloat(kv[1].trim());
	}

	private Actor newActor(XmlReader.Element e) {
		switch (e.getName()) {
		case "image": {
			XmlImage image = new XmlImage(drawable(e.get("region")));
			image.id = e.getIntAttribute("id", 0);
			if (e.getAttribute("tag", null) != null) {
				links.add(new Object[] {image, "tag", e.get("tag")});
			}
			return image;
		}
		case "imagebutton": {
			ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
			style.imageUp = drawable(e.get("region"));
			// drawable returns null for an absent attribute, leaving that button state unset.
			style.imageDown = drawable(e.getAttribute("down", null));
			style.imageChecked = drawable(e.getAttribute("checked", null));
			style.imageDisabled = drawable(e.getAttribute("disabled", null));
			XmlImageButton button = new XmlImageButton(style);
			button.id = e.getIntAttribute("id", 0);
			button.getImageCell().grow();
			button.getImage().setScaling(com.badlogic.gdx.utils.Scaling.stretch);
			button.setSize(button.getPrefWidth(), button.getPrefHeight());
			// Child elements go into the button itself; XmlImageButton.hit keeps touches on the
			// button rather than on them.
			build(e, button);
			return button;
		}
		case "label": {
			XmlLabel label = new XmlLabel(e.getAttribute("text", ""),
					new Label.LabelStyle(font, Color.valueOf(e.getAttribute("color", "ffffff"))));
			label.setFontScale(e.getFloatAttribute("scale", 1));
			label.setAlignment(align(e.getAttribute("align", "left")));
			label.setSize(label.getPrefWidth(), label.getPrefHeight());
			return label;
		}
		case "font": {
			ActorSprintFont digits = new ActorSprintFont(font);
			digits.setColor(Color.valueOf(e.getAttribute("color", "ffffff")));
			digits.setScale(e.getFloatAttribute("scale", 1));
			digits.setNumber(e.getIntAttribute("number", 0));
			return digits;
		}
		case "table": {
			Table table = new Table();
			if (e.getAttribute("region", null) != null) {
				table.setBackground(drawable(e.get("region")));
			}
			build(e, table);
			return table;
		}
		case "stars": {
			Array<ImageButton> stars = new Array<ImageButton>();
			MiniProgress progress = null;
			// Stars are configured here rather than through build; only the first three reach
			// ThreeStarTable, and fewer than three makes stars.get fail.
			for (XmlReader.Element c : e.getChildrenByName("imagebutton")) {
				ImageButton star = (ImageButton) newActor(c);
				common(c, star);
				stars.add(star);
			}
			ThreeStarTable table = new ThreeStarTable(stars.get(0), stars.get(1), stars.get(2));
			table.uiLayout(0, 0, e.getFloatAttribute("w", 0), e.getFloatAttribute("h", 0));
			XmlReader.Element p = e.getChildByName("progress");
			if (p != null) {
				progress = new MiniProgress(drawable(p.get("back")), drawable(p.get("region")));
				table.setProgress(progress);
				common(p, progress);
			}
			return table;
		}
		case "group": {
			Group group = new Group();
			build(e, group);
			return group;
		}
		case "animation":
			return new AnimationActor(e.get("anim"));
		default:
			throw new GdxRuntimeException("unknown layout element: " + e.getName());
		}
	}

	/** What every element has: name, bounds, visible, touchable, group, click and setter. */
	private void common(XmlReader.Element e, final Actor actor) {
		String name = e.getAttribute("name", null);
		if (name != null) {
			actor.setName(name);
			actors.put(name, actor);
		}
		// For a button given only x and y this keeps its preferred width and height.
		actor.setBounds(e.getFloatAttribute("x", actor.getX()), e.getFloatAttribute("y", actor.getY()),
				e.getFloatAttribute("w", actor.getWidth()), e.getFloatAttribute("h", actor.getHeight()));
		actor.setVisible(e.getBooleanAttribute("visible", true));
		if (e.getAttribute("touchable", null) != null) {
			actor.setTouchable(e.getBooleanAttribute("touchable") ? Touchable.enabled : Touchable.disabled);
		}
		if (e.getAttribute("group", null) != null) {
			groupIds.put(actor, e.getIntAttribute("group"));
			// An absent groupName is stored as null, so such actors never match showGroupWithName.
			groupNames.put(actor, e.getAttribute("groupName", null));
		}
		final String click = e.getAttribute("click", null);
		if (click != null) {
			actor.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// A disabled button still receives clicks, so the handler is skipped here.
					if (actor instanceof Button && ((Button) actor).isDisabled()) {
						return;
					}
					call(click, InputEvent.class, event);
				}
			});
		}
		if (e.getAttribute("setter", null) != null) {
			// Deferred so the setter runs only after every actor and tag exists.
			links.add(new Object[] {actor, "setter", e.get("setter")});
		}
	}

	private int align(String name) {
		// Any other value, such as "top", gives left alignment.
		return name.equals("center") ? Align.center : name.equals("right") ? Align.right : Align.left;
	}

	private Drawable drawable(String path) {
		if (path == null) {
			return null;
		}
		TextureRegion region = assets.findRegionPath(path);
		// an own region, so that cropping it (a progress bar) leaves the atlas alone
		return new TextureRegionDrawable(new TextureRegion(region));
	}

	/** Calls the listener's public method name(arg); a missing handler is logged, not fatal. */
	private void call(String name, Class<?> type, Object arg) {
		// getMethods lists public methods, inherited ones included; the first with one parameter
		// accepting type is invoked.
		for (Method m : listener.getClass().getMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == 1 && m.getParameterTypes()[0].isAssignableFrom(type)) {
				try {
					m.invoke(listener, arg);
				} catch (InvocationTargetException ex) {
					// The handler's own exception is wrapped directly rather than the reflection
					// wrapper.
					throw new GdxRuntimeException(ex.getCause());
				} catch (IllegalAccessException ex) {
					throw new GdxRuntimeException(ex);
				}
				return;
			}
		}
		// A missing handler only logs, so a wrong click or setter name shows up just here.
		Gdx.app.error("XmlMiniUiLayout", getName() + ": " + listener.getClass().getSimpleName() + " has no " + name);
	}

	private void inject(String setter, Actor actor) {
		// type is the actor's runtime class, so a handler taking Actor or that exact class both
		// match.
		call(setter, actor.getClass(), actor);
	}

	/** Runs the sequence name; r runs at each step that names an actor, then end runs. */
	private void play(String name, final XmlRunnable r, Runnable end) {
		XmlReader.Element steps = executes.get(name);
		// With only an end callback, a sequence holding just end is still queued.
		if (steps == null && end == null) {
			return;
		}
		SequenceAction sequence = Actions.sequence();
		if (steps != null) {
			for (int i = 0; i < steps.getChildCount(); i++) {
				final XmlReader.Element step = steps.getChild(i);
				String actorName = step.getAttribute("actor", null);
				final XmlExecute execute = new XmlExecute(step, actorName == null ? this : actors.get(actorName));
				final boolean named = actorName != null;
				// Each action is made when the sequence reaches its step, so a move without x or y
				// uses the actor's position at that moment.
				sequence.addAction(Actions.run(new Runnable() {
					@Override
					public void run() {
						Action action = execute.newAction();
						if (action != null) {
							// The step's action runs on its own actor alongside this sequence;
							// only the delay below makes the next step wait.
							execute.actor.addAction(action);
						}
						if (r != null && named) {
							// The same XmlRunnable serves every named step, so execute is the
							// current step only during run.
							r.execute = execute;
							r.run();
						}
					}
				}));
				if (execute.time > 0) {
					// A move of time 0.5 thus holds the next step until the move has finished.
					sequence.addAction(Actions.delay(execute.time));
				}
			}
		}
		if (end != null) {
			sequence.addAction(Actions.run(end));
		}
		// Runs as this group acts, so it advances only while the layout is acted.
		addAction(sequence);
	}

	public Table getTable(String name) {
		// These getters return null for an unknown name and throw ClassCastException when the
		// actor has another type.
		return (Table) actors.get(name);
	}

	public XmlImage getImage(String name) {
		return (XmlImage) actors.get(name);
	}

	public XmlImageButton getImageButton(String name) {
		return (XmlImageButton) actors.get(name);
	}

	public XmlLabel getLabel(String name) {
		return (XmlLabel) actors.get(name);
	}

	public ActorSprintFont getActorFont(String name) {
		return (ActorSprintFont) actors.get(name);
	}

	public Group getGroup(String name) {
		return (Group) actors.get(name);
	}

	public int getIntVal(String name) {
		// A variable never declared, or whose if failed, reads as 0.
		return vars.get(name, 0);
	}

	public XmlUiListener getListener() {
		return listener;
	}

	public void show() {
		setVisible(true);
	}

	public void hide() {
		setVisible(false);
	}

	public void executeShow() {
		executeShow(null);
	}

	/** Shows the layout and plays its "show" sequence; then r runs. */
	public void executeShow(final XmlRunnable r) {
		// Visible first so the show steps animate on screen.
		setVisible(true);
		// Without a "show" sequence a non-null r still runs through a queued action on a later
		// act, not at once.
		play("show", null, r == null ? null : new Runnable() {
			@Override
			public void run() {
				r.run();
			}
		});
	}

	/**
	 * Plays the "hide" sequence, then hides the layout and runs r once; without such a sequence
	 * both happen at once.
	 */
	public void executeHide(final XmlRunnable r) {
		Runnable end = new Runnable() {
			@Override
			public void run() {
				setVisible(false);
				if (r != null) {
					r.run();
				}
			}
		};
		// play would still queue end and defer the hiding, so the no-sequence case runs end
		// directly.
		if (executes.containsKey("hide")) {
			play("hide", null, end);
		} else {
			end.run();
		}
	}

	public void execute(String name) {
		play(name, null, null);
	}

	public void execute(String name, XmlRunnable r) {
		play(name, r, null);
	}

	/** Shows the actors of group id and hides those of the other groups. */
	public void showGroup(int id) {
		groupId = id;
		// For showGroup(2), group 2 actors become visible and those of groups 1 or 3 hidden.
		for (ObjectIntMap.Entry<Actor> entry : groupIds) {
			entry.key.setVisible(entry.value == id);
		}
	}

	public int getGroupId() {
		return groupId;
	}

	/** Among the actors whose group name is groupName, shows those of group id. */
	public void showGroupWithName(int id, String groupName) {
		for (ObjectIntMap.Entry<Actor> entry : groupIds) {
			// Actors in other named groups keep their visibility.
			if (groupName.equals(groupNames.get(entry.key))) {
				entry.key.setVisible(entry.value == id);
			}
		}
	}

	public void dispose() {
		// Labels of this layout draw with this font, so dispose only once the layout is no longer
		// drawn.
		font.dispose();
	}
}
