/*
 * Checks that a value a modal dialog writes into a row survives the table model being reloaded,
 * when the dialog opens from a double click on a cell that edits on click. The frame is built and
 * the click sequence dispatched in separate event-thread tasks, with a wait for frame focus in
 * between. The assertion runs only after the second task returns, which happens after the dialog
 * has closed.
 */
package com.dortevia.gui.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.gui.rowdata.NameRowData;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

public class FBTableTest {

    /**
     * A double click on a cell that edits on click opens the row's dialog (as the order lines do):
     * what the dialog sets stays when the screen shows the rows again.
     */
    @Test
    public void aDialogADoubleClickOpensKeepsWhatItSet() throws Exception {
        JFrame frame = new JFrame();
        FBTable table = new FBTable();
        // One column, editable on click, so the table's own click handling is in play alongside
        // the test's listener.
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(new FBTableColumn(0, "Name", String.class, 100, "", FBTableColumnEditable.ON_CLICK, false,
                FBTableColumn.Sort.NONE));
        FBTableModel<NameRowData> model = new FBTableModel<>(table, settings);
        // Forcing every cell editable means the click can start an editor on the same row the
        // dialog changes.
        NameRowData row = new NameRowData(1, "old") {
            @Override
            public boolean isCellEditable(int column) {
                return true;
            }
        };
        try {
            SwingUtilities.invokeAndWait(() -> {
                model.setTableData(List.of(row));
                table.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mousePressed(MouseEvent e) {
                        // Only the second press of the double click (click count 2) opens the
                        // dialog; the first press is left to the table.
                        if (e.getClickCount() == 2) {
                            JDialog dialog = new JDialog(frame, true);
                            // The one-shot timer fires inside the modal dialog's nested event
                            // loop, standing in for the user pressing OK after 300 ms.
                            Timer ok = new Timer(300, a -> {
                                row.setValueAt(0, "new");
                                dialog.dispose();
                            });
                            ok.setRepeats(false);
                            ok.start();
                            // A modal dialog blocks here until the timer disposes it, so the
                            // reload below sees the changed row.
                            dialog.setVisible(true);
                            // Reloading the model with its own rows mirrors the screen redrawing
                            // after the dialog.
                            model.setTableData(model.getTableData());
                        }
                    }
                });
                frame.add(new JScrollPane(table));
                frame.setSize(300, 200);
                frame.setVisible(true);
            });
            // Waits at most 5 seconds (50 × 100 ms); without focus the table may not handle the
            // clicks as a user's would.
            for (int i = 0; i < 50 && !frame.isFocused(); i++) {
                Thread.sleep(100);
            }
            assertTrue(frame.isFocused());
            SwingUtilities.invokeAndWait(() -> {
                Rectangle cell = table.getCellRect(0, 0, true);
                // Sends press, release and click twice, with click counts 1 then 2, 5 pixels
                // inside the cell. Only the press carries the button-down mask, as a real press
                // does.
                for (int clicks = 1; clicks <= 2; clicks++) {
                    for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                        table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(),
                                id == MouseEvent.MOUSE_PRESSED ? MouseEvent.BUTTON1_DOWN_MASK : 0, cell.x + 5, cell.y + 5, clicks, false, MouseEvent.BUTTON1));
                    }
                }
            });
            // The row's column-0 value is read back through getName once the dialog's nested loop
            // has ended.
            assertEquals("new", model.getRow(0).getName());
        } finally {
            // Disposing on the event thread also closes the dialog the frame owns, even if an
            // assertion failed.
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
