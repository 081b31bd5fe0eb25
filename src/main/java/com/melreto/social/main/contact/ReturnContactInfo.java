/*
 * Holds the server's contacts in three groups, not followed, followed and unregistered, and
 * flattens them into the one list the contact screen shows.
 */
package com.melreto.social.main.contact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 三组联系人数据：未关注、已关注、未注册
 */

public class ReturnContactInfo implements Serializable
{
    //未关注联系人
    private List<ContactInfo> unFollowUsers;
    //关注联系人
    private List<ContactInfo> followUsers;
    //未注册联系人
    private List<ContactInfo> unRegisters;

    public List<ContactInfo> getUnFollowUsers()
    {
        return unFollowUsers;
    }

    public void setUnFollowUsers(List<ContactInfo> unFollowUsers)
    {
        this.unFollowUsers = unFollowUsers;
    }

    public List<ContactInfo> getFollowUsers()
    {
        return followUsers;
    }

    public void setFollowUsers(List<ContactInfo> followUsers)
    {
        this.followUsers = followUsers;
    }

    public List<ContactInfo> getUnRegisters()
    {
        return unRegisters;
    }

    public void setUnRegisters(List<ContactInfo> unRegisters)
    {
        this.unRegisters = unRegisters;
    }

    /**
     * Fills the list in order not followed (status 1), followed (2), unregistered (0), setting
     * status on the objects themselves. For example, lists of 2, 1 and 3 give six entries: 0-1
     * status 1, 2 status 2, 3-5 status 0. All three lists must be non-null, or the loop throws.
     */
    public List<ContactInfo> toSingalList()
    {
        List<ContactInfo> list = new ArrayList<>();
        for (ContactInfo contactInfo : unFollowUsers)
        {//未关注
            contactInfo.setStatus(1);
            list.add(contactInfo);
        }
        for (ContactInfo contactInfo : followUsers)
        {//已关注
            contactInfo.setStatus(2);
            list.add(contactInfo);
        }
        for (ContactInfo contactInfo : unRegisters)
        {//未注册
            contactInfo.setStatus(0);
            list.add(contactInfo);
        }
        return list;
    }
}
