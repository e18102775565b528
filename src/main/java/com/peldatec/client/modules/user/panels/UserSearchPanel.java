/*
 * Builds a Swing panel for searching users, with a quick-search strip above a paged results table
 * and a modal Advanced Search dialog that holds more criteria. The constructor builds every
 * component, then sizes the dialog and registers the text fields with a ComponentController. init
 * must then bind those fields to the paged search panel as two filter groups, numbered 10 for
 * quick search and 20 for advanced search. The Search buttons run the matching group through
 * executeSearch(int). User name and last name are copied from the quick fields into the dialog
 * when it opens, and back again after an advanced search.
 */
package com.peldatec.client.modules.user.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.user.data.UserSearchRowData;
import com.dortevia.fbdata.setup.UserSearch;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

//	------------------------------------------------------------------------------------------------
//	****  Contains the GUI components that makes up a User Search Panel that is used to create
//	****  dynamic User Searches used by the User Module.

//	------------------------------------------------------------------------------------------------
//	****  Inherits: 	JPanel
//	****  Sub App:    User Module

//	------------------------------------------------------------------------------------------------
/**
 * 
 * Contains the GUI components that makes up a User Search Panel that is used to create dynamic User
 * Searches used by the User Module.
 * 
 */
public class UserSearchPanel extends JPanel {

	private JPanel pnlSearch;

	private JPanel pnlCriteria;

	private JLabel lblUserName;

	private FBTextField txtUserName;

	private JLabel lblLastName;

	private FBTextField txtLastName;

	private JPanel pnlButtons;

	private JPanel hSpacer1;

	private JButton btnSearch;

	private JButton btnAdvSearchDlg;

	private PnlPagedSearch<UserSearchRowData, UserSearch> pnlUserPagedSearch;

	private JDialog dlgAdvanced;

	private FBTabbedPane tabAdvSearch;

	private JPanel pnlGeneral;

	private JLabel lblAdvUserName;

	private FBTextField txtAdvUserName;

	private JLabel lblAdvFirstName;

	private FBTextField txtAdvFirstName;

	private JLabel lblAdvLastName;

	private FBTextField txtAdvLastName;

	private JLabel lblAdvInitials;

	private FBTextField txtAdvInitials;

	private JPanel showActiveJPanel;

	private JRadioButton showActiveJRadioButton;

	private JRadioButton showAllJRadioButton;

	private JRadioButton showInactiveJRadioButton;

	private JPanel pnlAdvButtons;

	private JButton btnAdvSave;

	private JButton btnAdvReset;

	private JButton btnAdvLoad;

	private JButton btnAdvSearch;

	private JButton btnAdvCancel;

	/**
	 * Default Constructor
	 */
	public UserSearchPanel() {
		// initComponents must run first, because every field used below is still null until it
		// creates the components.
		this.initComponents();

		// set proper dimension
		Dimension dim = new Dimension(550, 475);
		// The fixed 550x475 size is set after initComponents has already packed the dialog, so it
		// replaces the packed size, and setMinimumSize stops the user from shrinking the dialog
		// below it.
		dlgAdvanced.setPreferredSize(dim);
		dlgAdvanced.setMinimumSize(dim);
		dlgAdvanced.setSize(dim);
		// Pressing Enter anywhere in the dialog fires the advanced Search button, which runs
		// filter group 20.
		dlgAdvanced.getRootPane().setDefaultButton(this.btnAdvSearch);

		// set dialog icon
		if (UtilGui.getParentFrame() != null) {
			// The dialog gets the application frame's icon only when UtilGui reports a parent
			// frame, and otherwise keeps the default icon.
			dlgAdvanced.setIconImage(UtilGui.getParentFrame().getIconImage());
		}

		ComponentController componentController = new ComponentController();

		// Each quick field and its advanced copy are registered with the same three flags, so both
		// copies of a criterion are handled alike.
		componentController.registerComponent(this.txtUserName, true, true, true);
		componentController.registerComponent(this.txtAdvUserName, true, true, true);

		componentController.registerComponent(this.txtLastName, true, true, true);
		componentController.registerComponent(this.txtAdvLastName, true, true, true);

		// First name and initials exist only in the dialog, so they have no quick-search partner.
		componentController.registerComponent(this.txtAdvFirstName, true, true, true);
		componentController.registerComponent(this.txtAdvInitials, true, true, true);
	}

