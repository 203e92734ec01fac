/*
 * Holds one flat record of mostly String values, plus a few doubles, longs, ints, booleans and
 * nested Brick references, with fields grouped by shared name prefixes. Every field has a getter
 * and a setter that only return or assign it, with no validation, conversion or derived value.
 * Initial values are fixed at construction: Strings start as "" except ercolumn_name and
 * eradd_time, every int starts at -5, and lists start empty. Lists of Brick and the
 * brick_a/brick_b links let one Brick carry a tree or graph of other Bricks, and Serializable lets
 * the whole structure be written and read as one object.
 */
package com.talrovan.nationaleducationcup.home.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No field is transient, so Java serialization writes every field, including the nested Bricks in
 * the lists and in brick_a/brick_b. Each object is written once per stream, so shared references
 * and cycles come back as shared objects. No serialVersionUID is declared, so the stream identity
 * is computed from the class structure. Adding, removing or retyping a field changes it, and
 * Bricks serialized before the change can then no longer be read back.
 */
public class Brick implements Serializable {

    private String zuihou = "";

    /**
     * Unlike the other String fields, this has no initializer, so getErcolumn_name returns null
     * until it is set; callers that call String methods on it must handle null.
     */
    private String ercolumn_name;

    /**
     * Also has no initializer, so it starts as null, not "", like ercolumn_name.
     */
    private String eradd_time;
    private String share_title = "";
    private String share_url = "";
    private String restaurant_id = "";
    /**
     * Prices here are kept as Strings, so any arithmetic needs parsing by the caller, and the
     * caller must cope with the initial "" value.
     */
    private String now_price = "";
    private String sy_status = "";
    private String user_bargain_id = "";
    private String restaurant_url = "";


    /**
     * The sq_tz_ fields are eight independent Strings; nothing in this class keeps them consistent
     * with one another or with restaurant_id.
     */
    private String sq_tz_id = "";
    private String sq_tz_webuser_headimg = "";
    private String sq_tz_webuser_name = "";
    private String sq_tz_flag = "";
    private String sq_tz_flag_id = "";
    private String sq_tz_content = "";
    private String sq_tz_addtime = "";
    private String sq_tz_restaurant_name = "";
    /**
     * pingfen and renjun are doubles that start at 0, so an unset value reads the same as an
     * explicit 0.
     */
    private double pingfen = 0;
    private double renjun = 0;

    /**
     * The td_ and td_wq_ fields form two parallel groups with the matching suffixes hui, term, id,
     * headimage and summary. Only td_wq_name has no td_ counterpart. Each field is set on its own,
     * and filling one group never touches the other.
     */
    private String td_baoming_id = "";
    private String td_wq_hui = "";
    private String td_hui = "";
    private String td_wq_term = "";
    private String td_wq_id = "";
    private String td_wq_headimage = "";
    private String td_wq_summary = "";
    private String td_wq_name = "";
    private String td_term = "";
    private String td_id = "";
    private String td_headimage = "";
    private String td_summary = "";
    /**
     * The three td_next_fd_ values are separate Strings; setting the id does not fill the name or
     * the add field.
     */
    private String td_next_fd_add = "";
    private String td_next_fd_id = "";
    private String td_next_fd_name = "";
    /**
     * score, abc and expend are longs that start at 0 and are stored exactly as given, with no
     * bounds or sign check.
     */
    private long score = 0;
    private long abc = 0;
    private long expend = 0;
    /**
     * tsmxc and td are public, so code can write them directly as well as through setTsmxc and
     * setTd; both paths change the same field. The boolean td is unrelated to the td_ String
     * fields.
     */
    public boolean tsmxc = false;
    public boolean td = false;
    private String shixiao_yuanyin = "";



    /**
     * The three map_ Strings start empty and are independent of dishes_type and the other dish
     * fields.
     */
    private String map_dishes_type = "";

    private String map_content = "";

    private String map_tips = "";

