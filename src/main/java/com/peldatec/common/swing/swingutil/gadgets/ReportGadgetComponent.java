/*
 * Shows one chosen report inside a collapsible dashboard gadget. The report id is kept twice: as a
 * string in the inherited options map, which getSettings and setSettings expose, and as an Integer
 * in myOptions; setOption writes both. An id below 1 shows a picker panel with a report selector
 * and an OK button. Any other id is looked up, shown in a new FBJRGadgetViewer, and its name
 * becomes the gadget title. The constructor sets the default id of -1 before building components,
 * so the final refresh shows the picker until a report is chosen. Changing the selector in the
 * options panel stores the new id and reloads the report.
 */
package com.peldatec.common.swing.swingutil.gadgets;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.report.panels.FBJRGadgetViewer;
import com.peldatec.common.swing.swingutil.LookupClient;
import com.peldatec.common.swing.swingutil.parampanels.PPStringReportID;
import com.dortevia.fbdata.reports.Report;
import com.dortevia.gui.table.FBTableSelectionListener;
import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;

public class ReportGadgetComponent extends CollapsiblePaneGadget {

    private EVEManager eveManager;
    private ClientModule clientModule;

    /**
     * -1 stands for no report; loadReport treats any id below 1 this way.
     */
    private Integer defaultReport = -1;
    private Map<String, Integer> myOptions = new HashMap<>();
    private final String REPORT = "report";




    public ReportGadgetComponent(Gadget gadget, EVEManager eveManager, ClientModule clientModule) {

        super(gadget);

        this.eveManager = eveManager;
        this.clientModule = clientModule;

        setName(gadget.getName());

        initOptions();
        
        initComponents();

        initGadgetComponent();

        setOptionsPanel(reportOptionsPanel);

        cboReportList.addFBTableSelectionListener(new FBTableSelectionListener() {
            @Override
            public void selectionChanged(ListSelectionEvent e) {
                // PPStringReportID fires the event with the new report id as its last index.
                setOption(REPORT, e.getLastIndex());
                // Parses the stored string back into an id and loads that report.
                handleOptions();
            }
        });
        refresh();
    }


    @Override
    public void setDefaultOptions() {
        // Resetting to -1 makes the next load show the picker panel.
        setOption(REPORT, this.defaultReport);
    }



    private void initOptions() {

       // Both maps are created here, before setOption writes the default into them.
       options = new HashMap<String, String>();
       myOptions = new HashMap<String, Integer>();

        //set default options
       setOption(REPORT, this.defaultReport);



    }

    @Override
    public void populateOptions() {
        Report report = null;
        // Only ids above zero are looked up; otherwise the selector is given a null report.
        if (myOptions.get(REPORT) > 0 ) {
            report = LookupClient.getReportByID(eveManager, myOptions.get(REPORT));
        }
        cboReportList.setReport(report);

    }


    @Override
    public void saveOptions() {
        setOption(REPORT, cboReportList.getSelectedID());
    }



    public GadgetComponent initGadgetComponent() {
        getContentPane().setLayout(new BorderLayout());
        getContentPane().setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        getContentPane().add(pnlContent);

        return this;
    }




    @Override
    public void refresh() {
        //Load the proper report based on options.
        loadReport(myOptions.get(REPORT));
    }


    private void setOption(String key, Integer value) {

        // A null id is stored as an empty string in the string map, while myOptions keeps the
        // null; for example, setOption(REPORT, 42) stores "42" and 42.
        this.options.put(key, value != null ? value.toString() : "");
        // Creates the Integer map if it does not exist yet, so the put below has a map to write
        // to.
        if (myOptions == null)
            myOptions = new HashMap<String, Integer>();

        this.myOptions.put(key,value);
    }


    public Object getOption(String key) {
        return options.get(key);
    }





         @Override
    public void handleOptions() {

        // Only the REPORT key is acted on. Its value must be a whole-number string, as setOption
        // writes for non-null ids. Re-storing it with setOption brings myOptions back in line
        // after setSettings has replaced only the string map. For example, "42" loads report 42,
        // and "-1" shows the picker.
        for(String key : this.options.keySet()) {

             if (key.equals(REPORT) ) {

                int id = Integer.valueOf(options.get(key));
                setOption(REPORT, id);
                loadReport(id);
            }


        }


        repaint();
    }

