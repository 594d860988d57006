// Replacement for the maker's base module answer model: the fields every server answer carries.
package com.base.basemodule.module;

public class BaseBean {
    public String code;
    public String msg;
    public String userToken;
}
