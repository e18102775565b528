/*
 * Shows the payment gateway integration screen: the current gateway's name with its account,
 * underwriting and extra info, a list of gateway panels, and a toolbar Remove action. initModule
 * builds the components, sets scrolling and the Ctrl+R shortcut, enables Remove only for users
 * with the payment-gateway edit right, then calls loadData. loadData asks the sales logic for the
 * current gateway, fills the status rows and shows or hides them, and rebuilds the gateway list
 * from the non-hidden PaymentGateway subtypes found by classpath scanning. loadData runs again
 * whenever a gateway panel reports a change, after a removal, and through loadData(int). The
 * hasOptions flag that loadData sets is what showOptions reads.
 */
package com.peldatec.client.modules.merchantservices;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.merchantservices.dialogs.OptionsDialog;
import com.peldatec.client.modules.merchantservices.panels.PaymentGatewayPanel;
import com.peldatec.common.AccessRights;
import com.peldatec.common.MethodConst;
import com.peldatec.common.Module;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.payment.PaymentGateway;
import com.peldatec.eve.modules.logic.payment.data.PaymentGatewayFeatureConst;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.textfield.FBLabelMultiRow;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.util.UtilGui;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.logging.FBLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.reflections.Reflections;

public class PaymentGatewayModuleClient extends ClientModuleImpl implements ChangeListener {

	private static final String                MODULE_ICON_NAME     = "/module/merchant48.png";

	/**
	 * Returned by getMenuItemPreferredLocation as this module's position hint among menu items.
	 */
	private final int                          menuItemPreferredLocation = 30;

	/**
	 * Set by each loadData to whether the current gateway has the card-on-file feature, and to
	 * false when there is no gateway. It stays false until the first loadData.
	 */
	private        boolean                     hasOptions;

	public PaymentGatewayModuleClient() {
		super();

		// Places this module in the integrations menu group.
		setMenuGroup(MenuGroupNameConst.INTEGRATIONS);
	}

	@Override
	protected void initModule() {
		// The superclass setup runs first. The steps below depend on initComponents having created
		// the fields they use, and loadData in turn needs the panels to exist.
		super.initModule();

		defaultHelpPath = "merchantServices";

		initComponents();

		// Each scroll-wheel or arrow step moves the content 12 pixels.
		scrPane.getVerticalScrollBar().setUnitIncrement(12);

		ButtonAction.registerCtrlKeyEvent(btnRemove, KeyEvent.VK_R);

		// Access is checked only here. Without the edit right the Remove button and its Ctrl+R
		// shortcut stay disabled for the life of the module.
		enableControls(AccessRights.PAYMENT_GATEWAY_EDIT.hasAccess());

		loadData();
	}

	@Override
	public boolean activateModule() {
		// Without a connection the module is not activated, and the superclass activation is never
		// reached.
		if (getEveManager().isConnected()) {
			return super.activateModule();
		}

		return false;
	}

	/**
	 * Relies on the hasOptions value left by the most recent loadData. The options dialog opens
	 * only when the current gateway supports card-on-file.
	 */
	public void showOptions() {
		if (hasOptions) {
			new OptionsDialog().setVisible(true);
		} else {
			UtilGui.showErrorMessageDialog("Your current payment gateway does not have module options.", "No Options Available");
		}
	}

	public boolean hasOptions() {
		return true;
	}

	/**
	 * loadData registers this listener on every gateway panel, so any change reported by a panel
	 * rebuilds the whole screen.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		loadData();
	}

	private void enableControls(boolean enable) {
		btnRemove.setEnabled(enable);
	}

	/**
	 * The toolbar is not added to this panel's layout. It is handed out here for the host to
	 * display.
	 */
	public JToolBar getToolBar() {
		return mainToolBar;
	}

	public int getMenuItemPreferredLocation() {
		return menuItemPreferredLocation;
	}

	/**
	 * Reports every event as handled without acting on it.
	 */
	public boolean handleEvent(EVEvent event) {
		return true;
	}

	public String getModuleIconClassPath() {
		return MODULE_ICON_NAME;
	}

	@Override
	public String getModuleName() {
		return Module.PAYMENT_GATEWAY.getName();
	}

	@Override
	public int getObjectId() {
		// A fixed id, since the screen shows a single integration. loadData(int) below ignores the
		// id it is given.
		return 1;
	}

	@Override
	public void loadData(int objectId) {
		loadData();
	}

