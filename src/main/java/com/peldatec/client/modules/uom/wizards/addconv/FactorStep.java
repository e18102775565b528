/*
 * Wizard step where the user types the ratio between the two units. onShow reads the helper's unit
 * names and ordering to label the sentence "1 [larger] is [factor] [smaller]". isStepValid rejects
 * empty, zero or negative input, and a fractional ratio when the target unit is integral. onNext
 * copies the value into the helper for AddConvController.finish.
 */
package com.peldatec.client.modules.uom.wizards.addconv;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.ui.Decorators;
import com.dortevia.fbo.UOM;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.jdc.components.wizard.WizardStep;
import com.peldatec.eve.event.MesgConst;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class FactorStep extends WizardStep {
	
	private NewConversionHelper helper;
	private EVEManager eveManager;
	
	public FactorStep(EVEManager eveManager, NewConversionHelper useHelper) {
		this.eveManager = eveManager;
		// initComponents must run first, since txtFactor is null until it creates it.
		initComponents ();
		helper = useHelper;
		Decorators.makeAutoSelect (txtFactor);
	}
	
	
	public String getStepContentTitle () {
		return "Factor Step";
	}
	
	public String getStepInstructions () {
		return "Fill in blank with the correct number.";
	}
	
	public String getStepTitle () {
		return "Defining the ratio between the units";
	}
	
	public boolean isStepValid () {
		double factor = getFactorValue();
		// An empty field reads as 0 through getFactorValue, so it fails here too.
		if (   factor <= 0 ){
			setInvalidStepReason ("The entered value must be greater than 0");
			return false;
		}
		// Runs only after the positive check, so the lookup is never made for a non-positive
		// value.
		if ( !fractionalIntragalTest() ){
			setInvalidStepReason ("The conversion to an Integral UOM requires an Integer for the Ratio.");
			return false;
		}
		return true;
	}
	
	/**
	 * The entered value reaches the helper only here; isStepValid itself never stores it.
	 */
	public void onNext () {
		helper.setFactor(getFactorValue());
	}
	
	public void onShow () {
		//Set the text fields to the appropriate values
		txtFactor.setValue (helper.getFactor());
		// isTargetLarger also marks the helper as ordered. With quart as target, cup as source and
		// the target larger, the labels read "1 quart is" and " cup".
		if (helper.isTargetLarger ()) { //When target is larger
			jLabelOneUnitIs.setText ("1 " + helper.getToTypeString () + " is ");
			jLabelResultUnitName.setText (" " + helper.getFromTypeString ());
		} else { //When the source UOM is larger
			jLabelOneUnitIs.setText ("1 " + helper.getFromTypeString () + " is ");
			jLabelResultUnitName.setText (helper.getToTypeString ());
		}
		txtFactor.requestFocus ();
	}
	
	private double getFactorValue () {
		// Empty text is mapped to 0 before the field is asked for its quantity.
		if (txtFactor.getText ().isEmpty ())
			return 0;
		return txtFactor.getQuantity ().doubleValue ();
	}
	
	private boolean fractionalIntragalTest (){
		Double orgQty = getFactorValue ();
		// intValue truncates, so 2.5 gives 2.0 and triggers the lookup while 3.0 does not; values
		// above Integer.MAX_VALUE clamp and so also count as fractional.
		Double wholeQty = (double)orgQty.intValue();
		if (orgQty > wholeQty ){   //if there is a fraction we need to make sure the target is not integrigal
			
			// Sends a blocking request for the target UOM by helper.getToID(); any reply other
			// than MSG_RESPONSE fails validation, as does an integral target.
			EVEvent request  = eveManager.createRequest("UOM", "getUom");
			request.add ( "uomID", helper.getToID());
			EVEvent response  = eveManager.sendAndWait(request);
			if ( response.getMessageType() != MesgConst.MSG_RESPONSE ){
				return false;
			}
			UOM uom = (UOM)response.getObject("uom");
			if ( uom.isIntegral() ){
				return false;
			}
		}
		
		return true;
	}
	
	
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		jLabelOneUnitIs = new JLabel();
		txtFactor = new FBTextFieldQuantity();
		jLabelResultUnitName = new JLabel();
		jPanelLayoutHelper = new JPanel();

		//======== this ========
		setName("UOMAddConvFactorStepPanel");
		setLayout(new GridBagLayout());

		//---- jLabelOneUnitIs ----
		jLabelOneUnitIs.setText("1 XXX is");
		jLabelOneUnitIs.setFocusable(false);
		jLabelOneUnitIs.setName("UOMAddConvFactor1unitIslabel");
		add(jLabelOneUnitIs, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(6, 12, 0, 0), 0, 0));

		//---- txtFactor ----
		txtFactor.setHorizontalAlignment(SwingConstants.RIGHT);
		txtFactor.setMinimumSize(new Dimension(4, 21));
		txtFactor.setName("UOMAddConvFactorTextField");
		txtFactor.setPreferredSize(new Dimension(100, 21));
		add(txtFactor, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.NONE,
			new Insets(0, 0, 0, 0), 0, 0));

		//---- jLabelResultUnitName ----
		jLabelResultUnitName.setText("YYY");
		jLabelResultUnitName.setFocusable(false);
		jLabelResultUnitName.setName("UOMAddConvEndLabel");
		add(jLabelResultUnitName, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
			new Insets(6, 6, 0, 0), 0, 0));

		//======== jPanelLayoutHelper ========
		{
			jPanelLayoutHelper.setName("jPanelLayoutHelper");
			jPanelLayoutHelper.setLayout(new FlowLayout());
		}
		add(jPanelLayoutHelper, new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
	
	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JLabel jLabelOneUnitIs;
	private FBTextFieldQuantity txtFactor;
	private JLabel jLabelResultUnitName;
	private JPanel jPanelLayoutHelper;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
