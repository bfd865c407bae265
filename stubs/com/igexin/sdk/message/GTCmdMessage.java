// Stand-in for the GeTui SDK's GTCmdMessage (com.igexin.sdk.message): a command result.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
