package com.cyronia.engineering.banking.ssc.getset;

import java.util.List;

/** Reply of homedata: the feed rows. */
public class HomeBean {

    private List<Home_getset> data;

    public List<Home_getset> getData() {
        return data;
    }
}
