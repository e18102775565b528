package com.dortevia.gui.reportparam;

import com.dortevia.fbdata.QueryParameter;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBNameFilter;
import com.dortevia.gui.rowdata.NameRowData;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * The input panel of a list parameter: a combo box of the list's names. The list comes as its
 * names separated by commas, the chosen one first; it is stored back the same way, so the last
 * choice is offered first next time.
 */
public class ComboBoxParamPanel extends ParamPanel {

    private final FBComboBox<NameRowData> cboName = new FBComboBox<>();
    private final List<NameRowData> names = new ArrayList<>();

    /**
     * @param paramData the list's names separated by commas, the chosen one first
     */
    public ComboBoxParamPanel(String paramData) {
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        int id = 1;
        for (String name : paramData == null ? new String[0] : paramData.split(",")) {
            names.add(new NameRowData(id++, name.trim()));
        }
        cboName.setFilter(new FBNameFilter<>(names), NameRowData.getSettings());
        cboName.setSelectedFirstItem();
        cboName.setPreferredSize(new Dimension(300, 24));
        cboName.setName("cboName");
        add(cboName);
    }

    @Override
    public boolean validateData(QueryParameter parameter, boolean showErrors) {
        if (parameter.isRequired() && cboName.getSelectedData() == null) {
            if (showErrors) {
                JOptionPane.showMessageDialog(this, "Choose a value for " + parameter.getName() + ".",
                        "Missing Value", JOptionPane.WARNING_MESSAGE);
                cboName.requestFocusInWindow();
            }
            return false;
        }
        return true;
    }

    @Override
    public String getData() {
        NameRowData selected = cboName.getSelectedData();
        return selected == null ? "" : selected.getName();
    }

    /**
     * @return the names separated by commas, the chosen one moved to the front
     */
    @Override
    public String getStorageValue() {
        String chosen = getData();
        List<String> list = new ArrayList<>();
        for (NameRowData row : names) {
            if (row.getName().equals(chosen) && !list.contains(chosen)) {
                list.add(0, chosen);
            } else if (!row.getName().equals(chosen)) {
                list.add(row.getName());
            }
        }
        return String.join(",", list);
    }

    /**
     * Chooses the first name again.
     */
    @Override
    public void clear() {
        cboName.setSelectedFirstItem();
    }
}
