/*
 * Interpolates between two hex color strings for a property animator and returns a "#rrggbb"
 * string. Each input may start with '#' and must have six digits, or eight digits with an alpha
 * pair first. The alpha pair is skipped and never appears in the output. Any other length returns
 * the start string with its '#' removed.
 */
package com.netease.edu.study.enterprise.main.box.resource;

import android.animation.TypeEvaluator;

public class ColorEvaluator implements TypeEvaluator {

	private int cachedRed = -1, cachedGreen = -1, cachedBlue = -1;

	// fraction in range [0, 1]
	@Override
	public Object evaluate(float fraction, Object startValue, Object endValue) {
		// Inputs that are not Strings throw ClassCastException; digits that are not hex throw
		// NumberFormatException when parsed below.
		String startColor = (String) startValue;
		String endColor = (String)endValue;

		if (startColor.startsWith("#")) {
			startColor = startColor.substring(1, startColor.length());
		}
		if (endColor.startsWith("#")) {
			endColor = endColor.substring(1, endColor.length());
		}

		int startAlphaOffset, endAlphaOffset;

		if (startColor.length() == 6) {
			startAlphaOffset = 0;
		} else if (startColor.length() == 8) {
			startAlphaOffset = 2;
		} else {
			return startColor;
		}

		if (endColor.length() == 6) {
			endAlphaOffset = 0;
		} else if (endColor.length() == 8) {
			endAlphaOffset = 2;
		} else {
			return startColor;
		}

		int startR = Integer.parseInt(startColor.substring(startAlphaOffset, startAlphaOffset + 2), 16);
		int startG = Integer.parseInt(startColor.substring(startAlphaOffset + 2, startAlphaOffset + 4), 16);
		int startB = Integer.parseInt(startColor.substring(startAlphaOffset + 4, startAlphaOffset + 6), 16);
		int endR = Integer.parseInt(endColor.substring(endAlphaOffset, endAlphaOffset + 2), 16);
		int endG = Integer.parseInt(endColor.substring(endAlphaOffset + 2, endAlphaOffset + 4), 16);
		int endB = Integer.parseInt(endColor.substring(endAlphaOffset + 4, endAlphaOffset + 6), 16);

		int deltaR = Math.abs(startR - endR);
		int deltaG = Math.abs(startG - endG);
		int deltaB = Math.abs(startB - endB);

		// The cached channels persist between calls; every channel is recomputed on each call.
		cachedRed = interpolateChannel(startR, endR, deltaR, fraction);
		cachedGreen = interpolateChannel(startG, endG, deltaG, fraction);
		cachedBlue = interpolateChannel(startB, endB, deltaB, fraction);

		String s = "#" + toHexByte(cachedRed) + toHexByte(cachedGreen) + toHexByte(cachedBlue);

		return s;
	}

	/**
	 * Moves from start toward end by delta × fraction, truncated, and clamps at end. For example,
	 * start 200, end 100 and fraction 0.3 give 170, while fraction 1.2 gives 80, clamped to 100.
	 */
	private int interpolateChannel(int start, int end, int delta, float fraction) {
		if (start > end) {
			int decrease = (int) (start - delta * fraction);
			end = decrease < end ? end : decrease;
		} else {
			int increase = (int) (start + delta * fraction);
			end = increase > end ? end : increase;
		}
		return end;
	}

	private String toHexByte(int n) {
		String s = Integer.toHexString(n);
		// Pads a single hex digit so each channel takes two characters; for example, 10 becomes
		// "0a".
		if (s.length() == 1) s = "0" + s;
		return s;
	}
}
