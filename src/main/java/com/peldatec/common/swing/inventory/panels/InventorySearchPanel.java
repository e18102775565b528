/*
 * Builds an inventory search panel: a quick-search strip with part number, description and
 * location above a paged result list, plus an application-modal advanced-search dialog with
 * General, Tracking and Custom tabs. The constructor builds every widget, and init must then be
 * called to configure the paged search, register each input under a filter key and filter type,
 * and set up the tracking, custom-field and location combos. Quick triggers run a quick-type
 * search, and the advanced dialog's Search button runs an advanced-type one. Opening the dialog
 * copies the quick values in, and its Search copies them back out, so both sets stay in step.
 * Every search made through this panel's executeSearch methods is followed by saving the paged
 * panel's GUI settings, and Alt+left-click on a selected row fetches and shows that part's
 * thumbnail.
 */
package com.peldatec.common.swing.inventory.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.inventory.data.InventorySearchRowData;
import com.peldatec.client.modules.location.data.LocationFBRowData;
import com.peldatec.client.modules.location.data.LocationFilter;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.TrackingPanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.ImageUtil;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.inventory.InventorySearch;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.TableConst;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class InventorySearchPanel extends javax.swing.JPanel
{
  /**
   * Set only by init and used by the Alt-click image request, so init must run before that request
   * can be sent.
   */
  private EVEManager eveManager;

  /**
   * Builds all components first, because the dialog and btnAdvSearch referenced below exist only
   * after initComponents.
   */
  public InventorySearchPanel()
  {
    initComponents();
    
    // With no parent frame the dialog keeps its default icon.
    if(UtilGui.getParentFrame() != null)
      dlgAdvSearch.setIconImage(UtilGui.getParentFrame().getIconImage());
    
    // Making btnAdvSearch the root pane's default button lets Enter in the dialog run the advanced
    // search without clicking.
    dlgAdvSearch.getRootPane().setDefaultButton(btnAdvSearch);
  }

  /**
   * Wires the already-built widgets to the paged search. The same key, such as "Part Num", is
   * registered twice: once for the quick field and once for the advanced field under
   * FILTER_TYPE_ADVANCED, so the filter type chosen at search time decides which component
   * supplies the value. partTrackingList is passed straight to the tracking tab.
   */
  public void init(EVEManager eveManager, String moduleName, String eventHandler, ArrayList<PartTracking> partTrackingList)
  {
    this.eveManager = eveManager;
    
    // Configures the paged panel with the row settings, the manager and the "Inventory" /
    // "getInventoryPartList" request names, plus the caller's module and handler names, before any
    // filter is attached to it.
    pnlInventoryPagedSearch.init(InventorySearchRowData.getSettings(), eveManager, null, "Inventory", "getInventoryPartList", moduleName, eventHandler);

    // Setup main search components
    pnlInventoryPagedSearch.addFilterComponent("Part Num", srchPartNumTextField);
    pnlInventoryPagedSearch.addFilterComponent("Part Description", srchPartDescTextField);
    // The quick location combo uses the same "LocationID" key as cboAdvPartLocation, so either one
    // can supply it depending on the search type.
    pnlInventoryPagedSearch.addFilterComponent("LocationID", cboLocation);

    // Setup Advanced search component (search type 20)
    pnlInventoryPagedSearch.addFilterComponent("Part Num", txtAdvPartPartNum, PnlPagedSearch.FILTER_TYPE_ADVANCED);
    pnlInventoryPagedSearch.addFilterComponent("Part Description", txtAdvPartDesc, PnlPagedSearch.FILTER_TYPE_ADVANCED);
    pnlInventoryPagedSearch.addFilterComponent("LocationID", cboAdvPartLocation, PnlPagedSearch.FILTER_TYPE_ADVANCED);
    pnlInventoryPagedSearch.addFilterComponent("LocationGroupID", cboAdvPartLocationGrp, PnlPagedSearch.FILTER_TYPE_ADVANCED);
    
    // Each status radio button is registered under its own key; because all three share one
    // ButtonGroup, exactly one of them is selected at any time, starting with Show All.
    pnlInventoryPagedSearch.addFilterComponent(KeyConst.PART_ABC, cboAdvABCCode, PnlPagedSearch.FILTER_TYPE_ADVANCED);
    pnlInventoryPagedSearch.addFilterComponent(KeyConst.SHOW_ZERO_QUANTITIES, chkShowZeroQuantities, PnlPagedSearch.FILTER_TYPE_ADVANCED);
    pnlInventoryPagedSearch.addFilterComponent(KeyConst.SHOW_ACTIVE, rbnPartStatusActive, PnlPagedSearch.FILTER_TYPE_ADVANCED);
    pnlInventoryPagedSearch.addFilterComponent(KeyConst.SHOW_INACTIVE, rbnPartStatusInactive, PnlPagedSearch.FILTER_TYPE_ADVANCED);
    pnlInventoryPagedSearch.addFilterComponent(KeyConst.SHOW_ALL, rbnPartStatusAll, PnlPagedSearch.FILTER_TYPE_ADVANCED);

    // The tracking panel is put in SEARCH mode with an empty starting selection, then typed from
    // the caller's tracking list.
    pnlAdvPartTrackingData.setSelectionMode(TrackingPanel.SelectionMode.SEARCH, new ArrayList<>());
    pnlAdvPartTrackingData.initType(new ComponentController(), partTrackingList);
    
    // useInAdvancedSearch is called before init, keeping the order in which the custom-field panel
    // is prepared.
    pnlAdvPartCustomFields.useInAdvancedSearch();
    pnlAdvPartCustomFields.init(new ComponentController(), RecordTypeConst.PART, eveManager, null);

    // The two location combos get filters built with different flags, so their lists can differ.
    // The dialog handlers copy the selected location ID between them when the dialog opens and
    // when the advanced search runs.
    cboAdvPartLocation.setFilter(new LocationFilter(true), LocationFBRowData.getSettings());
    cboLocation.setFilter(new LocationFilter(false), LocationFBRowData.getSettings());
    cboAdvPartLocationGrp.setFilter(new FBFilterLocationGroup(), LocationGroupRowData.getSettings());
  }
  
  /**
   * Delegates to the paged panel; the selection therefore reflects whatever the last search
   * returned.
   */
  public int getSelectedID()
  {
    return pnlInventoryPagedSearch.getSelectedID();
  }
  
  public int[] getSelectedIDs()
  {
    return pnlInventoryPagedSearch.getSelectedIDs();
  }
  
  /**
   * Runs the paged panel's default search, then saves its GUI settings; the overload below does
   * the same for an explicit filter type.
   */
  public void executeSearch()
  {
    pnlInventoryPagedSearch.executeSearch();
    pnlInventoryPagedSearch.saveGUISettings();
  }
  
  public void executeSearch(int searchType)
  {
    pnlInventoryPagedSearch.executeSearch(searchType);
    pnlInventoryPagedSearch.saveGUISettings();
  }
  
  public PnlPagedSearch getPagedSearchPanel()
  {
    return pnlInventoryPagedSearch;
  }
  
  /**
   * Runs from the quick part-number field's action event.
   */
  private void srchPartNumTextFieldActionPerformed()
  {
    executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
  }
  
  /**
   * Runs from the quick description field's action event and behaves exactly like the part-number
   * one.
   */
  private void srchPartDescTextFieldActionPerformed()
  {
    executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
  }
  
  /**
   * The Search button, like the two text fields, always runs a quick-type search.
   */
  private void partSearchButtonActionPerformed()
  {
    executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
  }

  /**
   * Seeds the dialog with the quick part number, description and location, then opens it. The ABC
   * code, zero-quantity, status, tracking and custom-field inputs are not touched here, so they
   * keep whatever was left in the dialog last time. Because the dialog is application-modal,
   * setVisible(true) blocks until Search or Cancel hides it.
   */
  private void btnAdvPartSearchActionPerformed()
  {
    txtAdvPartPartNum.setText(srchPartNumTextField.getText());
    txtAdvPartDesc.setText(srchPartDescTextField.getText());
    cboAdvPartLocation.setSelectedID(cboLocation.getSelectedID());
    
    // Recentres on the parent frame on every open; with a null frame, Swing centres the dialog on
    // the screen.
    dlgAdvSearch.setLocationRelativeTo(UtilGui.getParentFrame());
    dlgAdvSearch.setVisible(true);
  }

  /**
   * Shows the selected part's thumbnail on Alt+left-click. It sends an "Image" / "getImage"
   * request carrying the part table name and the selected row's ID, and waits for the reply on the
   * calling thread. It then decodes the "thumbnail" bytes, scales them to the returned tWidth ×
   * tHeight, and shows them in a message dialog.
   */
  private void pnlInventoryPagedSearchMouseClicked(MouseEvent e)
  {
    // The selection count is checked last, so it is only queried for Alt+left clicks. With several
    // rows selected, the row shown is whichever one getSelectedRowData returns.
    if(e.getButton() == MouseEvent.BUTTON1 && e.isAltDown() && pnlInventoryPagedSearch.getSelectedIDs().length > 0)
    {
      InventorySearchRowData row = pnlInventoryPagedSearch.getSelectedRowData();
      try
      {
        // The request is built with the manager stored by init.
        EVEvent event = eveManager.createRequest("Image", "getImage", "PartSearch", "GetImageFromServer");
        event.add("tableName", TableConst.PART.getName());
        event.add("recordID", row.getID());
        
        EVEvent response = eveManager.sendAndWait(event);
        
        // When the reply carries no thumbnail, nothing is shown and no message appears.
        byte[] thumb = response.getEncodedBytes("thumbnail");
        if(thumb != null)
        {
          // The size used for scaling comes from the reply, not from the decoded image.
          int width = response.getInt("tWidth");
          int height = response.getInt("tHeight");
          
          Image image = ImageUtil.decodeImage(thumb);
          image = ImageUtil.scaleImage(image, width, height, false);
          
          //show the image in a dialog
          ImageIcon im = new ImageIcon(image);

          InventorySearch invData = row.getInventory();
          
          // The title combines the part number and description, e.g. number 1001 with description
          // "Widget" gives "Part: 1001 - Widget".
          UtilGui.showImageMessageDialog(im, "Part: " + invData.getPartNum() + " - " + invData.getPartDescription());
        }
      }
      catch (IOException e1)
      {
        // Any IOException from the request or image calls is reported in an error dialog, and the
        // panel carries on.
        UtilGui.showErrorMessageDialog("Unable to load the part image: " + e1.getMessage(), "Part Image");
      }
    }
  }

  /**
   * The tracking and custom-field data are not registered components, so they are read and added
   * as advanced filters at click time, before the search runs. After the search, the part number,
   * description and location are copied back to the quick fields so they match what was just
   * searched. Hiding the dialog last returns control to the blocked setVisible call in
   * btnAdvPartSearchActionPerformed.
   */
  private void btnAdvSearchActionPerformed()
  {
    // Re-added on every advanced search so that the latest tracking and custom-field entries
    // replace whatever was sent before.
    pnlInventoryPagedSearch.addFilter("tracking", pnlAdvPartTrackingData.getTrackingList(false, false), PnlPagedSearch.FILTER_TYPE_ADVANCED);
    pnlInventoryPagedSearch.addFilter(KeyConst.CUSTOM_FIELDS, pnlAdvPartCustomFields.getData(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
    executeSearch(PnlPagedSearch.FILTER_TYPE_ADVANCED);

    srchPartNumTextField.setText(txtAdvPartPartNum.getText());
    srchPartDescTextField.setText(txtAdvPartDesc.getText());
    cboLocation.setSelectedID(cboAdvPartLocation.getSelectedID());
    
    // The dialog stays open until the search call above returns.
    dlgAdvSearch.setVisible(false);
  }

  /**
   * Cancel only hides the dialog. Edits are neither cleared nor copied to the quick fields, and
   * every input except the three seeded on open keeps its value for the next open.
   */
  private void btnAdvCancelActionPerformed()
  {
    dlgAdvSearch.setVisible(false);
  }

  /**
   * Creates and lays out every widget: the criteria strip goes north, the paged result list takes
   * the centre, and the advanced dialog is assembled and packed separately. Containers such as
   * pnlCriteria, pnlButtons, tabAdvPart and the tab panels are locals, reachable afterwards only
   * through the component tree.
   */
  private void initComponents()
  {
    pnlSearch = new JPanel();
    JPanel pnlCriteria = new JPanel();
    partNumLabel = new JLabel();
    srchPartNumTextField = new FBTextField();
    srchPartDescTextField = new FBTextField();
    descLabel = new JLabel();
    jLabel4 = new JLabel();
    cboLocation = new FBComboBox<>();
    JPanel pnlButtons = new JPanel();
    hSpacer1 = new JPanel(null);
    partSearchButton = new JButton();
    btnAdvPartSearch = new JButton();
    // The anonymous subclass turns each InventorySearch record into one InventorySearchRowData, in
    // the same order. An empty input list gives an empty result.
    pnlInventoryPagedSearch = new PnlPagedSearch<InventorySearchRowData, InventorySearch>()
    {
      @Override
      protected ArrayList<InventorySearchRowData> getRowData(ArrayList<InventorySearch> dataList)
      {
        ArrayList<InventorySearchRowData> list = new ArrayList<>();
        
        for(InventorySearch data : dataList)
        {
          InventorySearchRowData row = new InventorySearchRowData(data);
          list.add(row);
        }
        
        return list;
      }
    };
    dlgAdvSearch = new JDialog();
    FBTabbedPane tabAdvPart = new FBTabbedPane();
    JPanel pnlAdvPartGeneral = new JPanel();
    JLabel lblAdvPartPartNum = new JLabel();
    txtAdvPartPartNum = new FBTextField();
    JLabel lblAdvPartDesc = new JLabel();
    txtAdvPartDesc = new FBTextField();
    JLabel lblAdvPartLocation = new JLabel();
    cboAdvPartLocation = new FBComboBox<>();
    JLabel lblAdvPartLocationGrp = new JLabel();
    cboAdvPartLocationGrp = new FBComboBox<>();
    JLabel lblAdvABCCode = new JLabel();
    cboAdvABCCode = new JComboBox<>();
    chkShowZeroQuantities = new JCheckBox();
    pnlPartStatus = new IconTitleBorderPanel();
    rbnPartStatusAll = new JRadioButton();
    rbnPartStatusActive = new JRadioButton();
    rbnPartStatusInactive = new JRadioButton();
    JPanel pnlAdvPartTracking = new JPanel();
    pnlAdvPartTrackingData = new TrackingPanel();
    JPanel pnlAdvCustom = new JPanel();
    pnlAdvPartCustomFields = new PnlCustomFields();
    pnlAdvButtons = new JPanel();
    btnAdvSearch = new JButton();
    btnAdvCancel = new JButton();

    //======== this ========
    setName("this");
    // With BorderLayout, the search strip placed NORTH keeps its preferred height, while the
    // result list in CENTER takes all remaining space.
    setLayout(new BorderLayout());

    //======== pnlSearch ========
    {
      pnlSearch.setBorder(new EmptyBorder(5, 5, 5, 5));
      pnlSearch.setName("pnlSearch");
      pnlSearch.setLayout(new BorderLayout(5, 5));

      //======== pnlCriteria ========
      {
        pnlCriteria.setName("pnlCriteria");
        // Column 1 has weight 1.0, so the input fields stretch with the panel while the labels in
        // column 0 stay at their preferred width. The tiny trailing weights put leftover space
        // into an empty last row and column.
        pnlCriteria.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlCriteria.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)pnlCriteria.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
        ((GridBagLayout)pnlCriteria.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
        ((GridBagLayout)pnlCriteria.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};

        //---- partNumLabel ----
        partNumLabel.setText("Part Number:");
        partNumLabel.setName("partNumLabel");
        pnlCriteria.add(partNumLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 2, 2), 0, 0));

        //---- srchPartNumTextField ----
        srchPartNumTextField.setMaxCharacters(70);
        // The limits of 70 and 252 characters match those on the advanced part-number and
        // description fields, so text copied between the two sets fits in both.
        srchPartNumTextField.setToolTipText("Part number to search for.");
        srchPartNumTextField.setName("InvSearchPartNumTextField");
        // The field's action event runs a quick search.
        srchPartNumTextField.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            srchPartNumTextFieldActionPerformed();
          }
        });
        pnlCriteria.add(srchPartNumTextField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 2, 0), 0, 0));

        //---- srchPartDescTextField ----
        srchPartDescTextField.setMaxCharacters(252);
        srchPartDescTextField.setToolTipText("Location to search for.");
        srchPartDescTextField.setName("InvSearchPartDescTextField");
        srchPartDescTextField.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            srchPartDescTextFieldActionPerformed();
          }
        });
        pnlCriteria.add(srchPartDescTextField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 2, 0), 0, 0));

        //---- descLabel ----
        descLabel.setText("Description:");
        descLabel.setName("descLabel");
        pnlCriteria.add(descLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 2, 2), 0, 0));

        //---- jLabel4 ----
        jLabel4.setText("Location:");
        jLabel4.setName("jLabel4");
        pnlCriteria.add(jLabel4, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 0, 2), 0, 0));

        //---- cboLocation ----
        cboLocation.setName("jinLocation");
        // The drop-down list opens 300 pixels wide, independent of the combo's own width.
        cboLocation.setDropDownWidth(300);
        pnlCriteria.add(cboLocation, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 0, 0), 0, 0));
      }
      pnlSearch.add(pnlCriteria, BorderLayout.CENTER);

      //======== pnlButtons ========
      {
        pnlButtons.setName("pnlButtons");
        // Column 0 holds the spacer with weight 1.0, which pushes the two buttons to the right
        // edge.
        pnlButtons.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
        ((GridBagLayout)pnlButtons.getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0, 1.0E-4};
        ((GridBagLayout)pnlButtons.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

        //---- hSpacer1 ----
        hSpacer1.setName("hSpacer1");
        pnlButtons.add(hSpacer1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 0, 5), 0, 0));

        //---- partSearchButton ----
        partSearchButton.setMnemonic('r');
        // The mnemonics 'r' and 'V' here, plus 'R' and 'C' in the dialog, give keyboard access to
        // the four buttons.
        partSearchButton.setText("Search");
        partSearchButton.setToolTipText("Execute a search for inventory.");
        partSearchButton.setName("InvSearchSearchButton");
        partSearchButton.setMargin(new Insets(2, 4, 2, 4));
        partSearchButton.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            partSearchButtonActionPerformed();
          }
        });
        pnlButtons.add(partSearchButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 0, 5), 0, 0));

        //---- btnAdvPartSearch ----
        btnAdvPartSearch.setMnemonic('V');
        btnAdvPartSearch.setText("Advanced Search...");
        btnAdvPartSearch.setToolTipText("Perform search with additional parameters.");
        btnAdvPartSearch.setName("btnAdvPartSearch");
        btnAdvPartSearch.setMargin(new Insets(2, 4, 2, 4));
        btnAdvPartSearch.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            btnAdvPartSearchActionPerformed();
          }
        });
        pnlButtons.add(btnAdvPartSearch, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 0, 0), 0, 0));
      }
      pnlSearch.add(pnlButtons, BorderLayout.PAGE_END);
    }
    add(pnlSearch, BorderLayout.NORTH);

    //======== pnlInventoryPagedSearch ========
    {
      pnlInventoryPagedSearch.setName("pnlInventoryPagedSearch");
      // Clicks are caught by a listener on the paged panel itself and routed to the thumbnail
      // handler.
      pnlInventoryPagedSearch.addMouseListener(new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
          pnlInventoryPagedSearchMouseClicked(e);
        }
      });
    }
    add(pnlInventoryPagedSearch, BorderLayout.CENTER);

    //======== dlgAdvSearch ========
    {
      dlgAdvSearch.setTitle("Part Advanced Search");
      // APPLICATION_MODAL blocks input to the application's other windows and makes
      // setVisible(true) wait until the dialog is hidden.
      dlgAdvSearch.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
      dlgAdvSearch.setName("dlgAdvSearch");
      Container dlgAdvSearchContentPane = dlgAdvSearch.getContentPane();
      // Row 0 (the tabs) has weight 1.0 and absorbs extra height, while row 1 keeps the button bar
      // at its preferred height.
      dlgAdvSearchContentPane.setLayout(new GridBagLayout());
      ((GridBagLayout)dlgAdvSearchContentPane.getLayout()).columnWidths = new int[] {0, 0};
      ((GridBagLayout)dlgAdvSearchContentPane.getLayout()).rowHeights = new int[] {0, 0, 0};
      ((GridBagLayout)dlgAdvSearchContentPane.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
      ((GridBagLayout)dlgAdvSearchContentPane.getLayout()).rowWeights = new double[] {1.0, 0.0, 1.0E-4};

      //======== tabAdvPart ========
      {
        tabAdvPart.setName("tabAdvPart");

        //======== pnlAdvPartGeneral ========
        {
          pnlAdvPartGeneral.setName("pnlAdvPartGeneral");
          pnlAdvPartGeneral.setLayout(new GridBagLayout());
          ((GridBagLayout)pnlAdvPartGeneral.getLayout()).columnWidths = new int[] {0, 0, 0};
          ((GridBagLayout)pnlAdvPartGeneral.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0};
          ((GridBagLayout)pnlAdvPartGeneral.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
          ((GridBagLayout)pnlAdvPartGeneral.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

          //---- lblAdvPartPartNum ----
          lblAdvPartPartNum.setText("Part Number:");
          lblAdvPartPartNum.setName("lblAdvPartPartNum");
          pnlAdvPartGeneral.add(lblAdvPartPartNum, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(10, 10, 5, 5), 0, 0));

          //---- txtAdvPartPartNum ----
          txtAdvPartPartNum.setMaxCharacters(70);
          txtAdvPartPartNum.setName("InvSearchAdvPartNumtxt");
          // The advanced inputs share a preferred size of 150 × 21; the small minimum width lets
          // them shrink when the dialog is narrowed.
          txtAdvPartPartNum.setPreferredSize(new Dimension(150, 21));
          txtAdvPartPartNum.setMinimumSize(new Dimension(6, 21));
          pnlAdvPartGeneral.add(txtAdvPartPartNum, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(10, 0, 5, 10), 0, 0));

          //---- lblAdvPartDesc ----
          lblAdvPartDesc.setText("Part Description:");
          lblAdvPartDesc.setName("lblAdvPartDesc");
          pnlAdvPartGeneral.add(lblAdvPartDesc, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 10, 5, 5), 0, 0));

          //---- txtAdvPartDesc ----
          txtAdvPartDesc.setMaxCharacters(252);
          txtAdvPartDesc.setName("InvSearchAdvPartDescriptiontxt");
          txtAdvPartDesc.setPreferredSize(new Dimension(150, 21));
          txtAdvPartDesc.setMinimumSize(new Dimension(6, 21));
          pnlAdvPartGeneral.add(txtAdvPartDesc, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 10), 0, 0));

          //---- lblAdvPartLocation ----
          lblAdvPartLocation.setText("Location:");
          lblAdvPartLocation.setName("lblAdvPartLocation");
          pnlAdvPartGeneral.add(lblAdvPartLocation, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 10, 5, 5), 0, 0));

          //---- cboAdvPartLocation ----
          cboAdvPartLocation.setName("jinLocation");
          cboAdvPartLocation.setPreferredSize(new Dimension(150, 21));
          cboAdvPartLocation.setMinimumSize(new Dimension(6, 21));
          cboAdvPartLocation.setDropDownWidth(300);
          pnlAdvPartGeneral.add(cboAdvPartLocation, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 10), 0, 0));

          //---- lblAdvPartLocationGrp ----
          lblAdvPartLocationGrp.setText("Location Group:");
          lblAdvPartLocationGrp.setName("lblAdvPartLocationGrp");
          pnlAdvPartGeneral.add(lblAdvPartLocationGrp, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 10, 5, 5), 0, 0));

          //---- cboAdvPartLocationGrp ----
          cboAdvPartLocationGrp.setName("jinLocation");
          cboAdvPartLocationGrp.setPreferredSize(new Dimension(150, 21));
          cboAdvPartLocationGrp.setMinimumSize(new Dimension(6, 21));
          pnlAdvPartGeneral.add(cboAdvPartLocationGrp, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 10), 0, 0));

          //---- lblAdvABCCode ----
          lblAdvABCCode.setText("ABC Code:");
          lblAdvABCCode.setName("lblAdvABCCode");
          pnlAdvPartGeneral.add(lblAdvABCCode, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 10, 5, 5), 0, 0));

          //---- cboAdvABCCode ----
          cboAdvABCCode.setModel(new DefaultComboBoxModel<>(new String[] {
            "All",
            "None",
            "A",
            "B",
            "C"
          }));
          // The options are All, None, A, B and C. DefaultComboBoxModel selects its first item, so
          // All is the starting choice; the combo itself is registered under KeyConst.PART_ABC in
          // init.
          cboAdvABCCode.setMinimumSize(new Dimension(32, 21));
          cboAdvABCCode.setName("cboAdvABCCode");
          cboAdvABCCode.setPreferredSize(new Dimension(150, 21));
          pnlAdvPartGeneral.add(cboAdvABCCode, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 10), 0, 0));

          //---- chkShowZeroQuantities ----
          chkShowZeroQuantities.setText("Show parts with no on hand inventory");
          chkShowZeroQuantities.setToolTipText("If checked, the inventory list will include parts with no on hand inventory.");
          chkShowZeroQuantities.setName("chkShowZeroQuantities");
          // The checkbox spans both columns, gridwidth 2, so its long label is not squeezed into
          // the field column.
          pnlAdvPartGeneral.add(chkShowZeroQuantities, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 5, 15, 10), 0, 0));

          //======== pnlPartStatus ========
          {
            // The border and the panel's own title are both set to the same text, "Include In
            // Search".
            pnlPartStatus.setBorder(new TitledBorder(null, "Include In Search", TitledBorder.LEADING, TitledBorder.TOP));
            pnlPartStatus.setTitle("Include In Search");
            pnlPartStatus.setType(IconTitleBorderPanel.IconConst.Filters);
            pnlPartStatus.setName("pnlPartStatus");
            pnlPartStatus.setLayout(new GridBagLayout());

            //---- rbnPartStatusAll ----
            rbnPartStatusAll.setText("Show All");
            rbnPartStatusAll.setName("PartSearchAdvShowAllrdb");
            // Starting with Show All selected means a first advanced search does not narrow the
            // results by part status.
            rbnPartStatusAll.setSelected(true);
            // The buttons are laid out in the order Active (column 0), Inactive (column 1), All
            // (column 2). All has weightx 1.0, so it takes any extra width.
            pnlPartStatus.add(rbnPartStatusAll, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
              GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
              new Insets(0, 6, 0, 0), 0, 0));

            //---- rbnPartStatusActive ----
            rbnPartStatusActive.setText("Show Active Only");
            rbnPartStatusActive.setName("PartSearchAdvShowActiverdb");
            pnlPartStatus.add(rbnPartStatusActive, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
              GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
              new Insets(0, 6, 0, 0), 0, 0));

            //---- rbnPartStatusInactive ----
            rbnPartStatusInactive.setText("Show Inactive Only");
            rbnPartStatusInactive.setName("PartSearchAdvShowInactiverdb");
            pnlPartStatus.add(rbnPartStatusInactive, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
              GridBagConstraints.WEST, GridBagConstraints.NONE,
              new Insets(0, 6, 0, 0), 0, 0));
          }
          // The status panel spans both columns in row 6, below the checkbox, with 6 pixels of
          // space above it.
          pnlAdvPartGeneral.add(pnlPartStatus, new GridBagConstraints(0, 6, 2, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(6, 0, 0, 0), 0, 0));
        }
        // Tabs appear in the order General, Tracking, Custom; the tracking and custom panels
        // inside them are configured later by init.
        tabAdvPart.addTab("General", pnlAdvPartGeneral);

        //======== pnlAdvPartTracking ========
        {
          pnlAdvPartTracking.setName("pnlAdvPartTracking");
          pnlAdvPartTracking.setLayout(new BorderLayout());

          //---- pnlAdvPartTrackingData ----
          pnlAdvPartTrackingData.setName("pnlAdvPartTrackingData");
          pnlAdvPartTracking.add(pnlAdvPartTrackingData, BorderLayout.CENTER);
        }
        tabAdvPart.addTab("Tracking", pnlAdvPartTracking);

        //======== pnlAdvCustom ========
        {
          pnlAdvCustom.setName("pnlAdvCustom");
          pnlAdvCustom.setLayout(new BorderLayout());

          //---- pnlAdvPartCustomFields ----
          pnlAdvPartCustomFields.setName("pnlAdvPartCustomFields");
          pnlAdvCustom.add(pnlAdvPartCustomFields, BorderLayout.CENTER);
        }
        tabAdvPart.addTab("Custom", pnlAdvCustom);
      }
      dlgAdvSearchContentPane.add(tabAdvPart, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 5, 0), 0, 0));

      //======== pnlAdvButtons ========
      {
        pnlAdvButtons.setName("pnlAdvButtons");
        pnlAdvButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

        //---- btnAdvSearch ----
        btnAdvSearch.setText("Search");
        btnAdvSearch.setMnemonic('R');
        btnAdvSearch.setName("btnAdvSearch");
        btnAdvSearch.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            btnAdvSearchActionPerformed();
          }
        });
        pnlAdvButtons.add(btnAdvSearch);

        //---- btnAdvCancel ----
        btnAdvCancel.setText("Cancel");
        btnAdvCancel.setMnemonic('C');
        btnAdvCancel.setName("btnAdvCancel");
        btnAdvCancel.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            btnAdvCancelActionPerformed();
          }
        });
        pnlAdvButtons.add(btnAdvCancel);
      }
      dlgAdvSearchContentPane.add(pnlAdvButtons, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, 0), 0, 0));
      // Packing once sizes the dialog to its contents, which are fixed after this point.
      dlgAdvSearch.pack();
      // This first placement is relative to the dialog's owner; every later open recentres it in
      // btnAdvPartSearchActionPerformed.
      dlgAdvSearch.setLocationRelativeTo(dlgAdvSearch.getOwner());
    }

    //---- showButtonGroup ----
    ButtonGroup showButtonGroup = new ButtonGroup();
    // Grouping makes the three status buttons mutually exclusive, so the filters registered under
    // SHOW_ACTIVE, SHOW_INACTIVE and SHOW_ALL never see more than one selected.
    showButtonGroup.add(rbnPartStatusAll);
    showButtonGroup.add(rbnPartStatusActive);
    showButtonGroup.add(rbnPartStatusInactive);
  }

  private JPanel pnlSearch;
  private JLabel partNumLabel;
  private FBTextField srchPartNumTextField;
  private FBTextField srchPartDescTextField;
  private JLabel descLabel;
  private JLabel jLabel4;
  private FBComboBox<LocationFBRowData> cboLocation;
  private JPanel hSpacer1;
  private JButton partSearchButton;
  private JButton btnAdvPartSearch;
  /**
   * Holds the result list. It is typed by the row wrapper shown in the table and by the raw
   * records returned by the search.
   */
  private PnlPagedSearch<InventorySearchRowData, InventorySearch> pnlInventoryPagedSearch;
  /**
   * Created once and reused for every open, which is why its inputs keep their state between uses.
   */
  private JDialog dlgAdvSearch;
  private FBTextField txtAdvPartPartNum;
  private FBTextField txtAdvPartDesc;
  private FBComboBox<LocationFBRowData> cboAdvPartLocation;
  private FBComboBox<LocationGroupRowData> cboAdvPartLocationGrp;
  private JComboBox<String> cboAdvABCCode;
  private JCheckBox chkShowZeroQuantities;
  private IconTitleBorderPanel pnlPartStatus;
  private JRadioButton rbnPartStatusAll;
  private JRadioButton rbnPartStatusActive;
  private JRadioButton rbnPartStatusInactive;
  /**
   * The tracking tab's panel; its list is read as a filter each time the advanced search runs.
   */
  private TrackingPanel pnlAdvPartTrackingData;
  /**
   * The custom-field tab's panel; its data is read as a filter each time the advanced search runs.
   */
  private PnlCustomFields pnlAdvPartCustomFields;
  private JPanel pnlAdvButtons;
  private JButton btnAdvSearch;
  private JButton btnAdvCancel;
}
