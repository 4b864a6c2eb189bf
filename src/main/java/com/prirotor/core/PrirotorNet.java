package com.prirotor.core;

/**
 * Passed to init with the token and handed to the native side, which answers its network
 * requests through setNetContent.
 */
public abstract class PrirotorNet {
}
