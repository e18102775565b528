/*
 * Presents a wizard step with a two-column grid of up to ten label/value text pairs, each pair
 * hidden until it is filled. The constructor builds twenty labels in initComponents and then
 * gathers them by row into the labels and values arrays, so index i in both arrays means grid row
 * i. setLabel fills one pair by a 1-based row number and makes it visible, and rows that are never
 * filled stay hidden. The navigation title is the same string as the content title, and the step
 * always reports itself valid, so it never holds the wizard back.
 */
package com.peldatec.common.swing.swingutil;

import com.jdc.components.wizard.WizardStep;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The <code>GenericStep</code> class is a wizard step that shows up to ten label/value rows.
 */
public class GenericStep extends WizardStep {
  /**
   * Left-column labels at gridx 0, where index i sits at gridy i; built from jLabel1 to jLabel10
   * only after initComponents has created them.
   */
  private JLabel[] labels;
  /**
   * Right-column values at gridx 1, where index i sits at gridy i; setLabel pairs values[i] with
   * labels[i].
   */
  private JLabel[] values;
  /**
   * Returned by both getStepContentTitle and getStepTitle, so setStepContentTitle changes both
   * titles at once.
   */
  private String stepContentTitle = "Step Title";
  /**
   * Returned unchanged by getStepInstructions until setStepInstructions replaces it.
   */
  private String stepInstructions = "Really good instructions";
  /**
   * Twenty grid labels created in initComponents; jLabel1 to jLabel10 fill column 0 and jLabel11
   * to jLabel20 fill column 1, both over rows 0 to 9.
   */
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JLabel jLabel7;
  private JLabel jLabel8;
  private JLabel jLabel9;
  private JLabel jLabel10;
  private JLabel jLabel11;
  private JLabel jLabel12;
  private JLabel jLabel13;
  private JLabel jLabel14;
  private JLabel jLabel15;
  private JLabel jLabel16;
  private JLabel jLabel17;
  private JLabel jLabel18;
  private JLabel jLabel19;
  private JLabel jLabel20;
  /**
   * Empty filler panel placed below the rows so that it takes up the leftover space.
   */
  private JPanel jPanel1;

  /**
   * Default constructor
   */
  public GenericStep() {
    // This call must come first, because the arrays below copy the field references, which stay
    // null until initComponents assigns them, and the hiding loop would then fail on null.
    initComponents();
    this.labels = new JLabel[] { jLabel1, jLabel2, jLabel3, jLabel4, jLabel5, jLabel6, jLabel7, jLabel8, jLabel9, jLabel10 };
    this.values = new JLabel[] { jLabel11, jLabel12, jLabel13, jLabel14, jLabel15, jLabel16, jLabel17, jLabel18, jLabel19, jLabel20 };

    // Hides every row so the initial texts set in initComponents never show, and only rows later
    // filled by setLabel appear; both arrays have ten entries, so one index covers both columns.
    for (int i = 0; i < labels.length; i++) {
      labels[i].setVisible(false);
      values[i].setVisible(false);
    }
  }

  /**
   * Fills one row by a 1-based number: rowNum 3 maps to index 2, which puts labelStr in jLabel3
   * and valueStr in jLabel13 at grid row 2. Calling it again for the same row overwrites both
   * texts, and nothing in this class hides a row once it is shown.
   */
  public void setLabel(int rowNum, String labelStr, String valueStr) {
    // Rejects 0, negative numbers and anything above 10 before indexing, because the arrays hold
    // exactly ten entries; without this check, rowNum 11 would raise an array index exception
    // instead of this clearer message.
    if (rowNum < 1 || rowNum > 10) {
      throw new IllegalArgumentException("rowNum must be between 1 and 10 inclusive.");
    }

    JLabel label = labels[rowNum - 1];
    JLabel value = values[rowNum - 1];

    label.setText(labelStr);
    value.setText(valueStr);

    // Both halves become visible together, so a row never shows a label without its value.
    label.setVisible(true);
    value.setVisible(true);
  }

  /**
   * This is the main title at the top of the main panel.
   */
  public String getStepContentTitle() {
    return stepContentTitle;
  }

  /**
   * This is the main title at the top of the main panel.
   */
  public void setStepContentTitle(String stepContentTitle) {
    this.stepContentTitle = stepContentTitle;
  }

  /**
   * This is the step title for the left navigation pane.
   */
  public String getStepTitle() {
    // Reuses the content title, so there is no separate navigation title to set.
    return getStepContentTitle();
  }

  /**
   * This is the instruction/description for the left navigation pane.
   */
  public String getStepInstructions() {
    return stepInstructions;
  }

  /**
   * This is the instruction/description for the left navigation pane.
   */
  public void setStepInstructions(String stepInstructions) {
    this.stepInstructions = stepInstructions;
  }

  /**
   * This step is always valid.
   */
  public boolean isStepValid() {
    // The step collects no input, so there is nothing to check.
    return true;
  }

  /**
   * This is called if the user clicks the help button.
   */
  public void showHelp() {
  }

  /**
   * This is called when the dialog is shown.
   */
  @Override
  public void onShow() {
  }

  /**
   * This is called if this step is hidden.
   */
  public void onHide() {
  }

  /**
   * This is called if the next button is hit.
   */
  public void onNext() {
  }

  /**
   * This is called if the back button is hit.
   */
  public void onBack() {
  }

