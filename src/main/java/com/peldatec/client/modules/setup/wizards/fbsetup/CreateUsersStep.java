/*
 * Wizard page for listing, adding, editing and deleting users, holding every change in memory
 * until sendData. initContent builds the panel, loads each cached user except ID 1 into the
 * UserModel, and wires the toolbar actions; list selection drives loadEditPanel, which fills the
 * edit fields and switches which actions are enabled. Deleting a user that has an ID above zero
 * queues that ID in deleteUserList, while users without one live only in the model. sendData first
 * sends the queued deletes, then loads the group lists and sends one updateUser request per
 * unsaved user; validateStep checks only those unsaved users.
 */
package com.peldatec.client.modules.setup.wizards.fbsetup;

import com.peldatec.client.common.EVEManager;
import com.dortevia.gui.button.ButtonAction;
import com.peldatec.common.tables.sysuser.SysUserRecord;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.UserModule;
import com.peldatec.jdbm.RecordCore;
import com.peldatec.security.Password;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;
import com.jdc.components.DefaultListItem;
import com.peldatec.eve.event.MesgConst;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.mail.MessagingException;
import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CreateUsersStep extends FBWizardStep{

	private EVEManager				eveManager;
	private UserModel				userModel;
	/**
	 * Both are filled by sendData from the getUserGroupList reply and then sent as each new user's
	 * member lists.
	 */
	private ArrayList				availLGs;
	private ArrayList				availUG;
	/**
	 * IDs of deleted users that already existed on the server; sent and then cleared by
	 * removeDeletedUsers.
	 */
	private List<Integer>			deleteUserList = new ArrayList<Integer>();

	public CreateUsersStep( EVEManager eveManager ) {
		super( "Create Users", "Create the users that will be able to access Fishbowl.  "
				+"It is recommended to go and change the user and location group settings " +
						"after completion of this wizard in the User Module" );
		this.eveManager = eveManager;
	}

	// Load the edit panel. The boolean specifies if the add new user button should be enabled.
	private void loadEditPanel( boolean addNew ) {
		if( addNew ) {
			// Clear the selected user
			userList.clearSelection();

			// Clear the edit fields
			userNameTxt.setText( "" );
			firstNametxt.setText( "" );
			lastNametxt.setText( "" );
			passwordPF.setText( "" );
			passwordConfirmPF.setText( "" );

		}
		else {
			// Reached only with a selected user, since userListValueChanged passes false only when
			// the selection is non-null; the password fields keep whatever they held, because no
			// stored password is loaded into them.
			UserComplete		user;

			// Load the edit fields from the selected user
			user = (UserComplete)userList.getSelectedValue();
			userNameTxt.setText( user.getUserName() );
			firstNametxt.setText( user.getFirstName() );
			lastNametxt.setText( user.getLastName() );
		}

		// Reset the toolbar buttons
		editAction.setEnabled( !addNew );
		deleteAction.setEnabled( !addNew );
		addAction.setEnabled( addNew );
	}

	private void userListValueChanged() {
		boolean		isNull;

		// Verify that an account was selected
		isNull = userList.getSelectedValue() == null;

		// Reset the edit panel
		loadEditPanel( isNull );
	}

	private void initComponents() {
		this.userListing = new JPanel();
		this.userEditPanel = new JPanel();
		JLabel label4 = new JLabel();
		this.userNameTxt = new JTextField();
		JLabel label9 = new JLabel();
		this.firstNametxt = new JTextField();
		JLabel label10 = new JLabel();
		this.lastNametxt = new JTextField();
		JLabel label5 = new JLabel();
		this.passwordPF = new JPasswordField();
		JLabel label8 = new JLabel();
		this.passwordConfirmPF = new JPasswordField();
		JScrollPane scrollPane1 = new JScrollPane();
		this.userList = new JList();
		JToolBar toolBar1 = new JToolBar();
		this.addBtn = new JButton();
		this.editBtn = new JButton();
		this.deleteBtn = new JButton();

		// Actions are built before the buttons take them through setAction, which gives each
		// button its action's name and icon.
		this.addAction = new addAction();
		this.editAction = new EditAction();
		this.deleteAction = new DeleteAction();

		//======== userListing ========
		{
			userListing.setPreferredSize(new Dimension(315, 400));
			userListing.setName("userListing");
			userListing.setLayout(new GridBagLayout());
			((GridBagLayout)userListing.getLayout()).columnWidths = new int[] {0, 0};
			((GridBagLayout)userListing.getLayout()).rowHeights = new int[] {0, 0};
			((GridBagLayout)userListing.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
			((GridBagLayout)userListing.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

			//======== userEditPanel ========
			{
				userEditPanel.setPreferredSize(new Dimension(315, 400));
				userEditPanel.setName("userEditPanel");
				// Five columns: labels in 0 and 2, fields in 1 and 3 (the only weighted columns,
				// so they share spare width), toolbar in 4; row 3 alone has weight, so the user
				// list grows with the panel.
				userEditPanel.setLayout(new GridBagLayout());
				((GridBagLayout)userEditPanel.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0, 0};
				((GridBagLayout)userEditPanel.getLayout()).rowHeights = new int[] {0, 0, 13, 221, 0};
				((GridBagLayout)userEditPanel.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0, 0.0, 1.0E-4};
				((GridBagLayout)userEditPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0, 1.0E-4};

				//---- label4 ----
				label4.setText("User Name:");
				label4.setName("label4");
				userEditPanel.add(label4, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(5, 5, 0, 0), 0, 0));

				//---- userNameTxt ----
				userNameTxt.setName("userNameTxt");
				// Spans columns 1 to 3 so the user name field lines up across both name columns
				// below it.
				userEditPanel.add(userNameTxt, new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(5, 5, 0, 0), 0, 0));

				//---- label9 ----
				label9.setText("First Name:");
				label9.setName("label9");
				userEditPanel.add(label9, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(5, 5, 0, 0), 0, 0));

				//---- firstNametxt ----
				firstNametxt.setPreferredSize(new Dimension(125, 22));
				firstNametxt.setName("firstNametxt");
				userEditPanel.add(firstNametxt, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(5, 5, 0, 0), 0, 0));

				//---- label10 ----
				label10.setText("Last Name:");
				label10.setName("label10");
				userEditPanel.add(label10, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(5, 5, 0, 0), 0, 0));

				//---- lastNametxt ----
				lastNametxt.setPreferredSize(new Dimension(125, 22));
				lastNametxt.setName("lastNametxt");
				userEditPanel.add(lastNametxt, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(5, 5, 0, 0), 0, 0));

				//---- label5 ----
				label5.setText("Password:");
				label5.setName("label5");
				userEditPanel.add(label5, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(5, 5, 0, 0), 0, 0));

				//---- passwordPF ----
				passwordPF.setName("passwordPF");
				userEditPanel.add(passwordPF, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(5, 5, 0, 0), 0, 0));

				//---- label8 ----
				label8.setText("Confirm :");
				label8.setName("label8");
				userEditPanel.add(label8, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(5, 5, 0, 0), 0, 0));

				//---- passwordConfirmPF ----
				passwordConfirmPF.setName("passwordConfirmPF");
				userEditPanel.add(passwordConfirmPF, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(5, 5, 0, 0), 0, 0));

				//======== scrollPane1 ========
				{
					scrollPane1.setName("scrollPane1");

					//---- userList ----
					userList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
					userList.setName("userList");
					userList.addListSelectionListener(new ListSelectionListener() {
						@Override
						public void valueChanged(ListSelectionEvent e) {
							userListValueChanged();
						}
					});
					scrollPane1.setViewportView(userList);
				}
				// The list spans columns 0 to 3 of row 3, beside the vertical toolbar in column 4.
				userEditPanel.add(scrollPane1, new GridBagConstraints(0, 3, 4, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(5, 0, 0, 0), 0, 0));

				//======== toolBar1 ========
				{
					toolBar1.setOrientation(SwingConstants.VERTICAL);
					toolBar1.setFloatable(false);
					toolBar1.setName("toolBar1");

					//---- addBtn ----
					addBtn.setMargin(new Insets(0, 0, 0, 0));
					addBtn.setAction(addAction);
					addBtn.setToolTipText("Add the eneterd User");
					addBtn.setName("addBtn");
					toolBar1.add(addBtn);

					//---- editBtn ----
					editBtn.setMargin(new Insets(0, 0, 0, 0));
					editBtn.setAction(editAction);
					editBtn.setToolTipText("Save the changes made to the currently selected user");
					editBtn.setName("editBtn");
					toolBar1.add(editBtn);

					//---- deleteBtn ----
					deleteBtn.setMargin(new Insets(0, 0, 0, 0));
					deleteBtn.setAction(deleteAction);
					deleteBtn.setToolTipText("Delete the selected User");
					deleteBtn.setName("deleteBtn");
					toolBar1.add(deleteBtn);
				}
				userEditPanel.add(toolBar1, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
			}
			userListing.add(userEditPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		}
	}

	public void validateStep() throws FbiException {
		// Only users without an ID are checked, since the model's getData leaves out loaded ones;
		// for each user the name is tested before the password, and the first blank value throws
		// with code 401.
		ArrayList<UserComplete> newUsers = userModel.getData();
		for (UserComplete user : newUsers) {
			if (user.getUserName().equals("")) {
				throw new FbiException(401, "A User name is blank.");
			}
			if (user.getUserPwd().equals("")) {
				throw new FbiException(401, "Must assign a password for user " + user.getUserName());
			}
		}
	}

	protected void initContent() {
		// Components must exist before the shortcuts are registered and before the model is set,
		// and the model must be set before getData, whose addUser calls refresh userList.
		initComponents();
		ButtonAction.registerCtrlShiftKeyEvent( addBtn, KeyEvent.VK_A, addAction );
		ButtonAction.registerCtrlShiftKeyEvent( deleteBtn, KeyEvent.VK_D, deleteAction );
		ButtonAction.registerCtrlShiftKeyEvent( editBtn, KeyEvent.VK_E, editAction );
		addComponent( userListing );
		userModel = new UserModel();
		userList.setModel(userModel);
		getData();
	}

	public void sendData() {
		// Deletes are sent first and run whether or not the group lists below load.
		removeDeletedUsers();
		EVEvent request = eveManager.createRequest("User", "getUserGroupList");
		// The reply's "Available LGs" entry is read below alongside "Available Groups".
		request.add("Available LGs", Boolean.TRUE);
		EVEvent response = eveManager.sendAndWait(request);
		// No null check here: a lost reply throws before any user is saved. On a non-102 reply
		// an error is shown and no user is saved.
		if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
			availUG = (ArrayList) response.getObject("Available Groups");
			availLGs = (ArrayList) response.getObject("Available LGs");
		} else {
			JOptionPane.showMessageDialog(this, "Was unable to load the user groups.\nThe users were not saved.", "Users Save Error",
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		boolean success = true;
		ArrayList<UserComplete> newUsers = userModel.getData();
		// Each new user is sent with the server's full group and location group lists as its
		// member lists and empty available lists; for a reply with three groups, every new user
		// goes out with all three as member groups. The same four list objects are reused for
		// every request.
		ArrayList availableLG = new ArrayList();
		ArrayList memeberLG = availLGs;
		ArrayList availableUG = new ArrayList();
		ArrayList memeberUG = availUG;
        for (UserComplete user : newUsers) {
            try {
                EVEvent event = eveManager.createRequest("User", "updateUser");
                event.addObject("User", user.getCore());
                event.addObject("Available Groups", availableUG);
                event.addObject("Member Groups", memeberUG);
                event.addObject("Available LGs", availableLG);
                event.addObject("Member LGs", memeberLG);
                response = eveManager.sendAndWait(event);
                // Once one save fails the flag stays false, yet the remaining users are still
                // sent; a null reply seen while no failure has occurred throws on the line below
                // and is caught as a failure.
                if (success) {
                    success = response.getMessageType() == MesgConst.MSG_RESPONSE;
                }
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
        }
		if (!success) {
			JOptionPane.showMessageDialog(this, "Was unable to save all of the newly created users.\nPlease check the user module to correct this.", "Users Save Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	private void removeDeletedUsers() {
		boolean deleted = true;
		// Each ID gets its own deleteUser request, and a failure does not stop the rest; one
		// dialog afterwards covers all failures.
		for (Integer aDeleteUserList : deleteUserList) {
			int id = aDeleteUserList;
			EVEvent event = eveManager.createRequest("User", "deleteUser");
			event.add("User ID", id);
			EVEvent reply = eveManager.sendAndWait(event);
			if (reply == null || reply.getMessageType() != MesgConst.MSG_RESPONSE) {
				deleted = false;
			}
		}
		// The queue is cleared even after failures, so a failed delete is not sent again on a
		// later call.
		deleteUserList.clear();
		if (!deleted) {
			JOptionPane.showMessageDialog(this, "Was unable to delete all of the removed users.\nPlease check the user module to correct this.", "Users Delete Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	private void getData() {
		// Users come from the cached user list rather than a fresh request; a null list leaves the
		// model empty.
		ArrayList users = eveManager.getLists().getList(UserModule.SOURCE_USER_LIST);
		if (users != null) {
			for (Object userItem : users) {
				EVEvent request;
				EVEvent response;
				// Skip the user with ID 1
				if (((DefaultListItem) userItem).getID() != 1) {
					// Each remaining user costs one getUserDetails round trip; a user whose reply
					// is not MSG_RESPONSE is left out of the list.
					request = eveManager.createRequest("User", "getUserDetails");
					request.add("User ID", ((DefaultListItem) userItem).getID());
					response = eveManager.sendAndWait(request);
					if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
						RecordCore record = (RecordCore) response.getObject("User");
						// The loaded record keeps its server ID, which DeleteAction uses to queue
						// a server delete and which, when above zero, keeps the model's getData
						// from resending the user.
						UserComplete user = new UserComplete(record);
						userModel.addUser(user);
					}
				}
			}
		}
	}

	// Get the GUI data and load it into the temp object. This will validate the password as well.
	// Returns null if there is an error.
	private UserComplete getGUIData() {
		UserComplete currentUser;
		String fName, lName, userName, password, confirm;
		// Every check runs before the user object is touched, so a null return leaves the selected
		// user unchanged.
		userName = userNameTxt.getText().trim();
		if (userName.length() <= 0) {
			JOptionPane.showMessageDialog(this, "A user Name must be entered.", "No User Name", JOptionPane.ERROR_MESSAGE);
			return null;
		}

		// Passwords are compared after trimming, so " abc" and "abc " count as matching.
		password = new String(passwordPF.getPassword()).trim();
		confirm = new String(passwordConfirmPF.getPassword()).trim();
		if (!password.equals(confirm)) {
			JOptionPane.showMessageDialog(this, "The passwords do not match.  Please enter matching passwords",
					"Password Mismatch", JOptionPane.ERROR_MESSAGE);
			passwordPF.requestFocus();
			return null;
		}
		// With a selection, the selected object itself is changed in place below; without one a
		// new record is made, and a password is then required.
		currentUser = (UserComplete) userList.getSelectedValue();
		if (currentUser == null) {
			currentUser = new UserComplete();
			if (password.equalsIgnoreCase("")) {
				JOptionPane.showMessageDialog(this, "The passwords cannot be blank.", "Password blank",
						JOptionPane.ERROR_MESSAGE);
				passwordPF.requestFocus();
				return null;
			}
		}
		fName = firstNametxt.getText().trim();
		// Blank names are skipped rather than written, so clearing a field while editing keeps the
		// old value.
		if (fName.length() > 0) {
			currentUser.setFirstName(fName);
		}
		lName = lastNametxt.getText().trim();
		if (lName.trim().length() > 0) {
			currentUser.setLastName(lName);
		}
		// An empty password leaves the stored one as it is, which lets an edit keep the old
		// password; a non-empty one is encoded before being stored.
		if (password.length() > 0) {
			try {
				password = new String(Password.encode(password));
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (NoSuchAlgorithmException e1) {
				e1.printStackTrace();
			} catch (MessagingException e1) {
				e1.printStackTrace();
			}
			currentUser.setUserPwd(password);
		}
		currentUser.setUserName(userName);
		return currentUser;
	}

	@Override
	public void setupWizardButtons() {
		// Base button setup runs first; the 3300 FINISH event is then fired on top of it.
		super.setupWizardButtons();
		fireButtonEvent(3300, "FINISH");
	}

	private class DeleteAction extends AbstractAction {
		private DeleteAction() {
			putValue("Name", "Delete");
			putValue("SmallIcon",
					new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
			putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			UserComplete currentUser;
			// Walks every selected row; users with an ID above zero are queued for deletion on the
			// server, others only leave the model.
			for (Object selected : userList.getSelectedValues()) {
				currentUser = (UserComplete) selected;
				if (currentUser != null) {
					if (currentUser.getID() > 0) {
						deleteUserList.add(currentUser.getID());
					}
					userModel.deleteUser(currentUser);
					loadEditPanel(true);
				}
			}

			// Clears the selection and redraws, so the list shows the removals.
			userList.setSelectedIndex(-1);
			userList.updateUI();
		}
	}

	private class addAction extends AbstractAction {
		private addAction() {
			putValue("Name", "Add");
			putValue("SmallIcon",
					new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_add.png")));
			putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			UserComplete newUser = getGUIData();
			if (newUser != null) {
				// The duplicate test uses UserComplete.equals, so it compares user names only and
				// is case-sensitive: "Clerk" and "clerk" can both be added.
				if (newUser.getUserPwd().equalsIgnoreCase("")) {
					JOptionPane.showMessageDialog(userEditPanel, "You must enter a password for a new User",
							"Password not entered", JOptionPane.ERROR_MESSAGE);
				} else if (userModel.users.contains(newUser)) {
					JOptionPane.showMessageDialog(userEditPanel, "A user with this name already exists.",
							"Duplicate User Name", JOptionPane.ERROR_MESSAGE);
				} else {
					userModel.addUser(newUser);
					loadEditPanel(true);
				}
			}
		}
	}

	private class EditAction extends AbstractAction {
		private EditAction() {
			putValue("Name", "Edit");
			putValue("SmallIcon",
					new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png")));
			putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			UserComplete user = (UserComplete) userList.getSelectedValue();
			if (user != null) {
				// getGUIData changes the selected object in place, so the model already holds the
				// edit; updateUser then sets it at the index of its own name match. A null from a
				// failed check makes updateUser do nothing.
				userModel.updateUser(user, getGUIData());
				loadEditPanel(true);
			}
		}
	}

    /**
     * List model over the in-memory users. It keeps no listeners, so the list redraws only through
     * the userList.updateUI calls in addUser and deleteUser.
     */
    public class UserModel implements ListModel {
        ArrayList<UserComplete> users = new ArrayList<UserComplete>();

        public int getSize() {
            return users.size();
        }

        public Object getElementAt(int i) {
            return users.get(i);
        }

        public void addListDataListener(ListDataListener listDataListener) {

        }

        @Override
        public void removeListDataListener(ListDataListener listDataListener) {

        }

        public void addUser(UserComplete newRecord) {
            // A user whose name is already present is silently ignored.
            if (!users.contains(newRecord)) {
                users.add(newRecord);
            }
            userList.updateUI();
        }

        public void deleteUser(UserComplete myRecord) {
            users.remove(myRecord);
            userList.updateUI();
        }


        // Only users not yet saved (no ID) are returned.
        public ArrayList<UserComplete> getData() {
            ArrayList<UserComplete> newUsers = new ArrayList<UserComplete>();
            for (UserComplete user : users) {
                if (user.getID() <= 0) {
                    newUsers.add(user);
                }
            }
            return newUsers;
        }

        /**
         * Replaces the entry equal to oldUser, matched by user name, with currentUser; both must
         * be non-null for anything to change.
         */
        public void updateUser(UserComplete oldUser, UserComplete currentUser) {
            if (oldUser != null && currentUser != null) {
                int index = users.indexOf(oldUser);
                users.set(index, currentUser);
            }
        }

    }

    /**
     * A user record whose equality rests on user name alone; it is what the list holds and
     * displays.
     */
    private class UserComplete extends SysUserRecord {
		public UserComplete() {
			super();
		}

		public UserComplete(RecordCore core) {
			super(core);
		}

		@Override
		public boolean equals(Object obj) {
        if (obj instanceof UserComplete) {
            UserComplete other = (UserComplete) obj;
			return this.getUserName().equals(other.getUserName());
        }
        return false;
		}

		@Override
		public String toString() {
			// JList shows this text, and null names become empty: user "clerk" with first name
			// "Front" and last name "Desk" reads "clerk - Front Desk", and with no names it reads
			// "clerk -  ".
			String firstName = getFirstName();
			if (firstName == null) {
				firstName = "";
			}
			String lastName = getLastName();
			if (lastName == null) {
				lastName = "";
			}
			return getUserName() + " - " + firstName + " " + lastName;
		}
	}

    private JPanel userListing;
    private JPanel userEditPanel;
    private JTextField userNameTxt;
    private JTextField firstNametxt;
    private JTextField lastNametxt;
     private JPasswordField passwordPF;
     private JPasswordField passwordConfirmPF;
    private JList userList;
    private JButton addBtn;
    private JButton editBtn;
    private JButton deleteBtn;
    /**
     * One action object each serves both button and shortcut; its enabled state is what
     * loadEditPanel switches between modes.
     */
    private CreateUsersStep.addAction addAction;
    private CreateUsersStep.EditAction editAction;
    private CreateUsersStep.DeleteAction deleteAction;
}
