/*
 * Shows a modal dialog for editing one address, with an optional contact field and a combo box for
 * picking a different address from a supplied list. The caller sets the contact options, calls
 * setData, then calls execute, which blocks until the dialog closes. Then it reads getAddress and
 * getContact. setData and each new combo selection reload the embedded address block through
 * initAddressBlock, which shares one ComponentController with the contact field. OK validates,
 * replaces the stored address with the one the address block builds, and returns OK_OPTION, but
 * only if something was modified.
 */
package com.peldatec.common.swing.address.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.address.data.AddressRowDataFPO;
import com.peldatec.common.swing.address.filters.FBFilterAddress;
import com.peldatec.common.swing.address.panels.PnlAddressBlock;
import com.peldatec.eve.modules.logic.accounts.UtilAddress;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.exception.DlgExceptionMain;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Set setShowContact and setContactLabel before setData, because initAddressBlock reads them;
 * changing them afterwards has no effect until the block is reloaded.
 */
public class AddressDetailsDialog extends JDialog {
    
	public static final String LABEL_CONTACT = "Name:";
    private Address address;
    private AddressTypeConst type;
    /**
     * Label text passed to the address block's attention field; it is applied in initAddressBlock.
     */
    private String contactText = LABEL_CONTACT;
    private boolean showResidential;
    /**
     * When false, initAddressBlock removes the contact label and field from the layout and
     * validateData skips the contact check. Nothing re-adds them once removed.
     */
    private boolean showContact = false;
    /**
     * Set to CANCEL by each execute, so closing through the window button yields CANCEL from
     * execute, also when the reused dialog was closed with OK before.
     */
    private int dialogReturn = JOptionPane.CANCEL_OPTION;
    /**
     * Shared with the address block and the contact field, so execute can tell whether anything
     * was edited.
     */
    private ComponentController cc = null;
    private EVEManager eveManager;

    /**
     * The modal argument is passed to JDialog, but initComponents then calls setModal(true).
     */
    public AddressDetailsDialog(boolean modal, EVEManager eveManager) {
        super(UtilGui.getParentFrame(), modal);
        this.eveManager = eveManager;
        initComponents();
        cc = new ComponentController();
    }

    /**
     * Reloads the address block from the chosen row; a null selection, such as the one
     * setupAddressTableData makes when nothing matches, leaves the block unchanged.
     */
    private void cboAddressSelectionStateChanged() {
        AddressRowDataFPO data = cboAddressSelection.getSelectedData();
        if (data != null) {
            Address address = data.getAddress();
            initAddressBlock(address);
        }
    }

    /**
     * Blocks until the dialog is hidden. It returns the stored result only when the contact field
     * or the address block reports a modification, so pressing OK without editing anything still
     * yields CANCEL_OPTION.
     */
    public int execute() {
        // Reset before showing so a reused dialog does not report an earlier OK.
        dialogReturn = JOptionPane.CANCEL_OPTION;
        setVisible(true);
        if (cc.isModified() || pnlAddressBlock.getController().isModified())
            return dialogReturn;
        else
            return JOptionPane.CANCEL_OPTION;
    }

    /**
     * The dialog stays open when validation fails. execute reads dialogReturn only after this
     * handler finishes, so setting it after closeDialog still reaches the caller.
     */
    private void okButtonActionPerformed() {
        if (validateData()) {
            closeDialog();
            dialogReturn = JOptionPane.OK_OPTION;
        }
    }

    private void cancelButtonActionPerformed() {
        dialogReturn = JOptionPane.CANCEL_OPTION;
        closeDialog();
    }

    private void closeDialog() {
        setVisible(false);
        dispose();
    }

    /**
     * Returns the address passed to setData until OK succeeds; after that it returns the address
     * built by the address block.
     */
    public Address getAddress() {
        return address;
    }

