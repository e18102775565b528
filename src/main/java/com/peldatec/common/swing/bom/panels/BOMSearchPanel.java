/*
 * Builds a Swing panel for finding bills of materials. It has a quick-criteria strip (number,
 * description, type) above a PnlPagedSearch results area, plus a modal advanced-search dialog with
 * more criteria, a Custom tab and a toolbar that saves, clears and reloads default filters through
 * ClientProperties. The constructor creates, lays out and wires every component. init must then be
 * called with an EVEManager so each input is bound to a named filter in either the quick or the
 * advanced group of the paged panel. Number, description and type exist in both groups and are
 * copied across when the dialog opens, when its search runs and when defaults are loaded. All
 * selection queries are answered by the paged panel.
 */
package com.peldatec.common.swing.bom.panels;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.bom.data.BOMCacheRowData;
import com.peldatec.client.modules.bom.data.BOMTypeRowData;
import com.peldatec.client.modules.bom.filters.FBFilterBOMTypes;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.manufacture.BOMCache;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.ActiveComboBox;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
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
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** 
* This panel within the BOM module allows us to walk into the BOM module directly and search on the BOM's found within the system.<br><br> 
*/

public class BOMSearchPanel extends JPanel {

    // Variable definitions
    private JPanel pnlSearch;
    private JPanel pnlCriteria;
    private JLabel lblNumber;
    private FBTextField txtNumber;
    private JLabel lblDesc;
    private FBTextField txtDesc;
    private JLabel lblType;
    /**
     * Quick-search type selector. A change listener added in the constructor runs the untyped
     * search on each state change, and init gives it a BOM-type filter and an initial ID of 0.
     */
    private FBComboBox<BOMTypeRowData> cboType;
    private JPanel pnlButtons;
    private JPanel hSpacer1;
    private JButton btnSearch;
    private JButton btnAdvanced;
    /**
     * Holds the results and both filter groups; every search, GUI-settings save and selection
     * query in this class goes through it.
     */
    private PnlPagedSearch<BOMCacheRowData, BOMCache> pnlPagedSearch;
    /**
     * Application-modal dialog created with no owner. It is built once in initComponents and
     * afterwards only shown and hidden, so the values in its controls persist from one opening to
     * the next.
     */
    private JDialog dlgAdvSearch;
    private FBTabbedPane tabAdvSearch;
    private JPanel pnlAdvGeneral;
    private JLabel lblAdvNumber;
    private FBTextField txtAdvNumber;
    private JLabel lblAdvActive;
    private ActiveComboBox cboAdvActive;
    private JLabel lblAdvDesc;
    private FBTextField txtAdvDesc;
    private JLabel lblAdvUser;
    private FBTextField txtAdvUser;
    private JLabel lblAdvType;
    private FBComboBox<BOMTypeRowData> cboAdvType;
    private IconTitleBorderPanel pnlContainingItem;
    private JLabel lblAdvItemNum;
    private FBTextField txtAdvItemNum;
    private JLabel lblAdvItemDesc;
    /**
     * Placed beside the "Part Description:" label and bound to BOMItemPartDescription, while
     * txtAdvItemDesc sits beside "Item Description:" and is bound to BOMItemDescription; the label
     * field names do not follow this pairing.
     */
    private FBTextField txtAdvPartItemDesc;
    private JLabel lblAdvItemDesc2;
    private FBTextField txtAdvItemDesc;
    private JLabel lblAdvItemType;
    private FBConstComboBox<BOMItemTypeConst> cboAdvItemType;
    /**
     * Custom-field criteria on the dialog's second tab. Unlike the other advanced inputs, it is
     * not bound in init; its data is read and added as a filter each time the advanced search
     * runs.
     */
    private PnlCustomFields pnlAdvCustomFields;
    private FBSideToolbar tbrAdvItems;
    private FBSideToolbarButton btnAdvSave;
    private FBSideToolbarButton btnAdvReset;
    private FBSideToolbarButton btnAdvLoad;
    private JPanel pnlAdvButtons;
    private JButton btnAdvSearch;
    private JButton btnAdvCancel;

    /**
     * Creates a new BOMSearchPanel object.
     */
    public BOMSearchPanel() {
        // Initialize the components
        this.initComponents();

        // initComponents has just assigned every component field, so the dialog can only be
        // configured from here on. If the icon resource is absent, getResource returns null and
        // the ImageIcon constructor throws a NullPointerException, which aborts construction.
        this.dlgAdvSearch.setIconImage(new ImageIcon(this.getClass()
                .getResource("/com/peldatec/client/images/fb16.png")).getImage());
        // These calls run after the pack at the end of initComponents, so 550 by 475 replaces the
        // packed size and is also the smallest size the user can shrink the dialog to.
        Dimension dim = new Dimension(550, 475);
        this.dlgAdvSearch.setPreferredSize(dim);
        this.dlgAdvSearch.setMinimumSize(dim);
        this.dlgAdvSearch.setSize(dim);
        // With btnAdvSearch as the root pane's default button, pressing Enter in a dialog field
        // that does not consume the key runs the advanced search.
        this.dlgAdvSearch.getRootPane().setDefaultButton(this.btnAdvSearch);

        // Initialize the components
        this.pnlAdvCustomFields.useInAdvancedSearch();
        // Reset selects the ALL item type by its id and load selects it by its name, so the values
        // supplied here need to include ALL.
        this.cboAdvItemType.init(BOMItemTypeConst.getComboValues(true));

        // Any state change of the quick type combo runs the untyped executeSearch, the same entry
        // point used by Enter in the number or description field. The Search button instead runs
        // only the quick group.
        this.cboType.addChangeListener(new ChangeListener() {
           public void stateChanged(ChangeEvent e) {
              BOMSearchPanel.this.cboTypeStateChanged();
           }
        });
    }

