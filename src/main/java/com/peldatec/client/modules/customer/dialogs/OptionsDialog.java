/*
 * Modal dialog for three customer module settings: adding custom fields to new sales orders,
 * pipeline integration, and the status picked in the issuable combo box. Each setVisible call
 * first swaps in a new empty properties map and refills the controls from the current
 * SystemPropertyConst values. OK calls saveData, which copies the controls into the map as
 * strings, sends the map to the "Property" service, and sets each entry as a JVM system property.
 * The dialog closes only when saveData succeeds. Cancel and the close box just hide it, and that
 * path too passes through setVisible.
 */
package com.peldatec.client.modules.customer.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.FBConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.customer.IssuableStatusConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * Dialog for editing the customer module options
 * 
 **/
public class OptionsDialog extends JDialog
{
	/**
	 * Read by getPreferredSize, so pack sizes the window to 400 by 300.
	 */
	public static final int DIALOG_HEIGHT = 300;
	public static final int DIALOG_WIDTH = 400;
	/**
	 * Replaced with a new map on every setVisible and filled by getData; a map passed to
	 * setProperties is discarded the next time setVisible runs.
	 */
	private Map<String, String> properties;
	private EVEManager eveManager;
	private JCheckBox chkPullCustomerCustomFields;
	private JCheckBox chkPipeline;
	private FBConstComboBox<IssuableStatusConst> cboIssuable;

	public OptionsDialog(EVEManager eveManager)
	{
		// Modal, owned by the frame UtilGui returns as the parent.
		super(UtilGui.getParentFrame(), true);
		this.eveManager = eveManager;

		initComponents();
		// Must follow initComponents, which creates cboIssuable; every IssuableStatusConst value
		// becomes a choice.
		this.cboIssuable.init((FBConst[]) IssuableStatusConst.values());
	}

	public void setProperties(Map<String, String> properties)
	{
		this.properties = properties;
	}

	// ////////////////////////////////////////
	// EVENT HANDLERS
	// ////////////////////////////////////////

	private void okButtonActionPerformed()
	{
		// A false result keeps the dialog open with the user's input still in the controls.
		if ( !saveData() )
			return;
		closeDialog();
	}

	private void cancelButtonActionPerformed()
	{
		closeDialog();
	}

	private void closeDialog()
	{
		setVisible(false);
		dispose();
	}

	@Override
	public Dimension getPreferredSize()
	{
		return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
	}

	public boolean saveData()
	{
		// A false result returns before anything is sent or set.
		if ( !getData() )
			return false;
		EVEvent event = eveManager.createRequest("Property", "setProperties");
		// The cast holds for the HashMap that loadData builds; the result of send is not checked,
		// so the loop below runs whatever the service does with the request.
		event.addObject("propertyList", (Serializable) properties);
		eveManager.send(event);

		for (Map.Entry<String, String> property : this.properties.entrySet())
		{
			String key = property.getKey();
			String value = property.getValue();
			// System.setProperty throws on a null key or value, so such entries are skipped here
			// even though they were already sent.
			if ( key != null && value != null )
				System.setProperty(key, value);
		}
		return true;
	}

	private void loadData()
	{
		properties = new HashMap<>();
	}

	/**
	 * Protected, and it returns true in every case here; a subclass can override it to validate
	 * and return false, which stops saveData. Values are stored as strings: a ticked pipeline box
	 * becomes "true", and a combo selection with ID 2 becomes "2".
	 */
	protected boolean getData()
	{
		properties.put(SystemPropertyConst.CUSTOMER_PULL_CUSTOM_FIELDS_TO_SO.getName(), Boolean.toString(this.chkPullCustomerCustomFields.isSelected()));
		properties.put(SystemPropertyConst.PIPELINE_ENABLE.getName(), Boolean.toString(this.chkPipeline.isSelected()));
		properties.put(SystemPropertyConst.CUSTOMER_ISSUABLE_STATUS.getName(), Integer.toString(this.cboIssuable.getSelectedID()));
		return true;
	}

	private void setData()
	{
		// Runs before super.setVisible, so the dialog opens showing the current values rather than
		// what was last ticked.
		this.chkPullCustomerCustomFields.setSelected(SystemPropertyConst.CUSTOMER_PULL_CUSTOM_FIELDS_TO_SO.getBoolean());
		this.chkPipeline.setSelected(SystemPropertyConst.PIPELINE_ENABLE.getBoolean());
		this.cboIssuable.setSelectedID(SystemPropertyConst.CUSTOMER_ISSUABLE_STATUS.getInt());
	}

