/*
 * Modal dialog made of a title bar, an OK button and a QtyPanel that is filled from another
 * QtyPanel passed to the constructor. The constructor stores showGroups and showOnOrder before
 * initComponents, because that method builds the QtyPanel with them. It then gives the panel the
 * EVEManager and the source panel before pack, so the packed size reflects the filled panel. OK
 * and the window close box both just hide and dispose the dialog.
 */
package com.peldatec.common.swing.inventory.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.inventory.panels.QtyPanel;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class QtyDialog extends JDialog {
    private boolean showGroups;
    private boolean showOnOrder;
    private TitlePanel pnlTitle;
    private JPanel buttonPanel;
    private JButton okButton;
    private JPanel jPanel1;
    private QtyPanel qtyPanel;

    public QtyDialog(JFrame owner, EVEManager em, QtyPanel dataPanel, boolean showGroups, boolean showOnOrder) {
        super(owner);
        this.showGroups = showGroups;
        this.showOnOrder = showOnOrder;
        initComponents();
        // The icon comes from UtilGui's parent frame, not from the owner passed in.
        setIconImage(UtilGui.getParentFrame().getIconImage());
        // The manager is set before init, and both calls need qtyPanel, which exists only once
        // initComponents has run.
        qtyPanel.setEveManager(em);
        qtyPanel.init(dataPanel);
        pack();
        setLocationRelativeTo(owner);
    }

    private void initComponents() {
        pnlTitle = new TitlePanel();
        buttonPanel = new JPanel();
        okButton = new JButton();
        jPanel1 = new JPanel();
        // The panel is built here rather than at the field declaration, because field initializers
        // run before the constructor body and would see both flags as false.
        qtyPanel = new QtyPanel(null,true,false,showGroups,showOnOrder);

        //======== this ========
        setTitle("Inventory");
        setModal(true);
        setName("this");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //---- pnlTitle ----
        pnlTitle.setModuleTitle("Quantity Details");
        pnlTitle.setModuleIcon(null);
        pnlTitle.setName("pnlTitle");
        contentPane.add(pnlTitle, BorderLayout.NORTH);

        //======== buttonPanel ========
        {
            buttonPanel.setBorder(new EtchedBorder());
            buttonPanel.setName("buttonPanel");
            buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

            //---- okButton ----
            okButton.setText("OK");
            okButton.setName("QuantityOKbtn");
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    okButtonActionPerformed();
                }
            });
            buttonPanel.add(okButton);
        }
        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        //======== jPanel1 ========
        {
            jPanel1.setName("jPanel1");
            jPanel1.setLayout(new GridBagLayout());

            //---- qtyPanel ----
            qtyPanel.setBorder(null);
            qtyPanel.setName("qtyPanel");
            // With weights of 1.0 and BOTH fill, the quantity panel takes all of the space the
            // dialog gives the centre area.
            jPanel1.add(qtyPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 0, 0), 0, 0));
        }
        contentPane.add(jPanel1, BorderLayout.CENTER);
        setLocationRelativeTo(getOwner());
    }

    private void okButtonActionPerformed() {
        closeDialog();
    }

    /**
     * Nothing is recorded about how the dialog closed, so OK and the close box have the same
     * effect.
     */
    private void closeDialog() {
        setVisible(false);
        dispose();
    }

}
