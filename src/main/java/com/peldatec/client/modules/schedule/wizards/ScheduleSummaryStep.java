/*
 * Shows one sentence describing a schedule, built from two strings the caller supplies. Callers
 * set settings and interval first, then call setSummaryText to render them into the label.
 * getSummaryText returns the label's text, HTML wrapper included.
 */
package com.peldatec.client.modules.schedule.wizards;

import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;

/**
 * Displays a summary of the chosen schedule settings.
 */
public class ScheduleSummaryStep extends FBWizardStep {

  private static final String TITLE = "Schedule Summary";
  private static final String DESCRIPTION = "";
  /**
   * Both strings stay null until set, and setSummaryText would then print "null" in their place.
   */
  protected String interval;
  protected String settings;

  /**
   * Creates an instance of this step.
   */
  public ScheduleSummaryStep() {
    super(TITLE, DESCRIPTION);
    initComponents();
    initContent();
  }

  /**
   * Nothing is checked, so this step always validates.
   */
  @Override
  public void validateStep() throws FbiException {
  }

  @Override
  protected void initContent() {
    addComponent(pnlScheduleSummary);
  }

  /**
   * Example: settings "a report Daily to /out/sales.csv" and interval "day" give "This schedule is
   * set to run a report Daily to /out/sales.csv every day." inside html and p tags, so the JLabel
   * renders it as HTML.
   */
  public void setSummaryText() {
    lblSummary.setText("<html><p>This schedule is set to run " + settings + " every " + interval + ".</p></html>");
  }

  public void setInterval(String interval) {
    this.interval = interval;
  }

  public void setSettings(String settings) {
    this.settings = settings;
  }

  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    pnlScheduleSummary = new javax.swing.JPanel();
    lblSummary = new javax.swing.JLabel();

    pnlScheduleSummary.setName("pnlScheduleSummary"); // NOI18N
    pnlScheduleSummary.setLayout(new java.awt.GridBagLayout());

    ((java.awt.GridBagLayout)pnlScheduleSummary.getLayout()).columnWidths = new int[] {0, 0};
    ((java.awt.GridBagLayout)pnlScheduleSummary.getLayout()).rowHeights = new int[] {0, 0};
    ((java.awt.GridBagLayout)pnlScheduleSummary.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
    ((java.awt.GridBagLayout)pnlScheduleSummary.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};
    lblSummary.setText("Summary");
    lblSummary.setName("lblSummary"); // NOI18N
    pnlScheduleSummary.add(lblSummary, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

  }// </editor-fold>//GEN-END:initComponents

  // <editor-fold defaultstate="collapsed" desc="Generated Variables">//GEN-BEGIN:variables
  protected javax.swing.JLabel lblSummary;
  private javax.swing.JPanel pnlScheduleSummary;
  // End of variables declaration//GEN-END:variables

  public String getSummaryText() {
    // Returns the current label text, which is the placeholder "Summary" until setSummaryText has
    // run.
    return lblSummary.getText();
  }
}
