/*
 * Collects report parameter values in a modal dialog, after first pushing the caller's supplied
 * values and overrides into the report's own parameter objects. The constructor merges the maps
 * and copies each entry onto its ReportParameter, applying a few key-prefix remappings. It then
 * builds the form, hands the report to ReportParamPanel and decides whether to show the dialog at
 * all; when shown, the modal setVisible call blocks the constructor until the dialog is hidden.
 * Callers then read isSuccess, getParams, getPrinter and getPrinterAssignments, and the last three
 * answer from the panel. The save and delete toolbar buttons send the report to the "Reports"
 * module and re-seat the panel on the report that comes back.
 */
package com.peldatec.client.modules.report.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleClient;
import com.peldatec.client.modules.report.logic.LogicReportParameter;
import com.peldatec.client.modules.report.panels.ReportParamPanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.reports.Report;
import com.dortevia.fbdata.reports.ReportParameter;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.reports.ReportParameterTypeConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Dialog containing the parameters for a report
 *
 */
public class DlgReportParameter extends JDialog {
    // Private Variables
    private Report report;
    /**
     * The caller's map with any overrides merged in; when the caller passed a map it is that same
     * object, and only its keys matter to needToShowDialog.
     */
    private Map<String, Object> setParameters;
    /**
     * Tells the caller whether to use the results: set true before the show decision, cleared
     * while the dialog is open, and set true again only by an OK that passes validation.
     */
    private boolean isSuccess;

    /**
     * ignoreAlwaysShow lets a caller open the dialog only when a required value is missing, even
     * if the always-show system property is on.
     */
    public DlgReportParameter(Report report, Map<String, Object> setParameters, Map<String, Object> paramOverRides, EVEManager eveManager, boolean ignoreAlwaysShow, Map<String, String> printerAssignments) {
        super(UtilGui.getParentFrame(), true /*modal*/);

        // Must be set before initComponents runs, because the form reads the report's description.
        this.report = report;
        // The overrides are merged into the caller's map when one is given, so the caller sees them
        // after the dialog is built, and an override wins over any value already stored under the same key.
        if (paramOverRides != null) {
            if (setParameters == null) {
                setParameters = new HashMap<String, Object>();
            }
            setParameters.putAll(paramOverRides);
        }
        this.setParameters = setParameters;
        // Each supplied entry is written into the report's parameters before the panel is built,
        // so the panel starts from these values; keys matching none of the branches below are
        // skipped here but stay in the map.
        if (setParameters != null) {
            for (Map.Entry<String, Object> entry : setParameters.entrySet()) {
                // An exact parameter name is checked first, so it takes priority over the prefix
                // rules below.
                if (report.getParameterMap().containsKey(entry.getKey())) {
                    if (entry.getValue() instanceof Date) {
                        // A Date is turned into text with Util's format style 2, because every
                        // branch stores text on the parameter.
                        String date = Util.format((Date) entry.getValue(), 2);
                        report.getParameterMap().get(entry.getKey()).setValue(date);
                    } else {
                        report.getParameterMap().get(entry.getKey()).setValue(entry.getValue().toString());
                    }
                } else if (entry.getKey().startsWith("dateRangeValue")) {
                    // The prefix is swapped for the target name: "dateRangeValue2" addresses
                    // "dateRange12", whose date range is set from the value's text; that parameter
                    // must exist in the report or the lookup yields null.
                    report.getParameterMap().get("dateRange1" + entry.getKey().substring("dateRangeValue".length())).setDateRange(entry.getValue().toString());
                } else if (entry.getKey().startsWith("productTree3")) {
                    // In the same way "productTree3A" sets the value of "productTree1A".
                    ReportParameter mainParamater = report.getParameterMap().get("productTree1" + entry.getKey().substring("productTree3".length()));
                    mainParamater.setValue(entry.getValue().toString());

                } else if (entry.getKey().startsWith("sortingTree")) {
                    // Every key starting with "sortingTree" writes the single "sort" parameter, so
                    // when there are several such keys the last one iterated wins.
                    ReportParameter mainParamater = report.getParameterMap().get("sort");
                    mainParamater.setValue(entry.getValue().toString());

                } else if (entry.getKey().startsWith("shipNum")) {
                    ReportParameter reportParameter = report.getParameterMap().get("shipID");
                    // Shipment values accumulate: with "shipID" holding "10" and an entry
                    // shipNum1=12 the value becomes "10;12", and each further shipNum key appends
                    // again in the map's iteration order.
                    reportParameter.setValue(reportParameter.getValue() + ";" + entry.getValue().toString());
                } else if (entry.getKey().startsWith("receiptNum")) {
                    ReportParameter reportParameter = report.getParameterMap().get("receiptID");
                    // The same joining is applied for receipts on "receiptID".
                    reportParameter.setValue(reportParameter.getValue() + ";" + entry.getValue().toString());
                }

            }
        }
        // Creates the widgets, including pnlParams, which the button and panel calls below need.
        initComponents();

        // Saved filters may be changed for a report that is not read-only, or for any report when
        // the user holds the "Reports-CompanyEdit" right.
        boolean canEdit = !report.isReadOnly() || EVEManagerUtil.getEveManager().getUserCredentials().hasRight("Reports-CompanyEdit");
        btnSave.setEnabled(canEdit);
        btnLoad.setEnabled(canEdit);
        btnDelete.setEnabled(canEdit);
        btnReload.setEnabled(canEdit);
        setTitle(getTitle() + " - " + this.report.getName());

        // The panel receives the report only after the supplied values were written into it.
        pnlParams.init(this.report, EVEManagerUtil.getEveManager(), printerAssignments);
        setLocationRelativeTo(UtilGui.getParentFrame());
        // The overridden setDefaultCloseOperation ignores its argument, clears isSuccess and hides
        // the dialog, which is why isSuccess is set true on the next line.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        isSuccess = true;
        getRootPane().setDefaultButton(btnOK);
        // Example: with required parameters "from" and "to" and only "from" supplied, show is true
        // and the dialog opens. With both supplied, it opens only when the always-show property is
        // on and ignoreAlwaysShow is false. A report named "ReportCenter" never opens it.
        boolean show = needToShowDialog();
        boolean alwaysShow = SystemPropertyConst.REPORTS_ALWAYS_SHOW_PARAM_DIALOG.getBoolean();
        alwaysShow = alwaysShow && !ignoreAlwaysShow;
        if (((hasRequiredParameters() && show) || alwaysShow) && !"ReportCenter".equals(report.getName())) {
            // Cleared before the modal setVisible, which blocks until the dialog is hidden; only a
            // valid OK sets it true again, so Cancel or any other exit reports failure.
            isSuccess = false;
            setVisible(true);
        }
    }