       @Override
      public Map<String,String> getSettings() {
          return this.options;
      }


      @Override
      public void setSettings(Map<String,String> optionsIn) {
            // Replaces only the string map; myOptions is updated when handleOptions next parses
            // it.
            options = optionsIn;
      }



    private void btnSelectReportActionPerformed() {
         // The OK button takes the id from the picker panel's selector and copies the report into
         // the options-panel selector so both show the same choice, then loads it through
         // handleOptions.
         setOption(REPORT, cboReportList2.getSelectedID());
         cboReportList.setReport(cboReportList2.getReport());
        handleOptions();
    }

    private void loadReport(Integer reportID) {
        // A new viewer is built on every load, and removeAll comes first so only one child is ever
        // shown; revalidate and repaint are needed because the children change after the panel is
        // on screen.
        if (reportID < 1) {
            pnlContent.removeAll();
            pnlContent.add(reportDefaultPanel);
        } else {
            Report report = LookupClient.getReportByID(eveManager, reportID);
            FBJRGadgetViewer fjv = new FBJRGadgetViewer(report, null, null, clientModule);
            setTitle(fjv.getReport().getName());
            pnlContent.removeAll();
            pnlContent.add(fjv, BorderLayout.CENTER);
        }
        pnlContent.revalidate();
        pnlContent.repaint();
        
    }



    private void initComponents() {
        //JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        pnlContent = new JPanel();
        reportOptionsPanel = new JPanel();
        cboReportList = new PPStringReportID("Report", null, false, true, false);
        reportDefaultPanel = new JPanel();
        cboReportList2 = new PPStringReportID("Select Report", null, false, true, false);
        btnSelectReport = new JButton();

        //======== pnlContent ========
        {
            // Gives the gadget a starting size of 454 by 235 pixels; the zero minimum size lets it
            // shrink freely.
            pnlContent.setPreferredSize(new Dimension(454, 235));
            pnlContent.setMinimumSize(new Dimension(0, 0));
            pnlContent.setLayout(new BorderLayout());
        }

        //======== reportOptionsPanel ========
        {
            reportOptionsPanel.setLayout(new GridBagLayout());
            ((GridBagLayout)reportOptionsPanel.getLayout()).columnWidths = new int[] {0, 0, 0};
            ((GridBagLayout)reportOptionsPanel.getLayout()).rowHeights = new int[] {0, 0, 0};
            ((GridBagLayout)reportOptionsPanel.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
            ((GridBagLayout)reportOptionsPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

            //---- cboReportList ----
            reportOptionsPanel.add(cboReportList, new GridBagConstraints(0, 0, 2, 1, 2.0D, 0.0D,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));
        }

        //======== reportDefaultPanel ========
        {
            reportDefaultPanel.setLayout(new GridBagLayout());
            ((GridBagLayout)reportDefaultPanel.getLayout()).columnWidths = new int[] {0, 0, 0};
            ((GridBagLayout)reportDefaultPanel.getLayout()).rowHeights = new int[] {0, 0, 0};
            ((GridBagLayout)reportDefaultPanel.getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
            ((GridBagLayout)reportDefaultPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

            //---- cboReportList2 ----
            reportDefaultPanel.add(cboReportList2, new GridBagConstraints(0, 0, 2, 1, 2.0D, 0.0D,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

            //---- btnSelectReport ----
            btnSelectReport.setText("OK");
            // The OK button applies the picker's choice through btnSelectReportActionPerformed.
            btnSelectReport.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnSelectReportActionPerformed();
                }
            });
            reportDefaultPanel.add(btnSelectReport, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        }
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JPanel pnlContent;
    private JPanel reportOptionsPanel;
    private PPStringReportID cboReportList;
    private JPanel reportDefaultPanel;
    private PPStringReportID cboReportList2;
    private JButton btnSelectReport;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
