package app.navigation.actions;

/**
 * Raw resource ids.
 */
public abstract class RawResources {
    public static int alarmSound = R.raw.alarm_sound;
}
