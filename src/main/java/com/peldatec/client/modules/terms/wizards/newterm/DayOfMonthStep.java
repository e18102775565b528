/*
 * Wizard page that collects a date-driven payment term: a due day of the month, a next-month
 * value, a discount percent and discount days. The constructor builds the form and seeds default
 * text in each field. isStepValid parses and range-checks the four fields in a fixed order and
 * stores them in the private fields. NewTermWizard reads those stored values through the getters
 * when it leaves this step, so the getters reflect only the last call to isStepValid.
 */
package com.peldatec.client.modules.terms.wizards.newterm;

import com.peldatec.util.Percent;
import com.dortevia.gui.textfield.FBTextField;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import javax.swing.JLabel;

public class DayOfMonthStep extends WizardStep {
    /**
     * These parsed results are set only by isStepValid; until it first runs they hold 0 and a zero
     * Percent. If validation stops early, the fields parsed before the failing one keep their new
     * values and the later ones keep their old values.
     */
    private int dueDate = 0;
    private int discountDays = 0;
    private Percent discountPercent = new Percent(0L);
    private int nextMonth = 0;

    /**
     * Creates new form DayOfMonthStep
     */
    public DayOfMonthStep() {
        initComponents();

        // Defaults are written as text so that the first validation parses them like user input:
        // due day 1, next month 0, discount "0.0" and discount days 1.
        dateDueField.setText(Integer.toString(1));
        dateNextField.setText(Integer.toString(0));
        datePercentField.setText(Double.toString(0.0));
        dateDiscountField.setText(Integer.toString(1));

        ComponentController cc = new ComponentController();
        cc.registerComponent(dateDueField, false, true, true);
        cc.registerComponent(dateNextField, false, true, true);
        cc.registerComponent(dateDiscountField, false, true, true);
        cc.registerComponent(datePercentField, false, true, true);

        dateDueField.requestFocus();
    }

    public String getStepContentTitle() {
        return "Date Driven";
    }

    public String getStepInstructions() {
        return "Enter the information for this date driven payment term.";
    }

    public String getStepTitle() {
        return "Date Driven";
    }

    public boolean isStepValid() {
        // error is reassigned just before each parse, so when a parse throws, the catch reports
        // the field being read at that moment. For example, Next month "abc" fails in parseInt and
        // the reason becomes "Enter a valid number for Next month".
        String error = null;
        try {
            error = "Enter a valid number for Due Date";
            // The due day must fall in 1..31 after trimming: " 15 " parses to 15 and passes, while
            // 0 and 32 are each rejected with their own reason.
            dueDate = Integer.parseInt(dateDueField.getText().trim());
            if (dueDate <= 0 ) {
                setInvalidStepReason("Due Date must be greater than zero");
                return false;
            }
            if (dueDate > 31 ) {
                setInvalidStepReason("Due Date must be 31 or less");
                return false;
            }

            error = "Enter a valid number for Next month";
            // Next month has only a lower bound of zero; no upper limit is checked.
            nextMonth = Integer.parseInt(dateNextField.getText().trim());
            if (nextMonth < 0 ) {
                setInvalidStepReason("Next month data must be zero or greater");
                return false;
            }

            error = "Enter a valid number for Discount %";
            discountPercent = new Percent(datePercentField.getText().trim());
            if (discountPercent.isNegative()) {
                setInvalidStepReason("Discount % must be zero or greater");
                return false;
            }
            // A value greater than 1 is rejected, and the message reports that limit as 100.
            if (discountPercent.greaterThan(1)) {
                setInvalidStepReason("Discount % must be 100 or less");
                return false;
            }

            error = "Enter a valid number for Discount Days";
            // Like the other fields, this text is trimmed before it is parsed.
            discountDays = Integer.parseInt(dateDiscountField.getText().trim());
            // Discount days is the last field read, so reaching this test means the other three
            // values are already stored. Any value of zero or more ends validation successfully.
            if (discountDays >= 0 ) {
                return true;
            }
            setInvalidStepReason("Discount Days must be greater than zero");
            return false;
        } catch ( Exception e ) {
            setInvalidStepReason(error);
            return false;
        }
    }

