/*
 * Models a JSON response that Gson fills by reflection. The root holds msg, success, error and a
 * three_detail object, which holds status fields and a video object with up to three slots keyed
 * "1", "2" and "3". Gson sets fields directly, so the getters and setters play no part in parsing;
 * they only serve code that reads or builds these objects afterwards. Every nested class is
 * static, so it needs no enclosing instance when Gson creates it. Keys missing from the JSON leave
 * object and String fields null, int fields 0 and boolean fields false.
 */
package com.talrovan.nationaleducationcup.Entity;

import com.google.gson.annotations.SerializedName;

public class Get_mf_3choose1_Entity {

    private String msg;
    /**
     * This stays null if the response carries no three_detail object, so a caller must check it
     * before calling getVideo() on it.
     */
    private ThreeDetailBean three_detail;
    /**
     * success is a primitive, so an absent success key reads as false rather than null, the same
     * as an explicit false.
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
         * Both ints default to 0 when their keys are absent, so a 0 here cannot tell a missing
         * value from a sent zero. A non-numeric JSON value in either field makes Gson's parse
         * fail.
         */
        private int status;
        private int video_count;
        private String user_id;
        private String race_name;
        private VideoBean video;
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

            /**
             * Java field names cannot begin with a digit, so this annotation is what ties the JSON
             * key "1" to item1. The "2" and "3" annotations below do the same for their slots.
             */
            @SerializedName("1")
            private _$1Bean item1;
            @SerializedName("2")
            private _$2Bean item2;
            @SerializedName("3")
            private _$3Bean item3;

            /**
             * The accessor names do not match the field names. Gson reads fields, so these
             * accessors can be renamed without changing what is parsed.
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
             * The three slot classes declare identical fields but are separate types. A _$1Bean
             * cannot be stored in item2 or item3, and any change to the slot fields must be made
             * in all three classes to keep them parsing alike.
             */
            public static class _$1Bean {

                private String finish_time;
                private String ready_name;
                private String question_image;
                private String question_id;
                private String start_name;
                /**
                 * start_time is an int while finish_time is a String. A JSON number for
                 * finish_time still parses, because Gson reads it as text, but a non-numeric value
                 * for start_time throws during parsing.
                 */
                private int start_time;
                private String all_name;
                /**
                 * The JSON keys are is_luzhi and is_tijiao exactly as written, and a missing key
                 * leaves the flag false. The accessors add a further "is" prefix, giving
                 * isIs_luzhi and isIs_tijiao.
                 */
                private boolean is_luzhi;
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

                public String getQuestion_image() {
                    return question_image;
                }

                public void setQuestion_image(String question_image) {
                    this.question_image = question_image;
                }

                public String getQuestion_id() {
                    return question_id;
                }

                public void setQuestion_id(String question_id) {
                    this.question_id = question_id;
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

                public String getAll_name() {
                    return all_name;
                }

                public void setAll_name(String all_name) {
                    this.all_name = all_name;
                }

                public boolean isIs_luzhi() {
                    return is_luzhi;
                }

                public void setIs_luzhi(boolean is_luzhi) {
                    this.is_luzhi = is_luzhi;
                }

                public boolean isIs_tijiao() {
                    return is_tijiao;
                }

                public void setIs_tijiao(boolean is_tijiao) {
                    this.is_tijiao = is_tijiao;
                }
            }

            /**
             * This is the shape of the slot under key "2"; its fields mirror _$1Bean one for one.
             */
            public static class _$2Bean {

                private String finish_time;
                private String ready_name;
                private String question_image;
                private String question_id;
                private String start_name;
                /**
                 * As in _$1Bean, an absent start_time reads as 0, which a caller cannot tell apart
                 * from a sent 0.
                 */
                private int start_time;
                private String all_name;
                private boolean is_luzhi;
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

                public String getQuestion_image() {
                    return question_image;
                }

                public void setQuestion_image(String question_image) {
                    this.question_image = question_image;
                }

                public String getQuestion_id() {
                    return question_id;
                }

                public void setQuestion_id(String question_id) {
                    this.question_id = question_id;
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

                public String getAll_name() {
                    return all_name;
                }

                public void setAll_name(String all_name) {
                    this.all_name = all_name;
                }

                public boolean isIs_luzhi() {
                    return is_luzhi;
                }

                public void setIs_luzhi(boolean is_luzhi) {
                    this.is_luzhi = is_luzhi;
                }

                public boolean isIs_tijiao() {
                    return is_tijiao;
                }

                public void setIs_tijiao(boolean is_tijiao) {
                    this.is_tijiao = is_tijiao;
                }
            }

            /**
             * This is the shape of the slot under key "3". When the JSON video object has no "3"
             * key, item3 stays null and get_$3() returns null.
             */
            public static class _$3Bean {

                private String finish_time;
                private String ready_name;
                private String question_image;
                private String question_id;
                private String start_name;
                private int start_time;
                private String all_name;
                /**
                 * The boolean defaults match the other slots: absent keys give false from
                 * isIs_luzhi and isIs_tijiao.
                 */
                private boolean is_luzhi;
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

                public String getQuestion_image() {
                    return question_image;
                }

                public void setQuestion_image(String question_image) {
                    this.question_image = question_image;
                }

                public String getQuestion_id() {
                    return question_id;
                }

                public void setQuestion_id(String question_id) {
                    this.question_id = question_id;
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

                public String getAll_name() {
                    return all_name;
                }

                public void setAll_name(String all_name) {
                    this.all_name = all_name;
                }

                public boolean isIs_luzhi() {
                    return is_luzhi;
                }

                public void setIs_luzhi(boolean is_luzhi) {
                    this.is_luzhi = is_luzhi;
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
