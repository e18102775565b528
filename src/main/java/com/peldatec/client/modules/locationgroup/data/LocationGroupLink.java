/*
 * Clickable link labelled with a location group's name. Opening it switches to the "Location
 * Group" module and loads the group with the id given at construction.
 */
package com.peldatec.client.modules.locationgroup.data;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleClient;
import com.dortevia.gui.misc.FBLink;

public class LocationGroupLink extends FBLink {

    private ClientModule clientModule;
    private int id;

    public LocationGroupLink(String locationGroupName, int id, ClientModule clientModule) {
        this.id = id;
        this.clientModule = clientModule;

        setText(locationGroupName);
        setUrl("Location Group Name: " + locationGroupName);
    }

    public void openLink() {

        // The module is shown before it is fetched and loaded. The cast assumes that the module
        // registered under this name is a LocationGroupModuleClient and throws ClassCastException
        // otherwise.
        clientModule.showModule("Location Group");
        LocationGroupModuleClient locationGroupModuleClient = (LocationGroupModuleClient) clientModule.getModule("Location Group");
        locationGroupModuleClient.loadData(id);

    }
}
