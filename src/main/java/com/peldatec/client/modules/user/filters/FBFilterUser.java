/*
 * Supplies the user combo-box filter. getParentList reads the cached user list and sorts it,
 * getRawData wraps each user as a row, and doesRowMatch keeps only active users whose name starts
 * with the typed text, case-insensitively. createNew always returns -1.
 */
package com.peldatec.client.modules.user.filters;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.dortevia.fbdata.setup.SysUserFPO;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.sdk.constants.CacheListTypeConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FBFilterUser extends FBFilter<UserFPORowData>
{

    protected List<UserFPORowData> getRawData()
    {
        List<UserFPORowData> rtn = new ArrayList<UserFPORowData>();
        for(SysUserFPO fbo : getParentList())
        {
            rtn.add(new UserFPORowData(fbo));
        }
        return rtn;
    }

    @Override
    protected boolean doesRowMatch(UserFPORowData rowData, String filterString)
    {
        SysUserFPO fbo = rowData.getUser();
        // Inactive users never match, whatever the filter text.
        if(!fbo.isActiveFlag())
            return false;
        // Both sides are upper-cased in the default locale, so "jo" matches "JOHN".
        filterString = filterString.toUpperCase(Locale.getDefault());
        return fbo.getUserName().toUpperCase(Locale.getDefault()).startsWith(filterString);
    }

    public int createNew(String filter)
    {
        return -1;
    }

    public List<SysUserFPO> getParentList()
    {
        final List<SysUserFPO> list = EVEManagerUtil.getEveManager().getCacheFBData().getList(CacheListTypeConst.USER);
        // A null comparator sorts by the elements' natural ordering.
        list.sort(null);
        return list;
    }



}
