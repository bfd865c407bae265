/*
 * Holds the context, channel, client info and an integer mode given once to the constructor, and
 * answers the TraceConfig queries from those final fields.
 */
package app.config.sdk;

import android.content.Context;

public class TraceConfigImpl implements TraceConfig {

    public final Context context;
    public final int mode;
    public final ClientInfo clientInfo;
    public final String channel;

    public TraceConfigImpl(Context context, String channel, ClientInfo clientInfo, int mode) {
        this.clientInfo = clientInfo;
        this.context = context;
        this.mode = mode;
        this.channel = channel;
    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public boolean isCompatMode() {
        // Mode 1 is the only value reported as compatibility mode; every other integer yields
        // false.
        return getMode() == 1;
    }

    public int getMode() {
        return this.mode;
    }

    @Override
    public ClientInfo getClientInfo() {
        return this.clientInfo;
    }
}
