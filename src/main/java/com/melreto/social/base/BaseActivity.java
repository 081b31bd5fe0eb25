package com.melreto.social.base;

/**
 * 普通页面基类：子类在 onCreate 中自己 setContentView
 */
public class BaseActivity extends BaseAppCompatActivity {
}
