/*
 * Builds a wizard step where the user picks one of eight scheduled-event types, each a radio
 * button with a describing label beside it. The constructor lays out the panel, hands it to the
 * wizard, puts the buttons in one group and picks a default. Which buttons show depends on the
 * accounting type and on system properties. getScheduleType turns the selected button into a
 * ScheduleActionTypeConst, and setScheduleType does the reverse. initComponents must run before
 * initContent and setupButtons, because those two read the fields it creates.
 */
package com.peldatec.client.modules.schedule.wizards;

import com.peldatec.eve.modules.AccountingModule;
import com.dortevia.gui.button.FBButtonRadio;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.AccountingTypeConst;
import com.dortevia.sdk.constants.ScheduleActionTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.FbiException;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ScheduleTypeStep extends FBWizardStep {

    public static final String TITLE = "Schedule Type";
    public static final String DESCRIPTION = "Select the type of scheduled event you would like to create.";
    /**
     * The single container for every row, filled in initComponents and handed to the wizard by
     * initContent.
     */
    private JPanel pnlScheduleType;
    /**
     * Maps to ScheduleActionTypeConst.ACCOUNTING_EXPORT; getScheduleType never reads it directly
     * but returns that value when no other button is selected.
     */
    private FBButtonRadio btnQuickBooksExport;
    private JLabel lblQBExport;
    private FBButtonRadio btnDatabaseBackup;
    /**
     * label2 through label6 are the static descriptions for rows 1 to 5 and are only touched in
     * initComponents.
     */
    private JLabel label2;
    private FBButtonRadio btnExport;
    private JLabel label3;
    private FBButtonRadio btnImport;
    private JLabel label4;
    private FBButtonRadio btnJava;
    private JLabel label5;
    private FBButtonRadio btnReport;
    private JLabel label6;
    private FBButtonRadio btnCurrency;
    private JLabel lblCurrency;
    private FBButtonRadio btnData;
    private JLabel lblData;

    public ScheduleTypeStep() {
        super(TITLE, DESCRIPTION);
        // Must come first: initContent and setupButtons dereference the fields created here, and
        // calling them earlier would throw NullPointerException.
        initComponents();
        initContent();
        setupButtons();
        setChoiceStep(true);
    }

    /**
     * Joins all eight buttons into one Swing ButtonGroup so only one stays selected. It then
     * decides which optional rows are visible and which button starts selected.
     */
    protected void setupButtons() {
        ButtonGroup btnGroup = new ButtonGroup();
        btnQuickBooksExport.setButtonGroup(btnGroup);
        btnDatabaseBackup.setButtonGroup(btnGroup);
        btnExport.setButtonGroup(btnGroup);
        btnImport.setButtonGroup(btnGroup);
        btnJava.setButtonGroup(btnGroup);
        btnReport.setButtonGroup(btnGroup);
        btnCurrency.setButtonGroup(btnGroup);
        btnData.setButtonGroup(btnGroup);

        // Replaces the fixed "Post to Quickbooks" text from initComponents with the display name
        // the accounting module reports.
        lblQBExport.setText("Post to " + AccountingModule.getAccountingDisplayName());
        // Because && binds tighter than ||, this reads (type is not NONE and
        // SCHEDULE_ALLOW_SCHED_QB_EXPORT is true) or isAu(). For example, type NONE with isAu()
        // false gives false and hides the row. If isAu() is true, the row shows whatever the
        // property says.
        if (!AccountingModule.checkAccountingType(AccountingTypeConst.NONE) &&
                SystemPropertyConst.SCHEDULE_ALLOW_SCHED_QB_EXPORT.getBoolean() || AccountingModule.isAu()) {
            btnQuickBooksExport.setSelected();
        } else {
            // The row is disabled and hidden, so accounting export cannot be chosen from the
            // screen, and Database Backup becomes the starting choice instead.
            btnQuickBooksExport.setEnabled(false);
            btnQuickBooksExport.setVisible(false);
            lblQBExport.setVisible(false);
            btnDatabaseBackup.setSelected();
        }

        // Shows the currency row only when MULTI_CURRENCY is true and isAu() is false. This block
        // changes only visibility, not which button is selected.
        if (SystemPropertyConst.MULTI_CURRENCY.getBoolean() && !AccountingModule.isAu()) {
            btnCurrency.setEnabled(true);
            btnCurrency.setVisible(true);
            lblCurrency.setVisible(true);
        } else {
            btnCurrency.setEnabled(false);
            btnCurrency.setVisible(false);
            lblCurrency.setVisible(false);
        }
    }


    /**
     * Makes no checks. Whatever is selected, getScheduleType always yields a value, falling back
     * to ACCOUNTING_EXPORT.
     */
    public void validateStep() throws FbiException {
    }

    /**
     * Starts from ACCOUNTING_EXPORT and overwrites it with the first selected button, tested in
     * this order. If only btnQuickBooksExport is selected, or none is, the default survives. For
     * example, with btnReport selected, the first four tests fail and REPORT is returned.
     */
    public ScheduleActionTypeConst getScheduleType() {
        ScheduleActionTypeConst typeConst = ScheduleActionTypeConst.ACCOUNTING_EXPORT;
        if (btnDatabaseBackup.isSelected()) {
            typeConst = ScheduleActionTypeConst.DB_BACKUP;
        } else if (btnExport.isSelected()) {
            typeConst = ScheduleActionTypeConst.EXPORT;
        } else if (btnImport.isSelected()) {
            typeConst = ScheduleActionTypeConst.IMPORT;
        } else if (btnJava.isSelected()) {
            typeConst = ScheduleActionTypeConst.JAVA_CLASS;
        } else if (btnReport.isSelected()) {
            typeConst = ScheduleActionTypeConst.REPORT;
        } else if (btnCurrency.isSelected()) {
            typeConst = ScheduleActionTypeConst.CURRENCY;
        } else if (btnData.isSelected()) {
            typeConst = ScheduleActionTypeConst.DATA;
        }
        return typeConst;
    }


    /**
     * A null type throws NullPointerException at the switch, because switching on an enum reads
     * its ordinal.
     */
    public void setScheduleType(ScheduleActionTypeConst type) {
        // Clearing first means a type with no matching case leaves every button unselected, and
        // getScheduleType then reports ACCOUNTING_EXPORT.
        clearAllButtons();
        switch (type) {
            case ACCOUNTING_EXPORT:
                btnQuickBooksExport.setSelected(true);
                break;
            case DB_BACKUP:
                btnDatabaseBackup.setSelected(true);
                break;
            case EXPORT:
                btnExport.setSelected(true);
                break;
            case IMPORT:
                btnImport.setSelected(true);
                break;
            case REPORT:
                btnReport.setSelected(true);
                break;
            case JAVA_CLASS:
                btnJava.setSelected(true);
                break;
            case CURRENCY:
                btnCurrency.setSelected(true);
                break;
            case DATA:
                btnData.setSelected(true);
                break;
            default:
                // Do nothing
                break;
        }
    }

    /**
     * Deselects all eight buttons one by one. setScheduleType uses this so only the button it
     * picks ends up selected.
     */
    protected void clearAllButtons() {
        btnDatabaseBackup.setSelected(false);
        btnReport.setSelected(false);
        btnExport.setSelected(false);
        btnImport.setSelected(false);
        btnJava.setSelected(false);
        btnQuickBooksExport.setSelected(false);
        btnCurrency.setSelected(false);
        btnData.setSelected(false);
    }

    protected void initContent() {
        // Passes the finished grid panel to the superclass's addComponent, so it must run after
        // initComponents has created pnlScheduleType.
        addComponent(pnlScheduleType);
    }

    @Override
    public void setupWizardButtons() {
        // Lets the superclass set up its buttons first, so the event below is fired after that
        // setup.
        super.setupWizardButtons();
        // Fires event 3300 with the command string "FINISH" on every call, after the standard
        // setup.
        fireButtonEvent(3300, "FINISH");
    }


    /**
     * Creates every component and places them on an eight-row, two-column grid. Column 0 holds the
     * radio buttons and column 1 their labels, with row index n pairing button n and label n.
     */
    private void initComponents() {
        pnlScheduleType = new JPanel();
        btnQuickBooksExport = new FBButtonRadio();
        lblQBExport = new JLabel();
        btnDatabaseBackup = new FBButtonRadio();
        label2 = new JLabel();
        btnExport = new FBButtonRadio();
        label3 = new JLabel();
        btnImport = new FBButtonRadio();
        label4 = new JLabel();
        btnJava = new FBButtonRadio();
        label5 = new JLabel();
        btnReport = new FBButtonRadio();
        label6 = new JLabel();
        btnCurrency = new FBButtonRadio();
        lblCurrency = new JLabel();
        btnData = new FBButtonRadio();
        lblData = new JLabel();

        // ======== pnlScheduleType ========
        {
            pnlScheduleType.setName("pnlScheduleType");
            // Column widths 197 and 224 fix the two used columns; the trailing 0 with weight
            // 0.0001 is an empty filler track. Column 1's weight of 1.0 takes any extra width. The
            // ninth row plays the same filler role, keeping the eight real rows at their natural
            // height at the top.
            pnlScheduleType.setLayout(new GridBagLayout());
            ((GridBagLayout) pnlScheduleType.getLayout()).columnWidths = new int[]{197, 224, 0};
            ((GridBagLayout) pnlScheduleType.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
            ((GridBagLayout) pnlScheduleType.getLayout()).columnWeights = new double[]{0.0, 1.0, 0.0001};
            ((GridBagLayout) pnlScheduleType.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0001};

            // ---- btnQuickBooksExport ----
            btnQuickBooksExport.setText("Accounting Export");
            // Icons come from the classpath by absolute resource path, so each path must exist in
            // the packaged resources.
            btnQuickBooksExport.setIcon(new ImageIcon(getClass().getResource("/icon24/others/acct_export.png")));
            // Only this button, btnCurrency and btnData set preferred (159x35) and maximum
            // (167x59) sizes; the others size to their text and icon.
            btnQuickBooksExport.setPreferredSize(new Dimension(159, 35));
            btnQuickBooksExport.setHorizontalAlignment(SwingConstants.LEFT);
            btnQuickBooksExport.setFont(new Font("Tahoma", Font.BOLD, 12));
            btnQuickBooksExport.setMaximumSize(new Dimension(167, 59));
            btnQuickBooksExport.setBorderPainted(false);
            btnQuickBooksExport.setName("btnQuickBooksExport");
            // Grid cell (0,0). The bottom inset of 10 puts space between rows, and the right inset
            // of 5 separates the button from its label. NORTH anchor with HORIZONTAL fill
            // stretches the button across its column.
            pnlScheduleType.add(btnQuickBooksExport, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 10, 5), 0, 0));

            // ---- lblQBExport ----
            lblQBExport.setText("Post to Quickbooks");
            lblQBExport.setFont(new Font("Tahoma", Font.PLAIN, 12));
            lblQBExport.setName("lblQBExport");
            // Grid cell (1,0). The left inset of 6 adds to the button's right inset of 5, giving
            // 11 pixels between a button and its description.
            pnlScheduleType.add(lblQBExport, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 6, 10, 0), 0, 0));

            // ---- btnDatabaseBackup ----
            btnDatabaseBackup.setText("Database Backup");
            btnDatabaseBackup.setIcon(new ImageIcon(getClass().getResource("/icon24/others/data.png")));
            btnDatabaseBackup.setHorizontalAlignment(SwingConstants.LEFT);
            btnDatabaseBackup.setFont(new Font("Tahoma", Font.BOLD, 12));
            btnDatabaseBackup.setBorderPainted(false);
            btnDatabaseBackup.setName("btnDatabaseBackup");
            // Each following button repeats the same constraints, changing only gridy: 1 here,
            // then 2, 3, 4 and 5.
            pnlScheduleType.add(btnDatabaseBackup, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 10, 5), 0, 0));

            // ---- label2 ----
            label2.setText("Backup the Stockhold database");
            label2.setFont(new Font("Tahoma", Font.PLAIN, 12));
            label2.setName("label2");
            pnlScheduleType.add(label2, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 6, 10, 0), 0, 0));

            // ---- btnExport ----
            btnExport.setIcon(new ImageIcon(getClass().getResource("/icon24/arrowsandnavigation/navigation1/red/nav_left_red.png")));
            // The trailing spaces are part of the shown text and add width to this button's label.
            btnExport.setText("Export         ");
            btnExport.setHorizontalAlignment(SwingConstants.LEFT);
            btnExport.setFont(new Font("Tahoma", Font.BOLD, 12));
            btnExport.setBorderPainted(false);
            btnExport.setName("btnExport");
            pnlScheduleType.add(btnExport, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 10, 5), 0, 0));

            // ---- label3 ----
            label3.setText("Export selected data to CSV");
            label3.setFont(new Font("Tahoma", Font.PLAIN, 12));
            label3.setName("label3");
            pnlScheduleType.add(label3, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 6, 10, 0), 0, 0));

            // ---- btnImport ----
            btnImport.setIcon(new ImageIcon(getClass().getResource("/icon24/arrowsandnavigation/navigation1/red/nav_right_red.png")));
            btnImport.setText("Import");
            btnImport.setHorizontalAlignment(SwingConstants.LEFT);
            btnImport.setFont(new Font("Tahoma", Font.BOLD, 12));
            btnImport.setBorderPainted(false);
            btnImport.setName("btnImport");
            pnlScheduleType.add(btnImport, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 10, 5), 0, 0));

            // ---- label4 ----
            label4.setText("Import data from CSV");
            label4.setFont(new Font("Tahoma", Font.PLAIN, 12));
            label4.setName("label4");
            pnlScheduleType.add(label4, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 6, 10, 0), 0, 0));

            // ---- btnJava ----
            btnJava.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_text.png")));
            btnJava.setText("Java Class");
            btnJava.setHorizontalAlignment(SwingConstants.LEFT);
            btnJava.setFont(new Font("Tahoma", Font.BOLD, 12));
            btnJava.setBorderPainted(false);
            btnJava.setName("btnJava");
            pnlScheduleType.add(btnJava, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 10, 5), 0, 0));

            // ---- label5 ----
            label5.setText("Run a customized Java class");
            label5.setFont(new Font("Tahoma", Font.PLAIN, 12));
            label5.setName("label5");
            pnlScheduleType.add(label5, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 6, 10, 0), 0, 0));

            // ---- btnReport ----
            btnReport.setIcon(new ImageIcon(getClass().getResource("/module/reports24.png")));
            btnReport.setText("Report");
            btnReport.setHorizontalAlignment(SwingConstants.LEFT);
            btnReport.setFont(new Font("Tahoma", Font.BOLD, 12));
            btnReport.setBorderPainted(false);
            btnReport.setName("btnReport");
            pnlScheduleType.add(btnReport, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 10, 5), 0, 0));

            // ---- label6 ----
            label6.setText("Run a selected report");
            label6.setFont(new Font("Tahoma", Font.PLAIN, 12));
            label6.setName("label6");
            pnlScheduleType.add(label6, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 6, 10, 0), 0, 0));

            // ---- btnCurrency ----
            btnCurrency.setText("Currencies");
            btnCurrency.setIcon(new ImageIcon(getClass().getResource("/module/currency24.png")));
            btnCurrency.setPreferredSize(new Dimension(159, 35));
            btnCurrency.setHorizontalAlignment(SwingConstants.LEFT);
            btnCurrency.setFont(new Font("Tahoma", Font.BOLD, 12));
            btnCurrency.setMaximumSize(new Dimension(167, 59));
            btnCurrency.setBorderPainted(false);
            btnCurrency.setName("btnCurrency");
            // Unlike the other buttons, this one uses CENTER anchor and BOTH fill, so it can also
            // stretch vertically within row 6.
            pnlScheduleType.add(btnCurrency, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 10, 5), 0, 0));

            // ---- lblCurrency ----
            lblCurrency.setText("Import and update currencies");
            lblCurrency.setFont(new Font("Tahoma", Font.PLAIN, 12));
            lblCurrency.setName("lblCurrency");
            pnlScheduleType.add(lblCurrency, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 6, 10, 0), 0, 0));

            // ---- btnData ----
            btnData.setText("Data");
            btnData.setIcon(new ImageIcon(getClass().getResource("/module/dataexport24.png")));
            btnData.setPreferredSize(new Dimension(159, 35));
            btnData.setHorizontalAlignment(SwingConstants.LEFT);
            btnData.setFont(new Font("Tahoma", Font.BOLD, 12));
            btnData.setMaximumSize(new Dimension(167, 59));
            btnData.setBorderPainted(false);
            btnData.setName("btnData");
            // The last row uses a bottom inset of 0 instead of 10, so no gap is left under the
            // final row.
            pnlScheduleType.add(btnData, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 5), 0, 0));

            // ---- lblData ----
            lblData.setText("Run a data export query");
            lblData.setFont(new Font("Tahoma", Font.PLAIN, 12));
            lblData.setName("lblData");
            // Matches btnData's zero bottom inset so both cells in row 7 end flush with the grid.
            pnlScheduleType.add(lblData, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 6, 0, 0), 0, 0));
        }
    }
}
