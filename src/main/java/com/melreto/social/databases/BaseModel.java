package com.melreto.social.databases;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 指定生成model主键id
 */
public class BaseModel implements Serializable {
    
    // 声明主键并将其值设为自增长.modelId为每个类的主键变量名称
    @DatabaseField(columnName = "modelId", generatedId = true)
    private Integer            modelId;

    /**
     * Returns null until the ORM assigns the generated id, otherwise its decimal text.
     */
    public String getModelId() {
        return modelId != null ? String.valueOf(modelId) : null;
    }

    public void setModelId(Integer modelId) {
        this.modelId = modelId;
    }

}
