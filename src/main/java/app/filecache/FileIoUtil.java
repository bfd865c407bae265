/*
 * Static helpers for a whole-file text cache: readFile returns the file's lines joined together,
 * and clearFile truncates the file to zero length. Both print IOExceptions and swallow them
 * instead of throwing.
 */
package app.filecache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileIoUtil {
    public static void clearFile(File file) {
        FileWriter fileWriter = null;
        try {
            // A FileWriter opened without append mode truncates the file on open, so the empty
            // write only confirms the zero-length result.
            fileWriter = new FileWriter(file);
            fileWriter.write("");
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String readFile(File file) {
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(file);
            BufferedReader reader = new BufferedReader(fileReader);
            StringBuilder content = new StringBuilder();
            String line;
            // readLine strips line terminators and nothing is put back, so a file holding "a\nb"
            // yields "ab".
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
            return content.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // This is reached only after an IOException, so callers cannot tell a failed read from an
        // empty file.
        return "";
    }
}
