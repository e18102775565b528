package com.dortevia.integration.ups;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A shipment as the UPS rating service takes it: its cartons, the ship-to and the shipment's service options.
 */
public class UpsShipment implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Package> packageList = new ArrayList<Package>();
    private ShipTo shipTo;
    private ShipmentServiceOptions shipmentServiceOptions;

    public List<Package> getPackageList() {
        return packageList;
    }

    public void setPackageList(List<Package> packageList) {
        this.packageList = packageList;
    }

    public ShipTo getShipTo() {
        return shipTo;
    }

    public void setShipTo(ShipTo shipTo) {
        this.shipTo = shipTo;
    }

    public ShipmentServiceOptions getShipmentServiceOptions() {
        return shipmentServiceOptions;
    }

    public void setShipmentServiceOptions(ShipmentServiceOptions shipmentServiceOptions) {
        this.shipmentServiceOptions = shipmentServiceOptions;
    }

    public void addPackage(Package pack) {
        packageList.add(pack);
    }

    /**
     * Removes the carton with this id.
     */
    public void removePackage(int id) {
        packageList.removeIf(pack -> pack.getId() == id);
    }

    /**
     * Puts the carton in the place of the one with its id.
     */
    public void updatePackage(Package pack) {
        for (int i = 0; i < packageList.size(); i++) {
            if (packageList.get(i).getId() == pack.getId()) {
                packageList.set(i, pack);
                return;
            }
        }
    }
}
