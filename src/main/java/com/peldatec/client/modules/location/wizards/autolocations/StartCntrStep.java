/*
 * Builds a wizard step where the user enters a starting string for each of four location levels
 * and a delimiter for each of the first three levels, laid out in a three-column grid. When the
 * step is shown, onShow fills the fields from the shared AutoLocationWizard. isStepValid checks
 * the fields and, only if every check passes, writes all seven values back to that wizard. The
 * wizard object is the state this step shares with the rest of the wizard, so typed values reach
 * it only through a successful isStepValid call.
 */
package com.peldatec.client.modules.location.wizards.autolocations;

import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class StartCntrStep extends WizardStep {

    /**
     * The shared wizard: its getters fill the fields in onShow and its setters receive them in
     * isStepValid. Both methods dereference it, so it must not be null.
     */
    private AutoLocationWizard autoLocationWizard = null;

    /**
     * Delimiter fields exist only for levels 1 to 3, while start fields exist for all four levels.
     */
    protected FBTextField txtLevel2Delimeter;
    protected FBTextField txtLevel3Delimeter;
    protected FBTextField txtLevel1Start;
    protected FBTextField txtLevel1Delimeter;
    protected FBTextField txtLevel2Start;
    protected FBTextField txtLevel3Start;
    protected FBTextField txtLevel4Start;

    public StartCntrStep(AutoLocationWizard autoLocationWizard) {

        this.autoLocationWizard = autoLocationWizard;

        // initComponents must run first, because it creates the seven text fields; they are null
        // until then and are passed straight to makeComponentAutoSelect below.
        initComponents();
        UtilGui.makeComponentAutoSelect(txtLevel1Start);
        UtilGui.makeComponentAutoSelect(txtLevel2Start);
        UtilGui.makeComponentAutoSelect(txtLevel3Start);
        UtilGui.makeComponentAutoSelect(txtLevel4Start);
        UtilGui.makeComponentAutoSelect(txtLevel1Delimeter);
        UtilGui.makeComponentAutoSelect(txtLevel2Delimeter);
        UtilGui.makeComponentAutoSelect(txtLevel3Delimeter);
    }

    /**
     * Lays out a GridBagLayout grid. Row 0 holds the column headings, and rows 1 to 4 each hold
     * one level, with its label in column 0, its start field in column 1 and its delimiter field
     * in column 2. Row 5 holds a spacer, and level 4 has no delimiter cell.
     */
    private void initComponents() {
        JLabel lblStartingChar = new JLabel();
        JLabel lblDelimeter = new JLabel();
        txtLevel2Delimeter = new FBTextField();
        txtLevel3Delimeter = new FBTextField();
        JLabel lblLevel1 = new JLabel();
        JLabel lblLevel2 = new JLabel();
        JLabel lblLevel3 = new JLabel();
        JLabel lblLevel4 = new JLabel();
        JPanel spacerPanel = new JPanel();
        txtLevel1Start = new FBTextField();
        txtLevel1Delimeter = new FBTextField();
        txtLevel2Start = new FBTextField();
        txtLevel3Start = new FBTextField();
        txtLevel4Start = new FBTextField();

        this.setName("LocationCntrlStepPnl");
        this.setLayout(new GridBagLayout());

        lblStartingChar.setText("Starting Character/Number");
        lblStartingChar.setName("LocationCntrlStepStartCharLbl");
        this.add(lblStartingChar, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));

        lblDelimeter.setText("Delimiter");
        lblDelimeter.setName("LocationCntrlStepDelimeterLbl");
        this.add(lblDelimeter, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));

        txtLevel2Delimeter.setColumns(1);
        txtLevel2Delimeter.setToolTipText("Specify the delimiter (one character) to be used between each level.  It can be empty.");
        txtLevel2Delimeter.setMaximumSize(new Dimension(120, Integer.MAX_VALUE));
        txtLevel2Delimeter.setMinimumSize(new Dimension(50, 20));
        txtLevel2Delimeter.setName("LocationCntrlStepLev2DelimeterTxt");
        this.add(txtLevel2Delimeter, new GridBagConstraints(2, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 6), 0, 0));

        txtLevel3Delimeter.setColumns(1);
        txtLevel3Delimeter.setToolTipText("Specify the delimiter (one character) to be used between each level.  It can be empty.");
        txtLevel3Delimeter.setMaximumSize(new Dimension(120, Integer.MAX_VALUE));
        txtLevel3Delimeter.setMinimumSize(new Dimension(50, 20));
        txtLevel3Delimeter.setName("LocationCntrlStepLev3DelimeterTxt");
        this.add(txtLevel3Delimeter, new GridBagConstraints(2, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 6), 0, 0));

        lblLevel1.setText("Level 1:");
        lblLevel1.setName("LocationCntrlStepLev1Lbl");
        this.add(lblLevel1, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));

        lblLevel2.setText("Level 2:");
        lblLevel2.setName("LocationCntrlStepLev2Lbl");
        this.add(lblLevel2, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));

        lblLevel3.setText("Level 3:");
        lblLevel3.setName("LocationCntrlStepLev3Lbl");
        this.add(lblLevel3, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));

        lblLevel4.setText("Level 4:");
        lblLevel4.setName("LocationCntrlStepLev4Lbl");
        this.add(lblLevel4, new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));

        spacerPanel.setName("spacerPanel");
        spacerPanel.setLayout(new FlowLayout());
        // The spacer spans all three columns and is the only component with non-zero weights, so
        // it absorbs all extra width and height and keeps the level rows packed at the top left.
        this.add(spacerPanel, new GridBagConstraints(0, 5, 3, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // The defaults alternate letters and digits between levels (A, 1, A, 1). onShow later
        // replaces them with whatever the wizard's getters return.
        txtLevel1Start.setText("A");
        txtLevel1Start.setName("LocationCntrlStepLev1StartCharTxt");
        this.add(txtLevel1Start, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));

        txtLevel1Delimeter.setColumns(1);
        txtLevel1Delimeter.setToolTipText("Specify the delimiter (one character) to be used between each level.  It can be empty.");
        txtLevel1Delimeter.setMaximumSize(new Dimension(120, Integer.MAX_VALUE));
        txtLevel1Delimeter.setMinimumSize(new Dimension(50, 20));
        txtLevel1Delimeter.setName("LocationCntrlStepLev1DelimeterTxt");
        this.add(txtLevel1Delimeter, new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 6), 0, 0));

        txtLevel2Start.setText("1");
        txtLevel2Start.setName("LocationCntrlStepLev2StartCharTxt");
        this.add(txtLevel2Start, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));

        txtLevel3Start.setText("A");
        txtLevel3Start.setName("LocationCntrlStepLev3StartCharTxt");
        this.add(txtLevel3Start, new GridBagConstraints(1, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));

        txtLevel4Start.setText("1");
        txtLevel4Start.setName("LocationCntrlStepLev4StartCharTxt");
        this.add(txtLevel4Start, new GridBagConstraints(1, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));

    }

    public String getStepContentTitle() {
        return "Starting Name";
    }

    /**
     * The step title and the content title are the same text.
     */
    public String getStepTitle() {
        return getStepContentTitle();
    }

    public String getStepInstructions() {
        return "Specify the starting letter(s)/numbers(s) for each level." +
                "  It is often a good idea to alternate naming conventions " +
                "between levels to make it easier to visually determine levels.";
    }

    /**
     * Accepts a string only if every character is a digit or an upper or lower case letter, then
     * rejects it if its last character is '0'. Because c keeps the last character read, "A0" and
     * "10" fail while "0A" passes. An empty string skips the loop and leaves c as char 0, which is
     * not a digit, so it is accepted.
     */
    protected boolean validStartingStr(String startingStr) {
        char c = 0;
        for (int i = 0; i < startingStr.length(); i++) {
            c = startingStr.charAt(i);
            // Character.isUpperCase and isLowerCase accept letters from any script, not only A to
            // Z.
            if (!Character.isDigit(c) && !Character.isUpperCase(c) &&
                    !Character.isLowerCase(c)) {
                return false;
            }
        }
        if (Character.isDigit(c) && c == '0') {
            return false;
        }
        return true;
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure: all four starting strings
     * first, then the delimiters for levels 1, 2 and 3. A failing delimiter also gets keyboard
     * focus, whereas a failing starting string names no particular field.
     */
    public boolean isStepValid() {
        if (!validStartingStr(txtLevel1Start.getText()) ||
                !validStartingStr(txtLevel2Start.getText()) ||
                !validStartingStr(txtLevel3Start.getText()) ||
                !validStartingStr(txtLevel4Start.getText())) {
            setInvalidStepReason("One of the starting strings is invalid.  They can only consist of upper or lower case letters or the digits 1 - 9.");
            return false;
        }

        // Only the hyphen is rejected, anywhere in the field. An empty delimiter passes, and
        // neither other characters nor multi-character text are checked here.
        String errorMessage = "The \"-\" cannot be used as a delimiter.";
        if (txtLevel1Delimeter.getText().contains("-")) {
            setInvalidStepReason(errorMessage);
            txtLevel1Delimeter.requestFocusInWindow();
            return false;
        }
        if (txtLevel2Delimeter.getText().contains("-")) {
            setInvalidStepReason(errorMessage);
            txtLevel2Delimeter.requestFocusInWindow();
            return false;
        }
        if (txtLevel3Delimeter.getText().contains("-")) {
            setInvalidStepReason(errorMessage);
            txtLevel3Delimeter.requestFocusInWindow();
            return false;
        }

        // This point is reached only when every check has passed, so the wizard is never handed a
        // partly validated set. The text is passed exactly as typed, without trimming.
        autoLocationWizard.setLev1StartingStr(txtLevel1Start.getText());
        autoLocationWizard.setLev2StartingStr(txtLevel2Start.getText());
        autoLocationWizard.setLev3StartingStr(txtLevel3Start.getText());
        autoLocationWizard.setLev4StartingStr(txtLevel4Start.getText());

        autoLocationWizard.setLev1Delimeter(txtLevel1Delimeter.getText());
        autoLocationWizard.setLev2Delimeter(txtLevel2Delimeter.getText());
        autoLocationWizard.setLev3Delimeter(txtLevel3Delimeter.getText());
        return true;
    }

    public void showHelp() {
    }

    @Override
    public void onShow() {
        // Reloads all seven fields from the wizard every time the step is shown, so edits that
        // were never written back through isStepValid are replaced by the wizard's stored values.
        txtLevel1Start.setText(autoLocationWizard.getLev1StartingStr());
        txtLevel2Start.setText(autoLocationWizard.getLev2StartingStr());
        txtLevel3Start.setText(autoLocationWizard.getLev3StartingStr());
        txtLevel4Start.setText(autoLocationWizard.getLev4StartingStr());

        txtLevel1Delimeter.setText(autoLocationWizard.getLev1Delimeter());
        txtLevel2Delimeter.setText(autoLocationWizard.getLev2Delimeter());
        txtLevel3Delimeter.setText(autoLocationWizard.getLev3Delimeter());
    }

    public void onHide() {
    }

    public void onNext() {
    }

    public void onBack() {
    }
}
