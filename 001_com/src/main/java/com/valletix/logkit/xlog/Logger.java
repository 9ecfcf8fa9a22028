/*
 * Turns calls such as d, json and xml into a level and a message string. The private println
 * checks the level against the current configuration and forwards the entry, tagged with the
 * configured tag, to a single printer. Extra printers are merged into a PrinterSet. tag() builds a
 * sibling logger that holds the same printer object.
 */
package com.valletix.logkit.xlog;

import android.util.Log;

import com.valletix.logkit.xlog.printer.Printer;
import com.valletix.logkit.xlog.printer.PrinterSet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Formats messages and hands entries at or above the configured level to its printer.
 */
public class Logger {

    private LogConfiguration logConfiguration;
    private Printer printer;

    public Logger(LogConfiguration logConfiguration, Printer printer) {
        this.logConfiguration = logConfiguration;
        this.printer = printer;
    }

    public LogConfiguration getLogConfiguration() {
        return logConfiguration;
    }

    public void setLogConfiguration(LogConfiguration logConfiguration) {
        this.logConfiguration = logConfiguration;
    }

    public synchronized void addLoggerPrinter(Printer newPrinter) {
        // An existing set gains the printer in place. Any other printer is wrapped with the new
        // one into a fresh set, and that replaces only this logger's field.
        if (printer instanceof PrinterSet) {
            ((PrinterSet) printer).addPrinter(newPrinter);
        } else {
            printer = new PrinterSet(printer, newPrinter);
        }
    }

    /**
     * A logger with the given tag that prints through this logger's printer.
     */
    public Logger tag(String tag) {
        // The copied configuration differs only in its tag. The printer object is shared with this
        // logger, not duplicated.
        return new Logger(logConfiguration.newBuilder().tag(tag).build(), printer);
    }

    public void v(String msg) {
        println(LogLevel.VERBOSE, msg);
    }

    public void d(String msg) {
        println(LogLevel.DEBUG, msg);
    }

    public void d(Object object) {
        String msg;
        if (object != null && object.getClass().isArray()) {
            // Wrapping the array in Object[] lets deepToString handle primitive arrays too, and
            // the substring strips the outer brackets. For example, int[]{1,2} becomes "[[1, 2]]"
            // and then "[1, 2]".
            msg = Arrays.deepToString(new Object[]{object});
            msg = msg.substring(1, msg.length() - 1);
        } else {
            msg = String.valueOf(object);
        }
        println(LogLevel.DEBUG, msg);
    }

    public void i(String msg) {
        println(LogLevel.INFO, msg);
    }

    public void w(String msg) {
        println(LogLevel.WARN, msg);
    }

    public void e(String msg) {
        println(LogLevel.ERROR, msg);
    }

    public void e(String msg, Throwable tr) {
        // A null message logs only the stack trace.
        println(LogLevel.ERROR, (msg == null ? "" : msg + "\n") + Log.getStackTraceString(tr));
    }

    public void json(String json) {
        String msg = json;
        try {
            // Text starting with "{" or "[" after trimming is re-indented by four spaces. Other
            // text, and text that fails to parse, is logged unchanged.
            String trimmed = json == null ? "" : json.trim();
            if (trimmed.startsWith("{")) {
                msg = new JSONObject(trimmed).toString(4);
            } else if (trimmed.startsWith("[")) {
                msg = new JSONArray(trimmed).toString(4);
            }
        } catch (Exception ignored) {
        }
        println(LogLevel.DEBUG, msg);
    }

    public void xml(String xml) {
        String msg = xml;
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter writer = new StringWriter();
            // Transforms with no stylesheet, copying the XML with indentation turned on. On any
            // failure the original text is logged.
            transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(writer));
            msg = writer.toString();
        } catch (Exception ignored) {
        }
        println(LogLevel.DEBUG, msg);
    }

    private void println(int level, String msg) {
        // Reads the field once, so the level check and the tag come from the same configuration
        // even if it is replaced in between.
        LogConfiguration config = logConfiguration;
        if (config.isLoggable(level)) {
            printer.println(level, config.tag, msg);
        }
    }
}
