/*
 * Stacks module navigation buttons vertically inside a scrollable panel. addButton places each
 * button at its module's preferred row, moving down to the first free row, and records used rows
 * in locations. A transparent filler at row 10000 takes all leftover height, so the buttons stay
 * packed at the top.
 */
package com.peldatec.client;

import com.peldatec.client.modules.ClientModule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

public class NavGroup extends JPanel {

  /**
   * Holds list of locations used to avoid clashing any menu items
   */
  private List<Integer> locations = new ArrayList<Integer>();

  /**
   * Set to true by the first addButton call and never reset.
   */
  private boolean hasButtons;

  /**
   * Constructor for Nav Group
   */
  public NavGroup() {
    initComponents();
  }

  /**
   * @param parent
   * @param module
   */
  public void addButton(Client parent, ClientModule module) {
    NavButton nb = new NavButton(parent, module);

    GridBagConstraints gbc = new GridBagConstraints();

    // find the nearest open y slot below given location
    int y = module.getMenuItemPreferredLocation();
    // Worked example: a preferred row of 3 with rows 3 and 4 taken checks 3, then 4, and settles
    // on 5.
    while (this.locations.contains(y)) {
      y++;
    }
    gbc.gridy = y;

    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    // Recording the row keeps later buttons from being placed in it.
    this.locations.add(y);
    this.pnlMain.add(nb, gbc);
    this.hasButtons = true;
  }

  /**
   * @return the hasButtons
   */
  public boolean hasButtons() {
    return this.hasButtons;
  }

  private void initComponents() {
    JScrollPane scrMenu = new JScrollPane();
    pnlMain = new JPanel();

    // ======== this ========

    scrMenu.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scrMenu.getVerticalScrollBar().setUnitIncrement(12);
    scrMenu.setBorder(new LineBorder(UIManager.getColor("NavButton.background"), 1));

    // ======== pnlMain ========
    pnlMain.setLayout(new GridBagLayout());

    JPanel scrMenuTemp = new JPanel();
    scrMenuTemp.setOpaque(false);

    GridBagConstraints gbc = new GridBagConstraints();
    // Row 10000 sits below any button with a smaller row, and weighty 1.0 makes this filler absorb
    // the spare height.
    gbc.gridy = 10000;
    gbc.weighty = 1.0;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    pnlMain.add(scrMenuTemp, gbc);
    // ---- pnlMain ----
    pnlMain.setOpaque(true);
    Color c = UIManager.getColor("NavButton.background");
    pnlMain.setBackground(c);
    scrMenu.setViewportView(pnlMain);
    scrMenu.setOpaque(true);
    scrMenu.getViewport().setOpaque(true);

    this.setLayout(new BorderLayout());

    this.add(scrMenu, BorderLayout.CENTER);
  }

  private JPanel pnlMain;

}