  /**
   * Creates the twenty labels and the filler panel, then adds them to a GridBagLayout: label n
   * goes to column 0, row n-1 for n from 1 to 10, and to column 1, row n-11 for n from 11 to 20.
   * Every label has zero weight, BOTH fill and a 6-pixel top and left inset.
   */
  private void initComponents() {
    jLabel1 = new JLabel();
    jLabel2 = new JLabel();
    jLabel3 = new JLabel();
    jLabel4 = new JLabel();
    jLabel5 = new JLabel();
    jLabel6 = new JLabel();
    jLabel7 = new JLabel();
    jLabel8 = new JLabel();
    jLabel9 = new JLabel();
    jLabel10 = new JLabel();
    jLabel11 = new JLabel();
    jLabel12 = new JLabel();
    jLabel13 = new JLabel();
    jLabel14 = new JLabel();
    jLabel15 = new JLabel();
    jLabel16 = new JLabel();
    jLabel17 = new JLabel();
    jLabel18 = new JLabel();
    jLabel19 = new JLabel();
    jLabel20 = new JLabel();
    jPanel1 = new JPanel();

    // Names are set on the step and on each label so the components can be looked up by name; they
    // change neither the layout nor the text.
    setName("GenericStepPnl");
    setLayout(new GridBagLayout());

    // These initial texts are hidden by the constructor and replaced by setLabel, so they are not
    // seen.
    jLabel1.setText("jLabel1");
    jLabel1.setName("GenericStepLbl1");
    add(
      jLabel1,
      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 0, 0), 0, 0));

    jLabel2.setText("jLabel2");
    jLabel2.setName("GenericStepLbl2");
    add(
      jLabel2,
      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 0, 0), 0, 0));

    jLabel3.setText("jLabel3");
    jLabel3.setName("GenericStepLbl3");
    add(
      jLabel3,
      new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 0, 0), 0, 0));

    jLabel4.setText("jLabel4");
    jLabel4.setName("GenericStepLbl4");
    add(
      jLabel4,
      new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 0, 0), 0, 0));

    jLabel5.setText("jLabel5");
    jLabel5.setName("GenericStepLbl5");
    add(
      jLabel5,
      new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 0, 0), 0, 0));

    jLabel6.setText("jLabel6");
    jLabel6.setName("GenericStepLbl6");
    add(
      jLabel6,
      new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 0, 0), 0, 0));

    jLabel7.setText("jLabel7");
    jLabel7.setName("GenericStepLbl7");
    add(
      jLabel7,
      new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 0, 0), 0, 0));

    jLabel8.setText("jLabel8");
    jLabel8.setName("GenericStepLbl8");
    add(
      jLabel8,
      new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 0, 0), 0, 0));

    jLabel9.setText("jLabel9");
    jLabel9.setName("GenericStepLbl9");
    add(
      jLabel9,
      new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 0, 0), 0, 0));

    jLabel10.setText("jLabel10");
    jLabel10.setName("GenericStepLbl10");
    add(
      jLabel10,
      new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 0, 0), 0, 0));

    // The value column starts here, on the same rows 0 to 9 as the label column but at gridx 1.
    jLabel11.setText("jLabel11");
    jLabel11.setName("GenericStepLbl11");
    add(
      jLabel11,
      new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 0, 0), 0, 0));

    jLabel12.setText("jLabel12");
    jLabel12.setName("GenericStepLbl12");
    add(
      jLabel12,
      new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 0, 0), 0, 0));

    jLabel13.setText("jLabel13");
    jLabel13.setName("GenericStepLbl13");
    add(
      jLabel13,
      new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 0, 0), 0, 0));

    jLabel14.setText("jLabel14");
    jLabel14.setName("GenericStepLbl14");
    add(
      jLabel14,
      new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 0, 0), 0, 0));

    jLabel15.setText("jLabel15");
    jLabel15.setName("GenericStepLbl15");
    add(
      jLabel15,
      new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 0, 0), 0, 0));

    jLabel16.setText("jLabel16");
    jLabel16.setName("GenericStepLbl16");
    add(
      jLabel16,
      new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 0, 0), 0, 0));

    jLabel17.setText("jLabel17");
    jLabel17.setName("GenericStepLbl17");
    add(
      jLabel17,
      new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 0, 0), 0, 0));

    jLabel18.setText("jLabel18");
    jLabel18.setName("GenericStepLbl18");
    add(
      jLabel18,
      new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 0, 0), 0, 0));

    jLabel19.setText("jLabel19");
    jLabel19.setName("GenericStepLbl19");
    add(
      jLabel19,
      new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 0, 0), 0, 0));

    jLabel20.setText("jLabel20");
    jLabel20.setName("GenericStepLbl20");
    add(
      jLabel20,
      new GridBagConstraints(1, 9, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 0, 0), 0, 0));

    jPanel1.setName("jPanel1");
    jPanel1.setLayout(new FlowLayout());

    // The filler sits at row 12 across both columns, with weight 1.0 in each direction and BOTH
    // fill, so all spare width and height go to it and the ten rows stay packed at the top left;
    // rows 10 and 11 hold nothing and so take no space.
    add(
      jPanel1,
      new GridBagConstraints(
        0,
        12,
        2,
        1,
        1.0,
        1.0,
        GridBagConstraints.CENTER,
        GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0),
        0,
        0));

  }
}
