/*
 * A wizard step that chooses where the selected items go: either an existing QuickList picked in a
 * lookup combo box, or a new list named in a text field. The constructor fills the combo with the
 * available lists from the helper's business logic. If there are none, it switches to create mode.
 * The radio listeners enable the one input that matches the chosen mode. isStepValid copies the
 * choice into the shared QLAddData and asks it for a problem message. onShow restores an earlier
 * choice from that helper.
 */
package com.peldatec.client.modules.so.wizards.qladd;

import com.peldatec.client.modules.so.QuickListBusinessLogic;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class SelectListStep extends WizardStep {

	/**
	 * Shared state for the wizard. It holds the business logic that supplies the list choices, and
	 * it receives the create flag, the list name and the list ID.
	 */
	private QLAddData dataHelper = null;

	private JRadioButton addRadioButton;
	private JRadioButton createRadioButton;
	private JTextField newListNameTextField;
	private JLookupComboBox listNameComboBox; // Allows picking an existing list
	private ButtonGroup buttonGroup1;

	public SelectListStep(QLAddData dataHelper) {

		super();
		this.dataHelper = dataHelper;
		initComponents();
		// This runs after initComponents, so the height of 21 here replaces the 19 that was set
		// there.
		newListNameTextField.setMinimumSize(new Dimension(120, 21));
		newListNameTextField.setPreferredSize(new Dimension(120, 21));
		// Both inputs start disabled, and no radio button is selected yet. The user has to pick a
		// mode first, unless the empty-list case below applies.
		newListNameTextField.setEnabled(false);
		listNameComboBox.setEnabled(false);

		// fill list items (quicklist numbers and names)
		QuickListBusinessLogic buslogic = this.dataHelper.getQlBusLogic();
		List<ListItem> qls = buslogic.getAvailableQuickLists();

		listNameComboBox.setRefillData(qls);
		// If there are no existing lists, "Add To List" is disabled and create mode is forced.
		// setSelected does not fire the radio's ActionListener, so the text field is enabled here
		// directly.
		if (qls.isEmpty()) {
			addRadioButton.setEnabled(false);
			createRadioButton.setSelected(true);
			newListNameTextField.setEnabled(true);
		}
		newListNameTextField.setText("");
	}

	/**
	 * Create mode makes only the new-name field usable.
	 */
	private void createRadioButtonActionPerformed() {
		newListNameTextField.setEnabled(true);
		listNameComboBox.setEnabled(false);
	}

	/**
	 * Add mode makes only the existing-list combo usable.
	 */
	private void addRadioButtonActionPerformed() {
		newListNameTextField.setEnabled(false);
		listNameComboBox.setEnabled(true);
	}

	@Override
	public String getStepContentTitle() {
		return "Choose QuickList";
	}

	@Override
	public String getStepInstructions() {
		return "Select an existing QuickList, or enter the name of a new QuickList";
	}

	@Override
	public String getStepTitle() {
		return "Choose QuickList to remember items.";
	}

	@Override
	public boolean isStepValid() {
		// package list selection for final processing
		if (this.createRadioButton.isSelected()) {
			this.dataHelper.setCreateList(true);
			this.dataHelper.setListName(this.newListNameTextField.getText());
		} else if (this.addRadioButton.isSelected()) {
			this.dataHelper.setCreateList(false);
			this.dataHelper.setListName(this.listNameComboBox.getText());
			// For an existing list, both the displayed name and the combo's selected ID are passed
			// on.
			this.dataHelper.setQuickListID(this.listNameComboBox
					.getSelectedID());
			// set ID too
		}
		// A null result means the list information is complete. Any non-null string is shown as
		// the reason the step is invalid.
		String problem = this.dataHelper.isListInfoSet();
		if (problem != null) {
			setInvalidStepReason(problem);
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
		// Restores the earlier choice only when the helper reports its create flag as set.
		// Otherwise the controls stay as the constructor left them.
		if (this.dataHelper.isCreateFlagSet()) {
			String listName = this.dataHelper.getListName();
			boolean create = this.dataHelper.isCreateList();
			if (create == true) {
				this.createRadioButton.setSelected(true);
				if (listName != null) {
					this.newListNameTextField.setText(listName);
				}
			} else {
				this.addRadioButton.setSelected(true);
				if (listName != null) {
					// The existing list is reselected by its displayed text, using the name stored
					// earlier.
					this.listNameComboBox.setSelectedItemByText(listName);
				}
			}
		} else {
			// nothing set - default
		}
	}

	private void initComponents() {
		addRadioButton = new JRadioButton();
		createRadioButton = new JRadioButton();
		newListNameTextField = new JTextField();
		listNameComboBox = new JLookupComboBox();
		buttonGroup1 = new ButtonGroup();

		setName("this");
		setLayout(new GridBagLayout());

		addRadioButton.setText("Add To List:");
		addRadioButton.setName("SOQLaddAddToListRadioButton");
		addRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				addRadioButtonActionPerformed();
			}
		});

		// The add controls sit in grid row 1 and the create controls in row 3.
		add(addRadioButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						10, 10, 2, 2), 0, 0));

		createRadioButton.setText("Create List:");
		createRadioButton.setName("SOQLaddCreateListRadioButton");
		createRadioButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						createRadioButtonActionPerformed();
					}
				});

		add(createRadioButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						2, 10, 10, 2), 0, 0));

		newListNameTextField.setEnabled(false);
		newListNameTextField.setMinimumSize(new Dimension(120, 19));
		newListNameTextField.setName("SOQLaddNewListNameTextField");
		newListNameTextField.setPreferredSize(new Dimension(120, 19));

		// Of all the cells, only this one has weights of 1.0, so it takes all spare space. With
		// NORTHWEST anchors, the whole form stays at the top-left.
		add(newListNameTextField, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2,
						2, 10, 10), 0, 0));

		listNameComboBox.setMinimumSize(new Dimension(120, 24));
		listNameComboBox.setName("SOQLaddListNameComboBox");
		listNameComboBox.setPreferredSize(new Dimension(120, 24));

		add(listNameComboBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						10, 2, 2, 10), 0, 0));

		// Grouping makes the two modes mutually exclusive.
		buttonGroup1.add(addRadioButton);
		buttonGroup1.add(createRadioButton);
	}
}
