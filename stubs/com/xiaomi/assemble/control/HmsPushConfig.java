// Stand-in for the MiPush HMS plugin's HmsPushConfig (com.xiaomi.assemble.control): the HMS app id (none here).
package com.xiaomi.assemble.control;

public class HmsPushConfig {
    public static final String HMS_APP_ID = "";
}