    /**
     * True when some REQUIRED parameter has no key in setParameters; only the presence of the key
     * is checked, and a null map counts as nothing supplied.
     */
    private boolean needToShowDialog() {
        for (ReportParameter parameter : report.getParameters()) {
            if (parameter.getType() == ReportParameterTypeConst.REQUIRED) {
                if (setParameters == null || !setParameters.containsKey(parameter.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True as soon as the report has any REQUIRED parameter, whether or not a value was supplied
     * for it.
     */
    private boolean hasRequiredParameters() {
        for (ReportParameter parameter : report.getParameters()) {
            if (parameter.getType() == ReportParameterTypeConst.REQUIRED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returned straight from the panel, not from setParameters.
     */
    public HashMap<String, Object> getParams() {
        return pnlParams.getParamMap();
    }

    /**
     * Looks up the assignment keyed "Printer:" plus the default location group's id, e.g.
     * "Printer:3" for id 3; no group, no entry or an empty name all yield "Use Default".
     */
    public String getPrinter() {
        LocationGroupImpl defaultLocationGroup = LocationGroupModuleClient.getDefaultLocationGroup(EVEManagerUtil.getEveManager());
        String printerName = null;
        if (defaultLocationGroup != null) {
            printerName = pnlParams.getPrinterAssignments().get("Printer:" + defaultLocationGroup.getId());
            if (printerName == null || printerName.isEmpty()) {
                printerName = "Use Default";
            }
        } else {
            printerName = "Use Default";
        }
        return printerName;
    }

    public Map<String, String> getPrinterAssignments() {
        return pnlParams.getPrinterAssignments();
    }

    /**
     * Stays true when no dialog was shown or OK passed validation; false after Cancel or any other
     * close.
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    @Override
    public void setDefaultCloseOperation(int operation) {
        isSuccess = false;
        closeDialog();
    }

    private void closeDialog() {
        setVisible(false);
    }

    /**
     * The panel reports validation problems as a message; an empty message closes the dialog with
     * success, otherwise an error box is shown and the dialog stays open.
     */
    private void btnOKActionPerformed() {
        String errorMsg = pnlParams.getErrorMsg();
        if (Util.isEmpty(errorMsg)) {
            isSuccess = true;
            closeDialog();
        } else {
            UtilGui.showErrorMessageDialog(errorMsg, "Parameter Error!");
        }
    }

    private void btnCancelActionPerformed() {
        isSuccess = false;
        closeDialog();
    }

    /**
     * The load and reset buttons only call the panel; neither changes isSuccess or the report
     * field.
     */
    private void btnLoadActionPerformed() {
        pnlParams.setDatabaseValues();
    }

    private void btnReloadActionPerformed() {
        pnlParams.setReportValues();
    }

    private void btnSaveActionPerformed() {
        // The report to save is built from the panel's fields first, then sent in a request that
        // waits for the reply.
        report = LogicReportParameter.saveReportParameters(report, pnlParams);
        EVEvent request = EVEManagerUtil.getEveManager().createRequest("Reports", "saveReportParameters");
        request.addObject(KeyConst.REPORT, report);
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
        // Only a reply without an exception replaces report and re-seats the panel; on failure the
        // field keeps the locally built report and the panel keeps its old one.
        if (!response.isMessageException()) {
            report = (Report) response.getObject(KeyConst.REPORT);
            pnlParams.setReport(report);
        }
    }

    /**
     * Sends the current report so its saved parameters are deleted, waiting for the reply.
     */
    private void btnDeleteActionPerformed() {
        EVEvent event = EVEManagerUtil.getEveManager().createRequest("Reports", "deleteReportParameters");
        event.addObject(KeyConst.REPORT, report);
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(event);
        if (!response.isMessageException()) {
            report = (Report) response.getObject(KeyConst.REPORT);
            pnlParams.setReport(report);
        }
        // Runs whether or not the delete succeeded, so the fields are reset from the panel's
        // report either way.
        pnlParams.setReportValues();
    }


    /**
     * Called from the windowOpened listener, it scrolls the description back to the top.
     */
    private void thisWindowOpened() {
        scrollPane1.getVerticalScrollBar().setValue(0);
    }

    /**
     * Form-designer layout code; the constructor sets report before calling it because the
     * description text is read here.
     */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        dialogPane = new JPanel();
        contentPanel = new JPanel();
        pnlDescription = new JPanel();
        scrollPane1 = new JScrollPane();
        txtDescription = new JTextArea();
        pnlParams = new ReportParamPanel();
        buttonBar = new JPanel();
        fBSideToolbar1 = new FBSideToolbar();
        btnSave = new FBSideToolbarButton();
        btnLoad = new FBSideToolbarButton();
        btnReload = new FBSideToolbarButton();
        btnDelete = new FBSideToolbarButton();
        btnOK = new JButton();
        btnCancel = new JButton();

        //======== this ========
        setTitle("Modify Report");
        setMinimumSize(new Dimension(575, 500));
        setName("this");
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                thisWindowOpened();
            }
        });
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== dialogPane ========
        {
            dialogPane.setBorder(new EmptyBorder(5, 5, 5, 5));
            dialogPane.setName("dialogPane");
            dialogPane.setLayout(new BorderLayout());

            //======== contentPanel ========
            {
                contentPanel.setName("contentPanel");
                // Two rows share the spare height: 0.1 goes to the description and 0.9 to the
                // parameters.
                contentPanel.setLayout(new GridBagLayout());
                ((GridBagLayout)contentPanel.getLayout()).columnWidths = new int[] {0, 0};
                ((GridBagLayout)contentPanel.getLayout()).rowHeights = new int[] {0, 0, 0};
                ((GridBagLayout)contentPanel.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                ((GridBagLayout)contentPanel.getLayout()).rowWeights = new double[] {0.1, 0.9, 1.0E-4};

                //======== pnlDescription ========
                {
                    pnlDescription.setBorder(new TitledBorder("Report Description"));
                    pnlDescription.setName("pnlDescription");
                    pnlDescription.setLayout(new GridBagLayout());
                    ((GridBagLayout)pnlDescription.getLayout()).columnWidths = new int[] {0, 0};
                    ((GridBagLayout)pnlDescription.getLayout()).rowHeights = new int[] {0, 0};
                    ((GridBagLayout)pnlDescription.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                    ((GridBagLayout)pnlDescription.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

                    //======== scrollPane1 ========
                    {
                        scrollPane1.setBorder(null);
                        scrollPane1.setName("scrollPane1");

                        //---- txtDescription ----
                        txtDescription.setEditable(false);
                        txtDescription.setLineWrap(true);
                        txtDescription.setWrapStyleWord(true);
                        txtDescription.setBackground(UIManager.getColor("Panel.background"));
                        // Caps the height at 75 pixels while leaving the width unbounded.
                        txtDescription.setMaximumSize(new Dimension(2147483647, 75));
                        txtDescription.setName("txtDescription");
                        txtDescription.setText(report.getDescription());
                        // An empty description hides the whole titled panel, leaving its space to
                        // the parameters.
                        if (txtDescription.getText().equals("")) {
                            pnlDescription.setVisible(false);
                        }
                        scrollPane1.setViewportView(txtDescription);
                    }
                    pnlDescription.add(scrollPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
                }
                contentPanel.add(pnlDescription, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));

                //---- pnlParams ----
                pnlParams.setName("pnlParams");
                contentPanel.add(pnlParams, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            dialogPane.add(contentPanel, BorderLayout.CENTER);

            //======== buttonBar ========
            {
                buttonBar.setBorder(new EmptyBorder(12, 0, 0, 0));
                buttonBar.setName("buttonBar");
                // Four columns: the toolbar, an empty column of weight 1 that pushes the buttons
                // right, then OK (at least 85 wide) and Cancel (at least 80).
                buttonBar.setLayout(new GridBagLayout());
                ((GridBagLayout)buttonBar.getLayout()).columnWidths = new int[] {0, 0, 85, 80};
                ((GridBagLayout)buttonBar.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 0.0};

                //======== fBSideToolbar1 ========
                {
                    fBSideToolbar1.setOrientation(SwingConstants.HORIZONTAL);
                    fBSideToolbar1.setName("fBSideToolbar1");

                    //---- btnSave ----
                    btnSave.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/disks/disk_gold.png")));
                    btnSave.setIconTextGap(0);
                    btnSave.setPreferredSize(new Dimension(25, 25));
                    btnSave.setToolTipText("Save Filters as Default Filters");
                    btnSave.setName("btnSave");
                    btnSave.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            btnSaveActionPerformed();
                        }
                    });
                    fBSideToolbar1.add(btnSave);

                    //---- btnLoad ----
                    btnLoad.setPreferredSize(new Dimension(25, 25));
                    btnLoad.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/folders/folder.png")));
                    btnLoad.setToolTipText("Load Default Filters");
                    btnLoad.setName("btnLoad");
                    btnLoad.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            btnLoadActionPerformed();
                        }
                    });
                    fBSideToolbar1.add(btnLoad);

                    //---- btnReload ----
                    btnReload.setPreferredSize(new Dimension(25, 25));
                    btnReload.setIcon(new ImageIcon(getClass().getResource("/icon16/garbageandrecycling/garbage.png")));
                    btnReload.setToolTipText("Reset all Filters");
                    btnReload.setName("btnReload");
                    btnReload.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            btnReloadActionPerformed();
                        }
                    });
                    fBSideToolbar1.add(btnReload);

                    //---- btnDelete ----
                    btnDelete.setPreferredSize(new Dimension(25, 25));
                    btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png")));
                    btnDelete.setToolTipText("Delete Saved Filters");
                    btnDelete.setName("btnDelete");
                    btnDelete.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            btnDeleteActionPerformed();
                        }
                    });
                    fBSideToolbar1.add(btnDelete);
                }
                buttonBar.add(fBSideToolbar1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

                //---- btnOK ----
                btnOK.setText("OK");
                btnOK.setName("btnOK");
                btnOK.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnOKActionPerformed();
                    }
                });
                buttonBar.add(btnOK, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

                //---- btnCancel ----
                btnCancel.setText("Cancel");
                btnCancel.setName("btnCancel");
                btnCancel.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnCancelActionPerformed();
                    }
                });
                buttonBar.add(btnCancel, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            dialogPane.add(buttonBar, BorderLayout.SOUTH);
        }
        contentPane.add(dialogPane, BorderLayout.CENTER);
        setSize(690, 445);
        setLocationRelativeTo(getOwner());
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JPanel dialogPane;
    private JPanel contentPanel;
    private JPanel pnlDescription;
    private JScrollPane scrollPane1;
    private JTextArea txtDescription;
    private ReportParamPanel pnlParams;
    private JPanel buttonBar;
    private FBSideToolbar fBSideToolbar1;
    private FBSideToolbarButton btnSave;
    private FBSideToolbarButton btnLoad;
    private FBSideToolbarButton btnReload;
    private FBSideToolbarButton btnDelete;
    private JButton btnOK;
    private JButton btnCancel;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
