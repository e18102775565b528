/*
 * Modal editor for one associated price type: it starts from a record loaded by ID or from a blank
 * one, copies the record's name, description, taxable flag and account into the form, and on OK
 * copies the form back and sends it to the server in a save request. The caller must call
 * setAssocPriceTypeID, if at all, before execute, because setData picks create or edit mode from
 * whether assocPrice is still null. execute blocks on the modal dialog and returns the status that
 * doClose recorded, which is OK only after the server answers the save with a response message.
 * After a successful save, assocPrice holds the object the server returned.
 */
package com.peldatec.client.modules.pricing.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.accounting.filters.AccountFilter;
import com.peldatec.client.modules.accounting.filters.AccountRowData;
import com.peldatec.client.modules.product.ProductModuleClient;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbo.impl.product.AssociatedPriceImpl;
import com.dortevia.fbo.product.AssociatedPrice;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.peldatec.eve.event.MesgConst;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class AssocPriceTypeDialog extends JDialog {
    private static final Logger LOGGER = FBLogger.getLogger(AssocPriceTypeDialog.class);

    /**
     * Used both to load details and to send the save request; it is supplied by the caller and
     * never replaced.
     */
    private EVEManager eveManager = null;
    /**
     * Null until setAssocPriceTypeID loads a record; setData then makes an empty instance if it is
     * still null, and saveData swaps in the server's copy after a successful save.
     */
    private AssociatedPrice assocPrice = null;
    /**
     * Starts as CANCEL_OPTION, so closing the dialog any way but a successful OK reports a cancel.
     * doClose writes OK_OPTION or CANCEL_OPTION here.
     */
    private int retStatus = JOptionPane.CANCEL_OPTION;
    /**
     * Built in the constructor and given to cboAccount together with the account row settings;
     * this can only happen after initComponents has created the combo.
     */
    private AccountFilter accountFilter;

    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private FBTextField nameTextField2;
    private FBTextField descriptionTextField2;
    private FBComboBox<AccountRowData> cboAccount;
    private JCheckBox taxableCheckBox;
    private JPanel spacerPanel;

    public AssocPriceTypeDialog(JFrame parent, EVEManager eveManager) {
        // The true argument makes the dialog modal, which is what lets execute block inside
        // setVisible until the dialog closes.
        super(parent, true);
        this.eveManager = eveManager;
        initComponents();
        // This runs after the pack() inside initComponents, so the fixed 350 by 180 size replaces
        // the packed size, and the centring that follows uses the final size.
        setSize(350, 180);
        setLocationRelativeTo(parent);
        accountFilter = new AccountFilter();
        cboAccount.setFilter(accountFilter, AccountRowData.getSettings());
        // Pressing Enter in any field triggers OK, which saves.
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * Any failure while loading propagates to the caller, and the assignment does not happen, so
     * assocPrice keeps its old value. Call this before execute to open the dialog in edit mode.
     */
    public void setAssocPriceTypeID(int assocPriceTypeID) throws Exception {
        this.assocPrice = ProductModuleClient.getAssocPriceTypeDetails(assocPriceTypeID, eveManager);
    }

    /**
     * Fills the fields, then blocks on the modal setVisible until doClose runs. Returns OK_OPTION
     * only after a successful save; every other way out returns CANCEL_OPTION.
     */
    public int execute() {
        setData();
        setVisible(true);
        return this.retStatus;
    }

    /**
     * A null record means create mode. A fresh AssociatedPriceImpl is made so that getData always
     * has an object to write into, and the fields then show whatever values that object starts
     * with.
     */
    private void setData() {
        if (this.assocPrice == null) {
            setTitle("Create New Associated Price Type");
            this.assocPrice = new AssociatedPriceImpl();
        } else {
            setTitle("Edit Associated Price Type");
        }
        this.nameTextField2.setText(this.assocPrice.getAssocPriceTypeName());
        this.descriptionTextField2.setText(this.assocPrice.getAssocPriceTypeDesc());
        // This overrides the checked default set in initComponents, so a new record shows the
        // taxable value its fresh instance carries.
        this.taxableCheckBox.setSelected(this.assocPrice.getAssocPriceTypeTaxable());
        this.cboAccount.setSelectedID(this.assocPrice.getAssocPriceTypeAccountID());
    }

    /**
     * Builds a GridBagLayout form. Rows 0 to 2 pair a label in column 0 with an input in column 1,
     * row 3 holds the taxable box, row 4 is a spacer, and row 5 spans both columns with the
     * buttons aligned right.
     */
    private void initComponents() {
        this.buttonPanel = new JPanel();
		this.okButton = new JButton();
		this.cancelButton = new JButton();
		this.jLabel1 = new JLabel();
		this.jLabel2 = new JLabel();
		this.jLabel3 = new JLabel();
		this.nameTextField2 = new FBTextField();
		this.descriptionTextField2 = new FBTextField();
		this.cboAccount = new FBComboBox<>();
		this.taxableCheckBox = new JCheckBox();
		this.spacerPanel = new JPanel();

        setTitle("Associated Price Type");
        setName("this"); // NOI18N
        // Closing from the window frame goes to closeDialog, so it records a cancel and disposes
        // the dialog, just as the Cancel button does.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());

        this.buttonPanel.setName("buttonPanel"); // NOI18N
        this.buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        this.okButton.setText("OK");
        this.okButton.setName("PricingAssociatedPriceTypeOKbtn"); // NOI18N
        this.okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                okButtonActionPerformed();
            }
        });
        this.buttonPanel.add(this.okButton);

        this.cancelButton.setText("Cancel");
        this.cancelButton.setName("PricingAssociatedPriceTypeCancelbtn"); // NOI18N
        this.cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cancelButtonActionPerformed();
            }
        });
        this.buttonPanel.add(this.cancelButton);
        contentPane.add(this.buttonPanel, new GridBagConstraints(
                0, 5, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, 
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        this.jLabel1.setText("Name:");
        this.jLabel1.setName("jLabel1"); // NOI18N
        contentPane.add(this.jLabel1, new GridBagConstraints(
                0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));

        this.jLabel2.setText("Description:");
        this.jLabel2.setName("jLabel2"); // NOI18N
        contentPane.add(this.jLabel2, new GridBagConstraints(
                0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        this.jLabel3.setText("Account:");
        this.jLabel3.setName("jLabel3"); // NOI18N
        contentPane.add(this.jLabel3, new GridBagConstraints(
                0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        this.nameTextField2.setMaxCharacters(41);
        this.nameTextField2.setName("PricingAssociatedPriceTypeNametxt"); // NOI18N
        contentPane.add(this.nameTextField2, new GridBagConstraints(
                1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL, new Insets(12, 6, 0, 12), 0, 0));

        this.descriptionTextField2.setMaxCharacters(256);
        this.descriptionTextField2.setName("PricingAssociatedPriceTypeDescriptiontxt"); // NOI18N
        // This preferred width is small, but HORIZONTAL fill with weightx 1.0 still stretches the
        // field across column 1.
        this.descriptionTextField2.setPreferredSize(new Dimension(91, 20));
        contentPane.add(this.descriptionTextField2, new GridBagConstraints(
                1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, 
                GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 12), 0, 0));

        this.cboAccount.setName("PricingAssociatedPriceTypeAccountcbo"); // NOI18N
        contentPane.add(this.cboAccount, new GridBagConstraints(
                1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, 
                GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 12), 0, 0));

        // This is only the state before setData, which always replaces it with the record's
        // taxable flag.
        this.taxableCheckBox.setSelected(true);
        this.taxableCheckBox.setText("Taxable");
        this.taxableCheckBox.setMargin(new Insets(0, 0, 0, 0));
        this.taxableCheckBox.setName("PricingAssociatedPriceTypeTaxablechk"); // NOI18N
        contentPane.add(this.taxableCheckBox, new GridBagConstraints(
                1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                GridBagConstraints.NONE, new Insets(6, 6, 0, 12), 0, 0));

        this.spacerPanel.setName("spacerPanel"); // NOI18N
        this.spacerPanel.setLayout(new FlowLayout());
        // Weighty 1.0 makes this empty panel take all extra height, which keeps the fields at the
        // top and the buttons at the bottom.
        contentPane.add(this.spacerPanel, new GridBagConstraints(
                0, 4, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, 
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * Writes the form into assocPrice, which setData has already made non-null. A selected account
     * ID of 0 or more is stored as it is; a negative one, for example -1, is stored as 0.
     */
    private void getData() {
        this.assocPrice.setAssocPriceTypeName(this.nameTextField2.getText());
        this.assocPrice.setAssocPriceTypeDesc(this.descriptionTextField2.getText());
        if (this.cboAccount.getSelectedID() >= 0) {
            this.assocPrice.setAssocPriceTypeAccountID(this.cboAccount.getSelectedID());
        } else {
            this.assocPrice.setAssocPriceTypeAccountID(0);
        }
        this.assocPrice.setAssocPriceTypeTaxable(this.taxableCheckBox.isSelected());
    }

    /**
     * Sends assocPrice in a saveAssocPriceType request and waits for the reply. On a non-null
     * MSG_RESPONSE reply, assocPrice becomes the returned object. A null or other reply sets a
     * message about a possible duplicate name, and an ExceptionMainFree is logged with its message
     * kept. Any message is shown in an error dialog and the method returns false.
     */
    private boolean saveData() {
        String msg = null;
        try {
            EVEvent request = this.eveManager.createRequest("Pricing Rule", "saveAssocPriceType");
            request.addObject("assocPriceType", this.assocPrice);
            EVEvent response = this.eveManager.sendAndWait(request);
            if (response != null && response.getMessageType() == MesgConst.MSG_RESPONSE) {
                this.assocPrice = (AssociatedPrice) response.getObject("assocPriceType");
            } else {
                msg = "Error saving the Associated Price.  Is there already a type with the same name?";
            }
        } catch (ExceptionMainFree e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            msg = e.getMessage();
        }
        if (msg != null) {
            UtilGui.showErrorMessageDialog(msg, "Save Error");
            return false;
        } else {
            return true;
        }
    }

    private void okButtonActionPerformed() {
        // The form is written into assocPrice before the save is tried, so after a failed save the
        // record already holds the edits, and the dialog stays open with the user's input.
        getData();
        if (saveData()) {
            doClose(JOptionPane.OK_OPTION);
        }
    }

    private void cancelButtonActionPerformed() {
        doClose(JOptionPane.CANCEL_OPTION);
    }

    private void closeDialog() {
        doClose(JOptionPane.CANCEL_OPTION);
    }

    /**
     * Every button and every window close ends here. It records the status that execute will
     * return, then hides and disposes the dialog, which releases the modal block in execute.
     */
    private void doClose(int retStatus) {
        this.retStatus = retStatus;
        setVisible(false);
        dispose();
    }
}
