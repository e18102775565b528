/*
 * Shows a modal options dialog for password rules and multi-factor sign-in, backed by system
 * properties. Each setVisible call rebuilds the properties map from the stored values through
 * loadData and pushes them into the controls through setData. On OK, saveData copies the controls
 * back into the same map, validates it, and only then saves it through LogicUtilClient and closes;
 * if a check fails, the dialog stays open with an error message. Map keys are property names and
 * values are the text form of ints and booleans, so every load, read and save goes through string
 * conversion.
 */
package com.peldatec.client.modules.user.dialogs;

import com.peldatec.client.modules.logic.LogicUtilClient;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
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
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class OptionsDialog extends JDialog {

	/**
	 * Upper bound for the bypass-login field: 10 passes and 11 is rejected by validateData.
	 */
	private static final int MAX_MFA_BYPASS_LOGINS = 10;
	/**
	 * Returned by getPreferredSize in place of a size computed from the layout.
	 */
	public static final int DIALOG_HEIGHT = 300;
	public static final int DIALOG_WIDTH = 300;
	
	/**
	 * Replaced by a new map on each loadData call and null until the first setVisible call, so
	 * getData and saveData need the dialog to have been shown first.
	 */
	private Map<String,String> properties;  //Caches the system property name and value


	/**
	 *  Construct a new OptionsDialog instance
	 */
	public OptionsDialog() {
		// Modal, with the application's parent frame as owner, so showing it blocks the caller
		// until closeDialog runs.
		super(UtilGui.getParentFrame(), true);
		initComponents();		
		txtCharacterLength.setToolTipText("Password length must be between 5 and 25 characters.");
		setIconImage(new ImageIcon(getClass().getResource("/logos/fb16.png")).getImage());        
	}

	/**
	 *  Event handler for when the OK button is pressed
	 */
	private void okButtonActionPerformed() {
		// A failed check returns before closeDialog, leaving the form values in place for the user
		// to correct.
		if (!saveData()) {
			return;
		}
		closeDialog();
	}

	/**
	 *  Event handler for when the Cancel button is pressed
	 */
	private void cancelButtonActionPerformed() {
		closeDialog();
	}

	/**
	 *  Sets the dialog to not be visible and disposes
	 */
	private void closeDialog() {
		// setVisible(false) goes through the override, so loadData and setData run once more
		// before the dialog hides.
		setVisible(false);
		dispose();
	}
	
	/**
	 *  Gets the preferred size of the dialog
	 *  
	 *  @return The preferred dimensions of the dialog
	 */
	public Dimension getPreferredSize() {
		return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
	}
	
	/**
	 *  Save the values entered in the form into the database as system properties
	 *  
	 *  @return Was the data succesfully saved
	 */
	public boolean saveData() {
		// getData overwrites every map entry with the control values before validateData reads
		// them back from the map.
		getData();
		if (!validateData()) {
			return false;
		}
		// Reached only when every check passes; on any failure nothing is saved.
		LogicUtilClient.saveSystemProperties(properties);
		return true;
	}

    /**
     * Load the current system property values
     */
	private void loadData() {
		// A fresh map each time, so values typed but not saved are dropped the next time the
		// dialog is shown. Booleans become "true" or "false" and ints their decimal text, which is
		// what setData parses.
		properties = new HashMap<>();
		properties.put(SystemPropertyConst.USER_PASSWORD_MINIMUM_CHARACTER.getName(), String.valueOf(SystemPropertyConst.USER_PASSWORD_MINIMUM_CHARACTER.getInt()));
		properties.put(SystemPropertyConst.USER_PASSWORD_REQUIRE_SPECIAL_CHARACTER.getName(), String.valueOf(SystemPropertyConst.USER_PASSWORD_REQUIRE_SPECIAL_CHARACTER.getBoolean()));
		properties.put(SystemPropertyConst.USER_PASSWORD_REQUIRE_UPPERCASE.getName(), String.valueOf(SystemPropertyConst.USER_PASSWORD_REQUIRE_UPPERCASE.getBoolean()));
		properties.put(SystemPropertyConst.USER_PASSWORD_REQUIRE_LOWERCASE.getName(), String.valueOf(SystemPropertyConst.USER_PASSWORD_REQUIRE_LOWERCASE.getBoolean()));
		properties.put(SystemPropertyConst.USER_PASSWORD_REQUIRE_NUMERIC.getName(), String.valueOf(SystemPropertyConst.USER_PASSWORD_REQUIRE_NUMERIC.getBoolean()));
		properties.put(SystemPropertyConst.USER_MFA_REQUIRED.getName(), String.valueOf(SystemPropertyConst.USER_MFA_REQUIRED.getBoolean()));
		properties.put(SystemPropertyConst.USER_MFA_BYPASS_LIMIT.getName(), String.valueOf(SystemPropertyConst.USER_MFA_BYPASS_LIMIT.getInt()));
	}

    /**
     * Retrieve the values in the dialog's UI components
     */
	private void getData() {
			// Stored as text: a length of 12 becomes "12", which validateData parses back to 12.
			properties.put(SystemPropertyConst.USER_PASSWORD_MINIMUM_CHARACTER.getName(), String.valueOf(txtCharacterLength.getInt()));
			properties.put(SystemPropertyConst.USER_PASSWORD_REQUIRE_SPECIAL_CHARACTER.getName(), String.valueOf(chkSpecialCharacter.isSelected()));
			properties.put(SystemPropertyConst.USER_PASSWORD_REQUIRE_UPPERCASE.getName(), String.valueOf(chkUppercase.isSelected()));
			properties.put(SystemPropertyConst.USER_PASSWORD_REQUIRE_LOWERCASE.getName(), String.valueOf(chkLowercase.isSelected()));
			properties.put(SystemPropertyConst.USER_PASSWORD_REQUIRE_NUMERIC.getName(), String.valueOf(chkNumeric.isSelected()));
			properties.put(SystemPropertyConst.USER_MFA_REQUIRED.getName(), String.valueOf(chkMfaRequired.isSelected()));
			properties.put(SystemPropertyConst.USER_MFA_BYPASS_LIMIT.getName(), String.valueOf(txtMfaBypassLimit.getInt()));
	}

	/**
     * Set the values of the dialog's UI components
     */
	private void setData() {
			// parseInt and parseBoolean undo the String.valueOf conversions in loadData, so both
			// methods must use the same keys. parseBoolean gives false for any text other than
			// "true", ignoring case.
			txtCharacterLength.setInt(Integer.parseInt(properties.get(SystemPropertyConst.USER_PASSWORD_MINIMUM_CHARACTER.getName())));
			chkSpecialCharacter.setSelected(Boolean.parseBoolean(properties.get(SystemPropertyConst.USER_PASSWORD_REQUIRE_SPECIAL_CHARACTER.getName())));
			chkUppercase.setSelected(Boolean.parseBoolean(properties.get(SystemPropertyConst.USER_PASSWORD_REQUIRE_UPPERCASE.getName())));
			chkLowercase.setSelected(Boolean.parseBoolean(properties.get(SystemPropertyConst.USER_PASSWORD_REQUIRE_LOWERCASE.getName())));
			chkNumeric.setSelected(Boolean.parseBoolean(properties.get(SystemPropertyConst.USER_PASSWORD_REQUIRE_NUMERIC.getName())));
			chkMfaRequired.setSelected(Boolean.parseBoolean(properties.get(SystemPropertyConst.USER_MFA_REQUIRED.getName())));
			txtMfaBypassLimit.setInt(Integer.parseInt(properties.get(SystemPropertyConst.USER_MFA_BYPASS_LIMIT.getName())));
			// Called with null to apply the MFA checkbox state to the bypass-limit controls,
			// because setSelected does not fire the action listener.
			chkMfaRequired(null);
	}

	/**
	 *  Validate the data entered by the user
	 *  
	 *  @return Whether or not the entered data is valid
	 */
	private boolean validateData() {
		// Reads the length from the map that getData just filled, not from the field.
		int characterLength = Integer.parseInt(properties.get(SystemPropertyConst.USER_PASSWORD_MINIMUM_CHARACTER.getName()));
		
		// The accepted range is 5 to 25 inclusive: 4 and 26 are rejected, while 5 and 25 pass.
		// Each failure moves focus to the length field before showing the message.
		if (characterLength < 5) {
			txtCharacterLength.requestFocusInWindow();
			UtilGui.showErrorMessageDialog("The password minimum length must be at least 5 characters", "Invalid Password Minimum");
			return false;
		}

		if (characterLength > 25) {
			txtCharacterLength.requestFocusInWindow();
			UtilGui.showErrorMessageDialog("The password minimum length cannot be more than 25 characters", "Invalid Password Minimum");
			return false;
		}

		// Reads the field directly rather than the map and does not move focus. With the limit of
		// 10, a value of 11 fails.
		if(txtMfaBypassLimit.getInt() > MAX_MFA_BYPASS_LOGINS) {
			UtilGui.showErrorMessageDialog("The maximum amount of login attempts without setting up MFA is " + MAX_MFA_BYPASS_LOGINS + ".", "Invalid Maximum Logins");
			return false;
		}
		
		return true;
	}

	/**
	 *  Sets whether or not the dialog is being shown to the user
	 *  
	 *  @param visible Whether or not the dialog can be seen by the user
	 */
	@Override
	public void setVisible(boolean visible) {
		// Runs on every call, whether showing or hiding. The map is rebuilt from stored properties
		// and the controls are refreshed before the superclass call, which blocks while showing
		// because the dialog is modal.
		loadData();
		setData();
		super.setVisible(visible);
	}

	/**
	 * Enables the bypass-limit label and field only while MFA is required. The event is not read,
	 * so setData can pass null.
	 */
	private void chkMfaRequired(ActionEvent e) {
		lblMfaBypassLimit.setEnabled(chkMfaRequired.isSelected());
		txtMfaBypassLimit.setEnabled(chkMfaRequired.isSelected());
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		TitlePanel pnlTitle = new TitlePanel();
		// Builds a title at the top, OK and Cancel at the bottom, and one General tab holding a
		// grid. Row 0 holds the length label and field, rows 1 to 4 the password checkboxes, row 5
		// the MFA checkbox and row 6 the bypass label and field. Row 7, 18 pixels high with weight
		// 1.0, takes the extra height.
		buttonPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		contentPanel = new JPanel();
		optionsTabbedPane = new FBTabbedPane();
		generalPanel = new JPanel();
		jPanel5 = new JPanel();
		lblCharacterLength = new JLabel();
		txtCharacterLength = new FBTextFieldInt();
		chkSpecialCharacter = new JCheckBox();
		chkUppercase = new JCheckBox();
		chkLowercase = new JCheckBox();
		chkNumeric = new JCheckBox();
		chkMfaRequired = new JCheckBox();
		lblMfaBypassLimit = new JLabel();
		txtMfaBypassLimit = new FBTextFieldInt();

		//======== this ========
		setTitle("Module Options");
		setModal(true);
		setName("MonitorModOptionsDialog");
		setResizable(false);
		setMinimumSize(new Dimension(400, 340));
		// Closing the window goes through closeDialog, so, like Cancel, it saves nothing.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}
		});
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		//---- pnlTitle ----
		pnlTitle.setModuleTitle("Options");
		pnlTitle.setName("pnlTitle");
		contentPane.add(pnlTitle, BorderLayout.NORTH);

		//======== buttonPanel ========
		{
			buttonPanel.setBorder(new EtchedBorder());
			buttonPanel.setName("MonitorModOptnsButtonPanel");
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

			//---- okButton ----
			okButton.setText("OK");
			okButton.setName("MonitorModOptnsOKButton");
			okButton.addActionListener(e -> okButtonActionPerformed());
			buttonPanel.add(okButton);

			//---- cancelButton ----
			cancelButton.setText("Cancel");
			cancelButton.setName("MonitorModOptnsCancelBtn");
			cancelButton.addActionListener(e -> cancelButtonActionPerformed());
			buttonPanel.add(cancelButton);
		}
		contentPane.add(buttonPanel, BorderLayout.SOUTH);

		//======== contentPanel ========
		{
			contentPanel.setName("MonitorModOptnsContentPanel");
			contentPanel.setLayout(new BorderLayout());

			//======== optionsTabbedPane ========
			{
				optionsTabbedPane.setName("MonitorModOptnsTab");

				//======== generalPanel ========
				{
					generalPanel.setName("MonitorModOptnsGeneralTab");
					generalPanel.setLayout(new BorderLayout());

					//======== jPanel5 ========
					{
						jPanel5.setName("MonitorModOptnsGeneralPanel");
						jPanel5.setLayout(new GridBagLayout());
						((GridBagLayout)jPanel5.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 18, 0};
						((GridBagLayout)jPanel5.getLayout()).columnWeights = new double[] {0.0, 1.0};
						((GridBagLayout)jPanel5.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 1.0E-4};

						//---- lblCharacterLength ----
						lblCharacterLength.setText("Password minimum length:");
						lblCharacterLength.setName("lblCharacterLength");
						jPanel5.add(lblCharacterLength, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
							new Insets(10, 10, 0, 0), 0, 0));

						//---- txtCharacterLength ----
						txtCharacterLength.setPreferredSize(new Dimension(49, 22));
						// Negative input is refused by the field itself; the 5 to 25 range is
						// enforced only in validateData.
						txtCharacterLength.setAllowNegative(false);
						txtCharacterLength.setName("txtCharacterLength");
						jPanel5.add(txtCharacterLength, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
							new Insets(9, 0, 0, 0), 0, 0));

						//---- chkSpecialCharacter ----
						chkSpecialCharacter.setText("Password requires a special character");
						chkSpecialCharacter.setName("MonitorModOptnsAutoRefreshCB");
						chkSpecialCharacter.setHorizontalAlignment(SwingConstants.LEFT);
						jPanel5.add(chkSpecialCharacter, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
							new Insets(5, 10, 0, 0), 0, 0));

						//---- chkUppercase ----
						chkUppercase.setText("Password requires an uppercase character");
						chkUppercase.setName("MonitorModOptnsAutoRefreshCB");
						chkUppercase.setHorizontalAlignment(SwingConstants.LEFT);
						jPanel5.add(chkUppercase, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
							GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
							new Insets(5, 10, 0, 0), 0, 0));

						//---- chkLowercase ----
						chkLowercase.setText("Password requires a lowercase character");
						chkLowercase.setName("MonitorModOptnsAutoRefreshCB");
						chkLowercase.setHorizontalAlignment(SwingConstants.LEFT);
						jPanel5.add(chkLowercase, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
							GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
							new Insets(5, 10, 0, 0), 0, 0));

						//---- chkNumeric ----
						chkNumeric.setText("Password requires a numeric character");
						chkNumeric.setName("MonitorModOptnsAutoRefreshCB");
						chkNumeric.setHorizontalAlignment(SwingConstants.LEFT);
						jPanel5.add(chkNumeric, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
							GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
							new Insets(5, 10, 0, 0), 0, 0));

						//---- chkMfaRequired ----
						chkMfaRequired.setText("Require multi-factor authentication");
						chkMfaRequired.setName("MonitorModOptnsAutoRefreshCB");
						chkMfaRequired.setHorizontalAlignment(SwingConstants.LEFT);
						chkMfaRequired.setToolTipText("<html>If enabled all users will be required to login utilizing an Authenicator app (Ex. Google Authenticator).<br>\nOnce enabled the user will be prompted to set up multi-factor authentication the next time they log in.</html>");
						// Toggling the checkbox updates the bypass-limit controls at once; setData
						// sets their starting state.
						chkMfaRequired.addActionListener(e -> chkMfaRequired(e));
						jPanel5.add(chkMfaRequired, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
							GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
							new Insets(5, 10, 0, 0), 0, 0));

						//---- lblMfaBypassLimit ----
						lblMfaBypassLimit.setText("Number of logins before forcing MFA setup:");
						lblMfaBypassLimit.setName("lblMfaBypassLimit");
						// A left inset of 30, against 10 for the other rows, indents this label
						// under the MFA checkbox it depends on.
						jPanel5.add(lblMfaBypassLimit, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
							GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
							new Insets(5, 30, 0, 10), 0, 0));

						//---- txtMfaBypassLimit ----
						txtMfaBypassLimit.setPreferredSize(new Dimension(49, 22));
						txtMfaBypassLimit.setAllowNegative(false);
						// The tooltip's upper bound matches MAX_MFA_BYPASS_LOGINS, which
						// validateData enforces.
						txtMfaBypassLimit.setToolTipText("Must be a number between 0 and 10.");
						txtMfaBypassLimit.setName("txtMfaBypassLimit");
						jPanel5.add(txtMfaBypassLimit, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
							GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
							new Insets(1, 0, 0, 0), 0, 0));
					}
					generalPanel.add(jPanel5, BorderLayout.CENTER);
				}
				optionsTabbedPane.addTab("General", null, generalPanel, "");
			}
			contentPanel.add(optionsTabbedPane, BorderLayout.CENTER);
		}
		contentPane.add(contentPanel, BorderLayout.CENTER);
		// pack runs after every component is added, then the dialog is centered on its owner
		// frame.
		pack();
		setLocationRelativeTo(getOwner());
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton;
	private JPanel contentPanel;
	private FBTabbedPane optionsTabbedPane;
	private JPanel generalPanel;
	private JPanel jPanel5;
	private JLabel lblCharacterLength;
	/**
	 * Read by getData on save and focused by validateData when the length is out of range.
	 */
	private FBTextFieldInt txtCharacterLength;
	private JCheckBox chkSpecialCharacter;
	private JCheckBox chkUppercase;
	private JCheckBox chkLowercase;
	private JCheckBox chkNumeric;
	private JCheckBox chkMfaRequired;
	private JLabel lblMfaBypassLimit;
	/**
	 * Enabled only while chkMfaRequired is selected, and read directly by validateData.
	 */
	private FBTextFieldInt txtMfaBypassLimit;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
