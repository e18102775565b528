/*
 * Shows and edits the users assigned to a record, in a table with add and remove toolbar buttons.
 * The panel keeps its own list of row objects and pushes it into the table model after each
 * change, while getTableData and getUserList read back from the model. init must supply the
 * manager, frame and change tracker before the buttons are used. Add opens a user search dialog,
 * fetches the chosen users by id through a request sent and awaited on the manager, and appends
 * them; remove drops the selected rows. Both mark the tracker modified, and the remove button
 * follows the table selection.
 */
package com.peldatec.common.swing.calendar.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.calendar.data.UserRowData;
import com.peldatec.client.modules.user.dialogs.UserSearchDialog;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbo.User;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.FBTableSelectionListener;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.logging.FBLogger;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class AssignedUsersPanel extends JPanel
{
	private static final Logger LOGGER = FBLogger.getLogger(AssignedUsersPanel.class);		

	/**
	 * Table model with columns from UserRowData settings; saved GUI settings are loaded at
	 * construction and written back by saveGuiSettings.
	 */
	private FBTableModel<UserRowData> tblAssignedUsersModel;
	/**
	 * Created on the first add and reused after that, so the same dialog instance is shown for
	 * every later add.
	 */
	private UserSearchDialog dlgUserSearch;
	/**
	 * Working list behind the table; add, remove and the load methods edit it and then hand it to
	 * the model with setTableData.
	 */
	private ArrayList<UserRowData> assignedUserList = new ArrayList<UserRowData>();
	private EVEManager eveManager;
	private Frame baseFrame;
	private ComponentController cc;
	
	public AssignedUsersPanel()
	{
		initComponents();
		tblAssignedUsersModel = new FBTableModel<UserRowData>(tblAssignedUsers, UserRowData.getSettings());
		tblAssignedUsersModel.loadGUISettings();

		// Binds Ctrl+Shift+U to the add button and Ctrl+Shift+D to the remove button.
		ButtonAction.registerCtrlShiftKeyEvent(btnUserAdd, KeyEvent.VK_U);
		ButtonAction.registerCtrlShiftKeyEvent(btnUserRemove, KeyEvent.VK_D);
	}
	
	public void init(EVEManager eveManager, Frame baseFrame, ComponentController cc)
	{
		this.eveManager = eveManager;
		this.baseFrame = baseFrame;
		this.cc = cc;
	}
	
	public void hideBorderPanel()
	{	
		pnlAssignedUsers.setBorder(null);
	}
	
	public void saveGuiSettings()
	{
		tblAssignedUsersModel.saveGUISettings();
	}
	
	/**
	 * Appends to the current list without clearing it, so loading the same users twice lists them
	 * twice; setUserList starts from an empty list instead.
	 */
	public void loadUserList(List<User> userList)
	{
		for(User user : userList)
		{
			assignedUserList.add(new UserRowData(user));
		}
		
		tblAssignedUsersModel.setTableData(assignedUserList);
	}
	
	public void setUserList(List<User> userList)
	{
		// Starts from an empty list, so afterwards the table holds exactly the given users.
		assignedUserList = new ArrayList<UserRowData>();
		loadUserList(userList);
	}
	
	public List<UserRowData> getTableData()
	{
		return tblAssignedUsersModel.getTableData();
	}
	
	/**
	 * Built from the model's data rather than the working list, unwrapping each row into its User
	 * in the model's row order.
	 */
	public List<User> getUserList()
	{
		List<User> userList = new ArrayList<User>();
		
		List<UserRowData> tableData = getTableData();
		
		for(UserRowData userRowData : tableData)
		{
			userList.add(userRowData.getUser());
		}
		
		return userList;
	}
	
	public void clearData()
	{
		assignedUserList.clear();
		tblAssignedUsersModel.clearData();
	}
	
	@Override
	public void setEnabled(boolean enabled)
	{
		tblAssignedUsers.setEnabled(enabled);
		btnUserAdd.setEnabled(enabled);
		// Remove stays disabled with no selection, even while the panel as a whole is enabled.
		btnUserRemove.setEnabled(enabled && !tblAssignedUsersModel.getSelectedRowsData().isEmpty());
	}

	private void btnUserAddActionPerformed()
	{
		// A null manager means init has not run; the add is skipped after logging.
		if(eveManager == null)
		{
			LOGGER.log(Level.ERROR, "ERROR ===== .init() was not setup properly");
			return;
		}
		
		if(dlgUserSearch == null)
		{	
			dlgUserSearch = new UserSearchDialog(baseFrame, eveManager);
		}	
		
		// The result is read as soon as setVisible returns, and only an OK result leads to a
		// fetch.
		dlgUserSearch.setVisible(true);

		if(dlgUserSearch.getDialogResult() == JOptionPane.OK_OPTION)
		{
			int[] userIDs = dlgUserSearch.getSelectedIDs();

			// Asks the User service for the full User objects of the chosen ids; the reply carries
			// them as a list under "users".
			EVEvent request = eveManager.createRequest("User", "getUserObjects");
			request.addObject("userIDs", userIDs);
			EVEvent response = eveManager.sendAndWait(request);

			ArrayList<User> userList = (ArrayList<User>)response.getObject("users");
			//Check to see if the user has already been added to the assigned users list.
			for(User user : userList)
			{
				UserRowData userData = new UserRowData(user);
				// Uniqueness depends on UserRowData equality. On the first duplicate the loop
				// stops: users appended before it stay in the list, and the table is refreshed
				// and cc is marked modified.
				if(!assignedUserList.contains(userData))
				{
					assignedUserList.add(new UserRowData(user));
				}
				else
				{
					UtilGui.showErrorMessageDialog("The assigned user must be unique", "Select User");
					break;
				}
			}
			
			tblAssignedUsersModel.setTableData(assignedUserList);
			cc.setModified(true);
		}
	}
	
	private void btnUserRemoveActionPerformed()
	{
		//Get the selected fields then remove them.
		ArrayList<UserRowData> selectedRows = tblAssignedUsersModel.getSelectedRowsData();
		
		// With nothing selected, the list, the table and the modified flag all stay unchanged.
		if(selectedRows.isEmpty())
		{
			UtilGui.showErrorMessageDialog("A user must be selected to remove", "Select User");
			return;
		}
		
		for(UserRowData selectedRow : selectedRows)
		{
			// List.remove matches by equals and drops only the first equal entry, so a user listed
			// twice loses one copy for each selected row.
			assignedUserList.remove(selectedRow);
		}
		
		//Lastly repopulate the table.
		tblAssignedUsersModel.setTableData(assignedUserList);	
		
		cc.setModified(true);
	}
	
	private void tblAssignedUsersSelectionChanged()
	{
		ArrayList<UserRowData> list = tblAssignedUsersModel.getSelectedRowsData();
		
		// Remove is enabled only while at least one row is selected.
		if(list.size() < 1)
		{
			btnUserRemove.setEnabled(false);
		}
		else if(list.size() >= 1)
		{
			btnUserRemove.setEnabled(true);
		}
	}
	
	private void initComponents() 
	{ 
		pnlAssignedUsers = new IconTitleBorderPanel();
		scrAssignedUsers = new JScrollPane();
		tblAssignedUsers = new FBTable();
		tbrAssignedUsers = new FBSideToolbar();
		btnUserAdd = new FBSideToolbarButton();
		btnUserRemove = new FBSideToolbarButton();

		//======== this ========
		setName("this");
		setLayout(new BorderLayout());

		//======== pnlAssignedUsers ========
		{
			pnlAssignedUsers.setToolTipText("Users assigned to work on this Work Order");
			pnlAssignedUsers.setTitle("Assigned Users");
			pnlAssignedUsers.setType(IconTitleBorderPanel.IconConst.User);
			pnlAssignedUsers.setIcon(new ImageIcon(getClass().getResource("/module/user24.png")));
			pnlAssignedUsers.setName("pnlAssignedUsers");
			pnlAssignedUsers.setLayout(new GridBagLayout());
			((GridBagLayout)pnlAssignedUsers.getLayout()).columnWidths = new int[] {0, 0, 0};
			((GridBagLayout)pnlAssignedUsers.getLayout()).rowHeights = new int[] {0, 0};
			((GridBagLayout)pnlAssignedUsers.getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
			((GridBagLayout)pnlAssignedUsers.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

			//======== scrAssignedUsers ========
			{
				// A 1x1 preferred size keeps the scroll pane from asking for the table's full
				// size, so the grid weights decide how much room it gets.
				scrAssignedUsers.setPreferredSize(new Dimension(1, 1));
				scrAssignedUsers.setName("scrAssignedUsers");

				//---- tblAssignedUsers ----
				tblAssignedUsers.setName("tblAssignedUsers");
				tblAssignedUsers.addSelectionListener(new FBTableSelectionListener() {
					@Override
					public void selectionChanged(ListSelectionEvent e) {
						tblAssignedUsersSelectionChanged();
					}
				});
				scrAssignedUsers.setViewportView(tblAssignedUsers);
			}
			pnlAssignedUsers.add(scrAssignedUsers, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

			//======== tbrAssignedUsers ========
			{
				tbrAssignedUsers.setRollover(true);
				tbrAssignedUsers.setOpaque(false);
				tbrAssignedUsers.setBorder(null);
				tbrAssignedUsers.setFloatable(false);
				// Vertical, so the add and remove buttons stack in column 1 beside the table.
				tbrAssignedUsers.setOrientation(SwingConstants.VERTICAL);
				tbrAssignedUsers.setName("tbrAssignedUsers");

				//---- btnUserAdd ----
				btnUserAdd.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
				btnUserAdd.setToolTipText("Add User");
				btnUserAdd.setName("btnUserAdd");
				btnUserAdd.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnUserAddActionPerformed();
					}
				});
				tbrAssignedUsers.add(btnUserAdd);

				//---- btnUserRemove ----
				btnUserRemove.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png")));
				btnUserRemove.setToolTipText("Remove User");
				btnUserRemove.setName("btnUserRemove");
				btnUserRemove.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnUserRemoveActionPerformed();
					}
				});
				tbrAssignedUsers.add(btnUserRemove);
			}
			pnlAssignedUsers.add(tbrAssignedUsers, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		}
		add(pnlAssignedUsers, BorderLayout.CENTER);
	}

	private IconTitleBorderPanel pnlAssignedUsers;
	private JScrollPane scrAssignedUsers;
	private FBTable tblAssignedUsers;
	private FBSideToolbar tbrAssignedUsers;
	private FBSideToolbarButton btnUserAdd;
	private FBSideToolbarButton btnUserRemove;
}
