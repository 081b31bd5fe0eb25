/*
 * Decides the option list for a media item on a personal page. In the main state it adds index 1
 * unless the item is on a list, then index 3 or 2 depending on isTop, then index 7; otherwise it
 * adds only index 6. build creates the bean, and top, fav and onList each return this, so settings
 * can be chained before obtainActions.
 */
package com.melreto.social.main.user.manager;

/**
 * PersonalProductActionBean <p/>
 * 主状态下的对作品的操作选项
 */
public class PersonalProductActionBean extends PersonalActionBean {

    protected boolean isOnList;
    //主状态操作列表：如果正在读取榜单 那么不需要收藏选项
    protected boolean isFav;

    public PersonalProductActionBean(boolean state) {
        super(state);
        // typeId and reportTypeId are inherited fields, set here to 1 and 2, the same values
        // PersonalShowActionBean sets.
        typeId = 1;
        reportTypeId = 2;
    }

    @Override
    public String[] obtainActions() {
        if (isMainState) {
            if (!isOnList) {
                actions.add(allOperations[1]);
            }
            actions.add(isTop ? allOperations[3]
                    : allOperations[2]);
            actions.add(allOperations[7]);
        } else {
            actions.add(allOperations[6]);
        }
        return transform();
    }

    public static PersonalProductActionBean build(boolean state) {
        PersonalProductActionBean actionBean
                = new PersonalProductActionBean(state);
        return actionBean;
    }

    public PersonalProductActionBean top(boolean isTop) {
        this.isTop = isTop;
        return this;
    }

    public PersonalProductActionBean fav(boolean fav) {
        isFav = fav;
        return this;
    }

    public PersonalProductActionBean onList(boolean isOnList) {
        this.isOnList = isOnList;
        return this;
    }

}