	/**
	 * Initiates the User Paged Search Panel.
	 * 
	 * @param eveManager
	 */
	public void init(EVEManager eveManager) {
		// Sets up the paged search with the row settings and the manager, which the filter calls
		// below rely on. The numbers 10 and 20 passed to the filter calls here are the group
		// numbers that the Search buttons later hand to executeSearch(int).
		pnlUserPagedSearch.init(UserSearchRowData.getSettings(), eveManager, "SysUser.ID", "User", "getUserList",
				"User", "User List");

		// quick search
		pnlUserPagedSearch.addFilterComponent("User Name", txtUserName, 10);
		// Group 10 reads only the two quick text fields, plus a constant Show Active filter of
		// true, because the quick strip has no radio buttons.
		pnlUserPagedSearch.addFilterComponent("Last Name", txtLastName, 10);
		pnlUserPagedSearch.addFilter("Show Active", true, 10);

		// advance search
		pnlUserPagedSearch.addFilterComponent("User Name", txtAdvUserName, 20);
		pnlUserPagedSearch.addFilterComponent("firstName", txtAdvFirstName, 20);
		pnlUserPagedSearch.addFilterComponent("Last Name", txtAdvLastName, 20);
		pnlUserPagedSearch.addFilterComponent("initials", txtAdvInitials, 20);
		pnlUserPagedSearch.addFilter("Show Active", true, 20);
		pnlUserPagedSearch.addFilterComponent("Show Active", showActiveJRadioButton, 20);
		pnlUserPagedSearch.addFilterComponent("Show Inactive", showInactiveJRadioButton, 20);
		pnlUserPagedSearch.addFilterComponent("Show All", showAllJRadioButton, 20);
	}

	/**
	 * Sets up the module to be displayed for an Administrator with no extra security settings for the
	 * Administrator.
	 */
	public void setupForAdmin() {
		// Enables only the two Search buttons. The text fields and the Advanced Search button that
		// setupForNonAdmin disables are re-enabled only by undoNonAdminSetup.
		this.btnSearch.setEnabled(true);
		this.btnAdvSearch.setEnabled(true);
	}

	/**
	 * Sets up the User Module for a non-administrator user. The module will not allow the user to
	 * search for any other users other than himself/herself.
	 * 
	 * @param newName  Name of the new user.
	 */
	public void setupForNonAdmin(String newName) {
		// Fixes the quick criteria to the given name with an empty last name, then disables the
		// fields and both quick buttons. After this, a search can only be started from code
		// through executeSearch.
		this.txtUserName.setText(newName);
		this.txtLastName.setText("");
		this.txtUserName.setEnabled(false);
		this.txtLastName.setEnabled(false);
		this.btnSearch.setEnabled(false);
		this.btnAdvSearchDlg.setEnabled(false);
	}

	/** Undoes the action of the "setupForNonAdmin" procedure. */
	public void undoNonAdminSetup() {
		// Clears both quick fields rather than restoring their earlier text, then re-enables
		// exactly the four components that setupForNonAdmin disabled.
		this.txtUserName.setText("");
		this.txtLastName.setText("");
		this.txtUserName.setEnabled(true);
		this.txtLastName.setEnabled(true);
		this.btnSearch.setEnabled(true);
		this.btnAdvSearchDlg.setEnabled(true);
	}

	/**
	 * Enables/Disables "Search" Button
	 * 
	 * @param enabled
	 */
	public void setSearchEnabled(boolean enabled) {
		this.btnSearch.setEnabled(enabled);
	}

	/**
	 * Enables/Disables "Advanced Search" Button
	 * 
	 * @param enabled
	 */
	public void setAdvSearchEnabled(boolean enabled) {
		this.btnAdvSearchDlg.setEnabled(enabled);
	}

	/**
	 * Executes User Search
	 */
	public void executeSearch() {
		// Runs the search, and only then saves the panel's GUI settings, so the saved state
		// follows the search that just ran.
		this.pnlUserPagedSearch.executeSearch();
		this.pnlUserPagedSearch.saveGUISettings();
	}

	/**
	 * Executes User Search with given search label Type.
	 * 
	 * @param filterLabel
	 */
	public void executeSearch(int filterLabel) {
		// filterLabel picks the filter group registered in init: 10 reads the quick fields and 20
		// reads the dialog fields. The GUI settings are saved afterwards, as in the no-argument
		// overload.
		this.pnlUserPagedSearch.executeSearch(filterLabel);
		this.pnlUserPagedSearch.saveGUISettings();
	}

