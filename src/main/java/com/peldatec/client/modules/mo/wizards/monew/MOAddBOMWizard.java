/*
 * Collects the line items of a new manufacture order through a wizard whose pages depend on the
 * chosen kind of order: a selected BOM (the default path, which covers standard and reverse),
 * repair of a selected part, disassembly of a selected work order, or a custom named order.
 * nextStep reads the page just finished and appends the pages that follow. backStep rebuilds the
 * page list when the user goes back, and finishStep rescales disassembly quantities. Plain items
 * live in the first-tier list, while option-group and variable-quantity pages keep their own
 * items; getMoItems merges both. BOMs are fetched once per ID and reused for the life of the
 * wizard.
 */
package com.peldatec.client.modules.mo.wizards.monew;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.bom.BOMModuleClient;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleClient;
import com.peldatec.client.modules.logic.LogicBomClient;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.MOModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.inventory.InventoryQuantities;
import com.dortevia.fbdata.manufacture.BOMCache;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.impl.wo.BOMImpl;
import com.dortevia.fbo.impl.wo.BOMItemImpl;
import com.dortevia.fbo.impl.wo.MOItemImpl;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.wo.BOM;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.fbo.wo.BOMItemGroup;
import com.dortevia.fbo.wo.MO;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.fbo.wo.WOItem;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.gui.wizard.FBWizard;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.pick.PriorityConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.sdk.constants.wo.MOStatusConst;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.jidesoft.dialog.AbstractDialogPage;
import com.peldatec.eve.event.MesgConst;

import java.awt.Frame;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Wizard dialog that gathers MO items. The selected type starts as STANDARD and is replaced when
 * the type page is finished, so paths that skip that page keep STANDARD.
 */
public class MOAddBOMWizard extends FBWizard {

    public static final String title = "Add Bill of Materials";
    private static final Logger LOGGER = FBLogger.getLogger(MOAddBOMWizard.class);
    private EVEManager eveManager;
    private BOMCache bomCache;
    /**
     * Schedule date from the caller or from the note page; null means none was chosen.
     */
    protected Date dateScheduled;
    private MOAddBOMSelectedType type = MOAddBOMSelectedType.STANDARD;
    /**
     * Ordered quantity of the work order being disassembled; finishStep divides child quantities
     * by it to get amounts per unit.
     */
    protected double originalQty;
    /**
     * When built by createFirstTierItems or the quantity page, entry 0 is the parent item and
     * later entries are its children and stage items; nextStep and finishStep rely on that
     * position.
     */
    protected List<MOItem> firstTierItems;
    /**
     * Configuration pages created for the first tier; populateMOItems fills this alongside the
     * pages it appends.
     */
    private List<FBWizardStep> firstTierSteps;
    /**
     * BOMs already loaded, keyed by BOM ID, filled by getBOM.
     */
    private Map<Integer, BOM> cacheBOM;
    private BOMTypeStep stpBOMType;
    private MOSelectBOMStep stpMOSelectBOM;
    protected MOSelectWOStep stpSelectWO;
    private MONameStep stpMOName;
    private MOQtyStep stpMOQty;
    protected MONoteStep stpMONote;
    private MOSelectPartStep stpMOSelectPart;
    private ClientModule client;
    /**
     * Set for the repair path and, when opened from the BOM module, to the given BOM; used for the
     * repair name page and to rebuild repair children.
     */
    private BOM repairBOM;
    /**
     * Quantity passed to the constructor; when set, it also multiplies price adjustments on
     * configuration pages.
     */
    private Quantity qty;
    private String selectedWONum;

    /**
     * Starts with nothing chosen, so the wizard opens on the type page.
     */
    public MOAddBOMWizard(ClientModule client) {
        this(null, null, null, client);
    }

    /**
     * Without a BOM the wizard starts at the type page. With one, the parent item is built from it
     * at once. If no quantity is given, a quantity page follows; otherwise the BOM's items are
     * expanded immediately, which can append option and variable pages. The client must be a
     * ClientModuleImpl for the frame lookup, or the cast throws ClassCastException.
     */
    public MOAddBOMWizard(BOMCache bomCache, Quantity qty, Date dateScheduled, ClientModule client) {
        super(((ClientModuleImpl) client).baseFrame, title);
        this.client = client;
        this.eveManager = client.getEveManager();
        this.bomCache = bomCache;
        this.dateScheduled = dateScheduled;
        this.qty = qty;
        this.cacheBOM = new HashMap<>();

        // Both lists must exist before the parent item is added below.
        clearLists();

        if (bomCache == null) {
            stpBOMType = new BOMTypeStep();
            append(stpBOMType);
        } else {
            BOM bom = getBOM(bomCache.getId());

            // From the BOM module the given BOM is also kept as repairBOM.
            if (client instanceof BOMModuleClient) {
                repairBOM = bom;
            }
            MOItem parentMOItem = MOModule.getMOItem(bom, getNextMOItemID());
            firstTierItems.add(parentMOItem);

            if (qty == null) {
                stpMOQty = new MOQtyStep(eveManager, bom, MOAddBOMSelectedType.STANDARD);
                append(stpMOQty);
            } else {
                stpMOQty = null;
                parentMOItem.setQtyToFulfill(qty);
                // populateMOItems scales children by the parent's quantity, so that quantity has
                // to be set first.
                populateMOItems(firstTierItems, firstTierSteps, parentMOItem, bom.getItems());
            }
        }
    }

