/*
 * Final read-only step that shows the HTML text the wizard builds from the Summarizable steps each
 * time this step is shown. It collects no input and is always valid.
 */
package com.peldatec.client.modules.part.wizards.newpart;

import com.peldatec.ui.PrintableEditorPane;
import com.jdc.components.wizard.WizardStep;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

public class SummaryStep extends WizardStep {

  public SummaryStep() {
    initComponents();
  }

  public String getStepContentTitle() {
    return "Summary";
  }

  public String getStepInstructions() {
    return "Review and Finish.";
  }

  public String getStepTitle() {
    return "Summary";
  }

  /**
   * Replaces the whole content. The pane renders it as HTML because initComponents sets that
   * content type.
   */
  public void setText(String summary) {
    txtMain.setText(summary);
  }

  @Override
  public boolean isStepValid(){
    return true;
  }

  @Override
  public void onHide(){
    
  }

  @Override
  public void onShow(){
    
  }

  private void initComponents() {
    this.scrMain = new JScrollPane();
    this.txtMain = new PrintableEditorPane();

    // ======== this ========
    this.setName("this");
    this.setLayout(new BorderLayout());

    // ======== scrMain ========
    {
      this.scrMain.setName("scrMain");

      // ---- txtMain ----
      this.txtMain.setEditable(false);
      this.txtMain.setContentType("text/html");
      this.txtMain.setName("txtMain");
      this.scrMain.setViewportView(this.txtMain);
    }
    this.add(this.scrMain, BorderLayout.CENTER);
  }

  private JScrollPane scrMain;
  private PrintableEditorPane txtMain;
}