    /**
     * type comes from setData, so setData must run before this. The stored address is replaced
     * only when every check passes.
     */
    private boolean validateData() {
        if (isContactVisible()) {
            String name = txtContact.getText();
            if (name == null || name.length() == 0) {
                String msg = "A " + type.getTitle() + " Contact must be specified.";
                UtilGui.showErrorMessageDialog(msg, "Contact Required");
                return false;
            }
        }

        try {
            // The address block builds an address from its fields and may throw ExceptionMainFree.
            // In that case the error is shown and the dialog stays open.
            address = pnlAddressBlock.getAddress(true);
        }
        catch (ExceptionMainFree e) {
            DlgExceptionMain.showError(e);
            return false;
        }
        return true;
    }
    
    /**
     * Shows the residential option by default.
     */
    public void setData(ArrayList<Address> addressList, Address address, String contact) {
        setData(addressList, address, contact, true);
    }
    
    /**
     * address must be non-null, since its type sets the dialog title and the contact error text;
     * addressList must also be non-null. The type is kept even when another address is later
     * picked from the combo. The block is loaded first and the combo second, so the combo's
     * selection can reload the block through its change listener.
     */
    public void setData(List<Address> addressList, Address address, String contact, boolean showResidential) {
        this.address = address;
        this.type = address.getType();
        setContact(contact);
        this.showResidential = showResidential;
        initAddressBlock(address);
        setupAddressTableData(addressList);
    }
    
    public void setShowContact(boolean showContact) {
        this.showContact = showContact;
    }

    public String getContact() {
        return txtContact.getText();
    }
    
    public void setContact(String contact) {
        txtContact.setText(contact);
    }
    
    public void setContactLabel(String text) {
        contactText = text;
    }
    
    private boolean isContactVisible() {
        return showContact;
    }
    
    /**
     * Runs on setData and on every combo change. Each run re-initialises the address block with
     * the shared controller and re-registers the contact field.
     */
    private void initAddressBlock(Address address) {
        pnlAddressBlock.init(address, eveManager, cc, PnlAddressBlock.BlockType.BareResidential, false);
        cc.registerComponent(txtContact, true);
        txtContact.setMaxCharacters(30);
        
        // Overrides the placeholder title that initComponents set on the title panel.
        pnlTitle.setModuleTitle(type.getTitle() + " Details");
        
        // Hide the contact field unless it was requested.
        if (!isContactVisible()) {
            addressPanel.remove(lblContact);
            addressPanel.remove(txtContact);
        }
        pnlAddressBlock.setAttnText(contactText);
        pnlAddressBlock.setResidentialVisible(showResidential);
    }

    /**
     * With an empty list, the label and combo are hidden but still get an empty filter.
     */
    private void setupAddressTableData(List<Address> addressList) {
        int matchID = -1;   // The matching Address ID.

        if (addressList.isEmpty()) {
            lblAddressSelection.setVisible(false);
            cboAddressSelection.setVisible(false);
        }
        else {
            lblAddressSelection.setVisible(true);
            cboAddressSelection.setVisible(true);
        }

        // The last matching address wins. For example, if addresses 4 and 9 both match the current
        // address, 9 is selected. -1 stands for no match.
        for (Address address : addressList) {
            if (isAddressListMatch(address))
                matchID = address.getId();
        }

        FBFilterAddress addressFilter = new FBFilterAddress(addressList);
        cboAddressSelection.setFilter(addressFilter, AddressRowDataFPO.getSettings());

        // No match clears the selection instead of leaving an earlier one.
        if (matchID != -1)
            cboAddressSelection.setSelectedID(matchID);
        else
            cboAddressSelection.setSelectedData(null);
    }

    protected JLabel getLblAddressSelection() {
        return lblAddressSelection;
    }

    protected FBComboBox<AddressRowDataFPO> getCboAddressSelection() {
        return cboAddressSelection;
    }

    /**
     * The matching rule itself lives in UtilAddress.isAddressListMatch.
     */
    private boolean isAddressListMatch(Address addressTo) {
        return UtilAddress.isAddressListMatch(this.address, addressTo);
    }

