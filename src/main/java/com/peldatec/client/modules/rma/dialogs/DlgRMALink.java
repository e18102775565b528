/*
 * A modal dialog that edits one RMAItemLink. The user picks an order type, finds an order through
 * the search dialog for that type, and enters a description. The constructor loads the link's
 * current values into the fields and into toTableID and toRecordID, and a successful search
 * replaces those two with the chosen order's record type and id. On OK, saveData validates the
 * input, copies it onto the link, sends the link to the server in an RMA loadOrderData request and
 * keeps the link returned in the response; the dialog closes with OK_BUTTON only if all of that
 * succeeds. Cancel sets the link to null, so callers check getButtonPressed once setVisible(true)
 * returns before using getRMAItemLink.
 */
package com.peldatec.client.modules.rma.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.common.swing.po.dialogs.POSearchDialog;
import com.peldatec.common.swing.so.dialogs.SOSearchDialog;
import com.peldatec.common.swing.to.dialogs.TOSearchDialog;
import com.peldatec.common.swing.wo.dialogs.WOSearchDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Util;
import com.dortevia.fbo.rma.RMAItemLink;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.util.logging.FBLogger;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class DlgRMALink extends JDialog
{
    /**
     * The two values getButtonPressed can return.
     */
    public static final int OK_BUTTON = 0;
    public static final int CANCEL_BUTTON = 1;

    private static final Logger LOGGER = FBLogger.getLogger(DlgRMALink.class);

    private EVEManager eveManager;
    private RMAItemLink rmaItemLink;
    /**
     * Target record type and id, held apart from the link so that a search changes the link's
     * target only when saveData writes them on OK.
     */
    private int toTableID;
    private int toRecordID;

    private int buttonPressed;

    /**
     * Constructor
     *
     * @param parent The Parent Frame
     * @param eveManager The EVE Manager
     * @param rmaItemLink An RMA Item Link
     */
    public DlgRMALink(Frame parent, EVEManager eveManager, RMAItemLink rmaItemLink)
    {
        super(parent, true);

        // Starts as CANCEL_BUTTON, so closing the window any way other than a successful OK
        // reports cancel.
        this.buttonPressed = CANCEL_BUTTON;

        this.setLocationRelativeTo(parent);
        // Must run before the lines below, which use the combo box and text fields that
        // initComponents creates.
        this.initComponents();

        this.eveManager = eveManager;
        this.rmaItemLink = rmaItemLink;

        // rmaItemLink must not be null, because its order type is read right after the combo box
        // is filled.
        this.cboOrderType.init(OrderTypeConst.getOrderList());

        String orderType = rmaItemLink.getOrderType();
        if(!Util.isEmpty(orderType))
        {
            // The stored order type is a name. It is converted to its constant so it can be
            // selected by id, and the same name is also set as the combo box text.
            cboOrderType.setSelectedID(OrderTypeConst.getConstant(orderType).getId());
            cboOrderType.setText(orderType);
        }//end if

        this.toTableID = rmaItemLink.getToTable();
        this.toRecordID = rmaItemLink.getToRecord();

        // Filled only after the order type is set, so that if selecting the type fires the change
        // listener, its clearing of this field does not erase the loaded number.
        this.txtOrderNum.setText(rmaItemLink.getOrderNum());
        this.txtDescription.setText(rmaItemLink.getDescription());
    }//end DlgRMALink()

    /**
     * Get the modified RMA Item Link
     *
     * @return The modified RMA Item Link
     */
    public RMAItemLink getRMAItemLink()
    {
        // Null after Cancel. After a successful OK it is the object taken from the server
        // response, which may not be the instance passed to the constructor.
        return this.rmaItemLink;
    }//end getRMAItemLink()

    /**
     * Get the Button Pressed
     *
     * @return OK Button, or CANCEL Button.
     */
    public int getButtonPressed()
    {
        return this.buttonPressed;
    }//end getButtonPressed()

    /**
     * @see JDialog#setVisible(boolean)
     */
    public void setVisible(boolean isVisible)
    {
        // Set each time the dialog is shown, so pressing Enter triggers OK.
        this.getRootPane().setDefaultButton(this.btnOkay);
        super.setVisible(isVisible);
        this.cboOrderType.requestFocus();
    }//end setVisible()

    /**
     * Event Handler: On the user made a selection from the Order Type Combo Box.
     */
    private void cboOrderTypeStateChanged()
    {
        // Clearing the number forces a new search after the type changes. toTableID and toRecordID
        // keep their old values until a search succeeds.
        this.txtOrderNum.setText("");
    }//end cboOrderTypeStateChanged()

    /**
     * Event Handler: The user pressed the Order Search Button.
     */
    private void btnSelectOrderActionPerformed()
    {
        //Check to make sure the user has selected an order type
        int orderTypeId = this.cboOrderType.getSelectedID();
        // A negative id means no order type is chosen, so no search dialog is opened.
        if(orderTypeId < 0)
        {
            UtilGui.showErrorMessageDialog("Selece and Order Type", "Order Type Needed");
            this.cboOrderType.requestFocus();
            return;
        }//end if

        OrderTypeConst orderType = OrderTypeConst.getConstant(orderTypeId);
        // Each case opens the search dialog for its order type. On OK it stores the picked text,
        // the record type of that kind of order, and the picked id.
        switch(orderType)
        {
            case PO:
            {
                POSearchDialog dlgPOSearch = new POSearchDialog();
                dlgPOSearch.setLocationRelativeTo(this);
                // A result of OK is taken as a confirmed pick. Otherwise the text and target are
                // left unchanged.
                if (dlgPOSearch.execute() == JOptionPane.OK_OPTION)
                {
                    this.txtOrderNum.setText(dlgPOSearch.getSelectedText());
                    this.toTableID = RecordTypeConst.PO.getId();
                    this.toRecordID = dlgPOSearch.getSelectedID();
                }//end if
            }break;

            case SO:
            {
                SOSearchDialog dlgSOSearch = new SOSearchDialog();
                dlgSOSearch.setLocationRelativeTo(this);
                if (dlgSOSearch.execute() == JOptionPane.OK_OPTION)
                {
                    this.txtOrderNum.setText(dlgSOSearch.getSelectedText());
                    this.toTableID = RecordTypeConst.SO.getId();
                    this.toRecordID = dlgSOSearch.getSelectedID();
                }//end if
            }break;

            case TO:
            {
                TOSearchDialog dlgTOSearch = new TOSearchDialog();
                dlgTOSearch.setLocationRelativeTo(this);
                if (dlgTOSearch.execute() == JOptionPane.OK_OPTION)
                {
                    this.txtOrderNum.setText(dlgTOSearch.getSelectedText());
                    // Transfer orders are stored with the XO record type.
                    this.toTableID = RecordTypeConst.XO.getId();
                    this.toRecordID = dlgTOSearch.getSelectedID();
                }//end if
            }break;

            case WO:
            {
                WOSearchDialog dlgWOSearch = new WOSearchDialog();
                dlgWOSearch.setLocationRelativeTo(this);
                if (dlgWOSearch.execute() == JOptionPane.OK_OPTION)
                {
                    this.txtOrderNum.setText(dlgWOSearch.getSelectedText());
                    this.toTableID = RecordTypeConst.WO.getId();
                    this.toRecordID = dlgWOSearch.getSelectedID();
                }//end if
            }break;

            // Any other order type opens no search, leaving the current number and target
            // unchanged.
            default:break;
        }//end switch(orderType)
    }//end btnSelectOrderActionPerformed()

    /**
     * Event Handler: The user clicked the Cancel Button.
     */
    private void btnCancelActionPerformed()
    {
        // Only the local reference is dropped, since edits are copied onto the link only in
        // saveData. This is why getRMAItemLink returns null after Cancel.
        this.rmaItemLink = null;
        this.buttonPressed = CANCEL_BUTTON;
        this.setVisible(false);
    }//end btnCancelActionPerformed()

    /**
     * Event Handler: The user clicked the OK Button.
     */
    private void btnOkayActionPerformed()
    {
        //Don't close the dialog if we can't save the data.
        if(!this.saveData())
            return;

        // Reached only after saveData has succeeded, so OK_BUTTON always comes with the link
        // returned by the server.
        this.buttonPressed = OK_BUTTON;
        this.setVisible(false);
    }//end btnOkayActionPerformed()

    /**
     * Shows the error message.
     *
     * @param msg
     */
    private void showErrorMsg(String msg)
    {
        UtilGui.showErrorMessageDialog(msg, "Invalid Data");
    }//end showErrorMsg()

    /**
     * Save the User's Data to the Link and send it to the server,
     * which returns the updated link. This dialog does the initial validation.
     *
     * @return true if the dialog box can close, false otherwise.
     */
    public boolean saveData()
    {
        //Validate Data --> Order Type
        if(this.cboOrderType.getSelectedID() < 0)
        {
            // Same check as the search button: a negative id means no order type was chosen.
            showErrorMsg("Order Type must be selected.");
            this.cboOrderType.requestFocus();
            return false;
        }//end if

        //Validate Data --> Order Num
        if(this.txtOrderNum.getText() == null || this.txtOrderNum.getText().trim().length() < 1)
        {
            showErrorMsg("Order Number must be specified.");
            // Focus goes to the search button because the order number field is not editable. The
            // number can come only from a search or from the link that was loaded.
            this.btnSelectOrder.requestFocus();
            return false;
        }//end if

        //Set the data on the object
        this.rmaItemLink.setOrderType(this.cboOrderType.getText());
        // The link is changed before the server call, so if the call fails the caller's link
        // object already holds these edits while the dialog stays open.
        this.rmaItemLink.setOrderNum(this.txtOrderNum.getText());
        this.rmaItemLink.setDescription(this.txtDescription.getText());
        // Writes the target from the last successful search, or the link's original target if no
        // search succeeded.
        this.rmaItemLink.setToTable(this.toTableID);
        this.rmaItemLink.setToRecord(this.toRecordID);

        //Send the data to the server.
        try
        {
            // The request names the RMA module and its loadOrderData action. The reply must carry
            // the link back under the same key, rmaLink.
            EVEvent request = this.eveManager.createRequest("RMA", "loadOrderData");
            request.addObject("rmaLink", rmaItemLink);
            EVEvent response = this.eveManager.sendAndWait(request);

            //Check for an error.
            if(response.getMessageType() == MesgConst.MSG_EXCEPTION)
                throw new FBException("Server Error");

            //Get the object off the response.
            this.rmaItemLink = (RMAItemLink)response.getObject("rmaLink");
            // Returning true lets btnOkayActionPerformed set OK_BUTTON and hide the dialog.
            return true;
        }//end try
        catch(Exception e)
        {
            // Every failure is logged and shown as a communication error, and the dialog stays
            // open. This includes a server exception response, an error thrown while sending, and
            // a failed cast of the reply.
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            showErrorMsg("Unable to communicate with the server.");
            return false;
        }//end catch
    }//end saveData()

    private JPanel pnlButtons;
    private JButton btnOkay;
    private JButton btnCancel;
    private JPanel pnlContent;
    private JLabel lblInstructions;
    private JLabel lblOrderType;
    private FBConstComboBox<OrderTypeConst> cboOrderType;
    private JLabel lblOrderNum;
    private FBTextField txtOrderNum;
    private JLabel lblDescription;
    private FBTextField txtDescription;
    private JLabel lblSpacer;
    private JButton btnSelectOrder;

    //Begin Auto Generated Code
    private void initComponents()
    {//GEN-BEGIN:initComponents
        pnlButtons = new JPanel();
        btnOkay = new JButton();
        btnCancel = new JButton();
        pnlContent = new JPanel();
        lblInstructions = new JLabel();
        lblOrderType = new JLabel();
        cboOrderType = new FBConstComboBox();
        lblOrderNum = new JLabel();
        txtOrderNum = new FBTextField();
        lblDescription = new JLabel();
        txtDescription = new FBTextField();
        lblSpacer = new JLabel();
        btnSelectOrder = new JButton();
        // Closing from the window frame disposes the dialog without calling the Cancel handler, so
        // buttonPressed stays CANCEL_BUTTON but the link is not set to null.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Create/Edit Link");
        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        pnlButtons.setBorder(new EtchedBorder());
        pnlButtons.setName("pnlButtons");
        pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

        btnOkay.setText("OK");
        btnOkay.setName("RMALinkDiaOKbtn");
        btnOkay.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnOkayActionPerformed();
            }
        });

        pnlButtons.add(btnOkay);

        btnCancel.setText("Cancel");
        btnCancel.setName("RMALinkDiaCancelbtn");
        btnCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnCancelActionPerformed();
            }
        });

        pnlButtons.add(btnCancel);

        contentPane.add(pnlButtons, BorderLayout.SOUTH);

        pnlContent.setName("pnlContent");
        pnlContent.setLayout(new GridBagLayout());

        lblInstructions.setText("Link an order to the RMA Item.");
        lblInstructions.setName("lblInstructions");
        pnlContent.add(lblInstructions, new GridBagConstraints(0,0, 2,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,6,0,0), 0,0));

        lblOrderType.setLabelFor(cboOrderType);
        lblOrderType.setText("Order Type:");
        lblOrderType.setName("lblOrderType");
        pnlContent.add(lblOrderType, new GridBagConstraints(0,1, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,6,0,0), 0,0));

        cboOrderType.setName("RMALinkDiaOrderTypecbo");
        cboOrderType.setPreferredSize(new Dimension(150,22));
        // Every change of order type runs cboOrderTypeStateChanged, which clears the order number
        // field.
        cboOrderType.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                cboOrderTypeStateChanged();
            }
        });

        pnlContent.add(cboOrderType, new GridBagConstraints(1,1, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,5,0,6), 0,0));

        lblOrderNum.setText("Order Num:");
        lblOrderNum.setName("lblOrderNum");
        pnlContent.add(lblOrderNum, new GridBagConstraints(0,2, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,6,0,0), 0,0));

        // Read-only, so the only ways to fill it are the search button and the link's stored
        // number.
        txtOrderNum.setEditable(false);
        txtOrderNum.setName("RMALinkDiaOrderNumtxt");
        txtOrderNum.setPreferredSize(new Dimension(150,22));
        pnlContent.add(txtOrderNum, new GridBagConstraints(1,2, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,5,0,6), 0,0));

        lblDescription.setLabelFor(txtDescription);
        lblDescription.setText("Description:");
        lblDescription.setName("lblDescription");
        pnlContent.add(lblDescription, new GridBagConstraints(0,3, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,6,6,0), 0,0));

        // The description is limited to 30 characters while it is typed.
        txtDescription.setMaxCharacters(30);
        txtDescription.setName("RMALinkDiaDescriptiontxt");
        txtDescription.setPreferredSize(new Dimension(150,22));
        pnlContent.add(txtDescription, new GridBagConstraints(1,3, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,5,6,6), 0,0));

        lblSpacer.setName("lblSpacer");
        // This empty label sits at column 2, row 4 with weight 1.0 in both directions, so it takes
        // all the extra space and keeps the fields packed toward the top left.
        pnlContent.add(lblSpacer, new GridBagConstraints(2,4, 1,1, 1.0,1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));

        btnSelectOrder.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/findandreplace/find.png")));
        btnSelectOrder.setToolTipText("Order Search");
        btnSelectOrder.setMargin(new Insets(2,2,2,2));
        btnSelectOrder.setName("RMALinkDiaSelectOrderbtn");
        btnSelectOrder.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnSelectOrderActionPerformed();
            }
        });

        // Placed in column 2 on the order number row, beside the read-only field it fills.
        pnlContent.add(btnSelectOrder, new GridBagConstraints(2,2, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,0,0,6), 0,0));

        contentPane.add(pnlContent, BorderLayout.CENTER);

        // pack sizes the dialog to its components' preferred sizes. Only after that does centering
        // on the owner use the real size.
        pack();
        setLocationRelativeTo(getOwner());
    }//GEN-END:initComponents
}//end DlgRMALink
