/*
 * Declares the methods a sales order client module adds to ClientModule: a part shortage check for
 * a quantity, the add-item wizard entry point, and its LogicSalesClient.
 */
package com.peldatec.client.modules.so;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.part.PartFPO;

public interface ISalesOrderTypeModule extends ClientModule {
    boolean isPartShort(PartFPO partFPO, Quantity quantity, int rvQOH, SOItem soItem);

    boolean showAddSOItemWizard(SOItem soItem, Quantity quantity, boolean setDefaultTaxable, boolean isCopyItem);

    LogicSalesClient getLogicSalesClient();
}
