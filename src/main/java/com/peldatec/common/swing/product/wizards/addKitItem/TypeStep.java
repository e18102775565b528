/*
 * Lets the user choose one of six kit item types with radio buttons, and writes each choice
 * straight into the KitItem given to the constructor. Hovering over a button shows that type's
 * description in a read-only details area. Leaving the button restores the description of the
 * item's current type. Each time the step is shown, onShow selects the button that matches the
 * item's type. getTypeID reads the chosen type back from the buttons.
 */
package com.peldatec.common.swing.product.wizards.addKitItem;

import com.dortevia.fbo.product.KitItem;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.sdk.constants.KitItemTypeConst;
import com.jdc.components.wizard.WizardStep;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Allows user to select the Kit Item type.
 */
public class TypeStep extends WizardStep {

  /**
   * Shared with the caller and changed in place. The action handlers set its type, and onShow and
   * resetDescription read that type back.
   */
  private KitItem kitItem;
  private JRadioButton rbnStandard;
  private JRadioButton rbnOptional;
  private JRadioButton rbnVariable;
  private JRadioButton rbnVariableOptional;
  private JRadioButton rbnDiscount;
  private JRadioButton rbnTaxRate;
  private IconTitleBorderPanel jPanel1;
  private JScrollPane jScrollPane1;
  /**
   * Shows the description of the hovered type, or of the item's current type when no button is
   * hovered.
   */
  private JTextArea bomDetailsTextArea;

  /**
   * Creates a new TypeStep.
   */
  public TypeStep(KitItem kitItem) {
    this.kitItem = kitItem;

    // Must run before resetDescription, because bomDetailsTextArea is null until initComponents
    // creates it.
    this.initComponents();
    this.resetDescription();
  }

  public String getStepContentTitle() {
    return "Kit Item Type";
  }

  public String getStepTitle() {
    return "Select Kit Item Type";
  }

  public String getStepInstructions() {
    return "Select the Kit Item Type.";
  }

  /**
   * Any selection is accepted, so the step never blocks moving on.
   */
  public boolean isStepValid() {
    return true;
  }
  
  @Override
  public void onShow(){
    super.onShow();

    // The item's type must be non-null here, because a switch on a null enum throws
    // NullPointerException. STANDARD and any unlisted constant fall to the default branch.
    // setSelected changes the button's state without firing its ActionListener, so the item is not
    // written back.
    switch (kitItem.getKitItemType()){
    case OPTIONAL:
      rbnOptional.setSelected(true);
      break;
    case VARIABLE:
      rbnVariable.setSelected(true);
      break;
    case VARIABLE_OPTIONAL:
      rbnVariableOptional.setSelected(true);
      break;
    case DISCOUNT:
      rbnDiscount.setSelected(true);
      break;
    case TAX_RATE:
      rbnTaxRate.setSelected(true);
      break;
    default:
      rbnStandard.setSelected(true);
      break;
    }
    
    // Keeps the Finish button disabled while this step is shown, even though isStepValid returns
    // true.
    this.setFinishButtonEnabled(false);
  }

  /**
   * The text comes from the enum constant's own getDescription.
   */
  private void setDescription(KitItemTypeConst type){
    this.bomDetailsTextArea.setText(type.getDescription());
  }
  
  /**
   * After a click, the item already holds the clicked type. So moving the mouse off that button
   * shows the new choice's description, not the old one.
   */
  private void resetDescription(){
    this.setDescription(kitItem.getKitItemType());
  }
  
  /**
   * Retrieves the selected type.
   * @return The selected kit item type, TAX_RATE if none of the other types is selected.
   */
  public KitItemTypeConst getTypeID() {
    if (this.rbnStandard.isSelected()){
      return KitItemTypeConst.STANDARD;
    } else if (this.rbnOptional.isSelected()){
      return KitItemTypeConst.OPTIONAL;
    } else if (this.rbnVariable.isSelected()){
      return KitItemTypeConst.VARIABLE;
    } else if (this.rbnVariableOptional.isSelected()){
      return KitItemTypeConst.VARIABLE_OPTIONAL;
    } else if (this.rbnDiscount.isSelected()){
      return KitItemTypeConst.DISCOUNT;
    } else {
      return KitItemTypeConst.TAX_RATE;
    }
  }
  
  /**
   * Each button has the same trio of handlers. Mouse exit restores the item's description, mouse
   * enter previews the button's type, and action writes the type to the item.
   */
  private void rbnTaxRateMouseExited() {
    this.resetDescription();
  }

