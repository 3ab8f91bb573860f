package com.milera.neoncar;

public final class BuildConfig {

	/**
	 * Debug mode
	 */
	public final static boolean DEBUG = true;
}
