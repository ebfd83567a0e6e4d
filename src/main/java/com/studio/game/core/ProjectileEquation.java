/*
 * Holds one public, mutable float named gravity and has no methods.
 */
package com.studio.game.core;

public class ProjectileEquation {
	public float gravity;
}
