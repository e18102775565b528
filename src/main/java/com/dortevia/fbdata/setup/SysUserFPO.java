package com.dortevia.fbdata.setup;

/**
 * The older name of {@link SysUserFpo}. It adds nothing, so a user record of this type can be
 * handed to code written against either name.
 */
public class SysUserFPO extends SysUserFpo {
    private static final long serialVersionUID = -3125908154390077016L;
}
