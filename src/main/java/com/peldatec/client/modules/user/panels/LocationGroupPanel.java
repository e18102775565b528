package com.peldatec.client.modules.user.panels;

import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.peldatec.common.data.user.UserToLGItem;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.jdc.util.ComponentController;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * User Location Group panel
 *
 */
public class LocationGroupPanel extends JPanel implements ListDataListener
{

	private Integer userId;

	private UserToLGItem defLocGrp = null;

	private List<UserToLGItem> availLGs = new ArrayList<>();
	private List<UserToLGItem> memberLGs = new ArrayList<>();

	private ComponentController controller = null;

	public LocationGroupPanel()
	{
		initComponents();
	}

	public void setController(final ComponentController controller)
	{
		this.controller = controller;
		if (lgMemberOfPanel != null)
		{
			lgMemberOfPanel.setController(controller);
		}
	}

	protected ComponentController getController()
	{
		return this.controller;
	}

	public ArrayList getMemberLGs()
	{
		return lgMemberOfPanel.getMemberItems();
	}

	public void setMemberLGs(ArrayList memberLGs)
	{
		// The list is kept as passed; the first item flagged as default becomes defLocGrp, and
		// defLocGrp is left unchanged if none is flagged.
		this.memberLGs = memberLGs;
		for (Object obj : memberLGs)
		{
			final UserToLGItem item = (UserToLGItem) obj;
			if (item.isDefaultLG())
			{
				defLocGrp = item; // get the default location group from the
									// list
				break;
			}
		}
	}

	public ArrayList getAvailLGs()
	{
		return lgMemberOfPanel.getAvailableItems();
	}

	public void setAvailLGs(ArrayList availLGs)
	{
		this.availLGs = availLGs;
	}

	public void setDefLocGroup(final UserToLGItem defLocGrp)
	{
		this.defLocGrp = defLocGrp;
	}

	/**
	 * returns the default location group
	 * 
	 * @return the default location group, or null
	 */
	public UserToLGItem setDefLocGroup()
	{

		return defLocGrp;

	}

	/**
	 * makes the selected location group the default one and moves it to the
	 * member list when needed
	 */

	private void defaultLGLUCBStateChanged()
	{
		// A null selection is ignored, so clearing the combo keeps the current default.
		final LocationGroupRowData rowData = defaultLGLUCB.getSelectedData();
		if (rowData == null)
			return;
		final LocationGroupImpl listItem = rowData.getData();

		// set default to false
		if (defLocGrp == null || defLocGrp.getLgId() != listItem.getId())
		{

			if (defLocGrp != null)
			{
				// The old default is cleared first, so at most one member carries the default
				// flag.
				defLocGrp.setDefaultLG(false);
			}
			// see if this is in the member panel
			final UserToLGItem newLG = new UserToLGItem(userId, listItem.getId(), listItem.getLocationGroupName());

			// The new item is used only as a lookup key against the member list; the stored member
			// is what becomes the default.
			defLocGrp = (UserToLGItem) lgMemberOfPanel.getMemberItem(newLG); // check
																				// memberlg
																				// list
			if (defLocGrp != null)
			{
				// It is already a member, so only the display needs refreshing to show the new
				// default flag.
				lgMemberOfPanel.repaintMembers();

			}
			else
			{
				// not in the member panel, get from the availLGs
				defLocGrp = (UserToLGItem) lgMemberOfPanel.removeAvailableItem(newLG);
				// move to memberlgs
				if (defLocGrp != null)
				{
					lgMemberOfPanel.addMemberItem(defLocGrp);
				}
			}
			if (defLocGrp != null)
			{
				defLocGrp.setDefaultLG(true);
			}
		}
	}// end default LG changed

	/**
	 * Checks whether a default location group is missing
	 * 
	 * @return true when no default location group is set
	 */
	public boolean checkForSave()
	{
		// True means no default is set, so the caller should not save yet.
		return (this.defLocGrp == null);
	}

	/*
	 * ***************************** NEW *****************************************
	 * 
	 * ( i.e. only required when the User is a new record )
	 * 
	 * 
	 * *****************************************************************************
	 */

