/*
 * Saves one product, two customers and one customer part number each for that product, in the way
 * the customer parts tab saves them. It then opens the customer module on the first customer and
 * reads the rows of its customer parts table. Saving uses eveManager requests and
 * NewCustomerManager. The table is read inside session.onSwing, after the module is shown,
 * activated and loaded, in that order.
 */
package com.peldatec.client.modules.product;

import static com.peldatec.client.modules.ModuleParts.field;
import static org.junit.Assert.assertEquals;

import com.dortevia.fbdata.customer.CustomerPart;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.sdk.constants.PartTypeConst;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.client.modules.customer.CustomerModuleClient;
import com.peldatec.client.modules.product.data.CustomerPartRowData;
import com.peldatec.common.data.customer.NewCustomerManager;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.common.swing.product.panels.CustomerPartsPanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import standin.server.StandInSession;

/**
 * A customer's part numbers for products, saved as the customer parts tab saves them, are listed
 * by customer on the customer module's tab: that customer's only.
 */
public class CustomerPartsByCustomerTest {

    @Test
    public void customerTabListsThatCustomersPartNumbers() throws Exception {
        // try-with-resources closes the session even when an assertion fails.
        try (StandInSession session = StandInSession.admin()) {
            PartFPO part = new PartFPO();
            part.setNum("PIPE");
            part.setDescription("Pipe");
            part.setTypeId(PartTypeConst.INVENTORY.getId());
            ClientPart clientPart = new ClientPart();
            clientPart.setPartFpo(part);
            EVEvent request = session.eveManager.createRequest("Part", "updatePart");
            clientPart.save(request);
            clientPart.load(session.eveManager.sendAndWait(request));
            ProductFPO product = new ProductFPO();
            product.setNum("PIPE");
            product.setActiveFlag(true);
            request = session.eveManager.createRequest("Product", "updateProduct");
            request.addObject("Product", product);
            request.add("Part ID", clientPart.getId());
            // Empty kit item and associated product lists are sent along with the product.
            request.addObject("kitItemList", new ArrayList<>());
            request.addObject("associatedProductList", new ArrayList<>());
            int pipe = ((ProductFPO) session.eveManager.sendAndWait(request).getObject("Product")).getId();
            // Holds the first customer's id: on the first pass it is 0 and takes Acme's id, and on
            // the second pass the conditional keeps it.
            int acme = 0;
            for (String name : new String[] {"Acme", "Beta"}) {
                NewCustomerManager customer = new NewCustomerManager(session.eveManager);
                customer.getCustomer().setName(name);
                customer.getDefaultAddress().setStreet("1 " + name + " Way");
                // Saves the customer, after which getID returns the id used for the customer part.
                customer.onFinishInCustomer();
                acme = acme == 0 ? customer.getID() : acme;
                CustomerPart customerPart = new CustomerPart();
                customerPart.setCustomerId(customer.getID());
                customerPart.setProductId(pipe);
                // The part numbers differ by customer, "Acme-P1" and "Beta-P1", so the listed row
                // shows which customer's number was loaded.
                customerPart.setCustomerPartNumber(name + "-P1");
                request = session.eveManager.createRequest("Product", "saveCustomerPart");
                request.addObject(KeyConst.CUSTOMER_PART, customerPart);
                session.eveManager.sendAndWait(request);
            }

            CustomerModuleClient module = session.module(CustomerModuleClient.class);
            // An effectively final copy, because the lambda cannot read acme, which is reassigned
            // in the loop.
            int customerId = acme;
            List<String> listed = new ArrayList<>();
            session.onSwing(() -> {
                // The module is shown and activated before loadData, the same order the client
                // follows.
                ModuleParts.show(session.frame, module);
                module.activateModule();
                module.loadData(customerId);
                // Both the panel and its table model are private fields, reached by name.
                FBTableModel<CustomerPartRowData> rows = field((CustomerPartsPanel) field(module, "pnlCustomerParts"), "mdlCustomerParts");
                for (CustomerPartRowData row : rows.getTableData()) {
                    listed.add(row.getCustomerPart().getCustomerPartNumber() + " " + row.getCustomerPart().getCustomerName());
                }
            });
            // Both customers have a number for PIPE, yet only Acme's row is listed, and it carries
            // the customer's name.
            assertEquals(List.of("Acme-P1 Acme"), listed);
        }
    }
}
