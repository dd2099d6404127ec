/*
 * Writes rows to one or more CSV files. For each target it opens an opencsv writer with comma
 * separators and no quoting. It splits each row's getCsvFormat text on commas and writes the parts
 * as one line. A failure on one file is logged and shown in an error dialog, and the loop goes on
 * to the next file.
 */
package com.drarelix.task.ssh.excel;

import au.com.bytecode.opencsv.CSVWriter;

import java.awt.Frame;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class CsvWriter {

    private static transient Logger logger = Logger.getLogger(CsvWriter.class);
    protected Vector<? extends AbstratCSVWriter> dataVector;
    protected CSVWriter writer;
    protected File[] files;

    public CsvWriter(Vector<? extends AbstratCSVWriter> dataVector, File[] file) {
        this.dataVector = dataVector;
        this.files = file;
    }

    public CsvWriter(Vector<? extends AbstratCSVWriter> dataVector, File file) {
        this.dataVector = dataVector;
        // Wraps the single file in an array so writeFiles handles both constructors alike.
        File[] newFiles = new File[1];
        newFiles[0] = file;
        this.files = newFiles;
    }

    public void writeFiles() {
        //write every data row to each target file
        Iterator iterator = null;
        for (File file : files) {
            try {
                // FileWriter replaces any existing content. Each row is split on commas first, so
                // a comma inside a field value becomes a column boundary.
                writer = new CSVWriter(new FileWriter(file), ',', CSVWriter.NO_QUOTE_CHARACTER);

                iterator = dataVector.iterator();
                while (iterator.hasNext()) {
                    Object obj = iterator.next();

                    AbstratCSVWriter pojo = (AbstratCSVWriter) obj;
                    // The limit -1 keeps trailing empty fields, so "a,b,," stays four columns.
                    String[] entries = pojo.getCsvFormat().split(",", -1);
                    if (entries != null && entries.length > 0) {
                        logger.debug(pojo.getCsvFormat());
                        writer.writeNext(entries);
                    }

                }
            } catch (Exception e) {
                logger.error(e);
                // The dialog is parented on the last frame in Frame.getFrames().
                JOptionPane.showMessageDialog(Frame.getFrames()[Frame.getFrames().length - 1], "writer file error file " + file.getName(), "error", JOptionPane.ERROR_MESSAGE);
            } finally {
                try {
                    if (writer != null) {
                        // Closing flushes the written lines; it runs after an error as well.
                        writer.close();
                    }
                } catch (IOException ex) {
                    logger.error(ex);
                }
            }
        }

    }
}