    /**
     * Expands given BOM items under an existing parent item with no type page. bomCache and
     * dateScheduled stay null, and the parent itself is not put into firstTierItems; only the
     * expanded children and stage items are.
     */
    public MOAddBOMWizard(Frame baseFrame, EVEManager eveManager, ArrayList<BOMItem> bomItems, MOItem parentItem, ClientModule client) {
        super(baseFrame, title);
        this.eveManager = eveManager;
        this.cacheBOM = new HashMap<>();
        this.client = client;
        firstTierItems = new ArrayList<>();
        firstTierSteps = new ArrayList<>();
        populateMOItems(firstTierItems, firstTierSteps, parentItem, bomItems);
    }

    public void setDateScheduled(Date dateScheduled) {
        this.dateScheduled = dateScheduled;
    }

    private void clearLists() {
        firstTierItems = new ArrayList<>();
        firstTierSteps = new ArrayList<>();
    }

    /**
     * Builds an MO in ENTERED status with the default location group and the items returned by
     * getNewMoItems.
     */
    public MO getNewMo() {
        MO mo = MOModule.createNewMO(eveManager);
        mo.setStatus(MOStatusConst.ENTERED);
        // A fresh location group that carries only the default group's ID is attached to the MO.
        LocationGroupImpl lg = new LocationGroupImpl();
        LocationGroupImpl lgListItem = LocationGroupModuleClient.getDefaultLocationGroup(eveManager);
        lg.setLocationGroupID(lgListItem.getId());

        // When a BOM was picked in the wizard the entered schedule date applies, or now when none
        // was entered; otherwise the date and type given to the wizard apply.
        if (stpMOSelectBOM != null) {
            mo.setDateScheduled(dateScheduled != null ? dateScheduled : Calendar.getInstance().getTime());
        } else {
            if (dateScheduled != null) {
                mo.setDateScheduled(dateScheduled);
            }
            if (bomCache != null)
                mo.setTypeID(bomCache.getTypeID());
        }

        mo.setLocGroup(lg);
        mo.setItems(getNewMoItems());
        return mo;
    }

    /**
     * Reverse and disassembly orders run the gathered items backwards, so raw and finished goods
     * swap before the schedule date is applied to every item.
     */
    public ArrayList<MOItem> getNewMoItems() {
        ArrayList<MOItem> items = getMoItems();

        if (type == MOAddBOMSelectedType.REVERSE || type == MOAddBOMSelectedType.DISSASSEMBLE) {
            flipMOItems(items);
        }
        MOModule.updateMOItemDateScheduled(items, dateScheduled);
        return items;
    }

    /**
     * First-tier items come first, then each option or variable page's items in page order; pages
     * of other kinds add nothing.
     */
    private ArrayList<MOItem> getMoItems() {
        ArrayList<MOItem> items = new ArrayList<>();
        items.addAll(addItemsToList(firstTierItems));

        for (int i = 0; i < getPageList().getPageCount(); i++) {
            AbstractDialogPage page = getPageList().getPage(i);
            if (page instanceof MOConfigOptionStep) {
                MOConfigOptionStep step = (MOConfigOptionStep) page;
                items.addAll(addItemsToList(step.getItems()));
            } else if (page instanceof MOConfigVariableStep) {
                MOConfigVariableStep step = (MOConfigVariableStep) page;
                items.addAll(addItemsToList(step.getItems()));
            }
        }

        return items;
    }

    /**
     * Drops items whose quantity to fulfill is zero, except notes, which have no quantity to
     * build. BOM-type items get normal priority before the zero check, so even dropped ones are
     * changed.
     */
    private List<MOItem> addItemsToList(List<MOItem> completeItemList) {
        List<MOItem> items = new ArrayList<>();
        for (MOItem moItem : completeItemList) {
            if (moItem.getType() == BOMItemTypeConst.BOM) {
                moItem.setPriorityID(PriorityConst.NORMAL.getId());
            }
            if (moItem.getQtyToFulfill().isZero() && moItem.getType() != BOMItemTypeConst.NOTE) {
                continue;
            }
            items.add(moItem);
        }
        return items;
    }

