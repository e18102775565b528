// Stand-in for JIDE's com.jidesoft.grid.CsvTableUtils, written for this project: writes a table as
// CSV (UTF-8), as it shows: its column names, then its rows in their shown order. A value with a
// comma, quote or line break is quoted, its quotes doubled.
package com.jidesoft.grid;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTable;

public final class CsvTableUtils {

    private CsvTableUtils() {
    }

    public static void export(JTable table, String fileName) throws IOException {
        try (Writer out = Files.newBufferedWriter(Path.of(fileName), StandardCharsets.UTF_8)) {
            for (int c = 0; c < table.getColumnCount(); c++) {
                out.write((c > 0 ? "," : "") + quote(table.getColumnName(c)));
            }
            out.write("\r\n");
            for (int r = 0; r < table.getRowCount(); r++) {
                for (int c = 0; c < table.getColumnCount(); c++) {
                    Object value = table.getValueAt(r, c);
                    out.write((c > 0 ? "," : "") + quote(value == null ? "" : value.toString()));
                }
                out.write("\r\n");
            }
        }
    }

    private static String quote(String text) {
        if (text.contains(",") || text.contains("\"") || text.contains("\n") || text.contains("\r")) {
            return "\"" + text.replace("\"", "\"\"") + "\"";
        }
        return text;
    }
}
