/* Stand-in for DuoNavigationDrawer's DuoMenuView (not served by the registry): a menu that keeps its child tagged "header" above and one tagged "footer" below the options its adapter gives. */
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class DuoMenuView extends LinearLayout {
    public interface OnMenuClickListener {
        void onFooterClicked();

        void onHeaderClicked();

        void onOptionClicked(int position, Object objectClicked);
    }

    private final LinearLayout options;
    private OnMenuClickListener onMenuClickListener;

    public DuoMenuView(Context context) {
        this(context, null);
    }

    public DuoMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        options = new LinearLayout(context);
        options.setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View header = findViewWithTag("header");
        View footer = findViewWithTag("footer");
        if (options.getParent() == null) {
            addView(options, header != null ? indexOfChild(header) + 1 : 0,
                    new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        if (header != null) {
            header.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMenuClickListener != null) {
                        onMenuClickListener.onHeaderClicked();
                    }
                }
            });
        }
        if (footer != null) {
            footer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMenuClickListener != null) {
                        onMenuClickListener.onFooterClicked();
                    }
                }
            });
        }
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        onMenuClickListener = listener;
    }

    /** Makes every option's view at once, in order. */
    public void setAdapter(final BaseAdapter adapter) {
        if (options.getParent() == null) {
            addView(options);
        }
        options.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View option = adapter.getView(i, null, options);
            option.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMenuClickListener != null) {
                        onMenuClickListener.onOptionClicked(position, adapter.getItem(position));
                    }
                }
            });
            options.addView(option);
        }
    }
}
