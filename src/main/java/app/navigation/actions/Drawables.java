package app.navigation.actions;

/**
 * Drawable resource ids for the recap, history and empty-state images.
 */
public abstract class Drawables {
    public static int emptyHistory = R.drawable.empty_history;
    public static int emptyPrescriptionIcon = R.drawable.img_empty_prescription;
    public static int heartRateIcon = R.drawable.ic_recap_heart_rate;
    public static int icForward = R.drawable.ic_arrow_forward;
    public static int icMedicine = R.drawable.ic_medicine;
    public static int laterIcon = R.drawable.ic_recap_later;
    public static int medicineIcon = R.drawable.ic_recap_medicine;
    public static int pressureIcon = R.drawable.ic_recap_pressure;
    public static int selveVanIcon = R.drawable.ic_recap_gestational;
    public static int sugarIcon = R.drawable.ic_recap_sugar;
}
