// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which needs the WeChat app on the device.
package com.tencent.mm.opensdk.modelmsg;

/** A message to share: its title, description, thumbnail and the shared object. */
public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** The shared object of a message. */
    public interface IMediaObject {
    }
}
