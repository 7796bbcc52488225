/*
 * A single shared instance whose create returns a new RsaSignatureVerifier on each call.
 */
package app.factory;

public final class ComponentFactory {
    public static final ComponentFactory INSTANCE = new ComponentFactory();

    private ComponentFactory() {
    }

    public final SignatureVerifier create() {
        return new RsaSignatureVerifier();
    }
}
