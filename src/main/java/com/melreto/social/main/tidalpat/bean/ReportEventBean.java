/*
 * Serializable holder of a single report permission flag, read through isCanReport and set through
 * setCanReport; it is false until set.
 */
package com.melreto.social.main.tidalpat.bean;

import com.melreto.social.bean.AutoType;

import java.io.Serializable;

public class ReportEventBean  implements AutoType,Serializable{
    /**
     * 用户是否能举报用户
     */
    private boolean isCanReport;

    public boolean isCanReport() {
        return isCanReport;
    }

    public void setCanReport(boolean canReport) {
        isCanReport = canReport;
    }
}