	/**
	 * Returns the ID of the selected User.
	 * 
	 * @return 
	 */
	public int getSelectedID() {
		// Passes the call straight on to the paged search panel, so the ID comes from whichever
		// row that panel has selected.
		return this.pnlUserPagedSearch.getSelectedID();
	}

	/**
	 * Returns selected Row data
	 * 
	 * @return 
	 */
	public UserSearchRowData getSelectedRowData() {
		return this.pnlUserPagedSearch.getSelectedRowData();
	}

	/**
	 * Sets current Selected Row Index
	 * 
	 * @param rowIndex
	 */
	public void setSelectedRowIndex(int rowIndex) {
		// Goes through the paged panel's table model, which holds the selection index.
		this.pnlUserPagedSearch.getTblModel().setSelectedRowIndex(rowIndex);
	}

	/**
	 * Returns Reference to the Paged Search Panel.
	 * 
	 * @return 
	 */
	public PnlPagedSearch<UserSearchRowData, UserSearch> getPagedSearchPanel() {
		return this.pnlUserPagedSearch;
	}

	// ****************  Component Event Methods ******************

	// quick search uses filter label 10
	private void btnSearchActionPerformed() {
		// A quick search runs filter group 10 and also saves GUI settings through
		// executeSearch(int).
		this.executeSearch(10);
	}

	private void btnAdvSearchDlgActionPerformed() {
		// Copies the quick user name and last name into the dialog each time it opens, so the
		// dialog starts from the quick criteria. First name, initials and the radio choice keep
		// whatever was last entered.
		this.txtAdvUserName.setText(this.txtUserName.getText());
		this.txtAdvLastName.setText(this.txtLastName.getText());

		// When this panel is not inside a JFrame, a new frame is created only to serve as the
		// reference for placing the dialog.
		JFrame frame = this.getTopLevelAncestor() instanceof JFrame ? (JFrame) this.getTopLevelAncestor()
				: new JFrame();
		this.dlgAdvanced.setLocationRelativeTo(frame);
		// The dialog is modal, so this call blocks until the Search or Cancel handler hides it.
		this.dlgAdvanced.setVisible(true);
	}

	// advanced search uses filter label 20
	private void btnAdvSearchActionPerformed() {
		// The search runs while the dialog is still open. Hiding it then returns control to the
		// blocked setVisible(true) call in btnAdvSearchDlgActionPerformed.
		this.executeSearch(20);
		this.dlgAdvanced.setVisible(false);
		// Copies the advanced user and last names back, so the quick strip shows the criteria just
		// searched. Both pairs of fields share the same character limits (100 and 15), so the
		// copied text fits.
		this.txtUserName.setText(this.txtAdvUserName.getText());
		this.txtLastName.setText(this.txtAdvLastName.getText());
	}

	// btnAdvCancelActionPerformed
	private void btnAdvCancelActionPerformed() {
		// Hides the dialog without searching or copying anything back, so the quick fields stay as
		// they were. The next opening overwrites only the dialog's user and last name.
		this.dlgAdvanced.setVisible(false);
	}

	// ****************  Component Initialization ******************

