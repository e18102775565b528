/*
 * Builds one wizard step that records a work order's finished good: its start and finish dates,
 * the quantity made, where it goes and, for tracked parts, its tracking data. The constructor
 * fills the fields from the work order and item, then asks the event manager for the part's
 * default location and its tracking types. Each quantity change goes through txtQtyChanged, which
 * passes the quantity to the tracking panel and calls checkForSplit to enable or clear the split
 * checkbox. validateStep checks every input and only then writes quantity, tracking and
 * destination location back onto woItemFG.
 */
package com.peldatec.client.modules.mo.wizards.wosave;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.location.data.LocationFBRowData;
import com.peldatec.client.modules.location.data.LocationFilter;
import com.peldatec.common.data.location.LocationUtil;
import com.peldatec.common.swing.swingutil.TrackingPanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.fb.util.TrackingUtil;
import com.peldatec.util.FbiMessage;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.SerialNum;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.wo.ConsumeItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.fbo.wo.WOItem;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.UtilXML;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Wizard step whose fields are read by the wizard through the getters and isSplitWO once
 * validateStep has passed.
 */
public class WOSaveReceiveOneStep extends FBWizardStep
{
   public static final String title = "Add Finished Good";
   public static final String description = "Where would you like to put the Finished Good?";

   private EVEManager eveManager;
   private WOItem woItemFG;
   /**
    * Starts false, so the split checkbox stays disabled until setItemsLeft(true) is called.
    */
   private boolean itemsLeft;
   private WO wo;

   /**
    * Only builds the components, leaving eveManager, woItemFG and wo null, so the methods that
    * read them can't run on an instance made this way.
    */
   public WOSaveReceiveOneStep()
   {
      initComponents();
   }

   public WOSaveReceiveOneStep(EVEManager eveManager, WOItem woItemFG, WO wo, int locationGroupID)
   {
      super(title, description + "\n" + woItemFG.getDescription());
      this.eveManager = eveManager;
      this.woItemFG = woItemFG;
      this.wo = wo;

      setChoiceStep(false);
      initComponents();
      // Each date falls back to the current time when the work order has none stored.
      if (wo.getDateFinished() != null)
         cboFinishedDate.setDate(wo.getDateFinished());
      else
         cboFinishedDate.setDateNow();
      if (wo.getDateStarted() != null)
         cboStartedDate.setDate(wo.getDateStarted());
      else
         cboStartedDate.setDateNow();
      cboLocation.setFilter(new LocationFilter(), LocationFBRowData.getSettings());
      // Synchronous round trip: the returned default location ID for this part and location group
      // becomes the combo's selection.
      EVEvent request = eveManager.createRequest("Location", "getDefaultLocationIdByPartAndLg");
      request.add(KeyConst.PART_ID, woItemFG.getPart().getID());
      request.add(KeyConst.LOCATION_GROUP_ID, locationGroupID);
      EVEvent response = eveManager.sendAndWait(request);
      cboLocation.setSelectedID(response.getInt(KeyConst.DEFAULT_LOCATION_ID));
      txtPart.setText(woItemFG.getPart().getNum() + " - " + woItemFG.getPart().getDescription());
      // Both fields start at the quantity left to fulfill; txtOrgQty is read-only and stays the
      // baseline that checkForSplit compares against.
      txtQty.setQuantity(woItemFG.getQtyToFulfill());
      txtUom.setText(woItemFG.getUOM().getCode());
      txtOrgQty.setQuantity(woItemFG.getQtyToFulfill());
      // The tracking panel is set up only for tracked parts, and its visibility is the flag that
      // txtQtyChanged and validateStep test later.
      if (woItemFG.getPart().hasTracking())
      {
         EVEvent partTrackingRequest = eveManager.createRequest("Part", "getPartTracking");
         partTrackingRequest.add(KeyConst.PART_ID, woItemFG.getPart().getID());
         EVEvent partTrackingResponse = eveManager.sendAndWait(partTrackingRequest);
         pnlTrackingBorder.setVisible(true);
         pnlTracking.init(eveManager, woItemFG.getPart().getID(), false);
         pnlTracking.initType(new ComponentController(), partTrackingResponse.getList(KeyConst.PART_TRACKING_LIST, PartTracking.class));
         // Pushes the initial quantity into the tracking panel as the needed amount.
         txtQtyChanged();
      }
      else
         pnlTrackingBorder.setVisible(false);
      // Non-inventory parts hide the location picker; checkForLocation likewise requires a
      // location only for inventory parts.
      if (woItemFG.getPart().getType() != PartTypeConst.INVENTORY)
      {
         lblLocation.setVisible(false);
         cboLocation.setVisible(false);
      }
   }

