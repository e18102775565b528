/*
 * Lets the user start a new RMA under a typed number or pick one of the customer's open RMAs, and
 * passes the result out through getRMA. The constructor builds the GUI, then init asks the server
 * for the customer's open RMAs and blocks until they are loaded into a table with a single-choice
 * check box column. onShow chooses the mode from whether that table has rows, and enableControls
 * switches which side is editable, filling in the next automatic RMA number when the new-RMA field
 * is empty. isStepValid either builds a new RMAImpl from the typed number, customer, location
 * group and expiry setting, or takes the RMA object held in the checked row.
 */
package com.peldatec.common.swing.rma.wizards.newRMA;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.fb.util.ClientUtil;
import com.dortevia.fbo.impl.rma.RMAImpl;
import com.dortevia.fbo.rma.RMA;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.sdk.constants.RMAStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.jdc.components.JTable2;
import com.jdc.components.JTable2Model;
import com.jdc.components.TableRowData;
import com.jdc.components.wizard.WizardStep;
import com.peldatec.eve.event.MesgConst;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Wizard step used to prompt user to create a new RMA or
 * select an existing RMA.
 */
public class SelectRMAStep extends WizardStep {

    // FIELDS
    //----------------------------------------------------------------------------------------------------------
    private EVEManager eveManager;
    /**
     * Sent as the filter for the open-RMA request and set on any newly built RMA.
     */
    private int customerId;
    /**
     * Copied onto a newly built RMA and used for nothing else here.
     */
    private String locGroup;
    private RMA rma; // THIS IS THE SELECTED RMA

    // GUI
    //----------------------------------------------------------------------------------------------------------
    private JRadioButton rbnNewRMA;
    private FBTextField txtRMANum;
    private JRadioButton rbnSelectRMA;
    private JScrollPane scrRMA;
    private JTable2 tblRMA;





    // CONSTRUCTOR
    //----------------------------------------------------------------------------------------------------------

    public SelectRMAStep(EVEManager eveManager, int customerId, String locGroup) {
        super();
        this.eveManager = eveManager;
        this.customerId = customerId;
        this.locGroup = locGroup;
        initComponents();
        // init needs tblRMA, which initComponents creates.
        init();
    }



    // WIZARDSTEP
    //----------------------------------------------------------------------------------------------------------

    public String getStepContentTitle() {
        return "Select RMA";
    }

    public String getStepTitle() {
        return "Select RMA";
    }

    public String getStepInstructions() {
        return "Create a new RMA or select an existing one.";
    }

    public boolean isStepValid() {

        if (rbnNewRMA.isSelected()) {

            // Blank or whitespace-only text is rejected, but the number is stored untrimmed below.
            if (txtRMANum.getText().trim().length() < 1) {
                setInvalidStepReason("Enter a valid RMA number.", txtRMANum);
                return false;
            }

            // create a new rma
            rma = new RMAImpl();
            rma.setCustomerID(customerId);
            rma.setNumber(txtRMANum.getText());
            rma.setLocationGroup(locGroup);
            rma.setDateCreated(new Date());
            rma.setStatus(RMAStatusConst.OPEN);
            // With RMA_VALID_DAYS at 30, the expiry date is 30 days from now; a value of 0 or less
            // leaves no expiry date set.
            int offset = SystemPropertyConst.RMA_VALID_DAYS.getInteger();
            if (offset > 0) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                cal.add(Calendar.DATE, offset);
                rma.setDateExpires(cal.getTime());
            }

        } else if (rbnSelectRMA.isSelected()) {

            // get rma
            if (tblRMA.getSelectedCheckedObjects().size() < 1) {
                setInvalidStepReason("Select the RMA.", tblRMA);
                return false;
            }
            TableRowData rowData = (TableRowData)tblRMA.getSelectedCheckedObjects().get(0);
            // Index 4 of the row data holds the RMA object, past the four visible columns 0 to 3.
            rma = (RMA)rowData.getData()[4];
        }

