/*
 * Lets the user pick an inventory tag and its location for one part in one of three modes: an
 * existing tag chosen directly, an existing tag reached through one of the part's locations, or a
 * new tag number placed at a chosen location. After construction, callers run an init overload
 * with a bitmask of the modes to show. init fills each visible mode's combos from InvBusinessLogic
 * requests and picks the starting radio button. The radios share one ButtonGroup, and
 * handleRadioHit enables only the active mode's inputs. Callers then check isTagChosen, read
 * getErrorMessage when it fails, and read the tag and location through getters that branch on the
 * selected radio.
 */
package com.peldatec.client.modules.inventory.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.location.data.LocationFBRowData;
import com.peldatec.client.modules.location.data.LocationFilter;
import com.peldatec.common.data.inventory.InvBusinessLogic;
import com.peldatec.common.data.inventory.PartLocationSearchItem;
import com.peldatec.common.data.inventory.TagLocData;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.Tag;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;
import com.peldatec.eve.event.MesgConst;

import java.awt.event.ItemEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Most reads go straight to the Swing widgets, so the panel's answers always follow whatever radio
 * and combo selections are current; the only cached results are show, partID, invLogic and the
 * last error text.
 */
public class LocationPanel extends javax.swing.JPanel {
    /**
     * The three SHOW_ constants are single bits, so a show mask can hold any mix of them and is
     * tested with (show & flag) > 0.
     */
    public static final int SHOW_EBT = 1;
    public static final int SHOW_EBL = 2;
    public static final int SHOW_CNT = 4;

    /**
     * These constants combine the bits above: SHOW_EXIST is 1|2 (both existing-tag modes),
     * SHOW_NEW equals SHOW_CNT, and SHOW_ALL is 1|2|4.
     */
    public static final int SHOW_EXIST = 3;
    public static final int SHOW_NEW = 4;
    public static final int SHOW_ALL = 7;

    private final static Logger LOGGER = FBLogger.getLogger(LocationPanel.class);

    private InvBusinessLogic invLogic;
    /**
     * Bitmask of visible modes, set by init and read again by showComponents and setDefaults.
     */
    private int show;
    /**
     * Part whose tags and locations fill the combos; setEBLTagCombo reuses it on every location
     * change.
     */
    private int partID;
    /**
     * Written only by isTagChosen when a check fails and never cleared on success, so it is only
     * meaningful right after isTagChosen returns false.
     */
    private String errorMessage = "<ERROR MESSAGE NOT SET>";

    /**
     * A single shared placeholder list, used for every instance, that fills a combo when the
     * server returns nothing. Its one item has ID 0, which falls below the ID of 1 or more that
     * isTagChosen requires.
     */
    private static ArrayList<ListItem> noData = new ArrayList<ListItem>();

    static {
        noData.add(new DefaultListItem(0, ""));
    }

    /**
     * When this is greater than 0 and a part record exists, init asks the server for a default
     * location for the new-tag combo. Only the EVEManager overload with four arguments sets it,
     * and the other overloads leave the previous value in place.
     */
    private int locGroupID = 0;

    public LocationPanel() {
        initComponents();
    }

    /**
     * Stores the location group before delegating, so init can use it to pick a default location.
     */
    public void init(EVEManager em, int show, int partID, int locGroupID) {
        this.locGroupID = locGroupID;
        init(new InvBusinessLogic(em), show, partID);
    }

    public void init(EVEManager em, int show, int partID) {
        init(new InvBusinessLogic(em), show, partID);
    }

    /**
     * Selection 0 means no preference: the first visible mode is chosen, in the order create-new,
     * then by tag, then by location.
     */
    public void init(InvBusinessLogic logic, int show, int partID) {
        init(logic, show, partID, 0, null);
    }

    public void init(InvBusinessLogic logic, int show, int partID, int selection) {
        init(logic, show, partID, selection, null);
    }

