/*
 * Modal dialog that edits three product-module settings: the associated product suffix mask,
 * whether new products are taxable, and whether matching custom fields are added to new SO items.
 * show() reads the current values from system properties into a shared map and pushes them into
 * the widgets. OK validates the mask, writes the widget values back into the map, sends the map to
 * the server as a "Property"/"setProperties" request, then copies each entry into the local system
 * properties before closing. Cancel or closing the window discards edits.
 */
package com.peldatec.client.modules.product.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.logging.FBLogger;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class OptionsDialog extends JDialog {
	public static final int DIALOG_HEIGHT = 300;
	public static final int DIALOG_WIDTH = 400;
	private static final Logger LOGGER = FBLogger.getLogger(OptionsDialog.class);

	/**
	 * Keyed by the SystemPropertyConst names, with booleans stored as "true"/"false" strings. It
	 * stays null until show() runs, so saveData and setData depend on show having filled it.
	 */
	private HashMap<String, String> properties = null;

	private EVEManager eveManager;

	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton;
	private JPanel contentPanel;
	private FBTabbedPane optionsTabbedPane;
	private JPanel generalPanel;

	private JLabel lblCoreMask;
	private JTextField txtCoreMask;
	private JCheckBox chkProductTaxable;
	private JCheckBox chkPullCustomFields;
	private JPanel jPanel1;

	public OptionsDialog(Frame parent, EVEManager manager) {
		super(parent);
		eveManager = manager;
		initComponents();
		setIconImage(new ImageIcon(this.getClass().getResource("/com/peldatec/client/images/fb16.png")).getImage());
	}

	/**
	 * @see java.awt.Component#getPreferredSize()
	 */
	@Override
	public Dimension getPreferredSize() {
		// Fixed size whatever the content, so pack() in initComponents sizes the dialog to 400 by
		// 300.
		return new Dimension(OptionsDialog.DIALOG_WIDTH, OptionsDialog.DIALOG_HEIGHT);
	}

	/**
	 * Returns false when validation fails or when anything in the request or the property updates
	 * throws; the exception is logged. The request is sent before the local system properties are
	 * set, so a failed send leaves the local values unchanged.
	 */
	public boolean saveData() {
		try {
			if (!getData())
				return false;
			EVEvent event = eveManager.createRequest("Property", "setProperties");
			event.addObject("propertyList", properties);
			eveManager.send(event);
			for (Map.Entry<String, String> entry : properties.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				// Update system property
				System.setProperty(key, value);
			}
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}
		return false;
	}

	private boolean getData() {
		// Do validation
		String mask = txtCoreMask.getText();
		// An empty mask never enters the loop, so allWildcard stays true and it is rejected too.
		// For example "%%" is rejected while "%-C" is accepted at its third character.
		boolean allWildcard = true;
		for (int i = 0; i < mask.length(); i++) {
			if (mask.charAt(i) != '%') {
				allWildcard = false;
				break;
			}
		}
		// On rejection focus returns to the suffix field and the map keeps its loaded values.
		if (allWildcard) {
			UtilGui.showErrorMessageDialog("The Associated Product Suffix must contain more than just wildcards (%).", "Invalid Suffix");
			txtCoreMask.requestFocus();
			return false;
		}
		properties.put(SystemPropertyConst.PRODUCT_CORE_MASK.getName(), mask);
		// String.valueOf gives "true" or "false", which setData later reads back with
		// Boolean.parseBoolean.
		properties.put(SystemPropertyConst.PRODUCT_TAXABLE.getName(), String.valueOf(chkProductTaxable.isSelected()));
		properties.put(SystemPropertyConst.CUSTOM_FIELD_PRODUCT_TO_SO_ITEM.getName(), String.valueOf(chkPullCustomFields.isSelected()));
		return true;
	}

	private boolean setData() {
		txtCoreMask.setText(properties.get(SystemPropertyConst.PRODUCT_CORE_MASK.getName()));
		// Boolean.parseBoolean yields false for null or any text other than "true" (case ignored),
		// so a missing property shows as unchecked.
		chkProductTaxable.setSelected(Boolean.parseBoolean(properties.get(SystemPropertyConst.PRODUCT_TAXABLE.getName())));
		chkPullCustomFields.setSelected(Boolean.parseBoolean(properties.get(SystemPropertyConst.CUSTOM_FIELD_PRODUCT_TO_SO_ITEM.getName())));
		return true;
	}

	private void loadData() {
		// Load properties
		properties = new HashMap<String, String>();
		properties.put(SystemPropertyConst.PRODUCT_CORE_MASK.getName(), SystemPropertyConst.PRODUCT_CORE_MASK.getString());
		properties.put(SystemPropertyConst.PRODUCT_TAXABLE.getName(), SystemPropertyConst.PRODUCT_TAXABLE.getString());
		properties.put(SystemPropertyConst.CUSTOM_FIELD_PRODUCT_TO_SO_ITEM.getName(), SystemPropertyConst.CUSTOM_FIELD_PRODUCT_TO_SO_ITEM.getString());
	}

	/**
	 * @see java.awt.Window#show()
	 */
	@Override
	public void show() {
		properties = new HashMap<String, String>();
		// Load must run before setData so the widgets show the current property values rather than
		// stale or null ones.
		loadData();
		setData();
		super.show();
		getRootPane().setDefaultButton(okButton);
	}

	private void okButtonActionPerformed() {
		// A failed save keeps the dialog open so the user can correct the suffix.
		if (!saveData())
			return;
		closeDialog();
	}

	private void cancelButtonActionPerformed() {
		closeDialog();
	}

	/**
	 * Closes the dialog
	 */
	private void closeDialog() {
		// Shared by OK, Cancel and the window close button.
		setVisible(false);
		dispose();
	}

	/**
	 * Initialize the dialog's elements
	 */
	private void initComponents() {
		TitlePanel pnlTitle = new TitlePanel();
		buttonPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		contentPanel = new JPanel();
		optionsTabbedPane = new FBTabbedPane();
		generalPanel = new JPanel();
		lblCoreMask = new JLabel();
		txtCoreMask = new JTextField();
		chkProductTaxable = new JCheckBox();
		chkPullCustomFields = new JCheckBox();
		jPanel1 = new JPanel();

		setTitle("Module Options");
		setModal(true);
		setResizable(false);
		setName("this");
		// Closing the window goes through closeDialog without saving, so it acts the same as
		// Cancel.
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowClosing(java.awt.event.WindowEvent e) {
				closeDialog();
			}
		});

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		pnlTitle.setModuleIcon(new ImageIcon(this.getClass().getResource("/icon24/others/preferences.png")));
		pnlTitle.setModuleTitle("Options");
		pnlTitle.setName("pnlTitle");
		contentPane.add(pnlTitle, BorderLayout.NORTH);

		buttonPanel.setBorder(new EtchedBorder());
		buttonPanel.setName("buttonPanel");
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		okButton.setText("OK");
		okButton.setName("okButton");
		okButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				okButtonActionPerformed();
			}
		});

		buttonPanel.add(okButton);

		cancelButton.setText("Cancel");
		cancelButton.setName("cancelButton");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				cancelButtonActionPerformed();
			}
		});

		buttonPanel.add(cancelButton);

		contentPane.add(buttonPanel, BorderLayout.SOUTH);

		contentPanel.setName("contentPanel");
		contentPanel.setLayout(new BorderLayout());

		optionsTabbedPane.setName("optionsTabbedPane");

		generalPanel.setName("generalPanel");
		generalPanel.setLayout(new GridBagLayout());

		lblCoreMask.setText("Associated Product Suffix:");
		lblCoreMask.setToolTipText("Associated products will end with this suffix.  % is used as a wildcard.");
		lblCoreMask.setName("lblCoreMask");
		// Row 0 holds the label and suffix field, rows 1 and 2 hold the checkboxes spanning two
		// columns, and jPanel1 at column 2, row 3 takes all spare space with weights of 1.0, which
		// keeps the controls packed at the top left.
		generalPanel.add(lblCoreMask, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));

		txtCoreMask.setName("txtCore");
		txtCoreMask.setPreferredSize(new Dimension(200, 19));
		generalPanel.add(txtCoreMask, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));

		chkProductTaxable.setText("Set new products taxable");
		chkProductTaxable.setName("chkProductTaxable");
		generalPanel.add(chkProductTaxable, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));

		chkPullCustomFields.setText("Add custom fields to SO Item");
		chkPullCustomFields.setToolTipText("Add custom fields to new SO Item that match name and type");
		chkPullCustomFields.setName("chkPullCustomFields");
		generalPanel.add(chkPullCustomFields, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));

		jPanel1.setName("jPanel1");
		jPanel1.setLayout(new FlowLayout());
		generalPanel.add(jPanel1, new GridBagConstraints(2, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		optionsTabbedPane.addTab("General", generalPanel);

		contentPanel.add(optionsTabbedPane, BorderLayout.CENTER);

		contentPane.add(contentPanel, BorderLayout.CENTER);

		// Sizes the dialog from the preferred size, then centres it over the owner frame.
		this.pack();
		this.setLocationRelativeTo(this.getOwner());
	}
}
