/*
 * Builds a Swing panel for filtering consignments by name, description, location group and tag,
 * and shows the matching rows in a paged search table. The constructor only creates and lays out
 * the widgets. init must then be called to configure the paged search, register each filter field
 * with it, set the location-group combo's filter and run a first search. An action event from any
 * filter field, or a click on the Search button, goes through executeSearch, which runs a
 * quick-filter search and then saves the paged search's GUI settings. clearData empties the
 * criteria and searches again, and the selection accessors all delegate to the paged search.
 */
package com.peldatec.common.swing.consignment.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.consignment.data.ConsignmentSearchRowData;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.dortevia.fbdata.inventory.ConsignmentSearch;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.textfield.FBTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Every widget field is assigned in initComponents, which the constructor calls, so all of them
 * are non-null before init or any handler runs.
 */
public class ConsignmentSearchPanel extends JPanel
{
    private JPanel pnlSearch;
    private JPanel pnlCriteria;
    private JLabel lblSearchName;
    private FBTextField txtSearchName;
    private JLabel lblScheduleType;
    private FBTextField txtDescription;
    private JLabel jLabel24;
    /**
     * Holds location group rows. Its filter is set in init, and clearData deselects it by passing
     * ID -1.
     */
    private FBComboBox<LocationGroupRowData> lcbLocationGroup;
    private JLabel jLabel25;
    private FBTextField txtTag;
    private JPanel pnlButtons;
    private JPanel hSpacer1;
    private JButton btnSearch;
    /**
     * Typed on the displayed row wrapper and on the record type it is loaded from. The anonymous
     * subclass built in initComponents converts one into the other, and every selection query in
     * this class is answered by this component.
     */
    private PnlPagedSearch<ConsignmentSearchRowData, ConsignmentSearch> pnlConsignmentPagedSearch;

    /** Standard Constructor */
    public ConsignmentSearchPanel()
    {
        // Only builds the components. The filter fields are not registered with the paged search
        // until init runs, so init must be called before a search uses the criteria.
        this.initComponents();


    }

    /**
     * Initializes the paged search and its filter components, then runs an initial search.
     */
    public void init( EVEManager eveManager, String moduleName )
    {
        // Configures the paged search with the row settings, the manager and the strings naming
        // its data source and module. The filter components are registered only after this call,
        // and the first search runs last, once the location-group combo also has its filter.
        pnlConsignmentPagedSearch.init( ConsignmentSearchRowData.getSettings(),
                                        eveManager,
                                        "name",
                                        "Consignment",
                                        "getConsignmentList",
                                        moduleName,
                                        "List" );
        // Each key pairs a filter component with the criterion the paged search reads it into. Every
        // executeSearch call in this class passes the same FILTER_TYPE_QUICK.
        pnlConsignmentPagedSearch.addFilterComponent( "name", txtSearchName, PnlPagedSearch.FILTER_TYPE_QUICK );
        pnlConsignmentPagedSearch.addFilterComponent( "locationGroup", lcbLocationGroup, PnlPagedSearch.FILTER_TYPE_QUICK );
        pnlConsignmentPagedSearch.addFilterComponent( "desc", txtDescription, PnlPagedSearch.FILTER_TYPE_QUICK );
        pnlConsignmentPagedSearch.addFilterComponent( "tag", txtTag, PnlPagedSearch.FILTER_TYPE_QUICK );
        // The combo gets its filter before the first search below, which reads it as a criterion.
        lcbLocationGroup.setFilter( new FBFilterLocationGroup(), LocationGroupRowData.getSettings() );
        // Goes through executeSearch(int), so the first load also saves the paged search's GUI
        // settings.
        this.executeSearch( PnlPagedSearch.FILTER_TYPE_QUICK );



    }

    /**
     * Returns the ID value of the selected consignment in this panel's PagedSearch.
     *
     * @return <code>int</code> representing the selected consignment ID.
     */
    public int getSelectedID()
    {
        // Returns whatever the paged search reports, including its value when no row is selected.
        return pnlConsignmentPagedSearch.getSelectedID();
    }

