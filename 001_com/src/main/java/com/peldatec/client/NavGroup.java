/*
 * Holds a scrollable vertical column of fixed-size navigation buttons, each on its own
 * GridBagLayout row. Each added button takes the first free row at or after the row it asks for,
 * and that row is recorded in locations. A transparent filler at a very high row takes the
 * leftover height, so the buttons stay packed at the top. The module overload wires a button to
 * call showModule on the client, with the module as its only argument.
 */
package com.peldatec.client;

import com.peldatec.client.modules.ClientModule;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class NavGroup extends JPanel {
    /**
     * Rows already taken by buttons; entries are only ever added, never removed.
     */
    private List<Integer> locations;
    private boolean hasButtons = false;
    private JPanel pnlMain;

    public NavGroup(){
        locations = new ArrayList<>();
        initComponents();
    }

    public void addButton(ClientModule clientModule, Client client){
        Object[] methodArgs =  {clientModule};
        addButton(clientModule.getModuleTitle(), clientModule.getMenuIcon(), client, "showModule", methodArgs, clientModule.getMenuItemPreferredLocation());
    }

    public void addButton(String title, Icon icon, Object methodCaller, String methodName, Object[] methodArgs, int preferredLocation){
        NavButton btnTemp = new NavButton(title, icon, methodCaller, methodName, methodArgs);
        // Every button gets the same 135 by 60 minimum and preferred size, whatever its title
        // length.
        Dimension size = new Dimension(135, 60);
        btnTemp.setMinimumSize( size );
        btnTemp.setPreferredSize( size );
        GridBagConstraints gbc = new GridBagConstraints();
        // Skips past occupied rows: with rows 3 and 4 taken, a request for 3 lands on 5, so
        // modules asking for the same slot never overlap.
        for (;locations.contains(preferredLocation);preferredLocation++);
        gbc.gridy = preferredLocation;
        gbc.insets = new Insets(8, 8, 8, 8);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        locations.add( preferredLocation );
        pnlMain.add(btnTemp, gbc );
        // Read through hasButtons so callers can tell whether any button was ever added.
        hasButtons = true;
    }

    public boolean hasButtons(){
        return hasButtons;
    }

    private void initComponents() {
        JScrollPane scrPane = new JScrollPane();
        pnlMain = new JPanel();
        scrPane.setHorizontalScrollBarPolicy(31);
        scrPane.getVerticalScrollBar().setUnitIncrement(12);
        pnlMain.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // Placed at row 10000 and given all the weight, this filler absorbs the spare space, so
        // button rows below 10000 sit packed above it.
        gbc.gridy = 10000;
        gbc.weighty = 1.0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        JPanel pnlTemp = new JPanel();
        pnlTemp.setOpaque( false );
        pnlMain.add(pnlTemp, gbc );
        pnlMain.setOpaque( false );
        scrPane.setViewportView(pnlMain);
        scrPane.setOpaque( true );
        scrPane.getViewport().setOpaque( true );
        setLayout( new BorderLayout() );
        add(scrPane, BorderLayout.CENTER );
    }
}
