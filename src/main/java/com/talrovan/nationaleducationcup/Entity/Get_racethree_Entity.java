/*
 * Models the same response envelope as Get_mf_3choose1_Entity for Gson to fill by reflection. The
 * root holds msg, success, error and three_detail, and three_detail holds status fields and a
 * video object of up to three slots keyed "1", "2" and "3". The slot classes here declare no
 * question_image or question_id, and Gson ignores JSON keys with no matching field, so it skips
 * those keys if a response sends them. Absent keys leave objects and Strings null, ints 0 and
 * booleans false.
 */
package com.talrovan.nationaleducationcup.Entity;

import com.google.gson.annotations.SerializedName;

public class Get_racethree_Entity {

    private String msg;
    /**
     * This is null when the response lacks three_detail, so check it before reading video or any
     * other nested value.
     */
    private ThreeDetailBean three_detail;
    /**
     * success is a primitive, so a missing key and an explicit false both read as false. msg and
     * error are null when absent.
     */
    private boolean success;
    private String error;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ThreeDetailBean getThree_detail() {
        return three_detail;
    }

    public void setThree_detail(ThreeDetailBean three_detail) {
        this.three_detail = three_detail;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public static class ThreeDetailBean {

        /**
         * An absent status or video_count reads as 0, and a non-numeric JSON value in either makes
         * Gson throw during parsing.
         */
        private int status;
        private int video_count;
        private String user_id;
        private String race_name;
        /**
         * This is null when the response has no video object, and then all three slots are
         * unreachable.
         */
        private VideoBean video;
        /**
         * The field is named to match the JSON key _id directly, so no annotation is needed.
         */
        private String _id;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getVideo_count() {
            return video_count;
        }

        public void setVideo_count(int video_count) {
            this.video_count = video_count;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getRace_name() {
            return race_name;
        }

        public void setRace_name(String race_name) {
            this.race_name = race_name;
        }

        public VideoBean getVideo() {
            return video;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
        }

        /**
         * Returns the JSON _id value, or null if the response omitted it.
         */
        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        /**
         * Videos keyed "1", "2" and "3" in the JSON.
         */
        public static class VideoBean {

            @SerializedName("1")
            private _$1Bean item1;
            @SerializedName("2")
            private _$2Bean item2;
            @SerializedName("3")
            private _$3Bean item3;

            /**
             * Gson uses the fields, not these accessors, so the mismatch between get_$1 and item1
             * has no effect on parsing.
             */
            public _$1Bean get_$1() {
                return item1;
            }

            public void set_$1(_$1Bean item1) {
                this.item1 = item1;
            }

            public _$2Bean get_$2() {
                return item2;
            }

            public void set_$2(_$2Bean item2) {
                this.item2 = item2;
            }

            public _$3Bean get_$3() {
                return item3;
            }

            public void set_$3(_$3Bean item3) {
                this.item3 = item3;
            }

            /**
             * This class is distinct from _$2Bean and _$3Bean although the fields are the same. A
             * field added here parses only into slot "1" until the same change is made in the
             * other two classes.
             */
            public static class _$1Bean {

                private String finish_time;
                private String ready_name;
                private String start_name;
                /**
                 * start_time is an int, unlike the String finish_time. A non-numeric start_time
                 * value fails the parse, while a numeric finish_time is still read as text.
                 */
                private int start_time;
                /**
                 * The JSON key is is_luzhi exactly, and when it is absent isIs_luzhi returns
                 * false. The same holds for is_tijiao below.
                 */
                private boolean is_luzhi;
                private String all_name;
                private boolean is_tijiao;

                public String getFinish_time() {
                    return finish_time;
                }

                public void setFinish_time(String finish_time) {
                    this.finish_time = finish_time;
                }

                public String getReady_name() {
                    return ready_name;
                }

                public void setReady_name(String ready_name) {
                    this.ready_name = ready_name;
                }

                public String getStart_name() {
                    return start_name;
                }

                public void setStart_name(String start_name) {
                    this.start_name = start_name;
                }

                public int getStart_time() {
                    return start_time;
                }

                public void setStart_time(int start_time) {
                    this.start_time = start_time;
                }

                public boolean isIs_luzhi() {
                    return is_luzhi;
                }

                public void setIs_luzhi(boolean is_luzhi) {
                    this.is_luzhi = is_luzhi;
                }

                public String getAll_name() {
                    return all_name;
                }

                public void setAll_name(String all_name) {
                    this.all_name = all_name;
                }

                public boolean isIs_tijiao() {
                    return is_tijiao;
                }

                public void setIs_tijiao(boolean is_tijiao) {
                    this.is_tijiao = is_tijiao;
                }
            }

            /**
             * This is the slot under key "2", with the same fields and defaults as _$1Bean.
             */
            public static class _$2Bean {

                private String finish_time;
                private String ready_name;
                private String start_name;
                /**
                 * start_time defaults to 0 here too when the key is absent.
                 */
                private int start_time;
                private boolean is_luzhi;
                private String all_name;
                private boolean is_tijiao;

                public String getFinish_time() {
                    return finish_time;
                }

                public void setFinish_time(String finish_time) {
                    this.finish_time = finish_time;
                }

                public String getReady_name() {
                    return ready_name;
                }

                public void setReady_name(String ready_name) {
                    this.ready_name = ready_name;
                }

                public String getStart_name() {
                    return start_name;
                }

                public void setStart_name(String start_name) {
                    this.start_name = start_name;
                }

                public int getStart_time() {
                    return start_time;
                }

                public void setStart_time(int start_time) {
                    this.start_time = start_time;
                }

                public boolean isIs_luzhi() {
                    return is_luzhi;
                }

                public void setIs_luzhi(boolean is_luzhi) {
                    this.is_luzhi = is_luzhi;
                }

                public String getAll_name() {
                    return all_name;
                }

                public void setAll_name(String all_name) {
                    this.all_name = all_name;
                }

                public boolean isIs_tijiao() {
                    return is_tijiao;
                }

                public void setIs_tijiao(boolean is_tijiao) {
                    this.is_tijiao = is_tijiao;
                }
            }

            /**
             * This is the slot under key "3". If the video object has no "3" key, item3 stays null
             * and get_$3() returns null.
             */
            public static class _$3Bean {

                private String finish_time;
                private String ready_name;
                private String start_name;
                private int start_time;
                private boolean is_luzhi;
                private String all_name;
                /**
                 * When the key is absent from the JSON, is_tijiao stays false, the same as a sent
                 * false.
                 */
                private boolean is_tijiao;

                public String getFinish_time() {
                    return finish_time;
                }

                public void setFinish_time(String finish_time) {
                    this.finish_time = finish_time;
                }

                public String getReady_name() {
                    return ready_name;
                }

                public void setReady_name(String ready_name) {
                    this.ready_name = ready_name;
                }

                public String getStart_name() {
                    return start_name;
                }

                public void setStart_name(String start_name) {
                    this.start_name = start_name;
                }

                public int getStart_time() {
                    return start_time;
                }

                public void setStart_time(int start_time) {
                    this.start_time = start_time;
                }

                public boolean isIs_luzhi() {
                    return is_luzhi;
                }

                public void setIs_luzhi(boolean is_luzhi) {
                    this.is_luzhi = is_luzhi;
                }

                public String getAll_name() {
                    return all_name;
                }

                public void setAll_name(String all_name) {
                    this.all_name = all_name;
                }

                public boolean isIs_tijiao() {
                    return is_tijiao;
                }

                public void setIs_tijiao(boolean is_tijiao) {
                    this.is_tijiao = is_tijiao;
                }
            }
        }
    }
}
