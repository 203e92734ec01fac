// Stand-in for youth Banner 1.x (not served for this build): see the class comment.
package com.youth.banner.listener;

/**
 * Stand-in for youth Banner 1.x's com.youth.banner.listener.OnBannerListener: told which picture was
 * tapped, by its 0-based position in the list given to Banner.setImages.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
