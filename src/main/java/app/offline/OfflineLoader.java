/*
 * Contract for offline web packages. Both operations hand their outcome to a callback taking a
 * Result instead of returning one.
 */
package app.offline;

import com.galtefen.android.h5offline.bean.Result;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface OfflineLoader {
    void checkUpdate(Function1<? super Result, Unit> resultFunction);

    void loadOfflinePackage(String h5Url, File packageDir, Function1<? super Result, Unit> resultFunction);
}