    /**
     * Builds the widget tree. Column 1 of the address grid takes the spare width and row 2 (the
     * address block) takes the spare height.
     */
    private void initComponents() {
        pnlTitle = new TitlePanel();
        jLabel1 = new JLabel();
        contentPanel = new JPanel();
        addressPanel = new JPanel();
        lblAddressSelection = new JLabel();
        cboAddressSelection = new FBComboBox();
        txtContact = new FBTextField();
        lblContact = new JLabel();
        pnlAddressBlock = new PnlAddressBlock();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        //======== this ========
        setTitle("Address Details");
        setModal(true);
        setName("this");
        // Closing from the title bar leaves dialogReturn at CANCEL and does not validate.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //---- pnlTitle ----
        pnlTitle.setModuleTitle("Vendor Details");
        pnlTitle.setModuleIcon(null);
        pnlTitle.setName("pnlTitle");
        contentPane.add(pnlTitle, BorderLayout.NORTH);

        //---- jLabel1 ----
        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 18));
        jLabel1.setForeground(Color.white);
        jLabel1.setText("Add Food Item");
        jLabel1.setName("jLabel1");
        contentPane.add(jLabel1, BorderLayout.CENTER);

        //======== contentPanel ========
        {
            contentPanel.setName("contentPanel");
            contentPanel.setLayout(new BorderLayout());

            //======== addressPanel ========
            {
                addressPanel.setName("addressPanel");
                addressPanel.setLayout(new GridBagLayout());
                ((GridBagLayout)addressPanel.getLayout()).columnWeights = new double[] {0.0, 1.0};
                ((GridBagLayout)addressPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0};

                //---- lblAddressSelection ----
                lblAddressSelection.setText("Selected Address:");
                lblAddressSelection.setName("lblAddressSelection");
                addressPanel.add(lblAddressSelection, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(10, 10, 0, 0), 0, 0));

                //---- cboAddressSelection ----
                cboAddressSelection.setDropDownMaxHeight(300);
                cboAddressSelection.setDropDownWidth(400);
                cboAddressSelection.setName("cboAddressSelection");
                cboAddressSelection.addChangeListener(new ChangeListener() {
                    @Override
                    public void stateChanged(ChangeEvent e) {
                        cboAddressSelectionStateChanged();
                    }
                });
                addressPanel.add(cboAddressSelection, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(10, 10, 0, 10), 0, 0));

                //---- txtContact ----
                txtContact.setName("VendorDetailsVendortxt");
                // ipadx 325 adds width to the contact field's preferred size.
                addressPanel.add(txtContact, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(2, 10, 0, 10), 325, 0));

                //---- lblContact ----
                lblContact.setText("Contact:");
                lblContact.setName("lblContact");
                addressPanel.add(lblContact, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(2, 10, 0, 0), 0, 0));

                //---- pnlAddressBlock ----
                pnlAddressBlock.setName("pnlAddressBlock");
                // The address block spans both columns under the combo and contact rows.
                addressPanel.add(pnlAddressBlock, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(5, 5, 0, 9), 0, 0));
            }
            contentPanel.add(addressPanel, BorderLayout.CENTER);
        }
        contentPane.add(contentPanel, BorderLayout.CENTER);

        //======== buttonPanel ========
        {
            buttonPanel.setBorder(new EtchedBorder());
            buttonPanel.setName("buttonPanel");
            buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

            //---- okButton ----
            okButton.setText("OK");
            okButton.setName("VendorDetailsOKbtn");
            okButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    okButtonActionPerformed();
                }
            });
            buttonPanel.add(okButton);

            //---- cancelButton ----
            cancelButton.setText("Cancel");
            cancelButton.setName("VendorDetailsCancelbtn");
            cancelButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    cancelButtonActionPerformed();
                }
            });
            buttonPanel.add(cancelButton);
        }
        contentPane.add(buttonPanel, BorderLayout.SOUTH);
        // pack sizes the dialog from the preferred sizes above before centring it on its owner.
        pack();
        setLocationRelativeTo(getOwner());
    }

    private TitlePanel pnlTitle;
    private JLabel jLabel1;
    private JPanel contentPanel;
    private JPanel addressPanel;
    private JLabel lblAddressSelection;
    private FBComboBox<AddressRowDataFPO> cboAddressSelection;
    private FBTextField txtContact;
    private JLabel lblContact;
    private PnlAddressBlock pnlAddressBlock;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
}
