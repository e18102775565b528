/*
 * Wizard page for the payment term's name, which is capped at 31 characters. isStepValid first
 * rejects a blank name. It then asks the server, through the EVEManager passed to the constructor,
 * whether the trimmed name is unique, and it waits for the reply on every validation.
 */
package com.peldatec.client.modules.terms.wizards.newterm;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.gui.textfield.FBTextField;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class NameStep extends WizardStep {
    /**
     * Set once in the constructor and used only by isStepValid for the uniqueness request.
     */
    private EVEManager eveManager = null;

    /**
     * Creates new form NameStep
     */
    public NameStep(EVEManager eveManager) {
        initComponents();

        this.eveManager = eveManager;

        nameTextField.setMaxCharacters(31);

        ComponentController cc = new ComponentController();
        cc.registerComponent(nameTextField, false, true, true);

        nameTextField.requestFocus();
    }

    public String getStepContentTitle() {
        return "Payment Name";
    }

    public String getStepInstructions() {
        return "Enter a unique name for this Payment Terms.";
    }

    public String getStepTitle() {
        return "Payment Name";
    }

    public boolean isStepValid() {
        String name = nameTextField.getText().trim();
        if (name.length() == 0) {
            setInvalidStepReason("Enter a name for this Payment Term.");
            return false;
        }

        // The request carries the trimmed name under "termsName". The reply returned by
        // sendAndWait replaces event, and its "termsName" entry is read as the uniqueness flag,
        // where false means the name is taken.
        EVEvent event = eveManager.createRequest("Payment Terms", "isNameUnique") ;
        event.add("termsName",name) ;
        event = eveManager.sendAndWait(event);
        if (!event.getBoolean("termsName")) {
            setInvalidStepReason("Not a unique name.  Enter a unique name for this Payment Term.");
            return false;
        }
        return true;
    }

    /**
     * NewTermWizard calls this when the step is shown, to prefill the name it derived from the
     * earlier steps.
     */
    public void setNameTextField( String name) {
        nameTextField.setText(name);
    }

    /**
     * Returns the text as typed, untrimmed, whereas isStepValid checked the trimmed form.
     * NewTermWizard.finish stores this value.
     */
    public String getNameTextField() {
        return nameTextField.getText();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
   private void initComponents() {
      nameTextField = new FBTextField();
      jPanel1 = new JPanel();
      jLabel1 = new JLabel();

      setName("TermsNewTermNamePanel");
      setLayout(new java.awt.GridBagLayout());

      nameTextField.setMinimumSize(new java.awt.Dimension(150, 19));
      nameTextField.setName("TermsNewTermNameTextField");
      nameTextField.setPreferredSize(new java.awt.Dimension(200, 19));
      add(nameTextField, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(12, 12, 0, 0), 0, 0));

      jPanel1.setName("jPanel1");
      jPanel1.setLayout(new java.awt.FlowLayout());

      // The empty jPanel1 has weight 1.0 and fills the rest of the panel, pushing the label and
      // field to the top left.
      add(jPanel1, new java.awt.GridBagConstraints(1, 1, 2, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

      jLabel1.setText("Payment Terms Name:");
      jLabel1.setName("jLabel1");

      add(jLabel1, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(12, 12, 0, 0), 0, 0));

   }


   private FBTextField nameTextField;
   private JPanel jPanel1;
   private JLabel jLabel1;

}