    /**
     * zc1 and zc2 have no initializer, so Java gives them false, the same value the explicitly
     * initialized booleans start with.
     */
    private boolean zc1;
    private boolean zc2;
    private String xusk = "";
    /**
     * The zxyh_ group (four Strings) and the tese_ group (five, with tese_hui) each carry their
     * own restaurant id and name, separate from restaurant_id and fandian_id.
     */
    private String zxyh_headimage = "";
    private String zxyh_restaurant_name = "";
    private String zxyh_content = "";
    private String zxyh_restaurant_id = "";
    private String tese_hui = "";
    private String tese_headimage = "";
    private String tese_restaurant_name = "";
    private String tese_content = "";
    private String tese_restaurant_id = "";


    //＋＋＋＋＋＋＋＋＋＋发现＋＋＋＋＋＋＋＋＋＋＋＋
    private String discovery_restaurant_id = "";
    /**
     * qingke_old_price and qingke_new_price are unrelated Strings here; nothing checks that one is
     * lower than the other or that either parses as a number.
     */
    private String qingke_name = "";
    private String qingke_restaurant_id = "";
    private String qingke_pic = "";
    private String qingke_old_price = "";
    private String qingke_new_price = "";
    /**
     * Although it holds a count, this is a String, not an int, so it starts as "" rather than -5.
     */
    private String qingke_people_num = "";
    private String discovery_headimage = "";
    private String discovery_hui = "";
    private String discovery_restaurant_name = "";
    private String discovery_summary = "";

    /**
     * Plain flag, false until setCampaign(true).
     */
    private boolean campaign = false;

    /**
     * Starts as an empty ArrayList, not null, so callers can add to it at once. setB_d can still
     * replace it with any list, including null.
     */
    private List<Brick> b_d = new ArrayList<>();
    private String take_out_privilege = "";
    /**
     * No initializer, so false by default. It is read through is_take_out() and written through
     * setIs_take_out.
     */
    private boolean is_take_out;

    private String close_up = "";

    /**
     * brick_a and brick_b have no initializer and stay null until set. Nothing prevents a Brick
     * from pointing back to itself or an ancestor, so code that walks these links recursively must
     * not assume the graph is acyclic.
     */
    private Brick brick_a;
    private Brick brick_b;

    /**
     * These seven order Strings are stored independently; none is computed from the others in this
     * class, so whoever sets them keeps them consistent.
     */
    private String order_dian_name = "";
    private String youhui_price = "";
    private String zj = "";
    private String xfth = "";
    private String yf = "";
    private String yj = "";
    private String ddf = "";

    /**
     * Count and both prices are Strings, so a quantity times a price must be parsed and computed
     * by the caller.
     */
    private String dan_name = "";
    private String dan_count = "";
    private String dan_saleprice = "";
    private String dan_original_price = "";

    /**
     * img_path and img_desc are a separate pair from image1 to image5 and from the show_photos
     * list.
     */
    private String img_path = "";
    private String img_desc = "";


    /**
     * Explicitly false at start; they are read through is_dingzuo() and is_diancai() rather than
     * isIs_ names.
     */
    private boolean is_dingzuo = false;
    private boolean is_diancai = false;

    private String xiaoshi = "";

    private String WiFi = "";

    private String address = "";

    private String concern = "";

    private String coupons_content = "";

    private String coupons_id = "";

    private String dishes_discount = "";

    private String dishes_type = "";

    /**
     * fandian_id is stored apart from restaurant_id, discovery_restaurant_id and the other
     * restaurant ids; setting one never copies into another.
     */
    private String fandian_id = "";

    private String name = "";

    private String open = "";

    private String phone = "";

    /**
     * Starts at -5, not Java's 0. It is not tied to show_photos: setting either one leaves the
     * other unchanged, so its value can differ from show_photos.size().
     */
    private int photos_num = -5;

    /**
     * List of nested Bricks, empty at start; each element is a full Brick and is serialized with
     * its parent.
     */
    private List<Brick> show_photos = new ArrayList<>();

    /**
     * Same shape as show_photos: an initially empty list of Bricks that the getter hands out
     * directly.
     */
    private List<Brick> tuijiancai = new ArrayList<>();

    private String room_name = "";

    private String room_type = "";

    private String shuaka = "";

    private String tingchechang= "";

    private String weixin = "";

    private String wine_discount = "";

    private String yanyi = "";

    private String zhifubao = "";

    /**
     * Five fixed image slots, each starting as ""; there is no count or list tying them together.
     */
    private String image1 = "";
    private String image2 = "";
    private String image3 = "";
    private String image4 = "";
    private String image5 = "";