    /**
     * Entry point for all overloads. It must run before any getter, because invLogic and the combo
     * contents are set only here. The tag, when given, only preselects its location in the new-tag
     * combo.
     */
    public void init(InvBusinessLogic logic, int show, int partID, int selection, Tag tag) {
        invLogic = logic;

        this.show = show;
        this.partID = partID;

        // Visibility is set first, so hidden modes never show, even though their widgets keep
        // default values.
        showComponents();

        // Tracks whether an earlier mode already took the radio selection, so later modes do not
        // override it.
        boolean selected = false;

        // Trace with show=SHOW_ALL and selection=0: this block selects create-new, and the two
        // blocks below skip their radios. With selection=SHOW_EBL, neither this block nor the
        // by-tag block matches, and the by-location block selects itself.
        if ((show & SHOW_CNT) > 0) {
            if (selection == 0 || (selection & SHOW_CNT) > 0) {
                cntRadioButton.setSelected(true);
                selected = true;
            }

            // Prefills the tag number with the server's next number, so the user can accept it
            // without pressing Generate.
            cntFormattedTextField.setValue(invLogic.getNextTagNum());

            // The filter has to be set before setSelectedID below, so the combo can resolve the
            // location ID.
            cboLocation.setFilter(new LocationFilter(), LocationFBRowData.getSettings());

            // The part record is fetched even when a tag is given, but it is only used to supply
            // the part number for the default-location request.
            PartFPO partFpo = invLogic.sendGetPartRecord(partID);
            if (tag != null) {
                cboLocation.setSelectedID(tag.getLocationID());
            } else if (partFpo != null && locGroupID > 0) { // find a default selection
                EVEManager eveMan = invLogic.getEveManager();
                EVEvent event = eveMan.createRequest("Location", "findDefaultLocationByPart");
                event.add("partNum", partFpo.getNum());
                event.add("locGroupID", locGroupID);
                event = eveMan.sendAndWait(event);
                Location loc = event.getObject("location", Location.class);
                if (loc != null) {
                    LOGGER.log(Level.INFO, "Loc id = "+loc.getLocationID());
                    cboLocation.setSelectedID(loc.getLocationID());
                }
            }
        }

        // Existing-by-tag mode: fills the tag combo with TagLocData rows for the part.
        if ((show & SHOW_EBT) > 0) {
            // The !selected guard keeps create-new, if it was chosen above, from being overridden
            // when selection is 0.
            if (!selected && (selection == 0 || (selection & SHOW_EBT) > 0)) {
                ebtRadioButton.setSelected(true);
                selected = true;
            }

            ArrayList tags = invLogic.sendGetTagsForPart(partID);
            if (tags != null && tags.size() != 0) {
                TagLocData tagData = (TagLocData) tags.get(0);
                ebtTagLookupComboBox.setRefillData(tags);
                if (tagData != null) {
                    // select the first one (if there is one)
                    ebtTagLookupComboBox.setSelectedItemByText(Long.toString(tagData.getTagNum()));
                    setEBTLocLabel();
                }
            } else {
                // With no tags, the placeholder leaves the combo without a usable selection, so
                // isTagChosen reports "You must select a tag."
                ebtTagLookupComboBox.setRefillData(noData);
            }
        }

        // Existing-by-location mode: fills the location combo, then loads the tags stored at the
        // first location.
        if ((show & SHOW_EBL) > 0) {
            // This mode takes the radio whenever neither earlier mode did, whatever the selection
            // argument says.
            if (!selected) {
                eblRadioButton.setSelected(true);
            }

            ArrayList locs = invLogic.sendGetLocsForPart(partID);
            if (locs != null && locs.size() != 0) {
                PartLocationSearchItem locItem = (PartLocationSearchItem) locs.get(0);
                eblLocLookupComboBox.setRefillData(locs);
                // select the first one (if there is one)
                if (locItem != null) {
                    eblLocLookupComboBox.setSelectedID(locItem.getLocationID());
                    // Called explicitly to load the tag combo for the preselected location, in
                    // case no item event fires for it.
                    setEBLTagCombo();
                }
            } else {
                // Both combos get the placeholder, so no tag from an earlier init stays listed.
                eblLocLookupComboBox.setRefillData(noData);
                eblTagLookupComboBox.setRefillData(noData);
            }
        }

        // Enables only the inputs of the radio that ended up selected.
        handleRadioHit();
    }

    /**
     * Takes a single SHOW_ flag. A combined mask such as SHOW_EXIST (3) falls to the default case
     * and leaves the selection unchanged, though inputs are still re-enabled to match the current
     * radio.
     */
    public void setSelectedRadioButton(final int radioButton) {
        switch (radioButton) {
            case SHOW_EBT:
                ebtRadioButton.setSelected(true);
                break;

            case SHOW_EBL:
                eblRadioButton.setSelected(true);
                break;

            case SHOW_CNT:
                cntRadioButton.setSelected(true);
                break;

            default:
                break;
        }

        handleRadioHit();
    }

