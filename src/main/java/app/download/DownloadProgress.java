/*
 * Mutable pair of byte counters that turns completed bytes into a percentage with two decimal
 * places.
 */
package app.download;

import java.math.BigDecimal;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadProgress {
    public long bytesDone;
    public long totalBytes;

    public final double getPercent() {
        // A zero or negative total returns 0 instead of dividing by zero.
        if (this.totalBytes <= 0) {
            return 0.0d;
        }
        // Building from the decimal string of the double keeps its printed digits; for example, 2
        // of 3 bytes gives 200/3, which floors to 66.66 rather than rounding to 66.67.
        BigDecimal bigDecimal1 = new BigDecimal(String.valueOf(((double) this.bytesDone) * 100.0d));
        BigDecimal bigDecimal2 = BigDecimal.valueOf(this.totalBytes);
        Intrinsics.checkNotNullExpressionValue(bigDecimal2, "BigDecimal.valueOf(this)");
        // Scale 2, rounding mode 3 (floor).
        return bigDecimal1.divide(bigDecimal2, 2, 3).doubleValue();
    }

    public final void setBytesDone(long bytesDone) {
        this.bytesDone = bytesDone;
    }

    public final void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }
}