    private String title = "";
    private String id = "";

    /**
     * The three b_gx_ Strings are stored as given; the version is a String, so no numeric
     * comparison happens here.
     */
    private String b_gx_url = "";
    private String b_gx_version = "";
    private String b_gx_describe = "";

    private String b_jiage = "";

    /**
     * b_type and b_peo start at -5 like every other int here. An explicit setB_type(-5) reads back
     * the same as never set.
     */
    private int b_type = -5;
    private int b_peo = -5;

    private String b_xianjia = "";

    /**
     * b_timeA and b_timeB are free-form Strings; no order between them is checked.
     */
    private String b_timeA = "";
    private String b_timeB = "";

    //定桌信息
    private String dg_a_id = "";
    /**
     * Stored separately from dg_a_id, with no link between the two.
     */
    private String dg_b_id = "";

    /**
     * Int flag starting at -5; it is separate from the String fields db_flag and sq_tz_flag.
     */
    private int flag = -5;

    /**
     * message, code and JWT are ordinary Strings. JWT is not transient, so it is written out with
     * the rest whenever the object is serialized.
     */
    private String message = "";
    private String code = "";
    private String JWT = "";

    /**
     * b_bfid and b_bfname are a pair set independently; setting the id does not fill the name.
     */
    private String b_bfid = "";
    private String b_bfname = "";

    //点单信息
    private String db_id = "";
    /**
     * The db_ Strings are stored independently of phone and b_phone, which are separate fields.
     */
    private String db_name = "";
    private String db_phone = "";
    private String db_flag = "";

    private String b_pic ="";
    private String b_phone = "";
    private String b_sex = "";

    /**
     * Read through both getB_bbbb and isB_bbbb, which return this same field.
     */
    private boolean b_bbbb = false;

    //选择菜
    private List<Brick> b_b = new ArrayList<>();

    //未选择菜(供点单页面)
    private List<Brick> b_a = new ArrayList<>();

    //已点过菜(供点单页面)
    private List<Brick> b_c = new ArrayList<>();





    /**
     * Sets nothing, so every field keeps its declared initial value: "" or null for Strings, -5
     * for ints, 0 for numbers, false for booleans and empty lists.
     */
    public Brick(){

    }

    public String getZuihou() {
        return zuihou;
    }

    public void setZuihou(String zuihou) {
        // Like every setter here, it accepts null, after which the getter returns null despite the
        // "" default.
        this.zuihou = zuihou;
    }

    public String getErcolumn_name() {
        // May return null, because the field has no initializer.
        return ercolumn_name;
    }

    public void setErcolumn_name(String ercolumn_name) {
        this.ercolumn_name = ercolumn_name;
    }

    public String getEradd_time() {
        // May return null for the same reason as getErcolumn_name.
        return eradd_time;
    }

    public void setEradd_time(String eradd_time) {
        this.eradd_time = eradd_time;
    }

