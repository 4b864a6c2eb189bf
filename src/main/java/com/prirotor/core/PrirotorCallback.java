package com.prirotor.core;

/**
 * Passed to init, which hands it to the native side with the token.
 */
public abstract class PrirotorCallback {
    /**
     * Receives the verification result code.
     */
    public abstract void verifiedCallback(int errorCode);
}
