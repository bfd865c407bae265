// Stand-in for the maker's xabtest SDK environment enum (com.ximalaya.ting.android.xmabtest.Env):
// each environment gives the sync host and the prefix of its cached keys.
package com.ximalaya.ting.android.xmabtest;

public enum Env {
    ONLINE("https://mobile.abtest.example/", "online_"),
    TEST("http://mobile.test.abtest.example/", "test_");

    private final String host;
    private final String prefix;

    Env(String host, String prefix) {
        this.host = host;
        this.prefix = prefix;
    }

    public String getHost() {
        return host;
    }

    public String getPrefix() {
        return prefix;
    }
}
