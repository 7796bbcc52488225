/*
 * Holds one static integer resource id, reassignable since it is not final.
 */
package app.navigation.actions;

public abstract class ExtraResourceIds {

	public static int resIdExtra = 0x7F170004;
}
