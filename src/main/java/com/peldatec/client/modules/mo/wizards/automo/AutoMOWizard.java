package com.peldatec.client.modules.mo.wizards.automo;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleClient;
import com.peldatec.client.modules.mo.wizards.monew.MOAddBOMWizard;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.MOModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.manufacture.AutoMOTable;
import com.dortevia.fbdata.manufacture.BOMCache;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.wo.MO;
import com.dortevia.gui.wizard.FBWizard;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.wo.MOStatusConst;
import com.dortevia.util.logging.FBLogger;
import com.peldatec.eve.event.MesgConst;

import java.awt.Cursor;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JOptionPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The AutoMOWizard is used to auto create MO's for parts that need to be built. This generates a two step
 * wizard that allows the user to query for parts that need to be built, and then allow them to
 * optionally select parts which they wish to create Manufacture Orders for
 */
public class AutoMOWizard extends FBWizard {
  // Log4j logger.
  private static final Logger LOGGER = FBLogger.getLogger(AutoMOWizard.class);

  /**
   * Field for Wizard Title ("title").
   */
  public static final String title = "Auto Manufacture Wizard";

  /**
   * Field for Filter Step ("stpAutoMOFilter").
   */
  private AutoMOFilterStep stpAutoMOFilter;

  /**
   * Field for Confirmation Step ("stpAutoMOConfirm").
   */
  private AutoMOConfirmStep stpAutoMOConfirm;

  /**
   * Field for EVE Manager ("eveManager").
   */
  private EVEManager eveManager;

  /**
   * Field for Client Module ("client").
   */
  private ClientModule client;

  /**
   * Constructor.
   * 
   * @param eveManager EVEManager
   * @param baseFrame Parent Frame.
   * @param clientModule Client Module.
   */
  public AutoMOWizard(EVEManager eveManager, Frame baseFrame, ClientModule clientModule) {
    super(baseFrame, title);
    this.eveManager = eveManager;
    this.client = clientModule;
    stpAutoMOFilter = new AutoMOFilterStep();
    append(stpAutoMOFilter);
    stpAutoMOConfirm = new AutoMOConfirmStep();
    append(stpAutoMOConfirm);
  }

  /**
   * Don't support back steps.
   * <p>
   * @param step1 Current showing step.
   * @param step2 Back step.
   */
  protected void backStep(FBWizardStep step1, FBWizardStep step2) {

  }

  @Override
  protected void nextStep(FBWizardStep step1, FBWizardStep step2) {
    // Only leaving the filter step triggers the server query. All other transitions do nothing,
    // because back steps are ignored.
    if (step1 instanceof AutoMOFilterStep) { // Need to load the list
      Cursor hourglassCursor;
      Cursor normalCursor;
      try {
        hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
        setCursor(hourglassCursor);
        EVEvent request = eveManager.createRequest("Manufacture Order", "getAutoMOList");
        // The request keys must match the names the "getAutoMOList" handler reads. Null dates and
        // a 0 group ID are sent as they are, to mean no limit.
        request.add("includeNoROP", stpAutoMOFilter.isIncludeNoROP());
        request.add("includeConfigurable", stpAutoMOFilter.isIncludeConfigurable());
        request.add("autoMODateStart", stpAutoMOFilter.getDateStart());
        request.add("autoMODateEnd", stpAutoMOFilter.getDateEnd());
        request.add("autoMOLocGroup", stpAutoMOFilter.getLocGroupID());
        request.add("autoMOClass", stpAutoMOFilter.getClassID());
        EVEvent response = eveManager.sendAndWait(request);
        // Message type 201 is handled as a server error. The thrown exception is only logged, so
        // the confirm step keeps whatever table data it had before.
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
          throw new Exception(response.getString(KeyConst.MESSAGE));
        }
        ArrayList<AutoMOTable> orderList =
            (ArrayList<AutoMOTable>) response.getObject("autoMOList");
        stpAutoMOConfirm.setTableData(orderList);

      } catch (Exception e) {
        LOGGER.log(Level.ERROR, e.getMessage(), e);
      } finally {
        // The cursor is restored in finally so it never stays as an hourglass after a failure.
        normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
        setCursor(normalCursor);
      }
    }
  }

  /**
   * Create a potential list of MO to create and allow the user to tweak the list and the quantities
   * before generating and saving the list.
   */
  protected void finishStep() {
    ArrayList<MO> moList = new ArrayList<MO>();
    for (AutoMOTable selectedRow : stpAutoMOConfirm.getSelectedData()) {
      Quantity qtyToBuild = selectedRow.getQty();
      // Rows with zero or negative quantity are skipped, so they never produce an MO.
      if (qtyToBuild.lessThanOrEqualTo(Quantity.quantityZero)) {
        // Nothing to do, Skip this as it might be below threshold.
        continue;
      }
      // Scale to qtyPerBOM if necessary
      if (!selectedRow.getQtyPerBOM().equals(new Integer(1))) {
        qtyToBuild =
            new Quantity(Math.ceil(selectedRow.getQty()
                .divide(selectedRow.getQtyPerBOM().doubleValue()).doubleValue()));
      }
      BOMCache bom =
          (BOMCache) eveManager.getCacheFBData().getData(CacheListTypeConst.BOM,
              selectedRow.getBomID());
      // Each row opens its own BOM wizard. If the user cancels that wizard, the row is left out of
      // the result.
      MOAddBOMWizard wiz = new MOAddBOMWizard(bom, qtyToBuild, new Date(), client);
      if (wiz.showWizard(false)) {

        MO mo = wiz.getNewMo();
        moList.add(mo);
      }
    }
    // Nothing is sent to the server when no MO was confirmed.
    if (!Util.isEmpty(moList)) {
      // In grouped mode, every item from the individual MOs is merged into a single new MO at the
      // default location group, and that MO replaces the list.
      if (stpAutoMOConfirm.isGroupMo()) {
        LocationGroupImpl lg = new LocationGroupImpl();
        lg.setLocationGroupID(LocationGroupModuleClient.getDefaultLocationGroup(eveManager).getId());
        MO baseMo = MOModule.createNewMO(eveManager);
        baseMo.setStatus(MOStatusConst.ENTERED);
        baseMo.setLocGroup(lg);
        baseMo.setDateScheduled(Calendar.getInstance().getTime());
        for (MO mo : moList) {
          baseMo.addAllItems(mo.getItems());
        }
        moList.clear();
        moList.add(baseMo);
      }
      try {
        EVEvent request = eveManager.createRequest("Manufacture Order", "saveMO");
        request.addObject("autoMOList", moList);
        request.add("reloadMO", false);
        EVEvent response = eveManager.sendAndWait(request);
        // On failure the save result is logged and the user is shown the error.
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
          throw new Exception(response.getString(KeyConst.MESSAGE));
        }
      } catch (Exception e) {
        LOGGER.log(Level.ERROR, e.getMessage(), e);
        JOptionPane.showMessageDialog(null,
            "The Manufacture Orders could not be saved: " + e.getMessage(), title,
            JOptionPane.ERROR_MESSAGE);
      }
    }
  }

}
