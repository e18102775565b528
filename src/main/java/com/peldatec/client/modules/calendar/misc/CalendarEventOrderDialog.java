/*
 * A modal dialog for editing the calendar placement of one work order or one sales order: start
 * and end date/time, category, note and (for work orders) location. Each public constructor first
 * runs the private one, which builds the Swing components and the combo filters. It then fills the
 * controls from the given search object and sets which fields are enabled. On OK, checkData
 * validates the dates and the edited values are written back into whichever search object is
 * non-null before the dialog hides. Cancel or closing the window clears the work-order reference
 * instead, so a caller reads the outcome through getWoSearch/getSoSearch after the modal call
 * returns.
 */
package com.peldatec.client.modules.calendar.misc;

import com.peldatec.client.modules.calendar.data.CalCategoryRowTreeData;
import com.peldatec.client.modules.calendar.filters.FBFilterCalCategory;
import com.peldatec.client.modules.location.data.LocationFBRowData;
import com.peldatec.client.modules.location.data.LocationFilter;
import com.peldatec.common.CacheListType;
import com.peldatec.util.DateUtil;
import com.peldatec.util.Util;
import com.dortevia.fbdata.manufacture.WOSearch;
import com.dortevia.fbdata.sales.SOSearch;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.combobox.FBTreeComboBox;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CalCategoryConst;
import com.dortevia.sdk.constants.SOStatusConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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

/**
 * Only one of woSearch and soSearch is set per instance, chosen by the public constructor used.
 * Both the write-back methods and the category listener branch on which one is non-null.
 */
public class CalendarEventOrderDialog extends JDialog {
	
    private WOSearch woSearch;
    private SOSearch soSearch;
    /**
     * Kept after construction because cboCategoryStateChanged needs it again whenever the category
     * changes, not only at start-up.
     */
    private boolean hasEditAccess;
    
    /**
     * Constructor. Shows dialog for calendar work order.
     *
     * @param woSearch - work order for which this dialog is invoked
     * @param calCategories - calendar categories for category filter
     */
    public CalendarEventOrderDialog(WOSearch woSearch, List<CalCategoryRowTreeData> calCategories,
                                    boolean hasEditAccess) {

        // Delegating first guarantees the components exist and the combos have their filters
        // before init selects values in them.
        this(calCategories);
        this.hasEditAccess = hasEditAccess;
        init(woSearch);
        // For a work order, every field and the OK button simply follow the caller's edit access.
        enableFields(hasEditAccess);
    }

    /**
     * Constructor. Shows dialog for calendar sales order.
     *
     * @param soSearch - sales order search criteria for which this dialog is invoked
     * @param calCategories - calendar categories for category filter
     */
    public CalendarEventOrderDialog(SOSearch soSearch, List<CalCategoryRowTreeData> calCategories,
                                    boolean hasEditAccess) {

        this(calCategories);
        this.hasEditAccess = hasEditAccess;
        init(soSearch);
        // A sales order counts as having its own category only when its id is positive and differs
        // from the generic SO category id. For example, an id of 0 or the SO constant's id both
        // yield false.
        boolean hasCategory = (soSearch.getCalCategoryId() > 0)
            && (soSearch.getCalCategoryId() != CalCategoryConst.SO.getId());
        // Fields are only enabled for orders with their own calendar category that are not fulfilled.
        enableFields(hasEditAccess && hasCategory
            && (soSearch.getStatusID() != SOStatusConst.FULFILLED.getId()));
        // These overrides run after enableFields, so they win over it. Location is never editable
        // for a sales order, and category, note and OK depend on edit access alone, while the
        // event text and dates keep the stricter result.
        cboLocation.setEnabled(false);
        cboCategory.setEnabled(hasEditAccess);
        txtNote.setEnabled(hasEditAccess);
        btnOk.setEnabled(hasEditAccess);
    }

