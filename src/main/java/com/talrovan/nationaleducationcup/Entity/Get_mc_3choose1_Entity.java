/*
 * Gson data-binding model for a JSON response shaped like the paired-entry entity: msg, success,
 * error and a three_detail object whose video holds steps under the keys "1", "2" and "3". The
 * step beans differ from that entity's. Each carries a single entry (question id and image, ready
 * and start names, start and finish times) plus all_name and two flags, with no _1 and _2 pairs.
 * Data flows from the outer class through ThreeDetailBean and VideoBean into whichever step beans
 * the response includes.
 */
package com.talrovan.nationaleducationcup.Entity;

import com.google.gson.annotations.SerializedName;

/**
 * Missing keys keep Java defaults: null objects and strings, and false for success. Each nested
 * level needs a null check before use.
 */
public class Get_mc_3choose1_Entity {

    private ThreeDetailBean three_detail;
    private String msg;
    /**
     * Primitive boolean, so an omitted success key reads as false.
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

        private String _id;
        private String race_name;
        private String user_id;
        /**
         * Null when the response has no video object. Step beans are reachable only through it.
         */
        private VideoBean video;
        /**
         * Missing counts and statuses read as 0. Fractional JSON numbers fail the parse because
         * the fields are int.
         */
        private int video_count;
        private int status;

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
         * Maps JSON keys "1", "2" and "3" to step1, step2 and step3. Here the fields are declared
         * before the accessors, which has no effect on binding.
         */
        public static class VideoBean {

            /**
             * A digit-leading key cannot be a Java field name, so this annotation alone ties step1
             * to "1". Editing the string detaches the field.
             */
            @SerializedName("1")
            private _$1Bean step1;
            @SerializedName("2")
            private _$2Bean step2;
            @SerializedName("3")
            private _$3Bean step3;

            /**
             * Gson fills step1 directly, so these oddly named accessors can change without
             * affecting parsing.
             */
            public _$1Bean get_$1() {
                return step1;
            }

            public void set_$1(_$1Bean step1) {
                this.step1 = step1;
            }

            public _$2Bean get_$2() {
                return step2;
            }

            public void set_$2(_$2Bean step2) {
                this.step2 = step2;
            }

            public _$3Bean get_$3() {
                return step3;
            }

            public void set_$3(_$3Bean step3) {
                this.step3 = step3;
            }

            /**
             * Single-entry step bean. Its fields differ from the paired step beans of the other
             * entity, so the two entity families cannot share step types or code that reads them.
             * It is identical in layout to _$2Bean and _$3Bean but is its own type, and a field
             * added here must be repeated in both.
             */
            public static class _$1Bean {
                private String question_id;
                private String question_image;
                private String ready_name;
                private String start_name;
                /**
                 * Int start time versus String finish time. A JSON number for finish_time is kept
                 * as its text, while a non-integer start_time aborts the parse.
                 */
                private int start_time;
                private String finish_time;
                /**
                 * Present only in this entity's step beans. It is null when the key is missing.
                 */
                private String all_name;
                /**
                 * Both default to false when their keys are absent.
                 */
                private boolean is_luzhi;
                private boolean is_tijiao;

                public String getQuestion_id() {
                    return question_id;
                }

                public void setQuestion_id(String question_id) {
                    this.question_id = question_id;
                }

                public String getQuestion_image() {
                    return question_image;
                }

                public void setQuestion_image(String question_image) {
                    this.question_image = question_image;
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

                public String getFinish_time() {
                    return finish_time;
                }

                public void setFinish_time(String finish_time) {
                    this.finish_time = finish_time;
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
             * Same layout as _$1Bean. It is filled only from the JSON key "2".
             */
            public static class _$2Bean {
                private String question_id;

                private String question_image;
                private String ready_name;
                private String start_name;
                /**
                 * Zero when missing, so callers cannot tell an absent start time from an explicit
                 * 0.
                 */
                private int start_time;
                private String finish_time;
                private String all_name;
                private boolean is_luzhi;
                private boolean is_tijiao;

                public String getQuestion_id() {
                    return question_id;
                }

                public void setQuestion_id(String question_id) {
                    this.question_id = question_id;
                }

                public String getQuestion_image() {
                    return question_image;
                }

                public void setQuestion_image(String question_image) {
                    this.question_image = question_image;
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

                public String getFinish_time() {
                    return finish_time;
                }

                public void setFinish_time(String finish_time) {
                    this.finish_time = finish_time;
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
             * Same layout as _$1Bean. It is filled only from the JSON key "3".
             */
            public static class _$3Bean {
                private String question_id;

                private String question_image;
                private String ready_name;
                private String start_name;
                private int start_time;
                private String finish_time;
                private String all_name;
                /**
                 * Default to false when absent, as in the other steps.
                 */
                private boolean is_luzhi;
                private boolean is_tijiao;

                public String getQuestion_id() {
                    return question_id;
                }

                public void setQuestion_id(String question_id) {
                    this.question_id = question_id;
                }

                public String getQuestion_image() {
                    return question_image;
                }

                public void setQuestion_image(String question_image) {
                    this.question_image = question_image;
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

                public String getFinish_time() {
                    return finish_time;
                }

                public void setFinish_time(String finish_time) {
                    this.finish_time = finish_time;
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