    /**
     * Method init.
     * @param eveManager EVEManager
     */
    public void init(EVEManager eveManager) {
        // Initialize the paged search panel
        this.pnlPagedSearch.init(BOMCacheRowData.getSettings(), eveManager, "id", "Bill of Materials", "getBOMSearchList", "Bill of Materials", "List");
        // The paged panel is initialised on the line above; custom fields are then prepared for
        // RecordTypeConst.BOM records with the same EVEManager. The filters below are registered
        // only here, so init has to run before any search that should use them.
        this.pnlAdvCustomFields.init(null, RecordTypeConst.BOM, eveManager, null);

        // Quick group: each control is registered under a filter key, and the paged panel reads it
        // when a quick search runs.
        this.pnlPagedSearch.addFilterComponent( "BOMNumber", this.txtNumber, PnlPagedSearch.FILTER_TYPE_QUICK);
        this.pnlPagedSearch.addFilterComponent( "BOMDescription", this.txtDesc , PnlPagedSearch.FILTER_TYPE_QUICK);
        this.pnlPagedSearch.addFilterComponent( "BOMType", this.cboType, PnlPagedSearch.FILTER_TYPE_QUICK);
        // The quick strip has no Active control, so the quick group carries a fixed BOMActive
        // value of "true" instead of a bound component.
        this.pnlPagedSearch.addFilter("BOMActive", Boolean.toString(true), PnlPagedSearch.FILTER_TYPE_QUICK);

        // The advanced group reuses BOMNumber, BOMDescription, BOMType and BOMActive, now bound to
        // dialog controls. It adds the user and containing-item keys, which have no quick
        // counterpart. The same key strings, prefixed with "Bill of Materials:", name the
        // properties written by btnAdvSaveActionPerformed.
        this.pnlPagedSearch.addFilterComponent("BOMNumber" , this.txtAdvNumber, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        this.pnlPagedSearch.addFilterComponent("BOMDescription", this.txtAdvDesc, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        this.pnlPagedSearch.addFilterComponent("BOMType", this.cboAdvType, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        this.pnlPagedSearch.addFilterComponent("BOMActive", this.cboAdvActive, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        this.pnlPagedSearch.addFilterComponent("BOMUser", this.txtAdvUser, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        this.pnlPagedSearch.addFilterComponent("BOMItemPartNum" , this.txtAdvItemNum, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        this.pnlPagedSearch.addFilterComponent("BOMItemDescription", this.txtAdvItemDesc, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        this.pnlPagedSearch.addFilterComponent("BOMItemPartDescription", this.txtAdvPartItemDesc, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        this.pnlPagedSearch.addFilterComponent("BOMItemType", this.cboAdvItemType, PnlPagedSearch.FILTER_TYPE_ADVANCED);

        // SelectAllUtils from JIDE selects a field's whole text when it gains focus, so typing
        // replaces the previous criterion. All eight text fields, quick and advanced, get this
        // behaviour.
        SelectAllUtils.install(this.txtNumber);
        SelectAllUtils.install(this.txtDesc);
        SelectAllUtils.install(this.txtAdvNumber);
        SelectAllUtils.install(this.txtAdvDesc);
        SelectAllUtils.install(this.txtAdvPartItemDesc);
        SelectAllUtils.install(this.txtAdvItemDesc);
        SelectAllUtils.install(this.txtAdvItemNum);
        SelectAllUtils.install(this.txtAdvUser);

        // One FBTableColumnSettings instance is shared by both type combos, while each combo gets
        // its own FBFilterBOMTypes.
        FBTableColumnSettings typeSettings = BOMTypeRowData.getSettings();
        this.cboType.setFilter(new FBFilterBOMTypes(true), typeSettings);
        // The constructor's change listener is already attached, so if this selection fires a
        // change event, a search starts from inside init.
        this.cboType.setSelectedID(0);

        this.cboAdvType.setFilter(new FBFilterBOMTypes(true), typeSettings);
        // The advanced combo also starts on ID 0, whereas btnAdvResetActionPerformed later sets it
        // to -1.
        this.cboAdvType.setSelectedID(0);
    }

    /**
     * Runs the search and saves the GUI settings.
     */
    public void executeSearch() {
        // Runs the paged panel's untyped search and then saves its GUI settings. The typed
        // overload below follows the same search-then-save order.
        this.pnlPagedSearch.executeSearch();
        this.pnlPagedSearch.saveGUISettings();
    }

    /**
     * Method executeSearch.
     * @param type int
     */
    public void executeSearch(int type) {
        // Given FILTER_TYPE_QUICK by the Search button and FILTER_TYPE_ADVANCED by the dialog's
        // Search button.
        this.pnlPagedSearch.executeSearch(type);
        // Same as executeSearch() but limited to one filter group, basic or advanced.
        this.pnlPagedSearch.saveGUISettings();
    }

    /** 
     * Returns the bom information.<br><br> 
     */
    public String getBOMInfo() {
        // Declare the return string
        StringBuffer returnStr = new StringBuffer();

        // Append the data
        returnStr.append(this.pnlPagedSearch.getSelectedID());

        // Return the string
        return returnStr.toString();
    }

    /**
     * Returns the paged searching panel.
     */
    public PnlPagedSearch getSearchPanel() {
        // Returned as a raw PnlPagedSearch, so callers lose the BOMCacheRowData and BOMCache type
        // arguments.
        return this.pnlPagedSearch;
    }

    /**
     * Returns the ID of the selected row
     */
    public int getSelectedID() {
       // Pure delegation; the value returned when no row is selected is decided by the paged
       // panel.
       return this.pnlPagedSearch.getSelectedID();
    }

    /**
     * Returns all of the selected IDs
     */
    public int[] getSelectedIDs() {
       // Multi-selection counterpart of getSelectedID. The order and the result for an empty
       // selection also come from the paged panel.
       return this.pnlPagedSearch.getSelectedIDs();
    }

    /** 
     * Returns the selected row data<br><br> 
     */
    public BOMCacheRowData getSelectedRowData() {
        // Return the selected row info from the paged search panel
        return this.pnlPagedSearch.getSelectedRowData();
    }

    /**
     * Row-data counterpart of getSelectedIDs. Each element is a BOMCacheRowData built by the
     * getRowData override in initComponents.
     */
    public ArrayList<BOMCacheRowData> getSelectedRowsData() {
        return this.pnlPagedSearch.getSelectedRowsData();
    }

    /** 
     * Updates advanced search.<br><br> 
     */
    public void updateAdvSearch() {
        // Copies the quick criteria into the dialog before it opens. For example, a quick number
        // of "A-10" appears as "A-10" in the advanced number field. Only number, description and
        // type have twins, so Active, user, item and custom values stay as they were last left.
        this.txtAdvNumber.setText(this.txtNumber.getText());
        this.txtAdvDesc.setText(this.txtDesc.getText());
        this.cboAdvType.setSelectedID(this.cboType.getSelectedID());
    }

    /**
     * Reverse copy, used before an advanced search and after loading defaults, so the quick strip
     * shows the criteria last applied. If the type selection changes and the combo fires a change
     * event, the constructor's listener also runs the untyped search.
     */
    public void updateNormSearch() {
        this.txtNumber.setText(this.txtAdvNumber.getText());
        this.txtDesc.setText(this.txtAdvDesc.getText());
        this.cboType.setSelectedID(this.cboAdvType.getSelectedID());
    }

    /**
     * Method loadDefault.
     */
    public void loadDefault() {
        // The order matters. Saved defaults are first written into the dialog controls and only
        // then copied to the quick strip; the other way round, the strip would receive the
        // dialog's previous values. No search is started here.
        this.btnAdvLoadActionPerformed();
        this.updateNormSearch();
    }

    // Faked methods used for events
    private void btnSearchActionPerformed() {
        // Runs only the quick filter group.
        this.executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
    }

    private void btnAdvancedActionPerformed() {
        // The copy happens before showing, so the dialog opens with whatever the user typed in the
        // strip.
        this.updateAdvSearch();
        // The dialog is re-centred only over a JFrame or JDialog ancestor. With any other
        // ancestor, or none, it keeps its previous position, which starts as the one set at the
        // end of initComponents.
        if( this.getTopLevelAncestor() instanceof JFrame || this.getTopLevelAncestor() instanceof JDialog )
            this.dlgAdvSearch.setLocationRelativeTo( this.getTopLevelAncestor() );
        // Because the dialog is application-modal, this call does not return until the dialog is
        // hidden by its Search or Cancel button or closed by the window manager.
        this.dlgAdvSearch.setVisible(true);
    }

    private void btnAdvSearchActionPerformed() {
        // Advanced values are copied to the quick strip first, so both show the same number,
        // description and type after the search.
        this.updateNormSearch();
        // The custom-field data is read now and added again on each advanced search under
        // KeyConst.CUSTOM_FIELDS. It therefore reflects the Custom tab as it is at the moment
        // Search is pressed.
        this.pnlPagedSearch.addFilter(KeyConst.CUSTOM_FIELDS, this.pnlAdvCustomFields.getData(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
        this.executeSearch(PnlPagedSearch.FILTER_TYPE_ADVANCED);
        // The dialog is hidden only after the search call has returned.
        this.dlgAdvSearch.setVisible(false);
    }

    private void btnAdvCancelActionPerformed() {
        // Hides the dialog without searching or copying anything. Edits stay in the dialog, but
        // the three shared fields are overwritten from the quick strip the next time it opens.
        this.dlgAdvSearch.setVisible(false);
    }

    private void btnAdvSaveActionPerformed() {
        // Each property key is "Bill of Materials:" plus the filter key registered in init; for
        // example, the number is stored under "Bill of Materials:BOMNumber". Combos are stored by
        // display text rather than by ID, which matches how btnAdvLoadActionPerformed restores
        // them with setText.
        ClientProperties.setProperty("Bill of Materials:BOMNumber", this.txtAdvNumber.getText());
        ClientProperties.setProperty("Bill of Materials:BOMDescription", this.txtAdvDesc.getText());
        ClientProperties.setProperty("Bill of Materials:BOMType", this.cboAdvType.getText());
        ClientProperties.setProperty("Bill of Materials:BOMActive", this.cboAdvActive.getSelectedItem().toString());
        ClientProperties.setProperty("Bill of Materials:BOMUser", this.txtAdvUser.getText());
        ClientProperties.setProperty("Bill of Materials:BOMItemPartNum", this.txtAdvItemNum.getText());
        ClientProperties.setProperty("Bill of Materials:BOMItemPartDescription", this.txtAdvPartItemDesc.getText());
        ClientProperties.setProperty("Bill of Materials:BOMItemDescription", this.txtAdvItemDesc.getText());
        ClientProperties.setProperty("Bill of Materials:BOMItemType", this.cboAdvItemType.getText());
        // The properties set above are persisted in one save. Custom-field defaults are then
        // stored by the custom-fields panel under the "Bill of Materials" name.
        ClientProperties.saveProperties();
        this.pnlAdvCustomFields.saveAdvancedSearchDefaults("Bill of Materials");
    }

    private void btnAdvResetActionPerformed() {
        // Clears every advanced control, including the Custom tab. It does not run a search, does
        // not change saved defaults and does not touch the quick strip.
        this.txtAdvNumber.setText("");
        this.txtAdvDesc.setText("");
        // Type goes to ID -1, Active to "Active" and item type to ALL; load uses the same Active
        // and item-type values when nothing is stored.
        this.cboAdvType.setSelectedID(-1);
        this.cboAdvActive.setSelectedItem("Active");
        this.txtAdvUser.setText("");
        this.txtAdvItemNum.setText("");
        this.txtAdvItemDesc.setText("");
        this.txtAdvPartItemDesc.setText("");
        this.cboAdvItemType.setSelectedID(BOMItemTypeConst.ALL.getId());
        this.pnlAdvCustomFields.clearData();
    }

    private void btnAdvLoadActionPerformed() {
        // Each missing property falls back to a default: empty text for the text fields and the
        // type combo, "Active" for Active, and the ALL name for item type. Loading with nothing
        // saved therefore matches a reset, except that the type combo receives empty text rather
        // than ID -1.
        this.txtAdvNumber.setText(ClientProperties.getProperty("Bill of Materials:BOMNumber", ""));
        this.txtAdvDesc.setText(ClientProperties.getProperty("Bill of Materials:BOMDescription", ""));
        this.cboAdvType.setText(ClientProperties.getProperty("Bill of Materials:BOMType", ""));
        this.cboAdvActive.setSelectedItem(ClientProperties.getProperty("Bill of Materials:BOMActive", "Active"));
        this.txtAdvUser.setText(ClientProperties.getProperty("Bill of Materials:BOMUser", ""));
        this.txtAdvItemNum.setText(ClientProperties.getProperty("Bill of Materials:BOMItemPartNum", ""));
        this.txtAdvPartItemDesc.setText(ClientProperties.getProperty("Bill of Materials:BOMItemPartDescription", ""));
        this.txtAdvItemDesc.setText(ClientProperties.getProperty("Bill of Materials:BOMItemDescription", ""));
        this.cboAdvItemType.setText(ClientProperties.getProperty("Bill of Materials:BOMItemType", BOMItemTypeConst.ALL.getName()));
        // Custom-field defaults are restored by their own panel under the same name used when
        // saving.
        this.pnlAdvCustomFields.loadAdvancedSearchDefaults("Bill of Materials");
    }

    /**
     * Method pnlDBSearchMouseClicked.
     * @param e MouseEvent
     */
    private void pnlDBSearchMouseClicked(java.awt.event.MouseEvent e) {
         // Hands clicks that reach the results panel's listener to this panel's processMouseEvent,
         // so MouseListeners that callers register on BOMSearchPanel also see them. The event
         // keeps the results panel as its source and its coordinates.
         this.processMouseEvent(e);
    }

    private void cboTypeStateChanged() {
       // Fires for every state change of the quick type combo, not only for a new selection made
       // by the user.
       this.executeSearch();
    }

    /**
     * Method setEnabled.
     * @param enabled boolean
     */
    @Override
    public void setEnabled(boolean enabled) {
       // Only the quick strip, its buttons and the results panel are toggled; the dialog's
       // controls are not. Because btnAdvanced is disabled too, a disabled panel cannot open the
       // dialog. super.setEnabled runs last.
       this.lblNumber.setEnabled(enabled);
       this.txtNumber.setEnabled(enabled);
       this.lblDesc.setEnabled(enabled);
       this.txtDesc.setEnabled(enabled);
       this.lblType.setEnabled(enabled);
       this.cboType.setEnabled(enabled);
       this.btnSearch.setEnabled(enabled);
       this.btnAdvanced.setEnabled(enabled);
       this.pnlPagedSearch.setEnabled(enabled);
       super.setEnabled(enabled);
    }

    private void txtNumberActionPerformed() {
       // Enter in the number field runs the untyped search and then saves GUI settings.
       this.executeSearch();
    }

    private void txtDescActionPerformed() {
       // Same behaviour as the number field, for Enter in the description field.
       this.executeSearch();
    }

    // START GENERATED CODE

    /**
     * Method initComponents.
     */
    private void initComponents() {
        // Every component field is assigned here and nowhere else, which is why the constructor
        // calls this before touching any of them.
        this.pnlSearch = new JPanel();
        this.pnlCriteria = new JPanel();
        this.lblNumber = new JLabel();
        this.txtNumber = new FBTextField();
        this.lblDesc = new JLabel();
        this.txtDesc = new FBTextField();
        this.lblType = new JLabel();
        this.cboType = new FBComboBox<>();
        this.pnlButtons = new JPanel();
        this.hSpacer1 = new JPanel(null);
        this.btnSearch = new JButton();
        this.btnAdvanced = new JButton();
        // Anonymous subclass that supplies the row conversion. Each BOMCache in a result list is
        // wrapped in a new BOMCacheRowData in the same order; an empty list gives an empty list,
        // and a null list throws at the for-each.
        this.pnlPagedSearch = new PnlPagedSearch<BOMCacheRowData, BOMCache>() {
            protected ArrayList<BOMCacheRowData> getRowData(ArrayList<BOMCache> dataList) {
                ArrayList<BOMCacheRowData> list = new ArrayList<>();
                for (BOMCache data : dataList) {
                    BOMCacheRowData row = new BOMCacheRowData(data);
                    list.add(row);
                }
                return list;
            }
        };
        this.dlgAdvSearch = new JDialog();
        this.tabAdvSearch = new FBTabbedPane();
        this.pnlAdvGeneral = new JPanel();
        this.lblAdvNumber = new JLabel();
        this.txtAdvNumber = new FBTextField();
        this.lblAdvActive = new JLabel();
        this.cboAdvActive = new ActiveComboBox();
        this.lblAdvDesc = new JLabel();
        this.txtAdvDesc = new FBTextField();
        this.lblAdvUser = new JLabel();
        this.txtAdvUser = new FBTextField();
        this.lblAdvType = new JLabel();
        this.cboAdvType = new FBComboBox<>();
        this.pnlContainingItem = new IconTitleBorderPanel();
        this.lblAdvItemNum = new JLabel();
        this.txtAdvItemNum = new FBTextField();
        this.lblAdvItemDesc = new JLabel();
        this.txtAdvPartItemDesc = new FBTextField();
        this.lblAdvItemDesc2 = new JLabel();
        this.txtAdvItemDesc = new FBTextField();
        this.lblAdvItemType = new JLabel();
        this.cboAdvItemType = new FBConstComboBox();
        this.pnlAdvCustomFields = new PnlCustomFields();
        this.tbrAdvItems = new FBSideToolbar();
        this.btnAdvSave = new FBSideToolbarButton();
        this.btnAdvReset = new FBSideToolbarButton();
        this.btnAdvLoad = new FBSideToolbarButton();
        this.pnlAdvButtons = new JPanel();
        this.btnAdvSearch = new JButton();
        this.btnAdvCancel = new JButton();
        //---- this ----
        this.setName("this");
        // Within this BorderLayout, the criteria block placed NORTH keeps its preferred height and
        // the results placed CENTER take the remaining space.
        this.setLayout(new BorderLayout());
        //======== pnlSearch ========
        {
            this.pnlSearch.setBorder(new EmptyBorder(5, 5, 5, 5));
            this.pnlSearch.setName("pnlSearch");
            this.pnlSearch.setLayout(new BorderLayout(5, 5));
            //======== pnlCriteria ========
            {
                this.pnlCriteria.setBorder(null);
                this.pnlCriteria.setName("pnlCriteria");
                // Column weights {0, 1} keep the labels at their preferred width and give all
                // extra width to the field column.
                this.pnlCriteria.setLayout(new GridBagLayout());
                ((GridBagLayout)this.pnlCriteria.getLayout()).columnWeights = new double[] {0.0, 1.0};
                //---- lblNumber ----
                this.lblNumber.setText("Number:");
                this.lblNumber.setName("lblNumber");
                this.pnlCriteria.add(this.lblNumber, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    new Insets(0, 0, 2, 2), 0, 0));
                //---- txtNumber ----
                this.txtNumber.setMaxCharacters(70);
                // The limits of 70 for number and 252 for description match their advanced twins,
                // which receive this text via updateAdvSearch.
                this.txtNumber.setName("txtNumber");
                this.txtNumber.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        BOMSearchPanel.this.txtNumberActionPerformed();
                    }
                });
                this.pnlCriteria.add(this.txtNumber, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    new Insets(0, 0, 2, 0), 0, 0));
                //---- lblDesc ----
                this.lblDesc.setText("Description:");
                this.lblDesc.setName("lblDesc");
                this.pnlCriteria.add(this.lblDesc, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    new Insets(0, 0, 2, 2), 0, 0));
                //---- txtDesc ----
                this.txtDesc.setMaxCharacters(252);
                this.txtDesc.setName("txtDesc");
                this.txtDesc.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        BOMSearchPanel.this.txtDescActionPerformed();
                    }
                });
                this.pnlCriteria.add(this.txtDesc, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    new Insets(0, 0, 2, 0), 0, 0));
                //---- lblType ----
                this.lblType.setText("Type:");
                this.lblType.setName("lblType");
                this.pnlCriteria.add(this.lblType, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 2), 0, 0));
                //---- cboType ----
                this.cboType.setDropDownWidth(150);
                // The component name "cboBOMType" differs from the field name, so any lookup by
                // component name has to use "cboBOMType".
                this.cboType.setName("cboBOMType");
                this.pnlCriteria.add(this.cboType, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            this.pnlSearch.add(this.pnlCriteria, BorderLayout.CENTER);
            //======== pnlButtons ========
            {
                this.pnlButtons.setName("pnlButtons");
                // Column weights {1, 0, 0, 1.0E-4} let the spacer in column 0 absorb the spare
                // width, pushing Search and Advanced Search to the right edge. The 1.0E-4 entries
                // are near-zero trailing weights.
                this.pnlButtons.setLayout(new GridBagLayout());
                ((GridBagLayout)this.pnlButtons.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
                ((GridBagLayout)this.pnlButtons.getLayout()).rowHeights = new int[] {0, 0};
                ((GridBagLayout)this.pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0, 1.0E-4};
                ((GridBagLayout)this.pnlButtons.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};
                //---- hSpacer1 ----
                this.hSpacer1.setName("hSpacer1");
                this.pnlButtons.add(this.hSpacer1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));
                //---- btnSearch ----
                this.btnSearch.setText("Search");
                // Alt+R triggers this button. The dialog's Search button also uses R, but it lives
                // in a separate window.
                this.btnSearch.setMnemonic('R');
                this.btnSearch.setMargin(new Insets(2, 4, 2, 4));
                this.btnSearch.setName("btnSearch");
                this.btnSearch.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        BOMSearchPanel.this.btnSearchActionPerformed();
                    }
                });
                this.pnlButtons.add(this.btnSearch, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));
                //---- btnAdvanced ----
                this.btnAdvanced.setText("Advanced Search...");
                // Alt+V opens the advanced dialog.
                this.btnAdvanced.setMnemonic('V');
                this.btnAdvanced.setMargin(new Insets(2, 4, 2, 4));
                this.btnAdvanced.setName("btnAdvanced");
                this.btnAdvanced.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        BOMSearchPanel.this.btnAdvancedActionPerformed();
                    }
                });
                this.pnlButtons.add(this.btnAdvanced, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            this.pnlSearch.add(this.pnlButtons, BorderLayout.SOUTH);
        }
        this.add(this.pnlSearch, BorderLayout.NORTH);
        //---- pnlPagedSearch ----
        this.pnlPagedSearch.setName("pnlBOMPagedSearch");
        // Clicks on the results panel are forwarded to pnlDBSearchMouseClicked.
        this.pnlPagedSearch.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                BOMSearchPanel.this.pnlDBSearchMouseClicked(e);
            }
        });
        this.add(this.pnlPagedSearch, BorderLayout.CENTER);
        //---- dlgAdvSearch ----
        this.dlgAdvSearch.setTitle("Bill of Materials Advanced Search");
        // While shown, application modality blocks input to every other window of the application,
        // and it makes the setVisible(true) call in btnAdvancedActionPerformed wait.
        this.dlgAdvSearch.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        this.dlgAdvSearch.setName("dlgAdvSearch");
        Container dlgAdvSearchContentPane = this.dlgAdvSearch.getContentPane();
        // Content grid: row 0 holds the tab pane spanning both columns and takes all the spare
        // height. Row 1 holds the toolbar in column 0 and the Search and Cancel buttons in column
        // 1, which takes the spare width.
        dlgAdvSearchContentPane.setLayout(new GridBagLayout());
        ((GridBagLayout)dlgAdvSearchContentPane.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)dlgAdvSearchContentPane.getLayout()).rowHeights = new int[] {0, 0, 0};
        ((GridBagLayout)dlgAdvSearchContentPane.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
        ((GridBagLayout)dlgAdvSearchContentPane.getLayout()).rowWeights = new double[] {1.0, 0.0, 1.0E-4};
        //======== tabAdvSearch ========
        {
            this.tabAdvSearch.setName("tabAdvSearch");
            //======== pnlAdvGeneral ========
            {
                this.pnlAdvGeneral.setBorder(new EmptyBorder(5, 5, 5, 5));
                this.pnlAdvGeneral.setName("pnlAdvGeneral");
                // Column weights {0, 1, 0, 0.5} give the number, description and type column twice
                // the spare width of the Active and User column. The row weight of 1.0 on row 3
                // lets the Containing Item box take the spare height.
                this.pnlAdvGeneral.setLayout(new GridBagLayout());
                ((GridBagLayout)this.pnlAdvGeneral.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0};
                ((GridBagLayout)this.pnlAdvGeneral.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
                ((GridBagLayout)this.pnlAdvGeneral.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 0.5, 1.0E-4};
                ((GridBagLayout)this.pnlAdvGeneral.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0, 1.0E-4};
                //---- lblAdvNumber ----
                this.lblAdvNumber.setText("Number:");
                this.lblAdvNumber.setName("lblAdvNumber");
                this.pnlAdvGeneral.add(this.lblAdvNumber, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));
                //---- txtAdvNumber ----
                this.txtAdvNumber.setMaxCharacters(70);
                this.txtAdvNumber.setName("txtAdvNumber");
                this.pnlAdvGeneral.add(this.txtAdvNumber, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));
                //---- lblAdvActive ----
                this.lblAdvActive.setText("Active:");
                this.lblAdvActive.setName("lblAdvActive");
                this.pnlAdvGeneral.add(this.lblAdvActive, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));
                //---- cboAdvActive ----
                this.cboAdvActive.setName("cboAdvActive");
                this.pnlAdvGeneral.add(this.cboAdvActive, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));
                //---- lblAdvDesc ----
                this.lblAdvDesc.setText("Description:");
                this.lblAdvDesc.setName("lblAdvDesc");
                this.pnlAdvGeneral.add(this.lblAdvDesc, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));
                //---- txtAdvDesc ----
                this.txtAdvDesc.setMaxCharacters(252);
                this.txtAdvDesc.setName("txtAdvDesc");
                this.pnlAdvGeneral.add(this.txtAdvDesc, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));
                //---- lblAdvUser ----
                this.lblAdvUser.setText("User:");
                this.lblAdvUser.setName("lblAdvUser");
                this.pnlAdvGeneral.add(this.lblAdvUser, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));
                //---- txtAdvUser ----
                this.txtAdvUser.setMaxCharacters(100);
                // User criterion capped at 100 characters.
                this.txtAdvUser.setName("txtAdvUser");
                this.pnlAdvGeneral.add(this.txtAdvUser, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));
                //---- lblAdvType ----
                this.lblAdvType.setText("Type:");
                this.lblAdvType.setName("lblAdvType");
                this.pnlAdvGeneral.add(this.lblAdvType, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));
                //---- cboAdvType ----
                this.cboAdvType.setDropDownWidth(150);
                // Named "cboAdvBOMType", which differs from the field name.
                this.cboAdvType.setName("cboAdvBOMType");
                // A preferred and minimum width of only 5 means the combo's width comes from its
                // column weight and the BOTH fill rather than from its content; its height stays
                // at 20.
                this.cboAdvType.setPreferredSize(new Dimension(5, 20));
                this.cboAdvType.setMinimumSize(new Dimension(5, 20));
                this.pnlAdvGeneral.add(this.cboAdvType, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));
                //======== pnlContainingItem ========
                {
                    this.pnlContainingItem.setTitle("Containing Item");
                    this.pnlContainingItem.setType(IconTitleBorderPanel.IconConst.Items);
                    this.pnlContainingItem.setName("pnlContainingItem");
                    // Four rows of label and field pairs. Column 1 takes all the spare width, so
                    // the item fields stretch with the dialog.
                    this.pnlContainingItem.setLayout(new GridBagLayout());
                    ((GridBagLayout)this.pnlContainingItem.getLayout()).columnWidths = new int[] {0, 0, 0};
                    ((GridBagLayout)this.pnlContainingItem.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
                    ((GridBagLayout)this.pnlContainingItem.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
                    ((GridBagLayout)this.pnlContainingItem.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};
                    //---- lblAdvItemNum ----
                    this.lblAdvItemNum.setText("Part Number:");
                    this.lblAdvItemNum.setName("lblAdvItemNum");
                    this.pnlContainingItem.add(this.lblAdvItemNum, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        new Insets(0, 0, 5, 5), 0, 0));
                    //---- txtAdvItemNum ----
                    this.txtAdvItemNum.setMaxCharacters(70);
                    this.txtAdvItemNum.setName("txtAdvItemNum");
                    this.pnlContainingItem.add(this.txtAdvItemNum, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        new Insets(0, 0, 5, 0), 0, 0));
                    //---- lblAdvItemDesc ----
                    this.lblAdvItemDesc.setText("Part Description:");
                    this.lblAdvItemDesc.setName("lblAdvItemDesc");
                    this.pnlContainingItem.add(this.lblAdvItemDesc, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        new Insets(0, 0, 5, 5), 0, 0));
                    //---- txtAdvPartItemDesc ----
                    this.txtAdvPartItemDesc.setMaxCharacters(252);
                    this.txtAdvPartItemDesc.setName("txtAdvPartItemDesc");
                    this.pnlContainingItem.add(this.txtAdvPartItemDesc, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        new Insets(0, 0, 5, 0), 0, 0));
                    //---- lblAdvItemDesc2 ----
                    this.lblAdvItemDesc2.setText("Item Description:");
                    this.lblAdvItemDesc2.setName("lblAdvItemDesc2");
                    this.pnlContainingItem.add(this.lblAdvItemDesc2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        new Insets(0, 0, 5, 5), 0, 0));
                    //---- txtAdvItemDesc ----
                    this.txtAdvItemDesc.setMaxCharacters(256);
                    // Item description is capped at 256 characters, while part description uses
                    // 252.
                    this.txtAdvItemDesc.setName("txtAdvItemDesc");
                    this.pnlContainingItem.add(this.txtAdvItemDesc, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        new Insets(0, 0, 5, 0), 0, 0));
                    //---- lblAdvItemType ----
                    this.lblAdvItemType.setText("BOM Item Type:");
                    this.lblAdvItemType.setName("lblAdvItemType");
                    this.pnlContainingItem.add(this.lblAdvItemType, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 5), 0, 0));
                    //---- cboAdvItemType ----
                    this.cboAdvItemType.setPreferredSize(new Dimension(6, 20));
                    // Uses the same small-width sizing as cboAdvType, so the grid column decides
                    // its width.
                    this.cboAdvItemType.setMinimumSize(new Dimension(6, 20));
                    this.cboAdvItemType.setName("cboAdvItemType");
                    this.pnlContainingItem.add(this.cboAdvItemType, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
                }
                // Spans all four columns of row 3, under the number, description, type, Active and
                // User rows.
                this.pnlAdvGeneral.add(this.pnlContainingItem, new GridBagConstraints(0, 3, 4, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            // General is added first, so it is the tab visible when the dialog first opens; Custom
            // comes second.
            this.tabAdvSearch.addTab("General", this.pnlAdvGeneral);
            //---- pnlAdvCustomFields ----
            this.pnlAdvCustomFields.setName("pnlAdvCustomFields");
            this.tabAdvSearch.addTab("Custom", this.pnlAdvCustomFields);
        }
        dlgAdvSearchContentPane.add(this.tabAdvSearch, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 0), 0, 0));
        //======== tbrAdvItems ========
        {
            // The toolbar is fixed in place (not floatable) and laid out horizontally.
            this.tbrAdvItems.setFloatable(false);
            this.tbrAdvItems.setOrientation(SwingConstants.HORIZONTAL);
            this.tbrAdvItems.setRollover(true);
            this.tbrAdvItems.setName("tbrAdvItems");
            //---- btnAdvSave ----
            this.btnAdvSave.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/disks/disk_gold.png")));
            // Each toolbar button is held at 25 by 25 through its preferred, minimum and maximum
            // sizes. As with the dialog icon, a missing icon resource makes getResource return
            // null and the ImageIcon constructor throw.
            this.btnAdvSave.setPreferredSize(new Dimension(25, 25));
            this.btnAdvSave.setMinimumSize(new Dimension(25, 25));
            this.btnAdvSave.setMaximumSize(new Dimension(25, 25));
            // The toolbar mnemonics are S for save, D for reset and O for load, so none of them
            // clashes with the R and C used by Search and Cancel.
            this.btnAdvSave.setMnemonic('S');
            this.btnAdvSave.setToolTipText("Save Filters as Default Filters");
            this.btnAdvSave.setName("btnAdvSave");
            this.btnAdvSave.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    BOMSearchPanel.this.btnAdvSaveActionPerformed();
                }
            });
            this.tbrAdvItems.add(this.btnAdvSave);
            //---- btnAdvReset ----
            this.btnAdvReset.setIcon(new ImageIcon(getClass().getResource("/icon16/garbageandrecycling/garbage.png")));
            this.btnAdvReset.setPreferredSize(new Dimension(25, 25));
            this.btnAdvReset.setMinimumSize(new Dimension(25, 25));
            this.btnAdvReset.setMaximumSize(new Dimension(25, 25));
            this.btnAdvReset.setMnemonic('D');
            this.btnAdvReset.setToolTipText("Reset all Filters");
            this.btnAdvReset.setName("btnAdvReset");
            this.btnAdvReset.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    BOMSearchPanel.this.btnAdvResetActionPerformed();
                }
            });
            this.tbrAdvItems.add(this.btnAdvReset);
            //---- btnAdvLoad ----
            this.btnAdvLoad.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/folders/folder.png")));
            this.btnAdvLoad.setPreferredSize(new Dimension(25, 25));
            this.btnAdvLoad.setMinimumSize(new Dimension(25, 25));
            this.btnAdvLoad.setMaximumSize(new Dimension(25, 25));
            this.btnAdvLoad.setMnemonic('O');
            this.btnAdvLoad.setToolTipText("Load Default Filters");
            this.btnAdvLoad.setButtonSize(new Dimension(30, 25));
            this.btnAdvLoad.setName("btnAdvLoad");
            this.btnAdvLoad.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    BOMSearchPanel.this.btnAdvLoadActionPerformed();
                }
            });
            this.tbrAdvItems.add(this.btnAdvLoad);
        }
        // The toolbar fills its cell horizontally only, with 5 pixels of space before the button
        // panel.
        dlgAdvSearchContentPane.add(this.tbrAdvItems, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 5), 0, 0));
        //======== pnlAdvButtons ========
        {
            this.pnlAdvButtons.setName("pnlAdvButtons");
            // Right-aligned flow, so Search and Cancel sit at the dialog's right edge in that
            // order.
            this.pnlAdvButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
            //---- btnAdvSearch ----
            this.btnAdvSearch.setText("Search");
            this.btnAdvSearch.setMnemonic('R');
            this.btnAdvSearch.setName("btnAdvSearch");
            this.btnAdvSearch.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    BOMSearchPanel.this.btnAdvSearchActionPerformed();
                }
            });
            this.pnlAdvButtons.add(this.btnAdvSearch);
            //---- btnAdvCancel ----
            this.btnAdvCancel.setText("Cancel");
            this.btnAdvCancel.setMnemonic('C');
            this.btnAdvCancel.setName("btnAdvCancel");
            this.btnAdvCancel.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    BOMSearchPanel.this.btnAdvCancelActionPerformed();
                }
            });
            this.pnlAdvButtons.add(this.btnAdvCancel);
        }
        dlgAdvSearchContentPane.add(this.pnlAdvButtons, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        // Packing sizes the dialog from its content before the constructor replaces that size with
        // 550 by 475. The JDialog was created without an owner, so getOwner returns Swing's hidden
        // shared frame. Because that frame is not showing, this call centres the dialog on the
        // screen.
        this.dlgAdvSearch.pack();
        this.dlgAdvSearch.setLocationRelativeTo(this.dlgAdvSearch.getOwner());
    }
}
