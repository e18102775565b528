/*
 * Provides a Swing panel that searches parts through a paged result table, with quick criteria
 * (number, description, type) above the table and a modal advanced search dialog with many more.
 * The constructor builds every component and fills both part type combos with one shared list, and
 * init must follow, because it hands the paged search its manager and registers each criteria
 * component as a quick or an advanced filter. Quick searches run from Enter in a text field, the
 * type combo or the Search button, guarded by the activeSearch flag. The dialog copies the quick
 * values in when it opens and copies them back when its Search runs. With a positive vendor id
 * given at construction, rows show vendor part numbers and one part can yield several rows, one
 * per extra unit of measure the vendor lists; Alt-clicking a row fetches that part's thumbnail
 * from the server.
 */
package com.peldatec.common.swing.part.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.part.data.PartSearchRowData;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.ImageUtil;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.TableConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel for searching parts, with a quick search and an advanced search dialog.
 *
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class PartSearchPanel extends JPanel {

    // Initial selections for the three include-in-search radio buttons, applied in init:
    // SHOW_ACTIVE is true, SHOW_INACTIVE is its negation (false) and SHOW_ALL is true & !true,
    // also false, so a fresh panel searches active parts only.
    private static final boolean SHOW_ACTIVE = true;
    private static final boolean SHOW_INACTIVE = !SHOW_ACTIVE;
    private static final boolean SHOW_ALL = true & !SHOW_ACTIVE;
    
    
    // Set by every init overload. Both the thumbnail request in pnlPartPagedSearchMouseClicked and
    // the UOM code lookup in getRowData read it, so both depend on init having run.
    private EVEManager eveManager;

    /**
     * Whether changes in the quick search fields trigger a search
     */
    private boolean activeSearch = true;
    /**
     * vendor id
     */
    private Integer vendorId;
    /**
     * Boolean to show part number or vendor part number in paged search
     */
    private boolean showVendorPartNum;
    /**
     * Object array of the part type
     */
    private Object[] partTypes;

    // No vendor: rows show plain part numbers and the advanced dialog offers the vendor name
    // field.
    public PartSearchPanel() {
        this(null);
    }

    // Offers every part type that PartTypeConst lists for menus in both type combos.
    public PartSearchPanel(Integer vendorId) {
        this(vendorId, PartTypeConst.getMenuItemsArray());
    }

    public PartSearchPanel(Integer vendorId, PartTypeConst[] partTypeConsts) {
        // Vendor part number mode needs a positive id, so null, 0 or -1 leave it off and 12 turns
        // it on. The flag is fixed here; setVendorId later changes vendorId but not this flag, so
        // getRowData keeps the mode chosen at construction.
        showVendorPartNum = (vendorId != null && vendorId > 0);
        this.vendorId = vendorId;
        // Creates and lays out every component field; all the calls below on those fields would
        // fail on null if this ran later.
        initComponents();

        // The dialog's save, reset and load toolbar stays hidden.
        tbrAdvItems.setVisible(false);

        // When a parent frame is found the dialog takes its icon; otherwise the dialog keeps its
        // default icon.
        if (UtilGui.getParentFrame() != null) {
            dlgAdvSearch.setIconImage(UtilGui.getParentFrame().getIconImage());
        }

        // Enter inside the dialog presses btnAdvSearch, which runs an advanced search and closes
        // the dialog.
        dlgAdvSearch.getRootPane().setDefaultButton(btnAdvSearch);

        // Both combos get the same part type list, so an id copied from one to the other in
        // filterButtonActionPerformed and btnAdvSearchActionPerformed can be found.
        // The combos are filled before init gives the search its table, so filling them (which
        // selects their first type) runs no search.
        activeSearch = false;
        advSearchTypeCombo.init(partTypeConsts);
        partTypeCombo.init(partTypeConsts);
        activeSearch = true;

        // Puts the custom field panel into its advanced search mode; its record type and manager
        // are supplied later by init.
        customFieldPanel.useInAdvancedSearch();
    }

    // For a panel outside the part module (a wizard step): its searches are answered to the Part
    // module's list handler.
    public void init(EVEManager eveManager) {
        init(eveManager, "Part", "List");
    }

    // Keeps the caller's module and handler names and passes default part type 0, which
    // setDefaultPartType treats as leave the current selection alone.
    public void init(EVEManager eveManager, String moduleName, String eventHandler) {
    	this.eveManager = eveManager;
        init(this.eveManager, moduleName, eventHandler, 0);
    }
    
    // Gives the paged search its row settings (vendor part number columns or not), the manager and
    // the module and handler that search results report to, then registers every criteria
    // component under a KeyConst key. Filter values passed as plain values, vendor id and
    // partTypes, are taken as they are at this call: setVendorId afterwards needs
    // resetVendorIdFilter, and setPartTypes builds a new array each time, so it has to be called
    // before init for its array to be the one registered here.
    public void init(EVEManager eveManager, String moduleName, String eventHandler, int defaultPartType) {
    	this.eveManager = eveManager;
    	pnlPartPagedSearch.init(PartSearchRowData.getSettings(showVendorPartNum), eveManager, "num", "Part", "getPartList", moduleName, eventHandler);
        customFieldPanel.init(null, RecordTypeConst.PART,  eveManager, null);
        //the top
        pnlPartPagedSearch.addFilterComponent(KeyConst.PART_NUM, numSearchTextField);
        pnlPartPagedSearch.addFilterComponent(KeyConst.PART_DESCRIPTION, descSearchTextField);
        pnlPartPagedSearch.addFilterComponent(KeyConst.TYPE, partTypeCombo);
        // The three radio buttons are registered here for quick searches and again below for
        // advanced ones, so one selection governs both kinds of search.
        pnlPartPagedSearch.addFilterComponent(KeyConst.SHOW_ACTIVE, showActiveRadioButton, PnlPagedSearch.FILTER_TYPE_QUICK);
        pnlPartPagedSearch.addFilterComponent(KeyConst.SHOW_INACTIVE, showInactiveRadioButton, PnlPagedSearch.FILTER_TYPE_QUICK);
        pnlPartPagedSearch.addFilterComponent(KeyConst.SHOW_ALL, showAllRadioButton, PnlPagedSearch.FILTER_TYPE_QUICK);
        // Passes the vendor id held now; a later setVendorId does not reach this filter until
        // resetVendorIdFilter re-registers it.
        pnlPartPagedSearch.addFilter(KeyConst.VENDOR_ID, getVendorId(), PnlPagedSearch.FILTER_TYPE_QUICK);
        pnlPartPagedSearch.addFilter(KeyConst.TYPES, partTypes);
        //advanced
        pnlPartPagedSearch.addFilter(KeyConst.TYPES, partTypes, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPartPagedSearch.addFilterComponent(KeyConst.PART_NUM, advSearchNumEdit, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPartPagedSearch.addFilterComponent(KeyConst.PART_DESCRIPTION, advSearchDescEdit, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPartPagedSearch.addFilterComponent(KeyConst.PART_DETAILS, advSearchDetailsEdit, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPartPagedSearch.addFilterComponent(KeyConst.TYPE, advSearchTypeCombo, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPartPagedSearch.addFilterComponent(KeyConst.SHOW_ACTIVE, showActiveRadioButton, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPartPagedSearch.addFilterComponent(KeyConst.SHOW_INACTIVE, showInactiveRadioButton, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPartPagedSearch.addFilterComponent(KeyConst.SHOW_ALL, showAllRadioButton, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        // The ABC combo lists "All", "None", "A", "B" and "C", with "All" selected at start.
        pnlPartPagedSearch.addFilterComponent(KeyConst.PART_ABC, abcCombo, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPartPagedSearch.addFilterComponent(KeyConst.PRODUCT_NUM, advSearchPNumEdit, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPartPagedSearch.addFilterComponent(KeyConst.PRODUCT_DESCRIPTION, advSearchPDescEdit, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPartPagedSearch.addFilter(KeyConst.VENDOR_ID, getVendorId(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPartPagedSearch.addFilterComponent(KeyConst.VENDOR_NUM, advSearchVendorNumEdit, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPartPagedSearch.addFilterComponent(KeyConst.VENDOR_NAME, advSearchVendorNameEdit, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPartPagedSearch.addFilterComponent(KeyConst.UPC, upcCode, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPartPagedSearch.addFilterComponent(KeyConst.HAS_BOM, chkHasBOM, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        // The vendor-only checkbox is registered even while hidden; setChkShowOnlyVendorParts
        // clears it whenever it is hidden or disabled so it cannot filter unseen.
        pnlPartPagedSearch.addFilterComponent(KeyConst.ONLY_SHOW_VENDOR_PARTS, chkShowOnlyVendorPartsAdv, PnlPagedSearch.FILTER_TYPE_ADVANCED);
       

        // With the constants true, false and false, the active-only button ends up selected, the
        // same as the selection initComponents gave it.
        showActiveRadioButton.setSelected(SHOW_ACTIVE);
        showInactiveRadioButton.setSelected(SHOW_INACTIVE);
        showAllRadioButton.setSelected(SHOW_ALL);
        // Hidden until a caller opts in through setChkShowOnlyVendorParts.
        chkShowOnlyVendorPartsAdv.setVisible(false);
        // The include-in-search box stays hidden until addInactiveActivePanel; while hidden, its
        // buttons still feed the filters, so searches keep to active parts.
        showPanel.setVisible(false);

        // A type id of 0 here keeps each combo's current selection.
        setDefaultPartType(defaultPartType);
        // Matches the vendor name field's visibility to the vendor id present now;
        // filterButtonActionPerformed repeats this each time the dialog opens.
        showVendorNameTxtField();
        activeSearch = true;
    }

    /**
     * Sets the part type ids used as the types filter.
     *
     * @param partTypes
     */
    public void setPartTypes(PartTypeConst... partTypes) {
        // Stores only the ids, one per given constant and in the same order; calling with no
        // arguments stores an empty array.
        this.partTypes = new Object[partTypes.length];
        for (int i = 0; i < this.partTypes.length; i++) {
            this.partTypes[i] = partTypes[i].getId();
        }
    }

    // Re-registers the current vendorId for both search kinds, replacing the value captured in
    // init; call it after setVendorId so the next search uses the new vendor.
    public void resetVendorIdFilter() {
        pnlPartPagedSearch.addFilter(KeyConst.VENDOR_ID, getVendorId(), PnlPagedSearch.FILTER_TYPE_QUICK);
        pnlPartPagedSearch.addFilter(KeyConst.VENDOR_ID, getVendorId(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
    }

    /*
     * reinitiates the part type combo box
     */
    public void resetPartTypes(PartTypeConst[] partTypes) {
        // Refills both combos with the same list, keeping ids copyable between them in
        // filterButtonActionPerformed and btnAdvSearchActionPerformed.
        partTypeCombo.init(partTypes);
        advSearchTypeCombo.init(partTypes);
    }

    /*
     * Selects the given part type id in both part type combos; 0 leaves the selection unchanged.
     */
    public void setDefaultPartType(int partTypeID) {
        // Both combos get the same id so quick and advanced searches start from the same type.
        if (partTypeID != 0) {
            partTypeCombo.setSelectedID(partTypeID);
            advSearchTypeCombo.setSelectedID(partTypeID);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Covers the quick criteria, both buttons and the table; the dialog's controls are left as
        // they are, but the dialog can only be opened through filterButton, which this disables.
        super.setEnabled(enabled);
        numSearchTextField.setEnabled(enabled);
        descSearchTextField.setEnabled(enabled);
        partTypeCombo.setEnabled(enabled);
        searchButton.setEnabled(enabled);
        filterButton.setEnabled(enabled);
        pnlPartPagedSearch.setEnabled(enabled);
    }

    /**
     * This method shows the panel of radio buttons to filter in-active and active parts
     */
    public void addInactiveActivePanel() {
        // The box sits inside the dialog's part panel, so showing it makes the active, inactive
        // and all choices visible in the advanced search.
        showPanel.setVisible(true);
    }

    /**
     * @param visible : boolean value to set the visibility of chkShowOnlyVendorParts
     * @param enable   : boolean value to set the enabled property of chkShowOnlyVendorParts
     */
    public void setChkShowOnlyVendorParts(boolean visible, boolean enable) {
        chkShowOnlyVendorPartsAdv.setVisible(visible);
        chkShowOnlyVendorPartsAdv.setEnabled(enable);
        // Clearing the tick when the box is hidden or disabled stops a stale selection from
        // limiting advanced searches, since the box is a registered advanced filter.
        if (!visible || !enable) {
            chkShowOnlyVendorPartsAdv.setSelected(false);
        }
    }

    /**
     * @return : int of the selected part ID
     */
    public int getSelectedID() {
        return pnlPartPagedSearch.getSelectedID();
    }

    /**
     * @return a list of rows data selected of the pnlPartPagedSearch
     */
    public List<PartSearchRowData> getSelectedData() {
        return pnlPartPagedSearch.getSelectedRowsData();
    }

    /**
     * Convenience method to retrieve the row selected in pnlPartPagedSearch.
     * 
     * @return : {@link PartSearchRowData} selected in the pnlPartPagedSearch table
     */
    public PartSearchRowData getSelectedRowData() {
    	return pnlPartPagedSearch.getSelectedRowData();
    }

    /**
     * @return int array of part IDs selected in the pnlPartPagedSearch
     */
    public int[] getSelectedIDs() {
        return pnlPartPagedSearch.getSelectedIDs();
    }

    /**
     * @param partID  :id of the part to set as selected in pnlPartPagedSearch
     */
    public void setSelectedID(int partID) {
        pnlPartPagedSearch.setSelectedID(partID);
    }

    /**
     * @return pnlPartPagedSearch inside this panel
     */
    public PnlPagedSearch<PartSearchRowData,PartSearchImpl> getPagedSearchPanel() {
        return pnlPartPagedSearch;
    }

    /**
     * @param vendorId : Integer to set as the vendorId of this panel
     */
    public void setVendorId(Integer vendorId) {
        // Changes only this field: showVendorPartNum and the vendor id filters registered in init
        // keep their old values until resetVendorIdFilter runs, while the vendor name field
        // follows the new value when the dialog next opens.
        this.vendorId = vendorId;
    }

    /**
     * @return : Text field of vendor name in the advanced search
     */
    public FBTextField getAdvSearchVendorNameEdit() {
        return advSearchVendorNameEdit;
    }

    public JLabel getLblVendorName() {
        return lblVendorName;
    }

    /**
     * @return : Integer vendor Id
     */
    public Integer getVendorId() {
        return vendorId;
    }

    /**
     * This method runs a quick search every time the partTypeCombo changes, if searching is active.
     */
    private void partTypeComboActionPerformed() {
        // activeSearch is false while the constructor fills the combos and while
        // btnAdvSearchActionPerformed copies the advanced type back, so those selection changes
        // run no quick search of their own.
        if (activeSearch) {
            executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
        }
    }

    /**
     * This method execute the handling of pressing enter in the description text field of the partSearch panel
     */
    private void descSearchTextFieldActionPerformed() {
        // Runs when Enter is pressed in the field, using every quick filter, not only the
        // description.
        if (activeSearch) {
            executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
        }
    }

    /**
     * This method execute the handling of pressing enter in the number text field of the partSearch panel
     */
    private void numSearchTextFieldActionPerformed() {
        // Same as the description field: Enter runs a quick search over all quick filters.
        if (activeSearch) {
            executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
        }
    }

    /**
     * On an alt-click, this method gets the thumbnail of the selected part from the server-side
     * and shows it in a dialog. Other clicks are passed on.
     *
     */
    private void pnlPartPagedSearchMouseClicked(MouseEvent evt) {//GEN-FIRST:event_pnlPartPagedSearchMouseClicked
        // Only a single left-button click with Alt held asks for a thumbnail; a double click or a
        // plain click falls through to the else branch.
        if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 1 
                && evt.isAltDown()) {
            // Needs at least one selected row, since the request is built from the selected row's
            // id.
            if (pnlPartPagedSearch.getSelectedIDs().length > 0) {
                PartSearchRowData row = pnlPartPagedSearch.getSelectedRowData();
                try {
                    // The request names the part table and the row id as the record; the reply is
                    // read once sendAndWait returns it.
                    EVEvent event = eveManager.createRequest("Image", "getImage", "PartSearch", "GetImageFromServer");
                    event.add("tableName", TableConst.PART.getName());
                    event.add("recordID", row.getID());
                    EVEvent response = eveManager.sendAndWait(event);

                    byte[] thumb = response.getEncodedBytes("thumbnail");
                    // A reply without a thumbnail shows nothing, with no message.
                    if (thumb != null) {
                        int width = response.getInt("tWidth");
                        int height = response.getInt("tHeight");

                        // The thumbnail bytes are decoded, then scaled to the width and height
                        // sent back in the same reply before display.
                        ImageIcon image = new ImageIcon(ImageUtil.scaleImage(ImageUtil.decodeImage(thumb), width, height, false));
                        UtilGui.showImageMessageDialog(image, "Part: " + row.getNumber() + " - " + row.getDescription());
                    }
                } catch (IOException e) {
                    // Only IOException is caught here; the failure is shown to the user and the
                    // click changes nothing else.
                    UtilGui.showErrorMessageDialog("Unable to load the part image: " + e.getMessage(), "Part Image");
                }
            }
        } else {
            // Hands the event to this panel's own mouse listeners, so listeners added to
            // PartSearchPanel itself see ordinary clicks on the table panel.
            processMouseEvent(evt);
        }
    }//GEN-LAST:event_pnlPartPagedSearchMouseClicked

    /**
     * This shows the advanced search dialog
     */
    private void filterButtonActionPerformed() {//GEN-FIRST:event_filterButtonActionPerformed
        // The vendor id can change after construction through setVendorId, so the vendor name
        // field's visibility is refreshed before each opening.
        showVendorNameTxtField();
        // Number, description and type are copied from the quick fields each time; the dialog's
        // other fields keep whatever they held when it last closed.
        advSearchNumEdit.setText(numSearchTextField.getText());
        advSearchDescEdit.setText(descSearchTextField.getText());
        // Works because both combos hold the same part type list, so the quick combo's id is
        // present in the advanced one.
        advSearchTypeCombo.setSelectedID(partTypeCombo.getSelectedID());
        // Re-centres on the parent frame on each opening, replacing the placement made after pack
        // in initComponents.
        dlgAdvSearch.setLocationRelativeTo(UtilGui.getParentFrame());
        // The dialog is application modal, so this call blocks until btnAdvSearch or btnAdvCancel
        // hides it.
        dlgAdvSearch.setVisible(true);
    }//GEN-LAST:event_filterButtonActionPerformed

    /**
     * This method executes the advance search configuration set in the advSearch dialog
     * This executes a request to the server side and retrieves an updated table of the search result.
     * This method also copies the advanced values back to the quick search fields and closes the dialog
     *
     */
    private void btnAdvSearchActionPerformed() {//GEN-FIRST:event_btnAdvSearchActionPerformed
        // Turned off so the type copied into partTypeCombo below does not trigger a quick search
        // before the advanced one.
        activeSearch = false;
        // Copying back keeps the quick fields in step with the advanced search just run, so a
        // later quick search starts from the same number, description and type.
        numSearchTextField.setText(advSearchNumEdit.getText());
        descSearchTextField.setText(advSearchDescEdit.getText());
        partTypeCombo.setSelectedID(advSearchTypeCombo.getSelectedID());

        // The custom field values are read and registered at each search, so the advanced search
        // uses what the Custom tab shows now.
        pnlPartPagedSearch.addFilter(KeyConst.CUSTOM_FIELDS, customFieldPanel.getData(), PnlPagedSearch.FILTER_TYPE_ADVANCED);

        executeSearch(PnlPagedSearch.FILTER_TYPE_ADVANCED);

        // Re-enabled before hiding, so later quick field and combo changes search again; hiding
        // the dialog lets the blocked call in filterButtonActionPerformed return.
        activeSearch = true;
        dlgAdvSearch.setVisible(false);
    }//GEN-LAST:event_btnAdvSearchActionPerformed

    /**
     * This shows the vendor name textfield only when no vendor id is set
     */
    protected void showVendorNameTxtField() {
        // A vendor id of 7 hides the vendor name label and field, because results are tied to that
        // vendor; null, 0 or -1 show them.
        boolean noVendorId = vendorId == null || vendorId <= 0;
        advSearchVendorNameEdit.setVisible(noVendorId);
        lblVendorName.setVisible(noVendorId);
    }

    /**
     * This method runs a quick search
     *
     */
    private void searchButtonActionPerformed() {//GEN-FIRST:event_searchButtonActionPerformed
        executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
    }

    /**
     * This method passes the search request to pnlPartPagedSearch
     */
    public void executeSearch() {
        // Runs the paged search's own default search, then stores the table's GUI settings after
        // each search.
        pnlPartPagedSearch.executeSearch();
        pnlPartPagedSearch.saveGUISettings();
    }

    /**
     * This method passes the search request to pnlPartPagedSearch
     *
     * @param type
     */
    public void executeSearch(int type) {
        // Same as executeSearch() but with an explicit quick or advanced filter set.
        pnlPartPagedSearch.executeSearch(type);
        pnlPartPagedSearch.saveGUISettings();
    }

    
    public void clearData() {
        // Empties the table, blanks the quick text fields and selects id -1 in the type combo
        // before running a fresh quick search with those cleared criteria.
        getPagedSearchPanel().clearData();
        numSearchTextField.setText("");
        descSearchTextField.setText("");
        partTypeCombo.setSelectedID(-1);
        executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
    }
    private void btnAdvSaveActionPerformed() {//GEN-FIRST:event_btnAdvSaveActionPerformed

    }//GEN-LAST:event_btnAdvSaveActionPerformed

    private void btnAdvResetActionPerformed() {//GEN-FIRST:event_btnAdvResetActionPerformed

    }//GEN-LAST:event_btnAdvResetActionPerformed

    private void btnAdvLoadActionPerformed() {//GEN-FIRST:event_btnAdvLoadActionPerformed

    }//GEN-LAST:event_btnAdvLoadActionPerformed

    // Closes without searching; typed values stay in the dialog, but number, description and type
    // are overwritten from the quick fields on the next opening.
    private void btnAdvCancelActionPerformed() {//GEN-FIRST:event_btnAdvCancelActionPerformed
        dlgAdvSearch.setVisible(false);
    }//GEN-LAST:event_btnAdvCancelActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel pnlSearch;
    private JPanel pnlCriteria;
    private FBTextField numSearchTextField;
    private FBTextField descSearchTextField;
    // Shares its part type list with advSearchTypeCombo, so a selected id can be copied between
    // them.
    private FBConstComboBox<PartTypeConst> partTypeCombo;
    private JPanel pnlButtons;
    private JButton searchButton;
    private JButton filterButton;
    // Result table; the getRowData override in initComponents turns each page of server results
    // into rows.
    private PnlPagedSearch<PartSearchRowData,PartSearchImpl> pnlPartPagedSearch;
    // Modal advanced search dialog, built in initComponents and made visible by
    // filterButtonActionPerformed.
    private JDialog dlgAdvSearch;
    private JPanel advSearchPanel;
    private FBTabbedPane jTabbedPane1;
    private JPanel generalPanel;
    private JPanel partPanel;
    private FBTextField advSearchNumEdit;
    private FBTextField advSearchDescEdit;
    private FBConstComboBox<PartTypeConst> advSearchTypeCombo;
    private FBTextField upcCode;
    private JCheckBox chkHasBOM;
    // Holds the three include-in-search radio buttons; it is hidden unless addInactiveActivePanel
    // is called.
    private IconTitleBorderPanel showPanel;
    // The three radio buttons are each registered as both quick and advanced filters and joined in
    // one ButtonGroup at the end of initComponents.
    private JRadioButton showAllRadioButton;
    private JRadioButton showActiveRadioButton;
    private JRadioButton showInactiveRadioButton;
    private JComboBox<String> abcCombo;
    private FBTextField advSearchDetailsEdit;
    // Vendor-only filter for advanced searches; hidden until setChkShowOnlyVendorParts shows it.
    private JCheckBox chkShowOnlyVendorPartsAdv;
    private IconTitleBorderPanel ProductPanel;
    private FBTextField advSearchPNumEdit;
    private FBTextField advSearchPDescEdit;
    private JLabel jLabelVendorNum;
    private FBTextField advSearchVendorNumEdit;
    private JLabel lblVendorName;
    private FBTextField advSearchVendorNameEdit;
    private JPanel pnlCustom;
    // Supplies the Custom tab's values, read fresh by btnAdvSearchActionPerformed on each advanced
    // search.
    private PnlCustomFields customFieldPanel;
    // Save, reset and load toolbar, hidden by the constructor.
    private FBSideToolbar tbrAdvItems;
    private FBSideToolbarButton btnAdvSave;
    private FBSideToolbarButton btnAdvReset;
    private FBSideToolbarButton btnAdvLoad;
    private JPanel pnlAdvButtons;
    private JButton btnAdvSearch;
    private JButton btnAdvCancel;
    // End of variables declaration//GEN-END:variables

    private void initComponents() {//GEN-BEGIN:initComponents
        // Creates every field before any layout so later steps can refer to each other; labels
        // that no other method needs are local variables.
        pnlSearch = new JPanel();
        pnlCriteria = new JPanel();
        JLabel jLabel2 = new JLabel();
        numSearchTextField = new FBTextField();
        JLabel jLabel3 = new JLabel();
        descSearchTextField = new FBTextField();
        JLabel jLabel9 = new JLabel();
        partTypeCombo = new FBConstComboBox();
        pnlButtons = new JPanel();
        searchButton = new JButton();
        filterButton = new JButton();
        pnlPartPagedSearch = new PnlPagedSearch<PartSearchRowData,PartSearchImpl>(){
            // Without vendor mode each part gives exactly one row. In vendor mode each part gives
            // its own row plus one row for every UOM id listed for this vendor whose UOM code
            // differs from the part's own. For example, a part stocked in "ea" whose vendor map
            // for this vendor lists UOMs coded "ea" and "box" yields two rows: the original "ea"
            // row and a new "box" row.
            @Override
            protected ArrayList<PartSearchRowData> getRowData(ArrayList<PartSearchImpl> dataList) {
                ArrayList<PartSearchRowData> list = new ArrayList<>();
                for (PartSearchImpl part : dataList) {
                    PartSearchRowData row = new PartSearchRowData(part, showVendorPartNum);
                    if (showVendorPartNum) {
                        // Every row in vendor mode carries the vendor id so it can pick that
                        // vendor's part number.
                        row.setVendorId(vendorId);
                        list.add(row);
                        // one extra row per other UOM that has a vendor part number for this vendor
                        if (part.getVendorPartNumbers().containsKey(vendorId)) {
                            for (int uomId : part.getVendorPartNumbers().get(vendorId).keySet()) {
                                // Copies every field of the part except the UOM, whose code is
                                // looked up through eveManager from the id in the vendor map.
                                PartSearchImpl tempPartSearch = new PartSearchImpl(part.getId(), part.getNumber(), part.getDescription(),
                                        part.getTypeID(), UOMUtil.getUOMCode(eveManager, uomId), uomId, part.isActive(), part.isConfigurable(),
                                        part.getUPC(), part.hasBOM(), part.hasTracking(), part.isSerialized());
                                // The new entry gets the same vendor part number map as its source
                                // part.
                                tempPartSearch.setVendorPartNumbers(part.getVendorPartNumbers());
                                // Codes are compared rather than ids; a UOM whose code equals the
                                // part's own is skipped because the base row added above already
                                // covers it.
                                if (!part.getUOMCode().equals(tempPartSearch.getUOMCode())) {
                                    PartSearchRowData newRow = new PartSearchRowData(tempPartSearch, showVendorPartNum);
                                    newRow.setVendorId(vendorId);
                                    list.add(newRow);
                                }
                            }
                        }
                    } else {
                        list.add(row);
                    }
                }

                return list;
            }
        };
        dlgAdvSearch = new JDialog();
        advSearchPanel = new JPanel();
        jTabbedPane1 = new FBTabbedPane();
        generalPanel = new JPanel();
        partPanel = new JPanel();
        advSearchNumEdit = new FBTextField();
        advSearchDescEdit = new FBTextField();
        JLabel jLabel1 = new JLabel();
        JLabel jLabel7 = new JLabel();
        JLabel jLabel8 = new JLabel();
        JLabel jLabel10 = new JLabel();
        advSearchTypeCombo = new FBConstComboBox();
        JLabel lblUPCCode = new JLabel();
        upcCode = new FBTextField();
        chkHasBOM = new JCheckBox();
        showPanel = new IconTitleBorderPanel();
        showAllRadioButton = new JRadioButton();
        showActiveRadioButton = new JRadioButton();
        showInactiveRadioButton = new JRadioButton();
        abcCombo = new JComboBox<>();
        JLabel lblDetails = new JLabel();
        advSearchDetailsEdit = new FBTextField();
        chkShowOnlyVendorPartsAdv = new JCheckBox();
        ProductPanel = new IconTitleBorderPanel();
        advSearchPNumEdit = new FBTextField();
        advSearchPDescEdit = new FBTextField();
        JLabel jLabel4 = new JLabel();
        jLabelVendorNum = new JLabel();
        JLabel jLabel5 = new JLabel();
        advSearchVendorNumEdit = new FBTextField();
        lblVendorName = new JLabel();
        advSearchVendorNameEdit = new FBTextField();
        pnlCustom = new JPanel();
        customFieldPanel = new PnlCustomFields();
        tbrAdvItems = new FBSideToolbar();
        btnAdvSave = new FBSideToolbarButton();
        btnAdvReset = new FBSideToolbarButton();
        btnAdvLoad = new FBSideToolbarButton();
        pnlAdvButtons = new JPanel();
        btnAdvSearch = new JButton();
        btnAdvCancel = new JButton();

        setName("this"); // NOI18N
        setLayout(new BorderLayout());

        pnlSearch.setBorder(new EmptyBorder(5, 5, 5, 5));
        pnlSearch.setName("pnlSearch"); // NOI18N
        pnlSearch.setLayout(new BorderLayout(5, 5));

        pnlCriteria.setName("pnlCriteria"); // NOI18N
        // Column 1 takes all spare width so the text fields and combo stretch; the extra trailing
        // column and row with near-zero weight take the leftover space.
        pnlCriteria.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlCriteria.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)pnlCriteria.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
        ((GridBagLayout)pnlCriteria.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
        ((GridBagLayout)pnlCriteria.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};

        jLabel2.setText("Part Number:"); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N
        pnlCriteria.add(jLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 2), 0, 0));

        // 70 characters, the same limit as advSearchNumEdit, so number text copies between the two
        // fields without being cut.
        numSearchTextField.setMaxCharacters(70);
        numSearchTextField.setName("PartSearchPartNumberbtn"); // NOI18N
        numSearchTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                numSearchTextFieldActionPerformed();
            }
        });
        pnlCriteria.add(numSearchTextField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));

        jLabel3.setText("Description:"); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N
        pnlCriteria.add(jLabel3, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 2), 0, 0));

        // 252 characters, matching advSearchDescEdit for the same two-way copy.
        descSearchTextField.setMaxCharacters(252);
        descSearchTextField.setName("PartSearchDescriptiontxt"); // NOI18N
        descSearchTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                descSearchTextFieldActionPerformed();
            }
        });
        pnlCriteria.add(descSearchTextField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));

        jLabel9.setText("Part Type:"); // NOI18N
        jLabel9.setName("jLabel9"); // NOI18N
        pnlCriteria.add(jLabel9, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 2), 0, 0));

        partTypeCombo.setName("PartSearchPartTypecbo"); // NOI18N
        // The combo reports through a change listener; every notice while activeSearch is true
        // runs a quick search, which is why code that sets its selection turns activeSearch off
        // first.
        partTypeCombo.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                partTypeComboActionPerformed();
            }
        });
        pnlCriteria.add(partTypeCombo, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        pnlSearch.add(pnlCriteria, BorderLayout.CENTER);

        pnlButtons.setName("pnlButtons"); // NOI18N
        // Column 0 takes all spare width, which pushes the Search and Advanced Search buttons to
        // the right.
        pnlButtons.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
        ((GridBagLayout)pnlButtons.getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0, 1.0E-4};
        ((GridBagLayout)pnlButtons.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

        searchButton.setMnemonic('r');
        searchButton.setText("Search"); // NOI18N
        searchButton.setToolTipText("Execute a search for Parts."); // NOI18N
        searchButton.setMargin(new Insets(2, 4, 2, 4));
        searchButton.setName("PartSearchSearchbtn"); // NOI18N
        searchButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                searchButtonActionPerformed();
            }
        });
        pnlButtons.add(searchButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        filterButton.setMnemonic('v');
        filterButton.setText("Advanced Search..."); // NOI18N
        filterButton.setToolTipText("Perform search with additional parameters."); // NOI18N
        filterButton.setMargin(new Insets(2, 4, 2, 4));
        filterButton.setName("PartSearchAdvSearchbtn"); // NOI18N
        filterButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                filterButtonActionPerformed();
            }
        });
        pnlButtons.add(filterButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        pnlSearch.add(pnlButtons, BorderLayout.SOUTH);

        add(pnlSearch, BorderLayout.NORTH);

        pnlPartPagedSearch.setMinimumSize(new Dimension(195, 48));
        pnlPartPagedSearch.setPreferredSize(new Dimension(453, 429));
        pnlPartPagedSearch.setName("pnlPartPagedSearch"); // NOI18N
        // Clicks on the table panel go to the Alt-click thumbnail handler, which passes other
        // clicks on to this panel's listeners.
        pnlPartPagedSearch.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                pnlPartPagedSearchMouseClicked(e);
            }
        });
        add(pnlPartPagedSearch, BorderLayout.CENTER);

        dlgAdvSearch.setTitle("Part Advanced Search");
        // Application modality blocks input to the other windows and makes setVisible(true) in
        // filterButtonActionPerformed wait until the dialog closes.
        dlgAdvSearch.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        dlgAdvSearch.setName("dlgAdvSearch"); // NOI18N

        Container dlgAdvSearchContentPane = dlgAdvSearch.getContentPane();
        dlgAdvSearchContentPane.setLayout(new GridBagLayout());
        ((GridBagLayout)dlgAdvSearchContentPane.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)dlgAdvSearchContentPane.getLayout()).rowHeights = new int[] {0, 0, 0};
        ((GridBagLayout)dlgAdvSearchContentPane.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
        ((GridBagLayout)dlgAdvSearchContentPane.getLayout()).rowWeights = new double[] {1.0, 0.0, 1.0E-4};

        advSearchPanel.setName("advSearchPanel"); // NOI18N
        // A single column and row with full weight let the tabbed pane fill the dialog's main
        // area.
        advSearchPanel.setLayout(new GridBagLayout());
        ((GridBagLayout)advSearchPanel.getLayout()).rowHeights = new int[] {237};
        ((GridBagLayout)advSearchPanel.getLayout()).columnWeights = new double[] {1.0};
        ((GridBagLayout)advSearchPanel.getLayout()).rowWeights = new double[] {1.0};

        jTabbedPane1.setName("jTabbedPane1"); // NOI18N

        generalPanel.setName("generalPanel"); // NOI18N
        generalPanel.setLayout(new GridBagLayout());
        ((GridBagLayout)generalPanel.getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout)generalPanel.getLayout()).rowHeights = new int[] {0, 214, 0};
        ((GridBagLayout)generalPanel.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
        ((GridBagLayout)generalPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

        partPanel.setName("partPanel"); // NOI18N
        partPanel.setLayout(new GridBagLayout());

        advSearchNumEdit.setMaxCharacters(70);
        advSearchNumEdit.setMinimumSize(new Dimension(121, 21));
        advSearchNumEdit.setName("PartSearchAdvNumbertxt"); // NOI18N
        advSearchNumEdit.setPreferredSize(new Dimension(121, 21));
        partPanel.add(advSearchNumEdit, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));

        advSearchDescEdit.setMaxCharacters(252);
        advSearchDescEdit.setMinimumSize(new Dimension(121, 21));
        advSearchDescEdit.setName("PartSearchAdvDescriptiontxt"); // NOI18N
        advSearchDescEdit.setPreferredSize(new Dimension(121, 21));
        partPanel.add(advSearchDescEdit, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));

        jLabel1.setText("ABC Code:"); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        partPanel.add(jLabel1, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));

        jLabel7.setText("Number:"); // NOI18N
        jLabel7.setName("jLabel7"); // NOI18N
        partPanel.add(jLabel7, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));

        jLabel8.setText("Description:"); // NOI18N
        jLabel8.setName("jLabel8"); // NOI18N
        partPanel.add(jLabel8, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));

        jLabel10.setText("Type:"); // NOI18N
        jLabel10.setName("jLabel10"); // NOI18N
        partPanel.add(jLabel10, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));

        advSearchTypeCombo.setMinimumSize(new Dimension(121, 21));
        advSearchTypeCombo.setName("PartSearchAdvTypcbo"); // NOI18N
        advSearchTypeCombo.setPreferredSize(new Dimension(121, 21));
        partPanel.add(advSearchTypeCombo, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));

        lblUPCCode.setText("UPC Code:"); // NOI18N
        lblUPCCode.setName("lblUPCCode"); // NOI18N
        partPanel.add(lblUPCCode, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));

        upcCode.setMaxCharacters(31);
        upcCode.setMinimumSize(new Dimension(121, 21));
        upcCode.setName("PartSearchAdvUPCCodetxt"); // NOI18N
        upcCode.setPreferredSize(new Dimension(121, 21));
        partPanel.add(upcCode, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));

        chkHasBOM.setText("Has Bill of Materials"); // NOI18N
        chkHasBOM.setName("PartSearchAdvHasBOMchk"); // NOI18N
        // Spans the type and ABC columns, indented 40 pixels from the left edge of its cell.
        partPanel.add(chkHasBOM, new GridBagConstraints(3, 2, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 40, 0, 0), 0, 0));

        // The same three radio buttons serve quick and advanced searches, even though they sit
        // inside this dialog.
        showPanel.setBorder(new TitledBorder(null, "Include In Search", TitledBorder.LEADING, TitledBorder.TOP));
        showPanel.setTitle("Include In Search"); // NOI18N
        showPanel.setType(IconTitleBorderPanel.IconConst.Filters);
        showPanel.setName("showPanel"); // NOI18N
        showPanel.setLayout(new GridBagLayout());

        showAllRadioButton.setText("Show All"); // NOI18N
        showAllRadioButton.setName("PartSearchAdvShowAllrdb"); // NOI18N
        showPanel.add(showAllRadioButton, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 6, 0, 0), 0, 0));

        // Active-only is the starting choice; init sets the same selection again from the
        // constants.
        showActiveRadioButton.setSelected(true);
        showActiveRadioButton.setText("Show Active Only"); // NOI18N
        showActiveRadioButton.setName("PartSearchAdvShowActiverdb"); // NOI18N
        showPanel.add(showActiveRadioButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 6, 0, 0), 0, 0));

        showInactiveRadioButton.setText("Show Inactive Only"); // NOI18N
        showInactiveRadioButton.setName("PartSearchAdvShowInactiverdb"); // NOI18N
        showPanel.add(showInactiveRadioButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 6, 0, 0), 0, 0));

        // Spans all five columns of the part panel on its own row below the other criteria.
        partPanel.add(showPanel, new GridBagConstraints(0, 4, 5, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 0, 0, 0), 0, 0));

        // The model selects its first item, so "All" is the starting ABC choice.
        abcCombo.setModel(new DefaultComboBoxModel<>(new String[] { "All", "None", "A", "B", "C" }));
        abcCombo.setMinimumSize(new Dimension(121, 21));
        abcCombo.setName("PartSearchAdvABCCodecbo"); // NOI18N
        abcCombo.setPreferredSize(new Dimension(121, 21));
        partPanel.add(abcCombo, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));

        lblDetails.setText("Details:");
        lblDetails.setName("lblDetails"); // NOI18N
        partPanel.add(lblDetails, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));

        // No character limit is set on this field, unlike the other text fields here.
        advSearchDetailsEdit.setMinimumSize(new Dimension(121, 21));
        advSearchDetailsEdit.setPreferredSize(new Dimension(121, 21));
        advSearchDetailsEdit.setName("advSearchDetailsEdit"); // NOI18N
        partPanel.add(advSearchDetailsEdit, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));

        chkShowOnlyVendorPartsAdv.setText("Show Only Vendor Parts");
        chkShowOnlyVendorPartsAdv.setName("PartSearchShowOnlyVendorPartsChkAdv"); // NOI18N
        chkShowOnlyVendorPartsAdv.setToolTipText("Shows parts based on the selected vendor in the Purchase Order");
        chkShowOnlyVendorPartsAdv.setHorizontalAlignment(SwingConstants.TRAILING);
        // Shares the BOM checkbox's columns and 40-pixel indent, one row lower.
        partPanel.add(chkShowOnlyVendorPartsAdv, new GridBagConstraints(3, 3, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 40, 0, 0), 0, 0));

        generalPanel.add(partPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // Product and vendor criteria; each of its fields is an advanced filter only.
        ProductPanel.setBorder(new TitledBorder(null, "Product Association", TitledBorder.LEADING, TitledBorder.TOP));
        ProductPanel.setTitle("Product Association"); // NOI18N
        ProductPanel.setType(IconTitleBorderPanel.IconConst.Product);
        ProductPanel.setName("ProductPanel"); // NOI18N
        ProductPanel.setLayout(new GridBagLayout());
        ((GridBagLayout)ProductPanel.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)ProductPanel.getLayout()).rowHeights = new int[] {39, 35, 37, 38, 0};
        ((GridBagLayout)ProductPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
        ((GridBagLayout)ProductPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};

        advSearchPNumEdit.setMaxCharacters(70);
        advSearchPNumEdit.setMinimumSize(new Dimension(121, 21));
        advSearchPNumEdit.setName("PartSearchAdvProductNumtxt"); // NOI18N
        advSearchPNumEdit.setPreferredSize(new Dimension(121, 21));
        ProductPanel.add(advSearchPNumEdit, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));

        advSearchPDescEdit.setMaxCharacters(252);
        advSearchPDescEdit.setMinimumSize(new Dimension(121, 21));
        advSearchPDescEdit.setName("PartSearchAdvProductDesctxt"); // NOI18N
        advSearchPDescEdit.setPreferredSize(new Dimension(121, 21));
        ProductPanel.add(advSearchPDescEdit, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));

        jLabel4.setText("Product Number:"); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N
        ProductPanel.add(jLabel4, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));

        jLabelVendorNum.setText("Vendor Part Number:"); // NOI18N
        jLabelVendorNum.setName("jLabelVendorNum"); // NOI18N
        ProductPanel.add(jLabelVendorNum, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));

        jLabel5.setText("Product Description:"); // NOI18N
        jLabel5.setName("jLabel5"); // NOI18N
        ProductPanel.add(jLabel5, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));

        advSearchVendorNumEdit.setMaxCharacters(70);
        advSearchVendorNumEdit.setMinimumSize(new Dimension(121, 21));
        advSearchVendorNumEdit.setName("PartSearchAdvVendorNumtxt"); // NOI18N
        advSearchVendorNumEdit.setPreferredSize(new Dimension(121, 21));
        ProductPanel.add(advSearchVendorNumEdit, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));

        lblVendorName.setText("Vendor Name:"); // NOI18N
        lblVendorName.setName("lblVendorName"); // NOI18N
        ProductPanel.add(lblVendorName, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));

        // Its label and this field are shown or hidden together by showVendorNameTxtField.
        advSearchVendorNameEdit.setMaxCharacters(41);
        advSearchVendorNameEdit.setMinimumSize(new Dimension(121, 21));
        advSearchVendorNameEdit.setName("PartSearchAdvVendorNametxt"); // NOI18N
        advSearchVendorNameEdit.setPreferredSize(new Dimension(121, 21));
        ProductPanel.add(advSearchVendorNameEdit, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));

        generalPanel.add(ProductPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        jTabbedPane1.addTab("General", generalPanel);

        pnlCustom.setName("pnlCustom"); // NOI18N
        pnlCustom.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlCustom.getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout)pnlCustom.getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)pnlCustom.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
        ((GridBagLayout)pnlCustom.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

        customFieldPanel.setName("customFieldPanel"); // NOI18N
        pnlCustom.add(customFieldPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // The Custom tab holds customFieldPanel, whose data is added as a filter at each advanced
        // search.
        jTabbedPane1.addTab("Custom", pnlCustom);

        advSearchPanel.add(jTabbedPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        dlgAdvSearchContentPane.add(advSearchPanel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        // This toolbar is built and filled but hidden by the constructor, so its three buttons are
        // never on screen.
        tbrAdvItems.setFloatable(false);
        tbrAdvItems.setOrientation(SwingConstants.HORIZONTAL);
        tbrAdvItems.setRollover(true);
        tbrAdvItems.setName("tbrAdvItems"); // NOI18N

        // Each icon is loaded from the classpath at this path; panel construction depends on these
        // resources being present.
        btnAdvSave.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/disks/disk_gold.png"))); // NOI18N
        btnAdvSave.setPreferredSize(new Dimension(25, 25));
        btnAdvSave.setMinimumSize(new Dimension(25, 25));
        btnAdvSave.setMaximumSize(new Dimension(25, 25));
        btnAdvSave.setMnemonic('S');
        btnAdvSave.setToolTipText("Save filters as default filters");
        btnAdvSave.setName("btnAdvSave"); // NOI18N
        btnAdvSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnAdvSaveActionPerformed();
            }
        });
        tbrAdvItems.add(btnAdvSave);

        btnAdvReset.setIcon(new ImageIcon(getClass().getResource("/icon16/garbageandrecycling/garbage.png"))); // NOI18N
        btnAdvReset.setPreferredSize(new Dimension(25, 25));
        btnAdvReset.setMinimumSize(new Dimension(25, 25));
        btnAdvReset.setMaximumSize(new Dimension(25, 25));
        btnAdvReset.setMnemonic('D');
        btnAdvReset.setToolTipText("Reset all filters");
        btnAdvReset.setName("btnAdvReset"); // NOI18N
        btnAdvReset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnAdvResetActionPerformed();
            }
        });
        tbrAdvItems.add(btnAdvReset);

        btnAdvLoad.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/folders/folder.png"))); // NOI18N
        btnAdvLoad.setPreferredSize(new Dimension(25, 25));
        btnAdvLoad.setMinimumSize(new Dimension(25, 25));
        btnAdvLoad.setMaximumSize(new Dimension(25, 25));
        btnAdvLoad.setMnemonic('O');
        btnAdvLoad.setToolTipText("Load default filters");
        btnAdvLoad.setButtonSize(new Dimension(30, 25));
        btnAdvLoad.setName("btnAdvLoad"); // NOI18N
        btnAdvLoad.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnAdvLoadActionPerformed();
            }
        });
        tbrAdvItems.add(btnAdvLoad);

        dlgAdvSearchContentPane.add(tbrAdvItems, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));

        pnlAdvButtons.setName("pnlAdvButtons"); // NOI18N
        pnlAdvButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

        btnAdvSearch.setText("Search"); // NOI18N
        btnAdvSearch.setMnemonic('R');
        btnAdvSearch.setName("btnAdvSearch"); // NOI18N
        // Also the dialog's default button, set in the constructor, so Enter in the dialog presses
        // it.
        btnAdvSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnAdvSearchActionPerformed();
            }
        });
        pnlAdvButtons.add(btnAdvSearch);

        btnAdvCancel.setText("Cancel"); // NOI18N
        btnAdvCancel.setMnemonic('C');
        btnAdvCancel.setName("btnAdvCancel"); // NOI18N
        btnAdvCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnAdvCancelActionPerformed();
            }
        });
        pnlAdvButtons.add(btnAdvCancel);

        dlgAdvSearchContentPane.add(pnlAdvButtons, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Sizes the dialog to its contents once; filterButtonActionPerformed re-centres it before
        // each showing.
        dlgAdvSearch.pack();
        dlgAdvSearch.setLocationRelativeTo(dlgAdvSearch.getOwner());
        // Makes the three include-in-search buttons mutually exclusive; the buttons' models keep a
        // reference to the group, so the local variable is enough.
        ButtonGroup showButtonGroup = new ButtonGroup();
        showButtonGroup.add(showAllRadioButton);
        showButtonGroup.add(showActiveRadioButton);
        showButtonGroup.add(showInactiveRadioButton);
    }

}
