/*
 * Contract for a named bridge call taking a string and a bundle.
 */
package app.abtest.bridge;

import android.os.Bundle;

public interface BridgeMethod {

    String methodName();

    Bundle invoke(String param, Bundle call);
}
