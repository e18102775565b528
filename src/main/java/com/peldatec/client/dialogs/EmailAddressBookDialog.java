/*
 * A modal address-book dialog that fills To, Cc and Bcc text fields from two tables of addresses:
 * a customer or vendor tab and a company tab. The constructor builds the widgets and picks the
 * first target field. It also registers both table models with GUIProperties under one module name
 * and calls loadComponents. init then fills the tables and the three fields. The To/Cc/Bcc buttons
 * or a double-click append the selected rows to the current target field, and focusing a field
 * makes it the target. Every close path calls saveComponents, and isOkPressed tells the caller
 * whether to take the text from the three getters.
 */
package com.peldatec.client.dialogs;

import com.peldatec.client.data.EmailAddressRowData;
import com.peldatec.common.EmailClientConst;
import com.peldatec.util.Util;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * Email address book dialog class.
 *
 */
public class EmailAddressBookDialog extends JDialog {

    /**
     * One key shared by the register, load and save calls, so both table models are grouped under
     * it.
     */
    private static final String MODULE_NAME = "EmailClient";

    /**
     * Chooses which text field receives appended addresses when the dialog opens.
     */
    public enum FieldConst {
        TO, CC, BCC
    }

    /**
     * The field that appended addresses go into. The To/Cc/Bcc buttons and focus events on the
     * three fields reassign it.
     */
    private FBTextField insertField;
    private FBTableModel<EmailAddressRowData> mdlCustomer;
    private FBTableModel<EmailAddressRowData> mdlCompany;
    /**
     * Set only by OK. Cancel and closing from the title bar leave it false.
     */
    private boolean okPressed;

    /**
     * Positions relative to the parent frame before any size is set; initComponents positions the
     * dialog again after setSize, and that later call decides where it appears.
     */
    public EmailAddressBookDialog(FieldConst fieldConst) {
        super(UtilGui.getParentFrame(), "Email Address Book");
        setLocationRelativeTo(UtilGui.getParentFrame());
        initComponents();
        // TO falls to the default branch. A null argument makes the enum switch throw
        // NullPointerException.
        switch (fieldConst) {
            case CC:
                insertField = txtCc;
                break;
            case BCC:
                insertField = txtBcc;
                break;
            default:
                insertField = txtTo;
                break;
        }
        // Built after initComponents because the models wrap the tables it creates.
        mdlCustomer = new FBTableModel(tblCustomerEmail, EmailAddressRowData.getSettings());
        mdlCompany = new FBTableModel(tblCompanyEmail, EmailAddressRowData.getSettings());
        GUIProperties.registerComponent(mdlCustomer, MODULE_NAME);
        GUIProperties.registerComponent(mdlCompany, MODULE_NAME);
        // Called once after both registrations, so a single load covers both models.
        GUIProperties.loadComponents(MODULE_NAME);
        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(btnOk);
    }

    /**
     * Fills both tables and the three fields; companyEmailList is iterated without a check, so it
     * must be non-null. When the customer list is empty, the customer tab is removed, and Company
     * becomes the only tab and the one appendEmailList reads. For example, a non-empty customer
     * list with emailType 30 keeps the tab but shows it as "Vendor".
     */
    public void init(List<EmailClientConst.EmailAddress> customerEmailList,
            List<EmailClientConst.EmailAddress> companyEmailList, int emailType,
            String toEmails, String ccEmails, String bccEmails) {
        if (Util.isEmpty(customerEmailList)) {
            tabEmails.remove(scrCustomer);
        } else {
            // email type 30 addresses a vendor instead of a customer
            if (emailType == 30) {
                // Index 0 is still the customer tab here, because it is removed only in the other
                // branch.
                tabEmails.setTitleAt(0, "Vendor");
            }
            List<EmailAddressRowData> customerRowDataList = new ArrayList<>();
            for (EmailClientConst.EmailAddress emailAddress : customerEmailList) {
                customerRowDataList.add(new EmailAddressRowData(emailAddress));
            }
            mdlCustomer.setTableData(customerRowDataList);
        }
        List<EmailAddressRowData> companyRowDataList = new ArrayList<>();
        for (EmailClientConst.EmailAddress emailAddress : companyEmailList) {
            companyRowDataList.add(new EmailAddressRowData(emailAddress));
        }
        mdlCompany.setTableData(companyRowDataList);
        txtTo.setText(toEmails);
        txtCc.setText(ccEmails);
        txtBcc.setText(bccEmails);
    }

    public String getToEmails() {
        return txtTo.getText();
    }

