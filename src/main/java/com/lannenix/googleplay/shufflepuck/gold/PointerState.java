/*
 * Mutable last-known position of one touch pointer, which ShufflePuckView keys by pointer id and
 * updates on each move.
 */
package com.lannenix.googleplay.shufflepuck.gold;

final class PointerState
{
	final ShufflePuckView owner;
	//Current position for this pointer
	public float x;
	public float y;

	public PointerState(ShufflePuckView owner, float x, float y) {
		this.owner = owner;
		this.x = x;
		this.y = y;
	}
}
