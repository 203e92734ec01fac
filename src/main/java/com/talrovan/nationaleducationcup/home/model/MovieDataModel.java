/*
 * A plain holder of one asset entry: each field is reached through a getter and setter pair that
 * just reads or writes it, with no checks, so any field stays null when the reply leaves it out.
 * When read with Gson, as GsonUtil does, each field is filled from the JSON key of the same name,
 * so renaming a field stops it being filled.
 */
package com.talrovan.nationaleducationcup.home.model;

/**
 * One entry of LanMuListActivity222's asset list. mvdesc is a JSON string (OtherBaseModel) that the
 * screen reads into director, starring, type and regions.
 */
public class MovieDataModel {

    private String movClass;
    private String downLoadName;
    private String downimgurl;
    private String downLoadUrl;
    /**
     * Raw JSON text kept as a string, not parsed here; the four fields below start null and hold
     * values only once they are set from it.
     */
    private String mvdesc;
    private String director;
    private String starring;
    private String type;
    private String regions;

    public String getMovClass() {
        return movClass;
    }

    public void setMovClass(String movClass) {
        this.movClass = movClass;
    }

    public String getDownLoadName() {
        return downLoadName;
    }

    public void setDownLoadName(String downLoadName) {
        this.downLoadName = downLoadName;
    }

    public String getDownimgurl() {
        return downimgurl;
    }

    public void setDownimgurl(String downimgurl) {
        this.downimgurl = downimgurl;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public String getMvdesc() {
        return mvdesc;
    }

    public void setMvdesc(String mvdesc) {
        this.mvdesc = mvdesc;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getStarring() {
        return starring;
    }

    public void setStarring(String starring) {
        this.starring = starring;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRegions() {
        return regions;
    }

    public void setRegions(String regions) {
        this.regions = regions;
    }
}
