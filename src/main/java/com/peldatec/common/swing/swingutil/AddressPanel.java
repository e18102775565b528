/*
 * Shows one Address as read-only text under a title bar with map, new, edit and validate buttons,
 * and keeps the panel's current address and contact in fields. One of the two init methods must
 * run before the buttons are used, since they supply the event manager, the parent frame, an
 * optional ComponentController and the LogicAvalara instance. Edit can load candidate addresses
 * through a module request and then opens a reused details dialog. New saves a fresh address
 * through the "Address Module", and Validate overwrites street, city, state and zip in place. Each
 * accepted change marks a set controller as modified and calls refreshView to redraw the text and
 * button states.
 */
package com.peldatec.common.swing.swingutil;

import com.peldatec.client.Client;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.logic.LogicAddressClient;
import com.peldatec.common.swing.address.dialogs.AddAddress;
import com.peldatec.common.swing.address.dialogs.AddressDetailsDialog;
import com.peldatec.common.swing.swingutil.dialogs.ValidateAddressDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.logic.integration.LogicAvalara;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.dortevia.util.BrowserLauncher;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.jdc.util.ComponentController;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class AddressPanel extends javax.swing.JPanel {
    private static final Logger LOGGER = FBLogger.getLogger(AddressPanel.class);

    /**
     * Supplied by either init method, and every server request and dialog in this panel goes
     * through it.
     */
    private EVEManager eveManager;
    private Frame baseFrame;

    /**
     * Name of the module asked for the address list in editAddress. The single-argument init
     * leaves it null, and then editAddress sends no request and offers an empty list. It is also
     * sent as MODULE_NAME when a new address is saved.
     */
    private String module;
    private String addressListMethod;
    private int id; // used to request the associated address to this panel
    /**
     * Key under which id is added to the address-list request; when it is empty the request
     * carries no id.
     */
    private String idKey;

    /**
     * Contact shown under the attention line by refreshView and passed to the details dialog; a
     * save in that dialog replaces it.
     */
    private String contact;
    private Address address;

    /**
     * May be null. Each accepted edit, new-address save or validation marks it modified only when
     * it is set.
     */
    private ComponentController controller;

    /**
     * Passed to the details dialog before each edit. showResidential is passed to both the details
     * dialog and the add dialog.
     */
    private boolean showContact = false;
    private boolean showResidential = false;

    /**
     * Created lazily by setupAddressDialog and then reused for every later edit, so settings such
     * as the contact label persist between edits.
     */
    private AddressDetailsDialog dlgAddress;
    /**
     * Created by init. Its connection state feeds the validate button's visibility, and it is
     * passed to the address validation call.
     */
    private LogicAvalara logicAvalara;

    /**
     * Creates new form AddressPanel
     */
    public AddressPanel() {
        initComponents();
    }

    public void setShowContact(boolean showContact) {
        this.showContact = showContact;
    }

    /**
     * For JPDC where module name, event return method name and address id key will not be specified.
     *
     * @param controller ComponentController to make the panel stateful
     */
    public void init(ComponentController controller) {
        // This init takes the manager and frame from shared lookups instead of parameters, and
        // leaves module, addressListMethod and idKey null.
        this.eveManager = EVEManagerUtil.getEveManager();
        this.baseFrame = UtilGui.getParentFrame();
        this.controller = controller; // lets controller know if change was made
        // On a sales-point frame the toolbar switches to larger buttons and icons.
        if (Client.isObjectSalesPoint(baseFrame)) {
            makeButtonsBigger();
        }
        this.logicAvalara = new LogicAvalara(eveManager);
        // The validate button is shown when the COMPANY_USPS_ACCOUNT property is non-empty or the
        // LogicAvalara instance reports a connection, and never when AccountingModule reports
        // international mode. For example, an empty property with a connected instance in a
        // non-international setup shows the button.
        final boolean uspsIntegrated = !Util.isEmpty(SystemPropertyConst.COMPANY_USPS_ACCOUNT.getString());
        this.btnValidateAddress.setVisible((uspsIntegrated || logicAvalara.isConnected()) && !AccountingModule.isInternational());
    }

    /**
     * For JFRAMES and JDialogs where module name, event return method name and address id key will be specified.
     *
     * @param module            for event request (single instance will require multiple AddressPanel)
     * @param addressListMethod for event request
     * @param idKey             for event request
     */
    public void init(String module,
                     String addressListMethod, String idKey,
                     final EVEManager eveManager,
                     JFrame baseFrame,
                     final ComponentController controller) {
        this.module = module;
        this.addressListMethod = addressListMethod;
        this.idKey = idKey;
        this.eveManager = eveManager;
        this.baseFrame = baseFrame;
        this.controller = controller;
        if (Client.isObjectSalesPoint(baseFrame)) {
            makeButtonsBigger();
        }
        this.logicAvalara = new LogicAvalara(eveManager);
        // Same visibility rule for the validate button as in the single-argument init.
        final boolean uspsIntegrated = !Util.isEmpty(SystemPropertyConst.COMPANY_USPS_ACCOUNT.getString());
        this.btnValidateAddress.setVisible((uspsIntegrated || logicAvalara.isConnected()) && !AccountingModule.isInternational());
    }

    protected EVEManager getEveManager() {
        return eveManager;
    }

    protected Frame getBaseFrame() {
        return baseFrame;
    }

    protected String getModule() {
        return module;
    }

    protected int getId() {
        return id;
    }

    protected ComponentController getController() {
        return controller;
    }

    protected String getAddressListMethod() {
        return addressListMethod;
    }

    /**
     * Replaces the 21x21 buttons with 16-pixel icons set in initComponents by 30x30 buttons with
     * 24-pixel icons. It also raises the title bar from 25 to 36 pixels high so the bigger buttons
     * fit.
     */
    private void makeButtonsBigger() {
        Dimension buttonSize = new Dimension(30, 30);
        btnMap.setMinimumSize(buttonSize);
        btnMap.setMaximumSize(buttonSize);
        btnMap.setPreferredSize(buttonSize);
        btnMap.setIcon(new ImageIcon(getClass().getResource("/icon24/others/map-icon.png")));
        btnEdit.setMinimumSize(buttonSize);
        btnEdit.setMaximumSize(buttonSize);
        btnEdit.setPreferredSize(buttonSize);
        btnEdit.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_edit.png")));
        btnValidateAddress.setMinimumSize(buttonSize);
        btnValidateAddress.setMaximumSize(buttonSize);
        btnValidateAddress.setPreferredSize(buttonSize);
        btnValidateAddress.setIcon(new ImageIcon(getClass().getResource("/icon24/status/check_blue.png")));
        btnNew.setMinimumSize(buttonSize);
        btnNew.setMaximumSize(buttonSize);
        btnNew.setPreferredSize(buttonSize);
        btnNew.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_new.png")));
        Dimension titleBarSize = new Dimension(71, 36);
        pnlTitleBar.setMinimumSize(titleBarSize);
        pnlTitleBar.setMaximumSize(titleBarSize);
        pnlTitleBar.setPreferredSize(titleBarSize);
    }

    public void setShowResidential(boolean showResidential) {
        this.showResidential = showResidential;
    }

    public void setID(int id) {
        this.id = id;
    }

    /**
     * state drives only the edit and new buttons, and new also needs canCreateNewAddress. Map and
     * validate ignore state and follow the address, so state false still leaves them enabled for
     * an address that has a street.
     */
    public void setEnabledButtons(boolean state, boolean canCreateNewAddress) {
        btnEdit.setEnabled(state);
        checkAddressValidateButtonEnabled();
        btnNew.setEnabled(state && canCreateNewAddress);
        checkMapButtonEnabled();
    }

    /**
     * Enabled only for a non-null address with a non-null street; an empty street string still
     * enables it.
     */
    private void checkAddressValidateButtonEnabled() {
        btnValidateAddress.setEnabled(address != null && address.getStreet() != null);
    }

    public void checkMapButtonEnabled() {
        // disable if no street address
        btnMap.setEnabled(address != null && address.getStreet() != null);
    }

    /**
     * Overrides the validate button visibility chosen by init, so passing true shows it even where
     * init hid it.
     */
    public void setVisibleEdit(boolean state) {
        btnValidateAddress.setVisible(state);
        btnEdit.setVisible(state);
        btnNew.setVisible(state);
    }

    public void setTitle(String title) {
        lblTitle.setText(title);
    }

    public String getTitle() {
        return lblTitle.getText();
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContact() {
        return contact;
    }

    /**
     * Creates the shared details dialog first if needed, so the label stays in place when
     * editAddress later reuses that dialog.
     */
    public void setContactLabel(String label) {
        setupAddressDialog();
        dlgAddress.setContactLabel(label);
    }

    public void setAddress(Address address) {
        setAddress(address, null);
    }

    /**
     * refreshView reads the address, so a non-null address is required here.
     */
    public void setAddress(Address address, String contact) {
        this.address = address;
        setContact(contact);
        refreshView();
    }

    public Address getAddress() {
        return address;
    }

    /**
     * editAddress uses dlgAddress directly, so any caller of editAddress, including an override,
     * must run this first.
     */
    protected void setupAddressDialog() {
        if (dlgAddress == null) {
            dlgAddress = new AddressDetailsDialog(true, getEveManager());
            dlgAddress.setName("dlgAddress");
        }
    }

    private void btnEditActionPerformed() {
        setupAddressDialog();
        editAddress();
    }

    /**
     * The candidate list comes from a blocking sendAndWait, so the caller waits for the server
     * before the dialog opens. Without a module the dialog gets an empty list.
     */
    protected void editAddress() {
        List<Address> lstAddress = new ArrayList<Address>();
        if (module != null) {
            final EVEvent event = getEveManager().createRequest(module, addressListMethod);
            if (!Util.isEmpty(idKey)) {
                event.add(idKey, id);
            }

            final EVEvent results = getEveManager().sendAndWait(event);
            lstAddress = results.getList(KeyConst.ADDRESS, Address.class);
        }
        dlgAddress.setShowContact(showContact);
        // The dialog gets the candidate list, the current address and contact, and the residential
        // flag. Its result is read back below only when the dialog returns OK.
        dlgAddress.setData(lstAddress, address, getContact(), showResidential);
        dlgAddress.setLocationRelativeTo(this);
        // OK_OPTION is the dialog's save result. Any other result leaves the address, the contact and the
        // modified flag unchanged.
        if (dlgAddress.execute() == JOptionPane.OK_OPTION) {
            // only set modified if user selected to save it.
            if (controller != null) {
                controller.setModified(true);
            }
            // Address and contact are both taken from the dialog before the view is redrawn.
            address = dlgAddress.getAddress();
            contact = dlgAddress.getContact();
            refreshView();
        }
    }

    /**
     * Builds the text as an optional attn line, an optional contact line, then the body from
     * toStringAddressOnly. Example: attn "Receiving" with contact "receiving" shows only
     * "Receiving" above the address, while contact "Dock 4" adds a second line. Requires a
     * non-null address.
     */
    protected void refreshView() {
        final StringBuilder addressDisplay = new StringBuilder();
        if (!Util.isEmpty(address.getAttn())) {
            addressDisplay.append(address.getAttn()).append("\n");
        }
        if (!Util.isEmpty(getContact())) {
            // The contact is shown unless attn equals it, ignoring case.
            // If attn is null, the contact is shown.
            if (address.getAttn() == null || !address.getAttn().equalsIgnoreCase(getContact())) {
                addressDisplay.append(getContact()).append("\n");
            }
        }
        addressDisplay.append(address.toStringAddressOnly());

        txtAddress.setText(addressDisplay.toString());
        // The scroll reset is queued on the event thread so it runs after the text area has taken
        // the new text, bringing the view back to the top.
        EventQueue.invokeLater(new ScrollBarUpdate(scrAddress.getVerticalScrollBar()));
        checkMapButtonEnabled();
        checkAddressValidateButtonEnabled();
    }

    private void btnMapActionPerformed() {
        // Line breaks in the provider URL become plus signs before the browser opens it. For
        // example, "1 Main St\nSpringfield" becomes "1 Main St+Springfield".
        String mapURL = address.toMapProviderURL();
        mapURL = mapURL.replaceAll("\n", "+");
        BrowserLauncher.openURL(mapURL);
    }

    /**
     * Starts from a placeholder MAIN_OFFICE address named "New Address" with an empty attn and a
     * newly generated id, and lets the user fill it in. Only after the server save succeeds does
     * it replace the panel's address and mark the controller as modified. A cancelled dialog or a
     * failed save leaves the panel unchanged.
     */
    private void btnNewActionPerformed() {
        final AddAddress addAddressDialog = new AddAddress(getEveManager(), showResidential);
        Address tempAddress = new Address(AddressTypeConst.MAIN_OFFICE);
        tempAddress.setAttn("");
        tempAddress.setName("New Address");
        tempAddress.setId(Util.generateNewID());
        tempAddress.setType(AddressTypeConst.MAIN_OFFICE);
        addAddressDialog.setUseLocationGroup(false);
        addAddressDialog.setData(tempAddress);
        addAddressDialog.setVisible(true);

        if (addAddressDialog.isOK()) {
            tempAddress = addAddressDialog.getAddress();
            if (saveAddress(tempAddress)) {
                if (controller != null) {
                    controller.setModified(true);
                }
                this.address = addAddressDialog.getAddress();
                refreshView();
            }
        }
    }

    /**
     * Sends id as CONTACT_ID, together with the new address and this panel's module name, waits
     * for the reply and shows its message. An ExceptionMainFree is logged and returned as false,
     * so the caller keeps the old address.
     */
    private boolean saveAddress(Address newAddress) {
        final EVEvent request = getEveManager().createRequest("Address Module", "addAddress");
        request.add(KeyConst.CONTACT_ID, id);
        request.addObject(KeyConst.ADDRESS, newAddress);
        request.add(KeyConst.MODULE_NAME, module);
        try {
            final EVEvent response = getEveManager().sendAndWait(request);
            UtilGui.showMessageDialog(response.getString(KeyConst.MESSAGE), "Address Saved", JOptionPane.INFORMATION_MESSAGE);
        } catch (ExceptionMainFree ex) {
            LOGGER.log(Level.ERROR, ex.getMessage(), ex);
            return false;
        }
        return true;
    }

    /**
     * A null result from validateAddress ends the action with no change. Otherwise the dialog is
     * given both versions. Unless the user keeps the original, street, city, state and zip are
     * copied into the current Address object itself, so any other holder of that object sees them
     * too.
     */
    private void btnValidateAddressActionPerformed() {
        Address validatedAddress = LogicAddressClient.validateAddress(getEveManager(), this.address, this.logicAvalara);
        if (validatedAddress == null) {
            return;
        }
        //Compare if there is any difference to the address
        final ValidateAddressDialog addressDialog = new ValidateAddressDialog(this.address, validatedAddress);
        addressDialog.setVisible(true);
        if (!addressDialog.isUseOriginal()) {
            address.setStreet(validatedAddress.getStreet());
            address.setCity(validatedAddress.getCity());
            address.setState(validatedAddress.getState());
            address.setZip(validatedAddress.getZip());
            // Re-applies the same object with the current contact only to redraw the text and the
            // button states.
            setAddress(address, getContact());
            if (controller != null) {
                controller.setModified(true);
            }
        }
    }

    /**
     * This method is called from within the constructor to init the form. WARNING: Do NOT modify this code. The content
     * of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        pnlTitleBar = new javax.swing.JPanel();
        lblTitle = new javax.swing.JLabel();
        tbrAddress = new com.dortevia.gui.button.FBSideToolbar();
        btnMap = new com.dortevia.gui.button.FBSideToolbarButton();
        btnNew = new com.dortevia.gui.button.FBSideToolbarButton();
        btnEdit = new com.dortevia.gui.button.FBSideToolbarButton();
        btnValidateAddress = new com.dortevia.gui.button.FBSideToolbarButton();
        scrAddress = new javax.swing.JScrollPane();
        txtAddress = new com.dortevia.gui.textfield.FBTextArea();

        // The title bar sits in row 0, and the scrollable text in row 1 takes the extra space
        // through its weights.
        setBackground(javax.swing.UIManager.getColor("TextArea.background"));
        setName("this"); // NOI18N
        setLayout(new java.awt.GridBagLayout());
        ((java.awt.GridBagLayout) getLayout()).columnWidths = new int[]{0, 0};
        ((java.awt.GridBagLayout) getLayout()).rowHeights = new int[]{0, 137, 0};
        ((java.awt.GridBagLayout) getLayout()).columnWeights = new double[]{0.0, 1.0E-4};
        ((java.awt.GridBagLayout) getLayout()).rowWeights = new double[]{0.0, 0.0, 1.0E-4};

        pnlTitleBar.setBackground(new java.awt.Color(185, 201, 223));
        pnlTitleBar.setMinimumSize(new java.awt.Dimension(71, 25));
        pnlTitleBar.setName("POGeneralVendorTitlePanel"); // NOI18N
        pnlTitleBar.setPreferredSize(new java.awt.Dimension(71, 25));
        pnlTitleBar.setLayout(new java.awt.GridBagLayout());
        ((java.awt.GridBagLayout) pnlTitleBar.getLayout()).columnWidths = new int[]{302, 0};

        lblTitle.setForeground(java.awt.Color.black);
        lblTitle.setText("Title");
        lblTitle.setName("POGeneralVendorTitleLbl"); // NOI18N
        pnlTitleBar.add(lblTitle, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 6, 0, 0), 0, 0));

        tbrAddress.setFloatable(false);
        tbrAddress.setOrientation(javax.swing.SwingConstants.HORIZONTAL);
        tbrAddress.setRollover(true);
        tbrAddress.setName("tbrAddress"); // NOI18N

        btnMap.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/others/map-icon.png"))); // NOI18N
        btnMap.setToolTipText("Display a map of this address");
        btnMap.setFocusable(false);
        btnMap.setMaximumSize(new java.awt.Dimension(21, 21));
        btnMap.setMinimumSize(new java.awt.Dimension(21, 21));
        btnMap.setName("POGeneralVendorMapBtn"); // NOI18N
        btnMap.setPreferredSize(new java.awt.Dimension(21, 21));
        btnMap.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                btnMapActionPerformed();
            }
        });
        tbrAddress.add(btnMap);

        btnNew.setToolTipText("New");
        btnNew.setMaximumSize(new java.awt.Dimension(21, 21));
        btnNew.setMinimumSize(new java.awt.Dimension(21, 21));
        btnNew.setName("btnNew"); // NOI18N
        btnNew.setPreferredSize(new java.awt.Dimension(21, 21));
        btnNew.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
        btnNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                btnNewActionPerformed();
            }
        });
        tbrAddress.add(btnNew);

        btnEdit.setToolTipText("Edit");
        btnEdit.setMaximumSize(new java.awt.Dimension(21, 21));
        btnEdit.setMinimumSize(new java.awt.Dimension(21, 21));
        btnEdit.setName("POGeneralVendorEditVendorBtn"); // NOI18N
        btnEdit.setPreferredSize(new java.awt.Dimension(21, 21));
        btnEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png")));
        btnEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                btnEditActionPerformed();
            }
        });
        tbrAddress.add(btnEdit);

        btnValidateAddress.setToolTipText("Validate address");
        btnValidateAddress.setMaximumSize(new java.awt.Dimension(21, 21));
        btnValidateAddress.setMinimumSize(new java.awt.Dimension(21, 21));
        btnValidateAddress.setName("AddressValidationBtn"); // NOI18N
        btnValidateAddress.setPreferredSize(new java.awt.Dimension(21, 21));
        btnValidateAddress.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/status_receiving/5done.png")));
        btnValidateAddress.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                btnValidateAddressActionPerformed();
            }
        });
        tbrAddress.add(btnValidateAddress);

        pnlTitleBar.add(tbrAddress, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        add(pnlTitleBar, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        scrAddress.setBackground(java.awt.Color.white);
        scrAddress.setBorder(null);
        scrAddress.setFocusable(false);
        scrAddress.setName("POGeneralAddressVendorScrollPane"); // NOI18N

        txtAddress.setBorder(new javax.swing.border.EmptyBorder(5, 5, 5, 5));
        txtAddress.setName("POGeneralAddressVendorTxa"); // NOI18N
        // The text is written by refreshView and cannot be typed into.
        txtAddress.setEditable(false);
        scrAddress.setViewportView(txtAddress);

        add(scrAddress, new java.awt.GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Queued by refreshView to set the vertical scroll bar back to 0; it is skipped when the bar
     * is not on screen.
     */
    private static class ScrollBarUpdate implements Runnable {
        private JScrollBar bar;

        public ScrollBarUpdate(JScrollBar bar) {
            this.bar = bar;
        }

        public void run() {
            if (bar.isShowing()) {
                bar.setValue(0);
            }
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.dortevia.gui.button.FBSideToolbarButton btnEdit;
    private com.dortevia.gui.button.FBSideToolbarButton btnMap;
    private com.dortevia.gui.button.FBSideToolbarButton btnNew;
    private com.dortevia.gui.button.FBSideToolbarButton btnValidateAddress;
    private javax.swing.JLabel lblTitle;
    private javax.swing.JPanel pnlTitleBar;
    private javax.swing.JScrollPane scrAddress;
    private com.dortevia.gui.button.FBSideToolbar tbrAddress;
    private com.dortevia.gui.textfield.FBTextArea txtAddress;
    // End of variables declaration//GEN-END:variables
}
