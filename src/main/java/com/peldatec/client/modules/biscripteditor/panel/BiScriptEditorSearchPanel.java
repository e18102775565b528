/*
 * Swing panel for finding BI scripts by name, description and type, with results shown in a tree
 * table where each script type has its own parent row. The quick criteria sit above the table, and
 * a modal "Advanced Search" dialog holds copies of them plus code, note and an active or inactive
 * filter. Criteria are copied from one set of fields to the other when the dialog opens and when
 * its Search button is pressed. Each search builds a request through the EVE manager, sends it and
 * waits for the reply, then converts the results into row data and replaces the table model's
 * contents. currentSearchType records the last mode, so the no-argument executeSearch repeats that
 * kind of search using whatever the fields hold at that moment.
 */
package com.peldatec.client.modules.biscripteditor.panel;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.general.BiScriptSearch;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.table.FBTreeTable;
import com.dortevia.gui.table.FBTreeTableModel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.row.biscript.data.BiScriptTreeRowData;
import com.dortevia.sdk.constants.SearchTypeConst;
import com.dortevia.sdk.constants.bi.BiScriptTypeConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class BiScriptEditorSearchPanel extends JPanel {
    /**
     * Starts as QUICK and is overwritten by every call to executeSearch(SearchTypeConst). After an
     * advanced search it stays ADVANCED until a quick path runs, so a later executeSearch() reads
     * the dialog's fields rather than the quick ones.
     */
    private SearchTypeConst currentSearchType = SearchTypeConst.QUICK;
    /**
     * Wraps tblBiScriptSearch, and every selection getter below delegates to it. It is null until
     * the constructor assigns it, and executeSearch writes to it, so no search may run before that
     * assignment.
     */
    private FBTreeTableModel<BiScriptTreeRowData> mdlBiScriptSearch;

    /**
     * The order below matters: initComponents creates every widget the rest of the constructor
     * touches, and only after the model exists may the combo be filled and preselected.
     */
    public BiScriptEditorSearchPanel() {
        initComponents();
        // The icon is copied only when a parent frame exists; without one the dialog keeps its
        // default icon.
        if (UtilGui.getParentFrame() != null) {
            dlgAdvSearch.setIconImage(UtilGui.getParentFrame().getIconImage());
        }
        // Pressing Enter anywhere in the dialog activates btnAdvSearch, running an advanced
        // search.
        dlgAdvSearch.getRootPane().setDefaultButton(btnAdvSearch);
        // The model is built after initComponents because it needs the table to exist,
        // and before the type is preselected, whose selection runs the first search. Saved
        // column settings are restored right away.
        mdlBiScriptSearch = new FBTreeTableModel<BiScriptTreeRowData>(tblBiScriptSearch, BiScriptTreeRowData.getSettings());
        mdlBiScriptSearch.loadGUISettings();
        cboBiScriptType.init(BiScriptTypeConst.values());
        cboBiScriptType.setSelectedFirstItem();
        // Filled but not preselected and given no listener, so this does not start a search.
        // btnFilterActionPerformed sets its selection from the quick combo each time the dialog
        // opens.
        cboAdvBiScriptType.init(BiScriptTypeConst.values());
        // Clicks on the empty viewport area below the last row go through the same
        // processMouseEvent call as clicks on the table itself. Mouse listeners registered on this
        // panel therefore receive both.
        scrScriptSearch.getViewport().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                BiScriptEditorSearchPanel.this.processMouseEvent(e);
            }
        });
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        txtName.setEnabled(enabled);
        txtDescription.setEnabled(enabled);
        cboBiScriptType.setEnabled(enabled);
        btnSearch.setEnabled(enabled);
        btnFilter.setEnabled(enabled);
        tblBiScriptSearch.setEnabled(enabled);
    }

    public int getSelectedId() {
        // Returns the model's selected id. Which id that is depends on the row data built in
        // executeSearch(EVEvent).
        return mdlBiScriptSearch.getSelectedID();
    }

    public List<BiScriptTreeRowData> getSelectedData() {
        return mdlBiScriptSearch.getSelectedRowsData();
    }

    public BiScriptTreeRowData getSelectedRowData() {
        return mdlBiScriptSearch.getSelectedRowData();
    }

    public int[] getSelectedIs() {
        // Returns the ids of all selected rows, unlike getSelectedId, which returns a single one.
        return mdlBiScriptSearch.getSelectedIDs();
    }

    public void setSelectedId(final int scriptId) {
        // Selects by id within the data currently loaded, so it only finds scripts returned by the
        // most recent search.
        mdlBiScriptSearch.setSelectedID(scriptId);
    }

    @Override
    public void addKeyListener(final KeyListener keyListener) {
        // Listeners are attached to the table rather than the panel, so callers see key presses
        // made while the table has focus.
        tblBiScriptSearch.addKeyListener(keyListener);
    }

    private void cboBiScriptTypeActionPerformed() {
        // Fired by the combo's change listener. Any selection change, including the preselection
        // made in the constructor, runs a quick search with the current quick fields.
        executeSearch(SearchTypeConst.QUICK);
    }

    private void txtDescriptionActionPerformed() {
        // Fired by the text field's action event, for example pressing Enter. It runs a quick
        // search just like the Search button.
        executeSearch(SearchTypeConst.QUICK);
    }

    private void txtNameActionPerformed() {
        executeSearch(SearchTypeConst.QUICK);
    }

    /**
     * Seeds the dialog with the quick name, description and type. Code, note and the active filter
     * are not reset, so they keep whatever they held when the dialog was last closed. Because the
     * dialog is application modal, setVisible(true) does not return until Search or Cancel hides
     * it.
     */
    private void btnFilterActionPerformed() {
        txtAdvName.setText(txtName.getText());
        txtAdvDescription.setText(txtDescription.getText());
        cboAdvBiScriptType.setSelectedID(cboBiScriptType.getSelectedID());
        dlgAdvSearch.setLocationRelativeTo(UtilGui.getParentFrame());
        dlgAdvSearch.setVisible(true);
    }

    private void btnAdvSearchActionPerformed() {
        // Copies the advanced name, description and type back into the quick fields so the panel
        // shows the criteria that produced the results. The dialog is hidden before the blocking
        // request is sent.
        txtName.setText(txtAdvName.getText());
        txtDescription.setText(txtAdvDescription.getText());
        cboBiScriptType.setSelectedID(cboAdvBiScriptType.getSelectedID());
        dlgAdvSearch.setVisible(false);
        executeSearch(SearchTypeConst.ADVANCED);
    }

    private void btnSearchActionPerformed() {
        executeSearch(SearchTypeConst.QUICK);
    }

    public void executeSearch() {
        // Repeats the last mode. For example, after an advanced search with "Show Inactive Only",
        // this sends ACTIVE_FLAG false again along with the dialog's current code and note.
        executeSearch(currentSearchType);
    }

    public void executeSearch(final SearchTypeConst searchType) {
        // The mode is stored before the request is built, so even a failed search changes what
        // executeSearch() will repeat.
        currentSearchType = searchType;
        if (currentSearchType == SearchTypeConst.QUICK) {
            // A quick request always carries ACTIVE_FLAG true and never sends code or note
            // criteria.
            final EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.GET_BI_SCRIPT_SEARCH_LIST);
            request.add(KeyConst.NAME, txtName.getText());
            request.add(KeyConst.DESCRIPTION, txtDescription.getText());
            request.add(KeyConst.TYPE, cboBiScriptType.getSelectedID());
            request.add(KeyConst.ACTIVE_FLAG, true);
            executeSearch(request);
        } else {
            // The advanced branch reads only the dialog fields. After btnAdvSearchActionPerformed
            // these match the quick name, description and type, because they were just copied
            // over.
            final EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.GET_BI_SCRIPT_SEARCH_LIST);
            request.add(KeyConst.NAME, txtAdvName.getText());
            request.add(KeyConst.DESCRIPTION, txtAdvDescription.getText());
            request.add(KeyConst.TYPE, cboAdvBiScriptType.getSelectedID());
            request.add(KeyConst.CODE, txtAdvCode.getText());
            request.add(KeyConst.NOTE, txtAdvNote.getText());
            // Add the active flag only when filtering on active or inactive
            if (showActiveRadioButton.isSelected()) {
                request.add(KeyConst.ACTIVE_FLAG, true);
            } else if (showInactiveRadioButton.isSelected()) {
                request.add(KeyConst.ACTIVE_FLAG, false);
            }
            executeSearch(request);
        }
    }

    private void executeSearch(final EVEvent request) {
        // The request is sent through sendAndWait and the response is handled on the same thread.
        final EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
        // On an exception response the method returns before touching the model, so the previous
        // results stay on screen and the GUI settings are not saved.
        if (response.isMessageException()) {
            return;
        }
        final List<BiScriptTreeRowData> rowList = new ArrayList<BiScriptTreeRowData>();
        final List<BiScriptSearch> searchList = response.getList(KeyConst.SEARCH_RESULTS, BiScriptSearch.class);
        // Each search result becomes a child row. Parent rows are appended after them in the loop
        // below.
        for (final BiScriptSearch biScriptSearch : searchList) {
            rowList.add(new BiScriptTreeRowData(biScriptSearch));
        }
        // One parent row per script type, keyed by the negated type id
        for (final BiScriptTypeConst typeConst : BiScriptTypeConst.getList()) {
            // A parent is added for every type in BiScriptTypeConst.getList(), whether or not any
            // result has that type. For example, type id 3 yields a parent with id -3.
            final BiScriptSearch parent = new BiScriptSearch(typeConst.getId() * -1, typeConst.getName());
            rowList.add(new BiScriptTreeRowData(parent));
        }
        // Replaces the whole table contents with the combined child and parent list.
        mdlBiScriptSearch.setTableData(rowList);
        // Column settings are written back after each successful search, pairing with the
        // loadGUISettings call in the constructor.
        mdlBiScriptSearch.saveGUISettings();
    }

    /**
     * Empties the table and resets the quick criteria, then runs a quick search with blank name
     * and description and type id -1. The table is refilled rather than left empty, and
     * currentSearchType becomes QUICK. The dialog fields are not reset.
     */
    public void clearData() {
        mdlBiScriptSearch.clearData();
        txtName.setText("");
        txtDescription.setText("");
        cboBiScriptType.setSelectedID(-1);
        executeSearch(SearchTypeConst.QUICK);
    }

    private void btnAdvCancelActionPerformed() {
        // Hides the dialog without searching or copying anything back. Its code, note and filter
        // values survive until the next opening.
        dlgAdvSearch.setVisible(false);
    }

    private void tblBiScriptSearchMouseClicked(final MouseEvent e) {
        // Forwards table clicks to the panel's own mouse handling, matching the viewport listener
        // set up in the constructor.
        processMouseEvent(e);
    }


    private JPanel pnlSearch;
    private JPanel pnlCriteria;
    private FBTextField txtName;
    private FBTextField txtDescription;
    private FBConstComboBox<BiScriptTypeConst> cboBiScriptType;
    private JPanel pnlButtons;
    private JButton btnSearch;
    private JButton btnFilter;
    private JScrollPane scrScriptSearch;
    private FBTreeTable tblBiScriptSearch;
    /**
     * Built once in initComponents and reused on every opening, which is why its field values
     * persist between searches.
     */
    private JDialog dlgAdvSearch;
    private JPanel advSearchPanel;
    private FBTabbedPane jTabbedPane1;
    private JPanel generalPanel;
    private FBTextField txtAdvName;
    private FBTextField txtAdvDescription;
    private FBConstComboBox<BiScriptTypeConst> cboAdvBiScriptType;
    private FBTextField txtAdvCode;
    private FBTextField txtAdvNote;
    private IconTitleBorderPanel showPanel;
    /**
     * The three filter buttons are made mutually exclusive at the end of initComponents, so at
     * most one of the two tests in executeSearch can be true.
     */
    private JRadioButton showAllRadioButton;
    private JRadioButton showActiveRadioButton;
    private JRadioButton showInactiveRadioButton;
    private JPanel pnlAdvButtons;
    private JButton btnAdvSearch;
    private JButton btnAdvCancel;

    /**
     * Creates and lays out every widget and wires each listener to the handlers above. It must run
     * before anything else reads a field, and the labels stay local because nothing refers to them
     * afterwards.
     */
    private void initComponents() {
        pnlSearch = new JPanel();
        pnlCriteria = new JPanel();
        JLabel lblName = new JLabel();
        txtName = new FBTextField();
        JLabel lblDescription = new JLabel();
        txtDescription = new FBTextField();
        JLabel lblType = new JLabel();
        cboBiScriptType = new FBConstComboBox();
        pnlButtons = new JPanel();
        btnSearch = new JButton();
        btnFilter = new JButton();
        scrScriptSearch = new JScrollPane();
        tblBiScriptSearch = new FBTreeTable();
        dlgAdvSearch = new JDialog();
        advSearchPanel = new JPanel();
        jTabbedPane1 = new FBTabbedPane();
        generalPanel = new JPanel();
        JLabel lblAdvName = new JLabel();
        txtAdvName = new FBTextField();
        JLabel lblAdvDescription = new JLabel();
        txtAdvDescription = new FBTextField();
        JLabel lblAdvType = new JLabel();
        cboAdvBiScriptType = new FBConstComboBox();
        JLabel lblAdvCode = new JLabel();
        txtAdvCode = new FBTextField();
        JLabel lblAdvNote = new JLabel();
        txtAdvNote = new FBTextField();
        showPanel = new IconTitleBorderPanel();
        showAllRadioButton = new JRadioButton();
        showActiveRadioButton = new JRadioButton();
        showInactiveRadioButton = new JRadioButton();
        pnlAdvButtons = new JPanel();
        btnAdvSearch = new JButton();
        btnAdvCancel = new JButton();

        //======== this ========
        this.setName("this");
        // The criteria block goes NORTH and the scroll pane CENTER, so the table takes all
        // remaining space.
        this.setLayout(new BorderLayout());

        //======== pnlSearch ========
        {
            pnlSearch.setBorder(new EmptyBorder(5, 5, 5, 5));
            pnlSearch.setName("pnlSearch");
            pnlSearch.setLayout(new BorderLayout(5, 5));

            //======== pnlCriteria ========
            {
                pnlCriteria.setName("pnlCriteria");
                // Only column 1 has weight, so the text fields and combo stretch with the panel
                // while the labels keep their preferred width.
                pnlCriteria.setLayout(new GridBagLayout());
                ((GridBagLayout) pnlCriteria.getLayout()).columnWidths = new int[]{0, 0, 0};
                ((GridBagLayout) pnlCriteria.getLayout()).rowHeights = new int[]{0, 0, 0, 0};
                ((GridBagLayout) pnlCriteria.getLayout()).columnWeights = new double[]{0.0, 1.0, 1.0E-4};
                ((GridBagLayout) pnlCriteria.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 1.0E-4};

                //---- lblName ----
                lblName.setText("Name:");
                lblName.setName("lblName");
                pnlCriteria.add(lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 2, 2), 0, 0));

                //---- txtName ----
                txtName.setMaxCharacters(64);
                // Both name fields are capped at 64 characters, so the two copy paths between them
                // use the same limit.
                txtName.setName("txtName");
                txtName.addActionListener(e -> txtNameActionPerformed());
                pnlCriteria.add(txtName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 2, 0), 0, 0));

                //---- lblDescription ----
                lblDescription.setText("Description:");
                lblDescription.setName("lblDescription");
                pnlCriteria.add(lblDescription, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 2, 2), 0, 0));

                //---- txtDescription ----
                txtDescription.setName("txtDescription");
                txtDescription.addActionListener(e -> txtDescriptionActionPerformed());
                pnlCriteria.add(txtDescription, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 2, 0), 0, 0));

                //---- lblType ----
                lblType.setText("Type:");
                lblType.setName("lblType");
                pnlCriteria.add(lblType, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 2), 0, 0));

                //---- cboBiScriptType ----
                cboBiScriptType.setName("cboBiScriptType");
                // This is a change listener rather than an action listener, so every change of
                // selection triggers a quick search.
                cboBiScriptType.addChangeListener(e -> cboBiScriptTypeActionPerformed());
                pnlCriteria.add(cboBiScriptType, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
            }
            pnlSearch.add(pnlCriteria, BorderLayout.CENTER);

            //======== pnlButtons ========
            {
                pnlButtons.setName("pnlButtons");
                // Column 0 is empty and takes all extra width, which pushes the two buttons in
                // columns 1 and 2 to the right edge.
                pnlButtons.setLayout(new GridBagLayout());
                ((GridBagLayout) pnlButtons.getLayout()).columnWidths = new int[]{0, 0, 0, 0};
                ((GridBagLayout) pnlButtons.getLayout()).rowHeights = new int[]{0, 0};
                ((GridBagLayout) pnlButtons.getLayout()).columnWeights = new double[]{1.0, 0.0, 0.0, 1.0E-4};
                ((GridBagLayout) pnlButtons.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

                //---- btnSearch ----
                btnSearch.setMnemonic('r');
                btnSearch.setText("Search");
                btnSearch.setMargin(new Insets(2, 4, 2, 4));
                btnSearch.setName("btnSearch");
                btnSearch.addActionListener(e -> btnSearchActionPerformed());
                pnlButtons.add(btnSearch, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 5), 0, 0));

                //---- btnFilter ----
                btnFilter.setMnemonic('v');
                btnFilter.setText("Advanced Search...");
                btnFilter.setToolTipText("Perform search with additional filters");
                btnFilter.setMargin(new Insets(2, 4, 2, 4));
                btnFilter.setName("btnFilter");
                btnFilter.addActionListener(e -> btnFilterActionPerformed());
                pnlButtons.add(btnFilter, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
            }
            pnlSearch.add(pnlButtons, BorderLayout.SOUTH);
        }
        this.add(pnlSearch, BorderLayout.NORTH);

        //======== scrScriptSearch ========
        {
            scrScriptSearch.setName("scrScriptSearch");

            //---- tblBiScriptSearch ----
            tblBiScriptSearch.setMinimumSize(new Dimension(195, 48));
            tblBiScriptSearch.setName("tblBiScriptSearch");
            // Table clicks are routed through tblBiScriptSearchMouseClicked to processMouseEvent.
            tblBiScriptSearch.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(final MouseEvent e) {
                    tblBiScriptSearchMouseClicked(e);
                }
            });
            scrScriptSearch.setViewportView(tblBiScriptSearch);
        }
        this.add(scrScriptSearch, BorderLayout.CENTER);

        //======== dlgAdvSearch ========
        {
            dlgAdvSearch.setTitle("Bi Script Advanced Search");
            // Application modality blocks input to the application's other windows while the
            // dialog is shown. It also makes setVisible(true) block in btnFilterActionPerformed.
            dlgAdvSearch.setModalityType(java.awt.Dialog.ModalityType.APPLICATION_MODAL);
            dlgAdvSearch.setName("dlgAdvSearch");
            Container dlgAdvSearchContentPane = dlgAdvSearch.getContentPane();
            dlgAdvSearchContentPane.setLayout(new GridBagLayout());
            ((GridBagLayout) dlgAdvSearchContentPane.getLayout()).columnWidths = new int[]{0, 0};
            ((GridBagLayout) dlgAdvSearchContentPane.getLayout()).rowHeights = new int[]{0, 0, 0};
            ((GridBagLayout) dlgAdvSearchContentPane.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
            ((GridBagLayout) dlgAdvSearchContentPane.getLayout()).rowWeights = new double[]{1.0, 0.0, 1.0E-4};

            //======== advSearchPanel ========
            {
                advSearchPanel.setName("advSearchPanel");
                // The 237 pixel row height is a minimum height for the tab area, keeping the
                // dialog from packing any shorter.
                advSearchPanel.setLayout(new GridBagLayout());
                ((GridBagLayout) advSearchPanel.getLayout()).rowHeights = new int[]{237};
                ((GridBagLayout) advSearchPanel.getLayout()).columnWeights = new double[]{1.0};
                ((GridBagLayout) advSearchPanel.getLayout()).rowWeights = new double[]{1.0};

                //======== jTabbedPane1 ========
                {
                    jTabbedPane1.setName("jTabbedPane1");

                    //======== generalPanel ========
                    {
                        generalPanel.setName("generalPanel");
                        // There are six rows: name, description, type, code, note and the filter
                        // panel. The trailing near-zero weight absorbs extra height.
                        generalPanel.setLayout(new GridBagLayout());
                        ((GridBagLayout) generalPanel.getLayout()).columnWidths = new int[]{0, 0, 0};
                        ((GridBagLayout) generalPanel.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0};
                        ((GridBagLayout) generalPanel.getLayout()).columnWeights = new double[]{0.0, 1.0, 1.0E-4};
                        ((GridBagLayout) generalPanel.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

                        //---- lblAdvName ----
                        lblAdvName.setText("Name:");
                        lblAdvName.setName("lblAdvName");
                        generalPanel.add(lblAdvName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(5, 5, 5, 5), 0, 0));

                        //---- txtAdvName ----
                        txtAdvName.setMaxCharacters(64);
                        txtAdvName.setName("txtAdvName");
                        generalPanel.add(txtAdvName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(5, 0, 5, 5), 0, 0));

                        //---- lblAdvDescription ----
                        lblAdvDescription.setText("Description:");
                        lblAdvDescription.setName("lblAdvDescription");
                        generalPanel.add(lblAdvDescription, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 5, 5, 5), 0, 0));

                        //---- txtAdvDescription ----
                        txtAdvDescription.setName("txtAdvDescription");
                        generalPanel.add(txtAdvDescription, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                        //---- lblAdvType ----
                        lblAdvType.setText("Type:");
                        lblAdvType.setName("lblAdvType");
                        generalPanel.add(lblAdvType, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 5, 5, 5), 0, 0));

                        //---- cboAdvBiScriptType ----
                        cboAdvBiScriptType.setName("cboAdvBiScriptType");
                        generalPanel.add(cboAdvBiScriptType, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                        //---- lblAdvCode ----
                        lblAdvCode.setText("Code:");
                        lblAdvCode.setName("lblAdvCode");
                        generalPanel.add(lblAdvCode, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 5, 5, 5), 0, 0));

                        //---- txtAdvCode ----
                        txtAdvCode.setName("txtAdvCode");
                        generalPanel.add(txtAdvCode, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                        //---- lblAdvNote ----
                        lblAdvNote.setText("Note:");
                        lblAdvNote.setName("lblAdvNote");
                        generalPanel.add(lblAdvNote, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 5, 5, 5), 0, 0));

                        //---- txtAdvNote ----
                        txtAdvNote.setName("txtAdvNote");
                        generalPanel.add(txtAdvNote, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                        //======== showPanel ========
                        {
                            showPanel.setBorder(new TitledBorder(null, "Include In Search", TitledBorder.LEADING, TitledBorder.TOP));
                            showPanel.setTitle("Include In Search");
                            showPanel.setType(IconTitleBorderPanel.IconConst.Filters);
                            showPanel.setName("showPanel");
                            showPanel.setLayout(new GridBagLayout());

                            //---- showAllRadioButton ----
                            showAllRadioButton.setText("Show All");
                            showAllRadioButton.setName("showAllRadioButton");
                            // Grid columns fix the visual order as Active, Inactive, All. "Show
                            // All" sits in column 2 with weightx 1.0, so it takes the panel's
                            // spare width.
                            showPanel.add(showAllRadioButton, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                    new Insets(0, 6, 0, 0), 0, 0));

                            //---- showActiveRadioButton ----
                            showActiveRadioButton.setSelected(true);
                            // Active is the default, so an advanced search opened without touching
                            // the filter still sends ACTIVE_FLAG true, the same as a quick search.
                            showActiveRadioButton.setText("Show Active Only");
                            showActiveRadioButton.setName("showActiveRadioButton");
                            showPanel.add(showActiveRadioButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                    new Insets(0, 6, 0, 0), 0, 0));

                            //---- showInactiveRadioButton ----
                            showInactiveRadioButton.setText("Show Inactive Only");
                            showInactiveRadioButton.setName("showInactiveRadioButton");
                            showPanel.add(showInactiveRadioButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                                    new Insets(0, 6, 0, 0), 0, 0));
                        }
                        // The filter panel spans both the label and field columns.
                        generalPanel.add(showPanel, new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(6, 0, 0, 0), 0, 0));
                    }
                    jTabbedPane1.addTab("General", generalPanel);
                }
                // Anchored NORTH and filled horizontally, so extra dialog height stays below the
                // tabs.
                advSearchPanel.add(jTabbedPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));
            }
            dlgAdvSearchContentPane.add(advSearchPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));

            //======== pnlAdvButtons ========
            {
                pnlAdvButtons.setName("pnlAdvButtons");
                pnlAdvButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

                //---- btnAdvSearch ----
                btnAdvSearch.setText("Search");
                btnAdvSearch.setMnemonic('R');
                btnAdvSearch.setName("btnAdvSearch");
                btnAdvSearch.addActionListener(e -> btnAdvSearchActionPerformed());
                pnlAdvButtons.add(btnAdvSearch);

                //---- btnAdvCancel ----
                btnAdvCancel.setText("Cancel");
                btnAdvCancel.setMnemonic('C');
                btnAdvCancel.setName("btnAdvCancel");
                btnAdvCancel.addActionListener(e -> btnAdvCancelActionPerformed());
                pnlAdvButtons.add(btnAdvCancel);
            }
            // The button row takes no vertical weight. Row 0 holds the weight, so the tab area
            // grows when the dialog is resized.
            dlgAdvSearchContentPane.add(pnlAdvButtons, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0), 0, 0));
            // The dialog is sized once here. Later openings keep this size and only move the
            // dialog.
            dlgAdvSearch.pack();
            // The dialog was created without an owner argument. btnFilterActionPerformed recentres
            // it on the parent frame every time it opens, replacing this initial position.
            dlgAdvSearch.setLocationRelativeTo(dlgAdvSearch.getOwner());
        }

        //---- showButtonGroup ----
        ButtonGroup showButtonGroup = new ButtonGroup();
        // Grouping guarantees a single selected button, so executeSearch sees exactly one of
        // active, inactive or neither.
        showButtonGroup.add(showAllRadioButton);
        showButtonGroup.add(showActiveRadioButton);
        showButtonGroup.add(showInactiveRadioButton);
    }
}
