/*
 * Wizard page that offers the three payment terms types in a lookup combo box and selects the
 * entry whose text is "Net" by default. NewTermWizard reads getSelectedTermsType when this page is
 * left, to decide which detail step follows.
 */
package com.peldatec.client.modules.terms.wizards.newterm;

import com.dortevia.sdk.constants.PaymentTermsTypeConst;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;
import com.jdc.components.wizard.WizardStep;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class TermTypeStep extends WizardStep {

    /** Creates new form TermTypeStep */
    public TermTypeStep() {
        initComponents();

        List<ListItem> ar = new ArrayList<ListItem>();
        ar.add(new DefaultListItem(PaymentTermsTypeConst.NET.getId(), PaymentTermsTypeConst.NET.getName()));
        // The MONTH entry keeps its id but is shown as "DATE DRIVEN", which matches the title of
        // DayOfMonthStep.
        ar.add(new DefaultListItem(PaymentTermsTypeConst.MONTH.getId(), "DATE DRIVEN"));
        ar.add(new DefaultListItem(PaymentTermsTypeConst.NONE.getId(), PaymentTermsTypeConst.NONE.getName()));

        termsTypeCombo.setRefillData(ar);
        termsTypeCombo.setSelectedItemByText("Net");
    }

    public PaymentTermsTypeConst getSelectedTermsType() {
        // Maps the selected item's id back to its constant through PaymentTermsTypeConst, so the
        // list items must carry the constants' ids.
        return PaymentTermsTypeConst.getPaymentTermsType(termsTypeCombo.getSelectedID());
    }

    public String getStepContentTitle() {
        return "Payment Type";
    }

    public String getStepInstructions() {
        return "Select the Payment type for these terms.";
    }

    public String getStepTitle() {
        return "Payment Type";
    }

    public boolean isStepValid() {
        // An id of zero or below counts as no selection, so each offered type needs a positive id
        // to pass.
        if ( termsTypeCombo.getSelectedID() <= 0 ) {
            setInvalidStepReason("Select a valid Payment Terms type.");
            return false;
        }
        return true;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
   private void initComponents() {
      termsTypeCombo = new JLookupComboBox();
      jPanel1 = new JPanel();

      setName("TermNewTermTypePanel");
      setLayout(new java.awt.GridBagLayout());

      termsTypeCombo.setMinimumSize(new java.awt.Dimension(150, 21));
      termsTypeCombo.setName("TermsNewTermTypeComboBox");
      termsTypeCombo.setPreferredSize(new java.awt.Dimension(200, 21));
      add(termsTypeCombo, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(12, 12, 0, 0), 0, 0));

      jPanel1.setName("jPanel1");
      jPanel1.setLayout(new java.awt.FlowLayout());

      // The empty jPanel1 takes all spare space with weight 1.0, which keeps the combo at the top
      // left.
      add(jPanel1, new java.awt.GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

   }


   private JLookupComboBox termsTypeCombo;
   private JPanel jPanel1;

}
