/*
 * Event name strings kept as shared constants, so code that fires an event and code that listens
 * for it use the same key.
 */
package com.studio.game;

public class GEvent {
	public static final String EVENT_PAOPAO_INITED="init_finish";
	public static final String EVENT_PAOPAO_NEW_SHOOT="new_shoot";
	public static final String EVENT_PAOPAO_FALL1="fall_map";
	public static final String EVENT_PAOPAO_HIT_LINE1="hit_line";
	public static final String EVENT_PAOPAO_REMOVED="remove_finish";
	public static final String EVENT_PAOPAO_ALL_CLEAR="all_clear_finish";

	
}
