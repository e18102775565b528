/*
 * Provides a Swing panel for finding manufacture orders: a few quick criteria sit above a paged
 * result table, and a modal advanced-search dialog offers more criteria plus custom fields. The
 * constructor builds every widget through initComponents. init(EVEManager) must then be called to
 * bind each criterion to a filter key on the shared PnlPagedSearch, once as a quick filter and
 * once as an advanced filter. Searches go through executeSearch, which asks the paged panel to
 * search with one filter set and then saves its GUI settings. The four criteria present in both
 * views are copied across by updateAdvSearch and updateNormSearch, and the advanced criteria can
 * be saved to and reloaded from ClientProperties under keys prefixed with "Manufacture Order:".
 */
package com.peldatec.common.swing.mo.panels;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.mo.data.MOSearchRowData;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;
import com.peldatec.common.swing.swingutil.parampanels.PPStringLocationGroupID;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.manufacture.MOSearch;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.sdk.constants.wo.MOStatusConst;
import com.jidesoft.swing.SelectAllUtils;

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
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel that owns both the quick criteria and the advanced dialog, so both views feed the same
 * PnlPagedSearch and all selection getters read one table. Build it with the constructor, then
 * call init(EVEManager) before any search; filter keys are registered only there.
 */
public class MOSearchPanel extends JPanel {

    /**
     * Initializes this panel for this object.
     */
    public MOSearchPanel() {
        // Must come first, because every later statement in the constructor reads fields that
        // initComponents creates.
        initComponents();

        // getResource returns null when the image is not on the classpath, and ImageIcon then
        // fails, so the constructor depends on that resource being packaged.
        dlgAdvSearch.setIconImage(new ImageIcon(this.getClass().getResource("/com/peldatec/client/images/fb16.png")).getImage());
        // Fixed 550 by 475 size for the dialog; this runs after the pack() done inside
        // initComponents, so it replaces the packed size, and the minimum size stops the user from
        // shrinking it further.
        Dimension dim = new Dimension(550, 475);

        dlgAdvSearch.setPreferredSize(dim);
        dlgAdvSearch.setMinimumSize(dim);
        dlgAdvSearch.setSize(dim);
        // With Search as the default button, pressing Enter anywhere in the dialog runs
        // btnAdvSearchActionPerformed, just as clicking Search does.
        dlgAdvSearch.getRootPane().setDefaultButton(btnAdvSearch);
        
        // Configured in the constructor, before init(EVEManager) later loads this panel for the MO
        // record type.
        pnlAdvCustom.useInAdvancedSearch();

        // The quick and advanced status combos get the same constant list, so updateAdvSearch and
        // updateNormSearch can pass a selected id from one to the other and find a matching entry.
        cboMOStatus.init(MOStatusConst.getComboValues(true));
        cboAdvMOStatus.init(MOStatusConst.getComboValues(true));
        // Reset selects BOMItemTypeConst.ALL by id and load falls back to its name, so both pick
        // from the entries placed here.
        cboAdvItemType.init(BOMItemTypeConst.getComboValues(true));

        // Only the quick status combo has a listener, so changing it reruns the search at once.
        // Note that updateNormSearch and loadDefault also write this combo, so any change event
        // that causes reaches this listener as well.
        cboMOStatus.addChangeListener(new ChangeListener() {
            // This method is called whenever the selected item in the Status combo box changes

            public void stateChanged(ChangeEvent e) {
                cboStatusStateChanged();
            }
        });
    }

