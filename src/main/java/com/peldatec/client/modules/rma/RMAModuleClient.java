/*
 * Provides the Swing screen for creating, editing and deleting RMAs, with a search list on the
 * left and an editor on the right. loadRMA asks the server for one RMA, and setData copies it into
 * the header fields, the items table and the memo and custom-field panels. Edits travel back the
 * other way: saveRowData writes the detail widgets into selectedRMAItem, getData writes the header
 * and rebuilds the item list, and saveRMA sends the result and replaces rma with the server's
 * copy. rows are removed in the tables by first marking them, with a negated ID for saved rows or
 * a zero line number or null order type for unsaved ones, and then filtering the marked rows out.
 * The loading flag, isEditable and isSaved are shared between the handlers, and the controller's
 * modified flag is saved and restored around programmatic widget changes.
 */
package com.peldatec.client.modules.rma;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleClient;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.peldatec.client.modules.product.data.ProductLink;
import com.peldatec.client.modules.rma.data.RMAItemRowData;
import com.peldatec.client.modules.rma.dialogs.DlgRMALink;
import com.peldatec.client.modules.rma.dialogs.OptionsDialog;
import com.peldatec.common.ErrorHandler;
import com.peldatec.common.data.rma.RMALinkRowData;
import com.peldatec.common.data.util.CustomList;
import com.peldatec.common.swing.rma.dialogs.RMASearchDialog;
import com.peldatec.common.swing.rma.panels.RMASearchPanel;
import com.peldatec.common.swing.rma.wizards.newCreditSO.NewCreditSOWizard;
import com.peldatec.common.swing.rma.wizards.newRMA.NewRMAWizard;
import com.peldatec.common.swing.rma.wizards.newReshipSO.NewReshipSOWizard;
import com.peldatec.common.swing.swingutil.HyperLinks;
import com.peldatec.common.swing.swingutil.LookupClient;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringVendorID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.RMAModule;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.util.Util;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.impl.rma.RMAItemLinkImpl;
import com.dortevia.fbo.rma.RMA;
import com.dortevia.fbo.rma.RMAItem;
import com.dortevia.fbo.rma.RMAItemLink;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.RMAItemTypeConst;
import com.dortevia.sdk.constants.RMAStatusConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.JTable2;
import com.jdc.components.ListItem;
import com.jdc.components.TableRowData;
import com.jdc.components.wizard.WizardDialog;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class RMAModuleClient extends ClientModuleImpl {
    /**
     * Classpath resource path of the module's large icon; getModuleIconClassPath returns it
     * unchanged.
     */
    public static final String moduleIconName = "/module/rma48.png";

    /**
     * Public and mutable; getMenuItemPreferredLocation returns whatever value it holds at that
     * moment.
     */
    public int menuItemPreferredLocation = 400;

    /**
     * Index of the Custom tab in invTabbedPane, where tabs are added in the order General (0),
     * Memo (1), Custom (2); getData switches to this tab when the custom field values cannot be
     * read.
     */
    private static final int TAB_CUSTOM = 2;

    /**
     * Row model over tblRMAItems, created in initModule once the table exists; each row wraps an
     * RMAItem, and deleted rows are marked here for a moment before being filtered out.
     */
    private FBTableModel<RMAItemRowData> mdlRMAItems;
    /**
     * Stays false until activateModule reads the edit right; almost every enable call in the
     * module is ANDed with it.
     */
    private boolean hasEditAccess = false;
    /**
     * Read in activateModule alongside hasEditAccess; only the Delete RMA button checks it.
     */
    private boolean hasDeleteAccess = false;

    /**
     * The RMA being edited. It is replaced as a whole by loadRMA, btnNewActionPerformed and a
     * successful saveRMA, and it is null until the first load or new, which is why several
     * handlers check it before use.
     */
    private RMA rma;
    /**
     * Item whose fields the detail tabs currently show. saveRowData writes widget values into it,
     * so it must be set to null whenever the widgets are blanked or the item rows are rebuilt;
     * otherwise blank or stale values would be written into the wrong item.
     */
    private RMAItem selectedRMAItem;

    /**
     * Computed in enableButtons: false for a fulfilled RMA unless some item still has a blank
     * resolution, and true otherwise.
     */
    private boolean isEditable;
    /**
     * Set in enableButtons to true once rma has a positive ID; enableControls uses it to lock the
     * customer picker on saved RMAs.
     */
    private boolean isSaved;
    /**
     * True only while loadSelectedRowData fills the detail widgets, so that
     * cboResolutionItemStateChanged ignores the programmatic selection and does not stamp a
     * resolved date.
     */
    private boolean loading;

    {
        // Instance initializer; it runs before the constructor body and files the module under the
        // sales menu group.
        setMenuGroup(MenuGroupNameConst.SALES);
    }

    public void registerSources() {
        // Empties the static cache held by RMASearchDialog.
        RMASearchDialog.clearCache();
    }

    /**
     * Does nothing until an RMA is shown. A Ctrl- or Shift-click is a multi-select gesture, so the
     * table's own selection is kept and the detail pane is filled only when exactly one row is
     * selected. Any other click first moves the selection to the clicked cell, unless several rows
     * are already selected, and then either loads the row (left button) or opens the popup menu
     * (middle or right button).
     */
    private void tblRMAItemsMouseClicked(MouseEvent e) {
        if (rma == null) {
            return;
        }

        // A non-zero result means Ctrl, Shift or both were held during the click.
        int mask = MouseEvent.CTRL_DOWN_MASK | MouseEvent.SHIFT_DOWN_MASK;
        if ((e.getModifiersEx() & mask) > 0) {
            enableControls();
            if (tblRMAItems.getSelectedRowCount() == 1) {
                loadSelectedRowData();
            } else {
                clearItemData();
                selectedRMAItem = null;
            }
            return;
        }

        //If more than one row is selected, keep them selected; otherwise, change the selection
        if (tblRMAItems.getSelectedRowCount() <= 1) {
            // Moving the selection to the clicked cell before the popup opens makes a right-click
            // act on the row under the cursor instead of the previously selected row.
            int row = tblRMAItems.rowAtPoint(e.getPoint());
            int columnIndex = tblRMAItems.columnAtPoint(e.getPoint());
            tblRMAItems.changeSelection(row, columnIndex, false, false);
        }

        enableControls();
        if (tblRMAItems.getSelectedRowCount() == 1) {
            loadSelectedRowData();
        }

        // The popup opens at the click point with its items already enabled by the enableControls
        // call above, so Delete and Move only offer themselves when a row is selected.
        switch (e.getButton()) {
            case MouseEvent.BUTTON1:
                loadSelectedRowData();
                break;

            case MouseEvent.BUTTON2:
            case MouseEvent.BUTTON3:
                mnuItems.show(e.getComponent(), e.getX(), e.getY());
                break;
        }
    }

    /**
     * Offset +1 swaps the selected item with the item on the next line number.
     */
    private void mniMoveDownActionPerformed() {
        moveRMAItem(1);
    }

    /**
     * Offset -1 swaps the selected item with the item on the previous line number.
     */
    private void mniMoveUpActionPerformed() {
        moveRMAItem(-1);
    }

    /**
     * Delegates to the toolbar handler, so the popup and the hotkey get the same confirmation
     * prompt.
     */
    private void mniDeleteItemActionPerformed() {
        btnDeleteItemActionPerformed();
    }

    /**
     * Delegates to the toolbar handler, so the customer check and the wizard are shared.
     */
    private void mniAddItemActionPerformed() {
        btnNewItemActionPerformed();
    }

    /**
     * Handles only SELECTED events, because each change also fires a DESELECTED event for the old
     * entry.
     */
    private void cboTypeItemStateChanged(ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        // A substitution product is enabled only for the substitution type. Leaving that type
        // clears the product to -1, so the next saveRowData stores no substitution ID.
        if (cboType.getSelectedID() == RMAItemTypeConst.SUBSTITUTION.getId()) {
            pnlSubstitutionProduct.setEnabled(hasEditAccess);
        } else {
            pnlSubstitutionProduct.setEnabled(false);
            pnlSubstitutionProduct.setSelectedID(-1);
        }
    }

    /**
     * Saves first because the reship wizard is built from rma. saveRMA still validates but returns
     * true without sending when nothing changed, and it returns false when the save fails, in
     * which case no wizard opens.
     */
    private void btnSendActionPerformed() {
        //Make sure the RMA is valid
        if (!saveRMA()) {
            return;
        }

        // The wizard receives the same rma instance that the screen is editing.
        NewReshipSOWizard wizNewReshipSO = new NewReshipSOWizard(getEveManager(), rma);
        WizardDialog wd = new WizardDialog(baseFrame, true, wizNewReshipSO);
        wd.setLocationRelativeTo(this);
        // A wizard that produced no steps is never shown, but it is still cleaned up below.
        if (wizNewReshipSO.getSteps().size() != 0) {
            wd.setVisible(true);
        }
        // Repaints from the in-memory rma instead of reloading it from the server, which is what
        // the Return handler does.
        setData();
        WizardDialog.cleanupWizard(wd);
    }

    /**
     * Same save-then-wizard sequence as Send, but it runs the credit wizard and afterwards reloads
     * the RMA from the server.
     */
    private void btnReturnActionPerformed() {
        //Make sure the RMA is valid
        if (!saveRMA()) {
            return;
        }

        NewCreditSOWizard wizNewCreditSO = new NewCreditSOWizard(getEveManager(), rma);
        WizardDialog wd = new WizardDialog(baseFrame, true, wizNewCreditSO);
        wd.setLocationRelativeTo(this);
        if (wizNewCreditSO.getSteps().size() != 0) {
            wd.setVisible(true);
        }
        WizardDialog.cleanupWizard(wd);

        // Fetches a fresh copy after the wizard and clears the modified flag; the save at the top
        // means no local edits are lost.
        loadRMA(rma.getID());
    }

    /**
     * A double left-click opens the link editor, but only for users with edit access.
     */
    private void tblRMAItemLinksMouseClicked(MouseEvent evt) {
        //If the user double clicks
        if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1 && hasEditAccess) {
            //Edit the link
            btnEditLinkActionPerformed();
        }
    }

    /**
     * Deletes links in two passes over the table rows. First, each selected unsaved row (ID 0)
     * gets a null order type and each selected saved row gets a negated ID, for example 57 becomes
     * -57. Then only rows with a non-negative ID and an order type are kept. saveRowData later
     * rebuilds the item's link list from the remaining rows.
     */
    private void btnDeleteLinkActionPerformed() {
        //Prompt to remove the selected links
        int response = UtilGui.showConfirmDialog("Delete selected RMA Item Links?",
                "Delete RMA Item Links", JOptionPane.YES_NO_OPTION);
        if (response != JOptionPane.YES_OPTION) {
            return;
        }

        //Set the selected links' IDs to their inverse
        for (TableRowData row : tblRMAItemLinks.getSelectedRowsData()) {
            RMALinkRowData rowData = (RMALinkRowData) row;

            // Negation cannot mark an unsaved row, since -0 is still 0, so the null order type
            // serves as its marker instead.
            if (rowData.getID() == 0) { //Just remove 0s
                rowData.setOrderType(null);
            } else {   //Set the ID to its inverse
                rowData.setID(rowData.getID() * -1);
            }
        }

        //Remove all the rows with a negative ID or empty order type
        ArrayList<TableRowData> tableList = new ArrayList<>();
        // This pass runs over every row, not only the selected ones, and it drops all rows marked
        // in the previous loop.
        for (TableRowData row : tblRMAItemLinks.getTableData()) {
            RMALinkRowData rowData = (RMALinkRowData) row;

            if (rowData.getID() >= 0 && rowData.getOrderType() != null) {
                tableList.add(rowData);
            }
        }

        //Set the table data
        tblRMAItemLinks.setTableData(tableList);

        // Marks the module dirty so that checkForSave will prompt before the RMA is left.
        getController().setModified(true);
        tblRMAItemLinks.repaint();
    }

    /**
     * Does nothing with no selection. With several rows selected, the first selected row is
     * edited.
     */
    private void btnEditLinkActionPerformed() {
        if (tblRMAItemLinks.getSelectedRowCount() < 1) {
            return;
        }

        //Get the selectedLink
        RMALinkRowData rowData = (RMALinkRowData) tblRMAItemLinks.getSelectedRowData();

        // isNew is false, so editRMAItemLink only repaints and sets modified; the row shows
        // whatever the dialog left in the link object it was given.
        editRMAItemLink(rowData.getRMAItemLink(), false);
    }

    /**
     * A fresh link of type "RMA" is handed to the editor with isNew set, so a confirmed dialog
     * appends it as a new row.
     */
    private void btnNewLinkActionPerformed() {
        RMAItemLink rmaItemLink = new RMAItemLinkImpl();
        rmaItemLink.setType("RMA");
        editRMAItemLink(rmaItemLink, true);
    }

    /**
     * Choosing a non-blank resolution stamps today as the resolved date and may enable Send.
     * Clearing the resolution while a resolved date exists removes the date, writes the row back
     * and recomputes the controls. Programmatic changes during loading are ignored.
     */
    private void cboResolutionItemStateChanged(ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        //If loading
        if (loading) {
            // While loadSelectedRowData is filling widgets, the stored date and button state must
            // not be overwritten.
            return;
        }

        //If there is a resolution then set the date resolved to today
        if (cboResolution.getText().trim().length() > 0) {
            // Stamps the current date and time, replacing any date that was there before.
            calDateResolved.setDate(new Date());

            //Enable the send button unless the item is a credit
            if (selectedRMAItem.getRMAType() != RMAItemTypeConst.CREDIT) {
                // Credit items never enable Send here, which matches enableButtons, where resolved
                // credit items do not count toward hasResolutions.
                btnSend.setEnabled(hasEditAccess);
            }
        } else if (calDateResolved.getDate() != null) //There is no resolution and a date resolved
        {
            // Only runs when the resolution became blank and a date was still set; a blank
            // resolution with no date changes nothing.
            calDateResolved.setDate(null);
            // Writes the blank resolution into the item first, so that the enableButtons scan
            // inside enableControls sees it and can recompute isEditable and Send from the new
            // state.
            saveRowData();
            enableControls();
            // enableControls always ends by disabling the item controls, so they are turned back
            // on for the item still being edited.
            enableItemControls(true);
        }
    }

    private void btnDeleteItemActionPerformed() {
        //Prompt to remove the selected items
        int response = UtilGui.showConfirmDialog("Delete selected RMA Items?",
                "Delete RMA Items", JOptionPane.YES_NO_OPTION);
        if (response != JOptionPane.YES_OPTION) {
            return;
        }

        //Set the selected items' line numbers to 0 and IDs to their inverse
        for (RMAItemRowData rowData : mdlRMAItems.getSelectedRowsData()) {

            // An ID of 0 cannot be negated into a marker, so the line number carries the mark
            // instead.
            if (rowData.getID() == 0) { //Just remove 0s
                rowData.setLineNum(0);
            } else {   //Set the ID to its inverse
                rowData.setID(rowData.getID() * -1);
            }
        }

        //Remove all the rows with a negative ID or 0 line number
        List<RMAItemRowData> tableList = new ArrayList<>();
        // Renumbering keeps the line numbers contiguous; moveRMAItem finds neighbours by line
        // number plus or minus 1 and would stop at a gap.
        int lineNum = 1;
        // getTableData here still holds the marked rows; only surviving rows are renumbered and
        // kept.
        for (RMAItemRowData rowData : mdlRMAItems.getTableData()) {
            if (rowData.getID() >= 0 && rowData.getLineNum() != 0) {
                rowData.setLineNum(lineNum++);
                tableList.add(rowData);
            }
        }

        //Set the table data
        mdlRMAItems.setTableData(tableList);

        // Deletion only changes the table; nothing reaches the server until the RMA is saved.
        getController().setModified(true);
        tblRMAItems.repaint();

        // Cleared before clearItemData so that no later saveRowData can write the blanked widgets
        // into a deleted item.
        selectedRMAItem = null;
        clearItemData();
        enableItemControls(false);
    }

    /**
     * Runs on key release, after the table has already moved its selection, so the newly selected
     * row is the one that gets loaded.
     */
    private void tblRMAItemsKeyReleased(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_DOWN ||
                evt.getKeyCode() == KeyEvent.VK_ENTER) {
            loadSelectedRowData();
        }
    }

    /**
     * Requires a customer because the wizard is built for the selected customer ID. A cancelled
     * wizard yields a null item and leaves the table untouched. Otherwise the item is appended
     * with the next line number, selected, shown and scrolled into view.
     */
    private void btnNewItemActionPerformed() {
        //Validate that a customer is selected
        if (pnlCustomer.getSelectedCustomerID() < 1) {
            // A customer ID below 1 means none is chosen, for example -1 after clearData.
            UtilGui.showErrorMessageDialog("Select a customer before adding RMA Items.",
                    "Select Customer");
            pnlCustomer.requestFocus();
            return;
        }

        //Show new RMA Item wizard
        NewRMAWizard wiz = new NewRMAWizard(getEveManager(), pnlCustomer.getSelectedCustomerID());
        // The wizard's item is read right after showWizard returns, so the dialog has finished by
        // that point.
        WizardDialog wd = new WizardDialog(baseFrame, true, wiz);
        wd.setLocationRelativeTo(this);
        wd.showWizard();

        //Get the RMA Item
        RMAItem rmaItem = wiz.getRMAItem();
        // The wizard is cleaned up on this early return too, just as at the end of the method.
        if (rmaItem == null) {
            WizardDialog.cleanupWizard(wd);
            return;
        }

        //Get table data
        List<RMAItemRowData> list = mdlRMAItems.getTableData();

        //Append the RMA Item
        int listSize = list.size() + 1;
        rmaItem.setLineNum(listSize);
        rmaItem.setRMAItemID(0);
        list.add(new RMAItemRowData(rmaItem, this));
        mdlRMAItems.setTableData(list);
        // Selecting the new row and then calling loadSelectedRowData first writes the previously
        // selected item's widget edits back through saveRowData.
        mdlRMAItems.setSelectedLastRow();
        enableControls();
        loadSelectedRowData();

        //Scroll to the last row of the table
        Rectangle rect = tblRMAItems.getCellRect(list.size() - 1, 0, true);
        // The rectangle comes from the last row's first cell; scrolling the viewport to it brings
        // the new row into view.
        scrRMAItems.getViewport().scrollRectToVisible(rect);

        //Enable the save button
        enableButtons();
        // Adding an item only changes the table; it reaches the server on save.
        getController().setModified(true);

        WizardDialog.cleanupWizard(wd);
    }

    private void btnMoveDownItemActionPerformed() {
        moveRMAItem(1);
    }

    private void btnMoveUpItemActionPerformed() {
        moveRMAItem(-1);
    }

    /**
     * Asks for confirmation and then sends a deleteRMA request with the RMA's ID. On success the
     * search is refreshed and the editor is emptied and disabled. On a server exception the error
     * is shown and the RMA stays on screen.
     */
    private void btnDeleteActionPerformed() {
        int result = UtilGui.showConfirmDialog("Are you sure that you want to delete RMA #" + rma.getNumber() + "?",
                "Delete RMA", JOptionPane.YES_NO_OPTION);

        if (result != JOptionPane.YES_OPTION) {
            return;
        }

        // The request is sent and the handler waits for the reply before it continues.
        EVEvent request = getEveManager().createRequest("RMA", "deleteRMA");
        request.add("rmaID", rma.getID());
        EVEvent response = getEveManager().sendAndWait(request);

        if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            handleException(response);
        } else {
            //Search again to refresh data
            executeSearch();
            // Clears the modified flag so that no save prompt appears for an RMA that no longer
            // exists.
            clearData();
            enableControls(false);
            getController().setModified(false);
        }
    }

    /**
     * The result is ignored; saveRMA shows its own error messages.
     */
    private void btnSaveActionPerformed() {
        saveRMA();
    }

    /**
     * checkForSave may save the current RMA, discard it, or cancel, and a cancel stops here. The
     * new RMA gets an auto-number if one is available, an expiry date when a positive valid-days
     * option is set, and the default location group.
     */
    private void btnNewActionPerformed() {
        if (!checkForSave()) {
            return;
        }

        //Create a new RMA
        rma = RMAModule.createNewRMA();
        // The new RMA starts with no items, so no item may stay selected.
        selectedRMAItem = null;

        //Auto-number order number
        String rmaNumber = ClientUtil.getNextOrderNumber(SystemPropertyConst.RMA_AUTO_NUMBER.getName(), true);
        // A null auto-number leaves whatever number createNewRMA produced.
        if (rmaNumber != null) {
            rma.setNumber(rmaNumber);
        }

        //Set the default date expired
        int offset = SystemPropertyConst.RMA_VALID_DAYS.getInteger();
        // Zero or a negative valid-days option leaves the expiry date as createNewRMA set it.
        if (offset > 0) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            // Adds calendar days to now; for example a 30-day option gives an expiry 30 days from
            // the current date and time.
            cal.add(Calendar.DATE, offset);
            rma.setDateExpires(cal.getTime());
        }

        //Set the default location group
        LocationGroupImpl lgListItem = LocationGroupModuleClient.getDefaultLocationGroup(getEveManager());
        // Without a default group the field stays as created, and getData will reject the save
        // until a group is chosen.
        if (lgListItem != null) {
            rma.setLocationGroup(lgListItem.getLocationGroupName());
        }

        // Shows the new RMA; enableButtons will see an ID that is not positive, so Delete stays
        // disabled until the first save.
        setData();

        //Request focus
        pnlCustomer.requestFocus();
    }

    /**
     * Reacts only to clicks whose source is a JTable inside the search panel; a double left-click
     * loads that row.
     */
    private void pnlRMASearchMouseClicked(MouseEvent e) {
        if (e.getComponent() instanceof JTable) {
            switch (e.getButton()) {
                case MouseEvent.BUTTON1:
                    //If the user double clicks
                    if (e.getClickCount() == 2) {
                        //Load the row data
                        loadSelectedData();
                    }
                    break;
            }
        }
    }

    /**
     * Same path as double-clicking a result: checks the selection, offers to save, then loads.
     */
    private void btnSearchViewActionPerformed() {
        loadSelectedData();
    }


    /**
     * Constructor for RMAModuleClient.
     */
    public RMAModuleClient() {
        // Widgets are not built here; initModule builds them later.
        super();
    }

    @Override
    public String getModuleName() {
        // The same name is used as the GUIProperties key, the memo panel's module name and the
        // prefix of the delete prompt.
        return "RMA";
    }

    public String getModuleIconClassPath() {
        return moduleIconName;
    }

    public int getMenuItemPreferredLocation() {
        return menuItemPreferredLocation;
    }

    @Override
    public boolean closeModule() {
        // Saves the current sizes and divider positions, which initModule reloads the next time
        // the module is built.
        GUIProperties.saveComponents(getModuleName());
        // Widgets are touched only when the server connection is up and the module has been
        // initialized.
        if (getEveManager().isConnected() && isInitialized()) {
            pnlTitle.setDetails("");
            enableControls(false);
        }
        // Clears the modified flag before the superclass close, so unsaved edits are dropped
        // without a prompt here.
        getController().setModified(false);

        return super.closeModule();
    }

    public boolean handleEvent(EVEvent event) {
        // Declines every event; this module handles none.
        return false;
    }

    public JToolBar getToolBar() {
        // The main toolbar built in initComponents.
        return mainToolBar;
    }

    public boolean hasOptions() {
        // Always reports that options exist, even for users who lack the right; showOptions checks
        // the right.
        return true;
    }

    public void showOptions() {
        // Users without the options right get an error dialog instead of the dialog.
        if (hasAccess(RMAModule.ACCESS_OPTIONS)) {
            OptionsDialog optionsDialog = new OptionsDialog(getEveManager());
            optionsDialog.setLocationRelativeTo(this);
            optionsDialog.setVisible(true);
        } else {
            UtilGui.showErrorMessageDialog("You need access rights to set these options.",
                    "Insufficient Rights");
        }
    }

    /**
     * Activate the module.
     *
     * @return the initialized state of the module
     */
    @Override
    public boolean activateModule() {
        // Without a connection the module is not activated and reports false.
        if (getEveManager().isConnected()) {
            super.activateModule();
            //If module is Initialized
            if (isInitialized()) {
                // Rights are read again on each activation, after super.activateModule has run.
                hasEditAccess = hasAccess(RMAModule.ACCESS_EDIT);
                hasDeleteAccess = hasAccess(RMAModule.ACCESS_DELETE);
                // Refreshes the search list every time the module is activated.
                pnlRMASearch.executeSearch();
            }
            return isInitialized();
        }
        return false;
    }

    //<editor-fold defaultstate="collapsed" desc="Hotkeys for adding, deleting and moving items">
    private final KeyStroke addItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_A,
            InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, false);
    /**
     * Each action has a Ctrl+Shift binding fired on key press. The Up and Down moves also have a
     * Ctrl-only binding fired on key release (the last argument true).
     */
    private final KeyStroke deleteItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_X,
            InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, false);
    private final KeyStroke moveItemUpHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_UP,
            InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, false);
    /**
     * Ctrl+Up on release; it shares the action key "moveItemUp" with the Ctrl+Shift+Up binding.
     */
    private final KeyStroke moveItemUpHotkey2 = KeyStroke.getKeyStroke(KeyEvent.VK_UP,
            InputEvent.CTRL_DOWN_MASK, true);
    private final KeyStroke moveItemDownHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,
            InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, false);
    private final KeyStroke moveItemDownHotkey2 = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,
            InputEvent.CTRL_DOWN_MASK, true);

    /**
     * Each hotkey action disables itself while it runs and then re-enables itself to the edit
     * right. This is separate from the enabled state of the buttons and menu items, so the
     * handlers behind it must still check their own preconditions, as btnNewItemActionPerformed
     * does for the customer.
     */
    private final Action addItemAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Disabling during the call means a repeated key event cannot run the handler again
            // while it is still busy.
            setEnabled(false);
            mniAddItemActionPerformed();
            setEnabled(hasEditAccess);
        }
    };
    private final Action deleteItemAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            mniDeleteItemActionPerformed();
            setEnabled(hasEditAccess);
        }
    };
    private final Action moveItemUpAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            mniMoveUpActionPerformed();
            setEnabled(hasEditAccess);
        }
    };
    private final Action moveItemDownAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setEnabled(false);
            mniMoveDownActionPerformed();
            setEnabled(hasEditAccess);
        }
    };

    /**
     * Binds the keystroke in the WHEN_IN_FOCUSED_WINDOW input map, so it fires anywhere in the
     * window that holds the table, not only when the table has focus. The input map links
     * keystroke to name and the action map links name to action, so two keystrokes with the same
     * name share one action.
     */
    private void addKeyboardHotKey(JComponent c, KeyStroke k, String key, Action action) {
        c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(k, key);
        c.getActionMap().put(key, action);
    }

    /**
     * All six bindings go on tblRMAItems; the popup menu only displays the combinations.
     */
    private void addHotkeys() {
        addKeyboardHotKey(tblRMAItems, addItemHotkey, "addItem", addItemAction);
        addKeyboardHotKey(tblRMAItems, deleteItemHotkey, "deleteItem", deleteItemAction);
        addKeyboardHotKey(tblRMAItems, moveItemUpHotkey, "moveItemUp", moveItemUpAction);
        addKeyboardHotKey(tblRMAItems, moveItemUpHotkey2, "moveItemUp", moveItemUpAction);
        addKeyboardHotKey(tblRMAItems, moveItemDownHotkey, "moveItemDown", moveItemDownAction);
        addKeyboardHotKey(tblRMAItems, moveItemDownHotkey2, "moveItemDown", moveItemDownAction);

        //Register hotkeys on the menu item
        mniAddItem.setAccelerator(addItemHotkey);
        // Setting the accelerators shows each key combination beside the matching popup entry.
        mniDeleteItem.setAccelerator(deleteItemHotkey);
        mniMoveUp.setAccelerator(moveItemUpHotkey);
        mniMoveDown.setAccelerator(moveItemDownHotkey);
    }
    //</editor-fold>

    /**
     * Retrieves the Object ID of the data currently loaded.
     *
     * @return object id
     */
    @Override
    public int getObjectId() {
        // An unsaved new RMA returns its own ID, which is not positive; the superclass value is
        // used only when no RMA exists.
        if (rma != null) {
            return rma.getID();
        }
        return super.getObjectId();
    }

    /**
     * Loads data from the object id given.
     *
     * @param objectId
     */
    @Override
    public void loadData(int objectId) {
        // Fetches the RMA from the server and replaces whatever is on screen, without calling
        // checkForSave first.
        loadRMA(objectId);
    }

    @Override
    protected void initModule() {
        // The order below matters. Widgets must exist before the model is created on tblRMAItems,
        // and clearData and enableControls need both the widgets and the model.
        super.initModule();

        //Initialize the components
        initComponents();

        //Set the default help file
        defaultHelpPath = "rmamod";

        //Initialize the table model
        mdlRMAItems = new FBTableModel<>("RMAItemTable", tblRMAItems, RMAItemRowData.getSettings());

        // Reads the right directly because hasEditAccess is assigned in activateModule and can
        // still hold its default here.
        btnNew.setEnabled(hasAccess(RMAModule.ACCESS_EDIT));

        //Set the tool tip text for the custom lists
        cboIssue.setToolTipText("<html>Modify this list in the Custom Field Module.<br>List Name: RMA Issue</html>");
        // The tool tips name the custom lists that fill these combos further down in this method.
        cboResolution.setToolTipText(
                "<html>Modify this list in the Custom Field Module.<br>List Name: RMA Resolution</html>");

        //Set the tool tip text for expire date
        calDateExpires.setToolTipText("If the RMA is not fulfilled and is expired, it's status will change to expired.");

        //Set the tracking text area to not editable
        txtTracking.setEditable(false);

        //RMA Search
        pnlRMASearch.init(getEveManager());

        //Clear panel
        clearData();

        //Disable panel
        enableControls(false);

        //Init customer panel
        pnlCustomer.init();

        //Init location group combo box
        cboLocGroup.setFilter(new FBFilterLocationGroup(), LocationGroupRowData.getSettings());

        //Init substitution products panel
        pnlSubstitutionProduct.init(false, false);

        //Init vendor combo box
        cboVendor.init();

        //Fill type combo box
        cboType.setRefillData(RMAItemTypeConst.getDefaultList());

        //Register components
        registerComponents();

        //Add hotkeys for adding, deleting, and moving items
        addHotkeys();

        //Init the custom fields panel
        pnlCustomFields.init(getController(), RecordTypeConst.RMA, getEveManager(), this);

        //Init the memo panel
        pnlMemo.init(getEveManager(), getModuleName(), reportViewer, RecordTypeConst.RMA.getTableName());
        // Registering the memo panel with the controller lets its edits count toward the modified
        // flag that checkForSave uses.
        getController().registerModifiable(pnlMemo);

        //Register control key shortcuts
        registerCtrlKeyEvent(btnNew, KeyEvent.VK_N);
        registerCtrlKeyEvent(btnSave, KeyEvent.VK_S);
        registerCtrlKeyEvent(btnReturn, KeyEvent.VK_R);
        registerCtrlKeyEvent(btnSend, KeyEvent.VK_I);
        registerCtrlKeyEvent(btnDelete, KeyEvent.VK_D);
        // Ctrl+Shift shortcuts for the item buttons duplicate the table hotkeys registered in
        // addHotkeys.
        ButtonAction.registerCtrlShiftKeyEvent(btnNewItem, KeyEvent.VK_A);
        ButtonAction.registerCtrlShiftKeyEvent(btnDeleteItem, KeyEvent.VK_X);
        ButtonAction.registerCtrlShiftKeyEvent(btnMoveUpItem, KeyEvent.VK_UP);
        ButtonAction.registerCtrlShiftKeyEvent(btnMoveDownItem, KeyEvent.VK_DOWN);
        // The link buttons reuse Ctrl+Shift+A and Ctrl+Shift+X, the same keys as the item add and
        // delete buttons.
        ButtonAction.registerCtrlShiftKeyEvent(btnNewLink, KeyEvent.VK_A);
        ButtonAction.registerCtrlShiftKeyEvent(btnEditLink, KeyEvent.VK_E);
        ButtonAction.registerCtrlShiftKeyEvent(btnDeleteLink, KeyEvent.VK_X);

        //Add listeners
        pnlRMASearch.getPagedSearchPanel().addKeyListener(new KeyAdapter() {
            // Pressing Enter in the paged search list loads the selected RMA, the same as the View
            // button.
            @Override
            public void keyPressed(KeyEvent evt) {
                //If the enter key was pressed
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    loadSelectedData();
                }
            }
        });

        // Recomputes the displayed status whenever the expiry date changes; the new status is set
        // only on the in-memory rma. With no items the status is left as it is. Otherwise the RMA
        // is open if any item has a blank resolution, expired if it is open and the expiry is more
        // than a day in the past, and fulfilled when every item is resolved.
        calDateExpires.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                //If there are no items
                boolean isOpen = false;
                // Returns before any status change, so an RMA with no items keeps its current
                // status.
                if (rma.getRMAItemListSize() < 1) {
                    return;
                }

                //If any item does not have a resolution, is open
                for (RMAItem rmaItem : rma.getRMAItemList()) {
                    // Resolution text is trimmed, so a resolution made only of spaces counts as
                    // open.
                    if (rmaItem.getResolution().trim().length() == 0) {
                        isOpen = true;
                        break;
                    }
                }

                //Get the expire date
                Date dateExpires = calDateExpires.getDate();

                //If the expire date is set, and it is older than today, and any item
                //is open, mark the status as expired
                if (isOpen && dateExpires != null && dateExpires.getTime() < (new Date().getTime() - 24 * 60 * 60 * 1000)) {
                    // The cutoff is now minus 86,400,000 ms, which is one day. At noon, an expiry
                    // of yesterday at midnight is 36 hours old and expires the RMA, while an
                    // expiry of today at midnight is only 12 hours old and leaves it open.
                    rma.setStatus(RMAStatusConst.EXPIRED);
                }
                //Otherwise, if any item is open, mark the status open
                else if (isOpen) {
                    rma.setStatus(RMAStatusConst.OPEN);
                    //If all items are resolved, mark the status fulfilled
                } else {
                    // Reached only when the RMA has items and none of them has a blank resolution.
                    rma.setStatus(RMAStatusConst.FULFILLED);
                }
                // Only the text field is updated here; the new status reaches the server on the
                // next save.
                txtStatus.setText(rma.getStatus().getName());
            }
        });

        // Fetches the "RMA Resolution" custom list from the server. If that fails, an error is
        // shown and the combo stays empty.
        EVEvent request = getEveManager().createRequest("Custom Field", "getCustomList");
        request.add("customListName", "RMA Resolution");
        EVEvent response = getEveManager().sendAndWait(request);
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            handleException(response);
        } else {
            CustomList list = (CustomList) response.getObject("customList");
            ArrayList<ListItem> resolutionList = list.getItemsAsListItems();
            // Adds a blank entry with ID 0 at the top, so that "no resolution" can be chosen;
            // cboResolutionItemStateChanged treats blank text as clearing the resolution.
            resolutionList.add(0, new DefaultListItem(0, ""));
            cboResolution.setRefillData(resolutionList);
        }

        // Same fetch for the "RMA Issue" list, which also gets a blank first entry.
        request = getEveManager().createRequest("Custom Field", "getCustomList");
        request.add("customListName", "RMA Issue");
        response = getEveManager().sendAndWait(request);
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            handleException(response);
        } else {
            CustomList list = (CustomList) response.getObject("customList");
            ArrayList<ListItem> issueList = list.getItemsAsListItems();
            issueList.add(0, new DefaultListItem(0, ""));
            cboIssue.setRefillData(issueList);
        }

        //Register components
        GUIProperties.registerComponent(splRMASearch, getModuleName());

        //RMA Item Links Table Settings
        tblRMAItemLinks.setColumnNames(new String[]{"Order", "Status", "Description"});
        // Three columns for the link table: order, status and description. The first column is a
        // hyperlink, and it is the only editable column.
        tblRMAItemLinks.setTableColWidthsToFit(new int[]{100, 100, 200});
        // Clicks on the order column are routed to the handler from HyperLinks, which receives
        // this module.
        tblRMAItemLinks.setHyperLinkColumn(0, HyperLinks.getRMALinkTableHyperLinkHandler(this));
        tblRMAItemLinks.setEditableColumns(new int[]{0});
        // Notes wrap at word boundaries instead of scrolling sideways.
        txtNotes.setLineWrap(true);
        txtNotes.setWrapStyleWord(true);

        // Makes the location group label and combo visible.
        lblLocGroup.setVisible(true);
        cboLocGroup.setVisible(true);

        //Restore the saved component sizes and locations
        GUIProperties.loadComponents(getModuleName());
    }

    /**
     * Refuses to print an unsaved RMA: it shows a message and throws IllegalStateException, which
     * aborts the caller. Otherwise it offers to save pending edits, ignores the answer, and
     * returns the RMA number as "rmaNum". With no RMA loaded it returns an empty map.
     */
    @Override
    public HashMap getReportInfo() {
        //If the rma is not saved throw exception
        if (rma != null && rma.getID() < 1) {
            UtilGui.showErrorMessageDialog("RMA must be saved before printing", "Save RMA");
            // The exception carries no message; the dialog above has already told the user why.
            throw new IllegalStateException();
        }

        //Check if data needs saving before printing
        this.checkForSave();

        // Printing goes on even if the save prompt was declined or the save failed, because the
        // result of checkForSave is not used.
        HashMap<String, String> params = new HashMap<>();
        // Only a saved RMA adds its number; with none loaded the map stays empty.
        if (rma != null && rma.getID() > 0) {
            params.put("rmaNum", rma.getNumber());
        }
        return params;
    }

    /**
     * Passes each editable header and detail widget to the inherited addComponentListener.
     */
    private void registerComponents() {
        addComponentListener(pnlCustomer);
        addComponentListener(txtStatus);
        addComponentListener(calDateCreated);
        addComponentListener(txtNum);
        addComponentListener(calDateExpires);
        addComponentListener(cboLocGroup);
        addComponentListener(pnlMemo);
        addComponentListener(pnlCustomFields);
        addComponentListener(cboType);
        addComponentListener(cboIssue);
        addComponentListener(pnlSubstitutionProduct);
        addComponentListener(pnlSubstitutionProduct);
        addComponentListener(cboResolution);
        addComponentListener(cboVendor);
        addComponentListener(txtVendorRMA);
        addComponentListener(calDateResolved);
        addComponentListener(txtNotes);
    }

    private void clearData() {
        // Set to null first so that no later saveRowData writes the blanked widgets into an item.
        selectedRMAItem = null;
        pnlCustomer.setSelectedCustomerID(-1);
        txtStatus.setText(null);
        calDateCreated.setDate(null);
        txtNum.setText(null);
        calDateExpires.setDate(null);
        // Clearing the model empties the table; the RMA's own item list is not touched.
        mdlRMAItems.clearData();
        pnlTitle.setDetails(null);
        pnlMemo.clearMemos();
        pnlCustomFields.clearData();

        lnkProduct.setLink(null);
        cboType.setSelectedID(-1);
        cboIssue.setSelectedID(-1);
        cboResolution.setSelectedID(-1);
        cboVendor.setSelectedID(-1);
        calDateResolved.setDate(null);
        txtTracking.setText(null);
        // Stops any open cell editor before the link rows are removed.
        tblRMAItemLinks.stopEditing();
        tblRMAItemLinks.clearData();
        txtNotes.setText(null);
    }

    /**
     * Sets every control from the RMA's state: the toolbar first, then the header fields, item
     * buttons, memo and custom fields. It ends with the item detail controls disabled, so callers
     * that show an item must enable them again afterwards.
     */
    public void enableControls() {
        // Must run first, because it computes isEditable and isSaved, which the lines below read.
        enableButtons();
        // The customer can be chosen only while the RMA is unsaved.
        pnlCustomer.setEnabled(isEditable && !isSaved && hasEditAccess);
        calDateCreated.setEnabled(isEditable && hasEditAccess);
        txtNum.setEnabled(isEditable && hasEditAccess);
        calDateExpires.setEnabled(isEditable && hasEditAccess);
        cboLocGroup.setEnabled(isEditable && hasEditAccess);

        // Delete and Move need at least one selected row; Add does not.
        boolean rowsSelected = (tblRMAItems.getSelectedRowCount() > 0);
        btnNewItem.setEnabled(isEditable && hasEditAccess);
        btnDeleteItem.setEnabled(isEditable && rowsSelected && hasEditAccess);
        btnMoveUpItem.setEnabled(isEditable && rowsSelected && hasEditAccess);
        btnMoveDownItem.setEnabled(isEditable && rowsSelected && hasEditAccess);
        mniAddItem.setEnabled(isEditable && hasEditAccess);
        mniDeleteItem.setEnabled(isEditable && rowsSelected && hasEditAccess);
        mniMoveUp.setEnabled(isEditable && rowsSelected && hasEditAccess);
        mniMoveDown.setEnabled(isEditable && rowsSelected && hasEditAccess);

        pnlMemo.setEnabled(isEditable && hasEditAccess);
        // Custom fields also need their own right, "RMA-Edit Custom Fields", in addition to edit
        // access.
        pnlCustomFields.setEnabled(isEditable && hasEditAccess && hasAccess("RMA-Edit Custom Fields"));

        // Always disables the item fields; loadSelectedRowData and cboResolutionItemStateChanged
        // enable them again when needed.
        enableItemControls(false);
    }

    /**
     * Derives isEditable, isSaved and the toolbar states from rma and the table rows; rma must not
     * be null. Example: a fulfilled RMA with a resolved replacement item and an unresolved credit
     * item gets isEditable true from the credit item's blank resolution and hasResolutions true
     * from the replacement, so both Return and Send are enabled.
     */
    public void enableButtons() {
        // The fulfilled status locks editing unless the loop below finds an item with a blank
        // resolution.
        isEditable = (rma.getStatus() != RMAStatusConst.FULFILLED);
        boolean hasResolutions = false;
        // New RMAs have ID 0 until the server assigns one.
        isSaved = rma.getID() > 0;

        List<RMAItemRowData> rmaItemList = mdlRMAItems.getTableData();
        for (RMAItemRowData rmaItem : rmaItemList) {
            String resolution = rmaItem.getResolution();
            RMAItemTypeConst typeID = rmaItem.getRMAType();

            // A resolved non-credit item counts as something to send. A resolved credit item
            // matches neither branch and changes nothing.
            if (typeID != RMAItemTypeConst.CREDIT && !Util.isEmpty(resolution)) {
                hasResolutions = true;
            } else if (Util.isEmpty(resolution)) {
                // Any unresolved item reopens editing, even on a fulfilled RMA.
                isEditable = true;
            }
        }

        // Return needs at least one item row.
        boolean hasItems = rmaItemList.size() > 0;
        btnSave.setEnabled(hasEditAccess);
        // Delete additionally needs a saved RMA and the delete right.
        btnDelete.setEnabled(isEditable && isSaved && hasDeleteAccess);
        btnReturn.setEnabled(isEditable && hasItems && hasEditAccess);
        // Send depends only on resolutions and the edit right, not on isEditable.
        btnSend.setEnabled(hasResolutions && hasEditAccess);
    }

    /**
     * Blanket toggle that ignores the RMA's state; it is used where no RMA is shown, for example
     * at start-up, after a delete and on close.
     */
    public void enableControls(boolean enable) {
        // Even true enables controls only for users with edit access.
        enable = enable && hasEditAccess;

        pnlCustomer.setEnabled(enable);
        calDateCreated.setEnabled(enable);
        txtNum.setEnabled(enable);
        calDateExpires.setEnabled(enable);
        cboLocGroup.setEnabled(enable);

        btnNewItem.setEnabled(enable);
        btnDeleteItem.setEnabled(enable);
        btnMoveUpItem.setEnabled(enable);
        btnMoveDownItem.setEnabled(enable);
        mniAddItem.setEnabled(enable);
        mniDeleteItem.setEnabled(enable);
        mniMoveUp.setEnabled(enable);
        mniMoveDown.setEnabled(enable);

        pnlMemo.setEnabled(enable);
        pnlCustomFields.setEnabled(enable);
        enableItemControls(enable);

        btnSave.setEnabled(enable);
        btnDelete.setEnabled(enable && hasDeleteAccess);
        btnReturn.setEnabled(enable);
        btnSend.setEnabled(enable);
    }

    /**
     * Asks about pending edits only when an RMA exists, the module is modified and the user may
     * edit. Yes saves and returns false if the save fails; No returns true and leaves the edits
     * unsaved; Cancel returns false. Callers go on only when it returns true.
     */
    @Override
    public boolean checkForSave() {
        if (rma != null && getController().isModified() && hasEditAccess) {
            // The prompt names the RMA by the number currently typed in the field, not the stored
            // number.
            switch (checkForSave("RMA #" + txtNum.getText())) {
                case JOptionPane.YES_OPTION:
                    if (!saveRMA()) {
                        return false;
                    }
                    break;

                case JOptionPane.CANCEL_OPTION:
                    return false;
            }
        }
        return true;
    }

    /**
     * Validates, collects the widget data and sends it, then replaces rma with the server's copy,
     * so new IDs and negated deletions are resolved. Returns true without sending when nothing is
     * modified, false when the server refuses the save.
     */
    private boolean saveRMA() {
        //Make sure the order is valid
        if (!isRMAValid()) {
            // Validation runs even when nothing changed, so Send and Return also refuse an RMA
            // that has no customer, date, number or items.
            return false;
        }

        //if no data is changed return true
        if (!getController().isModified()) {
            // Unmodified RMAs are not sent; the caller carries on with the current rma.
            return true;
        }

        //Get the panel data
        if (!getData()) {
            // getData can fail after it has already copied the header fields into rma; they stay
            // there, and the next attempt overwrites them.
            return false;
        }

        //Send the save message
        try {
            // Transport failures surface as ExceptionMainFree and lead to the generic dialog
            // below; server-side failures come back as an exception message instead.
            EVEvent request = getEveManager().createRequest("RMA", "saveRMA");
            request.addObject("rma", rma);
            EVEvent response = getEveManager().sendAndWait(request);

            if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
                handleException(response);
                return false;
            } else {
                // The server's copy replaces rma entirely, and setData rebuilds the table rows
                // from it, so rows marked for deletion and new rows with ID 0 disappear in favour
                // of the stored state.
                rma = (RMA) response.getObject("rma");
                setData();
                // Cleared after setData, so widget changes made while filling the screen do not
                // leave the RMA flagged as modified.
                getController().setModified(false);
            }
        } catch (ExceptionMainFree e) {
            // The local rma and the modified flag stay as they were, so the user can try again.
            UtilGui.showMessageDialog("Unable to send the request to the server.", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        //Refresh the RMA search results
        executeSearch();
        // The search list is refreshed only after a successful send, so a new or renamed RMA shows
        // up there.
        return true;
    }

    /**
     * Returns true only when the event is an exception, after showing its message; every other
     * event is left to the caller.
     */
    @Override
    public boolean handleException(EVEvent event) {
        if (event.getMessageType() == MesgConst.MSG_EXCEPTION) {
            String message = getErrorMessage(event);
            UtilGui.showMessageDialog(message, "Error", JOptionPane.ERROR_MESSAGE);
            return true;
        }
        return false;
    }

    @Override
    protected String getErrorMessage(EVEvent event) {
        String message;
        // Error code 11 gets the RMA-specific duplicate-number text; every other code uses the
        // shared ErrorHandler message.
        switch (event.getInt("errorCode")) {
            case 11:
                message = "The specified RMA Number already exists.";
                break;

            default:
                message = ErrorHandler.getErrorMessage(event);
        }
        return message;
    }

    private boolean isRMAValid() {
        // Checks run in order and stop at the first failure, which shows its own dialog: inherited
        // content checks, customer and number, date created, then at least one item.
        if (!checkContents()) {
            return false;
        }

        if (!validateRequiredFields()) {
            return false;
        }

        if (calDateCreated.getDate() == null) {
            UtilGui.showMessageDialog("Please enter a valid Date Created.", "Invalid Entry", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Item rows are counted in the table, so rows removed before saving no longer count.
        if (mdlRMAItems.getTableData().size() < 1) {
            UtilGui.showMessageDialog("The RMA must have at least one item before it can be saved.",
                    "Invalid Data", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    private boolean validateRequiredFields() {
        // A cleared customer picker reports -1, which fails this check.
        if (pnlCustomer.getSelectedID() <= -1) {
            UtilGui.showMessageDialog("Please specify a customer.", "Save Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // Only the empty string fails; the number is not trimmed first.
        if (txtNum.getText().isEmpty()) {
            UtilGui.showMessageDialog("Please specify an order number.",
                    "Save Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Copies rma into every widget and then selects and loads the first item. With no items
     * nothing is selected and the detail pane stays cleared and disabled.
     */
    private void setData() {
        // Stops any open cell edit so it cannot be committed into rows that are about to be
        // replaced.
        mdlRMAItems.stopEditing();
        // clearData also sets selectedRMAItem to null, so the rebuild below cannot write old
        // widget values into the new RMA's items.
        clearData();

        // A customer ID of 0 or less shows an empty picker.
        if (rma.getCustomerID() > 0) {
            pnlCustomer.setSelectedCustomerID(rma.getCustomerID());
        } else {
            pnlCustomer.setSelectedCustomerID(-1);
        }

        // The status is shown as its display name in a read-only field.
        txtStatus.setText(rma.getStatus().getName());
        calDateCreated.setDate(rma.getDateCreated());
        txtNum.setText(rma.getNumber());
        calDateExpires.setDate(rma.getDateExpires());

        pnlTitle.setDetails(rma.getNumber());
        // The location group is matched by its text; a name missing from the combo's list may
        // leave it unselected, which getData then rejects on save.
        cboLocGroup.setSelectedByText(rma.getLocationGroup());

        List<RMAItem> rmaItemList = rma.getRMAItemList();
        List<RMAItemRowData> tableData = new ArrayList<>();

        for (RMAItem rmaItem : rmaItemList) {
            tableData.add(new RMAItemRowData(rmaItem, this));
        }
        // Each table row wraps the RMA's own item object, so edits made through a row change rma's
        // items directly.
        mdlRMAItems.setTableData(tableData);

        pnlMemo.setMemos(rma);

        // Custom fields are loaded only for saved RMAs; a new RMA keeps the blank fields set by
        // clearData.
        if (rma.getID() > 0) {
            pnlCustomFields.setCustomFields(rma.getCustomFieldList());
        }

        // Called before a row is selected, so the item controls start disabled and
        // loadSelectedRowData enables them for the row it shows.
        enableControls();

        mdlRMAItems.setSelectedFirstRow();
        if (tblRMAItems.getSelectedRowCount() == 1) {
            loadSelectedRowData();
        }
    }

    /**
     * Copies the widgets into rma: first the current item through saveRowData, then the header,
     * the item list, the memos and the custom fields. It returns false, after showing a message,
     * when the substitution product, the location group or a custom field is missing or invalid.
     */
    private boolean getData() {
        //Save the line item data
        if (!saveRowData()) {
            // Writes the selected item's widget values first, so that they are part of the item
            // list built below.
            return false;
        }

        rma.setCustomerID(pnlCustomer.getSelectedCustomerID());
        rma.setCustomerName(pnlCustomer.getComboBox().getText());
        rma.setDateCreated(calDateCreated.getDate());
        rma.setNumber(txtNum.getText());
        rma.setDateExpires(calDateExpires.getDate());

        // The location group is required; its value must be present and not empty.
        if (cboLocGroup.getSelectedData() != null &&
                !cboLocGroup.getSelectedData().getValue().isEmpty()) {
            rma.setLocationGroup(cboLocGroup.getSelectedData().getValue());
        } else {
            // By this point the customer, dates and number have already been written into rma.
            UtilGui.showErrorMessageDialog("A location group must be specified.", "Required Field Empty");
            cboLocGroup.requestFocusInWindow();
            return false;
        }

        //Get the RMA Items
        //Start with the existing items and remove those that were removed
        ArrayList<RMAItem> rmaItemList = new ArrayList<>();
        // Existing items come from rma's own list, not from the table. Items with ID 0 are skipped
        // here because the loop below adds the new items from the table, and a new item put into
        // rma's list by an earlier failed save would otherwise appear twice.
        for (RMAItem rmaItem : rma.getRMAItemList()) {
            if (rmaItem.getRMAItemID() != 0) {
                rmaItemList.add(rmaItem);
            }
        }

        //Now add the data from the table
        for (RMAItemRowData rowData : mdlRMAItems.getTableData()) {
            //Add all new items
            if (rowData.getID() == 0 && rowData.getLineNum() != 0) {
                rmaItemList.add(rowData.getRMAItem());
            }
        }

        // rma's list now holds the saved items, with their own IDs and line numbers, followed by
        // the new ones.
        rma.setRMAItemList(rmaItemList);

        //Get the memos
        rma.setMemoList(pnlMemo.getMemos());

        // A custom field value that cannot be read throws; its message is shown, the Custom tab is
        // selected so the user can correct it, and the save stops.
        try {
            //Get the custom fields
            rma.setCustomFieldList(pnlCustomFields.getCustomFields());
        } catch (Exception e) {
            //Custom field data invalid
            UtilGui.showErrorMessageDialog(e.getMessage(), "Invalid Data");
            invTabbedPane.setSelectedIndex(TAB_CUSTOM);
            return false;
        }

        return true;
    }

    /**
     * Re-runs the search with the search panel's current settings.
     */
    @Override
    public void executeSearch() {
        pnlRMASearch.executeSearch();
    }

    private void loadSelectedData() {
        //Get the selected RMA
        int rmaID = pnlRMASearch.getSelectedID();

        // A negative ID from the search panel means no result is selected.
        if (rmaID < 0) {
            UtilGui.showErrorMessageDialog("Select a RMA to view.", "No RMA Selected");
            return;
        }

        // Loads only if pending edits were saved or discarded; Cancel keeps the current RMA.
        if (checkForSave()) {
            loadRMA(rmaID);
        }
    }

    /*
     * Loads the RMA specified by the given rmaID
     */
    public void loadRMA(int rmaID) {
        // Cleared before the request, so even when the load fails no later saveRowData writes into
        // the old item.
        selectedRMAItem = null;
        // Asks the server for the full RMA by ID; a failure shows the error and leaves the screen
        // as it was.
        EVEvent request = getEveManager().createRequest("RMA", "getDetails");
        request.add("rmaID", rmaID);
        EVEvent response = getEveManager().sendAndWait(request);

        if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            handleException(response);
        } else {
            rma = (RMA) response.getObject("rma");
            setData();
            // A freshly loaded RMA starts unmodified.
            getController().setModified(false);
        }
    }

    /**
     * Offers to save and then looks the RMA up by its link text. Unknown text does nothing. The
     * local variable rma hides the field, and the field changes only through loadRMA.
     */
    @Override
    public void handleHyperLink(String linkText) {
        if (!checkForSave()) {
            return;
        }

        //Try to find the RMA
        RMA rma = LookupClient.getRMA(getEveManager(), linkText);
        if (rma != null) {
            loadRMA(rma.getID());
        }
    }

    private void clearItemData() {
        // The flag is saved and restored around the blanking, so clearing the widgets does not
        // leave the module marked as changed.
        boolean isModified = getController().isModified();

        lnkProduct.setLink(null);
        cboType.setSelectedID(-1);
        pnlSubstitutionProduct.setSelectedID(-1);
        cboIssue.setSelectedID(-1);
        cboResolution.setSelectedID(-1);
        cboVendor.setSelectedID(-1);
        txtVendorRMA.setText("");
        calDateResolved.setDate(null);
        txtTracking.setText("");
        txtNotes.setText("");

        tblRMAItemLinks.stopEditing();
        tblRMAItemLinks.clearData();

        // Restores whatever the modified state was before the widgets were blanked.
        getController().setModified(isModified);
    }

    private void enableItemControls(boolean enable) {
        // Even true enables the item fields only for users with edit access.
        enable = enable && hasEditAccess;

        cboType.setEnabled(enable);
        cboIssue.setEnabled(enable);
        // The substitution picker is also gated on the type combo currently showing the
        // substitution type.
        pnlSubstitutionProduct.setEnabled(enable && cboType.getSelectedID() == RMAItemTypeConst.SUBSTITUTION.getId());
        cboResolution.setEnabled(enable);
        cboVendor.setEnabled(enable);
        txtVendorRMA.setEnabled(enable);
        calDateResolved.setEnabled(enable);
        btnNewLink.setEnabled(enable);
        btnEditLink.setEnabled(enable);
        btnDeleteLink.setEnabled(enable);
        txtNotes.setEnabled(enable);
    }

    /**
     * Saves the previous item's widgets and then shows the selected row's item. If that save
     * fails, which only happens when a substitution item lacks its product, the method returns and
     * the old item stays on screen while the table selection has already moved. With no selected
     * row the pane is cleared and disabled.
     */
    private void loadSelectedRowData() {
        if (!saveRowData()) {
            return;
        }
        // Saved after saveRowData and restored at the end, so filling the widgets does not mark
        // the RMA as modified.
        boolean isModified = getController().isModified();

        RMAItemRowData rowData = mdlRMAItems.getSelectedRowData();
        // No selected row, for example after a delete, leaves an empty and disabled detail pane.
        if (rowData == null) {
            clearItemData();
            enableItemControls(false);
            selectedRMAItem = null;
            return;
        }

        // Blocks the resolution listener until all widgets are filled; it is reset below, before
        // the controls are enabled.
        loading = true;

        //Set the selected RMA Item
        selectedRMAItem = rowData.getRMAItem();

        // The product label becomes a link built from the item's product number and ID, with this
        // module passed in as well.
        lnkProduct.setLink(new ProductLink(selectedRMAItem.getProductNum(), selectedRMAItem.getProductID(), this));
        cboType.setSelectedID(selectedRMAItem.getRMAType().getId());
        pnlSubstitutionProduct.setSelectedID(selectedRMAItem.getProductSubstitutionID());
        cboVendor.setValue(selectedRMAItem.getVendorName());
        txtVendorRMA.setText(selectedRMAItem.getVendorRMA());
        // Resetting to -1 before selecting by text means a text that matches no list entry leaves
        // the combo blank instead of showing the previous item's issue.
        cboIssue.setSelectedID(-1);
        cboIssue.setSelectedItemByText(selectedRMAItem.getReturnIssue());
        // Same reset for the resolution, so an unmatched resolution text shows as blank.
        cboResolution.setSelectedID(-1);
        cboResolution.setSelectedItemByText(selectedRMAItem.getResolution());
        calDateResolved.setDate(selectedRMAItem.getDateResolved());
        // The tracking text is display-only; initModule made it read-only and saveRowData never
        // reads it back.
        Tracking tracking = selectedRMAItem.getTracking();
        txtTracking.setText(tracking.trackingToString());

        //Set the table data
        ArrayList<RMALinkRowData> linksList = new ArrayList<>();
        for (RMAItemLink itemLink : selectedRMAItem.getRMALinksList()) {
            //Do not add deleted links
            if (itemLink.getLinkID() >= 0) {
                linksList.add(new RMALinkRowData(itemLink));
            }
        }
        // Stops any open link cell edit before the rows are replaced.
        tblRMAItemLinks.stopEditing();
        tblRMAItemLinks.setTableData(linksList);

        txtNotes.setText(selectedRMAItem.getNote());

        loading = false;

        //Enable the controls
        enableControls();
        // enableControls disabled the item fields, so they are enabled again according to the
        // RMA's state.
        enableItemControls(isEditable);

        //Keep the resolution control enabled for users with edit access
        cboResolution.setEnabled(hasEditAccess);

        getController().setModified(isModified);
    }

    /**
     * Writes the detail widgets into selectedRMAItem and rebuilds its links from the link table.
     * It returns true at once when no item is selected, and false when a substitution item lacks
     * its product.
     */
    private boolean saveRowData() {
        if (selectedRMAItem == null) {
            return true;
        }

        // A substitution item must have a product ID of 1 or more; the user is returned to the
        // picker.
        if (cboType.getSelectedID() == RMAItemTypeConst.SUBSTITUTION.getId() && pnlSubstitutionProduct.getSelectedID() < 1) {
            UtilGui.showErrorMessageDialog("A substitution product must be specified.", "Required Field Empty");
            pnlSubstitutionProduct.requestFocus();
            return false;
        }

        // Type, issue, substitution and resolution are copied from the combos' current text and
        // IDs.
        selectedRMAItem.setRMAType(RMAItemTypeConst.getConstant(cboType.getSelectedID()));
        selectedRMAItem.setReturnIssue(cboIssue.getText());
        selectedRMAItem.setProductSubstitution(pnlSubstitutionProduct.getText());
        selectedRMAItem.setProductSubstitutionID(pnlSubstitutionProduct.getSelectedID());
        selectedRMAItem.setResolution(cboResolution.getText());
        // The vendor name changes only when a vendor is selected, so clearing the vendor picker
        // keeps the previous name.
        if (cboVendor.getSelectedData() != null) {
            selectedRMAItem.setVendorName(cboVendor.getSelectedData().getVendor().getName());
        }
        selectedRMAItem.setVendorRMA(txtVendorRMA.getText());
        selectedRMAItem.setDateResolved(calDateResolved.getDate());

        //Remove the links unless their ID is 0
        ArrayList<RMAItemLink> linksList = new ArrayList<>();
        for (RMAItemLink rmaItemLink : selectedRMAItem.getRMALinksList()) {
            // Keeps the item's saved and negated links and drops its unsaved ones (ID 0); unsaved
            // links still in the table are added back below. For example, item links 5 and an
            // earlier new one, with table rows 5 and newA, give 5 and newA, and an unsaved link
            // deleted from the table is gone.
            if (rmaItemLink.getLinkID() != 0) {
                linksList.add(rmaItemLink);
            }
        }

        //Add all the entries from the table list
        for (TableRowData row : tblRMAItemLinks.getTableData()) {
            RMALinkRowData rowData = (RMALinkRowData) row;
            // Only ID-0 rows are added, because the item's saved links already came from the loop
            // above.
            if (rowData.getID() == 0) {
                linksList.add(rowData.getRMAItemLink());
            }
        }
        selectedRMAItem.setRMALinksList(linksList);
        selectedRMAItem.setNote(txtNotes.getText());

        // Repaints the items table so that type and resolution changes appear in its columns.
        tblRMAItems.repaint();

        return true;
    }

    private void moveRMAItem(int offset) {
        // Does nothing without a selection; with several rows selected only the first one moves.
        if (tblRMAItems.getSelectedRowCount() < 1) {
            return;
        }

        RMAItemRowData selectedRowData = mdlRMAItems.getSelectedRowData();
        RMAItemRowData targetRowData = null;
        int lineNum = selectedRowData.getLineNum();
        int targetLineNum = lineNum + offset;

        //Find the row at the target line number
        for (RMAItemRowData rowData : mdlRMAItems.getTableData()) {
            if (rowData.getLineNum() > 0 && rowData.getID() >= 0 &&
                    rowData.getLineNum() == targetLineNum) {
                targetRowData = rowData;
                break;
            }
        }

        //If there is a target line, swap the line numbers and refresh the table
        if (targetRowData != null) {
            // Only the two line numbers change; the rows themselves are not reordered until the
            // model is refreshed.
            selectedRowData.setLineNum(targetLineNum);
            targetRowData.setLineNum(lineNum);

            // Refreshes the model so the table reflects the swapped line numbers.
            mdlRMAItems.refresh();
            // Re-selects the moved row by its ID so that repeated moves keep acting on the same
            // item.
            mdlRMAItems.setSelectedID(selectedRowData.getID());
            getController().setModified(true);
        }
    }

    /**
     * Opens the link editor on the given link. A confirmed new link is appended as a row wrapping
     * the link the dialog returns; an existing link is only repainted. Either way the module is
     * marked modified.
     */
    private void editRMAItemLink(RMAItemLink rmaItemLink, boolean isNew) {
        //Display editor dialog
        DlgRMALink dlgRMALink = new DlgRMALink(baseFrame, getEveManager(), rmaItemLink);
        // The link is read from the dialog right after setVisible returns.
        dlgRMALink.setVisible(true);

        //Get the RMA Item Link
        rmaItemLink = dlgRMALink.getRMAItemLink();
        // A null link or the cancel button means the dialog was dismissed, and the table is left
        // unchanged.
        if (rmaItemLink == null || dlgRMALink.getButtonPressed() == DlgRMALink.CANCEL_BUTTON) {
            return;
        }

        //If a new row, add it to the table data
        if (isNew) {
            // The new row is appended to the current rows and the full list is set back on the
            // table.
            List<TableRowData> list = tblRMAItemLinks.getTableData();
            list.add(new RMALinkRowData(dlgRMALink.getRMAItemLink()));
            tblRMAItemLinks.setTableData(list);
        }

        tblRMAItemLinks.repaint();
        // The change stays local until the item is written back through saveRowData and the RMA is
        // saved.
        getController().setModified(true);
    }

    /**
     * Initializes the form components.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Builds the layout: a split pane with the search panel on the left and, on the right, a
        // title bar over the General, Memo and Custom tabs. General holds the header grid, the
        // items table with its side toolbar, and the Details, Links and Notes tabs. The main
        // toolbar and the item popup menu are created here too, and every listener just calls the
        // handler methods above.
        splRMASearch = new FBSplitPane();
        leftPanel = new JPanel();
        pnlSearchTitle = new IconTitleBorderPanel();
        searchPanel = new JPanel();
        pnlSearchButtons = new JPanel();
        btnSearchView = new JButton();
        pnlRMASearch = new RMASearchPanel();
        rightPanel = new JPanel();
        pnlTitle = new RefreshTitlePanel();
        invTabbedPane = new FBTabbedPane();
        pnlGeneral = new JPanel();
        lblCustomer = new JLabel();
        pnlCustomer = new PPStringCustomerID();
        lblStatus = new JLabel();
        txtStatus = new JTextField();
        lblNum = new JLabel();
        txtNum = new FBTextField();
        lblLocGroup = new JLabel();
        cboLocGroup = new FBComboBox();
        lblDateCreated = new JLabel();
        calDateCreated = new FBDateComboBox();
        lblDateExpires = new JLabel();
        calDateExpires = new FBDateComboBox();
        pnlItems = new IconTitleBorderPanel();
        scrRMAItems = new JScrollPane();
        tblRMAItems = new FBTable();
        tbrRMA = new FBSideToolbar();
        btnNewItem = new FBSideToolbarButton();
        btnDeleteItem = new FBSideToolbarButton();
        btnMoveUpItem = new FBSideToolbarButton();
        btnMoveDownItem = new FBSideToolbarButton();
        jTabbedPane1 = new FBTabbedPane();
        pnlDetails = new JPanel();
        lblProduct = new JLabel();
        lnkProduct = new FBLinkLabel();
        lblType = new JLabel();
        cboType = new JLookupComboBox();
        lblIssue = new JLabel();
        cboIssue = new JLookupComboBox();
        lblSubstitutionProduct = new JLabel();
        pnlSubstitutionProduct = new PPStringProductNum();
        lblVendor = new JLabel();
        cboVendor = new PPStringVendorID();
        lblResolution = new JLabel();
        cboResolution = new JLookupComboBox();
        lblVendorRMA = new JLabel();
        txtVendorRMA = new FBTextField();
        lblDateResolved = new JLabel();
        calDateResolved = new FBDateComboBox();
        lblTracking = new JLabel();
        jScrollPane4 = new JScrollPane();
        txtTracking = new JTextArea();
        pnlLinks = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblRMAItemLinks = new JTable2();
        tbrLink = new FBSideToolbar();
        btnNewLink = new FBSideToolbarButton();
        btnEditLink = new FBSideToolbarButton();
        btnDeleteLink = new FBSideToolbarButton();
        pnlNotes = new JPanel();
        lblNotes = new JLabel();
        jScrollPane3 = new JScrollPane();
        txtNotes = new FBTextArea();
        jPanel5 = new JPanel();
        pnlMemoTab = new JPanel();
        pnlMemo = new MemoPanel();
        pnlCustom = new JPanel();
        pnlCustomFields = new PnlCustomFields(this);
        mainToolBar = new JToolBar();
        btnNew = new FBMainToolbarButton();
        btnSave = new FBMainToolbarButton();
        btnReturn = new FBMainToolbarButton();
        btnSend = new FBMainToolbarButton();
        btnDelete = new FBMainToolbarButton();
        mnuItems = new JPopupMenu();
        mniAddItem = new JMenuItem();
        mniDeleteItem = new JMenuItem();
        mniMoveUp = new JMenuItem();
        mniMoveDown = new JMenuItem();

        setName("this"); // NOI18N
        setLayout(new BorderLayout());

        // Starting divider position; GUIProperties.loadComponents at the end of initModule may
        // replace it with the saved one.
        splRMASearch.setDividerLocation(220);
        splRMASearch.setOneTouchExpandable(true);
        splRMASearch.setFocusable(false);
        splRMASearch.setName("splRMASearch"); // NOI18N

        leftPanel.setMinimumSize(new Dimension(1, 1));
        leftPanel.setPreferredSize(new Dimension(215, 67));
        leftPanel.setName("leftPanel"); // NOI18N
        leftPanel.setLayout(new BorderLayout());

        pnlSearchTitle.setTitle("Search");
        pnlSearchTitle.setType(IconTitleBorderPanel.IconConst.Search);
        pnlSearchTitle.setName("pnlSearchTitle"); // NOI18N

        // One real column and row with weight 1.0, plus a near-zero extra, so the search panel
        // takes all the space.
        GridBagLayout pnlSearchTitleLayout = new GridBagLayout();
        pnlSearchTitleLayout.columnWidths = new int[] {0, 0};
        pnlSearchTitleLayout.rowHeights = new int[] {0, 0};
        pnlSearchTitleLayout.columnWeights = new double[] {1.0, 1.0E-4};
        pnlSearchTitleLayout.rowWeights = new double[] {1.0, 1.0E-4};
        pnlSearchTitle.setLayout(pnlSearchTitleLayout);

        searchPanel.setName("searchPanel"); // NOI18N
        searchPanel.setLayout(new BorderLayout());

        pnlSearchButtons.setBorder(null);
        pnlSearchButtons.setName("pnlSearchButtons"); // NOI18N
        pnlSearchButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

        btnSearchView.setMnemonic('i');
        btnSearchView.setText("View");
        btnSearchView.setToolTipText("View the selected return merchandise authorization");
        btnSearchView.setName("RMASearchViewbtn"); // NOI18N
        // The View button loads the selected search result through loadSelectedData.
        btnSearchView.addActionListener(e -> btnSearchViewActionPerformed());
        pnlSearchButtons.add(btnSearchView);

        searchPanel.add(pnlSearchButtons, BorderLayout.SOUTH);

        pnlRMASearch.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        pnlRMASearch.setMinimumSize(new Dimension(150, 48));
        pnlRMASearch.setName("pnlRMASearch"); // NOI18N
        // Clicks anywhere in the search panel arrive here; pnlRMASearchMouseClicked keeps only
        // those from a JTable.
        pnlRMASearch.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                pnlRMASearchMouseClicked(e);
            }
        });
        searchPanel.add(pnlRMASearch, BorderLayout.CENTER);

        pnlSearchTitle.add(searchPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        leftPanel.add(pnlSearchTitle, BorderLayout.CENTER);

        splRMASearch.setLeftComponent(leftPanel);

        rightPanel.setMinimumSize(new Dimension(1, 1));
        rightPanel.setName("rightPanel"); // NOI18N
        rightPanel.setLayout(new BorderLayout());

        pnlTitle.setBorder(new EtchedBorder());
        // The title text; setData and closeModule set the details shown next to it.
        pnlTitle.setModuleTitle("Return Merchandise Authorization:");
        pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/rma32.png"))); // NOI18N
        pnlTitle.setName("pnlTitle"); // NOI18N
        rightPanel.add(pnlTitle, BorderLayout.NORTH);

        invTabbedPane.setName("invTabbedPane"); // NOI18N

        pnlGeneral.setName("pnlGeneral"); // NOI18N
        // General grid: column 0 holds labels and columns 1-2 fields on the left, column 3 labels
        // and column 4 fields on the right; rows 0-2 are the header, row 3 the items and row 4 a
        // filler.
        pnlGeneral.setLayout(new GridBagLayout());

        lblCustomer.setText("Customer:");
        lblCustomer.setName("lblCustomer"); // NOI18N
        pnlGeneral.add(lblCustomer, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 10, 0, 0), 0, 0));

        pnlCustomer.setName("jinCustomer"); // NOI18N
        pnlGeneral.add(pnlCustomer, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 0), 0, 0));

        lblStatus.setText("Status:");
        lblStatus.setName("lblStatus"); // NOI18N
        pnlGeneral.add(lblStatus, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 10, 0, 0), 0, 0));

        // Status is display-only; it is set from rma or by the expiry-date listener and never read
        // back.
        txtStatus.setEditable(false);
        txtStatus.setBorder(null);
        txtStatus.setFocusable(false);
        txtStatus.setMaximumSize(new Dimension(1500, 2100));
        txtStatus.setMinimumSize(new Dimension(150, 21));
        txtStatus.setName("RMAGeneralStatustxt"); // NOI18N
        txtStatus.setPreferredSize(new Dimension(150, 21));
        txtStatus.setVerifyInputWhenFocusTarget(false);
        pnlGeneral.add(txtStatus, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 5, 0, 6), 0, 0));

        lblNum.setText("RMA Number:");
        lblNum.setName("lblNum"); // NOI18N
        pnlGeneral.add(lblNum, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 10, 0, 0), 0, 0));

        // The RMA number is capped at 25 characters.
        txtNum.setMaxCharacters(25);
        txtNum.setMinimumSize(new Dimension(150, 21));
        txtNum.setName("RMAGeneralRMANumbertxt"); // NOI18N
        txtNum.setPreferredSize(new Dimension(150, 21));
        pnlGeneral.add(txtNum, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 5, 0, 6), 0, 0));

        lblLocGroup.setText("Location Group:");
        lblLocGroup.setName("lblLocGroup"); // NOI18N
        pnlGeneral.add(lblLocGroup, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 10, 0, 0), 0, 0));

        cboLocGroup.setMinimumSize(new Dimension(150, 21));
        cboLocGroup.setName("RMAGeneralLocGroupcbo"); // NOI18N
        cboLocGroup.setPreferredSize(new Dimension(150, 21));
        pnlGeneral.add(cboLocGroup, new GridBagConstraints(4, 2, 1, 1, 0.3, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 5, 0, 6), 0, 0));

        lblDateCreated.setText("Created:");
        lblDateCreated.setName("lblDateCreated"); // NOI18N
        pnlGeneral.add(lblDateCreated, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 10, 0, 0), 0, 0));

        calDateCreated.setMinimumSize(new Dimension(150, 21));
        calDateCreated.setName("RMAGeneralCreatedcdp"); // NOI18N
        calDateCreated.setPreferredSize(new Dimension(150, 21));
        pnlGeneral.add(calDateCreated, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 5, 0, 0), 0, 0));

        lblDateExpires.setText("Expires:");
        lblDateExpires.setName("lblDateExpires"); // NOI18N
        pnlGeneral.add(lblDateExpires, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 10, 0, 0), 0, 0));

        calDateExpires.setMinimumSize(new Dimension(150, 21));
        calDateExpires.setName("RMAGeneralExpirescdp"); // NOI18N
        calDateExpires.setPreferredSize(new Dimension(150, 21));
        pnlGeneral.add(calDateExpires, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 5, 0, 0), 0, 0));

        // Items panel: the table fills column 0 with the side toolbar in column 1, and the detail
        // tabs span both columns below.
        pnlItems.setBorder(new TitledBorder(null, "Items", TitledBorder.LEADING, TitledBorder.TOP));
        pnlItems.setTitle("Items");
        pnlItems.setType(IconTitleBorderPanel.IconConst.Items);
        pnlItems.setName("pnlItems"); // NOI18N
        pnlItems.setLayout(new GridBagLayout());

        scrRMAItems.setName("scrRMAItems"); // NOI18N

        tblRMAItems.setName("RMAGeneralRMAItemstbl"); // NOI18N
        // Arrow and Enter keys reload the detail pane through tblRMAItemsKeyReleased.
        tblRMAItems.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                tblRMAItemsKeyReleased(e);
            }
        });
        // Clicks go to tblRMAItemsMouseClicked, which handles selection, loading and the popup.
        tblRMAItems.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                tblRMAItemsMouseClicked(e);
            }
        });
        scrRMAItems.setViewportView(tblRMAItems);

        pnlItems.add(scrRMAItems, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        tbrRMA.setFloatable(false);
        tbrRMA.setOrientation(SwingConstants.VERTICAL);
        tbrRMA.setName("tbrRMA"); // NOI18N

        btnNewItem.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png"))); // NOI18N
        btnNewItem.setToolTipText("New RMA Item");
        btnNewItem.setName("RMAGeneralNewItembtn"); // NOI18N
        btnNewItem.addActionListener(e -> btnNewItemActionPerformed());
        tbrRMA.add(btnNewItem);

        btnDeleteItem.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png"))); // NOI18N
        btnDeleteItem.setToolTipText("Delete RMA Item");
        btnDeleteItem.setName("RMAGeneralDeleteItembtn"); // NOI18N
        btnDeleteItem.addActionListener(e -> btnDeleteItemActionPerformed());
        tbrRMA.add(btnDeleteItem);

        btnMoveUpItem.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_up_blue.png"))); // NOI18N
        btnMoveUpItem.setToolTipText("Move Up");
        btnMoveUpItem.setName("RMAGeneralMoveUpItembtn"); // NOI18N
        btnMoveUpItem.addActionListener(e -> btnMoveUpItemActionPerformed());
        tbrRMA.add(btnMoveUpItem);

        btnMoveDownItem.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_down_blue.png"))); // NOI18N
        btnMoveDownItem.setToolTipText("Move Down");
        btnMoveDownItem.setName("RMAGeneralMoveDownItembtn"); // NOI18N
        btnMoveDownItem.addActionListener(e -> btnMoveDownItemActionPerformed());
        tbrRMA.add(btnMoveDownItem);

        pnlItems.add(tbrRMA, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        jTabbedPane1.setName("jTabbedPane1"); // NOI18N

        pnlDetails.setName("pnlDetails"); // NOI18N
        pnlDetails.setLayout(new GridBagLayout());

        ((GridBagLayout)pnlDetails.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0};
        lblProduct.setText("Product:");
        lblProduct.setName("lblProduct"); // NOI18N
        pnlDetails.add(lblProduct, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 10, 0, 0), 0, 0));

        lnkProduct.setText("B210");
        lnkProduct.setName("RMAGeneralProductlnk"); // NOI18N
        pnlDetails.add(lnkProduct, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 5, 0, 0), 0, 0));

        lblType.setText("RMA Type:");
        lblType.setName("lblType"); // NOI18N
        pnlDetails.add(lblType, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 10, 0, 0), 0, 0));

        // Starts empty; initModule fills it with the RMA item types.
        cboType.setModel(new DefaultComboBoxModel<>(new String[] { }));
        cboType.setMinimumSize(new Dimension(150, 21));
        cboType.setName("RMAGeneralRMATypecbo"); // NOI18N
        cboType.setPreferredSize(new Dimension(150, 21));
        // The type listener turns the substitution picker on or off.
        cboType.addItemListener(e -> cboTypeItemStateChanged(e));
        pnlDetails.add(cboType, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 5, 0, 6), 0, 0));

        lblIssue.setText("Issue:");
        lblIssue.setName("lblIssue"); // NOI18N
        pnlDetails.add(lblIssue, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 10, 0, 0), 0, 0));

        cboIssue.setModel(new DefaultComboBoxModel<>(new String[] { }));
        cboIssue.setMinimumSize(new Dimension(150, 21));
        cboIssue.setName("RMAGeneralIssuecbo"); // NOI18N
        cboIssue.setPreferredSize(new Dimension(150, 21));
        pnlDetails.add(cboIssue, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 5, 0, 0), 0, 0));

        lblSubstitutionProduct.setText("Substitution:");
        lblSubstitutionProduct.setName("lblSubstitutionProduct"); // NOI18N
        pnlDetails.add(lblSubstitutionProduct, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 10, 0, 0), 0, 0));

        pnlSubstitutionProduct.setMinimumSize(new Dimension(150, 20));
        pnlSubstitutionProduct.setName("pnlSubstitutionProduct"); // NOI18N
        pnlSubstitutionProduct.setPreferredSize(new Dimension(150, 20));
        pnlDetails.add(pnlSubstitutionProduct, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 5, 0, 6), 0, 0));

        lblVendor.setText("Vendor:");
        lblVendor.setName("lblVendor"); // NOI18N
        pnlDetails.add(lblVendor, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 10, 0, 0), 0, 0));

        cboVendor.setMinimumSize(new Dimension(150, 20));
        cboVendor.setName("jinVendor"); // NOI18N
        cboVendor.setPreferredSize(new Dimension(150, 20));
        pnlDetails.add(cboVendor, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 5, 0, 0), 0, 0));

        lblResolution.setText("Resolution:");
        lblResolution.setName("lblResolution"); // NOI18N
        pnlDetails.add(lblResolution, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 10, 0, 0), 0, 0));

        // Starts empty; initModule fills it from the "RMA Resolution" custom list.
        cboResolution.setModel(new DefaultComboBoxModel<>(new String[] { }));
        cboResolution.setMinimumSize(new Dimension(150, 21));
        cboResolution.setName("RMAGeneralResolutioncbo"); // NOI18N
        cboResolution.setPreferredSize(new Dimension(150, 21));
        // The resolution listener stamps or clears the resolved date.
        cboResolution.addItemListener(e -> cboResolutionItemStateChanged(e));
        pnlDetails.add(cboResolution, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 5, 0, 6), 0, 0));

        lblVendorRMA.setText("Vendor RMA:");
        lblVendorRMA.setName("lblVendorRMA"); // NOI18N
        pnlDetails.add(lblVendorRMA, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 10, 0, 0), 0, 0));

        // Vendor RMA text is capped at 25 characters like the RMA number.
        txtVendorRMA.setMaxCharacters(25);
        txtVendorRMA.setMinimumSize(new Dimension(150, 21));
        txtVendorRMA.setName("RMAGeneralVendorRMAtxt"); // NOI18N
        txtVendorRMA.setPreferredSize(new Dimension(150, 21));
        pnlDetails.add(txtVendorRMA, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 5, 0, 0), 0, 0));

        lblDateResolved.setText("Date Resolved:");
        lblDateResolved.setName("lblDateResolved"); // NOI18N
        pnlDetails.add(lblDateResolved, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 10, 0, 0), 0, 0));

        calDateResolved.setMinimumSize(new Dimension(150, 21));
        calDateResolved.setName("RMAGeneralDateResolvedcdp"); // NOI18N
        calDateResolved.setPreferredSize(new Dimension(150, 21));
        pnlDetails.add(calDateResolved, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 5, 0, 6), 0, 0));

        lblTracking.setText("Tracking:");
        lblTracking.setName("lblTracking"); // NOI18N
        pnlDetails.add(lblTracking, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(15, 10, 5, 0), 0, 0));

        jScrollPane4.setPreferredSize(new Dimension(162, 92));
        jScrollPane4.setName("jScrollPane4"); // NOI18N

        txtTracking.setColumns(20);
        txtTracking.setLineWrap(true);
        txtTracking.setRows(5);
        txtTracking.setName("RMAGeneralTrackingtxtarea"); // NOI18N
        txtTracking.setPreferredSize(new Dimension(160, 75));
        jScrollPane4.setViewportView(txtTracking);

        // Tracking spans the three value columns and takes the spare height of the Details tab.
        pnlDetails.add(jScrollPane4, new GridBagConstraints(1, 4, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(15, 5, 6, 6), 0, 0));

        // Detail tabs are added in the order Details, Links, Notes.
        jTabbedPane1.addTab("Details", pnlDetails);

        pnlLinks.setName("pnlLinks"); // NOI18N
        pnlLinks.setLayout(new GridBagLayout());

        jScrollPane1.setMinimumSize(new Dimension(400, 150));
        jScrollPane1.setPreferredSize(new Dimension(400, 150));
        jScrollPane1.setName("jScrollPane1"); // NOI18N

        tblRMAItemLinks.setName("RMAGeneralRMAItemLinkstbl"); // NOI18N
        tblRMAItemLinks.setShowHorizontalLines(false);
        // Double-clicks on a link row open the editor through tblRMAItemLinksMouseClicked.
        tblRMAItemLinks.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                tblRMAItemLinksMouseClicked(e);
            }
        });
        jScrollPane1.setViewportView(tblRMAItemLinks);

        // The link table and its toolbar both use a top inset of 26, so their top edges line up.
        pnlLinks.add(jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(26, 5, 5, 0), 0, 0));

        tbrLink.setFloatable(false);
        tbrLink.setOrientation(SwingConstants.VERTICAL);
        tbrLink.setName("tbrLink"); // NOI18N

        btnNewLink.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png"))); // NOI18N
        btnNewLink.setToolTipText("New Link");
        btnNewLink.setName("RMAGeneralNewLinkbtn"); // NOI18N
        btnNewLink.addActionListener(e -> btnNewLinkActionPerformed());
        tbrLink.add(btnNewLink);

        btnEditLink.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png"))); // NOI18N
        btnEditLink.setToolTipText("Edit Link");
        btnEditLink.setName("RMAGeneralEditLinkbtn"); // NOI18N
        btnEditLink.addActionListener(e -> btnEditLinkActionPerformed());
        tbrLink.add(btnEditLink);

        btnDeleteLink.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png"))); // NOI18N
        btnDeleteLink.setToolTipText("Delete Link");
        btnDeleteLink.setName("RMAGeneralDeleteLinkbtn"); // NOI18N
        btnDeleteLink.addActionListener(e -> btnDeleteLinkActionPerformed());
        tbrLink.add(btnDeleteLink);

        pnlLinks.add(tbrLink, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(26, 0, 5, 5), 0, 0));

        jTabbedPane1.addTab("Links", pnlLinks);

        pnlNotes.setName("pnlNotes"); // NOI18N
        pnlNotes.setLayout(new GridBagLayout());

        lblNotes.setText("Notes:");
        lblNotes.setName("lblNotes"); // NOI18N
        pnlNotes.add(lblNotes, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 10, 0, 0), 0, 0));

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        txtNotes.setColumns(20);
        txtNotes.setRows(5);
        txtNotes.setName("RMAGeneralNotestxt"); // NOI18N
        jScrollPane3.setViewportView(txtNotes);

        pnlNotes.add(jScrollPane3, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 5, 6, 6), 0, 0));

        jTabbedPane1.addTab("Notes", pnlNotes);

        pnlItems.add(jTabbedPane1, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));

        pnlGeneral.add(pnlItems, new GridBagConstraints(0, 3, 5, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        jPanel5.setName("jPanel5"); // NOI18N
        jPanel5.setLayout(new FlowLayout());
        // An empty filler row below the items panel.
        pnlGeneral.add(jPanel5, new GridBagConstraints(0, 4, 5, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // Adds the General tab, the first of invTabbedPane's three tabs; Memo and Custom follow,
        // which puts Custom at TAB_CUSTOM.
        invTabbedPane.addTab("General", null, pnlGeneral, "");

        pnlMemoTab.setName("pnlMemoTab"); // NOI18N
        pnlMemoTab.setLayout(new GridBagLayout());

        pnlMemo.setName("RMAMemopnl"); // NOI18N
        pnlMemo.setPreferredSize(new Dimension(490, 583));
        pnlMemoTab.add(pnlMemo, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        invTabbedPane.addTab("Memo", pnlMemoTab);

        pnlCustom.setName("pnlCustom"); // NOI18N
        pnlCustom.setLayout(new GridBagLayout());

        pnlCustomFields.setName("pnlCustomFields"); // NOI18N
        pnlCustom.add(pnlCustomFields, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        invTabbedPane.addTab("Custom", pnlCustom);

        rightPanel.add(invTabbedPane, BorderLayout.CENTER);

        splRMASearch.setRightComponent(rightPanel);

        add(splRMASearch, BorderLayout.CENTER);

        // getToolBar returns this toolbar.
        mainToolBar.setFloatable(false);
        mainToolBar.setRollover(true);
        mainToolBar.setName("mainToolBar"); // NOI18N

        // Main toolbar buttons show an icon with the text below it and call their handlers through
        // lambdas.
        btnNew.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_new.png"))); // NOI18N
        btnNew.setText("New");
        btnNew.setToolTipText("New RMA");
        btnNew.setHorizontalTextPosition(SwingConstants.CENTER);
        btnNew.setIconTextGap(0);
        btnNew.setMargin(new Insets(0, 2, 0, 2));
        btnNew.setName("RMAToolbarNewbtn"); // NOI18N
        btnNew.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnNew.addActionListener(e -> btnNewActionPerformed());
        mainToolBar.add(btnNew);

        btnSave.setIcon(new ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png"))); // NOI18N
        btnSave.setText("Save");
        btnSave.setToolTipText("Save RMA");
        btnSave.setHorizontalTextPosition(SwingConstants.CENTER);
        btnSave.setIconTextGap(0);
        btnSave.setMargin(new Insets(0, 2, 0, 2));
        btnSave.setName("RMAToolbarSavebtn"); // NOI18N
        btnSave.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnSave.addActionListener(e -> btnSaveActionPerformed());
        mainToolBar.add(btnSave);

        btnReturn.setIcon(new ImageIcon(getClass().getResource("/module/salesorder24.png"))); // NOI18N
        btnReturn.setText("Return");
        btnReturn.setToolTipText("Create Credit Return SO");
        btnReturn.setHorizontalTextPosition(SwingConstants.CENTER);
        btnReturn.setIconTextGap(0);
        btnReturn.setMargin(new Insets(0, 2, 0, 2));
        btnReturn.setName("RMAToolbarReturnbtn"); // NOI18N
        btnReturn.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnReturn.addActionListener(e -> btnReturnActionPerformed());
        mainToolBar.add(btnReturn);

        btnSend.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/send.png"))); // NOI18N
        btnSend.setText("Send");
        btnSend.setToolTipText("Send Resolved Items to Customer");
        btnSend.setHorizontalTextPosition(SwingConstants.CENTER);
        btnSend.setIconTextGap(0);
        btnSend.setMargin(new Insets(0, 2, 0, 2));
        btnSend.setName("RMAToolbarSendbtn"); // NOI18N
        btnSend.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnSend.addActionListener(e -> btnSendActionPerformed());
        mainToolBar.add(btnSend);

        btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png"))); // NOI18N
        btnDelete.setText("Delete");
        btnDelete.setToolTipText("Delete RMA");
        btnDelete.setHorizontalTextPosition(SwingConstants.CENTER);
        btnDelete.setIconTextGap(0);
        btnDelete.setMargin(new Insets(0, 2, 0, 2));
        btnDelete.setName("RMAToolbarDeletebtn"); // NOI18N
        btnDelete.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnDelete.addActionListener(e -> btnDeleteActionPerformed());
        mainToolBar.add(btnDelete);

        // The popup is shown by tblRMAItemsMouseClicked for middle and right clicks on the items
        // table.
        mnuItems.setName("mnuItems"); // NOI18N

        mniAddItem.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png"))); // NOI18N
        mniAddItem.setText("Add Item");
        mniAddItem.setName("RMAPopupAddItemmni"); // NOI18N
        mniAddItem.addActionListener(e -> mniAddItemActionPerformed());
        mnuItems.add(mniAddItem);

        mniDeleteItem.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png"))); // NOI18N
        mniDeleteItem.setText("Delete Item");
        mniDeleteItem.setName("RMAPopupDeleteItemmni"); // NOI18N
        mniDeleteItem.addActionListener(e -> mniDeleteItemActionPerformed());
        mnuItems.add(mniDeleteItem);
        // The separator splits add and delete from the move entries.
        mnuItems.addSeparator();

        mniMoveUp.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_up_blue.png"))); // NOI18N
        mniMoveUp.setText("Move Up");
        mniMoveUp.setName("RMAPopupMoveUpmni"); // NOI18N
        mniMoveUp.addActionListener(e -> mniMoveUpActionPerformed());
        mnuItems.add(mniMoveUp);

        mniMoveDown.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_down_blue.png"))); // NOI18N
        mniMoveDown.setText("Move Down");
        mniMoveDown.setName("RMAPopupMoveDownmni"); // NOI18N
        mniMoveDown.addActionListener(e -> mniMoveDownActionPerformed());
        mnuItems.add(mniMoveDown);
    }// </editor-fold>//GEN-END:initComponents


    // <editor-fold defaultstate="collapsed" desc="Variables declaration - do not modify">//GEN-BEGIN:variables
    private FBSplitPane splRMASearch;
    private JPanel leftPanel;
    private IconTitleBorderPanel pnlSearchTitle;
    private JPanel searchPanel;
    private JPanel pnlSearchButtons;
    private JButton btnSearchView;
    /**
     * Search list; its selected ID drives loadSelectedData, and executeSearch re-runs it after
     * saves and deletes.
     */
    private RMASearchPanel pnlRMASearch;
    private JPanel rightPanel;
    private RefreshTitlePanel pnlTitle;
    private FBTabbedPane invTabbedPane;
    private JPanel pnlGeneral;
    private JLabel lblCustomer;
    /**
     * Customer picker; it can be used only on unsaved RMAs, and new items need its customer ID.
     */
    private PPStringCustomerID pnlCustomer;
    private JLabel lblStatus;
    private JTextField txtStatus;
    private JLabel lblNum;
    private FBTextField txtNum;
    private JLabel lblLocGroup;
    /**
     * Location group combo; getData reads the selected row's value as the group name.
     */
    private FBComboBox<LocationGroupRowData> cboLocGroup;
    private JLabel lblDateCreated;
    private FBDateComboBox calDateCreated;
    private JLabel lblDateExpires;
    private FBDateComboBox calDateExpires;
    private IconTitleBorderPanel pnlItems;
    private JScrollPane scrRMAItems;
    /**
     * Items table, backed by mdlRMAItems.
     */
    private FBTable tblRMAItems;
    private FBSideToolbar tbrRMA;
    private FBSideToolbarButton btnNewItem;
    private FBSideToolbarButton btnDeleteItem;
    private FBSideToolbarButton btnMoveUpItem;
    private FBSideToolbarButton btnMoveDownItem;
    private FBTabbedPane jTabbedPane1;
    private JPanel pnlDetails;
    private JLabel lblProduct;
    private FBLinkLabel lnkProduct;
    private JLabel lblType;
    /**
     * Item type combo, whose IDs are RMAItemTypeConst IDs.
     */
    private JLookupComboBox cboType;
    private JLabel lblIssue;
    private JLookupComboBox cboIssue;
    private JLabel lblSubstitutionProduct;
    private PPStringProductNum pnlSubstitutionProduct;
    private JLabel lblVendor;
    private PPStringVendorID cboVendor;
    private JLabel lblResolution;
    /**
     * Resolution combo; the first entry is blank with ID 0, inserted in initModule.
     */
    private JLookupComboBox cboResolution;
    private JLabel lblVendorRMA;
    private FBTextField txtVendorRMA;
    private JLabel lblDateResolved;
    private FBDateComboBox calDateResolved;
    private JLabel lblTracking;
    private JScrollPane jScrollPane4;
    private JTextArea txtTracking;
    private JPanel pnlLinks;
    private JScrollPane jScrollPane1;
    /**
     * Link table for the selected item; its rows are RMALinkRowData objects.
     */
    private JTable2 tblRMAItemLinks;
    private FBSideToolbar tbrLink;
    private FBSideToolbarButton btnNewLink;
    private FBSideToolbarButton btnEditLink;
    private FBSideToolbarButton btnDeleteLink;
    private JPanel pnlNotes;
    private JLabel lblNotes;
    private JScrollPane jScrollPane3;
    private FBTextArea txtNotes;
    private JPanel jPanel5;
    private JPanel pnlMemoTab;
    private MemoPanel pnlMemo;
    private JPanel pnlCustom;
    private PnlCustomFields pnlCustomFields;
    /**
     * Main toolbar, returned by getToolBar.
     */
    private JToolBar mainToolBar;
    private FBMainToolbarButton btnNew;
    private FBMainToolbarButton btnSave;
    private FBMainToolbarButton btnReturn;
    private FBMainToolbarButton btnSend;
    private FBMainToolbarButton btnDelete;
    private JPopupMenu mnuItems;
    private JMenuItem mniAddItem;
    private JMenuItem mniDeleteItem;
    private JMenuItem mniMoveUp;
    private JMenuItem mniMoveDown;
    // End of variables declaration//GEN-END:variables

}
