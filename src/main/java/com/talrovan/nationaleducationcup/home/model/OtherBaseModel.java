package com.talrovan.nationaleducationcup.home.model;

import java.util.List;

/**
 * The JSON held in a MovieDataModel's mvdesc: {"header":[…]}, entries 1..4 being director, starring,
 * type and regions.
 */
public class OtherBaseModel {

    private List<String> header;

    public List<String> getHeader() {
        return header;
    }
}