    /**
     * Applies a tag to the visible modes after init. A null tag does nothing.
     */
    public void setDefaults(final Tag tag) {
        if (tag == null) {
            return;
        }

        int locID = tag.getLocationID();
        // A tag ID of 0 marks a tag not yet saved, so only the new-tag location combo is preset
        // and the radio selection is left as it was.
        if (tag.getTagID() == 0L) { // tag doesn't exist yet
            if (locID > 0 && (show & SHOW_CNT) > 0) {
                cboLocation.setSelectedID(locID);
            }

            return;
        }

        long tagId = tag.getTagID();
        // Selects the tag by its number text, refreshes its location label and switches to
        // existing-by-tag mode.
        if (tagId > 0 && (show & SHOW_EBT) > 0) {
            ebtTagLookupComboBox.setSelectedItemByText(Long.toString(tag.getNum()));
            setEBTLocLabel();
            ebtRadioButton.setSelected(true);
            handleRadioHit();
        }

        // When both existing modes are shown and locID > 0, selecting the by-location radio here
        // makes the ButtonGroup deselect the by-tag radio. The by-location mode therefore ends up
        // selected.
        if (locID > 0 && (show & SHOW_EBL) > 0) {
            eblLocLookupComboBox.setSelectedID(locID);
            setEBLTagCombo();
            eblRadioButton.setSelected(true);
            handleRadioHit();
            if (tagId > 0) {
                // The Tag object itself is selected, so the by-location getters can cast the
                // selected item to Tag.
                eblTagLookupComboBox.setSelectedItem(tag);
                if (!ebtRadioButton.isSelected()) {
                    eblRadioButton.setSelected(true);
                    handleRadioHit();
                }
            }
        }
    }

    /**
     * The ButtonGroup ensures at most one radio is selected, so exactly one branch, or none, runs.
     * The inputs of the other modes are disabled so they cannot be edited while their mode is
     * inactive.
     */
    private void handleRadioHit() {
        if (ebtRadioButton.isSelected()) {
            enableEBT(true);
            enableEBL(false);
            enableCNT(false);
        } else if (eblRadioButton.isSelected()) {
            enableEBT(false);
            enableEBL(true);
            enableCNT(false);
        } else if (cntRadioButton.isSelected()) {
            enableEBT(false);
            enableEBL(false);
            enableCNT(true);
        }
    }

    private void enableEBT(boolean enable) {
        ebtTagLookupComboBox.setEnabled(enable);
    }

    private void enableEBL(boolean enable) {
        eblLocLookupComboBox.setEnabled(enable);
        eblTagLookupComboBox.setEnabled(enable);
    }

    private void enableCNT(boolean enable) {
        cboLocation.setEnabled(enable);
        cntFormattedTextField.setEnabled(enable);
        genTagButton.setEnabled(enable);
    }

    /**
     * Each mode's radio, panel and separator are hidden together, so a hidden mode leaves no stray
     * widgets behind.
     */
    private void showComponents() {
        showEBT((show & SHOW_EBT) > 0);
        showEBL((show & SHOW_EBL) > 0);
        showCNT((show & SHOW_CNT) > 0);
    }

    private void showEBT(boolean show) {
        ebtRadioButton.setVisible(show);
        ebtPanel.setVisible(show);
        ebtSeparator.setVisible(show);
    }

    private void showEBL(boolean show) {
        eblRadioButton.setVisible(show);
        eblPanel.setVisible(show);
        eblSeparator.setVisible(show);
    }

    private void showCNT(boolean show) {
        cntRadioButton.setVisible(show);
        cntPanel.setVisible(show);
    }

    /**
     * True for both existing modes, so callers can tell whether getTagID returns a record ID or a
     * new tag number.
     */
    public boolean isTagExisting() {
        return !cntRadioButton.isSelected();
    }

