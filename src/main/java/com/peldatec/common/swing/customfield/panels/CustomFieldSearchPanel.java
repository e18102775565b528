/*
 * Builds a custom-field search panel: a quick search with name and description fields sits above a
 * paged results table, and a modal advanced-search dialog adds type, list, active-status and
 * required-status criteria. The constructor lays out every component. init must then bind the
 * paged table to its data method and register which input components feed which filter type. Quick
 * searches run from the Search button or from an action event in either text field. The dialog
 * copies the quick text in when it opens and copies it back when its Search button is pressed,
 * then sets the flag filters and runs one advanced search; selection accessors simply forward to
 * the shared table.
 */
package com.peldatec.common.swing.customfield.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.customfield.data.CustomListRowData;
import com.peldatec.client.modules.customfield.filters.CustomListFilter;
import com.peldatec.common.MethodConst;
import com.peldatec.common.Module;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.RecordTypeSearch;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.rowdata.NameRowData;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CustomFieldTypeConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class CustomFieldSearchPanel extends JPanel {
    /**
     * Gate for the quick-search handlers on txtName and txtDescription: while false, their action
     * events start no search. It is false only inside btnAdvSearchActionPerformed, from before the
     * advanced text is copied back until after the advanced search has been started.
     */
    private boolean activeSearch = true;

    /**
     * Builds the component tree but leaves the table unbound, so init must follow before any
     * search or selection call. Until init runs, the flag radio buttons show the Only choices
     * selected in initComponents.
     */
    public CustomFieldSearchPanel() {
        initComponents();
        // The save, reset and load toolbar in the advanced dialog starts hidden, so the dialog
        // shows only its Search and Cancel buttons.
        tbrAdvItems.setVisible(false);
        //Set Icon
        if (UtilGui.getParentFrame() != null) {
            dlgAdvSearch.setIconImage(UtilGui.getParentFrame().getIconImage());
        }
        // Making the advanced Search button the dialog's default button lets Enter inside the
        // dialog run the advanced search.
        dlgAdvSearch.getRootPane().setDefaultButton(btnAdvSearch);
    }

    /**
     * Convenience form that binds the table under the custom-field module name and passes the
     * literal "Irrelevant" as the event-handler argument.
     */
    public void init(EVEManager eveManager) {
        this.init(eveManager, Module.CUSTOM_FIELD.getName(), "Irrelevant");
    }

    public void init(EVEManager eveManager, String moduleName, String eventHandler) {
        // Binds the paged table to its row settings, the manager and the custom-field search
        // method. The registrations below and every later search go through this same table.
        pnlCustomFieldPagedSearch.init(NameRowData.getSettings(), eveManager, MethodConst.GET_CUSTOMFIELD_SEARCH_LIST, moduleName, eventHandler);
        // Name and description are registered twice: first with the two-argument form, then again
        // for FILTER_TYPE_ADVANCED. This way the same two text fields supply criteria to both
        // search paths. The dialog's own text fields are never registered and reach the search
        // only by being copied into these two.
        pnlCustomFieldPagedSearch.addFilterComponent(KeyConst.NAME, txtName);
        pnlCustomFieldPagedSearch.addFilterComponent(KeyConst.DESCRIPTION, txtDescription);
        pnlCustomFieldPagedSearch.addFilterComponent(KeyConst.NAME, txtName, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlCustomFieldPagedSearch.addFilterComponent(KeyConst.DESCRIPTION, txtDescription, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        // Type and list are registered only for FILTER_TYPE_ADVANCED, with no quick registration,
        // so they feed only the advanced path.
        pnlCustomFieldPagedSearch.addFilterComponent(KeyConst.TYPE, cboAdvType, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlCustomFieldPagedSearch.addFilterComponent(KeyConst.LIST, cboAdvList, PnlPagedSearch.FILTER_TYPE_ADVANCED);

        // Fills the type combo with every CustomFieldTypeConst value.
        cboAdvType.init(CustomFieldTypeConst.values());
        // Loads the list combo through a CustomListFilter built with false and displays its rows
        // using the custom-list row settings.
        cboAdvList.setFilter(new CustomListFilter(false), CustomListRowData.getSettings());

        // Resets both flag groups to Show All, overriding the Only choices set in initComponents.
        // With All selected, btnAdvSearchActionPerformed removes the matching flag filter, so a
        // first advanced search does not narrow by active or required state.
        rbnActiveAll.setSelected(true);
        rbnRequiredAll.setSelected(true);
        // Leaves the quick-search gate open after init, whatever state it held before.
        activeSearch = true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Besides this panel itself, only the quick text fields, both quick buttons and the paged
        // table change state; controls inside the advanced dialog are not touched. Since btnFilter
        // is disabled along with the rest, the dialog cannot be opened while the panel is off.
        super.setEnabled(enabled);
        this.txtName.setEnabled(enabled);
        this.txtDescription.setEnabled(enabled);
        this.btnSearch.setEnabled(enabled);
        this.btnFilter.setEnabled(enabled);
        this.pnlCustomFieldPagedSearch.setEnabled(enabled);
    }

    /**
     * This accessor and the four below forward straight to the paged table and keep no selection
     * state of their own.
     */
    public int getSelectedId() {
        return this.pnlCustomFieldPagedSearch.getSelectedID();
    }

    public List<NameRowData> getSelectedData() {
        return this.pnlCustomFieldPagedSearch.getSelectedRowsData();
    }

    public NameRowData getSelectedRowData() {
        return this.pnlCustomFieldPagedSearch.getSelectedRowData();
    }

    public int[] getSelectedIDs() {
        return this.pnlCustomFieldPagedSearch.getSelectedIDs();
    }

    /**
     * Forwards the ID to the paged table unchanged.
     */
    public void setSelectedID(int customFieldId) {
        this.pnlCustomFieldPagedSearch.setSelectedID(customFieldId);
    }

    /**
     * Exposes the table itself so callers can reach table operations that are not wrapped here;
     * clearData also goes through this getter.
     */
    public PnlPagedSearch<NameRowData, RecordTypeSearch> getPagedSearchPanel() {
        return pnlCustomFieldPagedSearch;
    }

    /**
     * Runs a quick search for an action event in the description field unless the gate is closed
     * during an advanced search.
     */
    private void txtDescriptionActionPerformed() {
        if (this.activeSearch) {
            executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
        }
    }

    /**
     * Uses the same gate as the description handler, so an action event in either quick field
     * behaves the same way.
     */
    private void txtNameActionPerformed() {
        if (this.activeSearch) {
            executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
        }
    }

    /**
     * Seeds the dialog's name and description from the quick fields, so the advanced search starts
     * from the current text. Type, list and flag choices keep whatever they held when the dialog
     * last closed.
     */
    private void btnFilterActionPerformed() {
        this.txtAdvName.setText(this.txtName.getText());
        this.txtAdvDescription.setText(this.txtDescription.getText());

        //Custom Field Filter
        dlgAdvSearch.setLocationRelativeTo(UtilGui.getParentFrame());
        // The dialog is application-modal, so this call blocks until the dialog is hidden by its
        // Search or Cancel button or by closing the window.
        dlgAdvSearch.setVisible(true);
    }

    /**
     * Applies the dialog's choices to the shared table: text goes back into the quick fields,
     * which are registered for both filter types, and each flag radio group becomes an added or
     * removed filter. One advanced search then runs before the dialog closes.
     */
    private void btnAdvSearchActionPerformed() {
        // Closing the gate first keeps the quick handlers from starting a search of their own if
        // setting the text below raises an action event on either field.
        this.activeSearch = false;

        // Copying back, instead of reading the dialog fields directly, keeps the quick fields
        // showing the criteria of the advanced search just run.
        this.txtName.setText(this.txtAdvName.getText());
        this.txtDescription.setText(this.txtAdvDescription.getText());


        // Each flag group maps to three outcomes: a true filter, a false filter or no filter. For
        // example, choosing Show Inactive Only adds ACTIVE_FLAG=false, while Show All removes any
        // ACTIVE_FLAG filter left over from an earlier search.
        if (this.rbnActiveTrue.isSelected()) {
            this.pnlCustomFieldPagedSearch.addFilter(KeyConst.ACTIVE_FLAG, true, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        } else if (this.rbnActiveFalse.isSelected()) {
            this.pnlCustomFieldPagedSearch.addFilter(KeyConst.ACTIVE_FLAG, false, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        } else {
            this.pnlCustomFieldPagedSearch.removeFilter(KeyConst.ACTIVE_FLAG);
        }


        // Required status follows the same three-way mapping; for example, Show Non-Required Only
        // adds REQUIRED_FLAG=false.
        if (this.rbnRequiredTrue.isSelected()) {
            this.pnlCustomFieldPagedSearch.addFilter(KeyConst.REQUIRED_FLAG, true, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        } else if (this.rbnRequiredFalse.isSelected()) {
            this.pnlCustomFieldPagedSearch.addFilter(KeyConst.REQUIRED_FLAG, false, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        } else {
            this.pnlCustomFieldPagedSearch.removeFilter(KeyConst.REQUIRED_FLAG);
        }


        // Calls the table directly rather than this class's executeSearch overload, so
        // saveGUISettings is not called on this path.
        this.pnlCustomFieldPagedSearch.executeSearch(PnlPagedSearch.FILTER_TYPE_ADVANCED);

        // Reopens the gate after the advanced search, so action events in the quick fields search
        // again.
        this.activeSearch = true;
        dlgAdvSearch.setVisible(false);
    }

    /**
     * Button counterpart to the text-field handlers, but with no gate check.
     */
    private void btnSearchActionPerformed() {
        executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
    }

    /**
     * Runs the table's no-argument search, then saves the table's GUI settings. Both public
     * overloads save after every search they start.
     */
    public void executeSearch() {
        this.pnlCustomFieldPagedSearch.executeSearch();
        this.pnlCustomFieldPagedSearch.saveGUISettings();
    }

    /**
     * Same as above, for an explicit filter type such as FILTER_TYPE_QUICK.
     */
    public void executeSearch(int type) {
        this.pnlCustomFieldPagedSearch.executeSearch(type);
        this.pnlCustomFieldPagedSearch.saveGUISettings();
    }

    /**
     * Clears the table's rows, empties both quick fields and runs a quick search, so the table is
     * refilled using blank name and description criteria. The advanced combo boxes and flag
     * choices are left as they are.
     */
    public void clearData() {
        this.getPagedSearchPanel().clearData();
        this.txtName.setText("");
        this.txtDescription.setText("");
        this.executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
    }

    private void btnAdvSaveActionPerformed() {
    }

    private void btnAdvResetActionPerformed() {
    }

    private void btnAdvLoadActionPerformed() {
    }

    /**
     * Cancel only hides the dialog: nothing is copied back and no filter changes, so the quick
     * fields and the table keep their previous state.
     */
    private void btnAdvCancelActionPerformed() {
        dlgAdvSearch.setVisible(false);
    }

    /**
     * Passes clicks on the table to this panel's own mouse listeners by re-processing the event
     * here. The one exception is a single left click with Alt held, which is not passed on. For
     * example, a double left click with Alt is still passed on, because its click count is 2.
     */
    private void pnlCustomFieldPagedSearchMouseClicked(MouseEvent evt) {
        if (!((evt.getButton() == MouseEvent.BUTTON1) && (evt.getClickCount() == 1) && (evt.isAltDown()))) {
            this.processMouseEvent(evt);
        }
    }

    /**
     * Creates every component, lays out the quick-search area and table in this panel and the
     * advanced dialog separately, and wires each action to its handler. Components read later are
     * kept in fields; purely visual ones stay local.
     */
    private void initComponents() {

        JPanel pnlSearch = new JPanel();
        JPanel pnlCriteria = new JPanel();
        JLabel lblName = new JLabel();
        txtName = new FBTextField();
        JLabel lblDescription = new JLabel();
        txtDescription = new FBTextField();
        JPanel pnlButtons = new JPanel();
        btnSearch = new JButton();
        btnFilter = new JButton();
        // This table subclass supplies the row conversion: each RecordTypeSearch becomes a
        // NameRowData carrying only its id and name, in the same order. An empty result list
        // yields an empty row list, and a null list would throw NullPointerException in the loop.
        pnlCustomFieldPagedSearch = new PnlPagedSearch<NameRowData, RecordTypeSearch>() {
            protected ArrayList<NameRowData> getRowData(List<RecordTypeSearch> dataList) {
                ArrayList<NameRowData> list = new ArrayList();
                for (RecordTypeSearch recordTypeSearch : dataList) {
                    list.add(new NameRowData(recordTypeSearch.getId(), recordTypeSearch.getName()));
                }
                return list;
            }
        };
        // Created without an owner, so placement is handled by setLocationRelativeTo calls here
        // and in btnFilterActionPerformed.
        dlgAdvSearch = new JDialog();
        JPanel pnlAdvGeneral = new JPanel();
        txtAdvName = new FBTextField();
        txtAdvDescription = new FBTextField();
        JLabel lblAdvName = new JLabel();
        JLabel lblAdvDescription = new JLabel();
        JLabel lblAdvType = new JLabel();
        cboAdvType = new FBConstComboBox<CustomFieldTypeConst>();
        JLabel lblAdvList = new JLabel();
        cboAdvList = new FBComboBox<CustomListRowData>();
        IconTitleBorderPanel pnlActive = new IconTitleBorderPanel();
        rbnActiveAll = new JRadioButton();
        rbnActiveTrue = new JRadioButton();
        rbnActiveFalse = new JRadioButton();
        IconTitleBorderPanel pnlRequired = new IconTitleBorderPanel();
        rbnRequiredAll = new JRadioButton();
        rbnRequiredTrue = new JRadioButton();
        rbnRequiredFalse = new JRadioButton();
        // vSpacer1 has no layout and no children; it sits in the last grid row of the dialog to
        // absorb spare height.
        JPanel vSpacer1 = new JPanel(null);
        JPanel pnlAdvControls = new JPanel();
        tbrAdvItems = new FBSideToolbar();
        FBSideToolbarButton btnAdvSave = new FBSideToolbarButton();
        FBSideToolbarButton btnAdvReset = new FBSideToolbarButton();
        FBSideToolbarButton btnAdvLoad = new FBSideToolbarButton();
        JPanel pnlAdvButtons = new JPanel();
        btnAdvSearch = new JButton();
        JButton btnAdvCancel = new JButton();

        //======== this ========
        setName("this");
        // BorderLayout keeps the criteria and buttons in NORTH at their natural height and gives
        // the table in CENTER all the remaining space.
        setLayout(new BorderLayout());

        //======== pnlSearch ========
        {
            pnlSearch.setBorder(new EmptyBorder(5, 5, 5, 5));
            pnlSearch.setName("pnlSearch");
            pnlSearch.setLayout(new BorderLayout(5, 5));

            //======== pnlCriteria ========
            {
                pnlCriteria.setName("pnlCriteria");
                // Column 1, holding the text fields, has weight 1.0. GridBagLayout uses the larger
                // of this override and each constraint's weightx of 0.0, so if the panel widens by
                // 100 pixels, all 100 go to the fields while the label column keeps its natural
                // width. The 1.0E-4 entries belong to the layout's spare trailing column and row.
                pnlCriteria.setLayout(new GridBagLayout());
                ((GridBagLayout) pnlCriteria.getLayout()).columnWidths = new int[]{0, 0, 0};
                ((GridBagLayout) pnlCriteria.getLayout()).rowHeights = new int[]{0, 0, 0};
                ((GridBagLayout) pnlCriteria.getLayout()).columnWeights = new double[]{0.0, 1.0, 1.0E-4};
                ((GridBagLayout) pnlCriteria.getLayout()).rowWeights = new double[]{0.0, 0.0, 1.0E-4};

                //---- lblName ----
                lblName.setText("Name:");
                lblName.setName("lblName");
                pnlCriteria.add(lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 2, 2), 0, 0));

                //---- txtName ----
                txtName.setMaxCharacters(41);
                txtName.setName("txtName");
                // Action events from this field go through the gated handler, not straight to a
                // search.
                txtName.addActionListener(e -> txtNameActionPerformed());
                pnlCriteria.add(txtName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 2, 0), 0, 0));

                //---- lblDescription ----
                lblDescription.setText("Description:");
                lblDescription.setName("lblDescription");
                pnlCriteria.add(lblDescription, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 2), 0, 0));

                //---- txtDescription ----
                txtDescription.setMaxCharacters(256);
                txtDescription.setName("txtDescription");
                txtDescription.addActionListener(e -> txtDescriptionActionPerformed());
                pnlCriteria.add(txtDescription, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
            }
            pnlSearch.add(pnlCriteria, BorderLayout.CENTER);

            //======== pnlButtons ========
            {
                pnlButtons.setName("pnlButtons");
                // Empty column 0 has weight 1.0 and takes all spare width, which pushes Search and
                // Advanced Search to the right edge. For example, on a 300-pixel row holding 180
                // pixels of buttons, column 0 receives the other 120.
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
        add(pnlSearch, BorderLayout.NORTH);

        //======== pnlCustomFieldPagedSearch ========
        {
            pnlCustomFieldPagedSearch.setMinimumSize(new Dimension(195, 48));
            pnlCustomFieldPagedSearch.setPreferredSize(new Dimension(453, 429));
            pnlCustomFieldPagedSearch.setName("pnlCustomFieldPagedSearch");
            // The listener hands clicks to pnlCustomFieldPagedSearchMouseClicked, which decides
            // whether this panel's own listeners see them.
            pnlCustomFieldPagedSearch.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    pnlCustomFieldPagedSearchMouseClicked(e);
                }
            });
        }
        add(pnlCustomFieldPagedSearch, BorderLayout.CENTER);

        //======== dlgAdvSearch ========
        {
            dlgAdvSearch.setTitle("Custom Field Advanced Search");
            // Application modality is what makes the setVisible call in btnFilterActionPerformed
            // block while the dialog is open.
            dlgAdvSearch.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
            dlgAdvSearch.setName("dlgAdvSearch");
            Container dlgAdvSearchContentPane = dlgAdvSearch.getContentPane();
            dlgAdvSearchContentPane.setLayout(new BorderLayout());

            //======== pnlAdvGeneral ========
            {
                pnlAdvGeneral.setBorder(new EmptyBorder(10, 10, 10, 10));
                pnlAdvGeneral.setName("pnlAdvGeneral");
                // Row 6 is the only row with weight 1.0 and holds the empty spacer, so extra
                // dialog height gathers below the criteria instead of spreading them apart. Column
                // 1 takes extra width, but its NONE-filled fields stay at their 300-pixel
                // preferred width.
                pnlAdvGeneral.setLayout(new GridBagLayout());
                ((GridBagLayout) pnlAdvGeneral.getLayout()).columnWeights = new double[]{0.0, 1.0};
                ((GridBagLayout) pnlAdvGeneral.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};

                //---- txtAdvName ----
                txtAdvName.setMaxCharacters(41);
                // The dialog's text fields use the same character limits as the quick fields, so
                // text copied between the two in either direction fits.
                txtAdvName.setMinimumSize(new Dimension(121, 21));
                txtAdvName.setPreferredSize(new Dimension(300, 21));
                txtAdvName.setName("txtAdvName");
                pnlAdvGeneral.add(txtAdvName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(6, 6, 0, 6), 0, 0));

                //---- txtAdvDescription ----
                txtAdvDescription.setMaxCharacters(256);
                txtAdvDescription.setMinimumSize(new Dimension(121, 21));
                txtAdvDescription.setPreferredSize(new Dimension(300, 21));
                txtAdvDescription.setName("txtAdvDescription");
                pnlAdvGeneral.add(txtAdvDescription, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(6, 6, 0, 6), 0, 0));

                //---- lblAdvName ----
                lblAdvName.setText("Name:");
                lblAdvName.setName("lblAdvName");
                pnlAdvGeneral.add(lblAdvName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(6, 6, 0, 6), 0, 0));

                //---- lblAdvDescription ----
                lblAdvDescription.setText("Description:");
                lblAdvDescription.setName("lblAdvDescription");
                pnlAdvGeneral.add(lblAdvDescription, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(6, 6, 0, 6), 0, 0));

                //---- lblAdvType ----
                lblAdvType.setText("Type:");
                lblAdvType.setName("lblAdvType");
                pnlAdvGeneral.add(lblAdvType, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(6, 6, 0, 6), 0, 0));

                //---- cboAdvType ----
                cboAdvType.setMinimumSize(new Dimension(121, 21));
                cboAdvType.setPreferredSize(new Dimension(300, 21));
                cboAdvType.setName("cboAdvType");
                pnlAdvGeneral.add(cboAdvType, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(6, 6, 0, 6), 0, 0));

                //---- lblAdvList ----
                lblAdvList.setText("List:");
                lblAdvList.setName("lblAdvList");
                pnlAdvGeneral.add(lblAdvList, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(6, 6, 0, 6), 0, 0));

                //---- cboAdvList ----
                cboAdvList.setMinimumSize(new Dimension(121, 21));
                cboAdvList.setPreferredSize(new Dimension(300, 21));
                cboAdvList.setName("cboAdvList");
                pnlAdvGeneral.add(cboAdvList, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(6, 6, 0, 6), 0, 0));

                //======== pnlActive ========
                {
                    pnlActive.setBorder(new TitledBorder(null, "Include In Search", TitledBorder.LEADING, TitledBorder.TOP));
                    pnlActive.setTitle("Active Status");
                    pnlActive.setType(IconTitleBorderPanel.IconConst.Filters);
                    pnlActive.setName("pnlActive");
                    // The gridx values 0, 1 and 2 lay the buttons out from left to right as the
                    // Only choice, the opposite Only choice, then Show All, regardless of the
                    // order they are added.
                    pnlActive.setLayout(new GridBagLayout());
                    ((GridBagLayout) pnlActive.getLayout()).columnWeights = new double[]{1.0, 1.0, 1.0};

                    //---- rbnActiveAll ----
                    rbnActiveAll.setText("Show All");
                    rbnActiveAll.setName("rbnActiveAll");
                    pnlActive.add(rbnActiveAll, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 6, 0, 0), 0, 0));

                    //---- rbnActiveTrue ----
                    rbnActiveTrue.setSelected(true);
                    // This initial selection holds only until init selects Show All.
                    rbnActiveTrue.setText("Show Active Only");
                    rbnActiveTrue.setName("rbnActiveTrue");
                    pnlActive.add(rbnActiveTrue, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 6, 0, 0), 0, 0));

                    //---- rbnActiveFalse ----
                    rbnActiveFalse.setText("Show Inactive Only");
                    rbnActiveFalse.setName("rbnActiveFalse");
                    pnlActive.add(rbnActiveFalse, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 6, 0, 0), 0, 0));
                }
                // The flag panels span both grid columns with weightx 1.0, so they widen along
                // with the dialog.
                pnlAdvGeneral.add(pnlActive, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(6, 0, 0, 0), 0, 0));

                //======== pnlRequired ========
                {
                    pnlRequired.setBorder(new TitledBorder(null, "Include In Search", TitledBorder.LEADING, TitledBorder.TOP));
                    pnlRequired.setTitle("Required Status");
                    pnlRequired.setType(IconTitleBorderPanel.IconConst.Filters);
                    pnlRequired.setName("pnlRequired");
                    pnlRequired.setLayout(new GridBagLayout());
                    ((GridBagLayout) pnlRequired.getLayout()).columnWeights = new double[]{1.0, 1.0, 1.0};

                    //---- rbnRequiredAll ----
                    rbnRequiredAll.setText("Show All");
                    rbnRequiredAll.setName("rbnRequiredAll");
                    pnlRequired.add(rbnRequiredAll, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 6, 0, 0), 0, 0));

                    //---- rbnRequiredTrue ----
                    rbnRequiredTrue.setSelected(true);
                    rbnRequiredTrue.setText("Show Required Only");
                    rbnRequiredTrue.setName("rbnRequiredTrue");
                    pnlRequired.add(rbnRequiredTrue, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 6, 0, 0), 0, 0));

                    //---- rbnRequiredFalse ----
                    rbnRequiredFalse.setText("Show Non-Required Only");
                    rbnRequiredFalse.setName("rbnRequiredFalse");
                    pnlRequired.add(rbnRequiredFalse, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 6, 0, 0), 0, 0));
                }
                pnlAdvGeneral.add(pnlRequired, new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(6, 0, 0, 0), 0, 0));

                //---- vSpacer1 ----
                vSpacer1.setName("vSpacer1");
                pnlAdvGeneral.add(vSpacer1, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
            }
            dlgAdvSearchContentPane.add(pnlAdvGeneral, BorderLayout.CENTER);

            //======== pnlAdvControls ========
            {
                pnlAdvControls.setName("pnlAdvControls");
                pnlAdvControls.setLayout(new GridBagLayout());
                ((GridBagLayout) pnlAdvControls.getLayout()).columnWidths = new int[]{0, 0, 0};
                ((GridBagLayout) pnlAdvControls.getLayout()).rowHeights = new int[]{0, 0};
                ((GridBagLayout) pnlAdvControls.getLayout()).columnWeights = new double[]{0.0, 1.0, 1.0E-4};
                ((GridBagLayout) pnlAdvControls.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

                //======== tbrAdvItems ========
                {
                    // A fixed, non-floating toolbar, which the constructor hides.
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
                    btnAdvSave.setToolTipText("Save filters as default filters");
                    btnAdvSave.setName("btnAdvSave");
                    btnAdvSave.addActionListener(e -> btnAdvSaveActionPerformed());
                    tbrAdvItems.add(btnAdvSave);

                    //---- btnAdvReset ----
                    btnAdvReset.setIcon(new ImageIcon(getClass().getResource("/icon16/garbageandrecycling/garbage.png")));
                    btnAdvReset.setPreferredSize(new Dimension(25, 25));
                    btnAdvReset.setMinimumSize(new Dimension(25, 25));
                    btnAdvReset.setMaximumSize(new Dimension(25, 25));
                    btnAdvReset.setMnemonic('D');
                    btnAdvReset.setToolTipText("Reset all filters");
                    btnAdvReset.setName("btnAdvReset");
                    btnAdvReset.addActionListener(e -> btnAdvResetActionPerformed());
                    tbrAdvItems.add(btnAdvReset);

                    //---- btnAdvLoad ----
                    btnAdvLoad.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/folders/folder.png")));
                    btnAdvLoad.setPreferredSize(new Dimension(25, 25));
                    btnAdvLoad.setMinimumSize(new Dimension(25, 25));
                    btnAdvLoad.setMaximumSize(new Dimension(25, 25));
                    btnAdvLoad.setMnemonic('O');
                    btnAdvLoad.setToolTipText("Load default filters");
                    btnAdvLoad.setButtonSize(new Dimension(30, 25));
                    btnAdvLoad.setName("btnAdvLoad");
                    btnAdvLoad.addActionListener(e -> btnAdvLoadActionPerformed());
                    tbrAdvItems.add(btnAdvLoad);
                }
                pnlAdvControls.add(tbrAdvItems, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 5), 0, 0));

                //======== pnlAdvButtons ========
                {
                    pnlAdvButtons.setName("pnlAdvButtons");
                    // Right-aligned flow keeps Search and Cancel against the dialog's right edge.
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
                pnlAdvControls.add(pnlAdvButtons, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));
            }
            dlgAdvSearchContentPane.add(pnlAdvControls, BorderLayout.PAGE_END);
            // pack sizes the dialog from the preferred sizes set above, so it must run after all
            // content has been added.
            dlgAdvSearch.pack();
            dlgAdvSearch.setLocationRelativeTo(dlgAdvSearch.getOwner());
        }

        //---- grpActive ----
        ButtonGroup grpActive = new ButtonGroup();
        // Each group allows one selection at a time, so the if/else-if/else chains in
        // btnAdvSearchActionPerformed meet at most one true condition per group.
        grpActive.add(rbnActiveAll);
        grpActive.add(rbnActiveTrue);
        grpActive.add(rbnActiveFalse);

        //---- grpRequired ----
        ButtonGroup grpRequired = new ButtonGroup();
        grpRequired.add(rbnRequiredAll);
        grpRequired.add(rbnRequiredTrue);
        grpRequired.add(rbnRequiredFalse);
    }

    /**
     * Quick-search text field, registered for both filter types and overwritten from txtAdvName
     * when an advanced search runs.
     */
    private FBTextField txtName;
    private FBTextField txtDescription;
    private JButton btnSearch;
    private JButton btnFilter;
    /**
     * Shared paged table; every search, filter and selection in this class goes through it.
     */
    private PnlPagedSearch<NameRowData, RecordTypeSearch> pnlCustomFieldPagedSearch;
    private JDialog dlgAdvSearch;
    /**
     * Dialog-only editors that are never registered as filters; their text reaches the table only
     * by being copied into txtName and txtDescription.
     */
    private FBTextField txtAdvName;
    private FBTextField txtAdvDescription;
    /**
     * Registered as advanced filters in init; their selections persist between openings of the
     * dialog.
     */
    private FBConstComboBox<CustomFieldTypeConst> cboAdvType;
    private FBComboBox<CustomListRowData> cboAdvList;
    /**
     * The six flag radio buttons are read only in btnAdvSearchActionPerformed, to add or remove
     * the active and required flag filters.
     */
    private JRadioButton rbnActiveAll;
    private JRadioButton rbnActiveTrue;
    private JRadioButton rbnActiveFalse;
    private JRadioButton rbnRequiredAll;
    private JRadioButton rbnRequiredTrue;
    private JRadioButton rbnRequiredFalse;
    /**
     * Kept as a field so the constructor can hide it.
     */
    private FBSideToolbar tbrAdvItems;

    /**
     * Kept as a field so the constructor can make it the dialog's default button; the other dialog
     * buttons stay local because only their listeners use them.
     */
    private JButton btnAdvSearch;

}