    /**
     * Constructor.
     *
     * @param categories
     */
    private CalendarEventOrderDialog(List<CalCategoryRowTreeData> categories) {
        // UtilGui.getParentFrame() becomes the owner, which initComponents later uses to centre
        // the dialog.
        super(UtilGui.getParentFrame());
        initComponents();
        this.cboLocation.setFilter(new LocationFilter(), LocationFBRowData.getSettings());
        this.cboCategory.setFilter(new FBFilterCalCategory(categories), CalCategoryRowTreeData
            .getSettings(true, false));
        // Pressing Enter anywhere in the dialog triggers OK, and so the same validation path.
        this.getRootPane().setDefaultButton(this.btnOk);
    }

    /**
     * Initializes dialog controls.
     *
     * @param woSearch
     */
    private void init(WOSearch woSearch) {

        this.woSearch = woSearch;

        // The label combines order number and BOM number. For example, WO number 1001 with BOM B-7
        // shows "WO # 1001 - B-7".
        txtEvent.setText("WO # " + woSearch.getWONum() + " - " + woSearch.getBOMNum());
        cboLocation.setSelectedID(woSearch.getLocationId());
        // A null category leaves the category combo at its initial selection rather than selecting
        // a null id.
        if (woSearch.getCalCategoryId() != null) {
            cboCategory.setSelectedID(woSearch.getCalCategoryId());
        }
        txtNote.setText(woSearch.getNote());
        cboDateStart.setDate(woSearch.getDateScheduledToStart());
        cboDateEnd.setDate(woSearch.getDateScheduledFulfillment());
    }

    /**
     * Initializes dialog controls.
     *
     * @param soSearch
     */
    private void init(SOSearch soSearch) {

        // Unlike the work-order path, the location combo gets only display text, not a selected
        // id. This matches setSoSearchValues never writing a location back.
        this.soSearch = soSearch;

        txtEvent.setText("SO # " + soSearch.getNum());
        // The location group is looked up in the cached LOCATION_GROUP_ALL list by id. If no entry
        // is found, the location field is simply left blank.
        LocationGroupImpl locationGroup = (LocationGroupImpl) CacheListType.LOCATION_GROUP_ALL
            .getFbData(soSearch.getLocationGroupId());
        if (locationGroup != null) {
            cboLocation.setText(locationGroup.getLocationGroupName());
        }
        cboCategory.setSelectedID(soSearch.getCalCategoryId());
        txtNote.setText(soSearch.getNote());
        cboDateStart.setDate(soSearch.getDateCalStart());
        cboDateEnd.setDate(soSearch.getDateCalEnd());
    }

    /**
     * Enables or disables all fields and the OK button.
     *
     * @param bln
     */
    private void enableFields(Boolean bln) {

        txtEvent.setEnabled(bln);
        cboLocation.setEnabled(bln);
        cboCategory.setEnabled(bln);
        txtNote.setEnabled(bln);
        cboDateEnd.setEnabled(bln);                
        cboDateStart.setEnabled(bln);
        btnOk.setEnabled(bln);
    }