   public FBDateComboBox getCboStartedDate()
   {
      return cboStartedDate;
   }

   public FBDateComboBox getCboFinishedDate()
   {
      return cboFinishedDate;
   }

   public FBTextFieldQuantity getTxtQty()
   {
      return txtQty;
   }

   public FBComboBox<LocationFBRowData> getCboLocation()
   {
      return cboLocation;
   }

   /**
    * Scales the quantity by the ratio of the new count to the work order's ordered count. Example:
    * ordered 4, bomQty 6, quantity to fulfill 8 gives 8 * 6 / 4 = 12; if the scaled value fails
    * the UOM test, such as 3.33 from ordered 3, bomQty 2, quantity 5, roundUp is applied instead.
    */
   public void setBOMQty(int bomQty)
   {
      int orgBOMQty = wo.getQtyOrdered();
      if (bomQty != orgBOMQty)
      {
         Quantity orgQty = woItemFG.getQtyToFulfill();
         Quantity newQty = orgQty.multiply((double) bomQty / (double) orgBOMQty);
         try
         {
            UOMUtil.testQuantityWithUOM(new UOMQuantityImpl(newQty, woItemFG.getUOM()));
         }
         catch (FbiException e1)
         {
            newQty = newQty.roundUp();
         }
         txtQty.setQuantity(newQty);
         // Pre-selects the split box from itemsLeft, but txtQtyChanged then runs checkForSplit,
         // which clears it again unless the new quantity is below the original and not zero.
         chkFulfillWO.setSelected(itemsLeft);
         txtQtyChanged();
      }
      else
      {
         // An unchanged count restores the original quantity to fulfill.
         txtQty.setQuantity(woItemFG.getQtyToFulfill());
         txtQtyChanged();
      }
   }

   /**
    * A null (empty or unparsed) quantity skips both the tracking update and the split check.
    */
   private void txtQtyChanged()
   {
      if (txtQty.getQuantity() == null)
         return;
      if (pnlTrackingBorder.isVisible())
      {
         // The tracking panel gets the quantity in the part's own UOM, so a quantity entered in a
         // different work order UOM is converted first; negative values are not passed on.
         int partUOMID = woItemFG.getPart().getUomID();
         int currentUOMID = woItemFG.getUOM().getUomId();
         Quantity qty = txtQty.getQuantity();
         if (partUOMID != currentUOMID)
            qty = UOMUtil.convertQty(eveManager, qty, currentUOMID, partUOMID);
         if (qty.greaterThanOrEqualTo(0))
            pnlTracking.setQtyNeeded(qty);
      }
      checkForSplit();
   }

   /**
    * The split box is enabled only when 0 < quantity < original and itemsLeft is true. Example:
    * original 10, entered 4, itemsLeft true enables it; entering 10 or 0 disables and unchecks it,
    * and itemsLeft false unchecks it.
    */
   private void checkForSplit()
   {
      if (txtQty.getQuantity().lessThan(txtOrgQty.getQuantity()) && !txtQty.getQuantity().isZero())
      {
         chkFulfillWO.setEnabled(itemsLeft);
         if (!itemsLeft)
            chkFulfillWO.setSelected(false);
      }
      else
      {
         chkFulfillWO.setEnabled(false);
         chkFulfillWO.setSelected(false);
      }
   }

   public WOItem getWOItem()
   {
      return woItemFG;
   }

   public Date getDateFinished()
   {
      return cboFinishedDate.getDate();
   }