    /**
     * Turns raw goods into finished goods and the reverse, and cuts BOM items loose from their
     * parent by setting parent ID 0; other types keep their type. Every item is then reset to
     * stage level 1, not staged, not one-time, with zero price adjustment.
     */
    public static void flipMOItems(ArrayList<MOItem> moItemList) {
        for (MOItem moItem : moItemList) {
            switch (moItem.getType()) {
                case RAW_GOOD:
                    moItem.setType(BOMItemTypeConst.FINISHED_GOOD);
                    break;

                case FINISHED_GOOD:
                    moItem.setType(BOMItemTypeConst.RAW_GOOD);
                    break;

                case BOM:
                    moItem.setParentItemID(0);
                    break;
            }

            moItem.setStage(false);
            moItem.setStageLevel(1);
            moItem.setOneTimeItem(false);
            moItem.setPriceAdjustment(Money.moneyZero);
        }
    }

    /**
     * Rebuilds the page list from the type of step1 so that only pages up to it stay; later pages
     * are dropped and nextStep creates them again. The else-if order matters: when step1 is none
     * of the first three kinds and step2 is the name page, only the name page is removed and the
     * later branches don't run.
     */
    @Override
    protected void backStep(FBWizardStep step1, FBWizardStep step2) {
        if (step1 instanceof BOMTypeStep) {
            getPageList().removeAllElements();
            // Items built so far are discarded as well, since a new type may be chosen.
            clearLists();
            append(stpBOMType); // finish back at beginning
        } else if (step1 instanceof MOSelectBOMStep) {
            getPageList().removeAllElements();
            append(stpBOMType);

            if (type == MOAddBOMSelectedType.REPAIR) {
                append(stpMOSelectPart);
            }

            append(stpMOSelectBOM);
        } else if (step1 instanceof MONameStep) {
            // Only the custom path has the name page directly after the type page; on other paths
            // the pages are left as they are.
            if (type == MOAddBOMSelectedType.CUSTOM) {
                getPageList().removeAllElements();
                append(stpBOMType);
                append(stpMOName);
            }
        } else if (step2 instanceof MONameStep) { // leave BOMType and MOSelectBOMStep

            remove(stpMOName);
        } else if (step1 instanceof MOSelectWOStep) {

            getPageList().removeAllElements();
            append(stpBOMType);
            append(stpSelectWO);
        } else if (step1 instanceof MOQtyStep) {
            getPageList().removeAllElements();

            // The type page is null when the wizard was opened with a BOM but no quantity, so the
            // list then starts with the quantity page.
            if (stpBOMType != null) {
                append(stpBOMType);
            }

            if (type == MOAddBOMSelectedType.DISSASSEMBLE) {
                append(stpSelectWO);
            } else if (type == MOAddBOMSelectedType.REPAIR) {
                append(stpMOSelectPart);
            } else if (stpMOSelectBOM != null) {
                append(stpMOSelectBOM);
            }

            append(stpMOQty);
        } else if (step1 instanceof MOSelectPartStep) {
            getPageList().removeAllElements();
            append(stpBOMType); // finish back at beginning
            append(stpMOSelectPart);
        }

        // Checked on its own, so the note page is removed whenever step2 is the note page,
        // whatever step1 is.
        if (step2 instanceof MONoteStep) {
            remove(stpMONote);
        }
    }


    /**
     * For disassembly, scales each child, skipping the parent at index 0, to the chosen quantity.
     * Example: WO ordered 4, child 10, chosen 2 gives 10 / 4 * 2 = 5; with 3 chosen it gives 7.5,
     * which is rounded up when the UOM converts only in whole units.
     */
    @Override
    protected void finishStep() {
        if (type == MOAddBOMSelectedType.DISSASSEMBLE) {
            Quantity qtyBOM = stpMOQty.getQty();

            for (int i = 1; i < firstTierItems.size(); i++) {
                MOItem moItem = firstTierItems.get(i);
                Quantity qty = moItem.getQtyToFulfill().divide(originalQty).multiply(qtyBOM);
                qty = UOMUtil.getQuantityRoundUpForIntegralConversions(new UOMQuantityImpl(qty, moItem.getUOM()));
                moItem.setQtyToFulfill(qty);
            }
        }
    }

