/*
 * ViewModel that stores its runtime subclass's simple name once, for use as a tag.
 */
package app.ui.base;

import androidx.lifecycle.ViewModel;

public class NamedViewModel extends ViewModel {
    private final String tag = getClass().getSimpleName();

    protected final String getTag() {
        return this.tag;
    }
}
