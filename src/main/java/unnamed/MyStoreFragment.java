package unnamed;

/**
 * 主页面的“我的59”页签：与“我的”页签相同的账号页。
 */
public class MyStoreFragment extends PersonalFragment {
}
