/*
 * Wizard step that puts the new customer into customer groups and keeps the choice in the group
 * list held by the shared NewCustomerManager. Each time the step is shown, it reads the
 * customer-group list from the client data cache and turns each group into a list item. It then
 * splits those items into groups the customer already belongs to and groups still available. On
 * Next and on hide, the panel's member items are written back to the manager. The first show also
 * calls the manager's parent-group lookup, guarded by a flag.
 */
package com.peldatec.common.swing.customer.wizards.newcustomer;

import com.peldatec.client.modules.user.panels.MemberOfPanel;
import com.peldatec.common.data.customer.NewCustomerManager;
import com.dortevia.fbdata.accounts.AccountGroupFPO;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.DefaultListItem;
import com.jdc.components.ListItem;
import com.jdc.components.wizard.WizardStep;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class CustomerGroups extends WizardStep {
    private static final Logger LOGGER = FBLogger.getLogger(CustomerGroups.class);
    private NewCustomerManager manager = null;
    /**
     * Set after the first onShow whether or not getParentGroups threw, so that call runs at most
     * once per instance.
     */
    private boolean shown = false;

    public CustomerGroups(NewCustomerManager manager) {
        initComponents();
        this.manager = manager;
    }

    public String getStepContentTitle() {
	return "Customer Groups";
    }

    public String getStepInstructions() {
	return "Add this Customer to any or all of the Customer groups and press next.";
    }

    public String getStepTitle() {
	return "Customer Groups";
    }

    public boolean isStepValid() {
        // Refills the manager's own list in place rather than replacing it, so holders of that
        // list reference see the current membership; this step never blocks Next.
        ArrayList groups = manager.getGroups();
        groups.clear();
        groups.addAll(pnlMember.getMemberItems());
	return true;
    }

    public void onHide() {
        // Stores the panel's current members on the manager each time the step is hidden.
        manager.setGroups(pnlMember.getMemberItems());
    }

    public void onShow() {

        if (!shown) {
            try {
                // The result is not used here; a failure is only logged, so the step still opens
                // and the group lists are still built.
                manager.getParentGroups();
            } catch (Exception e1) {
                LOGGER.log(Level.ERROR, e1.getMessage(), e1);
            }
            shown = true;
        }
        updateGroups();
    }

    public void clear() {
        pnlMember.clear();
    }

    private void updateGroups() {
        // This is the manager's list itself, so the pruning below edits the manager's state
        // directly.
        ArrayList memberOf = manager.getGroups();
        // When the cache has no customer-group list, the available side is left untouched and the
        // member list is shown unfiltered.
        if(manager.getEveManager().getCacheFBData().getList(CacheListTypeConst.CUSTOMER_GROUP) != null) {
            List<AccountGroupFPO> accountGroups = manager.getEveManager().getCacheFBData().getList(CacheListTypeConst.CUSTOMER_GROUP);
            ArrayList<ListItem> available = new ArrayList<ListItem>();
            for(AccountGroupFPO accountGroup : accountGroups) {
                available.add(new DefaultListItem(accountGroup.getId(), accountGroup.getName()));
            }
            // Each member is matched by ID against the available items. A match is removed from
            // available so it is not offered twice, and a member with no match in the cache is
            // dropped. Example: cache groups 1, 2, 3 and members 2, 5 give available 1, 3 and
            // members 2.
            for(int i = 0; i < memberOf.size(); i++) {
                boolean valid = false;
                for(int j = 0; j < available.size() && !valid; j++) {
                    if(available.get(j).getID() == ((ListItem)memberOf.get(i)).getID()) {
                        available.remove(j);
                        valid = true;
                    }
                }
                if(!valid) {
                    memberOf.remove(i);
                    // Step back after removal so the element that shifted into index i is checked
                    // on the next pass.
                    i--;
                }
            }
            pnlMember.setAvailableItems(available);
        }
        pnlMember.setMemberItems(memberOf);
    }

	private void initComponents() {
	pnlMember = new MemberOfPanel();

	//======== this ========
	setName("this");
	setLayout(new BorderLayout());

	//---- pnlMember ----
	pnlMember.setName("pnlMember");
	add(pnlMember, BorderLayout.CENTER);
	}

	private MemberOfPanel pnlMember;
}
