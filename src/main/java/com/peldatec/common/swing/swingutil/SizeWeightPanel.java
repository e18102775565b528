/*
 * Edits length, width and height with a length unit, and a weight with a weight unit, inside a
 * titled border. init registers the six inputs with a ComponentController, limits each unit combo
 * to its unit type, fills in the values and then clears the modified flag. After that, isModified
 * reports only later changes. The modified state lives in the controller, and setModified does
 * nothing. The getters read straight from the fields. Action listeners are kept by a separate
 * DefaultModifiable, not by the controller.
 */
package com.peldatec.common.swing.swingutil;

import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.eve.modules.ShipModule;
import com.peldatec.util.Quantity;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.sdk.constants.UOMTypeConst;
import com.jdc.util.ComponentController;
import com.jdc.util.DefaultModifiable;
import com.jdc.util.Modifiable;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

/**
 * Displays the size and weight information. Keeps a modified state.
 */
public class SizeWeightPanel extends IconTitleBorderPanel implements Modifiable
{
    /**
     * Holds the listeners given to addActionListener and removeActionListener; the modified state
     * is tracked by cc instead.
     */
    private DefaultModifiable mod = new DefaultModifiable(this);
    /**
     * Stays null until init runs; isModified treats that as unmodified.
     */
    private ComponentController cc = null;

    public SizeWeightPanel()
    {
        initComponents();
    }

    /**
     * Loads zero for every quantity and the ShipModule default unit for size and for weight.
     */
    public void init(ComponentController cc)
    {
        init(cc,
             Quantity.quantityZero,
             Quantity.quantityZero,
             Quantity.quantityZero,
             ShipModule.getSizeUOMId(),
             Quantity.quantityZero,
             ShipModule.getWeightUOMId());
    }

    /**
     * Can be called again to load another record. Each call registers the inputs with the given
     * controller, replaces the unit filters, sets every value, and resets modified to false only
     * after all the setters have run.
     */
    public void init( ComponentController cc,
                      Quantity width,
                      Quantity height,
                      Quantity length,
                      int sizeUOMID,
                      Quantity weight,
                      int weightUOMID )
    {
        // A null controller is replaced by a new one, so isModified still works when no controller
        // is shared.
        if (cc == null) cc = new ComponentController();
        this.cc = cc;
        cc.registerComponent(widthMeasurementFormattedTextField, true, true);
        cc.registerComponent(heightMeasurementFormattedTextField, true, true, true);
        cc.registerComponent(lengthMeasurementFormattedTextField, true, true, true);
        cc.registerComponent(sizeLookupComboBox, true, true,  true);
        cc.registerComponent( weightMeasurementFormattedTextField, true, true,  true );
        cc.registerComponent( weightLookupComboBox, true, true,  true );
        // For size, limit the units to Length.
        FBFilterUOM filterUOMLength = new FBFilterUOM();
        filterUOMLength.setLimitToType(UOMTypeConst.LENGTH);
        sizeLookupComboBox.setFilter(filterUOMLength, UOMRowData.getSettings());
        // For weight, limit the units to Weight.
        FBFilterUOM filterUOMWeight = new FBFilterUOM();
        filterUOMWeight.setLimitToType(UOMTypeConst.WEIGHT);
        weightLookupComboBox.setFilter(filterUOMWeight, UOMRowData.getSettings());

        // Size...
        widthMeasurementFormattedTextField.setQuantity(width);
        heightMeasurementFormattedTextField.setQuantity(height);
        lengthMeasurementFormattedTextField.setQuantity(length);
        // Zero or negative ids fall back to the default size unit; for example, 0 selects
        // ShipModule.getSizeUOMId().
        if (sizeUOMID <= 0) sizeUOMID = ShipModule.getSizeUOMId();
        sizeLookupComboBox.setSelectedID(sizeUOMID);

        // Weight...
        weightMeasurementFormattedTextField.setQuantity(weight);
        // Here the fallback applies to any id of 1 or less. An id of 1 becomes
        // ShipModule.getWeightUOMId(), while the size check above keeps 1.
        if (weightUOMID <= 1) weightUOMID = ShipModule.getWeightUOMId();

        weightLookupComboBox.setSelectedID(weightUOMID);
        // Comes last so that any change the setters above record in the controller is cleared.
        cc.setModified(false);
    }

