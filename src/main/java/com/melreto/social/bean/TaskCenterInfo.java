/*
 * Models the task-center payload as a tree: a points total, one SignTaskBean and a CustomGroup of
 * OtherTaskBean. Each OtherTaskBean carries a category label and its own CustomGroup of TaskInfo.
 * All classes are plain holders with no logic, so every count and status is stored exactly as set.
 * Both SignTaskBean and TaskInfo hold a pair of ints, requireTimes and accumulateTimes, but
 * nothing here compares them.
 */
package com.melreto.social.bean;

import com.melreto.social.databases.BaseModel;

/**
 * 任务bean
 */
public class TaskCenterInfo extends BaseModel implements AutoType {
    /**
     * Points total for the user; it is a plain int and nothing here adds task rewards to it.
     */
    private int integral;
    private SignTaskBean signTask;
    /**
     * Null until setOtherTask is called; each element groups several TaskInfo entries under one
     * category string.
     */
    private CustomGroup<OtherTaskBean> otherTask;

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public SignTaskBean getSignTask() {
        return signTask;
    }

    public void setSignTask(SignTaskBean signTask) {
        this.signTask = signTask;
    }

    public CustomGroup<OtherTaskBean> getOtherTask() {
        return otherTask;
    }

    public void setOtherTask(CustomGroup<OtherTaskBean> otherTask) {
        this.otherTask = otherTask;
    }



    /**
     * Sign-in task state: whether today is signed, the reward, and the two sign counts.
     */
    public static class SignTaskBean implements AutoType {


        public boolean isSignToday() {
            return isSignToday;
        }

        /**
         * The accessors name the property signToday while the field is isSignToday, so
         * accessor-based and field-based mapping see different names.
         */
        public void setSignToday(boolean signToday) {
            isSignToday = signToday;
        }

        private boolean isSignToday;

        public int getReward() {
            return reward;
        }

        public void setReward(int reward) {
            this.reward = reward;
        }

        private int reward;

        /**
         * These accessors are named without the trailing s of the fields requireTimes and
         * accumulateTimes, so mapping by field name and mapping by accessor name use different
         * keys.
         */
        public int getRequireTime() {
            return requireTimes;
        }

        public void setRequireTime(int requireTime) {
            this.requireTimes = requireTime;
        }

        public int getAccumulateTime() {
            return accumulateTimes;
        }

        public void setAccumulateTime(int accumulateTime) {
            this.accumulateTimes = accumulateTime;
        }

        private int requireTimes;
        private int accumulateTimes;
    }

    /**
     * A category here is a String label, while TaskInfo.category is an int, so the two cannot be
     * compared directly.
     */
    public static class OtherTaskBean implements AutoType {

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public CustomGroup<TaskInfo> getData() {
            return data;
        }

        public void setData(CustomGroup<TaskInfo> data) {
            this.data = data;
        }

        private String category;
        private CustomGroup<TaskInfo> data;


    }

    /**
     * One task entry: ids, title, comment, image, reward, status and the two counts, all set
     * independently.
     */
    public static class TaskInfo implements AutoType {
        private String comment;
        private String taskImg;

        public int getTaskDescId() {
            return taskDescId;
        }

        public void setTaskDescId(int taskDescId) {
            this.taskDescId = taskDescId;
        }

        private int taskDescId;

        public int getReward() {
            return reward;
        }

        public void setReward(int reward) {
            this.reward = reward;
        }

        private int reward;


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private String title;


        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getTaskImg() {
            return taskImg;
        }

        public void setTaskImg(String taskImg) {
            this.taskImg = taskImg;
        }

        public int getRequireTimes() {
            return requireTimes;
        }

        public void setRequireTimes(int requireTimes) {
            this.requireTimes = requireTimes;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getAccumulateTimes() {
            return accumulateTimes;
        }

        public void setAccumulateTimes(int accumulateTimes) {
            this.accumulateTimes = accumulateTimes;
        }

        public int getTaskRecordId() {
            return taskRecordId;
        }

        public void setTaskRecordId(int taskRecordId) {
            this.taskRecordId = taskRecordId;
        }

        /**
         * Same pair of counts as in SignTaskBean, here with accessor names that match the fields.
         */
        private int requireTimes;

        private int category;

        private int status;
        private int accumulateTimes;

        private int taskRecordId;

    }
}