    public String getCcEmails() {
        return txtCc.getText();
    }

    public String getBccEmails() {
        return txtBcc.getText();
    }

    public boolean isOkPressed() {
        return okPressed;
    }

    /**
     * Sets the target before appending, so the To button always fills To whichever field last had
     * focus; the Cc and Bcc handlers do the same.
     */
    private void btnToActionPerformed() {
        insertField = txtTo;
        appendEmailList();
    }

    /**
     * Picks the model by comparing the tab's component to scrCustomer, so the visible tab decides
     * which table's selection is used.
     */
    private void appendEmailList() {
        if (tabEmails.getSelectedComponent() == scrCustomer) {
            appendEmailList(mdlCustomer);
        } else {
            appendEmailList(mdlCompany);
        }
    }

    /**
     * Starts from the field's current text and puts "; " before each added address once the built
     * text is non-empty. For example, a field holding "a@x" with rows b and c selected becomes
     * "a@x; b; c". There is no duplicate check, and with no selected rows the text is written back
     * unchanged.
     */
    private void appendEmailList(FBTableModel<EmailAddressRowData> tableModel) {
        StringBuilder emails = new StringBuilder(insertField.getText());
        for (EmailAddressRowData rowData : tableModel.getSelectedRowsData()) {
            if (!Util.isEmpty(emails)) {
                emails.append("; ");
            }
            emails.append(rowData.getValue());
        }
        insertField.setText(emails.toString());
    }

    private void btnCcActionPerformed() {
        insertField = txtCc;
        appendEmailList();
    }

    private void btnBccActionPerformed() {
        insertField = txtBcc;
        appendEmailList();
    }

    /**
     * Clicking into a field makes it the target for later double-clicks. The three focus handlers
     * together keep insertField matched to the field the user last entered.
     */
    private void txtToFocusGained() {
        insertField = txtTo;
    }

    private void txtCcFocusGained() {
        insertField = txtCc;
    }

    private void txtBccFocusGained() {
        insertField = txtBcc;
    }

    /**
     * The flag is set before closeDialog so it already holds when the caller reads it after the
     * modal dialog returns.
     */
    private void btnOkActionPerformed() {
        okPressed = true;
        closeDialog();
    }

    private void btnCancelActionPerformed() {
        closeDialog();
    }

    /**
     * Closing from the title bar disposes the window (DISPOSE_ON_CLOSE), which leads here. So that
     * path also saves component settings, and okPressed stays false.
     */
    private void thisWindowClosed() {
        closeDialog();
    }

    /**
     * Hides first, then saves the registered models under MODULE_NAME, then disposes the dialog.
     */
    private void closeDialog() {
        setVisible(false);
        GUIProperties.saveComponents(MODULE_NAME);
        dispose();
    }

