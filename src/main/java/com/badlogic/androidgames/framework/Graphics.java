package com.badlogic.androidgames.framework;

/**
 * Marker for a 2D canvas renderer. This game draws through OpenGL only, so it has no members.
 */
public interface Graphics {
}
