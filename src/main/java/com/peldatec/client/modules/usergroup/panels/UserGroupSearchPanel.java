/*
 * Builds a user-group search screen: a criteria row with a group-name text field, a Search button
 * under it, and a paged result table filling the rest. The constructor only lays out the
 * components. init must then be called to hand the paged search its column settings, the manager,
 * and the module and method names it uses to fetch and count groups, and to register the text
 * field as a filter. Pressing Enter in the field or clicking Search both go through executeSearch,
 * which runs the paged search and then saves its GUI settings. The anonymous PnlPagedSearch
 * subclass turns each fetched UserGroupSearch into a UserGroupSearchRowData for display.
 */
package com.peldatec.client.modules.usergroup.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.usergroup.data.UserGroupSearchRowData;
import com.dortevia.fbdata.setup.UserGroupSearch;
import com.dortevia.gui.textfield.FBTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class UserGroupSearchPanel extends JPanel {
    
    public UserGroupSearchPanel() {
        initComponents();
        
    }

    /**
     * Must follow construction, since pnlUserGroupPagedSearch is created in initComponents; the
     * column settings come from UserGroupSearchRowData so they match the rows produced by
     * getRowData.
     */
    public void init(EVEManager eveManager, String cName, String moduleName,
                     String methodGetGroupList, String countModuleName, String countMethodName) {
        pnlUserGroupPagedSearch.init(UserGroupSearchRowData.getSettings(), eveManager, cName, moduleName,
                methodGetGroupList, countModuleName, countMethodName);
        // Hands the text field to the paged search as a filter component labelled "Group Name".
        pnlUserGroupPagedSearch.addFilterComponent("Group Name", srchGroupTextField);
    }


    private void searchButtonActionPerformed() {
        executeSearch();
    }

    /**
     * Both UI actions and outside callers run searches through here, and the GUI settings are
     * saved right after every search.
     */
    public void executeSearch() {
        pnlUserGroupPagedSearch.executeSearch();
        pnlUserGroupPagedSearch.saveGUISettings();
    }

    private void srchGroupTextFieldActionPerformed() {
        executeSearch();
    }

    /**
     * The returned panel is non-null once the constructor has run, but it is only configured after
     * init.
     */
    public PnlPagedSearch<UserGroupSearchRowData, UserGroupSearch> getPnlPagedSearch() {
        return pnlUserGroupPagedSearch;
    }


    /**
     * Creates every child component first and only then configures and nests them, so the
     * listeners and layout code below can refer to any field.
     */
    private void initComponents() {
        pnlSearch = new JPanel();
        pnlCriteria = new JPanel();
        srchGroupLabel = new JLabel();
        srchGroupTextField = new FBTextField();
        pnlButtons = new JPanel();
        hSpacer1 = new JPanel(null);
        searchButton = new JButton();
        // The subclass supplies getRowData, mapping each fetched UserGroupSearch to one
        // UserGroupSearchRowData in the same order; an empty result list gives an empty row list.
        pnlUserGroupPagedSearch = new PnlPagedSearch<UserGroupSearchRowData, UserGroupSearch>(){
            @Override
            protected ArrayList<UserGroupSearchRowData> getRowData(ArrayList<UserGroupSearch> dataList) {
                final ArrayList<UserGroupSearchRowData> list = new ArrayList<>();
                for (UserGroupSearch data : dataList) {
                    final UserGroupSearchRowData row = new UserGroupSearchRowData(data);
                    list.add(row);
                }
                return list;
            }
        };
        setName("this"); //$NON-NLS-1$
        setLayout(new BorderLayout());
        {
            // A 5-pixel empty border and 5-pixel gaps separate the criteria and button rows from
            // each other and from the panel edge.
            pnlSearch.setBorder(new EmptyBorder(5, 5, 5, 5));
            pnlSearch.setName("pnlSearch"); //$NON-NLS-1$
            pnlSearch.setLayout(new BorderLayout(5, 5));

            //======== pnlCriteria ========
            {
                pnlCriteria.setName("pnlCriteria"); //$NON-NLS-1$
                // Three grid columns and two rows are declared, the last of each with a tiny
                // weight of 1.0E-4. The label sits in column 0 at its preferred width, and the
                // text field in column 1 takes weight 1.0, so it absorbs the extra horizontal
                // space.
                pnlCriteria.setLayout(new GridBagLayout());
                ((GridBagLayout)pnlCriteria.getLayout()).columnWidths = new int[] {0, 0, 0};
                ((GridBagLayout)pnlCriteria.getLayout()).rowHeights = new int[] {0, 0};
                ((GridBagLayout)pnlCriteria.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
                ((GridBagLayout)pnlCriteria.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};
                //---- srchGroupLabel ----
                srchGroupLabel.setText("Group Name:"); //$NON-NLS-1$
                srchGroupLabel.setName("srchGroupLabel"); //$NON-NLS-1$
                // Two pixels of right inset keep the label off the text field.
                pnlCriteria.add(srchGroupLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    new Insets(0, 0, 0, 2), 0, 0));

                //---- srchGroupTextField ----
                srchGroupTextField.setMaxCharacters(30);
                // Input is capped at 30 characters by the setMaxCharacters call just above.
                srchGroupTextField.setToolTipText("Enter the Group Name, or portion of one to search for."); //$NON-NLS-1$
                srchGroupTextField.setName("UserGroupSearchGourpNametxt"); //$NON-NLS-1$
                // Enter in the field fires this action, so a search can start without the button.
                srchGroupTextField.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        srchGroupTextFieldActionPerformed();
                    }
                });
                // Fills horizontally in column 1 with weight 1.0, so the field widens as the panel
                // grows.
                pnlCriteria.add(srchGroupTextField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            pnlSearch.add(pnlCriteria, BorderLayout.CENTER);

            //======== pnlButtons ========
            {
                pnlButtons.setName("pnlButtons"); //$NON-NLS-1$
                // Column 0 has weight 1.0 and holds the empty spacer, which pushes the Search
                // button in column 1 to the right edge.
                pnlButtons.setLayout(new GridBagLayout());
                ((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 0, 0};
                ((GridBagLayout)pnlButtons.getLayout()).rowHeights = new int[] {0, 0};
                ((GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
                ((GridBagLayout)pnlButtons.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

                //---- hSpacer1 ----
                hSpacer1.setName("hSpacer1"); //$NON-NLS-1$
                pnlButtons.add(hSpacer1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

                //---- searchButton ----
                searchButton.setMnemonic('r');
                // The mnemonic 'r' set above matches a letter in "Search", so that key activates
                // the button.
                searchButton.setText("Search"); //$NON-NLS-1$
                searchButton.setToolTipText("Execute the search for User Groups."); //$NON-NLS-1$
                searchButton.setName("UserGroupSearchSearchbtn"); //$NON-NLS-1$
                searchButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        searchButtonActionPerformed();
                    }
                });
                // The button fills its cell but gets no extra width, since its column weight is 0.
                pnlButtons.add(searchButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            pnlSearch.add(pnlButtons, BorderLayout.SOUTH);
        }
        // The criteria block stays at its preferred height in the north, while the result table in
        // the center takes all remaining space.
        add(pnlSearch, BorderLayout.NORTH);

        //---- pnlUserGroupPagedSearch ----
        pnlUserGroupPagedSearch.setFont(new Font("Dialog", Font.PLAIN, 11)); //$NON-NLS-1$
        // Sets a minimum size of 150 by 48 pixels for any layout that honors it.
        pnlUserGroupPagedSearch.setMinimumSize(new Dimension(150, 48));
        pnlUserGroupPagedSearch.setName("pnlUserGroupPagedSearch"); //$NON-NLS-1$
        add(pnlUserGroupPagedSearch, BorderLayout.CENTER);
    }

    private JPanel pnlSearch;
    private JPanel pnlCriteria;
    private JLabel srchGroupLabel;
    private FBTextField srchGroupTextField;
    private JPanel pnlButtons;
    private JPanel hSpacer1;
    private JButton searchButton;
    private PnlPagedSearch<UserGroupSearchRowData, UserGroupSearch> pnlUserGroupPagedSearch;
}
