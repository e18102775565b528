/*
 * Supplies a JIDE table cell editor for FBTrackingSelectTableInfo values. The cell shows a
 * read-only text field with a "..." button on its east side, and releasing the mouse on the button
 * opens a TrackingPanel dialog. Whatever the dialog accepts is written back into the same
 * trackingInfo object, which getCellEditorValue returns. The text field, button and current value
 * are fields of the factory, so each editor made by create replaces them, and all editors from one
 * factory share the newest set.
 */
package com.peldatec.common.swing.swingutil.jide.cellrenderers;

import com.peldatec.common.swing.swingutil.FBTrackingSelectTableInfo;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.CellEditor;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class FBTrackingSelectCell implements CellEditorFactory {
	public static final EditorContext CONTEXT = new EditorContext("FBTrackingSelectCell");

	private JTextField box;
	private FBTrackingSelectTableInfo trackingInfo;
	private JButton btnPopup;

	@Override
	public CellEditor create() {
		return new FBTrackingCellEditor();
	}

	private class FBTrackingCellEditor extends ContextSensitiveCellEditor {
		public FBTrackingCellEditor() {
			box = new JTextField();
			box.setBorder(null);
			box.setEditable(false); //make it not editable
			box.setLayout(new BorderLayout(0,0));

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
			if (trackingInfo != null) {
				TrackingPanel pnlTracking = new TrackingPanel();
				pnlTracking.setEnableNonSN(false);
				// The panel is put in select mode over the serials of the original tracking,
				// filled with the current item list and given the quantity needed. It gets a fresh
				// ComponentController of its own.
				pnlTracking.setSelectionMode(TrackingPanel.SelectionMode.SELECT,trackingInfo.getOriginalTracking().getSerialList());
				pnlTracking.initTracking(new ComponentController(), trackingInfo.getTracking().getTrackingItemList(), TrackingPanel.SelectionMode.SELECT);
				pnlTracking.setQtyNeeded(trackingInfo.getQty());

				// keep asking until the entered tracking is accepted or the dialog is cancelled
				boolean properTracking = false;
				while (!properTracking) {
					// Each pass starts out accepted, and only an exception while reading the panel
					// or setting the list clears the flag. Cancel therefore ends the loop and
					// leaves the tracking untouched.
					properTracking = true;

					if (UtilGui.showConfirmDialog(pnlTracking, "Enter Tracking", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
						try {
							trackingInfo.getTracking().setTrackingItemList((pnlTracking.getTrackingList(true)));
							// Refreshes the visible text at once using toString(false,false),
							// which is a different call from the toString used when the editor
							// opens.
							box.setText(trackingInfo.getTracking().toString(false,false));
						} catch (Exception e) {
							properTracking = false;
							UtilGui.showErrorMessageDialog(e.getMessage(), "Tracking Error");
						}
					}
				}

			}

		}

		@Override
		public Object getCellEditorValue() {
			return trackingInfo;
		}



		@Override
		public Component getTableCellEditorComponent(JTable jTable, Object o, boolean b, int row, int column) {

			// A value of any other type gives an empty cell, a hidden button and a null editor
			// value.
			if (o instanceof FBTrackingSelectTableInfo) {
				trackingInfo = (FBTrackingSelectTableInfo) o;
				if (trackingInfo.getTracking().getTrackingItemList() == null || trackingInfo.getTracking().getTrackingItemList().isEmpty())
					box.setText("");
				else
					box.setText(trackingInfo.toString());
				btnPopup.setVisible(true);
			} else {
				trackingInfo = null;
				box.setText("");
				btnPopup.setVisible(false);
			}
			return box;
		}
	}
}
