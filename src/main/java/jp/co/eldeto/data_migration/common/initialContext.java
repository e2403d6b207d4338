/*
 * Lazily builds one java.util.logging Logger named ISPMigration that writes through a FileHandler
 * to a file in the working directory. The file is named after the current time when the logger is
 * set up. getLogger sets it up on first use and again whenever the current log file reaches
 * MAX_SIZE bytes.
 */
package jp.co.eldeto.data_migration.common;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class initialContext {

    private static Logger LOGGER;

    private static Calendar CALENDAR;

    private static File LOG_FILE;

    /**
     * 5237760 bytes is 5115 KB.
     */
    private static int MAX_SIZE = 5237760;

    private static void initialize(String className) {

        try {
            LOGGER = Logger.getLogger(className);
            CALENDAR = new GregorianCalendar();

            // Year, month (converted from zero-based), day, hour, minute and second are joined
            // without padding or separators. Two set-ups in the same second produce the same name.
            LOG_FILE = new File(new StringBuffer(String.valueOf(CALENDAR.get(Calendar.YEAR))).append((CALENDAR.get(Calendar.MONTH) + 1))
                    .append(CALENDAR.get(Calendar.DAY_OF_MONTH)).append(CALENDAR.get(Calendar.HOUR_OF_DAY)).append(CALENDAR.get(Calendar.MINUTE))
                    .append(CALENDAR.get(Calendar.SECOND)).append(".txt").toString());
            LOG_FILE.createNewFile();

            // Logger.getLogger returns the same named logger each time, so a set-up caused by
            // rollover first detaches and closes the earlier handler.
            Handler[] handlers = LOGGER.getHandlers();
            for (int i = 0; i < handlers.length; i++) {
                LOGGER.removeHandler(handlers[i]);
                handlers[i].close();
            }

            // The handler is opened by bare file name, so it writes in the working directory,
            // which is where LOG_FILE was created.
            FileHandler fileHandler = new FileHandler(LOG_FILE.getName());
            SimpleFormatter formatter = new SimpleFormatter();
            fileHandler.setFormatter(formatter);

            LOGGER.addHandler(fileHandler);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static Logger getLogger() {
        String className = "ISPMigration";
        if (LOGGER == null) {
            initialize(className);
        } else {
            // The size is read from LOG_FILE on every call, so rollover is checked only when
            // getLogger is called.
            if (LOG_FILE.length() >= MAX_SIZE) {
                initialize(className);
            }
        }
        return LOGGER;
    }

    /**
     * Both accessors return null.
     */
    public String getInput() {
        return null;
    }

    public String getOutput() {
        return null;
    }

}
