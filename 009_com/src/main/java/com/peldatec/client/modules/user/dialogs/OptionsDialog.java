/*
 * Modal Swing dialog that edits five password-rule system properties: a minimum length and four
 * character-class requirements. Each time it is shown or hidden, setVisible rebuilds the string
 * map from SystemPropertyConst (loadData) and pushes it into the controls (setData). OK copies the
 * controls back into the map (getData), checks that the length is within 5..25 (validateData), and
 * only then saves the map through LogicUtilClient and closes. Cancel and the window close button
 * close without saving. The properties map is the state these steps share.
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

/**
 * Options dialog for the password requirements.
 */
public class OptionsDialog extends JDialog {
	public static final int DIALOG_HEIGHT = 200;
	public static final int DIALOG_WIDTH = 300;

	/**
	 * Keyed by each SystemPropertyConst name, with values stored as strings ("true"/"false" or a
	 * decimal int). It is created fresh in every loadData call, so edits from a cancelled session
	 * never carry over.
	 */
	private Map<String,String> properties;
	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton;
	private JPanel contentPanel;
	private FBTabbedPane optionsTabbedPane;
	private JPanel generalPanel;
	private JPanel jPanel5;
	private JLabel lblCharacterLength;
	private FBTextFieldInt txtCharacterLength;
	private JCheckBox chkSpecialCharacter;
	private JCheckBox chkUppercase;
	private JCheckBox chkLowercase;
	private JCheckBox chkNumeric;

	public OptionsDialog() {
		// Modal, owned by the frame UtilGui supplies. initComponents must run before the next
		// statement, because it creates txtCharacterLength.
		super(UtilGui.getParentFrame(), true);
		initComponents();

		// The range in the tooltip matches the bounds enforced by validateData.
		txtCharacterLength.setToolTipText("Password length must be between 5 and 25 characters.");

		setIconImage(new ImageIcon(this.getClass().getResource("/logos/fb16.png")).getImage());
	}

	/**
	 * When saveData fails, the dialog stays open so the user can correct the value; validateData
	 * has already focused the field and shown the error.
	 */
	private void okButtonActionPerformed() {
		if (!saveData()) {
			return;
		}
		closeDialog();
	}

	private void cancelButtonActionPerformed() {
		closeDialog();
	}

	/**
	 * setVisible(false) goes through the override below, so hiding also reloads stored values into
	 * the controls before dispose releases the window's resources.
	 */
	private void closeDialog() {
		setVisible(false);
		dispose();
	}

	/**
	 * Return preferredSize.
	 * @return Dimension
	 */
	public Dimension getPreferredSize() {
		// Fixed preferred size, which pack in initComponents uses; a separate 400x300 minimum is
		// also set there.
		return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
	}

	/**
	 * Precondition: loadData must have run, since it creates the map; otherwise getData writes
	 * into a null map. Returns false and saves nothing while the length is out of range.
	 */
	public boolean saveData() {
		getData();
		if (!validateData()) {
			return false;
		}
		LogicUtilClient.saveSystemProperties(properties);
		return true;
	}

	/**
	 * Reads the current stored values and converts them to strings; for example, a minimum of 8
	 * becomes "8" and a required flag becomes "true".
	 */
	private void loadData() {
		properties = new HashMap<>();

		properties.put(SystemPropertyConst.USER_PASSWORD_MINIMUM_CHARACTER.getName(),
				String.valueOf(SystemPropertyConst.USER_PASSWORD_MINIMUM_CHARACTER.getInt()));
		properties.put(SystemPropertyConst.USER_PASSWORD_REQUIRE_SPECIAL_CHARACTER.getName(),
				String.valueOf(SystemPropertyConst.USER_PASSWORD_REQUIRE_SPECIAL_CHARACTER.getBoolean()));
		properties.put(SystemPropertyConst.USER_PASSWORD_REQUIRE_UPPERCASE.getName(),
				String.valueOf(SystemPropertyConst.USER_PASSWORD_REQUIRE_UPPERCASE.getBoolean()));
		properties.put(SystemPropertyConst.USER_PASSWORD_REQUIRE_LOWERCASE.getName(),
				String.valueOf(SystemPropertyConst.USER_PASSWORD_REQUIRE_LOWERCASE.getBoolean()));
		properties.put(SystemPropertyConst.USER_PASSWORD_REQUIRE_NUMERIC.getName(),
				String.valueOf(SystemPropertyConst.USER_PASSWORD_REQUIRE_NUMERIC.getBoolean()));
	}

