package com.peldatec.client.modules.so.wizards.addsoitem;

import com.peldatec.common.data.soitem.SOItem;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Wizard step for entering a free-text note on the SO line item.
 */
public class AddNoteStep extends WizardStep {
  private SOItem      soItem = null;

  private IconTitleBorderPanel pnlNote;
  private JScrollPane          jScrollPane2;
  private JTextArea            txtNote;

  /**
   * Creates a new AddNoteStep
   */
  public AddNoteStep(SOItem soItem) {
    initComponents();
    this.soItem = soItem;
  }

  /**
   * Retrieve the content title for the step.
   *
   * @return String
   */
  public String getStepContentTitle() {
    return "Note";
  }

  /**
   * Retrieve the name of the step as it appears in the header panel.
   *
   * @return The name of the step as it appears in the header panel.
   */
  public String getStepTitle() {
    return getStepContentTitle();
  }

  /**
   * Retrieve short instructions to display at the top of the step.
   *
   * @return String
   */
  public String getStepInstructions() {
    return "Specify a note to use on the SO line item.";
  }

  /**
   * Determines if the information in this step is valid.
   *
   * @return Returns true if the user data is valid or false if the
   *         data is invalid.
   */
  public boolean isStepValid() {
    // Notes longer than 256 characters are rejected. Exactly 256 is accepted.
    int maxLength = 256;

    // Only the upper limit is checked, so an empty note is valid.
    if (txtNote.getText().length() > maxLength) {
      setInvalidStepReason("Note length cannot exceed " + maxLength + " characters.");
      return false;
    } else {
      return true;
    }
  }

  /**
   * Show the help dialog.
   */
  public void showHelp() {
  }

  @Override
  public void onShow() {
    ComponentController componentController = getComponentController();

    // The text area is registered with the step's component controller each time the step is
    // shown, before it takes focus.
    componentController.registerComponent(txtNote, true, false);

    txtNote.requestFocus();
  }

  public void onHide() {
    // The note is stored on every hide, even when it is over the length limit.
    soItem.setNote(txtNote.getText());
  }

  /**
   * This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    pnlNote = new IconTitleBorderPanel();
    jScrollPane2 = new JScrollPane();
    txtNote = new JTextArea();

    setName("this");
    setLayout(new GridBagLayout());
    ((GridBagLayout)getLayout()).columnWeights = new double[] {1.0};
    ((GridBagLayout)getLayout()).rowWeights = new double[] {1.0};
    
    pnlNote.setBorder(new TitledBorder(new EtchedBorder(),"Note", TitledBorder.LEADING, TitledBorder.TOP));
        pnlNote.setTitle("Note");
        pnlNote.setType(IconTitleBorderPanel.IconConst.Notes);
        pnlNote.setPreferredSize(new Dimension(17, 50));
        pnlNote.setMinimumSize(new Dimension(17, 50));
        pnlNote.setName("pnlNote");
        pnlNote.setLayout(new BorderLayout());
    
    jScrollPane2.setName("jScrollPane2");
    
    // Wrapping at word boundaries keeps long notes in a vertical scroll only.
    txtNote.setLineWrap(true);
    txtNote.setWrapStyleWord(true);
    txtNote.setName("SOAddSOItemNoteNoteTextArea");
    jScrollPane2.setViewportView(txtNote);
    pnlNote.add(jScrollPane2, BorderLayout.CENTER);
    
    add(pnlNote, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(2, 10, 0, 10), 0, 0));
  }

}
