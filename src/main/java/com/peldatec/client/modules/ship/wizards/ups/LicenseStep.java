package com.peldatec.client.modules.ship.wizards.ups;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.part.wizards.newpart.Summarizable;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.integration.ups.UPSConst;
import com.jdc.components.wizard.WizardStep;

import java.awt.GridBagLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LicenseStep extends WizardStep implements Summarizable {

    private EVEManager eveManager;

    public LicenseStep(EVEManager eveManager) {
        initComponents();
        setEveManager(eveManager);
        populateLicense();

        //listen for scroll to bottom, enable checkbox
        pane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {

            public void adjustmentValueChanged(AdjustmentEvent e) {
                int currentPosition = e.getValue();
                //if at the bottom, enable checkbox
                int maxPosition = e.getAdjustable().getMaximum()
                        - e.getAdjustable().getVisibleAmount();
                // The bottom is reached when the value equals maximum minus visible amount; for
                // example, with maximum 1000 and visible 300 the box is enabled at 700. Nothing
                // shown disables it again, so it stays enabled after one visit to the end.
                if (currentPosition == maxPosition) {
                    chkAgree.setEnabled(true);
                }
            }
        });
    }

    public EVEManager getEveManager() {
        return eveManager;
    }

    public void setEveManager(EVEManager eveManager) {
        this.eveManager = eveManager;
    }

    public String getStepContentTitle() {
        return "License Agreement";
    }
    
    @Override
    public String getStepTitle() {
        return "License Agreement";
    }

    public String getStepInstructions() {
        return "Please read and agree to the UPS license agreement.";
    }

    /**
     * Validity rests only on the checkbox, and the reason text is set only on failure.
     */
    public boolean isStepValid() {
        if (!chkAgree.isSelected()) {
            setInvalidStepReason("You must agree to the license agreement.");
            return false;
        }
        return true;
    }

    @Override
    public String getSummary() {
        if (chkAgree.isSelected()) {
            return "Agreed to license agreement.";
        } else {
            return "Did not agree to license agreement.";
        }
    }

    /**
     * @return the license text
     */
    public String getLicenseText() {
        return txtLicense.getText();
    }

    /**
     * Sends the request through sendAndWait and reads the text from the reply under the
     * UPSConst.LICENSE_AGREEMENT key; a null value leaves the text area as it was.
     */
    private void populateLicense() {
        //ask the service for the license agreement
        EVEvent request = getEveManager().
                createRequest("Integration", "getUPSLicenseAgreement");
        EVEvent response = getEveManager().sendAndWait(request);
        String license = (String) response.getObject(UPSConst.LICENSE_AGREEMENT.getString());
        //check for reponse
        if (license != null) {
            //set text box
            txtLicense.setText(license);
        }
        // Moves the caret back to the start so the view opens at the top of the text rather than
        // wherever setText left it; line wrapping makes long lines wrap instead of scrolling
        // sideways.
        txtLicense.setCaretPosition(0);
        txtLicense.setLineWrap(true);
    }

    
    private void initComponents() {
        pane = new JScrollPane();
        txtLicense = new JTextArea();
        chkAgree = new JCheckBox();
        lblDisclaimer = new javax.swing.JLabel();

        setName("this"); // NOI18N
        setLayout(new java.awt.GridBagLayout());

        ((GridBagLayout) getLayout()).columnWidths = new int[]{361, 0, 0};
        ((GridBagLayout) getLayout()).rowHeights = new int[]{0, 0, 0, 0};
        ((GridBagLayout) getLayout()).columnWeights = new double[]{1.0, 0.0, 1.0E-4};
        ((GridBagLayout) getLayout()).rowWeights = new double[]{1.0, 0.0, 0.0, 1.0E-4};

        pane.setName("pane");
        txtLicense.setName("txtLicense");
        pane.setViewportView(txtLicense);

        // The scroll pane spans both columns in row 0, the only row with weight 1.0, so it takes
        // the spare height.
        add(pane, new java.awt.GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(2, 10, 5, 10), 0, 0));

        chkAgree.setText("I agree");
        // Starts disabled; only the scroll listener in the constructor turns it on.
        chkAgree.setEnabled(false);
        chkAgree.setName("chkAgree"); // NOI18N
        add(chkAgree, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(2, 0, 5, 10), 0, 0));

        lblDisclaimer.setText("<html><p>UPS, THE UPS SHIELD TRADEMARK, THE UPS READY MARK, THE UPS DEVELOPER KIT MARK AND THE COLOR BROWN ARE TRADEMARKS OF UNITED PARCEL SERVICE OF AMERICA, INC. ALL RIGHTS RESERVED.</p></html>");
        lblDisclaimer.setForeground(java.awt.Color.gray);
        lblDisclaimer.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblDisclaimer.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 6)); // NOI18N
        lblDisclaimer.setToolTipText("UPS, THE UPS SHIELD TRADEMARK, THE UPS READY MARK, THE UPS DEVELOPER KIT MARK AND THE COLOR BROWN ARE TRADEMARKS OF UNITED PARCEL SERVICE OF AMERICA, INC. ALL RIGHTS RESERVED.");
        lblDisclaimer.setName("lblDisclaimer"); // NOI18N
        add(lblDisclaimer, new java.awt.GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
    }
    private JCheckBox chkAgree;
    private JScrollPane pane;
    private JTextArea txtLicense;
    private javax.swing.JLabel lblDisclaimer;
}
