/*
 * A single-method callback; implementations must treat a null string as failure, not as an empty
 * result.
 */
package com.w3i.common;

/**
 * Receives the outcome of a task as a string; null means the task failed.
 */
public interface OnTaskCompletedListener {
	void onTaskCompleted(String result);
}