    /**
     * Returns the ID values of the selected consignments in this panel's PagedSearch.
     *
     * @return <code>int[]</code> representing the selected consignment IDs.
     */
    public int[] getSelectedIDs()
    {
        return pnlConsignmentPagedSearch.getSelectedIDs();
    }

    /**
     * Sets the selected row in this panel's PagedSearch according to the provided ID value.
     *
     * @param partID - the <code>int</code> ID value to be set as the selected value in this
     * panel's PagedSearch.
     */
    public void setSelectedID( int partID )
    {
        // The value is handed to the paged search unchanged.
        pnlConsignmentPagedSearch.setSelectedID( partID );
    }

    /**
     * This method is used to retrieve a string holding the selected ID in this panel's
     * paged search
     * @return <code>String</code> - the selected ID in this panel's paged search
     */
    public String getPickInfo()
    {
        // StringBuilder.append(int) renders the ID in decimal. For example, 42 gives "42" and -1
        // gives "-1".
        StringBuilder returnStr = new StringBuilder();
        returnStr.append( pnlConsignmentPagedSearch.getSelectedID() );
        return returnStr.toString();
    }

    /**
     * This method is used to retrieve a reference to this panel's paged search component
     * @return <code>PnlPagedSearch&lt;ConsignmentSearchRowData, ConsignmentSearch&gt;</code>
     */
    public PnlPagedSearch getPagedSearchPanel()
    {
        // Declared with the raw PnlPagedSearch type, so callers get no generic row or record types
        // without a cast.
        return pnlConsignmentPagedSearch;
    }

    /**
     * This handler and the other filter and button handlers below all forward to the no-argument
     * executeSearch. A change in any single criterion therefore re-runs the whole search with
     * every field's current value.
     */
    private void txtTagActionPerformed()
    {
        this.executeSearch();
    }

    private void lcbLocationGroupActionPerformed()
    {
        this.executeSearch();
    }

    private void txtDescriptionActionPerformed()
    {
        this.executeSearch();
    }

    private void txtSearchNameActionPerformed()
    {
        this.executeSearch();
    }

    private void pnlConsignmentPagedSearchMouseClicked( java.awt.event.MouseEvent evt )
    {
        // Hands the click to this panel's own processMouseEvent, so mouse listeners registered on
        // this panel also see clicks made on the paged search table.
        this.processMouseEvent( evt );
    }

    private void btnSearchActionPerformed()
    {
        this.executeSearch();
    }


    /**
     * This method is used to pull the associated data from the server.  The
     * criteria is gathered from the filter fields of this panel.
     */
    public void executeSearch()
    {
        // Always uses the quick filter type, the same type used when each filter component was
        // registered in init.
        this.executeSearch( PnlPagedSearch.FILTER_TYPE_QUICK );


        this.pnlConsignmentPagedSearch.saveGUISettings();
    }


    public void executeSearch( int type )
    {
        // Runs the search first and then persists the paged search's GUI settings, so each search
        // through this method also stores the current settings.
        this.pnlConsignmentPagedSearch.executeSearch( type );

        this.pnlConsignmentPagedSearch.saveGUISettings();


    }

    /**
     * Resets the state of this component's sub-components.
     */
    public void clearData()
    {
        // Empties the table before the criteria are reset. The search at the end then reloads it
        // with blank text fields and no location group.
        this.pnlConsignmentPagedSearch.clearData();

        this.txtSearchName.setText( "" );
        this.txtTag.setText( "" );
        this.txtDescription.setText( "" );
        // -1 is passed as the ID meaning that no location group is selected.
        this.lcbLocationGroup.setSelectedID( -1 );

        this.executeSearch();
    }

