/*
 * Shows a modal options dialog for dashboard auto-refresh, with a checkbox and a refresh interval
 * in seconds. Each time the dialog is shown, the current settings are read into a property map and
 * pushed into the controls. On OK, the controls are validated back into that map, sent as a
 * "Property"/"setProperties" request, and copied into the JVM system properties. Every close path
 * (OK after a valid save, Cancel, or the window's close button) then resets the owning dashboard
 * client's timer from the stored auto-refresh setting and disposes the dialog. Which client gets
 * reset depends on the constructor used.
 */
package com.peldatec.client.modules.dashboard.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.dashboard.DashboardModuleClient;
import com.peldatec.client.modules.dashboard.UserDashboardModuleClient;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;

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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * Dashboard module options
 *
 */
public class OptionsDialog extends JDialog {
    public static final int DIALOG_HEIGHT = 275;
    public static final int DIALOG_WIDTH = 350;
    /**
     * Maps setting names to values and stays null until show() runs loadData, so setData and
     * saveData rely on show having run first. loadData stores the auto-refresh value as a Boolean,
     * getData replaces it with a String, and saveData casts every value to String.
     */
    private HashMap<String, Object> properties = null;
    private EVEManager eveManager;
    /**
     * Null when the dialog was built through the user-dashboard constructor; closeDialog uses this
     * null check to pick which client's timer to reset.
     */
    private DashboardModuleClient dashboardModuleClient;
    private UserDashboardModuleClient userDashboardModuleClient;


    /**
     * Builds the components before setting the window icon, loaded from the classpath. With this
     * constructor the user-dashboard field stays null, so closeDialog resets this dashboard
     * client's timer.
     */
    public OptionsDialog(Frame parent, boolean modal, EVEManager manager, DashboardModuleClient dashboardModuleClient ) {
        super(parent, modal);
        this.eveManager = manager;
        this.dashboardModuleClient = dashboardModuleClient;
        initComponents();
        setIconImage(new ImageIcon(getClass().getResource("/com/peldatec/client/images/fb16.png")).getImage());
    }

    /**
     * The options of the User Dashboard, whose timer is set on close.
     */
    public OptionsDialog(Frame parent, boolean modal, UserDashboardModuleClient userDashboardModuleClient) {
        // Passes a null dashboard client and takes the event manager from the user client, then
        // stores the user client so closeDialog resets its timer instead.
        this(parent, modal, userDashboardModuleClient.getEveManager(), null);
        this.userDashboardModuleClient = userDashboardModuleClient;
    }


    /**
     * Returns false without sending anything if validation fails, which keeps the dialog open.
     * Otherwise the whole map is sent, including the refresh rate loaded earlier when auto refresh
     * is unchecked.
     */
    public boolean saveData() {
        if (!this.getData()) {
            return false;
        }
        EVEvent request = eveManager.createRequest("Property", "setProperties");
        request.addObject("propertyList", properties);
        eveManager.send(request);  //we dont need to get any response-back

        //Set all property again
        for (Object o : properties.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            String key = (String) e.getKey();
            String value = (String) e.getValue();
            if (key != null && value != null) {
              System.setProperty(key, value);
            }
        }

        return true;
    }


    /**
     * Rebuilds the map on every showing, so edits abandoned with Cancel are gone the next time the
     * dialog opens.
     */
    private void loadData() {
        properties = new HashMap<>();
        properties.put(SystemPropertyConst.DASHBOARD_AUTO_REFRESH.getName(), SystemPropertyConst.DASHBOARD_AUTO_REFRESH.getBoolean());
        properties.put(SystemPropertyConst.DASHBOARD_REFRESH_RATE.getName(), SystemPropertyConst.DASHBOARD_REFRESH_RATE.getString());
    }


