package com.belmenex.zhaimeishu.bean;

/**
 * The child's age and sex collected at login
 */
public class CollectInfomationBody {
    private int age;
    /**
     * Sex can be set but is never read back here.
     */
    private int sex;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