	private void initComponents() {

		// All components are created before any layout code runs, because later blocks add them to
		// one another and wire their listeners.
		pnlSearch = new JPanel();
		pnlCriteria = new JPanel();
		lblUserName = new JLabel();
		txtUserName = new FBTextField();
		lblLastName = new JLabel();
		txtLastName = new FBTextField();
		pnlButtons = new JPanel();
		hSpacer1 = new JPanel(null);
		btnSearch = new JButton();
		btnAdvSearchDlg = new JButton();
		// Anonymous subclass that supplies the one conversion the paged panel needs: each
		// UserSearch result is wrapped in a UserSearchRowData in the same order. An empty list
		// gives an empty list, and a null list throws a NullPointerException in the for-each loop.
		pnlUserPagedSearch = new PnlPagedSearch<UserSearchRowData, UserSearch>() {
			@Override
			protected ArrayList<UserSearchRowData> getRowData(ArrayList<UserSearch> dataList) {
				ArrayList<UserSearchRowData> list = new ArrayList<UserSearchRowData>();
				for (UserSearch data : dataList) {
					UserSearchRowData row = new UserSearchRowData(data);
					list.add(row);
				}
				return list;
			};
		};
		dlgAdvanced = new JDialog();
		tabAdvSearch = new FBTabbedPane();
		pnlGeneral = new JPanel();
		lblAdvUserName = new JLabel();
		txtAdvUserName = new FBTextField();
		lblAdvFirstName = new JLabel();
		txtAdvFirstName = new FBTextField();
		lblAdvLastName = new JLabel();
		txtAdvLastName = new FBTextField();
		lblAdvInitials = new JLabel();
		txtAdvInitials = new FBTextField();
		showActiveJPanel = new JPanel();
		showActiveJRadioButton = new JRadioButton();
		showAllJRadioButton = new JRadioButton();
		showInactiveJRadioButton = new JRadioButton();
		pnlAdvButtons = new JPanel();
		btnAdvSave = new JButton();
		btnAdvReset = new JButton();
		btnAdvLoad = new JButton();
		btnAdvSearch = new JButton();
		btnAdvCancel = new JButton();

		//======== this ========
		this.setName("this");
		// BorderLayout puts the criteria strip in NORTH and the results in CENTER, so the results
		// table takes all remaining space.
		this.setLayout(new BorderLayout());

		//======== pnlSearch ========
		{
			pnlSearch.setBorder(new EmptyBorder(5, 5, 5, 5));
			pnlSearch.setName("pnlSearch");
			pnlSearch.setLayout(new BorderLayout(5, 5));

			//======== pnlCriteria ========
			{
				pnlCriteria.setBorder(null);
				pnlCriteria.setName("pnlCriteria");
				// Column 1 has weight 1.0, so the text fields take all extra width while the
				// labels in column 0 stay at their preferred width.
				pnlCriteria.setLayout(new GridBagLayout());
				((GridBagLayout) pnlCriteria.getLayout()).columnWidths = new int[]{0, 0, 0};
				((GridBagLayout) pnlCriteria.getLayout()).rowHeights = new int[]{0, 0, 0};
				((GridBagLayout) pnlCriteria.getLayout()).columnWeights = new double[]{0.0, 1.0, 1.0E-4};
				((GridBagLayout) pnlCriteria.getLayout()).rowWeights = new double[]{0.0, 0.0, 1.0E-4};

				//---- lblUserName ----
				lblUserName.setText("Username:");
				lblUserName.setName("lblUserName");
				pnlCriteria.add(lblUserName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 2), 0, 0));

				//---- txtUserName ----
				txtUserName.setMaxCharacters(100);
				txtUserName.setName("txtUserName");
				pnlCriteria.add(txtUserName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));

