/*
 * Builds the option list for a personal show item: in the main state it adds index 0, then 3 or 2
 * depending on isTop, then 6 and 7 from the inherited allOperations; otherwise it adds only index
 * 6. build creates the bean, and top returns this so it can be chained before obtainActions.
 */
package com.melreto.social.main.user.manager;

/**
 * PersonalShowActionBean <p/>
 * 个人时尚的行为决策
 */
public class PersonalShowActionBean extends PersonalActionBean {

    public PersonalShowActionBean(boolean state) {
        super(state);
        typeId = 1;
        reportTypeId = 2;
    }

    @Override
    public String[] obtainActions() {
        if (isMainState) {
            actions.add(allOperations[0]);
            actions.add(isTop ? allOperations[3]
                    : allOperations[2]);
            actions.add(allOperations[6]);
            actions.add(allOperations[7]);
        } else {
            actions.add(allOperations[6]);
        }

        return transform();
    }

    public static PersonalShowActionBean build(boolean state) {
        PersonalShowActionBean actionBean
                = new PersonalShowActionBean(state);
        return actionBean;
    }

    public PersonalShowActionBean top(boolean isTop) {
        this.isTop = isTop;
        return this;
    }

}