  private void rbnTaxRateMouseEntered() {
    this.setDescription(KitItemTypeConst.TAX_RATE);
  }

  /**
   * Takes effect on the shared item at click time, before the wizard moves on or finishes.
   */
  private void rbnTaxRateActionPerformed() {
    this.kitItem.setKitItemType(KitItemTypeConst.TAX_RATE);
  }

  private void rbnDiscountMouseExited() {
    this.resetDescription();
  }

  private void rbnDiscountMouseEntered() {
    this.setDescription(KitItemTypeConst.DISCOUNT);
  }

  private void rbnDiscountActionPerformed() {
    this.kitItem.setKitItemType(KitItemTypeConst.DISCOUNT);
  }

  private void rbnVariableOptionalMouseExited() {
    this.resetDescription();
  }

  private void rbnVariableOptionalMouseEntered() {
    this.setDescription(KitItemTypeConst.VARIABLE_OPTIONAL);
  }

  private void rbnVariableOptionalActionPerformed() {
    this.kitItem.setKitItemType(KitItemTypeConst.VARIABLE_OPTIONAL);
  }

  private void rbnVariableMouseExited() {
    this.resetDescription();
  }

  private void rbnVariableMouseEntered() {
    this.setDescription(KitItemTypeConst.VARIABLE);
  }

  private void rbnVariableActionPerformed() {
    this.kitItem.setKitItemType(KitItemTypeConst.VARIABLE);
  }

  private void rbnOptionalMouseEntered() {
    this.setDescription(KitItemTypeConst.OPTIONAL);
  }

  private void rbnOptionalMouseExited() {
    this.resetDescription();
  }

  private void rbnOptionalActionPerformed() {
    this.kitItem.setKitItemType(KitItemTypeConst.OPTIONAL);
  }

  private void rbnStandardMouseExited() {
    this.resetDescription();
  }

  private void rbnStandardMouseEntered() {
    this.setDescription(KitItemTypeConst.STANDARD);
  }

  private void rbnStandardActionPerformed() {
    this.kitItem.setKitItemType(KitItemTypeConst.STANDARD);
  }

