package com.badlogic.androidgames.framework;

import java.util.List;

/**
 * Source of touch events gathered since the last poll.
 */
public interface Input {
	/**
	 * One touch of one pointer. x and y are in view pixels, origin top-left.
	 */
	public static class TouchEvent {
		/**
		 * Compare type against these constants; they are plain ints.
		 */
		public static final int TOUCH_DOWN = 0;
		public static final int TOUCH_UP = 1;
		public static final int TOUCH_DRAGGED = 2;

		public int type;
		public int x, y;
		/**
		 * Holds the pointer id, which stays the same for one finger from down to up.
		 */
		public int pointer;
	}

	public List<TouchEvent> getTouchEvents();
}
