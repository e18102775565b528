/*
 * Pairs a filterable work order combo box with a search button. init stores the status, fetches
 * the work orders for that status through the "Work Order" getWOSearchList request, wraps each
 * result as row data and installs an FBFilterWO over that list so typed text narrows the
 * drop-down. The button opens the shared WOSearchDialog with the same status, which selects the
 * chosen work order in this combo box on OK. Focus requests go to the combo box.
 */
package com.peldatec.common.swing.wo.panels;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.wo.data.WOSearchRowData;
import com.peldatec.common.swing.wo.dialogs.WOSearchDialog;
import com.peldatec.common.swing.wo.filters.FBFilterWO;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.manufacture.WOSearch;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.jidesoft.swing.JideButton;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class WOSearchComboBox extends JPanel {

    /**
     * Set by init and passed on to the search dialog. It stays 0 until init is called.
     */
    private int statusID;

    public WOSearchComboBox() {
        initComponents();
    }

    /**
     * Must run before the panel is used so the combo box has its list and filter. Each call
     * fetches the list again and installs a new filter.
     */
    public void init(int statusID) {
        this.statusID = statusID;
        FBFilterWO filter = new FBFilterWO(getSearchList(statusID));
        cboWOSearch.setDropDownWidth(400);
        cboWOSearch.setDropDownMaxHeight(200);
        FBTableColumnSettings settings = WOSearchRowData.getSettings(false);
        cboWOSearch.setFilter(filter, settings);
    }

    /**
     * Sends the request and reads the SEARCH_RESULTS object from the response as a list of
     * WOSearch. Each entry is wrapped in WOSearchRowData with a null second argument, in the order
     * the response gives.
     */
    private ArrayList<WOSearchRowData> getSearchList(int status) {
        EVEvent request =  EVEManagerUtil.getEveManager().createRequest("Work Order", "getWOSearchList");
        request.add("WOStatus", status);
        request.add(KeyConst.START_INDEX, -1);
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);

        ArrayList<WOSearch> woSearchList = (ArrayList<WOSearch>)response.getObject(KeyConst.SEARCH_RESULTS);
        ArrayList<WOSearchRowData> woSearchRowData = new ArrayList<WOSearchRowData>();
        for (WOSearch woSearch : woSearchList) {
            woSearchRowData.add(new WOSearchRowData(woSearch, null));
        }
        return woSearchRowData;
    }

    public int getSelectedID() {
        return cboWOSearch.getSelectedID();
    }

    @Override
    public void requestFocus() {
        cboWOSearch.requestFocus();
    }

    @Override
    public boolean requestFocusInWindow() {
        return cboWOSearch.requestFocusInWindow();
    }

    /**
     * The boolean result is ignored. The combo box selection changes inside doWOSearch only on OK
     * with an id above zero.
     */
    private void btnWOSearchActionPerformed() {
        WOSearchDialog.doWOSearch(cboWOSearch, statusID);
    }

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        this.cboWOSearch = new FBComboBox();
        this.btnWOSearch = new JideButton();

        //======== this ========
        setName("this");
        // Column 0, which holds the combo box, takes all extra width, while the search button in
        // column 1 keeps its preferred size.
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

        //---- cboWOSearch ----
        cboWOSearch.setName("cboWOSearch");
        add(cboWOSearch, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 5), 0, 0));

        //---- btnWOSearch ----
        btnWOSearch.setToolTipText("Search");
        btnWOSearch.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/findandreplace/find.png")));
        btnWOSearch.setName("btnWOSearch");
        btnWOSearch.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnWOSearchActionPerformed();
            }
        });
        add(btnWOSearch, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private FBComboBox<WOSearchRowData> cboWOSearch;
    private JideButton btnWOSearch;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
