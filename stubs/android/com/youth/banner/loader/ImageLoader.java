// Stand-in for youth Banner 1.x (not served for this build): see the class comment.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for youth Banner 1.x's com.youth.banner.loader.ImageLoader (the library is not served for this
 * build): the app subclasses it to put each banner picture into the page's ImageView.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
