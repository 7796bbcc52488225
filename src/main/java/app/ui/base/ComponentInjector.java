package app.ui.base;

/**
 * HiltFragment casts its generated component to this to fill BaseComposeFragment fields.
 */
public interface ComponentInjector {
    void inject(BaseComposeFragment fragment);
}
