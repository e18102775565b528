/*
 * Modal dialog for picking a user from a paged search list; it reports whether a choice was
 * confirmed. Showing the dialog reruns the search and resets the result to cancelled. The OK
 * button, a double click and Enter on the list all run the same check that a row with a positive
 * ID is selected; only then does the result become 0 and the dialog hide. After setVisible(true)
 * returns, callers read getDialogResult and then the selection getters, which all delegate to the
 * embedded search panel.
 */
package com.peldatec.client.modules.user.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.user.data.UserSearchRowData;
import com.peldatec.client.modules.user.panels.UserSearchPanel;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class UserSearchDialog extends JDialog {

	// 0 = a user was chosen with OK, 1 = cancelled
	private int dialogResult = 1;

	/**
	 * initComponents must run first because it creates pnlUserSearch, which the listeners below
	 * attach to. The panel is initialised with eveManager only after the listeners are in place.
	 */
	public UserSearchDialog(Frame owner,
	        EVEManager eveManager) {
		super(owner, true);
		initComponents();
        pnlUserSearch.getPagedSearchPanel()
		        .addMouseListener(new MouseAdapter() {

			        public void mouseClicked(MouseEvent evt) {
				        if (evt.getClickCount() == 2) {
					        okButtonActionPerformed();
				        }
			        }
		        });
        pnlUserSearch.getPagedSearchPanel().addKeyListener(new KeyListener() {

	        public void keyTyped(KeyEvent evt) {
	        	// nothing to do
	        }

	        public void keyPressed(KeyEvent evt) {
		        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			        okButtonActionPerformed();
		        }
	        }

	        public void keyReleased(KeyEvent evt) {
	        	// nothing to do
	        }
        });
		pnlUserSearch.init(eveManager);
	}

	public int getDialogResult() {
		return dialogResult;
	}

	/**
	 * The dialog is modal, so super.setVisible(true) blocks until the dialog is hidden. That means
	 * the search runs and the result is reset to cancelled before the user can act. Hiding skips
	 * both steps and keeps whatever result was already set.
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			pnlUserSearch.executeSearch();
			dialogResult = 1;
		}
		super.setVisible(visible);
	}

	private void cancelButtonActionPerformed() {
		dialogResult = 1;
		setVisible(false);
	}

	/**
	 * An ID below 1 means no usable selection, so the error is shown and the dialog stays open
	 * with the result unchanged. For example, an ID of 0 is refused, while 5 sets the result to 0
	 * and closes the dialog.
	 */
	private void okButtonActionPerformed() {
		if (pnlUserSearch.getSelectedID() < 1) {
			UtilGui.showErrorMessageDialog("Please select a User.",
					"No User Selected");
			return;
		}
		dialogResult = 0;
		setVisible(false);
	}

	public int getSelectedID() {
		return pnlUserSearch.getSelectedID();
	}

	/**
	 * Reads the selection straight from the paged search panel, so it still reflects the list
	 * state after the dialog is cancelled.
	 */
	public int[] getSelectedIDs() {
		return pnlUserSearch.getPagedSearchPanel()
		        .getSelectedIDs();
	}

	public UserSearchRowData getSelectedRowData() {
		return pnlUserSearch
		        .getPagedSearchPanel().getSelectedRowData();
	}

	public ArrayList<UserSearchRowData> getSelectedRowsData() {
		return pnlUserSearch.getPagedSearchPanel()
		        .getSelectedRowsData();
	}

	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">
	private void initComponents() {
		dialogPane = new JPanel();
		contentPanel = new JPanel();
		pnlUserSearch = new UserSearchPanel();
		buttonBar = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		setTitle("User Search");
		setName("this");
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		dialogPane.setBorder(null);
		dialogPane.setName("dialogPane");
		dialogPane.setLayout(new BorderLayout());
		contentPanel.setName("contentPanel");
		contentPanel.setLayout(new BorderLayout());
		pnlUserSearch.setName("pnlUserSearch");
		contentPanel.add(pnlUserSearch, BorderLayout.CENTER);
		dialogPane.add(contentPanel, BorderLayout.CENTER);
		buttonBar.setBorder(new EtchedBorder());
		buttonBar.setName("buttonBar");
		buttonBar.setLayout(new FlowLayout(FlowLayout.RIGHT));
		okButton.setText("OK");
		okButton.setName("okButton");
		okButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				okButtonActionPerformed();
			}
		});
		buttonBar.add(okButton);
		cancelButton.setText("Cancel");
		cancelButton.setName("cancelButton");
		cancelButton.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent e) {
		        cancelButtonActionPerformed();
	        }
		});
		buttonBar.add(cancelButton);
		dialogPane.add(buttonBar, BorderLayout.SOUTH);
		contentPane.add(dialogPane, BorderLayout.CENTER);
		// pack sizes the dialog before it is positioned, because centering over the owner depends
		// on the final size.
		pack();
		setLocationRelativeTo(getOwner());
	}

	private JPanel dialogPane;
	private JPanel contentPanel;
	private UserSearchPanel pnlUserSearch;
	private JPanel buttonBar;
	private JButton okButton;
	private JButton cancelButton;
	// </editor-fold>
}
