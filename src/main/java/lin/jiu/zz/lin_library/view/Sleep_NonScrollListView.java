package lin.jiu.zz.lin_library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that shows all its rows (no scrolling of its own), for use inside a ScrollView.
 */
public class Sleep_NonScrollListView extends ListView {

    public Sleep_NonScrollListView(Context context) {
        super(context);
    }

    public Sleep_NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
