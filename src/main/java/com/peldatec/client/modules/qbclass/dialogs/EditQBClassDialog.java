/*
 * Modal dialog for creating or editing one class record: it shows the record's name, parent class
 * and active flag. On OK it validates the inputs, writes them into the record, sends a
 * "saveQBClass" request and waits for the reply. Fields are refilled from the record each time the
 * dialog is made visible, and a successful save replaces the record with the one the server
 * returns. Callers read modalResult and getQbClassFPO after the modal dialog closes.
 */
package com.peldatec.client.modules.qbclass.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.ErrorHandler;
import com.peldatec.common.swing.BaseDialog;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounting.QBClassFPO;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.logging.FBLogger;
import com.jdc.util.ComponentController;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class EditQBClassDialog extends BaseDialog
{
    public static final int DIALOG_WIDTH = 350;
    public static final int DIALOG_HEIGHT = 230;
    private static final Logger LOGGER = FBLogger.getLogger(EditQBClassDialog.class);

    private QBClassFPO qbClassFPO = null;
    private EVEManager eveManager = null;

    /** Creates new form EditQBClassDialog */
    public EditQBClassDialog(final Frame parent, final EVEManager eveManager)
    {
        // Passes a freshly constructed record, so the dialog starts from a blank one.
        this(parent, eveManager, new QBClassFPO());
    }

    public EditQBClassDialog(final Frame parent, final EVEManager manager, final QBClassFPO record)
    {
        super(parent, true);
        this.eveManager = manager;
        this.qbClassFPO = record;
        // Builds the widgets first; the default button, the component registrations and
        // pnlClass.init() below all use fields that are null until this runs.
        initComponents();
        this.setLocationRelativeTo(parent);

        getRootPane().setDefaultButton(this.okButton);

        final ComponentController cc = new ComponentController();
        cc.registerComponent(classNameTextField, false, true, true);
        cc.registerComponent(pnlClass.getComboBox(), false, true, true);
        cc.registerComponent(activeCheckBox, false, true, true);

        // Initialized after registration; its selection is set later by setData when the dialog is
        // shown.
        this.pnlClass.init();
    }

    private void okButtonActionPerformed()
    {
        // A failed save leaves the dialog open with modalResult unchanged, so the user can correct
        // the input.
        if (!saveData())
            return;

        // Set before closing so the caller, returning from the modal show, sees mrOk.
        modalResult = mrOk;

        closeDialog();
    }

    private void cancelButtonActionPerformed()
    {
        // Cancel sends nothing, but values that a failed save attempt already copied into the
        // record stay in it.
        modalResult = mrCancel;

        closeDialog();
    }

    private void closeDialog()
    {
        this.setVisible(false);
        this.dispose();
    }

    /**
     * This returns the default size of the dialog
     */
    public Dimension getPreferredSize()
    {
        return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
    }

    public QBClassFPO getQbClassFPO()
    {
        return qbClassFPO;
    }

    /**
     * Returns true only when the server answers with MSG_RESPONSE; on success the record is
     * swapped for the returned "qbclassRecord", so later calls to getQbClassFPO return the
     * server's copy.
     */
    public boolean saveData()
    {
        try
        {
            if (!getData()) return false;
            EVEvent request = eveManager.createRequest("Class", "saveQBClass");
            // Checks the trimmed name now stored in the record, after getData has passed the
            // untrimmed text.
            if (Util.isEmpty(qbClassFPO.getName()))
            {
                UtilGui.showErrorMessageDialog("Class name cannot be blank.", "Invalid Class Name");
                this.classNameTextField.requestFocus();
                return false;
            }

            request.addObject("qbclassRecord", qbClassFPO);

            // Blocks until the reply arrives; any other message type is treated as a rejection and
            // its error text is shown.
            EVEvent response = eveManager.sendAndWait(request);
            if (response.getMessageType() != MesgConst.MSG_RESPONSE)
            {
                UtilGui.showErrorMessageDialog(ErrorHandler.getJustTheErrorMessage(response), "Invalid Class");
                this.pnlClass.getComboBox().requestFocus();
                return false;
            }
            else
            {
                this.qbClassFPO = (QBClassFPO)response.getObject("qbclassRecord");
                return true;
            }
        }
        catch (Exception e)
        {
            // Any exception, including one from the request round trip, is only logged; the user
            // sees no message and the save reports false.
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            return false;
        }
    }

    /**
     * Copies the inputs into the record in order and stops at the first invalid one, so when the
     * parent is rejected the trimmed name has already been written.
     */
    private boolean getData() throws Exception
    {
        if (Util.isEmpty(this.classNameTextField.getText()))
        {
            UtilGui.showErrorMessageDialog("Please enter a class name.", "Invalid Class Name");
            this.classNameTextField.requestFocus();
            return false;
        }
        qbClassFPO.setName(this.classNameTextField.getText().trim());

        int subClassID = this.pnlClass.getSelectedID();
        // Negative IDs from the class picker are rejected; zero and positive IDs are stored as the
        // parent.
        if (subClassID < 0)
        {
            UtilGui.showErrorMessageDialog("Specify the parent class.", "Invalid Subclass");
            this.pnlClass.getComboBox().requestFocus();
            return false;
        }
        qbClassFPO.setParentId(subClassID);
        qbClassFPO.setActiveFlag(activeCheckBox.isSelected());
        return true;
    }

    private void setData()
    {
        this.classNameTextField.setText(qbClassFPO.getName());

        pnlClass.setSelectedID(qbClassFPO.getParentId());

        activeCheckBox.setSelected(qbClassFPO.isActiveFlag());
    }

    @Override
    public void setVisible(boolean visible)
    {
        // Reloading on every show discards unsaved widget edits from an earlier showing and
        // reflects the record as it is now, for example the server copy after a save.
        if (visible)
        {
            setData();
        }
        super.setVisible(visible);
    }

    private void initComponents()
    {
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        contentPanel = new JPanel();
        nameLabel = new JLabel();
        classNameTextField = new FBTextField();
        subclassOfLabel = new JLabel();
        pnlClass = new PPStringQBClassID();
        activeCheckBox = new JCheckBox();

        setTitle("Class Options");
        setModal(true);
        setResizable(false);
        setName("this");
        // Closing through the window frame goes through closeDialog without touching modalResult.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        buttonPanel.setBorder(new EtchedBorder());
        buttonPanel.setName("buttonPanel");
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText("OK");
        okButton.setName("ClassEditOKbtn");
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                okButtonActionPerformed();
            }
        });

        buttonPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.setName("ClassEditCancelbtn");
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancelButtonActionPerformed();
            }
        });

        buttonPanel.add(cancelButton);

        contentPane.add(buttonPanel, "South");

        contentPanel.setName("contentPanel");
        contentPanel.setLayout(new GridBagLayout());

        nameLabel.setText("Class Name:");
        nameLabel.setName("nameLabel");
        contentPanel.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        // Both the character limit and the column width of the name field are set to 31.
        classNameTextField.setMaxCharacters(31);
        classNameTextField.setColumns(31);
        classNameTextField.setName("ClassEditClassNametxt");
        contentPanel.add(classNameTextField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 12), 0, 0));

        subclassOfLabel.setText("Subclass of:");
        subclassOfLabel.setName("subclassOfLabel");
        contentPanel.add(subclassOfLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        pnlClass.setFont(new Font("Dialog", Font.PLAIN, 11));
        pnlClass.setMinimumSize(new Dimension(150, 21));
        pnlClass.setName("ClassEditSubclassOFcbo");
        pnlClass.setPreferredSize(new Dimension(150, 21));
        contentPanel.add(pnlClass, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 12), 0, 0));

        activeCheckBox.setText("Active");
        activeCheckBox.setName("ClassEditActivechk");
        contentPanel.add(activeCheckBox, new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 9, 0, 0), 0, 0));

        contentPane.add(contentPanel, "Center");

        // pack() asks the window for its preferred size, which getPreferredSize fixes at 350 by
        // 230, so the laid-out widgets do not decide the dialog's size.
        pack();
        this.setLocationRelativeTo(getOwner());
    }

    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JPanel contentPanel;
    private JLabel nameLabel;
    private FBTextField classNameTextField;
    private JLabel subclassOfLabel;
    private PPStringQBClassID pnlClass;
    private JCheckBox activeCheckBox;

}
