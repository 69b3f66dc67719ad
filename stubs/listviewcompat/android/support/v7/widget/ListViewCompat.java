// Stand-in for android.support.v7.widget.ListViewCompat, which appcompat-v7 28.0.0 no longer ships:
// a plain ListView with the constructors its subclass calls.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewCompat extends ListView {

    public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