	/**
	 * Overwrites the same five keys with what the controls show; for example, a field holding 12
	 * with only Uppercase ticked yields "12", "true" for uppercase and "false" for the other three
	 * flags.
	 */
	private void getData() {
		properties.put(SystemPropertyConst.USER_PASSWORD_MINIMUM_CHARACTER.getName(),
				String.valueOf(txtCharacterLength.getInt()));
		properties.put(SystemPropertyConst.USER_PASSWORD_REQUIRE_SPECIAL_CHARACTER.getName(),
				String.valueOf(chkSpecialCharacter.isSelected()));
		properties.put(SystemPropertyConst.USER_PASSWORD_REQUIRE_UPPERCASE.getName(),
				String.valueOf(chkUppercase.isSelected()));
		properties.put(SystemPropertyConst.USER_PASSWORD_REQUIRE_LOWERCASE.getName(),
				String.valueOf(chkLowercase.isSelected()));
		properties.put(SystemPropertyConst.USER_PASSWORD_REQUIRE_NUMERIC.getName(),
				String.valueOf(chkNumeric.isSelected()));
	}

	/**
	 * Reverses loadData. parseInt cannot fail here because loadData always writes
	 * String.valueOf(int). parseBoolean gives false for anything other than "true", ignoring case.
	 */
	private void setData() {
		txtCharacterLength.setInt(Integer.parseInt(properties.get(
				SystemPropertyConst.USER_PASSWORD_MINIMUM_CHARACTER.getName())));
		chkSpecialCharacter.setSelected(Boolean.parseBoolean(properties.get(
				SystemPropertyConst.USER_PASSWORD_REQUIRE_SPECIAL_CHARACTER.getName())));
		chkUppercase.setSelected(Boolean.parseBoolean(properties.get(
				SystemPropertyConst.USER_PASSWORD_REQUIRE_UPPERCASE.getName())));
		chkLowercase.setSelected(Boolean.parseBoolean(properties.get(
				SystemPropertyConst.USER_PASSWORD_REQUIRE_LOWERCASE.getName())));
		chkNumeric.setSelected(Boolean.parseBoolean(properties.get(
				SystemPropertyConst.USER_PASSWORD_REQUIRE_NUMERIC.getName())));
	}

	/**
	 * Checks the value already copied into the map, not the field text. Both bounds are inclusive:
	 * 4 is rejected with the "at least 5" message, 5 and 25 pass, and 26 is rejected with the
	 * "more than 25" message.
	 */
	private boolean validateData() {
		int characterLength = Integer.parseInt(properties.get(
				SystemPropertyConst.USER_PASSWORD_MINIMUM_CHARACTER.getName()));
		if (characterLength < 5) {
			// Focus moves to the field first so the user lands on it once the error dialog is
			// dismissed.
			txtCharacterLength.requestFocusInWindow();
			UtilGui.showErrorMessageDialog("The password minimum " +
						"length must be at least 5 characters",
					"Invalid Password Minimum");
			return false;
		}
		if (characterLength > 25) {
			txtCharacterLength.requestFocusInWindow();
			UtilGui.showErrorMessageDialog("The password minimum " +
						"length cannot be more than 25 characters",
					"Invalid Password Minimum");
			return false;
		}
		return true;
	}

	/**
	 * Reloads the current settings into the fields before changing visibility.
	 * @param visible boolean
	 */
	public void setVisible(boolean visible) {
		// Runs on both show and hide, so any unsaved edits in the controls are discarded and
		// replaced by the stored values.
		loadData();
		setData();
		super.setVisible(visible);
	}

