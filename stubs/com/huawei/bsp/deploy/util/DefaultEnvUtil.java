/*
 * Stand-in for the deployment framework's DefaultEnvUtil, which no registry serves: the application
 * name given to this JVM, from the system property APP_NAME, else the environment variable APP_NAME,
 * else "".
 */
package com.huawei.bsp.deploy.util;

public final class DefaultEnvUtil {

    private static final String APP_NAME = "APP_NAME";

    private DefaultEnvUtil() {
    }

    public static String getAppName() {
        String name = System.getProperty(APP_NAME);
        if (name == null) {
            name = System.getenv(APP_NAME);
        }
        return name == null ? "" : name;
    }
}
