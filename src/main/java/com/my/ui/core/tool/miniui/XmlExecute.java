package com.my.ui.core.tool.miniui;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.XmlReader;

/**
 * One step of a named action sequence of a layout: show, hide, move, scale, fade or delay, on
 * the actor named by its "actor" attribute (the layout itself when it names none).
 */
public class XmlExecute {
	public Actor actor;
	final String type;
	final float time;
	private final XmlReader.Element e;

	XmlExecute(XmlReader.Element e, Actor actor) {
		this.e = e;
		this.type = e.getName();
		this.actor = actor;
		this.time = e.getFloatAttribute("time", 0);
	}

	/** The action that the step puts on its actor. */
	Action newAction() {
		switch (type) {
		case "show":
			return Actions.visible(true);
		case "hide":
			return Actions.visible(false);
		case "move":
			return Actions.moveTo(e.getFloatAttribute("x", actor.getX()), e.getFloatAttribute("y", actor.getY()), time);
		case "scale":
			return Actions.scaleTo(e.getFloatAttribute("to"), e.getFloatAttribute("to"), time);
		case "fade":
			return Actions.alpha(e.getFloatAttribute("to"), time);
		default:
			return null;
		}
	}
}
