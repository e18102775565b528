/*
 * A Swing panel for searching currencies, with a name, code and status form and a Search button
 * placed above a paged result table. The constructor only builds the components; init must then be
 * called to set up the paged search with the currency columns and register the three form fields
 * as filters under their keys. An action event from either text field, a change of status and the
 * Search button all lead to executeSearch. executeSearch runs the paged search and then saves its
 * GUI settings, and getSelectedID reads the selected row's ID back from the results.
 */
package com.peldatec.client.modules.currency.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.currency.data.CurrencyRowData;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.sdk.constants.SearchStatusConst;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class CurrencySearchPanel extends JPanel {
    private javax.swing.JPanel pnlBasic;
    private javax.swing.JLabel lblName;
    private com.dortevia.gui.textfield.FBTextField txtName;
    private javax.swing.JLabel lblCode;
    private com.dortevia.gui.textfield.FBTextField txtCode;
    private javax.swing.JLabel lblActive;
    private com.dortevia.gui.combobox.FBConstComboBox<SearchStatusConst> cboStatus;
    private javax.swing.JPanel pnlButtons;
    private javax.swing.JButton btnSearch;
    /**
     * Created in initComponents as an anonymous subclass whose getRowData turns each fetched
     * Currency into a CurrencyRowData.
     */
    private com.peldatec.client.common.PnlPagedSearch<CurrencyRowData, Currency> pnlCurrencyPagedSearch;
    
    /** Creates new form CurrencySearchPanel */
    public CurrencySearchPanel() {
        // Only builds and lays out the components; the result table has no columns or filters
        // until init runs.
        initComponents();
    }
    /**
     * Must run after construction, because it configures the paged search instance that
     * initComponents created. Each key ties one form field to its search criterion.
     */
    public void init(EVEManager manager,String moduleName,String handler) {
        pnlCurrencyPagedSearch.init(CurrencyRowData.getSettings(),manager,null,moduleName,handler,moduleName,handler);
        // With multi-select off, getSelectedID has a single row's ID to return.
        pnlCurrencyPagedSearch.setMultiSelectMode(false);
        pnlCurrencyPagedSearch.addFilterComponent(KeyConst.CURRENCY_NAME,txtName);
        pnlCurrencyPagedSearch.addFilterComponent(KeyConst.CURRENCY_CODE,txtCode);
        pnlCurrencyPagedSearch.addFilterComponent(KeyConst.CURRENCY_ACTIVE,cboStatus);
        // The combo box is filled with every SearchStatusConst value and then preset to ACTIVE, so
        // the status filter starts at ACTIVE.
        cboStatus.init(SearchStatusConst.values());
        cboStatus.setSelectedID(SearchStatusConst.ACTIVE.getId());
    }

    private void btnSearchActionPerformed() {
        executeSearch();
    }
    
    /**
     * Settings are saved only after the search has run, once for each search, whether it is
     * started from this panel or by an outside caller.
     */
    public void executeSearch(){       
        pnlCurrencyPagedSearch.executeSearch();     
        pnlCurrencyPagedSearch.saveGUISettings();      
    }

    /**
     * Passes clicks made on the result panel to this panel's own processMouseEvent, so mouse
     * listeners added to CurrencySearchPanel also see them. The event's source stays the result
     * panel.
     */
    private void pnlDBSearchMouseClicked(java.awt.event.MouseEvent e) {
        this.processMouseEvent(e);
    }
    
    private void txtNameActionPerformed() {
        executeSearch();
    }
    private void txtCodeActionPerformed() {
        executeSearch();
    }
    /**
     * Delegates to the paged search; because init turns off multi-select, this is the ID of the
     * one selected row.
     */
    public int getSelectedID() {
        return pnlCurrencyPagedSearch.getSelectedID();
    }
    
    public PnlPagedSearch<CurrencyRowData, Currency> getPnlCurrencyPagedSearch() {
        return pnlCurrencyPagedSearch;
    }
    
    /**
     * Called by the change listener registered in initComponents, so any change in the status
     * combo box starts a new search without pressing Search.
     */
    private void cboStatusStateChanged() {
        executeSearch();
    }
    
    /**
     * Runs once from the constructor and must come before init, which uses the components created
     * here.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        pnlBasic = new javax.swing.JPanel();
        lblName = new javax.swing.JLabel();
        txtName = new com.dortevia.gui.textfield.FBTextField();
        lblCode = new javax.swing.JLabel();
        txtCode = new com.dortevia.gui.textfield.FBTextField();
        lblActive = new javax.swing.JLabel();
        cboStatus = new com.dortevia.gui.combobox.FBConstComboBox();
        pnlButtons = new javax.swing.JPanel();
        btnSearch = new javax.swing.JButton();
        pnlCurrencyPagedSearch = new com.peldatec.client.common.PnlPagedSearch<CurrencyRowData, Currency>(){
                // Produces one row for each Currency in the fetched order; an empty fetch gives an
                // empty list.
                protected ArrayList<CurrencyRowData> getRowData(ArrayList<Currency> dataList) {
                    ArrayList<CurrencyRowData> list = new ArrayList<CurrencyRowData>();
                    for (Currency data : dataList){
                        CurrencyRowData row = new CurrencyRowData(data);
                        list.add(row);
                    }
                    return list;
                }
            
            };
        
        setName("this"); // NOI18N
        // The form goes into NORTH and keeps its preferred height, while the results in CENTER
        // take all remaining space.
        setLayout(new java.awt.BorderLayout());
        
        pnlBasic.setBorder(new EmptyBorder(5, 5, 5, 5));
        pnlBasic.setName("pnlBasic"); // NOI18N
        // Labels go in column 0 and fields in column 1. The weights set below give column 1 almost
        // all extra width (1.0 against 0.0 and 0.0001). Only row 4 gets a nonzero row weight, so
        // rows 0 to 3 keep their preferred heights at the top.
        pnlBasic.setLayout(new java.awt.GridBagLayout());
        
        ((java.awt.GridBagLayout)pnlBasic.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((java.awt.GridBagLayout)pnlBasic.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
        ((java.awt.GridBagLayout)pnlBasic.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0001};
        ((java.awt.GridBagLayout)pnlBasic.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0001};
        // Label insets leave 5 pixels below and 5 to the right, which separates each label from
        // the next row and from its field. Fields in column 1 get only the 5 pixels below.
        lblName.setText("Name:");
        lblName.setName("lblName"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlBasic.add(lblName, gridBagConstraints1);
        
        txtName.setMaxCharacters(255);
        txtName.setName("txtName"); // NOI18N
        // An action event from the name field searches at once, the same as clicking Search.
        txtName.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    txtNameActionPerformed();
                }
            });
        
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new java.awt.Insets(0, 0, 5, 0);
        pnlBasic.add(txtName, gridBagConstraints2);
        
        lblCode.setText("Code:");
        lblCode.setName("lblCode"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints3.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints3.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlBasic.add(lblCode, gridBagConstraints3);
        
        // The code filter accepts at most three characters, against 255 for the name.
        txtCode.setMaxCharacters(3);
        txtCode.setName("txtCode"); // NOI18N
        // Same as the name field: an action event here searches immediately.
        txtCode.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    txtCodeActionPerformed();
                }
            });
        
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints4.insets = new java.awt.Insets(0, 0, 5, 0);
        pnlBasic.add(txtCode, gridBagConstraints4);
        
        lblActive.setText("Status:");
        lblActive.setName("lblActive"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints5.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlBasic.add(lblActive, gridBagConstraints5);
        
        cboStatus.setName("cboStatus"); // NOI18N
        // Uses a change listener rather than an action listener, so every state change of the
        // status box runs a search.
        cboStatus.addChangeListener(new javax.swing.event.ChangeListener() {
                public void stateChanged(javax.swing.event.ChangeEvent evt) {
                    cboStatusStateChanged();
                }
            });
        
        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 2;
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints6.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints6.insets = new java.awt.Insets(0, 0, 5, 0);
        pnlBasic.add(cboStatus, gridBagConstraints6);
        
        pnlButtons.setName("pnlButtons"); // NOI18N
        // A right-aligned FlowLayout with zero gaps puts the Search button flush with the right
        // edge of its row.
        pnlButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));
        
        btnSearch.setText("Search");
        // Swing underlines the first "r" in "Search" and lets the R mnemonic key trigger the
        // button.
        btnSearch.setMnemonic('R');
        btnSearch.setMargin(new java.awt.Insets(2, 4, 2, 4));
        btnSearch.setName("btnSearch"); // NOI18N
        btnSearch.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    btnSearchActionPerformed();
                }
            });
        
        pnlButtons.add(btnSearch);
        
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 3;
        // Spanning both columns lets the right-aligned button line up with the right edge of the
        // fields above it.
        gridBagConstraints7.gridwidth = 2;
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints7.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints7.insets = new java.awt.Insets(0, 0, 0, 0);
        pnlBasic.add(pnlButtons, gridBagConstraints7);
        
        add(pnlBasic, java.awt.BorderLayout.NORTH);
        
        pnlCurrencyPagedSearch.setName("pnlCurrencyPagedSearch"); // NOI18N
        pnlCurrencyPagedSearch.addMouseListener(new java.awt.event.MouseAdapter() {
                public void mouseClicked(java.awt.event.MouseEvent evt) {
                    pnlDBSearchMouseClicked(evt);
                }
            });
        
        add(pnlCurrencyPagedSearch, java.awt.BorderLayout.CENTER);
        
    }//GEN-END:initComponents
    
}