    /**
     * OK button action handler.
     */
    protected void okButtonActionPerformed() {

        // An empty string from checkData means the input is valid. Any text is shown as an error
        // and the dialog stays open with nothing written back.
        String error = checkData();
        if (!Util.isEmpty(error)) {
            UtilGui.showMessageDialog(error, "Calendar event error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Both setters are called unconditionally. Each returns at once when its own search object
        // is null, so only the order type this dialog was built for is updated.
        setWoSearchValues();
        setSoSearchValues();
        // Hiding the modal dialog ends the blocking setVisible(true) call in the caller, which can
        // then read the updated object through the getters.
        setVisible(false);
    }

    /**
     * Sets values in the work order search.
     */
    private void setWoSearchValues() {

        if (woSearch == null) {
            return;
        }

        // Any non-positive selected id, meaning no real location chosen, is normalised to 0. For
        // example, an id of -1 is stored as 0.
        if (cboLocation.getSelectedID() > 0) {

            woSearch.setLocationId(cboLocation.getSelectedID());

        } else {

            woSearch.setLocationId(0);
        }
        woSearch.setDateScheduledToStart(cboDateStart.getDate());
        woSearch.setDateScheduledFulfillment(cboDateEnd.getDate());
        woSearch.setNote(txtNote.getText());
        // The category id is written even when nothing is selected, so the work order takes
        // whatever id the combo reports in that case.
        woSearch.setCalCategoryId(cboCategory.getSelectedID());
    }

    /**
     * Sets values in the sales order search.
     */
    private void setSoSearchValues() {

        if (soSearch == null) {
            return;
        }

        // The fulfillment date is derived from the start date passed through
        // DateUtil.getStartOfDay. The calendar start keeps the full date and time.
        soSearch.setFulfillmentDate(DateUtil.getStartOfDay(cboDateStart.getDate()));
        soSearch.setDateCalStart(cboDateStart.getDate());
        soSearch.setDateCalEnd(cboDateEnd.getDate());
        soSearch.setCalCategoryId(cboCategory.getSelectedID());
        soSearch.setNote(txtNote.getText());
    }

    /**
     * Checks the completeness of selected values.
     *
     * @return string checking results
     */
    private String checkData() {

        // Builds at most one message. The period appended at the end completes it, and an empty
        // result tells okButtonActionPerformed the input is valid.
        StringBuilder error = new StringBuilder();

        String requires = "Calendar event requires";
        String startAndEnd = "Start Date and End Date";
        // Both dates must be set before they can be compared. Otherwise the missing-dates branch
        // below produces "Calendar event requires a Start Date and End Date.".
        if ((cboDateStart.getDate() != null) && (cboDateEnd.getDate() != null)) {
	        // Equal start and end instants give "Calendar event requires that Start Date and End
	        // Date must be at least one minute apart." and focus moves to the start date.
	        if (cboDateStart.getDate().equals(cboDateEnd.getDate())) {
	            if (Util.isEmpty(error)) {
	                error.append(requires).append(" that ");
	                error.append(startAndEnd).append(" must be at least one minute apart");
	                cboDateStart.requestFocus();
	            } else {
	                error.append(", ");
	                error.append(startAndEnd).append(" must be at least one minute apart");
	            }
	        } else if(cboDateEnd.getDate().before(cboDateStart.getDate())) {
	        	error.append(
	                "The end date must be after the start date");
	        }
        } else {
            if (Util.isEmpty(error)) {
                error.append(requires).append(" a ");
                error.append(startAndEnd);
                cboDateStart.requestFocus();
            } else {
                error.append(", ");
                error.append(startAndEnd);
            }
        }

        // The closing period is added here, so no message above ends with its own period.
        if (!Util.isEmpty(error)) {
            error.append('.');
        }

        return error.toString();
    }

    /**
     * @return the woSearch
     */
    public WOSearch getWoSearch() {
        // After Cancel or closing the window, this returns null, which is how a caller of a
        // work-order dialog can tell the edit was abandoned.
        return this.woSearch;
    }

    /**
     * @return the soSearch
     */
    public SOSearch getSoSearch() {
        // Filled in place by setSoSearchValues when OK passes validation.
        return this.soSearch;
    }

    /**
     * Cancel button action handler.
     */
    protected void btnCancelActionPerformed() {

        // Clearing the reference marks the work-order edit as cancelled. The same object was never
        // modified, because write-back happens only on OK.
        woSearch = null;
        setVisible(false);
    }

    /**
     * Windows closing handler.
     */
    private void thisWindowClosing() {

        // Closing the window with the title-bar control is treated exactly like pressing Cancel.
        btnCancelActionPerformed();
    }

    /**
     * Category change handler.
     */
    private void cboCategoryStateChanged() {

        // Only sales-order dialogs react. For a work order the dates keep the state set by the
        // constructor.
        if (this.soSearch != null) {

            // Dates become editable only with edit access, a positive category id and a status
            // other than fulfilled. For example, choosing a category on a fulfilled order still
            // leaves both dates disabled.
            boolean enableDateEdit = hasEditAccess
                && (this.cboCategory.getSelectedID() > 0)
                && (soSearch.getStatusID() != SOStatusConst.FULFILLED.getId());

            this.cboDateStart.setEnabled(enableDateEdit);
            this.cboDateEnd.setEnabled(enableDateEdit);
        }
    }

    /**
     * Initializes GUI components.
     */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
        JPanel pnlMain = new JPanel();
        // Generated layout code. Only the local panels and labels are created here, while the
        // fields used elsewhere are assigned to the members declared at the end of the class.
        JPanel pnlGeneral = new JPanel();
        JLabel lblEvent = new JLabel();
        txtEvent = new FBTextField();
        JLabel lblLocation = new JLabel();
        cboLocation = new FBComboBox<LocationFBRowData>();
        JLabel lblCategory = new JLabel();
        cboCategory = new FBTreeComboBox<CalCategoryRowTreeData>();
        JLabel lblDateStart = new JLabel();
        cboDateStart = new FBDateComboBox();
        JLabel lblDateEnd = new JLabel();
        cboDateEnd = new FBDateComboBox();
        IconTitleBorderPanel pnlNotes = new IconTitleBorderPanel();
        JScrollPane scrNote = new JScrollPane();
        txtNote = new FBTextArea();
        JPanel pnlButtons = new JPanel();
        btnOk = new JButton();
        JButton btnCancel = new JButton();

        //======== this ========
        setTitle("Calendar Event");
        // Being modal is what lets callers open the dialog and read the result directly after the
        // blocking show call.
        setModal(true);
        setName("this");
        // Routes the window-close button through the same cancel handling as the Cancel button.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                thisWindowClosing();
            }
        });
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== pnlMain ========
        {
            pnlMain.setBorder(new EmptyBorder(5, 5, 5, 5));
            pnlMain.setName("pnlMain");
            pnlMain.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlMain.getLayout()).columnWidths = new int[] {0, 0};
            ((GridBagLayout)pnlMain.getLayout()).rowHeights = new int[] {0, 0, 0};
            ((GridBagLayout)pnlMain.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
            ((GridBagLayout)pnlMain.getLayout()).rowWeights = new double[] {1.0, 0.0, 1.0E-4};

            //======== pnlGeneral ========
            {
                // Fixing both preferred and minimum size to 300 by 300 keeps pack() from shrinking
                // the form below that size.
                pnlGeneral.setPreferredSize(new Dimension(300, 300));
                pnlGeneral.setMinimumSize(new Dimension(300, 300));
                pnlGeneral.setBorder(new EmptyBorder(5, 5, 5, 5));
                pnlGeneral.setName("pnlGeneral");
                pnlGeneral.setLayout(new GridBagLayout());
                ((GridBagLayout)pnlGeneral.getLayout()).columnWidths = new int[] {88, 126};
                ((GridBagLayout)pnlGeneral.getLayout()).columnWeights = new double[] {0.0, 1.0};
                ((GridBagLayout)pnlGeneral.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0};

                //---- lblEvent ----
                lblEvent.setText("Event:");
                lblEvent.setHorizontalAlignment(SwingConstants.LEFT);
                lblEvent.setFont(new Font("Tahoma", Font.PLAIN, 12));
                lblEvent.setName("lblEvent");
                pnlGeneral.add(lblEvent, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));
                //---- txtEvent ----
                txtEvent.setMaxCharacters(128);
                // The event text is display-only and is never read back by the write-back methods.
                txtEvent.setEditable(false);
                txtEvent.setName("txtEvent");
                pnlGeneral.add(txtEvent, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));
                //---- lblLocation ----
                lblLocation.setText("Location:");
                lblLocation.setHorizontalAlignment(SwingConstants.LEFT);
                lblLocation.setFont(new Font("Tahoma", Font.PLAIN, 12));
                lblLocation.setName("lblLocation");
                pnlGeneral.add(lblLocation, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));
                //---- cboLocation ----
                cboLocation.setName("cboLocation");
                pnlGeneral.add(cboLocation, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));
                //---- lblCategory ----
                lblCategory.setText("Category:");
                lblCategory.setFont(new Font("Tahoma", Font.PLAIN, 12));
                lblCategory.setHorizontalAlignment(SwingConstants.LEFT);
                lblCategory.setName("lblCategory");
                pnlGeneral.add(lblCategory, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));
                //---- cboCategory ----
                cboCategory.setEditable(true);
                // The category combo accepts typed text but is set to ignore it as a filter.
                cboCategory.setIgnoreTextFilter(true);
                cboCategory.setName("cboCategory");
                // Every category change re-evaluates whether the sales-order dates can be edited.
                cboCategory.addChangeListener(e -> cboCategoryStateChanged());
                pnlGeneral.add(cboCategory, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));
                //---- lblDateStart ----
                lblDateStart.setText("Start Date:");
                lblDateStart.setHorizontalAlignment(SwingConstants.LEFT);
                lblDateStart.setFont(new Font("Tahoma", Font.PLAIN, 12));
                lblDateStart.setName("lblDateStart");
                pnlGeneral.add(lblDateStart, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- cboDateStart ----
                cboDateStart.setTimeDisplayed(true);
                cboDateStart.setName("cboDateStart");
                pnlGeneral.add(cboDateStart, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));
                //---- lblDateEnd ----
                lblDateEnd.setText("End Date:");
                lblDateEnd.setHorizontalAlignment(SwingConstants.LEFT);
                lblDateEnd.setFont(new Font("Tahoma", Font.PLAIN, 12));
                lblDateEnd.setName("lblDateEnd");
                pnlGeneral.add(lblDateEnd, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- cboDateEnd ----
                cboDateEnd.setTimeDisplayed(true);
                cboDateEnd.setName("cboDateEnd");
                pnlGeneral.add(cboDateEnd, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));

                //======== pnlNotes ========
                {
                    pnlNotes.setTitle("Notes");
                    pnlNotes.setType(IconTitleBorderPanel.IconConst.Notes);
                    pnlNotes.setName("pnlNotes");
                    pnlNotes.setLayout(new GridBagLayout());
                    ((GridBagLayout)pnlNotes.getLayout()).columnWeights = new double[] {1.0};
                    ((GridBagLayout)pnlNotes.getLayout()).rowWeights = new double[] {1.0};

                    //======== scrNote ========
                    {
                        // With no horizontal scroll bar and line wrap on, long notes wrap and
                        // scroll only vertically.
                        scrNote.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                        scrNote.setMinimumSize(new Dimension(100, 40));
                        scrNote.setName("scrNote");
                        scrNote.setPreferredSize(new Dimension(100, 40));
                        //---- txtNote ----
                        txtNote.setColumns(20);
                        txtNote.setLineWrap(true);
                        txtNote.setRows(2);
                        txtNote.setName("txtNote");
                        scrNote.setViewportView(txtNote);
                    }
                    pnlNotes.add(scrNote, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(5, 5, 0, 0), 0, 0));
                }
                // The notes panel spans both columns (grid width 2) in the last row.
                pnlGeneral.add(pnlNotes, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            pnlMain.add(pnlGeneral, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

            //======== pnlButtons ========
            {
                pnlButtons.setName("pnlButtons");
                // Right-aligned flow places OK before Cancel on the right edge.
                pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

                //---- btnOk ----
                btnOk.setText("OK");
                btnOk.setName("btnOk");
                btnOk.addActionListener(e -> okButtonActionPerformed());
                pnlButtons.add(btnOk);

                //---- btnCancel ----
                btnCancel.setText("Cancel");
                btnCancel.setName("btnCancel");
                btnCancel.addActionListener(e -> btnCancelActionPerformed());
                pnlButtons.add(btnCancel);
            }
            pnlMain.add(pnlButtons, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        }
        contentPane.add(pnlMain, BorderLayout.CENTER);
        // pack() sizes the dialog from the preferred sizes above. It must come before centring so
        // the final size is used for positioning.
        pack();
        setLocationRelativeTo(getOwner());
        // JFormDesigner - End of component initialization //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
    private FBTextField txtEvent;
    /**
     * Gets a selected id only for work orders, since the sales-order path sets display text
     * instead.
     */
    private FBComboBox<LocationFBRowData> cboLocation;
    private FBTreeComboBox<CalCategoryRowTreeData> cboCategory;
    private FBDateComboBox cboDateStart;
    private FBDateComboBox cboDateEnd;
    private FBTextArea txtNote;
    /**
     * The only non-private component field. The constructors and enableFields all toggle it.
     */
    protected JButton btnOk;
    // JFormDesigner - End of variables declaration //GEN-END:variables
}
