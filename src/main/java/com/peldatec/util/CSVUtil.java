/*
 * Reads a UTF-8 file line by line, skips lines that are empty or only whitespace, and makes each
 * other line a StringRowData split at commas.
 */
package com.peldatec.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Reads CSV files.
 */
public final class CSVUtil {

    private CSVUtil() {
    }

    /** The non-empty lines of the comma separated file, one row each. */
    public static ArrayList<StringRowData> readCSVData(File file) throws IOException {
        ArrayList<StringRowData> rows = new ArrayList<>();
        // The reader is closed even when reading fails.
        try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isBlank()) {
                    rows.add(new StringRowData(line, ','));
                }
            }
        }
        return rows;
    }
}
