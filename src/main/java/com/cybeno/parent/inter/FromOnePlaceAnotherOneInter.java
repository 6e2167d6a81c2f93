/*
 * Implementers move the tag object; each method names its direction and target.
 */
package com.cybeno.parent.inter;

/**
 * Moves a label between two places: the user's own labels and a scene's labels.
 */
public interface FromOnePlaceAnotherOneInter {
	void addMyLabelCallback(Object tag);

	void removeSenceLabelCallback(Object tag);

	void addSenceLabelCallback(Object tag);
}
