/*
 * Dialog that applies ThemeIds.themeId when constructed and sets LayoutIds.layoutId as content in
 * onCreate, reading each static field at that moment.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class ThemedDialog extends Dialog {
    public ThemedDialog(Context context) {
        super(context, ThemeIds.themeId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.layoutId);
    }
}
