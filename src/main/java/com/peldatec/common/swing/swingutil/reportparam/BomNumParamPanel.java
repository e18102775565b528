/*
 * Lets the user choose one BOM for a report parameter, either from a filtered combo box or through
 * a search dialog whose first selected row is pushed into that combo box. The String constructor
 * chains to the no-arg one so the components exist before it installs the BOM filter and applies
 * the default value. Reading the selected id and clearing both go through the combo box, with -1
 * meaning no selection.
 */
package com.peldatec.common.swing.swingutil.reportparam;

import com.peldatec.client.modules.bom.data.BOMCacheRowData;
import com.peldatec.client.modules.bom.filters.FBFilterBOM;
import com.peldatec.common.swing.bom.dialogs.BOMSearchDialog;
import com.peldatec.common.swing.swingutil.parampanels.ParameterUtil;
import com.peldatec.util.Util;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.util.UtilGui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class BomNumParamPanel extends SelectedIdParamPanel {
    private FBComboBox<BOMCacheRowData> cboBomSearch;
    private BOMSearchDialog dlgBomSearch;

    public BomNumParamPanel() {
        initComponents();
    }

    /**
     * The BOM filter and the default value are applied only here; the no-arg constructor builds
     * the components without a filter.
     */
    public BomNumParamPanel(String paramDefault) {
        this();
        FBFilterBOM filter = new FBFilterBOM(true);
        cboBomSearch.setFilter(filter, BOMCacheRowData.getSettings());
        ParameterUtil.setSelectedValue(cboBomSearch, paramDefault);
    }

    @Override
    public boolean requestFocusInWindow() {
        return cboBomSearch.requestFocusInWindow();
    }

    @Override
    public int getSelectedId() {
        // Yields the same -1 that clear writes, so callers see "no selection" when there is no
        // combo box.
        if (cboBomSearch == null) {
            return -1;
        }
        return cboBomSearch.getSelectedID();
    }

    @Override
    public void clear() {
        cboBomSearch.setSelectedID(-1);
    }

    /**
     * The dialog is created on first use and reused afterwards, so its position relative to the
     * parent frame is set only once. On OK with several rows selected, only the first row is
     * applied; cancel or an empty selection leaves the combo box unchanged.
     */
    private void btnBomSearchActionPerformed() {
        if (dlgBomSearch == null) {
            dlgBomSearch = new BOMSearchDialog();
            dlgBomSearch.setLocationRelativeTo(UtilGui.getParentFrame());
        }
        if (dlgBomSearch.execute() == JOptionPane.OK_OPTION) {
            List<BOMCacheRowData> selectedRowList = dlgBomSearch.getSelectedRowsData();
            if (!Util.isEmpty(selectedRowList)) {
                cboBomSearch.setSelectedData(selectedRowList.get(0));
            }
        }
    }

    private void initComponents() {
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        cboBomSearch = new FBComboBox();
        cboBomSearch.setDropDownWidth(400);
        cboBomSearch.setDropDownMaxHeight(200);
        cboBomSearch.setName("cboBomSearch");
        cboBomSearch.setMinimumSize(new Dimension(50, 21));
        cboBomSearch.setPreferredSize(new Dimension(300, 21));
        cboBomSearch.setMaximumSize(new Dimension(300, 21));
        cboBomSearch.setName("cboBomSearch");
        cboBomSearch.setToolTipText("Please select a BOM.");
        add(cboBomSearch);


        FBSideToolbarButton btnBomSearch = new FBSideToolbarButton();
        btnBomSearch.setMargin(new Insets(0, 5, 0, 5));
        btnBomSearch.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/find16.png")));
        btnBomSearch.addActionListener(evt -> btnBomSearchActionPerformed());
        btnBomSearch.setName("btnBomSearch");
        add(btnBomSearch);
    }
}