        return true;
    }





    // SELECTRMASTEP
    //----------------------------------------------------------------------------------------------------------

    /**
     * Returns the RMA.
     * - if a new rma was created, it is returned.
     * - if am existing rma was selected, it is returned.
     *
     * @return rma
     */
    public RMA getRMA() {
        // Null until isStepValid succeeds, and afterwards the RMA from the most recent passing
        // validation.
        return rma;
    }


    /**
     * Retrieve the customer's OPEN RMAs
     */
    private void init() {

        // SETUP REQUEST
        EVEvent request = eveManager.createRequest("RMA", "getListByCustomer");
        request.add("customerID", customerId);
        // Only RMAs with OPEN status are requested, so closed ones never appear in the table.
        request.add("statusId", RMAStatusConst.OPEN.getId());

        // SETUP TABLE MODEL
        tblRMA.setModel(new ChooseTableModel(tblRMA));
        tblRMA.setColumnNames(new String[] { "Selected", "RMA", "Status", "Created" });
        tblRMA.setColumnTypes(new Class[] {Boolean.class, String.class, String.class, Date.class});
        // Only the check box column can be edited; RMA, status and date are read-only.
        tblRMA.setEditableColumns(new int[] { 0 });

        // SEND REQUEST - RETURNS TableRowData WHERE DATA INDEX 4 IS THE RMA OBJECT
        EVEvent response = eveManager.sendAndWait(request);
        // An exception response leaves the table empty, so onShow falls back to creating a new RMA.
        if (response.getMessageType() != MesgConst.MSG_EXCEPTION) {
            @SuppressWarnings("unchecked")
			ArrayList<TableRowData> tableData = (ArrayList<TableRowData>)response.getObject("rmaList");
            tblRMA.setTableData(tableData);
        }
    }

    /**
     * If no existing rmas, then show create rma.
     */
    @Override
    public void onShow() {
        // When open RMAs exist, the step switches to selecting one; otherwise the New RMA button
        // stays selected from initComponents.
        if (tblRMA.getTableData().size() > 0) {
            rbnSelectRMA.setSelected(true);
            tblRMA.requestFocus();
        } else {
            txtRMANum.requestFocus();
        }
        // Runs after the radio choice, so the enabled states and the automatic number match the
        // chosen mode.
        enableControls();
    }






    // ACTIONS
    //----------------------------------------------------------------------------------------------------------

    private void rbnSelectRMAActionPerformed() {
        enableControls();
    }

    private void rbnNewRMAActionPerformed() {
        enableControls();
    }

    private void enableControls() {
        // Shared by both radio buttons and onShow; it derives every enabled state from the New RMA
        // button alone.
        boolean isNewRMA = rbnNewRMA.isSelected();
        txtRMANum.setEnabled(isNewRMA);

        // A number is fetched only while the field is empty, so a typed number, or one fetched
        // earlier, survives switching between modes.
        if (isNewRMA && txtRMANum.getText().trim().length() < 1) {
            String rmaNumber = ClientUtil.getNextOrderNumber(SystemPropertyConst.RMA_AUTO_NUMBER.getName(), true);
            txtRMANum.setText(rmaNumber);
        }
        // The table and its scroll pane are disabled while a new RMA is being entered.
        scrRMA.setEnabled(!isNewRMA);
        tblRMA.setEnabled(!isNewRMA);
    }




    // TABLE MODELS
    //----------------------------------------------------------------------------------------------------------

    public class ChooseTableModel extends JTable2Model {

        public ChooseTableModel(JTable2 jTable2) {
            super(jTable2);
        }

        @Override
        public void setValueAt(Object obj, int row, int col) {
            if (col == 0) {
                // Clears every row's check box first; checking row 2 while row 0 is checked leaves
                // only row 2 checked, and unchecking row 2 leaves none checked.
                for (int i = 0; i < getRowCount(); i++) super.setValueAt(Boolean.FALSE, i, 0);
                if ((Boolean)obj) super.setValueAt(obj, row, col);
            } else {
                // All other columns are passed through unchanged.
                super.setValueAt(obj, row, col);
            }
        }
    }





    // COMPONENTS
    //----------------------------------------------------------------------------------------------------------

    private void initComponents() {
        rbnNewRMA = new JRadioButton();
        JLabel lblRMANum = new JLabel();
        txtRMANum = new FBTextField();
        rbnSelectRMA = new JRadioButton();
        scrRMA = new JScrollPane();
        tblRMA = new JTable2();
        JLabel lblSpacer = new JLabel();

        setName("this");
        setLayout(new GridBagLayout());

        // New RMA is the starting mode, and onShow can switch it.
        rbnNewRMA.setSelected(true);
        rbnNewRMA.setText("New RMA");
        rbnNewRMA.setMargin(new Insets(0, 0, 0, 0));
        rbnNewRMA.setName("RMANewSelectNewRMArdb");
        rbnNewRMA.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                rbnNewRMAActionPerformed();
            }
        });

        add(rbnNewRMA, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(6, 6, 0, 6), 0, 0));


        lblRMANum.setText("RMA Number:");
        lblRMANum.setName("lblRMANum");
        add(lblRMANum, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(6, 40, 0, 0), 0, 0));

        // Caps the RMA number at 25 characters.
        txtRMANum.setMaxCharacters(25);
        txtRMANum.setName("RMANewSelectRMANumtxt");
        txtRMANum.setPreferredSize(new Dimension(150, 21));
        add(txtRMANum, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(6, 5, 0, 6), 0, 0));

        rbnSelectRMA.setText("Select RMA");
        rbnSelectRMA.setMargin(new Insets(0, 0, 0, 0));
        rbnSelectRMA.setName("RMANewSelectSelectRMArdb");
        rbnSelectRMA.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                rbnSelectRMAActionPerformed();
            }
        });
        add(rbnSelectRMA, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(12, 6, 0, 6), 0, 0));

        scrRMA.setName("scrRMA");

        tblRMA.setName("RMANewSelectRMAtbl");

        scrRMA.setViewportView(tblRMA);
        // The scroll pane takes all the weight, so the table grows with the step while the rows
        // above keep their height.
        add(scrRMA, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(6, 40, 6, 6), 0, 0));

        lblSpacer.setName("lblSpacer");
        // An empty label in column 2 with half weights soaks up spare space at the bottom right.
        add(lblSpacer, new GridBagConstraints(2, 4, 1, 1, 0.5, 0.5,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));

        // Grouping makes the two radio buttons exclusive, which the if/else in isStepValid relies
        // on.
        ButtonGroup grpRMA = new ButtonGroup();
        grpRMA.add(rbnNewRMA);
        grpRMA.add(rbnSelectRMA);
    }
}
