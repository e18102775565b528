/*
 * Supplies table cell editors for tracking values: a read-only text field with a small button that
 * opens a tracking entry dialog. Each editor the factory creates builds its text field and button
 * into fields of the outer object. The last value handed to any editor is kept in the shared
 * tracking field. Clicking the button opens a TrackingPanel for that value's part and quantity,
 * repeats the dialog until the entered list is accepted or the dialog is left, and writes the
 * result into the value's tracking object.
 */
package com.peldatec.common.swing.swingutil.jide.cellrenderers;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.swingutil.FBTrackingTableInfo;
import com.peldatec.common.swing.swingutil.TrackingPanel;
import com.dortevia.gui.util.UtilGui;
import com.jdc.util.ComponentController;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.ContextSensitiveCellEditor;
import com.jidesoft.grid.EditorContext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.CellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class FBTrackingCell implements CellEditorFactory {
    public static final EditorContext CONTEXT = new EditorContext("FBTrackingCell");
    private JTextField box;
    private FBTrackingTableInfo tracking;
    private JButton btnPopup;
    private com.peldatec.client.common.EVEManager eveManager;


    public FBTrackingCell(com.peldatec.client.common.EVEManager eveManager) {
        this.eveManager = eveManager;
    }

    @Override
    public CellEditor create() {
        return new FBTrackingCellEditor();
    }


    private class FBTrackingCellEditor extends ContextSensitiveCellEditor {

        public FBTrackingCellEditor() {
            // Each new editor overwrites the shared box and btnPopup fields, so from then on every
            // editor uses the text field and button built last.
            box = new JTextField();
            box.setBorder(null);
            box.setEditable(false);
            // A BorderLayout inside the text field lets the button sit on its east edge at a fixed
            // 10 by 10.
            box.setLayout(new BorderLayout(0, 0));
            btnPopup = new JButton("...");
            btnPopup.setMargin(new Insets(0, 0, 0, 0));
            Dimension dim = new Dimension(10, 10);
            btnPopup.setSize(dim);
            btnPopup.setMinimumSize(dim);
            btnPopup.setMaximumSize(dim);
            btnPopup.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseReleased(MouseEvent e) {
                    editTracking();
                }
            });
            box.add(btnPopup, BorderLayout.EAST);

        }

        private void editTracking() {
            // Does nothing when the last value handed to an editor was not an FBTrackingTableInfo.
            if (tracking != null) {
                TrackingPanel pnlTracking = new TrackingPanel();
                pnlTracking.init(eveManager, tracking.getPartId(), false);
                // Existing tracking items are loaded for editing; otherwise the panel is set up
                // from the part's tracking types.
                if (tracking.getTracking().getTrackingItemList() != null && !tracking.getTracking().getTrackingItemList().isEmpty()) {
                    pnlTracking.initTracking(new ComponentController(), tracking.getTracking().getTrackingItemList());
                } else {
                    pnlTracking.initType(new ComponentController(), tracking.getPartTracking());
                }
                pnlTracking.setQtyNeeded(tracking.getQty());

                boolean properTracking = false;
                // After a failed save the same panel is shown again, so the user's entries stay
                // there to be corrected.
                while (!properTracking) {
                    properTracking = true;
                    JOptionPane optionPane = new JOptionPane (pnlTracking, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
                    JDialog dialog = optionPane.createDialog(UtilGui.getParentFrame(), "Enter Tracking");
                    dialog.addComponentListener(new ComponentAdapter() {
                        public void componentShown(ComponentEvent event) {
                            pnlTracking.focusFirstComponent();
                        }
                    });
                    dialog.setVisible(true);
                    dialog.dispose();
                    // closing the dialog leaves no Integer value
                    Object value = optionPane.getValue();
                    // Any choice other than OK, including cancel, leaves properTracking true and
                    // ends the loop without saving.
                    int choice = value instanceof Integer ? (Integer) value : JOptionPane.CLOSED_OPTION;
                    if (choice == JOptionPane.OK_OPTION) {
                        try {
                            // getTrackingList(true) may throw; then the message is shown and the
                            // loop repeats. On success the cell text shows the new tracking.
                            tracking.getTracking().setTrackingItemList(pnlTracking.getTrackingList(true));
                            box.setText(tracking.getTracking().toString(false, false));
                        } catch (Exception e) {
                            properTracking = false;
                            UtilGui.showMessageDialog(e.getMessage(), "Tracking Error", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }

            }
        }

        @Override
        public Object getCellEditorValue() {
            return tracking;
        }

        @Override
        public Component getTableCellEditorComponent(JTable jTable, Object o, boolean isSelected, int row, int column) {
            if (o instanceof FBTrackingTableInfo) {
                tracking = (FBTrackingTableInfo) o;
                // Text is shown only when items already exist; a null or empty list leaves the box
                // blank.
                if (tracking.getTracking().getTrackingItemList() != null && !tracking.getTracking().getTrackingItemList().isEmpty()) {
                    box.setText(tracking.toString());
                } else {
                    box.setText("");
                }
                btnPopup.setVisible(true);

            } else {
                // Any other value clears the shared tracking field and hides the button, so the
                // dialog cannot be opened; the box is still returned.
                tracking = null;
                box.setText("");
                btnPopup.setVisible(false);
            }
            return box;
        }
    }
}
