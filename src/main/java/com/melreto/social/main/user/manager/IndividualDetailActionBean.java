/*
 * Supplies the operation menu for a profile detail page. typeId is fixed at 1 and reportTypeId at
 * 2. obtainActions offers delete (operation 7) on the user's own page and report (operation 6)
 * otherwise.
 */
package com.melreto.social.main.user.manager;

/**
 * 详细个人信息操作封装
 */
public class IndividualDetailActionBean extends PersonalActionBean {
    /**
     * Constructor
     *
     * @param isMain
     */
    public IndividualDetailActionBean(boolean isMain) {
        super(isMain);
        typeId = 1;
        reportTypeId = 2;
    }

    @Override
    public String[] obtainActions() {
        // own page: delete, other user: report
        if (isMainState) {
            actions.add(allOperations[7]);
        } else {
            actions.add(allOperations[6]);
        }
        return transform();
    }

    public static IndividualDetailActionBean build(boolean isSelf) {
        return new IndividualDetailActionBean(isSelf);
    }
}
