package com.peldatec.client.modules.so;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.accounting.filters.AccountFilter;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.so.data.SOItemRowData;
import com.peldatec.client.modules.so.dialogs.SOShipRatesDialog;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.swing.so.dialogs.SOSearchDialog;
import com.peldatec.common.swing.so.panels.InventoryStatsPanel;
import com.peldatec.common.swing.so.panels.SOSearchPanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.logic.integration.LogicAvalara;
import com.dortevia.fbo.CustomField;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.util.logging.FBLogger;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import org.apache.log4j.Logger;

public class SOModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule {
    private SOSearchPanel soDBSearchPanel;
    private PPStringQBClassID pnlClassID;

    public static final String MODULE_ICON_NAME = "/module/salesorder48.png";

    private static final Logger LOGGER = FBLogger.getLogger(SOModuleClient.class);
    public static final String KEY_PROMPT_ALWAYS_SO = "Acct Always prompt SO";
    private static final String DELETE_BUTTON_TEXT = "Delete";
    private static final String DELETE_BUTTON_TOOLTIP = "Delete the Sales Order";
    private static final String DELETE_BUTTON_IMAGE_PATH = "/icon24/toolbar/others/delete.png";
    private static final String CLOSE_SHORT_BUTTON_TOOLTIP = "Close short the Sales Order";
    private static final String VOID_BUTTON_TEXT = "Void";
    private static final String VOID_BUTTON_TOOLTIP = "Void the Sales Order";
    private static final String VOID_BUTTON_IMAGE_PATH = "/icon24/textanddocuments/documents/document_void.png";

    private static final int TAB_SO = 0;
    private static final int TAB_TREE = 1;
    private static final int TAB_FAST = 2;
    private static final int TAB_GENERAL = 0;
    private static final int TAB_DETAILS = 1;
    private static final int TAB_CUSTOM = 3;

    private static final String TAX_LABEL_AU = "Tax Code:";

    protected FBTableModel<SOItemRowData> mdlSoItems;
    protected SO so;

    private int menuItemPreferredLocation = 100;

    private InventoryStatsPanel inventoryStatsPanel;

    private SOShipRatesDialog ratesDialog;

    private int currentUserID;
    private ResourceBundle bundle;
    private String errorMessage;

    private DecimalFormat percentFormat;

    private boolean trackingSalesTax;
    private boolean trackingClass;

    private boolean askedForThisSO;

    private QuickListBusinessLogic qlHelper;

    private AccountFilter incomeAccountFilter;
    private AccountFilter expenseAccountFilter;
    /**
     * Read once when the object is built; a later change in the accounting setting does not reach
     * an existing instance.
     */
    private boolean isAu = AccountingModule.isAu();
    private boolean isInternational = AccountingModule.isInternational();
    private boolean loading;
    private boolean changingDate;
    private boolean hasInProgressItem; // is there a current in progress item
    private boolean hasUPSCredentials;
    private boolean hasIssueRights;
    private boolean hasDeleteRights;

    /**
     * Starts true, so the first time the rate is checked it counts as changed.
     */
    private boolean currencyRateChanged = true;

    private LogicSalesClient logicSalesClient;
    private LogicAvalara logicAvalara;
    private List<CustomField> soItemCustomFieldList;

    //+++++++++++++++++++++++++++++++++++++++++++++++++
    //		+++++ACTIONS+++++++++++++++++++++++++++++++++++++++
    //+++++++++++++++++++++++++++++++++++++++++++++++++
    private static final String ACTION_ADD_ITEM_KEY = "addItem";
    private static final String ACTION_EDIT_ITEM_KEY = "editItem";
    private static final String ACTION_DELETE_ITEM_KEY = "deleteItem";
    private static final String ACTION_FULFILL_ITEM_KEY = "fulfillItem";
    private static final String ACTION_MOVE_ITEM_UP_KEY = "moveItemUp";
    private static final String ACTION_MOVE_ITEM_DOWN_KEY = "moveItemDown";
    private static final String ACTION_INSERT_ITEM_KEY = "insertItem";
    private static final String ACTION_TOGGLE_TAX_KEY = "toggleTaxable";
    private static final String ACTION_ADD_TAX_KEY = "addTax";
    private static final String ACTION_INCREMENT_QUANTITY_KEY = "incrementQuantity";
    private static final String ACTION_DECREMENT_QUANTITY_KEY = "decrementQuantity";
    private static final String ACTION_ADD_ASSOC_PRICE_KEY = "addAssocPrice";
    private static final String ACTION_ADD_DISCOUNT_KEY = "addDiscount";
    private static final String ACTION_ADD_SUBTOTAL_KEY = "addSubtotal";

    /**
     * *******************************************************************************
     * CONSTRUCTOR
     * *******************************************************************************
     */
    public SOModuleClient() {
        super();
        setMenuGroup(MenuGroupNameConst.SALES);
        // ResourceBundle.getBundle throws MissingResourceException if no "so" bundle can be found,
        // so construction fails without it.
        bundle = ResourceBundle.getBundle("so");
    }


    @Override
    public LogicSalesClient getLogicSalesClient() {
        return logicSalesClient;
    }

    /**
     * Build the parameters for use in reports.
     *
     * @return A name -> value map of the parameters to be passed to the print
     * function.
     */
    @Override
    public HashMap<String, Object> getReportInfo() {
        // In edit mode 10, an order whose id is still 0 has never been saved, so printing is
        // refused: the user sees the error dialog and the exception stops the report from being
        // built. An order with an id goes through checkForSave before its number is read.
        if (getEditMode() == 10) {
            if (so.getSoFpo().getId() == 0) {
                UtilGui.showErrorMessageDialog("SO must be saved before printing", "SO Error");
                throw new IllegalStateException();
            }
            checkForSave();
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        // With no order loaded, the map is returned empty, without a soNum entry.
        if (so != null)
            params.put("soNum", so.getSoFpo().getNum());
        return params;
    }

    /**
     * Activates the SO Module
     */
    @Override
    public boolean activateModule() {
        // Activation needs a live server connection and a successful base activation; if either
        // fails, nothing below runs and false is returned.
        if (getEveManager().isConnected()) {
            if (super.activateModule()) {
                setCurrencyVisibility();
                // The search runs on every activation, so the order list is current each time the
                // module is opened.
                soDBSearchPanel.executeSearch();
                // A class selection of zero or below is replaced with id 1, so the panel never
                // stays without a class.
                if (pnlClassID.getSelectedID() <= 0)
                    pnlClassID.setSelectedID(1);
                // Issue and delete/void rights are read again on each activation, so changed
                // permissions apply without recreating the module.
                hasIssueRights = hasAccess("Sales Order-Issue");
                hasDeleteRights = hasAccess("Sales Order-Delete/Void");

                // Any load error is shown only after the module is fully set up.
                showLoadException();
                return true;
            }

        }
        return false;
    }

    /**
     * Prepares the cacheSource for this instance.
     */
    public void registerSources() {
        // The search dialog cache is cleared before the lists are registered again.
        SOSearchDialog.clearCache();
        getEveManager().getCacheFBData().registerList(CacheListTypeConst.CARRIER, "Carrier",
                "getListCarrier");
        // Carrier services are registered under the same "Carrier" source as carriers, through a
        // different getter.
        getEveManager().getCacheFBData().registerList(CacheListTypeConst.CARRIER_SERVICE, "Carrier",
                "getListCarrierService");
        getEveManager().getCacheFBData().registerList(CacheListTypeConst.FOB_POINT, "Setup",
                "getFobPointCache");
    }

}
