/*
 * The field has no initial value, so getTypes can return null.
 */
package unnamed;

import java.util.List;

/**
 * creditcard/purpose_type（及 staging_type）的返回：可选项列表。
 */
public class StageTypeResponse {

    private List<StageType> types;

    public List<StageType> getTypes() {
        return types;
    }
}
