package com.cyronia.engineering.banking.ssc.getset;

import java.util.List;

/**
 * The answer of "homedata": {"data": [post, …]}.
 */
public class HomeBean {

    private List<Home_getset> data;

    public List<Home_getset> getData() {
        return data;
    }
}
