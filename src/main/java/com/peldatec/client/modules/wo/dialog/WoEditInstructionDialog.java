/*
 * Shows a modal form for editing one work order instruction's name, description, details, URL and
 * custom fields, and writes the edits back into the same WoInstructionFpo it was given. The
 * three-argument constructor builds the widgets through the no-argument one. It then copies the
 * instruction's values into them and, in read-only mode, locks them and hides Cancel. OK checks
 * the name and, only if that passes, copies every field back into the instruction and sets success
 * before closing; Cancel and the window's close box just close it. Callers show the dialog, which
 * blocks while it is modal, then check isSuccess before using getWoInstructionFpo.
 */
package com.peldatec.client.modules.wo.dialog;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.common.swing.swingutil.FBEditableUrlLink;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.util.Util;
import com.dortevia.fbdata.manufacturing.WoInstructionFpo;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class WoEditInstructionDialog extends JDialog {

    /*****************************
     *  Fields
     *****************************/
    private WoInstructionFpo woInstructionFpo;
    /**
     * Starts false and is set only by a successful OK, so closing by Cancel or by the close box
     * leaves it false.
     */
    private boolean success;

    /*****************************
     *  Constructor
     *****************************/
    public WoEditInstructionDialog() {
        // The dialog is owned by the frame that UtilGui supplies, and setLocationRelativeTo later
        // uses that owner to center it.
        super(UtilGui.getParentFrame());
        initComponents();

        // This must come after initComponents, because btnOk is null until it is created there;
        // once set, Enter triggers OK.
        getRootPane().setDefaultButton(btnOk);
    }

    /**
     * Creates new form WoEditInstructionDialog
     * @param woInstructionFpo The instruction we're editing
     * @param readOnly         If true, the fields cannot be edited.
     * @param client           Client module used to load the custom fields
     */
    public WoEditInstructionDialog(WoInstructionFpo woInstructionFpo, boolean readOnly, ClientModule client) {
        // Builds all widgets first, since every field access below depends on them existing.
        this();
        this.woInstructionFpo = woInstructionFpo;

        txtName.setText(woInstructionFpo.getName());
        txtDescription.setText(woInstructionFpo.getDescription());
        txtDetails.setText(woInstructionFpo.getDetails());

        // Replaces the fixed "Step URL" title set in initComponents, so it has to run after
        // this(); the prefix comes from a system property.
        pnlUrl.setTitle(SystemPropertyConst.BOM_INSTRUCTIONS_NAME.getString() + " URL");
        // The panel is set up for the WO_INSTRUCTION record type with the client before the
        // instruction's stored map is loaded into it and enabled; read-only mode disables it again
        // below.
        pnlCustomFields.init(RecordTypeConst.WO_INSTRUCTION, client);
        pnlCustomFields.setCustomFields(woInstructionFpo.getCustomFieldMap());
        pnlCustomFields.setEnabled(true);

        // When Util.isEmpty reports the stored URL as empty, the link widget gets an empty string
        // instead of the stored value.
        String link = Util.isEmpty(woInstructionFpo.getUrl()) ? "" : woInstructionFpo.getUrl();
        btnLinkUrl.init(link, null);

        // Read-only mode locks the text fields, the link and the custom fields and hides Cancel,
        // leaving OK as the only button; OK still runs the normal save path.
        if (readOnly) {
            txtName.setEditable(false);
            txtDescription.setEditable(false);
            txtDetails.setEditable(false);
            btnLinkUrl.setEnabled(false);
            btnCancel.setVisible(false);
            pnlCustomFields.setEnabled(false);
        }
    }

    /*****************************
     *  Getters and Setters
     *****************************/
    public WoInstructionFpo getWoInstructionFpo() {
        return woInstructionFpo;
    }

    /**
     * True only after OK passed the name check and wrote the edits back.
     */
    public boolean isSuccess() {
        return success;
    }

    /*****************************
     *  Event Handlers
     *****************************/
    private void btnOkActionPerformed() {
        // A failed check leaves the dialog open and the instruction untouched, because the writes
        // below never run.
        if (!validateData()) return;

        // Every field is copied back, including unchanged ones, so the instruction ends up
        // matching the form exactly.
        woInstructionFpo.setName(txtName.getText());
        woInstructionFpo.setDescription(txtDescription.getText());
        woInstructionFpo.setDetails(txtDetails.getText());
        woInstructionFpo.setUrl(btnLinkUrl.getUrl());
        woInstructionFpo.setCustomFieldMap(pnlCustomFields.getDataMap());

        // Set before closing so that the caller, which resumes once the modal dialog hides,
        // already sees it.
        success = true;
        closeDialog();
    }

    private void btnCancelActionPerformed() {
        closeDialog();
    }

    /**
     * Reached from the close box through the window listener; like Cancel, it leaves success
     * false.
     */
    private void thisWindowClosing() {
        closeDialog();
    }

    private void closeDialog() {
        // Hiding ends the modal wait in the caller, and dispose then releases the window's native
        // resources.
        setVisible(false);
        dispose();
    }

    /*****************************
     *  Private Methods
     *****************************/
    private boolean validateData() {
        // Only the name is required; the description, details, URL and custom fields may all be
        // left empty.
        if (Util.isEmpty(txtName)) {
            // Focus returns to the name field so the user can correct it right after dismissing
            // the error.
            txtName.requestFocusInWindow();
            UtilGui.showErrorMessageDialog("Instruction name cannot be empty.", "Validation Error");
            return false;
        }

        return true;
    }

    /*****************************
     *  Component initialization
     *****************************/
    private void initComponents() {
        // Creates the widgets, lays them out and wires the handlers. Widgets used after
        // construction are kept as members, and the rest stay local.
        JPanel dialogPane = new JPanel();
        tabStep = new FBTabbedPane();
        JPanel pnlContent = new JPanel();
        JLabel lblName = new JLabel();
        txtName = new FBTextField();
        JLabel lblDescription = new JLabel();
        txtDescription = new FBTextField();
        IconTitleBorderPanel pnlInstructionDetailBorder = new IconTitleBorderPanel();
        JScrollPane scrollPane2 = new JScrollPane();
        txtDetails = new FBTextArea();
        pnlUrl = new IconTitleBorderPanel();
        btnLinkUrl = new FBEditableUrlLink();
        pnlCustomFields = new PnlCustomFields();
        JPanel pnlButtons = new JPanel();
        btnOk = new JButton();
        btnCancel = new JButton();

        //======== this ========
        setModal(true);
        setTitle("Work Order Step");
        setName("this");
        // Routes the close box through closeDialog so that it behaves like Cancel.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                thisWindowClosing();
            }
        });
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== dialogPane ========
        {
            dialogPane.setBorder(new EmptyBorder(5, 5, 5, 5));
            dialogPane.setName("dialogPane");
            dialogPane.setLayout(new BorderLayout());

            //======== tabStep ========
            {
                tabStep.setName("tabStep");

                //======== pnlContent ========
                {
                    pnlContent.setName("pnlContent");
                    // Two columns, label and input, where only the input column stretches. The
                    // details row has a minimum height of 165 and takes all spare vertical space,
                    // and the last entry of each array describes an extra empty column or row.
                    pnlContent.setLayout(new GridBagLayout());
                    ((GridBagLayout) pnlContent.getLayout()).columnWidths = new int[]{0, 0, 0};
                    ((GridBagLayout) pnlContent.getLayout()).rowHeights = new int[]{0, 0, 165, 0, 0};
                    ((GridBagLayout) pnlContent.getLayout()).columnWeights = new double[]{0.0, 1.0, 0.0001};
                    ((GridBagLayout) pnlContent.getLayout()).rowWeights = new double[]{0.0, 0.0, 1.0, 0.0, 0.0001};

                    //---- lblName ----
                    lblName.setText("Name:");
                    lblName.setName("lblName");
                    pnlContent.add(lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 5), 0, 0));

                    //---- txtName ----
                    txtName.setMaxCharacters(256);
                    txtName.setName("txtName");
                    // The name field sits in column 1, the stretching column, beside its label in
                    // column 0.
                    pnlContent.add(txtName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 0, 0));

                    //---- lblDescription ----
                    lblDescription.setText("Description:");
                    lblDescription.setName("lblDescription");
                    pnlContent.add(lblDescription, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 5), 0, 0));

                    //---- txtDescription ----
                    txtDescription.setMaxCharacters(256);
                    txtDescription.setName("txtDescription");
                    pnlContent.add(txtDescription, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 0, 0));

                    //======== pnlInstructionDetailBorder ========
                    {
                        pnlInstructionDetailBorder.setTitle("Details");
                        pnlInstructionDetailBorder.setType(IconTitleBorderPanel.IconConst.Notes);
                        pnlInstructionDetailBorder.setName("pnlInstructionDetailBorder");
                        pnlInstructionDetailBorder.setLayout(new GridBagLayout());
                        ((GridBagLayout) pnlInstructionDetailBorder.getLayout()).columnWidths = new int[]{0, 0};
                        ((GridBagLayout) pnlInstructionDetailBorder.getLayout()).rowHeights = new int[]{0, 0};
                        ((GridBagLayout) pnlInstructionDetailBorder.getLayout()).columnWeights = new double[]{1.0, 0.0001};
                        ((GridBagLayout) pnlInstructionDetailBorder.getLayout()).rowWeights = new double[]{1.0, 0.0001};

                        //======== scrollPane2 ========
                        {
                            scrollPane2.setName("scrollPane2");

                            //---- txtDetails ----
                            txtDetails.setName("txtDetails");
                            scrollPane2.setViewportView(txtDetails);
                        }
                        pnlInstructionDetailBorder.add(scrollPane2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));
                    }
                    // The details block spans both columns in row 2, the row that grows when the
                    // dialog is resized.
                    pnlContent.add(pnlInstructionDetailBorder, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 0, 0));

                    //======== pnlUrl ========
                    {
                        pnlUrl.setTitle("Step URL");
                        pnlUrl.setType(IconTitleBorderPanel.IconConst.WebLink);
                        pnlUrl.setName("pnlUrl");
                        pnlUrl.setLayout(new GridBagLayout());
                        ((GridBagLayout) pnlUrl.getLayout()).columnWidths = new int[]{0, 0};
                        ((GridBagLayout) pnlUrl.getLayout()).rowHeights = new int[]{0, 0};
                        ((GridBagLayout) pnlUrl.getLayout()).columnWeights = new double[]{1.0, 0.0001};
                        ((GridBagLayout) pnlUrl.getLayout()).rowWeights = new double[]{0.0, 0.0001};

                        //---- btnLinkUrl ----
                        btnLinkUrl.setName("btnLinkUrl");
                        pnlUrl.add(btnLinkUrl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));
                    }
                    // The URL block spans both columns in row 3, below the details, and keeps its
                    // preferred height.
                    pnlContent.add(pnlUrl, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 0, 0));
                }
                // Standard fields go on the first tab and custom fields on the second.
                tabStep.addTab("General", pnlContent);

                //---- pnlCustomFields ----
                pnlCustomFields.setName("pnlCustomFields");
                tabStep.addTab("Custom", pnlCustomFields);
            }
            dialogPane.add(tabStep, BorderLayout.CENTER);

            //======== pnlButtons ========
            {
                pnlButtons.setBorder(new EmptyBorder(12, 0, 0, 0));
                pnlButtons.setName("pnlButtons");
                // Trailing flow alignment keeps OK and Cancel grouped at the right edge, with OK
                // first.
                pnlButtons.setLayout(new FlowLayout(FlowLayout.TRAILING));

                //---- btnOk ----
                btnOk.setText("OK");
                btnOk.setName("btnOk");
                btnOk.addActionListener(e -> btnOkActionPerformed());
                pnlButtons.add(btnOk);

                //---- btnCancel ----
                btnCancel.setText("Cancel");
                btnCancel.setName("btnCancel");
                btnCancel.addActionListener(e -> btnCancelActionPerformed());
                pnlButtons.add(btnCancel);
            }
            dialogPane.add(pnlButtons, BorderLayout.PAGE_END);
        }
        contentPane.add(dialogPane, BorderLayout.CENTER);
        // Fixed starting size. Centering on the owner must follow the sizing because it uses the
        // dialog's current size.
        setSize(395, 395);
        setLocationRelativeTo(getOwner());
    }

    /**
     * Widgets built in initComponents and read later by the constructor and the handlers; all of
     * them are null before initComponents runs.
     */
    private FBTabbedPane tabStep;
    private FBTextField txtName;
    private FBTextField txtDescription;
    private FBTextArea txtDetails;
    private IconTitleBorderPanel pnlUrl;
    private FBEditableUrlLink btnLinkUrl;
    private PnlCustomFields pnlCustomFields;
    private JButton btnOk;
    private JButton btnCancel;
}
