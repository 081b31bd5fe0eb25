package com.melreto.social.base;

/**
 * 含多个 Fragment 的页面基类
 */
public class BaseFragmentActivity extends BaseAppCompatActivity {
}