	/**
	 * Builds the layout: title panel at the top, right-aligned OK/Cancel at the bottom, and a
	 * tabbed pane with one General tab in the centre holding the grid of options.
	 */
	private void initComponents() {
		TitlePanel pnlTitle = new TitlePanel();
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

		setTitle("Module Options");
		setModal(true);
		setName("MonitorModOptionsDialog");
		setResizable(false);
		setMinimumSize(new java.awt.Dimension(400, 300));
		// Closing the window takes the same path as Cancel, so nothing is saved.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}
		});

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		pnlTitle.setModuleTitle("Options");
		pnlTitle.setName("pnlTitle");
		contentPane.add(pnlTitle, BorderLayout.NORTH);

		buttonPanel.setBorder(new EtchedBorder());
		buttonPanel.setName("MonitorModOptnsButtonPanel");
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		okButton.setText("OK");
		okButton.setName("MonitorModOptnsOKButton");
		okButton.addActionListener(e -> okButtonActionPerformed());
		buttonPanel.add(okButton);

		cancelButton.setText("Cancel");
		cancelButton.setName("MonitorModOptnsCancelBtn");
		cancelButton.addActionListener(e -> cancelButtonActionPerformed());
		buttonPanel.add(cancelButton);

		contentPane.add(buttonPanel, BorderLayout.SOUTH);

		contentPanel.setName("MonitorModOptnsContentPanel");
		contentPanel.setLayout(new BorderLayout());

		optionsTabbedPane.setName("MonitorModOptnsTab");

		generalPanel.setName("MonitorModOptnsGeneralTab");
		generalPanel.setLayout(new BorderLayout());

		jPanel5.setName("MonitorModOptnsGeneralPanel");
		jPanel5.setLayout(new GridBagLayout());
		((GridBagLayout) jPanel5.getLayout()).columnWeights = new double[]{0.0, 1.0};
		((GridBagLayout) jPanel5.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0};
		lblCharacterLength.setText("Password minimum length:");
		lblCharacterLength.setName("lblCharacterLength");
		jPanel5.add(lblCharacterLength, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));

		txtCharacterLength.setPreferredSize(new java.awt.Dimension(49, 22));
		txtCharacterLength.setAllowNegative(false);
		txtCharacterLength.setName("txtCharacterLength");
		jPanel5.add(txtCharacterLength, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));

		chkSpecialCharacter.setText("Password requires a special character");
		chkSpecialCharacter.setName("MonitorModOptnsAutoRefreshCB");
		chkSpecialCharacter.setHorizontalAlignment(SwingConstants.LEFT);
		// Checkboxes sit in column 0, anchored north-west without stretching; an ipady of -5 makes
		// each one 5 pixels shorter than its natural height.
		jPanel5.add(chkSpecialCharacter, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, -5));

		chkUppercase.setText("Password requires an uppercase character");
		chkUppercase.setName("MonitorModOptnsAutoRefreshCB");
		chkUppercase.setHorizontalAlignment(SwingConstants.LEFT);
		jPanel5.add(chkUppercase, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, -5));

		chkLowercase.setText("Password requires a lowercase character");
		chkLowercase.setName("MonitorModOptnsAutoRefreshCB");
		chkLowercase.setHorizontalAlignment(SwingConstants.LEFT);
		jPanel5.add(chkLowercase, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, -5));

		chkNumeric.setText("Password requires a numeric character");
		chkNumeric.setName("MonitorModOptnsAutoRefreshCB");
		chkNumeric.setHorizontalAlignment(SwingConstants.LEFT);
		jPanel5.add(chkNumeric, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, -5));

		generalPanel.add(jPanel5, BorderLayout.CENTER);


		optionsTabbedPane.addTab("General", null, generalPanel, "");
		contentPanel.add(optionsTabbedPane, BorderLayout.CENTER);
		contentPane.add(contentPanel, BorderLayout.CENTER);

		// pack sizes the dialog from getPreferredSize before it is positioned relative to its
		// owner.
		pack();
		setLocationRelativeTo(getOwner());
	}
}
