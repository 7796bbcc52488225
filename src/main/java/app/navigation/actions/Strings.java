package app.navigation.actions;

/**
 * String resource ids for the history and gestational-diabetes screens.
 */
public abstract class Strings {
    public static int addRecord = R.string.add_record;
    public static int bloodPressure = R.string.blood_pressure;
    public static int bloodSugar = R.string.blood_sugar;
    public static int chartInfo = R.string.chart_info;
    public static int emptyHistoryText = R.string.heart_rate_empty_history;
    public static int heartRateHistory = R.string.heart_rate_history;
    public static int medicine = R.string.medicine;
    public static int notTaken = R.string.status_not_taken;
    public static int other = R.string.prescription_other;
    public static int taken = R.string.taken;
    public static int viewDetails = R.string.view_details;
}
