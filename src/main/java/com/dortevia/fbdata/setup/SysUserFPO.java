package com.dortevia.fbdata.setup;

/**
 * The older name of {@link SysUserFpo}, in the order of user names (ignoring case) that the user
 * lists sort by. It can be handed to code written against either name.
 */
public class SysUserFPO extends SysUserFpo implements Comparable<SysUserFPO> {
    private static final long serialVersionUID = -3125908154390077016L;

    @Override
    public int compareTo(SysUserFPO other) {
        String name = getUserName() == null ? "" : getUserName();
        return String.CASE_INSENSITIVE_ORDER.compare(name, other.getUserName() == null ? "" : other.getUserName());
    }
}
