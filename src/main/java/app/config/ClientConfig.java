/*
 * Holds the settings for a client tied to an Application: version code, develop mode, channel,
 * callback, API credentials, endpoint, interceptors and several on/off flags. Either constructor
 * sets the application, version code, develop mode and channel. Every other field keeps its
 * declared default unless a setter changes it. Getters return the fields as stored.
 */
package app.config;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class ClientConfig {
    private Application application;
    private int versionCode;
    private boolean developMode;
    private ClientCallback callback;
    private boolean enabled = false;
    private boolean logEnabled = false;
    private boolean trackingEnabled = false;
    private String apiKey;
    private String apiSecret;
    private String channel = "";
    private String endpoint;
    private String userAgent = "";
    /**
     * This is a raw List that is shared by reference. getInterceptors hands back this same object,
     * and setInterceptors swaps in the caller's list without copying it, so later edits on either
     * side are visible here.
     */
    private List interceptors = new ArrayList();
    private int retryCount = 0;
    private int priority = 0;
    private String tokenKey = "client_token";

    /**
     * Creates a configuration object with default values
     *
     * @param application application instance
     */
    public ClientConfig(Application application) {
        this.application = application;
        this.versionCode = 0;
        this.developMode = false;
        this.channel = "";
    }

    /**
     * Creates a configuration object
     *
     * @param application application instance
     * @param channel     channel name
     * @param versionCode app version code
     * @param buildType   build type; "develop" turns on develop mode
     */
    public ClientConfig(Application application, String channel,
                            int versionCode, String buildType) {
        this.application = application;
        this.versionCode = versionCode;
        // The match is exact and case-sensitive. "develop" turns develop mode on, while "Develop"
        // or "release" leave it false. A null buildType throws NullPointerException on this line.
        this.developMode = buildType.equals("develop");
        this.channel = channel;
    }

    public ClientCallback getCallback() {
        return callback;
    }

    public void setCallback(ClientCallback callback) {
        this.callback = callback;
    }

    public String getChannel() {
        return channel;
    }

    public Application getApplication() {
        return application;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getApiSecret() {
        return apiSecret;
    }

    public List getInterceptors() {
        return interceptors;
    }

    public void setInterceptors(List interceptors) {
        this.interceptors = interceptors;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Autoboxes the primitive field into a Boolean, so the result is never null; isDevelopMode
     * does the same.
     */
    public Boolean isLogEnabled() {
        return this.logEnabled;
    }

    public boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Boolean isDevelopMode() {
        return developMode;
    }
}
