/*
 * Holds the monitoring settings the rest of the APM code reads: feature switches, an environment
 * tag, a splash activity name, an info provider, an OkHttp client and an optional native-crash
 * config. Instances are made only through the nested Builder, reached via newBuilder because its
 * constructor is private. Each builder setter stores one value and returns the same builder for
 * chaining. build copies every builder field into a new APMConfig, which has no setters, so its
 * values are fixed once built.
 */
package com.cytavel.apm.matrix.config;

import com.cytavel.apm.matrix.provide.DefaultInfoProvider;
import com.cytavel.apm.matrix.provide.InfoProvider;
import com.cytavel.apm.nativemonitor.NativeCrashMonitorConfig;

import okhttp3.OkHttpClient;

public final class APMConfig {

    private String envTag;
    private String splashActivity;
    private boolean enableFps;
    private boolean enableNetwork;
    private boolean enablePageLoad;
    private boolean enableStartup;
    private boolean enableCrash;
    private boolean enableAnr;
    private boolean enableColdStartup;
    private boolean enableEvilMethod;
    private InfoProvider infoProvider;
    private OkHttpClient okHttpClient;
    private NativeCrashMonitorConfig nativeCrashMonitorConfig;

    public String getEnvTag() {
        return envTag;
    }

    public InfoProvider getInfoProvider() {
        return infoProvider;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public String getSplashActivity() {
        return splashActivity;
    }

    /**
     * True when none of the seven flags fps, network, page load, startup, crash, ANR and evil
     * method is set. enableColdStartup and the native-crash config are not consulted, so a config
     * with only native crash enabled also returns true.
     */
    public boolean isAllDisable() {
        return !enableFps && !enableNetwork && !enablePageLoad && !enableStartup && !enableCrash && !enableAnr
                && !enableEvilMethod;
    }

    public boolean isEnableAnr() {
        return enableAnr;
    }

    public boolean isEnableColdStartup() {
        return enableColdStartup;
    }

    public boolean isEnableCrash() {
        return enableCrash;
    }

    public boolean isEnableEvilMethod() {
        return enableEvilMethod;
    }

    public boolean isEnableFps() {
        return enableFps;
    }

    /**
     * Native crash monitoring has no boolean of its own. It is on only when a
     * NativeCrashMonitorConfig was supplied through the builder and that config reports itself
     * enabled; a null config, the builder default, means off.
     */
    public boolean isEnableNativeCrash() {
        return nativeCrashMonitorConfig != null && nativeCrashMonitorConfig.isEnable();
    }

    public boolean isEnableNetwork() {
        return enableNetwork;
    }

    public boolean isEnablePageLoad() {
        return enablePageLoad;
    }

    public boolean isEnableStartup() {
        return enableStartup;
    }

    public NativeCrashMonitorConfig nativeCrashConfig() {
        return nativeCrashMonitorConfig;
    }

    public static final class Builder {
        private NativeCrashMonitorConfig nativeCrashMonitorConfig;
        /**
         * These defaults apply when a setter is never called: empty strings, every flag false and
         * no OkHttp client. The setters do not check for null, so passing null replaces a default
         * with null.
         */
        private String envTag = "";
        private String splashActivity = "";
        private boolean enableFps = false;
        private boolean enableNetwork = false;
        private boolean enablePageLoad = false;
        private boolean enableStartup = false;
        private boolean enableCrash = false;
        private boolean enableAnr = false;
        private boolean enableEvilMethod = false;
        private boolean enableColdStartup = false;
        private OkHttpClient okHttpClient = null;
        /**
         * Each builder creates its own DefaultInfoProvider, so configs built by the same builder
         * share that one object unless infoProvider is called.
         */
        private InfoProvider infoProvider = new DefaultInfoProvider();

        private Builder() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Each call makes a fresh APMConfig from the builder's current values, so one builder can
         * produce several configs, and later setter calls do not touch configs already built.
         * Object fields such as the client, provider and native config are assigned by reference,
         * so built configs and the builder point at the same instances.
         */
        public APMConfig build() {
            APMConfig apmConfig = new APMConfig();
            apmConfig.envTag = envTag;
            apmConfig.splashActivity = splashActivity;
            apmConfig.enableCrash = enableCrash;
            apmConfig.enableFps = enableFps;
            apmConfig.enableNetwork = enableNetwork;
            apmConfig.enablePageLoad = enablePageLoad;
            apmConfig.enableStartup = enableStartup;
            apmConfig.enableAnr = enableAnr;
            apmConfig.enableEvilMethod = enableEvilMethod;
            apmConfig.enableColdStartup = enableColdStartup;
            apmConfig.okHttpClient = okHttpClient;
            apmConfig.infoProvider = infoProvider;
            apmConfig.nativeCrashMonitorConfig = nativeCrashMonitorConfig;
            return apmConfig;
        }

        public Builder enableAnr(boolean enableAnr) {
            this.enableAnr = enableAnr;
            return this;
        }

        public Builder enableColdStartup(boolean enableColdStartup) {
            this.enableColdStartup = enableColdStartup;
            return this;
        }

        public Builder enableCrash(boolean enableCrash) {
            this.enableCrash = enableCrash;
            return this;
        }

        public Builder enableEvilMethod(boolean enableEvilMethod) {
            this.enableEvilMethod = enableEvilMethod;
            return this;
        }

        public Builder enableFps(boolean enableFps) {
            this.enableFps = enableFps;
            return this;
        }

        public Builder enableNetwork(boolean enableNetwork) {
            this.enableNetwork = enableNetwork;
            return this;
        }

        public Builder enablePageLoad(boolean enablePageLoad) {
            this.enablePageLoad = enablePageLoad;
            return this;
        }

        public Builder enableStartup(boolean enableStartup) {
            this.enableStartup = enableStartup;
            return this;
        }

        public Builder envTag(String envTag) {
            this.envTag = envTag;
            return this;
        }

        public Builder infoProvider(InfoProvider infoProvider) {
            this.infoProvider = infoProvider;
            return this;
        }

        public Builder nativeCrashConfig(NativeCrashMonitorConfig config) {
            this.nativeCrashMonitorConfig = config;
            return this;
        }

        public Builder okHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        public Builder splashActivity(String splashActivity) {
            this.splashActivity = splashActivity;
            return this;
        }
    }
}
