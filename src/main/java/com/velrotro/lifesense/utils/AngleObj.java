/*
 * Holds a dial's sector angles and colours and its arrow's angle and colour, with plain getters
 * and setters. The arrays start as null and are stored and returned by reference, so a caller that
 * edits a returned array changes this object.
 */
package com.velrotro.lifesense.utils;

import java.util.Arrays;

/**
 * A child dial from the Child*Calculators: the sector angles and colours, and the arrow's angle
 * and colour.
 */
public class AngleObj {

	/**
	 * Nothing checks that angleFloats and colors have the same length. Until they are set, both
	 * arrays are null and toString prints null for them.
	 */
	private float[] angleFloats;
	private int[] colors;
	private float arrowAngle;
	private int color;

	public float[] getAngleFloats() {
		return angleFloats;
	}

	public void setAngleFloats(float[] angleFloats) {
		this.angleFloats = angleFloats;
	}

	public int[] getColors() {
		return colors;
	}

	public void setColors(int[] colors) {
		this.colors = colors;
	}

	public float getArrowAngle() {
		return arrowAngle;
	}

	public void setArrowAngle(float arrowAngle) {
		this.arrowAngle = arrowAngle;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the array contents rather than the array identity, and it prints
		// null for an unset array.
		return "AngleObj [angleFloats=" + Arrays.toString(angleFloats) + ", colors="
				+ Arrays.toString(colors) + ", arrowAngle=" + arrowAngle + ", color=" + color + "]";
	}

}
