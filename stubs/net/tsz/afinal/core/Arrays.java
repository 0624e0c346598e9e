package net.tsz.afinal.core;

import java.util.List;

/**
 * Stand-in for afinal's core.Arrays: asList as in java.util.Arrays.
 */
public class Arrays {
	private Arrays() {
	}

	@SafeVarargs
	public static <T> List<T> asList(T... array) {
		return java.util.Arrays.asList(array);
	}
}