    /**
     * Method called to initialize the appropriate data for this panel.
     *
     * @param eveManager - The EVEManager
     * @see EVEManager
     */
    public void init(EVEManager eveManager) {

        // The "Manufacture Order" string passed here is the same prefix that
        // btnAdvSaveActionPerformed and btnAdvLoadActionPerformed use for their ClientProperties
        // keys and that the custom-field defaults are saved under.
        pnlPagedSearch.init(MOSearchRowData.getSettings(), eveManager, "id", "Manufacture Order", "getMOSearchList", "Manufacture Order", "List");

        // Quick filters: each key names one criterion; a FILTER_TYPE_QUICK search reads these four
        // components.
        pnlPagedSearch.addFilterComponent("moNum", txtNumber, PnlPagedSearch.FILTER_TYPE_QUICK);
        pnlPagedSearch.addFilterComponent("moBOMNum", txtBOM, PnlPagedSearch.FILTER_TYPE_QUICK);
        pnlPagedSearch.addFilterComponent("moStatus", cboMOStatus, PnlPagedSearch.FILTER_TYPE_QUICK);
        pnlPagedSearch.addFilterComponent("moSONum", txtSONum, PnlPagedSearch.FILTER_TYPE_QUICK);

        // The same keys are bound again to the dialog's components as FILTER_TYPE_ADVANCED, so
        // each key has one component per filter type and the type passed to executeSearch chooses
        // which set is read. User and WO category exist only here.
        pnlPagedSearch.addFilterComponent("moNum", txtAdvNumber, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPagedSearch.addFilterComponent("moBOMNum", txtAdvBOM, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPagedSearch.addFilterComponent("moStatus", cboAdvMOStatus, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPagedSearch.addFilterComponent("moSONum", txtAdvSONum, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPagedSearch.addFilterComponent("moUser", txtAdvUser, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPagedSearch.addFilterComponent(KeyConst.WO_CATEGORY, txtAdvWoCategory, PnlPagedSearch.FILTER_TYPE_ADVANCED);

        // A date range is registered as two filters, its from and to components under paired start
        // and end keys; the saved defaults, by contrast, store only the range's name filter under
        // the start key.
        pnlPagedSearch.addFilterComponent("moStartIssued", dtrAdvDateIssued.getFromComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPagedSearch.addFilterComponent("moEndIssued", dtrAdvDateIssued.getToComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);

        pnlPagedSearch.addFilterComponent("moStartScheduled", dtrAdvDateScheduled.getFromComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPagedSearch.addFilterComponent("moEndScheduled", dtrAdvDateScheduled.getToComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);

        pnlPagedSearch.addFilterComponent("moStartFulfilled", dtrAdvDateFulfilled.getFromComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPagedSearch.addFilterComponent("moEndFulfilled", dtrAdvDateFulfilled.getToComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
        
        // The location group is registered through its inner combo, not the wrapper panel, so the
        // value read for the filter is the combo's.
        pnlPagedSearch.addFilterComponent("moLocGroup", cboAdvMOLocationGroup.getCombo(), PnlPagedSearch.FILTER_TYPE_ADVANCED);

        pnlPagedSearch.addFilterComponent("moItemPartNum", txtAdvItemNum, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPagedSearch.addFilterComponent("moItemPartDes", txtAdvItemDesc, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPagedSearch.addFilterComponent("moItemType", cboAdvItemType, PnlPagedSearch.FILTER_TYPE_ADVANCED);

        // SelectAllUtils selects a field's whole text when it takes focus, so typing replaces the
        // old criterion instead of adding to it.
        SelectAllUtils.install(txtNumber);
        SelectAllUtils.install(txtBOM);
        SelectAllUtils.install(txtAdvNumber);
        SelectAllUtils.install(txtAdvBOM);
        SelectAllUtils.install(txtAdvUser);
        SelectAllUtils.install(txtAdvItemDesc);
        SelectAllUtils.install(txtAdvItemNum);
        SelectAllUtils.install(txtAdvNumber);


        // Runs after the inner combo from getCombo() was registered as a filter above, so that
        // registration refers to the combo as it exists before this init.
        cboAdvMOLocationGroup.init(true, false);
        
        // Loads the custom-field panel for manufacture-order records; its data never becomes a
        // registered filter and is added only at advanced-search time in
        // btnAdvSearchActionPerformed.
        pnlAdvCustom.init(null, RecordTypeConst.MO, eveManager, null);
    }

    /**
     * Executes the Search
     */
    public void executeSearch() {
        // No filter type is passed here; this overload serves the quick fields' Enter key and the
        // status combo listener. GUI settings are saved after every search.
        pnlPagedSearch.executeSearch();
        pnlPagedSearch.saveGUISettings();
    }

    /**
     * Executes the search with filter type
     */
    public void executeSearch(int type) {
        // Pass FILTER_TYPE_QUICK for the basic fields or FILTER_TYPE_ADVANCED for the advanced
        // dialog fields, as registered in init(). The settings are saved after the search.
        pnlPagedSearch.executeSearch(type);
        pnlPagedSearch.saveGUISettings();
    }

    /**
     * Returns the string representation of the selected MO id.
     *
     * @return Returns the string representation of the MO Id selected
     */
    public String getMOInfo() {
        // Turns the int id into text; for example, selected id 42 gives "42". No negative check is
        // made here, so a negative id comes back as its digits, unlike getSelectedText.
        StringBuffer returnStr = new StringBuffer();
        returnStr.append(pnlPagedSearch.getSelectedID());
        return returnStr.toString();
    }

    /**
     * Returns the search panel part.
     *
     * @return the search panel
     */
    public PnlPagedSearch getSearchPanel() {
        return pnlPagedSearch;
    }

    /**
     * Returns the ID of the selected row.
     *
     * @return the ID of the selected row
     */
    public int getSelectedID() {
        // Forwarded unchanged; a negative value is what getSelectedText treats as no selection.
        return pnlPagedSearch.getSelectedID();
    }

    /**
     * Returns the IDs of the selected rows.
     *
     * @return the IDs of the selected rows
     */
    public int[] getSelectedIDs() {
        return pnlPagedSearch.getSelectedIDs();
    }

    /**
     * Returns the text of the selected row.
     *
     * @return the text of the selected row
     */
    public String getSelectedText() {
        // A negative id means no row is selected, so an empty string is returned instead of
        // reading row data that is not there.
        if (pnlPagedSearch.getSelectedID() < 0) {
            return "";
        }
        // Otherwise returns the MO number of the selected row, not its id.
        return pnlPagedSearch.getSelectedRowData().getMO().getNum();
    }

    /**
     * Returns the selected row.
     *
     * @return the selected row
     */
    public MOSearchRowData getSelectedRowData() {
        return pnlPagedSearch.getSelectedRowData();
    }

    /**
     * Returns the selected rows.
     *
     * @return the selected rows
     */
    public ArrayList<MOSearchRowData> getSelectedRowsData() {
        return pnlPagedSearch.getSelectedRowsData();
    }

    /**
     * Updates advanced search to reflect entries in normal search panel.
     */
    public void updateAdvSearch() {
        // Copies only the four criteria both views share; user, dates, location group, WO
        // category, item fields and custom fields in the dialog keep their own values. Status
        // moves by id, which works because both combos hold the same list.
        txtAdvNumber.setText(txtNumber.getText());
        txtAdvBOM.setText(txtBOM.getText());
        txtAdvSONum.setText(txtSONum.getText());
        cboAdvMOStatus.setSelectedID(cboMOStatus.getSelectedID());
    }

    /**
     * Updates search panel to reflect entries in advanced search.
     */
    public void updateNormSearch() {
        // Reverse of updateAdvSearch, run after an advanced search and after loadDefault so the
        // quick fields show the criteria last used.
        txtNumber.setText(txtAdvNumber.getText());
        txtBOM.setText(txtAdvBOM.getText());
        txtSONum.setText(txtAdvSONum.getText());
        cboMOStatus.setSelectedID(cboAdvMOStatus.getSelectedID());
    }

    /**
     * Loads an MO Search with the Default Filters.
     */
    public void loadDefault() {
        // Order matters: the saved defaults must be in the advanced fields before they are copied
        // to the quick fields, or the quick fields would get the old values. No search is run
        // here.
        btnAdvLoadActionPerformed(); // loads defaults
        updateNormSearch(); // copies defaults to basic search
    }

    private void btnSearchActionPerformed() {
        // The Search button runs the quick filter set explicitly, while Enter in a quick field
        // uses the untyped overload.
        executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
    }

    private void btnAdvancedActionPerformed() {

        // Copies the quick criteria into the dialog first, so whatever the user typed in the quick
        // fields is what the dialog opens with.
        updateAdvSearch();
        JFrame frame;
        // Uses the enclosing frame to place the dialog when this panel sits in one. Otherwise a
        // new frame that is never shown is used, and setLocationRelativeTo centers the dialog on
        // the screen because that component is not showing.
        if (getTopLevelAncestor() instanceof JFrame) {
            frame = (JFrame) getTopLevelAncestor();            
        } else {
            frame = new JFrame();
        }
        dlgAdvSearch.setLocationRelativeTo(frame);
        // The dialog is application modal, so this call blocks until the dialog is hidden by
        // Search or Cancel or closed by the user.
        dlgAdvSearch.setVisible(true);
        
    }

    private void btnAdvSearchActionPerformed() {
        // Hides the dialog first, which lets the modal setVisible call in
        // btnAdvancedActionPerformed return before the search runs.
        dlgAdvSearch.setVisible(false);
        // Custom-field data is taken as a snapshot at this moment and added as an advanced filter
        // under KeyConst.CUSTOM_FIELDS. It must be added before executeSearch, or the search would
        // run without the current custom values.
        pnlPagedSearch.addFilter(KeyConst.CUSTOM_FIELDS, pnlAdvCustom.getData(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
        // Puts the shared criteria back into the quick fields so the main panel matches the search
        // just run.
        updateNormSearch();
        executeSearch(PnlPagedSearch.FILTER_TYPE_ADVANCED);
    }

    private void btnAdvCancelActionPerformed() {
        // Cancel only hides the dialog; edits stay in the advanced fields, but the next open
        // overwrites the four shared ones through updateAdvSearch.
        dlgAdvSearch.setVisible(false);
    }

    private void btnAdvSaveActionPerformed() {
        // Each key is "Manufacture Order:" plus the filter key used in init. Combos are stored by
        // their display text and restored with setText in btnAdvLoadActionPerformed, so renaming a
        // constant's name makes an older saved value stop matching. Location group and WO category
        // have no saved default here.
        ClientProperties.setProperty("Manufacture Order:moNum", txtAdvNumber.getText());
        ClientProperties.setProperty("Manufacture Order:moSONum", txtAdvSONum.getText());
        ClientProperties.setProperty("Manufacture Order:moStatus", cboAdvMOStatus.getText());
        ClientProperties.setProperty("Manufacture Order:moBOMNum", txtAdvBOM.getText());
        ClientProperties.setProperty("Manufacture Order:moUser", txtAdvUser.getText());
        // A date range is saved as its name filter only, not its from and to dates, and it is
        // stored under the start key.
        ClientProperties.setProperty("Manufacture Order:moStartIssued", dtrAdvDateIssued.getNameFilter());
        ClientProperties.setProperty("Manufacture Order:moStartScheduled", dtrAdvDateScheduled.getNameFilter());
        ClientProperties.setProperty("Manufacture Order:moStartFulfilled", dtrAdvDateFulfilled.getNameFilter());
        ClientProperties.setProperty("Manufacture Order:moItemPartNum", txtAdvItemNum.getText());
        ClientProperties.setProperty("Manufacture Order:moItemPartDes", txtAdvItemDesc.getText());
        ClientProperties.setProperty("Manufacture Order:moItemType", cboAdvItemType.getText());

        // Writes the properties after all eleven values are set, so one save covers the whole set
        // of defaults.
        ClientProperties.saveProperties();
        
        // Custom-field defaults are saved by the custom panel itself under the same "Manufacture
        // Order" prefix.
        pnlAdvCustom.saveAdvancedSearchDefaults("Manufacture Order");
    }

    /**
     * Clears only the dialog's fields; the quick fields change on the next updateNormSearch, and
     * no search is run.
     */
    private void btnAdvResetActionPerformed() {
        txtAdvNumber.setText("");        
        txtAdvSONum.setText("");
        // The status combo is set to id -1, while the item type below goes to BOMItemTypeConst.ALL
        // and each date range to the name filter "All".
        cboAdvMOStatus.setSelectedID(-1);
        txtAdvBOM.setText("");
        txtAdvUser.setText("");
        dtrAdvDateIssued.setNameFilter("All");
        dtrAdvDateScheduled.setNameFilter("All");
        dtrAdvDateFulfilled.setNameFilter("All");
        txtAdvItemNum.setText("");
        txtAdvItemDesc.setText("");
        cboAdvItemType.setSelectedID(BOMItemTypeConst.ALL.getId());
        
        pnlAdvCustom.clearData();
    }

    /**
     * Each getProperty falls back to its second argument when nothing was saved: an empty string
     * for text fields and date ranges, the name of MOStatusConst.ALL_OPEN for status, and the name
     * of BOMItemTypeConst.ALL for item type. Location group and WO category are left as they are.
     */
    private void btnAdvLoadActionPerformed() {
        txtAdvNumber.setText(ClientProperties.getProperty("Manufacture Order:moNum", ""));
        txtAdvSONum.setText(ClientProperties.getProperty("Manufacture Order:moSONum", ""));
        // Status is restored by display text, the same form btnAdvSaveActionPerformed stored it
        // in.
        cboAdvMOStatus.setText(ClientProperties.getProperty("Manufacture Order:moStatus", MOStatusConst.ALL_OPEN.getName()));
        txtAdvBOM.setText(ClientProperties.getProperty("Manufacture Order:moBOMNum", ""));
        txtAdvUser.setText(ClientProperties.getProperty("Manufacture Order:moUser", ""));
        dtrAdvDateIssued.setNameFilter(ClientProperties.getProperty("Manufacture Order:moStartIssued", ""));
        dtrAdvDateScheduled.setNameFilter(ClientProperties.getProperty("Manufacture Order:moStartScheduled", ""));
        dtrAdvDateFulfilled.setNameFilter(ClientProperties.getProperty("Manufacture Order:moStartFulfilled", ""));
        txtAdvItemNum.setText(ClientProperties.getProperty("Manufacture Order:moItemPartNum", ""));
        txtAdvItemDesc.setText(ClientProperties.getProperty("Manufacture Order:moItemPartDes", ""));
        cboAdvItemType.setText(ClientProperties.getProperty("Manufacture Order:moItemType", BOMItemTypeConst.ALL.getName()));

        // Custom-field defaults are loaded from the same prefix they were saved under.
        pnlAdvCustom.loadAdvancedSearchDefaults("Manufacture Order");
    }

    private void pnlPagedSearchMouseClicked(MouseEvent e) {
        // Passes the click, as the same event object, through this panel's own processMouseEvent,
        // which hands it to the mouse listeners registered on this MOSearchPanel; callers can then
        // listen for clicks on the results through this panel.
        processMouseEvent(e);
    }

    private void cboStatusStateChanged() {
        // Each status change runs a full search and then saves GUI settings.
        executeSearch();
    }

    private void txtNumberActionPerformed() {
        // Enter in the number field searches at once through the untyped overload.
        executeSearch();
    }

    private void txtBOMActionPerformed() {
        executeSearch();
    }

    private void txtSONumActionPerformed() {
        executeSearch();
    }

    /**
     * Builds both views. The main panel holds the criteria grid and buttons at the top and the
     * result table in the center; the advanced dialog holds the General and Custom tabs, a
     * save/reset/load toolbar and the Search/Cancel buttons. Listeners wired here call the private
     * handlers above.
     */
    private void initComponents() {
        pnlSearch = new JPanel();
        pnlCriteria = new JPanel();
        lblNumber = new JLabel();
        txtNumber = new FBTextField();
        lblBOM = new JLabel();
        txtBOM = new FBTextField();
        lblSONum = new JLabel();
        txtSONum = new FBTextField();
        lblStatus = new JLabel();
        cboMOStatus = new FBConstComboBox<MOStatusConst>();
        pnlButtons = new JPanel();
        hSpacer1 = new JPanel(null);
        btnSearch = new JButton();
        btnAdvanced = new JButton();
        // Anonymous subclass supplying the conversion from search records to table rows: one
        // MOSearchRowData per MOSearch, in the same order, so an empty result list gives an empty
        // row list.
        pnlPagedSearch = new PnlPagedSearch<MOSearchRowData, MOSearch>() {
            protected ArrayList<MOSearchRowData> getRowData(ArrayList<MOSearch> dataList) {
                ArrayList<MOSearchRowData> list = new ArrayList<MOSearchRowData>();
                for (MOSearch data : dataList) {
                    MOSearchRowData row = new MOSearchRowData(data);
                    list.add(row);
                }
                return list;
            }
        };
        dlgAdvSearch = new JDialog();
        tabAdvSearch = new FBTabbedPane();
        pnlAdvGeneral = new JPanel();
        lblAdvNumber = new JLabel();
        txtAdvNumber = new FBTextField();
        lblAdvBOM = new JLabel();
        txtAdvBOM = new FBTextField();
        lblAdvType = new JLabel();
        txtAdvSONum = new FBTextField();
        lblAdvUser = new JLabel();
        txtAdvUser = new FBTextField();
        lblAdvStatus = new JLabel();
        cboAdvMOStatus = new FBConstComboBox<MOStatusConst>();
        lblLocationGroup = new JLabel();
        cboAdvMOLocationGroup = new PPStringLocationGroupID();
        lblAdvWoCategory = new JLabel();
        txtAdvWoCategory = new JTextField();
        dtrAdvDateIssued = new PPDateRange();
        dtrAdvDateScheduled = new PPDateRange();
        dtrAdvDateFulfilled = new PPDateRange();
        pnlContainingItem = new IconTitleBorderPanel();
        lblAdvItemNum = new JLabel();
        txtAdvItemNum = new FBTextField();
        lblAdvItemDesc = new JLabel();
        txtAdvItemDesc = new FBTextField();
        lblAdvItemType = new JLabel();
        cboAdvItemType = new FBConstComboBox<BOMItemTypeConst>();
        pnlAdvCustom = new PnlCustomFields();
        tbrAdvItems = new FBSideToolbar();
        btnAdvSave = new FBSideToolbarButton();
        btnAdvReset = new FBSideToolbarButton();
        btnAdvLoad = new FBSideToolbarButton();
        pnlAdvButtons = new JPanel();
        btnAdvSearch = new JButton();
        btnAdvCancel = new JButton();

        //======== this ========
        setName("this");
        // Criteria go in NORTH and keep their preferred height, while the result table in CENTER
        // takes all remaining space.
        setLayout(new BorderLayout());

        //======== pnlSearch ========
        {
            // pnlSearch puts the criteria grid in its center and the button row in its south, with
            // 5-pixel gaps.
            pnlSearch.setBorder(new EmptyBorder(5, 5, 5, 5));
            pnlSearch.setName("pnlSearch");
            pnlSearch.setLayout(new BorderLayout(5, 5));

            //======== pnlCriteria ========
            {
                pnlCriteria.setBorder(null);
                pnlCriteria.setName("pnlCriteria");
                // Two working columns: labels in column 0 with weight 0 and fields in column 1
                // with weight 1, so only the fields widen when the panel grows. The trailing
                // 0.0001 column and row take leftover space, and the status row is given a height
                // of 18.
                pnlCriteria.setLayout(new GridBagLayout());
                ((GridBagLayout) pnlCriteria.getLayout()).columnWidths = new int[]{0, 0, 0};
                ((GridBagLayout) pnlCriteria.getLayout()).rowHeights = new int[]{0, 0, 0, 18, 0};
                ((GridBagLayout) pnlCriteria.getLayout()).columnWeights = new double[]{0.0, 1.0, 0.0001};
                ((GridBagLayout) pnlCriteria.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0001};

                //---- lblNumber ----
                lblNumber.setText("Number:");
                lblNumber.setName("lblNumber");
                pnlCriteria.add(lblNumber, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 2, 2), 0, 0));

                //---- txtNumber ----
                txtNumber.setMaxCharacters(25);
                txtNumber.setName("txtNumber");
                // A text field's action fires when Enter is pressed, so typing a number and
                // pressing Enter searches without the button.
                txtNumber.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        txtNumberActionPerformed();
                    }
                });
                pnlCriteria.add(txtNumber, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 2, 0), 0, 0));

                //---- lblBOM ----
                lblBOM.setText("BOM Number:");
                lblBOM.setName("lblBOM");
                pnlCriteria.add(lblBOM, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 2, 2), 0, 0));

                //---- txtBOM ----
                txtBOM.setMaxCharacters(70);
                txtBOM.setName("txtBOM");
                txtBOM.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        txtBOMActionPerformed();
                    }
                });
                pnlCriteria.add(txtBOM, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 2, 0), 0, 0));

                //---- lblSONum ----
                lblSONum.setText("SO Number:");
                lblSONum.setName("lblSONum");
                pnlCriteria.add(lblSONum, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 2, 2), 0, 0));

