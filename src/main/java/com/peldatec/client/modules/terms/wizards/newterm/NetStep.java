/*
 * Wizard page for a net payment term: net days, discount percent and discount days. isStepValid
 * parses each field in turn inside one try block, then applies a cross-field rule that ties
 * discount days to a non-zero percent. The parsed values are kept in fields that NewTermWizard
 * reads through the getters when the page is left.
 */
package com.peldatec.client.modules.terms.wizards.newterm;

import com.peldatec.util.Percent;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class NetStep extends WizardStep {
    /**
     * These fields are filled only by isStepValid and hold 0 or a zero Percent before it runs. A
     * failed validation can leave some of them updated and others not.
     */
    private int netDays = 0;
    private int discountDays = 0;
    private Percent discountPercent = new Percent(0L);

    /**
     * Creates new form NetStep
     */
    public NetStep() {
        initComponents();

        // Defaults are written as text so that they go through the same parsing as user input.
        netDaysField.setText(Integer.toString(0));
        discountDayField.setText(Integer.toString(0));
        discountField.setText(Double.toString(0.0));

        ComponentController cc = new ComponentController();
        cc.registerComponent(netDaysField, false, true, true);
        cc.registerComponent(discountDayField, false, true, true);
        cc.registerComponent(discountField, false, true, true);

        netDaysField.requestFocus();
    }

    public String getStepContentTitle() {
        return "Net Term";
    }

    public String getStepInstructions() {
        return "Enter the information for this net payment terms";
    }

    public String getStepTitle() {
        return "Net Term";
    }

    public boolean isStepValid() {
        // error names the field about to be parsed, so the catch below reports whichever parse
        // threw. For example, non-numeric Net Days such as "ten" gives "Enter a valid number for
        // Net Days".
        String error = null;
        try {
            error = "Enter a valid number for Net Days";
            netDays = Integer.parseInt( netDaysField.getText().trim());
            // Zero net days is allowed; only negative values are rejected.
            if (netDays < 0 ) {
                setInvalidStepReason("Net Days must be zero or greater");
                return false;
            }

            error = "Enter a valid number for Discount %";
            discountPercent = new Percent(discountField.getText().trim());
            if (discountPercent.isNegative()) {
                setInvalidStepReason("Discount % must be zero or greater");
                return false;
            }
            // A percent greater than 1 is rejected, while the message reports the limit as 100.
            if (discountPercent.greaterThan(1)) {
                setInvalidStepReason("Discount % must be 100 or less");
                return false;
            }

            error = "Enter a valid number for Discount Days";
            discountDays = Integer.parseInt(discountDayField.getText().trim());
            if (discountDays < 0 ) {
                setInvalidStepReason("Discount Days must be zero or greater");
                return false;
            }
        } catch( Exception e ) {
            setInvalidStepReason(error);
            return false;
        }
        
        // This runs only after all three values have parsed and passed their own checks. For
        // example, percent 0 with 10 discount days is rejected, percent 0 with 0 days passes, and
        // a non-zero percent with 10 days passes.
        if (discountPercent.isZero() && discountDays > 0) {
            setInvalidStepReason("Cannot have discount days with no discount percent.");
            return false;
        }

        return true;
    }

    /**
     * Returns net days from the last validation; NewTermWizard stores it on the term and sets next
     * month to 0 for this type.
     */
    public int getNetDays() {
        return  netDays;
    }

    public int getDiscountDays() {
        return  discountDays;
    }

    public Percent getDiscountPercent() {
        return  discountPercent;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
   private void initComponents() {
      // Unlike the other steps, this form uses plain JTextField, with labels in column 0 and
      // fields in column 1 over rows 0 to 2.
      netDaysLabel = new JLabel();
      netDaysField = new JTextField();
      discountField = new JTextField();
      discountLabel = new JLabel();
      discountDayLabel = new JLabel();
      discountDayField = new JTextField();

      setName("TermsNewTermNetPanel");
      setLayout(new java.awt.GridBagLayout());

      netDaysLabel.setText("Net Days:");
      netDaysLabel.setName("netDaysLabel");
      add(netDaysLabel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(10, 10, 0, 0), 0, 0));

      netDaysField.setMinimumSize(new java.awt.Dimension(80, 21));
      netDaysField.setName("TermsNewTermNetDaysTextField");
      netDaysField.setPreferredSize(new java.awt.Dimension(80, 21));
      add(netDaysField, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(10, 10, 0, 10), 0, 0));

      discountField.setMinimumSize(new java.awt.Dimension(80, 21));
      discountField.setName("TermsNewTermNetDiscountPercentTextField");
      discountField.setPreferredSize(new java.awt.Dimension(80, 21));
      add(discountField, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 0, 0), 0, 0));

      discountLabel.setText("Discount %:");
      discountLabel.setName("discountLabel");
      add(discountLabel, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 0, 0), 0, 0));

      discountDayLabel.setText("Discount Days:");
      discountDayLabel.setName("discountDayLabel");
      add(discountDayLabel, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 10, 0), 0, 0));

      discountDayField.setMinimumSize(new java.awt.Dimension(80, 21));
      discountDayField.setName("TermsNewTermsNetDiscountDaysTextField");
      discountDayField.setPreferredSize(new java.awt.Dimension(80, 21));
      // The last field takes all spare space with weight 1.0, which keeps the form packed at the
      // top left.
      add(discountDayField, new java.awt.GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 10, 0), 0, 0));

   }


   private JLabel netDaysLabel;
   private JTextField netDaysField;
   private JTextField discountField;
   private JLabel discountLabel;
   private JLabel discountDayLabel;
   private JTextField discountDayField;

}