    /**
     * Returns the due day last stored by isStepValid; NewTermWizard saves it as the term's net
     * days.
     */
    public int getMonthDay() {
        return  dueDate;
    }

    public int getDiscountDays() {
        return  discountDays;
    }

    public Percent getDiscountPercent() {
        return  discountPercent;
    }

    /**
     * Returns the stored next-month value, which NewTermWizard copies into the term's next-month
     * setting.
     */
    public int getNextMonthDays() {
        return nextMonth;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
   private void initComponents() {
      // Builds a grid with labels in column 0 and fields in column 1, using rows 0 to 3 for due
      // day, next month, percent and discount days.
      dateDueLabel = new JLabel();
      dateDueField = new FBTextField();
      endLabel = new JLabel();
      dateNextField = new FBTextField();
      dateNextLabel = new JLabel();
      datePercentLabel = new JLabel();
      datePercentField = new FBTextField();
      dateDiscountField = new FBTextField();
      dateDiscountLabel = new JLabel();

      setName("TermsNewTermDayofTheMonthPanel");
      setLayout(new java.awt.GridBagLayout());

      dateDueLabel.setText("Due Date:");
      dateDueLabel.setName("dateDueLabel");
      add(dateDueLabel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(10, 10, 0, 0), 0, 0));

      dateDueField.setMinimumSize(new java.awt.Dimension(80, 21));
      dateDueField.setName("TermsNewTermDueDateTextField");
      dateDueField.setPreferredSize(new java.awt.Dimension(80, 21));
      add(dateDueField, new java.awt.GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(10, 10, 0, 0), 0, 0));

      endLabel.setText("days.");
      endLabel.setName("endLabel");

      // endLabel sits in column 2 of row 1, just after the next-month field, which spans only one
      // column so the label has room.
      add(endLabel, new java.awt.GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 2, 0, 10), 0, 0));

      dateNextField.setMinimumSize(new java.awt.Dimension(80, 21));
      dateNextField.setName("TermsNewTermWithinTextField");
      dateNextField.setPreferredSize(new java.awt.Dimension(80, 21));
      add(dateNextField, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 0, 0), 0, 0));

      dateNextLabel.setText("Next month if within");
      dateNextLabel.setName("dateNextLabel");
      add(dateNextLabel, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 0, 0), 0, 0));

      datePercentLabel.setText("Discount %:");
      datePercentLabel.setName("datePercentLabel");
      add(datePercentLabel, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 0, 0), 0, 0));

      datePercentField.setMinimumSize(new java.awt.Dimension(80, 21));
      datePercentField.setName("TermsNewTermDiscountPercentTextField");
      datePercentField.setPreferredSize(new java.awt.Dimension(80, 21));
      add(datePercentField, new java.awt.GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 0, 0), 0, 0));

      dateDiscountField.setMinimumSize(new java.awt.Dimension(80, 21));
      dateDiscountField.setName("TermsNewTermDiscountDateTextField");
      dateDiscountField.setPreferredSize(new java.awt.Dimension(80, 21));
      // Only this last field gets weight 1.0, so spare space in the panel goes to the bottom-right
      // cell and the form stays packed at the top left.
      add(dateDiscountField, new java.awt.GridBagConstraints(1, 3, 2, 1, 1.0, 1.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 10, 0), 0, 0));

      dateDiscountLabel.setText("Discount Date:");
      dateDiscountLabel.setName("dateDiscountLabel");
      add(dateDiscountLabel, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 10, 10, 0), 0, 0));

   }


   private JLabel dateDueLabel;
   private FBTextField dateDueField;
   private JLabel endLabel;
   private FBTextField dateNextField;
   private JLabel dateNextLabel;
   private JLabel datePercentLabel;
   private FBTextField datePercentField;
   private FBTextField dateDiscountField;
   private JLabel dateDiscountLabel;

}
