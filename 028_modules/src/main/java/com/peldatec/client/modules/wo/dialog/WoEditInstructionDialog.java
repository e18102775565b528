/*
 * WoEditInstructionDialog is a modal dialog for editing the name, description, details and URL of
 * a work order instruction object. The two-argument constructor first builds the widgets through
 * the no-argument one and then copies the object's values in, optionally making the dialog
 * read-only. OK validates the name, writes all four values back into that same object, sets the
 * success flag and closes. Cancel and the window's close box only close, leaving the object
 * untouched and the flag false. Because the dialog is modal, a caller can show it, wait for it to
 * close, then check isSuccess and read getWoInstructionFpo.
 */
package com.peldatec.client.modules.wo.dialog;

import com.peldatec.util.Util;
import com.dortevia.fbdata.manufacturing.WoInstructionFpo;
import com.dortevia.gui.misc.FBLinkInternet;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Edit WoInstruction details
 */
public class WoEditInstructionDialog extends JDialog 
{
    /**
     * Set only by the two-argument constructor; the OK handler writes the edited values into this
     * object.
     */
    private WoInstructionFpo woInstructionFpo;
    /**
     * False until OK passes validation; cancelling or closing the window leaves it false.
     */
    private boolean success;

    public WoEditInstructionDialog() 
    {
        super(UtilGui.getParentFrame());
        // The widgets, including btnOk, are created here, so this must run before the default
        // button is set; Enter then triggers OK.
        initComponents();
        getRootPane().setDefaultButton(btnOk);
    }
    
    public WoEditInstructionDialog(WoInstructionFpo woInstructionFpo, boolean readOnly) 
    {
        // Calling this() first ensures the fields exist before their text is set below.
        this();

        this.woInstructionFpo = woInstructionFpo;

        txtName.setText(woInstructionFpo.getName());
        txtDescription.setText(woInstructionFpo.getDescription());
        txtDetails.setText(woInstructionFpo.getDetails());

        // Replaces the Step URL title set in initComponents with the system property's value
        // followed by " URL".
        pnlUrl.setTitle(SystemPropertyConst.BOM_INSTRUCTIONS_NAME.getString() + " URL");
        FBLinkInternet link;
        // An empty URL gets a placeholder link whose text is URL and whose address is empty.
        if(Util.isEmpty(woInstructionFpo.getUrl()))
        	link = new FBLinkInternet("URL", "");
        else
        	link = new FBLinkInternet(woInstructionFpo.getUrl());
        lnkUrl.setLink(link);

        // Read-only mode hides the URL edit and Cancel buttons, but OK stays and still validates,
        // writes the unchanged values back and sets success.
        if (readOnly)
        {
            txtName.setEditable(false);
            txtDescription.setEditable(false);
            txtDetails.setEditable(false);
            btnUrlEdit.setVisible(false);

            btnCancel.setVisible(false);
        }
        
    }

    public WoInstructionFpo getWoInstructionFpo()
    {
        return woInstructionFpo;
    }

    public boolean isSuccess()
    {
        return success;
    }
    
    private void btnOkActionPerformed() 
    {

        // On a failed check the dialog stays open and nothing is written.
        if (!validateData())
        {
            return;
        }
            
        woInstructionFpo.setName(txtName.getText());
        woInstructionFpo.setDescription(txtDescription.getText());
        woInstructionFpo.setDetails(txtDetails.getText());
        // Saves the link's address, which is an empty string for the placeholder link.
        woInstructionFpo.setUrl(lnkUrl.getLink().getUrl());
        
        // Set only after all values are written, so a caller that sees true also sees the updated
        // object.
        success = true;

        closeDialog();
    }

    private void btnCancelActionPerformed() 
    {
        closeDialog();
    }

    private void thisWindowClosing() 
    {
        closeDialog();
    }

    /**
     * Every exit path ends here; hiding the dialog ends the modal wait and dispose releases its
     * window resources.
     */
    private void closeDialog()
    {
        setVisible(false);
        dispose();
    }

