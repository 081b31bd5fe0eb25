/*
 * Produces the single follow option for a user: obtainActions appends index 9 of the inherited
 * allOperations when isFollow is true, otherwise index 8, then returns transform's result.
 */
package com.melreto.social.main.user.manager;

public class PersonalFollowActionBean extends PersonalActionBean {

    private boolean isFollow;

    public PersonalFollowActionBean(boolean state) {
        super(state);
    }

    @Override
    public String[] obtainActions() {
        actions.add(isFollow ? allOperations[9] : allOperations[8]);
        return transform();
    }

    /**
     * isFollow is only set here, after construction, and isSelf is passed to the parent
     * constructor as its state.
     */
    public static PersonalFollowActionBean build(boolean isFollow, boolean isSelf) {
        PersonalFollowActionBean actionBean = new PersonalFollowActionBean(isSelf);
        actionBean.isFollow = isFollow;
        return actionBean;
    }
}
