// Stand-in for the Tencent COS (object storage) Android SDK (com.tencent.cos.xml.transfer.TransferConfig).
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
