/*
 * Holds one pointer event as its type, pointer id and positions for the owning view. Only x and y
 * can change after construction, so a later move can update an event already queued instead of
 * adding another.
 */
package com.lannenix.googleplay.shufflepuck.gold;

/**
 * One queued pointer event for the engine: type 1 down, 2 move, 3 up, 4 cancel.
 */
final class PointerEvent
{
	final ShufflePuckView owner;
	final int type;
	final int pointerId;
	//Current position; a merged move updates it in place
	float x;
	float y;
	//Position before this event
	final float lastX;
	final float lastY;

	PointerEvent(ShufflePuckView owner, int type, int pointerId, float x, float y, float lastX, float lastY) {
		this.owner = owner;
		this.type = type;
		this.pointerId = pointerId;
		this.x = x;
		this.y = y;
		this.lastX = lastX;
		this.lastY = lastY;
	}
}