				//---- lblLastName ----
				lblLastName.setText("Last Name:");
				lblLastName.setName("lblLastName");
				pnlCriteria.add(lblLastName, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 2), 0, 0));

				//---- txtLastName ----
				txtLastName.setMaxCharacters(15);
				txtLastName.setName("txtLastName");
				pnlCriteria.add(txtLastName, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
			pnlSearch.add(pnlCriteria, BorderLayout.CENTER);

			//======== pnlButtons ========
			{
				pnlButtons.setName("pnlButtons");
				pnlButtons.setLayout(new GridBagLayout());
				((GridBagLayout) pnlButtons.getLayout()).columnWidths = new int[]{0, 0, 0, 0};
				((GridBagLayout) pnlButtons.getLayout()).rowHeights = new int[]{0, 0};
				((GridBagLayout) pnlButtons.getLayout()).columnWeights = new double[]{0.0, 0.0, 0.0, 1.0E-4};
				((GridBagLayout) pnlButtons.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

				//---- hSpacer1 ----
				hSpacer1.setName("hSpacer1");
				// The spacer's weightx of 1.0 takes all spare width, which pushes both buttons to
				// the right edge.
				pnlButtons.add(hSpacer1, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

				//---- btnSearch ----
				btnSearch.setText("Search");
				// Alt+R triggers the quick Search button.
				btnSearch.setMnemonic('R');
				btnSearch.setMargin(new Insets(2, 4, 2, 4));
				btnSearch.setName("btnSearch");
				btnSearch.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnSearchActionPerformed();
					}
				});
				pnlButtons.add(btnSearch, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

				//---- btnAdvSearchDlg ----
				btnAdvSearchDlg.setText("Advanced Search...");
				// Alt+V opens the Advanced Search dialog.
				btnAdvSearchDlg.setMnemonic('V');
				btnAdvSearchDlg.setMargin(new Insets(2, 4, 2, 4));
				btnAdvSearchDlg.setName("btnAdvSearchDlg");
				btnAdvSearchDlg.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnAdvSearchDlgActionPerformed();
					}
				});
				pnlButtons.add(btnAdvSearchDlg, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
			pnlSearch.add(pnlButtons, BorderLayout.SOUTH);
		}
		this.add(pnlSearch, BorderLayout.NORTH);

		//---- pnlUserPagedSearch ----
		pnlUserPagedSearch.setName("pnlUserPagedSearch");
		this.add(pnlUserPagedSearch, BorderLayout.CENTER);

		//======== dlgAdvanced ========
		{
			// Being modal is what makes setVisible(true) in the open handler block until the
			// dialog is hidden.
			dlgAdvanced.setModal(true);
			dlgAdvanced.setTitle("Advanced Search");
			dlgAdvanced.setName("dlgAdvanced");
			Container dlgAdvancedContentPane = dlgAdvanced.getContentPane();
			dlgAdvancedContentPane.setLayout(new BorderLayout());

			//======== tabAdvSearch ========
			{
				tabAdvSearch.setName("tabAdvSearch");

				//======== pnlGeneral ========
				{
					pnlGeneral.setName("pnlGeneral");
					pnlGeneral.setLayout(new GridBagLayout());
					((GridBagLayout) pnlGeneral.getLayout()).columnWidths = new int[]{0, 247, 0};
					((GridBagLayout) pnlGeneral.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0, 0};
					((GridBagLayout) pnlGeneral.getLayout()).columnWeights = new double[]{0.0, 0.0, 1.0E-4};
					((GridBagLayout) pnlGeneral.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

					//---- lblAdvUserName ----
					lblAdvUserName.setText("Username:");
					lblAdvUserName.setName("lblAdvUserName");
					pnlGeneral.add(lblAdvUserName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 5, 5), 0, 0));

					//---- txtAdvUserName ----
					txtAdvUserName.setMaxCharacters(100);
					txtAdvUserName.setName("txtAdvUserName");
					pnlGeneral.add(txtAdvUserName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 0, 5, 0), 0, 0));

					//---- lblAdvFirstName ----
					lblAdvFirstName.setText("First Name:");
					lblAdvFirstName.setName("lblAdvFirstName");
					pnlGeneral.add(lblAdvFirstName, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 5, 5), 0, 0));

					//---- txtAdvFirstName ----
					txtAdvFirstName.setMaxCharacters(15);
					txtAdvFirstName.setName("txtAdvFirstName");
					pnlGeneral.add(txtAdvFirstName, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 0, 5, 0), 0, 0));

					//---- lblAdvLastName ----
					lblAdvLastName.setText("Last Name:");
					lblAdvLastName.setName("lblAdvLastName");
					pnlGeneral.add(lblAdvLastName, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 5, 5), 0, 0));

					//---- txtAdvLastName ----
					txtAdvLastName.setMaxCharacters(15);
					txtAdvLastName.setName("txtAdvLastName");
					pnlGeneral.add(txtAdvLastName, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 0, 5, 0), 0, 0));

					//---- lblAdvInitials ----
					lblAdvInitials.setText("Initials:");
					lblAdvInitials.setName("lblAdvInitials");
					pnlGeneral.add(lblAdvInitials, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 5, 5), 0, 0));

					//---- txtAdvInitials ----
					txtAdvInitials.setMaxCharacters(5);
					txtAdvInitials.setName("txtAdvInitials");
					pnlGeneral.add(txtAdvInitials, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 0, 5, 0), 0, 0));

					//======== showActiveJPanel ========
					{
						showActiveJPanel.setBorder(new TitledBorder(null, "Include In Search", TitledBorder.LEADING, TitledBorder.TOP));
						showActiveJPanel.setName("showActiveJPanel");
						showActiveJPanel.setLayout(new GridBagLayout());

						//---- showActiveJRadioButton ----
						showActiveJRadioButton.setSelected(true);
						showActiveJRadioButton.setText("Show Active Only");
						showActiveJRadioButton.setName("UserSearchAdvShowActiverdb");
						// The grid columns order the buttons Active (0), Inactive (1), All (2),
						// which differs from the order in which they are created here.
						showActiveJPanel.add(showActiveJRadioButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 6, 0, 0), 0, 0));

						//---- showAllJRadioButton ----
						showAllJRadioButton.setText("Show All");
						showAllJRadioButton.setName("UserSearchShowAllrdb");
						// Show All has weightx 1.0, so it absorbs the panel's extra width and
						// keeps all three buttons packed to the left.
						showActiveJPanel.add(showAllJRadioButton, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 6, 0, 6), 0, 0));

						//---- showInactiveJRadioButton ----
						showInactiveJRadioButton.setText("Show Inactive Only");
						showInactiveJRadioButton.setName("UserSearchShowInactiverdb");
						showActiveJPanel.add(showInactiveJRadioButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 6, 0, 0), 0, 0));
					}
					// The radio panel spans both columns of row 4, under the four label and field
					// rows.
					pnlGeneral.add(showActiveJPanel, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				}
				tabAdvSearch.addTab("General", pnlGeneral);
			}
			dlgAdvancedContentPane.add(tabAdvSearch, BorderLayout.CENTER);

			//======== pnlAdvButtons ========
			{
				pnlAdvButtons.setBorder(new EtchedBorder());
				pnlAdvButtons.setName("pnlAdvButtons");
				pnlAdvButtons.setLayout(new GridBagLayout());
				((GridBagLayout) pnlAdvButtons.getLayout()).columnWidths = new int[]{0, 0, 0, 77, 0, 0};
				((GridBagLayout) pnlAdvButtons.getLayout()).rowHeights = new int[]{0, 0};
				((GridBagLayout) pnlAdvButtons.getLayout()).columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};
				((GridBagLayout) pnlAdvButtons.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

				//---- btnAdvSave ----
				btnAdvSave.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/disks/disk_gold.png")));
				btnAdvSave.setMargin(new Insets(2, 2, 2, 2));
				btnAdvSave.setToolTipText("Save Filters as Default Filters");
				btnAdvSave.setVisible(false);
				btnAdvSave.setName("btnAdvSave");
				pnlAdvButtons.add(btnAdvSave, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 5), 0, 0));

				//---- btnAdvReset ----
				btnAdvReset.setIcon(new ImageIcon(getClass().getResource("/icon16/garbageandrecycling/garbage.png")));
				btnAdvReset.setToolTipText("Reset All Filters");
				btnAdvReset.setMargin(new Insets(2, 2, 2, 2));
				btnAdvReset.setVisible(false);
				btnAdvReset.setName("btnAdvReset");
				pnlAdvButtons.add(btnAdvReset, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 5), 0, 0));

				//---- btnAdvLoad ----
				btnAdvLoad.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/folders/folder.png")));
				btnAdvLoad.setMargin(new Insets(2, 2, 2, 2));
				btnAdvLoad.setToolTipText("Load Default Filters");
				btnAdvLoad.setVisible(false);
				btnAdvLoad.setName("btnAdvLoad");
				pnlAdvButtons.add(btnAdvLoad, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 5), 0, 0));

				//---- btnAdvSearch ----
				btnAdvSearch.setText("Search");
				btnAdvSearch.setName("btnAdvSearch");
				btnAdvSearch.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnAdvSearchActionPerformed();
					}
				});
				pnlAdvButtons.add(btnAdvSearch, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 5), 0, 0));

				//---- btnAdvCancel ----
				btnAdvCancel.setText("Cancel");
				btnAdvCancel.setName("btnAdvCancel");
				btnAdvCancel.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnAdvCancelActionPerformed();
					}
				});
				pnlAdvButtons.add(btnAdvCancel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
			}
			dlgAdvancedContentPane.add(pnlAdvButtons, BorderLayout.SOUTH);
			// pack and the placement run here, before the constructor gives the dialog its fixed
			// size.
			dlgAdvanced.pack();
			dlgAdvanced.setLocationRelativeTo(dlgAdvanced.getOwner());
		}

		//---- bButtonGroup1 ----
		ButtonGroup bButtonGroup1 = new ButtonGroup();
		// The group is held only in this local variable, but adding the three radio buttons to it
		// keeps them mutually exclusive, so exactly one stays selected once Show Active Only has
		// been set.
		bButtonGroup1.add(showActiveJRadioButton);
		bButtonGroup1.add(showAllJRadioButton);
		bButtonGroup1.add(showInactiveJRadioButton);
	}
}