	/**
	 * Rebuilds the screen from the current state. It can be called any number of times because the
	 * gateway list is cleared and rebuilt, while the status labels are overwritten or hidden.
	 */
	public void loadData() {
		// Without this, each reload would stack another copy of every gateway panel under the old
		// ones.
		pnlGateways.removeAll();

		PaymentGateway currentPaymentGateway = LogicSalesClient.getPaymentGateway(EVEManagerUtil.getEveManager());
		// These stay null when no gateway is integrated, so the visibility step below hides every
		// status row in that case.
		String accountStatusText = null;
		String underwritingStatus = null;
		String underwritingNotes = null;
		String additionalInfo = null;
		URLConst additionalInfoLink = null;

		if (currentPaymentGateway != null) {
			try {
				// A failure is reported in a dialog but does not stop the load. The getters below
				// still run and show whatever status the gateway object holds.
				currentPaymentGateway.determineAccountStatus();
			} catch (FBException e) {
				UtilGui.showErrorMessageDialog(e.getMessage(), "");
			}

			accountStatusText = currentPaymentGateway.getAccountStatusText();
			underwritingStatus = currentPaymentGateway.getUnderwritingStatus();
			underwritingNotes = currentPaymentGateway.getUnderwritingNotes();
			additionalInfo = currentPaymentGateway.getAdditionalInfo();
			additionalInfoLink = currentPaymentGateway.getAdditionalInfoLink();

			txtCurrentConfiguration.setText(currentPaymentGateway.getName());
			hasOptions = currentPaymentGateway.hasFeature(PaymentGatewayFeatureConst.CARD_ON_FILE);
			txtAccountStatus.setText(accountStatusText);
			txtUnderwritingStatus.setText(underwritingStatus);
			txtUnderwritingNote.setText(underwritingNotes);
			lblAdditionalInfo.setText(additionalInfo);

			// The link is only updated when a non-empty URL is present; otherwise the link keeps
			// its previous text but is hidden, since its visibility needs both additionalInfo and a URL.
			if ((additionalInfoLink != null) && !Util.isEmpty(additionalInfoLink.getUrl())) {
				lnkAdditionalInfoLink.setText(additionalInfoLink.getUrl());
				lnkAdditionalInfoLink.setURL(additionalInfoLink);
			}
		} else {
			// The status labels are not cleared on this path. Whether they show is decided only by
			// the visibility step below, which sees null values here.
			txtCurrentConfiguration.setText("No Integration");
			hasOptions = false;
		}
		// Each label and value pair shows only when its text is non-empty. For example, a gateway
		// with account status text but no underwriting data shows only the account row.
		showHideStatusFields(!Util.isEmpty(accountStatusText), !Util.isEmpty(underwritingStatus), !Util.isEmpty(underwritingNotes), !Util.isEmpty(additionalInfo));
		// Must run after showHideStatusFields, which sets the link's visibility from the info text
		// alone. This line narrows it so the link also needs a non-empty URL.
		lnkAdditionalInfoLink.setVisible(!Util.isEmpty(additionalInfo) && (additionalInfoLink != null) && !Util.isEmpty(additionalInfoLink.getUrl()));

		// Grid row counter. It advances only for panels that are actually added, so skipped
		// gateways leave no empty rows.
		int y = 0;
		for (PaymentGateway paymentGateway : getPaymentGatewayList()) {
			// Gateway names are compared case-insensitively to find the one currently integrated.
			boolean isCurrentlyIntegrated = currentPaymentGateway != null && currentPaymentGateway.getName().equalsIgnoreCase(paymentGateway.getName());
			// A deprecated gateway is listed only if it is the current integration, or if its name
			// equals the SHOW_PAYMENT_GATEWAY system property ignoring case. Otherwise it is
			// skipped.
			if (paymentGateway.isDeprecated() && !isCurrentlyIntegrated && !paymentGateway.getName().equalsIgnoreCase(SystemPropertyConst.SHOW_PAYMENT_GATEWAY.getString())) {
				continue;
			}

			PaymentGatewayPanel gatewayPanel = new PaymentGatewayPanel(paymentGateway);
			// Lets the panel call stateChanged, which reloads this screen after the panel changes
			// something.
			gatewayPanel.setChangeListener(this);

			// Places each panel in the single column at the next row, filling both directions,
			// with 5-pixel top and bottom and 10-pixel side insets.
			GridBagConstraints constraints = new GridBagConstraints(0, y++, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 5, 10), 0, 0);
			pnlGateways.add(gatewayPanel, constraints);
		}

