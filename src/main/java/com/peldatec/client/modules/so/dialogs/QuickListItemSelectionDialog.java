/*
 * Shows a dialog where the user picks a quick list from a lookup combo, sees that list's rows in a
 * table, ticks rows in the "Use" column or with select/unselect all, and returns the ticked rows
 * to the caller through doSelection. The constructor builds the widgets, then loads the list names
 * and the rows of every list from the QuickListBusinessLogic helper and selects the first list.
 * Changing the combo swaps currentItemList to that list's rows from tableDataMap and refills the
 * table. Creating a list runs a wizard and then reloads everything; deleting a list or its rows
 * goes through the helper first and then updates the in-memory lists. selectedItems is set to a
 * list only when Insert is pressed with at least one row ticked.
 */
package com.peldatec.client.modules.so.dialogs;

import com.peldatec.client.modules.so.QLNameListItem;
import com.peldatec.client.modules.so.QuickListBusinessLogic;
import com.peldatec.client.modules.so.wizards.qladd.QLAddController;
import com.peldatec.client.modules.so.wizards.qladd.QLAddData;
import com.peldatec.common.data.so.QuickListRowData;
import com.peldatec.common.data.so.SO;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.util.UtilGui;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.JTable2;
import com.jdc.components.ListItem;
import com.jdc.components.wizard.WizardDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

/**
 * Callers construct it with a helper, an SO and a line number, then call doSelection and treat a
 * null result as "nothing to insert".
 */
public class QuickListItemSelectionDialog extends javax.swing.JDialog {  

	/**
	 * Not read by the dialog itself; it is passed unchanged, with selectedLineNumber, to each
	 * QLAddController the create button builds.
	 */
	private SO so;  
	private int  selectedLineNumber ; 
	private QuickListBusinessLogic qlHelper;
	/**
	 * Raw map from quick-list ID to that list's rows; each value is cast to ArrayList when read.
	 * It is replaced as a whole on every loadQuicklists, so switching lists needs no further
	 * helper call.
	 */
	private Map tableDataMap ; 
	/**
	 * The value doSelection returns. It is null when Close is pressed or when Insert found no
	 * ticked rows.
	 */
	private List<QuickListRowData> selectedItems =  null ;
	/**
	 * The rows of the list now shown. It is the same list object stored in tableDataMap, not a
	 * copy, so tick changes and row removals made through it also change the map's entry.
	 */
	private List currentItemList = null;
	/**
	 * Entries fed to the combo; each element is cast to QLNameListItem wherever it is read.
	 */
	private List<ListItem> currentQuickLists = null;
	// only the "Use" check box column can be edited
	private static int [] editableColumns = {0};
	private JPanel   buttonPanel ; 
	private JButton  insertButton ; 
	private JButton  closeButton  ;
	private JPanel masterPanel;
	private JPanel namePanel;
	private JLabel selectQLLabel;
	private FBButton deleteQLButton;
	private JLookupComboBox quickListLookupComboBox;
	private FBButton btnCreate;
	private IconTitleBorderPanel enclosingItemsPanel;
	private FBSideToolbar tbrItems;
	private FBSideToolbarButton btnDeleteItem;
	private JPanel itemsPanel;
	private JScrollPane itemTableScrollPane;
	private JTable2 itemsTable;
	private JPanel selectionButtonPanel;
	private JButton selectAllButton;
	private JButton unselectAllButton;
	private TitlePanel pnlTitle;
	private JLabel instructionLabel;


	/**
	 * initComponents must run first because every later step uses the widgets it creates. The
	 * delete-list button starts disabled and is enabled only once the combo handler sees a
	 * positive list ID.
	 */
	public QuickListItemSelectionDialog(Frame parent, boolean modal,QuickListBusinessLogic qlHelper,SO so,int selectedLineNumber) { 
		super(parent, modal); 
		this.qlHelper = qlHelper;
		this.so = so; 
		this.selectedLineNumber = selectedLineNumber;
		initComponents(); 
		deleteQLButton.setEnabled(false);

		loadQuicklists();
		setQuickListDefault();
		
		// Registers a Ctrl+Shift key event on VK_L for the create button.
		ButtonAction.registerCtrlShiftKeyEvent(btnCreate, KeyEvent.VK_L);
	}							