    /**
     * The prompt starts from the current URL. A cancelled input keeps the old URL; a blank input
     * resets the link to the placeholder.
     */
    private void btnItemLinkEditActionPerformed() 
    {
        String urlText = UtilGui.showInputDialog("Enter the URL", 
        		"Edit URL",
        		JOptionPane.PLAIN_MESSAGE, 
        		lnkUrl.getLink().getUrl());
        
        if(urlText == null) {
        	return;
        }
        // A non-empty entry updates the current link's address and text in place and also sets the
        // label's own text, so the label shows the new address.
        if(!Util.isEmpty(urlText)) {
        	lnkUrl.getLink().setUrl(urlText);
        	lnkUrl.getLink().setText(urlText);
        	lnkUrl.setText(urlText);
        } else {
        	lnkUrl.setLink(new FBLinkInternet("URL", ""));
        }
    }

    /**
     * Only the name is required; the description, details and URL may be left empty. Focus moves
     * to the name field before the error message appears.
     */
    private boolean validateData() 
    {
    	if(Util.isEmpty(txtName)) {
    		txtName.requestFocusInWindow();
    		UtilGui.showErrorMessageDialog("Instruction name cannot be empty.", "Validation Error");
    		return false;
    	}
        return true;
    }

    /**
     * Builds and lays out every widget and assigns the fields declared at the bottom of the class,
     * which stay null until this runs.
     */
    private void initComponents() 
    {
        JPanel dialogPane = new JPanel();
        JPanel contentPanel = new JPanel();
        JLabel lblTitle = new JLabel();
        txtName = new FBTextField();
        JLabel lblDescription = new JLabel();
        txtDescription = new FBTextField();
        IconTitleBorderPanel pnlInstructionDetailBorder = new IconTitleBorderPanel();
        JScrollPane scrollPane2 = new JScrollPane();
        txtDetails = new FBTextArea();
        pnlUrl = new IconTitleBorderPanel();
        lnkUrl = new FBLinkLabel();
        btnUrlEdit = new JideButton();
        JPanel buttonBar = new JPanel();
        btnOk = new JButton();
        btnCancel = new JButton();

        //======== this ========
        setModal(true);
        setTitle("Work Order Step");
        setName("this");
        // The close box goes through closeDialog, so it behaves exactly like Cancel.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                thisWindowClosing();
            }
        });
        Container contentPane = getContentPane();
        // The content panel fills the center and the button bar sits at the bottom.
        contentPane.setLayout(new BorderLayout());

        //======== dialogPane ========
        {
            dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
            dialogPane.setName("dialogPane");
            dialogPane.setLayout(new BorderLayout());

            //======== contentPanel ========
            {
                contentPanel.setName("pnlContent");
                // Labels sit in column 0 and fields in column 1, which takes the extra width; row
                // 2, the details, has a minimum height of 165 and takes the extra height.
                contentPanel.setLayout(new GridBagLayout());
                ((GridBagLayout) contentPanel.getLayout()).columnWidths = new int[] {0, 0, 0};
                ((GridBagLayout) contentPanel.getLayout()).rowHeights = new int[] {0, 0, 165, 0, 0};
                ((GridBagLayout) contentPanel.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
                ((GridBagLayout) contentPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0, 0.0, 1.0E-4};

                //---- lblTitle ----
                lblTitle.setText("Name:");
                lblTitle.setName("lblName");
                contentPanel.add(lblTitle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- txtName ----
                txtName.setMaxCharacters(256);
                txtName.setName("txtName");
                contentPanel.add(txtName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));

                //---- lblDescription ----
                lblDescription.setText("Description:");
                lblDescription.setName("lblDescription");
                contentPanel.add(lblDescription, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- txtDescription ----
                txtDescription.setMaxCharacters(256);
                txtDescription.setName("txtDescription");
                contentPanel.add(txtDescription, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));

                //======== pnlInstructionDetailBorder ========
                {
                    pnlInstructionDetailBorder.setTitle("Details");
                    pnlInstructionDetailBorder.setType(IconTitleBorderPanel.IconConst.Notes);
                    pnlInstructionDetailBorder.setName("pnlInstructionDetailBorder");
                    pnlInstructionDetailBorder.setLayout(new GridBagLayout());
                    ((GridBagLayout) pnlInstructionDetailBorder.getLayout()).columnWidths = new int[] {0, 0};
                    ((GridBagLayout) pnlInstructionDetailBorder.getLayout()).rowHeights = new int[] {0, 0};
                    ((GridBagLayout) pnlInstructionDetailBorder.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                    ((GridBagLayout) pnlInstructionDetailBorder.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

                    //======== scrollPane2 ========
                    scrollPane2.setName("scrollPane2");

                    //---- txtDetails ----
                    txtDetails.setName("txtDetails");
                    scrollPane2.setViewportView(txtDetails);
                    pnlInstructionDetailBorder.add(scrollPane2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
                }

                // The details panel spans both columns of row 2, so the text area runs the full
                // width.
                contentPanel.add(pnlInstructionDetailBorder, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));

                //======== pnlUrl ========
                {
                    pnlUrl.setTitle("Step URL");
                    pnlUrl.setType(IconTitleBorderPanel.IconConst.WebLink);
                    pnlUrl.setName("pnlUrl");
                    pnlUrl.setLayout(new GridBagLayout());
                    ((GridBagLayout) pnlUrl.getLayout()).columnWidths = new int[] {0, 0, 0};
                    ((GridBagLayout) pnlUrl.getLayout()).rowHeights = new int[] {0, 0};
                    ((GridBagLayout) pnlUrl.getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
                    ((GridBagLayout) pnlUrl.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

                    //---- lnkUrl ----
                    lnkUrl.setHorizontalAlignment(SwingConstants.RIGHT);
                    lnkUrl.setName("lnkUrl");
                    // Column 0 takes the spare width and the link is aligned right, so the address
                    // sits just left of the edit button.
                    pnlUrl.add(lnkUrl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
                        new Insets(0, 0, 0, 5), 0, 0));

                    //---- btnUrlEdit ----
                    btnUrlEdit.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png")));
                    // Equal preferred, minimum and maximum sizes keep the edit button at exactly
                    // 22 by 22 pixels.
                    btnUrlEdit.setPreferredSize(new Dimension(22, 22));
                    btnUrlEdit.setMinimumSize(new Dimension(22, 22));
                    btnUrlEdit.setMaximumSize(new Dimension(22, 22));
                    btnUrlEdit.setMargin(new Insets(2, 2, 2, 2));
                    btnUrlEdit.setToolTipText("Add Item");
                    btnUrlEdit.setName("btnUrlEdit");
                    btnUrlEdit.addActionListener(e -> btnItemLinkEditActionPerformed());
                    pnlUrl.add(btnUrlEdit, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
                }
                contentPanel.add(pnlUrl, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));
            }
            dialogPane.add(contentPanel, BorderLayout.CENTER);

            //======== buttonBar ========
            {
                buttonBar.setBorder(new EmptyBorder(12, 0, 0, 0));
                buttonBar.setName("pnlButtons");
                // Trailing alignment places OK and Cancel at the right end of the bar.
                buttonBar.setLayout(new FlowLayout(FlowLayout.TRAILING));

                //---- btnOk ----
                btnOk.setText("OK");
                btnOk.setName("btnOk");
                btnOk.addActionListener(e -> btnOkActionPerformed());
                buttonBar.add(btnOk);

                //---- btnCancel ----
                btnCancel.setText("Cancel");
                btnCancel.setName("btnCancel");
                btnCancel.addActionListener(e -> btnCancelActionPerformed());
                buttonBar.add(btnCancel);
            }
            dialogPane.add(buttonBar, BorderLayout.SOUTH);
        }
        contentPane.add(dialogPane, BorderLayout.CENTER);
        // The size is set before centering so that setLocationRelativeTo positions the dialog
        // using its final dimensions.
        setSize(395, 395);
        setLocationRelativeTo(getOwner());
    }
    /**
     * These widgets are shared between initComponents, the constructors and the handlers.
     */
    private FBTextField txtName;
    private FBTextField txtDescription;
    private FBTextArea txtDetails;
    private IconTitleBorderPanel pnlUrl;
    private FBLinkLabel lnkUrl;
    private JideButton btnUrlEdit;
    private JButton btnOk;
    private JButton btnCancel;
}
