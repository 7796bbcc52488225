package app.navigation.actions;

/**
 * Drawable resource ids for the tag and result top-bar icons.
 */
public abstract class DrawableIds {
    public static int chooseTagIcon = R.drawable.ic_choose_tag;
    public static int icBack = R.drawable.ic_back;
    public static int icEdit = R.drawable.ic_edit;
    public static int removeTagIcon = R.drawable.ic_remove_tag;
}
