/*
 * Sets an optional per-unit price adjustment on the kit item. onShow loads the stored amount and
 * ticks the checkbox when it is above zero. isStepValid writes the amount back, or zero when the
 * box is unticked, so a zero amount always shows again as unticked. The checkbox enables and
 * disables the price field through chkAdjustPriceActionPerformed.
 */
package com.peldatec.common.swing.product.wizards.addKitItem;

import com.peldatec.util.Money;
import com.dortevia.fbo.product.KitItem;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.jdc.components.wizard.WizardStep;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class PriceStep extends WizardStep 
{
	private KitItem kitItem;
	
    /** Creates new form PriceStep */
    public PriceStep(KitItem kitItem)
    {
    	this.kitItem = kitItem;
        initComponents();
    }
    
	@Override
	public String getStepContentTitle() 
	{
    	return "Price Adjustments";
	}
    
	@Override
	public String getStepTitle() 
	{
		return "Product Price Adjustments";
	}

	@Override
	public String getStepInstructions() 
	{
    	return "The price of the kit product may vary depending on the number of items that are used in this Kit Item.  Select the \"Adjust Kit Price\" option to have the price of the Kit altered when more or less (from the default) is used.\n\nNote: Price adjustments will only be used when the \"Specify Kit Price\" check box is selected for the kit.";
	}

	@Override
	public boolean isStepValid() 
	{
		// Negative amounts are rejected only while the box is ticked. An unticked field's content
		// is ignored.
		if (chkAdjustPrice.isSelected() && txtPrice.getMoney().lessThan(Money.moneyZero))
		{
			setInvalidStepReason("The adjust price must be greater than or equal to zero.", txtPrice);
			return false;
		}
			
		// Set the price adjustment
		if (chkAdjustPrice.isSelected())
			kitItem.setQtyPriceAdjustment(txtPrice.getMoney());
		else
			kitItem.setQtyPriceAdjustment(Money.moneyZero);
		
		return true;
	}

	@Override
	public void onShow() 
	{
		super.onShow();
		setFinishButtonEnabled(false);
		
		chkAdjustPrice.setSelected(kitItem.getQtyPriceAdjustment().greaterThan(Money.moneyZero));
		// setSelected fires no ActionEvent, so the field's enabled state is synced here by calling
		// the handler directly.
		chkAdjustPriceActionPerformed();
		
		txtPrice.setMoney(kitItem.getQtyPriceAdjustment());
		chkAdjustPrice.requestFocus();
	}
	
	private void chkAdjustPriceActionPerformed()
	{
		// The price field is editable only while the checkbox is ticked.
		txtPrice.setEnabled(chkAdjustPrice.isSelected());
	}

    /** Creates and lays out the form's components. */
    private void initComponents() 
    {
        java.awt.GridBagConstraints gridBagConstraints;

        chkAdjustPrice = new JCheckBox();
        lblPrice = new JLabel();
        txtPrice = new FBTextFieldMoney();
        lblPerUnit = new JLabel();
        lblSpacer = new JLabel();

        setName("this"); // NOI18N
        setLayout(new java.awt.GridBagLayout());

        chkAdjustPrice.setText("Adjust Kit Price");
        chkAdjustPrice.setMargin(new java.awt.Insets(0, 0, 0, 0));
        chkAdjustPrice.setName("chkAdjustPrice"); // NOI18N
        chkAdjustPrice.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkAdjustPriceActionPerformed();
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The checkbox spans all three columns of the price row below it.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(25, 12, 6, 0);
        add(chkAdjustPrice, gridBagConstraints);

        lblPrice.setText("Adjust Price:");
        lblPrice.setName("lblPrice"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        // The left inset of 30 indents the price row under the checkbox.
        gridBagConstraints.insets = new java.awt.Insets(0, 30, 0, 0);
        add(lblPrice, gridBagConstraints);

        txtPrice.setName("txtPrice"); //NOI18N
        txtPrice.setPreferredSize(new java.awt.Dimension(100, 21));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 0);
        add(txtPrice, gridBagConstraints);

        lblPerUnit.setText("per unit");
        lblPerUnit.setName("lblPerUnit"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 0);
        add(lblPerUnit, gridBagConstraints);

        lblSpacer.setName("lblSpacer"); // NOI18N
        // An empty label takes all extra width and height, which keeps the controls packed at the
        // top-left.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(lblSpacer, gridBagConstraints);

    }
    
    // Form components
    private JCheckBox chkAdjustPrice;
    private JLabel lblPerUnit;
    private JLabel lblPrice;
    private JLabel lblSpacer;
    private FBTextFieldMoney txtPrice;


}
