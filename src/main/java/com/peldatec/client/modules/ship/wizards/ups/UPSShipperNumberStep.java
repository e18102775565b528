/*
 * Wizard step where the user can enter a carrier account number after leaving it out on the access
 * form; UPSWizard adds it only in that case. Its single text field feeds both the wizard's step
 * routing and the request builders in UPSLogicWizard. Validation also triggers registration: if
 * the field is left empty, isStepValid runs the whole registration and reports its outcome.
 */
package com.peldatec.client.modules.ship.wizards.ups;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.part.wizards.newpart.Summarizable;
import com.jdc.components.wizard.WizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class UPSShipperNumberStep extends WizardStep implements Summarizable {

    private EVEManager eveManager;
    private UPSWizard wizard;
    private JLabel lblAccountNum;
    private JTextField txtAccountNumber;


    public UPSShipperNumberStep(EVEManager eveManager, UPSWizard wizard) {
        initComponents();
        setEveManager(eveManager);
        setWizard(wizard);
    }

    public EVEManager getEveManager() {
        return eveManager;
    }

    public void setEveManager(EVEManager eveManager) {
        this.eveManager = eveManager;
    }

    public UPSWizard getWizard() {
        return wizard;
    }

    public void setWizard(UPSWizard wizard) {
        this.wizard = wizard;
    }

    /**
     * Returns the field text as typed, so spaces count toward the six-character rule.
     */
    public String getAccountNum() {
        return txtAccountNumber.getText();
    }

    public void setAccountNum(String txtShipperNumber) {
        this.txtAccountNumber.setText(txtShipperNumber);
    }

    public String getStepContentTitle() {
        return "Shipper Number";
    }

    public String getStepTitle() {
        return "Shipper Number";
    }

    public String getStepInstructions() {
        return "You did not provide a UPS Account Number with your registration.  If you have a UPS Account Number, please enter it in the space provided below and click Finish";
    }

   	public String getSummary() {

    	return "UPS, the UPS Shield trademark, the UPS Ready mark and the Color Brown are trademarks of United Parcel Service of America, Inc. " +
                "All Rights Reserved.";
	}

    /**
     * A non-empty number must be exactly six characters; for example, 12345 fails with the reason
     * message. An empty field passes the format check and sends the registration from here,
     * blocking until it ends. A six-character number returns true without sending anything from
     * this step.
     */
    public boolean isStepValid() {
        if(!getAccountNum().isEmpty() && (getAccountNum().length() != 6)){
            setInvalidStepReason("The Account Number must be 6 characters.");
            return false;
        }
        if(getAccountNum().isEmpty()){
            // A new logic object is built for each validation and reads every form through the
            // wizard, so the other steps must already hold their values.
            UPSLogicWizard logic = new UPSLogicWizard(getEveManager(), getWizard());
            return logic.sendRegistration();
        }
        return true;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        lblAccountNum = new JLabel();
        txtAccountNumber = new JTextField();

        //======== this ========
        setName("this");
        // Column 0 takes all extra width, and rows 0 and 1 keep their preferred height. The third
        // row has only a tiny weight and takes the leftover height, so the label and field stay at
        // the top.
        setLayout(new GridBagLayout());
        ((GridBagLayout) getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout) getLayout()).rowHeights = new int[] {0, 0, 0};
        ((GridBagLayout) getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
        ((GridBagLayout) getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

        //---- label ----
        lblAccountNum.setText("UPS Account Number");
        lblAccountNum.setName("lblAccountNum");
        add(lblAccountNum, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        //---- txtAccountNumber ----
        txtAccountNumber.setName("txtAccountNumber");
        add(txtAccountNumber, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }
}
