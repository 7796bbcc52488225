package app.navigation.actions;

/**
 * Build-time switches. This is a release build: debug-only behaviour stays off.
 */
public abstract class BuildFlags {

	public static boolean isDebug = false;
}
