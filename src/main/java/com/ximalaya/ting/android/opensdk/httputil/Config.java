package com.ximalaya.ting.android.opensdk.httputil;

/**
 * An HTTP client's settings, handed to the network service and to the player's proxy setting. No
 * caller in the tree reads a member of it.
 */
public class Config {
}