	/**
	 * Used both at construction and after the create wizard, so any list added or removed
	 * elsewhere is picked up. The combo is refilled and every list's rows are fetched in one call,
	 * the table's columns are reset, and the first list is selected.
	 */
	private void loadQuicklists() {
		
		currentQuickLists = qlHelper.getAvailableQuickLists();
		quickListLookupComboBox.setRefillData(currentQuickLists);
		quickListLookupComboBox.setUseDefaultItem(true);
		
		tableDataMap = qlHelper.getAllQuickListDetails();	
		
		setTableAppearance();
		setQuickListDefault();
	}
	
	/**
	 * Runs the add-quick-list wizard only when the controller reports usable items; otherwise it
	 * shows the rule those items must meet.
	 */
	private void btnCreateActionPerformed() {

		
		QLAddController controller = new QLAddController(qlHelper,so,selectedLineNumber);
		
		// test for available items before launching the wizard
		boolean itemsAvailable = controller.testItemsAvailable();
		if ( itemsAvailable ) {
			
			// The true argument makes the wizard modal, so getResults below is read only after the
			// user has finished with it.
			WizardDialog wd = new WizardDialog(this,true,controller);
			wd.setLocationRelativeTo(this);
			
			wd.showWizard();
			
			// A null result skips both the database add and the reselection below, but the reload
			// still happens.
			QLAddData addData = controller.getResults();
			
			// add results to database if any in place...
			if ( addData != null ) {

				// doAdd returns null on success; any other return is shown to the user as the
				// error text.
				String result = addData.doAdd();
				if ( result != null)
					UtilGui.showErrorMessageDialog(result,"QuickList Add Error");
			}
			

			WizardDialog.cleanupWizard(wd);
			
			
			// reload the original quick lists/items
			loadQuicklists();
			
			// attempt to select the newly added item
			if ( addData != null ) {
				
				String currentListName = addData.getListName();
				
				// Matches on the display text of each entry against the wizard's list name and
				// stops at the first match; if nothing matches, the first list stays selected.
				for ( Object currentQuickList : currentQuickLists) {
					QLNameListItem quickList = (QLNameListItem) currentQuickList;
					if ( quickList.toString().equals(currentListName)) {
						quickListLookupComboBox.setSelectedID(quickList.getID());
						break;
					}
				}
			}
		}
		else {
			
			UtilGui.showErrorMessageDialog("QuickList must have products with an associated part and must be of type 'Sale'.","No Items Available");
		}
	}
	

	/**
	 * For a modal dialog setVisible(true) blocks until Insert, Close or the window close hides it,
	 * so the return value reflects the user's choice. A non-modal dialog returns at once with
	 * whatever selectedItems holds, which is initially null.
	 */
	public List<QuickListRowData> doSelection() { 
		setVisible(true); 
		return selectedItems;
	}
	
	private void setTableAppearance(){

		itemsTable.setColumnNames(new String[]{"Use","Qty","Description","Part #","Cust Part #","N/A"}); 
		// The six types line up one for one with the six names above: the Boolean in column 0
		// renders the editable "Use" tick box, and the Boolean in column 5 backs the "N/A" column.
		itemsTable.setColumnTypes( new Class[] { Boolean.class , Number.class, String.class, String.class,String.class, Boolean.class } ); 
		itemsTable.setEditableColumns(editableColumns);
		itemsTable.setEditableRows(null);
		
		// The bound of 6 must match the column count set above; adding or removing a column
		// requires changing the loop and the switch together. The widths are relative: Description
		// gets 150 of the 300 total.
		for (int i = 0; i < 6; i++) {
			 
			TableColumn column = itemsTable.getColumnModel().getColumn(i);
 
			switch (i) {
				case 0:
					column.setPreferredWidth(20);
					break;	
				case 5:
					column.setPreferredWidth(20);
					break;
				case 1:
					column.setPreferredWidth(30);
					break;
				case 2:
					column.setPreferredWidth(150);
					break;
				case 3:
					column.setPreferredWidth(40);
					break;
				case 4:
					column.setPreferredWidth(40);
					break;
				default:
					break;
			}
		}
	}
	
