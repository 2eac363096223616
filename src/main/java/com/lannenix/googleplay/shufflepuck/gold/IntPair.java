/*
 * A mutable pair of ints with package access and no methods.
 */
package com.lannenix.googleplay.shufflepuck.gold;

/**
 * Two ints, 0 until set.
 */
final class IntPair {
	int first;
	int second;
}