  /**
   * Builds a single-column GridBagLayout. The six radio buttons take rows 0 to 5 at their natural
   * size, and the details panel in row 6 takes all remaining space.
   */
  private void initComponents() {
    rbnStandard = new JRadioButton();
    rbnOptional = new JRadioButton();
    rbnVariable = new JRadioButton();
    rbnVariableOptional = new JRadioButton();
    rbnDiscount = new JRadioButton();
    rbnTaxRate = new JRadioButton();
    jPanel1 = new IconTitleBorderPanel();
    jScrollPane1 = new JScrollPane();
    bomDetailsTextArea = new JTextArea();

    setName("ProductsStpTypePnl");
    setLayout(new java.awt.GridBagLayout());

    // Preselecting Standard gives the group a selection before onShow runs and matches the default
    // branch of onShow's switch.
    rbnStandard.setSelected(true);
    rbnStandard.setText("Standard");
    rbnStandard.setMargin(new Insets(0, 0, 0, 0));
    rbnStandard.setName("ProductsStpTypeStandardRdb");
    // Anonymous listeners forward to the private handler methods, so each button's behaviour lives
    // in the handlers rather than the wiring.
    rbnStandard.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        rbnStandardActionPerformed();
      }
    });
    rbnStandard.addMouseListener(new MouseAdapter() {

      @Override
      public void mouseEntered(MouseEvent e) {
        rbnStandardMouseEntered();
      }

      @Override
      public void mouseExited(MouseEvent e) {
        rbnStandardMouseExited();
      }
    });
    // The constraints are column 0, row 0, one cell, zero weights, west anchor and no fill, so the
    // button keeps its natural width at the left. Its top inset of 12 is larger than the 6 used by
    // later rows, which gives the first row extra space above it.
    add(rbnStandard, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 12), 0, 0));

    rbnOptional.setText("Optional");
    rbnOptional.setMargin(new Insets(0, 0, 0, 0));
    rbnOptional.setName("ProductsStpTypeOptionalRdb");
    rbnOptional.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        rbnOptionalActionPerformed();
      }
    });
    rbnOptional.addMouseListener(new MouseAdapter() {

      @Override
      public void mouseEntered(MouseEvent e) {
        rbnOptionalMouseEntered();
      }

      @Override
      public void mouseExited(MouseEvent e) {
        rbnOptionalMouseExited();
      }
    });
    add(rbnOptional, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 12), 0, 0));

    rbnVariable.setText("Variable");
    rbnVariable.setMargin(new Insets(0, 0, 0, 0));
    rbnVariable.setName("ProductsStpTypeVariableRdb");
    rbnVariable.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        rbnVariableActionPerformed();
      }
    });
    rbnVariable.addMouseListener(new MouseAdapter() {

      @Override
      public void mouseEntered(MouseEvent e) {
        rbnVariableMouseEntered();
      }

      @Override
      public void mouseExited(MouseEvent e) {
        rbnVariableMouseExited();
      }
    });
    add(rbnVariable, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 12), 0, 0));

    rbnVariableOptional.setText("Variable-Optional");
    rbnVariableOptional.setMargin(new Insets(0, 0, 0, 0));
    rbnVariableOptional.setName("ProductsStpTypeVariableOptionalRdb");
    rbnVariableOptional.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        rbnVariableOptionalActionPerformed();
      }
    });
    rbnVariableOptional.addMouseListener(new MouseAdapter() {

      @Override
      public void mouseEntered(MouseEvent e) {
        rbnVariableOptionalMouseEntered();
      }

      @Override
      public void mouseExited(MouseEvent e) {
        rbnVariableOptionalMouseExited();
      }
    });
    add(rbnVariableOptional, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 12), 0, 0));

    rbnDiscount.setText("Discount");
    rbnDiscount.setMargin(new Insets(0, 0, 0, 0));
    rbnDiscount.setName("");
    rbnDiscount.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        rbnDiscountActionPerformed();
      }
    });
    rbnDiscount.addMouseListener(new MouseAdapter() {

      @Override
      public void mouseEntered(MouseEvent e) {
        rbnDiscountMouseEntered();
      }

      @Override
      public void mouseExited(MouseEvent e) {
        rbnDiscountMouseExited();
      }
    });
    add(rbnDiscount, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 12), 0, 0));
    
    rbnTaxRate.setText("Tax Rate");
    rbnTaxRate.setMargin(new Insets(0, 0, 0, 0));
    rbnTaxRate.setName("");
    rbnTaxRate.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        rbnTaxRateActionPerformed();
      }
    });
    rbnTaxRate.addMouseListener(new MouseAdapter() {

      @Override
      public void mouseEntered(MouseEvent e) {
        rbnTaxRateMouseEntered();
      }

      @Override
      public void mouseExited(MouseEvent e) {
        rbnTaxRateMouseExited();
      }
    });
    add(rbnTaxRate, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 12), 0, 0));
    
    // The TitledBorder and the panel's own title are both set to "Details". The panel's icon type
    // is set separately.
    jPanel1.setBorder(new TitledBorder(new EtchedBorder(), "Details", TitledBorder.LEADING, TitledBorder.TOP));
    jPanel1.setName("ProductsStpTypeDetailsPnl");
    jPanel1.setTitle("Details");
    jPanel1.setType(IconTitleBorderPanel.IconConst.Details);
    jPanel1.setLayout(new BorderLayout());

    jScrollPane1.setBorder(null);
    jScrollPane1.setName("ProductsStpTypeDetailsScr");

    // The text is read-only and wraps at word boundaries, so long descriptions fit the panel width
    // without a horizontal scroll bar.
    bomDetailsTextArea.setEditable(false);
    bomDetailsTextArea.setLineWrap(true);
    bomDetailsTextArea.setWrapStyleWord(true);
    bomDetailsTextArea.setName("PartAddBOMDetailstxa");
    // Turning off opacity lets the panel's background show through behind the text.
    bomDetailsTextArea.setOpaque(false);
    jScrollPane1.setViewportView(bomDetailsTextArea);

    jPanel1.add(jScrollPane1, BorderLayout.CENTER);

    // Weights of 1.0 in both directions with BOTH fill make this panel absorb all extra width and
    // height when the step is resized. Its 10-pixel insets surround it on every side.
    add(jPanel1, new GridBagConstraints(0, 6, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));

    // The group makes the six buttons mutually exclusive, so getTypeID finds at most one selected.
    // The local variable can go out of scope, because each button's model keeps a reference to its
    // group.
    ButtonGroup grpType = new ButtonGroup();
    grpType.add(this.rbnStandard);
    grpType.add(this.rbnOptional);
    grpType.add(this.rbnVariable);
    grpType.add(this.rbnVariableOptional);
    grpType.add(this.rbnDiscount);
    grpType.add(this.rbnTaxRate);
  }
}
