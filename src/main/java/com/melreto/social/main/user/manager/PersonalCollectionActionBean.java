/*
 * Builds the menu for a collectable item. obtainActions adds cancel-collect (operation 5) when fav
 * was set to true, otherwise collect (operation 4), plus report (operation 6) when typeId is 1.
 * fav must be called before obtainActions, because the flag is read at that moment. build passes
 * its arguments to the constructor in the order isSelf, typeId.
 */
package com.melreto.social.main.user.manager;

/**
 * 特殊收藏个人操作
 */
public class PersonalCollectionActionBean extends PersonalActionBean {

    // 是否收藏
    private boolean isFav;
    /**
     * Constructor
     *
     * @param isMain
     */
    public PersonalCollectionActionBean(boolean isMain, int typeId) {
        super(isMain);
        this.typeId = typeId;
        reportTypeId = 2;
    }

    @Override
    public String[] obtainActions() {
        // collect or cancel collect
        actions.add(isFav ? allOperations[5] : allOperations[4]);
        // type 1 can also be reported
        if (typeId == 1)
            actions.add(allOperations[6]);
        return transform();
    }

    public static PersonalCollectionActionBean build(int typeId, boolean isSelf) {
        return new PersonalCollectionActionBean(isSelf, typeId);
    }

    public PersonalCollectionActionBean fav(boolean isFav) {
        this.isFav = isFav;
        return this;
    }
}
