/*
 * Holder for a withdrawal application: the chosen use and installment stage, each as an id and a
 * display name, plus the monthly repayment amount, all set through setters only.
 */
package unnamed;

/**
 * 提现申请表：用途、分期与每月还款额。
 */
public class EncashmentForm {

    private float monthlyPayment;
    private String stageId;
    private String stageName;
    private String useId;
    private String useName;

    public void setMonthlyPayment(float monthlyPayment) {
        this.monthlyPayment = monthlyPayment;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public void setUseId(String useId) {
        this.useId = useId;
    }

    public void setUseName(String useName) {
        this.useName = useName;
    }
}
