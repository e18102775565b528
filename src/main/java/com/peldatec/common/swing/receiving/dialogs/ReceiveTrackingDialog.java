/*
 * Shows a modal dialog that wraps a ReceiveTrackingPanel for viewing or entering tracking details
 * of one received item row, with OK and Cancel buttons below it. The constructor builds the
 * components first and then passes the row, the editable flag, the controller and the manager to
 * the panel's init. Because the dialog is modal, showing it blocks the caller until it is hidden.
 * After that, the caller checks getButtonPressed and reads the tracking results through the
 * getters, which all delegate to the panel.
 */
package com.peldatec.common.swing.receiving.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.receiving.data.ReceiveItemRowData;
import com.peldatec.common.swing.receiving.panels.ReceiveTrackingPanel;
import com.dortevia.fbo.tracking.TrackingItem;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class ReceiveTrackingDialog extends JDialog
{
    //=========================================================================
    //  Instance Properties
    //=========================================================================
    private int buttonPressed = 2;

    //=========================================================================
    //  Constructors
    //=========================================================================
    public ReceiveTrackingDialog(Frame owner, ReceiveItemRowData row, boolean editable,
            ComponentController componentController, EVEManager evemanager)
    {
        //Dialog is modal.
        super(owner);
        
        // This must run before the panel's init, because it creates pnlReceiveTracking, and the
        // field is null until then.
        initComponents();
        pnlReceiveTracking.init(row, editable, componentController, evemanager);
    }

    /**
     * Returns 0 only when OK was pressed and the panel passed validation. Cancel or the window's
     * close box leaves the initial value of 2.
     */
    public int getButtonPressed()
    {
        return buttonPressed;
    }
    
    public boolean isPanelValid()
    {
        // The OK handler relies on this result to decide whether the dialog may close.
        return pnlReceiveTracking.isPanelValid(true);
    }
    
    public ArrayList<TrackingItem> getCommonTrackingItems()
    {
        return pnlReceiveTracking.getCommonTracking(false);
    }
    
    public TrackingItem getSNTracking(int receiptItemTypeID)
    {
        // Returns the panel's serial-number tracking for the given receipt item type ID.
        return pnlReceiveTracking.getSerialList(receiptItemTypeID, false);
    }

    //=========================================================================
    //  Controls Code
    //=========================================================================
    private void btnOKActionPerformed()
    {
        // When the panel is invalid, the dialog stays open and buttonPressed keeps its value, so
        // the user can correct the input.
        if(isPanelValid()){
            buttonPressed = 0;
            // Hiding the dialog ends the caller's blocking show call, and the caller then reads
            // buttonPressed.
            setVisible(false);
        }
    }

    private void btnCancelActionPerformed()
    {
        // Cancel only hides the dialog and does not touch buttonPressed.
        setVisible(false);
    }

    //=========================================================================
    //  UI Code
    //=========================================================================
    private void initComponents()
    {
        this.pnlReceiveTracking = new ReceiveTrackingPanel();
        JPanel pnlButtons = new JPanel();
        this.separator1 = new JSeparator();
        this.btnOK = new JButton();
        this.btnCancel = new JButton();
        JLabel lblSpacer = new JLabel();

        //======== this ========
        setTitle("Tracking Details");
        // Modality is set here, because super(owner) on its own creates a modeless dialog.
        setModal(true);
        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout(5, 5));

        //---- pnlReceiveTracking ----
        pnlReceiveTracking.setMinimumSize(new Dimension(250, 250));
        // pack() at the end sizes the dialog from this preferred size plus the button row and the
        // gaps.
        pnlReceiveTracking.setPreferredSize(new Dimension(600, 400));
        pnlReceiveTracking.setName("pnlReceiveTracking");
        contentPane.add(pnlReceiveTracking, BorderLayout.CENTER);

        //======== pnlButtons ========
        {
            pnlButtons.setName("pnlButtons");
            // Column 0 has weight 1.0, so it takes all the extra width and pushes both buttons to
            // the right edge.
            pnlButtons.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
            ((GridBagLayout)pnlButtons.getLayout()).rowHeights = new int[] {0, 0};
            ((GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0, 1.0E-4};
            ((GridBagLayout)pnlButtons.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

            //---- separator1 ----
            this.separator1.setName("separator1");
            pnlButtons.add(this.separator1, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

            //---- btnOK ----
            this.btnOK.setText("OK");
            this.btnOK.setName("btnOK");
            this.btnOK.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnOKActionPerformed();
                }
            });
            // OK sits in column 1 and Cancel in column 2, each with 5 pixels of space above, below
            // and to its right.
            pnlButtons.add(this.btnOK, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(5, 0, 5, 5), 0, 0));

            //---- btnCancel ----
            this.btnCancel.setText("Cancel");
            this.btnCancel.setName("btnCancel");
            this.btnCancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnCancelActionPerformed();
                }
            });
            pnlButtons.add(this.btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(5, 0, 5, 5), 0, 0));
        }
        contentPane.add(pnlButtons, BorderLayout.SOUTH);

        //---- lblSpacer ----
        lblSpacer.setName("lblSpacer");
        // The empty label in NORTH makes BorderLayout add its 5-pixel vertical gap above the
        // tracking panel.
        contentPane.add(lblSpacer, BorderLayout.NORTH);
        pack();
        // This call comes after pack(), so the final size is already known when the dialog is
        // centred over its owner.
        setLocationRelativeTo(getOwner());
    }

    /**
     * Created in initComponents and used by every public getter, so none of them may be called
     * before construction finishes.
     */
    private ReceiveTrackingPanel pnlReceiveTracking;
    private JSeparator separator1;
    private JButton btnOK;
    private JButton btnCancel;
}
