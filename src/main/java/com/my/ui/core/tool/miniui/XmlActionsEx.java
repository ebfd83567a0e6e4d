package com.my.ui.core.tool.miniui;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class XmlActionsEx {

	/** An action that tells l (params, tag) once when it runs and ends at once. */
	public static Action notAction(final String tag, final Object params, final XmlActionFinish l) {
		return Actions.run(new Runnable() {
			@Override
			public void run() {
				l.actionFinish(params, tag);
			}
		});
	}
}
