// Stand-in for the Tencent COS (object storage) Android SDK (com.tencent.cos.xml.CosXmlServiceConfig): region and scheme.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    final String region;
    final boolean https;

    CosXmlServiceConfig(Builder b) {
        this.region = b.region;
        this.https = b.https;
    }

    public static class Builder {
        String region = "ap-guangzhou";
        boolean https = true;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        /**
         * The flag is ignored here; in the COS SDK it turns on debug logging.
         */
        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
