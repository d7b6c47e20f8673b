/*
 * Enum of base hosts. Each URL ends with a slash, so HttpUrl builders append path segments after
 * it.
 */
package com.ixtavan.rock.http;

/**
 * The toggle server of each environment.
 */
public enum RockEnv {
    PROD("https://rock.edu-platform.example/"),
    BETA("https://beta-rock.edu-platform.example/");

    private final String baseUrl;

    RockEnv(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
