package com.peldatec.common.swing.wo.panels;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.bom.data.BOMTypeRowData;
import com.peldatec.client.modules.bom.filters.FBFilterBOMTypes;
import com.peldatec.client.modules.wo.data.WOSearchRowData;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.manufacture.WOSearch;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.wo.WOStatusConst;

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
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Work order search panel: a row of quick filters over a paged result table, plus a modal advanced
 * search dialog whose filters can be saved as defaults and loaded again.
 */
public class WOSearchPanel extends JPanel {


    public WOSearchPanel() {
        super();
        initComponents();

        // Sizing happens after initComponents because that method packs the dialog. Setting
        // preferred, minimum and actual size to 550 by 475 replaces the packed size and stops the
        // dialog from shrinking below it.
        dlgAdvSearch.setIconImage( new ImageIcon(getClass().getResource("/com/peldatec/client/images/fb16.png")).getImage());

        Dimension dim = new Dimension(550, 475);
        dlgAdvSearch.setPreferredSize(dim);
        dlgAdvSearch.setMinimumSize(dim);
        dlgAdvSearch.setSize(dim);

        // Pressing Enter anywhere in the dialog runs the advanced search.
        dlgAdvSearch.getRootPane().setDefaultButton(btnAdvSearch);
        // This is called in the constructor, before init gives the custom field panel its record
        // type.
        pnlAdvCustom.useInAdvancedSearch();
        cboAdvStatus.init(WOStatusConst.getComboValues(true));

        // Any change to the quick type combo triggers a search right away, with no need to press
        // Search.
        cboType.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e){
                cboTypeStateChanged();
            }
        });
    }

    public void init() {
        pnlPagedSearch.init(WOSearchRowData.getSettings(false), EVEManagerUtil.getEveManager(), "id", "Work Order", "getWOSearchList", "Work Order", "List");

        pnlAdvCustom.init(null, RecordTypeConst.WO, EVEManagerUtil.getEveManager(), null);

        pnlPagedSearch.setAutoResizeColumns(false);

        // Quick filters go in group 10, which btnSearch and init search with. A key that is
        // registered only in group 20 never restricts a group 10 search.
        pnlPagedSearch.addFilterComponent("WONum", txtNumber, PnlPagedSearch.FILTER_TYPE_QUICK);
        pnlPagedSearch.addFilterComponent("BOMNum", txtBOM, PnlPagedSearch.FILTER_TYPE_QUICK);
        pnlPagedSearch.addFilterComponent("BOMType", cboType, PnlPagedSearch.FILTER_TYPE_QUICK);

        // The advanced dialog registers the same filter keys again under group 20. The group
        // number passed to executeSearch decides which set of components supplies the values, so a
        // search from the dialog reads these fields and never the quick ones.
        pnlPagedSearch.addFilterComponent("WONum", txtAdvWONumber, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPagedSearch.addFilterComponent("MONum", txtAdvMONumber, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPagedSearch.addFilterComponent("BOMNum", txtAdvBOMName, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPagedSearch.addFilterComponent("BOMType", cboAdvType, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPagedSearch.addFilterComponent("WOStatus", cboAdvStatus, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPagedSearch.addFilterComponent(KeyConst.WO_CATEGORY, txtAdvWoCategory, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPagedSearch.addFilterComponent("dateStarted1", dtrAdvDateStarted.getFromComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPagedSearch.addFilterComponent("dateStarted2", dtrAdvDateStarted.getToComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPagedSearch.addFilterComponent("dateScheduled1", dtrAdvDateScheduled.getFromComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPagedSearch.addFilterComponent("dateScheduled2", dtrAdvDateScheduled.getToComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPagedSearch.addFilterComponent("dateFulfilled1", dtrAdvDateFinished.getFromComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlPagedSearch.addFilterComponent("dateFulfilled2", dtrAdvDateFinished.getToComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);

        // Both type combos share one settings object and show the same filtered list of BOM types.
        FBTableColumnSettings typeSettings = BOMTypeRowData.getSettings();
        cboType.setFilter(new FBFilterBOMTypes(), typeSettings);
        cboAdvType.setFilter(new FBFilterBOMTypes(), typeSettings);

        // The first search runs here rather than in the constructor, because the paged panel and
        // the custom field panel only get their manager and record type above.
        executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
    }

    /**
     * Runs a search without naming a group. It is used when the quick type combo changes or Enter
     * is pressed in a quick text field, and it saves grid settings afterwards as well.
     */
    public void executeSearch() {
        pnlPagedSearch.executeSearch();
        pnlPagedSearch.saveGUISettings();
    }

    /**
     * FILTER_TYPE_QUICK searches with the quick filters and FILTER_TYPE_ADVANCED with the
     * advanced ones. Grid settings are saved after every search made through this method.
     */
    public void executeSearch(int type) {
        pnlPagedSearch.executeSearch(type);
        pnlPagedSearch.saveGUISettings();
    }

    public PnlPagedSearch<WOSearchRowData, WOSearch> getSearchPanel() {
        return pnlPagedSearch;
    }

    public int getSelectedID() {
        return pnlPagedSearch.getSelectedID();
    }

    public int[] getSelectedIDs() {
        return pnlPagedSearch.getSelectedIDs();
    }

    /**
     * An id that WOStatusConst cannot resolve falls back to ALL. The combo stays editable only for
     * ALL, so a caller that passes a specific status fixes the advanced status filter to that
     * status.
     */
    public void setStatusID(int statusID) {
        WOStatusConst status;

        try {
            status = WOStatusConst.getConst(statusID);
        }catch (NumberFormatException e) {
            status = WOStatusConst.ALL;
        }
        cboAdvStatus.setSelectedID(status.getId());
        // For example, passing the ALL id leaves the user free to choose a status. Any other valid
        // id shows that status and disables the combo.
        cboAdvStatus.setEnabled(status == WOStatusConst.ALL);
    }

    /**
     * A negative selected id means no row is selected. In that case this returns an empty string
     * instead of reading row data.
     */
    public String getSelectedText() {
        if (pnlPagedSearch.getSelectedID() < 0) {
            return "";
        }
        return pnlPagedSearch.getSelectedRowData().getWO().getWONum();
    }

    public WOSearchRowData getSelectedRowData() {
        return pnlPagedSearch.getSelectedRowData();
    }

    public ArrayList<WOSearchRowData> getSelectedRowsData() {
        return pnlPagedSearch.getSelectedRowsData();
    }

    /**
     * Loads the saved advanced defaults and then mirrors them into the quick fields. Without the
     * second step the quick row would still show the old criteria.
     */
    public void loadDefault() {
        btnAdvLoadActionPerformed();
        updateNormSearch();
    }

    /**
     * Only the number, BOM and type filters have quick counterparts. MO number, status, category
     * and the date ranges exist only in the dialog.
     */
    public void updateNormSearch() {
        txtNumber.setText(txtAdvWONumber.getText());
        txtBOM.setText(txtAdvBOMName.getText());
        cboType.setSelectedID(cboAdvType.getSelectedID());
    }

    /** **************************
     *** EVENT HANDLERS
     *** ************************* */

    private void btnSearchActionPerformed() {
        executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
    }

    /**
     * A panel that is not inside a JFrame centres the dialog on a new, unshown frame instead. The
     * dialog is application modal, so setVisible(true) blocks until Search or Cancel hides it.
     */
    private void btnAdvancedActionPerformed() {
        JFrame frame;
        if (getTopLevelAncestor() instanceof JFrame) {
            frame = (JFrame) getTopLevelAncestor();
        } else {
            frame = new JFrame();
        }
        dlgAdvSearch.setLocationRelativeTo(frame);
        dlgAdvSearch.setVisible(true);
    }

    /**
     * Calls the paged panel directly, so GUI settings are not saved here as they are in
     * executeSearch. The quick fields are then filled from the dialog values, so the main panel
     * shows the criteria that produced the results.
     */
    private void btnAdvSearchActionPerformed() {
        pnlPagedSearch.executeSearch(PnlPagedSearch.FILTER_TYPE_ADVANCED);
        dlgAdvSearch.setVisible(false);
        updateNormSearch();
    }

    private void btnAdvCancelActionPerformed() {
        dlgAdvSearch.setVisible(false);
    }

    private void cboTypeStateChanged() {
        executeSearch();
    }

    /**
     * Keys are prefixed with "Work Order:", the same name passed to the paged panel and to the
     * custom field defaults. Combos are stored by display text, and each date range is stored as
     * its named filter under the "1" key, not as two dates. The load action below must read
     * exactly these keys.
     */
    private void btnAdvSaveActionPerformed() {
        ClientProperties.setProperty("Work Order:WONum", txtAdvWONumber.getText());
        ClientProperties.setProperty("Work Order:MONum", txtAdvMONumber.getText());
        ClientProperties.setProperty("Work Order:BOMNum", txtAdvBOMName.getText());
        ClientProperties.setProperty("Work Order:WOStatus", cboAdvStatus.getText());
        ClientProperties.setProperty("Work Order:WOType", cboAdvType.getText());
        ClientProperties.setProperty("Work Order:" + KeyConst.WO_CATEGORY, txtAdvWoCategory.getText());

        ClientProperties.setProperty("Work Order:dateScheduled1", dtrAdvDateScheduled.getNameFilter());
        ClientProperties.setProperty("Work Order:dateStarted1", dtrAdvDateStarted.getNameFilter());
        ClientProperties.setProperty("Work Order:dateFulfilled1", dtrAdvDateFinished.getNameFilter());

        ClientProperties.saveProperties();

        pnlAdvCustom.saveAdvancedSearchDefaults("Work Order");
    }

    /**
     * Clears the dialog only. Nothing is saved or searched until the user presses Save or Search.
     * An id of -1 leaves no BOM type selected, and status returns to ALL.
     */
    private void btnAdvResetActionPerformed() {
        txtAdvWONumber.setText("");
        txtAdvMONumber.setText("");
        txtAdvBOMName.setText("");
        cboAdvType.setSelectedID(-1);
        cboAdvStatus.setSelectedID(WOStatusConst.ALL.getId());
        txtAdvWoCategory.setText("");

        dtrAdvDateScheduled.setNameFilter("All");
        dtrAdvDateStarted.setNameFilter("All");
        dtrAdvDateFinished.setNameFilter("All");

        pnlAdvCustom.clearData();
    }

    /**
     * A key that is missing yields an empty string, except for status, which falls back to the ALL
     * name so the status combo is never left empty.
     */
    private void btnAdvLoadActionPerformed() {
        txtAdvWONumber.setText(ClientProperties.getProperty("Work Order:WONum", ""));
        txtAdvMONumber.setText(ClientProperties.getProperty("Work Order:MONum", ""));
        txtAdvBOMName.setText(ClientProperties.getProperty("Work Order:BOMNum", ""));
        cboAdvType.setText(ClientProperties.getProperty("Work Order:WOType", ""));
        cboAdvStatus.setText(ClientProperties.getProperty("Work Order:WOStatus", WOStatusConst.ALL.getName()));
        txtAdvWoCategory.setText(ClientProperties.getProperty("Work Order:" + KeyConst.WO_CATEGORY, ""));

        dtrAdvDateScheduled.setNameFilter(ClientProperties.getProperty("Work Order:dateScheduled1", ""));
        dtrAdvDateStarted.setNameFilter(ClientProperties.getProperty("Work Order:dateStarted1", ""));
        dtrAdvDateFinished.setNameFilter(ClientProperties.getProperty("Work Order:dateFulfilled1", ""));

        pnlAdvCustom.loadAdvancedSearchDefaults("Work Order");
    }

    /**
     * Clicks on the result panel are passed to this panel's own mouse listeners, so a listener
     * added to WOSearchPanel sees clicks on the grid.
     */
    private void pnlPagedSearchMouseClicked(MouseEvent e) {
        processMouseEvent(e);
    }

    private void txtNumberActionPerformed() {
        executeSearch();
    }

    private void txtBOMActionPerformed() {
        executeSearch();
    }


    /** ****************************
     ** GUI INITIALISATION CODE
     ** ************************** */

    private void initComponents() {
        lblNumber = new JLabel();
        txtNumber = new JTextField();
        lblBOM = new JLabel();
        txtBOM = new JTextField();
        lblType = new JLabel();
        cboType = new FBComboBox();
        pnlButtons = new JPanel();
        btnSearch = new JButton();
        btnAdvanced = new JButton();
        // Converts each server record into a table row with no second argument. An empty result
        // list gives an empty row list.
        pnlPagedSearch = new PnlPagedSearch<WOSearchRowData, WOSearch>() {
            protected ArrayList<WOSearchRowData> getRowData(ArrayList<WOSearch> dataList) {
                ArrayList<WOSearchRowData> list = new ArrayList<WOSearchRowData>();
                for (WOSearch data : dataList) {
                    WOSearchRowData row = new WOSearchRowData(data, null);
                    list.add(row);
                }

                return list;
            }
        };
        dlgAdvSearch = new JDialog();
        tabAdvSearch = new FBTabbedPane();
        pnlAdvGeneral = new JPanel();
        lblAdvWONumber = new JLabel();
        txtAdvWONumber = new JTextField();
        lblAdvType = new JLabel();
        cboAdvType = new FBComboBox();
        lblAdvDesc = new JLabel();
        txtAdvMONumber = new JTextField();
        lblAdvStatus = new JLabel();
        cboAdvStatus = new FBConstComboBox();
        lblAdvBomName = new JLabel();
        txtAdvBOMName = new JTextField();
        lblAdvWoCategory = new JLabel();
        txtAdvWoCategory = new JTextField();
        dtrAdvDateScheduled = new PPDateRange();
        dtrAdvDateStarted = new PPDateRange();
        dtrAdvDateFinished = new PPDateRange();
        pnlAdvCustom = new PnlCustomFields();
        btnAdvSave = new JButton();
        btnAdvReset = new JButton();
        btnAdvLoad = new JButton();
        pnlAdvButtons = new JPanel();
        btnAdvSearch = new JButton();
        btnAdvCancel = new JButton();

        //======== this ========
        setName("this");
        // In each layout block below, the last entry of every weight array is a tiny filler column
        // or row. Only the weighted column 1 and row 4 (the result grid) take up extra space.
        setLayout(new GridBagLayout());
        ((GridBagLayout) getLayout()).columnWidths = new int[]{0, 0, 0};
        ((GridBagLayout) getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0, 0};
        ((GridBagLayout) getLayout()).columnWeights = new double[]{0.0, 1.0, 1.0E-4};
        ((GridBagLayout) getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, 1.0E-4};

        //---- lblNumber ----
        lblNumber.setText("Number:");
        lblNumber.setName("lblNumber");
        add(lblNumber, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

        //---- txtNumber ----
        txtNumber.setName("txtNumber");
        txtNumber.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                txtNumberActionPerformed();
            }
        });
        add(txtNumber, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

        //---- lblBOM ----
        lblBOM.setText("BOM Number:");
        lblBOM.setName("lblBOM");
        add(lblBOM, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

        //---- txtBOM ----
        txtBOM.setName("txtBOM");
        txtBOM.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                txtBOMActionPerformed();
            }
        });
        add(txtBOM, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

        //---- lblType ----
        lblType.setText("Type:");
        lblType.setName("lblType");
        add(lblType, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

        //---- cboType ----
        cboType.setPreferredSize(new Dimension(6, 20));
        cboType.setMinimumSize(new Dimension(6, 20));
        cboType.setName("cboType");
        add(cboType, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

        //======== pnlButtons ========
        {
            pnlButtons.setName("pnlButtons");
            pnlButtons.setLayout(new GridBagLayout());
            ((GridBagLayout) pnlButtons.getLayout()).columnWidths = new int[]{0, 0, 0};
            ((GridBagLayout) pnlButtons.getLayout()).rowHeights = new int[]{0, 0};
            ((GridBagLayout) pnlButtons.getLayout()).columnWeights = new double[]{0.0, 0.0, 1.0E-4};
            ((GridBagLayout) pnlButtons.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

            //---- btnSearch ----
            btnSearch.setText("Search");
            btnSearch.setMnemonic('R');
            btnSearch.setMargin(new Insets(2, 4, 2, 4));
            btnSearch.setName("btnSearch");
            btnSearch.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnSearchActionPerformed();
                }
            });
            pnlButtons.add(btnSearch, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

            //---- btnAdvanced ----
            btnAdvanced.setText("Advanced Search...");
            btnAdvanced.setMnemonic('V');
            btnAdvanced.setMargin(new Insets(2, 4, 2, 4));
            btnAdvanced.setName("btnAdvanced");
            btnAdvanced.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnAdvancedActionPerformed();
                }
            });
            pnlButtons.add(btnAdvanced, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
        }
        // The button strip spans both columns and is anchored east, so the buttons sit to the
        // right above the grid.
        add(pnlButtons, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
                new Insets(0, 5, 5, 5), 0, 0));

        //---- pnlPagedSearch ----
        pnlPagedSearch.setName("pnlWOPagedSearch");
        pnlPagedSearch.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                pnlPagedSearchMouseClicked(e);
            }
        });
        add(pnlPagedSearch, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        //======== dlgAdvSearch ========
        {
            dlgAdvSearch.setTitle("Work Order Advanced Search");
            // Application modality blocks the rest of the client while the dialog is open, which
            // is why the open handler simply waits on setVisible.
            dlgAdvSearch.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
            dlgAdvSearch.setName("dlgAdvSearch");
            Container dlgAdvSearchContentPane = dlgAdvSearch.getContentPane();
            dlgAdvSearchContentPane.setLayout(new GridBagLayout());
            ((GridBagLayout) dlgAdvSearchContentPane.getLayout()).columnWidths = new int[]{0, 0, 0, 0, 0};
            ((GridBagLayout) dlgAdvSearchContentPane.getLayout()).rowHeights = new int[]{0, 0, 0};
            ((GridBagLayout) dlgAdvSearchContentPane.getLayout()).columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, 1.0E-4};
            ((GridBagLayout) dlgAdvSearchContentPane.getLayout()).rowWeights = new double[]{1.0, 0.0, 1.0E-4};

            //======== tabAdvSearch ========
            {
                tabAdvSearch.setName("tabAdvSearch");

                //======== pnlAdvGeneral ========
                {
                    pnlAdvGeneral.setBorder(new EmptyBorder(5, 5, 5, 5));
                    pnlAdvGeneral.setName("pnlAdvGeneral");
                    pnlAdvGeneral.setLayout(new GridBagLayout());
                    ((GridBagLayout) pnlAdvGeneral.getLayout()).columnWidths = new int[]{0, 0, 0, 0, 0};
                    ((GridBagLayout) pnlAdvGeneral.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
                    ((GridBagLayout) pnlAdvGeneral.getLayout()).columnWeights = new double[]{0.0, 1.0, 0.0, 0.5, 1.0E-4};
                    ((GridBagLayout) pnlAdvGeneral.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

                    //---- lblAdvWONumber ----
                    lblAdvWONumber.setText("WO Number:");
                    lblAdvWONumber.setName("lblAdvWONumber");
                    pnlAdvGeneral.add(lblAdvWONumber, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 5), 0, 0));

                    //---- txtAdvWONumber ----
                    txtAdvWONumber.setName("txtAdvWONumber");
                    pnlAdvGeneral.add(txtAdvWONumber, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 5), 0, 0));

                    //---- lblAdvType ----
                    lblAdvType.setText("Type:");
                    lblAdvType.setName("lblAdvType");
                    pnlAdvGeneral.add(lblAdvType, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 5), 0, 0));

                    //---- cboAdvType ----
                    cboAdvType.setDropDownWidth(100);
                    cboAdvType.setName("cboAdvBOMType");
                    cboAdvType.setPreferredSize(new Dimension(70, 18));
                    cboAdvType.setMinimumSize(new Dimension(70, 18));
                    pnlAdvGeneral.add(cboAdvType, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 0, 0));

                    //---- lblAdvDesc ----
                    lblAdvDesc.setText("MO Number:");
                    lblAdvDesc.setName("lblAdvDesc");
                    pnlAdvGeneral.add(lblAdvDesc, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 5), 0, 0));

                    //---- txtAdvMONumber ----
                    txtAdvMONumber.setName("txtAdvMONumber");
                    pnlAdvGeneral.add(txtAdvMONumber, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 5), 0, 0));

                    //---- lblAdvStatus ----
                    lblAdvStatus.setText("Status:");
                    lblAdvStatus.setName("lblAdvStatus");
                    pnlAdvGeneral.add(lblAdvStatus, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 5), 0, 0));

                    //---- cboAdvStatus ----
                    cboAdvStatus.setName("cboAdvBOMType");
                    pnlAdvGeneral.add(cboAdvStatus, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 0, 0));

                    //---- lblAdvBomName ----
                    lblAdvBomName.setText("BOM Number:");
                    lblAdvBomName.setName("lblAdvBomName");
                    pnlAdvGeneral.add(lblAdvBomName, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 5), 0, 0));

                    //---- txtAdvBOMName ----
                    txtAdvBOMName.setName("txtAdvBOMName");
                    pnlAdvGeneral.add(txtAdvBOMName, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 5), 0, 0));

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

                    //---- dtrAdvDateScheduled ----
                    dtrAdvDateScheduled.setLabelName("Date Scheduled:");
                    dtrAdvDateScheduled.setName("dtrAdvDateScheduled");
                    // Each date range spans all four columns of the General tab so its from and to
                    // parts line up across the full width.
                    pnlAdvGeneral.add(dtrAdvDateScheduled, new GridBagConstraints(0, 4, 4, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(5, 0, 5, 0), 0, 0));

                    //---- dtrAdvDateStarted ----
                    dtrAdvDateStarted.setLabelName("Date Started:");
                    dtrAdvDateStarted.setName("dtrAdvDateStarted");
                    pnlAdvGeneral.add(dtrAdvDateStarted, new GridBagConstraints(0, 5, 4, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(5, 0, 5, 0), 0, 0));

                    //---- dtrAdvDateFinished ----
                    dtrAdvDateFinished.setLabelName("Date Finished:");
                    dtrAdvDateFinished.setName("dtrAdvDateFinished");
                    pnlAdvGeneral.add(dtrAdvDateFinished, new GridBagConstraints(0, 6, 4, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(5, 0, 0, 0), 0, 0));
                }
                tabAdvSearch.addTab("General", pnlAdvGeneral);

                //---- pnlAdvCustom ----
                pnlAdvCustom.setName("pnlAdvCustom");
                tabAdvSearch.addTab("Custom", pnlAdvCustom);
            }
            dlgAdvSearchContentPane.add(tabAdvSearch, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));

            //---- btnAdvSave ----
            btnAdvSave.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/disks/disk_gold.png")));
            btnAdvSave.setPreferredSize(new Dimension(25, 25));
            btnAdvSave.setMinimumSize(new Dimension(25, 25));
            btnAdvSave.setMaximumSize(new Dimension(25, 25));
            btnAdvSave.setMnemonic('S');
            btnAdvSave.setToolTipText("Save Filters as Default Filters");
            btnAdvSave.setName("btnAdvSave");
            btnAdvSave.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnAdvSaveActionPerformed();
                }
            });
            dlgAdvSearchContentPane.add(btnAdvSave, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 5), 0, 0));

            //---- btnAdvReset ----
            btnAdvReset.setIcon(new ImageIcon(getClass().getResource("/icon16/garbageandrecycling/garbage.png")));
            btnAdvReset.setPreferredSize(new Dimension(25, 25));
            btnAdvReset.setMinimumSize(new Dimension(25, 25));
            btnAdvReset.setMaximumSize(new Dimension(25, 25));
            btnAdvReset.setMnemonic('D');
            btnAdvReset.setToolTipText("Reset all Filters");
            btnAdvReset.setName("btnAdvReset");
            btnAdvReset.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnAdvResetActionPerformed();
                }
            });
            dlgAdvSearchContentPane.add(btnAdvReset, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 5), 0, 0));

            //---- btnAdvLoad ----
            btnAdvLoad.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/folders/folder.png")));
            btnAdvLoad.setPreferredSize(new Dimension(25, 25));
            btnAdvLoad.setMinimumSize(new Dimension(25, 25));
            btnAdvLoad.setMaximumSize(new Dimension(25, 25));
            btnAdvLoad.setMnemonic('O');
            btnAdvLoad.setToolTipText("Load Default Filters");
            btnAdvLoad.setName("btnAdvLoad");
            btnAdvLoad.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnAdvLoadActionPerformed();
                }
            });
            dlgAdvSearchContentPane.add(btnAdvLoad, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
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
            dlgAdvSearchContentPane.add(pnlAdvButtons, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0), 0, 0));
            // The size set by the constructor later replaces this packed size.
            dlgAdvSearch.pack();
            dlgAdvSearch.setLocationRelativeTo(dlgAdvSearch.getOwner());
        }
    }

    private JLabel lblNumber;
    private JTextField txtNumber;
    private JLabel lblBOM;
    private JTextField txtBOM;
    private JLabel lblType;
    private FBComboBox cboType;
    private JPanel pnlButtons;
    private JButton btnSearch;
    private JButton btnAdvanced;
    private PnlPagedSearch<com.peldatec.client.modules.wo.data.WOSearchRowData, com.dortevia.fbdata.manufacture.WOSearch> pnlPagedSearch;
    private JDialog dlgAdvSearch;
    private FBTabbedPane tabAdvSearch;
    private JPanel pnlAdvGeneral;
    private JLabel lblAdvWONumber;
    private JTextField txtAdvWONumber;
    private JLabel lblAdvType;
    private FBComboBox<BOMTypeRowData> cboAdvType;
    private JLabel lblAdvDesc;
    private JTextField txtAdvMONumber;
    private JLabel lblAdvStatus;
    private FBConstComboBox<WOStatusConst> cboAdvStatus;
    private JLabel lblAdvBomName;
    private JTextField txtAdvBOMName;
    private JLabel lblAdvWoCategory;
    private JTextField txtAdvWoCategory;
    private PPDateRange dtrAdvDateScheduled;
    private PPDateRange dtrAdvDateStarted;
    private PPDateRange dtrAdvDateFinished;
    private PnlCustomFields pnlAdvCustom;
    private JButton btnAdvSave;
    private JButton btnAdvReset;
    private JButton btnAdvLoad;
    private JPanel pnlAdvButtons;
    private JButton btnAdvSearch;
    private JButton btnAdvCancel;
}
