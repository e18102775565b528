package com.dortevia.integration.xero.objects;

import java.io.Serializable;

/**
 * One Xero organisation (tenant) the signed-in user may connect to: its name, shown for the
 * choice, and its tenant id, kept once chosen.
 */
public class XeroConnectionResponse implements Serializable {
    private static final long serialVersionUID = 6305128446129816517L;

    private String tenantId;
    private String tenantName;

    public String getTenantId() {
        return tenantId;
    }

    public String getTenantName() {
        return tenantName;
    }
}