	public void setForNew(ArrayList availLGlist, final Integer theUserId)
	{
		this.userId = theUserId;
		this.availLGs = availLGlist;

		// Works on the list passed in, so removing location group 1 here also removes it from the
		// caller's list.
		Iterator lgIter = availLGs.iterator();
		memberLGs = new ArrayList();

		// move location group 1 from the available list to the members as the default
		while (lgIter.hasNext())
		{
			UserToLGItem lgItem = (UserToLGItem) lgIter.next();
			// Location group 1 becomes the new user's default member; if it is absent, the user
			// starts with no default.
			if (lgItem.getLgId() == 1)
			{
				this.defLocGrp = lgItem;
				this.defLocGrp.setDefaultLG(true);
				lgIter.remove();
				memberLGs.add(defLocGrp);
				break;
			}
		}

		// Built here only if initComponents has not created it yet.
		if (lgMemberOfPanel == null)
		{
			lgMemberOfPanel = new MemberOfPanel(this.getController(), "Location Groups",
					"Available Groups:", "User belongs to:");
		}
		lgMemberOfPanel.init((ArrayList) availLGs, (ArrayList) memberLGs);

	}

	// ********************************************************************************

	public void setData()
	{
		if (defLocGrp != null)
		{
			// Selecting an id fires the combo's change listener, which runs
			// defaultLGLUCBStateChanged.
			defaultLGLUCB.setSelectedID(defLocGrp.getLgId());
		}
		else
		{
			// With no default, group 1 is selected only when the filter yields at least one group.
			final List<LocationGroupRowData> lst = defaultLGLUCB.getFilter()
					.getList("", Integer.MAX_VALUE);
			if (lst.size() > 0)
				defaultLGLUCB.setSelectedID(1);
		}
	}

	// use this for LoadData ( should always be a user to update)
	public void loadData(List<UserToLGItem> lgfilterList, List<UserToLGItem> lgmemberList)
	{

		this.availLGs = lgfilterList;
		this.memberLGs = lgmemberList;
		// go through and find the default one
		defLocGrp = null;
		if (memberLGs != null)
		{
			for (Object memberLG : memberLGs)
			{
				final UserToLGItem item = (UserToLGItem) memberLG;
				if (item.isDefaultLG())
				{
					defLocGrp = item; // get the default location group from
										// the list
					break;
				}
			}
			// Both branches hand the lists to the member panel; the casts expect ArrayList
			// instances, and null members reach it unchanged.
			lgMemberOfPanel.init((ArrayList) availLGs, (ArrayList) memberLGs);
		}// end set member
		else
		{
			lgMemberOfPanel.init((ArrayList) availLGs, (ArrayList) memberLGs);
			// nothing to set
		}
	}

	// -----------------------------------------------------------------------------------------------------------
	// method required outside
	// -----------------------------------------------------------------------------------------------------------

	public FBComboBox<LocationGroupRowData> getCombo()
	{
		return defaultLGLUCB;
	}

	@Override
	public void intervalAdded(ListDataEvent e)
	{

	}

	@Override
	public void intervalRemoved(ListDataEvent e)
	{
		// clear the default location group when it was removed from the members
		if (defLocGrp != null)
		{
			// A removal from either list lands here; the default is dropped only when it is no
			// longer found among the members.
			final Object member = lgMemberOfPanel.getMemberItem(defLocGrp); // check
																				// memberlg
																				// list
			if (member == null) // removed from member Item Location
			{
				// Id 0 empties the combo so it does not show a group that is no longer a member.
				defaultLGLUCB.setSelectedID(0);// force selection empty default
				defLocGrp.setDefaultLG(false);
				defLocGrp = null;

			}
		}

	}

	@Override
	public void contentsChanged(ListDataEvent e)
	{

	}

	public void registerComboBox()
	{
		// The combo must be registered before setData selects ids in it.
		final FBFilterLocationGroup newFilter = new FBFilterLocationGroup(false, true);
		defaultLGLUCB.setFilter(newFilter, LocationGroupRowData.getSettings());
	}

	public void clear(final Integer uId)
	{
		userId = uId;
		lgMemberOfPanel.clear();
	}

