/** Stand-in for the Umeng social SDK factory (com.umeng.socialize.controller.UMServiceFactory): getUMSocialService(descriptor).getConfig().getSsoHandler(requestCode) looks up an SSO handler. */
package com.umeng.socialize.controller;

import com.umeng.socialize.sso.UMSsoHandler;

public final class UMServiceFactory {

    private UMServiceFactory() {
    }

    /** The social service of a descriptor. */
    public static Service getUMSocialService(String descriptor) {
        return new Service();
    }

    public static final class Service {

        private final Config config = new Config();

        private Service() {
        }

        /** The service's configuration. */
        public Config getConfig() {
            return config;
        }
    }

    public static final class Config {

        private Config() {
        }

        /** The SSO handler for a request code. Nothing registers an SSO handler in this app, so there is none. */
        public UMSsoHandler getSsoHandler(int requestCode) {
            return null;
        }
    }
}
