/*
 * First step of the new-customer wizard, collecting the customer name, an optional account number
 * and, in job mode, a parent customer. Job mode is read from whether the parent picker is enabled.
 * isStepValid checks the inputs locally, then asks the manager whether the name is unique. If that
 * fails, it may ask the server which salesperson owns the clashing customer so the message can say
 * so. onHide copies name, number and parent ID into the manager's customer record. Changing the
 * parent selection or clicking the job checkbox clears the manager's default address.
 */
package com.peldatec.common.swing.customer.wizards.newcustomer;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.customer.NewCustomerManager;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.gui.borders.borders.CheckBoxBorderPanel;
import com.dortevia.gui.textfield.FBTextField;
import com.jdc.components.wizard.WizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CustomerName extends WizardStep {
    private NewCustomerManager manager = null;
    /**
     * Used only when name validation fails, for the user-credential check and the salesperson
     * lookup.
     */
    private EVEManager eveManager;

    public CustomerName(NewCustomerManager manager, EVEManager eveManager) {
        initComponents();

        this.manager = manager;
        this.eveManager = eveManager;

        // set valid PP's
        cboParent.init();

        // Name is capped at 41 characters; NewCustomer.showingStep later cuts it to 30 for the
        // default contact.
        txtCustomerName.setMaxCharacters(41);

        // Resets the manager's default address whenever the parent selection changes or the job
        // checkbox is clicked, so the address step starts from whatever the manager supplies
        // afterwards.
        cboParent.getComboBox().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                clearDefaultAddress();
            }
        });

        pnlCustomerJob.getCheckBox().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clearDefaultAddress();
            }
        });
    }

    private void clearDefaultAddress() {
        manager.setDefaultAddress(null);
    }

    /**
     * Only the name field is reset; the account number and parent selection keep their values.
     */
    public void clear() {
        txtCustomerName.setText("");
    }

    public String getStepContentTitle() {
        return "Customer Name";
    }

    public String getStepInstructions() {
        return "Enter a name for this Customer or Job and then press Next.";
    }

    public String getStepTitle() {
        return "Customer Name";
    }

    /**
     * An empty field, as judged by Util.isEmpty, becomes null, so the null check in isStepValid
     * and the customer record both see null rather than empty text.
     */
    private String getCustomerName() {
        if (Util.isEmpty(txtCustomerName.getText())) {
            return null;
        }

        return txtCustomerName.getText();
    }

    /**
     * Same rule as the name: an empty account number is stored as null.
     */
    private String getCustomerNumber() {
        if (Util.isEmpty(txtCustomerNumber.getText())) {
            return null;
        }

        return txtCustomerNumber.getText();
    }

    /**
     * isStepValid treats any value below 1 as no parent selected.
     */
    public int getParentID() {
        return cboParent.getSelectedCustomerID();
    }
    
    /**
     * The picker starts disabled in initComponents, so this is false until something enables it.
     */
    public boolean isJob() {
        return cboParent.isEnabled();
    }

    /**
     * Checks run in order: name present, then a parent chosen for a job, then no colon in a job
     * name, then server-side uniqueness. The first failure sets the reason and stops.
     */
    public boolean isStepValid() {
        final String customerTempName = getCustomerName();

        //
        // Validate.
        //
        if (customerTempName == null) {
            setInvalidStepReason("You must enter a Customer name.");
            return false;
        }
        if (isJob() && cboParent.getSelectedCustomerID() < 1) {
            setInvalidStepReason("You must select a parent Customer for this job.");
            return false;
        }
        // Colons are rejected only for jobs; a top-level customer name may contain one.
        if (isJob() && customerTempName.contains(":")) {
            setInvalidStepReason("Customer job name cannot have a ':' in the name.");
            return false;
        }

        // For a top-level customer the parent is passed as -1. The return value of isNameUnique is
        // not used; only an exception counts as failure, and its message becomes the reason shown.
        try {
            int parentID = -1;
            if (isJob())
                parentID = getParentID();

            // validate customer name
            manager.isNameUnique(customerTempName, getCustomerNumber(), parentID);

            // no error. move onto next page.
            return true;
        } catch (Exception e) {
            // Name validation failed.
            String error = e.getMessage();

            // detect owner
            if(eveManager.getUserCredentials().getUserID() != 1 && !eveManager.getUserCredentials().hasRight("Customer-See All Customers")) {
                // the customer may exist but be hidden from this user; look up its default salesperson
                EVEvent request = eveManager.createRequest("Customer", "getCustomerDefaultSalesperson");
                // Reached only for users other than ID 1 who lack the see-all right. The entered
                // name is sent and sendAndWait blocks until the server replies.
                request.add(KeyConst.CUSTOMER_NAME, customerTempName);
                EVEvent response = eveManager.sendAndWait(request);
                String salespersonName = response.getString(KeyConst.SALESPERSON_NAME);

                // if there exists a default salesperson
                if(!Util.isEmpty(salespersonName)) {
                    // Example: message "Name exists" and salesperson "Kim" give "Name exists", a
                    // new line, then " Customer is assigned to Kim.". Nothing is added when the
                    // server returns no name.
                    error += "\n Customer is assigned to " + salespersonName + ".";
                }
            }

            setInvalidStepReason(error);

            // keep user on this page
            return false;
        }

    }

    /**
     * A non-job is stored with parent ID 0 here, while isStepValid passed -1 for the same case.
     */
    public void onHide() {
        // Set values in Customer.
        manager.getCustomer().setName(getCustomerName());
        manager.getCustomer().setNumber(getCustomerNumber());
        if (isJob())
            manager.getCustomer().setParentId(getParentID());
        else
            manager.getCustomer().setParentId(0);

    }

    public void onShow() {
        // Pre-fills the name from the manager's customer, for instance one set earlier through
        // NewCustomer.setName.
        if (manager.getCustomer() != null)
            txtCustomerName.setText(manager.getCustomer().getName());

        // Focus and select all so typing replaces any pre-filled name.
        txtCustomerName.requestFocus();
        txtCustomerName.selectAll();
    }

	private void initComponents() {
	lblCustomerName = new JLabel();
	txtCustomerName = new FBTextField();
	lblCustomerNumber = new JLabel();
	txtCustomerNumber = new FBTextField();
	pnlCustomerJob = new CheckBoxBorderPanel();
	lblParent = new JLabel();
	cboParent = new PPStringCustomerID();
	pnlSpacer = new JPanel();

	//======== this ========
	setBorder(new EmptyBorder(5, 5, 5, 5));
	setName("this");
	// Column 1 stretches horizontally, and row 3, holding pnlSpacer, takes the spare height so the
	// fields stay at the top.
	setLayout(new GridBagLayout());
	((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 1.0};
	((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0};

	//---- lblCustomerName ----
	lblCustomerName.setText("Name:");
	lblCustomerName.setName("lblCustomerName");
	add(lblCustomerName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
		GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
		new Insets(0, 0, 5, 5), 0, 0));

	//---- txtCustomerName ----
	txtCustomerName.setName("txtCustomerName");
	add(txtCustomerName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
		GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		new Insets(0, 0, 5, 0), 0, 0));

	//---- lblCustomerNumber ----
	lblCustomerNumber.setText("Account Number:");
	lblCustomerNumber.setName("lblCustomerNumber");
	add(lblCustomerNumber, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
		GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
		new Insets(0, 0, 5, 5), 0, 0));

	//---- txtCustomerNumber ----
	txtCustomerNumber.setName("txtCustomerNumber");
	// Account number is capped at 30 characters.
	txtCustomerNumber.setMaxCharacters(30);
	add(txtCustomerNumber, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
		GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		new Insets(0, 0, 5, 0), 0, 0));

	//======== pnlCustomerJob ========
	{
	    pnlCustomerJob.setTitle("Customer Job");
	    pnlCustomerJob.setName("pnlCustomerJob");
	    pnlCustomerJob.setLayout(new GridBagLayout());
	    ((GridBagLayout)pnlCustomerJob.getLayout()).columnWidths = new int[] {0, 0, 0};
	    ((GridBagLayout)pnlCustomerJob.getLayout()).rowHeights = new int[] {0, 0};
	    ((GridBagLayout)pnlCustomerJob.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
	    ((GridBagLayout)pnlCustomerJob.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

	    //---- lblParent ----
	    lblParent.setText("Customer:");
	    lblParent.setName("lblParent");
	    pnlCustomerJob.add(lblParent, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
		    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		    new Insets(0, 0, 0, 5), 0, 0));

	    //---- cboParent ----
	    cboParent.setEnabled(false);
	    // Disabled just above, which makes isJob false at start.
	    cboParent.setName("cboParent");
	    pnlCustomerJob.add(cboParent, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
		    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		    new Insets(0, 0, 0, 0), 0, 0));
	}
	// The job panel spans both columns of row 2.
	add(pnlCustomerJob, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
		GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		new Insets(0, 0, 5, 0), 0, 0));

	//======== pnlSpacer ========
	{
	    pnlSpacer.setName("pnlSpacer");
	    pnlSpacer.setLayout(new GridBagLayout());
	    ((GridBagLayout)pnlSpacer.getLayout()).columnWidths = new int[] {0, 0, 0};
	    ((GridBagLayout)pnlSpacer.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
	    ((GridBagLayout)pnlSpacer.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
	    ((GridBagLayout)pnlSpacer.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};
	}
	add(pnlSpacer, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
		GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		new Insets(0, 0, 0, 0), 0, 0));
	}

	private JLabel lblCustomerName;
	private FBTextField txtCustomerName;
	private JLabel lblCustomerNumber;
	private FBTextField txtCustomerNumber;
	private CheckBoxBorderPanel pnlCustomerJob;
	private JLabel lblParent;
	private PPStringCustomerID cboParent;
	private JPanel pnlSpacer;
}
