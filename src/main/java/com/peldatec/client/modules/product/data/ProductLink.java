/*
 * Clickable label for one product: it shows the product number and keeps the product id. openLink
 * switches to the "Product" module and loads that id, but only when showModule returns true.
 */
package com.peldatec.client.modules.product.data;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.product.ProductModuleClient;
import com.dortevia.gui.misc.FBLink;

public class ProductLink extends FBLink{
    private int id;
    private ClientModule clientModule;
    
    public ProductLink(String productNum, int id, ClientModule clientModule){
        this.id = id;
        this.clientModule = clientModule;
        this.setText(productNum);
        this.setUrl("Product Number: " + productNum);
    }
    
    public void openLink(){
        if (clientModule.showModule("Product")) {
            // The cast requires the module registered as "Product" to be a ProductModuleClient.
            ProductModuleClient productModuleClient = (ProductModuleClient)clientModule.getModule("Product");
            productModuleClient.loadProduct(id);
        }
    }
    
}