    /**
     * pnlSearch goes at NORTH and holds the criteria grid (CENTER) and the button row (SOUTH). The
     * paged search fills the rest of this panel's CENTER area.
     */
    private void initComponents()
    { //GEN-BEGIN:initComponents
        pnlSearch = new JPanel();
        pnlCriteria = new JPanel();
        lblSearchName = new JLabel();
        txtSearchName = new FBTextField();
        lblScheduleType = new JLabel();
        txtDescription = new FBTextField();
        jLabel24 = new JLabel();
        lcbLocationGroup = new FBComboBox();
        jLabel25 = new JLabel();
        txtTag = new FBTextField();
        pnlButtons = new JPanel();
        hSpacer1 = new JPanel( null );
        btnSearch = new JButton();
        // The override maps records to rows one-to-one, in their original order. An empty list
        // yields an empty list, and a null list would throw a NullPointerException in the for-each
        // loop.
        pnlConsignmentPagedSearch = new PnlPagedSearch<ConsignmentSearchRowData, ConsignmentSearch>()
        {
            @Override
            protected ArrayList<ConsignmentSearchRowData> getRowData( ArrayList<ConsignmentSearch> dataList )
            {
                ArrayList<ConsignmentSearchRowData> list = new ArrayList<ConsignmentSearchRowData>();
                for( ConsignmentSearch data : dataList )
                {
                    ConsignmentSearchRowData row = new ConsignmentSearchRowData( data );
                    list.add( row );
                }
                return list;
            }
        };
        setName( "scheduleSearchPanel" );
        setLayout( new BorderLayout() );

        pnlSearch.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );
        pnlSearch.setName( "pnlSearch" );
        pnlSearch.setLayout( new BorderLayout( 5, 5 ) );

        pnlCriteria.setName( "pnlCriteria" );
        // Labels sit in column 0 with weight 0, and the fields sit in column 1 with weight 1.0, so
        // column 1 takes all extra width. The trailing 1.0E-4 column and row weights give the
        // extra grid slot a tiny share of the spare space. rowHeights has five entries: the four
        // criteria rows plus that extra row.
        pnlCriteria.setLayout( new GridBagLayout() );
        ((GridBagLayout) pnlCriteria.getLayout()).columnWidths = new int[] { 0, 0, 0 };
        ((GridBagLayout) pnlCriteria.getLayout()).rowHeights = new int[] { 0, 0, 0, 0, 0 };
        ((GridBagLayout) pnlCriteria.getLayout()).columnWeights = new double[] { 0.0, 1.0, 1.0E-4 };
        ((GridBagLayout) pnlCriteria.getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0E-4 };

