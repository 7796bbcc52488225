package app.ui.base;

/**
 * HiltFragment casts its generated component to this to fill BaseFragment fields.
 */
public interface ComponentInjector {
    void inject(BaseFragment fragment);
}
