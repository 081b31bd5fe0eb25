/*
 * Builds the action-sheet entries for a video item on a personal dynamics page, picking them from
 * the inherited allOperations table according to state flags. build creates an instance, and the
 * chained setters record flags and return the same object so calls can be strung together.
 * obtainActions appends the chosen entries to the inherited actions list and returns them through
 * transform.
 */
package com.melreto.social.main.user.manager;

/**个人动态页面视频选项Bean
 */
public class PersonalVideoProductActionBean extends PersonalProductActionBean{

    /**
     * Starts true, so unless showBarrage(false) is called the toggle offered is entry 10, not
     * entry 11.
     */
    private boolean showBarrage = true;//显示弹幕

    public PersonalVideoProductActionBean(boolean isMainState) {
        super(isMainState);
    }

    @Override
    public String[] obtainActions() {
        // In the main state the on-list entry is offered only while the item is not already on the
        // list, and the top entry switches between 2 and 3. Outside the main state only entry 6
        // and the barrage toggle appear.
        if(isMainState){
            if(!isOnList){
                actions.add(allOperations[1]);
            }
            actions.add(isTop ? allOperations[3]:allOperations[2]);//置顶或取消置顶
            actions.add(allOperations[7]);
            actions.add(showBarrage ? allOperations[10]:allOperations[11]);//弹幕显示或屏蔽
        }else{
            actions.add(allOperations[6]);
            actions.add(showBarrage ? allOperations[10]:allOperations[11]);//弹幕显示或屏蔽
        }
        return transform();
    }
    public static PersonalVideoProductActionBean build(boolean isMainState){
        return new PersonalVideoProductActionBean(isMainState);
    }

    @Override
    public PersonalVideoProductActionBean top(boolean isTop) {
        this.isTop = isTop;
        return this;
    }

    @Override
    public PersonalVideoProductActionBean fav(boolean isFav) {
        this.isFav = isFav;
        return this;
    }

    @Override
    public PersonalVideoProductActionBean onList(boolean isOnList) {
        this.isOnList = isOnList;
        return this;
    }

    public PersonalVideoProductActionBean showBarrage(boolean showBarrage){
        this.showBarrage = showBarrage;
        return this;
    }
}
