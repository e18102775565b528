/*
 * Hosts the shipping module's options panel in a fixed-size modal dialog with OK and Cancel. On
 * each showing the panel first loads and sets its data. OK closes only when the panel's saveData
 * reports success; Cancel and the window close button dispose the dialog without saving. After the
 * modal call returns, resetList passes the panel's reset flag on to the caller.
 */
package com.peldatec.client.modules.ship.dialogs;

import com.peldatec.client.common.EVEManager;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class OptionsDialog extends JDialog {

    /**
     * getPreferredSize returns these values, so every pack sizes the dialog to exactly 400 by 430.
     * The dialog is also not resizable.
     */
    public static final int DIALOG_HEIGHT = 430;
    public static final int DIALOG_WIDTH = 400;
    /**
     * The manager is handed to the options panel in initComponents; the dialog does not use it
     * otherwise.
     */
    private EVEManager eveManager = null;

    public OptionsDialog(EVEManager manager) {
        super(UtilGui.getParentFrame());
        eveManager = manager;
        initComponents();
        this.setIconImage(new ImageIcon(getClass().getResource("/com/peldatec/client/images/fb16.png")).getImage());
    }

    /**
     * If the panel's saveData returns false, the dialog stays open so the input can be corrected.
     */
    private void okButtonActionPerformed() {
        if (!saveData()) return;
        closeDialog();
    }

    private void cancelButtonActionPerformed() {
        closeDialog();
    }

    /**
     * Disposing after hiding releases the native window resources. The Java fields survive, so
     * resetList can still be read afterwards.
     */
    private void closeDialog() {
        this.setVisible(false);
        dispose();
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
    }

    public boolean saveData() {
        return (optionsPanel.saveData());
    }

    /**
     * Loads the options panel data and packs the dialog before showing it.
     */
    @Override
    public void show() {
        // Component.setVisible(true) also reaches this override through AWT's show chain, so the
        // panel is refreshed on either call and on each reopening.
        optionsPanel.loadData();
        optionsPanel.setData();
        // Packing after the refresh applies the fixed preferred size.
        pack();
        super.show();
    }

    /**
     * Returns the panel's flag whether OK or Cancel closed the dialog.
     */
    public boolean resetList() {
        return optionsPanel.isResetList();
    }


    private void initComponents() {
        TitlePanel pnlTitle = new TitlePanel();
        contentPanel = new JPanel();
        // The panel receives the manager that the constructor stored before calling
        // initComponents.
        optionsPanel = new ShippingModuleOptionsPanel(eveManager);
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        setTitle("Module Options");
        setModal(true);
        setResizable(false);
        setMinimumSize(new Dimension(6, 32));
        setName("this");
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/icon24/others/preferences.png")));
        pnlTitle.setModuleTitle("Options");
        pnlTitle.setName("pnlTitle");
        contentPane.add(pnlTitle, BorderLayout.NORTH);

        contentPanel.setName("contentPanel");
        contentPanel.setLayout(new BorderLayout());

        optionsPanel.setName("optionsPanel");
        contentPanel.add(optionsPanel, BorderLayout.CENTER);
        contentPane.add(contentPanel, BorderLayout.CENTER);

        buttonPanel.setBorder(new EtchedBorder());
        buttonPanel.setName("buttonPanel");
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText("OK");
        okButton.setName("ShipOptionsOKbtn");
        okButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                okButtonActionPerformed();
            }
        });
        buttonPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.setName("ShipOptionsCancelbtn");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cancelButtonActionPerformed();
            }
        });
        buttonPanel.add(cancelButton);

        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        pack();
        setLocationRelativeTo(getOwner());
    }

    private JPanel contentPanel;
    private ShippingModuleOptionsPanel optionsPanel;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
}