   public Date getDateStarted()
   {
      return cboStartedDate.getDate();
   }

   /**
    * Adds the panel to the step and syncs the checkbox with the current quantity and itemsLeft.
    */
   protected void initContent()
   {
      addComponent(pnlContent, true);
      checkForSplit();
   }

   /**
    * Runs checks in order: dates present, start not after finish, quantity above zero, quantity
    * valid for the UOM, location, then tracking; the first failure throws. Equal start and finish
    * dates pass. woItemFG is changed only after every check has passed.
    */
   public void validateStep() throws FbiException
   {
      if (cboStartedDate.getDate() == null)
         throw new ExceptionMainFree(CodeObjectConst.WORK_ORDER, CodeErrorConst.FREE_MESSAGE, "The date started must be specified.");
      if (cboFinishedDate.getDate() == null)
         throw new ExceptionMainFree(CodeObjectConst.WORK_ORDER, CodeErrorConst.FREE_MESSAGE, "The date finished must be specified.");
      if (cboStartedDate.getDate().after(cboFinishedDate.getDate()))
         throw new ExceptionMainFree(CodeObjectConst.WORK_ORDER, CodeErrorConst.FREE_MESSAGE, "The date finished must be after the date started.");

      if (txtQty.getQuantity() == null || txtQty.getQuantity().lessThanOrEqualTo(0))
      {
         // Focus goes to the field before the throw, so the user lands on the bad value.
         txtQty.requestFocusInWindow();
         throw new ExceptionMainFree(CodeObjectConst.WORK_ORDER, CodeErrorConst.FREE_MESSAGE, "Quantity must be greater than zero.");
      }
      try
      {
         UOMUtil.testQuantityWithUOM(new UOMQuantityImpl(txtQty.getQuantity(), woItemFG.getUOM()));
      }
      catch (FbiException e)
      {
         // UOM and location failures are rewrapped as work order errors that keep the original
         // message.
         throw new ExceptionMainFree(CodeObjectConst.WORK_ORDER, CodeErrorConst.FREE_MESSAGE, e, e.getMessage());
      }
      try
      {
         checkForLocation(cboLocation.getSelectedID(), woItemFG);
      }
      catch (FbiException e)
      {
         cboLocation.requestFocusInWindow();
         throw new ExceptionMainFree(CodeObjectConst.WORK_ORDER, CodeErrorConst.FREE_MESSAGE, e, e.getMessage());
      }
      if (pnlTrackingBorder.isVisible())
      {
         try
         {
            // The tracking rows are built from the panel; an IllegalStateException from building
            // them is turned into a work order error below.
            Tracking newTracking = new TrackingImpl();
            newTracking.setTrackingItemList(pnlTracking.getTrackingList(true));
            if (newTracking.isTrackingSN())
            {
               // Serials consumed from the same part are not counted as duplicates
               Tracking trackingTest = UtilXML.getObject(newTracking.getXml(), TrackingImpl.class);
               for (ConsumeItem consumeItem : wo.getConsumeItems())
               {
                  // Only consume items of the same part as the finished good have their serials
                  // removed before the duplicate check.
                  if (consumeItem.getPart().getID() == woItemFG.getPart().getID())
                     trackingTest = TrackingUtil.subtractSerialNumbers(trackingTest, consumeItem.getTracking());
               }
               checkTrackingForDuplicateSerials(eveManager, woItemFG.getPart().getID(), trackingTest);
            }
            woItemFG.setTracking(newTracking);
         }
         catch (IllegalStateException e)
         {
            throw new ExceptionMainFree(CodeObjectConst.WORK_ORDER, CodeErrorConst.FREE_MESSAGE, e, e.getMessage());
         }
      }
      woItemFG.setQtyUsed(txtQty.getQuantity());
      if (cboLocation.getSelectedData() != null)
         woItemFG.setDestLocation(LocationUtil.getLocationFromLocationSearch(cboLocation.getSelectedData().getLocationSearch()));
   }