    public Quantity getWidthDim()
    {
        return widthMeasurementFormattedTextField.getQuantity();
    }

    public Quantity getHeightDim()
    {
        return heightMeasurementFormattedTextField.getQuantity();
    }

    public Quantity getLength()
    {
        return lengthMeasurementFormattedTextField.getQuantity();
    }

    /**
     * Returns the id the combo reports as selected; this unit applies to all three dimensions.
     */
    public int getSizeUOMID()
    {
        return sizeLookupComboBox.getSelectedID();
    }

    public Quantity getWeight()
    {
        return weightMeasurementFormattedTextField.getQuantity();
    }

    public int getWeightUOMID()
    {
        return weightLookupComboBox.getSelectedID();
    }

    /**
     * Listeners go to mod, not to the controller, so they are kept apart from the controller's
     * modified tracking.
     */
    @Override
    public void addActionListener(ActionListener actionListener)
    {
        mod.addActionListener(actionListener);
    }

    @Override
    public void removeActionListener(ActionListener actionListener)
    {
        mod.removeActionListener(actionListener);
    }

    @Override
    public boolean isModified()
    {
        // Reads only the controller; it is false before init.
        return cc != null && cc.isModified();
    }

    /**
     * Does nothing, so the flag changes only through the controller; calling init again clears it.
     */
    @Override
    public void setModified(boolean modified)
    {
        // SW Panels cannot be set.
    }

    /**
     * Enables or disables the six inputs only. super.setEnabled is not called, so the panel's own
     * enabled state and the labels stay as they are.
     */
    @Override
    public void setEnabled(boolean value)
    {
        heightMeasurementFormattedTextField.setEnabled(value);
        lengthMeasurementFormattedTextField.setEnabled(value);
        sizeLookupComboBox.setEnabled(value);
        weightLookupComboBox.setEnabled(value);
        weightMeasurementFormattedTextField.setEnabled(value);
        widthMeasurementFormattedTextField.setEnabled(value);
    }

    /**
     * Builds a two-row GridBagLayout. Row 0 holds length, width and height with their labels in
     * columns 0 to 5, and the size unit combo in column 6. Row 1 holds the weight label and field,
     * and the weight unit combo spanning columns 2 to 4.
     */
    private void initComponents()
    {
        lengthLabel   = new JLabel();
        lengthMeasurementFormattedTextField  = new FBTextFieldQuantity();
        widthLabel    = new JLabel();
        widthMeasurementFormattedTextField   = new FBTextFieldQuantity();
        weightLabel   = new JLabel();
        heightLabel   = new JLabel();
        heightMeasurementFormattedTextField  = new FBTextFieldQuantity();
        weightMeasurementFormattedTextField  = new FBTextFieldQuantity();
        sizeLookupComboBox = new FBComboBox<UOMRowData>();
        weightLookupComboBox  = new FBComboBox<UOMRowData>();

        setBorder(new TitledBorder(null, "Size and Weight", TitledBorder.LEADING, TitledBorder.TOP));
        setName("SizeWeightPnl");
        setTitle("Size and Weight");
        setType(IconTitleBorderPanel.IconConst.SizeWeight);
        setLayout(new GridBagLayout());

        //---- lengthLabel ----
        lengthLabel.setText("Length:");
        lengthLabel.setName("SizeWeightLengthLbl");
        add(lengthLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(6, 6, 0, 0), 0, 0));