    /**
     * Checks only the active mode and writes the matching errorMessage on failure. In create-new
     * mode it makes a server round trip on every call.
     */
    public boolean isTagChosen() {
        boolean chosen = false;

        if (ebtRadioButton.isSelected()) {
            // An ID below 1 covers both the placeholder (ID 0) and no selection.
            if (ebtTagLookupComboBox.getSelectedID() < 1) {
                errorMessage = "You must select a tag.";
            } else {
                chosen = true;
            }
        } else if (eblRadioButton.isSelected()) {
            // A location must be chosen before the tag is checked. The placeholder item is not a
            // Tag, so it fails the instanceof test.
            Object item = eblTagLookupComboBox.getSelectedItem();
            if (eblLocLookupComboBox.getSelectedID() < 1) {
                errorMessage = "You must choose a location.";
            } else if (item != null && item instanceof Tag) {
                chosen = true;
            } else {
                errorMessage = "You must select a tag.";
            }
        } else if (cntRadioButton.isSelected()) {
            // The formatted field stores its value as a Number, so the value is read through
            // Number rather than a fixed boxed type. A null value means nothing valid was
            // committed.
            Number tagNum = (Number) cntFormattedTextField.getValue();
            if (cboLocation.getSelectedID() < 1) {
                errorMessage = "You must select a location.";
            } else if (tagNum == null || tagNum.longValue() <= 0) {
                errorMessage = "You must specify a tag number greater than zero.";
            } else {
                // The number is accepted only when the check reply is MSG_RESPONSE. Any other
                // reply reports the number as already in use.
                int msgType = invLogic.sendCheckTagNum(tagNum.longValue());

                // 102 means the tag number is not in use yet
                if (msgType != MesgConst.MSG_RESPONSE) {
                    errorMessage = "You must specify a unique Tag Number.";
                } else {
                    chosen = true;
                }
            }
        }

        return chosen;
    }

    /**
     * @return the record ID of the selected existing tag (-1 if no tag is selected in the by-tag list),
     *         the entered number when creating a new tag, or 0 if nothing usable has been chosen.
     */
    public long getTagID() {
        // 0 is left for the by-location and create-new modes when nothing usable is selected. Only
        // the by-tag mode reports -1.
        long tagId = 0L;
        if (ebtRadioButton.isSelected()) {
            Object item = ebtTagLookupComboBox.getSelectedItem();
            TagLocData data = item instanceof TagLocData ? (TagLocData) item : null;
            if (data == null) {
                tagId = -1L;
            } else {
                tagId = data.getTagId();
            }
        } else if (eblRadioButton.isSelected()) {
            if (eblTagLookupComboBox.getSelectedItem() instanceof Tag) {
                tagId = ((Tag) eblTagLookupComboBox.getSelectedItem()).getTagID();
            }
        } else if (cntRadioButton.isSelected()) {
            // The value is the tag number the user typed, not a record ID, because a new tag has
            // no record yet.
            Number tagNum = (Number) cntFormattedTextField.getValue();
            if (tagNum != null && tagNum.longValue() > 0) {
                tagId = tagNum.longValue();
            }
        }
        return tagId;
    }

    /**
     * Returns the message from the most recent failed isTagChosen call, or the initial placeholder
     * text if none has failed.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Reads the location from the selected tag object in both existing modes, so those branches
     * expect a valid selection such as isTagChosen confirms. In create-new mode it returns the
     * combo's selected ID.
     */
    public int getLocationID() {
        int id;

        if (ebtRadioButton.isSelected()) {
            id = ((TagLocData) ebtTagLookupComboBox.getSelectedItem()).getLocId();
        } else if (eblRadioButton.isSelected()) {
            id = ((Tag) eblTagLookupComboBox.getSelectedItem()).getLocationID();
        } else { // CNT
            id = cboLocation.getSelectedID();
        }

        return id;
    }

    /**
     * In the by-tag mode the text comes from the label filled by setEBTLocLabel. In the
     * by-location mode it is the location combo's text, not the tag's own location field.
     */
    public String getLocationStr() {
        String str;

        if (ebtRadioButton.isSelected()) {
            str = ebtLocLabel.getText();
        } else if (eblRadioButton.isSelected()) {
            str = eblLocLookupComboBox.getText();
        } else { // CNT
            str = cboLocation.getText();
        }

        return str;
    }