   /**
    * A selected ID below 1 is treated as no location, which is an error only for inventory parts.
    */
   public static void checkForLocation(int cboLocation, WOItem woItemFG) throws FbiException
   {
      if (cboLocation < 1 && woItemFG.getPart().getType() == PartTypeConst.INVENTORY)
         throw new FbiException(FbiMessage.GENERAL, "A Location must be selected.");
   }

   /**
    * Asks the inventory service which of the given serials already exist for the part. A non-null
    * errorCode from the service is thrown as the message; otherwise the returned list holds the
    * serials already in the system.
    */
   public static void checkTrackingForDuplicateSerials (EVEManager eveManager, int partid, Tracking newTracking)
         throws FbiException
   {
      EVEvent request = eveManager.createRequest("Inventory", "isSerialValid");
      request.add("Part ID", partid);
      request.addObject("Serial Numbers", newTracking.getSerialList());
      EVEvent response = eveManager.sendAndWait(request);
      String errorCode = response.getString("errorCode");
      if (errorCode != null)
         throw new FbiException(FbiMessage.GENERAL, errorCode);
      ArrayList<SerialNum> invalidSerials = (ArrayList<SerialNum>) response.getObject("Serial Numbers");
      // The message lists each duplicate followed by ", "; only the last comma is then removed, so
      // serials S1 and S2 give "...system: S1, S2 " with a trailing space.
      if (invalidSerials.size() != 0)
      {
         StringBuilder error = new StringBuilder("The following serial numbers are already in the system: ");
         for (SerialNum num : invalidSerials)
         {
            error.append(num.getSerialNum()).append(", ");
         }
         int index = error.lastIndexOf(",");
         error.replace(index, index + 1, "");
         throw new FbiException(FbiMessage.GENERAL, error.toString());
      }
   }

   /**
    * Every released key except Enter re-runs the quantity update.
    */
   private void txtQtyKeyReleased(KeyEvent e)
   {
      if (e.getKeyCode() != KeyEvent.VK_ENTER)
         txtQtyChanged();
   }

   /**
    * Re-checks the split box at once, so a change to itemsLeft enables, disables or clears it
    * immediately.
    */
   public void setItemsLeft(boolean left)
   {
      itemsLeft = left;
      checkForSplit();
   }

   /**
    * The wizard reads the split choice from the checkbox state; checkForSplit keeps it false
    * whenever a split is not allowed.
    */
   public boolean isSplitWO()
   {
      return chkFulfillWO.isSelected();
   }

   /**
    * Replaces the tracking panel's rows with the given tracking's item list.
    */
   public void setTracking(Tracking tracking)
   {
      pnlTracking.setTracking(tracking.getTrackingItemList());
   }

