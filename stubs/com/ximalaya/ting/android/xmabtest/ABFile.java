// Stand-in for the xabtest SDK's debug-file reader (com.ximalaya.ting.android.xmabtest.ABFile):
// reads the debug override file "xabtest.txt" from the app's files directory ("" when absent).
package com.ximalaya.ting.android.xmabtest;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ABFile {
    private final File file;

    public ABFile(Context context) {
        this.file = new File(context.getFilesDir(), "xabtest.txt");
    }

    public String readString() {
        if (!file.isFile()) return "";
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
