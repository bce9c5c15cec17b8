package com.badlogic.androidgames.framework.impl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.androidgames.framework.Input;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the touches on a view as TouchEvents, with coordinates multiplied by the scales and the
 * pointer id as pointer. The UI thread adds events and the game thread takes them, so both
 * synchronize on the buffer.
 */
public class AndroidInput implements Input, View.OnTouchListener {
	final List<TouchEvent> buffer = new ArrayList<TouchEvent>();
	final float scaleX;
	final float scaleY;

	public AndroidInput(Context context, View view, float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		// Setting the listener here replaces any earlier touch listener on the view.
		view.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the down and up cases use this index, to pick the pointer that changed.
		int actionIndex = event.getActionIndex();
		synchronized (buffer) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				add(event, actionIndex, TouchEvent.TOUCH_DOWN);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			// A cancelled gesture is reported as TOUCH_UP so the pointer does not stay down.
			case MotionEvent.ACTION_CANCEL:
				add(event, actionIndex, TouchEvent.TOUCH_UP);
				break;
			case MotionEvent.ACTION_MOVE:
				// A move carries every pointer, so each one gets a dragged event.
				for (int i = 0; i < event.getPointerCount(); i++)
					add(event, i, TouchEvent.TOUCH_DRAGGED);
				break;
			}
		}
		return true;
	}

	private void add(MotionEvent event, int pointerIndex, int type) {
		TouchEvent touchEvent = new TouchEvent();
		touchEvent.type = type;
		// Example: scale 0.5 turns view x 641 into 320; the fraction is cut off.
		touchEvent.x = (int) (event.getX(pointerIndex) * scaleX);
		touchEvent.y = (int) (event.getY(pointerIndex) * scaleY);
		touchEvent.pointer = event.getPointerId(pointerIndex);
		buffer.add(touchEvent);
	}

	/**
	 * Returns the events since the last call, oldest first, in a new list.
	 */
	@Override
	public List<TouchEvent> getTouchEvents() {
		synchronized (buffer) {
			// Copying under the lock lets the UI thread keep adding while the game works through
			// the copy.
			List<TouchEvent> events = new ArrayList<TouchEvent>(buffer);
			buffer.clear();
			return events;
		}
	}
}
