package com.peldatec.client.modules.so.data;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.so.SOModuleClient;
import com.dortevia.data.FBLinkOrderNumber;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbdata.sales.SalesOrderItemFPO;

/**
 * Order number link that opens the Sales Order module and loads the order.
 */
public class SOLink extends FBLinkOrderNumber {
	
	/**
	 * Stays 0 unless the four-argument constructor is used, and 0 means the order id passed in is
	 * used as it is.
	 */
	private int soItemId;
	
	/** open a link for a given soNum */
	public SOLink(String soNum, int id, ClientModule clientModule) {
		super(soNum,id, clientModule);	
		this.setText(soNum);
		this.setUrl("Sales Order: " +	soNum);
	} // end method SOLink(soNum)
	
	/** open a link for a given soNum, resolving the order from the SO item */
	public SOLink(String soNum, int id, int soItemId, ClientModule clientModule) {
		this(soNum, id, clientModule);
		this.soItemId = soItemId;
	} // end method SOLink(soNum, soItemId)
	
	public void openLink() {
	    if ( clientModule.showModule( "Sales Order" ) ) {
	    	// When an SO item id is given, the order id is replaced by the one the server returns
	    	// for that item. A missing record throws here.
	    	if(soItemId > 0) {
	    		EVEManager eveManager = clientModule.getEveManager();
	    		EVEvent request = eveManager.createRequest("RMA", "getSOItem");
	    		request.add("soItemID", soItemId);
	    		
	    		EVEvent response = eveManager.sendAndWait(request);
	    		SalesOrderItemFPO salesOrderItemFPO = (SalesOrderItemFPO) response.getObject("soItemRecord");
	    		
	    		id = salesOrderItemFPO.getSoId();
	    	}
	    	
	      	// Non-positive ids only show the module without loading an order. The module is asked
	      	// to show a second time before it is fetched.
	      	if ( (id > 0) && clientModule.showModule("Sales Order")) {
	      		SOModuleClient soModuleClient = ( SOModuleClient ) clientModule.getModule( "Sales Order" );
	        	soModuleClient.loadSO(id);          		      		
	      	} // end if( id > 0)
	    } // end if
	} // end method openLink()
	
} // end class SOLink
