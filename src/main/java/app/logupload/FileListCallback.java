/*
 * Callback that receives a list of files in one onFiles call.
 */
package app.logupload;

import java.io.File;
import java.util.List;

public interface FileListCallback {
    void onFiles(List<File> files);
}
