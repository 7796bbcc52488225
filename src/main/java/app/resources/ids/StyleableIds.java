/*
 * Holds resource ID arrays, one per widget style, plus index fields that name positions inside
 * them. Each idx field points into the array with the same widget name, and its value equals the
 * number at the end of its name. An index is only correct while its array keeps the same order and
 * length, so the arrays and their idx fields must be edited together.
 */
package app.resources.ids;

/**
 * Styleable attribute arrays and the indices into them.
 */
public abstract class StyleableIds {
    /**
     * Every array lists its IDs in ascending numeric order; inserting or removing an entry shifts
     * the position that every later idx field refers to.
     */
    public static int[] styleableBottomNav = {16843534, 2130969676};
    public static int[] styleableCardView = {16843247, 16843248, 16843249, 2130969011, 2130969800, 2130969801};
    public static int[] styleableChipGroup = {16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130969004,
            2130969005, 2130969006, 2130969010, 2130969550, 2130969610};
    /**
     * The single entry of styleableColorFilter is also the last entry of styleableFrameLayout.
     */
    public static int[] styleableColorFilter = {2130969996};
    public static int[] styleableFrameLayout = {16842930, 16843256, 2130969067, 2130969068, 2130969996};
    /**
     * styleableLinearLayout matches the first four entries of styleableFrameLayout, so
     * idxLinearLayout0 to idxLinearLayout3 and idxFrameLayout0 to idxFrameLayout3 reach the same
     * IDs.
     */
    public static int[] styleableLinearLayout = {16842930, 16843256, 2130969067, 2130969068};
    /**
     * Has 36 entries, which idxMaterialButton0 through idxMaterialButton35 cover one to one.
     */
    public static int[] styleableMaterialButton = {16842754, 16842765, 16842766, 16842994, 16843233, 16843238,
            16843240, 16843241, 16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129,
            2130968631, 2130968633, 2130968997, 2130969000, 2130969052, 2130969054, 2130969166, 2130969206, 2130969211,
            2130969242, 2130969273, 2130969285, 2130969565, 2130969593, 2130969675, 2130969715, 2130969736, 2130969799,
            2130969938, 2130970014};
    /**
     * styleableNavigationRail and styleableProgressBar hold identical contents but are separate
     * arrays, so editing one leaves the other as it was.
     */
    public static int[] styleableNavigationRail = {16842994, 16843049, 16843050, 2130968632};
    public static int[] styleableProgressBar = {16842994, 16843049, 16843050, 2130968632};
    public static int[] styleableRadioGroup = {16843239, 2130969236, 2130969566};
    public static int[] styleableShapeAppearance = {16843039, 16843040, 2130969466, 2130969471};
    /**
     * Contains all ten AttrIds values among its 17 entries; for example, attrPrimary 2130968776
     * sits at index 0 and attrPadding 2130969805 at index 16, the last.
     */
    public static int[] styleableSlider = {2130968776, 2130969007, 2130969040, 2130969045, 2130969612, 2130969613,
            2130969614, 2130969615, 2130969616, 2130969617, 2130969618, 2130969619, 2130969620, 2130969621, 2130969673,
            2130969804, 2130969805};
    public static int[] styleableSwitchCompat = {16842994, 16843062, 2130968626, 2130969484, 2130969672, 2130969724,
            2130969991};
    /**
     * styleableTabLayout and styleableTextInput hold the same ten entries and include all six of
     * styleableCardView's; for example, 2130969011 is idxCardView3 in styleableCardView but
     * idxTabLayout5 here.
     */
    public static int[] styleableTabLayout = {16843247, 16843248, 16843249, 16843627, 16843628, 2130969011, 2130969800,
            2130969801, 2130969808, 2130969809};
    public static int[] styleableTextInput = {16843247, 16843248, 16843249, 16843627, 16843628, 2130969011, 2130969800,
            2130969801, 2130969808, 2130969809};
    /**
     * A field with no initializer, such as idxCardView0, takes Java's default of 0, which points
     * at the array's first entry.
     */
    public static int idxCardView0;
    public static int idxCardView1 = 1;
    public static int idxCardView2 = 2;
    public static int idxCardView3 = 3;
    public static int idxCardView4 = 4;
    public static int idxCardView5 = 5;
    public static int idxChipGroup0;
    public static int idxChipGroup1 = 1;
    public static int idxChipGroup2 = 2;
    public static int idxChipGroup3 = 3;
    public static int idxChipGroup4 = 4;
    public static int idxChipGroup5 = 5;
    public static int idxChipGroup6 = 6;
    public static int idxChipGroup7 = 7;
    public static int idxChipGroup8 = 8;
    public static int idxChipGroup9 = 9;
    public static int idxChipGroup10 = 10;
    public static int idxChipGroup11 = 11;
    public static int idxColorFilter0;
    public static int idxFrameLayout0;
    public static int idxFrameLayout1 = 1;
    public static int idxFrameLayout2 = 2;
    public static int idxFrameLayout3 = 3;
    public static int idxFrameLayout4 = 4;
    public static int idxLinearLayout0;
    public static int idxLinearLayout1 = 1;
    public static int idxLinearLayout2 = 2;
    public static int idxLinearLayout3 = 3;
    public static int idxMaterialButton0;
    public static int idxMaterialButton1 = 1;
    public static int idxMaterialButton2 = 2;
    public static int idxMaterialButton3 = 3;
    public static int idxMaterialButton4 = 4;
    public static int idxMaterialButton5 = 5;
    public static int idxMaterialButton6 = 6;
    public static int idxMaterialButton7 = 7;
    public static int idxMaterialButton8 = 8;
    public static int idxMaterialButton9 = 9;
    public static int idxMaterialButton10 = 10;
    public static int idxMaterialButton11 = 11;
    public static int idxMaterialButton12 = 12;
    public static int idxMaterialButton13 = 13;
    public static int idxMaterialButton14 = 14;
    public static int idxMaterialButton15 = 15;
    public static int idxMaterialButton16 = 16;
    public static int idxMaterialButton17 = 17;
    public static int idxMaterialButton18 = 18;
    public static int idxMaterialButton19 = 19;
    public static int idxMaterialButton20 = 20;
    public static int idxMaterialButton21 = 21;
    public static int idxMaterialButton22 = 22;
    public static int idxMaterialButton23 = 23;
    public static int idxMaterialButton24 = 24;
    public static int idxMaterialButton25 = 25;
    public static int idxMaterialButton26 = 26;
    public static int idxMaterialButton27 = 27;
    public static int idxMaterialButton28 = 28;
    public static int idxMaterialButton29 = 29;
    public static int idxMaterialButton30 = 30;
    public static int idxMaterialButton31 = 31;
    public static int idxMaterialButton32 = 32;
    public static int idxMaterialButton33 = 33;
    public static int idxMaterialButton34 = 34;
    public static int idxMaterialButton35 = 35;
    /**
     * styleableRadioGroup has three entries, but only positions 1 and 2 get a named field here;
     * position 0 has none.
     */
    public static int idxRadioGroup1 = 1;
    public static int idxRadioGroup2 = 2;
    /**
     * styleableShapeAppearance has four entries, and only positions 2 and 3 are named.
     */
    public static int idxShapeAppearance2 = 2;
    public static int idxShapeAppearance3 = 3;
    /**
     * Names positions 1 to 6 of the seven styleableSwitchCompat entries; idxSwitchCompat6 reaches
     * 2130969991, the last one.
     */
    public static int idxSwitchCompat1 = 1;
    public static int idxSwitchCompat2 = 2;
    public static int idxSwitchCompat3 = 3;
    public static int idxSwitchCompat4 = 4;
    public static int idxSwitchCompat5 = 5;
    public static int idxSwitchCompat6 = 6;
    public static int idxTabLayout0;
    public static int idxTabLayout1 = 1;
    public static int idxTabLayout2 = 2;
    public static int idxTabLayout3 = 3;
    public static int idxTabLayout4 = 4;
    public static int idxTabLayout5 = 5;
    public static int idxTabLayout6 = 6;
    public static int idxTabLayout7 = 7;
    public static int idxTabLayout8 = 8;
    public static int idxTabLayout9 = 9;
    /**
     * idxTextInput0 to idxTextInput9 cover all ten entries; idxTextInput9 reaches 2130969809.
     */
    public static int idxTextInput0;
    public static int idxTextInput1 = 1;
    public static int idxTextInput2 = 2;
    public static int idxTextInput3 = 3;
    public static int idxTextInput4 = 4;
    public static int idxTextInput5 = 5;
    public static int idxTextInput6 = 6;
    public static int idxTextInput7 = 7;
    public static int idxTextInput8 = 8;
    public static int idxTextInput9 = 9;
}
