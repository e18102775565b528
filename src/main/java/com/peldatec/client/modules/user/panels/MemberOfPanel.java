/*
 * Shows two side-by-side lists, unassigned items on the left and assigned items on the right, and
 * moves items between them with four arrow buttons or a double-click. Each list is a JList over
 * its own MemberListModel, so a move removes an item from one model and adds it to the other.
 * After a move that takes at least one item, the optional ComponentController is told the data was
 * modified. Callers fill both sides with init or the set...Items methods and read the result back
 * with getMemberItems.
 */
package com.peldatec.client.modules.user.panels;

import com.peldatec.common.data.user.MemberListModel;
import com.jdc.util.ComponentController;

import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class MemberOfPanel extends JPanel
{
	/**
	 * Optional; stays null with the no-argument constructor until setController is called, and
	 * every move handler checks for null before flagging the edit as modified.
	 */
	private ComponentController controller = null;
	/**
	 * Both models are created by field initializers, which run before any constructor body, so
	 * initComponents can hand them to the JList constructors.
	 */
	private MemberListModel availableModel = new MemberListModel();
	
	private MemberListModel memberModel = new MemberListModel();
	/** Creates new form MemberOfPanel */
	public MemberOfPanel()
	{
		initComponents();
		// initComponents sets single selection on both lists, so this must follow it to allow
		// picking several items at once for the add and remove buttons.
		this.availableList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		this.memberList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	/**
	 * Delegates with a null title and null texts, so no border is set and the default labels
	 * "Available:" and "Member of:" stay.
	 */
	public MemberOfPanel( ComponentController controller )
	{
		this(controller, null, null, null);
	}
	
	public MemberOfPanel(ComponentController controller, String title, String availText, String memberText )
	{
		initComponents();
		this.controller = controller;
		// A null or empty title leaves the panel without a border; the same rule keeps the default
		// label text in the two checks below.
		if ((title != null) && (title.length() > 0))
		{
			setBorder(new TitledBorder(new EtchedBorder(), title));
		}
		if ((availText != null) && (availText.length() > 0))
		{
			this.availableLabel.setText(availText);
		}
		if ((memberText != null) && (memberText.length() > 0))
		{
			this.memberLabel.setText(memberText);
		}
		// Same override of initComponents' single-selection mode as in the no-argument
		// constructor.
		this.availableList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		this.memberList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}
	
	protected ComponentController getController()
	{
		return controller;
	}
	
	protected MemberListModel getAvailableModel()
	{
		return availableModel;
	}
	
	protected JList getAvailableList()
	{
		return availableList;
	}
	
	protected MemberListModel getMemberModel()
	{
		return memberModel;
	}
	
	protected JList getMemberList()
	{
		return memberList;
	}
	
	public JLabel getAvailableLabel()
	{ 
		return availableLabel; 
	}
	
	public JLabel getMemberLabel(){ 
		return memberLabel; 
	}
	
	public void setController( ComponentController controller )
	{
		this.controller = controller;
	}

	/**
	 * Null or empty text is ignored, so the label keeps its previous text rather than going blank.
	 */
	public void setAvailText( String text )
	{
		if ((text != null) && (text.length() > 0))
		{
			this.availableLabel.setText(text);
		}
	}
	
	public void setMemberText( String text )
	{
		if ((text != null) && (text.length() > 0))
		{
			this.memberLabel.setText(text);
		}
	}
	
	/**
	 * Unlike the label setters, the values are applied unfiltered, so passing null here turns off
	 * the tooltip set in initComponents instead of keeping it.
	 */
	public void setToolTips(String addTip, String removeTip, 
			               String addAllTip, String removeAllTip, 
			               String availTip, String memberTip)
	{
		this.addButton.setToolTipText(addTip);
		this.removeButton.setToolTipText(removeTip);
		this.addAllButton.setToolTipText(addAllTip);
		this.removeAllButton.setToolTipText(removeAllTip);
		this.availableList.setToolTipText(availTip);
		this.memberList.setToolTipText(memberTip);
	}
	
	public void setAvailableSorted( boolean sorted)
	{
		this.availableModel.setSorted(sorted);
	}
	
	public void setMemberSorted( boolean sorted )
	{
		this.memberModel.setSorted(sorted);
	}
	
	/**
	 * Toggles only the four buttons; the lists stay selectable, but double-click moves stop too
	 * because the click handlers check whether the matching button is enabled.
	 */
	public void enableControls( boolean enable )
	{
		this.addButton.setEnabled( enable );
		this.removeButton.setEnabled( enable );
		this.addAllButton.setEnabled( enable );
		this.removeAllButton.setEnabled( enable );
	}
	
	public void clear()
	{
		this.availableModel.clear();
		this.memberModel.clear();
	}
	
	/**
	 * Sets the available side first and the member side second; this method does not check that an
	 * item appears on only one side.
	 */
	public void init( ArrayList available, ArrayList members )
	{
		this.availableModel.setItems(available);
		this.memberModel.setItems(members);
	}
	
	public void setAvailableItems( ArrayList available )
	{
		this.availableModel.setItems(available);
	}
	
	/**
	 * Returns the value at the lowest selected index, or null when nothing is selected; with
	 * multiple selection the other selected items are not reported.
	 */
	public Object getMemberSelectedItem()
	{
		return this.memberList.getSelectedValue();
	}
	
	/**
	 * Returns -1 when nothing is selected, otherwise the lowest selected index.
	 */
	public int getMemberSelectedIndex()
	{
		return this.memberList.getSelectedIndex();
	}
	
	public Object getAvailableSelectedItem()
	{
		return this.availableList.getSelectedValue();
	}
	
	public int getAvailableSelectedIndex()
	{
		return this.availableList.getSelectedIndex();
	}
	
	public ArrayList getAvailableItems()
	{
		return (ArrayList) this.availableModel.getMemberList();
	}
	
	public void setMemberItems( ArrayList members )
	{
		this.memberModel.setItems( members );
	}
	
	public void setMemberSelectedIndex( int index )
	{
		this.memberList.setSelectedIndex(index);
	} 
	
	/**
	 * Reads the final assignment back from the member model; the cast needs getMemberList to
	 * return an ArrayList.
	 */
	public ArrayList getMemberItems()
	{
		return (ArrayList) this.memberModel.getMemberList();
	}
	
	public void addMemberItem( Object item )
	{
		this.memberModel.addItem(item);
	}
	
	public Object removeMemberItem( Object item )
	{
		return this.memberModel.removeItem(item);
	}
	public Object getMemberItem( Object item )
	{
		return this.memberModel.getItem(item);
	}
	
	public Object removeAvailableItem( Object item )
	{
		return this.availableModel.removeItem(item);
	}
	
	public Object getAvailableItem( Object item )
	{
		return this.availableModel.getItem(item);
	}	

	/**
	 * Overrides setEnabled to switch both lists and all four buttons together; it does not call
	 * super, so the panel's own enabled flag and the labels keep their state.
	 */
	public void setEnabled(boolean enabled)
	{
		this.availableList.setEnabled(enabled);
		this.addButton.setEnabled(enabled);
		this.removeButton.setEnabled(enabled);
		this.addAllButton.setEnabled(enabled);
		this.removeAllButton.setEnabled(enabled);
		this.memberList.setEnabled(enabled);
	}
	
	public void setAvailableRenderer( javax.swing.ListCellRenderer renderer )
	{
		this.availableList.setCellRenderer( renderer );
	}
	
	public void setMemberRenderer( javax.swing.ListCellRenderer renderer )
	{
		this.memberList.setCellRenderer( renderer );
	}
	
	/**
	 * Listeners attach to the model rather than the JList, so they hear whatever changes the model
	 * reports, including button moves and setMemberItems calls.
	 */
	public void addMemberListener(javax.swing.event.ListDataListener listener)
	{
		this.memberModel.addListDataListener(listener);
	}
	
	public void addAvailableListener(javax.swing.event.ListDataListener listener)
	{
		this.availableModel.addListDataListener(listener);
	}
	
	/**
	 * Added alongside the panel's own double-click listener from initComponents, so both run on
	 * each click.
	 */
	public void addMemberMouseListener(java.awt.event.MouseAdapter mouseAdapter)
	{
		this.memberList.addMouseListener(mouseAdapter);
	}
	
	public void addAvailableMouseListener(java.awt.event.MouseAdapter mouseAdapter)
	{
		this.availableList.addMouseListener(mouseAdapter);
	}
	
	public void repaintMembers()
	{
		this.memberList.repaint();
	}
	
	public void repaintAvailable()
	{
		this.availableList.repaint();
	}

	/**
	 * A double-click on the member list acts like the remove button, but only while that button is
	 * enabled. The count must be exactly 2, so a third rapid click does not move another item.
	 */
	private void memberListMouseClicked(java.awt.event.MouseEvent evt)
	{
		if ((evt.getClickCount() == 2) && this.removeButton.isEnabled() )
			removeButtonActionPerformed();
	}

	/**
	 * Mirror of memberListMouseClicked: a double-click on the available list acts like the add
	 * button while it is enabled.
	 */
	private void availableListMouseClicked(java.awt.event.MouseEvent evt)
	{
		if ((evt.getClickCount() == 2) && this.addButton.isEnabled() )
			addButtonActionPerformed();
	}

	/**
	 * Moves every member back to the available side in one step.
	 */
	private void removeAllButtonActionPerformed()
	{
		// When removeAll returns null, nothing is added and the modified flag is not raised.
		Object[] members =  this.getMemberModel().removeAll();
		if ( members != null )
		{
			this.getAvailableModel().addItems(members);
			if ( this.getController() != null)
			{
				this.getController().setModified(true);
			}
		}
	}

	/**
	 * Moves everything from the available side to the member side, with the same null handling as
	 * removeAllButtonActionPerformed.
	 */
	private void addAllButtonActionPerformed()
	{
		Object[] available =  this.getAvailableModel().removeAll();
		if ( available != null )
		{
			this.getMemberModel().addItems(available);
			if ( this.getController() != null)
			{
				this.getController().setModified(true);
			}
		}
	}

	/**
	 * Moves each selected member to the available list, or beeps when nothing is selected.
	 */
	private void removeButtonActionPerformed()
	{
				
		// JList returns the selected indices in increasing order.
		int[] index =  this.getMemberList().getSelectedIndices();
		if ( index.length <= 0 )
		{
			java.awt.Toolkit.getDefaultToolkit().beep();
		}
		else
		{
			// Walking from the highest index down keeps the lower indices valid. With members [a,
			// b, c, d] and b and d selected (indices 1 and 3), removing 3 and then 1 takes d and
			// then b. Going upward, removing 1 first would shift d to index 2, and the later
			// removal at 3 would miss it. Items therefore reach the available model in reverse
			// order, d before b.
			for ( int i = index.length - 1; i >= 0; i--)
			{
			  Object obj =  this.getMemberModel().removeItem(index[i]);
			  this.getAvailableModel().addItem(obj);
			}
			// After the removals the old indices point at different items, so the selection is
			// cleared rather than left on whatever shifted into place.
			this.getMemberList().clearSelection();
			if ( this.getController() != null)
			{
				this.getController().setModified(true);
			}
		}
	}

	/**
	 * Protected, unlike the other handlers, so a subclass override also changes what the add
	 * button and a double-click on the available list do.
	 */
	protected void addButtonActionPerformed()
	{	
		int[] index =  this.getAvailableList().getSelectedIndices();
		if ( index.length <= 0 )
		{
			java.awt.Toolkit.getDefaultToolkit().beep();
		}
		else
		{
			// Same descending walk as in removeButtonActionPerformed, for the same reason.
			for ( int i = index.length - 1; i >= 0; i--)
			{
			  Object obj =  this.getAvailableModel().removeItem(index[i]);
			  this.getMemberModel().addItem(obj);
			}
			this.getAvailableList().clearSelection();
			if ( this.getController() != null)
			{
				this.getController().setModified(true);
			}
		}	
	}
	
	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
    private void initComponents()
    {
        this.jScrollPane2 = new javax.swing.JScrollPane();
        this.availableList = new javax.swing.JList(availableModel);
        this.addButton = new javax.swing.JButton();
        this.removeButton = new javax.swing.JButton();
        this.jScrollPane3 = new javax.swing.JScrollPane();
        this.memberList = new javax.swing.JList(memberModel);
        this.availableLabel = new javax.swing.JLabel();
        this.memberLabel = new javax.swing.JLabel();
        this.addAllButton = new javax.swing.JButton();
        this.removeAllButton = new javax.swing.JButton();

        this.setName("this");
        this.setLayout(new java.awt.GridBagLayout());

        this.jScrollPane2.setMinimumSize(new java.awt.Dimension(50, 50));
        this.jScrollPane2.setPreferredSize(new java.awt.Dimension(100, 130));
        this.jScrollPane2.setName("jScrollPane2");
        // Single selection is set here but replaced by multiple-interval selection in both
        // constructors after this method returns.
        this.availableList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        this.availableList.setToolTipText("All the groups in the system.");
        this.availableList.setMaximumSize(new java.awt.Dimension(32767, 32767));
        this.availableList.setMinimumSize(new java.awt.Dimension(50, 50));
        this.availableList.setName("UserMemberPanelAvailablelst");
        this.availableList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                availableListMouseClicked(evt);
            }
        });

        this.jScrollPane2.setViewportView(availableList);

        // Column 0 holds the available list, column 1 the buttons and column 2 the member list.
        // Row 0 holds the labels, and each list spans rows 1 to 4. Both lists have weightx 0.5, so
        // extra width is split evenly between them while the buttons keep their size.
        this.add(jScrollPane2, new java.awt.GridBagConstraints(0, 1, 1, 4, 0.5, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 12, 12), 0, 0));

        this.addButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/navigation2/navigate_right.png")));
        this.addButton.setToolTipText("Add the User to the selected Group.");
        this.addButton.setName("UserMemberPanelMoverightbtn");
        this.addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed();
            }
        });

        this.add(addButton, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 0, 0, 0), 0, 0));

        this.removeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/navigation2/navigate_left.png")));
        this.removeButton.setToolTipText("Remove the User from the selected Group.");
        this.removeButton.setName("UserMemberPanelMoveLeftbtn");
        this.removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed();
            }
        });

        this.add(removeButton, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        this.jScrollPane3.setMinimumSize(new java.awt.Dimension(50, 50));
        this.jScrollPane3.setPreferredSize(new java.awt.Dimension(100, 130));
        this.jScrollPane3.setName("jScrollPane3");
        this.memberList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        this.memberList.setToolTipText("Groups to which the current user belongs.");
        this.memberList.setMaximumSize(new java.awt.Dimension(32767, 32767));
        this.memberList.setMinimumSize(new java.awt.Dimension(50, 50));
        this.memberList.setName("UserMemberPanelMemberlst");
        this.memberList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                memberListMouseClicked(evt);
            }
        });

        this.jScrollPane3.setViewportView(memberList);

        this.add(jScrollPane3, new java.awt.GridBagConstraints(2, 1, 1, 4, 0.5, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 12, 12), 0, 0));

        this.availableLabel.setText("Available:");
        this.availableLabel.setName("availableLabel");
        this.add(availableLabel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(12, 12, 0, 12), 0, 0));

        this.memberLabel.setText("Member of:");
        this.memberLabel.setName("memberLabel");
        this.add(memberLabel, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(12, 12, 0, 12), 0, 0));

        this.addAllButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/navigation2/navigate_right2.png")));
        this.addAllButton.setToolTipText("Add the User to every Group.");
        this.addAllButton.setName("UserMemberPanelMoveAllRigthbtn");
        this.addAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addAllButtonActionPerformed();
            }
        });

        // The 12-pixel top inset separates the two move-all buttons from the single-item buttons
        // above them.
        this.add(addAllButton, new java.awt.GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.NONE, new java.awt.Insets(12, 0, 0, 0), 0, 0));

        this.removeAllButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/navigation2/navigate_left2.png")));
        this.removeAllButton.setToolTipText("Remove the User from every Group.");
        this.removeAllButton.setName("UserMemberPanelMoveAllLeftbtn");
        this.removeAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeAllButtonActionPerformed();
            }
        });

        // Anchored north with a 12-pixel bottom inset, so this button sits directly under
        // addAllButton instead of centering in its row.
        this.add(removeAllButton, new java.awt.GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 12, 0), 0, 0));

    }
    
    
    // Variables declaration
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JList availableList;
    private javax.swing.JButton addButton;
    private javax.swing.JButton removeButton;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JList memberList;
    private javax.swing.JLabel availableLabel;
    private javax.swing.JLabel memberLabel;
    private javax.swing.JButton addAllButton;
    private javax.swing.JButton removeAllButton;
    // End of variables declaration
    
}
