/*
 * Keeps one BloodSugarInput per ViewModel instance, so the same converter lasts for as long as the
 * ViewModel is retained.
 */
package app.sugar.convert;

import app.bloodsugar.input.BloodSugarInput;

import androidx.lifecycle.ViewModel;

public final class BloodSugarConvertViewModel extends ViewModel {
    private final BloodSugarInput converter = new BloodSugarInput();

    public final BloodSugarInput getConverter() {
        return this.converter;
    }
}
