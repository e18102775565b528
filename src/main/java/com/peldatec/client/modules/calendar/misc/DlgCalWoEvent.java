/*
 * A modal dialog that edits the calendar-event fields of a work-order search record: its location,
 * category, note, and scheduled start and end dates. The constructor builds the widgets, attaches
 * filters to the location and category combos, and then copies the record's values into the
 * fields. OK checks the dates, writes the fields back into that same record and hides the dialog.
 * Cancel or closing the window sets the record to null before hiding. Because the dialog is modal,
 * the caller reads getWoSearch once setVisible(true) returns, and null means the edit was dropped.
 */
package com.peldatec.client.modules.calendar.misc;

import com.peldatec.client.modules.calendar.data.CalCategoryRowTreeData;
import com.peldatec.client.modules.calendar.filters.FBFilterCalCategory;
import com.peldatec.client.modules.location.data.LocationFBRowData;
import com.peldatec.client.modules.location.data.LocationFilter;
import com.peldatec.util.Util;
import com.dortevia.fbdata.manufacture.WOSearch;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.combobox.FBTreeComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class DlgCalWoEvent
		extends JDialog {
	/**
	 * The record being edited. It comes from the constructor, is changed in place on OK and is set
	 * to null on cancel, so its value after the dialog closes tells which path ended it.
	 */
	private WOSearch woSearch;

	public DlgCalWoEvent(WOSearch woSearch, List<CalCategoryRowTreeData> categories) {
		super(UtilGui.getParentFrame());

		// Must run first, because it creates every component that the lines below touch; filters
		// or values set before it would hit null fields.
		initComponents();

		cboLocation.setFilter(new LocationFilter(), LocationFBRowData.getSettings());
		// The category combo offers only the categories passed to the constructor.
		cboCategory.setFilter(new FBFilterCalCategory(categories), CalCategoryRowTreeData.getSettings(true, false));

		// Pressing Enter in the dialog fires OK, which runs the same validation as a click.
		getRootPane().setDefaultButton(btnOk);

		setCalEventValues(woSearch);
	}

	/**
	 * The event text is built from the record, so WO number 1042 and BOM B-7 give "WO # 1042 -
	 * B-7". The field is not editable and is never written back. A category is selected only when
	 * the record has one; otherwise the combo keeps its initial selection.
	 */
	private void setCalEventValues(WOSearch woSearch) {
		this.woSearch = woSearch;
		txtEvent.setText("WO # " + woSearch.getWONum() + " - " + woSearch.getBOMNum());
		cboLocation.setSelectedID(woSearch.getLocationId());
		if (woSearch.getCalCategoryId() != null) {
			cboCategory.setSelectedID(woSearch.getCalCategoryId());
		}
		txtNote.setText(woSearch.getNote());
		cboDateStart.setDate(woSearch.getDateScheduledToStart());
		cboDateEnd.setDate(woSearch.getDateScheduledFulfillment());
	}

	/**
	 * Toggles every input and OK but never Cancel, so a dialog with its fields switched off can
	 * still be closed through Cancel or the window's close control.
	 */
	public void enableFields(Boolean enabled) {
		txtEvent.setEnabled(enabled);
		cboLocation.setEnabled(enabled);
		cboCategory.setEnabled(enabled);
		txtNote.setEnabled(enabled);
		cboDateEnd.setEnabled(enabled);
		cboDateStart.setEnabled(enabled);
		btnOk.setEnabled(enabled);
	}

	protected void okButtonActionPerformed() {
		String error = checkData();
		// On any error the message is shown and the dialog stays open, and the record is left
		// untouched because the copy-back below is skipped.
		if (!Util.isEmpty(error)) {
			UtilGui.showMessageDialog(error, "Calendar event error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Any selected ID of zero or below is stored as 0, so an ID of -1 becomes 0.
		if (cboLocation.getSelectedID() > 0) {
			woSearch.setLocationId(cboLocation.getSelectedID());
		}
		else {
			woSearch.setLocationId(0);
		}
		woSearch.setDateScheduledToStart(cboDateStart.getDate());
		woSearch.setDateScheduledFulfillment(cboDateEnd.getDate());
		woSearch.setNote(txtNote.getText());
		// The category ID is copied as the combo returns it, with no check like the one on
		// location.
		woSearch.setCalCategoryId(cboCategory.getSelectedID());

		// Hides instead of disposing, so the updated record is still available through
		// getWoSearch.
		setVisible(false);
	}

	/**
	 * Returns an empty string when both dates are present and the end is later than the start;
	 * otherwise it returns one sentence ending in a period. The builder starts empty and at most
	 * one date message is added, so each check takes its first branch, which also moves focus to
	 * the start date.
	 */
	private String checkData() {
		StringBuilder error = new StringBuilder();

		String requires = "Calendar event requires";
		String startAndEnd = "Start Date and End Date";

		// If either date is missing the message is "Calendar event requires a Start Date and End
		// Date." and the ordering test is skipped, which keeps compareTo from being called on
		// null.
		if (cboDateStart.getDate() == null || cboDateEnd.getDate() == null) {
			if (Util.isEmpty(error)) {
				error.append(requires + " a ");
				error.append(startAndEnd);
				cboDateStart.requestFocus();
			}
			else {
				error.append(", ");
				error.append(startAndEnd);
			}
		}
		else {
			// Identical dates are rejected, and so is an end date that comes before the start
			// date.
			if (cboDateEnd.getDate().compareTo(cboDateStart.getDate()) <= 0) {
				// The test is only that the end compares greater than the start. With start 9:00
				// and end 9:00, compareTo returns 0 and the message is built, while an end of 9:01
				// passes.
				if (Util.isEmpty(error)) {
					error.append(requires + " that ");
					error.append(startAndEnd + " must be at least one minute apart, with End Date after Start Date");
					cboDateStart.requestFocus();
				}
				else {
					error.append(", ");
					error.append(startAndEnd + " must be at least one minute apart, with End Date after Start Date");
				}
			}
		}

		// The period is added only when there is a message, so valid input returns "" and the
		// caller's isEmpty check succeeds.
		if (!Util.isEmpty(error)) {
			error.append('.');
		}

		return error.toString();
	}

	/**
	 * Returns null after Cancel or a window close; otherwise it returns the object passed to the
	 * constructor, updated if OK succeeded.
	 */
	public WOSearch getWoSearch() {
		return woSearch;
	}

	/**
	 * Fields the user has changed are never copied into the record on this path. Clearing the
	 * reference is the only signal to the caller that nothing was accepted.
	 */
	protected void btnCancelActionPerformed() {
		this.woSearch = null;
		setVisible(false);
	}

	/**
	 * Closing from the title bar is handled exactly like Cancel.
	 */
	private void thisWindowClosing() {
		btnCancelActionPerformed();
	}

	/**
	 * Builds a single "General" tab holding the labelled rows and the notes panel, places the
	 * OK/Cancel row under it, then packs the dialog and centres it on its owner.
	 */
	private void initComponents() {
		pnlMain = new JPanel();
		tabMain = new FBTabbedPane();
		pnlGeneral = new JPanel();
		lblEvent = new JLabel();
		txtEvent = new FBTextField();
		JLabel lblLocation = new JLabel();
		cboLocation = new FBComboBox<>();
		lblCategory = new JLabel();
		cboCategory = new FBTreeComboBox<>();
		lblDateStart = new JLabel();
		cboDateStart = new FBDateComboBox();
		lblDateEnd = new JLabel();
		cboDateEnd = new FBDateComboBox();
		pnlNotes = new IconTitleBorderPanel();
		scrNote = new JScrollPane();
		txtNote = new FBTextArea();
		pnlButtons = new JPanel();
		btnOk = new JButton();
		btnCancel = new JButton();

		// ======== this ========
		setTitle("Calendar Event");
		// Modal, so setVisible(true) blocks the caller until OK or Cancel hides the dialog.
		setModal(true);
		setName("this");
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				thisWindowClosing();
			}
		});
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		// ======== pnlMain ========
		{
			pnlMain.setBorder(new EmptyBorder(5, 5, 5, 5));
			pnlMain.setName("pnlMain");
			// Row 0, which holds the tabs, gets weight 1.0 and takes all spare height. The button
			// row keeps its preferred height, and the tiny trailing weights leave the extra column
			// and row unused.
			pnlMain.setLayout(new GridBagLayout());
			((GridBagLayout) pnlMain.getLayout()).columnWidths = new int[] { 0, 0 };
			((GridBagLayout) pnlMain.getLayout()).rowHeights = new int[] { 0, 0, 0 };
			((GridBagLayout) pnlMain.getLayout()).columnWeights = new double[] { 1.0, 1.0E-4 };
			((GridBagLayout) pnlMain.getLayout()).rowWeights = new double[] { 1.0, 0.0, 1.0E-4 };

			// ======== tabMain ========
			{
				tabMain.setFocusable(false);
				tabMain.setFocusCycleRoot(false);
				tabMain.setRequestFocusEnabled(false);
				tabMain.setName("tabMain");

				// ======== pnlGeneral ========
				{
					pnlGeneral.setPreferredSize(new Dimension(300, 300));
					pnlGeneral.setMinimumSize(new Dimension(300, 300));
					pnlGeneral.setBorder(new EmptyBorder(5, 5, 5, 5));
					pnlGeneral.setName("pnlGeneral");
					// The label column is 88 pixels wide and gets no weight, so the field column
					// takes all spare width. Only row 5, the notes panel, grows vertically.
					pnlGeneral.setLayout(new GridBagLayout());
					((GridBagLayout) pnlGeneral.getLayout()).columnWidths = new int[] { 88, 126 };
					((GridBagLayout) pnlGeneral.getLayout()).columnWeights = new double[] { 0.0, 1.0 };
					((GridBagLayout) pnlGeneral.getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };

					// ---- lblEvent ----
					lblEvent.setText("Event:");
					lblEvent.setHorizontalAlignment(SwingConstants.RIGHT);
					lblEvent.setFont(new Font("Tahoma", Font.PLAIN, 12));
					lblEvent.setName("lblEvent");
					pnlGeneral.add(lblEvent,
							new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									new Insets(0, 0, 5, 5), 0, 0));

					// ---- txtEvent ----
					txtEvent.setMaxCharacters(128);
					// Read-only, because the event text is derived from the WO and BOM numbers and
					// is only displayed.
					txtEvent.setEditable(false);
					txtEvent.setName("txtEvent");
					pnlGeneral.add(txtEvent, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

					// ---- lblLocation ----
					lblLocation.setText("Location:");
					lblLocation.setHorizontalAlignment(SwingConstants.RIGHT);
					lblLocation.setFont(new Font("Tahoma", Font.PLAIN, 12));
					lblLocation.setName("lblLocation");
					pnlGeneral.add(lblLocation,
							new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									new Insets(0, 0, 5, 5), 0, 0));

					// ---- cboLocation ----
					cboLocation.setName("cboLocation");
					pnlGeneral.add(cboLocation, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

					// ---- lblCategory ----
					lblCategory.setText("Category:");
					lblCategory.setFont(new Font("Tahoma", Font.PLAIN, 12));
					lblCategory.setHorizontalAlignment(SwingConstants.RIGHT);
					lblCategory.setName("lblCategory");
					pnlGeneral.add(lblCategory,
							new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									new Insets(0, 0, 5, 5), 0, 0));

					// ---- cboCategory ----
					cboCategory.setEditable(true);
					cboCategory.setIgnoreTextFilter(true);
					cboCategory.setName("cboCategory");
					pnlGeneral.add(cboCategory, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

					// ---- lblDateStart ----
					lblDateStart.setText("Start Date:");
					lblDateStart.setHorizontalAlignment(SwingConstants.RIGHT);
					lblDateStart.setFont(new Font("Tahoma", Font.PLAIN, 12));
					lblDateStart.setName("lblDateStart");
					pnlGeneral.add(lblDateStart,
							new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									new Insets(0, 0, 5, 5), 0, 0));

					// ---- cboDateStart ----
					cboDateStart.setTimeDisplayed(true);
					cboDateStart.setName("cboDateStart");
					pnlGeneral.add(cboDateStart, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

					// ---- lblDateEnd ----
					lblDateEnd.setText("End Date:");
					lblDateEnd.setHorizontalAlignment(SwingConstants.RIGHT);
					lblDateEnd.setFont(new Font("Tahoma", Font.PLAIN, 12));
					lblDateEnd.setName("lblDateEnd");
					pnlGeneral.add(lblDateEnd,
							new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									new Insets(0, 0, 5, 5), 0, 0));

					// ---- cboDateEnd ----
					cboDateEnd.setTimeDisplayed(true);
					cboDateEnd.setName("cboDateEnd");
					pnlGeneral.add(cboDateEnd, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

					// ======== pnlNotes ========
					{
						pnlNotes.setTitle("Notes");
						pnlNotes.setType(IconTitleBorderPanel.IconConst.Notes);
						pnlNotes.setName("pnlNotes");
						pnlNotes.setLayout(new GridBagLayout());
						((GridBagLayout) pnlNotes.getLayout()).columnWeights = new double[] { 1.0 };
						((GridBagLayout) pnlNotes.getLayout()).rowWeights = new double[] { 1.0 };

						// ======== scrNote ========
						{
							// Notes wrap at the viewport width instead of scrolling sideways.
							scrNote.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
							scrNote.setMinimumSize(new Dimension(100, 40));
							scrNote.setName("scrNote");
							scrNote.setPreferredSize(new Dimension(100, 40));

							// ---- txtNote ----
							txtNote.setColumns(20);
							txtNote.setLineWrap(true);
							txtNote.setRows(2);
							txtNote.setName("txtNote");
							scrNote.setViewportView(txtNote);
						}
						pnlNotes.add(scrNote, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));
					}
					// The notes panel spans both grid columns in row 5, the only row with vertical
					// weight.
					pnlGeneral.add(pnlNotes, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				}
				tabMain.addTab("General", pnlGeneral);
			}
			pnlMain.add(tabMain, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 5, 0), 0, 0));

			// ======== pnlButtons ========
			{
				pnlButtons.setName("pnlButtons");
				pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

				// ---- btnOk ----
				btnOk.setText("OK");
				btnOk.setName("btnOk");
				// OK reaches okButtonActionPerformed from this listener and from the
				// default-button binding set in the constructor.
				btnOk.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						okButtonActionPerformed();
					}
				});
				pnlButtons.add(btnOk);

				// ---- btnCancel ----
				btnCancel.setText("Cancel");
				btnCancel.setName("btnCancel");
				btnCancel.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnCancelActionPerformed();
					}
				});
				pnlButtons.add(btnCancel);
			}
			pnlMain.add(pnlButtons, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
		}
		contentPane.add(pnlMain, BorderLayout.CENTER);
		// pack sets the final size from preferred sizes, such as pnlGeneral's 300 by 300, before
		// setLocationRelativeTo centres the dialog, so the centring uses that size.
		pack();
		setLocationRelativeTo(getOwner());
	}

	private JPanel pnlMain;
	private FBTabbedPane tabMain;
	private JPanel pnlGeneral;
	private JLabel lblEvent;
	/**
	 * Protected fields and handlers let code in this package or in subclasses reach the inputs,
	 * for example to preset or read values.
	 */
	protected FBTextField txtEvent;
	protected FBComboBox<LocationFBRowData> cboLocation;
	private JLabel lblCategory;
	protected FBTreeComboBox<CalCategoryRowTreeData> cboCategory;
	private JLabel lblDateStart;
	protected FBDateComboBox cboDateStart;
	private JLabel lblDateEnd;
	protected FBDateComboBox cboDateEnd;
	private IconTitleBorderPanel pnlNotes;
	private JScrollPane scrNote;
	protected FBTextArea txtNote;
	private JPanel pnlButtons;
	protected JButton btnOk;
	private JButton btnCancel;
}
