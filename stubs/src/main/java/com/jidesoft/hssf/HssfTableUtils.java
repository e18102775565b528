// Stand-in for JIDE's com.jidesoft.hssf.HssfTableUtils, written for this project: writes a table to
// an Excel .xls sheet (Apache POI HSSF) as it shows: a bold row of column names, then its rows in
// their shown order; numbers and dates stay numbers and dates, booleans booleans, the rest text.
package com.jidesoft.hssf;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;

import javax.swing.JTable;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public final class HssfTableUtils {

    private HssfTableUtils() {
    }

    /** Writes the table to the sheet; with {@code append} the sheet is added to the file's workbook. */
    public static void export(JTable table, String fileName, String sheetName, boolean append) throws IOException {
        Path file = Path.of(fileName);
        try (Workbook workbook = append && Files.exists(file) ? open(file) : new HSSFWorkbook()) {
            Sheet sheet = workbook.createSheet(sheetName);
            Font bold = workbook.createFont();
            bold.setBold(true);
            CellStyle header = workbook.createCellStyle();
            header.setFont(bold);
            CellStyle date = workbook.createCellStyle();
            date.setDataFormat(workbook.getCreationHelper().createDataFormat().getFormat("m/d/yy h:mm"));
            Row names = sheet.createRow(0);
            for (int c = 0; c < table.getColumnCount(); c++) {
                Cell cell = names.createCell(c);
                cell.setCellValue(table.getColumnName(c));
                cell.setCellStyle(header);
            }
            for (int r = 0; r < table.getRowCount(); r++) {
                Row row = sheet.createRow(r + 1);
                for (int c = 0; c < table.getColumnCount(); c++) {
                    Object value = table.getValueAt(r, c);
                    Cell cell = row.createCell(c);
                    if (value instanceof Number number) {
                        cell.setCellValue(number.doubleValue());
                    } else if (value instanceof Date when) {
                        cell.setCellValue(when);
                        cell.setCellStyle(date);
                    } else if (value instanceof Boolean flag) {
                        cell.setCellValue(flag);
                    } else if (value != null) {
                        cell.setCellValue(value.toString());
                    }
                }
            }
            try (OutputStream out = Files.newOutputStream(file)) {
                workbook.write(out);
            }
        }
    }

    private static Workbook open(Path file) throws IOException {
        try (InputStream in = Files.newInputStream(file)) {
            return new HSSFWorkbook(in);
        }
    }
}
