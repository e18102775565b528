/*
 * Builds a scrollable form of tracking fields for a part and reads the entered values back. Each
 * non-serial tracking type gets one editor row, and all serial-number types share a single serial
 * panel whose kind depends on the SelectionMode. init, the flag setters and setSelectionMode are
 * only read when the rows are built, so they belong before initType, initTracking, setPartTracking
 * or setTracking, each of which rebuilds every row through createGUIComponents. Editors are kept
 * in trackingMap by sort order, and isPanelValid and getTrackingList walk trackingItemList in that
 * order, casting each editor to the class its type and the current mode imply. getTrackingList
 * writes the values into the TrackingItem objects themselves, while the modified flag and
 * listeners live in a DefaultModifiable.
 */
package com.peldatec.common.swing.swingutil;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.inventory.panels.ChooseSerialPanel;
import com.peldatec.client.modules.inventory.panels.SearchSerialPanel;
import com.peldatec.client.modules.inventory.panels.SerialListPanel;
import com.peldatec.common.swing.inventory.panels.InputSerialPanel;
import com.peldatec.common.swing.swingutil.parampanels.PPBoolean;
import com.peldatec.common.swing.swingutil.parampanels.PPDate;
import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;
import com.peldatec.common.swing.swingutil.parampanels.PPInteger;
import com.peldatec.common.swing.swingutil.parampanels.PPMoney;
import com.peldatec.common.swing.swingutil.parampanels.PPQuantity;
import com.peldatec.common.swing.swingutil.parampanels.PPString;
import com.peldatec.common.swing.swingutil.parampanels.PPStringRBGroup;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbo.impl.tracking.TrackingItemImpl;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.SerialNum;
import com.dortevia.fbo.tracking.TrackingItem;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.jdc.util.ComponentController;
import com.jdc.util.DefaultModifiable;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class TrackingPanel extends javax.swing.JPanel implements com.jdc.util.Modifiable
{
    //########################################################################
    //# CLASS VARIABLES
    //########################################################################
    public enum SelectionMode {ENTER, LIST, SELECT, SEARCH};
    
    /**
     * Holds the listener list and modified flag behind the Modifiable methods at the end of the
     * class; it is constructed with this panel.
     */
    private DefaultModifiable mod = new DefaultModifiable(this);
    /**
     * Handed to each editor's registerAsModifiable and to the serial panels; it may be null, in
     * which case this panel does not register itself with it.
     */
    private ComponentController componentController;
    /**
     * Rows in display order: one item per non-serial tracking type and, when built by
     * setPartTracking, a single item standing for all serial types. isPanelValid and
     * getTrackingList walk this list and find each row's editor by sort order.
     */
    private ArrayList<TrackingItem> trackingItemList;
    /**
     * Every serial-number PartTracking, including those that get no row of their own; passed to
     * whichever serial panel the mode builds.
     */
    private ArrayList<PartTracking> serialTypeList;
    /**
     * Maps sort order to editor and is rebuilt from empty on each build. Serial items after the
     * first get no entry, and items sharing a sort order share one key, so the later editor
     * replaces the earlier one.
     */
    private TreeMap<Integer, Component> trackingMap;
    /**
     * Count of serial numbers expected; passed to the ENTER and SELECT serial panels and compared
     * with the chosen count to pick the too-few or too-many message.
     */
    private Quantity qtyNeeded = Quantity.quantityZero;
    /**
     * Applied through setEnabled to every non-serial editor when it is built.
     */
    private boolean enableNonSN = true;
    /**
     * Passed to SerialListPanel.init when a LIST serial panel is built.
     */
    private boolean enableSN = true;
    /**
     * Decides which editor each date, check-box and serial row gets; it has to match the built
     * editors for the casts in isPanelValid and getTrackingList to succeed.
     */
    private SelectionMode selectionMode = SelectionMode.ENTER;
    /**
     * Choices offered by the SELECT serial panel; never null, since setSelectionMode swaps null
     * for an empty list.
     */
    private ArrayList<SerialBox> fullSerialList = new ArrayList<>();
    /**
     * When true, the ENTER serial panel starts with an empty list instead of the item's stored
     * serial numbers.
     */
    private boolean emptySNList = false;
    /**
     * Passed to the InputSerialPanel constructor when an ENTER serial panel is built.
     */
    private boolean limitSNList = true;
    /**
     * In picking, money and quantity editors start blank so a value has to be typed, and their
     * last constructor argument becomes false.
     */
    private boolean inPicking = false;
    /**
     * Passed to the SerialListPanel constructor when a LIST serial panel is built.
     */
    private boolean showCommitted = false;
    /**
     * With partId and eveManager, decides whether auto-value buttons appear; in the wizard a used
     * next value is advanced locally but no update request is sent.
     */
    private boolean isNewPartWizard;
    private EVEManager eveManager;
    /**
     * A value above zero enables the auto-value buttons outside the wizard; it is also sent with
     * each next-value update request.
     */
    private int partId;
    /**
     * Message from the last failed isPanelValid; reset to empty at the start of each check that
     * has editors to look at.
     */
    private String errorMessage = "";
    
    /**
     * Preferred size of the whole panel; rows beyond this height scroll inside jScrollPane1.
     */
    private static final int MAX_WIDTH  = 520;
    private static final int MAX_HEIGHT = 400;

    //########################################################################
    //# INITIALIZATION
    //########################################################################
    /**
     * Creates new form TrackingPanel
     */
    public TrackingPanel()
    {
        initComponents();
        // Scrolls 12 pixels per unit step instead of the scroll pane's default unit.
        jScrollPane1.getVerticalScrollBar().setUnitIncrement(12);
        setPreferredSize(new java.awt.Dimension(MAX_WIDTH, MAX_HEIGHT));
    }

    /**
     * Same as the no-argument constructor, but the flag is later passed to any LIST mode
     * SerialListPanel this panel builds.
     */
    public TrackingPanel(boolean showCommitted)
    {
        this();
        this.showCommitted = showCommitted;
    }


    /**
     * Registers various objects to the tracking panel.
     * @param eveManager
     * @param partId
     * @param isNewPartWizard if adding a new part
     */
    public void init(EVEManager eveManager, int partId, boolean isNewPartWizard)
    {
        // Only stored here; createGUIComponents reads these values, so init must run before the
        // build for the ENTER serial panel and the auto-value buttons to see them.
        this.partId = partId;
        this.eveManager = eveManager;
        this.isNewPartWizard = isNewPartWizard;
    }

    /**
     * Overload for the non-picking case.
     */
    public void initType(ComponentController componentController,
                         List<PartTracking> partTrackingList)
    {
        initType(componentController, partTrackingList, false);
    }

    /**
     * Registers this panel with the controller first, then setPartTracking rebuilds all rows from
     * the type definitions using fresh TrackingItemImpl objects.
     */
    public void initType(ComponentController componentController,
                             List<PartTracking> partTrackingList,
                             boolean inPicking)
    {
        this.inPicking = inPicking;
        this.componentController = componentController;
        if (componentController != null)
        {
            componentController.registerModifiable(this);
        }
        setPartTracking(partTrackingList);
    }

    /**
     * Turns type definitions into fresh rows. A null list counts as empty, and the list is sorted
     * in place by natural order, so the caller's list is reordered. Example: types TEXT(1),
     * SERIAL(2), SERIAL(3), DATE(4) give rows TEXT, SERIAL(2), DATE, while serialTypeList holds
     * SERIAL(2) and SERIAL(3).
     */
    public void setPartTracking(List<PartTracking> partTrackingList)
    {
        if (partTrackingList == null)
        {
            partTrackingList = new ArrayList<>();
        }
        partTrackingList.sort(null);
        serialTypeList = new ArrayList<>();
        trackingItemList = new ArrayList<>();
        boolean addedSerials = false;
        for (PartTracking partTracking : partTrackingList)
        {
            // Every serial type goes into serialTypeList, but only the first one reached gets a
            // row; the rest skip the row creation below.
            if (partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM)
            {
                serialTypeList.add(partTracking);
                if (addedSerials)
                {
                    continue;
                }
                addedSerials = true;
            }
            TrackingItem trackingItem = new TrackingItemImpl();
            trackingItem.setPartTracking(partTracking);
            trackingItemList.add(trackingItem);
        }
        // The rebuild replaces every editor, so values typed earlier are lost.
        createGUIComponents();
    }

    /**
     * Register various objects to the tracking panel.
     * @param componentController
     * @param trackingItemList The tracking items to display.
     */
    public void initTracking(ComponentController componentController,
                             ArrayList<TrackingItem> trackingItemList)
    {
        // Defaults to ENTER mode with the items' stored serial numbers preloaded.
        initTracking(componentController, trackingItemList, SelectionMode.ENTER);
    }
    public void initTracking(ComponentController componentController,
                             ArrayList<TrackingItem> trackingItemList,
                             SelectionMode selectionMode)
    {
        initTracking(componentController, trackingItemList, selectionMode, false);
    }
    /**
     * Mode and emptySNList are stored before setTracking because setTracking rebuilds the editors
     * from them straight away.
     */
    public void initTracking(ComponentController componentController,
                             ArrayList<TrackingItem> trackingItemList,
                             SelectionMode selectionMode,
                             boolean emptySNList)
    {
        this.selectionMode = selectionMode;
        this.emptySNList = emptySNList;
        this.componentController = componentController;
        if (componentController != null)
        {
            componentController.registerModifiable(this);
        }
        setTracking(trackingItemList);
    }

    /**
     * Builds rows from existing items. The caller's list is sorted in place and then
     * shallow-cloned, so this panel holds its own list but the same TrackingItem objects, which
     * getTrackingList later writes into.
     */
    public void setTracking(ArrayList<TrackingItem> trackingItemList)
    {
        trackingItemList.sort(null);
        this.trackingItemList = (ArrayList<TrackingItem>)trackingItemList.clone();
        serialTypeList = new ArrayList<>();

        for (TrackingItem trackingItem : trackingItemList)
        {
            PartTracking partTracking = trackingItem.getPartTracking();
            if (partTracking.getTrackingType() != PartTrackingTypeConst.SERIAL_NUM)
            {
                continue;
            }
            // A serial item that already holds boxes takes its serial types from the numbers in
            // its first box, one PartTracking per SerialNum, so the panel matches the stored data;
            // an item with no boxes adds only its own type.
            if (!trackingItem.getSerialList().isEmpty())
            {
                SerialBox serialBox = trackingItem.getSerialList().get(0);
                for (SerialNum serialNum : serialBox.getSerialList())
                {
                    serialTypeList.add(serialNum.getPartTracking());
                }
            }
            else
            {
                serialTypeList.add(partTracking);
            }
        }
        createGUIComponents();
    }

    /**
     * Stores the quantity and rebuilds every editor, which discards anything typed so far.
     */
    public void setQtyNeeded(Quantity qtyNeeded)
    {
        this.qtyNeeded = qtyNeeded;
        createGUIComponents();
    }

    /**
     * Pushes the new quantity into the existing serial panel without a rebuild, so typed values
     * survive. Only ENTER and SELECT panels take a quantity; in LIST and SEARCH only the field
     * changes. It reads trackingMap and trackingItemList, so a build has to have happened first.
     */
    public void setQtyNeededUpdateSN(Quantity qtyNeeded)
    {
        this.qtyNeeded = qtyNeeded;
        for (TrackingItem trackingItem : trackingItemList)
        {
            PartTracking partTracking = trackingItem.getPartTracking();
            Integer key = partTracking.getSortOrder();
            if (partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM &&
                selectionMode == SelectionMode.ENTER)
            {
                InputSerialPanel pnlInputSerial = (InputSerialPanel)trackingMap.get(key);
                // Serial rows after the first have no map entry, so the lookup can return null and
                // is skipped.
                if (pnlInputSerial != null)
                {
                    pnlInputSerial.setQuantity(qtyNeeded);
                }
            }
            else if (partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM &&
                     selectionMode == SelectionMode.SELECT)
            {
                ChooseSerialPanel pnlChooseSerial = (ChooseSerialPanel)trackingMap.get(key);
                if (pnlChooseSerial != null)
                {
                    pnlChooseSerial.setQuantity(qtyNeeded, false);
                }
            }
        }
    }


    /**
     * Allows the non SN fields to be editable.
     */
    public void setEnableNonSN(boolean enableNonSN)
    {
        // Read only when editors are built, so it has to be set before the build call to take
        // effect.
        this.enableNonSN = enableNonSN;
    }

    /**
     * Enables the serial list shown in LIST mode.
     */
    public void setEnableSN(boolean enableSN)
    {
        this.enableSN = enableSN;
    }

    public void setLimitSNList(boolean limitSNList)
    {
        // Takes effect at the next build of an ENTER serial panel.
        this.limitSNList = limitSNList;
    }

    /**
     * @param fullSerialList when in SELECT mode, this is the
     * list of all the serial numbers.
     */
    public void setSelectionMode(SelectionMode selectionMode, ArrayList<SerialBox> fullSerialList)
    {
        // Does not rebuild. Until the next build, isPanelValid and getTrackingList cast the
        // existing editors as if built for the new mode, and their ClassCastException handlers
        // then rebuild the form.
        this.selectionMode = selectionMode;
        if (fullSerialList != null)
        {
            this.fullSerialList = fullSerialList;
        }
        else
        {
            this.fullSerialList = new ArrayList<>();
        }
    }

    public void focusFirstComponent()
    {
        // Focuses the editor of the first row in sort order; with no rows nothing happens.
        if (trackingItemList != null && trackingItemList.size() > 0)
        {
            TrackingItem trackingItem = trackingItemList.get(0);
            int sortOrder = trackingItem.getPartTracking().getSortOrder();
            Component component = trackingMap.get(sortOrder);
            component.requestFocusInWindow();
        }
    }

    @Override
    public void requestFocus()
    {
        // Sends generic focus requests to the first tracking editor instead of this container.
        focusFirstComponent();
    }

    //########################################################################
    //# CREATING THE GUI COMPONENTS
    //########################################################################
    private void createGUIComponents()
    {
        // Each build starts from an empty map and an empty panel, so editors and typed values from
        // an earlier build are dropped.
        trackingMap = new TreeMap<>();
        customTrackingPanel.removeAll();
        boolean addedSerials = false;

        // Rows start at grid row 1; row 0 is left unused.
        int yIndex = 1;
        for (TrackingItem trackingItem : trackingItemList)
        {
            PartTracking partTracking = trackingItem.getPartTracking();
            String name = partTracking.getName() + ":";
            Component component = null;
            // A label is made for every row but only added for editors laid out beside one; check
            // boxes carry their own text.
            JLabel label = new JLabel(name);

            switch (partTracking.getTrackingType())
            {
                case CHECK_BOX:
                    String cbxName = partTracking.getName();
                    switch (selectionMode)
                    {
                        // In SEARCH a check box becomes a three-way radio group returning 1 for
                        // selected, 0 for unselected and -1 for all; getTrackingList turns these
                        // into true, false or no criterion. It starts on Show All.
                        case SEARCH:
                            ArrayList<String> displayValues = new ArrayList<>();
                            displayValues.add("Show Selected Only");
                            displayValues.add("Show Unselected Only");
                            displayValues.add("Show All");

                            ArrayList<String> returnValues = new ArrayList<>();
                            returnValues.add("1");
                            returnValues.add("0");
                            returnValues.add("-1");

                            PPStringRBGroup ppStringRBGroup = new PPStringRBGroup(cbxName, "Show All", displayValues, returnValues,false);

                            ppStringRBGroup.setName(partTracking.getName());
                            ppStringRBGroup.registerAsModifiable(componentController);
                            ppStringRBGroup.setToolTipText(partTracking.getDescription());
                            component = ppStringRBGroup;
                        break;
                        default:
                            // The stored tracking string is the check box's starting value.
                            PPBoolean ppBoolean = new PPBoolean(cbxName, trackingItem.getTrackingString());
                            ppBoolean.setName(partTracking.getName());
                            ppBoolean.registerAsModifiable(componentController);
                            ppBoolean.setToolTipText(partTracking.getDescription());
                            component = ppBoolean;
                        break;
                    }
                break;
                case COUNT:
                    // The row label carries the name, so the editor's own label text is empty and
                    // the tooltip goes on the label; check boxes put the tooltip on the component
                    // instead.
                    PPInteger ppInteger = new PPInteger("", trackingItem.getTrackingString());
                    ppInteger.setName(partTracking.getName());
                    ppInteger.registerAsModifiable(componentController);
                    label.setToolTipText(partTracking.getDescription());
                    component = ppInteger;
                break;
                case DATE:
                case DATE_EXPIRE:
                    switch (selectionMode)
                    {
                        case SEARCH:
                            // Date searches use a from/to range. The item's tracking value is cast
                            // to DateRange, and a null or all-range value leaves the editor at its
                            // defaults.
                            PPDateRange ppDateRange = new PPDateRange();
                            com.dortevia.util.DateRange dateRange = (com.dortevia.util.DateRange) trackingItem.getTracking();
                            if (dateRange != null && ! dateRange.isAllRange())
                            {
                                ppDateRange.setFromDate(dateRange.getFromDate());
                                ppDateRange.setToDate(dateRange.getToDate());
                            }
                            ppDateRange.setName(partTracking.getName());
                            ppDateRange.setLabelName(null);
                            ppDateRange.setLabelSize(null);
                            component = ppDateRange;
                            break;
                        default:
                            // Outside SEARCH the tracking value is cast directly to Date.
                            PPDate ppDate = new PPDate("", (Date)trackingItem.getTracking());
                            ppDate.setName(partTracking.getName());
                            ppDate.registerAsModifiable(componentController);
                            component = ppDate;
                            break;
                    }
                    label.setToolTipText(partTracking.getDescription());
                break;
                case MONEY:
                    // The last argument is the negation of inPicking; in picking the money is also
                    // cleared after construction so the field starts blank.
                    PPMoney ppMoney = new PPMoney("", trackingItem.getTrackingString(),
                                                  true, !inPicking);
                    ppMoney.setName(partTracking.getName());
                    ppMoney.registerAsModifiable(componentController);
                    label.setToolTipText(partTracking.getDescription());
                    ppMoney.setAllowEmpty(true);
                    if (inPicking)
                    {
                        ppMoney.setMoney(null);
                    }
                    component = ppMoney;
                break;
                case QUANTITY:
                    // Built like the money editor: the last argument is the negation of inPicking,
                    // and in picking the quantity is cleared so the field starts blank.
                    PPQuantity ppQuantity = new PPQuantity("", trackingItem.getTrackingString(),
                                                           true, !inPicking);
                    ppQuantity.setName(partTracking.getName());
                    ppQuantity.registerAsModifiable(componentController);
                    label.setToolTipText(partTracking.getDescription());
                    if (inPicking)
                    {
                        ppQuantity.setQuantity(null);
                    }
                    component = ppQuantity;
                break;
                case SERIAL_NUM:
                    // All serial number types share a single panel
                    if (! addedSerials)
                    {
                        // The first serial row builds the one serial panel for the current mode
                        // from serialTypeList; later serial rows leave component null and so get
                        // no map entry and no place in the layout.
                        switch (selectionMode)
                        {
                            case SEARCH:
                                component = new SearchSerialPanel(componentController, serialTypeList);
                            break;
                            case ENTER:
                                // ENTER builds an input grid, registers it with the controller and
                                // seeds it with the item's boxes unless emptySNList asks for a
                                // blank start; qtyNeeded is passed either way.
                                InputSerialPanel pnlInputSerial = new InputSerialPanel(limitSNList);
                                pnlInputSerial.init(eveManager, partId, isNewPartWizard);
                                pnlInputSerial.registerController(componentController);
                                pnlInputSerial.setPartTracking(serialTypeList);
                                if (! emptySNList)
                                {
                                    pnlInputSerial.setSerialNumbers(trackingItem.getSerialList(), qtyNeeded);
                                }
                                else
                                {
                                    pnlInputSerial.setSerialNumbers(new ArrayList<>(), qtyNeeded);
                                }
                                component = pnlInputSerial;
                            break;
                            case LIST:
                                // LIST shows the item's stored boxes, with enableSN handed to its
                                // init.
                                SerialListPanel pnlListSerial = new SerialListPanel(showCommitted);
                                pnlListSerial.init(serialTypeList, enableSN);
                                pnlListSerial.setSerialList(trackingItem.getSerialList());
                                component = pnlListSerial;
                            break;
                            case SELECT:
                                // SELECT offers fullSerialList, supplied earlier by
                                // setSelectionMode, and pre-marks the item's current boxes.
                                ChooseSerialPanel pnlChooseSerial = new ChooseSerialPanel();
                                pnlChooseSerial.init(fullSerialList, qtyNeeded, "");
                                pnlChooseSerial.setSelectedSerialNumbers(trackingItem.getSerialList());
                                component = pnlChooseSerial;
                            break;
                        }
                        addedSerials = true;
                    }
                break;
                case TEXT:
                    PPString ppString = new PPString("", trackingItem.getTrackingString(), true);
                    ppString.setName(partTracking.getName());
                    ppString.setAllowEmpty(true);
                    ppString.registerAsModifiable(componentController);
                    label.setToolTipText(partTracking.getDescription());
                    component = ppString;
                break;
                default:
                    // A tracking type not handled above stops the build with an exception.
                    throw new IllegalArgumentException("Unknown PartTrackingType!");
            }

            if (component != null)
            {
                // Keyed by sort order so the validation and read-back loops can find the editor
                // again from each item.
                trackingMap.put(partTracking.getSortOrder(), component);
                PartTrackingTypeConst partTrackingType = partTracking.getTrackingType();
                // Serial panels and SEARCH check-box groups take the else branch and span three
                // columns from column 0; every other editor sits in column 1, with a label in
                // column 0 unless it is a check box.
                if (partTrackingType != PartTrackingTypeConst.SERIAL_NUM &&
                    ((partTrackingType == PartTrackingTypeConst.CHECK_BOX && selectionMode == SelectionMode.SEARCH) == false))
                {
                    if (partTrackingType == PartTrackingTypeConst.CHECK_BOX)
                    {
                        // Check boxes take a row with no label, and the row index advances at
                        // once.
                        component.setEnabled(enableNonSN);
                        customTrackingPanel.add(component, getGridBagConstraints(1, yIndex++));
                    }
                    else
                    {
                        component.setEnabled(enableNonSN);
                        // Label in column 0 anchored left, editor in column 1, optional auto-value
                        // button in column 2; the row index only advances after the buttons, so
                        // all three share one row.
                        GridBagConstraints gridBagConstraints = getGridBagConstraints(0, yIndex);
                        gridBagConstraints.anchor = GridBagConstraints.WEST;
                        customTrackingPanel.add(label, gridBagConstraints);
                        customTrackingPanel.add(component, getGridBagConstraints(1, yIndex));

                        // The next-value button appears only in ENTER mode, with a manager
                        // present, for an existing part or the new-part wizard, when the type has
                        // a non-empty next value and the editor is a PPString.
                        if ((partId > 0 || isNewPartWizard)
                                && eveManager != null
                                && (selectionMode == SelectionMode.ENTER)
                                && !Util.isEmpty(partTracking.getNextValue())
                                && component instanceof PPString)
                        {
                            PPString stringComponent = (PPString)component;
                            // The listener works on this PartTracking object itself, so the next
                            // value it advances is the one stored in that object.
                            PartTracking partTrackingData = partTracking;
                            FBButton btnAutoTracking = new FBButton();
                            btnAutoTracking.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/auto-create.png")));
                            btnAutoTracking.setToolTipText("Use the next tracking value.");
                            btnAutoTracking.addActionListener(
                                    new ActionListener()
                                    {
                                        @Override
                                        public void actionPerformed(ActionEvent e)
                                        {
                                            // Each click fills in the current next value, then
                                            // advances the stored one with Util.incrementStr;
                                            // outside the wizard the advanced value is also sent
                                            // through updateNextValue.
                                            stringComponent.setValue(partTrackingData.getNextValue());
                                            partTrackingData.setNextValue(Util.incrementStr(partTrackingData.getNextValue()));
                                            if (! isNewPartWizard)
                                            {
                                                updateNextValue(partTrackingData);
                                            }
                                        }
                                    }
                            );
                            GridBagConstraints buttonConstraints = getGridBagConstraints(2, yIndex);
                            // Fill NONE keeps the button at its icon size instead of stretching it
                            // across column 2.
                            buttonConstraints.fill = GridBagConstraints.NONE;
                            customTrackingPanel.add(btnAutoTracking, buttonConstraints);
                        }

                        // Same conditions as the text button, but for date editors, where the next
                        // value is read as a number of days.
                        if ((partId > 0 || isNewPartWizard)
                                && eveManager != null
                                && (selectionMode == SelectionMode.ENTER)
                                && !Util.isEmpty(partTracking.getNextValue())
                                && component instanceof PPDate)
                        {
                            PPDate dateComponent = (PPDate)component;
                            PartTracking partTrackingData = partTracking;
                            FBButton btnAutoTracking = new FBButton();
                            btnAutoTracking.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/auto-create.png")));
                            btnAutoTracking.setToolTipText("Use auto generated date.");
                            btnAutoTracking.addActionListener(
                                    new ActionListener()
                                    {
                                        @Override
                                        public void actionPerformed(ActionEvent e)
                                        {
                                            // Counts from now: a next value of 30 gives today plus
                                            // 30 days. The value has to parse as an integer or the
                                            // click throws NumberFormatException. Unlike the text
                                            // button, nothing is advanced or saved.
                                            Calendar date = Calendar.getInstance();
                                            date.setTime(new Date());
                                            date.add(Calendar.DAY_OF_MONTH, Integer.parseInt(partTrackingData.getNextValue()));
                                            dateComponent.setDate(date.getTime());
                                        }
                                    }
                            );
                            GridBagConstraints buttonConstraints = getGridBagConstraints(2, yIndex);
                            buttonConstraints.fill = GridBagConstraints.NONE;
                            customTrackingPanel.add(btnAutoTracking, buttonConstraints);
                        }

                        yIndex++;
                    }
                }
                else
                {
                    // Spans all three columns so the serial panel or radio group lines up under
                    // the label, editor and button columns.
                    GridBagConstraints serialGridConstraints = getGridBagConstraints(0, yIndex++);
                    serialGridConstraints.gridwidth = 3;
                    customTrackingPanel.add(component, serialGridConstraints);
                }
                // Only the width is overridden and the editor's own preferred height is kept:
                // serial panels get 450, check boxes 300, SEARCH date ranges 360, everything else
                // 200.
                java.awt.Dimension dim = component.getPreferredSize();
                if (partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM)
                {
                    dim.width = 450;
                }
                else
                {
                    if (partTracking.getTrackingType() == PartTrackingTypeConst.CHECK_BOX)
                    {
                        dim.width = 300;
                    }
                    else
                    {
                        if ((selectionMode == SelectionMode.SEARCH && (partTracking.getTrackingType() == PartTrackingTypeConst.DATE ||
                                                                       partTracking.getTrackingType() == PartTrackingTypeConst.DATE_EXPIRE)))
                        {
                            dim.width = 360;
                        }
                        else
                        {
                            dim.width = 200;
                        }
                    }
                }
                component.setPreferredSize(dim);
            }
        }
        
        // The spacer takes all spare weight in both directions, pushing the rows to the top left;
        // it sits one row past the next free index, and the empty grid row in between takes no
        // space.
        JPanel spacerPanel = new JPanel();
        GridBagConstraints gridBagConstraints = getGridBagConstraints(0, yIndex+1);
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.weightx = 1.0;
        customTrackingPanel.add(spacerPanel, gridBagConstraints);
        // updateUI re-installs the UI delegate, which also revalidates and repaints, so the new
        // rows show.
        updateUI();
    }

    private void updateNextValue(PartTracking partTrackingData)
    {
        // Sends the advanced next value with the part id as an Inventory updateNextValue request;
        // the reply from sendAndWait is not examined.
        EVEvent request = eveManager.createRequest("Inventory", "updateNextValue");
        request.addObject("tracking", partTrackingData);
        request.add("Part ID", partId);
        eveManager.sendAndWait(request);
    }


    private GridBagConstraints getGridBagConstraints(int gridx, int gridy)
    {
        // A fresh object on every call so callers can change fill, anchor or width for one cell
        // alone. Defaults: horizontal fill, no extra width, 5-pixel insets except at the bottom,
        // top-left anchor.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = gridx;
        gridBagConstraints.gridy = gridy;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        return gridBagConstraints;
    }

    //########################################################################
    //# USAGE
    //########################################################################
    public boolean isPanelValid(boolean displayErrorMessage)
    {
        // Past expiration dates are checked by default.
        return isPanelValid(displayErrorMessage, true);
    }

    public boolean isPanelValid(boolean displayErrorMessage, boolean validateDate)
    {
        // With no editors built, or none at all, there is nothing to check and the panel counts as
        // valid.
        if (trackingMap != null && trackingMap.isEmpty() == false)
        {
            boolean valid = true;
            errorMessage = "";
            PartTracking partTracking;
            Component component;
            try
            {
                // Placeholder so the focus call at the end always has a component to call.
                component = new JLabel();
                // Rows are checked in sort order and the first failing row ends the check, so only
                // one error is reported at a time.
                for (TrackingItem trackingItem : trackingItemList)
                {
                    partTracking = trackingItem.getPartTracking();
                    int key = trackingItem.getPartTracking().getSortOrder();
                    switch (partTracking.getTrackingType())
                    {
                        // A check box always holds a value, so it never fails.
                        case CHECK_BOX:
                        break;
                        case COUNT:
                            PPInteger ppInteger = (PPInteger)trackingMap.get(key);
                            // A null integer and any exception while reading it both count as a
                            // missing value.
                            try
                            {
                                Integer i = ppInteger.getInteger();
                                if (i == null)
                                {
                                    valid = false;
                                    component = ppInteger;
                                }

                            }
                            catch (Exception e)
                            {
                                valid = false;
                                component = ppInteger;
                            }
                        break;
                        case DATE:
                            switch (selectionMode)
                            {
                                case SEARCH:
                                break;
                                default:
                                    PPDate ppDate = (PPDate)trackingMap.get(key);
                                    Date date = ppDate.getDate();
                                    if (date == null)
                                    {
                                        valid = false;
                                        component = ppDate;
                                    }
                                break;
                            }
                        break;
                        case DATE_EXPIRE:
                            switch (selectionMode)
                            {
                                case SEARCH:
                                break;
                                default:
                                    PPDate ppDateExpire = (PPDate)trackingMap.get(key);
                                    Date dateExpire = ppDateExpire.getDate();
                                    Date today = new Date();
                                    // A missing expiration date fails. A past date prompts only
                                    // when both displayErrorMessage and validateDate are set, and
                                    // answering No fails the row; yesterday's date with
                                    // validateDate false passes without a prompt.
                                    if (dateExpire == null)
                                    {
                                        ppDateExpire.requestFocus();
                                        valid = false;
                                    }
                                    else if (today.after(dateExpire) && displayErrorMessage && validateDate)
                                    {
                                        int result = UtilGui.showConfirmDialog("The expiration date entered has already passed.  Keep it?", "Old Expiration Date", JOptionPane.YES_NO_OPTION);
                                        if (result == JOptionPane.NO_OPTION)
                                        {
                                            ppDateExpire.requestFocus();
                                            valid = false;
                                        }
                                    }
                                break;
                            }
                        break;
                        case MONEY:
                            PPMoney ppMoney = (PPMoney)trackingMap.get(key);
                            Money money = ppMoney.getMoney();
                            if (money == null)
                            {
                                valid = false;
                                component = ppMoney;
                            }
                        break;
                        case QUANTITY:
                            PPQuantity ppQuantity = (PPQuantity)trackingMap.get(key);
                            Quantity quantity = ppQuantity.getQuantity();
                            if (quantity == null)
                            {
                                valid = false;
                                component = ppQuantity;
                            }
                        break;
                        case SERIAL_NUM:
                            switch (selectionMode)
                            {
                                case ENTER:
                                    InputSerialPanel pnlInputSerial = (InputSerialPanel)trackingMap.get(key);
                                    // Serial rows after the first have no panel in the map, so the
                                    // null check lets them pass; the panel's own error text is
                                    // kept for the dialog.
                                    if (pnlInputSerial != null && ! pnlInputSerial.isPanelValid())
                                    {
                                        valid = false;
                                        component = pnlInputSerial;
                                        errorMessage = pnlInputSerial.getErrorMessage();
                                    }
                                break;
                                case LIST:
                                    SerialListPanel pnlListSerial = (SerialListPanel)trackingMap.get(key);
                                    // Duplicates are checked before empty entries, so a list with
                                    // both reports the duplicate.
                                    if (pnlListSerial != null && pnlListSerial.hasDuplicates())
                                    {
                                        valid = false;
                                        component = pnlListSerial;
                                        errorMessage = "A duplicate serial number exists in the list.";
                                    }
                                    else if (pnlListSerial != null && pnlListSerial.areSNValid() == false)
                                    {
                                        valid = false;
                                        component = pnlListSerial;
                                        errorMessage = "Serial numbers cannot contain an empty value.";
                                    }
                                break;
                                case SELECT:
                                    ChooseSerialPanel pnlChooseSerial = (ChooseSerialPanel)trackingMap.get(key);
                                    if (pnlChooseSerial != null && pnlChooseSerial.hasAll() == false)
                                    {
                                        valid = false;
                                        component = pnlChooseSerial;
                                        // When hasAll is false the message depends on this
                                        // comparison: needing 5 with 3 chosen gives the not-enough
                                        // text, while any count of 5 or more gives the too-many
                                        // text.
                                        if (qtyNeeded.greaterThan(pnlChooseSerial.getSelectCount()))
                                        {
                                            errorMessage = "Not enough serial numbers have been chosen.";
                                        }
                                        else
                                        {
                                            errorMessage = "Too many serial numbers have been chosen.";
                                        }
                                    }
                                break;
                                case SEARCH:
                                break;
                            }
                        break;
                        case TEXT:
                            PPString ppString = (PPString)trackingMap.get(key);
                            String str = ppString.getText();
                            // The trimmed text is written back into the field, so this check also
                            // strips surrounding blanks from what was typed; whitespace-only text
                            // then counts as empty.
                            if(str != null)
                            {
                                str = str.trim();
                                ppString.setValue(str);
                            }
                            if (Util.isEmpty(str))
                            {
                                valid = false;
                                component = ppString;
                            }
                        break;
                        default:
                            // A type not handled above fails without a message or dialog.
                            return false;
                    }

                    if (valid == false)
                    {
                        // default error message and display message dialog
                        if (errorMessage.isEmpty())
                        {
                            // Only the serial branches set a message, and errorMessage was reset
                            // at the start, so every other failure gets the generic
                            // requires-a-value text with the field name.
                            errorMessage = "Tracking field '" + partTracking.getName() + "' requires a value.";
                        }
                        if (displayErrorMessage)
                        {
                            UtilGui.showErrorMessageDialog(errorMessage, "Tracking Required");
                        }
                        component.requestFocus();
                        return false;
                    }

                }
            }
            catch (ClassCastException e)
            {
                // A cast failure means the editors were built for another mode or type, for
                // example after setSelectionMode switched from ENTER to SELECT without a rebuild;
                // the form is rebuilt for the current settings and the check fails.
                createGUIComponents();
                return false;
            }
        }
        return true;
    }

    /**
     * Holds the text from the last failed isPanelValid, whether or not a dialog was shown.
     */
    public String getErrorMessage()
    {
        return errorMessage;
    }

    public ArrayList<TrackingItem> getTrackingList(boolean verifyDate)
    {
        // Validates by default, so missing values throw rather than being skipped.
        return getTrackingList(verifyDate, true);
    }
    
    /**
     * Copies editor values into the TrackingItem objects and returns those that got a value. With
     * validate true a missing or malformed value focuses its editor and throws
     * IllegalStateException or NumberFormatException with a message for the user; with validate
     * false such rows are left out. verifyDate controls the past-expiration prompt on its own.
     */
    public ArrayList<TrackingItem> getTrackingList(boolean verifyDate, boolean validate)
    {
        ArrayList<TrackingItem> trackingData = new ArrayList<>();
        try
        {
            boolean addedSerials = false;
            // Set by the first serial row and read right after the switch; later serial rows reset
            // it to null so they are not returned.
            List<SerialBox> serialList = null;
            for (TrackingItem trackingItem : trackingItemList)
            {
                PartTracking partTracking = trackingItem.getPartTracking();
                Integer key = partTracking.getSortOrder();
                Object value = null;
                switch (partTracking.getTrackingType())
                {
                    case CHECK_BOX:
                        switch (selectionMode)
                        {
                            case SEARCH:
                                PPStringRBGroup ppStringRBGroup = (PPStringRBGroup)trackingMap.get(key);
                                // The radio group's text is its return value: 1 becomes true, 0
                                // becomes false, and -1 (Show All) drops the row from the
                                // criteria.
                                Integer selection = Integer.parseInt(ppStringRBGroup.getText());
                                if(selection >= 0)
                                {
                                    value = selection == 1;
                                }
                                else
                                {
                                    continue;
                                }
                            break;
                            default:
                                PPBoolean ppBoolean = (PPBoolean)trackingMap.get(key);
                                value = ppBoolean.isSelected();
                            break;
                        }
                    break;
                    case COUNT:
                        PPInteger ppInteger = null;
                        try
                        {
                            ppInteger = (PPInteger)trackingMap.get(key);
                            value = ppInteger.getInteger();
                            // A missing value throws only when validating; otherwise continue
                            // skips the row, including the write-back below.
                            if(validate && value == null)
                            {
                                ppInteger.requestFocus();
                                throw new IllegalStateException("Tracking field '" + partTracking.getName() + "' requires a value.");
                            }
                            else if(value == null)
                            {
                                continue;
                            }
                        }
                        catch (NumberFormatException e)
                        {
                            if(validate)
                            {
                                String message = "Tracking field '" + partTracking.getName() + "'";

                                if(ppInteger != null)
                                {
                                    ppInteger.requestFocus();
                                    // The editor's own error text is appended after the field name
                                    // in the exception message.
                                    message += ppInteger.getErrorMsg();
                                }

                                throw new NumberFormatException(message);
                            }
                            continue;
                        }
                    break;
                    case DATE:
                        switch (selectionMode)
                        {
                            case SEARCH:
                                PPDateRange ppDateRange = (PPDateRange)trackingMap.get(key);
                                value = ppDateRange.getDateRange();
                                // if dates become empty (all values), don't add search to search criteria
                                if (((com.dortevia.util.DateRange)value).isAllRange())
                                {
                                    continue;
                                }
                                break;
                            default:
                                PPDate ppDate = (PPDate)trackingMap.get(key);
                                if (ppDate.getDate() != null)
                                {
                                    value = ppDate.getDate();
                                }
                                else
                                {
                                    if(validate)
                                    {
                                        ppDate.requestFocus();
                                        throw new IllegalStateException("Tracking field '" + partTracking.getName() + "' requires a value.");
                                    }
                                    continue;
                                }
                                break;
                        }
                    break;
                    case DATE_EXPIRE:
                        switch (selectionMode)
                        {
                            case SEARCH:
                                PPDateRange ppDateRange = (PPDateRange)trackingMap.get(key);
                                value = ppDateRange.getDateRange();
                                // if dates become empty (all values), don't add search to search criteria
                                if (((com.dortevia.util.DateRange)value).isAllRange())
                                {
                                    continue;
                                }

                                break;
                            default:

                                PPDate ppDateExpire = (PPDate)trackingMap.get(key);
                                Date date = ppDateExpire.getDate();
                                Date today = new Date();
                                if (date == null)
                                {
                                    if(validate)
                                    {
                                        ppDateExpire.requestFocus();
                                        throw new IllegalStateException("Tracking field '" + partTracking.getName() + "' requires a value.");
                                    }
                                    continue;
                                }
                                else if (today.after(date) && verifyDate)
                                {
                                    int result = UtilGui.showConfirmDialog("The expiration date entered has already passed.  Keep it?", "Old Expiration Date", JOptionPane.YES_NO_OPTION);
                                    if (result == JOptionPane.NO_OPTION)
                                    {
                                        ppDateExpire.requestFocus();
                                        throw new IllegalStateException("Tracking field '" + partTracking.getName() + "' requires a value.");
                                    }
                                }
                                value = date;
                            break;
                        }
                    break;
                    case MONEY:
                        PPMoney ppMoney = null;
                        try
                        {
                            ppMoney = (PPMoney)trackingMap.get(key);
                            value = ppMoney.getMoney();
                            if(validate && value == null)
                            {
                                ppMoney.requestFocus();
                                throw new IllegalStateException("Tracking field '" + partTracking.getName() + "' requires a value.");
                            }
                            else if(value == null)
                            {
                                continue;
                            }
                        }
                        catch (NumberFormatException e)
                        {
                            if(validate)
                            {
                                if(ppMoney != null)
                                {
                                    ppMoney.requestFocus();
                                }

                                throw new NumberFormatException("Tracking field '" + partTracking.getName() + "' must be a number.");
                            }
                            continue;
                        }
                    break;
                    case QUANTITY:
                        PPQuantity ppQuantity = null;
                        try
                        {
                            ppQuantity = (PPQuantity)trackingMap.get(key);
                            value = ppQuantity.getQuantity();
                            if(validate && value == null)
                            {
                                ppQuantity.requestFocus();
                                throw new IllegalStateException("Tracking field '" + partTracking.getName() + "' requires a value.");
                            }
                            else if(value == null)
                            {
                                continue;
                            }
                        }
                        catch (NumberFormatException e)
                        {
                            if(validate)
                            {
                                if(ppQuantity != null)
                                {
                                    ppQuantity.requestFocus();
                                }

                                throw new NumberFormatException("Tracking field '" + partTracking.getName() + "' must be a number.");
                            }
                            continue;
                        }
                    break;
                    case SERIAL_NUM:
                        if (addedSerials == false)
                        {
                            switch (selectionMode)
                            {
                                case ENTER:
                                    InputSerialPanel pnlInputSerial = (InputSerialPanel)trackingMap.get(key);
                                    // An invalid input panel throws its own message when
                                    // validating; otherwise the row is skipped and addedSerials
                                    // stays false.
                                    if (pnlInputSerial.isPanelValid())
                                    {
                                        serialList = pnlInputSerial.getSerialNumbers();
                                    }
                                    else if(validate)
                                    {
                                        throw new IllegalStateException(pnlInputSerial.getErrorMessage());
                                    }
                                    else
                                    {
                                        continue;
                                    }
                                    break;
                                case LIST:
                                    SerialListPanel pnlSerial = (SerialListPanel)trackingMap.get(key);
                                    // Valid only with no duplicates and no empty values; when
                                    // validating, empty values are reported first here, the
                                    // reverse of the order in isPanelValid.
                                    if (pnlSerial.hasDuplicates() == false && pnlSerial.areSNValid())
                                    {
                                        serialList = pnlSerial.getSerialBoxList();
                                    }
                                    else if(validate)
                                    {
                                        if(pnlSerial.areSNValid() == false)
                                        {
                                            throw new IllegalStateException("Serial numbers cannot contain an empty value.");
                                        }
                                        else
                                        {
                                            throw new IllegalStateException("A duplicate serial number exists in the list.");
                                        }
                                    }
                                    else
                                    {
                                        continue;
                                    }
                                    break;
                                case SELECT:
                                    ChooseSerialPanel pnlChooseSerial = (ChooseSerialPanel)trackingMap.get(key);
                                    if (pnlChooseSerial.hasAll())
                                    {
                                        // Only a selection that hasAll accepts is returned;
                                        // otherwise the row throws when validating or is skipped.
                                        serialList = pnlChooseSerial.getSelectedSerials();
                                    }
                                    else if(validate)
                                    {
                                        if(qtyNeeded.greaterThan(pnlChooseSerial.getSelectCount()))
                                        {
                                            throw new IllegalStateException("Not enough serial numbers have been chosen.");
                                        }
                                        else
                                        {
                                            throw new IllegalStateException("Too many serial numbers have been chosen.");
                                        }
                                    }
                                    else
                                    {
                                        continue;
                                    }
                                    break;
                                case SEARCH:
                                    SearchSerialPanel pnlSearchSerial = (SearchSerialPanel)trackingMap.get(key);
                                    ArrayList<SerialBox> snSearchList = pnlSearchSerial.getSerialList();
                                    // In SEARCH an empty serial list adds no criterion.
                                    if (snSearchList.isEmpty())
                                    {
                                        continue;
                                    }
                                    else
                                    {
                                        serialList = snSearchList;
                                    }
                                    break;
                            }
                            addedSerials = true;
                        }
                        else
                        {
                            // Later serial rows share the first row's panel, so they contribute
                            // nothing of their own.
                            serialList = null;
                        }
                    break;
                    case TEXT:
                        PPString ppTemp = (PPString)trackingMap.get(key);
                        // Stored trimmed, but unlike isPanelValid this does not write the trimmed
                        // text back into the field.
                        value = ppTemp.getText();
                        if(value != null)
                        {
                            value = value.toString().trim();
                        }

                        if(value == null || value.toString().trim().isEmpty())
                        {
                            if(validate)
                            {
                                ppTemp.requestFocus();
                                throw new IllegalStateException("Tracking field '" + partTracking.getName() + "' requires a value.");
                            }
                            continue;
                        }
                    break;
                }
                if (partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM)
                {
                    if (serialList != null)
                    {
                        // The serial quantity is the number of boxes returned; three boxes give
                        // Quantity 3.
                        trackingItem.setSerialList(new Quantity(serialList.size()), serialList);
                        trackingData.add(trackingItem);
                    }
                }
                else
                {
                    // Non-serial rows only reach here with a value, since empty ones already left
                    // through continue or an exception.
                    trackingItem.setTracking(value);
                    trackingData.add(trackingItem);
                }
            }
        }
        catch (ClassCastException e)
        {
            // On a type mismatch the user is told to reload, the form is rebuilt, and the items
            // gathered before the mismatch are returned.
            UtilGui.showErrorMessageDialog("Tracking types have changed.  Please reload the object.", "Tracking Error");
            createGUIComponents();
        }
        return trackingData;
    }

    
    //########################################################################
    //# THE MODIFIABLE INTERFACE
    //########################################################################
    @Override
    public void addActionListener(ActionListener actionListener)
    {
        // Listener and modified-flag calls are passed straight to the DefaultModifiable.
        mod.addActionListener(actionListener);
    }

    @Override
    public void removeActionListener(ActionListener actionListener)
    {
        mod.removeActionListener(actionListener);
    }

    @Override
    public boolean isModified()
    {
        return mod.isModified();
    }

    @Override
    public void setModified(boolean modified)
    {
        mod.setModified(modified);
    }


    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The outer panel holds only the scroll pane, which fills it both ways; all tracking rows
        // go into customTrackingPanel, the scroll pane's view.
        setLayout(new java.awt.GridBagLayout());

        setBorder(null);
        customTrackingPanel = new javax.swing.JPanel();
        customTrackingPanel.setLayout(new java.awt.GridBagLayout());
        customTrackingPanel.setBorder(null);

        jScrollPane1 = new javax.swing.JScrollPane();
        jScrollPane1.setBorder(null);
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        jScrollPane1.setViewportView(customTrackingPanel);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jScrollPane1, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JPanel customTrackingPanel;
  private javax.swing.JScrollPane jScrollPane1;
  // End of variables declaration//GEN-END:variables
}
