package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;

import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SystemUtil {

    @Deprecated
    public static String getProOomAdj() {
        int pid = android.os.Process.myPid();
        String cmd = "cat proc/" + pid + "/oom_adj";
        try {
            return runCmd(cmd);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads the first line of this process's oom_adj file, trimmed. Any Throwable gives an empty
     * string, including a file with no lines, where readLine returns null.
     */
    public static String getProOomAdjByFile() {
        int pid = android.os.Process.myPid();
        try {
            File file = new File("/proc/" + pid + "/oom_adj");
            BufferedReader br2 = new BufferedReader(new FileReader(file));
            String oomAdj = br2.readLine().trim();
            br2.close();
            return oomAdj;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isScreenOn(Context context) {
        return SystemServiceManager.isScreenOn(context);
    }

    /**
     * Trims cmd, reads the process's stdout to its end, then waits for it to exit. Lines are joined
     * without separators, then lowercased and trimmed. If the process cannot be started, the
     * result is an empty string; a read error partway through returns what was read so far.
     */
    public static String runCmd(String cmd) {
        Runtime runtime = Runtime.getRuntime();
        Process p = null;
        BufferedReader br = null;
        StringBuilder sb = null;
        try {
            p = runtime.exec(cmd.trim());
            InputStream is = p.getInputStream();
            br = new BufferedReader(new InputStreamReader(is));

            String line;
            sb = new StringBuilder();
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            p.waitFor();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null)
                    br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (sb != null) {
            return sb.toString().toLowerCase().trim();
        }
        return "";
    }
}