    public String getShare_title() {
        return share_title;
    }
    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }
    public String getShare_url() {
        return share_url;
    }
    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getRestaurant_id() {
        return restaurant_id;
    }

    public void setRestaurant_id(String restaurant_id) {
        // Any String is accepted as is; no trimming or format check.
        this.restaurant_id = restaurant_id;
    }

    public String getNow_price() {
        return now_price;
    }

    public void setNow_price(String now_price) {
        this.now_price = now_price;
    }

    public String getSy_status() {
        return sy_status;
    }

    public void setSy_status(String sy_status) {
        this.sy_status = sy_status;
    }

    public String getUser_bargain_id() {
        return user_bargain_id;
    }

    public void setUser_bargain_id(String user_bargain_id) {
        this.user_bargain_id = user_bargain_id;
    }

    public String getRestaurant_url() {
        return restaurant_url;
    }

    public void setRestaurant_url(String restaurant_url) {
        this.restaurant_url = restaurant_url;
    }

    public String getSq_tz_id() {
        return sq_tz_id;
    }

    public void setSq_tz_id(String sq_tz_id) {
        this.sq_tz_id = sq_tz_id;
    }

    public String getSq_tz_webuser_headimg() {
        return sq_tz_webuser_headimg;
    }

    public void setSq_tz_webuser_headimg(String sq_tz_webuser_headimg) {
        this.sq_tz_webuser_headimg = sq_tz_webuser_headimg;
    }

    public String getSq_tz_webuser_name() {
        return sq_tz_webuser_name;
    }

    public void setSq_tz_webuser_name(String sq_tz_webuser_name) {
        this.sq_tz_webuser_name = sq_tz_webuser_name;
    }

    public String getSq_tz_flag() {
        return sq_tz_flag;
    }

    public void setSq_tz_flag(String sq_tz_flag) {
        this.sq_tz_flag = sq_tz_flag;
    }

    public String getSq_tz_flag_id() {
        return sq_tz_flag_id;
    }

    public void setSq_tz_flag_id(String sq_tz_flag_id) {
        this.sq_tz_flag_id = sq_tz_flag_id;
    }

    public String getSq_tz_content() {
        return sq_tz_content;
    }

    public void setSq_tz_content(String sq_tz_content) {
        this.sq_tz_content = sq_tz_content;
    }

    public String getSq_tz_addtime() {
        return sq_tz_addtime;
    }

    public void setSq_tz_addtime(String sq_tz_addtime) {
        this.sq_tz_addtime = sq_tz_addtime;
    }

    public String getSq_tz_restaurant_name() {
        return sq_tz_restaurant_name;
    }

    public void setSq_tz_restaurant_name(String sq_tz_restaurant_name) {
        this.sq_tz_restaurant_name = sq_tz_restaurant_name;
    }

    public double getPingfen() {
        return pingfen;
    }

    public void setPingfen(double pingfen) {
        // Stores any double, including negative values or NaN, unchanged.
        this.pingfen = pingfen;
    }

    public double getRenjun() {
        return renjun;
    }

    public void setRenjun(double renjun) {
        this.renjun = renjun;
    }

    public String getTd_baoming_id() {
        return td_baoming_id;
    }

    public void setTd_baoming_id(String td_baoming_id) {
        this.td_baoming_id = td_baoming_id;
    }

    public String getTd_wq_hui() {
        return td_wq_hui;
    }

    public void setTd_wq_hui(String td_wq_hui) {
        this.td_wq_hui = td_wq_hui;
    }

    public String getTd_hui() {
        return td_hui;
    }

    public void setTd_hui(String td_hui) {
        this.td_hui = td_hui;
    }

    public String getTd_wq_term() {
        return td_wq_term;
    }

    public void setTd_wq_term(String td_wq_term) {
        this.td_wq_term = td_wq_term;
    }

    public String getTd_wq_id() {
        return td_wq_id;
    }

    public void setTd_wq_id(String td_wq_id) {
        this.td_wq_id = td_wq_id;
    }

    public String getTd_wq_headimage() {
        return td_wq_headimage;
    }

    public void setTd_wq_headimage(String td_wq_headimage) {
        this.td_wq_headimage = td_wq_headimage;
    }

    public String getTd_wq_summary() {
        return td_wq_summary;
    }

    public void setTd_wq_summary(String td_wq_summary) {
        this.td_wq_summary = td_wq_summary;
    }

    public String getTd_wq_name() {
        return td_wq_name;
    }

    public void setTd_wq_name(String td_wq_name) {
        this.td_wq_name = td_wq_name;
    }

    public String getTd_next_fd_add() {
        return td_next_fd_add;
    }

    public void setTd_next_fd_add(String td_next_fd_add) {
        this.td_next_fd_add = td_next_fd_add;
    }

    public String getTd_next_fd_id() {
        return td_next_fd_id;
    }

    public void setTd_next_fd_id(String td_next_fd_id) {
        this.td_next_fd_id = td_next_fd_id;
    }

    public String getTd_next_fd_name() {
        return td_next_fd_name;
    }

    public void setTd_next_fd_name(String td_next_fd_name) {
        this.td_next_fd_name = td_next_fd_name;
    }

    public String getTd_term() {
        return td_term;
    }

    public void setTd_term(String td_term) {
        this.td_term = td_term;
    }

    public String getTd_id() {
        return td_id;
    }

    public void setTd_id(String td_id) {
        this.td_id = td_id;
    }

    public String getTd_headimage() {
        return td_headimage;
    }

    public void setTd_headimage(String td_headimage) {
        this.td_headimage = td_headimage;
    }

    public String getTd_summary() {
        return td_summary;
    }

    public void setTd_summary(String td_summary) {
        this.td_summary = td_summary;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        // No range check; any long is kept as given.
        this.score = score;
    }

    public long getExpend() {
        return expend;
    }

    public void setExpend(long expend) {
        this.expend = expend;
    }

    public long getAbc() {
        return abc;
    }

    public void setAbc(long abc) {
        this.abc = abc;
    }

    public boolean isTsmxc() {
        // Returns the public field, which may have been written directly rather than through
        // setTsmxc.
        return tsmxc;
    }
    public void setTsmxc(boolean tsmxc) {
        this.tsmxc = tsmxc;
    }
    public boolean isTd() {
        // Same field that code can also assign directly as td.
        return td;
    }
    public void setTd(boolean td) {
        this.td = td;
    }

    public String getShixiao_yuanyin() {
        return shixiao_yuanyin;
    }

    public void setShixiao_yuanyin(String shixiao_yuanyin) {
        this.shixiao_yuanyin = shixiao_yuanyin;
    }

    public String getMap_content() {
        return map_content;
    }

    public void setMap_content(String map_content) {
        this.map_content = map_content;
    }

    public String getMap_tips() {
        return map_tips;
    }

    public void setMap_tips(String map_tips) {
        this.map_tips = map_tips;
    }

    public String getMap_dishes_type() {
        return map_dishes_type;
    }

    public void setMap_dishes_type(String map_dishes_type) {
        this.map_dishes_type = map_dishes_type;
    }

    public boolean isZc1() {
        // Returns the Java default false until setZc1 is called.
        return zc1;
    }

    public void setZc1(boolean zc1) {
        this.zc1 = zc1;
    }

    public boolean isZc2() {
        return zc2;
    }

    public void setZc2(boolean zc2) {
        this.zc2 = zc2;
    }

    public String getXusk() {
        return xusk;
    }

    public void setXusk(String xusk) {
        this.xusk = xusk;
    }

    public String getZxyh_headimage() {
        return zxyh_headimage;
    }

    public void setZxyh_headimage(String zxyh_headimage) {
        this.zxyh_headimage = zxyh_headimage;
    }

    public String getZxyh_restaurant_name() {
        return zxyh_restaurant_name;
    }

    public void setZxyh_restaurant_name(String zxyh_restaurant_name) {
        this.zxyh_restaurant_name = zxyh_restaurant_name;
    }

    public String getZxyh_content() {
        return zxyh_content;
    }

    public void setZxyh_content(String zxyh_content) {
        this.zxyh_content = zxyh_content;
    }

    public String getZxyh_restaurant_id() {
        return zxyh_restaurant_id;
    }

    public void setZxyh_restaurant_id(String zxyh_restaurant_id) {
        this.zxyh_restaurant_id = zxyh_restaurant_id;
    }

    public String getTese_hui() {
        return tese_hui;
    }

    public void setTese_hui(String tese_hui) {
        this.tese_hui = tese_hui;
    }

    public String getTese_headimage() {
        return tese_headimage;
    }

    public void setTese_headimage(String tese_headimage) {
        this.tese_headimage = tese_headimage;
    }

    public String getTese_restaurant_name() {
        return tese_restaurant_name;
    }

    public void setTese_restaurant_name(String tese_restaurant_name) {
        this.tese_restaurant_name = tese_restaurant_name;
    }

    public String getTese_content() {
        return tese_content;
    }

    public void setTese_content(String tese_content) {
        this.tese_content = tese_content;
    }

    public String getTese_restaurant_id() {
        return tese_restaurant_id;
    }

    public void setTese_restaurant_id(String tese_restaurant_id) {
        this.tese_restaurant_id = tese_restaurant_id;
    }

    public String getDiscovery_restaurant_id() {
        return discovery_restaurant_id;
    }

    public void setDiscovery_restaurant_id(String discovery_restaurant_id) {
        this.discovery_restaurant_id = discovery_restaurant_id;
    }

    public String getQingke_name() {
        return qingke_name;
    }

    public void setQingke_name(String qingke_name) {
        this.qingke_name = qingke_name;
    }

    public String getQingke_restaurant_id() {
        return qingke_restaurant_id;
    }

    public void setQingke_restaurant_id(String qingke_restaurant_id) {
        this.qingke_restaurant_id = qingke_restaurant_id;
    }

    public String getQingke_pic() {
        return qingke_pic;
    }

    public void setQingke_pic(String qingke_pic) {
        this.qingke_pic = qingke_pic;
    }

    public String getQingke_old_price() {
        return qingke_old_price;
    }

    public void setQingke_old_price(String qingke_old_price) {
        this.qingke_old_price = qingke_old_price;
    }

    public String getQingke_new_price() {
        return qingke_new_price;
    }

    public void setQingke_new_price(String qingke_new_price) {
        this.qingke_new_price = qingke_new_price;
    }

    public String getQingke_people_num() {
        return qingke_people_num;
    }

    public void setQingke_people_num(String qingke_people_num) {
        this.qingke_people_num = qingke_people_num;
    }

    public String getDiscovery_headimage() {
        return discovery_headimage;
    }

    public void setDiscovery_headimage(String discovery_headimage) {
        this.discovery_headimage = discovery_headimage;
    }

    public String getDiscovery_hui() {
        return discovery_hui;
    }

    public void setDiscovery_hui(String discovery_hui) {
        this.discovery_hui = discovery_hui;
    }

    public String getDiscovery_restaurant_name() {
        return discovery_restaurant_name;
    }

    public void setDiscovery_restaurant_name(String discovery_restaurant_name) {
        this.discovery_restaurant_name = discovery_restaurant_name;
    }

    public String getDiscovery_summary() {
        return discovery_summary;
    }

    public void setDiscovery_summary(String discovery_summary) {
        this.discovery_summary = discovery_summary;
    }

    public boolean isCampaign() {
        return campaign;
    }

    public void setCampaign(boolean campaign) {
        this.campaign = campaign;
    }

    public List<Brick> getB_d() {
        // Returns the live list, not a copy, so adding to or removing from the result changes this
        // Brick.
        return b_d;
    }

    public void setB_d(List<Brick> b_d) {
        // Stores the given reference without copying; caller and Brick share the list afterwards,
        // and null is accepted.
        this.b_d = b_d;
    }

    public String getTake_out_privilege() {
        return take_out_privilege;
    }

    public void setTake_out_privilege(String take_out_privilege) {
        this.take_out_privilege = take_out_privilege;
    }

    public boolean is_take_out() {
        // The reader's name does not follow the isX pattern of its setter setIs_take_out; both
        // reach the same field.
        return is_take_out;
    }

    public void setIs_take_out(boolean is_take_out) {
        this.is_take_out = is_take_out;
    }

    public String getClose_up() {
        return close_up;
    }

    public void setClose_up(String close_up) {
        this.close_up = close_up;
    }

    public Brick getBrick_b() {
        // Returns null until setBrick_b is called.
        return brick_b;
    }

    public void setBrick_b(Brick brick_b) {
        this.brick_b = brick_b;
    }

    public Brick getBrick_a() {
        // Returns null until setBrick_a is called.
        return brick_a;
    }

    public void setBrick_a(Brick brick_a) {
        this.brick_a = brick_a;
    }

    public String getOrder_dian_name() {
        return order_dian_name;
    }

    public void setOrder_dian_name(String order_dian_name) {
        this.order_dian_name = order_dian_name;
    }

    public String getYouhui_price() {
        return youhui_price;
    }

    public void setYouhui_price(String youhui_price) {
        this.youhui_price = youhui_price;
    }

    public String getZj() {
        return zj;
    }

    public void setZj(String zj) {
        this.zj = zj;
    }

    public String getXfth() {
        return xfth;
    }

    public void setXfth(String xfth) {
        this.xfth = xfth;
    }

    public String getYf() {
        return yf;
    }

    public void setYf(String yf) {
        this.yf = yf;
    }

    public String getYj() {
        return yj;
    }

    public void setYj(String yj) {
        this.yj = yj;
    }

    public String getDdf() {
        return ddf;
    }

    public void setDdf(String ddf) {
        this.ddf = ddf;
    }

    public String getDan_name() {
        return dan_name;
    }

    public void setDan_name(String dan_name) {
        this.dan_name = dan_name;
    }

    public String getDan_count() {
        return dan_count;
    }

    public void setDan_count(String dan_count) {
        this.dan_count = dan_count;
    }

    public String getDan_saleprice() {
        return dan_saleprice;
    }

    public void setDan_saleprice(String dan_saleprice) {
        this.dan_saleprice = dan_saleprice;
    }

    public String getDan_original_price() {
        return dan_original_price;
    }

    public void setDan_original_price(String dan_original_price) {
        this.dan_original_price = dan_original_price;
    }

    public boolean is_dingzuo() {
        return is_dingzuo;
    }

    public boolean is_diancai() {
        return is_diancai;
    }

    public void setIs_dingzuo(boolean is_dingzuo) {
        this.is_dingzuo = is_dingzuo;
    }

    public void setIs_diancai(boolean is_diancai) {
        this.is_diancai = is_diancai;
    }

    public String getImg_desc() {
        return img_desc;
    }

    public void setImg_desc(String img_desc) {
        this.img_desc = img_desc;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getCoupons_content() {
        return coupons_content;
    }

    public void setCoupons_content(String coupons_content) {
        this.coupons_content = coupons_content;
    }

    public String getCoupons_id() {
        return coupons_id;
    }

    public void setCoupons_id(String coupons_id) {
        this.coupons_id = coupons_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getRoom_type() {
        return room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public String getXiaoshi() {
        return xiaoshi;
    }

    public void setXiaoshi(String xiaoshi) {
        this.xiaoshi = xiaoshi;
    }

    public String getWiFi() {
        return WiFi;
    }

    public void setWiFi(String WiFi) {
        this.WiFi = WiFi;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getConcern() {
        return concern;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public String getDishes_discount() {
        return dishes_discount;
    }

    public void setDishes_discount(String dishes_discount) {
        this.dishes_discount = dishes_discount;
    }

    public String getDishes_type() {
        return dishes_type;
    }

    public void setDishes_type(String dishes_type) {
        this.dishes_type = dishes_type;
    }

    public String getFandian_id() {
        return fandian_id;
    }

    public void setFandian_id(String fandian_id) {
        this.fandian_id = fandian_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getPhotos_num() {
        // Returns -5 if never set, not 0 and not the size of show_photos.
        return photos_num;
    }

    public void setPhotos_num(int photos_num) {
        // Changes only the number; the show_photos list is left as it is.
        this.photos_num = photos_num;
    }

    public List<Brick> getShow_photos() {
        // Live list: changes made through it change this Brick and what gets serialized.
        return show_photos;
    }

    public void setShow_photos(List<Brick> show_photos) {
        // Replaces the list reference without copying; photos_num is not updated to match.
        this.show_photos = show_photos;
    }

    public List<Brick> getTuijiancai() {
        // Returns the live list held by this Brick.
        return tuijiancai;
    }

    public void setTuijiancai(List<Brick> tuijiancai) {
        this.tuijiancai = tuijiancai;
    }

    public String getShuaka() {
        return shuaka;
    }

    public void setShuaka(String shuaka) {
        this.shuaka = shuaka;
    }

    public String getTingchechang() {
        return tingchechang;
    }

    public void setTingchechang(String tingchechang) {
        this.tingchechang = tingchechang;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getWine_discount() {
        return wine_discount;
    }

    public void setWine_discount(String wine_discount) {
        this.wine_discount = wine_discount;
    }

    public String getYanyi() {
        return yanyi;
    }

    public void setYanyi(String yanyi) {
        this.yanyi = yanyi;
    }

    public String getZhifubao() {
        return zhifubao;
    }

    public void setZhifubao(String zhifubao) {
        this.zhifubao = zhifubao;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        // Each image slot is set separately; setting image1 does not shift or fill the others.
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public String getImage4() {
        return image4;
    }

    public void setImage4(String image4) {
        this.image4 = image4;
    }

    public String getImage5() {
        return image5;
    }

    public void setImage5(String image5) {
        this.image5 = image5;
    }

    public String getB_bfid() {
        return b_bfid;
    }

    public void setB_bfid(String b_bfid) {
        this.b_bfid = b_bfid;
    }

    public String getB_bfname() {
        return b_bfname;
    }

    public void setB_bfname(String b_bfname) {
        this.b_bfname = b_bfname;
    }

    public String getB_sex() {
        return b_sex;
    }

    public void setB_sex(String b_sex) {
        this.b_sex = b_sex;
    }

    public String getB_phone() {
        return b_phone;
    }

    public void setB_phone(String b_phone) {
        this.b_phone = b_phone;
    }

    public String getB_pic() {
        return b_pic;
    }

    public void setB_pic(String b_pic) {
        this.b_pic = b_pic;
    }

    public boolean getB_bbbb() {
        // Same value as isB_bbbb; either accessor can be used.
        return b_bbbb;
    }

    public void setB_bbbb(boolean b_bbbb) {
        this.b_bbbb = b_bbbb;
    }

    public String getJWT() {
        // Returns the stored String as is, "" if never set.
        return JWT;
    }

    public void setJWT(String JWT) {
        this.JWT = JWT;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getB_xianjia() {
        return b_xianjia;
    }

    public void setB_xianjia(String b_xianjia) {
        this.b_xianjia = b_xianjia;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDg_b_id() {
        return dg_b_id;
    }

    public void setDg_b_id(String dg_b_id) {
        this.dg_b_id = dg_b_id;
    }

    public String getDg_a_id() {
        return dg_a_id;
    }

    public void setDg_a_id(String dg_a_id) {
        this.dg_a_id = dg_a_id;
    }

    public String getDb_id() {
        return db_id;
    }

    public void setDb_id(String db_id) {
        this.db_id = db_id;
    }

    public String getDb_name() {
        return db_name;
    }

    public void setDb_name(String db_name) {
        this.db_name = db_name;
    }

    public String getDb_phone() {
        return db_phone;
    }

    public void setDb_phone(String db_phone) {
        this.db_phone = db_phone;
    }

    public String getDb_flag() {
        return db_flag;
    }

    public void setDb_flag(String db_flag) {
        this.db_flag = db_flag;
    }

    public int getFlag() {
        // Returns -5 if never set.
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public List<Brick> getB_a() {
        // Live list. Moving a dish between b_a, b_b and b_c means removing it from one list and
        // adding it to another; nothing here does that or rejects duplicates.
        return b_a;
    }

    public void setB_a(List<Brick> b_a) {
        this.b_a = b_a;
    }

    public List<Brick> getB_b() {
        // Live list shared with any caller that holds it; no duplicate check.
        return b_b;
    }

    public void setB_b(List<Brick> b_b) {
        this.b_b = b_b;
    }

    public String getB_jiage() {
        return b_jiage;
    }

    public void setB_jiage(String b_jiage) {
        this.b_jiage = b_jiage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getB_gx_url() {
        return b_gx_url;
    }

    public void setB_gx_url(String b_gx_url) {
        this.b_gx_url = b_gx_url;
    }

    public String getB_gx_version() {
        return b_gx_version;
    }

    public void setB_gx_version(String b_gx_version) {
        this.b_gx_version = b_gx_version;
    }

    public String getB_gx_describe() {
        return b_gx_describe;
    }

    public void setB_gx_describe(String b_gx_describe) {
        this.b_gx_describe = b_gx_describe;
    }

    public String getB_timeA() {
        return b_timeA;
    }

    public void setB_timeA(String b_timeA) {
        this.b_timeA = b_timeA;
    }

    public String getB_timeB() {
        return b_timeB;
    }

    public void setB_timeB(String b_timeB) {
        this.b_timeB = b_timeB;
    }

    public boolean isB_bbbb() {
        // Returns the same field as getB_bbbb.
        return b_bbbb;
    }

    public int getB_type() {
        // -5 until set; any int is accepted.
        return b_type;
    }

    public void setB_type(int b_type) {
        this.b_type = b_type;
    }

    public int getB_peo() {
        // -5 until set; zero and negative values are stored unchanged.
        return b_peo;
    }

    public void setB_peo(int b_peo) {
        this.b_peo = b_peo;
    }

    public List<Brick> getB_c() {
        // Live list, like b_a and b_b.
        return b_c;
    }

    public void setB_c(List<Brick> b_c) {
        // Stores the reference without copying; passing null makes getB_c return null.
        this.b_c = b_c;
    }

}
