/*
 * Modal dialog that collects options for auto-creating Watches: a stock threshold (alert or
 * critical), a location group, and whether to delete current Watches. The constructor builds the
 * controls through initComponents, hides the all-parts option, and adds two summary entries to the
 * location group combo. OK validates the location group, copies the choices into fields, sets
 * modalResult to mrOk and closes. Cancel sets mrCancel and closes. The getters return the fields,
 * which keep their initial values (type 0, delete true, group 0) until OK copies new ones.
 */
package com.peldatec.client.modules.monitor.dialogs;

import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.peldatec.common.swing.BaseDialog;
import com.peldatec.common.swing.swingutil.parampanels.PPStringLocationGroupID;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.LGSumTypeConst;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

/**
 * Class to provide auto-create options for Watches
 */
public class AutoCreateWatchesDialog extends BaseDialog
{
	public static final int DIALOG_HEIGHT = 240;
	public static final int DIALOG_WIDTH = 395;
	/**
	 * Type codes set on OK: 0 for the alert option, 1 for the critical option, 2 for the all-parts
	 * option.
	 */
	private int autoCreateType = 0;
	private boolean deleteFlag = true;
	/**
	 * Holds the combo's selected id after OK. A rejected OK still overwrites it with the
	 * non-positive id it read.
	 */
	private int lgID = 0;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JPanel contentPanel;
    private JTextArea jTextArea1;
    private JRadioButton alertRadioButton;
    private JRadioButton criticalRadioButton;
    private JRadioButton allRadioButton;
    private JCheckBox deleteCurrentCheckBox;
    private JLabel lgLabel;
    private PPStringLocationGroupID cboLocationGroup;

