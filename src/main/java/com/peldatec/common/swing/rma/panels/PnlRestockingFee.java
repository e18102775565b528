/*
 * Collects a restocking fee as either a percentage or a flat rate, plus a line description, in a
 * titled panel. Two radio buttons in one group choose the mode, and enableControls enables only
 * the matching input field. The read-only amount field is always derived from the percentage and
 * the return credit in updateAmount, which runs when the percentage field loses focus and when
 * setPercentage or setReturnCredit is called; the flat rate never feeds it. Both focus-lost
 * handlers commit the typed text and turn negative entries positive.
 */
package com.peldatec.common.swing.rma.panels;

import com.peldatec.ui.PercentFormatter;
import com.peldatec.util.Money;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.util.logging.FBLogger;
import com.jdc.util.ComponentController;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.ButtonGroup;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class PnlRestockingFee extends JPanel
  {
  private static final Logger LOGGER = FBLogger.getLogger(PnlRestockingFee.class);

  /**
   * Base for the computed amount; it starts at zero, so the amount stays zero until
   * setReturnCredit supplies a value. It must not be null because updateAmount multiplies it
   * directly.
   */
  private Money returnCredit = Money.moneyZero;

  public PnlRestockingFee()
    {
    initComponents();
    // Gives the percentage field a non-null Number, which getPercentage and updateAmount cast
    // without a null check.
    txtPercentage.setValue(0);
    txtAmount.setMoney(Money.moneyZero);

    ComponentController controller = new ComponentController();
    controller.registerComponent(txtPercentage, true, true, true);
    controller.registerComponent(txtDescription, true, true, true);

    // setSelected does not fire the radio button's ActionListener, so the handler is called
    // directly to enable the percentage field and disable the flat rate field.
    rbnPercentage.setSelected(true);
    rbnPercentageActionPerformed();
    }

  private void txtFlatRateFocusLost()
    {
    try
      {
      // Pushes the typed text into the field's value; a failure is only logged, and the sign check
      // below runs on whatever value the field then holds.
      txtFlatRate.commitEdit();
      }
    catch (Exception e)
      {
      LOGGER.log(Level.ERROR, e.getMessage(), e);
      }
    
    // Stores the absolute value, so an entry of -25.00 becomes 25.00. The amount is not
    // recalculated here because it depends only on the percentage.
    if (txtFlatRate.getMoney() != null && txtFlatRate.getMoney().isNegative())
      txtFlatRate.setMoney(txtFlatRate.getMoney().negate());
    }

  private void rbnFlatRateActionPerformed() { enableControls(); }

  private void txtPercentageFocusLost()
    {
    try
      {
      txtPercentage.commitEdit();
      }
    catch (Exception e)
      {
      LOGGER.log(Level.ERROR, e.getMessage(), e);
      }
    
    // A null value is replaced by 0 so later casts to Number still work; a negative value such as
    // -0.1 is stored back as the Float 0.1.
    if (txtPercentage.getValue() != null)
      {
      if (((Number) txtPercentage.getValue()).floatValue() < 0.0f)
        txtPercentage.setValue(-((Number) txtPercentage.getValue()).floatValue());
      }
    else
      txtPercentage.setValue(0);

    updateAmount();
    }

  private void rbnPercentageActionPerformed() { enableControls(); }

  /**
   * The group lets only one mode be selected, so at most one of the two input fields is enabled at
   * a time.
   */
  private void enableControls()
    {
    txtPercentage.setEnabled(rbnPercentage.isSelected());
    txtFlatRate.setEnabled(rbnFlatRate.isSelected());
    }

  public boolean isPercentageSelected() { return rbnPercentage.isSelected(); }

  public boolean isFlatRateSelected() { return rbnFlatRate.isSelected(); }

  public Money getFlatRate() { return txtFlatRate.getMoney(); }

  public void setFlatRate(Money flatRate) { txtFlatRate.setMoney(flatRate);  }

  /**
   * Relies on the field holding a Number; the constructor, setPercentage and the focus handler
   * keep it non-null.
   */
  public double getPercentage() { return ((Number) txtPercentage.getValue()).doubleValue(); }

  public void setPercentage(double percentage)
    {
    // Stored as given, without the sign check the focus handler applies, and the amount is
    // recalculated at once.
    txtPercentage.setValue(percentage);
    updateAmount();
    }

  public void setPercentageSelected()
    {
    // Called by hand because setSelected alone does not fire the ActionListener that updates which
    // field is enabled.
    rbnPercentage.setSelected(true);
    rbnPercentageActionPerformed();
    }

  public void setReturnCredit(Money returnCredit)
    {
    this.returnCredit = returnCredit;
    updateAmount();
    }

  /**
   * Returns the derived value, which is negative for a positive credit and percentage and never
   * reflects the flat rate.
   */
  public Money getAmount()
    {
    return txtAmount.getMoney();
    }

  public void setFlatRateSelected()
    {
    // As in setPercentageSelected, the handler is called directly so the flat rate field becomes
    // the enabled one.
    rbnFlatRate.setSelected(true);
    rbnFlatRateActionPerformed();
    }

  public void setAmountVisible(boolean isVisible)
  {
  lblAmount.setVisible(isVisible);
  txtAmount.setVisible(isVisible);
  }

  public String getDescription()
    {
    return txtDescription.getText();
    }

  public void setDescription(String description)
    {
    txtDescription.setText(description);
    }
  
  public Component getDescriptionField()
    {
    return txtDescription;
    }
  
  /**
   * Amount is returnCredit times percentage times -1: with a credit of 200.00 and a field value of
   * 0.15 it shows -30.00, so the fee always comes out with the opposite sign of the credit.
   */
  private void updateAmount()
  {
     txtAmount.setMoney(returnCredit.multiply(((Number)txtPercentage.getValue()).doubleValue()).multiply(-1.0));
  }

  private void initComponents()//GEN-BEGIN:initComponents
  {
    panel1 = new IconTitleBorderPanel();
    rbnPercentage = new JRadioButton();
    // The pattern shows two required decimals and one optional decimal, followed by a percent
    // sign.
    txtPercentage = new JFormattedTextField(new PercentFormatter("#,##0.00#%"));
    rbnFlatRate = new JRadioButton();
    txtFlatRate = new FBTextFieldMoney();
    lblAmount = new JLabel();
    txtAmount = new FBTextFieldMoney();
    lblDescription = new JLabel();
    txtDescription = new JTextField();

    //======== this ========
    setName("this");
    setLayout(new GridBagLayout());
    ((GridBagLayout) getLayout()).columnWidths = new int[]{0, 0};
    ((GridBagLayout) getLayout()).rowHeights = new int[]{0, 0};
    ((GridBagLayout) getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
    ((GridBagLayout) getLayout()).rowWeights = new double[]{1.0, 1.0E-4};

    //======== panel1 ========
    panel1.setTitle("Restocking Fee");
    panel1.setType(IconTitleBorderPanel.IconConst.Calculator);
    panel1.setName("panel1");
    panel1.setLayout(new GridBagLayout());
    ((GridBagLayout) panel1.getLayout()).columnWidths = new int[]{0, 0, 0, 0};
    ((GridBagLayout) panel1.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0};
    ((GridBagLayout) panel1.getLayout()).columnWeights = new double[]{0.0, 0.0, 0.0, 1.0E-4};
    ((GridBagLayout) panel1.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0E-4};

    //---- rbnPercentage ----
    rbnPercentage.setSelected(true);
    rbnPercentage.setText("Percentage:");
    rbnPercentage.setName("RMARestockingFeePercentagerdb");
    rbnPercentage.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        rbnPercentageActionPerformed();
      }
    });
    panel1.add(rbnPercentage, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 6, 0, 0), 0, 0));

    //---- txtPercentage ----
    txtPercentage.setText("0.00%");
    txtPercentage.setMaximumSize(new Dimension(200, 20));
    txtPercentage.setMinimumSize(new Dimension(100, 20));
    txtPercentage.setName("RMARestockingFeePercentagetxt");
    txtPercentage.setPreferredSize(new Dimension(200, 20));
    txtPercentage.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        txtPercentageFocusLost();
      }
    });
    panel1.add(txtPercentage, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(0, 5, 0, 6), 0, 0));

    //---- rbnFlatRate ----
    rbnFlatRate.setText("Flat Rate:");
    rbnFlatRate.setName("RMARestockingFeeFlatRaterdb");
    rbnFlatRate.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        rbnFlatRateActionPerformed();
      }
    });
    panel1.add(rbnFlatRate, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(10, 6, 0, 0), 0, 0));

    //---- txtFlatRate ----
    txtFlatRate.setMaximumSize(new Dimension(200, 20));
    txtFlatRate.setMinimumSize(new Dimension(100, 20));
    txtFlatRate.setName("RMARestockingFeeFlatRatetxt");
    txtFlatRate.setPreferredSize(new Dimension(200, 20));
    txtFlatRate.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        txtFlatRateFocusLost();
      }
    });
    panel1.add(txtFlatRate, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(10, 6, 0, 6), 0, 0));

    //---- lblAmount ----
    lblAmount.setText("Amount:");
    lblAmount.setName("lblAmount");
    // Sits in row 1 between the percentage and flat rate rows, in the middle column, with the
    // amount field beside it in column 2.
    panel1.add(lblAmount, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 20, 0, 0), 0, 0));

    //---- txtAmount ----
    txtAmount.setEditable(false);
    // Neither editable nor enabled, so its value changes only through updateAmount.
    txtAmount.setEnabled(false);
    txtAmount.setName("RMARestockingFeeAmounttxt");
    txtAmount.setPreferredSize(new Dimension(135, 21));
    panel1.add(txtAmount, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 0, 6), 0, 0));

    //---- lblDescription ----
    lblDescription.setText("Line Description:");
    lblDescription.setName("lblDescription");
    panel1.add(lblDescription, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(10, 6, 0, 0), 0, 0));

    //---- txtDescription ----
    txtDescription.setName("RMARestockingFeeLineDescriptiontxt");
    txtDescription.setPreferredSize(new Dimension(200, 20));
    panel1.add(txtDescription, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(10, 6, 0, 6), 0, 0));
    add(panel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

    //---- btnGroupRestock ----
    ButtonGroup btnGroupRestock = new ButtonGroup();
    // Grouping the two buttons makes selecting one mode deselect the other.
    btnGroupRestock.add(rbnPercentage);
    btnGroupRestock.add(rbnFlatRate);
  }//GEN-END:initComponents

  private IconTitleBorderPanel panel1;
  private JRadioButton rbnPercentage;
  private JFormattedTextField txtPercentage;
  private JRadioButton rbnFlatRate;
  private FBTextFieldMoney txtFlatRate;
  private JLabel lblAmount;
  private FBTextFieldMoney txtAmount;
  private JLabel lblDescription;
  private JTextField txtDescription;
  }
