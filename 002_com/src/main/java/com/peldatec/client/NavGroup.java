/*
 * Stacks navigation buttons in one vertical column inside a scroll pane that scrolls only
 * vertically. Each button takes the grid row its module prefers or the next free row below it,
 * while a stretching filler row keeps the buttons at the top.
 */
package com.peldatec.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class NavGroup extends JPanel
{
	private List<Integer> locations = new ArrayList<Integer>();
	/**
	 * Set by the first addButton call and never cleared.
	 */
	private boolean hasButtons;
	private JPanel pnlMain;

	public NavGroup()
	{
		initComponents();
	}

	public void addButton(Client client, ClientModule clientModule)
	{
		NavButton button = new NavButton( client, clientModule );
		
		Dimension size = new Dimension(135, 60);		
		button.setMinimumSize(size);
		button.setPreferredSize(size);		

		GridBagConstraints gbc = new GridBagConstraints();
		int preferredLocation = clientModule.getMenuItemPreferredLocation();
		// Collisions move the button down: with rows 2 and 3 taken, a preferred row of 2 becomes
		// 4.
		while (locations.contains(preferredLocation))
		{
			preferredLocation++;
		}
		gbc.gridy = preferredLocation;
		gbc.insets = new Insets(8, 8, 8, 8);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		// Recording the row lets later buttons skip it.
		locations.add(preferredLocation);
		pnlMain.add(button, gbc);

		hasButtons = true;
	}

	public boolean hasButtons()
	{
		return hasButtons;
	}

	private void initComponents()
	{
		JScrollPane scrPane = new JScrollPane();
		pnlMain = new JPanel();

		// ======== scroll pane ========
		{
			scrPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			scrPane.getVerticalScrollBar().setUnitIncrement(12);

			// ======== main panel ========
			{
				pnlMain.setLayout(new GridBagLayout());

				// ---- filler below all buttons, keeps them at the top ----
				GridBagConstraints gbc = new GridBagConstraints();
				// Row 10000 lies below buttons on lower rows, and its weights absorb all spare
				// space.
				gbc.gridy = 10000;
				gbc.weighty = 1.0;
				gbc.weightx = 1.0;
				gbc.fill = GridBagConstraints.BOTH;
				JPanel pnlTemp = new JPanel();
				pnlTemp.setOpaque(false);
				pnlMain.add(pnlTemp, gbc);

				pnlMain.setOpaque(false);
			}
			scrPane.setViewportView(pnlMain);
			scrPane.setOpaque(true);
			scrPane.getViewport().setOpaque(true);
		}

		setLayout(new BorderLayout());
		add(scrPane, BorderLayout.CENTER);
	}

}