    /**
     * When auto refresh is checked, the trimmed text must parse to a positive int. For example, "
     * 30 " stores "30"; "0" or "-5" fails the range check; "abc" or "99999999999" (beyond int
     * range) is reported as bad input; "" gets its own message. When unchecked, the field is not
     * read and the loaded rate stays. The flag is written last as "true" or "false", only after
     * the checks pass.
     */
    private boolean getData() {
        if (this.chkAutoRefresh.isSelected()) {
            String refreshRate = this.txtRefreshTime.getText().trim();
            if (refreshRate.length() == 0) {
                UtilGui.showErrorMessageDialog("No refresh rate entered.", "Illegal Refresh Rate");
                return false;
            }
            //Make sure integer entered is a valid integer.
            try {
                int num = Integer.parseInt(refreshRate);
                if (num <= 0) {
                    UtilGui.showErrorMessageDialog("Refresh rate must be greater than zero", "Illegal Refresh Rate");
                    return false;
                }
                // Stores the trimmed text rather than the parsed number, so "007" is saved as
                // "007".
                properties.put(SystemPropertyConst.DASHBOARD_REFRESH_RATE.getName(), refreshRate);
            } catch (NumberFormatException e) {
                UtilGui.showErrorMessageDialog("Bad refresh rate entered.", "Illegal Refresh Rate");
                return false;
            }
        }
        properties.put(SystemPropertyConst.DASHBOARD_AUTO_REFRESH.getName(), Boolean.toString(this.chkAutoRefresh.isSelected()));
        return true;
    }


    /**
     * Copies the map into the controls and enables the rate field only when auto refresh is on.
     * The auto-refresh entry is unboxed as a Boolean, which holds because show() calls loadData
     * just before this.
     */
    private void setData() {
        String refreshRate = (String) properties.get(SystemPropertyConst.DASHBOARD_REFRESH_RATE.getName());
        this.txtRefreshTime.setText(refreshRate);


        Boolean useRefresh = (Boolean) properties.get(SystemPropertyConst.DASHBOARD_AUTO_REFRESH.getName());

        if (useRefresh) {
            this.chkAutoRefresh.setSelected(true);
            this.txtRefreshTime.setEnabled(true);
        } else {
            this.chkAutoRefresh.setSelected(false);
            this.txtRefreshTime.setEnabled(false);
        }

    }


    /**
     * Reloads and repopulates the controls on every showing; setVisible(true) on an AWT dialog
     * also reaches this method. For a modal dialog, super.show() blocks until the dialog is
     * hidden.
     */
    @Override
    public void show() {
        loadData();
        setData();
        pack();
        super.show();
    }

