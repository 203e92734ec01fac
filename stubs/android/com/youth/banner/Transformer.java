// Stand-in for youth Banner 1.x (not served for this build): see the class comment.
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for youth Banner 1.x's com.youth.banner.Transformer: the page animations handed to
 * Banner.setBannerAnimation. Only Default is used: pages slide side by side, untouched.
 */
public class Transformer {

    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
        }
    }
}
