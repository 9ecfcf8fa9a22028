/*
 * Holds one append-mode BufferedWriter and the File it writes to. open replaces any earlier pair,
 * appendLog writes through the writer, and close clears both. IOExceptions are printed and
 * swallowed, so only open reports failure, by returning false.
 */
package com.valletix.logkit.xlog.printer.file.writer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends log lines to one opened file.
 */
public class SimpleWriter {

    private File logFile;
    private BufferedWriter bufferedWriter;

    public boolean open(File file) {
        // Closing first means a failed open leaves both fields null, so isOpened returns false.
        close();
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            bufferedWriter = new BufferedWriter(new FileWriter(file, true));
            logFile = file;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isOpened() {
        // This also returns false once the file is deleted on disk, so a caller can notice and
        // reopen it.
        return bufferedWriter != null && logFile != null && logFile.exists();
    }

    public File getOpenedFile() {
        return logFile;
    }

    public String getOpenedFileName() {
        return logFile == null ? null : logFile.getName();
    }

    public void appendLog(String log) {
        try {
            bufferedWriter.write(log);
            bufferedWriter.newLine();
            // Flushing after each line puts every entry into the file before the call returns.
            bufferedWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean close() {
        if (bufferedWriter != null) {
            try {
                bufferedWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        bufferedWriter = null;
        logFile = null;
        return true;
    }
}