	private void setTableData(){
		
		itemsTable.setTableData(currentItemList);
	}

	/**
	 * Walks the shown rows in table order and keeps the ticked ones. For example, with three rows
	 * where the first and third are ticked, the result holds those two. An empty result becomes
	 * null, so the caller sees the same value for "nothing ticked" as for Close.
	 */
	private void saveSelectedItems(){

		List<QuickListRowData> result = new ArrayList<QuickListRowData>();

		if ( currentItemList != null)
		for ( Object aCurrentItemList : currentItemList) {
			QuickListRowData item = (QuickListRowData) aCurrentItemList;
			if (item.getSelected())
				result.add(item);
		}

		if (result.size() > 0 ) {
			selectedItems = result;
		}
		else {
			selectedItems = null;
		}

	}

    /**
     * Lays out the title at the top, Insert and Close at the bottom, and the list picker above the
     * item table in the centre; pack sizes the window before it is centred on its owner.
     */
    private void initComponents() {
        pnlTitle = new TitlePanel();
        buttonPanel = new JPanel();
        insertButton = new JButton();
        closeButton = new JButton();
        masterPanel = new JPanel();
        namePanel = new JPanel();
        instructionLabel = new JLabel();
        selectQLLabel = new JLabel();
        deleteQLButton = new FBButton();
        quickListLookupComboBox = new JLookupComboBox();
        btnCreate = new FBButton();
        enclosingItemsPanel = new IconTitleBorderPanel();
        tbrItems = new FBSideToolbar();
        btnDeleteItem = new FBSideToolbarButton();
        itemsPanel = new JPanel();
        itemTableScrollPane = new JScrollPane();
        itemsTable = new JTable2();
        selectionButtonPanel = new JPanel();
        selectAllButton = new JButton();
        unselectAllButton = new JButton();

        setTitle("Quick Lists");
        setName("this");
        // Closing from the window frame disposes the dialog and leaves selectedItems as it was,
        // whereas the Close button sets it to null.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

		pnlTitle.setModuleTitle("Quick Lists");
		pnlTitle.setModuleIcon(null);
		pnlTitle.setName("pnlTitle");
		contentPane.add(pnlTitle, BorderLayout.NORTH);

		//======== buttonPanel ========
        {
            buttonPanel.setBorder(new EtchedBorder());
            buttonPanel.setName("buttonPanel");
            buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

            //---- insertButton ----
            insertButton.setText("Insert");
            insertButton.setName("SOQLItemSelInsertbtn");
            insertButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    insertButtonActionPerformed();
                }
            });
            buttonPanel.add(insertButton);

            //---- closeButton ----
            closeButton.setText("Close");
            closeButton.setName("SOQLItemSelClosebtn");
            closeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    closeButtonActionPerformed();
                }
            });
            buttonPanel.add(closeButton);
        }
        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        //======== masterPanel ========
        {
            masterPanel.setName("masterPanel");
            masterPanel.setLayout(new BorderLayout());

            //======== namePanel ========
            {
                namePanel.setName("namePanel");
                namePanel.setLayout(new GridBagLayout());

                //---- instructionLabel ----
                instructionLabel.setText("Select items to add to the open Sales Order");
                instructionLabel.setName("instructionLabel");
                namePanel.add(instructionLabel, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(10, 10, 0, 10), 0, 0));

                //---- selectQLLabel ----
                selectQLLabel.setText("Selected Quick List:");
                selectQLLabel.setMaximumSize(new Dimension(125, 15));
                selectQLLabel.setMinimumSize(new Dimension(125, 15));
                selectQLLabel.setPreferredSize(new Dimension(125, 15));
                selectQLLabel.setName("selectQLLabel");
                namePanel.add(selectQLLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(2, 10, 10, 2), 0, 0));

                //---- deleteQLButton ----
                deleteQLButton.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png")));
                deleteQLButton.setMaximumSize(new Dimension(21, 21));
                deleteQLButton.setMinimumSize(new Dimension(21, 21));
                deleteQLButton.setName("SOQLItemSelDeleteQLbtn");
                deleteQLButton.setPreferredSize(new Dimension(21, 21));
                deleteQLButton.setToolTipText("Delete quick list.");
                deleteQLButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        deleteQLButtonActionPerformed();
                    }
                });
                // Column 3 has weight 3.0 against the combo column's 1.0, so extra width is split
                // 1:3. With 80 spare pixels the combo column gets 20 and this column 60; the
                // button itself does not stretch and stays anchored top-left.
                namePanel.add(deleteQLButton, new GridBagConstraints(3, 2, 1, 1, 3.0, 3.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(2, 2, 10, 10), 0, 0));

                //---- quickListLookupComboBox ----
                quickListLookupComboBox.setMaximumSize(new Dimension(32767, 21));
                quickListLookupComboBox.setMinimumSize(new Dimension(120, 21));
                quickListLookupComboBox.setName("SOQLItemSelSelectedQLcbo");
                quickListLookupComboBox.setPreferredSize(new Dimension(120, 21));
                quickListLookupComboBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        quickListLookupComboBoxActionPerformed();
                    }
                });
                namePanel.add(quickListLookupComboBox, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0,
                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                    new Insets(2, 2, 10, 2), 0, 0));

                //---- btnCreate ----
                btnCreate.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
                btnCreate.setToolTipText("Create quick list.");
                btnCreate.setName("btnCreate");
                btnCreate.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnCreateActionPerformed();
                    }
                });
                namePanel.add(btnCreate, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(2, 0, 0, 0), 0, 0));
            }
            masterPanel.add(namePanel, BorderLayout.NORTH);

            //======== enclosingItemsPanel ========
            {
                enclosingItemsPanel.setBorder(new TitledBorder(new EtchedBorder(), "Quick list items", TitledBorder.LEADING, TitledBorder.TOP));
                enclosingItemsPanel.setTitle("Quick list Items");
                enclosingItemsPanel.setType(IconTitleBorderPanel.IconConst.Items);
                enclosingItemsPanel.setName("enclosingItemsPanel");
                // The weights let the table column and row take the extra space, while the toolbar
                // column and the select-all row keep their preferred size.
                enclosingItemsPanel.setLayout(new GridBagLayout());
                ((GridBagLayout)enclosingItemsPanel.getLayout()).columnWidths = new int[] {0, 0, 0};
                ((GridBagLayout)enclosingItemsPanel.getLayout()).rowHeights = new int[] {0, 0, 0};
                ((GridBagLayout)enclosingItemsPanel.getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
                ((GridBagLayout)enclosingItemsPanel.getLayout()).rowWeights = new double[] {1.0, 0.0, 1.0E-4};

                //======== tbrItems ========
                {
                    tbrItems.setFloatable(false);
                    tbrItems.setOrientation(SwingConstants.VERTICAL);
                    tbrItems.setName("tbrItems");

                    //---- btnDeleteItem ----
                    btnDeleteItem.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
                    btnDeleteItem.setToolTipText("delete quicklist item(s)");
                    btnDeleteItem.setName("SOQLItemSelDeleteItembtn");
                    btnDeleteItem.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            btnDeleteItemActionPerformed();
                        }
                    });
                    tbrItems.add(btnDeleteItem);
                }
                enclosingItemsPanel.add(tbrItems, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));

                //======== itemsPanel ========
                {
                    itemsPanel.setName("itemsPanel");
                    itemsPanel.setLayout(new BorderLayout());

                    //======== itemTableScrollPane ========
                    {
                        itemTableScrollPane.setName("itemTableScrollPane");

                        //---- itemsTable ----
                        itemsTable.setName("SOQLItemSelQItemtbl");
                        itemsTable.setShowHorizontalLines(false);
                        itemTableScrollPane.setViewportView(itemsTable);
                    }
                    itemsPanel.add(itemTableScrollPane, BorderLayout.CENTER);
                }
                enclosingItemsPanel.add(itemsPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));

                //======== selectionButtonPanel ========
                {
                    selectionButtonPanel.setName("selectionButtonPanel");
                    selectionButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

                    //---- selectAllButton ----
                    selectAllButton.setText("Select All");
                    selectAllButton.setName("SOQLItemSelSelectAllbtn");
                    selectAllButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            selectAllButtonActionPerformed();
                        }
                    });
                    selectionButtonPanel.add(selectAllButton);

                    //---- unselectAllButton ----
                    unselectAllButton.setText("Unselect All");
                    unselectAllButton.setName("SOQLItemSelUnselectAllbtn");
                    unselectAllButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            unselectAllButtonActionPerformed();
                        }
                    });
                    selectionButtonPanel.add(unselectAllButton);
                }
                // Spans two columns so the Select All / Unselect All row sits under both the table
                // and the side toolbar.
                enclosingItemsPanel.add(selectionButtonPanel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            masterPanel.add(enclosingItemsPanel, BorderLayout.CENTER);
        }
        contentPane.add(masterPanel, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(getOwner());
    }

	/**
	 * The data is cleared first, so a list ID with no entry in tableDataMap shows an empty table
	 * instead of the previous list's rows. An ID of zero or below is treated as no list chosen and
	 * disables list deletion.
	 */
	private void quickListLookupComboBoxActionPerformed() {
		currentItemList = null;
		itemsTable.clearData();

		int id = quickListLookupComboBox.getSelectedID();
		if (id > 0){
			ArrayList items = (ArrayList)tableDataMap.get(id);
			if (items != null){
				currentItemList = items;
				setTableData();
			}
			deleteQLButton.setEnabled(true);
		}
		else {
			deleteQLButton.setEnabled(false);
		}
	}
	
	/**
	 * Nothing happens without a chosen list or unless the user answers OK. The helper deletes the
	 * list before removeSelectedQuickList reads the combo's selected entry, which still points at
	 * the deleted list at that moment.
	 */
	private void deleteQLButtonActionPerformed() {
		
		boolean canceled = false;
		int id = quickListLookupComboBox.getSelectedID();
		if ( id <= 0 ) {
			return;
		}

		int option =
			UtilGui.showConfirmDialog("Are you sure you want to delete?",
				"Delete Quick List",
				JOptionPane.OK_CANCEL_OPTION);

		if (option != JOptionPane.OK_OPTION)
			canceled = true;
		
		if (canceled)
			return;

		deleteQLButton.setEnabled(false);
		itemsTable.clearData();
		qlHelper.deleteQuickList(id);
		removeSelectedQuickList();
	}
	
	/**
	 * Both select-all handlers change only the row objects, so repaint is what makes the table's
	 * tick boxes redraw with the new values.
	 */
	private void unselectAllButtonActionPerformed() {
		setSelection(false);
		repaint();
	}

	private void selectAllButtonActionPerformed() {
		setSelection(true);
		repaint();
	}

	/**
	 * Acts on the table's highlighted rows, not on the "Use" ticks. It deletes them by ID through
	 * the helper and then drops the same rows from the in-memory list.
	 */
	private void btnDeleteItemActionPerformed() {
		
		boolean canceled = false;
		int count = itemsTable.getSelectedRowCount(); 
		if (count > 0) {

			int option =
				UtilGui.showConfirmDialog("Are you sure you want to delete?",
					"Delete Quick List Items",
					JOptionPane.OK_CANCEL_OPTION);

			canceled = (option != JOptionPane.OK_OPTION);

			if (canceled)
				return;			
			
			List<Integer> deletions = new ArrayList<Integer>();

			int[] selectedIDs = itemsTable.getSelectedIDs();

			for (int selectedID : selectedIDs)
				deletions.add( selectedID ); 

			qlHelper.discardQuickListItemsByID(deletions);
			
			// For selected IDs 12 and 15 there are two passes, each removing the first row with
			// that ID. The break right after remove matters, because continuing an ArrayList
			// for-each after a removal throws ConcurrentModificationException.
			for (int selectedID : selectedIDs) {
				for ( Object aCurrentItemList : currentItemList) {
					QuickListRowData item = (QuickListRowData) aCurrentItemList;
					if (item.getID() == selectedID) {
						currentItemList.remove(item);
						break;
					}
				}
			}
			setTableData();
			repaint();
		} else
			UtilGui.showErrorMessageDialog("Please Select an Item",
					"No Item Selected");
	}

	/**
	 * Requires at least one ticked row. saveSelectedItems still runs within this same event,
	 * before the blocked setVisible(true) in doSelection returns, so the caller sees the saved
	 * rows.
	 */
	private void insertButtonActionPerformed() {
			if (!isAnySelected()){
				UtilGui.showErrorMessageDialog("Check items to be inserted into the Sales Order",
					"Can't Insert");
				}
			else {
				setVisible(false); 
				saveSelectedItems();
			}
	}

	/**
	 * Hides the dialog without disposing it and sets the result to null, so doSelection reports a
	 * cancel.
	 */
	private void closeButtonActionPerformed() {
		setVisible(false); 
		selectedItems = null;
	}	

	/**
	 * Hides the dialog and also disposes it, releasing its window resources.
	 */
	private void closeDialog() {
		setVisible(false);
		dispose();
		
		return;
	}

	/**
	 * Returns true at the first ticked row in the shown list only. A null or empty list gives
	 * false.
	 */
	private boolean isAnySelected(){
		
		if (currentItemList != null) {
			for ( Object aCurrentItemList : currentItemList) {
				QuickListRowData item = (QuickListRowData) aCurrentItemList;
				if (item.getSelected())
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Changes only the rows of the list now shown. Because those row objects are shared with
	 * tableDataMap, the ticks remain if the user switches to another list and back.
	 */
	private void setSelection(boolean value){
		
		if (currentItemList != null) {
			for ( Object aCurrentItemList : currentItemList) {
				QuickListRowData item = (QuickListRowData) aCurrentItemList;
				item.setSelected(value);
			}
		}

	}
	
	/**
	 * Selects the first entry. With no quick lists nothing is selected, and the table stays empty.
	 */
	private void setQuickListDefault(){
				
		if (currentQuickLists.size() > 0){
			QLNameListItem nameItem = (QLNameListItem) currentQuickLists.get(0);
			quickListLookupComboBox.setSelectedID(nameItem.getID());
		}
	}
	
	/**
	 * Removes the combo's selected entry from currentQuickLists by equality, refills the combo,
	 * and then falls back to the first remaining list.
	 */
	private void removeSelectedQuickList() {

		QLNameListItem delItem = (QLNameListItem) quickListLookupComboBox.getSelectedValue(); 

		currentQuickLists.remove(delItem);
		quickListLookupComboBox.setRefillData(currentQuickLists);
		setQuickListDefault();
	}


}
