/*
 * Implementers receive the removed label's text as a plain string.
 */
package com.cybeno.parent.inter;

/**
 * Told the text of a label that was taken away.
 */
public interface ResetCallback {
	void reset(String text);
}
