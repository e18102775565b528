/*
 * Shows a modal dialog for adding or editing an FOB point's name and active flag. The constructor
 * stores the FOBPointFPO it is given, which may be null for a new point, and builds the form
 * prefilled from it. OK and Cancel both only hide the dialog. Because the dialog is modal, the
 * caller's setVisible(true) returns at that point; the caller can then read isOkPressed and call
 * getFobPointFpo, which copies the form values into the stored object or a newly created one.
 */
package com.peldatec.client.modules.company.dialogs;

import com.dortevia.fbdata.shipping.FOBPointFPO;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FobPointDialog extends JDialog {
    /**
     * Holds the point being edited. It is null for a new point until getFobPointFpo creates one.
     */
    private FOBPointFPO fobPoint;
    /**
     * Reset to false at setup and set only by OK, so Cancel or closing the window leaves it false.
     */
    private boolean okPressed;

    public FobPointDialog(FOBPointFPO fobPointFpo) {
        // The parent frame from UtilGui becomes the owner, which initComponents later uses to
        // centre the dialog.
        super(UtilGui.getParentFrame());
        setupDialog(fobPointFpo);
    }

    /**
     * fobPoint must be stored before initComponents, because the form reads it to prefill the name
     * and the checkbox.
     */
    private void setupDialog(FOBPointFPO fobPointFpo) {
        this.fobPoint = fobPointFpo;
        okPressed = false;
        initComponents();
    }

    /**
     * Setting the flag before hiding matters, because hiding ends the modal wait and the caller
     * may read the flag right away.
     */
    private void okBtnActionPerformed() {
        okPressed = true;
        this.setVisible(false);
    }

    private void cancelBtnActionPerformed() {
        this.setVisible(false);
    }

    public boolean isOkPressed() {
        return okPressed;
    }

    private String getFobPointName() {
        return txtFobPointName.getText();
    }

    private boolean isActiveFlag() {
        return chkFobPointActive.isSelected();
    }

    /**
     * Nothing here checks okPressed, so a call after Cancel still writes the form values. When
     * editing, it writes into the caller's own object. For a new point it creates one object and
     * keeps it, so repeated calls return that same instance.
     */
    public FOBPointFPO getFobPointFpo() {
        if (fobPoint == null) {
            fobPoint = new FOBPointFPO();
        }

        fobPoint.setName(getFobPointName());
        fobPoint.setActiveFlag(isActiveFlag());

        return fobPoint;
    }

    private void initComponents() {
        label1 = new JLabel();
        txtFobPointName = new FBTextField();
        chkFobPointActive = new JCheckBox();
        panel2 = new JPanel();
        okBtn = new JButton();
        cancelBtn = new JButton();

        //======== this ========
        setTitle("Add/Edit FOB Point");
        setModal(true);
        // The dialog cannot shrink below 330x115; pack at the end picks the actual starting size.
        setMinimumSize(new Dimension(330, 115));
        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());
        ((GridBagLayout)contentPane.getLayout()).columnWidths = new int[] {0, 116, 0, 0, 11, 0};
        ((GridBagLayout)contentPane.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 24, 0};
        ((GridBagLayout)contentPane.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0, 0.0, 1.0E-4};
        ((GridBagLayout)contentPane.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

        //---- label1 ----
        label1.setText("Name:");
        label1.setName("label1");
        contentPane.add(label1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(10, 10, 0, 0), 0, 0));

        //---- txtFobPointName ----
        txtFobPointName.setName("txtFobPointName");
        // An existing point prefills its name, while a new point starts with an empty field. Names
        // are capped at 15 characters just below.
        if (fobPoint != null) {
            txtFobPointName.setText(fobPoint.getName());
        }
        txtFobPointName.setMaxCharacters(15);
        contentPane.add(txtFobPointName, new GridBagConstraints(1, 1, 3, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(10, 10, 0, 0), 0, 0));

        //---- chkFobPointActive ----
        chkFobPointActive.setBorder(null);
        chkFobPointActive.setBorderPainted(true);
        chkFobPointActive.setText("Active");
        chkFobPointActive.setName("chkFobPointActive");
        // A new point defaults to active; an existing point shows its stored flag.
        if (fobPoint != null) {
            chkFobPointActive.setSelected(fobPoint.isActiveFlag());
        } else {
            chkFobPointActive.setSelected(true);
        }
        contentPane.add(chkFobPointActive, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(10, 10, 0, 0), 0, 0));

        //======== panel2 ========
        {
            panel2.setName("panel2");
            panel2.setLayout(new GridBagLayout());
            ((GridBagLayout)panel2.getLayout()).columnWidths = new int[] {72, 0, 0, 0};
            ((GridBagLayout)panel2.getLayout()).rowHeights = new int[] {0, 0, 0};
            ((GridBagLayout)panel2.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};
            ((GridBagLayout)panel2.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

            //---- okBtn ----
            okBtn.setText("OK");
            okBtn.setName("okBtn");
            okBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    okBtnActionPerformed();
                }
            });
            panel2.add(okBtn, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(10, 0, 10, 10), 0, 0));

            //---- cancelBtn ----
            cancelBtn.setText("Cancel");
            cancelBtn.setName("cancelBtn");
            cancelBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    cancelBtnActionPerformed();
                }
            });
            panel2.add(cancelBtn, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(10, 0, 10, 10), 0, 0));
        }
        // The OK/Cancel panel spans grid columns 2 to 4 and rows 3 to 4 under the fields.
        contentPane.add(panel2, new GridBagConstraints(2, 3, 3, 2, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
        // pack must come before centring, so that setLocationRelativeTo works with the final size.
        pack();
        setLocationRelativeTo(getOwner());
    }

    private JLabel label1;
    private FBTextField txtFobPointName;
    private JCheckBox chkFobPointActive;
    private JPanel panel2;
    private JButton okBtn;
    private JButton cancelBtn;
}
