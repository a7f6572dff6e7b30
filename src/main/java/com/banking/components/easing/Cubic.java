/*
 * Cubic ease-out: moves fast at first, giving start at time 0 and start plus change at time equal
 * to duration.
 */
package com.banking.components.easing;

public class Cubic {
	public static float easeOut( float time, float start, float change, float duration ) {
		return change * ( ( time = time / duration - 1 ) * time * time + 1 ) + start;
	}
}