    /**
     * Like getLocationID, this casts the selected item for the active mode and expects isTagChosen
     * to have passed. In create-new mode it expects a non-null field value.
     */
    public long getTagNum() {
        long num;

        if (ebtRadioButton.isSelected()) {
            num = ((TagLocData) ebtTagLookupComboBox.getSelectedItem()).getTagNum();
        } else if (eblRadioButton.isSelected()) {
            num = ((Tag) eblTagLookupComboBox.getSelectedItem()).getNum();
        } else { // CNT
            num = ((Number) cntFormattedTextField.getValue()).longValue();
        }

        return num;
    }

    /**
     * Leaves the label unchanged when the selection is not a TagLocData, for example the
     * placeholder.
     */
    private void setEBTLocLabel() {
        Object item = ebtTagLookupComboBox.getSelectedItem();
        if (item != null && item instanceof TagLocData) {
            String locName = ((TagLocData) item).getFullLocName();
            ebtLocLabel.setText(locName);
        }
    }

    /**
     * Reloads the tag combo for the location now selected. It runs on each location selection
     * event, and init and setDefaults call it directly.
     */
    private void setEBLTagCombo() {
        Object item = eblLocLookupComboBox.getSelectedItem();
        if (item != null && item instanceof PartLocationSearchItem) {
            int locID = ((PartLocationSearchItem) item).getLocationID();

            // A response (MSG_RESPONSE) means the tags were read. Only then are the cached
            // location tags read and the first one selected. Any other status clears the tag
            // combo.
            if (invLogic.sendGetTags(partID, locID) == MesgConst.MSG_RESPONSE) {
                // getLocationTags returns the result cached by the sendGetTags call above, so
                // these two calls must stay in this order.
                ArrayList locTags = invLogic.getLocationTags();
                eblTagLookupComboBox.setRefillData(locTags);
                eblTagLookupComboBox.setSelectedItem(locTags.get(0));
            } else {
                eblTagLookupComboBox.setRefillData(noData);
                // Clears the editor text too, so a tag typed or shown before does not remain
                // visible.
                eblTagLookupComboBox.setText("");
            }
        }
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        ebtRadioButton = new JRadioButton();
        eblRadioButton = new JRadioButton();
        cntRadioButton = new JRadioButton();
        ebtPanel = new JPanel();
        jLabel1 = new JLabel();
        ebtTagLookupComboBox = new JLookupComboBox();
        jLabel2 = new JLabel();
        ebtLocLabel = new JLabel();
        ebtSpacer = new JLabel();
        ebtSeparator = new JSeparator();
        eblPanel = new JPanel();
        jLabel3 = new JLabel();
        eblLocLookupComboBox = new JLookupComboBox();
        jLabel4 = new JLabel();
        eblTagLookupComboBox = new JLookupComboBox();
        eblSpacer = new JLabel();
        eblSeparator = new JSeparator();
        cntPanel = new JPanel();
        jLabel5 = new JLabel();
        cboLocation = new FBComboBox<LocationFBRowData>();
        jLabel6 = new JLabel();
        genTagButton = new JButton();
        // The integer format is adjusted through DecimalFormat because applyPattern belongs to
        // that class. The "####" pattern has no grouping separator, so 12345 displays as 12345,
        // not 12,345.
        DecimalFormat tagFormat = (DecimalFormat) NumberFormat.getIntegerInstance();
        tagFormat.applyPattern("####");
        cntFormattedTextField = new JFormattedTextField(tagFormat);
        lblSpacer = new JLabel();

        setName("this"); // NOI18N
        setLayout(new java.awt.GridBagLayout());

        // Default selection for a panel that has not been initialised; init usually replaces it.
        ebtRadioButton.setSelected(true);
        ebtRadioButton.setText("Existing by tag"); // NOI18N
        ebtRadioButton.setName("InvExistingbyTagrdb"); // NOI18N
        ebtRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ebtRadioButtonActionPerformed();
            }
        });

        // Rows 0 to 2 hold the by-tag radio, panel and separator, rows 4 to 6 the by-location set,
        // and rows 8 and 9 the create-new set. A left inset of 22 indents each sub-panel under its
        // radio.
        add(ebtRadioButton, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST,
                java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        eblRadioButton.setText("Existing by location"); // NOI18N
        eblRadioButton.setName("InvExistingbyLocationrdb"); // NOI18N
        eblRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                eblRadioButtonActionPerformed();
            }
        });

        add(eblRadioButton, new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST,
                java.awt.GridBagConstraints.NONE, new java.awt.Insets(4, 0, 0, 0), 0, 0));

        cntRadioButton.setText("Create new tag"); // NOI18N
        cntRadioButton.setName("InvCreateNewTagrdb"); // NOI18N
        cntRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cntRadioButtonActionPerformed();
            }
        });

        add(cntRadioButton, new java.awt.GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST,
                java.awt.GridBagConstraints.NONE, new java.awt.Insets(4, 0, 0, 0), 0, 0));

        ebtPanel.setName("ebtPanel"); // NOI18N
        ebtPanel.setLayout(new java.awt.GridBagLayout());

        jLabel1.setText("Tag:"); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        ebtPanel.add(jLabel1, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST,
                java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        ebtTagLookupComboBox.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        ebtTagLookupComboBox.setMinimumSize(new java.awt.Dimension(180, 21));
        ebtTagLookupComboBox.setName("InvbyTagTagcbo"); // NOI18N
        ebtTagLookupComboBox.setPreferredSize(new java.awt.Dimension(180, 21));
        ebtTagLookupComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                ebtTagLookupComboBoxItemStateChanged(evt);
            }
        });

        ebtPanel.add(ebtTagLookupComboBox, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.25, 0.0,
                java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL,
                new java.awt.Insets(0, 2, 0, 0), 0, 0));

        jLabel2.setText("Location:"); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N
        ebtPanel.add(jLabel2, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST,
                java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 0, 0, 0), 0, 0));

        ebtLocLabel.setName("InvByTagLocationlbl"); // NOI18N
        ebtPanel.add(ebtLocLabel, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.25, 0.0,
                java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
                new java.awt.Insets(2, 2, 0, 0), 0, 0));

        ebtSpacer.setName("ebtSpacer"); // NOI18N
        // The spacer takes 0.75 of the extra width and all the extra height, which keeps the label
        // and combo pinned to the top left.
        ebtPanel.add(ebtSpacer, new java.awt.GridBagConstraints(2, 2, 1, 1, 0.75, 1.0, java.awt.GridBagConstraints.NORTHWEST,
                java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        add(ebtPanel, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
                java.awt.GridBagConstraints.BOTH, new java.awt.Insets(2, 22, 0, 0), 0, 0));

        ebtSeparator.setName("ebtSeparator"); // NOI18N
        add(ebtSeparator, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
                java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(4, 0, 0, 0), 0, 0));

        eblPanel.setName("eblPanel"); // NOI18N
        eblPanel.setLayout(new java.awt.GridBagLayout());

        jLabel3.setText("Location:"); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N
        eblPanel.add(jLabel3, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST,
                java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        eblLocLookupComboBox.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        eblLocLookupComboBox.setMinimumSize(new java.awt.Dimension(180, 21));
        eblLocLookupComboBox.setName("InvByLocLocationcbo"); // NOI18N
        eblLocLookupComboBox.setPreferredSize(new java.awt.Dimension(180, 21));
        eblLocLookupComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                eblLocLookupComboBoxItemStateChanged(evt);
            }
        });

        eblPanel.add(eblLocLookupComboBox, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.25, 0.0,
                java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL,
                new java.awt.Insets(0, 2, 0, 0), 0, 0));

        jLabel4.setText("Tag:"); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N
        eblPanel.add(jLabel4, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST,
                java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 0, 0, 0), 0, 0));

        eblTagLookupComboBox.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        eblTagLookupComboBox.setMinimumSize(new java.awt.Dimension(180, 21));
        eblTagLookupComboBox.setName("InvByLocTagcbo"); // NOI18N
        eblTagLookupComboBox.setPreferredSize(new java.awt.Dimension(180, 21));
        eblPanel.add(eblTagLookupComboBox, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.25, 0.0,
                java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL,
                new java.awt.Insets(2, 2, 0, 0), 0, 0));

        eblSpacer.setName("eblSpacer"); // NOI18N
        eblPanel.add(eblSpacer, new java.awt.GridBagConstraints(2, 2, 1, 1, 0.75, 1.0, java.awt.GridBagConstraints.NORTHWEST,
                java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        add(eblPanel, new java.awt.GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
                java.awt.GridBagConstraints.BOTH, new java.awt.Insets(2, 22, 0, 0), 0, 0));

        eblSeparator.setName("eblSeparator"); // NOI18N
        add(eblSeparator, new java.awt.GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
                java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(4, 0, 0, 0), 0, 0));

        cntPanel.setName("cntPanel"); // NOI18N
        cntPanel.setLayout(new java.awt.GridBagLayout());

        jLabel5.setText("Location:"); // NOI18N
        jLabel5.setName("jLabel5"); // NOI18N
        cntPanel.add(jLabel5, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST,
                java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        cboLocation.setName("jinLocation"); // NOI18N
        cboLocation.setDropDownWidth(300);
        cntPanel.add(cboLocation, new java.awt.GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
                java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 2, 0, 0), 0, 0));

        jLabel6.setText("Tag:"); // NOI18N
        jLabel6.setName("jLabel6"); // NOI18N
        cntPanel.add(jLabel6, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST,
                java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 0, 0, 0), 0, 0));

        genTagButton.setText("Generate"); // NOI18N
        genTagButton.setMinimumSize(new java.awt.Dimension(89, 21));
        genTagButton.setName("InvNewTagbtn"); // NOI18N
        genTagButton.setPreferredSize(new java.awt.Dimension(89, 21));
        genTagButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                genTagButtonActionPerformed();
            }
        });

        cntPanel.add(genTagButton, new java.awt.GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST,
                java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 2, 0, 0), 0, 0));

        cntFormattedTextField.setName("InvNewTagTagtxt"); // NOI18N
        cntFormattedTextField.setPreferredSize(new java.awt.Dimension(80, 19));
        cntPanel.add(cntFormattedTextField, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.25, 0.0,
                java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL,
                new java.awt.Insets(2, 2, 0, 0), 0, 0));

        lblSpacer.setName("lblSpacer"); // NOI18N
        cntPanel.add(lblSpacer, new java.awt.GridBagConstraints(3, 2, 1, 1, 0.75, 1.0, java.awt.GridBagConstraints.NORTHWEST,
                java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));

        // This is the only child with weight 1.0, so the create-new panel absorbs any extra space
        // in the outer layout.
        add(cntPanel, new java.awt.GridBagConstraints(0, 9, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER,
                java.awt.GridBagConstraints.BOTH, new java.awt.Insets(2, 22, 6, 0), 0, 0));

        // The group is a local variable, but every radio keeps a reference to it through its
        // button model, so the mutual exclusion lasts for the panel's lifetime.
        ButtonGroup typeGroup = new ButtonGroup();
        typeGroup.add(ebtRadioButton);
        typeGroup.add(eblRadioButton);
        typeGroup.add(cntRadioButton);
    }

    /**
     * JComboBox fires a DESELECTED event for the old item and a SELECTED event for the new one.
     * Filtering to SELECTED reloads the tags once per change instead of twice.
     */
    private void eblLocLookupComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            setEBLTagCombo();
        }
    }

    /**
     * Filtered to SELECTED for the same reason as the location combo, so the label updates once
     * per new tag.
     */
    private void ebtTagLookupComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            setEBTLocLabel();
        }
    }

    private void cntRadioButtonActionPerformed() {
        handleRadioHit();
    }

    private void eblRadioButtonActionPerformed() {
        handleRadioHit();
    }

    private void ebtRadioButtonActionPerformed() {
        handleRadioHit();
    }

    /**
     * Asks the server for the next tag number each time the button is pressed and overwrites
     * whatever the user typed.
     */
    private void genTagButtonActionPerformed() {
        cntFormattedTextField.setValue(invLogic.getNextTagNum());
    }


    private FBComboBox<LocationFBRowData> cboLocation;
    private JPanel cntPanel;
    private JRadioButton cntRadioButton;
    private JFormattedTextField cntFormattedTextField;
    private JPanel ebtPanel;
    private JRadioButton ebtRadioButton;
    private JLabel ebtLocLabel;
    private JLookupComboBox ebtTagLookupComboBox;
    private JButton genTagButton;
    private JPanel eblPanel;
    private JRadioButton eblRadioButton;
    private JLookupComboBox eblLocLookupComboBox;
    private JLookupComboBox eblTagLookupComboBox;
    private JLabel eblSpacer;
    private JLabel ebtSpacer;
    private JLabel lblSpacer;
    private JSeparator ebtSeparator;
    private JSeparator eblSeparator;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;

}