        lblSearchName.setText( "Name:" );
        lblSearchName.setName( "lblSearchName" );
        pnlCriteria.add( lblSearchName,
                         new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                 GridBagConstraints.BOTH, new Insets( 0, 0, 2, 2 ), 0, 0 ) );

        // Limits the name criterion to 30 characters. txtTag gets no limit in this method.
        txtSearchName.setMaxCharacters( 30 );
        txtSearchName.setName( "ConsignmentSerachNametxt" );
        // Each text field's action listener triggers a search directly.
        txtSearchName.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                txtSearchNameActionPerformed();
            }
        } );

        pnlCriteria.add( txtSearchName,
                         new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                 GridBagConstraints.BOTH, new Insets( 0, 0, 2, 0 ), 0, 0 ) );

        lblScheduleType.setText( "Description:" );
        lblScheduleType.setName( "lblPickStatus" );
        pnlCriteria.add( lblScheduleType,
                         new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                 GridBagConstraints.BOTH, new Insets( 0, 0, 2, 2 ), 0, 0 ) );

        // The description criterion accepts up to 252 characters.
        txtDescription.setMaxCharacters( 252 );
        txtDescription.setName( "ConsignmentSerachDescriptiontxt" );
        txtDescription.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                txtDescriptionActionPerformed();
            }
        } );

        pnlCriteria.add( txtDescription,
                         new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                 GridBagConstraints.BOTH, new Insets( 0, 0, 2, 0 ), 0, 0 ) );

        jLabel24.setText( "Location Group:" );
        jLabel24.setName( "jLabel24" );
        pnlCriteria.add( jLabel24,
                         new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                 GridBagConstraints.BOTH, new Insets( 0, 0, 2, 2 ), 0, 0 ) );

        lcbLocationGroup.setName( "ConsignmentSerachLocationGroupcbo" );
        // Any action event from the combo, such as a new selection, runs a search.
        lcbLocationGroup.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                lcbLocationGroupActionPerformed();
            }
        } );

        pnlCriteria.add( lcbLocationGroup,
                         new GridBagConstraints( 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                 GridBagConstraints.BOTH, new Insets( 0, 0, 2, 0 ), 0, 0 ) );

        jLabel25.setText( "Tag:" );
        jLabel25.setName( "jLabel25" );
        // The tag row is the last row, so its bottom inset is 0 instead of the 2 pixels used by
        // the rows above.
        pnlCriteria.add( jLabel25,
                         new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                 GridBagConstraints.BOTH, new Insets( 0, 0, 0, 2 ), 0, 0 ) );

        txtTag.setName( "ConsignmentSerachTagtxt" );
        txtTag.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                txtTagActionPerformed();
            }
        } );

        pnlCriteria.add( txtTag,
                         new GridBagConstraints( 1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                 GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );


        pnlSearch.add( pnlCriteria, BorderLayout.CENTER );

        pnlButtons.setName( "pnlButtons" );
        // Column 0 has weight 1.0 and column 1 has weight 0, so the spacer absorbs the extra width
        // and keeps the Search button at its natural size on the right.
        pnlButtons.setLayout( new GridBagLayout() );
        ((GridBagLayout) pnlButtons.getLayout()).columnWidths = new int[] { 0, 0, 0 };
        ((GridBagLayout) pnlButtons.getLayout()).rowHeights = new int[] { 0, 0 };
        ((GridBagLayout) pnlButtons.getLayout()).columnWeights = new double[] { 1.0, 0.0, 1.0E-4 };
        ((GridBagLayout) pnlButtons.getLayout()).rowWeights = new double[] { 0.0, 1.0E-4 };

        hSpacer1.setName( "hSpacer1" );
        pnlButtons.add( hSpacer1,
                        new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.BOTH, new Insets( 0, 0, 0, 5 ), 0, 0 ) );

        // With the standard look and feels, Alt+R activates the button.
        btnSearch.setMnemonic( 'r' );
        btnSearch.setText( "Search" );
        btnSearch.setToolTipText( "Execute a search for Picks." );
        btnSearch.setMargin( new Insets( 2, 6, 2, 6 ) );
        btnSearch.setName( "ConsignmentSerachSearchbtn" );
        btnSearch.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                btnSearchActionPerformed();
            }
        } );

        pnlButtons.add( btnSearch,
                        new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );


        pnlSearch.add( pnlButtons, BorderLayout.SOUTH );


        this.add( pnlSearch, BorderLayout.NORTH );

        // Gives the table area a 453 by 429 preferred size and lets it shrink to 195 by 48.
        pnlConsignmentPagedSearch.setFont( new Font( "Dialog", Font.PLAIN, 11 ) );
        pnlConsignmentPagedSearch.setMinimumSize( new Dimension( 195, 48 ) );
        pnlConsignmentPagedSearch.setPreferredSize( new Dimension( 453, 429 ) );
        pnlConsignmentPagedSearch.setName( "pnlConsignmentPagedSearch" );
        // Clicks on the paged search component are passed to
        // pnlConsignmentPagedSearchMouseClicked, which re-dispatches them through this panel.
        pnlConsignmentPagedSearch.addMouseListener( new java.awt.event.MouseAdapter()
        {
            public void mouseClicked( java.awt.event.MouseEvent evt )
            {
                pnlConsignmentPagedSearchMouseClicked( evt );
            }
        } );

        // Placed at CENTER, the paged search takes all space left below the criteria and buttons
        // when the panel is resized.
        this.add( pnlConsignmentPagedSearch, BorderLayout.CENTER );

    } //GEN-END:initComponents

}
