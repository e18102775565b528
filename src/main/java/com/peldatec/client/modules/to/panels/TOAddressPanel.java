/*
 * Lets the user edit an address by asking the server for lists of addresses keyed by integer,
 * taking the list for this panel's id, and passing it with the current address to a modal edit
 * dialog. On OK the chosen address and contact are written back, the controller is flagged as
 * modified and the view is redrawn. editAddress uses the dialog that setupAddressDialog creates.
 */
package com.peldatec.client.modules.to.panels;

import com.peldatec.common.swing.swingutil.AddressPanel;
import com.peldatec.common.swing.swingutil.DlgAddressEdit;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.accounts.Address;
import com.peldatec.eve.event.MesgConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public class TOAddressPanel extends AddressPanel{

  private DlgAddressEdit dlgAddressEdit;

  @Override
  protected void setupAddressDialog() {
    dlgAddressEdit=new DlgAddressEdit(getBaseFrame(),true,getEveManager());
    dlgAddressEdit.setName("dlgAddressEdit");
    dlgAddressEdit.setLocationRelativeTo(getBaseFrame());
  }

  @Override
  protected void editAddress() {
    Map<Integer, List<Address>> addressByLG = new HashMap<>();
    EVEvent request;
    EVEvent response = null;
    request = getEveManager().createRequest(getModule(), getAddressListMethod());
    response = getEveManager().sendAndWait(request);
    // On an exception response the map stays empty, so the dialog still opens, just with no
    // address choices.
    if (response.getMessageType() != MesgConst.MSG_EXCEPTION)
      addressByLG = (HashMap<Integer, List<Address>>) (response.getObject(KeyConst.ADDRESS));

    List<Address> adders = new ArrayList<>();
    // When this id has no entry, the dialog gets an empty list rather than null.
    if (addressByLG.containsKey(getId())) {
      adders = addressByLG.get(getId());
    }
    // Any result other than OK leaves the address, contact and modified flag untouched.
    if (dlgAddressEdit.execute(adders, getAddress()) == JOptionPane.OK_OPTION) {
      // The controller may be absent; the new address is still applied without it.
      if (getController() != null)
        getController().setModified(true);

      setAddress(dlgAddressEdit.getAddress());
      setContact(dlgAddressEdit.getContact());
      refreshView();
    }
  }

}