	/**
	 * Runs for hiding as well as showing: closeDialog calls setVisible(false), which resets the
	 * map and reloads the controls after saveData has already sent the earlier map.
	 */
	public void setVisible(boolean visible)
	{
		loadData();
		setData();
		super.setVisible(visible);
	}

	/**
	 * This method is called from within the constructor to initialize the dialog.
	 */
	private void initComponents()
	{
		// getBundle, and each getString below, throws MissingResourceException if the "customer"
		// bundle or a key is absent.
		ResourceBundle bundle = ResourceBundle.getBundle("customer");
		TitlePanel pnlTitle;
		JPanel buttonPanel;
		JButton okButton;
		JButton cancelButton;
		JPanel contentPanel;
		FBTabbedPane optionsTabbedPane;
		JPanel pnlGeneral;
		JLabel lblIssuable;

		pnlTitle = new TitlePanel();
		buttonPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		contentPanel = new JPanel();
		optionsTabbedPane = new FBTabbedPane();
		pnlGeneral = new JPanel();
		chkPullCustomerCustomFields = new javax.swing.JCheckBox();
		chkPipeline = new javax.swing.JCheckBox();
		lblIssuable = new JLabel();
		cboIssuable = new FBConstComboBox();
		JPanel vSpacer1 = new JPanel(null);

		setTitle(bundle.getString("OptionsDialog.this.title"));
		setModal(true);
		setResizable(false);
		setName("this");
		addWindowListener(new java.awt.event.WindowAdapter()
			{
				public void windowClosing(java.awt.event.WindowEvent e)
				{
					closeDialog();
				}
			});

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/icon24/others/preferences.png")));
		pnlTitle.setModuleTitle(bundle.getString("OptionsDialog.pnlTitle.moduleTitle"));
		pnlTitle.setName("pnlTitle");
		contentPane.add(pnlTitle, BorderLayout.PAGE_START);

		buttonPanel.setBorder(new javax.swing.border.EtchedBorder());
		buttonPanel.setName("buttonPanel");
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		okButton.setText(bundle.getString("OptionsDialog.okButton.text"));
		okButton.setName("PVModOptnsOkBtn");
		okButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					okButtonActionPerformed();
				}
			});

		buttonPanel.add(okButton);
		cancelButton.setText(bundle.getString("OptionsDialog.cancelButton.text"));
		cancelButton.setName("PVModOptnsCancelBtn");
		cancelButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					cancelButtonActionPerformed();
				}
			});

		buttonPanel.add(cancelButton);
		contentPane.add(buttonPanel, BorderLayout.PAGE_END);

		contentPanel.setName("contentPanel");
		contentPanel.setLayout(new BorderLayout());
		optionsTabbedPane.setName("optionsTabbedPane");
		pnlGeneral.setName("pnlCreditCardProcessing");
		pnlGeneral.setLayout(new GridBagLayout());
		((GridBagLayout) pnlGeneral.getLayout()).columnWeights = new double[]{0, 1.0};
		((GridBagLayout) pnlGeneral.getLayout()).rowWeights = new double[]{0, 0, 0, 1.0};
		chkPullCustomerCustomFields.setText("Add custom fields to SO");
		chkPullCustomerCustomFields.setToolTipText("Add custom fields to new SO that match name and type");
		chkPullCustomerCustomFields.setName("chkPullCustomerCustomFields");
		pnlGeneral.add(chkPullCustomerCustomFields, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 0), 0, 0));
		chkPipeline.setText("Enable Pipeline Integration");
		chkPipeline.setName("chkPipeline");
		pnlGeneral.add(chkPipeline, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 0), 0, 0));
		lblIssuable.setText("Issue Sales Orders");
		lblIssuable.setName("lblIssuable");
		pnlGeneral.add(lblIssuable, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
		cboIssuable.setPreferredSize(new java.awt.Dimension(150, 24));
		cboIssuable.setName("cboIssuable");
		// A fixed 150 by 24 preferred size, anchor WEST and fill VERTICAL keep the combo box 150
		// pixels wide at the left of its cell, while the column's extra width stays empty.
		pnlGeneral.add(cboIssuable, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 0), 0, 0));
		vSpacer1.setName("vSpacer1");
		pnlGeneral.add(vSpacer1, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

		optionsTabbedPane.addTab(bundle.getString("OptionsDialog.pnlGeneral.tab.title"), pnlGeneral);

		contentPanel.add(optionsTabbedPane, BorderLayout.CENTER);

		contentPane.add(contentPanel, BorderLayout.CENTER);

		pack();
		setLocationRelativeTo(this.getOwner());
	}
}
