/*
 * Lets the user pick a carrier from a filtered combo box for a report parameter, exposing the
 * chosen row's id through getSelectedId. The constructor builds the combo box first, then installs
 * the carrier filter, and only afterwards applies the default value.
 */
package com.peldatec.common.swing.swingutil.reportparam;

import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.carrier.filters.FBFilterCarrier;
import com.peldatec.common.swing.swingutil.parampanels.ParameterUtil;
import com.dortevia.gui.combobox.FBComboBox;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

public class CarrierParamPanel extends SelectedIdParamPanel {
    private FBComboBox<CarrierRowData> cboCarrier;

    public CarrierParamPanel(String paramDefault) {
        initComponents();
        cboCarrier.setFilter(new FBFilterCarrier(), CarrierRowData.getSettings());
        ParameterUtil.setSelectedValue(cboCarrier, paramDefault);
    }

    @Override
    public boolean requestFocusInWindow() {
        return cboCarrier.requestFocusInWindow();
    }

    /**
     * Setting id -1 drops the selection; getSelectedId then returns whatever id the combo box
     * reports.
     */
    @Override
    public void clear() {
        cboCarrier.setSelectedID(-1);
    }

    private void initComponents() {
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        cboCarrier = new FBComboBox();
        cboCarrier.setFont(new Font("Dialog", Font.PLAIN, 11));
        cboCarrier.setMinimumSize(new Dimension(20, 21));
        cboCarrier.setPreferredSize(new Dimension(300, 21));
        cboCarrier.setMaximumSize(new Dimension(300, 21));
        cboCarrier.setName("cboCarrier");
        cboCarrier.setToolTipText("Please select a carrier.");
        add(cboCarrier);

    }

    @Override
    public int getSelectedId() {
        return cboCarrier.getSelectedID();
    }
}
