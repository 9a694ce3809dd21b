/*
 * Mutable bag of request parameters: stage, age, pay type, series, course, section, works, score,
 * client, device, parent and position values. There is no explicit constructor, so int fields
 * start at 0 and Strings at null until their setters run. Fields are declared in scattered places,
 * but the accessors come in plain get and set pairs.
 */
package com.belmenex.zhaimeishu.bean;

public class HttpRequestBean {
    /**
     * stageId and stage are separate fields with separate accessors.
     */
    private  int  stageId;
    private  int  age;
    private  int  payType;
    private  int  stage;
    /**
     * Strings stay null until set, unlike the int fields, which read as 0.
     */
    private  String  group;
    private  int  seriesId;
    private int courseId;
    private int worksId;
    private int worksType;
    private String worksAddress;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Declared after its accessors; Java field order does not matter.
     */
    private int score;


    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    private String clientType;

    public String getEquipmentCode() {
        return equipmentCode;
    }

    public void setEquipmentCode(String equipmentCode) {
        this.equipmentCode = equipmentCode;
    }

    private  String  equipmentCode;

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * Reads 0 both when unset and when set to 0, so callers cannot tell the two apart.
     */
    private  int parentId;  //用户


    /**
     * Defaults to 0, like every other int here.
     */
    private  int  positions;


    public int getPositions() {
        return positions;
    }

    public void setPositions(int positions) {
        this.positions = positions;
    }

    public String getWorksAddress() {
        return worksAddress;
    }

    public void setWorksAddress(String worksAddress) {
        this.worksAddress = worksAddress;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public int getWorksId() {
        return worksId;
    }

    public void setWorksId(int worksId) {
        this.worksId = worksId;
    }

    public int getWorksType() {
        return worksType;
    }

    public void setWorksType(int worksType) {
        this.worksType = worksType;
    }

    /**
     * Declared apart from its accessors, which sit next to courseId's.
     */
    private int sectionId;


    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }



    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