		// Panels were removed and added after layout, so the container must be revalidated for the
		// new rows to be laid out and shown.
		pnlContent.revalidate();
	}

	/**
	 * Toggles each caption label together with its value, so a caption never shows without its
	 * value. The last flag also sets the link, which loadData then narrows.
	 */
	private void showHideStatusFields(boolean showAccountStatus, boolean showUnderwritingStatus, boolean showUnderwritingNotes, boolean showAdditionalInfo) {
		lblAccountStatus.setVisible(showAccountStatus);
		txtAccountStatus.setVisible(showAccountStatus);
		lblUnderwritingStatus.setVisible(showUnderwritingStatus);
		txtUnderwritingStatus.setVisible(showUnderwritingStatus);
		lblUnderwritingNote.setVisible(showUnderwritingNotes);
		txtUnderwritingNote.setVisible(showUnderwritingNotes);
		lblAdditionalInfo.setVisible(showAdditionalInfo);
		lnkAdditionalInfoLink.setVisible(showAdditionalInfo);
	}

	/**
	 * Scans the logic payment package for PaymentGateway subtypes and creates a fresh instance of
	 * each one on every call, through its no-argument constructor. A class that cannot be
	 * instantiated this way, such as an abstract one, is logged and left out. Instances that
	 * report themselves hidden are dropped.
	 */
	private List<PaymentGateway> getPaymentGatewayList() {
		List<PaymentGateway> gatewayList = new ArrayList<>();
		Reflections reflections = new Reflections("com.peldatec.eve.modules.logic.payment");
		Set<Class<? extends PaymentGateway>> gatewayClassSet = reflections.getSubTypesOf(PaymentGateway.class);

		for (Class<? extends PaymentGateway> aClass : gatewayClassSet) {
			try {
				PaymentGateway paymentGateway = aClass.newInstance();

				if (paymentGateway.isHidden()) {
					continue;
				}

				gatewayList.add(paymentGateway);
			} catch (InstantiationException | IllegalAccessException e) {
				FBLogger.error(e.getMessage(), e);
			}
		}

		// The scanned set has no defined order, so sorting gives a stable display.
		// Comparator.comparing on String names is case-sensitive, so an upper-case "Z..." sorts
		// before a lower-case "a...".
		gatewayList.sort(Comparator.comparing(PaymentGateway::getName));

		return gatewayList;
	}

	private void btnRemoveActionPerformed() {
		int result = UtilGui.showConfirmDialog("Are you sure you want to remove the current payment gateway integration?", "Remove Payment Gateway Integration", JOptionPane.YES_NO_OPTION);

		// 0 is JOptionPane.YES_OPTION. Choosing No or closing the dialog returns any other value
		// and leaves the integration untouched.
		if (result != 0) {
			return;
		}

		clearPaymentGatewayProperties();

		loadData();
	}

	private void clearPaymentGatewayProperties() {
		// The removal goes to the server as a REMOVE_GATEWAY request through sendAndWait, and the
		// screen is reloaded after that call returns.
		EVEvent request = getEveManager().createRequest(MethodConst.REMOVE_GATEWAY);
		getEveManager().sendAndWait(request);

		loadData();
	}

	/**
	 * Builds the layout: a title panel at the top and, in the centre, a scroll pane whose content
	 * holds the integration info grid above the gateway list grid. The toolbar with the Remove
	 * button is built here too but is only exposed through getToolBar.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		RefreshTitlePanel pnlTitle = new RefreshTitlePanel();
		scrPane = new JScrollPane();
		pnlContent = new JPanel();
		JPanel pnlIntegrationInfo = new JPanel();
		JLabel lblCurrentConfiguration = new JLabel();
		txtCurrentConfiguration = new JLabel();
		lblAccountStatus = new JLabel();
		txtAccountStatus = new JLabel();
		lblUnderwritingStatus = new JLabel();
		txtUnderwritingStatus = new JLabel();
		lblUnderwritingNote = new JLabel();
		txtUnderwritingNote = new FBLabelMultiRow();
		lblAdditionalInfo = new JLabel();
		lnkAdditionalInfoLink = new FBLinkLabel();
		pnlGateways = new JPanel();
		mainToolBar = new JToolBar();
		btnRemove = new FBMainToolbarButton();

		//======== this ========
		setName("PaymentGatewayModuleClient");
		// Preferred size before any content sizing.
		setPreferredSize(new Dimension(400, 275));
		setLayout(new BorderLayout());

		//---- pnlTitle ----
		pnlTitle.setName("AccountingModuleTitlePanel");
		// Sets the title shown in the module's header panel.
		pnlTitle.setModuleTitle("Payment Gateway");
		add(pnlTitle, BorderLayout.NORTH);

		//======== scrPane ========
		{
			scrPane.setName("scrPane");

			//======== pnlContent ========
			{
				pnlContent.setName("AccountingModuleContentPanel");
				// Content grid with one column and two rows: row 0 holds the info grid and row 1
				// holds the gateway list.
				pnlContent.setLayout(new GridBagLayout());
				((GridBagLayout) pnlContent.getLayout()).columnWidths = new int[]{591, 0};
				((GridBagLayout) pnlContent.getLayout()).rowHeights = new int[]{60, 62, 0};
				((GridBagLayout) pnlContent.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
				((GridBagLayout) pnlContent.getLayout()).rowWeights = new double[]{0.0, 0.0, 1.0E-4};

				//======== pnlIntegrationInfo ========
				{
					pnlIntegrationInfo.setName("pnlIntegrationInfo");
					// Captions go in column 0 and values in column 1. Rows 0 to 3 hold the
					// configuration, account, underwriting status and notes pairs, row 4 the
					// additional info and row 5 the link. The row weight of 1.0 on row 3 gives any
					// spare height to the notes row.
					pnlIntegrationInfo.setLayout(new GridBagLayout());
					((GridBagLayout) pnlIntegrationInfo.getLayout()).columnWidths = new int[]{0, 0, 0};
					((GridBagLayout) pnlIntegrationInfo.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0};
					((GridBagLayout) pnlIntegrationInfo.getLayout()).columnWeights = new double[]{0.0, 0.0, 1.0E-4};
					((GridBagLayout) pnlIntegrationInfo.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 1.0E-4};

					//---- lblCurrentConfiguration ----
					lblCurrentConfiguration.setText("Current Configuration:");
					lblCurrentConfiguration.setFont(new Font("Segoe UI", Font.PLAIN, 14));
					lblCurrentConfiguration.setName("lblCurrentConfiguration");
					pnlIntegrationInfo.add(lblCurrentConfiguration, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					                                                                       GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					                                                                       new Insets(10, 11, 5, 5), 0, 0));

					//---- txtCurrentConfiguration ----
					txtCurrentConfiguration.setText("No Integration");
					txtCurrentConfiguration.setFont(new Font("Segoe UI", Font.BOLD, 14));
					txtCurrentConfiguration.setName("txtCurrentConfiguration");
					pnlIntegrationInfo.add(txtCurrentConfiguration, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
					                                                                       GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					                                                                       new Insets(10, 0, 5, 0), 0, 0));

					//---- lblAccountStatus ----
					lblAccountStatus.setText("Account Status:");
					lblAccountStatus.setFont(new Font("Segoe UI", Font.PLAIN, 14));
					lblAccountStatus.setName("lblAccountStatus");
					pnlIntegrationInfo.add(lblAccountStatus, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					                                                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					                                                                new Insets(10, 11, 5, 5), 0, 0));

					//---- txtAccountStatus ----
					txtAccountStatus.setFont(new Font("Dialog", Font.PLAIN, 14));
					txtAccountStatus.setName("txtAccountStatus");
					pnlIntegrationInfo.add(txtAccountStatus, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
					                                                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					                                                                new Insets(10, 0, 5, 0), 0, 0));

					//---- lblUnderwritingStatus ----
					lblUnderwritingStatus.setText("Underwriting Status:");
					lblUnderwritingStatus.setFont(new Font("Segoe UI", Font.PLAIN, 14));
					lblUnderwritingStatus.setName("lblUnderwritingStatus");
					pnlIntegrationInfo.add(lblUnderwritingStatus, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
					                                                                     GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					                                                                     new Insets(10, 11, 5, 5), 0, 0));

					//---- txtUnderwritingStatus ----
					txtUnderwritingStatus.setFont(new Font("Dialog", Font.PLAIN, 14));
					txtUnderwritingStatus.setBackground(new Color(214, 217, 223));
					txtUnderwritingStatus.setName("txtUnderwritingStatus");
					pnlIntegrationInfo.add(txtUnderwritingStatus, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
					                                                                     GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					                                                                     new Insets(10, 0, 5, 0), 0, 0));

					//---- lblUnderwritingNote ----
					lblUnderwritingNote.setText("Underwriting Notes:");
					lblUnderwritingNote.setFont(new Font("Segoe UI", Font.PLAIN, 14));
					lblUnderwritingNote.setName("lblUnderwritingNote");
					// Anchored to the top so the caption lines up with the first line of a note
					// that spans several lines.
					pnlIntegrationInfo.add(lblUnderwritingNote, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
					                                                                   GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
					                                                                   new Insets(10, 11, 5, 5), 0, 0));

					//---- txtUnderwritingNote ----
					txtUnderwritingNote.setFont(new Font("Dialog", Font.PLAIN, 14));
					txtUnderwritingNote.setBorder(null);
					txtUnderwritingNote.setBackground(new Color(240, 242, 245));
					// With both scroll bars turned off, the note text is shown without scrolling.
					txtUnderwritingNote.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
					txtUnderwritingNote.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
					txtUnderwritingNote.setName("txtUnderwritingNote");
					pnlIntegrationInfo.add(txtUnderwritingNote, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
					                                                                   GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					                                                                   new Insets(10, 0, 5, 0), 0, 0));

					//---- lblAdditionalInfo ----
					lblAdditionalInfo.setFont(new Font("Segoe UI", Font.PLAIN, 14));
					// Starts hidden. loadData shows it only when there is additional info text.
					lblAdditionalInfo.setVisible(false);
					lblAdditionalInfo.setName("lblAdditionalInfo");
					// Spans both columns because this text has no separate caption.
					pnlIntegrationInfo.add(lblAdditionalInfo, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
					                                                                 GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
					                                                                 new Insets(10, 11, 5, 0), 0, 0));

					//---- lnkAdditionalInfoLink ----
					lnkAdditionalInfoLink.setFont(new Font("Segoe UI", Font.PLAIN, 14));
					// Hidden at first. loadData shows it only when both the info text and a
					// non-empty URL are present.
					lnkAdditionalInfoLink.setVisible(false);
					lnkAdditionalInfoLink.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					lnkAdditionalInfoLink.setName("lnkAdditionalInfoLink");
					pnlIntegrationInfo.add(lnkAdditionalInfoLink, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0,
					                                                                     GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
					                                                                     new Insets(0, 11, 0, 0), 0, 0));
				}
				pnlContent.add(pnlIntegrationInfo, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				                                                          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				                                                          new Insets(0, 0, 0, 0), 0, 0));

				//======== pnlGateways ========
				{
					pnlGateways.setName("pnlGateways");
					// Single-column grid that loadData empties and refills with one panel per
					// listed gateway.
					pnlGateways.setLayout(new GridBagLayout());
					((GridBagLayout) pnlGateways.getLayout()).columnWidths = new int[]{0, 0};
					((GridBagLayout) pnlGateways.getLayout()).rowHeights = new int[]{0, 0};
					((GridBagLayout) pnlGateways.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
					((GridBagLayout) pnlGateways.getLayout()).rowWeights = new double[]{1.0, 1.0E-4};
				}
				pnlContent.add(pnlGateways, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				                                                   GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				                                                   new Insets(0, 0, 0, 0), 0, 0));
			}
			// pnlContent scrolls as a whole, which is why the vertical unit increment is set in
			// initModule.
			scrPane.setViewportView(pnlContent);
		}
		add(scrPane, BorderLayout.CENTER);

		//======== mainToolBar ========
		{
			mainToolBar.setName("mainToolBar");

			//---- btnRemove ----
			btnRemove.setText("Remove");
			btnRemove.setToolTipText("Remove the payment gateway integration.");
			btnRemove.setIcon(new ImageIcon(getClass().getResource("/toolbar/delete24.png")));
			btnRemove.setName("btnRemove");
			// Asks for confirmation, then removes the integration and reloads.
			btnRemove.addActionListener(e -> btnRemoveActionPerformed());
			mainToolBar.add(btnRemove);
		}
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JScrollPane scrPane;
	private JPanel pnlContent;
	private JLabel txtCurrentConfiguration;
	private JLabel lblAccountStatus;
	private JLabel txtAccountStatus;
	private JLabel lblUnderwritingStatus;
	private JLabel txtUnderwritingStatus;
	private JLabel lblUnderwritingNote;
	private FBLabelMultiRow txtUnderwritingNote;
	private JLabel lblAdditionalInfo;
	/**
	 * Keeps the text and URL from the last gateway that had a link, but is shown only when
	 * loadData finds a current URL.
	 */
	private FBLinkLabel lnkAdditionalInfoLink;
	private JPanel pnlGateways;
	private JToolBar mainToolBar;
	/**
	 * Enabled only when the user had the payment-gateway edit right at module start, and also
	 * reachable through Ctrl+R.
	 */
	private FBMainToolbarButton btnRemove;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