    /**
	 * Creates the dialog
	 */
	public AutoCreateWatchesDialog()
	{
		super(UtilGui.getParentFrame(), true);
        initComponents();
        // The hidden button stays in the ButtonGroup, so the user can only pick alert or critical,
        // and type 2 is not reachable from the visible dialog.
        allRadioButton.setVisible(false);
		setLocationRelativeTo(UtilGui.getParentFrame());
        getRootPane().setDefaultButton(okButton);
        ComponentController cc = new ComponentController();
        cc.registerComponent(alertRadioButton, false, true);
        cc.registerComponent(criticalRadioButton, false, true);
        cc.registerComponent(allRadioButton, false, true);
        cc.registerComponent(deleteCurrentCheckBox, false, true);
        cboLocationGroup.init();
        List<LocationGroupRowData> extraData = new ArrayList<LocationGroupRowData>();
        // Adds the ALL and MINE summary entries to the combo's filter, with a leading space before
        // each name. Their ids come from LGSumTypeConst, so OK accepts them only if those ids are
        // positive. The cast on the next line throws ClassCastException if the combo's filter is
        // any other type.
        extraData.add(new LocationGroupRowData(new LocationGroupImpl(LGSumTypeConst.ALL.getId(), " "+LGSumTypeConst.ALL.getName(), true, -1)));
        extraData.add(new LocationGroupRowData(new LocationGroupImpl(LGSumTypeConst.MINE.getId(), " "+LGSumTypeConst.MINE.getName(), true, -1)));
        ((FBFilterLocationGroup)cboLocationGroup.getCombo().getFilter()).addExtraData(extraData);
        lgLabel.setVisible(true);
        cboLocationGroup.setVisible(true);
	}
    private void initComponents() {
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        contentPanel = new JPanel();
        jTextArea1 = new JTextArea();
        alertRadioButton = new JRadioButton();
        criticalRadioButton = new JRadioButton();
        allRadioButton = new JRadioButton();
        deleteCurrentCheckBox = new JCheckBox();
        lgLabel = new JLabel();
        cboLocationGroup = new PPStringLocationGroupID();

        // The title-bar close also goes through closeDialog via the listener below. It does not
        // set modalResult, so the result keeps whatever value it had before.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Auto-Create Options");
        setModal(true);
        setName("AutoCreateeOptionsDialog");
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        buttonPanel.setBorder(new EtchedBorder());
        buttonPanel.setName("MonitorAutoCreateButtonPanel");
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText("OK");
        okButton.setName("MonitorAutoCreateeOK");
        okButton.addActionListener(e -> okButtonActionPerformed());
        buttonPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.setName("MonitorAutoCreateCancel");
        cancelButton.addActionListener(e -> cancelButtonActionPerformed());
        buttonPanel.add(cancelButton);

        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        contentPanel.setName("MonitorAutoCreatePanel");
        contentPanel.setLayout(new GridBagLayout());

        jTextArea1.setBackground(new Color(204, 204, 204));
        jTextArea1.setEditable(false);
        jTextArea1.setLineWrap(true);
        jTextArea1.setText("Auto create Watches based upon the following options.  Creates up to 50 Watches.");
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setName("MonitorAutoCreateTextArea");
        jTextArea1.setOpaque(false);
        jTextArea1.setRequestFocusEnabled(false);
        // Grid rows by gridy: text 0, alert 1, critical 2, all-parts 3, location group 4, delete
        // checkbox 5. The checkbox is added before the label but still shows below it because
        // placement follows gridy, not insertion order.
        contentPanel.add(jTextArea1, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 12, 0, 0), 0, 0));

        alertRadioButton.setSelected(true);
        alertRadioButton.setText("Parts with Quantity on Hand values below their Alert level.");
        alertRadioButton.setName("MonitorAutoCreateeAlertRB");
        alertRadioButton.setToolTipText("Alert Level = Reorder Point");
        contentPanel.add(alertRadioButton, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 12, 0, 0), 0, 0));

        criticalRadioButton.setText("Parts with Quantity on Hand values below their Critical  level.");
        criticalRadioButton.setName("MonitorAutoCreateCriticalRB");
        criticalRadioButton.setToolTipText("Critical Level = Half of the Reorder Point");
        contentPanel.add(criticalRadioButton, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 12, 0, 0), 0, 0));

        allRadioButton.setText("All Parts (first 50 only)");
        allRadioButton.setName("MonitorAutoCreateAllRB");
        contentPanel.add(allRadioButton, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 12, 0, 0), 0, 0));

        deleteCurrentCheckBox.setSelected(true);
        deleteCurrentCheckBox.setText("Delete current Watches");
        deleteCurrentCheckBox.setName("MonitorAutoCreateDeleteWatchCB");
        contentPanel.add(deleteCurrentCheckBox, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 12, 0, 0), 0, 0));

        lgLabel.setText("Location Group:");
        lgLabel.setName("MonitorAutoCreateLGLabel");
        contentPanel.add(lgLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 12, 0, 0), 0, 0));

        cboLocationGroup.setFont(new Font("Dialog", Font.PLAIN, 11));
        cboLocationGroup.setMinimumSize(new Dimension(170, 21));
        cboLocationGroup.setName("MonitorAutoCreateLocGroupCB");
        cboLocationGroup.setPreferredSize(new Dimension(170, 21));
        contentPanel.add(cboLocationGroup, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 12, 0, 0), 0, 0));

        contentPane.add(contentPanel, BorderLayout.CENTER);

        // pack takes its size from getPreferredSize, which is overridden below to a fixed 395 by
        // 240. The constructor later re-centres the dialog on the parent frame.
        pack();
        setLocationRelativeTo(getOwner());

        // The group makes the radio buttons mutually exclusive. Because alert starts selected,
        // exactly one option is selected when OK is pressed.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(alertRadioButton);
        buttonGroup.add(criticalRadioButton);
        buttonGroup.add(allRadioButton);
    }
	/**
	 * Close the form and save values
	 */
	private void okButtonActionPerformed()
	{
        // Only one branch runs because the ButtonGroup allows a single selection. If none were
        // selected, autoCreateType would keep its earlier value.
        if (alertRadioButton.isSelected()) 
        {
            autoCreateType = 0;
        }
        else if (criticalRadioButton.isSelected()) 
        {
            autoCreateType = 1;
        }
        else if (allRadioButton.isSelected()) 
        {
            autoCreateType = 2;
        }
        // The id is stored before it is checked. For example, a selection with id 0 shows the
        // error, and the return leaves the dialog open with modalResult unchanged. By then
        // autoCreateType and lgID already hold the new values.
        lgID = cboLocationGroup.getSelectedID();
        if(lgID <= 0)
		{
			UtilGui.showErrorMessageDialog("Please select a valid Location Group", "Invalid Group");
			return;
		}
        // The delete flag is only updated once validation passes, unlike the type and group id
        // above it.
        deleteFlag = deleteCurrentCheckBox.isSelected();
		// Callers should read the getters only when the result is mrOk.
		modalResult = mrOk;
		closeDialog();
	}

	/**
	 * Close the form
	 */
	private void cancelButtonActionPerformed()
	{
		// Cancel leaves the option fields as they were, so the getters still return the initial
		// values or those from an earlier rejected OK.
		modalResult = mrCancel;
		closeDialog();
	}

	private void closeDialog()
	{
		// Hiding the modal dialog lets the caller's show call return. dispose then releases the
		// native window resources.
		setVisible(false);
		dispose();
	}

	@Override
	public Dimension getPreferredSize()
	{
		// Fixed size regardless of the layout's own preference. It is used by pack in
		// initComponents.
		return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
	}

	/**
	 * Get the create type specified by the user
	 * @return int
	 */
	public int getAutoCreateType()
	{
		// 0 for alert, 1 for critical, 2 for all parts, matching the radio button chosen on OK.
		return autoCreateType;
	}

	/**
	 * Get the flag indicated if the user wants to delete existing Watches
	 * @return boolean
	 */
	public boolean getDeleteFlag()
	{
		// True by default, matching the checkbox's initial selected state.
		return deleteFlag;
	}

	/**
	 * Get the id of the location group
	 * @return int
	 */
	public int getLocationGroupID()
	{
		// Positive whenever the dialog closed with mrOk, since OK rejects ids of zero or below.
		return lgID;
	}
}