                //---- txtSONum ----
                txtSONum.setMaxCharacters(25);
                txtSONum.setName("txtSONum");
                txtSONum.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        txtSONumActionPerformed();
                    }
                });
                pnlCriteria.add(txtSONum, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 2, 0), 0, 0));

                //---- lblStatus ----
                lblStatus.setText("Status:");
                lblStatus.setName("lblStatus");
                pnlCriteria.add(lblStatus, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 2), 0, 0));

                //---- cboMOStatus ----
                cboMOStatus.setName("cboMOStatus");
                pnlCriteria.add(cboMOStatus, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
            }
            pnlSearch.add(pnlCriteria, BorderLayout.CENTER);

            //======== pnlButtons ========
            {
                pnlButtons.setName("pnlButtons");
                // Column 0 has weight 1 and holds only the empty spacer, which pushes the two
                // buttons to the right edge.
                pnlButtons.setLayout(new GridBagLayout());
                ((GridBagLayout) pnlButtons.getLayout()).columnWidths = new int[]{0, 0, 0, 0};
                ((GridBagLayout) pnlButtons.getLayout()).rowHeights = new int[]{0, 0};
                ((GridBagLayout) pnlButtons.getLayout()).columnWeights = new double[]{1.0, 0.0, 0.0, 0.0001};
                ((GridBagLayout) pnlButtons.getLayout()).rowWeights = new double[]{0.0, 0.0001};

                //---- hSpacer1 ----
                hSpacer1.setName("hSpacer1");
                pnlButtons.add(hSpacer1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 5), 0, 0));

                //---- btnSearch ----
                btnSearch.setText("Search");
                // Alt+R triggers Search; the dialog's Search button uses the same mnemonic in its
                // own window.
                btnSearch.setMnemonic('R');
                btnSearch.setMargin(new Insets(2, 4, 2, 4));
                btnSearch.setName("btnSearch");
                btnSearch.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnSearchActionPerformed();
                    }
                });
                pnlButtons.add(btnSearch, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 5), 0, 0));

                //---- btnAdvanced ----
                btnAdvanced.setText("Advanced Search...");
                // Opens the advanced dialog, which blocks until it is hidden again.
                btnAdvanced.setMnemonic('V');
                btnAdvanced.setMargin(new Insets(2, 4, 2, 4));
                btnAdvanced.setName("btnAdvanced");
                btnAdvanced.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnAdvancedActionPerformed();
                    }
                });
                pnlButtons.add(btnAdvanced, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
            }
            pnlSearch.add(pnlButtons, BorderLayout.SOUTH);
        }
        add(pnlSearch, BorderLayout.NORTH);

        //---- pnlPagedSearch ----
        pnlPagedSearch.setName("pnlMOPagedSearch");
        // Mouse clicks on the paged search panel are sent on through pnlPagedSearchMouseClicked.
        pnlPagedSearch.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                pnlPagedSearchMouseClicked(e);
            }
        });

        add(pnlPagedSearch, BorderLayout.CENTER);

        //======== dlgAdvSearch ========
        {
            dlgAdvSearch.setTitle("Manufacture Order Advanced Search");
            // Application modality blocks input to the application's other windows while the
            // dialog is open, and makes setVisible(true) wait until it is hidden.
            dlgAdvSearch.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
            dlgAdvSearch.setName("dlgAdvSearch");
            Container dlgAdvSearchContentPane = dlgAdvSearch.getContentPane();
            // Row 0 holds the tabs across both columns and takes all extra height (row weight 1).
            // Row 1 holds the toolbar in column 0 and the button panel in column 1; that column
            // has weight 1, and its right-aligned FlowLayout keeps Search and Cancel at the right.
            dlgAdvSearchContentPane.setLayout(new GridBagLayout());
            ((GridBagLayout) dlgAdvSearchContentPane.getLayout()).columnWidths = new int[]{0, 0, 0};
            ((GridBagLayout) dlgAdvSearchContentPane.getLayout()).rowHeights = new int[]{0, 0, 0};
            ((GridBagLayout) dlgAdvSearchContentPane.getLayout()).columnWeights = new double[]{0.0, 1.0, 0.0001};
            ((GridBagLayout) dlgAdvSearchContentPane.getLayout()).rowWeights = new double[]{1.0, 0.0, 0.0001};

            //======== tabAdvSearch ========
            {
                tabAdvSearch.setName("tabAdvSearch");

                //======== pnlAdvGeneral ========
                {
                    pnlAdvGeneral.setBorder(new EmptyBorder(5, 5, 5, 5));
                    pnlAdvGeneral.setName("pnlAdvGeneral");
                    // Two label/field pairs per row in columns 0-3, with both field columns
                    // weighted 1. Row 4 is left empty with a height of 25 as a gap, the date
                    // ranges fill rows 5-7 across all four columns, and the Containing Item box
                    // takes row 8.
                    pnlAdvGeneral.setLayout(new GridBagLayout());
                    ((GridBagLayout) pnlAdvGeneral.getLayout()).columnWidths = new int[]{0, 0, 0, 0, 0};
                    ((GridBagLayout) pnlAdvGeneral.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 25, 0, 0, 0, 0, 0};
                    ((GridBagLayout) pnlAdvGeneral.getLayout()).columnWeights = new double[]{0.0, 1.0, 0.0, 1.0, 0.0001};
                    ((GridBagLayout) pnlAdvGeneral.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0001};

                    //---- lblAdvNumber ----
                    lblAdvNumber.setText("Number:");
                    lblAdvNumber.setName("lblAdvNumber");
                    pnlAdvGeneral.add(lblAdvNumber, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 5), 0, 0));

                    //---- txtAdvNumber ----
                    txtAdvNumber.setMaxCharacters(25);
                    txtAdvNumber.setName("txtAdvNumber");
                    pnlAdvGeneral.add(txtAdvNumber, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 5), 0, 0));

                    //---- lblAdvBOM ----
                    lblAdvBOM.setText("BOM:");
                    lblAdvBOM.setName("lblAdvBOM");
                    pnlAdvGeneral.add(lblAdvBOM, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 5), 0, 0));

                    //---- txtAdvBOM ----
                    txtAdvBOM.setMaxCharacters(70);
                    txtAdvBOM.setName("txtAdvBOM");
                    pnlAdvGeneral.add(txtAdvBOM, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 0, 0));

                    //---- lblAdvType ----
                    lblAdvType.setText("SO Number:");
                    lblAdvType.setName("lblAdvType");
                    pnlAdvGeneral.add(lblAdvType, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 5), 0, 0));

                    //---- txtAdvSONum ----
                    txtAdvSONum.setMaxCharacters(25);
                    txtAdvSONum.setName("txtAdvSONum");
                    pnlAdvGeneral.add(txtAdvSONum, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 5), 0, 0));

                    //---- lblAdvUser ----
                    lblAdvUser.setText("User:");
                    lblAdvUser.setName("lblAdvUser");
                    pnlAdvGeneral.add(lblAdvUser, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 5), 0, 0));

                    //---- txtAdvUser ----
                    txtAdvUser.setMaxCharacters(100);
                    txtAdvUser.setName("txtAdvUser");
                    pnlAdvGeneral.add(txtAdvUser, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 0, 0));

                    //---- lblAdvStatus ----
                    lblAdvStatus.setText("Status:");
                    lblAdvStatus.setName("lblAdvStatus");
                    pnlAdvGeneral.add(lblAdvStatus, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 5), 0, 0));

                    //---- cboAdvMOStatus ----
                    cboAdvMOStatus.setName("cboAdvMOStatus");
                    pnlAdvGeneral.add(cboAdvMOStatus, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 5), 0, 0));

                    //---- lblLocationGroup ----
                    lblLocationGroup.setText("Location Group:");
                    lblLocationGroup.setName("lblLocationGroup");
                    pnlAdvGeneral.add(lblLocationGroup, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 5), 0, 0));

                    //---- cboAdvMOLocationGroup ----
                    cboAdvMOLocationGroup.setName("cboAdvMOLocationGroup");
                    pnlAdvGeneral.add(cboAdvMOLocationGroup, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 0, 0));

                    //---- lblAdvWoCategory ----
                    lblAdvWoCategory.setText("WO Category:");
                    lblAdvWoCategory.setName("lblAdvWoCategory");
                    pnlAdvGeneral.add(lblAdvWoCategory, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 5), 0, 0));

                    //---- txtAdvWoCategory ----
                    txtAdvWoCategory.setName("txtAdvWoCategory");
                    pnlAdvGeneral.add(txtAdvWoCategory, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 5), 0, 0));

                    //---- dtrAdvDateIssued ----
                    dtrAdvDateIssued.setLabelName("Date Issued:");
                    dtrAdvDateIssued.setName("dtrAdvDateIssued");
                    // A gridwidth of 4 lets each date range lay out its own label and from/to
                    // parts across the whole dialog width.
                    pnlAdvGeneral.add(dtrAdvDateIssued, new GridBagConstraints(0, 5, 4, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(5, 0, 5, 0), 0, 0));

                    //---- dtrAdvDateScheduled ----
                    dtrAdvDateScheduled.setLabelName("Date Scheduled:");
                    dtrAdvDateScheduled.setName("dtrAdvDateScheduled");
                    pnlAdvGeneral.add(dtrAdvDateScheduled, new GridBagConstraints(0, 6, 4, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(5, 0, 5, 0), 0, 0));

                    //---- dtrAdvDateFulfilled ----
                    dtrAdvDateFulfilled.setLabelName("Date Fulfilled:");
                    dtrAdvDateFulfilled.setName("dtrAdvDateFulfilled");
                    pnlAdvGeneral.add(dtrAdvDateFulfilled, new GridBagConstraints(0, 7, 4, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(5, 0, 5, 0), 0, 0));

                    //======== pnlContainingItem ========
                    {
                        pnlContainingItem.setTitle("Containing Item");
                        pnlContainingItem.setType(IconTitleBorderPanel.IconConst.Items);
                        pnlContainingItem.setName("pnlContainingItem");
                        // Groups the three criteria that filter on an item in the order: part
                        // number, description and BOM item type.
                        pnlContainingItem.setLayout(new GridBagLayout());
                        ((GridBagLayout) pnlContainingItem.getLayout()).columnWidths = new int[]{0, 0, 0};
                        ((GridBagLayout) pnlContainingItem.getLayout()).rowHeights = new int[]{0, 0, 0, 0};
                        ((GridBagLayout) pnlContainingItem.getLayout()).columnWeights = new double[]{0.0, 1.0, 0.0001};
                        ((GridBagLayout) pnlContainingItem.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0001};

                        //---- lblAdvItemNum ----
                        lblAdvItemNum.setText("Part Number:");
                        lblAdvItemNum.setName("lblAdvItemNum");
                        pnlContainingItem.add(lblAdvItemNum, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                        //---- txtAdvItemNum ----
                        txtAdvItemNum.setMaxCharacters(70);
                        txtAdvItemNum.setName("txtAdvItemNum");
                        pnlContainingItem.add(txtAdvItemNum, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 0), 0, 0));

                        //---- lblAdvItemDesc ----
                        lblAdvItemDesc.setText("Part Description:");
                        lblAdvItemDesc.setName("lblAdvItemDesc");
                        pnlContainingItem.add(lblAdvItemDesc, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                        //---- txtAdvItemDesc ----
                        txtAdvItemDesc.setMaxCharacters(252);
                        txtAdvItemDesc.setName("txtAdvItemDesc");
                        pnlContainingItem.add(txtAdvItemDesc, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 0), 0, 0));

                        //---- lblAdvItemType ----
                        lblAdvItemType.setText("BOM Item Type:");
                        lblAdvItemType.setName("lblAdvItemType");
                        pnlContainingItem.add(lblAdvItemType, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 5), 0, 0));

                        //---- cboAdvItemType ----
                        cboAdvItemType.setPreferredSize(new Dimension(6, 20));
                        // The small preferred and minimum widths keep the combo's longest entry
                        // from widening the column; fill BOTH with column weight 1 still stretches
                        // it to the full width.
                        cboAdvItemType.setMinimumSize(new Dimension(6, 20));
                        cboAdvItemType.setName("cboAdvItemType");
                        pnlContainingItem.add(cboAdvItemType, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));
                    }
                    // Spans all four columns below the date ranges.
                    pnlAdvGeneral.add(pnlContainingItem, new GridBagConstraints(0, 8, 4, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 0, 0), 0, 0));
                }
                tabAdvSearch.addTab("General", pnlAdvGeneral);


                //---- pnlAdvCustom ----
                pnlAdvCustom.setName("pnlAdvCustom");
                // The Custom tab's values reach the search only through the addFilter call in
                // btnAdvSearchActionPerformed.
                tabAdvSearch.addTab("Custom", pnlAdvCustom);

            }
            dlgAdvSearchContentPane.add(tabAdvSearch, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));

            //======== tbrAdvItems ========
            {
                // Non-floatable, so the save, reset and load buttons always stay in the dialog's
                // lower-left cell.
                tbrAdvItems.setFloatable(false);
                tbrAdvItems.setOrientation(SwingConstants.HORIZONTAL);
                tbrAdvItems.setRollover(true);
                tbrAdvItems.setName("tbrAdvItems");

                //---- btnAdvSave ----
                btnAdvSave.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/disks/disk_gold.png")));
                btnAdvSave.setPreferredSize(new Dimension(25, 25));
                btnAdvSave.setMinimumSize(new Dimension(25, 25));
                btnAdvSave.setMaximumSize(new Dimension(25, 25));
                btnAdvSave.setMnemonic('S');
                // Save persists the current advanced fields as the defaults that Load and
                // loadDefault read back.
                btnAdvSave.setToolTipText("Save Filters as Default Filters");
                btnAdvSave.setName("btnAdvSave");
                btnAdvSave.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnAdvSaveActionPerformed();
                    }
                });
                tbrAdvItems.add(btnAdvSave);

                //---- btnAdvReset ----
                btnAdvReset.setIcon(new ImageIcon(getClass().getResource("/icon16/garbageandrecycling/garbage.png")));
                btnAdvReset.setPreferredSize(new Dimension(25, 25));
                btnAdvReset.setMinimumSize(new Dimension(25, 25));
                btnAdvReset.setMaximumSize(new Dimension(25, 25));
                btnAdvReset.setMnemonic('D');
                // Reset clears the dialog fields but leaves the saved defaults untouched.
                btnAdvReset.setToolTipText("Reset all Filters");
                btnAdvReset.setName("btnAdvReset");
                btnAdvReset.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnAdvResetActionPerformed();
                    }
                });
                tbrAdvItems.add(btnAdvReset);

                //---- btnAdvLoad ----
                btnAdvLoad.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/folders/folder.png")));
                btnAdvLoad.setPreferredSize(new Dimension(25, 25));
                btnAdvLoad.setMinimumSize(new Dimension(25, 25));
                btnAdvLoad.setMaximumSize(new Dimension(25, 25));
                btnAdvLoad.setMnemonic('O');
                // Load fills the dialog from the saved defaults, or from built-in fallbacks where
                // nothing was saved.
                btnAdvLoad.setToolTipText("Load Default Filters");
                btnAdvLoad.setButtonSize(new Dimension(30, 25));
                btnAdvLoad.setName("btnAdvLoad");
                btnAdvLoad.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnAdvLoadActionPerformed();
                    }
                });
                tbrAdvItems.add(btnAdvLoad);
            }
            dlgAdvSearchContentPane.add(tbrAdvItems, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 5), 0, 0));

            //======== pnlAdvButtons ========
            {
                pnlAdvButtons.setName("pnlAdvButtons");
                pnlAdvButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

                //---- btnAdvSearch ----
                btnAdvSearch.setText("Search");
                btnAdvSearch.setMnemonic('R');
                btnAdvSearch.setName("btnAdvSearch");
                btnAdvSearch.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnAdvSearchActionPerformed();
                    }
                });
                pnlAdvButtons.add(btnAdvSearch);

                //---- btnAdvCancel ----
                btnAdvCancel.setText("Cancel");
                btnAdvCancel.setMnemonic('C');
                btnAdvCancel.setName("btnAdvCancel");
                btnAdvCancel.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnAdvCancelActionPerformed();
                    }
                });
                pnlAdvButtons.add(btnAdvCancel);
            }
            dlgAdvSearchContentPane.add(pnlAdvButtons, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0), 0, 0));
            // Packs once at build time; the constructor later sets a fixed size. A JDialog made
            // without an owner has no showing owner, so setLocationRelativeTo centers it until
            // btnAdvancedActionPerformed places it again.
            dlgAdvSearch.pack();
            dlgAdvSearch.setLocationRelativeTo(dlgAdvSearch.getOwner());
        }
    }
    private JPanel pnlSearch;
    private JPanel pnlCriteria;
    private JLabel lblNumber;
    /**
     * Quick number field; its twin in the dialog is txtAdvNumber, and the two are kept in step by
     * updateAdvSearch and updateNormSearch, as are the BOM, SO number and status pairs.
     */
    private FBTextField txtNumber;
    private JLabel lblBOM;
    private FBTextField txtBOM;
    private JLabel lblSONum;
    private FBTextField txtSONum;
    private JLabel lblStatus;
    /**
     * Quick status combo, the only criterion whose change alone starts a search.
     */
    private FBConstComboBox<MOStatusConst> cboMOStatus;
    private JPanel pnlButtons;
    private JPanel hSpacer1;
    private JButton btnSearch;
    private JButton btnAdvanced;
    /**
     * Shared result table for both filter sets, and the source of every selection getter.
     */
    private PnlPagedSearch<MOSearchRowData, MOSearch> pnlPagedSearch;
    /**
     * Created once and only hidden, never disposed, so advanced field values carry over between
     * openings.
     */
    private JDialog dlgAdvSearch;
    private FBTabbedPane tabAdvSearch;
    private JPanel pnlAdvGeneral;
    private JLabel lblAdvNumber;
    private FBTextField txtAdvNumber;
    private JLabel lblAdvBOM;
    private FBTextField txtAdvBOM;
    private JLabel lblAdvType;
    private FBTextField txtAdvSONum;
    private JLabel lblAdvUser;
    private FBTextField txtAdvUser;
    private JLabel lblAdvStatus;
    /**
     * Holds the same constant list as cboMOStatus so ids can be copied between them.
     */
    private FBConstComboBox<MOStatusConst> cboAdvMOStatus;
    private JLabel lblLocationGroup;
    /**
     * Wrapper whose inner combo, not the wrapper, is the registered location-group filter.
     */
    private PPStringLocationGroupID cboAdvMOLocationGroup;
    private JLabel lblAdvWoCategory;
    private JTextField txtAdvWoCategory;
    private PPDateRange dtrAdvDateIssued;
    private PPDateRange dtrAdvDateScheduled;
    private PPDateRange dtrAdvDateFulfilled;
    private IconTitleBorderPanel pnlContainingItem;
    private JLabel lblAdvItemNum;
    private FBTextField txtAdvItemNum;
    private JLabel lblAdvItemDesc;
    private FBTextField txtAdvItemDesc;
    private JLabel lblAdvItemType;
    private FBConstComboBox<BOMItemTypeConst> cboAdvItemType;
    /**
     * Custom-field criteria, added as an advanced filter only when the dialog's Search runs.
     */
    private PnlCustomFields pnlAdvCustom;
    private FBSideToolbar tbrAdvItems;
    private FBSideToolbarButton btnAdvSave;
    private FBSideToolbarButton btnAdvReset;
    private FBSideToolbarButton btnAdvLoad;
    private JPanel pnlAdvButtons;
    private JButton btnAdvSearch;
    private JButton btnAdvCancel;
}
