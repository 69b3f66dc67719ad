/*
 * Collects resource ids in fields through chained setters, each reachable under two or three
 * names, and applyTo, or format which delegates to it, writes them onto the SearchView's inner
 * views, found by their platform id names. A field left at zero, its default, leaves that part
 * untouched, as does inputType at -1. Nothing changes until applyTo runs, so setters called
 * afterwards take effect only when it runs again.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

/**
 * Styles a SearchView: background of the search plate, the search and close icons, the text and
 * hint colours (colour resources) and the input type. The setters return the styler.
 */
public class SearchBarStyler {

    private int background;
    private int searchIcon;
    private int textColor;
    private int hintColor;
    private int closeIcon;
    /**
     * -1 means not set, because 0 is itself a valid input type value.
     */
    private int inputType = -1;

    public SearchBarStyler setBackground(int resId) {
        background = resId;
        return this;
    }

    public SearchBarStyler background(int resId) {
        return setBackground(resId);
    }

    public SearchBarStyler setSearchBackGroundResource(int resId) {
        return setBackground(resId);
    }

    public SearchBarStyler setSearchIcon(int resId, boolean inside, boolean collapsed) {
        searchIcon = resId;
        return this;
    }

    public SearchBarStyler searchIcon(int resId, boolean inside, boolean collapsed) {
        return setSearchIcon(resId, inside, collapsed);
    }

    public SearchBarStyler setSearchIconResource(int resId, boolean inside, boolean collapsed) {
        return setSearchIcon(resId, inside, collapsed);
    }

    /**
     * Takes a colour resource id, resolved with getColor in applyTo, not a colour value.
     */
    public SearchBarStyler setTextColor(int colorRes) {
        textColor = colorRes;
        return this;
    }

    public SearchBarStyler textColor(int colorRes) {
        return setTextColor(colorRes);
    }

    public SearchBarStyler setSearchTextColorResource(int colorRes) {
        return setTextColor(colorRes);
    }

    /**
     * Also a colour resource id, resolved the same way for the hint text.
     */
    public SearchBarStyler setHintTextColor(int colorRes) {
        hintColor = colorRes;
        return this;
    }

    public SearchBarStyler hintColor(int colorRes) {
        return setHintTextColor(colorRes);
    }

    public SearchBarStyler setSearchHintColorResource(int colorRes) {
        return setHintTextColor(colorRes);
    }

    public SearchBarStyler setCloseIcon(int resId) {
        closeIcon = resId;
        return this;
    }

    public SearchBarStyler closeIcon(int resId) {
        return setCloseIcon(resId);
    }

    public SearchBarStyler setSearchCloseIconResource(int resId) {
        return setCloseIcon(resId);
    }

    public SearchBarStyler setInputType(int type) {
        inputType = type;
        return this;
    }

    public SearchBarStyler inputType(int type) {
        return setInputType(type);
    }

    public void format(SearchView searchView) {
        applyTo(searchView);
    }

    /** 按系统控件的 id 找到搜索框内部的控件并设置样式 */
    public void applyTo(SearchView searchView) {
        Resources res = searchView.getResources();
        // Each inner view is looked up on its own, and any that find cannot locate is skipped, so
        // the remaining parts are still styled.
        View plate = find(searchView, "search_plate");
        if (plate != null && background != 0) {
            plate.setBackgroundResource(background);
        }
        ImageView magIcon = (ImageView) find(searchView, "search_mag_icon");
        if (magIcon != null && searchIcon != 0) {
            magIcon.setImageResource(searchIcon);
        }
        ImageView close = (ImageView) find(searchView, "search_close_btn");
        if (close != null && closeIcon != 0) {
            close.setImageResource(closeIcon);
        }
        TextView text = (TextView) find(searchView, "search_src_text");
        if (text != null) {
            if (textColor != 0) {
                // getColor throws Resources.NotFoundException if the id is not a colour resource.
                text.setTextColor(res.getColor(textColor));
            }
            if (hintColor != 0) {
                text.setHintTextColor(res.getColor(hintColor));
            }
        }
        // Set on the SearchView itself, not on the inner text view.
        if (inputType != -1) {
            searchView.setInputType(inputType);
        }
    }

    private static View find(SearchView searchView, String name) {
        // getIdentifier looks the name up in the android package and returns 0 when the platform
        // has no such id; findViewById is then skipped.
        int id = searchView.getResources().getIdentifier(name, "id", "android");
        return id == 0 ? null : searchView.findViewById(id);
    }
}
