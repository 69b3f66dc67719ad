/*
 * Adds a read-only integer code to BaseResult; no setter is declared.
 */
package unnamed;

/**
 * 学生信息验证（loan/student_info/validation）的结果：code < 0 验证失败，0 信息不匹配，> 0 通过。
 */
public class ValidationResult extends BaseResult {

    private int code;

    public int getCode() {
        return code;
    }
}