    /**
     * Handles the page just finished (step1) and appends the next pages. The closing block adds
     * the name or note page once the last page is reached and no note page exists yet.
     */
    @Override
    protected void nextStep(FBWizardStep step1, FBWizardStep step2) {
        if (step1 instanceof BOMTypeStep) {
            // The type picked here decides the pages that follow and is kept for getNewMoItems and
            // backStep.
            type = stpBOMType.getSelection();
            switch (type) {
                case REPAIR: {
                    stpMOSelectPart = new MOSelectPartStep();
                    append(stpMOSelectPart);
                }
                break;
                case DISSASSEMBLE: {
                    stpSelectWO = new MOSelectWOStep();
                    append(stpSelectWO);
                }
                break;
                case CUSTOM: {
                    stpMOName = new MONameStep("Custom BOM");
                    append(stpMOName);
                }
                break;
                default:
                    stpMOSelectBOM = new MOSelectBOMStep(type);
                    append(stpMOSelectBOM);
                    break;
            }
        } else if (step1 instanceof MONameStep) {
            // Custom orders have no BOM: a parent of quantity 1 with the entered description
            // replaces all earlier items, and the note page comes later through the closing block.
            // On other paths the name page comes after configuration, so it renames the parent and
            // appends the note page directly.
            if (type == MOAddBOMSelectedType.CUSTOM) {
                MOItem parentMOItem = new MOItemImpl();
                parentMOItem.setDescription(stpMOName.getBOMDescription());
                parentMOItem.setQtyToFulfill(Quantity.quantityOne);
                parentMOItem.setID(getNextMOItemID());
                parentMOItem.setType(BOMItemTypeConst.BOM);
                parentMOItem.setStageLevel(1);

                firstTierItems.clear();
                firstTierItems.add(parentMOItem);
            } else {
                firstTierItems.get(0).setDescription(stpMOName.getBOMDescription());
                stpMONote = new MONoteStep(dateScheduled);
                // Lead time is asked of the server for the items gathered so far.
                stpMONote.setLeadTime(getLeadTime(getMoItems()));
                append(stpMONote);
            }
        } else if (step1 instanceof MOSelectBOMStep) {
            BOMCache bomCache = stpMOSelectBOM.getSelectedBOM();
            BOM bom = null;
            if (bomCache != null) {
                bom = getBOM(bomCache.getId());
            }

            // If no BOM is selected, nothing is appended and the closing block decides what
            // follows.
            if (bom != null) {
                stpMOQty = new MOQtyStep(eveManager, bom, type);
                append(stpMOQty);
                // Items are rebuilt only when the parent doesn't belong to the selected BOM, so
                // going back and keeping the same BOM leaves them as they were.
                if (firstTierItems == null || firstTierItems.isEmpty() || firstTierItems.get(0).getBom().getID() != bom.getID()) {
                    createFirstTierItems(bom);
                }
                // Returns early so the closing block doesn't add a name or note page before the
                // quantity page.
                return;
            }
        } else if (step1 instanceof MOSelectWOStep) {
            createStpMOSelectWO();
        } else if (step1 instanceof MOSelectPartStep) {
            // The repair BOM is built from the selected part and replaces any earlier first-tier
            // items.
            repairBOM = getRepairBOM();
            createFirstTierItems(repairBOM);
            stpMOQty = new MOQtyStep(eveManager, repairBOM, type);
            append(stpMOQty);
        } else if (step1 instanceof MOQtyStep) {
            Quantity qtyBOM = stpMOQty.getQty();
            BOMCache bomCache = null;
            if (stpMOSelectBOM != null)
                bomCache = stpMOSelectBOM.getSelectedBOM();
            MOItem parent = firstTierItems.get(0);
            parent.setQtyToFulfill(qtyBOM);

            // Disassembly children were already built from the work order and are scaled in
            // finishStep. Repair children are rebuilt under the new quantity, and other types
            // re-expand the BOM selected on the page or, failing that, the one given to the
            // constructor.
            if (type == MOAddBOMSelectedType.DISSASSEMBLE || type == MOAddBOMSelectedType.REPAIR) {
                if (type == MOAddBOMSelectedType.REPAIR) {
                    firstTierItems.clear();
                    firstTierItems.add(parent);
                    populateMOItems(firstTierItems, firstTierSteps, firstTierItems.get(0), repairBOM.getItems());
                }
            } else {
                clearLists();
                firstTierItems.add(parent);

                if (bomCache != null) {
                    BOM bom = getBOM(bomCache.getId());
                    populateMOItems(firstTierItems, firstTierSteps, firstTierItems.get(0), bom.getItems());
                } else if (this.bomCache != null) {
                    populateMOItems(firstTierItems, firstTierSteps, firstTierItems.get(0), getBOM(this.bomCache.getId()).getItems());
                }
            }
        } else if (step1 instanceof MOConfigVariableStep) {
            // Drops what this page produced on an earlier pass, then builds its item from the
            // entered quantity.
            MOConfigVariableStep step = (MOConfigVariableStep) step1;
            step.setChildren(null);
            step.setItems(null);

            Quantity moItemQty = step.getQty();
            BOM bom = getBOM(step.getBomItem().getBomID());
            MOItem item = MOModule.getMOItem(step.getBomItem(), bom, getNextMOItemID(), step.getParentItem());
            // A one-time item takes the entered quantity as is; others scale per parent unit, so 2
            // entered under a parent of 5 gives 10.
            if (item.isOneTimeItem()) {
                item.setQtyToFulfill(moItemQty);
            } else {
                item.setQtyToFulfill(moItemQty.multiply(step.getParentItem().getQtyToFulfill()));
            }

            step.getItems().add(item);

            Money priceAdjustment = step.getPriceAdjustment();
            if (qty != null) {
                priceAdjustment = priceAdjustment.multiply(qty);
            }
            item.setPriceAdjustment(priceAdjustment);

            populateStage(step.getItems(), step.getChildren(), item, step.getBomItem());
        } else if (step1 instanceof MOConfigOptionStep) {
            // Builds the option chosen in the group. A variable-quantity option gets its own page
            // inserted after this one to ask its amount; any other option becomes an item at once.
            MOConfigOptionStep step = (MOConfigOptionStep) step1;
            step.setChildren(null);
            step.setItems(null);

            BOMItem bomItem = step.getSelectedBOMItem();
            BOM bom = getBOM(bomItem.getBomID());
            bomItem.setPriceAdjustment(step.getPriceAdjustment());
            if (bomItem.isVariableQty()) {
                MOConfigVariableStep stpMOConfigVariable = new MOConfigVariableStep(bomItem, step.getParentItem(), bom);
                Money priceAdjustment = stpMOConfigVariable.getPriceAdjustment();
                if (qty != null) {
                    priceAdjustment = priceAdjustment.multiply(qty);
                }
                bomItem.setPriceAdjustment(priceAdjustment);
                step.getChildren().add(stpMOConfigVariable);
                insert(stpMOConfigVariable);
            } else {
                MOItem item = MOModule.getMOItem(bomItem, bom, getNextMOItemID(), step.getParentItem());
                if (!item.isOneTimeItem()) {
                    // One-time items keep the BOM quantity; others are multiplied by the parent's
                    // quantity.
                    item.setQtyToFulfill(item.getQtyToFulfill().multiply(step.getParentItem().getQtyToFulfill()));
                }
                step.getItems().add(item);
                populateStage(step.getItems(), step.getChildren(), item, bomItem);
            }
        } else if (step1 instanceof MONoteStep) {
            stpMONoteFinish();
        }

        // Runs only when the current page is the last one, so finishing a page that still has
        // configuration pages after it adds nothing.
        if (!containsStep(stpMONote)) {
            if (getCurrentPage() == getPageList().getPage(getPageList().getPageCount() - 1) && getPageList().getPageCount() > 0) {
                switch (type) {
                    case REVERSE: {
                        // Relies on the BOM-selection page, which the reverse path always creates.
                        stpMOName = new MONameStep("Reverse " + stpMOSelectBOM.getSelectedBOM().getNum());
                        append(stpMOName);
                    }
                    break;
                    case REPAIR: {
                        // The repair BOM's only item is the part being repaired, so entry 0 names
                        // it.
                        stpMOName = new MONameStep("Repair " + repairBOM.getItem(0).getPart().getNum());
                        append(stpMOName);
                    }
                    break;
                    case DISSASSEMBLE: {
                        stpMOName = new MONameStep("Disassemble WO " + selectedWONum);
                        append(stpMOName);
                    }
                    break;
                    default:
                        // Standard, custom and any other type go straight to the note page.
                        stpMONote = new MONoteStep(dateScheduled);
                        stpMONote.setLeadTime(getLeadTime(getMoItems()));
                        append(stpMONote);
                        break;
                }
            }
        }
    }

