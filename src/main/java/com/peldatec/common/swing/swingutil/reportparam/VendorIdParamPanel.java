/*
 * Provides a report parameter editor that picks one vendor, either from a combo box or through a
 * search dialog opened by a button beside it. The no-argument constructor only builds the widgets.
 * init then installs the vendor filter and selects the default, by numeric id or, when parsing
 * fails, by value. The chosen id is read back through getSelectedId, and clear resets the
 * selection to -1.
 */
package com.peldatec.common.swing.swingutil.reportparam;

import com.peldatec.client.modules.vendor.data.VendorSearchRowData;
import com.peldatec.client.modules.vendor.filters.FBFilterVendor;
import com.peldatec.common.swing.swingutil.parampanels.ParameterUtil;
import com.peldatec.common.swing.vendor.dialogs.VendorSearchDialog;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.util.UtilGui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * The Class VendorIdParamPanel.
 */
public class VendorIdParamPanel extends SelectedIdParamPanel {

    /**
     * Holds the vendor choice; getSelectedId, clear, init and the search button all read or write
     * its selected id.
     */
    private FBComboBox<VendorSearchRowData> cboVendor;
    /**
     * Created on the first search click and reused on every later click.
     */
    private VendorSearchDialog              dlgVendorSearch;

    /**
     * Instantiates a new vendor id param panel.
     */
    public VendorIdParamPanel() {
        initComponents();
    }

    /**
     * Instantiates a new vendor id param panel.
     *
     * @param paramDefault the param default
     */
    public VendorIdParamPanel(String paramDefault) {
        this();

        init(paramDefault);
    }

    /**
     * Sets up the vendor filter and selects the default value.
     *
     * @param paramDefault the param default
     */
    public void init(String paramDefault) {
        // Runs before any selection, so the default is applied to a combo that already has its
        // filter.
        cboVendor.setFilter(new FBFilterVendor(), VendorSearchRowData.getSettings());

        try {
            // A numeric default such as "42" selects vendor id 42; anything Integer.parseInt
            // rejects, including null, goes to the catch.
            cboVendor.setSelectedID(Integer.parseInt(paramDefault));
        } catch (NumberFormatException ignore) {


            // param is probably a name or a pattern
            ParameterUtil.setSelectedValue(cboVendor, paramDefault);
        }
    }

    /**
     * Gets the selected id.
     *
     * @return the selected id
     */
    @Override
    public int getSelectedId() {
        return cboVendor.getSelectedID();
    }

    /**
     * Request focus in window.
     *
     * @return true, if successful
     */
    @Override
    public boolean requestFocusInWindow() {
        return cboVendor.requestFocusInWindow();
    }

    @Override
    public void clear() {
        // Uses -1 as the cleared id, which is outside the positive ids the search handler accepts.
        cboVendor.setSelectedID(-1);
    }

    private void btnVendorSearchActionPerformed() {
        if (dlgVendorSearch == null) {
            dlgVendorSearch = new VendorSearchDialog();
            dlgVendorSearch.setLocationRelativeTo(UtilGui.getParentFrame());
        }

        // Only an OK result with a positive vendor id changes the combo; cancelling or a
        // non-positive id keeps the current choice.
        if (dlgVendorSearch.execute() == JOptionPane.OK_OPTION) {
            int vendorID = dlgVendorSearch.getSelectedVendorID();

            if (vendorID > 0) {
                cboVendor.setSelectedIDFireChange(vendorID);
            }
        }
    }

    /**
     * Inits the components.
     */
    private void initComponents() {
        // Zero gaps keep the combo and the search button flush.
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        cboVendor = new FBComboBox();
        cboVendor.setDropDownWidth(500);
        cboVendor.setDropDownMaxHeight(200);
        cboVendor.setMinimumSize(new Dimension(20, 21));
        // All three sizes share a height of 21, matching the 21-pixel button; the width may shrink
        // to 20 but never grows past 300.
        cboVendor.setPreferredSize(new Dimension(300, 21));
        cboVendor.setMaximumSize(new Dimension(300, 21));
        cboVendor.setName("jinVendor");
        cboVendor.setToolTipText("Please select a vendor.");
        add(cboVendor);

        FBButton btnVendorSearch = new FBButton();
        btnVendorSearch.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/findandreplace/find.png")));
        btnVendorSearch.setMinimumSize(new Dimension(21, 21));
        btnVendorSearch.setPreferredSize(new Dimension(21, 21));
        btnVendorSearch.addActionListener((java.awt.event.ActionEvent evt) -> btnVendorSearchActionPerformed());
        btnVendorSearch.setName("btnVendorSearch");
        btnVendorSearch.setMargin(new Insets(0, 5, 0, 5));
        add(btnVendorSearch);
    }
}
