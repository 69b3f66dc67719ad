package unnamed;

import java.io.Serializable;

/**
 * 开卡申请（extra "LoanApplication"）。
 */
public class LoanApplication implements Serializable {
}