   /**
    * Lays out a GridBag grid: row 0 part, 1 started date, 2 finished date, 3 quantity, UOM and
    * original quantity, 4 location, 5 tracking panel, 6 split checkbox.
    */
   private void initComponents()
   {
      pnlContent = new JPanel();
      lblPart = new JLabel();
      txtPart = new FBLabel();
      label2 = new JLabel();
      cboStartedDate = new FBDateComboBox();
      label1 = new JLabel();
      cboFinishedDate = new FBDateComboBox();
      lblQty = new JLabel();
      txtQty = new FBTextFieldQuantity();
      txtUom = new FBLabel();
      lblOrgQty = new JLabel();
      txtOrgQty = new FBTextFieldQuantity();
      lblLocation = new JLabel();
      cboLocation = new FBComboBox<>();
      pnlTrackingBorder = new IconTitleBorderPanel();
      pnlTracking = new TrackingPanel();
      chkFulfillWO = new JCheckBox();

      //======== pnlContent ========
      {
         pnlContent.setName("pnlContent");
         pnlContent.setLayout(new GridBagLayout());
         ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 105, 0, 0, 0, 0, 0};
         ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0};
         ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0, 0.0, 0.5, 0.0001};
         ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0001};

         //---- lblPart ----
         lblPart.setText("Part:");
         lblPart.setName("lblPart");
         pnlContent.add(lblPart, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

         //---- txtPart ----
         txtPart.setName("txtPart");
         pnlContent.add(txtPart, new GridBagConstraints(1, 0, 5, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 0), 0, 0));

         //---- label2 ----
         label2.setText("Date Started:");
         label2.setName("label2");
         pnlContent.add(label2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

         //---- cboStartedDate ----
         cboStartedDate.setTimeDisplayed(true);
         cboStartedDate.setName("cboStartedDate");
         pnlContent.add(cboStartedDate, new GridBagConstraints(1, 1, 3, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

         //---- label1 ----
         label1.setText("Date Finished:");
         label1.setName("label1");
         pnlContent.add(label1, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

         //---- cboFinishedDate ----
         cboFinishedDate.setTimeDisplayed(true);
         cboFinishedDate.setName("cboFinishedDate");
         pnlContent.add(cboFinishedDate, new GridBagConstraints(1, 2, 3, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

         //---- lblQty ----
         lblQty.setText("Quantity:");
         lblQty.setName("lblQty");
         pnlContent.add(lblQty, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

         //---- txtQty ----
         txtQty.setName("txtQty");
         // Quantity edits are caught on key release, so txtQtyChanged sees the text after the
         // keystroke has been applied.
         txtQty.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
               txtQtyKeyReleased(e);
            }
         });
         pnlContent.add(txtQty, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

         //---- txtUom ----
         txtUom.setName("txtUom");
         pnlContent.add(txtUom, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

         //---- lblOrgQty ----
         lblOrgQty.setText("Original:");
         lblOrgQty.setName("lblOrgQty");
         pnlContent.add(lblOrgQty, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

         //---- txtOrgQty ----
         txtOrgQty.setEditable(false);
         // Without a border, the read-only original quantity looks like a label beside the
         // editable field.
         txtOrgQty.setBorder(null);
         txtOrgQty.setName("txtOrgQty");
         pnlContent.add(txtOrgQty, new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 0), 0, 0));

         //---- lblLocation ----
         lblLocation.setText("Location:");
         lblLocation.setName("lblLocation");
         pnlContent.add(lblLocation, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

         //---- cboLocation ----
         cboLocation.setDropDownWidth(300);
         cboLocation.setName("cboLocation");
         pnlContent.add(cboLocation, new GridBagConstraints(1, 4, 3, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

         //======== pnlTrackingBorder ========
         {
            pnlTrackingBorder.setTitle("Tracking");
            pnlTrackingBorder.setType(IconTitleBorderPanel.IconConst.Tracking);
            pnlTrackingBorder.setName("pnlTrackingBorder");
            pnlTrackingBorder.setLayout(new BorderLayout());

            //---- pnlTracking ----
            pnlTracking.setName("pnlTracking");
            pnlTrackingBorder.add(pnlTracking, BorderLayout.CENTER);
         }
         // The tracking panel spans all six columns of row 5; the constructor hides it for parts
         // without tracking.
         pnlContent.add(pnlTrackingBorder, new GridBagConstraints(0, 5, 6, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 0), 0, 0));

         //---- chkFulfillWO ----
         chkFulfillWO.setText("Create new work order with remaining materials");
         // Starts disabled; only checkForSplit enables it.
         chkFulfillWO.setEnabled(false);
         chkFulfillWO.setName("chkFulfillWO");
         pnlContent.add(chkFulfillWO, new GridBagConstraints(0, 6, 6, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 0), 0, 0));
      }
   }

   private JPanel pnlContent;
   private JLabel lblPart;
   private FBLabel txtPart;
   private JLabel label2;
   private FBDateComboBox cboStartedDate;
   private JLabel label1;
   private FBDateComboBox cboFinishedDate;
   private JLabel lblQty;
   private FBTextFieldQuantity txtQty;
   private FBLabel txtUom;
   private JLabel lblOrgQty;
   private FBTextFieldQuantity txtOrgQty;
   private JLabel lblLocation;
   private FBComboBox<LocationFBRowData> cboLocation;
   private IconTitleBorderPanel pnlTrackingBorder;
   private TrackingPanel pnlTracking;
   private JCheckBox chkFulfillWO;
}