    /**
     * The first click of a double-click selects the row. On the second click the whole selection
     * of the visible tab, which is this table, is appended to the current target field.
     */
    private void tblCustomerEmailMouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            appendEmailList();
        }
    }

    private void tblCompanyEmailMouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            appendEmailList();
        }
    }

    /**
     * contentPanel's grid gives row 0 the only vertical weight, so the tabbed tables, spanning
     * both columns, take the extra height. The label buttons sit in column 0 and the text fields
     * in column 1, the only column that grows. In the button bar, the weighted empty column 0
     * pushes OK (85 wide) and Cancel (80 wide) to the right.
     */
    private void initComponents() {
        dialogPane = new JPanel();
        contentPanel = new JPanel();
        tabEmails = new FBTabbedPane();
        scrCustomer = new JScrollPane();
        tblCustomerEmail = new FBTable();
        scrCompany = new JScrollPane();
        tblCompanyEmail = new FBTable();
        btnTo = new JButton();
        txtTo = new FBTextField();
        btnCc = new JButton();
        txtCc = new FBTextField();
        btnBcc = new JButton();
        txtBcc = new FBTextField();
        buttonBar = new JPanel();
        btnOk = new JButton();
        btnCancel = new JButton();

        //======== this ========
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        // Paired with the windowClosed listener below, so a title-bar close runs closeDialog too.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setName("this");
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                thisWindowClosed();
            }
        });
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== dialogPane ========
        {
            dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
            dialogPane.setName("dialogPane");
            dialogPane.setLayout(new BorderLayout());

            //======== contentPanel ========
            {
                contentPanel.setName("contentPanel");
                contentPanel.setLayout(new GridBagLayout());
                ((GridBagLayout)contentPanel.getLayout()).columnWidths = new int[] {0, 0, 0};
                ((GridBagLayout)contentPanel.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
                ((GridBagLayout)contentPanel.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
                ((GridBagLayout)contentPanel.getLayout()).rowWeights = new double[] {1.0, 0.0, 0.0, 0.0, 1.0E-4};

                //======== tabEmails ========
                {
                    tabEmails.setName("tabEmails");

                    //======== scrCustomer ========
                    {
                        scrCustomer.setName("scrCustomer");

                        //---- tblCustomerEmail ----
                        tblCustomerEmail.setName("tblCustomerEmail");
                        tblCustomerEmail.addMouseListener(new MouseAdapter() {
                            @Override
                            public void mouseClicked(MouseEvent e) {
                                tblCustomerEmailMouseClicked(e);
                            }
                        });
                        scrCustomer.setViewportView(tblCustomerEmail);
                    }
                    // Adding Customer first gives it index 0, which init relies on when retitling
                    // the tab.
                    tabEmails.addTab("Customer", scrCustomer);

                    //======== scrCompany ========
                    {
                        scrCompany.setName("scrCompany");

                        //---- tblCompanyEmail ----
                        tblCompanyEmail.setName("tblCompanyEmail");
                        tblCompanyEmail.addMouseListener(new MouseAdapter() {
                            @Override
                            public void mouseClicked(MouseEvent e) {
                                tblCompanyEmailMouseClicked(e);
                            }
                        });
                        scrCompany.setViewportView(tblCompanyEmail);
                    }
                    tabEmails.addTab("Company", scrCompany);
                }
                // The component weights are zero, but GridBagLayout also applies the layout-level
                // row and column weights set above, so the tab area still stretches.
                contentPanel.add(tabEmails, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));

                //---- btnTo ----
                btnTo.setText("To ->");
                btnTo.setName("btnTo");
                btnTo.addActionListener(e -> btnToActionPerformed());
                contentPanel.add(btnTo, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- txtTo ----
                txtTo.setName("txtTo");
                txtTo.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        txtToFocusGained();
                    }
                });
                contentPanel.add(txtTo, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));

                //---- btnCc ----
                btnCc.setText("Cc ->");
                btnCc.setName("btnCc");
                btnCc.addActionListener(e -> btnCcActionPerformed());
                contentPanel.add(btnCc, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- txtCc ----
                txtCc.setName("txtCc");
                txtCc.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        txtCcFocusGained();
                    }
                });
                contentPanel.add(txtCc, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));

                //---- btnBcc ----
                btnBcc.setText("Bcc ->");
                btnBcc.setName("btnBcc");
                btnBcc.addActionListener(e -> btnBccActionPerformed());
                contentPanel.add(btnBcc, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

                //---- txtBcc ----
                txtBcc.setName("txtBcc");
                txtBcc.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        txtBccFocusGained();
                    }
                });
                contentPanel.add(txtBcc, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            dialogPane.add(contentPanel, BorderLayout.CENTER);

            //======== buttonBar ========
            {
                buttonBar.setBorder(new EmptyBorder(12, 0, 0, 0));
                buttonBar.setName("buttonBar");
                buttonBar.setLayout(new GridBagLayout());
                ((GridBagLayout)buttonBar.getLayout()).columnWidths = new int[] {0, 85, 80};
                ((GridBagLayout)buttonBar.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0};

                //---- btnOk ----
                btnOk.setText("OK");
                btnOk.setName("btnOk");
                btnOk.addActionListener(e -> btnOkActionPerformed());
                buttonBar.add(btnOk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

                //---- btnCancel ----
                btnCancel.setText("Cancel");
                btnCancel.setName("btnCancel");
                btnCancel.addActionListener(e -> btnCancelActionPerformed());
                buttonBar.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            dialogPane.add(buttonBar, BorderLayout.SOUTH);
        }
        contentPane.add(dialogPane, BorderLayout.CENTER);
        // A fixed size rather than pack, so the layout does not follow the tables' preferred
        // sizes.
        setSize(465, 515);
        setLocationRelativeTo(getOwner());
    }

    private JPanel dialogPane;
    private JPanel contentPanel;
    private FBTabbedPane tabEmails;
    private JScrollPane scrCustomer;
    private FBTable tblCustomerEmail;
    private JScrollPane scrCompany;
    private FBTable tblCompanyEmail;
    private JButton btnTo;
    private FBTextField txtTo;
    private JButton btnCc;
    private FBTextField txtCc;
    private JButton btnBcc;
    private FBTextField txtBcc;
    private JPanel buttonBar;
    private JButton btnOk;
    private JButton btnCancel;
}