    /**
     * Copies the note page's date into the wizard and puts its note on the parent item, if there
     * is one.
     */
    protected void stpMONoteFinish() {
        dateScheduled = stpMONote.getDateScheduled();
        if (!firstTierItems.isEmpty())
            firstTierItems.get(0).setInstructionNote(stpMONote.getNote());
    }

    /**
     * Loads the selected work order, makes its parent and used items the first tier, and builds a
     * per-unit flipped BOM for the quantity page. The quantity page also gets the WO's ordered
     * quantity as a starting point.
     */
    protected void createStpMOSelectWO() {
        EVEvent woRequest = eveManager.createRequest("Work Order", "getWO");
        woRequest.add("WOID", stpSelectWO.getSelectedWOID());
        EVEvent woResponse = eveManager.sendAndWait(woRequest);
        // Message type 201 is treated as an error response and passed to the client's handler, and
        // no WO is read.
        if (woResponse.getMessageType() == MesgConst.MSG_EXCEPTION) {
            client.handleException(woResponse);
            return;
        }

        WO wo = (WO) woResponse.getObject("WO");
        List<WOItem> woItems = wo.getItems();

        MOItem parentMOItem = MOModule.getMOItem(wo, getNextMOItemID());

        createFirstTierItems(woItems, parentMOItem);

        // The ordered quantity is taken only when the WO has a finished-good item.
        for (WOItem woItem : woItems)
            if (woItem.isFinishedGood()) {
                originalQty = wo.getQtyOrdered();
                break;
            }
        BOM bom = createFlippedBOM(woItems, originalQty);

        stpMOQty = new MOQtyStep(eveManager, bom, type, originalQty);
        append(stpMOQty);
        selectedWONum = wo.getNum();
    }

