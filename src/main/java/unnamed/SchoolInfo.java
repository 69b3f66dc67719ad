/*
 * Plain holder of a person's school details: name, year, education, school and class name, each
 * with a getter and setter.
 */
package unnamed;

/**
 * 学校信息（保存在偏好 sp_school 中）。
 */
public class SchoolInfo {

    /**
     * Can only be set; this class offers no getter for it.
     */
    private String uid;
    private String name;
    /**
     * Zero until setYear is called.
     */
    private int year;
    private String education;
    private String school;
    /**
     * Named className, not class, because class is a Java keyword.
     */
    private String className;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