        //---- lengthMeasurementFormattedTextField ----
        lengthMeasurementFormattedTextField.setMinimumSize(new Dimension(70, 21));
        lengthMeasurementFormattedTextField.setName("SizeWeightlengthtxt");
        lengthMeasurementFormattedTextField.setPreferredSize(new Dimension(80, 21));
        add(lengthMeasurementFormattedTextField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(6, 6, 0, 0), 0, 0));

        //---- widthLabel ----
        widthLabel.setText("Width:");
        widthLabel.setName("SizeWeightWidthLbl");
        add(widthLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(6, 6, 0, 0), 0, 0));

        //---- widthMeasurementFormattedTextField ----
        widthMeasurementFormattedTextField.setMinimumSize(new Dimension(70, 21));
        widthMeasurementFormattedTextField.setName("SizeWeightWidthtxt");
        widthMeasurementFormattedTextField.setPreferredSize(new Dimension(80, 21));
        add(widthMeasurementFormattedTextField, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(6, 6, 0, 0), 0, 0));

        //---- weightLabel ----
        weightLabel.setText("Weight:");
        weightLabel.setName("SizeWeightWeightLbl");
        // Row 1 uses NORTHWEST anchors and larger top insets (15 for the label, 12 for the field
        // and combo) than row 0's 6, so the weight row sits lower and keeps to the top-left.
        add(weightLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(15, 6, 0, 0), 0, 0));

        //---- heightLabel ----
        heightLabel.setText("Height:");
        heightLabel.setName("SizeWeightHeightLbl");
        add(heightLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(6, 6, 0, 0), 0, 0));

        //---- heightMeasurementFormattedTextField ----
        heightMeasurementFormattedTextField.setMinimumSize(new Dimension(70, 21));
        heightMeasurementFormattedTextField.setName("SizeWeightHeighttxt");
        heightMeasurementFormattedTextField.setPreferredSize(new Dimension(80, 21));
        add(heightMeasurementFormattedTextField, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(6, 6, 0, 0), 0, 0));

        //---- weightMeasurementFormattedTextField ----
        weightMeasurementFormattedTextField.setMinimumSize(new Dimension(70, 21));
        weightMeasurementFormattedTextField.setName("SizeWeightWeighttxt");
        weightMeasurementFormattedTextField.setPreferredSize(new Dimension(80, 21));
        add(weightMeasurementFormattedTextField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(12, 6, 0, 0), 0, 0));

        //---- sizeLookupComboBox ----
        sizeLookupComboBox.setMinimumSize(new Dimension(150, 21));
        sizeLookupComboBox.setName("SizeWeightSizecbo");
        sizeLookupComboBox.setPreferredSize(new Dimension(150, 21));
        // Its weightx of 1.0 is the only horizontal weight in the layout, so column 6 takes all
        // extra width.
        add(sizeLookupComboBox, new GridBagConstraints(6, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(6, 6, 0, 6), 0, 0));

        //---- weightLookupComboBox ----
        weightLookupComboBox.setMinimumSize(new Dimension(150, 21));
        weightLookupComboBox.setName("SizeWeightweightcbo");
        weightLookupComboBox.setPreferredSize(new Dimension(150, 21));
        // Its weighty of 1.0 is the only vertical weight, so row 1 takes all extra height.
        add(weightLookupComboBox, new GridBagConstraints(2, 1, 3, 1, 0.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(12, 6, 0, 0), 0, 0));
    }

    /**
     * Created in initComponents, which the constructor runs before init can register these fields.
     */
    private JLabel lengthLabel;
    private FBTextFieldQuantity lengthMeasurementFormattedTextField;
    private JLabel widthLabel;
    private FBTextFieldQuantity widthMeasurementFormattedTextField;
    private JLabel weightLabel;
    private JLabel heightLabel;
    private FBTextFieldQuantity heightMeasurementFormattedTextField;
    private FBTextFieldQuantity weightMeasurementFormattedTextField;
    private FBComboBox<UOMRowData> sizeLookupComboBox;
    private FBComboBox<UOMRowData> weightLookupComboBox;
}