    /**
     * Asks the server for the lead time of the given items; an error reply goes to the client's
     * handler and counts as 0.
     */
    protected int getLeadTime(List<MOItem> moItems) {
        EVEvent request = eveManager.createRequest("Manufacture Order", "getLeadTime");
        request.addList("moItems", moItems);
        EVEvent response = eveManager.sendAndWait(request);

        if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            client.handleException(response);
            return 0;
        }
        return response.getInt("leadTime");
    }

    /**
     * Builds an unsaved BOM (ID 0) holding one REPAIR item of quantity 1 for the selected part,
     * fetched from the server.
     */
    private BOM getRepairBOM() {
        EVEvent partRequest = eveManager.createRequest("Part", "getPart");
        partRequest.add(KeyConst.PART_ID, stpMOSelectPart.getSelectedPartID());
        EVEvent partResponse = eveManager.sendAndWait(partRequest);

        if (partResponse.getMessageType() == MesgConst.MSG_EXCEPTION)
            client.handleException(partResponse);

        Part part = (Part) partResponse.getObject(KeyConst.PART);
        BOM bom = new BOMImpl();
        bom.setID(0);
        bom.setNum("Custom BOM");
        bom.setDescription("Repair " + part.getNum());

        BOMItem bomItemRG = new BOMItemImpl();
        setupBOMItem(bomItemRG, BOMItemTypeConst.REPAIR, part);
        bom.addItem(bomItemRG);

        return bom;
    }

    private void setupBOMItem(BOMItem bomItem, BOMItemTypeConst type, Part part) {
        bomItem.setPart(part);
        bomItem.setType(type);
        bomItem.setQty(Quantity.quantityOne);
        bomItem.setDescription("Repair " + part.getNum());

        // The item's UOM is looked up from the part's UOM ID.
        int uomID = part.getUomID();
        UOM uom = UOMUtil.getUOM(uomID);
        bomItem.setUOM(uom);
    }

    /**
     * Builds an unsaved BOM from work order items with raw and finished goods swapped and
     * quantities per unit built; repair finished goods are left out.
     */
    protected BOM createFlippedBOM(List<WOItem> woItemList, double qtyFulfilled) {
        BOM bom = new BOMImpl();
        for (WOItem woItem : woItemList) {
            // Repair Item cannot be copied into Reversed or Disassembled BOM.
            if (woItem.getType() == BOMItemTypeConst.REPAIR_FG)
                continue;

            bom.addItem(getFlippedBOMItem(woItem, qtyFulfilled));
        }
        return bom;
    }

    /**
     * Quantity used is divided by the quantity fulfilled unless the item is one-time, so 12 used
     * over 4 built gives 3 per unit.
     */
    private static BOMItem getFlippedBOMItem(WOItem woItem, double qtyFulfilled) {
        BOMItem bomItem = new BOMItemImpl();
        bomItem.setPart(woItem.getPart());
        bomItem.setDescription(woItem.getDescription());
        Quantity qty = woItem.getQtyUsed();
        if (!woItem.isOneTimeItem()) {
            qty = qty.divide(qtyFulfilled);
        }
        bomItem.setQty(qty);
        bomItem.setUOM(woItem.getUOM());

        switch (woItem.getType()) {
            case RAW_GOOD:
                bomItem.setType(BOMItemTypeConst.FINISHED_GOOD);
                break;
            case FINISHED_GOOD:
                bomItem.setType(BOMItemTypeConst.RAW_GOOD);
                break;
            default:
                bomItem.setType(woItem.getType());
                break;
        }
        return bomItem;
    }

    /**
     * Replaces the first tier with the given parent followed by one child per used WO item, each
     * linked to that parent.
     */
    public void createFirstTierItems(List<WOItem> woItems, MOItem parentMOItem) {
        firstTierItems = new ArrayList<>();
        firstTierItems.add(parentMOItem);

        // do not add parts that were used 0 times, nor repair finished goods
        for (WOItem woItem : woItems) {
            if (woItem.getQtyUsed().isZero() || (woItem.getType() == BOMItemTypeConst.REPAIR_FG)) {
                continue;
            }

            MOItem moItem = MOModule.getMOItem(woItem, getNextMOItemID(), parentMOItem);
            firstTierItems.add(moItem);
        }
    }

    /**
     * New temporary IDs for MO items; stage items use them to point to their parent.
     */
    private int getNextMOItemID() {
        return Util.generateNewID();
    }

    /**
     * Resets the first tier to the BOM's parent item alone; children are added later from the
     * quantity page.
     */
    private void createFirstTierItems(BOM bom) {
        firstTierItems = new ArrayList<>();
        MOItem parentMOItem = MOModule.getMOItem(bom, getNextMOItemID());
        firstTierItems.add(parentMOItem);
    }

    // We will Cache BOMs within the MO Add BOM Wizard.
    // This will prevent us from going back to the server every time we need
    // access to the raw BOM object (and not just the BOMCache)
    private BOM getBOM(int bomID) {
        if (cacheBOM.containsKey(bomID))
            return cacheBOM.get(bomID);

        BOM bom = LogicBomClient.getBom(bomID);
        cacheBOM.put(bomID, bom);
        return bom;
    }

    /**
     * Expands BOM items under a parent. Each option group becomes one option page, each
     * variable-quantity item a variable page, and each plain item an MO item followed by its stage
     * expansion. Pages are appended at the end of the wizard, and a null or empty list does
     * nothing.
     */
    private void populateMOItems(List<MOItem> moItemsTOPOP, List<FBWizardStep> kidStepsTOPOP, MOItem parentMOItem, List<BOMItem> bomItemList) {
        if (Util.isEmpty(bomItemList)) return;

        // Sorts the caller's list in place so items of one BOM sit together in configuration
        // order, with each group placed by its group sort order.
        bomItemList.sort(new BOMItemConfigSort());

        // Group IDs already given a page, so a group gets one page even though each of its items
        // appears in the list.
        ArrayList<Integer> doneGroups = new ArrayList<>();
        for (BOMItem bomItem : bomItemList) {
            // if the bom item is in a group...
            if (bomItem.getGroupID() > 0) {
                // if the group has already been done, next!
                if (doneGroups.contains(bomItem.getGroupID()))
                    continue;
                BOM bom = getBOM(bomItem.getBomID());
                BOMItemGroup group = bom.getItemGroup(bomItem.getGroupID());
                List<BOMItem> groupItems = bom.getGroupItems(bomItem.getGroupID());
                MOConfigOptionStep stpMOConfigOption = new MOConfigOptionStep(group, groupItems, parentMOItem, bom);
                kidStepsTOPOP.add(stpMOConfigOption);
                append(stpMOConfigOption);
                doneGroups.add(bomItem.getGroupID());
                continue;
            }

            if (bomItem.isVariableQty()) {
                BOM bom = getBOM(bomItem.getBomID());
                MOConfigVariableStep stpMOConfigVariable = new MOConfigVariableStep(bomItem, parentMOItem, bom);
                // The variable page's price adjustment is written back onto the BOM item.
                bomItem.setPriceAdjustment(stpMOConfigVariable.getPriceAdjustment());
                kidStepsTOPOP.add(stpMOConfigVariable);
                append(stpMOConfigVariable);
                continue;
            }

            // plain items become MO items directly
            BOM bom = getBOM(bomItem.getBomID());
            MOItem item = MOModule.getMOItem(bomItem, bom, getNextMOItemID(), parentMOItem);

            Quantity fulfillQty;
            if (item.isOneTimeItem()) {
                fulfillQty = item.getQtyToFulfill();
            } else {
                // Per-unit quantity times the parent's, so 2 per unit under a parent of 3 gives 6.
                fulfillQty = item.getQtyToFulfill().multiply(parentMOItem.getQtyToFulfill());
            }
            item.setQtyToFulfill(fulfillQty);

            moItemsTOPOP.add(item);
            populateStage(moItemsTOPOP, kidStepsTOPOP, item, bomItem);
        }
    }

    /**
     * Adds a sub-order item for a staged BOM item with a positive quantity, one stage level
     * deeper, with class and priority copied from its parent. It is set to the number of whole
     * builds of the stage BOM that cover the need, then that BOM's items are expanded under it,
     * recursing through further stages.
     */
    private void populateStage(List<MOItem> moItemsTOPOP, List<FBWizardStep> kidStepsTOPOP, MOItem parentMOItem, BOMItem bomItem) {
        if (bomItem.isStage() && parentMOItem.getQtyToFulfill().greaterThan(Quantity.quantityZero)) {
            BOM stageBOM = getBOM(bomItem.getStageBOMID());

            // SHORT_QTY and ORDER_QTY fall through to the create path only when the part is short
            // in inventory. BUILD_TO_ORDER and ALWAYS_CREATE always create, and any other type
            // creates nothing.
            switch (stageBOM.getAutoCreateType()) {
                case SHORT_QTY:
                case ORDER_QTY: {
                    if (!isPartShort(bomItem.getPart().getID(), parentMOItem.getQtyToFulfill()))
                        return;
                }
                case BUILD_TO_ORDER:
                case ALWAYS_CREATE: {
                }
                break;

                default:
                    return;
            }

            MOItem stageItem = MOModule.getMOItem(stageBOM, getNextMOItemID());
            stageItem.setParentItemID(parentMOItem.getID());
            stageItem.setStageLevel(parentMOItem.getStageLevel() + 1);
            stageItem.setQbClassID(parentMOItem.getQbClassID());
            stageItem.setPriorityID(parentMOItem.getPriorityID());

            Quantity qtyNeeded = parentMOItem.getQtyToFulfill();

            //Get how many of the part a BOM can build. Round up bomBuilds to next whole - make an MOItem builds.
            Quantity qtyBOMBuilds = null;
            UOMQuantity bomBuildQty = null;
            // The stage BOM's finished-good or repair finished-good line for the same part tells
            // how much one build yields.
            for (BOMItem bomItemTemp : stageBOM.getItems())
                if ((bomItemTemp.getType() == BOMItemTypeConst.FINISHED_GOOD || bomItemTemp.getType() == BOMItemTypeConst.REPAIR_FG) && bomItemTemp.getPart().getID() == parentMOItem.getPart().getID()) {
                    bomBuildQty = new UOMQuantityImpl(bomItemTemp.getQty(), bomItemTemp.getUOM());
                    break;
                }
            // Shows a configuration error and throws, which stops the rest of this step.
            if (bomBuildQty == null) {
                UtilGui.showErrorMessageDialog("The BOM you are trying to add has an error in its configuration.\n  " + "A stage is trying to build a bom that no longer has a finished good of the needed part.", "BOM Configuration Error");
                throw new NullPointerException();
            }
            // A null conversion counts as zero, and a yield of zero or less makes no stage item.
            qtyBOMBuilds = getQuantityThroughPartUOMConversions(bomBuildQty, parentMOItem);
            if (qtyBOMBuilds == null) {
                qtyBOMBuilds = Quantity.quantityZero;
            }
            if (qtyBOMBuilds.lessThanOrEqualTo(0))
                return;
            // Rounds up to whole builds: needing 10 with a yield of 4 gives 2.5, truncated to 2,
            // then 10 > 8 raises it to 3, and 10 > 12 fails. The loop also covers rounding left by
            // the double division.
            Quantity buildsNeeded = (qtyNeeded.divide(qtyBOMBuilds.doubleValue()));
            int qtyForStage = (int) buildsNeeded.doubleValue();
            // round up to whole builds
            while (qtyNeeded.greaterThan(qtyBOMBuilds.multiply(qtyForStage))) {
                qtyForStage++;
            }
            stageItem.setQtyToFulfill(new Quantity(qtyForStage));
            moItemsTOPOP.add(stageItem);
            populateMOItems(moItemsTOPOP, kidStepsTOPOP, stageItem, stageBOM.getItems());
        }
    }

    /**
     * Converts in two steps, from the quantity's own UOM to the part's UOM and then to the item's
     * UOM. A null quantity or item throws ExceptionMainFree.
     */
    protected Quantity getQuantityThroughPartUOMConversions(UOMQuantity qty, MOItem parentMOItem) {
        if (parentMOItem != null && qty != null) {
            UOM partUOM = parentMOItem.getPart().getUOM();

            Quantity qtyInPartUom = qty.getQuantity(partUOM);

            UOMQuantity newQty = new UOMQuantityImpl(qtyInPartUom, partUOM);

            return newQty.getQuantity(parentMOItem.getUOM());
        } else {
            throw new ExceptionMainFree(CodeObjectConst.UOM, CodeErrorConst.MISSING_INFORMATION);
        }
    }

    /**
     * Counts a part as short unless the inventory reply shows available quantity at least equal to
     * the need. A reply that isn't a normal response, or an empty list, also counts as short; the
     * error is logged, not raised.
     */
    private boolean isPartShort(int partId, Quantity qtyNeeded) {
        boolean isShort = true;

        try {
            List<Integer> partIdList = Collections.singletonList(partId);
            EVEvent request = eveManager.createRequest("Inventory", "getInventoryNumbers");
            request.addList("Parts", partIdList);

            EVEvent response = eveManager.sendAndWait(request);
            if (response.getMessageType() != MesgConst.MSG_RESPONSE) {
                throw new IOException(response.getString("message"));
            }

            List<InventoryQuantities> inventory = response.getList("InventoryQtys", InventoryQuantities.class);
            if (!Util.isEmpty(inventory)) {
                InventoryQuantities iq = inventory.get(0);
                if (iq.getQtyAvailable().greaterThanOrEqualTo(qtyNeeded)) {
                    isShort = false;
                }
            }
        } catch (IOException e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
        }

        return isShort;
    }

    /**
     * Orders BOM items by BOM ID, then by configuration sort ID, using the group's sort order for
     * grouped items so that a group's members sort together at the group's position. It is an
     * inner class so it can use the wizard's BOM cache.
     */
    private class BOMItemConfigSort implements Comparator<BOMItem> {

        @Override
        public int compare(BOMItem o1, BOMItem o2) {
            if (o1.getBomID() != o2.getBomID()) {
                return Integer.valueOf(o1.getBomID()).compareTo(Integer.valueOf(o2.getBomID()));
            }
            Integer o1Sort = o1.getSortIDConfig();
            Integer o2Sort = o2.getSortIDConfig();

            if (o1.getGroupID() > 0) {
                BOM bom = getBOM(o1.getBomID());
                BOMItemGroup group = bom.getItemGroup(o1.getGroupID());
                o1Sort = group.getSortOrder();
            }

            if (o2.getGroupID() > 0) {
                BOM bom = getBOM(o2.getBomID());
                BOMItemGroup group = bom.getItemGroup(o2.getGroupID());
                o2Sort = group.getSortOrder();
            }

            return o1Sort.compareTo(o2Sort);
        }
    }

}