    /**
     * Fixed at 350 by 275 pixels, so pack() sizes the window to this regardless of the components'
     * own preferred sizes.
     */
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
    }


    /**
     * Runs after a successful OK and also on Cancel or the close button, so the timer is reset
     * from the stored setting even when nothing was saved. setVisible(false) releases the blocked
     * modal show() before dispose frees the window's resources.
     */
    private void closeDialog() {
        if (dashboardModuleClient != null) {
            dashboardModuleClient.setTimer(SystemPropertyConst.DASHBOARD_AUTO_REFRESH.getBoolean());
        } else {
            userDashboardModuleClient.setTimer(SystemPropertyConst.DASHBOARD_AUTO_REFRESH.getBoolean());
        }
        setVisible(false);
        dispose();
    }

    /**
     * A failed save returns early and leaves the dialog open so the user can correct the rate;
     * getData has already shown the error message.
     */
    private void okButtonActionPerformed() {
        // Save all the values in here, and restore all the panels accordingly.
        if (!saveData()) {
            return;
        }
        closeDialog();
    }

    private void cancelButtonActionPerformed() {
        closeDialog();
    }

    /**
     * Keeps the rate field editable only while auto refresh is checked; getData likewise ignores
     * the field when it is unchecked.
     */
    private void chkAutoRefreshActionPerformed() {
        boolean enabled = this.chkAutoRefresh.isSelected();
        this.txtRefreshTime.setEnabled(enabled);
    }


    /**
     * Lays out a title panel at the top, the settings grid in the center and right-aligned OK and
     * Cancel buttons at the bottom. It forces the dialog modal and non-resizable whatever modal
     * value the constructor received.
     */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        TitlePanel pnlTitle = new TitlePanel();
        contentPanel = new JPanel();
        panel1 = new JPanel();
        chkAutoRefresh = new JCheckBox();
        JLabel lblRefreshRate = new JLabel();
        txtRefreshTime = new FBTextFieldInt();
        JLabel lblSeconds = new JLabel();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        //======== this ========
        setTitle("Module Options");
        setModal(true);
        setResizable(false);
        setName("this");
        // Sends the window's close button through closeDialog, so closing the window behaves like
        // Cancel.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //---- pnlTitle ----
        pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/icon24/others/preferences.png")));
        pnlTitle.setModuleTitle("Options");
        pnlTitle.setName("pnlTitle");
        contentPane.add(pnlTitle, BorderLayout.NORTH);

        //======== contentPanel ========
        {
            contentPanel.setName("contentPanel");
            contentPanel.setLayout(new GridBagLayout());
            ((GridBagLayout)contentPanel.getLayout()).columnWidths = new int[] {0, 0};
            ((GridBagLayout)contentPanel.getLayout()).rowHeights = new int[] {0, 0};
            ((GridBagLayout)contentPanel.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
            ((GridBagLayout)contentPanel.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

            //======== panel1 ========
            {
                panel1.setName("panel1");
                // The second column has a minimum width of 80, which keeps the rate field wide
                // enough to type into.
                panel1.setLayout(new GridBagLayout());
                ((GridBagLayout)panel1.getLayout()).columnWidths = new int[] {0, 80, 0, 0};
                ((GridBagLayout)panel1.getLayout()).rowHeights = new int[] {0, 0, 0};
                ((GridBagLayout)panel1.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};
                ((GridBagLayout)panel1.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

                //---- chkAutoRefresh ----
                chkAutoRefresh.setText("Auto Refresh");
                chkAutoRefresh.setName("chkAutoRefresh");
                chkAutoRefresh.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        chkAutoRefreshActionPerformed();
                    }
                });
                panel1.add(chkAutoRefresh, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

                //---- lblRefreshRate ----
                lblRefreshRate.setText("Refresh Rate:");
                lblRefreshRate.setName("lblRefreshRate");
                // The left inset of 10 indents the label beneath the checkbox text.
                panel1.add(lblRefreshRate, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 10, 0, 5), 0, 0));

                //---- txtRefreshTime ----
                txtRefreshTime.setName("txtRefreshTime");
                panel1.add(txtRefreshTime, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

                //---- lblSeconds ----
                lblSeconds.setText("(in seconds)");
                lblSeconds.setName("lblSeconds");
                panel1.add(lblSeconds, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            contentPanel.add(panel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(10, 10, 10, 10), 0, 0));
        }
        contentPane.add(contentPanel, BorderLayout.CENTER);

        //======== buttonPanel ========
        {
            buttonPanel.setBorder(new EtchedBorder());
            buttonPanel.setName("buttonPanel");
            buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

            //---- okButton ----
            okButton.setText("OK");
            okButton.setName("CustomerOptionsOKbtn");
            okButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    okButtonActionPerformed();
                }
            });
            buttonPanel.add(okButton);

            //---- cancelButton ----
            cancelButton.setText("Cancel");
            cancelButton.setName("CustomerOptionsCancelbtn");
            cancelButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    cancelButtonActionPerformed();
                }
            });
            buttonPanel.add(cancelButton);
        }
        contentPane.add(buttonPanel, BorderLayout.SOUTH);
        // Packs before centering, because setLocationRelativeTo needs the final size to place the
        // dialog over its owner.
        pack();
        setLocationRelativeTo(getOwner());
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }




// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
private JPanel contentPanel;
    private JPanel panel1;
    private JCheckBox chkAutoRefresh;
    private FBTextFieldInt txtRefreshTime;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
// JFormDesigner - End of variables declaration  //GEN-END:variables

}
