package unnamed;

import java.io.Serializable;

/**
 * 提现详情。
 */
public class EncashmentDetail implements Serializable {
}