	public void enableControls(boolean prvEnable, boolean prvUserEnable)
	{
		// When the second flag is set, the membership lists stay disabled whatever the first flag
		// says, while the default combo still follows the first flag.
		if (prvUserEnable)
		{
			lgMemberOfPanel.enableControls(false); // disable the LGs if the
													// administrator user is
													// selected
		}
		else
		{
			lgMemberOfPanel.enableControls(prvEnable);
		}
		defaultLGLUCB.setEnabled(prvEnable);

	}

	private void initComponents()
	{
		// JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
		locationGroupPanel = new JPanel();
		label7 = new JLabel();
		defaultLGLUCB = new FBComboBox<>();
		panel1 = new IconTitleBorderPanel();
		lgMemberOfPanel = new MemberOfPanel();

		// ======== this ========
		setName("this");
		setLayout(new GridBagLayout());
		((GridBagLayout) getLayout()).columnWidths = new int[] { 0, 0 };
		((GridBagLayout) getLayout()).rowHeights = new int[] { 0, 0 };
		((GridBagLayout) getLayout()).columnWeights = new double[] { 1.0, 1.0E-4 };
		((GridBagLayout) getLayout()).rowWeights = new double[] { 1.0, 1.0E-4 };

		// ======== locationGroupPanel ========
		{
			locationGroupPanel.setName("locationGroupPanel");
			locationGroupPanel.setLayout(new GridBagLayout());
			((GridBagLayout) locationGroupPanel.getLayout()).columnWidths = new int[] { 0, 0, 0, 0 };
			((GridBagLayout) locationGroupPanel.getLayout()).rowHeights = new int[] { 0, 0, 0, 0 };
			((GridBagLayout) locationGroupPanel.getLayout()).columnWeights = new double[] { 0.0, 1.0, 0.0, 1.0E-4 };
			((GridBagLayout) locationGroupPanel.getLayout()).rowWeights = new double[] { 0.0, 0.0, 1.0, 1.0E-4 };

			// ---- label7 ----
			label7.setText("Default Location Group:");
			label7.setName("label7");
			locationGroupPanel.add(label7,
					new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(15, 5, 10, 0), 0, 0));

			// ---- defaultLGLUCB ----
			defaultLGLUCB.setName("defaultLGLUCB");
			// Every selection change, including the ones made by setSelectedID in code, routes
			// through defaultLGLUCBStateChanged.
			defaultLGLUCB.addChangeListener(new javax.swing.event.ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					defaultLGLUCBStateChanged();
				}
			});
			locationGroupPanel.add(defaultLGLUCB,
					new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(15, 5, 10, 0), 0, 0));

			// ======== panel1 ========
			{
				panel1.setTitle("Location Groups");
				panel1.setIcon(null);
				panel1.setType(IconTitleBorderPanel.IconConst.LocationGroup);
				panel1.setName("panel1");
				panel1.setLayout(new GridBagLayout());
				((GridBagLayout) panel1.getLayout()).columnWidths = new int[] { 0, 0, 0, 0 };
				((GridBagLayout) panel1.getLayout()).rowHeights = new int[] { 0, 0 };
				((GridBagLayout) panel1.getLayout()).columnWeights = new double[] { 0.0, 1.0, 0.0, 1.0E-4 };
				((GridBagLayout) panel1.getLayout()).rowWeights = new double[] { 1.0, 1.0E-4 };

				// ---- lgMemberOfPanel ----
				lgMemberOfPanel.setBorder(null);
				lgMemberOfPanel.setName("lgMemberOfPanel");
				panel1.add(lgMemberOfPanel, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
			locationGroupPanel.add(panel1,
					new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 3, 3, 3), 0, 0));
		}
		add(locationGroupPanel,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		// JFormDesigner - End of component initialization //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
	private JPanel locationGroupPanel;
	private JLabel label7;
	private FBComboBox<LocationGroupRowData> defaultLGLUCB;
	private IconTitleBorderPanel panel1;
	private MemberOfPanel lgMemberOfPanel;
	// JFormDesigner - End of variables declaration //GEN-END:variables
}
