/*
 * Appends flattened log lines to files in one folder. Each println first gets a file name for the
 * entry's time, then reopens the writer when it is closed or the name has changed, cleaning the
 * folder at every reopen. When the backup strategy asks, it moves the current file aside and
 * starts a fresh one. The method is synchronized, so concurrent calls cannot interleave writer
 * state.
 */
package com.valletix.logkit.xlog.printer.file;

import com.valletix.logkit.xlog.flattener.DefaultFlattener;
import com.valletix.logkit.xlog.flattener.Flattener2;
import com.valletix.logkit.xlog.printer.Printer;
import com.valletix.logkit.xlog.printer.file.backup.BackupStrategy;
import com.valletix.logkit.xlog.printer.file.backup.BackupStrategy2;
import com.valletix.logkit.xlog.printer.file.backup.NeverBackupStrategy;
import com.valletix.logkit.xlog.printer.file.clean.CleanStrategy;
import com.valletix.logkit.xlog.printer.file.clean.NeverCleanStrategy;
import com.valletix.logkit.xlog.printer.file.naming.ChangelessFileNameGenerator;
import com.valletix.logkit.xlog.printer.file.naming.FileNameGenerator;
import com.valletix.logkit.xlog.printer.file.writer.SimpleWriter;

import java.io.File;

/**
 * Writes log lines to files in one folder, naming, backing up and cleaning them by its strategies.
 */
public class FilePrinter implements Printer {

    private final String folderPath;
    private final FileNameGenerator fileNameGenerator;
    private final BackupStrategy backupStrategy;
    private final CleanStrategy cleanStrategy;
    private final Flattener2 flattener;
    private final SimpleWriter writer;

    FilePrinter(Builder builder) {
        folderPath = builder.folderPath;
        fileNameGenerator = builder.fileNameGenerator;
        backupStrategy = builder.backupStrategy;
        cleanStrategy = builder.cleanStrategy;
        flattener = builder.flattener;
        writer = builder.writer;
    }

    @Override
    public synchronized void println(int logLevel, String tag, String msg) {
        // One timestamp drives both the file name and the flattened line, so each line lands in
        // the file named for its own time.
        long timeMillis = System.currentTimeMillis();
        String fileName = fileNameGenerator.generateFileName(logLevel, timeMillis);
        // The writer is reopened when nothing is open, or when a changeable name differs from the
        // open file's name, for example when a time-based generator moves to a new period.
        if (!writer.isOpened() || (fileNameGenerator.isFileNameChangeable()
                && !fileName.equals(writer.getOpenedFileName()))) {
            writer.close();
            // Cleaning runs only on these reopens, not on every line.
            cleanLogFiles();
            // If the file cannot be opened, this line is dropped and the next call tries again.
            if (!writer.open(new File(folderPath, fileName))) return;
        }
        File file = writer.getOpenedFile();
        if (backupStrategy.shouldBackup(file)) {
            writer.close();
            // The name comes from a BackupStrategy2 with index 1, or otherwise from the ".bak"
            // suffix: "log" becomes "log.bak". Only one backup slot exists, so each rotation
            // replaces the previous backup.
            String backupName = backupStrategy instanceof BackupStrategy2
                    ? ((BackupStrategy2) backupStrategy).getBackupFileName(fileName, 1) : fileName + ".bak";
            File backup = new File(folderPath, backupName);
            // Clears the old backup so the rename has a free target.
            backup.delete();
            file.renameTo(backup);
            if (!writer.open(new File(folderPath, fileName))) return;
        }
        // Flattens with the same timestamp that picked the file name.
        writer.appendLog(flattener.flatten(timeMillis, logLevel, tag, msg).toString());
    }

    private void cleanLogFiles() {
        // listFiles gives null for a missing or unreadable folder, and cleaning is then skipped.
        File[] files = new File(folderPath).listFiles();
        if (files == null) return;
        for (File f : files) {
            if (cleanStrategy.shouldClean(f)) f.delete();
        }
    }

    public static class Builder {
        final String folderPath;
        /**
         * Defaults: a fixed file name "log", no backup, no cleaning, the "time|level|tag|message"
         * flattener and a plain writer.
         */
        FileNameGenerator fileNameGenerator = new ChangelessFileNameGenerator("log");
        BackupStrategy backupStrategy = new NeverBackupStrategy();
        CleanStrategy cleanStrategy = new NeverCleanStrategy();
        Flattener2 flattener = new DefaultFlattener();
        SimpleWriter writer = new SimpleWriter();

        public Builder(String folderPath) {
            this.folderPath = folderPath;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public Builder backupStrategy(BackupStrategy backupStrategy) {
            this.backupStrategy = backupStrategy;
            return this;
        }

        public Builder cleanStrategy(CleanStrategy cleanStrategy) {
            this.cleanStrategy = cleanStrategy;
            return this;
        }

        public Builder flattener(Flattener2 flattener) {
            this.flattener = flattener;
            return this;
        }

        public Builder writer(SimpleWriter writer) {
            this.writer = writer;
            return this;
        }

        public FilePrinter build() {
            return new FilePrinter(this);
        }
    }
}
