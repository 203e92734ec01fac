package com.talrovan.nationaleducationcup.home.model;

import java.util.List;

/**
 * One page of LanMuListActivity222's asset list: {"data":[…]}.
 */
public class MovieBaseModel {

    private List<MovieDataModel> data;

    public List<MovieDataModel> getData() {
        return data;
    }
}
